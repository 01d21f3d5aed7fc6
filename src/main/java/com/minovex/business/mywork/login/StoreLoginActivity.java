/*
 * Login screen variant with its own layout, opened for a result from store and reward flows. Its
 * three start methods use startActivityForResult, so the caller receives RESULT_SYNCED or
 * RESULT_NOT_SYNCED from the inherited flow. setupViews replaces the parent's: it binds the store
 * layout, picks a title from the source, and shows a tag on the last-used platform. Login
 * callbacks, the progress dialog and the sync steps all come from LoginActivity. Tapping the root
 * area or the close button finishes without a result code being set here.
 */
package com.minovex.business.mywork.login;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.minovex.R;
import com.minovex.analyze.PbnAnalyze;
import com.minovex.cloud.user.CloudUserStore;
import com.minovex.databinding.ActivityLoginStoreBinding;
import com.minovex.library.base.Prefs;
import com.minovex.library.base.ToastUtils;

/**
 * 商店登录专用
 */
public class StoreLoginActivity extends LoginActivity {
    /**
     * requestCode comes back in the calling activity's onActivityResult along with the login
     * result.
     */
    public static void startFromActivity(Activity activity, int requestCode, @IFrom String from) {
        Intent i = new Intent(activity, StoreLoginActivity.class);
        i.putExtra(EXTRA_FROM, from);
        activity.startActivityForResult(i, requestCode);
    }

    /**
     * The result is delivered to the fragment's onActivityResult, not the host activity's.
     */
    public static void startFromFragment(Fragment fragment, int requestCode, @IFrom String from) {
        Intent i = new Intent(fragment.getContext(), StoreLoginActivity.class);
        i.putExtra(EXTRA_FROM, from);
        fragment.startActivityForResult(i, requestCode);
    }

    /**
     * Same as startFromFragment with the source fixed to BUY.
     */
    public static void startBuyFromFragment(Fragment fragment, int requestCode) {
        Intent i = new Intent(fragment.getContext(), StoreLoginActivity.class);
        i.putExtra(EXTRA_FROM, IFrom.BUY);
        fragment.startActivityForResult(i, requestCode);
    }

    @Override
    protected void setupViews() {
        ActivityLoginStoreBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_login_store);
        // Taps on the root that no child handles close the screen, as the close button does.
        binding.getRoot().setOnClickListener(this::onRootClick);
        binding.closeBtn.setOnClickListener(this::onCloseClick);
        binding.loginWechat.setOnClickListener(v -> onWechatClick(binding, v));
        binding.loginQq.setOnClickListener(v -> onQqClick(binding, v));
        binding.privacyDesc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.agreeCheckBox.setChecked(!binding.agreeCheckBox.isChecked());
            }
        });
        binding.agreeCheckBox.setChecked(Prefs.getBoolean(KEY_LOGIN_ONCE, false));

        String from = getIntent().getStringExtra(EXTRA_FROM);
        // The title depends on the source: sign-in, lottery, or treasure and progress box; any
        // other source keeps the layout's default title.
        if (TextUtils.equals(from, IFrom.SIGN_IN)) {
            binding.titleText.setText(R.string.pbn_sign_in_coins_login_title);
        } else if (TextUtils.equals(from, IFrom.LOTTERY)) {
            binding.titleText.setText(R.string.pbn_sign_in_lottery_login_title);
        } else if (TextUtils.equals(from, IFrom.TREASURE) || TextUtils.equals(from, IFrom.PROGRESS_BOX)) {
            binding.titleText.setText(R.string.pbn_sign_in_reward_login_title);
        }
        // The parent's setupViews is replaced, so the helper must be created here before any login
        // click can use it.
        loginHelper = new LoginHelper(this);
        loginHelper.source = from;
        loginHelper.bindAgreementSpans(binding.privacyDesc);
        // Unlike the parent, this also sets the button labels and the login tip.
        loginHelper.setLoginButtonLabels(binding.loginWechat, binding.loginQq);
        loginHelper.showLoginTip(binding.loginTip);

        PbnAnalyze.WechatLoginActions.logShow(from);

        // mark the platform used for the last login
        if (CloudUserStore.isPlatformLogin(WeChatLoginLogic.platform)) {
            binding.wechatLastTag.setVisibility(View.VISIBLE);
        } else if (CloudUserStore.isPlatformLogin(QqLoginLogic.platform)) {
            binding.qqLastTag.setVisibility(View.VISIBLE);
        }
    }

    private void onRootClick(View v) {
        finish();
    }

    private void onCloseClick(View v) {
        finish();
    }

    /**
     * Separate handlers because the parent's are private and take the other binding type; the
     * checkbox rule is the same.
     */
    private void onWechatClick(ActivityLoginStoreBinding binding, View v) {
        if (!binding.agreeCheckBox.isChecked()) {
            ToastUtils.showShortToast(R.string.login_tip);
            return;
        }
        boolean hasClick = loginHelper.loginWithWechat(this);
        if (hasClick) {
            showLoginProgress();
        }
    }

    private void onQqClick(ActivityLoginStoreBinding binding, View v) {
        if (!binding.agreeCheckBox.isChecked()) {
            ToastUtils.showShortToast(R.string.login_tip);
            return;
        }
        boolean hasClick = loginHelper.loginWithQq(this);
        if (hasClick) {
            showLoginProgress();
        }
    }
}
