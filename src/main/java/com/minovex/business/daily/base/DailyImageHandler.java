/*
 * Handles taps on pictures in daily-screen items. A tap loads the picture's work info
 * asynchronously and then does one of three things: opens a preview screen, shows a network-error
 * toast, or asks the color-page navigator to open the picture. When the navigator reports back,
 * the drawing activity starts directly if the device is online, or after an asset check if it is
 * offline. onPrepare must run before any tap, because it creates the handler, the asset checker
 * and the work-info loader; onRelease cancels all three. Subclasses change the routing by
 * overriding isLocked, isAllowed and the empty hooks.
 */
package com.minovex.business.daily.base;

import android.animation.AnimatorSet;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.common.log.Logger;
import com.minovex.PbnApplicationLike;
import com.minovex.R;
import com.minovex.analyze.ClickRecorder;
import com.minovex.analyze.PbnAnalyze;
import com.minovex.analyze.PichintRecord;
import com.minovex.analyze.PicScanTimer;
import com.minovex.analyze.PicTimeRecorder;
import com.minovex.business.animation.SplashAnimator;
import com.minovex.business.color.draw.ColorDrawActivity;
import com.minovex.business.color.draw.ColorPageNavigator;
import com.minovex.business.color.draw.ColorPageNavigator.ColorPageCallback;
import com.minovex.business.color.draw.DrawStoryHelper;
import com.minovex.business.color.draw.preview.PreviewActivity;
import com.minovex.business.color.draw.replay.DrawSourceTypes;
import com.minovex.business.color.files.ColorImageLocalStore;
import com.minovex.business.library.gallery.ImgEntityAccessProxy;
import com.minovex.business.main.MainActivity;
import com.minovex.business.main.WorkInfoLoader;
import com.minovex.business.main.WorkInfoLoader.WorkInfo;
import com.minovex.cloud.core.CloudUploadManager;
import com.minovex.cloud.user.CloudUserStore;
import com.minovex.common.base.BaseFragment;
import com.minovex.common.base.TabPage;
import com.minovex.common.util.AssetReadyChecker;
import com.minovex.color.fill.RenderConfig;
import com.minovex.data.broadcast.ColorImgObservable;
import com.minovex.data.db.entities.ImgEntity;
import com.minovex.data.localdata.LocalDataSourceImpl;
import com.minovex.library.base.NetworkUtils;
import com.minovex.library.base.ToastUtils;
import com.minovex.ui.dialog.NetworkErrorToast;

public abstract class DailyImageHandler extends DailyBaseHolder implements TabPage {
    /**
     * Created in onPrepare and used only on the offline path of openWithPermission to check a
     * picture's assets before drawing starts.
     */
    private AssetReadyChecker imageLoader;
    /**
     * Created in onPrepare; startImageFlow needs it, so the first bind has to happen before any
     * tap is handled.
     */
    private WorkInfoLoader unlockChecker;
    protected Handler handler;
    /**
     * Holds at most one deferred action. onPause runs it and clears it; clearPendingAction drops
     * it without running it just before the drawing activity starts.
     */
    protected Runnable pendingAction;
    /**
     * Position of the last item routed by checkAndOpen; isCurrentTab compares it with the main
     * activity's current tab.
     */
    private int tabIndex;

    public DailyImageHandler(Activity activity, BaseFragment fragment) {
        super(activity, fragment);
    }

    private View getRootView() {
        return fragment.getView();
    }

    protected Fragment getFragment() {
        return fragment;
    }

    @Override
    public void onPrepare(@Nullable Bundle savedInstanceState) {
        // A no-argument Handler uses the looper of the calling thread, which during binding is
        // normally the main thread.
        handler = new Handler();
        imageLoader = new AssetReadyChecker();
        unlockChecker = new WorkInfoLoader();
    }

    @Override
    public void onPause() {
        runPendingAction();
    }

    /**
     * The field is cleared after running, so a second pause does not run the same action again.
     */
    private void runPendingAction() {
        if (pendingAction != null) {
            pendingAction.run();
            pendingAction = null;
        }
    }

