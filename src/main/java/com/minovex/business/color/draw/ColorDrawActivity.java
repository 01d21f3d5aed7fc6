/*
 * Runs the colouring of one picture from opening to saving. onCreate reads the picture's options
 * from the intent, marks the id as opening, builds the views and helper controllers, and registers
 * for resource callbacks last. onSuccess starts a single ColorDrawInitTask, and its onInitSuccess
 * hands the image to the mediator. The mediator's listener callbacks then drive the percent
 * display, the idle hint ring and completion. All saving goes through save(): on pause, on back,
 * on completion and, posted to the main thread, through scheduleSave. onDestroy undoes the
 * registrations and releases every helper.
 */
package com.minovex.business.color.draw;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.airbnb.lottie.LottieDrawable;
import com.minovex.R;
import com.minovex.analyze.PbnAnalyze;
import com.minovex.business.animation.SplashAnimator;
import com.minovex.business.color.draw.ImageResource.ImageResourceDispatcher;
import com.minovex.business.color.draw.ImageResource.ImageResourceListener;
import com.minovex.business.color.draw.ImageResource.download.DownloadInfo;
import com.minovex.business.color.draw.gesture.BgmToggleController;
import com.minovex.business.color.draw.gesture.ColorViewMediator;
import com.minovex.business.color.draw.confetti.ColorConfettiEffect;
import com.minovex.business.color.draw.confetti.ConfettiEffect;
import com.minovex.business.color.draw.gesture.FirstTouchListener;
import com.minovex.business.color.draw.gesture.HardPointTrigger;
import com.minovex.business.color.draw.gesture.ReplayTransition;
import com.minovex.business.color.draw.gesture.SlideInAnimator;
import com.minovex.business.color.draw.interstitial.InterstitialAdHelper;
import com.minovex.business.color.draw.loading.ColorDrawLoadingManager;
import com.minovex.business.color.draw.progress.ColorProgressBoxHelper;
import com.minovex.business.color.draw.replay.DrawMenuPopup;
import com.minovex.business.color.draw.lottie.LottieColorProvider;
import com.minovex.business.color.files.ColorImageLocalStore;
import com.minovex.business.color.widget.ColorItem;
import com.minovex.business.cnstore.CnStoreEntranceHelper;
import com.minovex.business.daily.jigsaw.jigsawfinal.JigsawFinalAnimActivity;
import com.minovex.business.daily.jigsaw.other.JigsawStateEnvelope;
import com.minovex.business.dailyTask.DailyTaskManager;
import com.minovex.data.userachieve.AchieveEventData;
import com.minovex.data.userachieve.AchieveManager;
import com.minovex.data.userachieve.event.ColoredEventData;
import com.minovex.debug.draw.DebugManager;
import com.minovex.debug.main.DebugHelper;
import com.minovex.business.pay.TipCountManager;
import com.minovex.color.fill.RenderConfig;
import com.minovex.color.fill.data.image.ImageSource;
import com.minovex.color.fill.view.gestures.decoder.RegionDecoder;
import com.minovex.common.base.BaseActivity;
import com.minovex.daily.model.PictureInfo;
import com.minovex.ui.toast.ToastPresenter;
import com.minovex.ui.toast.ToastPresenterImpl;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * The colouring screen: waits for the picture's resources (ImageResourceDispatcher), loads them
 * into the fill view (ColorDrawInitTask), lets ColorViewMediator link the view and the colour
 * strip, and saves the work when it is paused, left or completed.
 */
public class ColorDrawActivity extends BaseActivity implements ImageResourceListener, ColorViewMediator.Listener {

    /**
     * Ids whose colouring screen is opening or open, so a second tap does not open it again.
     */
    private static final Set<String> OPENING = new HashSet<>();

