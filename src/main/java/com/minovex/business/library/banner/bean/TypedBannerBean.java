/*
 * Local banner whose type is chosen by the caller, with an optional extra info string.
 */
package com.minovex.business.library.banner.bean;

public class TypedBannerBean extends LocalBannerBean {

  public String extraInfo;

  public TypedBannerBean(String title, String subtitle, int priority, BannerType type) {
    super(title, subtitle, priority, type);
  }
}
