/*
 * Opens the coloring flow for one picture, either the drawing screen or the preview screen. launch
 * unpacks an entity into loadAndLaunch, which loads work info asynchronously; routeLoadedData then
 * picks preview or drawing. The drawing path continues through callbacks: startColorDraw, then
 * ColorPageNavigator's check, then finishPrepare, then startOrDownload. startOrDownload opens the
 * drawing activity directly when online, or first runs an asset check when offline. The two loader
 * fields are created lazily and reused across launches, and release must be called to cancel or
 * dispose them.
 */
package com.minovex.common.coloritems;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.minovex.PbnApplicationLike;
import com.minovex.R;
import com.minovex.analyze.ClickRecorder;
import com.minovex.analyze.PicTimeRecorder;
import com.minovex.analyze.PichintRecord;
import com.minovex.business.color.draw.ColorDrawActivity;
import com.minovex.business.color.draw.ColorPageNavigator;
import com.minovex.business.color.draw.DrawStoryHelper;
import com.minovex.business.color.draw.preview.PreviewActivity;
import com.minovex.business.color.draw.replay.DrawSourceTypes;
import com.minovex.business.color.files.ColorImageLocalStore;
import com.minovex.business.main.WorkInfoLoader;
import com.minovex.cloud.core.CloudUploadManager;
import com.minovex.color.fill.RenderConfig;
import com.minovex.common.util.AssetReadyChecker;
import com.minovex.data.broadcast.ColorImgObservable;
import com.minovex.data.broadcast.PbnImgUnlockObservable;
import com.minovex.library.base.NetworkUtils;
import com.minovex.library.base.ToastUtils;
import com.minovex.ui.dialog.NetworkErrorToast;

import java.io.File;

/**
 * 1. 协助开启thumbnail图片的draw flow相关事件
 */
public class ColorItemLauncher {

    /**
     * Created only on the first offline launch in startOrDownload. It is reused afterwards and
     * cancelled by release.
     */
    private AssetReadyChecker loader;
    /**
     * Created on the first loadAndLaunch and reused for later launches. release disposes it.
     */
    private WorkInfoLoader mainLoader;

    /**
     * Copies the entity's fields into loadAndLaunch. Nothing from the entity is read after this
     * point, so later changes to the entity do not affect this launch.
     */
    public <T extends ColorCommonImgEntity> void launch(Activity activity,
                                                          T entity,
                                                          boolean usePdf,
                                                          int fromType,
                                                          @Nullable String packId,
                                                          @Nullable String albumId,
                                                          @Nullable Object imgObj,
                                                          @Nullable View animateView,
                                                          @Nullable ColorLaunchCallback listener,
                                                          @Nullable Runnable emptyRunnable) {
        loadAndLaunch(activity,
                entity.id,
                entity.artifactUrl,
                usePdf,
                entity.getTypeCode(),
                entity.bgMusic,
                entity.getSizeTypeCode(),
                entity.isGradient(),
                fromType,
                packId,
                albumId,
                entity.quotes,
                entity.bgTitle,
                entity.bgDescription,
                imgObj,
                animateView,
                listener,
                emptyRunnable);
    }

    /**
     * 通过id启动
     *  @param animateView item view，可以为null
     */
    public void loadAndLaunch(Activity activity,
                               String id,
                               String getArtifactUrl,
                               boolean usePdf,
                               int colorType,
                               String bgMusicLocal,
                               int sizeType,
                               boolean isGradient,
                               int fromType,
                               @Nullable String packId,
                               @Nullable String albumId,
                               String quotes, String bgTitle, String bgDescription,
                               @Nullable Object imgObj,
                               @Nullable View animateView,
                               @Nullable ColorLaunchCallback listener,
                               @Nullable Runnable emptyRunnable) {
        // Reusing a single loader lets release dispose any load still in flight.
        if (mainLoader == null) {
            mainLoader = new WorkInfoLoader();
        }
        // Returns before routing happens. All remaining work runs in the loader callback, so the
        // activity may be finishing by the time the route is chosen.
        mainLoader.load(id, (info) -> routeLoadedData(fromType, activity, id, getArtifactUrl, colorType, sizeType, isGradient, bgMusicLocal, quotes, animateView, listener, usePdf, packId, albumId, imgObj, bgTitle, bgDescription, emptyRunnable, info));
    }

    private void routeLoadedData(int fromType, Activity activity, String id, String getArtifactUrl, int colorType, int sizeType, boolean isGradient, String bgMusicLocal, String quotes, @Nullable View animateView, @Nullable ColorLaunchCallback listener, boolean usePdf, @Nullable String packId, @Nullable String albumId, @Nullable Object imgObj, String bgTitle, String bgDescription, @Nullable Runnable emptyRunnable, WorkInfoLoader.WorkInfo info) {
        // Special works and fromType 7 go to preview. Every other case goes to drawing, with
        // canDownload taken from the loaded info and story text enabled.
        if (info.isSpecial || fromType == 7) {
            openPreviewActivity(activity, id, getArtifactUrl, colorType, sizeType, isGradient, bgMusicLocal, fromType, quotes, animateView, listener, info);
        } else {
            startColorDraw(activity, id, usePdf, sizeType, colorType, isGradient, fromType, packId, albumId, imgObj, bgMusicLocal, bgTitle, bgDescription, listener, emptyRunnable, info.canDownload, true);
        }
    }

