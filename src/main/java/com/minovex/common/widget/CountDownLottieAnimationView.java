/*
 * Lottie view that shows a looping hint animation with a 60-second countdown badge drawn over it,
 * and offers a rewarded ad when tapped. startCountDown loads the animation, derives badge sizes
 * and colours from resources, and sets the end time. onDraw paints the badge and the remaining
 * seconds on every frame and starts hiding the view once time runs out. Both a tap and expiry go
 * through hide, which fades the view out once, then sets it to gone and tells the OnHideListener
 * whether the user tapped.
 */
package com.minovex.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.minovex.R;
import com.minovex.analyze.PbnAnalyze;
import com.minovex.business.ads.AdFacade;
import com.minovex.business.ads.ForwardingAdListener;
import com.minovex.common.analyze.Analytics;
import com.minovex.common.model.CountHolder;

import org.greenrobot.eventbus.EventBus;

public class CountDownLottieAnimationView extends LottieAnimationView {

    private Paint paint;

    private RectF backgroundRect;
    private RectF borderRect;
    private int cornerRadius;
    private int borderColor;
    private int borderWidth;
    private int textColor;
    private int textSize;

    /**
     * This stays zero until startCountDown runs, and onDraw skips the badge while it is zero.
     */
    private long endTime;


    private boolean hidden;
    private OnHideListener hideListener;

    public CountDownLottieAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        setOnClickListener(this::onClick);
    }

    private void onClick(View v) {
        // The view starts fading before any ad check, so a tap hides it even when no ad can be
        // shown.
        hide(true);
        if (AdFacade.canShow("reward01", true, "color_finish")) {
            AdFacade.tryShowAdWithListener("reward01", "UnLock", new ForwardingAdListener() {
                @Override
                public void onRewarded(String place) {
                    // A completed reward posts a CountHolder built with 2 on the default EventBus.
                    EventBus.getDefault().post(new CountHolder(2));
                }

                @Override
                public void onAdDisplayed(String place) {
                    super.onAdDisplayed(place);
                    PbnAnalyze.RewardedAds.logShowAd("color_finish");
                }
            });
        }

        String params = "reward_hint_color_finish";
        Analytics.trackEventWithParams("scr_coloring", params, "click");
    }

    public void startCountDown() {
        setAnimation("hint_cound_down.json");
        loop(true);

        int w = (int) getResources().getDimension(R.dimen.s35);
        int h = (int) getResources().getDimension(R.dimen.s19);
        cornerRadius = (int) getResources().getDimension(R.dimen.s10);
        borderWidth = (int) getResources().getDimension(R.dimen.s1);
        textSize = (int) getResources().getDimension(R.dimen.s12);
        borderColor = Color.parseColor("#2DCBFF");
        textColor = Color.parseColor("#078BB7");

        backgroundRect = new RectF(0, 0, w, h);
        // The border rectangle is inset by half the stroke width so that the centred stroke stays
        // inside the background rectangle.
        borderRect = new RectF(borderWidth / 2f, borderWidth / 2f,
                w - borderWidth / 2f, h - borderWidth / 2f);

        endTime = System.currentTimeMillis() + 60 * 1000;
        playAnimation();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (endTime == 0) {
            return;
        }
        canvas.save();
        // This centres the badge horizontally and shifts it down by half its height.
        canvas.translate((getWidth() - backgroundRect.width()) / 2f, backgroundRect.height() / 2f);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        canvas.drawRoundRect(backgroundRect, cornerRadius, cornerRadius, paint);

        paint.setColor(borderColor);
        paint.setStrokeWidth(borderWidth);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRoundRect(borderRect, cornerRadius, cornerRadius, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setFakeBoldText(true);
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        // Once the deadline passes, the view starts hiding and the badge shows 0:00. Division
        // truncates, so 12,400 ms left prints 0:12.
        long due = endTime - System.currentTimeMillis();
        if (due < 0) {
            hide(false);
            due = 0;
        }
        canvas.drawText(String.format("0:%02d", due / 1000), backgroundRect.width() / 2f,
                backgroundRect.height() / 1.4f, paint);
        canvas.restore();
    }

    private void hide(boolean clicked) {
        // The hidden flag makes repeated taps, or draw passes after expiry, start only one fade.
        if (hidden) {
            return;
        }

        hidden = true;
        animate().alpha(0).setDuration(500).withEndAction(() -> onHidden(clicked)).start();
    }

    private void onHidden(boolean clicked) {
        setVisibility(View.GONE);
        if (hideListener != null) {
            hideListener.onHide(clicked);
        }
    }

    public interface OnHideListener {
        void onHide(boolean clicked);
    }

    public void setListener(OnHideListener listener) {
        this.hideListener = listener;
    }
}
