/*
 * Builds a thumbnail PNG from a region bitmap, an optional colored bitmap, a foreground bitmap and
 * a JSON list of executed color records. A drawer wraps one native program chosen by colorType (1
 * or 2) and produces a thumb only once. generateThumb validates the request and flattens the
 * records. It then has the native code paint the edit state onto a white bitmap of the region's
 * size, scales that bitmap, overlays the scaled foreground and writes the result. Each failure
 * returns a code and sets errorMessage. recycle, or finalize as a fallback, releases the native
 * program.
 */
package com.minovex.color.fill.filler;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.minovex.color.fill.data.model.ColorRecord;
import com.minovex.library.base.GsonUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * Fill color thumb drawer.
 * Draws a thumbnail from the region, colored and foreground files and the executed records.
 */
public final class ThumbDrawer {

    private static final String TAG = "ThumbDrawer";

    private static final boolean DEBUG = false;

    private static native long nNewProgramNormal();

    private static native long nNewProgramColored();

    private static native int nDrawEditBitmapNormal(long programPtr,
                                                   @NonNull Bitmap regionBitmap,
                                                   @NonNull Bitmap currentBitmap,
                                                   @NonNull int[] currentExecuted);

    private static native int nDrawEditBitmapColored(long programPtr,
                                                    @NonNull Bitmap regionBitmap,
                                                    @NonNull Bitmap currentBitmap,
                                                    @NonNull Bitmap coloredBitmap,
                                                    @NonNull int[] currentExecuted);

    private static native int nRecycleNormal(long programPtr);

    private static native int nRecycleColored(long programPtr);

    static {
        // Provides the native methods declared above; the library is loaded once, when the class
        // initializes.
        System.loadLibrary("pbn-lib");
    }

    /**
     * Inputs and output of one thumb; outThumbSize holds the width, then the height, and
     * outThumbFile must not exist yet.
     */
    public static class ThumbRequest {
        final int sizeType; // 1 or 2
        final File regionFile;
        final File coloredFile;
        final File foregroundFile;
        final File executedFile;
        final int[] outThumbSize;
        final File outThumbFile;

        public ThumbRequest(int sizeType,
                @NonNull File regionFile,
                @Nullable File coloredFile,
                @NonNull File foregroundFile,
                @NonNull File executedFile,
                @NonNull int[] outThumbSize,
                @NonNull File outThumbFile) {
            this.sizeType = sizeType;
            this.regionFile = regionFile;
            this.coloredFile = coloredFile;
            this.foregroundFile = foregroundFile;
            this.executedFile = executedFile;
            this.outThumbSize = outThumbSize;
            this.outThumbFile = outThumbFile;
        }
    }

    public static final int SUCCESS_CODE = 0;

    /**
     * Handle to the native program created in the constructor; it is passed to every native call
     * and released by recycle.
     */
    private final long nativeProgram;
    private final int colorType;

    @Nullable
    private String errorMessage;
    private boolean recycled;
    /**
     * Set once drawing begins; after that generateThumb refuses to run again.
     */
    private boolean started;

    // colorType: 1 = normal, 2 = colored
    public ThumbDrawer(int colorType) {
        this.colorType = colorType;
        if (colorType == 1) {
            nativeProgram = nNewProgramNormal();
        } else if (colorType == 2) {
            nativeProgram = nNewProgramColored();
        } else {
            // Any other type fails here, before a native program is created.
            throw new RuntimeException("unknown color type " + colorType);
        }
        recycled = false;
        started = false;
    }

    @Nullable
    public String getErrorMessage() {
        return errorMessage;
    }

    public boolean isRecycled() {
        return recycled;
    }

    /**
     * Return codes: 0 success; -98 already started; -99 recycled; -1 invalid request; -3 records
     * unreadable; -2, -5 and -4 region, colored or foreground not decodable; -6 colored size
     * differs from region; -9 write failed; 1000 plus the native code on a draw error.
     */
    public int generateThumb(@NonNull ThumbRequest req) {
        if (started) {
            errorMessage = "can not restart a drawer";
            return -98;
        }
        if (isRecycled()) {
            errorMessage = "it is already recycled";
            return -99;
        }

        if (!validateArgs(req)) return -1;
        int[] executed = parseExecuted(req.executedFile);
        if (executed == null) return -3;
        Bitmap region = BitmapFactory.decodeFile(req.regionFile.getAbsolutePath());
        if (region == null) {
            errorMessage = "decode region err";
            return -2;
        }
        // started is set only after the checks above pass, so an earlier failure leaves the drawer
        // usable for another request.
        started = true;
        Bitmap out = Bitmap.createBitmap(region.getWidth(), region.getHeight(),
                Bitmap.Config.ARGB_8888);
        // Opaque white base that the native code draws onto.
        out.eraseColor(0xffffffff);

        int ret;
        if (colorType == 2) {
            Bitmap colored = BitmapFactory.decodeFile(req.coloredFile.getAbsolutePath());
            if (colored == null) {
                errorMessage = "decode colored err";
                return -5;
            }
            // The native colored draw receives region and colored together, so differing sizes
            // stop the call before it is made.
            if (colored.getWidth() != region.getWidth() || colored.getHeight() != region.getHeight()) {
                errorMessage = "colored and region not match";
                colored.recycle();
                return -6;
            }
            ret = nDrawEditBitmapColored(nativeProgram, region, out, colored, executed);
            colored.recycle();
        } else {
            ret = nDrawEditBitmapNormal(nativeProgram, region, out, executed);
        }
        region.recycle();
        // A native -2, for example, is returned as 998, which keeps it apart from the Java-side
        // codes.
        if (ret != SUCCESS_CODE) {
            errorMessage = "draw edit err";
            // native error codes are reported offset by 1000
            return 1000 + ret;
        }

        int width = req.outThumbSize[0];
        int height = req.outThumbSize[1];
        // Scaled with filtering only when the size differs, and the unscaled bitmap is recycled
        // right away.
        if (out.getWidth() != width || out.getHeight() != height) {
            Bitmap scaled = Bitmap.createScaledBitmap(out, width, height, true);
            out.recycle();
            out = scaled;
        }

        Bitmap foreground = BitmapFactory.decodeFile(req.foregroundFile.getAbsolutePath());
        if (foreground == null) {
            errorMessage = "decode foreground bmp err";
            return -4;
        }

        // The foreground is scaled to the same output size so it lines up pixel for pixel when
        // drawn at 0, 0.
        if (foreground.getWidth() != width || foreground.getHeight() != height) {
            Bitmap scaled = Bitmap.createScaledBitmap(foreground, width, height, true);
            foreground.recycle();
            foreground = scaled;
        }
        Paint paint = new Paint();
        paint.setDither(true);
        paint.setAntiAlias(true);
        // Drawn last, so the foreground covers the edit state wherever it is opaque.
        new Canvas(out).drawBitmap(foreground, 0, 0, paint);
        foreground.recycle();
        if (!saveBitmap(out, req.outThumbFile)) {
            out.recycle();
            errorMessage = "save thumb failed";
            return -9;
        }
        return SUCCESS_CODE;
    }

