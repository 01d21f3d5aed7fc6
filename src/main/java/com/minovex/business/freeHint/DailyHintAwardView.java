/*
 * Shows one daily free-hint slot as a button with a time label, an icon and a missed-reward label,
 * and reacts to taps according to the slot's current state. bind looks up the slot's status and
 * icon LiveData and its config in the DailyHintManager singleton by hintId, paints the current
 * values at once and then observes both with the activity as lifecycle owner. A tap reads the
 * status and then asks the manager to show a reward ad, collects the hint, or only logs and shows
 * a toast. unbind removes the observers; until bind runs, taps are ignored because the status
 * LiveData is still null.
 */
package com.minovex.business.freeHint;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;

import com.minovex.R;
import com.minovex.analyze.PbnAnalyze;
import com.minovex.business.freeHint.entity.HintCollectConfig;
import com.minovex.library.base.ToastUtils;

public class DailyHintAwardView extends LinearLayout {

    private TextView timeText;
    private TextView missText;
    private View collectBackground;
    private ImageView iconView;

    /**
     * Status for this slot, owned by DailyHintManager; null until bind and read on every tap.
     */
    private MutableLiveData<Integer> statusLiveData;

    /**
     * Icon state for this slot; the value 6 (STATE_AWARD) selects the alternate hint icon, and any
     * other value selects the default one.
     */
    private MutableLiveData<Integer> iconLiveData;


    private FragmentActivity fragmentActivity;

    /**
     * Set by the first updateBackground call, so the missed-reward label's visibility is decided
     * once, from the first state seen.
     */
    private boolean initialized = false;

    /**
     * Plan id passed to the manager and to analytics; set by bind.
     */
    int hintId;

    public DailyHintAwardView(Context context) {
        super(context);
        initViews();
    }

    public DailyHintAwardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public DailyHintAwardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // Inflated with attachToRoot false and added by hand below, so the layout's root becomes
        // the single child of this LinearLayout.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_daily_free_hint_a, this, false);
        collectBackground = view.findViewById(R.id.btn_collect_bg);
        timeText = view.findViewById(R.id.time_hint);
        missText = view.findViewById(R.id.tv_collect_miss);
        iconView = view.findViewById(R.id.iv_free_hint);
        collectBackground.setOnClickListener(this::onCollectClick);
        addView(view);
    }

    private void onCollectClick(View view) {
        // Taps before bind, or before any status has been set, do nothing.
        if (statusLiveData == null || statusLiveData.getValue() == null) {
            return;
        }
        int value = statusLiveData.getValue();
        // Any status value other than these four cases does nothing.
        switch (value) {
            case DailyHintAwardViewModel.STATE_AD:
                if (fragmentActivity != null) {
                    // The ad path needs an activity, so after unbind clears it the tap is ignored.
                    DailyHintManager.getInstance().requestAward(fragmentActivity,hintId);
                }
                break;
            case DailyHintAwardViewModel.STATE_AWARD:
                // Marks the slot collected through the manager and repaints it as collected at
                // once, without waiting for the LiveData update.
                DailyHintManager.getInstance().collectHint(hintId);
                PbnAnalyze.DailyHintsScreen.logClick(hintId, "available");
                updateBackground(FreeHintConstants.STATE_5);
                break;
            case FreeHintConstants.STATE_5:
                PbnAnalyze.DailyHintsScreen.logClick(hintId, "collected");
                break;
            case FreeHintConstants.STATE_8:
                PbnAnalyze.DailyHintsScreen.logClick(hintId, "unavailable");
                // The toast fills the time label, for example 11:00-13:00, into the format string.
                ToastUtils.showLongToast(String.format(getContext().getResources().getString(R.string.pbn_daliy_free_hints_uncollect_hint),timeText.getText()));
                break;
        }
    }

    private void updateBackground(int status) {

        Drawable drawable = null;
        // Defaults are no drawable, label hidden and selected; only the ad state shows the
        // missed-reward label, and an unknown status sets a null background.
        int visibility = View.GONE;
        boolean isSelect = true;
        switch (status) {
            case DailyHintAwardViewModel.STATE_AD:
                drawable = getContext().getResources().getDrawable(R.drawable.daily_hint_dialog_award_ad);
                visibility = View.VISIBLE;
                isSelect = true;
                break;
            case DailyHintAwardViewModel.STATE_AWARD:
                drawable = getContext().getResources().getDrawable(R.drawable.daily_hint_dialog_award);
                isSelect = true;
                break;
            case FreeHintConstants.STATE_5:
                drawable = getContext().getResources().getDrawable(R.drawable.daily_hint_dialog_awarded);
                isSelect = false;
                break;
            case FreeHintConstants.STATE_8:
                drawable = getContext().getResources().getDrawable(R.drawable.daily_hint_dialog_unaward);
                isSelect = false;
                break;
        }
        if (!initialized) {
            missText.setVisibility(visibility);
            initialized = true;
        }

        collectBackground.setBackground(drawable);
        // Selected is true for the two actionable states and false for collected or unavailable.
        collectBackground.setSelected(isSelect);
    }

    public void bind(int hintId, FragmentActivity fragmentActivity) {
        this.hintId = hintId;
        this.fragmentActivity = fragmentActivity;
        // The LiveData comes from the manager, so initHints must have registered this id first.
        statusLiveData = DailyHintManager.getInstance().getStatusLiveData(hintId);
        if (statusLiveData != null && statusLiveData.getValue() != null) {
            updateBackground(statusLiveData.getValue());
        }

        // Observing with the activity as owner ties updates to its lifecycle; unbind removes them
        // earlier.
        statusLiveData.observe(fragmentActivity, s -> updateBackground(s));


        iconLiveData = DailyHintManager.getInstance().getIconLiveData(hintId);
        if (iconLiveData != null && iconLiveData.getValue() != null) {
            Integer integer = iconLiveData.getValue();
            // Same mapping as updateIcon, applied once to the current value.
            iconView.setImageResource((integer == DailyHintAwardViewModel.STATE_AWARD ? R.drawable.icon_daily_hint_dialog_hint6 : R.drawable.icon_daily_hint_dialog_hint));
        }

        iconLiveData.observe(fragmentActivity, integer -> {
            updateIcon(integer);
        });

        HintCollectConfig hintEntity = DailyHintManager.getInstance().getHintEntity(hintId);
        // Only the hours of the first two stages are shown, e.g. 11 and 13 for the plan registered
        // with those slot hours.
        setTimeText(hintEntity.stageOne.hour, hintEntity.stageTwo.hour);
    }

    private void updateIcon(Integer state) {
        iconView.setImageResource((state != null && state == DailyHintAwardViewModel.STATE_AWARD ? R.drawable.icon_daily_hint_dialog_hint6 : R.drawable.icon_daily_hint_dialog_hint));
    }

    public void unbind() {
        if (statusLiveData != null && fragmentActivity != null) {
            statusLiveData.removeObservers(fragmentActivity);
        }
        if (iconLiveData != null && fragmentActivity != null) {
            iconLiveData.removeObservers(fragmentActivity);
        }
        // Clearing the activity also disables the ad path in onCollectClick.
        fragmentActivity = null;
    }

    public void setTimeText(int startTime, int endTime) {
        timeText.setText(formatTimeRange(startTime, endTime));
    }

    private String formatTimeRange(int start, int end) {
        // For start 17 and end 19 this yields 17:00-19:00; the minutes are always written as 00.
        return start + ":00" + "-" + end + ":00";
    }
}
