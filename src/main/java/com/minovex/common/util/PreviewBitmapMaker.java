/*
 * Composes a preview card: a white rounded rectangle holding the watermarked image thumbnail, the
 * title text beneath it and optionally the user's avatar at bottom left. The thumbnail comes from
 * the local thumbnail file; when that is missing or under 1000 px on both sides, downloadPreview
 * asks the server for the image URL, loads it with Glide, writes it back to that file and stores
 * it in the static cachedBitmap that createPreview reads next. All positions scale from a 572×703
 * base layout by a factor taken from ColorImageLocalStore's bitmap size.
 */
package com.minovex.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.minovex.GlideApp;
import com.minovex.PbnApplicationLike;
import com.minovex.business.color.draw.preview.entity.CompletePaintModel;
import com.minovex.business.color.draw.preview.entity.PaintIdListModel;
import com.minovex.business.color.files.ColorFileCache;
import com.minovex.business.color.files.ColorImageLocalStore;
import com.minovex.business.color.share.ImageSaver;
import com.minovex.business.setting.clearcache.model.ColorDrawCompleteModel;
import com.minovex.common.widget.TextLayout;
import com.minovex.net.retrofit.ApiService;
import com.minovex.net.retrofit.BaseObserver;
import com.minovex.net.retrofit.entity.BaseResponse;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

public class PreviewBitmapMaker {
    /**
     * Shared by createPreview and the download observer; it is recycled after drawing, so it only
     * holds a usable bitmap during one createPreview run.
     */
    private static Bitmap cachedBitmap;

    public static Bitmap createPreview(@NonNull String imageId, @NonNull String title, boolean isMode32, @Nullable Bitmap avatar, boolean needAvatar) {
        int[] bitmapSize = ColorImageLocalStore.getBitmapSize(1, 1, isMode32);
        // Examples: width 512 gives 1, 1024 gives 2, 2048 gives 4; integer division makes 768 give
        // 1.
        int commonScale = bitmapSize[0] == 512 ? 1 : bitmapSize[0] / 512;

        // With scale 2 the card is 1144×1406 pixels.
        int previewWidth = 572 * commonScale;
        int previewHeight = 703 * commonScale;
        Bitmap baseDst = Bitmap.createBitmap(previewWidth,
                previewHeight, Bitmap.Config.ARGB_8888);
        Canvas bitmapCanvas = new Canvas(baseDst);
        // The rounded clip with radius 10×scale is applied only from Lollipop on; older versions
        // get square corners.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Path path = new Path();
            path.addRoundRect(0, 0, previewWidth, previewHeight, 10 * commonScale, 10 * commonScale, Path.Direction.CW);
            bitmapCanvas.clipPath(path);
        }
        bitmapCanvas.drawColor(Color.WHITE);
int topAndLeftPadding = commonScale * 30;
        int imageWidth = commonScale * 512;

        // decodeFile yields null when the thumbnail file is missing or cannot be decoded.
        cachedBitmap = BitmapFactory.decodeFile(ColorFileCache.localThumbnailFile(imageId).getAbsolutePath());
        // A bitmap smaller than 1000 px in both directions is refetched; the check below sees the
        // download only if downloadPreview delivered it before returning.
        if (cachedBitmap == null || (cachedBitmap.getWidth() < 1000 && cachedBitmap.getHeight() < 1000)) {
            downloadPreview(imageId);
        }
        // Without any thumbnail no card is made, and the caller receives null.
        if (cachedBitmap == null) {
            return null;
        }

