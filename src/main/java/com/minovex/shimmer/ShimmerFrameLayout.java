/*
 * Draws a ShimmerDrawable on top of the layout's children and resizes it to the whole view on each
 * layout. The shimmer comes from XML attributes when they are present, otherwise from default
 * alpha-highlight settings. setShimmer can replace it later. The drawable gets a chance to start
 * itself on attach, is stopped on detach, and startShimmer and stopShimmer control it by hand.
 */
package com.minovex.shimmer;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.minovex.R;

public class ShimmerFrameLayout extends FrameLayout {

  private final ShimmerDrawable shimmerDrawable = new ShimmerDrawable();
  private final Paint layerPaint = new Paint();

  public ShimmerFrameLayout(Context context) {
    super(context);
    initialize(context, null);
  }

  public ShimmerFrameLayout(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    initialize(context, attrs);
  }

  public ShimmerFrameLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initialize(context, attrs);
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public ShimmerFrameLayout(
      Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    initialize(context, attrs);
  }

  private void initialize(Context context, @Nullable AttributeSet attrs) {
    // ViewGroups skip their own drawing by default; clearing that flag keeps this view in its own
    // drawing pass.
    setWillNotDraw(false);
    // Together with verifyDrawable, this lets the drawable's invalidations redraw this view while
    // it animates.
    shimmerDrawable.setCallback(this);

    if (attrs == null) {
      // If no attributes are provided, use the default shimmer parameters
      setShimmer(new Shimmer.AlphaHighlightBuilder().build());
      return;
    }

    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ShimmerFrameLayout, 0, 0);
    try {
      Shimmer.Builder builder;
      // The colored builder is chosen only when the attribute is present and true; otherwise alpha
      // highlighting is used.
      if (a.hasValue(R.styleable.ShimmerFrameLayout_shimmer_colored)
          && a.getBoolean(R.styleable.ShimmerFrameLayout_shimmer_colored, false)) {
        builder = new Shimmer.ColorHighlightBuilder();
      } else {
        builder = new Shimmer.AlphaHighlightBuilder();
      }
      setShimmer(builder.consumeAttributes(a).build());
    } finally {
      // Recycled in finally, so the typed array is released even if building throws.
      a.recycle();
    }
  }

  public ShimmerFrameLayout setShimmer(@Nullable Shimmer shimmer) {
    shimmerDrawable.setShimmer(shimmer);
    // With clipToChildren the layout renders into a hardware layer through layerPaint. Otherwise,
    // including for a null shimmer, any layer is dropped.
    if (shimmer != null && shimmer.clipToChildren) {
      setLayerType(View.LAYER_TYPE_HARDWARE, layerPaint);
    } else {
      setLayerType(View.LAYER_TYPE_NONE, null);
    }
    return this;
  }

  /** Starts shimmer animation. */
  public void startShimmer() {
    shimmerDrawable.start();
  }

  /** Stops shimmer animation. */
  public void stopShimmer() {
    shimmerDrawable.stop();
  }

  /** @return True if shimmer animation is running. */
  public boolean isShimmerStarted() {
    return shimmerDrawable.isAnimating();
  }

  @Override
  public void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    int width = getWidth();
    int height = getHeight();
    // Bounds start at 0,0 because dispatchDraw paints in the view's own coordinates.
    shimmerDrawable.setBounds(0, 0, width, height);
  }

  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();
    shimmerDrawable.startIfAutoStart();
  }

  @Override
  public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    // Stops the animation so it does not keep running after the view leaves the window.
    stopShimmer();
  }

  @Override
  public void dispatchDraw(Canvas canvas) {
    super.dispatchDraw(canvas);
    // Drawn after the children, so the shimmer covers them.
    shimmerDrawable.draw(canvas);
  }

  @Override
  protected boolean verifyDrawable(@NonNull Drawable who) {
    // View.invalidateDrawable redraws only for drawables this method accepts, so the shimmer
    // drawable must be accepted here.
    return super.verifyDrawable(who) || (who == shimmerDrawable);
  }
}
