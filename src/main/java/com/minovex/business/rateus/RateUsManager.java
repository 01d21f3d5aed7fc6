/*
 * Decides when to ask for a rating and runs the prompt through RateUsDialog and RateAction.
 * checkShouldShow records each distinct finished source in preferences and sets the static
 * shouldShowRate flag. showIfNeeded later consumes that flag, queues the dialog through
 * DialogTaskPool and increments the stored alert count. Dialog events return to onCancelled, which
 * logs and runs the finish callback, or to onRatingSelected, which marks the prompt as answered,
 * passes the rating to RateAction and releases the dialog. Once the prompt is answered, or after
 * two alerts, checkShouldShow no longer sets the flag.
 */
package com.minovex.business.rateus;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.common.log.Logger;
import com.minovex.R;
import com.minovex.analyze.PbnAnalyze;
import com.minovex.data.timestamp.UserTimestamp;
import com.minovex.library.base.NetworkUtils;
import com.minovex.library.base.Prefs;
import com.minovex.library.base.ToastUtils;
import com.minovex.restful.net.RequestFactory;
import com.minovex.ui.dialog.DialogTaskPool;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public class RateUsManager {
    public static final String coloringPageSource = "coloring_page";
    public static final String settingPageSource = "setting_page";
    public static final String feedbackPageSource = "feedback_page";
    public static final String libraryPageSource = "library_page";
    public static final String dailyPageSource = "daily_page";
    public static final String selfPageSource = "self_page";

    private static final String KEY_CLICK_WRITE_VIEW = "rateus_click_write_view";
    private static final String KEY_FINISH_DETAIL = "rateus_finish_detail";
    private static final String KEY_ALERT_COUNT = "rateus_alert_cnt";

    /**
     * This flag is shared by checkShouldShow and showIfNeeded. It is held only in memory, so a
     * pending prompt does not survive a process restart.
     */
    private static boolean shouldShowRate = false;

    private Handler handler;
    private final String source;
    private RateUsDialog ratingDialog;
    private Runnable finishCallback;
    private RateAction rateAction;

    public RateUsManager(Handler handler, String source) {
        this.handler = handler;
        this.source = source;
        rateAction = new RateAction();
    }

    public boolean showRateDialog(Activity activity, final String pageSource) {
        // A finishing or destroyed activity cannot host the dialog, so nothing is queued and false
        // is returned.
        if (!activity.isFinishing()  && !activity.isDestroyed()) {
            if (ratingDialog != null){
                ratingDialog.dismiss();
            }

            // The dialog is built only when the pool invokes this task at LOW priority, so true
            // means queued, not shown, and ratingDialog keeps its old value until then.
            DialogTaskPool.DialogTask dialogTask = (context, fragmentManager) -> {
                showDialog(pageSource, context, fragmentManager);
            };
            DialogTaskPool.getInstance().show(dialogTask, DialogTaskPool.Priority.LOW, activity, null);

            return true;
        }
        return false;
    }

    private void showDialog(String pageSource, Context context, FragmentManager fragmentManager) {
        // The close button, back press and onDismiss all lead to onCancelled; only a submitted
        // rating reaches onRatingSelected.
        ratingDialog = new RateUsDialog(context, new RateUsCallback() {
            @Override
            public void onConfirm() {
                RateUsManager.this.onCancelled(pageSource);
            }
            @Override
            public void onCancel() {
                RateUsManager.this.onCancelled(pageSource);
            }

            @Override
            public void onDismiss() {
                RateUsManager.this.onCancelled(pageSource);
            }

            @Override
            public void onRated(int rating) {
                RateUsManager.this.onRatingSelected(context, pageSource, rating);
            }
        });
        ratingDialog.show();

        if (!TextUtils.isEmpty(pageSource)) {
            PbnAnalyze.ReviewActions.logShow(pageSource);
        }
    }

    public void dismissDialog() {
        if (ratingDialog != null) {
            // Clearing the reference stops a later showRateDialog or onDialogCancelled from acting
            // on a closed dialog.
            ratingDialog.dismiss();
            ratingDialog = null;
        }
    }

    /**
     * Once this is 1, isWriteViewClicked is true and checkShouldShow returns immediately on every
     * later call.
     */
    public static void markWriteViewClicked() {
        Prefs.putInt(KEY_CLICK_WRITE_VIEW, 1);
    }

    public static boolean isWriteViewClicked() {
        return Prefs.getInt(KEY_CLICK_WRITE_VIEW, 0) != 0;
    }

    public void setFinishCallback(Runnable finishCallback) {
        this.finishCallback = finishCallback;
    }

    public void onDialogCancelled() {
        // Clearing first means that any later onCancelled on this manager finds no callback to
        // run.
        finishCallback = null;
        if (ratingDialog != null) {
            ratingDialog.dismiss();
        }
        rateAction.onDismissed(handler);
    }

    public void onCancelled(String pageSource) {
        if (!TextUtils.isEmpty(pageSource)) {
            PbnAnalyze.ReviewActions.logEvent(pageSource);
        }
        runFinishCallback();
    }

    public void onRatingSelected(Context context, String pageSource, int rating) {
        // Marking happens for every rating, so even a low score ends future prompts.
        markWriteViewClicked();
        if (!TextUtils.isEmpty(pageSource)) {
            PbnAnalyze.ReviewActions.logWriteReviewClick(pageSource);
        }
        handleRating(context, rating);
        dismissDialog();
    }

    public void handleRating(Context context, int rating) {
        rateAction.handleRating(context, rating, handler);
    }

    protected void runFinishCallback() {
        if (finishCallback != null) {
            finishCallback.run();
        }
    }

    /**
     * The request is sent whatever the connectivity; the check decides only whether the dialog
     * closes with a success toast or stays open with a network-error toast.
     */
    public void submitFeedback(Context context, int alertType, String submitText) {
        int type = mapAlertType(alertType);
        sendFeedback(type, submitText, null);
        if (NetworkUtils.isNetworkConnected(context)) {
            dismissDialog();
            ToastUtils.showShortToast(R.string.pbn_common_msg_submit_success);
        } else {
            ToastUtils.showShortToast(R.string.pbn_err_msg_network);
        }
    }

    private static void sendFeedback(int type, String text, Handler handler) {
        String function = "Feedback";
        String tip = "sendRequest";
        Logger.debug(function, tip, type, text);
        // A new client enqueues the request; failures are only printed, and the response body is
        // logged.
        OkHttpClient client = new OkHttpClient.Builder().retryOnConnectionFailure(true).build();
        client.newCall(RequestFactory.feedbackRequest(type, text, false)).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    Logger.debug("Feedback", response.body().string());
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Closing in finally releases the response even when reading the body throws.
                    response.close();
                }
            }
        });
    }

    /**
     * Example: with three sources stored, a new source is appended and returns 4, which sets the
     * flag at once. Otherwise the flag needs at least 10 recorded sources and at least 5 use days
     * from UserTimestamp.
     */
    public static void checkShouldShow(final String source) {
        if (isWriteViewClicked()) {
            return;
        }
        if (getAlertCount() >= 2) {
            return;
        }
        // Recording comes before the pending-flag check, so sources keep accumulating while a
        // prompt is waiting.
        int finishCount = recordAndCountFinish(source);
        if (shouldShowRate) {
            return;
        }
        boolean show = false;
        if (finishCount == 4) {
            show = true;
        } else {
            int useDays = UserTimestamp.getVersionRealUseDays(true);
            if (finishCount >= getMaxFinishDetails() && useDays >= getMinDetailCount()) {
                show = true;
            }
        }
        if (show) {
            shouldShowRate = true;
        }
    }

    /**
     * The flag is consumed and the alert count incremented even if showRateDialog declines a
     * finishing activity. At alert count 0 the page source is rate1, and at count 1 it is rate2.
     */
    public static RateUsManager showIfNeeded(String source, Handler handler, Fragment fragment) {
        if (shouldShowRate) {
            shouldShowRate = false;
            String pageSource = getAlertCount() == 1 ? "rate2" : "rate1";
            RateUsManager manager = new RateUsManager(handler, source);
            manager.showRateDialog(fragment.getActivity(), pageSource);
            incrementAlertCount();
            return manager;
        }
        return null;
    }

    /**
     * Keeps a semicolon-joined list of distinct ids. Above 10 entries it returns 10 without
     * scanning; a repeated id returns the current size unchanged; a new id is appended and size +
     * 1 is returned. For example, with "a;b" stored, "c" stores "a;b;c" and returns 3, while "a"
     * returns 2.
     */
    public static int recordAndCountFinish(String pid) {
        String sourceStr = Prefs.getString(KEY_FINISH_DETAIL, "");
        int count = 0;
        if (!TextUtils.isEmpty(sourceStr)) {
            String[] finishStat = sourceStr.split(";");
            count = finishStat.length;
            int maxCount = getMaxFinishDetails();
            if (count > maxCount) {
                return maxCount;
            }
            for (String item : finishStat) {
                if (item.equals(pid)) {
                    return finishStat.length;
                }
            }
        }
        String newDetail = !TextUtils.isEmpty(sourceStr) ? sourceStr + ";" + pid : pid;
        count = count + 1;
        Prefs.putString(KEY_FINISH_DETAIL, newDetail);
        return count;
    }

    private static int getAlertCount() {
        // The count is stored as a long and read back as an int.
        return (int) Prefs.getLong(KEY_ALERT_COUNT, 0L);
    }

    public static int incrementAlertCount() {
        int count = getAlertCount();
        ++count;
        Prefs.putLong(KEY_ALERT_COUNT, (long) count);
        return count;
    }

    private static int mapAlertType(int type) {
        // Maps 0 to 1, 1 to 3, and any other value to 0.
        return type == 0 ? 1 : (type == 1 ? 3 : 0);
    }

    private static int getMaxFinishDetails() {
        return 10;
    }

    private static int getMinDetailCount() {
        return 5;
    }
}
