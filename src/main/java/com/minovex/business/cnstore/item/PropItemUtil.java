/*
 * Data-binding adapters for store layouts, called by generated binding code when the named
 * attributes are set. They format prices, pick daily purchase hints, show the owned state and
 * enlarge the first run of digits in a description; SinglePropItem also uses isOwn.
 */
package com.minovex.business.cnstore.item;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.databinding.BindingAdapter;

import com.minovex.R;
import com.minovex.business.cnstore.entity.ProductEntity;
import com.minovex.business.pay.PriceSpans;

import java.util.List;

@Keep
public class PropItemUtil {

    @SuppressLint("DefaultLocale")
    @BindingAdapter("price")
    public static void setPrice(TextView tv, int value) {
        // Multiplying by 0.01 and formatting with two decimals turns 1299 into ¥12.99.
        tv.setText(String.format("¥%.2f", value * 0.01));
        tv.setTextColor(Color.WHITE);
    }

    @BindingAdapter({"hints_buy_desc", "product"})
    public static void setHintsBuyDesc(TextView textView, int pos, List<ProductEntity.Product> products) {
        // Hints apply only when the list holds exactly one product whose rights is 4; in every
        // other case the view is left untouched.
        if (products == null || products.size() != 1) {
            return;
        }
        if (products.get(0).rights == 4) {
            // Positions 0 and 1 get the first and second hint texts, and any later position hides
            // the view.
            switch (pos) {
                case 0:
                    textView.setText(R.string.hints_first_buy_in_day);
                    break;
                case 1:
                    textView.setText(R.string.hints_second_buy_in_day);
                    break;
                default:
                    textView.setVisibility(View.GONE);
                    break;
            }
        }
    }

    @BindingAdapter("productEntity")
    public static void bindOwnState(TextView textView, ProductEntity entity) {
        if (entity == null) {
            return;
        }
        if (isOwn(entity)) {
            textView.setText(R.string.owned);
            textView.setTextColor(Color.WHITE);
            textView.setBackgroundResource(R.drawable.ic_btn_shallow_pink_b_gallery);
        } else {
            // This one product id shows a plain integer-divided price, and every other unowned
            // product shows a coin price built by PriceSpans at the s17 size.
            if ("5d70e8175c18e954f31f9a0c".equals(entity.id)) {
                textView.setText("¥ " + entity.currentPrice / 10);
            } else {
                textView.setText(PriceSpans.buildCoinPrice(entity.currentPrice,
                        textView.getContext().getResources().getDimensionPixelOffset(R.dimen.s17),
                        textView.getContext().getResources().getDimensionPixelOffset(R.dimen.s17)));
            }
            textView.setBackgroundResource(R.drawable.bg_btn_pink_b_b);
            textView.setTextColor(Color.WHITE);
        }
    }

    @BindingAdapter("describe")
    public static void setHintStyle(TextView textView, String text) {

        int firstCharPos = findFirstDigitsPos(text);

        // The span is applied only when the first digit sits after index 0; text that starts with
        // a digit, has no digits, or is null or empty falls through to plain text.
        if (firstCharPos > 0) {
            // For "Get 30 hints" the first digit is at 4 and the run ends at 6, so the span covers
            // "30".
            int lastCharPos = findContinuousLastDigitsPos(text, firstCharPos);
            if (lastCharPos >= firstCharPos) {
                SpannableString spannableString = new SpannableString(text);

                AbsoluteSizeSpan absoluteSizeSpan =
                        new AbsoluteSizeSpan(
                                textView.getResources().getDimensionPixelSize(R.dimen.s16));

                spannableString.setSpan(
                        absoluteSizeSpan, firstCharPos, lastCharPos, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                textView.setText(spannableString);
                return;
            }
        }

        textView.setText(text);
    }

    private static int findFirstDigitsPos(String target) {
        if (TextUtils.isEmpty(target)) {
            return -1;
        }
        int length = target.length();
        for (int i = 0; i < length; i++) {
            char c = target.charAt(i);
            if (c >= '0' && c <= '9') {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the exclusive end of the digit run that starts at from: the first non-digit index,
     * or length if digits reach the end.
     */
    private static int findContinuousLastDigitsPos(String target, int from) {
        int length = target.length();

        for (int i = from; i < length; i++) {
            char c = target.charAt(i);
            if (c < '0' || c > '9') {
                return i;
            }
        }
        return length;
    }

    public static boolean isOwn(ProductEntity entity) {
        return entity.have;
    }
}
