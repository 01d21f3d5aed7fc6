/*
 * Shows a dialog for one coloring id, loads its picture data in the background and lets the user
 * open the coloring page, after a rewarded ad when the picture is locked. show() sizes the window
 * and calls loadData(), which runs ImgLoadTask on the thread pool. Its result comes back on the
 * main thread and picks either a GIF or a static thumbnail, both loaded with Glide. The status
 * field drives refreshUi() through the loading, success and error layouts, and after construction
 * setStatus() is its only writer. The host forwards onResume, onPause and onActivityResult so that
 * ads and the GIF follow its lifecycle.
 */
package com.minovex.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Consumer;
import androidx.core.util.Pair;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.common.log.Logger;
import com.minovex.GlideApp;
import com.minovex.PbnApplicationLike;
import com.minovex.R;
import com.minovex.analyze.ColorPageShowAnalyzeHelper;
import com.minovex.analyze.DeepLinkClaimer;
import com.minovex.analyze.PbnAnalyze;
import com.minovex.business.ads.AdController;
import com.minovex.business.ads.AdFacade;
import com.minovex.business.ads.RewardAdController;
import com.minovex.business.color.draw.ColorDrawActivity;
import com.minovex.business.color.draw.ColorPageNavigator;
import com.minovex.business.color.draw.ImageResource.ResourceLoader;
import com.minovex.business.color.draw.ImageResource.cache.ImgEntityMemCache;
import com.minovex.business.color.draw.interstitial.InterstitialAdHelper;
import com.minovex.business.color.files.ColorImageLocalStore;
import com.minovex.business.library.reward.ImageAccessController;
import com.minovex.business.library.reward.ImageAccessManager;
import com.minovex.business.pay.PurchaseRights;
import com.minovex.common.util.AppUtils;
import com.minovex.common.util.GifLoadTask;
import com.minovex.common.util.SdkUtils;
import com.minovex.daily.codec.ImgUrlCoder;
import com.minovex.daily.model.PictureData;
import com.minovex.daily.model.PictureInfo;
import com.minovex.data.db.entities.ImgEntity;
import com.minovex.data.db.entities.UnlockRecordEntity;
import com.minovex.data.decoder.ImgEntityDecoder;
import com.minovex.data.localdata.LocalDataSource;
import com.minovex.data.localdata.LocalDataSourceImpl;
import com.minovex.data.repository.ColorImageRepository;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;
import com.minovex.library.base.NetworkUtils;

import java.io.File;
import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;

public class ColoringLinkDialog extends BaseDialog {
    private static final String TAG = "ColoringLinkDialog";
    private Activity activity;
    private TextView titleText;
    private TextView actionButton;
    private View cardContainer;
    private ImageView imageView;
    private View progressBar;

    private String coloringId;
    private ColoringStatus status;
    private boolean errorShown;

    /**
     * Built in initViews(), so it is null until onCreate has run; the action button and
     * onActivityResult both pass it on as the step that claims the coloring and opens the draw
     * page.
     */
    private Runnable onSuccessAction;

    private GifDrawable gifDrawable;
    private GifLoadTask cancelTask;

    /**
     * Set in the load callback: true when the picture has no entity, has access 0, already has an
     * unlock record or the user bought no-ads; false sends the action button through showAdThen().
     */
    private boolean accessible;

    private Object tag;
    private ImgLoadTask loadTask;
    /**
     * The pool task that showed this dialog.
     */
    private DialogTaskPool.DialogTask dialogTask;

    /**
     * Pixel width that replaces {size} in the thumbnail URL: half the screen width on tablets (a
     * 1600 px screen gives 800), otherwise the s240 dimension.
     */
    private int imageWidth;

    /**
     * Shared with imageLibrary, which becomes its ad callback in showAdThen().
     */
    private RewardAdController adController = new RewardAdController("link");
    /**
     * Created lazily on the first showAdThen() and reused for later unlock attempts;
     * cancelLibraryLoad() releases it.
     */
    private ImageAccessController imageLibrary;
    /**
     * True for pictures whose color type is 2; showBitmap() then uses FIT_CENTER instead of
     * stretching with FIT_XY.
     */
    private boolean fitCenter;
    private View accessView;

    /**
     * Status starts as LOADING before any view exists, so the first refreshUi() from initViews()
     * shows the loading layout; the dismiss listener logs the close with whatever status was
     * reached.
     */
    public ColoringLinkDialog(@NonNull Activity context, String coloringId) {
        super(context, R.style.ColorImgPrepareDialog);
        activity = context;
        setOnDismissListener(this::onDismissed);
        status = ColoringStatus.LOADING;
        this.coloringId = coloringId;
        if (AppUtils.isTablet(activity)) {
            imageWidth = context.getResources().getDisplayMetrics().widthPixels / 2;
        } else {
            imageWidth = context.getResources().getDimensionPixelSize(R.dimen.s240);
        }
    }