    @Override
    public void onRelease() {
        if (imageLoader != null)
            imageLoader.cancelCheck();
        if (unlockChecker != null)
            unlockChecker.dispose();
        if (handler != null)
            handler.removeCallbacksAndMessages(null);

        // The subclass refresh hook runs last, after the asset check, the loader and all queued
        // handler messages have been cancelled.
        onRefresh();
    }

    protected abstract void onRefresh();

    /**
     * Starts opening a picture after loading its work info.
     *
     * @param position position
     * @param entity   image data
     * @param imageObj image object
     * @param callback called when actual jump to page
     */
    protected void startImageFlow(int position, ImgEntity entity, ImageView iv, Object imageObj, ColorPageCallback callback) {
        // The click is logged before the duplicate check, so repeated taps on a picture that is
        // already opening are still counted.
        PbnAnalyze.ShowEvents.logPicClickEvent();
        if (ColorDrawActivity.getFlag(entity.getId())) //过滤重复的点击
            return;
        // When the main activity has a session timer for this fragment, the timer is told which
        // picture was picked and is then cleared.
        PicScanTimer trackerSession = MainActivity.getSessionTracker(fragment);
        if (trackerSession != null) {
            trackerSession.onPicSelected(entity.getId());
            MainActivity.clearSessionTracker(fragment);
        }
        // load further info before opening
        unlockChecker.load(entity.getId(), info -> {
            startImageFlowChecked(position, entity, iv, imageObj, callback, info);
        });
    }

    private void startImageFlowChecked(int position, ImgEntity entity, ImageView iv, Object imageObj, ColorPageCallback callback, WorkInfo info) {
        checkAndOpen(position, entity, iv, imageObj, info, callback);
    }

    protected void onImageClicked(int position, ImgEntity entity, ImageView iv, Object imageObj) {
        startImageFlow(position, entity, iv, imageObj, null);
    }

    private void checkAndOpen(int position, ImgEntity entity, ImageView iv, Object imageObj, WorkInfo info, ColorPageCallback callback) {
        // The position is recorded before any branch, even when the result is only a toast.
        setTabIndex(position);
        // Special works, or any work when a subclass reports the item as locked, go to the preview
        // screen instead of coloring.
        if (info.isSpecial || isLocked()) {
            openPreview(position, entity, iv, imageObj, info);
        } else {
            // When canDownload is set, the picture is not opened and only the network-error toast
            // is shown.
            if (info.canDownload) {
                ToastUtils.showShortToast(R.string.pbn_err_msg_network);
            } else {
                // Plain entities count as accessible; only an access proxy can report that access
                // is denied.
                boolean isAccessEnable = true;
                if (entity instanceof ImgEntityAccessProxy) {
                    isAccessEnable = ((ImgEntityAccessProxy) entity).accessible();
                }
                // A non-empty background-music value makes the navigator skip its next check
                // before the open call below.
                if (!TextUtils.isEmpty(entity.getBgMusic())) {
                    ColorPageNavigator.skipNextCheck();
                }
                DrawStoryHelper.setStoryFromEntity(entity);
                // The navigator calls back when it actually moves to the color page. The success
                // flag goes to the caller's callback first. Then, whatever the flag, work that
                // already exists goes to onImageOpened and new work goes to onImageTapped.
                ColorPageNavigator.getInstance().openColorPageChecked(getActivity(), isAccessEnable, entity.getId(), new ColorPageCallback() {
                    @Override
                    public void realToColorPage(boolean success) {
                        if (callback != null) {
                            callback.realToColorPage(success);
                        }
                        if (info.exists) {
                            onImageOpened(position, entity, iv, imageObj);
                        } else {
                            onImageTapped(position, entity, iv, imageObj);
                        }
                    }
                });
            }
        }
    }


    /**
     * tap opened picture
     *
     * @param position  position
     * @param entity    image data
     * @param imageView image view
     * @param imageObj  image object
     */
    protected void onImageTapped(int position, ImgEntity entity, ImageView imageView, Object imageObj) {
        openWithPermission(entity, imageView, imageObj);
    }

    protected int getDefaultImageSize() {
        return PbnApplicationLike.getInstance().getResources().getDimensionPixelSize(R.dimen.s100);
    }

