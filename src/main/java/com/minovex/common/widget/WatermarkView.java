/*
 * Shows a watermark image over a picture until the user earns its removal through a rewarded ad. A
 * load call does nothing when isRotate is false or the no-watermark purchase is owned. Otherwise
 * it records the picture id and source, queries the database for a removal record and reveals the
 * view only if none exists. A click logs an analytics event, then shows the removal dialog the
 * first time or asks WatermarkRemovalHelper directly on later clicks. A granted reward inserts the
 * record, fades the view out and runs the hide callback.
 */
package com.minovex.common.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.minovex.R;
import com.minovex.analyze.PbnAnalyze;
import com.minovex.business.ads.WatermarkRemovalHelper;
import com.minovex.business.color.draw.interstitial.InterstitialAdHelper;
import com.minovex.business.pay.PurchaseRights;
import com.minovex.data.db.entities.ImgWatermarkEntity;
import com.minovex.data.repository.ColorImageRepository;
import com.minovex.library.base.Prefs;
import com.minovex.net.retrofit.ResponseTransformers;
import com.minovex.ui.dialog.RemoveWatermarkDialog;

import io.reactivex.Observable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@SuppressLint("AppCompatCustomView")
public class WatermarkView extends ImageView implements View.OnClickListener {
    /**
     * Preference key marking that the removal dialog was already shown once; after it is set,
     * clicks go straight to the removal request.
     */
    private static final String VIDEO_DIALOG_SHOWED_KEY = "WATER_MARK_VIDEO_DIALOG_SHOWED";
    @Deprecated
    public String pictureId;
    /**
     * Picture id from the last load call. While it is empty or null, clicks do nothing; it is also
     * the id saved when removal is granted.
     */
    private String lookupKey;
    private String fromSource;
    private WatermarkRemovalHelper adManager;
    /**
     * Stored by loadWatermarkWithActivity but not read in this class.
     */
    private Activity activity;
    @Nullable
    private Runnable onHideCallback;

