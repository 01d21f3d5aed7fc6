/*
 * Loads a Lottie animation for a picture from its cached directory on a worker thread and passes
 * the composition, plus an image-loading delegate, to a callback on the main thread. In dynamic
 * mode it parses dynamic_lottie.json as it is. Otherwise it looks up the saved work for the
 * picture, takes its lotLv values and runs the JSON through LayerJson.subsetJson before parsing. A
 * missing record, empty values, an unreadable file or a rejected subset yields null, which reaches
 * the callback unless the task was cancelled. The delegate resolves each image asset against the
 * same directory and crops the decoded bitmap to the asset's declared size.
 */
package com.minovex.business.color.draw.lottie;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.util.Consumer;

import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieImageAsset;
import com.airbnb.lottie.LottieResult;
import com.common.log.Logger;
import com.minovex.business.color.files.ColorFileCache;
import com.minovex.common.util.CollectionUtils;
import com.minovex.data.LocalDataModel;
import com.minovex.data.db.entities.MyWorkEntity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.json.JSONException;

public class ColorLottieLoadTask extends AsyncTask<Void, Void, ColorLottieLoadTask.LottieLoadResult> {
    private static final String TAG = "ColorLottieLoadTask";
    /**
     * At most two tasks submitted to this pool run at once; the rest wait in its queue.
     */
    public static Executor executor = Executors.newFixedThreadPool(2);
    private final String pictureId;
    private Consumer<LottieLoadResult> callback;
    /**
     * Chooses the branch in loadLottie; the two-argument constructor leaves it false.
     */
    private final boolean isDynamic;

    /**
     * Checks only that the directory exists, not that dynamic_lottie.json or any image is inside
     * it.
     */
    public static boolean isLottieCached(String pictureId) {
        File lottieDir = ColorFileCache.lottieDir(pictureId);
        return lottieDir.exists();
    }

    public ColorLottieLoadTask(String pictureId, Consumer<LottieLoadResult> callback) {
        this.pictureId = pictureId;
        this.callback = callback;
        isDynamic = false;
    }

    public ColorLottieLoadTask(String pictureId, Consumer<LottieLoadResult> callback,boolean isDynamic) {
        this.pictureId = pictureId;
        this.callback = callback;
        this.isDynamic = isDynamic;
    }

    /**
     * Clearing the callback keeps deliverResult from calling it after a cancel.
     */
    @Override
    protected void onCancelled() {
        callback = null;
    }

    protected LottieLoadResult loadLottie(Void... voids) {
        File animDir = ColorFileCache.lottieDir(pictureId);
        // Dynamic mode skips the saved-work lookup and parses the file unfiltered.
        if(isDynamic){
            ImageAssetDelegate delegate = (asset) -> decodeCropped(animDir, asset);
            String lottieJson = readTextFile(new File(animDir, "dynamic_lottie.json"));
            if(TextUtils.isEmpty(lottieJson)) {
                Logger.error(TAG, "read lottie json failed!!");
                return null;
            }
            LottieResult<LottieComposition> result = LottieCompositionFactory.fromJsonStringSync(lottieJson, null);
            if (result.getException() == null && result.getValue() != null) {
                LottieComposition composition = result.getValue();
                return new LottieLoadResult(composition, delegate);
            } else {
                Logger.error(TAG, "load lottie fail");
                result.getException().printStackTrace();
                return null;
            }
        } else {
            // Takes the first record returned for the id; with no record there is nothing to build
            // from.
            MyWorkEntity myWorkEntity = CollectionUtils.getItemAt(LocalDataModel.INSTANCE.getById(pictureId), 0);
            if (myWorkEntity == null) {
                return null;
            }

            int[] lotLv = myWorkEntity.getLotLv();

            // Null or empty lotLv ends the load, since subsetJson needs these values to rebuild
            // the JSON.
            if (lotLv == null || lotLv.length == 0) {
                return null;
            }

            // Stops between the database lookup and the file read if a cancel was requested in the
            // meantime.
            if (isCancelled()) {
                return null;
            }

            ImageAssetDelegate delegate = (asset) -> decodeAndCrop(animDir, asset);
            String lottieJson = readTextFile(new File(animDir, "dynamic_lottie.json"));
            if (TextUtils.isEmpty(lottieJson)) {
                Logger.error(TAG, "rebuild lottie json failed!!");
                return null;
            }

            try {
                // The subset replaces the full JSON text; a JSONException or a null return both
                // end the load.
                lottieJson = LayerJson.subsetJson(lottieJson, lotLv);
            } catch (JSONException e) {
                Logger.error(TAG, "rebuild lottie json failed!!");
                e.printStackTrace();
                return null;
            }

            if (lottieJson == null) {
                Logger.error(TAG, "rebuild lottie json failed!!");
                return null;
            }

            // Parses synchronously on this worker thread; the null cache key keeps the composition
            // out of Lottie's cache.
            LottieResult<LottieComposition> result = LottieCompositionFactory.fromJsonStringSync(lottieJson, null);
            if (result.getException() == null && result.getValue() != null) {
                LottieComposition composition = result.getValue();
                return new LottieLoadResult(composition, delegate);
            } else {
                Logger.error(TAG, "load lottie fail");
                result.getException().printStackTrace();
                return null;
            }
        }
    }

