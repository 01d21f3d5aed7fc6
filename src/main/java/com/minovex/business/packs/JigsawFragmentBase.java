/*
 * Base fragment for a jigsaw pack screen: subclasses supply the layout, the piece view holders and
 * the unlock animation, and this class drives the pieces and the final picture. After the view is
 * created, loadPack builds one state per piece from the host activity's pack, and refreshState
 * chooses finished, timed or free mode and loads the preview bitmap. Piece saves and mode changes
 * from the image observer update those states. Once every piece's work reaches state 2,
 * onAllUnlocked marks the pack completed and runs the subclass animation, and the finished stage
 * then shows the pulse and the download button.
 */
package com.minovex.business.packs;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.minovex.R;
import com.minovex.analyze.ColorPageShowAnalyzeHelper;
import com.minovex.analyze.PbnAnalyze;
import com.minovex.analyze.PicShowRateAnalyzer;
import com.minovex.business.ads.AdController;
import com.minovex.business.ads.InterstitialAdThrottle;
import com.minovex.business.ads.RewardAdController;
import com.minovex.business.animation.SplashAnimator;
import com.minovex.business.color.draw.ImageResource.ResourceLoader;
import com.minovex.business.library.gallery.ImgEntityAccessProxy;
import com.minovex.business.library.reward.ImageAccessController;
import com.minovex.business.library.reward.ImageAccessManager;
import com.minovex.business.main.MainImageListFragment;
import com.minovex.business.packs.widget.BorderImageView;
import com.minovex.business.packs.widget.PackItemViewHolder;
import com.minovex.data.broadcast.ColorImgObservable;
import com.minovex.data.db.entities.ImgClassifyEntity;
import com.minovex.data.db.entities.ImgEntity;
import com.minovex.data.db.entities.MyWorkEntity;
import com.minovex.data.db.entities.UnlockRecordEntity;
import com.minovex.data.jigsaw.GalleryState;
import com.minovex.data.jigsaw.PackJigsawRepo;
import com.minovex.data.jigsaw.PackJigsawState;
import com.minovex.data.repository.ColorImageRepository;
import com.minovex.library.base.NetworkUtils;
import com.minovex.library.base.ToastUtils;
import com.minovex.nobug.BuglyLogger;
import com.minovex.ui.dialog.NetworkErrorToast;

import io.reactivex.disposables.Disposable;

public abstract class JigsawFragmentBase extends MainImageListFragment {

    public static final String SIZE_2X2 = "2x2";
    public static final String SIZE_2X3 = "2x3";
    public static final String SIZE_3X3 = "3x3";

    /**
     * Values of stage; startTimedMode also sets 3, which neither constant matches, so a preview
     * arriving then skips the finished-stage display.
     */
    private static final int STATE_FINISHED = 1;
    private static final int STATE_PREVIEW = 2;

    protected FrameLayout cardContainer;
    protected ImageView completeImage;
    protected ImageView downloadButton;
    protected View finalProgress;

    private PackJigsawState pack;
    private PackItemViewHolder[] pieceViews;
    private int pieceCount;
    private PackItemViewHolder.PackItemData[] pieceStates;
    private ColorImgObservable imageObserver;
    /**
     * Exists only in timed mode, where it waits for one arrival per slot plus the preview before
     * scheduling the completion check.
     */
    private CompletionCounter completionCounter;

    /**
     * 映射 STATE_... key
     */
    private int stage = 0;
    private Bitmap previewBitmap;
    private Disposable loadingDisposable;
    /**
     * Set when mode 2 arrives while the fragment is not resumed; onResume clears it and runs the
     * completion check then.
     */
    private boolean pendingRefresh;
    private ImageAccessController galleryController;
    private ImageSaver imageSaver;
    /**
     * Turned on by startPulse and not cleared in this class, so after completion every onResume
     * restarts the pulse and every onPause stops it.
     */
    private boolean animating;

    RewardAdController rewardAd;