    public WatermarkView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
        setImageResource(R.drawable.ic_watermark_with_close);
        // Hidden until a load call finds no removal record for the picture.
        setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (TextUtils.isEmpty(lookupKey)) {
            return;
        }
        // Jigsaw sources log with the pictureId field. Other sources log a screen label:
        // "scr_finish_coloring" for FROM_FINISH_COLORING and "dlg_finish_pic" for everything else.
        if (IFrom.FROM_JIGSAW_FINISH_PIC.equals(fromSource)) {
            PbnAnalyze.PackContinueActions.logRemoveWatermarkClick(this.pictureId);
        } else if (IFrom.FROM_JIGSAW_FINAL_PAGE.equals(fromSource)) {
            PbnAnalyze.PackWatermarkActions.logRemoveWatermarkClick(this.pictureId);
        } else {
            PbnAnalyze.WatermarkClick.logRemoveWatermarkClick(
                    IFrom.FROM_FINISH_COLORING.equals(fromSource) ? "scr_finish_coloring" : "dlg_finish_pic");
        }
        boolean shouldDialog = !Prefs.getBoolean(VIDEO_DIALOG_SHOWED_KEY, false);
        Context context = getContext();
        // The dialog and the removal request both need a FragmentActivity; with any other context
        // a click only logs its event.
        if (context instanceof FragmentActivity) {
            // Created once and reused, so every click shares the same host callbacks.
            if (adManager == null) {
                adManager = createAdManager();
            }
            if (shouldDialog) {
                new RemoveWatermarkDialog(fromSource, adManager).show(((FragmentActivity) context).getSupportFragmentManager(),
                        "remove_watermark");
                // Set right after the dialog is shown, so the stored flag limits the dialog to the
                // first click.
                Prefs.putBoolean(VIDEO_DIALOG_SHOWED_KEY, true);
            } else {
                adManager.requestWatermarkRemoval((FragmentActivity) context);
            }
        }
    }

    private WatermarkRemovalHelper createAdManager() {
        // Host callbacks for the rewarded-ad flow, using the fixed placement name "watermark".
        return new WatermarkRemovalHelper(new WatermarkRemovalHelper.WatermarkHost() {
            @Override
            public String getPlacement() {
                return "watermark";
            }

            @Override
            public void setWatermarkRemoved(Boolean value) {
                // Only a true result stores the removal; false does nothing here.
                if (value) {
                    PbnAnalyze.RewardedAds.logWatermarkReward();
                    // Inserts the removal record through the transformer's schedulers and then
                    // hides the view. Errors are swallowed, so a failed insert leaves the
                    // watermark on screen.
                    Observable.just(lookupKey)
                            .map(this::saveWatermarkRecord)
                            .compose(ResponseTransformers.applySchedulers())
                            .subscribe(this::hideAfterReward, this::ignoreError);
                }
            }

            private String saveWatermarkRecord(String s) throws Exception {
                ImgWatermarkEntity entity = new ImgWatermarkEntity();
                entity.imgId = s;
                ColorImageRepository.getInstance().getDatabase().imgWatermarkDao().insertWatermark(entity);
                // The returned string is ignored; it only carries the chain on to the subscriber.
                return "";
            }

            private void hideAfterReward(String s) throws Exception {
                hideWatermark();
            }

            private void ignoreError(Throwable throwable) throws Exception {
                // errors are ignored
            }

            @Override
            public void onRewardDenied() {
                PbnAnalyze.RewardedAds.logWatermarkShow();
            }

            @Override
            public void onRewardedAdShown() {
                PbnAnalyze.RewardedAds.logWatermarkEvent();
            }

            @Override
            public void onAdCompleted() {
                // Releases the interstitial helper's ad once the rewarded flow has finished.
                InterstitialAdHelper.releaseInterstitial();
                PbnAnalyze.RewardedAds.logWatermarkClose();
            }
        });
    }

    /**
     * Works like loadWatermark but shows the view without a fade. The activity is stored before
     * the early return, so it is kept even when no watermark is needed.
     */
    public void loadWatermarkWithActivity(String pictureId, String fromSource, boolean isRotate, Runnable callback, Activity activity) {
        this.activity = activity;
        // When the load is skipped, the view stays hidden and lookupKey keeps its previous value.
        if (!isRotate || PurchaseRights.hasNoWatermarkBought()) {
            return;
        }
        onHideCallback = callback;
        lookupKey = pictureId;
        this.fromSource = fromSource;
        Observable.just(pictureId)
                .map(WatermarkView::checkPictureStored)
                .compose(ResponseTransformers.applySchedulers())
                .subscribe(this::showView, WatermarkView::ignoreErrorQuietly);
    }

    private static Boolean checkPictureStored(String s) throws Exception {
        return ColorImageRepository.getInstance()
                .getDatabase().imgWatermarkDao().hasWatermark(s);
    }

    private void showView(Boolean isStored) throws Exception {
        // A stored record means removal was already granted, so the view stays hidden.
        if (isStored) {
            // watermark already removed
        } else {
            // watermark not removed yet, show it
            this.setVisibility(View.VISIBLE);
        }
    }

    public void loadWatermark(String pictureId, String fromSource, boolean isRotate, Runnable callback) {
        if (!isRotate || PurchaseRights.hasNoWatermarkBought()) {
            return;
        }
        onHideCallback = callback;
        lookupKey = pictureId;
        this.fromSource = fromSource;
        Observable.just(pictureId)
                .map(WatermarkView::isPictureStored)
                .compose(ResponseTransformers.applySchedulers())
                .subscribe(this::fadeInView, WatermarkView::ignoreError);
    }

    private static Boolean isPictureStored(String s) throws Exception {
        return ColorImageRepository.getInstance().getDatabase().imgWatermarkDao().hasWatermark(s);
    }

    private void fadeInView(Boolean isStored) throws Exception {
        if (isStored) {
            // watermark already removed
        } else {
            // watermark not removed yet, fade it in
            this.setVisibility(View.VISIBLE);
            // Alpha is reset to 0 first so the 300 ms fade always starts from invisible, whatever
            // alpha an earlier show or hide left behind.
            setAlpha(0f);
            animate().alpha(1f).setDuration(300).start();
        }
    }

    /**
     * Runs synchronously on the calling thread. It returns false when the purchase is owned or
     * enterFrom equals 2; otherwise it returns true when the database has no removal record for
     * imgId.
     */
    public static boolean shouldShowWatermark(int enterFrom, String imgId) {
        if (PurchaseRights.hasNoWatermarkBought()) {
            return false;
        }
        if (enterFrom == 2) {
            return false;
        }
        return isPictureNotStored(imgId);
    }

    /**
     * The fade lasts 1000 ms and sets GONE at its end, so the view then takes no space and gets no
     * clicks.
     */
    private void hideWatermark() {
        // animate watermark out of the view.
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(this, ALPHA, 1f, 0f)
                .setDuration(1000);
        alphaAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setVisibility(GONE);
            }
        });
        alphaAnim.start();
        // The callback runs as soon as the fade starts, not when it ends.
        if (onHideCallback != null) {
            onHideCallback.run();
        }
    }

    /**
     * Queries the database on the calling thread.
     */
    public static boolean isPictureNotStored(String imgId) {
        return !ColorImageRepository.getInstance()
                .getDatabase()
                .imgWatermarkDao().hasWatermark(imgId);
    }

    private static void ignoreError(Throwable throwable) throws Exception {
        // errors are ignored
    }

    private static void ignoreErrorQuietly(Throwable throwable) throws Exception {
        // do nothing
    }

    /**
     * 水印点击分析
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface IFrom {
        /**
         * Has no branch of its own in onClick, so it logs the "dlg_finish_pic" label like any
         * unmatched source.
         */
        String FROM_FINISH_PIC = "finish_dlg";
        /**
         * 到达颜色结束页点击
         */
        String FROM_FINISH_COLORING = "finish_coloring";
        /**
         * 拼图设计完成
         */
        String FROM_JIGSAW_FINISH_PIC = "finish_jgs";
        /**
         * 拼图游戏结束
         */
        String FROM_JIGSAW_FINAL_PAGE = "final_jgs";
    }
}
