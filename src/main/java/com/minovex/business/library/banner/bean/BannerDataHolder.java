/*
 * Wraps one BannerItem so it can be held wherever an AbstractBannerItem is expected.
 */
package com.minovex.business.library.banner.bean;

import com.minovex.data.banner.BannerItem;

public class BannerDataHolder extends AbstractBannerItem {

  public final BannerItem entity;

  public BannerDataHolder(BannerItem entity) {
    this.entity = entity;
  }
}
