/*
 * Displays a zoomable paint-by-number picture and turns touches into fill tasks for a background
 * fill machine. A loader on a worker thread (loadEditable, loadColored or initAndPreFill) sets up
 * the region mapping and, under machineLock, starts a FillColorMachine. It gives the machine a
 * bitmap to paint into (editedBitmap) and, when numbers are used, builds the ColorDataCore index
 * of regions per color and colors per region. Taps and long clicks become data items queued on the
 * machine through addTask or enqueue. The machine reports back through ViewHandler messages, which
 * update the ColorDataCore progress sets and fire the listener callbacks. drawOverlay and
 * drawNumbers then paint the texture, highlight, edited bitmap, region numbers and Lottie
 * animation with the image matrix from the gesture base class.
 */
package com.minovex.color.fill;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.annotation.WorkerThread;
import androidx.core.view.ViewCompat;

import com.airbnb.lottie.LottieDrawable;
import com.common.log.Logger;
import com.minovex.R;
import com.minovex.color.fill.view.gestures.BitmapLoader;
import com.minovex.color.fill.view.gestures.GestureController;

import java.io.File;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Set;

public class FillColorImageView extends GestureController {
    public static final float DEFAULT_SCALE_RATIO = 0.85f;
    private static final String TAG = "FillColorImageView";
    /**
     * Stored in originStyle by loadImageData; updateMaxScale maps STYLE_FILE to a max scale of 2
     * and STYLE_BITMAP to 8. initAndPreFill also compares its style argument against STYLE_FILE to
     * decide whether to decode a colored file.
     */
    public static final int STYLE_BITMAP = 1;
    public static final int STYLE_FILE = 2;

    public static final int MODE_NORMAL = 1;
    public static final int MODE_ALTERNATE = 2;

    public static final int CENTER_MODE_SINGLE = 1;
    public static final int CENTER_MODE_DOUBLE = 2;

    /**
     * Color used for queued highlight items: the first value of each IntPair in fillBlock and the
     * colorValue of the StrokeState in fillRegion.
     */
    public static final int DEFAULT_FILL_COLOR = Color.parseColor("#D1D1D1");

    private com.minovex.FillColorCallback fillColorCallback;

    public interface ColorDrawProgressListener {
        void onColorDrawProgressChanged();
    }

    public interface FillSuccessCallback {
        void onFillSuccess(Object body);
    }

    /**
     * Notified only for external tasks, which here means fillColorAt; internal tasks such as block
     * refreshes do not trigger it.
     */
    ColorDrawProgressListener colorDrawListener;

    /**
     * Guards creating the machine in initMachine and initAndPreFill, releasing it in destroy, and
     * the check-then-enqueue in addFillTask. Other methods read machine without taking it.
     */
    private final Object machineLock = new Object();
    /**
     * Bitmap the machine paints into and drawOverlay draws on top. It is the incoming line bitmap
     * when that is mutable and no colored bitmap exists; otherwise it is a fresh ARGB_8888 bitmap
     * of the same size.
     */
    private Bitmap editedBitmap;
    /**
     * Set only by initAndPreFill for STYLE_FILE. It stays null when decoding fails or the decoded
     * width differs from the editable width.
     */
    private Bitmap coloredBitmap;
    private com.minovex.color.fill.machine.FillColorMachine machine;
    private com.minovex.color.fill.touch.TouchHandler touchHandler;
    private Runnable sizeChangeCallback;
    private boolean touchEnabled = true;
    /**
     * Scratch arrays reused by drawNumbers on every frame, so no float arrays are allocated while
     * drawing.
     */
    private float[] matrixValues = new float[9];
    private float[] srcPoint = new float[2];
    private float[] dstPoint = new float[2];
    /**
     * Stays -1 until loadImageData recognises a source; with -1, updateMaxScale falls back to a
     * max scale of 1.
     */
    private int originStyle = -1;
    /**
     * Screen size is read once at construction; drawNumbers skips any number whose mapped center
     * falls outside 0..screenWidth by 0..screenHeight.
     */
    private int screenWidth =  com.minovex.library.base.DeviceUtils.getScreenWidth(getContext());
    private int screenHeight =  com.minovex.library.base.DeviceUtils.getScreenHeight(getContext());
    private boolean numberEnabled = true;

    float density = 0f;
    private boolean initialized = false;
    /**
     * Becomes true once firstTouchListener consumes an event or once an event reaches
     * touchHandler. After that, events bypass firstTouchListener and go to touchHandler.
     */
    private boolean touchConsumed;
    private View.OnTouchListener firstTouchListener;

    private FillColorImageView.ViewHandler viewHandler;
    private com.minovex.color.fill.data.ColorDataCore regionData;
    private com.minovex.color.fill.ColorByNumListener colorByNumListener;
    /**
     * The currently selected number and its paint color, changed together in setSelectedBlock and
     * read by fillColorAt.
     */
    private Integer selectedBlockNo;
    private Integer selectedColor;
    /**
     * Last touch position in view coordinates, taken in dispatchTouchEvent and passed to
     * fillColorCallback when a fill completes.
     */
    private int touchX;
    private int touchY;
    /**
     * Last block requested through setSelectedBlock. It is recorded even when regionData is null,
     * so refreshSelected can reapply it later.
     */
    Integer blockNo;
    private ColorLongClickListener colorLongClickListener;
    private Paint textPaint;
    /**
     * Pixel bounds for number labels, set in initAndPreFill from the display density. Labels at or
     * below minTextSize are skipped and larger ones are clamped to maxTextSize.
     */
    private int maxTextSize;
    private int minTextSize;
    private LottieDrawable lottieDrawable;
    /**
     * Once true, setLottieDrawable still detaches the current drawable but refuses to attach a new
     * one.
     */
    private boolean released;
    private int backgroundColor;
    /**
     * textureRect and texturePaint are created together in setTextureBmp. drawOverlay only touches
     * textureRect when texturePaint is non-null.
     */
    private RectF textureRect;
    private Paint texturePaint;
    /**
     * Created in initAndPreFill only when numbers are enabled and HighlightDrawer.isAndroidPie()
     * is true; it is also handed to the machine.
     */
    private com.minovex.color.fill.filler.HighlightDrawer colorFiller;
    FillSuccessCallback fillSuccessCallback;
    private Runnable programReleaseCallback;
    /**
     * setCornerRadius rebuilds cornerPath as a rounded square whose side is the current view
     * width.
     */
    private int cornerRadius = -1;
    private Path cornerPath = new Path();
    private Runnable fillFirstAreaCallback;
    private Runnable hintAnimEndCallback;
    /**
     * Updated by setDirtyRect, which may be called off the UI thread because it follows the update
     * with postInvalidate.
     */
    private final RectF dirtyRect = new RectF();

