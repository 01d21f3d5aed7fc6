/*
 * Shows a non-cancelable discount dialog for one theme. A static show method stores the theme id,
 * optionally the theme entity, and the launching activity, then calls show(), which runs onCreate;
 * onCreate reads those fields to fill the image, the discount badge and a partly colored subtitle.
 * The close button only dismisses. The OK button logs a purchase click, opens the theme either
 * directly or through the link router, and then dismisses.
 */
package com.minovex.business.daily.childsday;

import android.app.Activity;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.minovex.R;
import com.minovex.business.library.theme.entity.ThemeListData;
import com.minovex.business.library.theme.view.ThemeDetailsActivity;
import com.minovex.common.analyze.Analytics;
import com.minovex.common.link.LinkRouter;
import com.minovex.ui.dialog.BaseDialog;

public class DiscountThemeDialog extends BaseDialog implements View.OnClickListener {

    private String themeId;
    private Activity activity;

    public DiscountThemeDialog(@NonNull Activity context) {
        super(context, R.style.ColorImgPrepareDialog);
    }

    private ThemeListData.ThemeListEntity theme;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_child_theme_discount);
        TextView subTitleTv = findViewById(R.id.subtitle_tv);
        ImageView closeView = findViewById(R.id.v_close_top);
        ImageView iconView = findViewById(R.id.theme_img_iv);
        ImageView discountView = findViewById(R.id.discount_iv);
        Button okBt = findViewById(R.id.ok_bt);
        // Image, label and discount all come from ChildsDayManager keyed by themeId rather than
        // from the theme entity, so both show methods render the dialog the same way.
        iconView.setImageResource(ChildsDayManager.getInstance().getThemeImageRes(themeId));

        String themeLabel = ChildsDayManager.getInstance().getThemeLabel(themeId);
        int themeDiscount = ChildsDayManager.getInstance().getThemeDiscount(themeId);
        String string = getContext().getString(R.string.children_theme_discount_sub_title, themeLabel, themeDiscount);

        // Only 1 and 3 get their own badge; any other value, for example 0 or 7, falls through to
        // the 5 badge.
        if (themeDiscount == 1) {
            discountView.setImageResource(R.drawable.ic_discount_1);
        } else if (themeDiscount == 3) {
            discountView.setImageResource(R.drawable.ic_discount_3);
        } else {
            discountView.setImageResource(R.drawable.ic_discount_5);
        }

        SpannableString spannableString = new SpannableString(string);

        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getContext().getResources().getColor(R.color.color_FF2B50));

        // Colors a fixed window of two characters ending three before the end of the formatted
        // text: for a 30-character subtitle the span covers indices 25 and 26. Text shorter than
        // five characters gives a negative start, which setSpan rejects.
        spannableString.setSpan(colorSpan, string.length() - 5, string.length() - 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        subTitleTv.setText(spannableString);


        closeView.setOnClickListener(this);
        okBt.setOnClickListener(this);
        // With cancel disabled, the back key and outside touches do nothing, so the two click
        // handlers below are the only ways to close the dialog.
        setCancelable(false);
    }


    public static void showForThemeId(Activity activity, String themeId) {
        if (activity == null || activity.isDestroyed()) {
            return;
        }
        Analytics.trackEventWithParams("dlg_discount_theme", "show", themeId);

        DiscountThemeDialog dialog = new DiscountThemeDialog(activity);
        // Fields are filled before show() because show() runs onCreate, which reads themeId. On
        // this path theme stays null, so the OK button routes through the link router.
        dialog.themeId = themeId;
        dialog.activity = activity;
        dialog.show();
    }

    public static void showForTheme(Activity activity, ThemeListData.ThemeListEntity theme) {
        if (activity == null || activity.isDestroyed()) {
            return;
        }
        Analytics.trackEventWithParams("dlg_discount_theme", "show", theme.getId());

        DiscountThemeDialog dialog = new DiscountThemeDialog(activity);
        dialog.theme = theme;
        dialog.themeId = theme.getId();
        dialog.activity = activity;
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.v_close_top:
                dismiss();
                break;
            case R.id.ok_bt:


                Analytics.trackEventWithParams("dlg_discount_theme", "click_purchase", themeId);


                // A theme entity exists only when the dialog was opened through showForTheme; it
                // lets the details screen open directly, and otherwise the id is sent to the link
                // router.
                if (theme != null) {
                    ThemeDetailsActivity.start(activity, theme);
                } else {
                    LinkRouter.getInstance().dispatch("flexible", "pbn://theme?themeid=" + themeId);
                }
                dismiss();
                break;
            default:
                break;
        }
    }


}
