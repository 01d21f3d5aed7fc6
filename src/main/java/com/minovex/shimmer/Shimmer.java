/*
 * Holds shimmer settings and turns them into the four colour stops and positions of a gradient.
 * The builders fill the fields from code or from a TypedArray, and build computes colors and
 * positions from them once. width and height turn a view's size into the band's size.
 */
package com.minovex.shimmer;

import android.animation.ValueAnimator;
import android.content.res.TypedArray;
import android.graphics.Color;

import com.minovex.R;

/**
 * Settings of a shimmer: the sweeping highlight that ShimmerDrawable paints over its view. Made
 * by AlphaHighlightBuilder (the highlight lets the view show through) or ColorHighlightBuilder
 * (colours painted over the view), from code or from the shimmer_* XML attributes.
 */
public class Shimmer {
    /** Directions: left to right, top to bottom, right to left, bottom to top. */
    static final int LEFT_TO_RIGHT = 0;
    /** Shapes: a linear band or a radial spot. */
    static final int LINEAR = 0;

    /**
     * Four stops: base, highlight, highlight, base for a band; highlight, highlight, base, base
     * for a spot.
     */
    final int[] colors = new int[4];
    final float[] positions = new float[4];

    int direction = LEFT_TO_RIGHT;
    int highlightColor = Color.WHITE;
    /**
     * White at alpha 0x4c, about 0.3 of 255, matching the default base alpha in consumeAttributes.
     */
    int baseColor = 0x4cffffff;
    int shape = LINEAR;
    /**
     * 0 means no fixed size; width then uses widthRatio.
     */
    int fixedWidth = 0;
    int fixedHeight = 0;
    float widthRatio = 1f;
    float heightRatio = 1f;
    /**
     * 0 leaves almost no plateau of full highlight; updatePositions widens it as this grows.
     */
    float intensity = 0f;
    float dropoff = 0.5f;
    float tilt = 20f;
    boolean clipToChildren = true;
    boolean autoStart = true;
    boolean alphaShimmer = true;
    int repeatCount = ValueAnimator.INFINITE;
    int repeatMode = ValueAnimator.RESTART;
    long animationDuration = 1000L;
    /**
     * Defaults to 0, no pause between sweeps.
     */
    long repeatDelay;

    Shimmer() {
    }

    int width(int width) {
        // A fixed width wins; otherwise, with ratio 0.5 and a 300-pixel view, the band is 150
        // pixels.
        return fixedWidth > 0 ? fixedWidth : Math.round(widthRatio * width);
    }

    int height(int height) {
        return fixedHeight > 0 ? fixedHeight : Math.round(heightRatio * height);
    }

    /** The gradient's colour stops: highlight in the middle of the band (or centre of the spot). */
    void updateColors() {
        if (shape == LINEAR) {
            colors[0] = baseColor;
            colors[1] = highlightColor;
            colors[2] = highlightColor;
            colors[3] = baseColor;
        } else {
            colors[0] = highlightColor;
            colors[1] = highlightColor;
            colors[2] = baseColor;
            colors[3] = baseColor;
        }
    }

    /** Where the colour stops sit: intensity widens the full highlight, dropoff its fade. */
    void updatePositions() {
        if (shape == LINEAR) {
            // With the defaults, intensity 0 and dropoff 0.5, the stops fall at 0.25, 0.4995,
            // 0.5005 and 0.75, centred on 0.5.
            positions[0] = Math.max((1f - intensity - dropoff) / 2f, 0f);
            // The 0.001 keeps stops 1 and 2 apart when intensity is 0, so the highlight still has
            // width.
            positions[1] = Math.max((1f - intensity - 0.001f) / 2f, 0f);
            positions[2] = Math.min((1f + intensity + 0.001f) / 2f, 1f);
            positions[3] = Math.min((1f + intensity + dropoff) / 2f, 1f);
        } else {
            positions[0] = 0f;
            // For a spot, intensity 0 and dropoff 0.5 give stops 0, 0, 0.5 and 1: the highlight
            // fades to base by half the radius.
            positions[1] = Math.min(intensity, 1f);
            positions[2] = Math.min(intensity + dropoff, 1f);
            positions[3] = 1f;
        }
    }

    public abstract static class Builder<T extends Builder<T>> {
        /**
         * Each builder owns one Shimmer that its setters change in place.
         */
        final Shimmer shimmer = new Shimmer();

        protected abstract T getThis();