    public FillColorImageView(Context context, AttributeSet attr) {
        super(context, attr);
        initView();
    }

    public FillColorImageView(Context context) {
        super(context);
        initView();
    }

    public void setFillColorCallback(com.minovex.FillColorCallback fillColorCallback) {
        this.fillColorCallback = fillColorCallback;
    }

    @Override
    public void release() {
        super.release();
        released = true;

        setLottieDrawable(null);
    }

    /**
     * Both constructors end here. The TouchHandler is bound to this view, double tap is turned
     * off, and the density read here feeds text sizing in initAndPreFill and drawNumbers.
     */
    private void initView() {
        touchHandler = new com.minovex.color.fill.touch.TouchHandler(this);
        setDoubleTapEnabled(false);
        viewHandler = new FillColorImageView.ViewHandler(this);
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        density = getResources().getDisplayMetrics().density;
        backgroundColor = getResources().getColor(R.color.pbn_color_bg_draw_page);
    }

    @UiThread
    public void setColorLongClickEnable(boolean onOff) {
        touchHandler.setLongPressEnabled(onOff);
    }

    @UiThread
    public void setColorLongClickListener(ColorLongClickListener listener) {
        colorLongClickListener = listener;
    }

    /**
     * x and y are bitmap pixel coordinates, checked against editedBitmap, which must already
     * exist. With a 1000-pixel-wide bitmap, x=1000 is out of range because x must be below the
     * width. A pure white pixel is flood-filled through fillAt and reported as filled=true. Any
     * other pixel is reported as filled=false, and the result of fillColorAt is returned.
     */
    @UiThread
    public boolean longClickAt(int x, int y) {
        if (x < 0 || y < 0 || x >= editedBitmap.getWidth() || y >= editedBitmap.getHeight()) {
            if (colorLongClickListener != null) {
                colorLongClickListener.onColorLongClicked(x, y, false);
            }
            return false;
        }
        int pixel = editedBitmap.getPixel(x, y);
        if (pixel == Color.WHITE) {
            fillAt(x, y);
            if (colorLongClickListener != null) {
                colorLongClickListener.onColorLongClicked(x, y, true);
            }
            return true;
        } else {
            if (colorLongClickListener != null) {
                colorLongClickListener.onColorLongClicked(x, y,false);
            }
            return fillColorAt(x, y);
        }

    }

    /**
     * The old drawable is detached (callback cleared, stopped, unscheduled) before anything else,
     * so it cannot keep invalidating this view. Passing null clears the field. The scale stretches
     * the composition to the bitmap width: a 2048-pixel bitmap and a 512-wide composition give 4.
     * drawLottie then draws it under the image matrix, so it follows zoom and pan.
     */
    @UiThread
    public void setLottieDrawable(LottieDrawable drawable) {
        if (lottieDrawable != null) {
            lottieDrawable.setCallback(null);
            lottieDrawable.stop();
            unscheduleDrawable(lottieDrawable);
        }
        if (drawable == null) {
            lottieDrawable = null;
            return;
        }
        if (released) {
            return;
        }

        lottieDrawable = drawable;
        lottieDrawable.setScale((float) editedBitmap.getWidth() / drawable.getComposition().getBounds().width());
        drawable.setCallback(this);
        drawable.start();
        postInvalidate();
    }

    public void pauseAnimation() {
        if (lottieDrawable != null) {
            lottieDrawable.pauseAnimation();
        }
    }

    public void resumeAnimation() {
        if (lottieDrawable != null) {
            lottieDrawable.resumeAnimation();
        }
    }

    @Override
    protected boolean verifyDrawable(@NonNull Drawable who) {
        if (who instanceof LottieDrawable) {
            return true;
        }
        return super.verifyDrawable(who);
    }

    public void setColorDrawChangeNotify(FillColorImageView.ColorDrawProgressListener colorDrawChangeNotify) {
        this.colorDrawListener = colorDrawChangeNotify;
    }

    public void setFirstTouchListener(OnTouchListener listener) {
        firstTouchListener = listener;
    }

    private com.minovex.color.fill.FillLifecycle viewTouchListener;

    public void setViewTouchOnListener(com.minovex.color.fill.FillLifecycle listener) {
        viewTouchListener = listener;
    }

    public void setNumberEnable(boolean enable) {
        this.numberEnabled = enable;
    }

    public boolean isNumberEnabled() {
        return numberEnabled;
    }

    /**
     * The REPEAT shader tiles the texture in both directions. drawOverlay paints it across the
     * bitmap bounds beneath the edited bitmap, so it shows through transparent pixels.
     */
    public void setTextureBmp(Bitmap bitmap) {
        if (bitmap == null) {
            texturePaint = null;
            textureRect = null;
            return;
        }
        texturePaint = new Paint();
        BitmapShader s = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        texturePaint.setShader(s);
        texturePaint.setFilterBitmap(true);
        textureRect = new RectF();
    }

