/*
 * Runs a one-time highlight of a region on a fill-color image for first-time users, using the
 * caller's Handler to space out the steps. scheduleTip stores a region. 300 ms later
 * showTipRunnable clears the selection, and 200 ms after that showRegionRunnable selects the
 * stored region. Building a helper saves both guide flags, so create returns null on every later
 * call. The dismissed flag, set by reportFirstShow, blocks further scheduling, and cancel drops
 * the two runnables still waiting.
 */
package com.minovex.business.color.draw.guide;

import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.minovex.R;
import com.minovex.analyze.PbnAnalyze;
import com.minovex.color.fill.FillColorImageView;
import com.minovex.ui.widget.RubikTextView;

public class DrawGuideHelper {
    private static final String TAG = "DrawGuideHelper";

    /**
     * Once true, scheduleTip and cancelIfActive do nothing; only reportFirstShow sets it.
     */
    private boolean dismissed;

    private Handler handler;

    private RubikTextView tipView;

    /**
     * Limits logFinishColoringFirst to one report per helper.
     */
    private boolean analyzed;

    private RelativeLayout container;
    private FillColorImageView imageView;

    /**
     * scheduleTip stores these and showRegionRunnable reads them later; a second scheduleTip
     * before that runs overwrites them.
     */
    private Integer pendingRegionId;
    private int pendingRegionIndex;

    private Runnable showTipRunnable = () -> {
        if (imageView == null) return;
        imageView.setSelectedBlock(null,0);
        handler.postDelayed(this.showRegionRunnable, 200L);
    };

    private Runnable showRegionRunnable = () -> {
        if (imageView == null) return;
        imageView.setSelectedBlock(pendingRegionId, pendingRegionIndex);
    };


    private Runnable removeTipRunnable = () -> {
        if (container != null && tipView != null) {
            container.removeView(tipView);
        }
    };

    /**
     * Because both preference flags are written here, building the helper already marks the guide
     * as shown, even if no tip is ever scheduled.
     */
    private DrawGuideHelper(RelativeLayout container, FillColorImageView imageView,
                            Handler handler) {
        this.container = container;
        this.imageView = imageView;
        this.handler = handler;
        DrawGuideConfig.markGuideShown();
        DrawGuideConfig.setWelcomeGuideNeeded(true);
    }

    public static DrawGuideHelper create(RelativeLayout container, FillColorImageView imageView,
                                         Handler handler) {
        // Returns null once the guide-shown flag is set, so callers must check for null.
        if (DrawGuideConfig.isGuideShown()) return null;
        return new DrawGuideHelper(container, imageView, handler);
    }

    /**
     * Only the first call with true logs; any call, true or false, dismisses the helper.
     */
    public void reportFirstShow(boolean isFirst) {
        if (isFirst) {
            if (!analyzed) {
                analyzed = isFirst;
                PbnAnalyze.NewUserGuide.logFinishColoringFirst();
            }
        }
        if (dismissed) {
            return;
        }
        dismissed = true;
    }

    public void cancelIfActive() {
        if (dismissed) return;
        cancel();
    }

    public void scheduleTip(Integer regionId, int index) {
        if (dismissed) {
            return;
        }
        this.pendingRegionId = regionId;
        this.pendingRegionIndex = index;
        // The highlight plays out from this call: clear at +300 ms, then select at +500 ms.
        handler.postDelayed(showTipRunnable, 300L);
    }

    /**
     * removeTipRunnable is not removed here because it is posted on the container, not on this
     * handler.
     */
    public void cancel() {
        if (handler != null) {
            handler.removeCallbacks(showTipRunnable);
            handler.removeCallbacks(showRegionRunnable);
        }
    }


    /**
     * The tip stays for 2 s; its removal is posted on the container's own message queue.
     */
    private void addTipView() {
        tipView = new RubikTextView(container.getContext());
        LayoutParams layoutParams = styleTipView(tipView);
        container.addView(tipView, layoutParams);
        container.postDelayed(removeTipRunnable, 2000L);
    }

    private LayoutParams styleTipView(RubikTextView tipView) {
        tipView.setBackgroundResource(R.drawable.bg_btn_pink_selected);
        LayoutParams llp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup
                .LayoutParams.WRAP_CONTENT);
        // Uses s12 pixels as vertical padding and s20 as horizontal padding; the tip sits centered
        // horizontally, s60 below the container top.
        int padding = container.getContext().getResources().getDimensionPixelSize(R.dimen.s12);
        int paddingH = container.getContext().getResources().getDimensionPixelSize(R.dimen.s20);
        llp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        llp.topMargin =
                container.getContext().getResources().getDimensionPixelSize(R.dimen.s60);
        tipView.setPadding(paddingH, padding, paddingH, padding);
        tipView.setText(R.string.pbn_draw_guide_great_tips);
        tipView.setTextColor(Color.WHITE);
        tipView.setGravity(Gravity.CENTER);
        return llp;
    }

}
