/*
 * A horizontal row of star ImageViews that shows a float rating and lets touches change it. The
 * constructor reads size, spacing, step, count, minimum and initial rating from styled attributes,
 * adds one child per star and calls setStar. A touch goes through calculateRating, which maps an x
 * position to a whole or half value, and then through updateRating, which skips repeats before
 * calling setStar. setStar notifies the listener, stores the value and redraws each star with the
 * fill, empty or half drawable.
 */
package com.minovex.business.rateus;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.minovex.R;

import java.math.BigDecimal;

public class RatingBar extends LinearLayout {
    private Drawable halfDrawable;
    private Drawable fillDrawable;
    private Drawable emptyDrawable;
    private float starSize;
    private float starSpacing;
    private int starCount;
    private float rating;
    private int minRating;
    private boolean clickable;
    private StepSize stepSize;
    private OnRatingChangeListener ratingChangeListener;
    /**
     * Holds the last touched value in tenths; ACTION_UP resets it to -1, so the next press always
     * redraws.
     */
    int lastPressedIndex = -1;

    public enum StepSize {
        Half(0),
        Full(1);

        int step;

        StepSize(int step) {
            this.step = step;
        }

        /**
         * Any step other than 0 or 1 throws IllegalArgumentException, and the constructor does not
         * catch it.
         */
        public static StepSize fromStep(int step) {
            StepSize[] sizes;
            int length = (sizes = values()).length;

            for(int index = 0; index < length; ++index) {
                StepSize s = sizes[index];
                if (s.step == step) {
                    return s;
                }
            }

            throw new IllegalArgumentException();
        }
    }

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setOrientation(LinearLayout.HORIZONTAL);
        this.setGravity(Gravity.CENTER_VERTICAL);
        // Attributes are read by index, so each index must match the attribute order declared for
        // this styleable.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RatingBar);
        this.starSize = typedArray.getDimension(6, 60.0F);
        this.starSpacing = typedArray.getDimension(8, 10.0F);
        this.stepSize = StepSize.fromStep(typedArray.getInt(9, 1));
        this.starCount = typedArray.getInteger(2, 5);
        this.minRating = typedArray.getInteger(7, 0);
        this.minRating = Math.max(0, this.minRating);
        this.rating = typedArray.getFloat(1, 1.0F);
        // Clamping looks only at the integer part: an initial 1.0 with minimum 2 becomes 2, while
        // 5.5 with five stars stays 5.5 because (int) 5.5 is 5.
        if ((int)this.rating < this.minRating) {
            this.rating = (float)this.minRating;
        }

        if ((int)this.rating > this.starCount) {
            this.rating = (float)this.starCount;
        }

        this.emptyDrawable = typedArray.getDrawable(3);
        this.fillDrawable = typedArray.getDrawable(4);
        this.halfDrawable = typedArray.getDrawable(5);
        this.setClickable(typedArray.getBoolean(0, true));
        typedArray.recycle();

        for(int i = 0; i < this.starCount; ++i) {
            // Only the first star has no left margin, so spacing falls between stars and not
            // before the row.
            this.addView(this.createStarView(i == 0));
        }

