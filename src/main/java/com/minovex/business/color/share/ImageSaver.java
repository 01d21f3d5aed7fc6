/*
 * Shares, saves, deletes and reopens colored artworks, each identified by a string id. Sharing and
 * saving both try the cached animated GIF first, then the local thumbnail (watermarked when
 * asked), and finally download the finished image from the server, writing it back into the
 * thumbnail cache. Background work runs on RxJava's io scheduler and results come back on the main
 * thread, where toasts and EventBus ItemType events report progress. ItemType(1) is posted as a
 * thumbnail share or a save begins, and ItemType(2) as it finishes or fails. The saving flag and
 * lastSaveTime are instance state that guard against repeated share and save requests.
 */
package com.minovex.business.color.share;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.bumptech.glide.request.FutureTarget;
import com.minovex.GlideApp;
import com.minovex.PbnApplicationLike;
import com.minovex.R;
import com.minovex.analyze.ClickRecorder;
import com.minovex.analyze.PicTimeRecorder;
import com.minovex.analyze.PichintRecord;
import com.minovex.business.color.draw.ColorDrawActivity;
import com.minovex.business.color.draw.ColorPageNavigator;
import com.minovex.business.color.draw.preview.entity.CompletePaintModel;
import com.minovex.business.color.draw.preview.entity.PaintIdListModel;
import com.minovex.business.color.files.ColorFileCache;
import com.minovex.business.color.files.ColorImageLocalStore;
import com.minovex.business.pay.PurchaseRights;
import com.minovex.business.setting.clearcache.model.ColorDrawCompleteModel;
import com.minovex.common.model.ItemType;
import com.minovex.common.util.BitmapUtils;
import com.minovex.common.util.IoUtils;
import com.minovex.common.util.ShareUtils;
import com.minovex.data.broadcast.ColorImgObservable;
import com.minovex.data.userachieve.AchieveEventData;
import com.minovex.data.userachieve.AchieveManager;
import com.minovex.library.base.FileUtils;
import com.minovex.library.base.ToastUtils;
import com.minovex.net.retrofit.ApiService;
import com.minovex.net.retrofit.BaseObserver;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements ImageSaveController over the files kept by ColorFileCache and a public Pictures
 * folder; the saving and lastSaveTime guards belong to one instance, so they only cover calls made
 * on that same instance.
 */
public class ImageSaver implements ImageSaveController{

    /**
     * Used to start the share intent, to add files to the gallery and, when it is an Activity, to
     * open the coloring page; openColorDraw and restartColorDraw skip navigation for a
     * non-Activity context.
     */
    private Context context;
    /**
     * True from the moment shareBitmap starts until ShareUtils reports a null uri or a result;
     * while it is set, shareImage ignores new requests.
     */
    private boolean saving;

    public ImageSaver(Context context) {
        this.context = context;
    }

    /**
     * Shares without the long-press watermark.
     */
    public void shareArtwork(Activity activity, String id) {
        shareImage(activity, id, false);
    }

    @Override
    public void shareImage(Activity activity, String id, boolean isLongPressed) {
        // A missing or finishing activity can't host the share, and a share already in progress
        // blocks a second one.
        if (activity == null || activity.isFinishing()) return;
        if (saving) {
            return;
        }

        // A cached animated GIF wins when there is one; on success the share achievement is
        // recorded here, because shareBitmap, which normally records it, is skipped.
        if (shareGif(id)) {
            if (ShareUtils.shouldRecordShareEvent(id)) {
                AchieveManager.getInstance().handleEvent(AchieveEventData.AchieveEvent.SHARE, null);
            }
            return;
        }

        // The thumbnail is watermarked only when isLongPressed is set and the image is square; a
        // missing file decodes to null, which falls to the download branch.
        Bitmap bitmap = decodeWithWatermark(activity, ColorFileCache.localThumbnailFile(id).getAbsolutePath(), isLongPressed);
        EventBus.getDefault().post(new ItemType(1));
        // Images at least 1000 pixels on either side are shared from disk; e.g. a 1200x900
        // thumbnail passes, while a 512x512 one is fetched from the server instead.
        if (bitmap != null && (bitmap.getWidth() >= 1000 || bitmap.getHeight() >= 1000)) {
            shareBitmap(activity, id, bitmap);
        } else {
            downloadAndShare(activity, id);
            return;
        }
    }

