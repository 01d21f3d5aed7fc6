/*
 * A card view that can be measured square, scales down briefly while pressed, and can refuse all
 * touch. Attributes read at construction set these options and, when compat padding is requested,
 * choose shadow and elevation by platform level. Touch down, up and cancel drive a short scale
 * animation. A click cancels that animation and posts a reset to full scale.
 */
package com.minovex.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewPropertyAnimator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.minovex.R;

public class SquareCardView extends CardView {

    private boolean squareEnabled;
    private boolean scaleAvailable;
    /**
     * Scale applied while pressed; 0.93 shrinks the card to 93% of its size.
     */
    private float scaleFactor;
    ViewPropertyAnimator scaleAnimator;
    private boolean touchable = true;
    /**
     * Kept as one instance so removeCallbacks can find the reset that performClick posted.
     */
    private final Runnable resetScaleTask = this::resetScale;

    public SquareCardView(@NonNull Context context) {
        super(context);
        // With no attributes the fields keep their Java defaults, so square mode and press scaling
        // both stay off.
        applyAttributes(context, null);
    }

    public SquareCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs);
    }

    public SquareCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (squareEnabled) {
            // The height becomes exactly the width spec's size, so a 300 px width measures 300 px
            // tall.
            super.onMeasure(widthMeasureSpec,
                    MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    private void applyAttributes(@NonNull Context context, @Nullable AttributeSet attrs) {
        if(attrs == null) {
            return;
        }

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SquareCardView);
        scaleAvailable = array.getBoolean(2, true);
        scaleFactor = array.getFloat(3, 0.93f);
        squareEnabled = array.getBoolean(1, true);

        boolean defaultCompatPadding = array.getBoolean(0, false);
        array.recycle();

        if(android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.KITKAT) {
            setForeground(null);
        }

        if(defaultCompatPadding) {
            setUseCompatPadding(true);
            // Compat padding is turned on and corner overlap prevention off before the elevation
            // is chosen per platform level.
            setPreventCornerOverlap(false);

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
                //use a gray shadow color.
                int grayColor = Color.parseColor("#aeaeae");
                setOutlineSpotShadowColor(grayColor);
                setOutlineAmbientShadowColor(grayColor);
                // Card elevation is set to 0 and the shadow comes from the view elevation, which
                // uses the gray colors set above.
                setCardElevation(0);
                setElevation(getResources().getDimensionPixelSize(R.dimen.s5));
            }
            else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                //API 21-27
                setCardElevation(getResources().getDimensionPixelSize(R.dimen.s5));
                setElevation(getResources().getDimensionPixelSize(R.dimen.s5));

                //Samsung SM-G96x models get a smaller elevation.
                if (android.os.Build.BRAND.toLowerCase().equals("samsung") &&
                        Build.MODEL.startsWith("SM-G96")) {
                    setCardElevation(getResources().getDimensionPixelSize(R.dimen.s1));
                    setElevation(getResources().getDimensionPixelSize(R.dimen.s1));
                }
            }
            else {
                //below API 21
                setCardElevation(5);
            }

        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // A down event starts the shrink; an up or cancel event animates back to full size.
            handlePress(true);
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            handlePress(false);
        }
        return super.onTouchEvent(event);
    }


    @Override
    public boolean performClick() {
        if (scaleAnimator != null) {
            // Stops any running scale animation where it is. The posted reset then restores full
            // scale on a later pass of the message queue, after the click has been handled.
            scaleAnimator.cancel();
        }
        boolean res = super.performClick();
        post(resetScaleTask);
        return res;
    }

    private void resetScale() {
        setScaleX(1);
        setScaleY(1);
    }

    private void handlePress(boolean pressed) {
        if (!scaleAvailable) {
            return;
        }
        // Drop this view's queued scale reset before scaling down again.
        if (pressed) {
            removeCallbacks(resetScaleTask);
        }
        animateScale(pressed);
    }

    public void setScaleAvailable(boolean scaleAvailable) {
        this.scaleAvailable = scaleAvailable;
    }

    public void setTouchable(boolean canTouch) {
        this.touchable = canTouch;
    }

    private void animateScale(boolean pressed) {
        // Each call replaces the stored animator, so performClick can only cancel the most recent
        // one; each step runs 50 ms.
        scaleAnimator = this.animate().scaleX(pressed ? scaleFactor : 1f)
                .scaleY(pressed ? scaleFactor : 1f)
                .setDuration(50);
        scaleAnimator.start();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!touchable) {
            // Returning false keeps events from this card and its children and tells the parent
            // nothing was consumed.
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }
}
