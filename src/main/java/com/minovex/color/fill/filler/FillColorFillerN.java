/*
 * Drives a native fill program: each instance owns one native handle, created in the constructor
 * and passed to nearly every native call. Java-side inputs such as region colors, center entries
 * and fill records are flattened into int arrays before crossing into native code. Results come
 * back through return codes and caller-allocated out arrays, and step-by-step fills report
 * progress through FillColorStepCallback. Most methods do nothing once enabled is false.
 * clearCanvas disables the instance and destroys the handle once, and finalize destroys it and
 * reports an error if that never happened.
 */
package com.minovex.color.fill.filler;

import android.graphics.Bitmap;
import android.util.Log;
import android.util.SparseArray;

import androidx.annotation.Nullable;

import com.common.log.Logger;
import com.minovex.color.fill.IFillColorFilter;
import com.minovex.color.fill.data.Bounds;
import com.minovex.color.fill.data.ColorDataCore;
import com.minovex.color.fill.data.CenterEntry;
import com.minovex.color.fill.data.model.ColorRegion;
import com.minovex.color.fill.data.model.ColorRecord;
import com.minovex.color.fill.data.model.IntPair;
import com.minovex.color.fill.data.model.PixelPoint;
import com.minovex.color.fill.data.model.StrokeState;
import com.minovex.nobug.BuglyLogger;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class FillColorFillerN implements IFillColorFilter {
    private static final String TAG = "FillColorFillerN";

    public static final int FLAG_ONE = 1;
    public static final int FLAG_TWO = 2;
    public static final int FLAG_FOUR = 4;

    /**
     * Decides whether applyBrush uses the transparent fill, and is passed into the stroke fill.
     */
    private boolean transparent;
    /**
     * When present, it is set up after drawBitmap and takes over stepped fills in fillRegion.
     */
    private final HighlightDrawer listener;
    /**
     * Cleared by clearCanvas and disable. The forwarding callbacks read this field on every step,
     * so clearing it stops further progress reports even during a running fill.
     */
    FillColorStepCallback stepCallback;
    /**
     * Set by refresh and fillRegion; getProgress turns it into 2 or 3.
     */
    private boolean filled = false;
    /**
     * Guards nDestroy so that clearCanvas frees the handle only once and finalize knows whether it
     * still has to.
     */
    private boolean destroyed = false;
    /**
     * Volatile so that a disable done on one thread is seen by calls on other threads. The enabled
     * checks keep later calls from reaching native code with a destroyed handle.
     */
    private volatile boolean enabled = true;
    /**
     * Created once and never replaced, so it stays the same value even after nDestroy; only
     * enabled and destroyed track whether it may still be used.
     */
    private final long nativeHandle;

    static {
        // Loads the native library when the class is initialized, before any native method can be
        // called.
        System.loadLibrary("pbn-lib");
    }

    /**
     * Read only in fillRegion, where it chooses between the stepped path and the single-call path.
     */
    private final boolean useStepCallback;

    /**
     * Private; instances are made through create.
     */
    private FillColorFillerN(boolean transparent, boolean useStepCallback, FillColorStepCallback stepCallback
            , @Nullable HighlightDrawer listener) {
        this.nativeHandle = nNewProgram();
        this.stepCallback = stepCallback;
        this.useStepCallback = useStepCallback;
        this.transparent = transparent;
        this.listener = listener;
    }

    public void setTransparent(boolean transparent) {
        this.transparent = transparent;
    }

    public static IFillColorFilter create(boolean transparent, boolean useStepCallback, FillColorStepCallback stepCallback
            , @Nullable HighlightDrawer listener) {
        // Logs the native library's version before each new instance is made.
        String v = FillColorFillerN.nVersion();
        Log.i("NFillColorFilter", "initEditBitmap version = " + v);
        return new FillColorFillerN(transparent, useStepCallback, stepCallback, listener);
    }

    public static void makeTransparentWhite(Bitmap bitmap) {
        // Static and independent of any handle. A negative result is only logged, and the bitmap
        // may be left as it was.
        int r = FillColorFillerN.nProcessBitmapTransparentToWhite(bitmap);
        if (r < 0) {
            Logger.error(TAG, "err processBitmapTransparentToWhite");
        }
    }

    @Override
    public String getImageId() {
        if (!enabled) {
            return "";
        }
        return nGetCenterMapString(nativeHandle);
    }

    @Override
    public void setRegionColors(SparseArray<Set<Integer>> regionColors) {
        if (!enabled) {
            return;
        }
        ArrayList<Integer> regions = new ArrayList<>();
        // Walks the keys from last to first, so entries reach native code in descending key order.
        for (int i = regionColors.size() - 1; i >= 0; i--) {
            int indexId = regionColors.keyAt(i);
            Set<Integer> colors = regionColors.valueAt(i);
            // key in the high 16 bits, id in the low 16 bits
            int head = (indexId & 0x0000ffff) << 16;
            for (int id : colors) {
                // Each key/id pair is packed into one int with the key in the high half. For
                // example, key 3 and id 7 become (3 << 16) | 7 = 196615. Values above 16 bits are
                // truncated.
                int flag = (id & 0x0000ffff) | head;
                regions.add(flag);
            }
        }
        int[] regionArr = new int[regions.size()];
        int i = 0;
        for (int type : regions) {
            regionArr[i++] = type;
        }
        nInitBlockAreaMap(nativeHandle, regionArr, regions.size());
    }


    @Override
    public void drawBitmap(Bitmap bitmap, boolean transparent, int color) {
        if (!enabled) {
            return;
        }
        // The native program is initialized before the listener's setup, so the listener receives
        // an instance that is already configured.
        nInitEditBitmap(nativeHandle, bitmap, transparent, color);
        if (listener != null) {
            listener.setup(this, bitmap);
        }
    }

    @Override
    public void setBitmap(Bitmap bitmap) {
        if (!enabled) {
            return;
        }
        nInitColorBitmap(nativeHandle, bitmap);
    }

    @Override
    public void setConfig(ColorDataCore.ColorIndex colorIndex) {
        if (!enabled) {
            return;
        }
        SparseArray<CenterEntry> source = colorIndex.getSources();
        int count = source.size();
        int[] indexArr = new int[count];
        // Three ints per entry: x, y and radius. Entry i occupies slots i*3 to i*3+2, so the
        // second entry fills slots 3, 4 and 5.
        int[] centerArr = new int[count * 3];
        for (int i = 0; i < count; i++) {
            indexArr[i] = source.keyAt(i);
            CenterEntry entry = source.valueAt(i);
            centerArr[i * 3] = entry.x;
            centerArr[i * 3 + 1] = entry.y;
            centerArr[i * 3 + 2] = entry.radius;
        }
        nInitCenterMap(nativeHandle, indexArr, centerArr);
    }

    @Override
    public void setBitmaps(Bitmap regionBitmap, Bitmap lineBitmap) {
        if (!enabled) {
            return;
        }
        nInitRegionAreas(nativeHandle, regionBitmap, lineBitmap);
    }

    @Override
    public void setRegions(List<ColorRecord> records) {
        if (!enabled) {
            return;
        }
        // A null or empty list returns without calling native code.
        int size = records == null ? 0 : records.size();
        if (size == 0) {
            return;
        }
        // Each record becomes the triple color, has-map flag, map id.
        int[] args = new int[size * 3];
        for (int i = 0; i < size; i++) {
            ColorRecord record = records.get(i);
            Integer mapId = record.regionCount;
            int color = record.colorId;
            // Keeps only the low 24 bits, so 0xFF112233 is sent as 0x112233.
            color = color & 0xFFffff;
            args[i * 3] = color;
            // A null regionCount is sent as flag 0 with map id 0.
            if (mapId == null) {
                args[i * 3 + 1] = 0;
                args[i * 3 + 2] = 0;
            } else {
                args[i * 3 + 1] = 1;
                args[i * 3 + 2] = mapId;
            }
        }
        nPreFillAreas(nativeHandle, args);
    }

    @Override
    public void reset() {
        if (!enabled) {
            return;
        }
        nPreFillBadAreas(nativeHandle);
    }

    @Override
    protected void finalize() throws Throwable {
        // This is a fallback for instances dropped without clearCanvas: it frees the handle and
        // reports the missed cleanup.
        super.finalize();
        if (!destroyed) {
            nDestroy(nativeHandle);
            Log.e(TAG, "program not destroy!!!!!!");
            BuglyLogger.reportError("program not destroy", false, true);
        }
    }

    @Override
    public void clearCanvas() {
        // Disables the instance before destroying it, so calls that check enabled afterwards
        // return early. Repeated calls skip nDestroy because destroyed is already set.
        enabled = false;
        stepCallback = null;
        if (!destroyed) {
            nDestroy(nativeHandle);
            destroyed = true;
        }
    }

    @Deprecated
    public void disable() {
        // Stops all calls but keeps the native handle, which is then freed only by finalize, along
        // with an error report.
        enabled = false;
        stepCallback = null;
    }

    @Override
    public ColorRecord findRegion(ColorRegion region) {
        if (!enabled) {
            return null;
        }
        int color = region.startRegion;
        int currentColor = region.endRegion;
        // One-element and three-element arrays serve as out parameters filled by the native call.
        boolean[] hasNearRegion = new boolean[1];
        int[] findRes = new int[3];
        int startColor = region.startColor;
        int res = nProcessColorByNumber(nativeHandle, color, currentColor, region.progress, startColor, region.endColor, hasNearRegion, findRes);
        // Only a found neighboring region produces a record: the first result value and
        // region.endColor go to the constructor, and the other two become ids.
        if (hasNearRegion[0]) {
            ColorRecord record = new ColorRecord(findRes[0], region.endColor);
            record.ids = new int[]{findRes[1], findRes[2]};
            return record;
        }
        return null;

    }

    @Override
    public int getProgress() {
        // Does not check enabled, so it still answers after clearCanvas.
        if (filled) {
            return 2;
        }
        return 3;
    }

    @Override
    public void refresh() {
        if (!enabled) {
            return;
        }
        int res = nResetEditBmp(nativeHandle);
        // Here a zero result also counts as filled, whereas fillRegion needs a result above zero.
        filled = res >= 0;
    }

    @Override
    public Bounds getFillState(int color) {
        if (!enabled) {
            return null;
        }
        // Six slots: minX, minY, maxX, maxY, a has-color flag, and the color id, which is read
        // only when the flag is non-zero.
        int[] info = new int[6];
        int suc = nGetArea(nativeHandle, color, info);
        if (suc == 0) {
            return null;
        }
        Bounds area = new Bounds();
        area.minX = info[0];
        area.minY = info[1];
        area.maxX = info[2];
        area.maxY = info[3];
        if (info[4] == 0) {
            area.colorId = null;
        } else {
            area.colorId = info[5];
        }
        return area;
    }

    public boolean fillForColorDirect(int color, int pointIndex, @Nullable Bitmap canvas) {
        if (!enabled) {
            return false;
        }
        // Uses the Auto flag; only a positive native result counts as success.
        int ret = nFillForColorDirect(nativeHandle, ColorUseFlag.Auto.ordinal(), color, pointIndex, canvas);
        return ret > 0;
    }

    @Override
    public SparseArray<Bounds> getFillStates() {
        if (!enabled) {
            return null;
        }
        // The size is fetched first so the out arrays can be allocated; bounds use the same
        // six-int layout as getFillState, at offset i*6.
        int size = nGetAreaMapSize(nativeHandle);
        int[] indexArr = new int[size];
        int[] boundsArr = new int[size * 6];
        int ret = nGetAreaMap(nativeHandle, indexArr, boundsArr);
        SparseArray<Bounds> spa = new SparseArray<>(size);
        for (int i = 0; i < size; i++) {
            int index = indexArr[i];
            Bounds area = new Bounds();
            area.minX = boundsArr[i * 6];
            area.minY = boundsArr[i * 6 + 1];
            area.maxX = boundsArr[i * 6 + 2];
            area.maxY = boundsArr[i * 6 + 3];
            if (boundsArr[i * 6 + 4] == 0) {
                area.colorId = null;
            } else {
                area.colorId = boundsArr[i * 6 + 5];
            }
            spa.put(index, area);
        }
        return spa;
    }

    @Override
    public boolean checkCompletion(Set<Integer> selectedColors, List<IntPair> colors) {
        if (!enabled) {
            return false;
        }
        List<Integer> remainColors = new LinkedList<>();
        // Collects the second value of each pair whose color is not yet selected. For example,
        // pairs with seconds 1, 2, 3 and a selection of {2} give a target of [1, 3].
        for (IntPair ip : colors) {
            int color = ip.second;
            if (!selectedColors.contains(color)) {
                remainColors.add(color);
            }
        }
        // With nothing left to fill, it returns false without calling native code.
        if (remainColors.size() == 0) {
            return false;
        }
        int[] target = new int[remainColors.size()];
        for (int i = 0; i < remainColors.size(); i++) {
            target[i] = remainColors.get(i);
        }
        int ret = nFillForSingleColor(nativeHandle, ColorUseFlag.None.ordinal(), 0, target);
        return ret > 0;
    }

    @Override
    public void applyBrush(IntPair brush) {
        if (!enabled) {
            return;
        }
        // The pair's second value is the brush id and its first is the pure-color argument, which
        // the transparent path does not use.
        int brushId = brush.second;
        int usePure = brush.first;
        if (transparent) {
            int[] arr = new int[]{brushId};
            nFillForTransparent(nativeHandle, arr);
        } else {
            nFillForSingleColor(nativeHandle, ColorUseFlag.PureColor.ordinal(), usePure, new int[]{brushId});
        }
    }

    /**
     * Reads the field at call time, so a callback cleared by clearCanvas or disable is skipped.
     */
    private void onStepCallback(int color, int x, int y, int state) {
        if (stepCallback != null) {
            stepCallback.callback(color, x, y, state);
        }
    }

    @Override
    public boolean fillRegion(ColorRecord record) {
        if (!enabled) {
            return false;
        }
        int color = record.colorId;
        Integer mask = record.regionCount;
        int res;
        // A null regionCount takes the None path with map id 0. Otherwise, ids together with
        // useStepCallback select a stepped fill, and any other case is a single Auto fill.
        if (mask != null) {
            int[] ids = record.ids;
            if (ids != null && useStepCallback) {
                if (listener != null) {
                    // The listener's boolean result is mapped to 1 or -1, so it feeds filled just
                    // like a native result.
                    if (listener.fillWithHighlight(record)) {
                        res = 1;
                    } else {
                        res = -1;
                    }
                } else {
                    // ids[0] and ids[1] bound the steps, and the anonymous callback forwards each
                    // step to whatever stepCallback holds at that moment.
                    res = nFillForSingleColorStep(nativeHandle, ids[0], ids[1], ColorUseFlag.Auto.ordinal(), mask, color, new FillColorStepCallback() {
                        @Override
                        public void callback(int color, int x, int y, int area) {
                            if (stepCallback != null) {
                                stepCallback.callback(color, x, y, area);
                            }
                        }
                    });
                }
            } else {
                res = nFillForSingleColor(nativeHandle, ColorUseFlag.Auto.ordinal(), mask, new int[]{color});
            }
        } else {
            res = nFillForSingleColor(nativeHandle, ColorUseFlag.None.ordinal(), 0, new int[]{color});

        }
        // Records success for getProgress, including the result from the listener path.
        filled = res > 0;
        return res > 0;
    }

    @Override
    public boolean fillStroke(StrokeState state) {
        if (!enabled) {
            return false;
        }
        int c = state.colorValue;
        int mx = state.posX;
        int my = state.posY;
        // The signal's native handle is passed so that native code can cancel the animation
        // partway through.
        long cancel = state.signal.getNativeHandle();
        long timeStamp = state.timestamp;
        int gap = state.radius;
        int res = nFillForHintAnimCancellable(nativeHandle, c, mx, my, timeStamp, gap, transparent, cancel, (color, x, y, area) -> onStepCallback(color, x, y, area));
        // Unlike the other fill methods, success here means a result of exactly zero.
        return res == 0;
    }

    @Override
    public Integer getColorOfIndex(PixelPoint point) {
        if (!enabled) {
            return null;
        }
        int x = point.x;
        int y = point.y;
        int[] res = new int[1];
        // A false native result, for example when the point maps to no region, yields null.
        if (!nGetRegionNum(nativeHandle, x, y, res)) {
            return null;
        }
        return res[0];
    }

    @Override
    public void setFlag(int flag) {
        if (enabled) {
            nAddFlags(nativeHandle, flag);
        }

    }

    @Override
    public void setOffset(float x, float y) {
        if (enabled) {
            nSetViewConfig(nativeHandle, x, y);
        }
    }

    private static native long nNewProgram();

    private static native void nSetViewConfig(long handle, float moveX, float moveY);

    private static native int nInitColorBitmap(long handle, Bitmap sourceBitmap);

    private static native int nInitEditBitmap(long handle, Bitmap sourceBitmap, boolean transparent, int color);

    private static native int nResetEditBmp(long handle);

    private static native int nInitCenterMap(long handle, int[] centerIds, int[] data);

    private static native int nGetArea(long handle, int mapId, int[] info);

    /**
     * bounds must hold six ints for each entry of indexArr, sized from nGetAreaMapSize.
     */
    private static native int nGetAreaMap(long handle, int[] indexArr, int[] bounds);

    private static native int nGetAreaMapSize(long handle);

    private static native int nInitRegionAreas(long handle, Bitmap colorMap, Bitmap idMap);

    private static native int nFillForSingleColor(long handle, int useFlag, int mapId, int[] colors);

    /**
     * Package-visible rather than private; callers must still pass a live handle.
     */
    static native int nFillForColorDirect(long handle, int useFlag, int mapId, int index, Bitmap sourceBitmap);

    private static native int nFillForHintAnimCancellable(long handle, int color, int moveX, int moveY, long timestamp,
                                                         int gap, boolean transparent, long cancelToken, FillColorStepCallback callback);

    /**
     * The callback receives each step's color, x, y and area, matching
     * FillColorStepCallback.callback.
     */
    private static native int nFillForSingleColorStep(long handle, int startColor, int endColor, int useFlag, int mapId, int color, FillColorStepCallback callback);

    private static native int nPreFillAreas(long handle, int[] deletedMaps);

    private static native int nPreFillBadAreas(long handle);

    /**
     * retCode is a one-element array and res a three-element array, which findRegion reads after
     * the call.
     */
    private static native int nProcessColorByNumber(long handle, int currentRegion, int newRegion,
                                                    float touchDown, int current, int strokeId, boolean[] retCode, int[] res);

    private static native int nInitBlockAreaMap(long handle, int[] regionArr, int length);

    private static native int nFillForTransparent(long handle, int[] fills);

    private static native boolean nGetRegionNum(long handle, int x, int y, int[] res);

    /**
     * After this call the handle must not be passed to any other native method; enabled and
     * destroyed enforce that on the Java side.
     */
    private static native int nDestroy(long handle);

    public static native String nVersion();

    private static native int nProcessBitmapTransparentToWhite(Bitmap bitmap);

    private static native String nGetCenterMapString(long handle);

    private static native int nAddFlags(long handle, int flag);

}
