package com.minovex.business.mywork.login;

/**
 * The third-party logins (WeChat, QQ) together.
 */
public class ThirdLoginLogic {

    /**
     * Drops the third-party sessions, so that the next login starts over.
     */
    public static void reset() {
        WeChatLoginLogic.logout();
        QqLoginLogic.logout();
    }
}
