/*
 * Declares what a fill program exposes to the code that drives it. The driver hands it region and
 * line bitmaps, colour-index settings, region records and per-region colour sets. It then asks it
 * to fill regions, strokes or brushes, and reads back progress, per-area bounds and completion.
 */
package com.minovex.color.fill;

import android.graphics.Bitmap;
import android.util.SparseArray;

import com.minovex.color.fill.data.Bounds;
import com.minovex.color.fill.data.ColorDataCore;
import com.minovex.color.fill.data.model.ColorRecord;
import com.minovex.color.fill.data.model.ColorRegion;
import com.minovex.color.fill.data.model.IntPair;
import com.minovex.color.fill.data.model.PixelPoint;
import com.minovex.color.fill.data.model.StrokeState;

import java.util.List;
import java.util.Set;

/**
 * The fill program that FillColorMachine drives.
 */
public interface IFillColorFilter {
    String getImageId();

    /**
     * Each int key maps to a set of colour ints.
     */
    void setRegionColors(SparseArray<Set<Integer>> regionColors);

    void drawBitmap(Bitmap bitmap, boolean transparent, int color);

    void setBitmap(Bitmap bitmap);

    void setConfig(ColorDataCore.ColorIndex colorIndex);

    void setBitmaps(Bitmap regionBitmap, Bitmap lineBitmap);

    void setRegions(List<ColorRecord> records);

    void reset();

    void clearCanvas();

    ColorRecord findRegion(ColorRegion region);

    int getProgress();

    void refresh();

    /**
     * Takes one area number, while getFillStates returns the Bounds of every area keyed by area
     * number.
     */
    Bounds getFillState(int area);

    SparseArray<Bounds> getFillStates();

    boolean checkCompletion(Set<Integer> selectedColors, List<IntPair> colors);

    void applyBrush(IntPair brush);

    boolean fillRegion(ColorRecord record);

    boolean fillStroke(StrokeState state);

    Integer getColorOfIndex(PixelPoint point);

    void setFlag(int flag);

    void setOffset(float x, float y);
}