    public JigsawFragmentBase() {
        // The reward controller is created with the tag "pic", the same tag passed to the
        // rewarded-ad analytics events below.
        rewardAd = new RewardAdController("pic");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // && binds tighter than ||, so code 10001 is forwarded for any result, while 10003 is
        // forwarded only with result 17 or 16. pendingUnlock is still null if no piece has gone
        // through the reward flow.
        if (requestCode == 10001 || requestCode == 10003 && (resultCode == 17 || resultCode == 16)) {
            rewardAd.onActivityResult(requestCode, resultCode, data, pendingUnlock);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutRes(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        completeImage = view.findViewById(R.id.iv_complete);
        downloadButton = view.findViewById(R.id.iv_download);
        finalProgress = view.findViewById(R.id.pb_final_pic);
        cardContainer = view.findViewById(R.id.f_card);
        // pieceCount comes from the subclass's holders and bounds every piece loop, including the
        // read of the pack's slots in loadPack.
        pieceViews = createPieceViews(view);
        pieceCount = pieceViews.length;
        imageObserver = new ColorImgObservable(getContext()) {
            @Override
            protected void onImgSaved(String id, MyWorkEntity work) {
                BuglyLogger.addEvent("ColorImgObservable onColorImageSaved start JigsawFragmentBase");
                onPieceSaved(id, work);
            }

            @Override
            protected void onImgModeChanged(String id, int mode, String theme) {
                BuglyLogger.addEvent("ColorImgObservable onColorImageChanged start JigsawFragmentBase");
                // Mode 2 runs the completion check now if resumed and otherwise defers it through
                // pendingRefresh; mode 3 clears the matching piece.
                if (mode == 2) {
                    if (isResumed()) {
                        onAllUnlocked();
                    } else {
                        pendingRefresh = true;
                    }
                } else if (mode == 3) {
                    onPieceReset(id);
                }
            }
        };
        // Registered here and unregistered in onDestroyView; events that come before loadPack
        // fills pieceStates are dropped by the null checks.
        imageObserver.register();
        loadPack();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate, before any view exists, and released in onDestroy; the host
        // activity is set once here.
        galleryController = ImageAccessManager.create();
        galleryController.setHost(getActivity());
        imageSaver = new ImageSaver(getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        galleryController.release();
        imageSaver.dispose();
        if (pieceViews != null) {
            for (PackItemViewHolder pieceView : pieceViews) {
                // Each holder's load is cancelled; the loop is skipped if the view was never
                // created.
                pieceView.cancelLoad();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (pendingRefresh) {
            pendingRefresh = false;
            onAllUnlocked();
        }
        if (animating) {
            startPulse();
        }
        rewardAd.resumeAd();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (animating) {
            mainHandler.removeCallbacks(pulseRunnable);
        }
        rewardAd.pauseAd();
    }

    /**
     * 高亮提示的 runnable
     */
    private Runnable pulseRunnable = new Runnable() {
        @Override
        public void run() {
            // Stops when detached or no longer animating; otherwise it plays an 800 ms light sweep
            // on the card and posts itself again every 8000 ms.
            if (getContext() == null) {
                return;
            }
            if (!animating) {
                return;
            }
            SplashAnimator.createLeftLightAnimator(getContext(), cardContainer, 800L).start();
            mainHandler.postDelayed(this, 8000L);
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        imageObserver.unregister();
        // Disposing the preview load clears its consumer, so a decode still running in the
        // background no longer reaches onPreviewLoaded.
        if (loadingDisposable != null) {
            loadingDisposable.dispose();
        }
    }

    @Override
    public void scrollToTop() {
    }

    @Override
    protected boolean isMyWorkTab() {
        return false;
    }

    @LayoutRes
    protected abstract int getLayoutRes();

    /**
     * 获取所有拼图块的视图
     * @param root 子类布局的根 view
     */
    protected abstract PackItemViewHolder[] createPieceViews(View root);

    /**
     * 下一步执行
     */
    protected abstract void runAfterUnlock(Runnable next);

    protected final View[] getPieceContentViews() {
        // Null until onViewCreated has built the holders; otherwise one frame view per piece, in
        // holder order.
        if (pieceViews == null) {
            return null;
        }
        View[] views = new View[pieceCount];
        for (int i = 0; i < pieceCount; i++) {
            views[i] = pieceViews[i].frame;
        }
        return views;
    }

    protected final PackItemViewHolder[] getPieceViews() {
        return pieceViews;
    }

    /**
     * @return piece count in jigsaw
     */
    protected final int getPieceCount() {
        return pieceCount;
    }

    /**
     * @return pack data
     */
    protected final PackJigsawState getPack() {
        return pack;
    }

    /**
     * @return preview bitmap
     */
    protected final Bitmap getPreviewBitmap() {
        return previewBitmap;
    }

    @Override
    protected boolean isTabLocked() {
        return false;
    }

    protected final JigsawActivity getJigsawActivity() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return null;
        }
        // Throws ClassCastException if the host is not a JigsawActivity.
        return (JigsawActivity) activity;
    }

    protected final boolean isUnlockedUpTo(int position) {
        // Checks only the pieces before position: position 2 looks at pieces 0 and 1, and position
        // 0 is always true.
        for (int i = 0; i < position; i++) {
            if (pieceStates[i].locked) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected void releaseResources() {
    }

    protected void refreshState() {
        // A completed pack goes straight to the finished view; a pack whose pieces are all
        // finished but which is not yet marked completed goes through timed mode, which ends in
        // onAllUnlocked. The preview loads in every case.
        if (pack.isCompleted()) {
            startCompleteMode();
        } else if (isAllCompleted()) {
            startTimedMode();
        } else {
            startFreeMode();
        }
        loadPreview();
    }

    /**
     * 加载完整的预览图
     */
    private void loadPreview() {
        if (loadingDisposable != null) {
            loadingDisposable.dispose();
        }
        // Width is always 512 and height is 1024 for six pieces, otherwise 512, so a six-piece
        // pack gets a 512x1024 preview.
        int desiredSize = pieceCount == 6? 1024 : 512;
        loadingDisposable = BitmapLoader.loadBitmap(pack.getPackId(), pack.getFinalPic().getFinalPic(), 512, desiredSize,
                this::onPreviewLoaded);
    }

    private void onPreviewLoaded(Bitmap bitmap) {
        previewBitmap = bitmap;
        // A null bitmap from a failed load also arrives, so timed mode still completes without a
        // preview.
        if (completionCounter != null) {
            completionCounter.arrive();
        }
        // Only the finished stage shows the image right away; in other stages it is just kept in
        // previewBitmap.
        if (stage == STATE_FINISHED) {
            showCompleteImage();
            updateDownloadButton();
        }
    }

    private void showCompleteImage() {
        // Hides the progress view that startCompleteMode showed.
        finalProgress.setVisibility(View.GONE);
        completeImage.setVisibility(View.VISIBLE);
        Bitmap bitmap = getPreviewBitmap();
        if (bitmap != null) {
            completeImage.setImageBitmap(bitmap);
        } else {
            // 没图就清空
            completeImage.setImageDrawable(null);
        }
    }

    protected void onPieceClicked(PackItemViewHolder holder, int index) {
        PackItemViewHolder.PackItemData data = pieceStates[index];
        // A locked piece only shows a toast with the piece's index.
        if (data.locked) {
            ToastUtils.showShortToast(getString(R.string.pbn_jigsaw_paint_to_unlock, data.info.getIndex()));
            PbnAnalyze.GrayShareActions.logEvent(pack.getPackId());
            return;
        }
        GalleryState state = data.info;
        PbnAnalyze.FinishActions.logEvent(pack.getPackId());
        // A piece with no work and no access goes through the reward ad flow; any other piece
        // opens directly.
        if (state.getWork() == null && !state.getAccessProxy().accessible()) {
            PicShowRateAnalyzer.getInstance().onType(state.getAccessProxy().getId(),
                    PbnAnalyze.PicShowRate.Type.CLICK_VIDEO, PbnAnalyze.PicShowRate.From.PackPic);
            // 未解锁，要求解锁
            if (NetworkUtils.isNetworkAvailable(getActivity())) {
                PbnAnalyze.RewardedAds.logAdEventF("pic");
            }
            if (galleryController != null) {
                rewardAd.setAdCallback((ImageAccessManager) galleryController);
            }
            rewardAd.readyToShow = true;
            rewardAd.setCloseListener(new AdController.AdCloseListener() {
                @Override
                public void onClosed() {
                    // Closing the ad requests the unlock, and the result comes back through the
                    // callback set below.
                    galleryController.requestUnlock(data.info.getAccessProxy().getId());
                }
            });
            galleryController.setCallback(integer -> onUnlockResult(data, holder, index, integer));
            rewardAd.notifyClosed();


            if (pendingUnlock == null) {
                pendingUnlock = new UnlockRunnable();
            }
            // Remembers this piece so the runnable handed to the reward controller in
            // onActivityResult opens it.
            pendingUnlock.prepare(holder, index, data);
        } else {
            ImgEntityAccessProxy proxy = state.getAccessProxy();
            BorderImageView border = holder.image;
            PicShowRateAnalyzer.getInstance().onType(state.getAccessProxy().getId(),
                    PbnAnalyze.PicShowRate.Type.CLICK_UNLOCK, PbnAnalyze.PicShowRate.From.PackPic);
            super.openImage(index, proxy, border, holder.loadedSource);
        }
    }

    private UnlockRunnable pendingUnlock;

    private void onUnlockResult(final PackItemViewHolder.PackItemData data, final PackItemViewHolder holder, final int index, Integer n) {
        // Without network the result is dropped, with a network error toast unless an ad is
        // showing.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            if (!rewardAd.isAdShowing()) {
                NetworkErrorToast.showNetworkError(getActivity()).showToast(getActivity());
            }
            return;
        }
        // Codes 1 and 6 unlock and open the piece, 2 loads the resource, 7 shows the reward ad,
        // and any other code goes to handleAdAction.
        if (n == 2) {
            ResourceLoader.getInstance().loadById(data.info.getAccessProxy().getId());
        } else if (n == 1
                || n == 6) { // 解锁成功
            unlockPiece(holder, index, data);
        } else if (n == 7) {
            rewardAd.showAd(getActivity());
        } else {
            handleAdAction(n, galleryController);
        }
    }

    private void unlockPiece(final PackItemViewHolder holder, final int index, final PackItemViewHolder.PackItemData data) {
        PbnAnalyze.RewardedAds.logAdEventE("pic");
        InterstitialAdThrottle.getInstance().markShown();
        data.locked = false;
        // The unlock record is stamped with the current time and set on the proxy before the image
        // opens and the holder is rebound as unlocked.
        UnlockRecordEntity entity = new UnlockRecordEntity();
        entity.setImgId(data.info.getAccessProxy().getId());
        entity.setUpdateTime(System.currentTimeMillis());
        data.info.getAccessProxy().setUnlockRecordEntity(entity);
        super.openImage(index, data.info.getAccessProxy(), holder.image, holder.loadedSource);
        getPieceViews()[index].bind(data, null);
    }

    protected void handleAdAction(int n, ImageAccessController controller) {
        // Codes other than 3, 4 and 5 are ignored; subclasses may override this to handle more.
        if (n == 5) {
            // nothing to do
        } else if (n == 4) {
           rewardAd.onAdClosedWithoutReward();
        } else if (n == 3) {
            rewardAd.showInterstitial(getActivity());
        }

    }

    private void startTimedMode() {
        JigsawActivity activity = getJigsawActivity();
        if (activity == null) {
            return;
        }
        // 等待所有拼图块和预览图就绪
        stage = 3;
        // Stage 3 matches neither named state, so a preview arriving now only counts toward the
        // counter. The target is the slot count plus one for the preview, so four slots give 5
        // arrivals; a preview that is already loaded counts at once, and the holders receive the
        // counter through bind.
        completionCounter = new CompletionCounter(this::scheduleResume, getPack().getSlots().length + 1);
        if (previewBitmap != null) {
            completionCounter.arrive();
        }
        activity.showCompletion(false);
        bindPieces(completionCounter);
        setPiecesEnabled(true);
    }

    private void scheduleResume() {
        // onAllUnlocked rechecks its guards when it runs 400 ms later.
        mainHandler.postDelayed(this::onAllUnlocked, 400L);
    }

    private void startFreeMode() {
        JigsawActivity activity = getJigsawActivity();
        if (activity == null) {
            return;
        }
        stage = STATE_PREVIEW;
        activity.showCompletion(false);
        bindPieces(null);
        setPiecesEnabled(true);
    }

    private void startCompleteMode() {
        JigsawActivity activity = getJigsawActivity();
        if (activity == null) {
            return;
        }
        stage = STATE_FINISHED;
        activity.showCompletion(true);
        hidePieces();
        // The image and the progress view both show until onPreviewLoaded hides the progress and
        // sets the bitmap.
        completeImage.setVisibility(View.VISIBLE);
        finalProgress.setVisibility(View.VISIBLE);
    }

    private void onAllUnlocked() {
        // Reached from timed mode, from the mode 2 event and from onResume, so it first checks
        // that the pieces exist and are all finished.
        if (pieceStates == null) {
            return;
        }

        if (!isAllCompleted()) {
            return;
        }

        if (getJigsawActivity() == null) {
            return;
        }

        getJigsawActivity().showCompletion(true);
        getJigsawActivity().stopTimer();
        setPiecesEnabled(false);    // 完成后提示框不显示了
        // Completion is saved before the subclass animation runs; onCompletionAnimationEnd moves
        // to the finished stage afterwards.
        PackJigsawRepo.getInstance().markCompletedAsync(pack.getPackId());
        PbnAnalyze.FinishActions.logFinish(pack.getPackId());
        runAfterUnlock(this::onCompletionAnimationEnd);
    }

    private void onCompletionAnimationEnd() {
        stage = STATE_FINISHED;
        // If the preview is not loaded yet, the button stays hidden until onPreviewLoaded sees the
        // finished stage and updates it.
        updateDownloadButton();
        startPulse();
    }

    private void startPulse() {
        animating = true;
        // Removing the pending post first keeps repeated calls from stacking; the first pulse
        // comes 1200 ms later.
        mainHandler.removeCallbacks(pulseRunnable);
        mainHandler.postDelayed(pulseRunnable, 1200L);
    }

    private void updateDownloadButton() {
        // Without a preview there is nothing to save, so the button is hidden and unclickable.
        if (getPreviewBitmap() == null) {
            downloadButton.setClickable(false);
            downloadButton.setVisibility(View.GONE);
        } else {
            downloadButton.setClickable(true);
            downloadButton.setVisibility(View.VISIBLE);
            downloadButton.setImageResource(R.drawable.ic_jigsaw_download);
            downloadButton.setOnClickListener(this::onDownloadClick);
        }
    }

    private void onDownloadClick(View view) {
        PbnAnalyze.GrayShareActions.logDownloadClick(pack.getPackId());
        // The card container is passed as the root view for the export.
        imageSaver.saveImage(pack, cardContainer);
    }

    protected final boolean isAllCompleted() {
        // Every piece needs a work in state 2; a missing work fails the check, and an empty array
        // passes.
        for (PackItemViewHolder.PackItemData data : pieceStates) {
            MyWorkEntity w = data.info.getWork();
            if (w == null || w.getState() != 2) {
                return false;
            }
        }
        return true;
    }

    private void onPieceSaved(String id, MyWorkEntity w) {
        if (pieceStates == null) {
            return;
        }
        for (int i = 0; i < pieceStates.length; i++) {
            PackItemViewHolder.PackItemData data = pieceStates[i];
            // Only the first piece with the saved id is updated; it becomes unlocked and
            // unhighlighted even if it was locked.
            if (data.info.getAccessProxy().getId().equals(id)) {
                data.info.setWork(w);
                data.locked = false;
                data.highlighted = false;
                pieceViews[i].bind(data, null);
                break;
            }
        }
    }

    private void onPieceReset(String id) {
        if (pieceStates == null) {
            return;
        }
        for (int i = 0; i < pieceStates.length; i++) {
            PackItemViewHolder.PackItemData data = pieceStates[i];
            if (data.info.getAccessProxy().getId().equals(id)) {
                // The reset clears the work and sets artifact state 0, and leaves the piece
                // unlocked.
                data.info.setWork(null);
                data.info.getAccessProxy().setArtifactState(0);
                data.locked = false;
                data.highlighted = false;
                pieceViews[i].bind(data, null);
                break;
            }
        }
    }

    private void bindPieces(@Nullable CompletionCounter counter) {
        for (int i = 0; i < pieceCount; i++) {
            // Copied to a final local for the click lambda.
            final int index = i;
            PackItemViewHolder holder = pieceViews[i];
            holder.bind(pieceStates[i], counter);
            holder.frame.setOnClickListener(view -> onPieceClicked(holder, index));
        }
    }

    private void setPiecesEnabled(boolean enabled) {
        for (int i = 0; i < pieceCount; i++) {
            // Borders are turned off after completion and on in free and timed modes.
            pieceViews[i].setBorderShown(enabled);
        }
    }

    private void hidePieces() {
        for (int i = 0; i < pieceCount; i++) {
            PackItemViewHolder holder = pieceViews[i];
            // Recycled and set to GONE, so the pieces take no layout space in the finished view.
            holder.recycle();
            holder.frame.setVisibility(View.GONE);
        }
    }

    private void loadPack() {
        JigsawActivity activity = (JigsawActivity) getActivity();
        if (activity == null) {
            return;
        }

        pack = activity.getPack();
        if (pack == null) {
            // Without a pack, the host activity is closed and nothing is set up.
            activity.finish();
            return;
        }

        // Reads slots 0 to pieceCount-1, so the pack needs at least as many slots as there are
        // holders. A slot is locked when its index is above 0 and it has no work, and only the
        // first locked piece is highlighted: indices 0, 1 and 2 with no works give unlocked,
        // locked and highlighted, then locked.
        pieceStates = new PackItemViewHolder.PackItemData[pieceCount];
        GalleryState[] slots = pack.getSlots();
        int lockedCount = 0;
        for (int i = 0; i < pieceCount; i++) {
            GalleryState slot = slots[i];
            boolean locked = slot.getIndex() > 0 && slot.getWork() == null;
            PackItemViewHolder.PackItemData data = new PackItemViewHolder.PackItemData(slot, locked);
            if (locked) {
                if (lockedCount == 0) {
                    data.highlighted = true;
                }
                lockedCount++;
            }
            pieceStates[i] = data;
        }

        refreshState();
    }

    @Override
    protected void clearPendingAction(ImgEntity e) {
        // After the base handling, the image is recorded for the pack and a classify row with
        // classify 6 and the pack id as its source is inserted; the insert is subscribed without
        // handlers.
        super.clearPendingAction(e);
        PackJigsawRepo.getInstance().recordImgAsync(e.getId());
        ImgClassifyEntity entity = new ImgClassifyEntity();
        entity.setImgId(e.getId());
        entity.setUpdateTime(System.currentTimeMillis());
        entity.setClassify(6);
        entity.setSourceId(pack.getPackId());
        ColorImageRepository.getInstance().insertClassifyAsync(entity)
                .subscribe();
        ColorPageShowAnalyzeHelper.begin(e.getId(), ColorPageShowAnalyzeHelper.ShowFrom.MOTIV, null);
    }

    /**
     * Holds the piece chosen in the reward flow, so prepare must come before run. run sets access
     * 0 on every piece, rebinds all holders and opens the prepared piece.
     */
    class UnlockRunnable implements Runnable {
        private PackItemViewHolder pieceView;
        private int pieceIndex;
        private PackItemViewHolder.PackItemData pieceState;

        void prepare(PackItemViewHolder holder, int index, PackItemViewHolder.PackItemData state) {
            pieceView = holder;
            pieceIndex = index;
            pieceState = state;
        }

        @Override
        public void run() {
            for (int i = 0; i < pieceStates.length; i++) {
                PackItemViewHolder.PackItemData data = pieceStates[i];
                data.info.getAccessProxy().setAccess(0);
                getPieceViews()[i].bind(data, null);
            }
            ImgEntityAccessProxy proxy = pieceState.info.getAccessProxy();
            BorderImageView border = pieceView.image;
            JigsawFragmentBase.super.openImage(pieceIndex, proxy, border, pieceView.loadedSource);
        }
    }
}
