/*
 * Hosts two tabs in one dialog fragment, sign-in and daily tasks, under a header that shows coin
 * and hint counts. onCreateDialog registers the fragment on EventBus and starts a cloud user
 * listener, and onDestroy tears both down. The listener and all three event subscriptions lead
 * into refreshCoinsAndHints. The selected tab is stored through SignInPrefs.isEnabled: tab clicks
 * write it, and updateVisibility reads it to decide which red dot to show. A FlagHolder event with
 * enabled false puts up a non-cancelable progress dialog, and a later enabled event refreshes the
 * views and dismisses it.
 */
package com.minovex.business.signin.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.minovex.PbnApplicationLike;
import com.minovex.R;
import com.minovex.business.cnstore.CurrencyActivity;
import com.minovex.business.dailyTask.DailyTaskManager;
import com.minovex.business.pay.TipCountManager;
import com.minovex.business.signin.core.SignInManager;
import com.minovex.business.signin.core.SignInPrefs;
import com.minovex.cloud.user.CloudUserReceiver;
import com.minovex.cloud.user.UserRightsManager;
import com.minovex.common.model.FlagHolder;
import com.minovex.common.model.SparkSignal;
import com.minovex.common.model.SignInEvent;
import com.minovex.databinding.DialogSignInAndDailyTaskBinding;
import com.minovex.ui.dialog.BaseDialogFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SignInAndDailyTaskDialog extends BaseDialogFragment<DialogSignInAndDailyTaskBinding> {

    private ProgressDialog progressDialog;
    private Resources resources;
    private CloudUserReceiver userSyncHelper;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // EventBus rejects registering the same subscriber twice, so the check keeps a repeated
        // onCreateDialog from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        resources = PbnApplicationLike.getInstance().getResources();
        // Sync completion and user switches both redraw the header counts. User deletion is
        // ignored.
        userSyncHelper = new CloudUserReceiver(getContext()) {
            @Override
            protected void onUserSyncDone() {
                refreshCoinsAndHints();
            }

            @Override
            protected void onUserChanged(String currentUser) {
                refreshCoinsAndHints();
            }

            @Override
            protected void onUserDeleted() {
            }
        };
        userSyncHelper.startListening();
        // initViews uses binding, so binding must already be set up once super.onCreateDialog has
        // returned.
        initViews();
        return dialog;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_sign_in_and_daily_task;
    }

    @Override
    protected boolean isTouchOutsideCancelable() {
        return true;
    }

    private void initViews() {
        refreshCoinsAndHints();
        binding.currencyCount.setOnClickListener(this::onShopClick);
        binding.ivClose.setOnClickListener(this::onCloseClick);

        // 默认显示coin tab
        if (SignInManager.isDialogState(1)) {
            // In dialog state 1 the daily-task tab is forced and stored as the choice. The state
            // then moves to 4, so the forcing happens only while the state is still 1.
            switchTab(false);
            SignInPrefs.setEnabled(false);
            SignInManager.setDialogState(4);
        } else {
            // Otherwise the tab stored by the last tab click is restored.
            switchTab(SignInPrefs.isEnabled());
        }
        binding.signInTabFl.setOnClickListener(this::onRabbitTabClick);
        binding.dailyTaskTabFl.setOnClickListener(this::onCoinTabClick);
        binding.signInView.setActivity(getActivity());
        updateVisibility();
    }

    private void onShopClick(View v) {
        CurrencyActivity.start(getActivity(), null, 10002);
    }

    private void onCloseClick(View v) {
        dismissAllowingStateLoss();
    }

    private void onRabbitTabClick(View v) {
        SignInPrefs.setEnabled(true);
        switchTab(true);
    }

    private void onCoinTabClick(View v) {
        SignInPrefs.setEnabled(false);
        switchTab(false);
    }

    /**
     * Shows a red dot only on the tab that is not selected: the daily-task dot when it has an
     * unclaimed reward, or the sign-in dot when a sign-in is still needed.
     */
    private void updateVisibility() {
        binding.signInView.refresh();
        if (SignInPrefs.isEnabled()) {
            binding.dailyTaskRedPointIv.setVisibility(DailyTaskManager.getInstance().hasUnclaimedReward() ? View.VISIBLE : View.GONE);
            binding.signInRedPointIv.setVisibility(View.GONE);
        } else {
            binding.signInRedPointIv.setVisibility(SignInManager.needsSignIn() ? View.VISIBLE : View.GONE);
            binding.dailyTaskRedPointIv.setVisibility(View.GONE);
        }
    }

    /**
     * true selects the sign-in view and false the daily-task view. Each branch also hides the red
     * dot of the tab it selects, while the other tab's dot keeps its current state.
     */
    private void switchTab(boolean rabbitTabEnabled) {
        // 切换到兔子tab
        if (rabbitTabEnabled) {
            binding.signInRedPointIv.setVisibility(View.GONE);
            binding.signInTabIv.setVisibility(View.VISIBLE);
            binding.dailyTaskTabIv.setVisibility(View.INVISIBLE);
            binding.signInTabRt.setTextColor(resources.getColor(R.color.white));
            binding.dailyTaskTabRt.setTextColor(resources.getColor(R.color.color_80FFFFFF));
            binding.signInView.setVisibility(View.VISIBLE);
            binding.dailyTaskView.setVisibility(View.GONE);
        } else {
            binding.dailyTaskRedPointIv.setVisibility(View.GONE);
            binding.signInTabIv.setVisibility(View.INVISIBLE);
            binding.dailyTaskTabIv.setVisibility(View.VISIBLE);
            binding.signInTabRt.setTextColor(resources.getColor(R.color.color_80FFFFFF));
            binding.dailyTaskTabRt.setTextColor(resources.getColor(R.color.white));

            binding.signInView.setVisibility(View.GONE);
            binding.dailyTaskView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
        // Records the display time after the fragment transaction is requested by super.show.
        SignInPrefs.recordShowSignInCoinsDialogTime();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy and still needs binding to release the daily-task view.
        binding.dailyTaskView.release();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (userSyncHelper != null) {
            userSyncHelper.stopListening();
        }
    }

    private void refreshCoinsAndHints() {
        binding.currencyCount.setText(String.valueOf(UserRightsManager.INSTANCE.getCurrentCoins()));
        int totalHint = TipCountManager.getTotalTipCount();
        // Counts up to 9999 are shown as numbers. From 10000 up the fixed more-than string is
        // shown.
        binding.hintRt.setText(totalHint < 10000 ? String.valueOf(totalHint) : resources.getString(R.string.pbn_draw_hints_num_more_than_9999));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSignInEvent(SignInEvent event) {
        // Only type 10 sign-in events refresh the header; other types are ignored.
        if (10 == event.getType()) {
            // 刷新
            refreshCoinsAndHints();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserParamsSyncEvent(FlagHolder event) {
        // An enabled event closes a progress dialog that is already showing, after refreshing both
        // tab views. A disabled event opens one only if none exists yet. Any other combination is
        // ignored.
        if (event.enabled && null != progressDialog) {
            updateVisibility();
            binding.dailyTaskView.refresh();
            progressDialog.dismiss();
        } else if (!event.enabled && null == progressDialog) {
            progressDialog = new ProgressDialog(getContext());
            progressDialog.setMessage(getString(R.string.pbn_cloud_msg_user_data_sync));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRewardDoubleDialogCompleteEvent(SparkSignal event) {
        // Any SparkSignal refreshes the header, whatever it carries.
        refreshCoinsAndHints();
    }
}