    /**
     * Builds the asset path with or without its sub-directory, then decodes it. If the asset
     * declares a non-zero size that differs from the bitmap's, it keeps the top-left region of
     * that size; for example, a 512×512 file for a 400×300 asset becomes its 400×300 corner.
     */
    private static Bitmap decodeCropped(File animDir, LottieImageAsset asset) {
        String path;
        if (!TextUtils.isEmpty(asset.getDirName())) {
            path = animDir.toString() + "/" + asset.getDirName() + "/" + asset.getFileName();
        } else {
            path = animDir.toString() + "/" + asset.getFileName();
        }
        Bitmap src = null;
        try {
            src = BitmapFactory.decodeFile(path);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        int scaledWidth = asset.getWidth();
        int scaledHeight = asset.getHeight();
        if (scaledWidth != 0 && scaledHeight != 0 && src != null && (src.getWidth() != scaledWidth || src.getHeight() != scaledHeight)) {
            src = Bitmap.createBitmap(src, 0, 0, scaledWidth, scaledHeight);
        }
        return src;
    }

    /**
     * Uses the same path and crop rule as decodeCropped, with an explicit null return when
     * decoding yields no bitmap.
     */
    private static Bitmap decodeAndCrop(File animDir, LottieImageAsset asset) {
        String path;
        if (!TextUtils.isEmpty(asset.getDirName())) {
            path = animDir.toString() + "/" + asset.getDirName() + "/" + asset.getFileName();
        } else {
            path = animDir.toString() + "/" + asset.getFileName();
        }
        Bitmap src = null;
        try {
            src = BitmapFactory.decodeFile(path);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        int scaledWidth = asset.getWidth();
        int scaledHeight = asset.getHeight();

        if (src == null) {
            return null;
        } else {
            if (scaledWidth != 0 && scaledHeight != 0 && (src.getWidth() != scaledWidth || src.getHeight() != scaledHeight)) {
                src = Bitmap.createBitmap(src, 0, 0, scaledWidth, scaledHeight);
            }
            return src;
        }
    }

    /**
     * Passes the result to the callback on the main thread; a null result still reaches it, so
     * callers treat null as failure.
     */
    protected void deliverResult(LottieLoadResult result) {
        super.onPostExecute(result);
        if (callback != null) {
            callback.accept(result);
        }
    }

    /**
     * Pairs the parsed composition with the delegate that supplies its images; loadLottie sets
     * both together.
     */
    public static class LottieLoadResult {
        @NonNull
        public final LottieComposition composition;
        @NonNull
        public final ImageAssetDelegate imageDelegate;

        private LottieLoadResult(@NonNull LottieComposition composition, @NonNull ImageAssetDelegate imageDelegate) {
            this.composition = composition;
            this.imageDelegate = imageDelegate;
        }
    }

    /**
     * Returns null for a missing path, a directory or a read error; otherwise reads in 1 KB chunks
     * and decodes the bytes as UTF-8.
     */
    private static String readTextFile(File file) {
        if (!file.exists() || file.isDirectory()) {
            return null;
        }
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        byte[] buff = new byte[1024];
        int rc;
        try (FileInputStream inputStream = new FileInputStream(file)) {
            while ((rc = inputStream.read(buff)) != -1) {
                stream.write(buff, 0, rc);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        try {
            return stream.toString("utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected LottieLoadResult doInBackground(Void... voids) {
        return loadLottie(voids);
    }

    /**
     * AsyncTask calls this on the main thread only when the task was not cancelled.
     */
    @Override
    protected void onPostExecute(LottieLoadResult lottieLoadResult) {
        deliverResult(lottieLoadResult);
    }
}
