/*
 * Hosts third-party login through WeChat or QQ and runs the post-login data sync before returning
 * a result. setupViews builds the screen and a LoginHelper whose source comes from the intent.
 * Login buttons require the agreement checkbox; LoginHelper then reports back through the
 * LoginCallback methods. onLoginSuccessWithExtra chooses the path: with no previous server sync it
 * uploads everything; with existing data and a WorkDetail it runs CloudSyncTask and then
 * MergeDataPostTask; otherwise it finishes at once. Successful paths end in
 * handleLoginFinalSuccess, which sets RESULT_SYNCED or RESULT_NOT_SYNCED and finishes, while
 * failures dismiss the progress dialog and show a toast. Subclasses replace setupViews but share
 * this flow and progressDialog.
 */
package com.minovex.business.mywork.login;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Consumer;
import androidx.databinding.DataBindingUtil;

import com.common.log.Logger;
import com.minovex.R;
import com.minovex.analyze.PbnAnalyze;
import com.minovex.business.mywork.login.bean.ThirdLoginBean;
import com.minovex.business.mywork.login.bean.ThirdPlatform;
import com.minovex.cloud.core.CloudUploadManager;
import com.minovex.cloud.result.UploadError;
import com.minovex.cloud.core.task.append.merge.MergeDataPostTask;
import com.minovex.cloud.params.ChaosDataSyncManager;
import com.minovex.cloud.sync.CloudSyncResult;
import com.minovex.cloud.sync.CloudSyncTask;
import com.minovex.cloud.user.CloudUserStore;
import com.minovex.cloud.user.UserRightsManager;
import com.minovex.common.base.BaseActivity;
import com.minovex.common.skin.SkinManager;
import com.minovex.common.util.ClipboardHelper;
import com.minovex.data.userachieve.AchieveManager;
import com.minovex.databinding.ActivityLoginBinding;
import com.minovex.library.base.Prefs;
import com.minovex.library.base.ToastUtils;
import com.minovex.restful.bean.UserSyncResp;
import com.minovex.restful.bean.work.WorkDetail;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class LoginActivity extends BaseActivity implements LoginCallback {
    /**
     * Intent extra holding an IFrom value; it becomes loginHelper.source and is passed to the
     * analytics calls.
     */
    protected static final String EXTRA_FROM = "from";
    private static final String TAG = "LoginActivity";
    /**
     * Preference set to true after a successful login; it pre-ticks the agreement checkbox on
     * later visits.
     */
    public static final String KEY_LOGIN_ONCE = "key_login_once";
    private ProgressDialog progressDialog;
    private CloudSyncTask dataSyncTask;
    private MergeDataPostTask mergeTask;
    protected LoginHelper loginHelper;
    /**
     * Result codes for the caller: 0x10 (16) when data was synced, and 17 when it was not.
     */
    public static final int RESULT_SYNCED = 0x10;
    public static final int RESULT_NOT_SYNCED = RESULT_SYNCED + 1;

    /**
     * Groups the allowed source strings; source retention means the annotation on parameters is
     * not kept at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface IFrom{
        String PREVIEW = "preview";
        String TREASURE = "treasure";
        String MY_WORK = "mywork";
        String SIGN_IN = "sign_in";
        String LOTTERY = "lottery";
        String PROGRESS_BOX = "progressBox";
        String FORCE_OUT = "forceout";
        String SHOP = "shop";
        String BUY = "buy";
        String FINISH = "finish";
    }

    public static void start(Context context, @IFrom String from) {
        Intent i = new Intent(context, LoginActivity.class);
        i.putExtra(EXTRA_FROM, from);
        context.startActivity(i);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setupViews runs before progressDialog exists, which is fine because showLoginProgress is
        // reached only from clicks after onCreate returns.
        setupViews();
        progressDialog = new ProgressDialog(LoginActivity.this);
        // Clears the debug log so it holds only the steps of this login attempt.
        ClipboardHelper.clearDebugLog();
    }

    protected void setupViews() {
        ActivityLoginBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_login);
        // The view named acceptCb closes the screen.
        binding.acceptCb.setOnClickListener(this::onCloseClick);
        binding.loginWechat.setOnClickListener(v -> onWechatClick(binding, v));
        binding.loginQq.setOnClickListener(v -> onQqClick(binding, v));
        View.OnClickListener descClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on the description text or its layout toggle the agreement checkbox.
                binding.agreeCheckBox.setChecked(!binding.agreeCheckBox.isChecked());
            }
        };
        binding.privacyDesc.setOnClickListener(descClick);
        binding.privacyLayout.setOnClickListener(descClick);
        binding.agreeCheckBox.setChecked(Prefs.getBoolean(KEY_LOGIN_ONCE, false));
        loginHelper = new LoginHelper(this);
        loginHelper.source = getIntent().getStringExtra(EXTRA_FROM);
        loginHelper.bindAgreementSpans(binding.privacyDesc);
        PbnAnalyze.WechatLoginActions.logShow(loginHelper.source);

        // Marks the last-used platform, checking WeChat first, so at most one button changes
        // image.
        if (CloudUserStore.isPlatformLogin(WeChatLoginLogic.platform)) {
            binding.loginWechat.setImageResource(R.drawable.btn_login_wechat_last);
        } else if (CloudUserStore.isPlatformLogin(QqLoginLogic.platform)) {
            binding.loginQq.setImageResource(R.drawable.btn_login_qq_last);
        }
    }

    private void onCloseClick(View v) {
        finish();
    }


    private void onWechatClick(ActivityLoginBinding binding, View v) {
        if (!binding.agreeCheckBox.isChecked()) {
            ToastUtils.showShortToast(R.string.login_tip);
            return;
        }
        // The progress dialog appears only when the helper reports that the login actually
        // started.
        boolean hasClick = loginHelper.loginWithWechat(this);
        if (hasClick) {
            showLoginProgress();
        }
    }

    private void onQqClick(ActivityLoginBinding binding, View v) {
        if (!binding.agreeCheckBox.isChecked()) {
            ToastUtils.showShortToast(R.string.login_tip);
            return;
        }
        if (loginHelper.loginWithQq(this)) {
            showLoginProgress();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelled AsyncTasks do not run onPostExecute, so no sync or merge callback touches this
        // destroyed activity.
        loginHelper.release();
        if (dataSyncTask != null) {
            dataSyncTask.cancel(true);
        }
        if (mergeTask != null) {
            mergeTask.cancel(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        loginHelper.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shows the login progress dialog.
     */
    protected void showLoginProgress() {
        // Shows the dialog and then sets its message.
        progressDialog.show();
        progressDialog.setMessage(getString(R.string.pbn_cloud_third_login_running));
    }

    /**
     * needDataSync true means cloud data was synced: it broadcasts sync done and returns
     * RESULT_SYNCED; false returns RESULT_NOT_SYNCED.
     */
    private void handleLoginFinalSuccess(boolean needDataSync) {
        ClipboardHelper.appendDebugLog("handleLoginFinalSuccess");
        Logger.info(TAG, "onPbnLoginFinalSuccess");
        progressDialog.dismiss();
        Prefs.putBoolean(KEY_LOGIN_ONCE, true);
        if (needDataSync) {
            CloudUserStore.broadcastDataSyncDone();
        }
        SkinManager.getInstance().loadSkins();
        setResult(needDataSync ? RESULT_SYNCED : RESULT_NOT_SYNCED);
        finish();
    }

    /**
     * callback when login final failed
     * or data merge failed
     */
    private void handleLoginFinalFailed() {
        Logger.error(TAG, "handleLoginFinalFailed");
        progressDialog.dismiss();
        ToastUtils.showShortToast(R.string.pbn_cloud_msg_pbn_login_fail);
        // Stops the uploader and resets ThirdLoginLogic state after a failed login or merge.
        CloudUploadManager.getInstance().stop();
        ThirdLoginLogic.reset();
    }

    @SuppressLint("StaticFieldLeak")
    private void handlePbnUserDataMerged(CloudSyncResult result) {
        Logger.info(TAG, "handlePbnUserDataMerged");
        CloudUploadManager.getInstance().stop();
        ClipboardHelper.appendDebugLog("handlePbnUserDataMerged");
        // An earlier merge is cancelled so only the latest result reaches handleLoginFinalSuccess
        // or handleLoginFinalFailed.
        if (mergeTask != null) {
            mergeTask.cancel(true);
        }
        mergeTask = new MergeDataPostTask(result) {
            @Override
            protected void onPostExecute(Integer result) {
                // 0 means success; any other code is logged as UploadError 300 with message "ERR_"
                // plus the code, so 3 gives "ERR_3".
                if (result == 0) {
                    PbnAnalyze.DataSyncEvents.logLoginSuccess();
                    handleLoginFinalSuccess(true);
                } else {
                    UploadError error = new UploadError(300);
                    error.message = "ERR_" + result;
                    PbnAnalyze.DataSyncEvents.logUploadFail(error);
                    ClipboardHelper.appendDebugLog("handleLoginFinalFailed: " + error.code + "=" + error.message);
                    handleLoginFinalFailed();
                }
            }
        };
        // The thread pool lets this run alongside other AsyncTasks instead of waiting on the
        // default serial executor.
        mergeTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @SuppressLint("StaticFieldLeak")
    private void startDataSyncForOldUser(@NonNull WorkDetail workDetail) {
        if (dataSyncTask != null) {
            dataSyncTask.cancel(true);
        }
        ClipboardHelper.appendDebugLog("startDataSyncForOldUser");
        // The sync result goes straight into the merge step, so the two tasks always run in that
        // order.
        dataSyncTask = new CloudSyncTask(workDetail) {
            @Override
            protected void onPostExecute(CloudSyncResult cloudSyncResult) {
                handlePbnUserDataMerged(cloudSyncResult);
            }
        };
        dataSyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onLoginSuccessWithExtra(@NonNull ThirdLoginBean info, @NonNull UserSyncResp resp, @Nullable WorkDetail detail) {
        ClipboardHelper.appendDebugLog("onPbnUserSyncSuccess");
        PbnAnalyze.DataSyncEvents.logLoginSuccessDown();
        progressDialog.setMessage(getString(R.string.pbn_cloud_msg_user_data_sync));
        // The dialog cannot be dismissed while the sync runs, keeping the user here until a final
        // success or failure.
        progressDialog.setCancelable(false);
        String oldId = CloudUserStore.getCloudUserId();
        // Changed when no user is stored or the ids differ; for example, a stored null id always
        // counts as changed.
        boolean userChanged = oldId == null || !oldId.equals(resp.getData().getUserInfo().getId());

        if (!userChanged) {
            Logger.info(TAG, "user not changed");
        } else {
            Logger.info(TAG, "user changed");

            // save user info
            CloudUserStore.saveCloudUser(resp.getData().getLastSync(),
                resp.getData().getUserInfo(), info);
            // For a new user the uploader is stopped, its cache cleared and then restarted, so
            // clearing happens while it is not running; rights and chaos data are fetched again.
            CloudUploadManager.getInstance().stop();
            // clear uploader cache
            CloudUploadManager.getInstance().clearAllCache();
            CloudUploadManager.getInstance().startIfNotRunning();

            UserRightsManager.INSTANCE.fetchRemoteRights();
            ChaosDataSyncManager.getInstance().fetchChaosData();
        }
        // A lastSync of zero or less triggers a full upload; its boolean result is ignored, and
        // success is reported on the UI thread unless the activity is already destroyed.
        if (resp.getData().getLastSync() <= 0L) {
            CloudUploadManager.getInstance().startIfNotRunning();
            CloudUploadManager.getInstance().submitTotalUpload(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean aBoolean) {
                    // the result is not used
                    if (!isDestroyed()) {
                        runOnUiThread(() -> finishSync());
                    }
                }

                private void finishSync() {
                    handleLoginFinalSuccess(true);
                }
            });

        } else {
            // Achievements are reset for a new user; they are re-initialised here only when there
            // is no WorkDetail to sync.
            if (userChanged) {
                AchieveManager.getInstance().reset();
                if (detail == null) {
                    AchieveManager.getInstance().initAsync(true);
                }
            }
            // Server data already exists on this path, so pending full-upload tasks are dropped.
            CloudUploadManager.getInstance().clearTotalUploadTasks();

            if (detail != null) {
                startDataSyncForOldUser(detail);
            } else {
                handleLoginFinalSuccess(false);
            }
        }
    }

    @Override
    public void onLoginSuccess(@NonNull ThirdLoginBean info, @NonNull UserSyncResp resp, ThirdPlatform platform) {
        // Only logs here; the sync flow is driven by onLoginSuccessWithExtra.
        PbnAnalyze.LoginEvents.logLoginSuccess(platform.name(), loginHelper.source);
        ClipboardHelper.appendDebugLog("onPbnLoginSuccess");
    }

    @Override
    public void onError(@NonNull TLoginException e, ThirdPlatform platform) {
        Logger.error(TAG, "onPbnLoginFail");
        ClipboardHelper.appendDebugLog("onPbnLoginFail: " + e.code + "=" + e.msg);
        e.printStackTrace();
        progressDialog.dismiss();
        ToastUtils.showShortToast(R.string.pbn_cloud_msg_pbn_login_fail);

        // Codes below 500 also log a failure event and reason; codes of 500 and above only toast
        // and write to the logs.
        if (e.code < 500) {
            PbnAnalyze.LoginEvents.logLoginFailed(platform.name(), loginHelper.source);
            PbnAnalyze.LoginEvents.logLoginFailReason(e);
        }
    }

    @Override
    public void onErrorWithCancelFlag(TLoginException e, ThirdPlatform platform, boolean cancelled) {
        Logger.error(TAG, "onThirdLoginFail");
        e.printStackTrace();
        progressDialog.dismiss();
        // A cancel shows no toast and logs a cancel event; in both branches the reason is logged
        // afterwards.
        if (cancelled) {
            PbnAnalyze.LoginEvents.logLoginCancel(platform.name());
        } else {
            ToastUtils.showShortToast(R.string.pbn_cloud_msg_pbn_login_fail);
            PbnAnalyze.LoginEvents.logLoginFailed(platform.name(), loginHelper.source);
        }
        PbnAnalyze.LoginEvents.logLoginFailReason(e);
    }

}
