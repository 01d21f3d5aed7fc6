/*
 * Decides whether a gift box may appear on the coloring-finish screen, plays its fly-in animation,
 * and records in preferences how the box was dismissed. A per-day count is stored as a
 * "millis_count" string and counts only while its timestamp is today. The second time an increment
 * brings the count to two or more, the box is disabled until seven days after the start of that
 * day. The box location and both running animators are static and shared across activities, so
 * captureBoxLocation must run before playGiftBoxAnimation, and cancelAnimations stops whatever is
 * still moving.
 */
package com.minovex.business.color.draw;

import android.animation.Animator;
import android.app.Activity;
import android.content.res.Resources;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewPropertyAnimator;

import com.minovex.PbnApplicationLike;
import com.minovex.R;
import com.minovex.abtest.AbTestHelper;
import com.minovex.business.ads.AdFacade;
import com.minovex.business.freeHint.FreeHintConstants;
import com.minovex.common.analyze.Analytics;
import com.minovex.common.util.AnimatorAdapter;
import com.minovex.common.util.AppUtils;
import com.minovex.common.util.DensityUtils;
import com.minovex.common.widget.CountDownLottieAnimationView;
import com.minovex.library.base.Prefs;

import java.util.Calendar;

public class GiftBoxHelper {

    private static final String noClickKey = "key_no_click_box";
    private static final String preNoClickDateKey = "key_pre_no_click_box_date";
    private static final String disableEndTimeKey = "key_disable_box_end_time";

