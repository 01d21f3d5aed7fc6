/*
 * Empty common supertype that local banners and wrapped banner data both extend.
 */
package com.minovex.business.library.banner.bean;

public abstract class AbstractBannerItem {
}
