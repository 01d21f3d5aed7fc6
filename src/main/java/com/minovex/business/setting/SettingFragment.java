/*
 * Builds the settings screen. onCreateView inflates the binding, sets each row's icon and touch
 * feedback, loads switch states from SettingsPrefs, wires the click handlers, and shows or hides
 * rows based on channel, device, login and debug state. Switch changes are written straight back
 * to SettingsPrefs and most are logged through PbnAnalyze. Row clicks open other activities, URLs,
 * the QQ group or a logout dialog. A hidden tap sequence across the back icon, version label and
 * title flips the debug switch and exits the app. The fragment registers with EventBus and a local
 * skin-change broadcast in onCreateView and undoes both in onDestroy; every listener relies on the
 * binding created there.
 */
package com.minovex.business.setting;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.minovex.PbnApplicationLike;
import com.minovex.R;
import com.minovex.abtest.AbTestHelper;
import com.minovex.analyze.PbnAnalyze;
import com.minovex.business.color.draw.ShadowSettingActivity;
import com.minovex.business.color.draw.ShaderTextureHelper;
import com.minovex.business.color.feedback.FeedbackManager;
import com.minovex.business.main.MainActivity;
import com.minovex.business.mywork.login.PbnLoginLogic;
import com.minovex.business.mywork.login.QqLoginLogic;
import com.minovex.business.mywork.login.WeChatLoginLogic;
import com.minovex.business.rateus.RateUsManager;
import com.minovex.business.setting.clearcache.ClearCacheActivity;
import com.minovex.business.skin.SkinListActivity;
import com.minovex.business.tiktok2.TikTokHelper;
import com.minovex.business.userinfo.UserInfoActivity;
import com.minovex.business.userinfo.util.UserInfoUtils;
import com.minovex.cloud.user.CloudUserStore;
import com.minovex.common.analyze.Analytics;
import com.minovex.common.base.BaseActivity;
import com.minovex.common.model.PingSignal;
import com.minovex.common.util.ChannelUtils;
import com.minovex.common.util.ClipboardHelper;
import com.minovex.library.base.AppUtils;
import com.minovex.common.util.ToolbarHelper;
import com.minovex.databinding.ActivitySettingFragmentBinding;
import com.minovex.debug.main.DebugHelper;
import com.minovex.debug.toggle.DebugSwitch;
import com.minovex.library.base.Prefs;
import com.minovex.library.base.ToastUtils;
import com.minovex.ui.dialog.CollectInfoDialog;
import com.minovex.ui.dialog.LogoutConfirmDialog;
import com.minovex.ui.widget.TouchFeedbackListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingFragment extends Fragment {

    /**
     * Number of title taps tracked, and the length of clickTimes; this many taps inside
     * CLICK_INTERVAL_MS on the title run the debug toggle step.
     */
    static final int START_CODE = 5;
    /**
     * Window in ms for the title tap sequence; also the throttle window for the skin and rate-us
     * clicks through lastTs.
     */
    static final long CLICK_INTERVAL_MS = 2000;
    /**
     * Sliding window of title tap times, oldest at index 0. Until five taps have happened index 0
     * is zero, which keeps the window check false because the current epoch time minus 2000 is far
     * above zero.
     */
    long[] clickTimes = new long[START_CODE];
    ActivitySettingFragmentBinding viewBinding;
    LogoutConfirmDialog mLogoutConfirmDialog;
    /**
     * Time of the last accepted skin, rate-us or feedback click. It is shared, so a click on one
     * of them also blocks the others for the window: 2000 ms for skin and rate-us, 1000 ms for
     * feedback.
     */
    private long lastTs;
    private Handler mMainHandler;
    private RateUsManager rateUsManager;
    /**
     * Set by a long press on the toolbar back icon; the first step of the debug unlock.
     */
    private boolean isShowTestEntry;
    /**
     * Set when the version label reaches four quick taps while isShowTestEntry is true; the title
     * tap sequence toggles the debug switch only when this is set.
     */
    private boolean isShowTestEntry2;
    private LocalBroadcastManager mLocalBroadcastManager;
    private BroadcastReceiver mBroadcastReceiver;
    private final String SKIN_TIPS_KEY = "SKIN_SEETTING_TIPS_CLICKED";
    /**
     * Read from the newInstance arguments; decides whether the long-touch row starts with its red
     * dot.
     */
    private boolean mIsShowLongTouchCircle;
    /**
     * Counts real toggles of the long-touch switch. onDestroy logs only when the count is odd,
     * which means the final state differs from the state shown at creation.
     */
    private int mLongTouchClickCount = 0;

    /**
     * Filled lazily with six shadow preview drawables and indexed directly by the stored shadow
     * position.
     */
    private int[] mShadowIvResIds;

    public SettingFragment() {
    }

    /**
     * Launches SettingActivity rather than attaching this fragment anywhere.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, SettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are present only when the fragment was created through newInstance; otherwise
        // the red-dot flag stays false.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mIsShowLongTouchCircle = bundle.getBoolean("key_show_long_touch_circle");
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The guard avoids a second registration when the view is rebuilt while this instance
        // lives, since EventBus throws if the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        viewBinding = ActivitySettingFragmentBinding.inflate(inflater);
        // Must run after the binding is inflated, because it writes into the binding's image
        // views.
        setIconResources();
        // Bound to the calling thread's looper, which is the main thread here. It is handed to
        // RateUsManager and cleared in onDestroy.
        mMainHandler = new Handler();
        ToolbarHelper.setupViewToolbarRes(viewBinding.getRoot(), getActivity(), R.string.pbn_title_setting);
        viewBinding.itemPolicy.setOnClickListener(this::onPolicyClick);
        viewBinding.itemPolicy.setOnTouchListener(new TouchFeedbackListener(viewBinding.ivPolicy));
        viewBinding.itemRateUs.setOnClickListener(this::onRateUsItemClick);
        viewBinding.itemRateUs.setOnTouchListener(new TouchFeedbackListener(viewBinding.ivRateUs));
        viewBinding.itemFeedBack.setOnClickListener(this::onFeedbackClickView);
        viewBinding.itemFeedBack.setOnTouchListener(new TouchFeedbackListener(viewBinding.ivFeedBack));
        viewBinding.itemQQ.setOnClickListener(this::onQqClickView);
        viewBinding.itemQQ.setOnTouchListener(new TouchFeedbackListener(viewBinding.ivQQ));
        viewBinding.itemCommunityFollow.setVisibility(View.GONE);
        viewBinding.itemPermission.setVisibility(View.VISIBLE);
        viewBinding.itemPermission.setOnClickListener(this::onPermissionClick);
        viewBinding.itemPermission.setOnTouchListener(new TouchFeedbackListener(viewBinding.ivPermission));
        viewBinding.itemTermsOfUse.setOnClickListener(this::onTermsClick);
        viewBinding.itemTermsOfUse.setOnTouchListener(new TouchFeedbackListener(viewBinding.ivTermsOfUse));

        // 拿不到qq群号码直接隐藏群入口
        if (TextUtils.isEmpty(AbTestHelper.getInstance().getQqNumber()) || ChannelUtils.isSupported()) {
            // The row is also hidden wherever ChannelUtils.isSupported() is true, the same check
            // that hides the WeChat group row further down.
            viewBinding.itemQQ.setVisibility(View.GONE);
        }


        // Devices without a vibrator get no vibrate row at all, so its switch never writes the
        // pref.
        if (FeedbackManager.getInstance(getActivity()).hasVibrator()) {
            viewBinding.itemVibrate.setOnTouchListener(new TouchFeedbackListener(viewBinding.ivVibrate));
            // Each switch is set from prefs before its listener is attached, so loading the saved
            // state neither writes back nor logs an event.
            viewBinding.swVibrate.setChecked(SettingsPrefs.getVibrate() == 1);
            viewBinding.swVibrate.setOnCheckedChangeListener(SettingFragment::onVibrationToggled);
        } else {
            viewBinding.itemVibrate.setVisibility(View.GONE);
        }
        viewBinding.itemSounds.setOnTouchListener(new TouchFeedbackListener(viewBinding.ivSounds));
        viewBinding.swSounds.setChecked(SettingsPrefs.getSounds() == 1);
        viewBinding.swSounds.setOnCheckedChangeListener(SettingFragment::onSoundToggled);


        // 长按
        viewBinding.itemLongTouch.setVisibility(View.VISIBLE);
        viewBinding.itemLongTouch.setOnTouchListener(new TouchFeedbackListener(viewBinding.ivLongTouch));
        viewBinding.swLongTouch.setChecked(SettingsPrefs.isLongTouch());
        viewBinding.swLongTouch.setOnCheckedChangeListener(this::onLongTouchCircleToggled);
        // The dot hides for good on the first toggle of the switch, in onLongTouchCircleToggled.
        viewBinding.longTouchRedPoint.setVisibility(mIsShowLongTouchCircle ? View.VISIBLE : View.GONE);


        viewBinding.itemHidden.setOnTouchListener(new TouchFeedbackListener(viewBinding.ivHidden));
        viewBinding.swHidden.setChecked(SettingsPrefs.getHiddenMode() == 1);
        // This switch stores hidden mode as 1 or 0 and logs the hide-colored event.
        viewBinding.swHidden.setOnCheckedChangeListener(SettingFragment::onAchievementToggled);

        viewBinding.itemAchieve.setOnTouchListener(new TouchFeedbackListener(viewBinding.ivAchieve));
        viewBinding.swAchieve.setChecked(SettingsPrefs.isAchieved());
        // This switch stores the achieved flag as a boolean.
        viewBinding.swAchieve.setOnCheckedChangeListener(SettingFragment::onShowHiddenToggled);
        // The logout button depends on whether a cloud user id exists; onResume runs this again so
        // the button follows login changes made on other screens.
        refreshLogoutVisibility();

        viewBinding.clearCache.setOnTouchListener(new TouchFeedbackListener(viewBinding.ivClear));
        viewBinding.clearCache.setOnClickListener(this::onClearCacheClick);
        viewBinding.itemSkin.setOnClickListener(v -> onSkinClick());
        // The label is built from literals, giving "v3.0.4 (10005)", and is not read from package
        // info.
        String version = String.format("v%s (%d)", "3.0.4", 10005);
        viewBinding.version.setText(version);
        // Copies user info to the clipboard and returns false, so the long press is not reported
        // as consumed.
        viewBinding.version.setOnLongClickListener(SettingFragment::onVersionLongClick);


        viewBinding.version.setOnClickListener(new View.OnClickListener() {
            long lastTapTime = 0L;//最后点击时间
            int tapCount = 0;//连续点击次数

            @Override
            public void onClick(View v) {
                // The first tap (lastTapTime still 0) and any tap within 1000 ms of the previous
                // one add one, capped at 4. A gap of 1000 ms or more resets to 0 without counting
                // that tap. For example, taps at 0, 300, 600 and 900 ms give counts 1, 2, 3 and 4.
                if (lastTapTime != 0 && System.currentTimeMillis() - lastTapTime >= 1000) {
                    //间隔超过1秒重新开始
                    tapCount = 0;
                } else if (tapCount < 4) {
                    //否则+1
                    tapCount++;
                }
                lastTapTime = System.currentTimeMillis();

                // At 4 the info dialog opens. Further quick taps open it again because the count
                // stays at 4. If the back icon was long-pressed first, this also arms the title
                // sequence.
                if (tapCount == 4) {
                    CollectInfoDialog dialog = new CollectInfoDialog();
                    dialog.show(SettingFragment.this.getFragmentManager(), "info_dlg");
                    if (isShowTestEntry) {
                        isShowTestEntry2 = true;
                    }
                }
            }
        });
        viewBinding.commonTitle.tvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 记录最近几次点击时间
                System.arraycopy(clickTimes, 1, clickTimes, 0, clickTimes.length - 1);
                // After the left shift the newest time goes at the end, so index 0 holds the
                // fifth-most-recent tap.
                clickTimes[clickTimes.length - 1] = System.currentTimeMillis();
                // True when five taps fall within 2000 ms. With taps at 0, 400, 800, 1200 and 1600
                // ms the oldest, 0, is at least 1600 - 2000.
                if (clickTimes[0] >= System.currentTimeMillis() - CLICK_INTERVAL_MS) {
                    // 重置
                    clickTimes = new long[START_CODE];
                    // open test entry
                    if (isShowTestEntry2) {
                        // The window has been cleared whether or not the sequence was armed, so
                        // the next toggle needs five fresh taps. Both flags are cleared here, so
                        // the full back, version and title sequence must be repeated.
                        isShowTestEntry = false;
                        isShowTestEntry2 = false;
                        // Flips the persisted debug switch. The toast tells the user the change
                        // applies on the next start after the app quits itself, and the app exits
                        // 2000 ms later.
                        DebugSwitch.setSwitch(!DebugSwitch.isEnabled());
                        ToastUtils.showLongToast("自动退出App后, 再启动时生效!");
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                PbnApplicationLike.exit();
                            }
                        }, 2000);

                    }
                }
            }

        });
        // Logged each time the view is created, not on every resume.
        PbnAnalyze.SettingScreen.logShow();
        viewBinding.commonTitle.ivBack.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press so no click follows it.
                isShowTestEntry = true;
                return true;
            }
        });

        viewBinding.itemWxGroup.setOnClickListener(this::onWechatGroupClick);
        viewBinding.itemWxGroup.setOnTouchListener(new TouchFeedbackListener(viewBinding.ivWxGroup));

        viewBinding.itemWxGroup.setVisibility(ChannelUtils.isSupported() ? View.GONE : View.VISIBLE);
        // The shadow, user-info and debug rows are set up after the other listeners; the skin
        // receiver is registered last, once an activity is known to be attached.
        refreshShadowEntry();
        refreshUserInfoEntry();
        refreshDebugEntry();
        registerSkinReceiver();
        return viewBinding.getRoot();
    }

    private void onPolicyClick(View view) {
        openPrivacyPolicy();
    }

    private void onRateUsItemClick(View view) {
        onRateUsClick();
    }

    private void onFeedbackClickView(View view) {
        onFeedbackClick();
    }

    private void onQqClickView(View view) {
        onQqClick();
    }

    private void onPermissionClick(View view) {
        // Logs the click before opening the permission screen.
        PbnAnalyze.SettingScreen.logAuthorityClick();
        PermissionManageActivity.start(getActivity());
    }

    private void onTermsClick(View view) {
        openTermsOfUse();
    }


    private static void onVibrationToggled(CompoundButton buttonView, boolean isChecked) {
        // Logs "on" or "off" and stores the vibrate setting as 1 or 0, matching the == 1 check
        // used when the switch is loaded.
        PbnAnalyze.SettingScreen.logVibrationClick(isChecked ? "on" : "off");
        SettingsPrefs.setVibrate(isChecked ? 1 : 0);
    }

    private static void onSoundToggled(CompoundButton buttonView, boolean isChecked) {
        PbnAnalyze.SettingScreen.logSoundsClick(isChecked ? "on" : "off");
        SettingsPrefs.setSounds(isChecked ? 1 : 0);
    }

    private void onLongTouchCircleToggled(CompoundButton buttonView, boolean isChecked) {
        // Only user toggles reach this point, because the switch state is loaded before the
        // listener is attached; onDestroy uses the parity of this count.
        mLongTouchClickCount++;
        SettingsPrefs.setLongTouch(isChecked);
        viewBinding.longTouchRedPoint.setVisibility(View.GONE);
    }


    private static void onAchievementToggled(CompoundButton buttonView, boolean isChecked) {
        PbnAnalyze.SettingScreen.logHideColoredClick(isChecked ? "on" : "off");
        SettingsPrefs.setHiddenMode(isChecked ? 1 : 0);
    }

    private static void onShowHiddenToggled(CompoundButton buttonView, boolean isChecked) {
        PbnAnalyze.SettingScreen.logEvent(isChecked ? "on" : "off");
        SettingsPrefs.setAchieved(isChecked);
    }

    private void onClearCacheClick(View view) {
        PbnAnalyze.SettingScreen.logCleanCacheClick();
        ClearCacheActivity.start(getActivity());
        // Hides the clean-cache dot only on screen; nothing here stores that it was seen.
        viewBinding.cleanCachePoint.setVisibility(View.GONE);
    }

    private static boolean onVersionLongClick(View view) {
        ClipboardHelper.copyUserInfo();
        return false;
    }

    private void onWechatGroupClick(View view) {
        GoWechatGroupActivity.start(getActivity());
    }


    private void refreshUserInfoEntry() {
        // The dot shows only until the row has been clicked once, which sets
        // user_info_select_point, and only when UserInfoUtils.isVersionSupported() is true.
        if (Prefs.getBoolean("user_info_select_point", false) || !UserInfoUtils.isVersionSupported()) {
            viewBinding.userInformationPoint.setVisibility(View.GONE);
        } else {
            viewBinding.userInformationPoint.setVisibility(View.VISIBLE);
        }
        viewBinding.userInformationIv.setImageResource(R.drawable.ic_setting_user_info);
        viewBinding.itemUserInformation.setOnClickListener((v) -> onUserInfoClick(v));
    }


    private void onUserInfoClick(View view) {
        Analytics.trackEventDefault("scr_setting", "click_profile");
        viewBinding.userInformationPoint.setVisibility(View.GONE);
        // Persisting the flag keeps the dot hidden on later visits.
        Prefs.putBoolean("user_info_select_point", true);
        startActivity(new Intent(getActivity(), UserInfoActivity.class));
    }

    private void refreshShadowEntry() {
        // When this check fails the whole row is hidden and the method returns before
        // mShadowIvResIds is filled.
        if (!ShaderTextureHelper.isSdkAboveKitKat()) {
            viewBinding.itemShadowFl.setVisibility(View.GONE);
            return;
        }

        // Same rule as the user-info dot: shown until first clicked, and only while the shader is
        // enabled.
        if (Prefs.getBoolean("colordraw_shadow_select_point", false)
                || !ShaderTextureHelper.isShaderEnabled()) {
            viewBinding.shadowPoint.setVisibility(View.GONE);
        } else {
            viewBinding.shadowPoint.setVisibility(View.VISIBLE);
        }
        viewBinding.itemShadowFl.setVisibility(View.VISIBLE);
        if (mShadowIvResIds == null) {
            mShadowIvResIds = new int[]{
                    R.drawable.ic_colordraw_shadow_1,
                    R.drawable.ic_colordraw_shadow_2,
                    R.drawable.ic_colordraw_shadow_3,
                    R.drawable.ic_colordraw_shadow_4,
                    R.drawable.ic_colordraw_shadow_5,
                    R.drawable.ic_colordraw_shadow_6,

            };
        }

        viewBinding.itemShadowFl.setOnClickListener((v) -> onShadowClick(v));
        int shadowPosition = Prefs.getInt("colordraw_shadow_select_position", 0);
        // The stored position indexes the six-entry array directly, so it has to lie in 0..5; an
        // unset position falls back to 0, the first preview.
        viewBinding.shadowSelectIv.setImageResource(mShadowIvResIds[shadowPosition]);
    }


    private void onShadowClick(View view) {
        Analytics.trackEventWithValue("scr_setting", "clk_shadow");
        // Records that the dot has been seen before opening the shadow settings screen.
        Prefs.putBoolean("colordraw_shadow_select_point", true);
        viewBinding.shadowPoint.setVisibility(View.GONE);
        startActivity(new Intent(getActivity(), ShadowSettingActivity.class));
    }

    private void registerSkinReceiver() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // A local broadcast reaches only receivers inside this app process.
            mLocalBroadcastManager = LocalBroadcastManager.getInstance(activity);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("CHANGE_SKIN");
            mBroadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    Activity activity = getActivity();
                    // On "CHANGE_SKIN" the host activity is finished and then passed to
                    // MainActivity.restart; if the fragment is detached, the broadcast is ignored.
                    if (activity != null) {
                        activity.finish();
                        MainActivity.restart(activity);
                    }
                }
            };
            mLocalBroadcastManager.registerReceiver(mBroadcastReceiver, intentFilter);
        }
    }

    private void clearSkinTips() {
        Prefs.getBoolean(SKIN_TIPS_KEY, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        clearSkinTips();
        refreshLogoutVisibility();
    }

    private void refreshLogoutVisibility() {
        // A null cloud user id hides the button. Otherwise the click listener is attached again on
        // each refresh, which replaces the previous one.
        if (CloudUserStore.getCloudUserId() == null) {
            viewBinding.tvLogout.setVisibility(View.GONE);
        } else {
            viewBinding.tvLogout.setVisibility(View.VISIBLE);
            viewBinding.tvLogout.setOnClickListener(this::onLogoutClick);
        }
    }


    private void onLogoutClick(View view) {
        showLogoutDialog();
    }

    private void showLogoutDialog() {
        PbnAnalyze.SettingScreen.logLogOutClick();
        ((BaseActivity) getActivity()).setImmersiveMode(false);
        // The dialog is created once and reused, and it is not shown a second time while already
        // visible.
        if (mLogoutConfirmDialog == null) {
            mLogoutConfirmDialog = new LogoutConfirmDialog(getActivity(), new LogoutConfirmDialog.LogoutCallback() {
                @Override
                public void onStay() {
                    PbnAnalyze.LogoutDialog.logCancelClick();
                }

                @Override
                public void onLeave() {
                    PbnAnalyze.LogoutDialog.logLogoutClick();
                    performLogout();
                }
            });
        }
        if (!mLogoutConfirmDialog.isShowing()) {
            mLogoutConfirmDialog.show();
        }
        PbnAnalyze.LogoutDialog.logShow();
    }

    private void performLogout() {
        // Logs out of QQ, WeChat and the app account in that order, then hides the button and
        // shows a hint.
        QqLoginLogic.logout();
        WeChatLoginLogic.logout();
        PbnLoginLogic.logout();
        viewBinding.tvLogout.setVisibility(View.GONE);
        ToastUtils.showShortToast(getResources().getString(R.string.logout_hint));
    }


    private void refreshDebugEntry() {
        // The row reflects the debug switch only as it was when the view was built; toggling it
        // through the tap sequence exits the app instead of refreshing the row.
        if (!DebugSwitch.isEnabled()) {
            viewBinding.itemDebug.setVisibility(View.GONE);
        } else {
            viewBinding.itemDebug.setVisibility(View.VISIBLE);
            viewBinding.itemDebug.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DebugHelper.openDebugSettings(SettingFragment.this);
                }
            });
        }
    }

    private void onSkinClick() {
        long now = System.currentTimeMillis();
        // Shared throttle: a click within 2000 ms of any accepted skin, rate-us or feedback click
        // is dropped.
        if (now - lastTs < CLICK_INTERVAL_MS) {
            return;
        }
        lastTs = now;
        // Records that the skin entry has been opened.
        if (!Prefs.getBoolean(SKIN_TIPS_KEY, false)) {
            Prefs.putBoolean(SKIN_TIPS_KEY, true);
        }
        startActivity(new Intent(getActivity(), SkinListActivity.class));
        PbnAnalyze.SettingScreen.logSetSkinClick();
    }

    private void onRateUsClick() {
        long now = System.currentTimeMillis();
        if (now - lastTs < CLICK_INTERVAL_MS) {
            return;
        }
        lastTs = now;
        // Created on first use with the main handler and the "setting_page" source, then reused.
        if (rateUsManager == null) {
            rateUsManager = new RateUsManager(mMainHandler, "setting_page");
        }
        PbnAnalyze.SettingScreen.logEmptyEvent();
        rateUsManager.showRateDialog(getActivity(), "");

    }

    @Override
    public void onDestroy() {
        super.onDestroy();


        //只算真实点击"长按"按钮行为
        if (mLongTouchClickCount % 2 != 0) {
            PbnAnalyze.SettingScreen.logLongPressChange(viewBinding.swLongTouch.isChecked() ? "on" : "off");
        }
        if (mMainHandler != null) {
            // Drops any callbacks still queued on mMainHandler so none run after the fragment is
            // gone.
            mMainHandler.removeCallbacksAndMessages(null);
        }
        if (rateUsManager != null) {
            rateUsManager.onDialogCancelled();
        }
        if (mLocalBroadcastManager != null) {
            // The receiver is unregistered only while the fragment still has an activity and is
            // not detached.
            if (getActivity() != null && !isDetached()) {
                mLocalBroadcastManager.unregisterReceiver(mBroadcastReceiver);
            }
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Delivered on the main thread; rereads the stored shadow position and updates the preview,
     * with the same 0..5 index rule as refreshShadowEntry.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShadowSelectEvent(PingSignal event) {
        int shadowPosition = Prefs.getInt("colordraw_shadow_select_position", 0);
        viewBinding.shadowSelectIv.setImageResource(mShadowIvResIds[shadowPosition]);
    }

    private void openPrivacyPolicy() {
        AppUtils.openUrl(getActivity(), getResources().getString(R.string.pbn_gdpr_privacy_policy_url), false);
    }

    private boolean onQqClick() {
        PbnAnalyze.SettingScreen.logQqServiceClick();
        String qqGroupKey = AbTestHelper.getInstance().getQqGroupKey();
        // Uses the QQ group key from the A/B config, not the QQ number that decides whether the
        // row is visible.
        return openQqGroup(getContext(), qqGroupKey);
    }

    public static boolean openQqGroup(Context context, String qqGroupKey) {
        PbnAnalyze.SettingScreen.logQqServiceClick();
        Intent intent = new Intent();
        // The group URL is percent-encoded inside the deep-link URI, and the key is appended as-is
        // after "k=".
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + qqGroupKey));
        try {
            // startActivity throws when no installed app handles the scheme; the catch shows a
            // failure toast and reports false.
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            ToastUtils.showLongToast(context.getResources().getString(R.string.pbn_common_btn_qq_failed));
            return false;
        }
    }

    private void onFeedbackClick() {
        long now = System.currentTimeMillis();
        // Same shared lastTs as skin and rate-us, but with a 1000 ms window.
        if (now - lastTs < 1000) {
            return;
        }
        lastTs = now;

        PbnAnalyze.SettingScreen.logFeedbackClick();
        FeedbackEmail.sendFeedback(getActivity());
    }

    private void openBusinessPage() {
        // Opens the TikTok page through TikTokHelper with its flag set to true.
        TikTokHelper.openTikTok(getActivity(), true);
    }

    private void openTermsOfUse() {
        AppUtils.openUrl(getActivity(), getResources().getString(R.string.pbn_common_btn_term_of_use_url), false);
    }

    private void setIconResources() {
        // The entries are read back by position below, so reordering this array changes which icon
        // each row gets.
        int[] iconResID = {
                R.drawable.ic_vibrate_c,
                R.drawable.ic_sounds_c,
                R.drawable.ic_hidden_c,
                R.drawable.ic_achieve_switch_c,
                R.drawable.ic_clear_cache_c,
                R.drawable.icon_setting_skin,
                R.drawable.ic_rate_us_c,
                R.drawable.icon_qq_c,
                R.drawable.ic_feedback_c,
                R.drawable.icon_douyin_c,
                R.drawable.ic_policy_c,
                R.drawable.ic_terms_of_use_c,
                R.drawable.icon_permission_c,
                R.drawable.ic_long_touch_purple,
                R.drawable.ic_setting_wechat
        };
        viewBinding.ivVibrate.setImageResource(iconResID[0]);
        viewBinding.ivSounds.setImageResource(iconResID[1]);
        viewBinding.ivHidden.setImageResource(iconResID[2]);
        viewBinding.ivAchieve.setImageResource(iconResID[3]);
        viewBinding.ivClear.setImageResource(iconResID[4]);
        viewBinding.ivRateUs.setImageResource(iconResID[6]);
        viewBinding.ivQQ.setImageResource(iconResID[7]);
        viewBinding.ivFeedBack.setImageResource(iconResID[8]);
        viewBinding.ivCommunityFollow.setImageResource(iconResID[9]);
        viewBinding.ivPolicy.setImageResource(iconResID[10]);
        viewBinding.ivTermsOfUse.setImageResource(iconResID[11]);
        viewBinding.ivPermission.setImageResource(iconResID[12]);
        viewBinding.ivLongTouch.setImageResource(iconResID[13]);
        viewBinding.ivWxGroup.setImageResource(iconResID[14]);
        // The shadow row's leading icon is set here; its preview image is set separately in
        // refreshShadowEntry.
        viewBinding.shadowIv.setImageResource(R.drawable.ic_setting_shadow);
    }

    /**
     * @param showLongTouchCircle show long touch circle in main screen
     * @return instance
     */
    public static SettingFragment newInstance(boolean showLongTouchCircle) {
        // The key stored here must match the one read in onCreate, or the flag is silently false.
        SettingFragment fragment = new SettingFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("key_show_long_touch_circle", showLongTouchCircle);
        fragment.setArguments(bundle);
        return fragment;
    }
}