    /**
     * 获取今日记录的次数，非今日记录返回0
     */
    private static int getTodayClickCount() {
        String stored = Prefs.getString(noClickKey, null);
        int count = 0;
        if (!TextUtils.isEmpty(stored)) {
            try {
                // A missing part or non-numeric text throws before count is set, so malformed
                // values return 0. A value written on an earlier day, such as yesterday's
                // "millis_1", also returns 0.
                long last = Long.parseLong(stored.split("_")[0]);
                count = Integer.parseInt(stored.split("_")[1]);
                if (!DateUtils.isToday(last)) {
                    count = 0;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return count;
    }

    private static void incrementClickCount() {
        long now = System.currentTimeMillis();
        int clickCount = getTodayClickCount() + 1;
        Prefs.putString(noClickKey, now + "_" + clickCount);
        // The first time an increment reaches two, only the current time is stored under
        // preNoClickDateKey. The next time, that marker is cleared and the disable end is set to
        // today's local midnight plus seven times DAY_IN_MILLIS. For example, a second occasion at
        // 15:00 disables the box until 00:00 seven days later.
        if (clickCount >= 2) {
            long preNoClickDate = Prefs.getLong(preNoClickDateKey, 0L);
            if (preNoClickDate > 0) {
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                Prefs.putLong(preNoClickDateKey, 0L);
                Prefs.putLong(disableEndTimeKey, calendar.getTimeInMillis() + FreeHintConstants.DAY_IN_MILLIS * 7L);
            } else {
                Prefs.putLong(preNoClickDateKey, System.currentTimeMillis());
            }
        }
    }

    private static void resetClickCount() {
        // Keeps today's timestamp with a zero count, so getTodayClickCount returns 0 for the rest
        // of the day.
        Prefs.putString(noClickKey, System.currentTimeMillis() + "_0");
    }

    private static boolean isBoxDisabled() {
        long time = Prefs.getLong(disableEndTimeKey, 0L);
        // Zero means there is no disable window; the box is blocked only while the current time is
        // before the stored end.
        if (time > 0) {
            //判断时间
            return System.currentTimeMillis() < time;
        }
        return false;
    }

    public static boolean canShowGiftBox() {
        // Checks run in this order: debug mode, whether the facade allows the "reward01" placement
        // for "color_finish", today's count, then the disable window. Any failure hides the box.
        if (AdFacade.isDebugMode()) {
            return false;
        }
        if(!AdFacade.canShow("reward01", false, "color_finish")){
            return false;
        }
        int count = getTodayClickCount();
        if (count >= 2) {
            return false;
        }
        if (isBoxDisabled()) {
            return false;
        }
        return true;
    }

    /**
     * Window coordinates of the source view, filled in by captureBoxLocation; both stay zero until
     * then.
     */
    private static int[] boxLocation = new int[2];
    private static ViewPropertyAnimator boxAnimator;
    private static ViewPropertyAnimator lavAnimator;

    public static void captureBoxLocation(View boxIv) {
        boxIv.getLocationInWindow(boxLocation);
    }

    public static void playGiftBoxAnimation(ColorDrawActivity activity) {
        // Both coordinates must be non-zero, so nothing plays before captureBoxLocation has run,
        // or when the source view sat at x or y zero.
        if (boxLocation[0] != 0 && boxLocation[1] != 0) {
            Analytics.trackEventWithParams("scr_coloring", "reward_hint_color_finish", "finish");
            Resources res = activity.getResources();
            final View box = activity.findViewById(R.id.giftBoxIv);
            final CountDownLottieAnimationView lav = activity.findViewById(R.id.giftBoxLav);
            // The box starts shrunk to the ratios s18/s58 wide and s24/s83 high, placed s20 left
            // of and s32 above the captured spot, then grows to full size at the Lottie view's
            // left and top over 1000 ms.
            float scaleX = res.getDimension(R.dimen.s18) / res.getDimension(R.dimen.s58);
            float scaleY = res.getDimension(R.dimen.s24) / res.getDimension(R.dimen.s83);
            float startX = boxLocation[0] - res.getDimension(R.dimen.s20);
            float startY = boxLocation[1] - res.getDimension(R.dimen.s32);
            box.setScaleX(scaleX);
            box.setScaleY(scaleY);
            box.setTranslationX(startX);
            box.setTranslationY(startY);
            box.setVisibility(View.VISIBLE);

            boxAnimator = box.animate();
            boxAnimator.translationX(lav.getLeft()).translationY(lav.getTop()).scaleX(1).scaleY(1).setDuration(1000)
                    .withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            boxAnimator = null;
                            lav.setVisibility(View.VISIBLE);
                            box.setVisibility(View.GONE);
                            lav.addAnimatorListener(new AnimatorAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    // Listeners are removed first, so this end handler runs only
                                    // once per play.
                                    lav.removeAllAnimatorListeners();
                                    // A translationX of s10 minus its left puts its left edge at
                                    // s10. translationY is its top minus its height, less 50 dp
                                    // (90 dp on tablets), and 10 dp more for VIP-only users.
                                    int animDistance = (int) (res.getDimension(R.dimen.s10) - lav.getLeft());
                                    int y = lav.getTop() - lav.getHeight();
                                    if (AppUtils.isTablet(PbnApplicationLike.getInstance())) {
                                        y = y - DensityUtils.dpToPx(PbnApplicationLike.getInstance(), 90);
                                    } else {
                                        y = y - DensityUtils.dpToPx(PbnApplicationLike.getInstance(), 50);
                                    }
                                    if (AbTestHelper.getInstance().isVipOnly()) {
                                        y = y - DensityUtils.dpToPx(PbnApplicationLike.getInstance(), 10);
                                    }
                                    lavAnimator = lav.animate();
                                    lavAnimator.translationX(animDistance).translationY(y).setDuration(1000).withEndAction(new Runnable() {
                                        @Override
                                        public void run() {
                                            lavAnimator = null;
                                            lav.startCountDown();
                                            lav.setListener(new CountDownLottieAnimationView.OnHideListener() {
                                                @Override
                                                public void onHide(boolean unClicked) {
                                                    // A hide with unClicked true clears the disable
                                                    // window, its marker and today's count. Any other
                                                    // hide counts toward disabling the box.
                                                    if (unClicked) {
                                                        Prefs.putLong(preNoClickDateKey, 0L);
                                                        Prefs.putLong(disableEndTimeKey, 0L);
                                                        resetClickCount();
                                                    } else {
                                                        incrementClickCount();
                                                    }
                                                }
                                            });
                                        }
                                    }).start();
                                }
                            });
                            lav.playAnimation();
                        }
                    }).start();
        }
    }

    public static void cancelAnimations(Activity activity) {
        // Each cancel sits in its own try, so a failure in one does not skip the others.
        try {
            if (boxAnimator != null) {
                boxAnimator.cancel();
                boxAnimator = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            CountDownLottieAnimationView lav = activity.findViewById(R.id.giftBoxLav);
            if (lav != null) {
                lav.cancelAnimation();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (lavAnimator != null) {
                lavAnimator.cancel();
                lavAnimator = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