    public void recycle() {
        // Repeat calls return early, so the native release runs at most once.
        if (recycled) return;
        recycled = true;
        if (colorType == 2) {
            nRecycleColored(nativeProgram);
        } else if (colorType == 1) {
            nRecycleNormal(nativeProgram);
        }
    }

    /**
     * Flattens records into [color, regionId] pairs, e.g. (color 5, region 12) and (color 7, no
     * region) give {5, 12, 7, 0}. Returns null with errorMessage set when Gson throws or yields null.
     */
    private int[] parseExecuted(File file) {
        String json = readFileToString(file);
        ColorRecord[] recordList;
        try {
            recordList = GsonUtil.fromJson(json, ColorRecord[].class);
        } catch (Exception e) {
            e.printStackTrace();
            errorMessage = "parse executed err";
            return null;
        }
        if (recordList == null) {
            errorMessage = "parse executed err";
            return null;
        }
        final int len = recordList.length;
        int[] ret = new int[len * 2];
        for (int i = 0; i < len; i++) {
            ColorRecord record = recordList[i];
            ret[i * 2] = record.colorId;
            if (record.regionCount != null) {
                ret[i * 2 + 1] = record.regionCount;
            } else {
                ret[i * 2 + 1] = 0;
            }
        }
        return ret;
    }

    /**
     * Checks run in this order and the first failure sets errorMessage. The foreground file is not
     * checked here; a missing one shows up later as -4.
     */
    private boolean validateArgs(ThumbRequest req) {
        if (req.sizeType != 1 && req.sizeType != 2) {
            errorMessage = "Not support sizeType " + req.sizeType;
            return false;
        }
        if (!req.regionFile.exists()) {
            errorMessage = "RegionFile not exists";
            return false;
        }
        if (colorType == 2 && (req.coloredFile == null || !req.coloredFile.exists())) {
            errorMessage = "ColoredFile not exists";
            return false;
        }
        if (!req.executedFile.exists()) {
            errorMessage = "executedFile not exists";
            return false;
        }
        if (req.outThumbSize.length != 2) {
            errorMessage = "OutThumbSize invalid";
            return false;
        }
        // An existing output file makes the request fail instead of being overwritten.
        if (req.outThumbFile.exists()) {
            errorMessage = "OutThumbFile already exists";
            return false;
        }
        return true;
    }

    @NonNull
    private static String readFileToString(@NonNull File file) {
        // Reads in 512-byte chunks. On an IOException the content read so far is returned, and the
        // bytes are decoded with the platform default charset.
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        try {
            byte[] buf = new byte[512];
            int len;
            try (FileInputStream input = new FileInputStream(file)) {
                while ((len = input.read(buf)) != -1) {
                    output.write(buf, 0, len);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return output.toString();
    }

    private static boolean saveBitmap(Bitmap bmp, File outputFile) {
        try {
            try (OutputStream stream = new FileOutputStream(outputFile)) {
                // PNG is lossless, so the quality argument has no effect on the output.
                bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        if (!isRecycled()) {
            recycle();
        }
    }

    @NonNull
    private static String describe(@NonNull ThumbRequest req) {
        String t1 = "sizeType=" + req.sizeType;
        String t2 = "colored=" + req.coloredFile;
        String t3 = "region=" + req.regionFile;
        String t4 = "executed=" + req.executedFile;
        String t5 = "fore=" + req.foregroundFile;
        String t6 = "out=" + req.outThumbFile;
        String t7 = "outSize=" + Arrays.toString(req.outThumbSize);
        return t1 + "\n" + t2 + "\n" + t3 + "\n" + t4 + "\n" + t5 + "\n" + t6 + "\n" + t7;
    }
}
