/*
 * Abstract account contract: subclasses supply open id, token and platform.
 */
package com.minovex.business.mywork.login.bean;

public abstract class ThirdPartyAccount  {

    public abstract String getOpenId();

    public abstract String getToken();

    public abstract ThirdPlatform getPlatform();

}
