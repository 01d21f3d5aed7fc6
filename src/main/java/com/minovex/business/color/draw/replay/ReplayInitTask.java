/*
 * Prepares a coloring replay off the UI thread and hands the outcome back to a ReplayHost.
 * doInBackground decodes the region image and builds the color map from a shared bitmap, a cached
 * file or a decoded PNG. It then asks the host's FillColorImageView to load either a colored or an
 * editable state, and onPostExecute applies the result or resets the host view. BitmapHolder
 * references passed to setReuseBitmap stay retained until destroy releases them, so setReuseBitmap
 * belongs before execution and destroy after completion. Cancelling drops the host, so no late
 * result reaches it.
 */
package com.minovex.business.color.draw.replay;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import androidx.annotation.Nullable;

import com.common.log.Logger;
import com.minovex.business.color.files.ColorFileCache;
import com.minovex.color.fill.FillColorImageView;
import com.minovex.color.fill.RenderConfig;
import com.minovex.color.fill.bitmap.BitmapUtils;
import com.minovex.color.fill.data.image.BitmapSource;
import com.minovex.color.fill.data.image.FileSource;
import com.minovex.color.fill.data.image.ImageSource;
import com.minovex.library.base.BitmapHolder;
import com.minovex.nobug.BuglyLogger;

import java.io.File;

public class ReplayInitTask extends AsyncTask<Void, Void, Object> {

    /**
     * Cleared by onCancelled; compose and deliverResult both treat null as a signal to stop.
     */
    @Nullable
    private ReplayHost host;
    private final String path;
    /**
     * Holds the width constructor argument; compose treats the value 2 as a large image.
     */
    private final int mode;
    private boolean fromCache;
    private BitmapHolder originBitmapRef;
    private BitmapHolder coloredBitmapRef;
    private BitmapHolder idleBitmapRef;

    /**
     * Returned by compose: the color map built for the image, plus whatever bitmap the view wrote
     * into the output slot, which may still be null.
     */
    protected static class ColorDrawResult {
        ImageSource colorMap;
        Bitmap bitmap;
    }

    public interface ReplayHost {
        FillColorImageView getColorView();
        void applyResult(ImageSource colorMap, @Nullable Bitmap bmpResult);
        boolean isHostActive();
        void resetView();
    }

    public ReplayInitTask(ReplayHost host, String path, int width, int height, boolean fromCache) {
        this.host = host;
        this.path = path;
        this.mode = width;
        this.fromCache = fromCache;
    }

    /**
     * Each non-null holder is retained once and logged with its new count, and destroy performs
     * the matching release. Null holders are stored as null and skipped later.
     */
    public void setReuseBitmap(BitmapHolder originBitmapRef, BitmapHolder coloredBitmapRef,
                          BitmapHolder idleBitmapRef) {
        this.originBitmapRef = originBitmapRef;
        if (this.originBitmapRef != null) {
            int ref = this.originBitmapRef.retain();
            BuglyLogger.addEvent("[BitmapRef] ReplayInitTask setReuseBitmap originBitmapRef : "
                    + this.originBitmapRef.getBitmap() + ", ref = " + ref);
        }
        this.coloredBitmapRef = coloredBitmapRef;
        if (this.coloredBitmapRef != null) {
            int ref = this.coloredBitmapRef.retain();
            BuglyLogger.addEvent("[BitmapRef] ReplayInitTask setReuseBitmap coloredBitmapRef : "
                    + this.coloredBitmapRef.getBitmap() + ", ref = " + ref);
        }
        this.idleBitmapRef = idleBitmapRef;
        if (this.idleBitmapRef != null) {
            int ref = this.idleBitmapRef.retain();
            BuglyLogger.addEvent("[BitmapRef] ReplayInitTask setReuseBitmap idleBitmapRef : "
                    + this.idleBitmapRef.getBitmap() + ", ref = " + ref);
        }
    }

    /**
     * Releases each held reference once and nulls it, so a second call does nothing.
     */
    public void destroy() {
        BuglyLogger.addEvent("[BitmapRef] ReplayInitTask destroy begin....");
        if (originBitmapRef != null) {
            originBitmapRef.release();
            originBitmapRef = null;
        }
        if (coloredBitmapRef != null) {
            coloredBitmapRef.release();
            coloredBitmapRef = null;
        }
        if (idleBitmapRef != null) {
            idleBitmapRef.release();
            idleBitmapRef = null;
        }
        BuglyLogger.addEvent("[BitmapRef] ReplayInitTask destroy OK!");
    }