    /**
     * Public and set once in onCreate; the helper controllers are given its views.
     */
    public ColorDrawViews binding;
    private ColorDrawTipsController mTipsController;
    private ColorViewMediator mediator;
    private ColorDrawLoadingManager loadingManager;
    private ColorDrawInitTask initTask;
    private BgmToggleController bgmController;
    private BannerAd bannerAd;
    private MoreHintTipsController moreHintTips;
    private ExtraTipsController extraTips;
    private DrawMenuPopup menuPopup;
    private ReplayTransition replayTransition;
    private ConfettiEffect confetti;
    private HardPointTrigger hardPoint;
    private ToastPresenter toaster;
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Null until onSuccess receives a payload; save returns early while it is null.
     */
    private PictureInfo imageBean;
    private String id;
    private int sizeType;
    private int colorType;
    private boolean usePdf;
    private String music;
    private String packId;
    private String albumId;
    private String bgTitle;
    private String bgDesc;
    private int fromType;
    private JigsawStateEnvelope jigsaw;
    private ColorDrawDelegate delegate;
    /**
     * Starts at -1 and changes only through setSelectedNo.
     */
    private int selectedNo = -1;
    /**
     * Set in onBackPressed and never cleared afterwards.
     */
    private boolean backPressed;
    /**
     * True after a save and cleared at every onResume.
     */
    private boolean saved;
    /**
     * Makes the completion steps in onBlockPicked run once, however often the full count is
     * reported.
     */
    private boolean completed;