    protected void openPreview(int position, ImgEntity entity, ImageView iv, Object imageObj, WorkInfo workInfo) {
        // Stops early if the activity is gone or finishing; the next test also rules out a
        // destroyed activity.
        if (getActivity() == null || getActivity().isFinishing()) return;
        if (getActivity() != null && !getActivity().isDestroyed()) {
            PreviewActivity.EnterBaseParam baseParam = new PreviewActivity.EnterBaseParam();
            // The dialog type is built from the special, locked and allowed flags, and the name of
            // that type becomes the analytics tag.
            baseParam.dialogType = DrawSourceTypes.resolveSourceType(workInfo.isSpecial, isLocked(), isAllowed(), true);
            baseParam.analyzeTag = DrawSourceTypes.sourceName(baseParam.dialogType);
            baseParam.colorType = entity.getNormalizeColorType();
            baseParam.sizeType = entity.getSizeTypeInt();
            baseParam.id = entity.getId();
            baseParam.quotes = entity.getQuotes();
            baseParam.isVideoSupport = workInfo.videoReady;
            baseParam.isTiktokShareSupport = workInfo.tiktokEnabled;
            baseParam.usePdf = RenderConfig.shouldUseCustom(entity.isGradient());
            // Completion comes from isSpecial, the same flag that, together with isLocked, sent
            // this tap to the preview screen.
            baseParam.isComplete = workInfo.isSpecial;
            baseParam.fromType = entity.getFromType();
            baseParam.artifactUrl = entity.getArtifactUrl();
            baseParam.hasArchive = workInfo.isPainted;
            baseParam.isGradient = entity.isGradient();
            Intent intent = new Intent(getActivity(), PreviewActivity.class);
            intent.putExtra("basep", baseParam);
            // Started through the fragment, so the result for request code 2730 is delivered to
            // the fragment's onActivityResult.
            fragment.startActivityForResult(intent, 2730);
        }
    }

    /**
     * notifies that the cloud user data was deleted
     */
    protected void refreshCloudUser(String id) {
        CloudUserStore.broadcastDataDeleted();
    }

    /**
     * user has opened the recorded picture
     *
     * @param position  position
     * @param entity    image data
     * @param imageView image view
     * @param imageObj  image object
     */
    protected void onImageOpened(int position, ImgEntity entity, ImageView imageView, Object imageObj) {
        openWithPermission(entity, imageView, imageObj);
    }

    /**
     * clears the recorded progress of the picture, then opens it
     *
     * @param position  position
     * @param entity    image data
     * @param imageView image view
     * @param imageObj  image object
     */
    protected void onImageRecorded(int position, ImgEntity entity, ImageView imageView, Object imageObj) {
        // Clears the records that PicTimeRecorder, PichintRecord and ClickRecorder keep for the id
        // and deletes its locally stored images. It then reports the position, notifies listeners
        // and asks the upload manager to delete the work, and only after that tries to reopen the
        // picture.
        final String id = entity.getId();
        PicTimeRecorder.clear(activity, id);
        PichintRecord.create().reset(id);
        new ClickRecorder(id).clear();
        ColorImageLocalStore.deleteAll(id);
        onPositionChanged(position);
        //通知，改动了画的状态
        ColorImgObservable.notifyImgChanged(PbnApplicationLike.getInstance(), id, 3);
        CloudUploadManager.getInstance().deleteWork(id);
        // If the device is offline and no local data is left for the id, the picture cannot be
        // opened, so only a toast is shown; the records cleared above stay cleared.
        if (!NetworkUtils.isNetworkAvailable(getActivity()) && !LocalDataSourceImpl.getInstance().hasData(id)) { //本地数据已经被删掉了用在线版本
            ToastUtils.showShortToast(R.string.pbn_err_msg_network);
            return;
        }
        openWithPermission(entity, imageView, imageObj);
    }

    /**
     * Plays the left-light animation on lightLayout for 500 ms and then resets the splash
     * animator's tag.
     */
    public void playTransitionAnimation(ImageView toImageView, FrameLayout lightLayout) {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playSequentially(SplashAnimator.createLeftLightAnimator(lightLayout.getContext(), lightLayout, 500L));
        animatorSet.start();
        SplashAnimator.getInstance().setTag("");
    }

