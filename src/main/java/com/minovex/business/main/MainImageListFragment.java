/*
 * Base fragment for image lists that decides how a tapped picture opens: as a preview page, as an
 * error toast, or as the colouring screen. openImage logs the tap, informs the session tracker,
 * loads WorkInfo through dataLoader and passes it to checkAndOpen. checkAndOpen either opens
 * PreviewActivity or goes through ColorPageNavigator and checkNetworkAndOpen to openColorDraw, and
 * openById takes the preview route for a stored picture id. The asset checker, loader and handler
 * are stopped in onDestroy before subclasses free their own resources in releaseResources.
 * pendingAction runs once on the next resume.
 */
package com.minovex.business.main;

import android.animation.AnimatorSet;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.minovex.PbnApplicationLike;
import com.minovex.R;
import com.minovex.analyze.PbnAnalyze;
import com.minovex.analyze.PicScanTimer;
import com.minovex.business.animation.SplashAnimator;
import com.minovex.business.color.draw.ColorDrawActivity;
import com.minovex.business.color.draw.ColorPageNavigator;
import com.minovex.business.color.draw.DrawStoryHelper;
import com.minovex.business.color.draw.preview.PreviewActivity;
import com.minovex.business.color.draw.replay.DrawSourceTypes;
import com.minovex.business.color.files.ColorImageLocalStore;
import com.minovex.business.library.gallery.ImgEntityAccessProxy;
import com.minovex.business.mywork.fragment.alltab.CollectMyWorkFragment;
import com.minovex.business.mywork.fragment.alltab.CompleteMyWorkFragment;
import com.minovex.business.mywork.fragment.alltab.InCompleteMyWorkFragment;
import com.minovex.color.fill.RenderConfig;
import com.minovex.common.base.BaseFragment;
import com.minovex.common.util.AssetReadyChecker;
import com.minovex.data.db.entities.ImgEntity;
import com.minovex.library.base.NetworkUtils;
import com.minovex.library.base.ToastUtils;
import com.minovex.ui.dialog.NetworkErrorToast;

import java.io.File;

public abstract class MainImageListFragment extends BaseFragment {

    public static final int VALUE_LIMIT = 2730;

    private AssetReadyChecker assetChecker;
    protected Handler mainHandler = new Handler();
    /**
     * Created in onCreate, so openImage and openById need onCreate to have run first; it is
     * disposed in onDestroy.
     */
    protected WorkInfoLoader dataLoader;
    // action to run once the page resumes
    protected Runnable pendingAction;
    /**
     * Set by MainPagerAdapter.getItem. isCurrentTab compares it with MainActivity's current tab,
     * so a fragment not built by the adapter keeps 0.
     */
    private int tabIndex;

    @Deprecated
    public static boolean isSupported() {
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        assetChecker = new AssetReadyChecker();
        dataLoader = new WorkInfoLoader();
    }

    protected void refreshItem(int position) {

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        runPendingAction();
    }

    /**
     * The action is cleared after it runs, so it fires on a single resume only.
     */
    private void runPendingAction() {
        if (pendingAction != null) {
            pendingAction.run();
            pendingAction = null;
        }
    }

    protected abstract void releaseResources();

