/*
 * Shows the sign-in screen as a plain dialog tied to an activity, with a coin count, shop and
 * close buttons, and the sign-in view. The cloud user listener starts in the constructor and
 * EventBus registration happens in onCreate. dismiss stops both, and nothing in the class starts
 * them again. show records the display time and, in sign-in dialog state 2, opens the sign-in
 * result dialog and advances the state to 3.
 */
package com.minovex.business.signin.dialog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.minovex.R;
import com.minovex.business.cnstore.CurrencyActivity;
import com.minovex.business.signin.dialog.guide.RabbitThemeGuide;
import com.minovex.business.signin.core.SignInManager;
import com.minovex.business.signin.core.SignInPrefs;
import com.minovex.cloud.user.CloudUserReceiver;
import com.minovex.cloud.user.UserRightsManager;
import com.minovex.common.model.FlagHolder;
import com.minovex.common.model.SparkSignal;
import com.minovex.common.model.SignInEvent;
import com.minovex.databinding.DialogSignInBinding;
import com.minovex.ui.dialog.BaseDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SignInDialog extends BaseDialog {

    private DialogSignInBinding binding;
    private Activity activity;
    private ProgressDialog progressDialog;
    private CloudUserReceiver userSyncHelper;

    public SignInDialog(Activity activity) {
        super(activity, R.style.ColorImgPrepareDialogNoDim);
        this.activity = activity;
        // Starts listening before onCreate has built the views, so user callbacks can reach
        // refreshCoins while binding is still null.
        userSyncHelper = new CloudUserReceiver(getContext()) {
            @Override
            protected void onUserSyncDone() {
                refreshCoins();
            }

            @Override
            protected void onUserChanged(String currentUser) {
                refreshCoins();
            }

            @Override
            protected void onUserDeleted() {
            }
        };
        // Started once per instance here, and stopped in dismiss.
        userSyncHelper.startListening();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.dialog_sign_in, null, false);
        setContentView(binding.getRoot());
        // Registered only after setContentView, so event handlers always find binding set.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setupViews();
    }

    private void setupViews() {
        refreshCoins();
        binding.currencyCount.setOnClickListener(this::onShopClick);
        binding.ivClose.setOnClickListener(this::onCloseClick);
        // The activity is handed to the sign-in view before refreshDailyTask asks it to refresh.
        binding.signInView.setActivity(activity);
        refreshDailyTask();
    }

    private void onShopClick(View v) {
        CurrencyActivity.start(activity, null, 10002);
    }

    private void onCloseClick(View v) {
        dismiss();
    }

    private void refreshDailyTask() {
        binding.signInView.refresh();
    }

    private void refreshCoins() {
        // Guards against listener callbacks that arrive before onCreate has inflated the layout.
        if (binding == null) {
            return;
        }
        binding.currencyCount.setText(String.valueOf(UserRightsManager.INSTANCE.getCurrentCoins()));
    }

    @Override
    public void show() {
        super.show();
        SignInPrefs.recordShowSignInCoinsDialogTime();
        // Only state 2 opens the result dialog. Its sign-in callback refreshes this dialog's
        // sign-in view, and its guide-done callback closes this dialog.
        if (SignInManager.isDialogState(2)) {
            SignInManager.showSignInResultDialog(activity, new RabbitThemeGuide.GuideCallback() {
                @Override
                public void onSignInClicked() {
                    refreshDailyTask();
                }

                @Override
                public void onGuideStepDone() {
                    dismiss();
                }
            });
            // The state moves to 3 right after the result dialog is requested, without waiting for
            // either callback, so it is not opened again on a later show.
            SignInManager.setDialogState(3);
        }
    }

    @Override
    public void dismiss() {
        // Unregisters from EventBus and stops the user listener after the window is dismissed. The
        // close button and the guide-done callback both end here.
        super.dismiss();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (userSyncHelper != null) {
            userSyncHelper.stopListening();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserParamsSyncEvent(FlagHolder event) {
        // Same progress handling as the two-tab dialog: an enabled event refreshes the sign-in
        // view and closes an existing progress dialog, and a disabled event opens one only when
        // none exists.
        if (event.enabled && null != progressDialog) {
            refreshDailyTask();
            progressDialog.dismiss();
        } else if (!event.enabled && null == progressDialog) {
            progressDialog = new ProgressDialog(getContext());
            // The message is read from the owning activity's resources.
            progressDialog.setMessage(activity.getResources().getString(R.string.pbn_cloud_msg_user_data_sync));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSignInEvent(SignInEvent event) {
        // Only type 10 sign-in events refresh the coin count.
        if (10 == event.getType()) {
            refreshCoins();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRewardDoubleDialogCompleteEvent(SparkSignal event) {
        refreshCoins();
    }
}