    /**
     * 直接启动，无网络且需要下载资源时提示网络错误
     */
    public void startColorDraw(Activity activity,
                                String id,
                                boolean usePdf,
                                int sizeType,
                                int colorType,
                                boolean isGradient,
                                int fromType,
                                @Nullable String packId, @Nullable String albumId,
                                @Nullable Object imgObj, @Nullable String musicName,
                                String bgTitle, String bgDescription,
                                @Nullable ColorLaunchCallback callback,
                                @Nullable Runnable emptyRunnable,
                                boolean canDownload,
                                boolean needStoryText) {
        // When the flag for this id is set, the method returns silently: no toast, no navigation
        // and no callback.
        if (ColorDrawActivity.getFlag(id)) {
            return;
        }
        // The error toast needs both no network and canDownload. When offline with canDownload
        // false, the flow continues and startOrDownload falls back to checking local assets.
        if (!NetworkUtils.isNetworkAvailable(PbnApplicationLike.getInstance()) && canDownload) {
            ToastUtils.showShortToast(R.string.pbn_err_msg_network);
        } else {
            // A non-empty music name makes the navigator skip its next check before the page is
            // opened.
            if (!TextUtils.isEmpty(musicName)) {
                // 有背景音乐
                ColorPageNavigator.skipNextCheck();
            }
            if (needStoryText) {
                DrawStoryHelper.setStoryText(id, bgTitle, bgDescription);
            }
            // The rest of the launch runs in this callback. addNew tells finishPrepare whether the
            // picture was newly added, which is what triggers the unlock broadcast and
            // emptyRunnable.
            ColorPageNavigator.getInstance().openColorPageChecked(activity, usePdf, id,
                    (addNew) -> finishPrepare(activity, id, emptyRunnable, sizeType, colorType, isGradient, fromType, packId, albumId, imgObj, musicName, callback, addNew));
        }
    }

    private void finishPrepare(Activity activity, String id, @Nullable Runnable emptyRunnable, int sizeType, int colorType, boolean isGradient, int fromType, @Nullable String packId, @Nullable String albumId, @Nullable Object imgObj, @Nullable String musicName, @Nullable ColorLaunchCallback callback, boolean addNew) {
        // Both the unlock broadcast and emptyRunnable fire only for a newly added picture. The
        // launch itself continues in either case.
        if (addNew) {
            PbnImgUnlockObservable.notifyImgUnlocked(activity, id);
        }
        if (addNew && emptyRunnable != null) {
            emptyRunnable.run();
        }
        startOrDownload(activity, id, sizeType, colorType, isGradient, fromType, packId, albumId, imgObj, musicName, callback);
    }

    /**
     * image清空后再启动
     */
    public void prepareAndStart(Activity activity,
                                 String id,
                                 boolean usePdf,
                                 int sizeType,
                                 int colorType,
                                 boolean isGradient,
                                 int fromType,
                                 @Nullable Object imgObj,
                                 @Nullable String musicName,
                                 @Nullable ColorLaunchCallback callback,
                                 @Nullable Runnable emptyRunnable) {
        // Wipes every local record of this picture before drawing starts: timing, hints, clicks,
        // stored images, the change broadcast and the cloud copy. These run before startColorDraw,
        // so the draw screen opens on empty data.
        PicTimeRecorder.clear(PbnApplicationLike.getInstance(), id);
        PichintRecord.create().reset(id);
        new ClickRecorder(id).clear();
        ColorImageLocalStore.deleteAll(id);
        // Broadcasts mode 3 for this id, so any registered ColorImgObservable, such as
        // ColorItemsHelper's, can refresh its items.
        ColorImgObservable.notifyImgChanged(PbnApplicationLike.getInstance(), id, 3);
        CloudUploadManager.getInstance().deleteWork(id);
        // Pack, album, title and description are passed as null. canDownload is true, so an
        // offline device gets the network toast instead of an asset check.
        startColorDraw(activity, id, usePdf, sizeType, colorType, isGradient, fromType,
                null, null, imgObj, musicName, null, null, callback, emptyRunnable, true, true);
    }

    /**
     * Safe to call before any launch, because each loader is checked for null. It stops pending
     * asset checks and work-info loads whose callbacks would otherwise still open screens.
     */
    public void release() {
        if (loader != null) {
            loader.cancelCheck();
        }
        if (mainLoader != null) {
            mainLoader.dispose();
        }
    }

