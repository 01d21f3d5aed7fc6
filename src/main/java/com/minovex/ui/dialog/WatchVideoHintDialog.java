/*
 * Offers a rewarded-video prompt and decides when it may appear. The static showIfEligible checks
 * a remote test level, a stored per-day dismissal marker and the count of finished works, and only
 * then builds and shows the dialog. A click on either button runs the caller's callback once. The
 * close button then records today's date, which hides the dialog for the rest of the day. The ok
 * button posts the ad request instead. When the ad grants its reward, a CountHolder(1) event is
 * posted on the default EventBus.
 */
package com.minovex.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;

import com.minovex.R;
import com.minovex.abtest.AbTestHelper;
import com.minovex.analyze.PbnAnalyze;
import com.minovex.business.ads.AdFacade;
import com.minovex.business.ads.ForwardingAdListener;
import com.minovex.common.analyze.Analytics;
import com.minovex.common.model.CountHolder;
import com.minovex.data.repository.ColorImageRepository;
import com.minovex.databinding.DialogWatchVideoHintBinding;
import com.minovex.library.base.DateUtils2;
import com.minovex.library.base.MainHandler;
import com.minovex.library.base.Prefs;

import org.greenrobot.eventbus.EventBus;

public class WatchVideoHintDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Prefs key holding the compact date string of the day the user closed the dialog.
     * showIfEligible compares it with today's formatted date, so the suppression ends once the
     * formatted date changes.
     */
    public static String notShowDateKey = "key_not_show_date";
    private DialogWatchVideoHintBinding binding;
    /**
     * Cleared after the first click, so the callback runs at most once per dialog.
     */
    private Runnable callback;

    public WatchVideoHintDialog(@NonNull Context context, Runnable callback) {
        super(context, R.style.ColorImgPrepareDialog);
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DialogWatchVideoHintBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Only outside touches are disabled here; the back key can still cancel the dialog without
        // going through onClick.
        setCanceledOnTouchOutside(false);

        binding.frameClose.setOnClickListener(this);
        binding.ok.setOnClickListener(this);
    }

    @Override
    public void show() {
        super.show();

        Analytics.trackEventWithParams("dlg_reward_hint_pic_enter", "action", "show");
        Window window = getWindow();
        if (window != null) {
            // Makes the window background transparent so only the inflated layout's own drawing is
            // visible.
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

    /**
     * Shows the dialog when the user qualifies for it; returns whether it was shown.
     */
    public static boolean showIfEligible(Context context, Runnable cb) {
        // The level string picks the rule. "1" disables the dialog, "2" needs at least one
        // finished work in total and "3" needs at least one finished today. Any other value leaves
        // colorNum at 0, so nothing is shown.
        String openReward = AbTestHelper.getInstance().getDefaultLevel();
        String notShown = Prefs.getString(notShowDateKey, null);
        boolean show = false;

        if (AdFacade.isDebugMode() || "1".equals(openReward)) {
            return false;
        }

        // If the user closed the dialog earlier today, the stored string equals today's formatted
        // string and the method stops. A missing (null) value never matches.
        if (DateUtils2.formatMillisCompact(System.currentTimeMillis()).equals(notShown)) {
            return false;
        }

        int colorNum = 0;

        if ("2".equals(openReward)) {
            // 一共完成1幅及以上作品
            colorNum = ColorImageRepository.getInstance().getDatabase().myWorkDao().countFinished();
        } else if ("3".equals(openReward)) {
            long dayTime = System.currentTimeMillis();
            long day = DateUtils2.startOfDayMillis(dayTime);
            // The range runs from today's start of day to the start of the next day, as computed
            // by startOfDayMillis from a time 24 hours later.
            long tomorrow = DateUtils2.startOfDayMillis(dayTime + 86400000L);
            colorNum = ColorImageRepository.getInstance().getDatabase().myWorkDao().countFinishedBetween(day, tomorrow);
        }

        // Uses the same ad slot and placement that the ok button checks again at click time.
        if (colorNum >= 1 && AdFacade.canShow("reward01", false, "pic_inter")) {
            show = true;
            WatchVideoHintDialog dialog = new WatchVideoHintDialog(context, cb);
            dialog.show();
        }

        return show;
    }

    @Override
    public void onClick(View v) {
        // Runs for both buttons and before the branch below, whether or not an ad can be shown
        // afterwards.
        if (callback != null) {
            callback.run();
        }
        callback = null;


        if (v.getId() == R.id.frameClose) {
            Analytics.trackEventWithParams("dlg_reward_hint_pic_enter", "action", "close");
            Prefs.putString(notShowDateKey, DateUtils2.formatMillisCompact(System.currentTimeMillis()));
        } else if (v.getId() == R.id.ok && AdFacade.canShow("reward01", true, "pic_inter")) {
            Analytics.trackEventWithParams("dlg_reward_hint_pic_enter", "action", "click");
            // Goes through MainHandler.post instead of a direct call, so the ad request is not
            // made inside this click handler.
            MainHandler.post(this::loadRewardVideo);
        }

        dismiss();
    }

    private void loadRewardVideo() {
        AdFacade.tryShowAdWithListener("reward01", "Reward_ID_Color",
                new ForwardingAdListener() {
                    @Override
                    public void onRewarded(String s) {
                        // Only the rewarded callback publishes the count; closing the ad early
                        // posts nothing.
                        EventBus.getDefault().post(new CountHolder(1));
                    }

                    @Override
                    public void onAdDisplayed(String s) {
                        super.onAdDisplayed(s);
                        PbnAnalyze.RewardedAds.logShowAd("pic_inter");
                    }
                });
    }
}
