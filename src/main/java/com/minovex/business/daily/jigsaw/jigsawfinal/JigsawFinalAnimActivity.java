/*
 * Plays the completion sequence for a daily jigsaw. Four piece thumbnails close their gaps,
 * cross-fade into the composed picture, then a light sweep and confetti follow, while the picture
 * can be saved or shared. onCreate reads a JigsawStateEnvelope, loads the thumbnails in initViews
 * and starts a JigsawCoverTask; the bitmap arrives in onImageLoaded, which starts a timed chain of
 * handler posts. releaseAnimations tears down the handler posts, animator, cover task, confetti
 * and exports on destroy, on back, or under critical memory pressure. Save and share share one
 * 1.5-second click guard and both wait for imageReady.
 */
package com.minovex.business.daily.jigsaw.jigsawfinal;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.snackbar.Snackbar;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.minovex.GlideApp;
import com.minovex.R;
import com.minovex.adsdk.common.AdCallback;
import com.minovex.analyze.PbnAnalyze;
import com.minovex.permission.AlertDialog2;
import com.minovex.business.activities.ActivitiesSummaryActivity;
import com.minovex.business.activities.ActivityState;
import com.minovex.business.animation.SplashAnimator;
import com.minovex.business.color.draw.confetti.ColorConfettiEffect;
import com.minovex.business.color.draw.confetti.ConfettiEffect;
import com.minovex.business.color.draw.gesture.ColorImageExporter;
import com.minovex.business.color.draw.interstitial.InterstitialAdHelper;
import com.minovex.business.color.feedback.FeedbackManager;
import com.minovex.business.color.files.ColorFileCache;
import com.minovex.business.daily.jigsaw.other.JigsawStateEnvelope;
import com.minovex.business.daily.jigsaw.other.JigsawCoverTask;
import com.minovex.business.signin.core.SignInManager;
import com.minovex.common.base.BaseActivity;
import com.minovex.common.anim.ViewTransition;
import com.minovex.common.skin.SkinManager;
import com.minovex.common.widget.WatermarkView;
import com.minovex.data.db.entities.ImgEntity;
import com.minovex.databinding.ActivityJgsFinalAnimBinding;
import com.minovex.glide.ImageLoadParams;
import com.minovex.library.base.AppContextHolder;
import com.minovex.ui.widget.TouchFeedbackListener;
import com.common.log.Logger;

import java.io.File;

public  class JigsawFinalAnimActivity extends BaseActivity {


    /**
     * Version from the envelope; when above zero it is appended to jigId for the watermark id.
     */
    private int position;
    private String jigId;
    private ImgEntity[] entities;
    /**
     * Created only after the intent is valid. Every animation step is posted on it, so
     * removeCallbacksAndMessages in releaseAnimations stops the whole chain.
     */
    private Handler handler;
    private ActivityJgsFinalAnimBinding binding;
    private ProgressDialog progressDialog;
    private JigsawCoverTask imageTask;
    private Bitmap bitmap;
    private boolean imageReady;
    /**
     * Margin animator from animateMargins, kept so releaseAnimations can cancel it mid-run.
     */
    private ValueAnimator animator;
    /**
     * Created lazily by startConfetti and set back to null on release, so a later start builds a
     * new one.
     */
    private ConfettiEffect drawHelper;
    private FeedbackManager feedbackManager;
    private long lastClickTime;
    /**
     * Incremented once per thumbnail request, on success or failure, by the listeners in loadFile
     * and loadUrl.
     */
    private int loadedCount = 0;

