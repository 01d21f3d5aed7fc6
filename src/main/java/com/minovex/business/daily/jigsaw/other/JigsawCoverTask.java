/*
 * Builds a 2048x2048 cover bitmap from four image pieces on an AsyncTask background thread and
 * hands it to a callback on the main thread. composeCover first tries a cover file cached under
 * the group and part key. Otherwise each piece comes from its thumbnail file or is downloaded
 * through Glide, is brought to 1024x1024 and drawn into one quadrant. The finished cover is
 * written back as a PNG under the same key. Cancellation is checked between steps, and it clears
 * the callback so no result is delivered.
 */
package com.minovex.business.daily.jigsaw.other;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.core.util.Consumer;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.FutureTarget;
import com.minovex.GlideApp;
import com.minovex.PbnApplicationLike;
import com.minovex.business.color.files.ColorFileCache;
import com.minovex.common.util.IoUtils;
import com.minovex.daily.codec.ImgUrlCoder;
import com.minovex.data.db.entities.ImgEntity;
import com.minovex.glide.ImageLoadParams;

import java.io.File;
import java.util.concurrent.ExecutionException;

public class JigsawCoverTask extends AsyncTask<Void, Integer, Bitmap> {
    /**
     * Not final because onCancelled sets it to null to stop delivery.
     */
    private Consumer<Bitmap> callback;
    private final String cacheKey;
    private final ImgEntity[] entities;

    public JigsawCoverTask(String groupId, int partIndex, ImgEntity[] entities,
        Consumer<Bitmap> callback) {
        // Plain string concatenation: group "g" with part 2 gives key "g2", while a negative part
        // uses the group id alone.
        this.cacheKey = partIndex >= 0 ? groupId +  partIndex : groupId;
        this.entities = entities;
        this.callback = callback;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        deliverBitmap(bitmap);
    }

    @Override
    protected void onCancelled() {
        // With the callback gone, deliverBitmap does nothing for this task.
        callback = null;
    }

    @Override
    protected Bitmap doInBackground(Void... voids) {
        return composeCover();
    }

    protected void deliverBitmap(Bitmap bitmap) {
        if (callback != null) {
            callback.accept(bitmap);
        }
    }

    // Draws the four pieces as 1024x1024 quadrants of a 2048x2048 cover
    @Nullable
    protected Bitmap composeCover() {
        // 查找缓存
        File file = ColorFileCache.jigsawV2File(cacheKey);
        // A cached cover is returned as is; a file that fails to decode falls through, and the
        // cover is rebuilt and its file overwritten.
        if (file.exists()) {
            Bitmap bmp = BitmapFactory.decodeFile(file.getAbsolutePath());
            if (bmp != null) {
                return bmp;
            }
        }

        Bitmap resultBmp = Bitmap.createBitmap(2048, 2048, Bitmap.Config.ARGB_8888);
        if (isCancelled()) {
            resultBmp.recycle();
            return null;
        }
        Canvas canvas = new Canvas(resultBmp);
        Paint paint = new Paint();
        paint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);

        // Pieces 0 to 3 go to top-left, top-right, bottom-left and bottom-right in turn, and each
        // is recycled right after drawing, so at most one piece bitmap is held beside the cover. A
        // missing piece or a cancellation abandons the whole cover and frees it.
        Bitmap all = loadPieceBitmap(entities[0]);
        if (isCancelled() || all == null) {
            resultBmp.recycle();
            return null;
        }
        canvas.drawBitmap(all, 0, 0, paint);
        all.recycle();

        all = loadPieceBitmap(entities[1]);
        if (isCancelled() || all == null) {
            resultBmp.recycle();
            return null;
        }
        canvas.drawBitmap(all, 1024, 0, paint);
        all.recycle();

        all = loadPieceBitmap(entities[2]);
        if (isCancelled() || all == null) {
            resultBmp.recycle();
            return null;
        }
        canvas.drawBitmap(all, 0, 1024, paint);
        all.recycle();

        all = loadPieceBitmap(entities[3]);
        if (isCancelled() || all == null) {
            resultBmp.recycle();
            return null;
        }
        canvas.drawBitmap(all, 1024, 1024, paint);
        all.recycle();

