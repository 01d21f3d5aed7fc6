package com.minovex.business.color.draw;

import android.view.View;

import com.minovex.business.color.tips.TipsView;
import com.minovex.business.pay.TipCountManager;
import com.minovex.library.base.Prefs;

/**
 * The hint button of the colouring screen: its count badge, and whether the user has ever used a
 * hint.
 */
public class ColorDrawTipsController {
    private static final String KEY_TIPS_USED = "color_draw_tips_used";

    private final TipsView tipsView;

    public ColorDrawTipsController(TipsView tipsView) {
        this.tipsView = tipsView;
    }

    public static boolean isTipsUsed() {
        return Prefs.getBoolean(KEY_TIPS_USED, false);
    }

    static void setTipsUsed() {
        Prefs.putBoolean(KEY_TIPS_USED, true);
    }

    public void refreshTips() {
        tipsView.refreshHints();
    }

    public void onTipsAdded(int count) {
        TipCountManager.addTips(count);
        refreshTips();
    }

    /**
     * The button has slid in: it shows the current count.
     */
    public void showTips() {
        tipsView.setVisibility(View.VISIBLE);
        refreshTips();
    }

    /**
     * The "more hints" tip changed the space around the button: lay it out again.
     */
    public void updateTipsPosition() {
        tipsView.requestLayout();
        refreshTips();
    }
}