    public static void start(Context context, JigsawStateEnvelope envelope) {
        Intent intent = new Intent(context, JigsawFinalAnimActivity.class);
        intent.putExtra("data", envelope);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_jgs_final_anim);
        // Runs before the intent is checked, so it happens even when the activity then finishes at
        // once.
        SignInManager.onTodayImageFinished();
        if (!readIntent()){
            finish();
            return;
        }
        handler = new Handler();
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.pbn_shop_waiting));
        PbnAnalyze.PackContinueActions.logShow(jigId);
        initViews();
        loadImage();
        // Fetched after loadImage; startAnimation checks it for null before playing the sound.
        feedbackManager = FeedbackManager.getInstance(JigsawFinalAnimActivity.this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseAnimations();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Only the critical running level tears down the animations, cover task and exports; lower
        // levels do nothing extra here.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL) {
            releaseAnimations();
        }
    }

    /**
     * Animations are released first on every path. If ActivityState.isCompleted is set, the
     * summary screen opens, the flag is cleared so this happens once, and the activity closes.
     * Otherwise a finish interstitial is offered. When showFinishInterstitial returns true, the
     * activity stays until the ad's onAdClosed calls finish; when it returns false, the activity
     * closes at once.
     */
    @Override
    public void onBackPressed() {
        releaseAnimations();
        if (ActivityState.isCompleted) {
            ActivitiesSummaryActivity.start(this);
            ActivityState.isCompleted = false;
            super.onBackPressed();
            return;
        }
        if (!InterstitialAdHelper.showFinishInterstitial(true, new AdCallback() {
            @Override
            public void onAdClosed(String ad) {
                finish();
            }
        })) {
            super.onBackPressed();
        }
    }


    private void startConfetti(){

        if (drawHelper == null) {
            drawHelper = new ColorConfettiEffect(this, binding.frameFirework);
        }
        drawHelper.start();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Each step checks for null, so it works when onCreate stopped early and when back, trim and
     * destroy call it in turn. It also cancels the cover task and any save or share.
     */
    private void releaseAnimations() {

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (animator != null) {
            animator.removeAllUpdateListeners();
            animator.cancel();
        }
        if (imageTask != null)
            imageTask.cancel(true);
        if (drawHelper != null) {
            drawHelper.stop();
            drawHelper = null;
        }
        if (feedbackManager != null) {
            feedbackManager = null;
        }
        ColorImageExporter.cancelSave();
        ColorImageExporter.cancelShare();
    }

    /**
     * Fails when the envelope, its image array or its jigsaw id is missing. The array length is
     * not checked, and initViews reads entries 0 to 3, so the envelope must carry at least four
     * images.
     */
    private boolean readIntent() {
        Intent intent = getIntent();
        if (intent == null) return false;
        JigsawStateEnvelope envelope = intent.getParcelableExtra("data");
        if (envelope == null) return false;
        entities = envelope.images;
        jigId = envelope.jigsawId;
        position = envelope.version;
        if (entities == null || jigId == null) {
            return false;
        } else {
            return true;
        }
    }


    /**
     * fDownload's click goes to onShareClick, which saves through download. fShare's click goes to
     * onDownloadClick, which runs requestShare. The continue button's background depends on the
     * selected skin.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initViews() {
        loadThumb(binding.item0, entities[0]);
        loadThumb(binding.item1, entities[1]);
        loadThumb(binding.item2, entities[2]);
        loadThumb(binding.item3, entities[3]);


        binding.fDownload.setOnClickListener(this::onShareClick);
        binding.fDownload.setOnTouchListener(new TouchFeedbackListener(binding.ivDownload));

        binding.fShare.setOnClickListener(this::onDownloadClick);
        binding.fShare.setOnTouchListener(new TouchFeedbackListener(binding.ivShare));

        binding.fClose.setOnClickListener(this::onCloseClick);
        binding.fClose.setOnTouchListener(new TouchFeedbackListener(binding.ivClose));

        binding.tvContinue.setOnClickListener(this::onContinueClick);
        binding.tvContinue.setBackgroundResource(SkinManager.getInstance().isHelloKittySelected() ? R.drawable.icon_result_button_kiity : R.drawable.icon_result_button_confirm);
    }

    private void onShareClick(View shareView) {
        download();
    }

    private void onDownloadClick(View shareView) {
        requestShare();
    }

    private void onCloseClick(View view) {
        goBack();
    }

    /**
     * Logs the continue event, then takes the same exit path as back, including the summary screen
     * or the interstitial.
     */
    private void onContinueClick(View view) {
        PbnAnalyze.PackContinueActions.logContinueClick(jigId);
        onBackPressed();
    }



    private void goBack() {
        onBackPressed();
    }


    /**
     * With lastClickTime at 10000 ms, a click at 11200 (interval 1200) is ignored and one at 11500
     * passes. lastClickTime is updated only after imageReady passes. The exporter gets
     * binding.fShadow as its view; the dialog is dismissed on completion, and cancelling it
     * cancels the save.
     */
    private void download() {
        PbnAnalyze.PackContinueActions.logDownloadClick(jigId);

        // ignore repeated clicks within 1.5 seconds
        long currentTime = System.currentTimeMillis();
        long interval = currentTime - lastClickTime;
        if (interval >= 0 && interval < 1500) {
            return;
        }
        if (!imageReady) return;
        lastClickTime = currentTime;
        progressDialog.show();
        progressDialog.setOnCancelListener(JigsawFinalAnimActivity::onSaveCancel);
        ColorImageExporter.saveBitmapWithCallback(this, binding.fShadow, bitmap, jigId,
                WatermarkView.isPictureNotStored(jigId), () -> dismissDialog());
    }

    private static void onSaveCancel(DialogInterface dialog) {
        ColorImageExporter.cancelSave();
    }


    private void dismissDialog() {
        progressDialog.dismiss();
    }


    /**
     * Uses the same debounce and readiness gate as download and shares lastClickTime with it. The
     * share starts in onPermissionGranted, reached through the AlertDialog2 listener that Dexter
     * checks for WRITE_EXTERNAL_STORAGE; the dialog is anchored on fShadow.
     */
    private void requestShare() {
        PbnAnalyze.PackContinueActions.logShareClick(jigId);

        // ignore repeated clicks within 1.5 seconds
        long currentTime = System.currentTimeMillis();
        long interval = currentTime - lastClickTime;
        if (interval >= 0 && interval < 1500) {
            return;
        }
        if (!imageReady) return;
        lastClickTime = currentTime;

        AlertDialog2 dialog = AlertDialog2.Builder.create(binding.fShadow,
                R.string.pbn_alert_storage_required_download)
                .setPositiveText(R.string.pbn_common_btn_settings)
                .setOnGranted(this::onPermissionGranted)
                .setSnackbarCallback(new Snackbar.Callback() {
                    @Override
                    public void onShown(Snackbar sb) {
                        Logger.debug("permission", " ========> ");
                    }

                    @Override
                    public void onDismissed(Snackbar transientBottomBar, int event) {
                        Logger.debug("permission", " ========> ");
                    }
                })
                .build();
        Dexter.withActivity(this).withPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE).withListener(dialog).check();
    }


    /**
     * Shows the waiting dialog, lets cancelling it cancel the share, and passes the cover bitmap
     * with the unstored-picture flag to the exporter.
     */
    private void onPermissionGranted(PermissionGrantedResponse resp) {
        progressDialog.show();
        progressDialog.setOnCancelListener(JigsawFinalAnimActivity::onShareCancel);
        ColorImageExporter.shareImageBitmap(this,
                jigId,
                bitmap,
                WatermarkView.isPictureNotStored(jigId),
                new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                    }
                });
    }

    private static void onShareCancel(DialogInterface dialog) {
        ColorImageExporter.cancelShare();
    }


    /**
     * Runs the cover task on the shared thread pool; the composed bitmap goes to onImageLoaded.
     */
    private void loadImage(){
        imageTask = new JigsawCoverTask(jigId, position, entities, bitmap -> {
            onImageLoaded(bitmap);
        });
        imageTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Stores the bitmap and sets imageReady before showImage, so save and share are available as
     * soon as the picture exists, before the animation plays.
     */
    private void onImageLoaded(Bitmap bitmap) {
        this.bitmap = bitmap;
        imageReady = true;
        showImage();
    }




    /**
     * Timeline from this call: the margins close from 0 to 700 ms. From 1100 ms the thumbnails
     * cross-fade into the full picture for 600 ms. At 2000 ms the light sweep starts, and confetti
     * follows 600 ms later at 2600 ms. With the 200 ms delay in showImage, confetti starts 2800 ms
     * after the bitmap arrives.
     */
    private void startAnimation() {
        handler.postDelayed(this::animateMargins, 0);
        if (feedbackManager != null) {
            feedbackManager.playFireworksSound();
        }
        handler.postDelayed(this::fadeOutPlaceholders, 1100);
        handler.postDelayed(this::playEndAnimation, 2000);
    }

    /**
     * Loads the full bitmap into ivImage while the thumbnail container becomes visible and the
     * spinner is hidden. fadeOutPlaceholders later shows ivImage in place of the container.
     */
    private void showImage(){
        GlideApp.with(binding.ivImage).load(bitmap).downsample(DownsampleStrategy.CENTER_INSIDE).into(binding.ivImage);
        binding.constraintContainer.setVisibility(View.VISIBLE);
        binding.progressBar.setVisibility(View.GONE);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startAnimation();
            }
        }, 200);

    }

    private void animateMargins() {
        // Animates from half the inner item margin to 0 over 700 ms. Each frame truncates the
        // float to whole pixels and applies it to all four sides of every thumbnail, so the pieces
        // close their gaps.
        animator = ValueAnimator.ofFloat(getResources().getDimensionPixelSize(R.dimen.daily_jgs_item_inner_margin_half), 0);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float margin = (float) animation.getAnimatedValue();
                int marginPx = (int) margin;
                setMargin(binding.item0, marginPx);
                setMargin(binding.item1, marginPx);
                setMargin(binding.item2, marginPx);
                setMargin(binding.item3, marginPx);
            }
        });
        animator.setDuration(700);
        animator.start();
    }

    /**
     * Cross-fades within fShadow over 600 ms, hiding the thumbnail container and showing the full
     * picture. The watermark is loaded only once this finishes.
     */
    private void fadeOutPlaceholders() {
        View[] gone = new View[]{binding.constraintContainer};
        View[] show = new View[]{binding.ivImage};
        ViewTransition.transition(AppContextHolder.getContext(), binding.fShadow, gone, show, 600,
                this::onFadeOutDone);
    }

    private void onFadeOutDone() {
        showWatermark();
    }

    /**
     * Runs after the cross-fade has hidden the thumbnails, and clearing their Glide requests frees
     * those images. The light sweep runs for 700 ms on fShadow, and confetti is posted 600 ms in,
     * before the sweep ends.
     */
    private void playEndAnimation() {

        GlideApp.with(binding.item0).clear(binding.item0);
        GlideApp.with(binding.item1).clear(binding.item1);
        GlideApp.with(binding.item2).clear(binding.item2);
        GlideApp.with(binding.item3).clear(binding.item3);


        Animator leftLightAnimator = SplashAnimator.createLeftLightAnimator(this, binding.fShadow, 700);

        AnimatorSet forbidAnim = new AnimatorSet();
        forbidAnim.playSequentially(leftLightAnimator);
        forbidAnim.start();
        handler.postDelayed(this::onEndAnimationDone, 600);
    }


    private void onEndAnimationDone() {
        startConfetti();
    }

    private void showWatermark() {
        // Same id rule as the static finish page: jigId "abc" with position 3 gives "abc3", and
        // position 0 keeps "abc". No callback is passed here.
        String actualId = position > 0 ? jigId + position : jigId;
        binding.watermark.loadWatermarkWithActivity(actualId, "finish_jgs", true, null, this);
        binding.watermark.pictureId = jigId;
    }


    /**
     * The cast requires each thumbnail's layout params to be ConstraintLayout.LayoutParams.
     * Setting the params back requests a new layout with the new margin.
     */
    private void setMargin(View view, int margin) {
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) view.getLayoutParams();
        params.setMargins(margin, margin, margin, margin);
        view.setLayoutParams(params);

    }

    /**
     * Prefers the locally cached thumbnail for the image id and falls back to a network load only
     * when that file does not exist.
     */
    private void loadThumb(ImageView imageView, ImgEntity imgEntity) {
        File thumbFile = ColorFileCache.thumbnailFile(imgEntity.getId());
        if (thumbFile.exists()) {
            loadFile(imageView, thumbFile);
        } else {
            loadUrl(imageView, imgEntity);
        }
    }

    private void loadFile(ImageView imageView, File file) {

        // Both outcomes count toward loadedCount and return false, so Glide still applies the
        // loaded drawable or the error drawable itself.
        RequestListener listener = new RequestListener() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                loadedCount++;
                return false;
            }

            @Override
            public boolean onResourceReady(Object object, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                return handleReady((Drawable) object, model, target, dataSource, isFirstResource);
            }

            public boolean handleReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource){
                loadedCount++;
                return false;
            }

        };

        // The memory and disk caches are skipped, so the file on disk is decoded on every load
        // instead of a cached copy being used.
        GlideApp.with(imageView).load(file)
                .downsample(DownsampleStrategy.CENTER_INSIDE)
                .priority(Priority.HIGH)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .error(R.drawable.ic_img_fail)
                .listener(listener)
                .into(imageView);
    }

    private void loadUrl(ImageView imageView, ImgEntity imgEntity) {

        // Type 2 marks the request as encrypted in ImageLoadParams. The URL is the first colored
        // URL when any exist; otherwise it is the 512 thumbnail PNG, or the full PNG when that
        // thumbnail is null.
        boolean privateImg = imgEntity.getTypeInt() == 2;
        String colorUrl;
        if (imgEntity.getColoredUrls() != null && imgEntity.getColoredUrls().length != 0) {
            colorUrl = imgEntity.getColoredUrls()[0];
        } else {
            String thumbPng = imgEntity.getThumbPng(512);
            colorUrl = thumbPng == null ? imgEntity.getPng() : thumbPng;
        }

        ImageLoadParams params = new ImageLoadParams();
        params.encrypted = privateImg;
        params.url = colorUrl;

        RequestListener<Drawable> requestListener = new RequestListener() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                loadedCount++;
                return false;
            }

            @Override
            public boolean onResourceReady(Object object, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                return handleReady((Drawable) object, model, target, dataSource, isFirstResource);
            }

            public boolean handleReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource){
                loadedCount++;
                return false;
            }
        };


        // Remote loads use normal priority and cache all variants on disk, unlike the local-file
        // path.
        GlideApp.with(imageView).load(params)
                .priority(Priority.NORMAL)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.drawable.ic_img_fail)
                .listener(requestListener)
                .into(imageView);


    }

}