        // Only a complete cover reaches the cache, since every failure path has already returned.
        saveCache(resultBmp);

        return resultBmp;
    }

    /**
     * The local thumbnail file wins; the download is the fallback, also taken when the file exists
     * but does not decode.
     */
    private Bitmap loadPieceBitmap(ImgEntity entity) {
        File file = ColorFileCache.thumbnailFile(entity.getId());
        if (file.exists()) {
            Bitmap bmp = decodeCachedBitmap(file, entity);
            if (bmp != null) {
                return bmp;
            }
        }

        return downloadPieceBitmap(entity);
    }

    @Nullable
    private Bitmap downloadPieceBitmap(ImgEntity entity) {
        Bitmap resultBitmap = null;
        String targetUrl = null;
        // Prefers the first colored URL and falls back to the artifact URL; with neither, the
        // piece is missing and composeCover abandons the cover.
        String[] coloredUrls = entity.getColoredUrls();
        if (coloredUrls != null && coloredUrls.length != 0) {
            targetUrl = coloredUrls[0];
        } else {
            targetUrl = entity.getArtifactUrl();
        }
        if (TextUtils.isEmpty(targetUrl)) {
            return null;
        }
        // For types other than 2, the thumbnail URL is requested at 1024/1024 by filling its size
        // placeholders. future.get blocks, which works here because this runs from doInBackground.
        // Failures are printed and leave the result null.
        if (entity.getTypeInt() != 2) {
            String thumbUrl = ImgUrlCoder.buildThumbUrl(targetUrl).replace("{size}/{size}", "1024/1024");
            FutureTarget<Bitmap> future = GlideApp.with(PbnApplicationLike.getInstance()).asBitmap()
                .load(thumbUrl)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE).skipMemoryCache(true).submit();
            try {
                resultBitmap = future.get();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }
        } else {
            // Type 2 images load from the raw URL with encryption flagged and their source data
            // cached on disk. They are scaled to 1024x1024 here, and the original is recycled
            // after scaling.
            ImageLoadParams imageLoadParams = new ImageLoadParams();
            imageLoadParams.url = targetUrl;
            imageLoadParams.encrypted = true;

            FutureTarget<Bitmap> future = GlideApp.with(PbnApplicationLike.getInstance()).asBitmap()
                .load(imageLoadParams)
                .diskCacheStrategy(DiskCacheStrategy.DATA).skipMemoryCache(true).submit();
            try {
                Bitmap originBmp = future.get();
                if (originBmp == null || isCancelled()) {
                    return null;
                }

                resultBitmap = Bitmap.createScaledBitmap(originBmp, 1024, 1024, true);
                originBmp.recycle();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }
        }

        if (resultBitmap == null) {
            return null;
        }

        // Leaves the piece at 1024x1024, the quadrant size composeCover draws at.
        if (resultBitmap.getWidth() != 1024 || resultBitmap.getHeight() != 1024) {
            resultBitmap = Bitmap.createScaledBitmap(resultBitmap, 1024, 1024, true);
        } else {
            resultBitmap = Bitmap.createScaledBitmap(resultBitmap, 1024, 1024, true);
        }
        return resultBitmap;
    }

    private File saveCache(Bitmap bmp) {
        File file = ColorFileCache.jigsawV2File(cacheKey);
        IoUtils.saveBitmapPng(bmp, file);
        return file;
    }

    private Bitmap decodeCachedBitmap(File file, ImgEntity entity) {
        Bitmap bitmap;

        // Type 2 thumbnails decode with inSampleSize 2, halving each side, so a 2048x2048 file
        // decodes to 1024x1024 before the final scale; other types decode at full size.
        if (entity.getTypeInt() == 2) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 2;
            bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        } else {
            bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        }

        if (bitmap == null) {
            return null;
        }

        if (bitmap.getWidth() != 1024 || bitmap.getHeight() != 1024) {
            bitmap = Bitmap.createScaledBitmap(bitmap, 1024, 1024, true);
        } else {
            bitmap = Bitmap.createScaledBitmap(bitmap, 1024, 1024, true);
        }
        return bitmap;
    }
}