    /**
     * Marks a share as in progress and hands the bitmap to ShareUtils; the callbacks clear saving
     * again, post ItemType(2), and then either show a failure toast or record the share
     * achievement.
     */
    private void shareBitmap(Activity activity, String id, Bitmap bitmap) {
        saving = true;
        ShareUtils.shareFile(activity, id, bitmap, new ShareUtils.ShareCallback() {
            @Override
            public void onTaskStarted(AsyncTask task) {
                com.common.log.Logger.debug((Object) "onSaveImageStarted");
            }

            @Override
            public void onUriReady(Uri uri) {
                com.common.log.Logger.debug("onSaveImageFinished uri: " + uri);
                // A null uri means nothing can be shared, so the guard is lifted early instead of
                // waiting for onResult.
                if (uri == null) {
                    saving = false;
                }
            }

            @Override
            public void onResult(boolean success, @Nullable Exception e) {
                saving = false;
                EventBus.getDefault().post(new ItemType(2));
                if (!success) {
                    ToastUtils.showShortToast(R.string.pbn_toast_share_failed);
                } else if (ShareUtils.shouldRecordShareEvent(id)) {
                    AchieveManager.getInstance().handleEvent(AchieveEventData.AchieveEvent.SHARE, null);
                }
            }
        });
    }

    /**
     * Returns true only once a share intent for the cached GIF has been started; false means no
     * GIF, a failed copy, no media uri or an exception, and the caller then shares a still image.
     */
    protected boolean shareGif(String id) {
        File gifFile = ColorFileCache.dynamicGifFile(id);
        if (!gifFile.exists()) {
            return false;
        }
        // The GIF is copied into the public Pictures/PaintByNumber folder so the media store can
        // index it; an older copy with the same id is removed first.
        File realGifFile = new File(getAppPicturesDir(), id + ".gif");
        if (realGifFile.exists()) {
            realGifFile.delete();
        }
        if (!FileUtils.copyFile(gifFile, realGifFile)) {
            return false;
        }
        try {
            String filePath = realGifFile.getAbsolutePath();
            // 写入媒体库.
            ContentResolver localContentResolver = PbnApplicationLike.getInstance().getContentResolver();
            // Looks for an existing media row with this exact file path, so repeated shares reuse
            // its id rather than inserting another row.
            Cursor cursor = localContentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.ImageColumns._ID},
                    MediaStore.Images.ImageColumns.DATA + "=? ",
                    new String[]{filePath}, null);
            Uri uri = null;
            if (cursor != null && cursor.moveToFirst()) {
                int column_id_index =
                        cursor.getColumnIndex(MediaStore.Images.Media._ID);
                int image_id = cursor.getInt(column_id_index);
                Uri img_uri = Uri.parse("content://media/external/images/media");
                IoUtils.closeQuietly(cursor);
                uri = Uri.withAppendedPath(img_uri, "" + image_id);
            } else {
                // No row exists, so one is inserted with only the file path; insert may return
                // null, which aborts the GIF share.
                IoUtils.closeQuietly(cursor);
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.ImageColumns.DATA, filePath);
                uri = PbnApplicationLike.getInstance().getContentResolver().
                        insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
            if (uri == null) {
                return false;
            }