    private void startOrDownload(Activity activity,
                                  String id,
                                  int sizeType,
                                  int colorType,
                                  boolean isGradient,
                                  int fromType,
                                  @Nullable String packId,
                                  @Nullable String albumId,
                                  @Nullable Object imgObj,
                                  @Nullable String musicName,
                                  @Nullable ColorLaunchCallback callback) {
        // 双重校验
        if (NetworkUtils.isNetworkAvailable(activity)) {
            // The network is checked again because time may have passed in the async steps since
            // startColorDraw's check.
            openDrawActivity(activity, id, sizeType, colorType, isGradient, musicName, fromType, packId, albumId, imgObj, callback);
        } else {
            // 无网络时先检查资源，失败则提示
            if (loader == null) {
                loader = new AssetReadyChecker();
            }
            // The check uses the same render flag as the drawing intent. The result arrives
            // asynchronously in openOrShowDialog.
            loader.startCheck(id, RenderConfig.shouldUseCustom(isGradient), (loaded) -> openOrShowDialog(activity, id, sizeType, colorType, isGradient, musicName, fromType, packId, albumId, imgObj, callback, loaded));
        }
    }

    private void openOrShowDialog(Activity activity, String id, int sizeType, int colorType, boolean isGradient, @Nullable String musicName, int fromType, @Nullable String packId, @Nullable String albumId, @Nullable Object imgObj, @Nullable ColorLaunchCallback callback, boolean loaded) {
        // The asset check completes later, so the activity may already be gone. In that case
        // nothing is shown.
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        if (!loaded) {
            // 下载失败了提示
            NetworkErrorToast.showNetworkError(activity)
                    .showToast(activity);
        } else {
            openDrawActivity(activity, id, sizeType, colorType, isGradient, musicName, fromType, packId, albumId, imgObj, callback);
        }
    }

    /**
     * Builds the drawing intent and starts it. The activity check repeats here because this is
     * also reached directly from the online branch.
     */
    private void openDrawActivity(Activity activity, String id, int sizeType, int colorType, boolean isGradient, @Nullable String musicName, int fromType, @Nullable String packId, @Nullable String albumId, @Nullable Object imgObj, @Nullable ColorLaunchCallback callback) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        Intent intent = new Intent(activity, ColorDrawActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("size_type", sizeType);
        intent.putExtra("color_type", colorType);
        if (packId != null) {
            intent.putExtra("pack_id", packId);
        }
        if (albumId != null) {
            intent.putExtra("album_id", albumId);
        }
        // Only String, Uri and File become the "img_obj" extra. A Uri contributes its path only,
        // so scheme and host are dropped, and any other type is silently left out.
        if (imgObj != null) {
            if (imgObj instanceof String) {
                intent.putExtra("img_obj", (String) imgObj);
            } else if (imgObj instanceof Uri) {
                intent.putExtra("img_obj", ((Uri) imgObj).getPath());
            } else if (imgObj instanceof File) {
                intent.putExtra("img_obj", ((File) imgObj).getAbsolutePath());
            }
        }
        // This flag comes from isGradient through RenderConfig, not from the usePdf argument of
        // startColorDraw.
        intent.putExtra("is_use_pdf", RenderConfig.shouldUseCustom(isGradient));
        intent.putExtra("from_type", fromType);
        intent.putExtra("music", musicName);
        // The callback sees the intent before it is started, so it can add or change extras.
        if (callback != null) {
            callback.onDrawIntentCreated(intent, id);
        }
        activity.startActivity(intent);
        // onLaunched fires only on the drawing path. The preview path never calls it.
        if (callback != null) {
            callback.onLaunched();
        }
    }

    private void openPreviewActivity(Activity activity, String id, String artifactUrl, int colorType, int sizeType, boolean isGradient, String music, int fromType, String quotes, @Nullable View animateView, @Nullable ColorLaunchCallback listener, WorkInfoLoader.WorkInfo info) {
        PreviewActivity.EnterBaseParam param = new PreviewActivity.EnterBaseParam();
        // When fromType is 101, the dialog type is 1 if the work is special and 2 otherwise; for
        // example, a non-special work gives 2. Every other fromType is resolved by DrawSourceTypes
        // from the special flag and fromType 7 and 4.
        if (fromType == 101) {
            if (info.isSpecial) {
                param.dialogType = 1;
            } else {
                param.dialogType = 2;
            }
        } else {
            param.dialogType = DrawSourceTypes.resolveSourceType(info.isSpecial, fromType == 7, fromType == 4, true);
        }
        param.analyzeTag = DrawSourceTypes.sourceName(param.dialogType);
        param.colorType = colorType;
        param.sizeType = sizeType;
        param.id = id;
        param.quotes = quotes;
        param.musicData = music;
        param.isVideoSupport = info.videoReady;
        param.isTiktokShareSupport = info.tiktokEnabled;
        param.usePdf = RenderConfig.shouldUseCustom(isGradient);
        // isComplete mirrors isSpecial, which is the same flag that routed this launch to preview.
        param.isComplete = info.isSpecial;
        param.fromType = fromType;
        param.artifactUrl = artifactUrl;
        param.hasArchive = info.isPainted;
        param.isGradient = isGradient;

        Intent intent = new Intent(activity, PreviewActivity.class);
        intent.putExtra("basep", param);
        // The listener can adjust the intent before startActivity. No onLaunched follows on this
        // path.
        if (listener != null) {
            listener.onPreviewIntentCreated(intent, id);
        }
        activity.startActivity(intent);
    }
}