        /** Reads the shimmer_* attributes of a ShimmerFrameLayout; absent ones keep their defaults. */
        public T consumeAttributes(TypedArray a) {
            Shimmer s = shimmer;
            s.clipToChildren = a.getBoolean(R.styleable.ShimmerFrameLayout_shimmer_clip_to_children, s.clipToChildren);
            s.autoStart = a.getBoolean(R.styleable.ShimmerFrameLayout_shimmer_auto_start, s.autoStart);
            // hasValue keeps the current base alpha when the attribute is absent, instead of
            // forcing the 0.3 fallback.
            if (a.hasValue(R.styleable.ShimmerFrameLayout_shimmer_base_alpha)) {
                setBaseAlpha(a.getFloat(R.styleable.ShimmerFrameLayout_shimmer_base_alpha, 0.3f));
            }
            if (a.hasValue(R.styleable.ShimmerFrameLayout_shimmer_highlight_alpha)) {
                // 0.5 becomes 127, since 127.5 is truncated; values outside 0..1 are clamped
                // first.
                int alpha = (int) (clamp(a.getFloat(R.styleable.ShimmerFrameLayout_shimmer_highlight_alpha, 1f)) * 255f);
                // Only the top byte changes; the highlight's RGB is kept.
                s.highlightColor = (alpha << 24) | (s.highlightColor & 0x00FFFFFF);
            }
            // The long fields are cast for getInt, so durations past the int range cannot be read
            // back intact.
            s.animationDuration = a.getInt(R.styleable.ShimmerFrameLayout_shimmer_duration, (int) s.animationDuration);
            s.repeatCount = a.getInt(R.styleable.ShimmerFrameLayout_shimmer_repeat_count, s.repeatCount);
            s.repeatDelay = a.getInt(R.styleable.ShimmerFrameLayout_shimmer_repeat_delay, (int) s.repeatDelay);
            s.repeatMode = a.getInt(R.styleable.ShimmerFrameLayout_shimmer_repeat_mode, s.repeatMode);
            s.direction = a.getInt(R.styleable.ShimmerFrameLayout_shimmer_direction, s.direction);
            s.shape = a.getInt(R.styleable.ShimmerFrameLayout_shimmer_shape, s.shape);
            s.dropoff = a.getFloat(R.styleable.ShimmerFrameLayout_shimmer_dropoff, s.dropoff);
            s.fixedWidth = a.getDimensionPixelSize(R.styleable.ShimmerFrameLayout_shimmer_fixed_width, s.fixedWidth);
            s.fixedHeight = a.getDimensionPixelSize(R.styleable.ShimmerFrameLayout_shimmer_fixed_height, s.fixedHeight);
            s.intensity = a.getFloat(R.styleable.ShimmerFrameLayout_shimmer_intensity, s.intensity);
            s.widthRatio = a.getFloat(R.styleable.ShimmerFrameLayout_shimmer_width_ratio, s.widthRatio);
            s.heightRatio = a.getFloat(R.styleable.ShimmerFrameLayout_shimmer_height_ratio, s.heightRatio);
            s.tilt = a.getFloat(R.styleable.ShimmerFrameLayout_shimmer_tilt, s.tilt);
            return getThis();
        }

        /** Alpha (0..1) of the view outside the highlight. */
        public T setBaseAlpha(float alpha) {
            int a = (int) (clamp(alpha) * 255f);
            // For alpha 1, 255 shifted left 24 gives a negative int whose bit pattern is still the
            // right ARGB value.
            shimmer.baseColor = (a << 24) | (shimmer.baseColor & 0x00FFFFFF);
            return getThis();
        }

        /** Length of one sweep, in milliseconds. */
        public T setDuration(long millis) {
            shimmer.animationDuration = millis;
            return getThis();
        }

        public T setAutoStart(boolean autoStart) {
            shimmer.autoStart = autoStart;
            return getThis();
        }

        /** Number of repeats; -1 (ValueAnimator.INFINITE) repeats for ever. */
        public T setRepeatCount(int repeatCount) {
            shimmer.repeatCount = repeatCount;
            return getThis();
        }

        /**
         * Colours and positions are computed only here, so call it after every setter; the same
         * Shimmer is returned each time, and later setter calls on this builder change it.
         */
        public Shimmer build() {
            shimmer.updateColors();
            shimmer.updatePositions();
            return shimmer;
        }

        static float clamp(float value) {
            return Math.min(1f, Math.max(0f, value));
        }
    }

    public static class AlphaHighlightBuilder extends Builder<AlphaHighlightBuilder> {
        public AlphaHighlightBuilder() {
            // No colour setters here, so base and highlight stay white and vary only in alpha.
            shimmer.alphaShimmer = true;
        }

        @Override
        protected AlphaHighlightBuilder getThis() {
            return this;
        }
    }

    public static class ColorHighlightBuilder extends Builder<ColorHighlightBuilder> {
        public ColorHighlightBuilder() {
            shimmer.alphaShimmer = false;
        }

        @Override
        public ColorHighlightBuilder consumeAttributes(TypedArray a) {
            // The super call runs first, so the colour attributes read below override the colours
            // it set.
            super.consumeAttributes(a);
            if (a.hasValue(R.styleable.ShimmerFrameLayout_shimmer_base_color)) {
                // Only RGB comes from the attribute; the alpha set by shimmer_base_alpha (or the
                // default) is kept, so alpha 0.3 with red gives 0x4cff0000.
                shimmer.baseColor = (shimmer.baseColor & 0xFF000000)
                        | (a.getColor(R.styleable.ShimmerFrameLayout_shimmer_base_color, shimmer.baseColor) & 0x00FFFFFF);
            }
            if (a.hasValue(R.styleable.ShimmerFrameLayout_shimmer_highlight_color)) {
                // The whole ARGB value replaces the highlight colour, including any alpha set
                // earlier by shimmer_highlight_alpha.
                shimmer.highlightColor = a.getColor(R.styleable.ShimmerFrameLayout_shimmer_highlight_color, shimmer.highlightColor);
            }
            return this;
        }

        /** Colour (with its alpha) of the highlight band. */
        public ColorHighlightBuilder setHighlightColor(int color) {
            shimmer.highlightColor = color;
            return this;
        }

        @Override
        protected ColorHighlightBuilder getThis() {
            return this;
        }
    }
}
