/*
 * Dialog that shows one of two rule texts, chosen by type. onCreate inflates the layout and styles
 * the chosen string by applying color, bold and larger-size spans over fixed character ranges. It
 * then makes both the close and OK buttons dismiss the dialog. show() builds and displays the
 * dialog in one call. Any type other than the two constants leaves the text view as the layout
 * defines it.
 */
package com.minovex.business.daily.childsday;

import android.app.Activity;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.minovex.R;
import com.minovex.ui.dialog.BaseDialog;

public class ChildDayRuleDialog extends BaseDialog implements View.OnClickListener {
    public static final int TYPE_RULE_ONE = 1;
    public static final int TYPE_RULE_TWO = 2;
    private int ruleType;

    /**
     * The type is only stored here and is read in onCreate when the dialog is first shown.
     */
    public ChildDayRuleDialog(@NonNull Activity context, int type) {
        super(context, R.style.ColorImgPrepareDialog);
        ruleType = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_child_day_rule);
        TextView contentTV = findViewById(R.id.content_tv);

        switch (ruleType) {
            case TYPE_RULE_ONE:
                applyRuleOne(contentTV);
                break;
            // This case falls through into default, which only breaks, so it behaves the same as
            // an explicit break.
            case TYPE_RULE_TWO:
                applyRuleTwo(contentTV);
            default:
                break;
        }

        findViewById(R.id.v_close_top).setOnClickListener(this);
        findViewById(R.id.ok_bt).setOnClickListener(this);
    }

    private void applyRuleOne(TextView textView) {
        String content = getContext().getString(R.string.children_rule_content);
        // start/end pairs of the heading ranges to highlight
        int[] indexes = new int[]{0, 5, 25, 30, 65, 70, 182, 187, 598, 607};
        SpannableString stringBuilder = new SpannableString(content);
        int color = getContext().getResources().getColor(R.color.color_39363C);
        // The array is read as start/end pairs, and the length - 1 bound keeps i + 1 in range.
        // With ten entries, i takes the values 0, 2, 4, 6 and 8, giving five ranges; the first
        // covers characters 0 to 5. Every offset must lie within the string's length, or setSpan
        // throws IndexOutOfBoundsException.
        for (int i = 0; i < indexes.length - 1; i += 2) {
            int start = indexes[i];
            int end = indexes[i + 1];
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
            // The same range gets three separate span objects: color, bold and absolute size.
            // Exclusive-exclusive flags keep text inserted at either edge unstyled.
            stringBuilder.setSpan(colorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            stringBuilder.setSpan(new StyleSpan(android.graphics.Typeface.BOLD),
                    start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // getDimension returns pixels, and the int cast truncates them; AbsoluteSizeSpan with
            // an int size treats it as pixels.
            stringBuilder.setSpan(new AbsoluteSizeSpan((int) getContext().getResources().getDimension(R.dimen.s18)),
                    start, end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        textView.setText(stringBuilder);
    }

    private void applyRuleTwo(TextView textView) {
        String content = getContext().getString(R.string.children_rule_content2);
        // start/end pairs of the heading ranges to highlight
        int[] indexes = new int[]{0, 5, 39, 44, 132, 137};
        SpannableString stringBuilder = new SpannableString(content);
        int color = getContext().getResources().getColor(R.color.color_39363C);
        // Six entries give three ranges. This text uses the s17 size instead of s18.
        for (int i = 0; i < indexes.length - 1; i += 2) {
            int start = indexes[i];
            int end = indexes[i + 1];
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
            stringBuilder.setSpan(colorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            stringBuilder.setSpan(new StyleSpan(android.graphics.Typeface.BOLD),
                    start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            stringBuilder.setSpan(new AbsoluteSizeSpan((int) getContext().getResources().getDimension(R.dimen.s17)),
                    start, end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        textView.setText(stringBuilder);
    }

    public static void show(Activity context, int type) {
        ChildDayRuleDialog dialog = new ChildDayRuleDialog(context, type);
        dialog.show();
    }

    /**
     * Both the OK button and the top close view simply dismiss the dialog.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.ok_bt) {

            this.dismiss();

        } else if (i == R.id.v_close_top) {
            this.dismiss();

        }
    }

}