    /**
     * Decodes the region file for pid, reusing the idle bitmap's memory through inBitmap when that
     * bitmap exists and is not recycled. If that decode throws IllegalArgumentException or returns
     * null, it retries once without reuse, but only when reuse was attempted. If no bitmap
     * results, the region file is deleted and null is returned, which makes compose return null.
     */
    private Bitmap decodeBitmap(String pid, boolean isLargeImage) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (idleBitmapRef != null) {
            Bitmap bitmap = idleBitmapRef.getBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                options.inMutable = true;
                options.inBitmap = bitmap;
            } else {
                BuglyLogger.reportError("mIdleBitmapRef get null bitmap: " + null, false, true);
            }
        }
        Bitmap bmp = null;
        try {
            bmp = BitmapFactory.decodeFile(ColorFileCache.regionFile(pid).getAbsolutePath(), options);
        } catch (IllegalArgumentException e) {
            // reusing the idle bitmap failed, decoded again below
        }

        if (bmp == null && options.inBitmap != null) {
            // 放弃重用，重新解码
            bmp = BitmapFactory.decodeFile(ColorFileCache.regionFile(pid).getAbsolutePath());
        }

        if (bmp == null) {
            ColorFileCache.regionFile(pid).delete();
            return null;
        }
        return bmp;
    }

    /**
     * Dropping the host makes a still-running compose return null at its host check.
     */
    @Override
    protected void onCancelled() {
        super.onCancelled();
        host = null;
    }

    @Nullable
    protected ColorDrawResult compose(Void... voids) {
        Logger.debug("ColorDrawInitTask", "doInBackground start");
        String pid = path;

        boolean isLargeImage = mode == 2;
        Bitmap idleBitmap = decodeBitmap(pid, isLargeImage);
        if (null == idleBitmap) {
            return null;
        }

        ImageSource colorMap;

        BitmapUtils.ImageSize imageSize = new BitmapUtils.ImageSize();
        int renderWidth = idleBitmap.getWidth();
        int renderHeight = idleBitmap.getHeight();

        // The color map comes from the first available source. The first choice is the retained
        // origin bitmap, marked dirty and sized by itself. Next is the cached origin file, scaled
        // by RenderConfig and sized like the region bitmap. Last is the origin file decoded to the
        // region size, accepted only when its path ends in png. For example, a 1024x1024 region
        // bitmap makes decodeFileToSize target 1024x1024, and imageSize takes whatever size that
        // decode actually returns.
        if (originBitmapRef != null) {
            Bitmap edge = originBitmapRef.getBitmap();
            edge.isRecycled();
            colorMap = BitmapSource.create(edge);
            ((BitmapSource) colorMap).setDirty(true);
            imageSize.setWidth(edge.getWidth());
            imageSize.setHeight(edge.getHeight());

        } else if (fromCache) {
            File edgeFile = ColorFileCache.originFile(path, fromCache);
            colorMap = FileSource.create(edgeFile, RenderConfig.getScale());
            imageSize.setWidth(renderWidth);
            imageSize.setHeight(renderHeight);
        } else {
            Bitmap bmp;
            try {
                String absPath = ColorFileCache.originFile(path, fromCache).getAbsolutePath();
                if (absPath.endsWith("png")) {
                    bmp = BitmapUtils.decodeFileToSize(absPath, renderWidth, renderHeight, true,
                            null);
                    imageSize.setWidth(bmp.getWidth());
                    imageSize.setHeight(bmp.getHeight());
                } else {
                    return null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            if (null == bmp) {
                return null;
            }
            colorMap = BitmapSource.create(bmp);
        }

        // Reads the host once into a local, so a cancel on the UI thread cannot null it between
        // the checks and the calls below.
        ReplayHost currentHost = host;
        if (null == currentHost) {
            return null;
        }

        if (!currentHost.isHostActive()) {
            return null;
        }

        // One-element array used as an output slot that loadColored or loadEditable may fill with
        // the result bitmap.
        Bitmap[] bmpResult = {null};
        try {
            FillColorImageView colorView = currentHost.getColorView();
            Bitmap coloredBitmap = null;
            // A retained colored bitmap that is null or recycled is reported and treated as
            // absent, which falls back to loadEditable.
            if (coloredBitmapRef != null) {
                coloredBitmap = coloredBitmapRef.getBitmap();
                if (coloredBitmap == null || coloredBitmap.isRecycled()) {
                    coloredBitmap = null;
                    BuglyLogger.reportError("mColoredBitmapRef get null bitmap", false, true);
                }
            }

            if (coloredBitmap != null) {
                colorView.loadColored(idleBitmap, coloredBitmap, imageSize, fromCache, bmpResult);
            } else {
                // Only the large-image mode passes the colored file; otherwise loadEditable
                // receives null.
                File regionFile = isLargeImage ? ColorFileCache.coloredFile(path) : null;
                colorView.loadEditable(idleBitmap, regionFile, imageSize, fromCache, bmpResult);
            }
        } catch (ClassCastException e) {  // the host may not provide a FillColorImageView
            return null;
        }
        ColorDrawResult result = new ColorDrawResult();
        result.bitmap = bmpResult[0];
        result.colorMap = colorMap;
        return result;
    }

    /**
     * Re-checks the host because it may have been cleared or turned inactive while compose ran. A
     * null result means preparation failed, and the host view is reset.
     */
    protected void deliverResult(ColorDrawResult result) {
        ReplayHost fillColor = host;
        if (fillColor == null || !fillColor.isHostActive()) {
            if (fillColor == null) {
                Logger.debug("ReplayInitTask", "onPostExecute ref.get = null");
            } else {
                Logger.debug("ReplayInitTask", "onPostExecute host state disabled");
            }
        } else {
            if (result == null) {
                fillColor.resetView();
            } else {
                fillColor.applyResult(result.colorMap, result.bitmap);
            }
        }
    }

    // run on ui thread
    @Override
    protected void onPostExecute(Object res) {
        deliverResult((ColorDrawResult) res);
    }

    @Override
    protected Object doInBackground(Void[] voids) {
        return compose(voids);
    }

}