            Intent sendIntent = new Intent();
            // NEW_TASK is needed because the intent is started from this.context, which need not
            // be an Activity.
            sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
            sendIntent.putExtra(Intent.EXTRA_TEXT, PbnApplicationLike.getInstance().getResources().getString(R.string.pbn_title_share));
            sendIntent.setType("image/gif");
            Context context = this.context;
            context.startActivity(sendIntent);
            // The hint follows the chooser launch and does not change the result.
            showFacebookHint(context);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Shows the GIF share hint only when the package looked up below is installed; a missing
     * package just leaves pi null.
     */
    private void showFacebookHint(Context context) {
        PackageInfo pi = null;
        try {
            pi = context.getPackageManager().
                    getPackageInfo("com.facebook.katana", 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (pi != null) {
            ToastUtils.showShortToastCentered(context.getResources().getString(R.string.share_gif_hint));
        }

    }

    public void saveArtwork(String id) {
        saveImageToGallery(id, false);
    }

    /**
     * Time of the last PNG written by writePngFile; saveImageToGallery ignores calls within 2000
     * ms of it, while GIF saves and downloaded saves leave it unchanged.
     */
    private long lastSaveTime;

    @Override
    public void saveImageToGallery(String id, boolean isLongPressed) {
        // t is also passed down so writePngFile stamps lastSaveTime with the request time, not the
        // finish time.
        long t = System.currentTimeMillis();
        if (t - lastSaveTime < 2000) {
            return;
        }

        // Without write permission nothing is attempted; only the failure toast shows, and no
        // ItemType event is posted.
        if (PackageManager.PERMISSION_DENIED == ActivityCompat.checkSelfPermission(PbnApplicationLike.getInstance(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ToastUtils.showShortToast(R.string.pbn_toast_img_save_failed);
            return;
        }

        EventBus.getDefault().post(new ItemType(1));

        // Three stages run in order, each only when the one before it reports false: copy the
        // cached GIF, write a PNG from the thumbnail, then download the image and save it as a
        // PNG.
        Observable.create(emitter -> {
            writeGifFile(id, emitter);
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver() {
                    @Override
                    public void onNext(Object result) {
                        handleResult((Boolean) result);
                    }

                    public void handleResult(Boolean result) {
                        if (result) {
                            ToastUtils.showToastWithGravity(R.string.pbn_toast_img_saved, Gravity.CENTER);
                            EventBus.getDefault().post(new ItemType(2));
                        } else {
                            // The fallback leaves ItemType(2) pending; the next stage posts it.
                            savePngToGallery(id, isLongPressed, t);
                            return;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        e.printStackTrace();
                        EventBus.getDefault().post(new ItemType(2));
                        ToastUtils.showToastWithGravity(R.string.pbn_toast_img_save_failed, Gravity.CENTER);
                    }

                });
    }

    /**
     * Emits true once the GIF copy is registered with the gallery, and false when there is no GIF,
     * the copy fails or the gallery step fails; exceptions go to onError.
     */
    private void writeGifFile(String id, ObservableEmitter emitter) throws Exception {
        try {
            File gifFile = ColorFileCache.dynamicGifFile(id);
            File realGifFile = new File(getAppPicturesDir(), id + ".gif");
            if (gifFile.exists()) {
                if (realGifFile.exists()) {
                    realGifFile.delete();
                }
                if (FileUtils.copyFile(gifFile, realGifFile)) {
                    if (BitmapUtils.addImageToGallery(context, realGifFile)) {
                        emitter.onNext(true);
                        return;
                    }
                }
            }
            emitter.onNext(false);
        } catch (Exception e) {
            emitter.onError(e);
        }
    }

    /**
     * Returns the public Pictures/PaintByNumber directory and creates it when it is missing.
     */
    private File getAppPicturesDir() {
        File pictures = Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File pbnPicDir = new File(pictures, "PaintByNumber");
        if (!pbnPicDir.exists()) {
            pbnPicDir.mkdirs();
        }
        return pbnPicDir;
    }

    /**
     * Second save stage, with the same threading as saveImageToGallery; a false result hands over
     * to downloadAndSavePng.
     */
    private void savePngToGallery(String id, boolean isLongPressed, long t) {
        Observable.create(emitter -> {
            writePngFile(id, isLongPressed, t, emitter);
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver() {
                    @Override
                    public void onNext(Object result) {
                        handleResult((Boolean) result);
                    }

                    public void handleResult(Boolean result) {
                        if (result) {
                            EventBus.getDefault().post(new ItemType(2));
                            ToastUtils.showToastWithGravity(R.string.pbn_toast_img_saved, Gravity.CENTER);
                        } else {
                            downloadAndSavePng(id);
                            return;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        e.printStackTrace();
                        EventBus.getDefault().post(new ItemType(2));
                        ToastUtils.showToastWithGravity(R.string.pbn_toast_img_save_failed, Gravity.CENTER);
                    }

                });
    }

    /**
     * Only a thumbnail larger than 1000 pixels on a side is saved locally; e.g. exactly 1000x1000
     * fails this check and goes to download, although shareImage would accept that size.
     */
    private void writePngFile(String id, boolean isLongPressed, long t, ObservableEmitter emitter) throws Exception {
        try {
            File file = ColorFileCache.localThumbnailFile(id);
            if (file.exists()) {
                Bitmap bitmap = decodeWithWatermark(PbnApplicationLike.getInstance(), file.getAbsolutePath(), isLongPressed);
                if (bitmap.getHeight() > 1000 || bitmap.getWidth() > 1000) {
                    File realPngFile = new File(getAppPicturesDir(), id + ".png");
                    if (realPngFile.exists()) {
                        realPngFile.delete();
                    }
                    IoUtils.saveBitmapPng(bitmap, realPngFile);
                    // lastSaveTime is set right after the file is written, even if the gallery
                    // step then fails.
                    lastSaveTime = t;
                    if (BitmapUtils.addImageToGallery(context, realPngFile)) {
                        emitter.onNext(true);
                        return;
                    }
                }
            }
        } catch (Exception e) {
            emitter.onError(e);
        }
        emitter.onNext(false);
        return;
    }

    /**
     * Asks the server for the finished image of this single id, reads the first entry's url and
     * fetches it with Glide on the io thread, waiting up to 5000 ms.
     */
    private void downloadAndShare(Activity activity, String id) {
        PaintIdListModel paintIdListModel = new PaintIdListModel();
        List<String> paintIds = new ArrayList<>();
        paintIds.add(id);
        paintIdListModel.setPaintIds(paintIds);
        ApiService.instance.postColoredImage(paintIdListModel).flatMap(response -> {
            try {
                CompletePaintModel paintModel = response.data;
                List<ColorDrawCompleteModel> paintList = paintModel.getPaintList();
                String url = paintList.get(0).getUrl();
                // replace swaps every occurrence of https in the url, not only the scheme.
                if (Build.VERSION.SDK_INT < 21 && url.contains("https")) {
                    url = url.replace("https", "http");
                }
                FutureTarget<Bitmap> submit = GlideApp.with(PbnApplicationLike.getInstance()).asBitmap().load(url).submit();
                Bitmap bitmap = submit.get(5000, TimeUnit.MILLISECONDS);
                if (bitmap != null) {
                    // The download overwrites the local thumbnail, so a later share or save finds
                    // a large enough file on disk.
                    File outFile = ColorFileCache.localThumbnailFile(id);
                    BufferedOutputStream outputStream = new BufferedOutputStream(new FileOutputStream(outFile));
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                    outputStream.flush();
                    outputStream.close();
                    // The fetched bitmap goes to shareBitmap as it is; no watermark step runs on
                    // this path.
                    return Observable.create(emitter -> {
                        emitter.onNext(bitmap);
                    });
                } else {
                    return Observable.create(emitter -> {
                        emitter.onNext(null);
                    });
                }
            } catch (Exception e) {
                // A missing list entry, a Glide failure or the 5000 ms timeout lands here and
                // becomes an error on the stream.
                return Observable.create(emitter -> {
                    emitter.onError(e);
                });
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver() {
                    @Override
                    public void onNext(Object result) {
                        handleBitmap(((Bitmap) result));
                    }


                    public void handleBitmap(Bitmap bitmap) {
                        if (bitmap != null) {
                            shareBitmap(activity, id, bitmap);
                        } else {
                            ToastUtils.showToastWithGravity(R.string.pbn_toast_img_save_failed, Gravity.CENTER);
                            EventBus.getDefault().post(new ItemType(2));
                        }
                    }

                    @Override
                    protected void onFailure(String msg) {
                        super.onFailure(msg);
                        EventBus.getDefault().post(new ItemType(2));
                        ToastUtils.showToastWithGravity(R.string.pbn_toast_img_save_net_failed, Gravity.CENTER);
                    }
                });

    }

    /**
     * Last save stage: downloads the image as downloadAndShare does, refreshes the thumbnail
     * cache, writes id.png into the public folder and adds it to the gallery, ending with a toast
     * and ItemType(2) either way.
     */
    private void downloadAndSavePng(String id) {
        PaintIdListModel paintIdListModel = new PaintIdListModel();
        List<String> paintIds = new ArrayList<>();
        paintIds.add(id);
        paintIdListModel.setPaintIds(paintIds);
        ApiService.instance.postColoredImage(paintIdListModel).flatMap(response -> {
            try {
                CompletePaintModel paintModel = response.data;
                List<ColorDrawCompleteModel> paintList = paintModel.getPaintList();
                String url = paintList.get(0).getUrl();
                if (Build.VERSION.SDK_INT < 21 && url.contains("https")) {
                    url = url.replace("https", "http");
                }
                FutureTarget<Bitmap> submit = GlideApp.with(PbnApplicationLike.getInstance()).asBitmap().load(url).submit();
                Bitmap bitmap = submit.get(5000, TimeUnit.MILLISECONDS);
                if (bitmap != null) {
                    File outFile = ColorFileCache.localThumbnailFile(id);
                    BufferedOutputStream outputStream = new BufferedOutputStream(new FileOutputStream(outFile));
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                    outputStream.flush();
                    outputStream.close();
                    // Unlike writePngFile, no size check or watermark applies here.
                    File realPngFile = new File(getAppPicturesDir(), id + ".png");
                    if (realPngFile.exists()) {
                        realPngFile.delete();
                    }
                    IoUtils.saveBitmapPng(bitmap, realPngFile);
                    if (BitmapUtils.addImageToGallery(context, realPngFile)) {
                        return Observable.create(emitter -> {
                            emitTrue(emitter);
                        });
                    }
                }
            } catch (Exception e) {
                return Observable.create(emitter -> {
                    emitFailure(e, emitter);
                });
            }
            // Reached when Glide returned no bitmap or the gallery step failed.
            return Observable.create(emitter -> {
                emitFalse(emitter);
            });
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver() {
                    @Override
                    public void onNext(Object result) {
                       handleResult((Boolean) result);
                    }

                   public void handleResult(Boolean result) {
                        if(result){
                            ToastUtils.showToastWithGravity(R.string.pbn_toast_img_saved, Gravity.CENTER);
                        }else{
                            ToastUtils.showToastWithGravity(R.string.pbn_toast_img_save_failed, Gravity.CENTER);
                        }
                       EventBus.getDefault().post(new ItemType(2));
                   }

                    @Override
                    protected void onFailure(String msg) {
                        super.onFailure(msg);
                        EventBus.getDefault().post(new ItemType(2));
                        ToastUtils.showToastWithGravity(R.string.pbn_toast_img_save_net_failed, Gravity.CENTER);
                    }
                });

    }

    /**
     * Small helpers, so the flatMap lambdas build their single-value observables the same way.
     */
    private static void emitTrue(ObservableEmitter emitter) throws Exception {
        emitter.onNext(true);
    }

    private static void emitFailure(final Exception e, ObservableEmitter emitter) throws Exception {
        emitter.onError(e);
    }

    private static void emitFalse(ObservableEmitter emitter) throws Exception {
        emitter.onNext(false);
    }

    @Override
    public void deleteImage(String id, boolean withUI) {
        // Clears the per-image time, hint and click records and announces the change, and only
        // then lets ColorImageLocalStore delete the saved work, passing withUI through.
        PicTimeRecorder.clear(context, id);
        PichintRecord.create().reset(id);
        new ClickRecorder(id).clear();
        ColorImgObservable.notifyImgChanged(context, id, 3);
        ColorImageLocalStore.deleteWork(id, withUI);
    }


    /**
     * The int argument is passed unchanged to ColorDrawActivity.start; the page opens through
     * ColorPageNavigator with a callback that starts the activity.
     */
    @Override
    public void openColorDraw(final String id, final int isVip) {
        if (context instanceof Activity) {
            ColorPageNavigator.getInstance().openColorPage((Activity) context, id, (result) -> launchColorDraw(id, isVip, result));
        }
    }

    private void launchColorDraw(final String id, final int isVip, boolean result) {
        // The callback's result flag is not consulted; the activity starts whenever the callback
        // runs.
        ColorDrawActivity.start((Activity) context, id, isVip);
    }


    @Override
    public void restartColorDraw(String id, int isVip) {
        // Everything ColorImageLocalStore keeps for this id is deleted first, along with the same
        // records deleteImage clears, and only then is the page reopened.
        ColorImageLocalStore.deleteAll(id);
        PicTimeRecorder.clear(context, id);
        PichintRecord.create().reset(id);
        new ClickRecorder(id).clear();
        if (context instanceof Activity) {
            ColorPageNavigator.getInstance().openColorPage((Activity) context, id, (result) -> relaunchColorDraw(id, isVip, result));
        }

    }

    private void relaunchColorDraw(final String id, final int isVip, boolean result) {
        ColorDrawActivity.start((Activity) context, id, isVip);
    }

    /**
     * Draws bmp onto a new ARGB_8888 bitmap of the same size, then draws the watermark at the
     * bottom right, inset by the margins; e.g. 1024x1024 with a 192x136 mark and margins of 28
     * places it at (804, 860). Neither input bitmap is recycled.
     */
    public static Bitmap overlayWatermark(Bitmap bmp, Bitmap watermark, int marginRight, int marginBottom) {
        int screenWidth = bmp.getWidth();
        int screenHeight = bmp.getHeight();

        int xposition = screenWidth - watermark.getWidth() - marginRight;
        int yPosition = screenHeight - watermark.getHeight() - marginBottom;

        Bitmap overlay = Bitmap.createBitmap(screenWidth,
                screenHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(overlay);
        canvas.drawBitmap(bmp, 0, 0, null);
        canvas.drawBitmap(watermark, xposition, yPosition, null);
        return overlay;
    }

    /**
     * Scales to exactly newWidth by newHeight and recycles the source; w holds the height and h
     * the width, so e.g. a 96x68 source scaled to 192x136 gets factors 2 and 2.
     */
    private static Bitmap scaleBitmap(Bitmap originalBitmap, int newWidth, int newHeight) {
        if (originalBitmap == null) {
            return null;
        }
        int w = originalBitmap.getHeight();
        int h = originalBitmap.getWidth();
        Matrix matrix = new Matrix();
        float scaleWidht = ((float) newWidth / h);
        float scaleHeight = ((float) newHeight / w);
        matrix.postScale(scaleWidht, scaleHeight);
        Bitmap newbmp = Bitmap.createBitmap(originalBitmap, 0, 0, h, w, matrix, false);
        if (!originalBitmap.isRecycled()) {
            originalBitmap.recycle();
        }

        return newbmp;
    }


    /**
     * Decodes the watermark drawable and resizes it only when its size differs from the requested
     * one; scaling recycles the decoded copy.
     */
    static Bitmap loadWatermark(Context context, int width, int height) {
        Bitmap watermark = BitmapFactory.decodeResource(context.getResources(), R.drawable.water_mask_2);
        if (watermark.getWidth() != width || watermark.getHeight() != height) {
            return scaleBitmap(watermark, width, height);
        }
        return watermark;
    }

    /**
     * Returns null when the file is missing or can't be decoded, since addWatermark passes null
     * through.
     */
    private Bitmap decodeWithWatermark(Context context, String path, boolean isLongPressed) {
        return addWatermark(context, BitmapFactory.decodeFile(path), isLongPressed);
    }

    /**
     * Returns the same bitmap unless a watermark applies: never when the no-watermark purchase is
     * owned, and only for long-press requests on square images.
     */
    public static Bitmap addWatermark(Context context, Bitmap bitmap, boolean isLongPressed) {
        if (bitmap == null) {
            return null;
        }

        if(PurchaseRights.hasNoWatermarkBought()) {
            return bitmap;
        }

        if (isLongPressed && bitmap.getWidth() == bitmap.getHeight()) {
            int watermarkWidth = 96, watermarkHeight = 68, watermarkMarginRight = 14, watermarkMarginBottom = 14;
            // Integer division: widths below 1024 give rate 0 or 1 and keep the base 96x68 mark
            // with margins of 14; 1024 gives rate 2 (192x136, margins 28), and 2048 gives rate 4
            // (384x272, margins 56).
            int rate = bitmap.getWidth() / 512; // 水印底图为512,如果原图大小跟它不一致，则需要按照比例来展示
            if (rate > 1) {
                watermarkWidth = rate * watermarkWidth;
                watermarkHeight = rate * watermarkHeight;
                watermarkMarginRight = rate * watermarkMarginRight;
                // The bottom margin copies the scaled right margin; both base values are 14, so
                // they stay equal.
                watermarkMarginBottom = watermarkMarginRight;
            }
            bitmap = overlayWatermark(bitmap, loadWatermark(context, watermarkWidth, watermarkHeight), watermarkMarginRight, watermarkMarginBottom);
        }
        return bitmap;
    }
}