    /**
     * The hooks from here on are defaults for subclasses: they do nothing, return null, or return
     * fixed flags.
     */
    protected void onPositionChanged(int position) {

    }

    protected void onTagChanged(String tag) {

    }

    protected void onNameChanged(String pictureName) {

    }

    protected String resolveText(String value) {
        return null;
    }

    /**
     * Defaults to unlocked, so checkAndOpen sends only special works to the preview screen unless
     * a subclass overrides this.
     */
    protected boolean isLocked() {
        return false;
    }

    @Override
    public void onResume() {

    }

    /**
     * Defaults to allowed; the value feeds the preview dialog type and isPreviewAllowed.
     */
    protected boolean isAllowed() {
        return true;
    }

    /**
     * True only when the item is neither locked nor allowed; with both defaults this returns
     * false.
     */
    protected boolean isPreviewAllowed() {
        return !isLocked() && !isAllowed();
    }

    protected void setTabIndex(int currentTab) {
        this.tabIndex = currentTab;
    }

    /**
     * False when the host is not a MainActivity; otherwise true when that activity's current tab
     * equals the last position recorded by checkAndOpen.
     */
    public boolean isCurrentTab() {
        return getActivity() instanceof MainActivity && ((MainActivity) getActivity()).getCurrentTab() == tabIndex;
    }

    /**
     * Drops any pending action without running it; launchColorDraw calls this just before starting
     * the drawing activity.
     */
    protected void clearPendingAction(ImgEntity entity) {
        pendingAction = null;
    }

    /**
     * Does nothing when the activity is null, finishing or destroyed; the cast requires the host
     * to be an AppCompatActivity.
     */
    protected void launchColorDraw(ImgEntity data, Object imageObj) {
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            Intent intent = new Intent(activity, ColorDrawActivity.class);
            intent.putExtra("id", data.getId());
            intent.putExtra("size_type", data.getSizeTypeInt());
            intent.putExtra("color_type", data.getNormalizeColorType());
            // The image object is passed as a path string: a String as it is, or a Uri by its
            // path. Any other type adds no image extra.
            if (imageObj instanceof String) {
                intent.putExtra("img_obj", (String) imageObj);
            } else if (imageObj instanceof Uri) {
                intent.putExtra("img_obj", ((Uri) imageObj).getPath());
            }
            intent.putExtra("is_use_pdf", RenderConfig.shouldUseCustom(data.isGradient()));
            intent.putExtra("from_type", data.getFromType());
            // The music, title and description extras are added only when they are not null.
            if (data.getBgMusic() != null) {
                intent.putExtra("music", data.getBgMusic());
            }
            if (data.getBg_title() != null) {
                intent.putExtra("bg_title", data.getBg_title());
            }
            if (data.getBg_description() != null) {
                intent.putExtra("bg_desc", data.getBg_description());
            }
            clearPendingAction(data);
            activity.startActivity(intent);
            // Replaces the default activity transition with a fade in and fade out.
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    @SuppressLint("CheckResult")
    protected void openWithPermission(ImgEntity data, ImageView imageView, Object imageObj) {
        // A null image object ends the flow with only a log entry, and the user sees nothing.
        if (imageObj == null) {
            Logger.error(getClass().getSimpleName(), "some thing err");
            return;
        }
        boolean usePdf = RenderConfig.shouldUseCustom(data.isGradient());
        // When online, the drawing activity starts at once. When offline, the asset checker must
        // first confirm the picture's assets, using the same custom-render flag that the drawing
        // screen receives.
        if (NetworkUtils.isNetworkAvailable(PbnApplicationLike.getInstance())) {
            launchColorDraw(data, imageObj);
        } else {
            imageLoader.startCheck(data.getId(), usePdf, new AssetReadyChecker.ReadyCallback() {
                @Override
                public void consume(boolean success) {
                    // The activity may have closed while the check was running, so it is tested
                    // again before anything is shown or started.
                    if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed())
                        return;
                    if (!success) {
                        NetworkErrorToast.showNetworkError(getActivity()).showToast(getActivity());
                        return;
                    }
                    launchColorDraw(data, imageObj);
                }
            });
        }
    }

    @Deprecated
    public static boolean isEnabled() {
        return true;
    }
}