    /**
     * Cancels work this fragment started: the asset check, the work-info load, and every handler
     * callback and message (a null token matches all of them). Only then does it let the subclass
     * release its own resources.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (assetChecker != null) {
            assetChecker.cancelCheck();
        }
        if (dataLoader != null) {
            dataLoader.dispose();
        }
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }

        releaseResources();
    }

    protected void openImage(int position, final ImgEntity colorImgEntity, @Nullable final ImageView completeIV
            , @Nullable final Object imgObject, @Nullable final ColorPageNavigator.ColorPageCallback colorPageCB) {
        PbnAnalyze.ShowEvents.logPicClickEvent();
        // When ColorDrawActivity.getFlag returns true for this id, the tap ends here, after the
        // click has already been logged.
        if (ColorDrawActivity.getFlag(colorImgEntity.getId())) {
            return;
        }
        // The tracker is told which picture was selected and is then cleared through MainActivity.
        PicScanTimer sut = MainActivity.getSessionTracker(this);
        if (sut != null) {
            sut.onPicSelected(colorImgEntity.getId());
            MainActivity.clearSessionTracker(this);
        }
        // Opening continues only inside the load callback; when that callback runs relative to
        // this call depends on WorkInfoLoader.
        dataLoader.load(colorImgEntity.getId(),
                w -> openImageAfterLoad(position, colorImgEntity, completeIV, imgObject, colorPageCB, w));
    }

    private void openImageAfterLoad(int position, ImgEntity colorImgEntity, @Nullable ImageView completeIV, @Nullable Object imgObject, ColorPageNavigator.ColorPageCallback colorPageCB, WorkInfoLoader.WorkInfo w) {
        checkAndOpen(position, colorImgEntity, completeIV, imgObject,
                w, colorPageCB);
    }

    protected void openImage(int position, ImgEntity colorImgEntity, @Nullable ImageView completeIV, @Nullable Object imgObject) {
        openImage(position, colorImgEntity, completeIV, imgObject, null);
    }

    private void checkAndOpen(int position, final ImgEntity colorImgEntity, @Nullable final ImageView completeIV, @Nullable final Object imgObject,
                              final WorkInfoLoader.WorkInfo workInfo, ColorPageNavigator.ColorPageCallback colorPageCB) {

        // Checks run in order. Special works, and every my-work tab, open the preview. Otherwise a
        // work with canDownload set shows the network error toast, and only the remaining case
        // goes on to the colouring page.
        if (workInfo.isSpecial || isMyWorkTab()) {
            openPreview(colorImgEntity, completeIV, imgObject, workInfo, false);

        } else if (workInfo.canDownload) {
            ToastUtils.showShortToast(R.string.pbn_err_msg_network);
        } else {
            boolean canPlay = true;
            // Only an ImgEntityAccessProxy can be marked unplayable; any other entity is passed on
            // as playable.
            if (colorImgEntity instanceof ImgEntityAccessProxy) {
                canPlay &= ((ImgEntityAccessProxy) colorImgEntity).accessible();
            }
            // A picture with background music makes ColorPageNavigator skip its next check.
            if (!TextUtils.isEmpty(colorImgEntity.getBgMusic())) {
                ColorPageNavigator.skipNextCheck();
            }
            DrawStoryHelper.setStoryFromEntity(colorImgEntity);
            // The callback first forwards to the caller's colorPageCB, if one was given, and then
            // checks the network before opening the drawing screen.
            ColorPageNavigator.getInstance().openColorPageChecked(getActivity(), canPlay, colorImgEntity.getId()
                    , new ColorPageNavigator.ColorPageCallback() {
                        @Override
                        public void realToColorPage(boolean isCanPlay) {
                            if (colorPageCB != null) {
                                colorPageCB.realToColorPage(isCanPlay);
                            }
                            checkNetworkAndOpen(colorImgEntity, imgObject, completeIV);
                        }
                    });
        }
    }

    protected int getItemSize() {
        return getResources().getDimensionPixelSize(R.dimen.s100);
    }

    @SuppressLint("CheckResult")
    protected void checkNetworkAndOpen(final ImgEntity imageEntity, @Nullable final Object imgObject
                                        , @Nullable ImageView completeIV) {
        boolean isPdf = RenderConfig.shouldUseCustom(imageEntity.isGradient());
        // When online, the drawing screen opens at once. When offline, the asset checker must
        // first report the picture's assets ready for the chosen render mode.
        if (!NetworkUtils.isNetworkAvailable(PbnApplicationLike.getInstance())) {
            assetChecker.startCheck(imageEntity.getId(), isPdf, new AssetReadyChecker.ReadyCallback() {
                @Override
                public void consume(boolean isReady) {
                    // The check finishes later, so the activity may be gone by then; in that case
                    // nothing is shown or opened.
                    if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
                        return;
                    } else if (!isReady) {
                        NetworkErrorToast.showNetworkError(getActivity()).showToast(getActivity());
                        return;
                    }
                    openColorDraw(imageEntity, imgObject, completeIV);
                }
            });
        } else {
            openColorDraw(imageEntity, imgObject, completeIV);
        }
    }

    protected void openColorDraw(final ImgEntity imageEntity, @Nullable final Object imgObject, @Nullable ImageView completeIV) {

        // Assumes the host is an AppCompatActivity; the cast throws otherwise.
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        Intent intent = new Intent(activity, ColorDrawActivity.class);
        intent.putExtra("id", imageEntity.getId());
        intent.putExtra("size_type", imageEntity.getSizeTypeInt());
        intent.putExtra("color_type", imageEntity.getNormalizeColorType());
        // img_obj is stored as a path string: a String as it is, a Uri by its path, a File by its
        // absolute path. Any other type, or null, adds no extra.
        if (imgObject instanceof String) {
            intent.putExtra("img_obj", (String) imgObject);
        } else if (imgObject instanceof Uri) {
            intent.putExtra("img_obj", ((Uri) imgObject).getPath());
        } else if (imgObject instanceof File) {
            intent.putExtra("img_obj", ((File) imgObject).getAbsolutePath());

        }

        boolean isPdf = RenderConfig.shouldUseCustom(imageEntity.isGradient());
        intent.putExtra("is_use_pdf", isPdf);
        intent.putExtra("from_type", imageEntity.getFromType());

        // These optional extras are added only when non-null, so ColorDrawActivity finds them
        // absent rather than null.
        if (imageEntity.getBgMusic() != null) {
            intent.putExtra("music", imageEntity.getBgMusic());
        }
        if (imageEntity.getBg_title() != null) {
            intent.putExtra("bg_title", imageEntity.getBg_title());
        }
        if (imageEntity.getBg_description() != null) {
            intent.putExtra("bg_desc", imageEntity.getBg_description());
        }

        // Dropping the pending action before leaving keeps it from running when the user comes
        // back to this page.
        clearPendingAction(imageEntity);
        activity.startActivity(intent);
    }

    protected void clearPendingAction(ImgEntity imageEntity) {
        pendingAction = null;
    }

    /**
     * Uses exact class comparison, so a subclass of these three fragments does not count as a
     * my-work tab.
     */
    protected boolean isMyWorkTab() {
        return getClass() == CompleteMyWorkFragment.class || getClass() == InCompleteMyWorkFragment.class
                || getClass() == CollectMyWorkFragment.class;
    }

