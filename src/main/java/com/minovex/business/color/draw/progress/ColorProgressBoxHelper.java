/*
 * Drives the progress box shown on the coloring screen, with progress, open count and last open
 * time all stored in Prefs and the views and animators held statically. setup builds five boxes
 * with growing limits, binds the views and draws the stored state; each playStarFly adds one unit
 * and flies a star toward the bar center. When progress reaches the current box's limit the ray
 * spins and the box shakes, and only then does a tap open the reward dialog. Showing the reward
 * counts one opening and clears progress, and progress starts over each day at 06:00. release
 * drops the views and stops the animations.
 */
package com.minovex.business.color.draw.progress;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.minovex.R;
import com.minovex.abtest.AbTestHelper;
import com.minovex.business.color.draw.ColorDrawActivity;
import com.minovex.business.mywork.login.StoreLoginActivity;
import com.minovex.cloud.params.ChaosDataSyncManager;
import com.minovex.cloud.user.CloudUserStore;
import com.minovex.common.analyze.Analytics;
import com.minovex.common.util.AnimatorAdapter;
import com.minovex.common.widget.StarFlyView;
import com.minovex.data.timestamp.UserTimestamp;
import com.minovex.library.base.MainHandler;
import com.minovex.library.base.Prefs;
import com.minovex.ui.dialog.RewardDoubleDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class ColorProgressBoxHelper {
    public static final String KEY_OPEN_TIMES = "color_box_open_times";
    public static final String KEY_CUR_PROGRESS = "color_box_cur_progress";
    public static final String KEY_OPEN_TIMESTAMP = "color_box_open_timestamp";

    private static ImageView boxRayImage;
    private static ImageView boxImage;
    private static ProgressBar progressBar;
    private static StarFlyView starFlyView;

    private static ValueAnimator rotateAnimator;
    private static ValueAnimator shakeAnimator;

    private static boolean busy;

    /**
     * Window coordinates of the progress bar's center, where flying stars end; filled by
     * computeStarTarget.
     */
    private static int[] progressLocation;

    private static List<ColorProgressBox> boxes;

    /**
     * setup returns early unless this is true, so the views stay hidden and unbound otherwise.
     */
    public static boolean isEnabled() {
        return !UserTimestamp.isVersionOlderThan("2.47.30")
                && "4".equals(AbTestHelper.getInstance().getAppFlavor());
    }

    public static void setup(ColorDrawActivity activity) {
        if (!isEnabled()) {
            return;
        }

        progressLocation = new int[2];

        // reward type 2 is a hint, type 1 is diamonds
        boxes = new ArrayList<>();
        // Each box has limits 100, 200, 300, 500, 800; item ranges cover draws 0 to 99, so box 2
        // gives one hint 60% of the time and one diamond 40%.
        boxes.add(new ColorProgressBox(1, 100, R.drawable.ic_color_box_1, Arrays
                .asList(new ColorProgressBoxRewardItem[]{
                        new ColorProgressBoxRewardItem(2, 1, 0, 99),
                })));
        boxes.add(new ColorProgressBox(2, 200, R.drawable.ic_color_box_2, Arrays.asList(
                new ColorProgressBoxRewardItem[]{
                        new ColorProgressBoxRewardItem(2, 1, 0, 59),
                        new ColorProgressBoxRewardItem(1, 1, 60,
                                99),
                })));
        boxes.add(new ColorProgressBox(3, 300, R.drawable.ic_color_box_3, Arrays.asList(
                new ColorProgressBoxRewardItem[]{
                        new ColorProgressBoxRewardItem(2, 2, 0, 59),
                        new ColorProgressBoxRewardItem(1, 2, 60,
                                99),
                })));
        boxes.add(new ColorProgressBox(4, 500, R.drawable.ic_color_box_4, Arrays.asList(
                new ColorProgressBoxRewardItem[]{
                        new ColorProgressBoxRewardItem(2, 3, 0, 59),
                        new ColorProgressBoxRewardItem(1, 3, 60,
                                99),
                })));
        boxes.add(new ColorProgressBox(5, 800, R.drawable.ic_color_box_5, Arrays.asList(
                new ColorProgressBoxRewardItem[]{
                        new ColorProgressBoxRewardItem(2, 5, 0, 59),
                        new ColorProgressBoxRewardItem(1, 5, 60,
                                99),
                })));

        RelativeLayout boxRl = activity.findViewById(R.id.color_box_rl);
        progressBar = boxRl.findViewById(R.id.progress_pb);
        boxImage = boxRl.findViewById(R.id.progress_box_iv);
        boxRayImage = boxRl.findViewById(R.id.progress_box_ray_iv);
        starFlyView = activity.findViewById(R.id.starFlyView);

        starFlyView.setVisibility(View.VISIBLE);
        boxRl.setVisibility(View.VISIBLE);

        // The click handler reads the static state when tapped, so it reflects progress changes
        // made after setup.
        boxRl.setOnClickListener(view -> onBoxClick(activity, view));

        updateProgress(0);

        // Posting defers the measurement until after layout, when the bar has its final position
        // and size.
        progressBar.post(() -> computeStarTarget());
    }

    private static void onBoxClick(ColorDrawActivity activity, View view) {
        // shakeAnimator is only created once the box is full, so a tap before then does nothing;
        // busy also blocks taps while set.
        if (shakeAnimator == null || busy) {
            return;
        }
        if (TextUtils.isEmpty(CloudUserStore.getCloudUserId())) {
            StoreLoginActivity.startFromActivity(activity, 10007, "progressBox");
            return;
        }

        ColorProgressBox curBox = currentBox();
        // The box is chosen from the stored open count, and the reward is drawn once per tap.
        ColorProgressBoxRewardItem reward = curBox.randomReward();

        Analytics.trackEventWithParams("color_box", "click", String.valueOf(curBox.getId()));
        Analytics.trackEventWithParams("color_box", "reward_show",
                reward.getType() == 2 ? "hint" : "diamond");

        RewardDoubleDialog dialog = new RewardDoubleDialog(activity, reward.getType(),
                3, reward.getCount(),
                new RewardDoubleDialog.RewardListener() {
                    @Override
                    public void onRequested() {
                        Analytics.trackEventWithParams("color_box", "reward_double",
                                reward.getType() == 2 ? "hint"
                                        : "diamond");
                        Analytics.trackEventWithParams("color_box", "reward", "double_click");
                    }

                    @Override
                    public void onDoubleClaimed() {
                        Analytics.trackEventWithParams("color_box", "reward", "double_succeed");
                    }

                    @Override
                    public void onDismissed() {
                        Analytics.trackEventWithParams("color_box", "reward", "gain");
                    }

                    @Override
                    public void onRewardShown() {
                        // Counts the opening only within the current daily window; otherwise
                        // updateProgress below resets the count and timestamp instead.
                        if (!needsReset()) {
                            saveState(Prefs.getInt(KEY_OPEN_TIMES, 0) + 1, 0,
                                    UserTimestamp.getServerTimeMillis());
                        }
                        // Stopping clears shakeAnimator, which disables taps until the next box
                        // fills.
                        stopAnimations();
                        updateProgress(0);

                        ChaosDataSyncManager.getInstance().uploadChaosData();
                    }
                });

        dialog.show();
    }

    private static void computeStarTarget() {
        progressBar.getLocationInWindow(progressLocation);
        // Turns the top-left corner into the center: a bar at x 100 and 200 px wide gives a target
        // x of 200.
        progressLocation[0] = (int) (progressLocation[0] + progressBar.getWidth() / 2f);
        progressLocation[1] = (int) (progressLocation[1] + progressBar.getHeight() / 2f);
    }

    public static void playStarFly(int x, int y) {
        // Each star adds one unit of progress before it is drawn.
        updateProgress(1);

        if (starFlyView != null) {
            starFlyView.addStar(x, y, progressLocation[0], progressLocation[1]);
        }
    }

    public static void resetProgress() {
        stopAnimations();
        updateProgress(0);
    }

    /**
     * Reads stored progress, applies the daily reset, adds add if the box is not yet full, then
     * redraws the bar and icon; add of 0 only refreshes the display.
     */
    private static void updateProgress(int add) {
        int cur = Prefs.getInt(KEY_CUR_PROGRESS, 0);

        if (needsReset()) {
            saveState(0, 0, UserTimestamp.getServerTimeMillis());
            cur = 0;
        }

        ColorProgressBox curBox = currentBox();

        if (add > 0) {
            // Progress rises one unit at a time, so the cap keeps it from passing the limit; at
            // 100 of 100 further stars add nothing.
            if (cur < curBox.getLimit()) {
                cur += add;
                Prefs.putInt(KEY_CUR_PROGRESS, cur);
            }
        }

        progressBar.setMax(curBox.getLimit());
        progressBar.setProgress(cur);

        boxImage.setImageResource(curBox.getIconResId());

        // The null check keeps a full box from restarting the animations on later calls.
        if (cur == curBox.getLimit() && rotateAnimator == null) {
            rotateAnimator = ValueAnimator.ofInt(0, 360);
            rotateAnimator.setDuration(4000);
            rotateAnimator.setInterpolator(new LinearInterpolator());
            rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
            rotateAnimator.addUpdateListener(ColorProgressBoxHelper::rotateRay);
            boxRayImage.setVisibility(View.VISIBLE);
            rotateAnimator.start();

            // Swings -8 to 8 to 0 degrees over 300 ms; two repeats give three passes before
            // onAnimationEnd.
            shakeAnimator = ValueAnimator.ofInt(-8, 8, 0);
            shakeAnimator.setDuration(300);
            shakeAnimator.setRepeatMode(ValueAnimator.REVERSE);
            shakeAnimator.setRepeatCount(2);
            shakeAnimator.addUpdateListener(ColorProgressBoxHelper::shakeBox);

            shakeAnimator.addListener(new AnimatorAdapter() {
                @Override
                public void onAnimationEnd(Animator animation, boolean isReverse) {
                    // Shakes again after a two-second pause; restartShake does nothing once
                    // stopAnimations has cleared the animator.
                    MainHandler.postDelayed(() -> {
                        restartShake();
                    }, 2000);
                }

                private void restartShake() {
                    if (shakeAnimator != null) {
                        shakeAnimator.start();
                    }
                }
            });
            shakeAnimator.start();

            // The finish event is sent only when a star filled the box, not when a full box is
            // only redrawn.
            if (add > 0) {
                Analytics.trackEventWithParams("color_box", "finish", String.valueOf(curBox.getId()));
            }
        }
    }

    private static void rotateRay(ValueAnimator animator) {
        boxRayImage.setRotation((int) animator.getAnimatedValue());
    }

    private static void shakeBox(ValueAnimator animator) {
        boxImage.setRotation((int) animator.getAnimatedValue());
    }

    // true when the current time is outside the 06:00 to next-day 05:59:59 window of the last opening
    private static boolean needsReset() {
        // With no stored timestamp, 0 puts the window in 1970, so the first call reports a reset.
        long openTimestamp = Prefs.getLong(KEY_OPEN_TIMESTAMP, 0l);
        Calendar left = Calendar.getInstance();
        left.setTimeInMillis(openTimestamp);
        // Before 06:00 the opening belongs to the window that began at 06:00 the previous day.
        if (left.get(Calendar.HOUR_OF_DAY) < 6) {
            // Example: an opening at 03:00 on day D gives a window of D-1 06:00 to D 05:59:59, so
            // a call at D 07:00 resets.
            left.add(Calendar.DAY_OF_MONTH, -1);
        }
        left.set(Calendar.HOUR_OF_DAY, 6);
        left.set(Calendar.MINUTE, 0);
        left.set(Calendar.SECOND, 0);
        left.set(Calendar.MILLISECOND, 0);

        Calendar right = Calendar.getInstance();
        right.setTimeInMillis(left.getTimeInMillis());
        // set with day + 1 rolls past the month end, since Calendar is lenient by default, so 31
        // Jan moves to 1 Feb.
        right.set(Calendar.DAY_OF_MONTH, right.get(Calendar.DAY_OF_MONTH) + 1);
        right.set(Calendar.HOUR_OF_DAY, 5);
        right.set(Calendar.MINUTE, 59);
        right.set(Calendar.SECOND, 59);
        right.set(Calendar.MILLISECOND, 0);

        long now = UserTimestamp.getServerTimeMillis();
        return now < left.getTimeInMillis() || now > right.getTimeInMillis();
    }

    private static ColorProgressBox currentBox() {
        int openTimes = Prefs.getInt(KEY_OPEN_TIMES, 0);
        // Openings past the last box keep using it: 7 openings with 5 boxes give index 4, limit
        // 800.
        int index = openTimes >= boxes.size() ? boxes.size() - 1 : openTimes;
        return boxes.get(index);
    }

    private static void saveState(int openTimes, int progress, long openTimestamp) {
        Prefs.putInt(KEY_OPEN_TIMES, openTimes);
        Prefs.putInt(KEY_CUR_PROGRESS, progress);
        Prefs.putLong(KEY_OPEN_TIMESTAMP, openTimestamp);
    }

    /**
     * While true, box taps are ignored.
     */
    public static void setBusy(boolean busy) {
        ColorProgressBoxHelper.busy = busy;
    }

    /**
     * Leaves boxes and progressLocation in place, and busy is cleared so the next screen starts
     * free.
     */
    public static void release() {
        stopAnimations();

        progressBar = null;
        boxImage = null;
        boxRayImage = null;
        if (starFlyView != null) {
            starFlyView.reset();
        }
        starFlyView = null;
        busy = false;
        ChaosDataSyncManager.getInstance().uploadChaosData();
    }

    private static void stopAnimations() {
        // Either animator may be null here; the exception from cancel is caught so the other
        // animator and the views are still reset.
        try {
            rotateAnimator.cancel();
            rotateAnimator = null;
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            shakeAnimator.cancel();
            shakeAnimator = null;
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (boxRayImage != null) {
            boxRayImage.setVisibility(View.GONE);
        }
        // Puts the box back upright in case a shake was stopped mid-swing.
        if (boxImage != null) {
            boxImage.setRotation(0);
        }
    }
}
