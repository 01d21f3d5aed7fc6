/*
 * Drives a WeChat or QQ sign-in from the login screen and draws that screen's agreement text,
 * button labels and tip. A login click records the platform, lazily creates that platform's login
 * logic and starts it. A third-party success hands the credential to a lazily created
 * PbnLoginLogic, whose results are posted through MainHandler and then forwarded to the
 * LoginCallback together with the recorded platform. Third-party errors skip that path and go
 * straight to onErrorWithCancelFlag. The host must forward onActivityResult for QQ to finish, and
 * should call release when done, after which posted results are dropped because the listener is
 * null.
 */
package com.minovex.business.mywork.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.common.log.Logger;
import com.minovex.R;
import com.minovex.analyze.PbnAnalyze;
import com.minovex.business.mywork.login.bean.ThirdLoginBean;
import com.minovex.business.mywork.login.bean.ThirdPlatform;
import com.minovex.business.setting.WebViewActivity;
import com.minovex.common.util.TextHighlightUtils;
import com.minovex.library.base.MainHandler;
import com.minovex.library.base.ToastUtils;

/**
 * 辅助进行登录操作与相关UI绘制
 */
class LoginHelper {

    private static final String TAG = "LoginHelper";
    /**
     * Passed to the analytics call on each login click; callers may overwrite it before a click.
     */
    public String source = "mywork";//NOSONAR

    private LoginCallback listener;
    /**
     * Holds the platform of the most recent click; PbnLoginLogic successes and errors are reported
     * with whatever platform was clicked last.
     */
    private ThirdPlatform platform;
    private WeChatLoginLogic wechatLogin;
    private QqLoginLogic qqLogin;
    private PbnLoginLogic loginLogic;

    LoginHelper(LoginCallback listener) {
        this.listener = listener;
    }