        this.setStar(this.rating);
    }

    /**
     * This and the other setters only store the value; existing stars change only on a later
     * setStar, and star size applies only to views created afterwards.
     */
    public void setStarHalfDrawable(Drawable halfDrawable) {
        this.halfDrawable = halfDrawable;
    }

    public void setStarFillDrawable(Drawable fillDrawable) {
        this.fillDrawable = fillDrawable;
    }

    public void setStarEmptyDrawable(Drawable emptyDrawable) {
        this.emptyDrawable = emptyDrawable;
    }

    @Override
    public void setClickable(boolean clickable) {
        // This field, rather than the inherited state, is what onTouchEvent checks.
        this.clickable = clickable;
        super.setClickable(clickable);
    }

    public void setOnRatingChangeListener(OnRatingChangeListener ratingChangeListener) {
        this.ratingChangeListener = ratingChangeListener;
    }

    public void setStarImageSize(float size) {
        this.starSize = size;
    }

    public void setStepSize(StepSize stepSize) {
        this.stepSize = stepSize;
    }

    private ImageView createStarView(boolean isFirst) {
        ImageView imageView = new ImageView(this.getContext());
        LayoutParams layoutParams = new LayoutParams(Math.round(this.starSize), Math.round(this.starSize));
        if (!isFirst) {
            layoutParams.setMargins(Math.round(this.starSpacing), 0, 0, 0);
        }

        imageView.setLayoutParams(layoutParams);
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageDrawable(this.emptyDrawable);
        imageView.setMinimumWidth(10);
        return imageView;
    }

    public void setStar(float rating) {
        // The listener fires before the fields change, including when the value is the same as
        // before.
        if (this.ratingChangeListener != null) {
            this.ratingChangeListener.onRatingChanged(rating);
        }

        this.rating = rating;
        // Filled stars come from the integer part clamped to [minRating, starCount]. The remainder
        // is computed with BigDecimal from the float's decimal string, so 3.5 minus 3 is exactly
        // 0.5.
        int gradeRating = (int)rating;
        if (gradeRating < this.minRating) {
            gradeRating = this.minRating;
        }

        if (gradeRating > this.starCount) {
            gradeRating = this.starCount;
        }

        BigDecimal allBD = new BigDecimal(Float.toString(rating));
        BigDecimal gradeBD = new BigDecimal(Integer.toString(gradeRating));
        float halfRating = allBD.subtract(gradeBD).floatValue();

        int i;
        ImageView s;
        for(i = 0; i < gradeRating; ++i) {
            s = (ImageView)this.getChildAt(i);
            s.setImageDrawable(this.fillDrawable);
            s.setVisibility(VISIBLE);
        }

        for(i = gradeRating; i < this.starCount; ++i) {
            s = (ImageView)this.getChildAt(i);
            // With no empty drawable, the remaining stars are hidden; the first loop makes filled
            // stars visible again.
            if (this.emptyDrawable == null) {
                s.setVisibility(GONE);
            } else {
                s.setImageDrawable(this.emptyDrawable);
            }
        }

        // Only in Half mode, and only when a star is left: 2.5 fills stars 0 and 1 and draws a
        // half on star 2. Any nonzero remainder counts, so 2.2 also shows a half star.
        if (this.stepSize == StepSize.Half && halfRating > 0.0F && gradeRating < this.starCount) {
            ImageView halfTragetView = (ImageView)this.getChildAt(gradeRating);
            halfTragetView.setImageDrawable(this.halfDrawable);
        }

    }

    public float getRating() {
        return this.rating;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (this.clickable) {
            float x = event.getX();
            float y = event.getY();
            switch(event.getAction()) {
                case MotionEvent.ACTION_UP:
                    this.lastPressedIndex = -1;
                    break;
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    float rating = this.calculateRating(x);
                    this.updateRating(rating);
            }
        }

        // super runs for every event, whether or not this view handles touches.
        return super.onTouchEvent(event);
    }

    private float calculateRating(float x) {
        int gradeRating = 0;
        // The first star's width is used for every star; before layout it is 0, and the result is
        // 0 regardless of minRating.
        int childWidth = this.getChildAt(0).getWidth();
        if (childWidth == 0) {
            return 0.0F;
        } else {
            int spacing = 0;
            if (this.starCount > 1 && this.starSpacing > 0.0F) {
                spacing = (int)this.starSpacing;
            }

            if (this.stepSize == StepSize.Full) {
                if (x > 0.0F) {
                    // With width 60 and spacing 10, x=60 gives 69/70+1 = 1 and x=61 gives 70/70+1
                    // = 2, so a touch in the gap after a star selects the next one. x<=0 gives 0,
                    // which is then raised to minRating.
                    gradeRating = ((int)(x + (float)spacing) - 1) / (childWidth + spacing) + 1;
                }

                if (gradeRating >= this.starCount) {
                    gradeRating = this.starCount;
                } else if (gradeRating < this.minRating) {
                    gradeRating = this.minRating;
                }

                return (float)gradeRating;
            } else {
                // Example with width 60 and spacing 10: x=40 gives 50/70 = 0 and an offset of 40,
                // which is more than half of 60, so the result is 0.5.
                gradeRating = ((int)(x + (float)spacing)) / (childWidth + spacing);
                if (gradeRating < 0) {
                    gradeRating = 0;
                }

                // At either end the value is clamped to a whole number, so no half is added below
                // minRating or at starCount.
                if (gradeRating < this.minRating) {
                    return (float)this.minRating;
                } else if (gradeRating >= this.starCount) {
                    return (float)this.starCount;
                } else {
                    // The offset is x minus (width+spacing)*index. For x=100 it is 30, which
                    // is not more than 30, so the result is 1.
                    float difference = x - (float)((childWidth + spacing) * gradeRating);
                    return difference > (float)childWidth * 0.5D ? (float)gradeRating + 0.5F : (float)gradeRating;
                }
            }
        }
    }

    private void updateRating(float value) {
        // Comparing in tenths keeps 2.5 and 2.0 apart (25 vs 20), while a drag that stays on the
        // same value does not call setStar again.
        int index = (int)(value * 10.0F);
        if (index != this.lastPressedIndex) {
            this.lastPressedIndex = index;
            this.setStar(value);
        }

    }

    public interface OnRatingChangeListener {
        void onRatingChanged(float rating);
    }
}
