/*
 * Draws a dimmed overlay with clear holes over guide areas and reports taps inside them. An area
 * is either a rectangle whose bounds the caller sets or a circle whose square bounds addGuideArea
 * computes; onDraw paints the mask into its own layer and then erases each area with a DST_OUT
 * paint. onTouchEvent reports a tap only when press and release fall in the same area, stay within
 * touch slop and come after the 800 ms debounce, and passes that area's id to the listener.
 * Without a listener the view consumes no touches.
 */
package com.minovex.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class UserGuideView extends View {
    private Paint paint = new Paint();
    /**
     * DST_OUT erases the layer wherever an area shape is drawn, which cuts the holes in the mask.
     */
    private PorterDuffXfermode clearXfermode;


    /**
     * Areas in insertion order; drawing and hit-testing both walk this list, and the first area
     * containing the press wins.
     */
    private List<GuideArea> guideAreas;


    private OnGuideAreaClickListener clickListener;

    private int touchDownX;
    private int touchDownY;
    private int touchSlop;//点击的最小距离

    //手指按下时 所在关联区域的id
    private String pressedGuideId;
    /**
     * 0 means the default mask color is used.
     */
    private int bgColor;

    /**
     * Minimum gap between accepted clicks, in ms; lastClickTime changes on every check, not only
     * on accepted ones.
     */
    private static final int DEBOUNCE_INTERVAL = 800;
    private long lastClickTime;

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
        invalidate();
    }

    public void setOnGuideAreaClickListener(OnGuideAreaClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * 添加引导区域
     */
    public void addGuideArea(GuideArea guideArea) {
        guideAreas.add(guideArea);
        // Rectangle areas must already carry bounds, since drawing and hit tests read getBounds.
        // Circles get square bounds here from center and radius, e.g. center (100,100) with radius
        // 40 gives 60,60,140,140; changing the center or radius later does not update them.
        if (GuideArea.SHAPE_CIRCLE == guideArea.getShape()) {
            Rect bounds = new Rect();
            bounds.left = (int) (guideArea.getCenterX() - guideArea.getRadius());
            bounds.right = (int) (guideArea.getCenterX() + guideArea.getRadius());
            bounds.top = (int) (guideArea.getCenterY() - guideArea.getRadius());
            bounds.bottom = (int) (guideArea.getCenterY() + guideArea.getRadius());
            guideArea.setBounds(bounds);
        }
        invalidate();
    }

    /**
     * 清空添加的所有引导区域
     */
    public void clearGuideAreas() {
        guideAreas.clear();
        invalidate();
    }

    public UserGuideView(@NonNull Context context) {
        this(context, null);
    }

    public UserGuideView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserGuideView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setAntiAlias(true);
        clearXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
        guideAreas = new ArrayList<>();
        // Movement up to this distance between down and up still counts as a tap.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The layer keeps DST_OUT limited to this view's mask instead of erasing what lies beneath
        // it; restoring the layer composites the masked result onto the screen.
        int sc = 0;//使用SaveLayer保证canvas的状态独立
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {  // 21
            sc = canvas.saveLayer(0f, 0f, getWidth(), getHeight(), null);
        } else {
            sc = canvas.saveLayer(0f, 0f, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
        }

        //绘制遮罩
        drawMask(canvas);

        //绘制向导区域
        drawGuideAreas(canvas);

        //恢复sacleLayer
        canvas.restoreToCount(sc);
    }

    /**
     * 绘制遮罩颜色
     */
    private void drawMask(Canvas canvas) {
        //重置画笔的效果
        paint.setXfermode(null);
        // A bgColor of 0 falls back to a fixed translucent default.
        paint.setColor(bgColor == 0 ? Color.parseColor("#60000000") : bgColor);
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
    }

    /**
     * 绘制引导区域
     */
    private void drawGuideAreas(Canvas canvas) {
        if (guideAreas.isEmpty()) {
            return;
        }
        // White is fully opaque, so DST_OUT removes the mask completely inside each shape.
        paint.setColor(Color.WHITE);
        paint.setXfermode(clearXfermode);
        for (GuideArea guideArea : guideAreas) {
            Rect bounds = guideArea.getBounds();
            int cornerRadius = guideArea.getCornerRadius();
            switch (guideArea.getShape()) {
                case GuideArea.SHAPE_RECT:
                    canvas.drawRoundRect(bounds.left, bounds.top, bounds.right, bounds.bottom, cornerRadius, cornerRadius, paint);
                    break;
                case GuideArea.SHAPE_CIRCLE:
                    canvas.drawCircle(guideArea.getCenterX(), guideArea.getCenterY(), guideArea.getRadius(), paint);
                    break;
                // Shapes other than the two constants are not drawn.
                default:
                    break;
            }
        }
    }

    /**
     * 重写onTouchEvent，检测引导区域点击事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no listener the event is not consumed.
        if (clickListener == null) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = (int) event.getX();
                touchDownY = (int) event.getY();
                // The press is claimed only inside an area's bounds; returning true makes the
                // following up event come to this view.
                for (GuideArea guideArea : guideAreas) {
                    Rect bounds = guideArea.getBounds();
                    // Circles are tested against their square bounds, so the corners outside the
                    // circle also count.
                    if (bounds.contains(touchDownX, touchDownY)) {
                        pressedGuideId = guideArea.getGuideId();
                        return true;
                    }
                }
                // A press outside every area falls through to View's default handling.
                break;

            case MotionEvent.ACTION_UP:
                int x = (int) event.getX();
                int y = (int) event.getY();

                for (GuideArea guideArea : guideAreas) {
                    // isClickIntervalPassed runs last, so only taps that pass the other checks
                    // move the debounce time. Example: after a tap accepted at t, one at t+500 is
                    // rejected and moves the time to t+500, so one at t+1100 is rejected as well.
                    if (Math.abs(x - touchDownX) <= touchSlop &&
                            Math.abs(y - touchDownY) <= touchSlop &&
                            guideArea.getBounds().contains(x, y) &&
                            TextUtils.equals(guideArea.getGuideId(), pressedGuideId) &&
                            isClickIntervalPassed()) {
                        // Circles report their center instead of the release point.
                        if (GuideArea.SHAPE_CIRCLE == guideArea.getShape()) {
                            x = (int) guideArea.getCenterX();
                            y = (int) guideArea.getCenterY();
                        }
                        clickListener.onGuideAreaClick(x, y, guideArea.getGuideId());
                        return true;
                    }
                }
                break;
            default:
        }
        return super.onTouchEvent(event);
    }

    //检测点击事件时间间隔是否符合要求
    private boolean isClickIntervalPassed() {
        boolean result = false;
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime >= DEBOUNCE_INTERVAL) {
            result = true;
        }
        lastClickTime = currentTime;
        return result;
    }

    /**
     * 引导区域点击监听器
     */
    public interface OnGuideAreaClickListener {
        /**
         * x and y are the release point, or a circle's center.
         */
        void onGuideAreaClick(int x, int y, String guideAreaId);
    }

    /**
     * 引导区域数据模型
     */
    public static class GuideArea {

        //引导区域的形状
        public static final int SHAPE_RECT = 1;
        public static final int SHAPE_CIRCLE = 2;

        //引导区域的Id
        private String guideId;
        /**
         * SHAPE_RECT or SHAPE_CIRCLE; any other value is not drawn but is still hit-tested through
         * its bounds.
         */
        private int shape;
        /**
         * Hit area for both shapes; null until setBounds sets it or, for circles, addGuideArea
         * does.
         */
        private Rect bounds;

        public int getCornerRadius() {
            return cornerRadius;
        }

        public void setCornerRadius(int cornerRadius) {
            this.cornerRadius = cornerRadius;
        }

        /**
         * Used only for rectangles.
         */
        private int cornerRadius;

        public float getRadius() {
            return radius;
        }

        public void setRadius(float radius) {
            this.radius = radius;
        }

        /**
         * Used only for circles, together with the center.
         */
        private float radius;

        public float getCenterX() {
            return centerX;
        }

        public void setCenterX(float centerX) {
            this.centerX = centerX;
        }

        public float getCenterY() {
            return centerY;
        }

        public void setCenterY(float centerY) {
            this.centerY = centerY;
        }

        private float centerX;
        private float centerY;


        public GuideArea(int shape, String id) {
            this.shape = shape;
            this.guideId = id;
        }

        public String getGuideId() {
            return guideId;
        }

        public void setGuideId(String guideId) {
            this.guideId = guideId;
        }

        public int getShape() {
            return shape;
        }

        public void setShape(int shape) {
            this.shape = shape;
        }

        public Rect getBounds() {
            return bounds;
        }

        public void setBounds(Rect bounds) {
            this.bounds = bounds;
        }

    }
}