    /**
     * Setup the agreement and terms of use spans for the provided TextView
     */
    void bindAgreementSpans(TextView tv) {
        tv.setVisibility(View.VISIBLE);

        // Offsets match the fixed 20-character string below: [7,13) covers the first bracketed
        // title and [14,20) the second, so editing the text means recounting these indices.
        int privacyStartIndex = 7;
        int privacyEndIndex = 13;
        int termOfUseStartIndex = 14;
        String linksStr = "我已阅读并同意《隐私政策》和《服务协议》";


        SpannableString ss = new SpannableString(linksStr);

        //点击的监听器类
        ClickableSpan textClick = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View textView) {
                Context ctx = textView.getContext();
                WebViewActivity.start(ctx, ctx.getResources().getString(R.string.pbn_gdpr_privacy_policy_url),
                        ctx.getResources().getString(R.string.pbn_gdpr_privacy_policy));
            }
        };
        ss.setSpan(textClick, privacyStartIndex, privacyEndIndex,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        // Sets opaque color 0xff4196FF with no underline over the same range as the privacy link.
        ss.setSpan(new UnderlineSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(0xff4196FF);
                ds.setUnderlineText(false);
            }
        }, privacyStartIndex, privacyEndIndex,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);


        //点击的监听器类
        ClickableSpan termSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View textView) {
                Context ctx = textView.getContext();
                WebViewActivity.start(ctx, ctx.getResources().getString(R.string.pbn_common_btn_term_of_use_url),
                        ctx.getResources().getString(R.string.pbn_common_btn_term_of_use));
            }

        };
        // The terms span runs to the end of the string, and INCLUSIVE_INCLUSIVE also stretches it
        // over text inserted at either edge of that range.
        ss.setSpan(termSpan, termOfUseStartIndex, ss.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        ss.setSpan(new UnderlineSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(0xff4196FF);
                ds.setUnderlineText(false);
            }
        }, termOfUseStartIndex, ss.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        tv.setText(ss);
        // LinkMovementMethod is what routes taps on the ClickableSpans to onClick; without it the
        // links render but do not respond.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Setup the labels for the third party login buttons.
     */
    void setLoginButtonLabels(TextView wechatLabel, TextView qqLabel) {
        wechatLabel.setText("微信登录");
        qqLabel.setText("QQ登录");
    }

    void showLoginTip(TextView loginTip) {
        loginTip.setVisibility(View.VISIBLE);
        TextHighlightUtils.highlightNumbers(loginTip, "95%的用户已登录，登录后您的填色数据和内购权益不会丢失\n", 0xff20CEA0);
    }

    /**
     * 微信登录
     */
    boolean loginWithWechat(Activity activity) {
        PbnAnalyze.WechatLoginActions.logWechatLoginClick(source);

        // Set before the SDK call so that results from this attempt are reported under WeChat.
        this.platform = ThirdPlatform.wechat;

        ensureWechatLogin(activity);

        // When the WeChat app is absent, shows a toast and returns false without starting
        // anything; true only means the request was sent, not that login succeeded.
        if (!wechatLogin.isAppInstalled()) {
            ToastUtils.showShortToast(R.string.pbn_login_wechat_not_installed);
            return false;
        }

        wechatLogin.sendLoginRequest();
        return true;
    }

    /**
     * QQ登录
     */
    boolean loginWithQq(Activity activity) {
        PbnAnalyze.WechatLoginActions.logEvent(source);
        this.platform = ThirdPlatform.qq;

        ensureQqLogin();
        qqLogin.login(activity);
        // Always returns true; QQ failures surface later through onQqError.
        return true;
    }


    /**
     * Tears down whichever logic objects were created, cancels any in-flight PbnLoginLogic
     * requests, and drops the listener so that results arriving later are discarded by the null
     * checks in the handle methods.
     */
    void release() {
        if (wechatLogin != null) {
            wechatLogin.destroy();
        }
        if (qqLogin != null) {
            qqLogin.onDestroy();
        }
        if (loginLogic != null) {
            loginLogic.cancel();
        }
        listener = null;
    }

    /**
     * 具体看第三方登录的SDK介绍
     */
    void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only QQ consumes activity results here; before loginWithQq has run there is nothing to
        // forward.
        if (qqLogin != null) {
            qqLogin.onActivityResult(requestCode, resultCode, data);
        }
    }


    /**
     * 登录
     */
    private void loginWithCredential(ThirdLoginBean bean) {
        // PbnLoginLogic is created once and reused, so the cancel in release covers the latest
        // attempt.
        ensureLoginLogic();
        loginLogic.login(bean);
    }

    /**
     * 成功回调
     */
    private void postLoginSuccess(PbnLoginLogic.LoginResult loginResult) {
        // PbnLoginLogic calls this from its network callback; posting moves the listener call onto
        // MainHandler and defers the listener null check until delivery time.
        MainHandler.post(() -> handleLoginSuccess(loginResult));
    }

    /**
     * 成功回调
     */
    private void handleLoginSuccess(PbnLoginLogic.LoginResult loginResult) {
        // The listener is null after release, so results of a cancelled or late attempt are
        // dropped here.
        if (listener == null) return;
        listener.onLoginSuccess(loginResult.credential, loginResult.response, platform);
    }

    /**
     * 成功回调
     */
    private void postSyncSuccess(PbnLoginLogic.LoginSyncResult loginSyncResult) {
        MainHandler.post(() -> handleSyncSuccess(loginSyncResult));
    }

    /**
     * 成功回调
     */
    private void handleSyncSuccess(PbnLoginLogic.LoginSyncResult loginSyncResult) {
        if (listener == null) return;
        // Unwraps the nested LoginResult; badgeData is null when the account reported no works to
        // sync.
        listener.onLoginSuccessWithExtra(loginSyncResult.loginResult.credential, loginSyncResult.loginResult.response,
                loginSyncResult.badgeData);
    }

    /**
     * 登录失败回调
     */
    private void postLoginError(TLoginException error) {
        MainHandler.post(() -> handleLoginError(error));
    }

    /**
     * 登录失败回调
     */
    private void handleLoginError(TLoginException error) {
        if (listener == null) return;
        // Reported with the last-clicked platform and without a cancel flag, because these errors
        // come from the server steps rather than the user.
        listener.onError(error, platform);
    }

    /**
     * 初始化QQ登录
     */
    private void ensureQqLogin() {
        if (qqLogin == null) {
            // The method references bind this helper, so the QQ logic calls back into this
            // instance for as long as it lives.
            qqLogin = new QqLoginLogic(this::onQqSuccess, this::onQqError);
        }
    }

    /**
     * 初始化PbnLoginLogic
     */
    private void ensureLoginLogic() {
        if (loginLogic == null) {
            loginLogic = new PbnLoginLogic(this::postLoginSuccess, this::postSyncSuccess, this::postLoginError);
        }
    }

    /**
     * QQ登录成功回调
     */
    void onQqSuccess(ThirdLoginBean bean) {
        Logger.info(TAG, "qq login success");
        // Follows the same path as WeChat: PbnLoginLogic exchanges the third-party credential for
        // a server account.
        loginWithCredential(bean);
    }

    /**
     * QQ登录错误回调
     */
    private void onQqError(TLoginException exception) {
        Logger.info(TAG, "qq login failed", exception);
        // Called directly rather than posted; cancel is true only for R_QQ_LOGIN_CANCELED, so code
        // 705 gives true and 704 gives false.
        listener.onErrorWithCancelFlag(exception, ThirdPlatform.qq,exception.code == TLoginException.R_QQ_LOGIN_CANCELED);
    }

    /**
     * 初始化微信登录
     */
    private void ensureWechatLogin(Activity activity) {
        if (wechatLogin == null) {
            // The activity is captured only on first creation; later calls reuse this instance
            // with the original activity.
            wechatLogin = new WeChatLoginLogic(activity, this::onWechatSuccess, this::onWechatError);
        }
    }

    /**
     * 微信登录成功回调
     */
    void onWechatSuccess(ThirdLoginBean bean) {
        Logger.info(TAG, "wechat login success");
        loginWithCredential(bean);
    }

    /**
     * 微信登录错误回调
     */
    void onWechatError(TLoginException exception) {
        Logger.info(TAG, "wechat login failed", exception);
        // Cancel is true only for R_WECHAT_LOGIN_CANCEL (601); any other code, such as 600, is
        // treated as a real failure.
        listener.onErrorWithCancelFlag(exception, ThirdPlatform.wechat,exception.code == TLoginException.R_WECHAT_LOGIN_CANCEL);
    }

}