    /**
     * Only id and from_type are put in the intent, so onCreate uses defaults for the rest:
     * size_type 1, color_type 1, no pdf, no jigsaw.
     */
    public static void start(Activity activity, String id, int from) {
        Intent intent = new Intent(activity, ColorDrawActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("from_type", from);
        activity.startActivity(intent);
    }

    /**
     * True for an id from its screen's onCreate until its onDestroy; reads use the same lock as
     * the add and the remove.
     */
    public static boolean getFlag(String id) {
        synchronized (OPENING) {
            return OPENING.contains(id);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_color_draw);
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        sizeType = intent.getIntExtra("size_type", 1);
        colorType = intent.getIntExtra("color_type", 1);
        usePdf = intent.getBooleanExtra("is_use_pdf", false);
        music = intent.getStringExtra("music");
        packId = intent.getStringExtra("pack_id");
        albumId = intent.getStringExtra("album_id");
        bgTitle = intent.getStringExtra("bg_title");
        bgDesc = intent.getStringExtra("bg_desc");
        fromType = intent.getIntExtra("from_type", 0);
        jigsaw = intent.getParcelableExtra("jigsaw_state");
        // Used only when the intent has no bg_title: story[0] becomes the title and story[1] the
        // description.
        String[] story = DrawStoryHelper.getStory(id);
        if (bgTitle == null && story != null) {
            bgTitle = story[0];
            bgDesc = story[1];
        }
        // Marks the id as opening; onDestroy removes it again.
        synchronized (OPENING) {
            OPENING.add(id);
        }
        SplashAnimator.getInstance().setTag(id);

        binding = ColorDrawViews.create(this);
        toaster = new ToastPresenterImpl(this);
        mTipsController = new ColorDrawTipsController(binding.tipsView);
        loadingManager = new ColorDrawLoadingManager(this);
        // As a lifecycle observer it follows this screen; the loading view stays up until
        // onImageLoaded hides its container.
        getLifecycle().addObserver(loadingManager);
        loadingManager.showLoading();

        // The mediator links the fill view and the colour strip; setListener(this) routes its
        // callbacks to the Listener methods below.
        mediator = new ColorViewMediator(this, binding.rootLayout, binding.fillColorImage, binding.colorSelectionView, handler);
        mediator.initFeedback(getApplicationContext());
        mediator.setListener(this);

        bgmController = new BgmToggleController(this, binding.bgmButton);
        bgmController.setBgmPath(music);
        bgmController.bindToggle();
        bannerAd = new BannerAd(binding.rootLayout, binding.bannerContainer);

        binding.exitButton.setOnClickListener(v -> onBackPressed());
        binding.zoomBackButton.setOnClickListener(v -> mediator.zoomBack());
        binding.tipsView.setOnClickListener(v -> useHint());
        binding.fillColorImage.setFirstTouchListener(new FirstTouchListener(binding.fillColorImage));
        // Refreshed before MoreHintTipsController is built so the badge shows the current hint
        // count.
        mTipsController.refreshTips();
        moreHintTips = new MoreHintTipsController(this, binding.rootLayout, binding.fillColorImage, binding.tipsView);
        moreHintTips.setCallback(mTipsController);
        moreHintTips.restoreState();
        // The tip over the hint button, shown on its own schedule while an unfinished picture is
        // loaded; a tap on it uses a hint.
        extraTips = new ExtraTipsController(this, binding.rootLayout, v -> {
            PbnAnalyze.HintPopupDialog.logClick();
            useHint();
        }, () -> mediator.isLoaded() && !completed, handler);
        menuPopup = new DrawMenuPopup(this, () -> ShareDialog.showDialog(this, id, sizeType, false, false));
        replayTransition = new ReplayTransition(this, id, sizeType, binding, handler);
        // When no area has been filled for a while, the hint button rings (once, then three times).
        hardPoint = new HardPointTrigger(() -> binding.tipsView.startRing(), () -> binding.tipsView.startRingCount(3));
        confetti = new ColorConfettiEffect(this, (FrameLayout) findViewById(R.id.confettiContainer));
        ColorProgressBoxHelper.setup(this);
        CnStoreEntranceHelper.bindHintAndAdReceiver(this, binding.contentDrawPercent);

        // Only debug builds get a delegate; everywhere else it stays null, and each forward below
        // checks for that.
        if (DebugHelper.isDebugEnabled()) {
            delegate = new DebugManager(this);
        }
        InterstitialAdHelper.recordInterTime();
        // Registered last, so any resource callback finds the views and helpers already built.
        ImageResourceDispatcher.getInstance().addListener(this);
    }

    // ---- resources ----

    @Override
    public void onReset() {
    }

    @Override
    public void onSuccess(DownloadInfo info) {
        PictureInfo payload = info.getPayload();
        // A null payload, a second success (initTask already set) or a closing screen is ignored,
        // so at most one init task runs per screen.
        if (payload == null || initTask != null || isFinishing()) {
            return;
        }
        imageBean = payload;
        // The custom renderer is used when the intent forces pdf or when RenderConfig chooses it
        // for this picture's gradient flag.
        initTask = new ColorDrawInitTask(this, payload, usePdf || RenderConfig.shouldUseCustom(payload.isGradient()));
        initTask.execute();
    }

    @Override
    public void onError(Throwable throwable) {
        // Any resource error ends the screen with the load-error toast.
        onInitError(0);
    }

    @Override
    public void onProgress(int p) {
        // p is a percentage scaled to the loading manager's range as p * MAX_PROGRESS / 100; the
        // multiply comes first, so p = 100 gives exactly MAX_PROGRESS.
        loadingManager.setProgress(p * ColorDrawLoadingManager.MAX_PROGRESS / 100);
    }

    public void onInitSuccess(ImageSource source, LottieColorProvider lottieColorProvider, LottieDrawable lottieDrawable, boolean dynamicDisabled) {
        mediator.bindImage(imageBean, toaster, !usePdf);
        // When dynamicDisabled is true, null is passed for both the colour provider and the
        // drawable.
        mediator.setupDraw(imageBean, source, dynamicDisabled ? null : lottieColorProvider, dynamicDisabled ? null : lottieDrawable);
    }

    public void onInitError(int code) {
        toaster.showResId(R.string.pbn_err_msg_img_load_err);
        finish();
    }

    // ---- ColorViewMediator.Listener ----

    @Override
    public void onImageLoaded(boolean success) {
        if (!success) {
            // A failed image load takes the same exit as a failed init.
            onInitError(0);
            return;
        }
        // Loading is hidden, the panels slide in and refresh the hint tips when done, the percent
        // is shown, and the first idle check is scheduled.
        loadingManager.getContainer().setVisibility(View.GONE);
        SlideInAnimator.showSlideInAnimation(this, binding, moreHintTips::refreshHints);
        updatePercent();
        hardPoint.postCheck();
    }

    /**
     * A colour is complete; with the last one the picture is done and saved.
     */
    @Override
    public void onBlockPicked(int completedBlocks, int blockCount) {
        // Completion is the first report of completedBlocks reaching blockCount, for example 30 of
        // 30; the flag blocks any repeat.
        if (completedBlocks >= blockCount && !completed) {
            completed = true;
            InterstitialAdHelper.recordShow();
            // The mediator's state is saved before save() stores the progress, which is 1.0 at
            // this point.
            mediator.saveState();
            save();
            confetti.start();
            ColoredEventData colored = new ColoredEventData();
            colored.image = id;
            // Categories stay null when the picture has none.
            colored.categories = imageBean.getCategoryIds() == null ? null : Arrays.asList(imageBean.getCategoryIds());
            AchieveManager.getInstance().handleEvent(AchieveEventData.AchieveEvent.COLORED, colored);
            DailyTaskManager.getInstance().onPainted(fromType, colored.categories);
            // A picture that is part of a jigsaw whose pieces all have saved work opens the jigsaw
            // finale; every other picture opens the share dialog.
            Runnable next = jigsaw != null && isJigsawDone()
                    ? () -> JigsawFinalAnimActivity.start(this, jigsaw)
                    : () -> ShareDialog.showDialog(this, id, sizeType, false, false);
            // The finished picture zooms back out and is shown still, with the menu above the
            // colour panel's place; then the next screen opens.
            replayTransition.start(() -> {
                menuPopup.showAboveView(this, binding.colorPanel);
                next.run();
            }, mediator.getScale(), mediator.getCenter());
        }
    }

    /**
     * True when every piece of the jigsaw this picture belongs to has been completed.
     */
    private boolean isJigsawDone() {
        // Returns false at the first piece with no saved work; an empty images array gives true.
        for (int i = 0; i < jigsaw.images.length; i++) {
            if (!ColorImageLocalStore.hasWorkInfo(jigsaw.images[i].getId())) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onTouchFeedback(int blockNo, int count, int progress) {
        // Each fill updates the percent, tells the idle trigger a fill happened, and schedules its
        // next check.
        updatePercent();
        hardPoint.onFillColorAction();
        hardPoint.postCheck();
    }

    @Override
    public void onColorSelected(int index, ColorItem item) {
    }

    @Override
    public void onBlockFilled(int blockNo) {
    }

    @Override
    public void onColorFilled(int blockNo, int colorNo) {
    }

    @Override
    public void onFirstAreaFilled() {
        FtfohHelper.addFilledId(id);
    }

    @Override
    public void onPointTouched(RegionDecoder decoder, int[] region) {
        // region holds the touched point's x and y, in that order.
        binding.fillColorImage.fillColorAt(region[0], region[1]);
    }

    @Override
    public void onScaleChanged(float currentScale, float minScale) {
        // The zoom-back button is shown only when the zoom is more than 5% above the minimum: with
        // a minimum of 1.0, 1.04 hides it and 1.06 shows it.
        binding.zoomBackButton.setVisibility(currentScale > minScale * 1.05f ? View.VISIBLE : View.GONE);
    }

    private void updatePercent() {
        int total = binding.fillColorImage.getTotalStepCnt();
        // An integer percent, rounded down, with 0 when there are no steps; 37 of 120 steps gives
        // 30.
        int percent = total == 0 ? 0 : binding.fillColorImage.getFinishStepCnt() * 100 / total;
        binding.percentText.setText(percent + "%");
        binding.percentProgressBar.setProgress(percent);
    }

    private void useHint() {
        // A hint needs a loaded picture and the mediator's consent.
        if (!mediator.isLoaded() || !mediator.canUseHint()) {
            return;
        }
        // A tip is consumed before any other bookkeeping; when none is left only the badge is
        // refreshed.
        if (!TipCountManager.consumeTip()) {
            mTipsController.refreshTips();
            return;
        }
        ColorDrawTipsController.setTipsUsed();
        DailyTaskManager.getInstance().onHintUsed();
        // The idle trigger is told when the hint action starts and ends, around the mediator's
        // hint processing.
        hardPoint.onUserHintActStart();
        mediator.processTips(true);
        hardPoint.onUserHintActEnd();
        mTipsController.refreshTips();
    }

    // ---- state asked by helpers ----

    public int getSelectedNo() {
        return selectedNo;
    }

    public void setSelectedNo(int selectedNo) {
        this.selectedNo = selectedNo;
    }

    public boolean isBackPressed() {
        return backPressed;
    }

    public boolean isSaved() {
        return saved;
    }

    public PictureInfo getImageBean() {
        return imageBean;
    }

    /**
     * No-ads was bought: the banner goes.
     */
    public void onNoAdsBought() {
        bannerAd.disable();
    }

    /**
     * The hint count changed: the badge is refreshed while the screen is alive.
     */
    public boolean refreshTipsIfActive() {
        // The refresh is skipped once the screen is finishing or destroyed; the result tells the
        // caller whether it ran.
        boolean active = !isFinishing() && !isDestroyed();
        if (active) {
            mTipsController.refreshTips();
        }
        return active;
    }

    private void save() {
        // Nothing is saved before an image is bound and loaded, so an early pause or back stores
        // no empty work.
        if (imageBean == null || !binding.fillColorImage.hasMachine() || !mediator.isLoaded()) {
            return;
        }
        int total = binding.fillColorImage.getTotalStepCnt();
        // A fraction from 0 to 1, for example 45 of 60 steps gives 0.75; it is 0 when there are no
        // steps.
        float progress = total == 0 ? 0 : binding.fillColorImage.getFinishStepCnt() / (float) total;
        ColorImageLocalStore.saveProgressQuick(id, colorType, sizeType, binding.fillColorImage, mediator.getAnimationPoints(),
                progress, imageBean.getQuotes(), imageBean.isGradient() ? "gradient" : null, imageBean.getThemeId(),
                music, packId, albumId, false);
        saved = true;
    }

    /**
     * The same save, posted to the main thread: DebugManager's "FILL ALL" calls it by reflection
     * (with 3) from the fill thread once every area is filled. The argument is not used.
     */
    private void scheduleSave(int reason) {
        // Posting makes save run on the main thread, whatever thread calls this.
        handler.post(this::save);
    }

    @Override
    public void onBackPressed() {
        // Set before the save and before super finishes the screen, so isBackPressed is already
        // true during the onPause that follows.
        backPressed = true;
        save();
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        saved = false; // shown again: the save of a pause no longer counts as leaving
        bgmController.resumeBgm();
        // The banner is shown again on every resume.
        bannerAd.show();
        hardPoint.onResume();
        extraTips.onResume();
        if (delegate != null) {
            delegate.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        save(); // whatever closes the screen (back, or a link or push bringing MainActivity forward)
        bgmController.pauseBgm();
        mediator.onPause();
        hardPoint.onPause();
        extraTips.onPause();
        if (delegate != null) {
            delegate.onPause();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (delegate != null) {
            delegate.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onDestroy() {
        // The id is released first, so the screen can be opened again.
        synchronized (OPENING) {
            OPENING.remove(id);
        }
        ImageResourceDispatcher.getInstance().removeListener(this);
        // Pending posts, scheduled saves among them, are removed before the helpers they use are
        // released.
        handler.removeCallbacksAndMessages(null);
        if (initTask != null) {
            // cancel(false) does not interrupt work that is already running; release frees the
            // task's resources.
            initTask.cancel(false);
            initTask.release();
        }
        // The mediator restores its saved state before it is released.
        mediator.restoreState();
        mediator.release();
        binding.fillColorImage.destroy();
        bgmController.releaseBgm();
        GiftBoxHelper.cancelAnimations(this);
        confetti.stop();
        hardPoint.onDestroy();
        extraTips.destroy();
        replayTransition.cancel();
        menuPopup.dismiss();
        ColorProgressBoxHelper.release();
        if (delegate != null) {
            delegate.onDestroy();
        }
        // super.onDestroy runs last, after every helper has been released.
        super.onDestroy();
    }
}