    public void setDialogTask(DialogTaskPool.DialogTask dialogTask) {
        this.dialogTask = dialogTask;
    }

    /**
     * Called by the host; a GIF already recycled by dismiss() is not restarted.
     */
    public void onResume() {
        adController.resumeAd();
        if (null != gifDrawable && !gifDrawable.isRecycled()) {
            gifDrawable.start();
        }
    }

    public void onPause() {
        adController.pauseAd();
        if (null != gifDrawable && !gifDrawable.isRecycled()) {
            gifDrawable.stop();
        }
    }

    /**
     * Does nothing when no unlock was ever requested, since imageLibrary is only created by
     * showAdThen().
     */
    public void cancelLibraryLoad() {
        if (imageLibrary != null) {
            imageLibrary.release();
        }
    }

    private void showAdThen(String id, Runnable next) {

        // The casts in this method assume create() returns an ImageAccessManager, since this is
        // the only place imageLibrary is assigned.
        if (imageLibrary == null) {
            imageLibrary = ImageAccessManager.create();
            ((ImageAccessManager) imageLibrary).setAdType("link");
            imageLibrary.setHost(activity);
        }
        if (NetworkUtils.isNetworkAvailable(activity)) {
            PbnAnalyze.RewardedAds.logAdEvent("link");
        }

        adController.setAdCallback((ImageAccessManager) imageLibrary);
        adController.readyToShow = true;
        // Closing the ad records an unlock for this id through the access manager.
        adController.setCloseListener(new AdController.AdCloseListener() {
            @Override
            public void onClosed() {
                ((ImageAccessManager) imageLibrary).recordUnlock(id);
            }
        });

        // Reacts to the result codes reported by the access controller
        imageLibrary.setCallback(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) {
                // While offline every code is ignored; the network toast appears only when no ad
                // is on screen.
                if (!NetworkUtils.isNetworkAvailable(activity)) {
                    if (!adController.isAdShowing()) {
                        NetworkErrorToast.showNetworkError(activity).showToast(activity);
                    }
                    return;
                }
                // Codes 1 and 6 both count as granted: the interstitial is released, next runs and
                // the reward is logged. Of the rest, 2 reloads the resource by id, 7 and 4 show
                // the rewarded ad with and without the activity, 5 only logs, 3 shows an
                // interstitial, and unlisted codes do nothing.
                if (integer == 1 || integer == 6) {
                    InterstitialAdHelper.releaseInterstitial();
                    next.run();
                    PbnAnalyze.RewardedAds.logGetReward("link");
                } else if (integer == 2) {
                    ResourceLoader.getInstance().loadById(id);
                } else if (integer == 7) {
                    adController.showAd(activity);
                } else if (integer == 5) {
                    Log.i("cml", "上一个都还没有处理完");
                } else if (integer == 4) {
                    adController.showAd();
                } else if (integer == 3) {
                    adController.showInterstitial(activity);
                }
            }
        });

        // The callback and listeners are installed first so that a result reported during
        // requestUnlock() is not lost.
        imageLibrary.requestUnlock(id);
    }

    /**
     * Reached only through the listener set in the constructor; the success action and the error
     * OK button clear it first, so those exits are not logged as closes.
     */
    private void onDismissed(DialogInterface dialog) {
        PbnAnalyze.ShowFromActions.logClose(getStatusText());
    }

    /**
     * Maps the status to its analytics label; LOADING and any other value both give "loading".
     */
    private String getStatusText() {
        switch (status) {
            case NET_ERROR:
                return "load_failed";
            case SUCCESS:
                return "load_success";
            case LOADING:
            default:
                return "loading";
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_alert_coloring);
        // Touches outside the dialog do not close it.
        setCanceledOnTouchOutside(false);
        ImageView btnClose = findViewById(R.id.iv_close);
        accessView = findViewById(R.id.vAccess);
        btnClose.setOnClickListener(this::onCloseClicked);
        initViews();
    }

    private void onCloseClicked(View v) {
        dismiss();
    }

    private void initViews() {
        titleText = findViewById(R.id.tv_text);
        actionButton = findViewById(R.id.tv_action);
        cardContainer = findViewById(R.id.card_container);
        imageView = findViewById(R.id.ivImage);
        progressBar = findViewById(R.id.progressBar);
        // Order matters: the dismiss listener is cleared before dismiss() so that leaving for the
        // draw page is not logged as a close, and dismiss() also cancels the load and recycles the
        // GIF.
        this.onSuccessAction = new Runnable() {
            @Override
            public void run() {
                DeepLinkClaimer.claimColoring(coloringId, coloringId);
                PbnAnalyze.ShowFromActions.logEvent(coloringId);
                enterDrawPage();
                setOnDismissListener(null);
                dismiss();
            }
        };
        actionButton.setOnClickListener(this::onActionClicked);
        refreshUi();
    }


    /**
     * While loading a tap does nothing; on error the OK button just dismisses, without the close
     * log.
     */
    private void onActionClicked(View v) {
        if (status == ColoringStatus.NET_ERROR) {
            PbnAnalyze.ShowFromActions.logEventAlt(coloringId);
            setOnDismissListener(null);
            dismiss();
        } else if (status == ColoringStatus.SUCCESS) {
            // Debug mode skips the ad even for locked pictures.
            if (accessible || AdFacade.isDebugMode()) {
                onSuccessAction.run();
            } else {
                showAdThen(coloringId, onSuccessAction);
            }
        }
    }

    private void enterDrawPage() {
        ColorPageShowAnalyzeHelper.begin(coloringId, ColorPageShowAnalyzeHelper.ShowFrom.DEEPLINK, null);
        // onDrawFinished ignores its flag and starts ColorDrawActivity for the same id with
        // request code 101.
        ColorPageNavigator.getInstance().openColorPage(activity, coloringId, this::onDrawFinished);
    }

    private void onDrawFinished(boolean ignore) {
        ColorDrawActivity.start(activity, coloringId, 101);
    }

    public void loadData() {
        // An empty or null id goes straight to the error layout without starting a task.
        if (TextUtils.isEmpty(coloringId)) {
            setStatus(ColoringStatus.NET_ERROR);
            return;
        }
        loadTask = new ImgLoadTask(new LoadCallback() {
            @Override
            public void onLoaded(PictureData pictureInfo, ImgEntity imgEntity) {
                // Runs on the main thread after the task finishes; if the host activity is gone,
                // the dialog just closes.
                if (!isActivityAlive()) {
                    dismiss();
                    return;
                }
                if (pictureInfo == null) {
                    setStatus(ColoringStatus.NET_ERROR);
                } else {
                    // SUCCESS is set before the image arrives: loadGif() switches back to LOADING
                    // until the GIF decodes, while loadImage() keeps SUCCESS and shows its own
                    // progress bar.
                    setStatus(ColoringStatus.SUCCESS);
                    String gifUrl = imgEntity == null ? "" : imgEntity.getGif();
                    // The GIF path needs both SDK support and a non-empty GIF URL; a missing
                    // entity gives an empty URL and falls back to the static image.
                    if (SdkUtils.isPathClipSupported() && !TextUtils.isEmpty(gifUrl)) {
                        loadGif(gifUrl);
                    } else {
                        // The cast holds because ImgLoadTask only delivers PictureInfo.
                        PictureInfo dailyPic = (PictureInfo) pictureInfo;
                        fitCenter = dailyPic.getColorType() == 2;
                        String url = ImgUrlCoder.buildThumbUrl(dailyPic.getOrigin());
                        // A locally stored copy wins over the network thumbnail, using the PNG
                        // path for the same id.
                        if (LocalDataSourceImpl.getInstance().hasData(coloringId)) {
                            url = LocalDataSource.getPngUri(dailyPic.getId()).getPath();
                        }
                        if (TextUtils.isEmpty(url)) {
                            setStatus(ColoringStatus.NET_ERROR);
                            return;
                        }
                        // Each {size} placeholder becomes the pixel width, for example 800 on a
                        // 1600 px tablet.
                        url = url.replace("{size}", String.valueOf(imageWidth));
                        loadImage(url);
                    }
                    UnlockRecordEntity record = ColorImageRepository.getInstance()
                            .getUnlockRecord(coloringId);
                    // Computed in the same main-thread callback that set SUCCESS, so a tap on the
                    // action button always sees the final value.
                    if (imgEntity == null) {
                        accessible = true;
                    } else {
                        accessible = imgEntity.getAccess() == 0 || record != null || PurchaseRights.hasNoAdBought();
                    }
                    // The lock badge is shown only for pictures that still need an ad.
                    accessView.setVisibility(accessible ? View.GONE : View.VISIBLE);
                }
            }

            @Override
            public void onFailed() {
                setStatus(ColoringStatus.NET_ERROR);
            }
        });
        // The thread pool executor lets this load run alongside other AsyncTasks instead of
        // waiting on the serial executor.
        loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, coloringId);
    }

    private boolean isActivityAlive() {
        // Both destroyed and finishing count as dead, so results that arrive while the activity
        // closes are dropped.
        return null != activity && !activity.isDestroyed() && !activity.isFinishing();
    }

    private void loadGif(String gifUrl) {
        setStatus(ColoringStatus.LOADING);
        // Glide is bound to the application, not the dialog, and preload() has no view target, so
        // the listener below decodes the file and puts it on screen; DATA caching keeps the
        // downloaded GIF bytes on disk.
        GlideApp.with(PbnApplicationLike.getInstance())
                .asFile()
                .load(gifUrl)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .listener(new RequestListener<File>() {
                    @Override
                    public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                        try {

                            gifDrawable = new GifDrawable(resource);
                            imageView.setImageDrawable(gifDrawable);
                            // A loop count of 0 plays the animation without end.
                            gifDrawable.setLoopCount(0);
                            gifDrawable.start();
                            setStatus(ColoringStatus.SUCCESS);
                        } catch (IOException e) {
                            e.printStackTrace();
                            setStatus(ColoringStatus.NET_ERROR);
                        }

                        // Returning false leaves Glide's own handling of the result in place.
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                        setStatus(ColoringStatus.NET_ERROR);
                        return false;
                    }
                })
                .preload();
    }

    private void loadImage(String url) {

        // The s4 dimension is the corner radius, and the second argument applies the rounding with
        // no inset.
        int margin = imageView.getResources().getDimensionPixelSize(R.dimen.s4);
        GlideApp.with(getContext()).asBitmap()
                .load(url)
                .error(R.drawable.img_coloring_err_place)
                .addListener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target,
                                                boolean isFirstResource) {
                        // Both this listener and the target's onLoadFailed report the error;
                        // setStatus() ignores the repeat.
                        setStatus(ColoringStatus.NET_ERROR);
                        return false;
                    }
                })
                .transform(new RoundedCornersTransformation(margin, 0))
                .into(new BitmapImageViewTarget(imageView) {

                    @Override
                    public void onResourceReady(@NonNull Bitmap resource,
                                                @Nullable Transition<? super Bitmap> transition) {
                        showBitmap(resource, transition);
                    }

                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                        super.onLoadStarted(placeholder);
                        progressBar.setVisibility(View.VISIBLE);
                    }

                    // The scale type is chosen before the bitmap is set, and the spinner is hidden
                    // afterwards.
                    protected void showBitmap(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        if (fitCenter) {
                            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        } else {
                            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        }
                        super.onResourceReady(resource, transition);
                        progressBar.setVisibility(View.GONE);
                        setStatus(ColoringStatus.SUCCESS);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        setStatus(ColoringStatus.NET_ERROR);
                        progressBar.setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * Updates after the host activity has died are dropped, and a repeat of the current status
     * returns before refreshUi(), so duplicate reports redraw only once.
     */
    void setStatus(ColoringStatus status) {
        if (!isActivityAlive()) return;
        if (status == ColoringStatus.NET_ERROR) {
            if (!errorShown) {
                errorShown = true;
            }
        }
        if (this.status == status) {
            return;
        }
        this.status = status;
        refreshUi();
    }

    private void refreshUi() {
        switch (status) {
            case LOADING:
                showLoadingUi();
                break;
            case SUCCESS:
                showSuccessUi();
                break;
            case NET_ERROR:
                showErrorUi();
                break;
            default:
                break;
        }
    }

    /**
     * Leaves the title's visibility unchanged, so it stays hidden when coming from the loading
     * layout.
     */
    private void showSuccessUi() {
        cardContainer.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        imageView.setVisibility(View.VISIBLE);
        actionButton.setText(getContext().getString(R.string.pbn_coloring_start_now));
        actionButton.setBackgroundResource(R.drawable.bg_dialog_confirm_btn);
    }

    /**
     * FIT_START pins the error placeholder to the top-left, replacing the scale type used for the
     * picture.
     */
    private void showErrorUi() {
        titleText.setVisibility(View.VISIBLE);
        cardContainer.setVisibility(View.VISIBLE);
        imageView.setVisibility(View.VISIBLE);
        imageView.setScaleType(ImageView.ScaleType.FIT_START);
        imageView.setImageResource(R.drawable.img_coloring_err_place);
        titleText.setText(getContext().getString(R.string.pbn_err_msg_network));
        actionButton.setText(getContext().getString(R.string.pbn_common_btn_ok));
        actionButton.setBackgroundResource(R.drawable.bg_dialog_confirm_btn);
    }

    /**
     * The start button gets the cancel-style background while loading, and taps are ignored until
     * SUCCESS.
     */
    private void showLoadingUi() {
        cardContainer.setVisibility(View.VISIBLE);
        titleText.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        actionButton.setText(getContext().getString(R.string.pbn_coloring_start_now));
        actionButton.setBackgroundResource(R.drawable.bg_dialog_cancel_btn);
    }

    @Override
    public void show() {
        super.show();
        // Window attributes are set after super.show(), once the window exists; zero decor padding
        // lets MATCH_PARENT reach the screen edges.
        Window window = getWindow();
        if (window == null) return;
        WindowManager.LayoutParams param = window.getAttributes();
        param.width = ViewGroup.LayoutParams.MATCH_PARENT;
        param.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        param.gravity = Gravity.CENTER;
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setAttributes(param);
        PbnAnalyze.ShowFromActions.logShowFrom(coloringId);
        // super.show() runs onCreate on first display, so the views the load callbacks touch
        // already exist; every show starts a fresh load.
        loadData();
    }

    @Override
    public void dismiss() {
        // Cancelling with interruption suppresses the pending callback, and onResume() no longer
        // restarts the recycled GIF.
        if (null != loadTask) loadTask.cancel(true);
        if (cancelTask != null) cancelTask.cancel(true);
        if (gifDrawable != null) gifDrawable.recycle();
        super.dismiss();
    }

    public interface LoadCallback {
        void onLoaded(PictureData pictureInfo, ImgEntity imgEntity);

        void onFailed();
    }

    /**
     * Static, so it reaches the dialog only through its callback; fetch() runs on a pool thread
     * and deliver() on the main thread.
     */
    private static class ImgLoadTask extends AsyncTask<String, Void, PictureInfo> {
        private LoadCallback callback;
        /**
         * The entity behind the result, written in fetch() and read in deliver(); AsyncTask makes
         * background writes visible to onPostExecute.
         */
        private ImgEntity entity;

        ImgLoadTask(LoadCallback callback) {
            this.callback = callback;
        }

        @Override
        protected PictureInfo doInBackground(String... strings) {
            return fetch(strings);
        }

        @Override
        protected void onPostExecute(PictureInfo pictureInfo) {
            deliver(pictureInfo);
        }

        /**
         * Sources are tried in order: a stored entity that decodes, then the local data source,
         * then the repository, whose entity is saved to disk and to the memory cache before
         * decoding. If a stored entity exists but does not decode, entity keeps it even when the
         * local data source supplies the result.
         */
        protected PictureInfo fetch(String... strings) {
            String imgId = strings[0];
            ImgEntity imgEntity = ColorImageLocalStore.loadEntity(imgId);
            if (imgEntity != null) {
                Logger.info(TAG, "load imgBean from local file success");
                entity = imgEntity;
                PictureInfo info = ImgEntityDecoder.decodeImgInfo(imgEntity);
                if (ImgEntityDecoder.isDecodable(info)) {
                    return info;
                }
            }
            if (LocalDataSourceImpl.getInstance().hasData(imgId)) {
                PictureInfo pictureInfo = LocalDataSourceImpl.getInstance().load(imgId);
                if (null != pictureInfo) return pictureInfo;
            }
            publishProgress();
            Logger.info(TAG, "load imgBean local file not found");
            Pair<Integer, ImgEntity> pair = ColorImageRepository.getInstance().loadImgDetail(imgId, null);
            // No entity from the repository ends in null, which deliver() turns into onFailed().
            if (pair.second == null) {
                Logger.debug(TAG, "load imgBean from repo failed");
                return null;
            }
            entity = pair.second;

            Logger.debug(TAG, "load imgBean from repo success");
            ColorImageLocalStore.saveImgEntity(pair.second);
            Logger.info(TAG, "save imgBean to local success");

            ImgEntityMemCache.getInstance().put(pair.second);
            return ImgEntityDecoder.decodeImgInfo(pair.second);
        }

        protected void deliver(PictureInfo pictureInfo) {
            super.onPostExecute(pictureInfo);
            // A task cancelled by dismiss() delivers nothing.
            if (isCancelled()) {
                return;
            }
            if (pictureInfo == null) {
                callback.onFailed();
            } else {
                callback.onLoaded(pictureInfo, entity);
            }
        }
    }

    public enum ColoringStatus {
        SUCCESS, NET_ERROR, LOADING
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards ad results together with the success action to run; onSuccessAction is still
        // null if onCreate has not run.
        if (null != adController) {
            adController.onActivityResult(requestCode, resultCode, data, onSuccessAction);
        }
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }
}
