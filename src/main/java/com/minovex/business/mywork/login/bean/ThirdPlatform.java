/*
 * Platforms a login result reports; the QQ and WeChat beans return qq and wechat.
 */
package com.minovex.business.mywork.login.bean;

public enum ThirdPlatform {
    facebook,
    google,
    wechat,
    qq;

}
