/*
 * Shows a layout with an icon and, when enabled, draws a circular progress ring behind it.
 * initView inflates the layout and prepares two stroke paints. The setters store the colors, the
 * icon pair, the progress fraction and the visibility flag. onDraw reads them to draw a full
 * circle plus an arc that grows clockwise from the top.
 */
package com.minovex.business.tiktok.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.minovex.R;
import com.minovex.common.skin.SkinManager;

public class TiktokProgressView extends FrameLayout {

    /**
     * Fraction of the ring to fill; onDraw multiplies it by 360, so 1 is a full turn.
     */
    private float progress = 0f;

    private Paint progressPaint;
    private Paint trackPaint;
    private int strokeWidth;

    private boolean showCircleProgress = false;
    private ImageView ivIcon;

    /**
     * [0] is the video icon and [1] the image icon; stays null until setVideoIconResIds is called.
     */
    private int[] videoIconResIds;


    public TiktokProgressView(@NonNull Context context) {
        super(context);
        initView();
    }

    public TiktokProgressView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TiktokProgressView(@NonNull Context context, @Nullable AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public ImageView getIvIcon() {
        return this.ivIcon;
    }

    private void initView() {
        inflate(getContext(), R.layout.layout_tiktok_progress_view, this);
        ivIcon = findViewById(R.id.iv_icon);

        arcBounds = new RectF();
        strokeWidth = getResources().getDimensionPixelSize(R.dimen.s2);
        // 初始化进度的画笔
        progressPaint = new Paint();
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStyle(Paint.Style.STROKE);
        // The color follows the skin selected when the view is created; a later change needs
        // setColors.
        if (SkinManager.getInstance().isHelloKittySelected()) {
            progressPaint.setColor(getResources().getColor(R.color.color_FD7498));
        } else {
            progressPaint.setColor(Color.parseColor("#9BAAFF"));
        }
        progressPaint.setAntiAlias(true);
        progressPaint.setDither(true);

        // 初始化画笔
        trackPaint = new Paint();
        trackPaint.setColor(Color.WHITE);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(strokeWidth);
        trackPaint.setStrokeCap(Paint.Cap.BUTT);
        trackPaint.setAntiAlias(true);
        trackPaint.setDither(true);

        // A ViewGroup skips onDraw by default; without this call the ring would never be drawn.
        setWillNotDraw(false);

    }

    public void setColors(int progressColor, int trackColor) {
        this.progressPaint.setColor(progressColor);
        this.trackPaint.setColor(trackColor);
    }

    public void setVideoIconResIds(int videoIconResId, int imageIconResId) {
        this.videoIconResIds = new int[]{videoIconResId, imageIconResId};
    }

    /**
     * Only stores the value; the ring shows it on the next draw pass.
     */
    public void setProgress(float progress) {
        this.progress = progress;
    }

    public void setShowCircleProgress(boolean showCircleProgress) {
        this.showCircleProgress = showCircleProgress;
    }

    public void setVideoIndicator(boolean isVideo) {
        // Does nothing until the icon pair has been set.
        if (this.videoIconResIds == null) {
            return;
        }
        ivIcon.setImageResource(isVideo ? videoIconResIds[0] : videoIconResIds[1]);
    }

    private RectF arcBounds;

    @Override
    protected void onDraw(Canvas canvas) {
        // onDraw runs before the children are drawn, so the ring sits behind the inflated icon.
        super.onDraw(canvas);

        if (showCircleProgress) {
           final int width  = getWidth();
           final int height = getHeight();
           final float cx = width / 2f;
           final float cy = height / 2f;
           // Radius comes from the width alone: width 100 and stroke 4 give cx 50 and radius 48,
           // so the stroke spans 46 to 50 and its outer edge touches the view's sides.
           final float radius = cx - (strokeWidth / 2f);
           canvas.drawCircle(cx, cy, radius, progressPaint);
           if (progress > 0) {
               arcBounds.set(cx - radius, cy - radius, cx + radius, cy + radius);
               // The arc starts at -90 degrees (twelve o'clock) and sweeps clockwise: progress
               // 0.25 sweeps 90 degrees to three o'clock.
               canvas.drawArc(arcBounds, -90, progress * 360, false, trackPaint);
           }
        }
    }
}
