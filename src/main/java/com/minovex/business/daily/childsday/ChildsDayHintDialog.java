/*
 * Shows a non-cancelable reward dialog in one of two modes and credits tips when the dialog is
 * built. The static showFirst and showCompensate methods set type (and themeId for the
 * compensation mode) on a new instance before calling show(), so onCreate can read those fields
 * when it builds the view. onCreate picks the title, subtitle and the amount (20 or 5), adds that
 * amount through TipCountManager and wires both buttons to onClick. onClick dismisses the dialog,
 * and in compensation mode it records a claim event first.
 */
package com.minovex.business.daily.childsday;

import android.app.Activity;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.minovex.R;
import com.minovex.business.pay.TipCountManager;
import com.minovex.common.analyze.Analytics;
import com.minovex.ui.dialog.BaseDialog;

/**
 * Dialog content depends on fields that are set after construction, so onCreate reads them rather
 * than the constructor.
 */
public class ChildsDayHintDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Values for the type field. Only TYPE_COMPENSATE changes the layout; any other value gets the
     * first-grant content.
     */
    public static final int TYPE_FIRST = 1;
    public static final int TYPE_COMPENSATE = 2;

    public ChildsDayHintDialog(@NonNull Activity activity) {
        super(activity, R.style.ColorImgPrepareDialog);
    }

    /**
     * Stays 0 if the dialog is built with the constructor alone, and onCreate then renders it like
     * TYPE_FIRST.
     */
    private int type;
    /**
     * Set only by showCompensate. Used for the theme label lookup and as the analytics parameter.
     */
    private String themeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_child_day_hint);
        TextView title = findViewById(R.id.title_tv);
        TextView subTitle = findViewById(R.id.subtitle_tv);
        TextView count = findViewById(R.id.count_tv);
        ImageView close = findViewById(R.id.v_close_top);
        Button ok = findViewById(R.id.ok_bt);
        // Defaults for the first grant. 20 tips, and the same number 20 is formatted into the
        // subtitle string.
        int hintCount = 20;
        int titleRes = R.string.children_hint_titl1;
        String subTil = getContext().getString(R.string.children_hint_sub_titl1, 20);
        // Compensation mode: 5 tips, a subtitle naming the theme label, no drawables on the title,
        // and a different count text size and top margin.
        if (type == TYPE_COMPENSATE) {
            hintCount = 5;
            titleRes = R.string.children_hint_titl2;
            subTil = getContext().getString(R.string.children_hint_sub_titl2, ChildsDayManager.getInstance().getThemeLabel(themeId));
            title.setCompoundDrawables(null, null, null, null);
            // getDimension already returns pixels, so COMPLEX_UNIT_PX keeps the size from being
            // scaled a second time.
            count.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.s34));

            // The cast requires the count view's parent in the layout to be a RelativeLayout.
            // Setting the params back makes the view lay out again with the new margin.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) count.getLayoutParams();
            layoutParams.topMargin = (int) getContext().getResources().getDimension(R.dimen.s37);
            count.setLayoutParams(layoutParams);
        }
        title.setText(titleRes);
        subTitle.setText(subTil);
        // Shows the granted amount, for example "+20" or "+5".
        count.setText("+" + hintCount);
        // Back press and outside taps do nothing, so the dialog closes only through the two
        // buttons.
        setCancelable(false);
        close.setOnClickListener(this);
        ok.setOnClickListener(this);
        // Tips are credited whenever onCreate runs, not when OK is pressed, so closing with the
        // top close button still keeps them.
        TipCountManager.addTips(hintCount);
    }

    /**
     * Returns silently when there is no live activity, since a dialog cannot be attached to a
     * destroyed activity's window.
     */
    public static void showFirst(Activity activity) {
        if (activity == null || activity.isDestroyed()) {
            return;
        }

        ChildsDayHintDialog dialog = new ChildsDayHintDialog(activity);
        dialog.type = TYPE_FIRST;
        dialog.show();
    }

    public static void showCompensate(Activity activity, String themeId) {
        if (activity == null || activity.isDestroyed()) {
            return;
        }
        // The show event is logged before the dialog is created, with the theme id as its
        // parameter.
        Analytics.trackEventWithParams("dlg_compensate", "show", themeId);
        ChildsDayHintDialog dialog = new ChildsDayHintDialog(activity);
        dialog.type = TYPE_COMPENSATE;
        dialog.themeId = themeId;
        dialog.show();
    }


    @Override
    public void onClick(View v) {
        // Both buttons end in dismiss. OK first logs a claim, and only in compensation mode.
        switch (v.getId()) {
            case R.id.ok_bt:
                if (type == TYPE_COMPENSATE) {
                    Analytics.trackEventWithParams("dlg_compensate", "click_claim", themeId);
                }
                // falls through to dismiss
            case R.id.v_close_top:
                dismiss();
                break;
        }
    }
}