    protected boolean isTabLocked() {
        return false;
    }

    /**
     * My-work tabs are never previewable. Other tabs are previewable unless isTabLocked, which
     * returns false here, is overridden to return true.
     */
    protected boolean isPreviewable() {
        if (isMyWorkTab()) {
            return false;
        }
        return !isTabLocked();
    }

    public void openById(String pictureId) {
        ImgEntity entity = ColorImageLocalStore.loadEntity(pictureId);
        if (entity == null) {
            return;
        }
        // The entity is read from the local store before the load starts, and an unknown id does
        // nothing.
        dataLoader.load(pictureId,
                w -> previewEntity(entity, w));
    }

    private void previewEntity(ImgEntity entity, WorkInfoLoader.WorkInfo workInfo) {
        openPreview(entity, null, null, workInfo, true);
    }

    protected void openPreview(ImgEntity colorImgEntity, @Nullable ImageView completeIV, @Nullable Object imgObject,
                            WorkInfoLoader.WorkInfo workInfo, boolean isUri) {
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        // dialogType is 1 for special works and 2 otherwise when opening by id, while a tap uses
        // resolveSourceType. analyzeTag is then derived from that value.
        PreviewActivity.EnterBaseParam param = new PreviewActivity.EnterBaseParam();
        if (isUri) {
            param.dialogType = workInfo.isSpecial ? 1 : 2;
        } else {
            param.dialogType = resolveSourceType(workInfo);
        }
        param.analyzeTag = DrawSourceTypes.sourceName(param.dialogType);
        param.colorType = colorImgEntity.getNormalizeColorType();
        param.sizeType = colorImgEntity.getSizeTypeInt();
        param.id = colorImgEntity.getId();
        param.quotes = colorImgEntity.getQuotes();
        param.musicData = colorImgEntity.getBgMusic();
        param.bgTitle = colorImgEntity.getBg_title();
        param.bgDesc = colorImgEntity.getBg_description();
        param.isVideoSupport = workInfo.videoReady;
        param.isTiktokShareSupport = workInfo.tiktokEnabled;
        param.usePdf = RenderConfig.shouldUseCustom(colorImgEntity.isGradient());
        // isComplete mirrors workInfo.isSpecial, and hasArchive mirrors workInfo.isPainted.
        param.isComplete = workInfo.isSpecial;
        param.fromType = colorImgEntity.getFromType();
        param.artifactUrl = colorImgEntity.getArtifactUrl();
        param.hasArchive = workInfo.isPainted;
        param.isGradient = colorImgEntity.isGradient();

        Intent intent = new Intent(getActivity(), PreviewActivity.class);
        intent.putExtra("basep", param);
        this.startActivity(intent);
    }

    protected int resolveSourceType(WorkInfoLoader.WorkInfo workInfo) {
        return DrawSourceTypes.resolveSourceType(workInfo.isSpecial, isMyWorkTab(), isTabLocked(), false);
    }

    /**
     * Plays the left light sweep on viewTop over 500 ms.
     */
    public void playAnimation(ImageView ivCompleteFlag, FrameLayout viewTop) {
        AnimatorSet set = new AnimatorSet();
        set.playSequentially(SplashAnimator.createLeftLightAnimator(viewTop.getContext(), viewTop, 500L));

        set.start();
        SplashAnimator.getInstance().setTag("");
    }

    protected void setTabIndex(int tabIndex) {
        this.tabIndex = tabIndex;
    }

    /**
     * Returns false when the fragment is detached or hosted by any activity other than
     * MainActivity.
     */
    public boolean isCurrentTab() {
        if (getActivity() instanceof MainActivity) {
            return ((MainActivity) getActivity()).getCurrentTab() == tabIndex;
        }
        return false;
    }
}
