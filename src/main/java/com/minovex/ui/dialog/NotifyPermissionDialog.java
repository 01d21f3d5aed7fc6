/*
 * Asks the user to turn on notifications, at most once per process and not before a stored
 * next-allowed time. showIfEligible runs isEligible and then picks a trigger by A/B tier;
 * scheduleKillProcess records that a picture was finished, both in memory and in Prefs, so a later
 * showIfEligible in tier 3 can fire. showDialog shows the dialog, sets the static shownThisSession
 * flag and stores the next-allowed time. Each shown dialog logs show, then allow or cancel, tagged
 * with its position.
 */
package com.minovex.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.minovex.PbnApplicationLike;
import com.minovex.R;
import com.minovex.abtest.AbTestHelper;
import com.minovex.business.freeHint.FreeHintConstants;
import com.minovex.common.analyze.Analytics;
import com.minovex.common.util.AppUtils;
import com.minovex.data.timestamp.UserTimestamp;
import com.minovex.library.base.Prefs;
import com.minovex.notification.NotificationUtils;
import com.minovex.ui.widget.TouchFeedbackListener;

import java.util.Calendar;

public class NotifyPermissionDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Static, so both flags reset when the process restarts; the Prefs flag keeps the
     * picture-finished state across restarts.
     */
    private static boolean shownThisSession;
    private static boolean picFinished;

    private View backgroundView;
    private TextView messageText;

    private TextView cancelButton;
    private TextView confirmButton;
    private String position;
    /**
     * Set before dismiss on the allow path, because onDismissed runs on every dismiss and would
     * otherwise also log cancel.
     */
    private boolean allowed;

    public NotifyPermissionDialog(@NonNull Context context, String position) {
        super(context, R.style.ColorImgPrepareDialog);
        this.position = position;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Logged in onCreate, so it fires once per dialog instance as it is first built.
        logAction("show");

        setCanceledOnTouchOutside(false);

        setContentView(R.layout.dialog_notify_not_open);

        ImageView ivClose = findViewById(R.id.iv_close);
        ivClose.setOnTouchListener(new TouchFeedbackListener(ivClose));
        ivClose.setOnClickListener(this);

        backgroundView = findViewById(R.id.view_bg);
        backgroundView.setBackgroundResource(R.drawable.img_notify_not_open);

        messageText = findViewById(R.id.tv_msg);
        messageText.setText(R.string.notify_not_open_content);

        cancelButton = findViewById(R.id.tv_leave);
        cancelButton.setText(R.string.pbn_common_btn_cancel);
        cancelButton.setOnClickListener(this);

        confirmButton = findViewById(R.id.tv_continue);
        confirmButton.setText(R.string.notify_not_open_confirm);
        confirmButton.setOnClickListener(this);

        setOnDismissListener(this::onDismissed);
    }

    private void onDismissed(DialogInterface dialog) {
        if (!allowed) {
            logAction("cancel");
        }
    }

    public static void showIfEligible(Activity activity) {
        if (!isEligible(activity)) {
            return;
        }

        String tier = AbTestHelper.getInstance().getTier();

        // Tier 2 prompts on the first eligible call; tier 3 needs a finished picture in this
        // process or one stored in Prefs, and other tiers never prompt here. After a restart
        // picFinished is false, so a stored flag alone gives position once_start.
        if ("2".equals(tier)) {
            showDialog(activity, "once_start");
        } else if ("3".equals(tier)) {
            if (picFinished || Prefs.getBoolean("key_notify_switch_kill_process", false)) {
                showDialog(activity, picFinished ? "finish_one_pic" : "once_start");
            }
        }
    }

    private static boolean isEligible(Context context) {
        boolean hasNotification = NotificationUtils.isNotificationEnabled(context);
        String tier = AbTestHelper.getInstance().getTier();
        if (hasNotification) {
            return false;
        }
        // Tier 1 never qualifies, whatever the other checks say.
        if ("1".equals(tier)) {
            return false;
        }
        // Users created less than one full day ago are skipped.
        if (UserTimestamp.getDaysSinceFirstCreate() < 1) {
            return false;
        }
        if (shownThisSession) {
            return false;
        }
        // A stored 0 means no prompt has been scheduled yet, so it never blocks.
        long nTime = Prefs.getLong("key_notify_switch_next_time", 0L);
        if (nTime != 0 && System.currentTimeMillis() < nTime) {
            return false;
        }
        return true;
    }

    private static void showDialog(Activity activity, String position) {
        new NotifyPermissionDialog(activity, position).show();
        shownThisSession = true;
        // Clearing the stored flag means a recorded finished picture triggers only one prompt;
        // shownThisSession blocks further prompts in this process.
        Prefs.putBoolean("key_notify_switch_kill_process", false);
        // The next prompt is allowed from the coming Saturday at midnight.
        Calendar calendar = Calendar.getInstance();
        calendar.setFirstDayOfWeek(Calendar.SUNDAY);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // dow is read before the day is moved. With Sunday as week start, setting Saturday moves
        // forward within the same week: a Wednesday becomes the Saturday three days later at
        // 00:00. On a Saturday it would land on today's midnight, already past, so seven days are
        // added.
        int dow = calendar.get(Calendar.DAY_OF_WEEK);
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
        if (dow == Calendar.SATURDAY) {
            calendar.setTimeInMillis(calendar.getTimeInMillis() + FreeHintConstants.DAY_IN_MILLIS * 7L);
        }
        Prefs.putLong("key_notify_switch_next_time", calendar.getTimeInMillis());
    }

    public static void scheduleKillProcess() {
        if (!isEligible(PbnApplicationLike.getInstance())) {
            return;
        }
        // Records the flag only while a prompt would currently be allowed, for a later
        // showIfEligible to use.
        picFinished = true;
        Prefs.putBoolean("key_notify_switch_kill_process", true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_continue:
                allowed = true;
                logAction("allow");
                dismiss();
                // The dialog is dismissed first; the activity for the settings screen is taken
                // from the clicked view.
                NotificationUtils.openNotificationSettings(AppUtils.getActivityFromView(v));
                break;
            case R.id.tv_leave:
            case R.id.iv_close:
                // Cancel and close only dismiss; the cancel event comes from onDismissed because
                // allowed is still false.
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * All events share one name and carry the action plus the position given at construction.
     */
    private void logAction(String action) {
        Bundle bundle = new Bundle();
        bundle.putString("action", action);
        bundle.putString("position", position);
        Analytics.trackEventBundle("dlg_push_regular_permission", bundle);
    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
    }
}
