/*
 * Builds price labels as SpannableStringBuilder text in which an "@" character is covered by a
 * coin drawable through ImageDrawableSpan, with colour, strikethrough and size spans set over the
 * price digits. Each builder appends its pieces in a fixed order and computes span ranges from the
 * lengths of the pieces already appended, so the order of appends and the span offsets must change
 * together. Resources come from the application instance, except in buildHighlightedCoin, which
 * uses the supplied context.
 */
package com.minovex.business.pay;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;

import com.minovex.PbnApplicationLike;
import com.minovex.R;
import com.minovex.business.color.widget.ImageDrawableSpan;

public class PriceSpans {
    /**
     * The label comes from one of two string resources and is followed by "@", which gets the coin
     * icon. With equal prices only the price is appended; otherwise the origin price is appended
     * pale, struck through and smaller, then a space and the current price in yellow. Example: a
     * 4-character label, originCoins 100 and priceCoins 80 give "xxxx@100 80", with the origin
     * spans on 5..8 and the current-price span on 8..11.
     */
    public static SpannableStringBuilder buildPriceText(int priceCoins, int originCoins, boolean isSingle) {
        Context context = PbnApplicationLike.getInstance();
        //获得购买文本
        String text = context.getResources().getString(isSingle ? R.string.theme_buy_single : R.string.pbn_theme_access);
        int size = (int) context.getResources().getDimension(R.dimen.s22);
        Drawable d = context.getResources().getDrawable(R.drawable.ic_t_coins_b);
        d.setBounds(0, 0, size, size);
        ImageDrawableSpan imageSpan = new ImageDrawableSpan(d);
        SpannableStringBuilder spa = new SpannableStringBuilder();
        //拼接明文 购买主题金额
        spa.append(text);
        spa.append("@");
        spa.setSpan(imageSpan, text.length(), text.length() + 1, 1);
        //拼接金币
        if (priceCoins == originCoins) {
            //金额相同
            spa.append(String.valueOf(priceCoins));
        } else {
            //金额不同
            int originLength = spa.length();
            String originPrice = String.valueOf(originCoins);
            spa.append(originPrice);
            //原价
            spa.setSpan(new ForegroundColorSpan(0xFFC2BBFD), originLength, originLength + originPrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            //删除线
            spa.setSpan(new StrikethroughSpan(), originLength, originLength + originPrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            //设置字体大小
            spa.setSpan(new AbsoluteSizeSpan((int) context.getResources().getDimension(R.dimen.s13)), originLength, originLength + originPrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            //当前价格
            int priceLength = spa.length();
            String price = " " + priceCoins;
            spa.append(price);
            spa.setSpan(new ForegroundColorSpan(0xFFFFE329), priceLength, priceLength + price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        }
        return spa;
    }

    /**
     * 构造一个带金币的文本
     */
    public static SpannableStringBuilder buildPriceWithCoin(int price, int originPrice, int w, int h) {
        String spanPrice = String.valueOf(price);
        String deletedPrice = " " + originPrice;
        SpannableStringBuilder spa = new SpannableStringBuilder();
        spa.append("@");
        spa.append(spanPrice);
        if (originPrice > 0) {
            spa.append(deletedPrice);
        }
        Resources res = PbnApplicationLike.getInstance().getResources();
        Drawable coin = res.getDrawable(R.drawable.ic_t_coins_b);
        coin.setBounds(0, 0, w, h);
        spa.setSpan(new ImageDrawableSpan(coin), 0, 1, 1);
        spa.setSpan(new ForegroundColorSpan(0xFFFF97C3), 1, spanPrice.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spa.setSpan(new StrikethroughSpan(), 1, spanPrice.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (originPrice > 0) {
            int start = spanPrice.length() + 1;
            spa.setSpan(new ForegroundColorSpan(0xFF7E67F4), start, start + deletedPrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spa;
    }

    public static SpannableStringBuilder buildHighlightedCoin(Context context, String desc, String highlightedPrice, int w, int h) {
        // Returns null rather than unchanged text when either string is empty.
        if (TextUtils.isEmpty(desc) || TextUtils.isEmpty(highlightedPrice)) {
            return null;
        }
        // Every occurrence of highlightedPrice gets " @ " in front, but only the first "@" in the
        // resulting text, which may be one already in desc, receives the icon. Example: "cost 50
        // now" with "50" becomes "cost  @ 50 now", with the icon at index 6.
        desc = desc.replace(highlightedPrice, " @ " + highlightedPrice);
        SpannableStringBuilder spa = new SpannableStringBuilder(desc);
        Drawable coin = context.getResources().getDrawable(R.drawable.ic_t_coins_b);
        coin.setBounds(0, 0, w, w);
        ImageDrawableSpan span = new ImageDrawableSpan(coin);
        String str = spa.toString();
        int iconIndex = str.indexOf("@");
        if (iconIndex != -1) {
            spa.setSpan(span, iconIndex, iconIndex + 1, 1);
        }
        return spa;
    }

    /**
     * Gives "price @ price2" with the icon on the "@" at index price.length() + 1. Both colour
     * spans use colour 0, which is fully transparent, and cover the single spaces on either side
     * of the icon. Example: "Buy" and 20 give "Buy @ 20", with the icon at 4 and the transparent
     * spans at 3..4 and 5..6.
     */
    public static SpannableStringBuilder buildPriceWithSuffix(String price, int price2, int w, int h) {
        SpannableStringBuilder spa = new SpannableStringBuilder();
        spa.append(price);
        String span = price2 + "";
        spa.append(" @ " + span);
        Resources res = PbnApplicationLike.getInstance().getResources();
        Drawable coin = res.getDrawable(R.drawable.ic_t_coins_b);
        coin.setBounds(0, 0, w, h);
        spa.setSpan(new ImageDrawableSpan(coin), price.length() + 1, price.length() + 2, 1);
        final ForegroundColorSpan color0 = new ForegroundColorSpan(0);
        final ForegroundColorSpan color1 = new ForegroundColorSpan(0);
        spa.setSpan(color0, price.length(), price.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spa.setSpan(color1, price.length() + 2, price.length() + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spa;
    }

    /**
     * Same layout as buildPriceWithSuffix, but the caller chooses the drawable that covers the "@"
     * through resId.
     */
    public static SpannableStringBuilder buildPriceWithDrawable(String price, int price2, int resId, int w, int h) {
        SpannableStringBuilder spa = new SpannableStringBuilder();
        spa.append(price);
        String span = price2 + "";
        spa.append(" @ " + span);
        Resources res = PbnApplicationLike.getInstance().getResources();
        Drawable coin = res.getDrawable(resId);
        coin.setBounds(0, 0, w, h);
        spa.setSpan(new ImageDrawableSpan(coin), price.length() + 1, price.length() + 2, 1);
        final ForegroundColorSpan color0 = new ForegroundColorSpan(0);
        final ForegroundColorSpan color1 = new ForegroundColorSpan(0);
        spa.setSpan(color0, price.length(), price.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spa.setSpan(color1, price.length() + 2, price.length() + 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spa;
    }

    /**
     * The struck range is counted back from the end by the digit count of originPrice, so it
     * covers exactly the appended number. Example: "Buy" and 120 give "Buy @ 120", with the icon
     * at 4 and the strikethrough at 6..9.
     */
    public static SpannableStringBuilder buildStrikePrice(String price, int originPrice, int w, int h) {
        SpannableStringBuilder spa = new SpannableStringBuilder();
        spa.append(price);
        spa.append(" @ ");
        Resources res = PbnApplicationLike.getInstance().getResources();
        Drawable coin = res.getDrawable(R.drawable.ic_t_coins_b);
        coin.setBounds(0, 0, w, h);
        spa.setSpan(new ImageDrawableSpan(coin), price.length() + 1, price.length() + 2, 1);
        spa.append(String.valueOf(originPrice));
        spa.setSpan(new StrikethroughSpan(), spa.length() - String.valueOf(originPrice).length(), spa.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spa;
    }

    /**
     * Produces "@ price" and leaves the icon placement to buildCoinAt, which puts it at index 0.
     */
    public static SpannableStringBuilder buildCoinPrice(int price, int w, int h) {
        SpannableStringBuilder spa = new SpannableStringBuilder();
        spa.append("@ ");
        spa.append(String.valueOf(price));
        return buildCoinAt(spa.toString(), w, h);
    }

    /**
     * Uses a different coin drawable from the other builders and covers only the first "@"; text
     * without "@" is returned with no span.
     */
    public static SpannableStringBuilder buildCoinAt(String priceText, int w, int h) {
        SpannableStringBuilder spa = new SpannableStringBuilder(priceText);
        Resources res = PbnApplicationLike.getInstance().getResources();
        Drawable coin = res.getDrawable(R.drawable.ic_t_coins_b_b);
        coin.setBounds(0, 0, w, h);
        ImageDrawableSpan span = new ImageDrawableSpan(coin);
        String str = spa.toString();
        int iconIndex = str.indexOf("@");
        if (iconIndex != -1) {
            spa.setSpan(span, iconIndex, iconIndex + 1, 1);
        }
        return spa;
    }
}
