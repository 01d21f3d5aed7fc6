/*
 * Dialog fragment that shows the daily task list under a header with the user's coin and hint
 * counts. onCreateDialog calls setUp, which wires the close and currency clicks, registers with
 * EventBus, starts a cloud user receiver and fills in the counts. onDestroy releases the list
 * view, unregisters, dismisses any sync progress dialog and stops the receiver. Counts refresh
 * after user sync or user change and on SparkSignal events, and only coins refresh on sign-in
 * events of type 10. FlagHolder events show a blocking progress dialog while the flag is off and
 * reload the list once it is back on.
 */
package com.minovex.business.dailyTask.view;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.minovex.PbnApplicationLike;
import com.minovex.R;
import com.minovex.business.cnstore.CurrencyActivity;
import com.minovex.business.pay.TipCountManager;
import com.minovex.cloud.user.CloudUserReceiver;
import com.minovex.cloud.user.UserRightsManager;
import com.minovex.common.model.FlagHolder;
import com.minovex.common.model.SparkSignal;
import com.minovex.common.model.SignInEvent;
import com.minovex.databinding.DialogDailyTaskBinding;
import com.minovex.ui.dialog.BaseDialogFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DailyTaskListDialog extends BaseDialogFragment<DialogDailyTaskBinding> {

    private Resources resources;

    private ProgressDialog progressDialog;
    private CloudUserReceiver cloudUserReceiver;

    public DailyTaskListDialog() {
        // Resources come from the application object rather than from the fragment's context.
        resources = PbnApplicationLike.getInstance().getResources();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_daily_task;
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        setUp();
        return dialog;
    }

    private void onCloseClick(View v) {
        dismissAllowingStateLoss();
    }

    private void setUp() {
        binding.frameClose.setOnClickListener(this::onCloseClick);
        EventBus.getDefault().register(this);

        binding.currencyCount.setOnClickListener(this::onCurrencyClick);

        // Both sync done and user change refresh the counts, while deletion does nothing. The
        // receiver is stopped in onDestroy.
        cloudUserReceiver = new CloudUserReceiver(getContext()) {
            @Override
            protected void onUserSyncDone() {
                refreshCoins();
            }

            @Override
            protected void onUserChanged(String newUid) {
                refreshCoins();
            }

            @Override
            protected void onUserDeleted() {
            }
        };
        cloudUserReceiver.startListening();

        // Fills in the counts right away instead of waiting for the first event.
        refreshCoins();
    }

    @Override
    protected boolean isTouchOutsideCancelable() {
        return true;
    }

    private void onCurrencyClick(View v) {
        CurrencyActivity.start(getActivity(), null, 10002);
    }

    private void refreshCoins() {
        // Coins come from UserRightsManager and hints from TipCountManager, both read fresh on
        // each call.
        binding.currencyCount.setText(String.valueOf(UserRightsManager.INSTANCE.getCurrentCoins()));
        int total = TipCountManager.getTotalTipCount();
        // Totals of 10000 or more show the pbn_draw_hints_num_more_than_9999 string instead of the
        // number. For example, 9999 shows "9999" and 10000 shows the string.
        String hintText = total < 10000
                ? String.valueOf(total)
                : resources.getString(R.string.pbn_draw_hints_num_more_than_9999);
        binding.hintRt.setText(hintText);
    }

    /**
     * 双倍奖励事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRewardDoubleDialogCompleteEvent(SparkSignal event) {
        refreshCoins();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSignInEvent(SignInEvent signInEvent) {
        // Only type 10 is handled, and it updates coins but not hints. The binding null check
        // skips the update when there is no binding.
        if (10 == signInEvent.getType()) {
            if (binding != null) {
                binding.currencyCount.setText(String.valueOf(UserRightsManager.INSTANCE.getCurrentCoins()));
            }
        }
    }

    /**
     * 用户参数同步 监听
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserParamsSyncEvent(FlagHolder event) {
        // If the flag is on and a progress dialog was created, the list is reloaded and the dialog
        // dismissed. If the flag is off and none exists yet, a non-cancelable one is shown. The
        // reference is kept after dismissal, so once one has been created an off event does
        // nothing.
        if (event.enabled && progressDialog != null) {
            binding.dailyTaskView.refresh();
            progressDialog.dismiss();
        } else if (!event.enabled && progressDialog == null) {
            progressDialog = new ProgressDialog(getContext());
            progressDialog.setMessage(getString(R.string.pbn_cloud_msg_user_data_sync));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the list view and unregisters from EventBus, so no later event touches this
        // fragment's binding.
        binding.dailyTaskView.release();
        EventBus.getDefault().unregister(this);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (cloudUserReceiver != null) {
            cloudUserReceiver.stopListening();
        }
    }
}