    /**
     * The rectangle uses getWidth() for both sides, so the path is a square, and its size is
     * whatever the width is at call time.
     */
    public void setCornerRadius(int pixel) {
        cornerRadius = pixel;
        cornerPath.reset();
         cornerPath.addRoundRect(new RectF(0,0,getWidth(),getWidth()),
                 cornerRadius,cornerRadius, Path.Direction.CW);
          cornerPath.close();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (!touchEnabled) {
            return false;
        }
        if (!touchConsumed && firstTouchListener != null) {
            if (firstTouchListener.onTouch(this, event)) {
                touchConsumed = true;
            }
            return false;
        } else {
            touchHandler.onTouch(this, event);
            touchX = (int) event.getX();
            touchY = (int) event.getY();
            touchConsumed = true;
        }

        if (viewTouchListener != null) {
            // getAction() is compared unmasked, so only plain single-pointer DOWN and UP reach the
            // lifecycle listener.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                viewTouchListener.onTouchUp();
            } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                viewTouchListener.onTouchDown();
            }
        }

        return super.dispatchTouchEvent(event);
    }

    public Bitmap getEditedBitmap() {
        return editedBitmap;
    }

    public Bitmap getColoredBitmap() {
        return coloredBitmap;
    }

    /**
     * Requires a loaded machine; there is no null check here, unlike getEditState.
     */
    public SparseArray<com.minovex.color.fill.data.Bounds> getAreaMap() {
        return machine.getColorMap();
    }

    /**
     * Requires a machine; it resets fills and then clears the recorded results.
     */
    public void resetMachine() {
        machine.resetFill();
        machine.clearResults();
    }

    public void clearTexture()  {
        if (machine != null) {
            machine.resetFill();
        }
        texturePaint = null;
    }

    public void stopMachine() {
        if (machine != null) {
            machine.clearQueue();
        }
    }

    public int getEditState() {
        // Returns the machine's region count, or -1 before any loader has created a machine.
        return hasMachine() ? machine.getRegionCount() : -1;
    }

    public List<com.minovex.color.fill.data.model.ColorRecord> getExecutedTask() {
        return hasMachine() ? machine.getResults() : null;
    }

    public boolean hasMachine() {
        return machine != null;
    }

    /**
     * File sources decode page 0 through a PdfBitmapDecoder at the source's scale and take region
     * tiles from the source's own decoder. Bitmap sources flagged dirty load through
     * fromCachedBitmap, and the rest through fromBitmap. A null source returns before
     * updateMaxScale, so the previous max scale stays. An unknown type clears the image but keeps
     * the old originStyle.
     */
    public void loadImageData(final com.minovex.color.fill.data.image.ImageSource src) {
        if (src == null) {
            setImage(null);
            return;
        } else if (src instanceof com.minovex.color.fill.data.image.FileSource) {
            com.minovex.color.fill.data.image.FileSource fileSource = (com.minovex.color.fill.data.image.FileSource) src;
            final File srcFile = fileSource.getFile();
            final float scale = fileSource.getScale();
            setBitmapDecoderFactory(() -> new com.minovex.color.fill.machine.pdf.PdfBitmapDecoder(0, srcFile, scale));
            setRegionDecoderFactory(() -> ((com.minovex.color.fill.data.image.FileSource) src).getDecoder());
            setImage(BitmapLoader.fromPath(srcFile.getAbsolutePath()));

            originStyle = STYLE_FILE;
        } else if (src instanceof com.minovex.color.fill.data.image.BitmapSource) {
            com.minovex.color.fill.data.image.BitmapSource source = (com.minovex.color.fill.data.image.BitmapSource) src;
            Bitmap available = source.getBitmap();
            if (source.isDirty()) {
                setImage(BitmapLoader.fromCachedBitmap(available));
            } else {
                setImage(BitmapLoader.fromBitmap(available));
            }

            originStyle = STYLE_BITMAP;
        } else {
            setImage(null);
        }

        updateMaxScale();
    }

    @Override
    protected void onReady() {
        super.onReady();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Context context = getContext();
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                multiWindowMode = activity.isInMultiWindowMode();
                if (multiWindowMode) {
                    setMinimumScaleType(3);
                    float oldMinScale = getMinScale();
                    DisplayMetrics dm = getResources().getDisplayMetrics();
                    float ratio = getHeight() / (float)dm.heightPixels;
                    float newMinScale = oldMinScale * ratio;
                    setMinScale(newMinScale);
                    setY(getY() * newMinScale);
                    refreshScale();
                }
            } else {
                multiWindowMode = false;
            }
        } else {
            multiWindowMode = false;
        }
    }

    private void updateMaxScale() {
        if (originStyle==STYLE_FILE){
            setMaxScale(2);
        }else if (originStyle==STYLE_BITMAP){
            setMaxScale(8);
        }else {
            setMaxScale(1);
        }
    }

    public int getOriginStyle() {
        return originStyle;
    }

    @AnyThread
    private void setupRegionMapping(int bmpW, int bmpH, int w, int h, boolean alignBottom) {
        float[] src = new float[2];
        float[] dst = new float[2];
        int[] dimen = new int[2];
        if (alignBottom) {
            float toBottomFactor = 1 / com.minovex.color.fill.RegionScale.getFactor();
            dst[0] = bmpW*toBottomFactor/ w;
            dst[1] = bmpH*toBottomFactor/ h;
            src[0] = bmpW/(float) w;
            src[1] = bmpH/(float) h;

            dimen[0] = w;
            dimen[1] = h;
            computeRegionMapping(dst, src, dimen);
        } else {
            src[0] = bmpW/(float) w;
            src[1] = bmpH/(float) h;
            dimen[0] = w;
            dimen[1] = h;
            dst[0] = src[0];
            dst[1] = src[1];
            computeRegionMapping(dst, src, dimen);
        }

    }

    @WorkerThread
    public void loadEditable(@NonNull Bitmap bw, @Nullable File color, com.minovex.color.fill.bitmap.BitmapUtils.ImageSize size, boolean alignBottom, @Nullable Bitmap[] bitmapHolder) {
        initMachine(bw, color, null, size, alignBottom, bitmapHolder);
    }

    @WorkerThread
    public void loadColored(@NonNull Bitmap bw, @Nullable Bitmap originCol, @NonNull com.minovex.color.fill.bitmap.BitmapUtils.ImageSize size, boolean alignBottom, @Nullable Bitmap[] bitmapHolder) {
        initMachine(bw, null, originCol, size, alignBottom, bitmapHolder);
    }

    @WorkerThread
    private void initMachine(@NonNull Bitmap bw, @Nullable File color, @Nullable Bitmap originCol, @Nullable com.minovex.color.fill.bitmap.BitmapUtils.ImageSize size, boolean alignBottom, @Nullable Bitmap[] bitmapHolder) {
        initialized = true;

        int bmpW = bw.getWidth();
        int bmpH = bw.getHeight();

        setupRegionMapping(bmpW,bmpH,size.getWidth(),size.getHeight(),alignBottom);

        synchronized (machineLock) {
            if (machine == null) {
                editedBitmap = null;
                machine = new com.minovex.color.fill.machine.FillColorMachine(this, false, false, null);
                machine.start();
                machine.setBitmaps(null, bw);
                if (originCol == null && color != null && color.exists()) {
                    originCol = decodeColoredBitmap(color, bw);
                }
                if (originCol == null) {
                    if (bw.isMutable()) {
                        editedBitmap = bw;
                    } else {
                        bw.recycle();
                    }
                }

                if (editedBitmap == null) {
                    editedBitmap = Bitmap.createBitmap(bmpW, bmpH,
                            Bitmap.Config.ARGB_8888);
                }

                machine.loadBitmap(editedBitmap, true, -1);
                machine.setBitmapAndRegions(originCol, null);

                // Hands the colored bitmap back to the caller through the one-element array, only
                // when one was supplied or decoded.
                if (bitmapHolder != null && originCol != null) {
                    bitmapHolder[0] = originCol;
                }

                machine.setHandler(viewHandler);
            }
        }
    }

    /**
     * Sums region-set sizes over all colors in the color index. Two colors with 3 and 5 regions
     * give 8 steps.
     */
    public int getTotalStepCnt() {
        if (regionData == null) {
            return 0;
        }

        SparseArray<Set<Integer>> sets = regionData.getColorIndex().regionsByColor;
        int cnt = sets.size();
        int result = 0;
        for (int i = 0; i < cnt; i++) {
            result += sets.valueAt(i).size();
        }
        return result;
    }

    /**
     * Sums the per-region color sets in the region index. onFillDone adds each completed area to
     * these sets, so the total grows as fills finish.
     */
    public int getFinishStepCnt() {
        if (regionData == null) {
            return 0;
        }
        SparseArray<Set<Integer>> sets = regionData.getRegionIndex().colorsByRegion;
        int cnt = sets.size();
        int result = 0;
        for (int i = 0; i < cnt; i++) {
            result += sets.valueAt(i).size();
        }
        return result;
    }

    @WorkerThread
    public void initAndPreFill(@Nullable Bitmap bw, @NonNull Bitmap bitmapHolder, @Nullable File colored, @Nullable List<com.minovex.color.fill.data.model.ColorRecord> records, SparseArray<com.minovex.color.fill.data.CenterEntry> colorMap, SparseArray<Set<Integer>> colorSet, boolean numEnable, boolean pauseEnable,
                                int style, int mode, boolean alignBottom, boolean centerFromServer) {

        int bmpW = bitmapHolder.getWidth();
        int bmpH = bitmapHolder.getHeight();


        int[] dimen = com.minovex.color.fill.ResolutionUtil.getCanvasSize(style, mode, alignBottom);

        setupRegionMapping(bmpW,bmpH,dimen[0],dimen[1],alignBottom);

        synchronized (machineLock) {
            if (machine == null) {
                editedBitmap = null;
                if (numEnable && com.minovex.color.fill.filler.HighlightDrawer.isAndroidPie()) {
                    colorFiller = new com.minovex.color.fill.filler.HighlightDrawer(this, backgroundColor);
                } else {
                    colorFiller = null;
                }
                machine = new com.minovex.color.fill.machine.FillColorMachine(this, pauseEnable, numEnable, colorFiller);
                machine.start();
                machine.setNotifyProgress(centerFromServer);
                long time = System.currentTimeMillis();

                machine.applyColorSets(colorSet);
                machine.setBitmaps(bw, bitmapHolder);
                Bitmap coloredBmp = null;
                // Only STYLE_FILE decodes a colored image, reusing bitmapHolder as the target. A
                // result whose width differs from bmpW is dropped.
                if (style==STYLE_FILE) {
                    coloredBmp = decodeColoredBitmap(colored, bitmapHolder);
                    if (coloredBmp == null || coloredBmp.getWidth()!=bmpW){
                        //some file size does not match editable size
                        coloredBmp = null;
                    }
                    coloredBitmap = coloredBmp;
                }
                if (coloredBmp == null) {
                    if (bitmapHolder.isMutable()) {
                        editedBitmap = bitmapHolder;
                        // setHasAlpha is set so transparent pixels of the reused bitmap let the
                        // texture and highlight drawn underneath show through.
                        editedBitmap.setHasAlpha(true);
                    } else {
                        bitmapHolder.recycle();
                    }
                }
                if (editedBitmap == null) {
                    editedBitmap = Bitmap.createBitmap(bmpW, bmpH,
                            Bitmap.Config.ARGB_8888);
                }

                machine.loadBitmap(editedBitmap, true, -1);
                machine.setBitmapAndRegions(coloredBmp, records);
                Logger.debug("initAndPreFill takes time : " + (System.currentTimeMillis() - time));

                String centerMapString = machine.getFilterInfo();
                if (centerMapString != null && centerMapString.length() > 0) {
                    if (colorMap == null) {
                        colorMap = new SparseArray<>();
                    }
                    restoreCenters(centerMapString, colorSet, colorMap);

                } else {
                    if (bw != null) {
                        Logger.error("centerMapString calculate failure!");
                    }
                }
                machine.setHandler(viewHandler);

                if (colorMap != null && colorSet != null) {
                    // Bounds in pixels: density 3 gives 12 to 96, and density 3.5 gives 21 to 112.
                    // A larger minimum on dense screens hides more tiny labels.
                    if (density <= 3f) {
                        minTextSize = (int) (density * 4);
                        maxTextSize = (int) (density * 32);
                    } else {
                        minTextSize = (int) (density * 6);
                        maxTextSize = (int) (density * 32);
                    }

                    // Built before it is published, so the UI thread never reads a half-built index.
                    com.minovex.color.fill.data.ColorDataCore data = new com.minovex.color.fill.data.ColorDataCore();
                    data.init(colorMap, colorSet, records);
                    regionData = data;
                    // The filter gets the fresh color index and is then cleared, so no color
                    // starts out highlighted.
                    machine.applyFilterOption(regionData.getColorIndex());
                    machine.clearFilter();
                }
            }
        }
    }


    @WorkerThread
    private void restoreCenters(String centerString, SparseArray<Set<Integer>> colorSets, SparseArray<com.minovex.color.fill.data.CenterEntry> colorMap) {
        // colorMap is cleared first, so any centers the caller passed in are replaced rather than
        // merged.
        colorMap.clear();
        SparseIntArray originMap = null;
        // Without colorSets, every well-formed entry is kept and no pruning happens.
        if (colorSets != null) {
            originMap = new SparseIntArray();
            for (int i = colorSets.size() - 1; i >= 0; i--) {
                Integer colorIndex = colorSets.keyAt(i);
                Set<Integer> region = colorSets.valueAt(i);
                for (Integer v : region) {
                    originMap.put(v, colorIndex);
                }
            }
        }

        String[] splits = centerString.split("\\|");
        for (String s : splits) {
            String[] arg = s.split(",");
            if (arg != null && arg.length >= 4) {
                int regionColor = Integer.valueOf(arg[0]);

                //异常数据处理,此color index数据不存在
                if (originMap != null && originMap.get(regionColor, -1) == -1) {
                    continue;
                }

                int x = Integer.valueOf(arg[1]);
                int y = Integer.valueOf(arg[2]);
                int scale = Integer.valueOf(arg[3]);
                colorMap.put(regionColor, new com.minovex.color.fill.data.CenterEntry(x, y, scale));
            }
        }


        //异常数据处理,没有这个区域的中心位置点
        if (originMap != null) {
            // Walks backwards over originMap; removals happen in colorSets, not originMap, so the
            // loop bounds stay valid.
            for (int i = originMap.size() - 1; i >= 0; i--) {
                int colorIndex = originMap.valueAt(i);
                int region = originMap.keyAt(i);

                if (colorMap.get(region) == null) {
                    Set<Integer> s = colorSets.get(colorIndex);
                    s.remove(region);
                    if (s.size() == 0) {
                        Logger.debug("resetCenterFromString remove block : " + colorIndex + "!");
                        colorSets.remove(colorIndex);
                    }
                }
            }
        }
    }

    public int getCurrentQueueSize() {
        // Pending task count on the machine, or 0 when none exists.
        return machine == null ? 0 : machine.getPendingCount();
    }

    /**
     * Returns null before the index exists; the copy flag is passed through to filterRegionColors
     * unchanged.
     */
    public Set<Integer> getAreaSet(int index, boolean copy) {
        if (regionData == null) {
            return null;
        }
        return regionData.filterRegionColors(index, copy);
    }

    public com.minovex.color.fill.data.CenterEntry getArea(int index) {
        if (regionData == null) {
            return null;
        }

        com.minovex.color.fill.data.ColorDataCore.ColorIndex colorIndex = regionData.getColorIndex();
        if (colorIndex == null) {
            return null;
        }

        return colorIndex.getSource(index);
    }

    /**
     * The target scale is clamped to the current max scale. The 800 ms animation cannot be
     * interrupted by touch, and touch is re-enabled on all three outcomes.
     */
    public void zoomToPoint(int x, int y, float finalScale) {
        GestureBuilder builder = animateScaleAndCenter(Math.min(finalScale, getMaxScale()), new PointF(x, y));
        if (builder == null) {
            Logger.error(TAG, "view not ready");
            return;
        }

        builder.withInterruptible(false).withDuration(800l).withListener(new AnimationListener() {
            @Override
            public void onComplete() {
                setEnableTouch(true);
            }

            @Override
            public void onInterruptedByUser() {
                setEnableTouch(true);
            }

            @Override
            public void onInterruptedByNewAnim() {
                setEnableTouch(true);
            }
        }).start();
    }


    @UiThread
    public Integer getBlockNumber(int regionColor) {
        if (regionData == null) {
            return null;
        }
        com.minovex.color.fill.data.ColorDataCore.RegionEntry re = regionData.getRegionIndex().getEntries().get(regionColor);
        if (re == null) {
            return null;
        }
        if (re.region == -1) {
            return null;
        }
        return re.region;
    }


    public void animateToArea(int areaIndex, @Nullable AnimationListener listener) {
        // Touch is disabled before the lookups and re-enabled by the animation listener. The
        // center is in source coordinates and is divided by the source-to-region factor: center
        // (800, 600) with factor (2, 2) targets (400, 300). The zoom of 4 is clamped to the max
        // scale, so a file image reaches only 2. The caller's listener is told the outcome after
        // touch is back on.
        if (regionData == null) {
            Logger.error(TAG, "animate to area while data=null");
            return;
        }
        setEnableTouch(false);
        com.minovex.color.fill.data.ColorDataCore.ColorIndex colorIndex = regionData.getColorIndex();
        if (colorIndex == null) {
            Logger.error(TAG, "animate to area while data=null");
            return;
        }

        com.minovex.color.fill.data.CenterEntry en = colorIndex.getSource(areaIndex);

        if (en == null) {
            Logger.error(TAG, "animate to area while center=null");
            return;
        }
        int x = en.x;
        int y = en.y;

        if (!hasBaseParams()) {
            Logger.error(TAG, "BAD logic, base param not set");
            return;
        }

        float[] rate = getSource2regionFactor();

        int regionX = (int) (x / rate[0]);
        int regionY = (int) (y / rate[1]);
        float scale = 4f;
        GestureBuilder builder = animateScaleAndCenter(Math.min(scale, getMaxScale()), new PointF(regionX, regionY));
        if (builder == null) {
            Logger.error(TAG, "view not ready");
            return;
        }

        builder.withInterruptible(false).withDuration(1000l).withListener(new AnimationListener() {
            @Override
            public void onComplete() {
                setEnableTouch(true);
                if (listener != null) {
                    listener.onComplete();
                }
            }

            @Override
            public void onInterruptedByUser() {
                setEnableTouch(true);
                if (listener != null) {
                    listener.onInterruptedByUser();
                }
            }

            @Override
            public void onInterruptedByNewAnim() {
                setEnableTouch(true);
                if (listener != null) {
                    listener.onInterruptedByNewAnim();
                }
            }
        }).start();
    }

    @Override
    protected void drawOverlay(Canvas canvas, Matrix matrix, Paint paint, boolean crossFading, float crossAlpha, float progress) {
        if (editedBitmap==null || editedBitmap.isRecycled()) {
            return;
        }
        if (texturePaint!=null) {
            textureRect.set(0, 0, editedBitmap.getWidth(), editedBitmap.getHeight());
            canvas.save();
            canvas.setMatrix(matrix);
            canvas.drawRect(textureRect, texturePaint);
            canvas.restore();
        }

        if (colorFiller!=null) {
            colorFiller.draw(canvas,matrix,paint,crossFading,crossAlpha,progress);
        }
        canvas.drawBitmap(editedBitmap, matrix, paint);

    }

    public Integer getSelectedBlockNo() {
        return selectedBlockNo;
    }

    public Integer getSelectedColor() {
        return selectedColor;
    }

    /**
     * Completed region ids from the region index, or null before numbers are initialised.
     */
    public int[] getFillCompleteBlocks() {
        if (regionData == null) {
            return null;
        }
        return regionData.getRegionIndex().getCompletedRegionIds();
    }

    /**
     * Returns -1 before the index exists; otherwise the region count reported by the color index.
     */
    public int getBlockCount() {
        if (regionData == null) {
            return -1;
        }
        return regionData.getColorIndex().getRegionCount();
    }

    public int getBlockProgress(int blockNo) {
        if (regionData == null) {
            return -1;
        }
        return regionData.getRegionIndex().countColors(blockNo);
    }

    /**
     * The old selection gets an IntSetItem holding a copy of its filled areas. The new selection
     * gets one IntPair per region not yet filled for it, via fillBlock. regionData must exist,
     * since refreshBlock and this method read it unchecked.
     */
    private void switchBlock(Integer oldSelect, Integer newSelect) {
        refreshBlock(oldSelect);
        if (newSelect == null) {
            return;
        }
        Set<Integer> regions = regionData.getColorIndex().getRegions(newSelect);
        if (regions==null) {
            return;
        }
        for (Integer i : regions) {
            fillBlock(newSelect, i);
        }


    }

    /**
     * Reapplies the last requested block against the current selection. When the two are equal,
     * refreshBlock and fillBlock just queue the refresh and the missing highlights again.
     */
    public void refreshSelected() {
        switchBlock(selectedBlockNo, blockNo);
    }

    /**
     * blockNo is always recorded, but nothing else changes when data is missing, when both old and
     * new are null, or when the selection is unchanged. In the unchanged case, a new fillColor is
     * ignored: reselecting 3 with another color keeps the old one.
     */
    public void setSelectedBlock(Integer blockNo, int fillColor) {

        this.blockNo = blockNo;

        if (regionData==null) {
            return;
        }
        if (selectedBlockNo == null) {
            if (blockNo == null) {
                return;
            }
        } else if (selectedBlockNo.equals(blockNo)) {
            return;
        }
        Integer oldSelect = this.selectedBlockNo;
        selectedBlockNo = blockNo;
        selectedColor = fillColor;

        switchBlock(oldSelect, blockNo);
    }

    /**
     * Needs the base mapping and a drawable. The image matrix is applied inside save/restore so
     * the animation tracks zoom and pan without affecting later drawing.
     */
    private void drawLottie(Canvas canvas, Matrix matrix, boolean crossFading, float crossAlpha, float progress) {
        if (!hasBaseParams()) {
            return;
        }

        if (lottieDrawable == null) {
            return;
        }


        int saveCount = canvas.save();
        canvas.setMatrix(matrix);
        lottieDrawable.draw(canvas);
        canvas.restoreToCount(saveCount);
    }

    @Override
    protected void drawNumbers(Canvas canvas, Matrix matrix, Paint paint, boolean crossFading, float crossAlpha, float progress) {
        if (regionData==null) {
            return;
        }
        if (!numberEnabled) {
            drawLottie(canvas, matrix, crossFading, crossAlpha, progress);
            return;
        }

        matrix.getValues(matrixValues);
        // matrixValues[0] is the X scale entry of the matrix and serves as the zoom factor.
        float scale = matrixValues[0];

        SparseArray<com.minovex.color.fill.data.ColorDataCore.RegionEntry> colorCenters = regionData.getRegionIndex().getEntries();
        for (int i = colorCenters.size() - 1; i >= 0; i--) {
            int key = colorCenters.keyAt(i);
            com.minovex.color.fill.data.ColorDataCore.RegionEntry re = colorCenters.valueAt(i);
            int number = re.region;
            //cleanup closed part
            if (number < 0) {
                colorCenters.removeAt(i);
                continue;
            }

            com.minovex.color.fill.data.CenterEntry entry = re.source;
            if (entry == null) {
                colorCenters.removeAt(i);
                continue;
            }
            float x = entry.x;
            float y = entry.y;
            srcPoint[0] = x;
            srcPoint[1] = y;

            matrix.mapPoints(dstPoint, srcPoint);

            if (dstPoint[0] < 0 || dstPoint[0] > screenWidth || dstPoint[1] < 0 || dstPoint[1] > screenHeight) {
                continue;
            }

            int tSize = (int) (entry.radius * scale * 2f);

            // Only on density ≤ 3, a label at or below the minimum gets 5 px more. At density 2
            // the minimum is 8, so 6 becomes 11 and is drawn, while 2 becomes 7 and is still
            // skipped.
            if (tSize <= minTextSize && density <= 3f) {
                tSize += 5;
            }
            if (tSize <= minTextSize) {
                continue;
            }

            tSize = tSize > maxTextSize ? maxTextSize : tSize;
            int tWidth;
            // Labels show number + 1, so number < 9 means one digit. The width of "9" or "99"
            // centers the text horizontally, and adding half the size to the baseline roughly
            // centers it vertically.
            if (number < 9) {
                textPaint.setTextSize(tSize);
                tWidth = (int) (textPaint.measureText("9"));
            } else {
                textPaint.setTextSize(tSize);
                tWidth = (int) (textPaint.measureText("99"));
            }

            canvas.drawText(String.valueOf(number + 1), dstPoint[0] - tWidth / 2, dstPoint[1] + tSize / 2, textPaint);
        }

        drawLottie(canvas, matrix, crossFading, crossAlpha, progress);
    }

    /**
     * The machine is released and cleared under the lock, so addFillTask cannot enqueue onto a
     * released machine. A pending long press is cancelled so it cannot fire on a destroyed view.
     */
    public void destroy() {
        synchronized (machineLock) {
            if (machine != null) {
                machine.release();
                machine = null;
            }
        }
        colorDrawListener = null;
        if (touchHandler != null) {
            touchHandler.cancelLongPress();
        }
    }

    @Override
    public void onRecycle() {
        super.onRecycle();
    }

    /**
     * Changes the given point in place and returns the same object. With a factor of 2, (300, 500)
     * becomes (150, 250); null passes through.
     */
    public PointF toRegionPoint(PointF src) {
        if (src != null) {
            src.x /= com.minovex.color.fill.RegionScale.getFactor();
            src.y /= com.minovex.color.fill.RegionScale.getFactor();
        }
        return src;
    }

    public boolean isTouchEnabled() {
        return touchEnabled;
    }

    public void setEnableTouch(boolean touchEnabled) {
        this.touchEnabled = touchEnabled;
    }

    public void setColorByNumListener(com.minovex.color.fill.ColorByNumListener listener) {
        this.colorByNumListener = listener;
    }


    /**
     * The null check and the enqueue happen under the lock so destroy cannot release the machine
     * between them. The record is queued as a PaintAction from previousColor to colorIndex, as an
     * internal task that does not notify the progress listener.
     */
    public void addFillTask(com.minovex.color.fill.data.model.ColorRecord record, int previousColor, int colorIndex) {
        synchronized (machineLock) {
            if (record == null || machine == null) {
                return;
            }
            com.minovex.color.fill.data.model.PaintAction action = new com.minovex.color.fill.data.model.PaintAction();
            action.record = record;
            action.fromId = previousColor;
            action.toId = colorIndex;
            addTask(action, false);
        }

    }

    public com.minovex.color.fill.machine.FillColorMachine getMachine() {
        return machine;
    }

    /**
     * The zoom is relative to the default minimum scale and is not clamped here: zoom 3 with a
     * default min of 0.5 targets 1.5. Source coordinates are converted with the same factor as
     * animateToArea, and the animation lasts 400 ms.
     */
    public void zoomToSourcePoint(int x, int y, float zoom) {
        if (!hasBaseParams()) {
            Logger.error(TAG, "BAD logic, base param not set");
            return;
        }

        float[] rate = getSource2regionFactor();

        int regionX = (int) (x / rate[0]);
        int regionY = (int) (y / rate[1]);
        GestureBuilder builder = animateScaleAndCenter(zoom * getDefaultMinScale(), new PointF(regionX, regionY));
        if (builder == null) {
            Logger.error(TAG, "view not ready");
            return;
        }

        builder.withInterruptible(false).withDuration(400l).withListener(new AnimationListener() {
            @Override
            public void onComplete() {
                setEnableTouch(true);
            }

            @Override
            public void onInterruptedByUser() {
                setEnableTouch(true);
            }

            @Override
            public void onInterruptedByNewAnim() {
                setEnableTouch(true);
            }
        }).start();
    }

    /**
     * Queues a PixelPoint for the bitmap position. It returns true whenever a machine exists,
     * before the fill has actually run.
     */
    public boolean fillAt(int x, int y) {
        if (machine == null) {
            return false;
        }
        com.minovex.color.fill.data.model.PixelPoint position = new com.minovex.color.fill.data.model.PixelPoint();
        position.x = x;
        position.y = y;
        machine.enqueue(position);
        return true;
    }

    /**
     * colorByNumListener must be set, since it is called without a null check. The ColorRegion
     * reuses its fields: block and color in startColor and endColor, tap x and y in startRegion
     * and endRegion, and the current scale in progress. While the machine is busy, the listener
     * may veto the fill. Otherwise onFillStart runs and the task is queued as external, which
     * notifies colorDrawListener.
     */
    public boolean fillColorAt(int x, int y) {
        if (selectedBlockNo == null) {
            colorByNumListener.onNoBlockSelected();
            return false;
        }
        com.minovex.color.fill.data.model.ColorRegion param = new com.minovex.color.fill.data.model.ColorRegion();
        param.startColor = selectedBlockNo;
        param.endColor = selectedColor;
        param.startRegion = x;
        param.endRegion = y;
        param.progress = getScale();
        if (machine != null) {
            if (!machine.isIdle()) {
                Logger.info(TAG, "try fill color when mMachine is busy");
                if (colorByNumListener.interceptWhenBusy()){
                    return false;
                }
            }
            colorByNumListener.onFillStart();
            addTask(param, true);
            return true;
        }
        return false;
    }

    /**
     * Queues a StrokeState at the point with DEFAULT_FILL_COLOR and fixed values for radius (2)
     * and timestamp (600). Returns false only when no machine exists.
     */
    public boolean fillRegion(int x, int y) {
        com.minovex.color.fill.data.model.StrokeState param = new com.minovex.color.fill.data.model.StrokeState();
        param.posY = y;
        param.colorValue = DEFAULT_FILL_COLOR;
        param.timestamp = 600;
        param.posX = x;
        param.radius = 2;

        if (machine != null) {
            machine.enqueue(param);
            return true;
        }
        return false;
    }

    /**
     * Null tasks and a missing machine are dropped silently. Only external tasks notify
     * colorDrawListener, and they do so before queueing.
     */
    private void addTask(com.minovex.color.fill.data.model.DataItem task, boolean externalTask) {
        if (machine != null && task != null) {
            if (externalTask && colorDrawListener != null) {
                colorDrawListener.onColorDrawProgressChanged();
            }
            machine.enqueue(task);
        }
    }

    public void setDirtyRect(int left,int top,int right,int bottom){
        dirtyRect.set(left,top,right,bottom);
        postInvalidate();
    }

    /**
     * Regions already recorded for this block are skipped, so the IntPair highlight item goes only
     * to unfinished regions.
     */
    private void fillBlock(int blockNo, int blockIndex) {
        if (regionData.getRegionIndex().containsColor(blockNo, blockIndex)) {
            return;
        }
        com.minovex.color.fill.data.model.IntPair param = new com.minovex.color.fill.data.model.IntPair();
        param.first = DEFAULT_FILL_COLOR;
        param.second = blockIndex;
        addTask(param, false);
    }

    /**
     * The machine receives a copy of the block's filled areas, taken from copyColors.
     */
    private void refreshBlock(Integer index) {
        if (machine == null) {
            return;
        }
        if (index == null) {
            return;
        }
        Set<Integer> s = regionData.getRegionIndex().copyColors(index);
        com.minovex.color.fill.data.model.IntSetItem param = new com.minovex.color.fill.data.model.IntSetItem();
        param.values = s;
        addTask(param, false);
    }

    /**
     * Queues a PendingTask so its work runs in order with the other machine tasks.
     */
    public void addCallbackTask(com.minovex.color.fill.data.model.PendingTask task) {
        if (machine != null) {
            machine.enqueue(task);
        }
    }

    /**
     * The float array from the message is mapped from source to view coordinates in place before
     * the success callback gets it.
     */
    public void onPointFill(int action, int state, Object tag) {
        if (fillSuccessCallback != null && tag instanceof float[]) {
            float[] argb = (float[])tag;
            mapSourceToView(argb);
            fillSuccessCallback.onFillSuccess(argb);
        }
    }

    /**
     * Removing the region entry stops drawNumbers from drawing that area's number.
     */
    public void onAreaDone(int action, int state, Object tag) {
        if (regionData != null) {
            regionData.getRegionIndex().removeEntry(state);
        }
    }

    /**
     * from is the color and area is the finished region. area is added to the set returned by
     * getColors(from), and its number entry is removed. Progress compares this set's size with the
     * color's region count. With 4 regions, the third fill reports 3 of 4, and the fourth reports
     * 4 of 4, marks the color completed and fires total progress. Adding an area already in the
     * set leaves the size unchanged. regionData must exist.
     */
    public void onFillDone(int from, int area, Object tag) {
        Logger.debug(TAG, new Object[]{"fill done callback:," + from + "," + area});
        Set<Integer> s = regionData.getRegionIndex().getColors(from);
        if (s == null) {
            return;
        }
        s.add(area);
        regionData.getRegionIndex().removeEntry(area);

        if (fillColorCallback != null) {
            fillColorCallback.onFillColor(touchX, touchY);
        }


        int old = regionData.getColorIndex().countRegions(from);
        int current = s.size();
        colorByNumListener.onBlockProgress(from, current, old, area);
        //当前颜色区域播放完成
        if (old == current) {
            //add to completion set
            regionData.getRegionIndex().markCompleted(from);

            int progress = regionData.getRegionIndex().getCompletedCount();
            int max = regionData.getColorIndex().getRegionCount();
            colorByNumListener.onTotalProgress(progress, max);
        }
    }

    /**
     * Reports success or failure with a code; nothing happens without a listener.
     */
    private void notifyColorListener(boolean success,int code) {
        if (colorByNumListener!=null){
            colorByNumListener.onColorState(success,code);
        }
    }

    public void setOnFillFirstAreaCallback(Runnable runnable) {
        fillFirstAreaCallback = runnable;
    }

    public void setHintAnimEndCallback(Runnable runnable) {
        hintAnimEndCallback = runnable;
    }

    private void notifyFirstArea() {
        if (fillFirstAreaCallback != null) {
            fillFirstAreaCallback.run();
        }
    }

    private void notifyHintEnd() {
        if (hintAnimEndCallback!=null){
            hintAnimEndCallback.run();
        }
    }

    /**
     * colorByNumListener must be set; the coordinates come from the machine message.
     */
    private void onFillWrong(int x, int y) {
        Logger.debug(TAG, new Object[]{"fill wrong callback"});
        colorByNumListener.onFillWrong(x, y);
    }

    public void setProgramReleaseCallback(Runnable programReleaseCallback) {
        this.programReleaseCallback = programReleaseCallback;
    }

    public void notifyProgramRelease() {
        if (programReleaseCallback != null) {
            programReleaseCallback.run();
        }
    }

    public void setOnSizeChangeListener(Runnable r) {
        sizeChangeCallback = r;
    }

    /**
     * Remembers whether the last check was in multi-window mode, so onSizeChanged can detect
     * leaving it and restore the default minimum scale.
     */
    private boolean multiWindowMode = false;
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (!isImageLoaded()) {
                return;
            }
            if (!ViewCompat.isAttachedToWindow(this)) {
                return;
            }
            Context context = getContext();
            boolean isMultiWindowMode = context instanceof Activity && ((Activity) context).isInMultiWindowMode();
            if (isMultiWindowMode) {
                setMinimumScaleType(3);
                //only handle height
                float ratio = (float) h / oldh;
                float newMinScale = getMinScale() * ratio;
                setMinScale(newMinScale);
                setY(getY() * ratio);
                refreshScale();
            } else if (multiWindowMode){
                setMinimumScaleType(1);
                setMinScale(getDefaultMinScale());
                refreshScale();
            }

            multiWindowMode = isMultiWindowMode;
        }
        if (sizeChangeCallback != null) {
            sizeChangeCallback.run();
        }
    }

    @AnyThread
    public Bitmap decodeColoredBitmap(File colored, Bitmap reUseBitmap) {
        if (machine == null || colored == null || !colored.exists()) {
            return null;
        }

        byte[] buffer = com.minovex.library.base.FileUtils.readFileBytes(colored);
        if (buffer == null) {
            return null;
        }
        Bitmap coloredBitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(colored.getPath(), options);
        int w = options.outWidth;
        options.inJustDecodeBounds = false;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        if (reUseBitmap != null && reUseBitmap.isMutable()) {
            options.inSampleSize = w/reUseBitmap.getWidth();
            options.inBitmap = reUseBitmap;
        }


        int offset = machine.decryptColored(buffer, buffer.length);

        try {
            coloredBitmap = BitmapFactory.decodeByteArray(buffer, offset, buffer.length - offset, options);
        } catch (IllegalArgumentException e) {
            if (options.inBitmap!=null) {
                Logger.error("prepareColoredBitmap error : " + e.toString());
                coloredBitmap = BitmapFactory.decodeByteArray(buffer, offset, buffer.length - offset);
            }
        }
        com.minovex.nobug.BuglyLogger.addEvent("[draw] coloredBitmap = " + coloredBitmap + ", reUseBitmap = " + reUseBitmap);
        return coloredBitmap;
    }

    /**
     * initMachine sets this flag; ViewHandler consults it before acting on messages 3 to 10.
     */
    private boolean isInitialized() {
        return initialized;
    }

    /**
     * Maps a region center through displayMatrix to screen coordinates. Returns null when the
     * region has no entry or no display matrix exists; regionData must already be built.
     */
    public float[] getBlockScreenPoint(int index) {
        SparseArray<com.minovex.color.fill.data.ColorDataCore.RegionEntry> colorCenters = regionData.getRegionIndex().getEntries();
        com.minovex.color.fill.data.ColorDataCore.RegionEntry re = colorCenters.get(index);
        if (re == null) {
            return null;
        }

        com.minovex.color.fill.data.CenterEntry entry = re.source;

        float[] center2screen = new float[]{(float) entry.x, (float) entry.y};
        float[] result = new float[2];
        if (displayMatrix == null) {
            return null;
        }
        displayMatrix.mapPoints(result, center2screen);

        return result;
    }

    public void setFillSuccessCallback(FillSuccessCallback fillSuccessCallback) {
        this.fillSuccessCallback = fillSuccessCallback;
    }

    /**
     * Forwards the number to the machine's setMode and does nothing without a machine.
     */
    @WorkerThread
    public void pushArea(int number) {
        if (machine != null) {
            machine.setMode(number);
        }
    }

    /**
     * Density is captured on the calling thread. The filter offset is changed only when the
     * machine reaches this PendingTask, so it happens after every task queued earlier.
     */
    public void postRender(float scale) {
        if (machine == null) {
            return;
        }

        float density = getResources().getDisplayMetrics().density;
        com.minovex.color.fill.data.model.PendingTask item = new com.minovex.color.fill.data.model.PendingTask();
        item.task = () -> {
            adjustFill(scale, density);
        };
        machine.enqueue(item);
    }

    private void adjustFill(float scale, float density) {
        machine.getFilter().setOffset(scale, density);

    }

    /**
     * filled is true only on the white-pixel path of longClickAt, where a flood fill was queued.
     */
    @UiThread
    public interface ColorLongClickListener {
        void onColorLongClicked(int x, int y, boolean filled);
    }

    /**
     * Holds the view weakly so queued messages do not keep a discarded view alive. what 2 always
     * notifies program release. Codes 3 to 10 reach the view only while isInitialized() returns
     * false: after loadEditable or loadColored they are dropped, while initAndPreFill leaves the
     * flag unchanged. arg1, arg2 and obj are passed through to the matching callback.
     */
    private static class ViewHandler extends Handler {
        Reference<FillColorImageView> viewRef;

        ViewHandler(FillColorImageView view) {
            this.viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FillColorImageView view = viewRef.get();
            if (view == null) {
                return;
            }
            int state = msg.what;
            int arg1 = msg.arg1;
            int arg2 = msg.arg2;
            Object obj = msg.obj;

            int from = msg.arg1;
            switch (state) {
                case 2:
                    view.notifyProgramRelease();
                    break;
                case 3:
                    if (!view.isInitialized()) {
                        view.onFillDone(from, arg2, obj);
                    }
                    break;
                case 4:
                    if (!view.isInitialized()) {
                        view.onFillWrong(arg1, arg2);
                    }
                    break;
                case 5:
                    if (!view.isInitialized()) {
                        view.notifyFirstArea();
                    }
                    break;
                case 6:
                    if (!view.isInitialized()) {
                        view.notifyHintEnd();
                    }
                    break;
                case 7:
                    if (!view.isInitialized()) {
                        view.notifyColorListener(false,0);
                    }
                    break;
                case 8:
                    if (!view.isInitialized()) {
                        view.notifyColorListener(true,arg1);
                    }
                    break;
                case 9:
                    if (!view.isInitialized()) {
                        view.onPointFill(arg1, arg2, obj);
                    }
                    break;
                case 10:
                    if (!view.isInitialized()) {
                        view.onAreaDone(arg1, arg2, obj);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