        // Scales to a 512×scale square and recycles the old bitmap so only the scaled copy stays
        // referenced.
        if (cachedBitmap.getWidth() != imageWidth || cachedBitmap.getHeight() != imageWidth) {
            Bitmap thumbnail = Bitmap.createScaledBitmap(cachedBitmap, imageWidth, imageWidth, true);
            cachedBitmap.recycle();
            cachedBitmap = thumbnail;
        }

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);

        Bitmap newBitmap = ImageSaver.addWatermark(PbnApplicationLike.getInstance(), cachedBitmap, needAvatar);

        // The watermarked image sits 30×scale from the top and left edges; both source bitmaps are
        // recycled right after drawing.
        bitmapCanvas.drawBitmap(newBitmap, topAndLeftPadding, topAndLeftPadding, paint);
        cachedBitmap.recycle();
        newBitmap.recycle();
        Rect titleRect = new Rect();
        // Without an avatar the title starts at x = 32×scale; with one it starts at 124×scale,
        // leaving room for the avatar. At scale 1 the title box is 516×92 or 424×92.
        if (avatar == null) {
            titleRect.set(32 * commonScale, 584 * commonScale,
                    548 * commonScale, 676 * commonScale);
        } else {
            titleRect.set(124 * commonScale, 584 * commonScale,
                    548 * commonScale, 676 * commonScale);
        }


        Paint titlePaint = new Paint();
        // Text size equals the padding, so 30×scale.
        titlePaint.setTextSize(topAndLeftPadding);
        titlePaint.setAntiAlias(true);
        titlePaint.setDither(true);
        titlePaint.setTypeface(PbnApplicationLike.getFontSelphia());
        // lineSpacingExtra is a static field, so the value set here applies to every TextLayout
        // built afterwards.
        TextLayout.lineSpacingExtra = 10 * commonScale;
        TextLayout textLayout = new TextLayout(titlePaint);
        textLayout.layoutText(title, titleRect.width(), titleRect.height());
        textLayout.drawText(bitmapCanvas, titleRect.left, titleRect.top);
        if (avatar != null) {
            // The avatar is scaled to a 78×scale square and drawn at (30, 576)×scale, left of the
            // title box.
            Bitmap newAvatar = Bitmap.createScaledBitmap(avatar, 78 * commonScale, 78 * commonScale, true);
            bitmapCanvas.drawBitmap(newAvatar, topAndLeftPadding, 576 * commonScale, paint);
        }
        return baseDst;
    }

    /**
     * Requests data for just this one image id; the observer stores each emitted bitmap in
     * cachedBitmap, and failures only go to the base observer.
     */
    private static void downloadPreview(String imageId) {
        PaintIdListModel paintIdListModel = new PaintIdListModel();
        List<String> list = new ArrayList<>();
        list.add(imageId);
        paintIdListModel.setPaintIds(list);

        ApiService.instance.postColoredImage(paintIdListModel)
                .flatMap(model -> fetchPreviewBitmap(imageId, model))
                .subscribe(new BaseObserver() {
                    @Override
                    public void onNext(Object o) {
                        setBitmap((Bitmap) o);
                    }

                    public void setBitmap(Bitmap bitmap) {
                        PreviewBitmapMaker.cachedBitmap = bitmap;
                    }

                    @Override
                    protected void onFailure(String msg) {
                        super.onFailure(msg);
                    }
                });
    }

    /**
     * Uses the first paint entry's URL and, below Lollipop, swaps every "https" for "http". The
     * image loads with a 5-second timeout and is saved as PNG at quality 100 to the thumbnail file
     * before being emitted; any exception, such as a failed cast or an empty list, becomes an
     * error Observable, and a null bitmap leads to emitEmpty.
     */
    private static Observable<Bitmap> fetchPreviewBitmap(String imageId, BaseResponse<CompletePaintModel> model) throws Exception {
        try {
            String url = ((ColorDrawCompleteModel) model.data.getPaintList().get(0)).getUrl();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                if (url.contains("https")) {
                    url = url.replace("https", "http");
                }
            }

            Bitmap bitmap = GlideApp.with(PbnApplicationLike.getInstance()).asBitmap().load(url).submit().
                    get(5000, TimeUnit.MILLISECONDS);
            if (bitmap != null) {
                File file = ColorFileCache.localThumbnailFile(imageId);
                BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
                bos.flush();
                bos.close();
                return Observable.create(emitter -> emitBitmap(bitmap, emitter));
            }
        } catch (Exception e) {
            return Observable.create(emitter -> emitError(e, emitter));
        }
        return Observable.create(emitter -> emitEmpty(emitter));
    }

    private static void emitBitmap(Bitmap bitmap, ObservableEmitter<Bitmap> emitter) throws Exception {
        emitter.onNext(bitmap);
    }

    private static void emitError(Exception e, ObservableEmitter<Bitmap> emitter) throws Exception {
        emitter.onError(e);
    }

    private static void emitEmpty(ObservableEmitter<Bitmap> emitter) throws Exception {
        emitter.onNext(null);
    }
}
