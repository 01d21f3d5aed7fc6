/*
 * Loads a page's cached thumbnail on a background thread, then builds a JigsawUnlockPopup and a
 * continue action so the popup, anchored to a view, can offer to resume that page. The popup hides
 * itself 5000 ms after loading ends. Tapping it cancels that timer, hides the popup and then opens
 * the colour page, which starts the drawing activity. loadBitmap must finish before
 * showContinueDialog can show anything, because it sets popup, bitmap and continueAction. The
 * cancelled flag is shared by every show and hide path.
 */
package com.minovex.business.library;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.minovex.GlideApp;
import com.minovex.PbnApplicationLike;
import com.minovex.R;
import com.minovex.analyze.ColorPageShowAnalyzeHelper;
import com.minovex.analyze.PbnAnalyze;
import com.minovex.business.color.draw.ColorDrawActivity;
import com.minovex.business.color.draw.ColorPageNavigator;
import com.minovex.business.color.files.ColorFileCache;
import com.minovex.business.mywork.data.MyWorkItem;
import com.minovex.business.packs.JigsawUnlockPopup;
import com.minovex.data.db.entities.ImgEntity;

import java.util.concurrent.ExecutionException;

class ColorPageController {

    Handler handler;

    Activity activity;

    Bitmap bitmap;
    JigsawUnlockPopup popup;
    private ColorPageLoadTask loadTask;
    private View anchorView;
    /**
     * Set by cancel() and by the first showTipPopup call; once true, showContinueDialog and
     * showTipPopup both return at once, though dismissPopup still works.
     */
    private boolean cancelled;
    private ColorPageImageBinder imageBinder;
    /**
     * When false, showContinueDialog returns without showing, even after a successful load.
     */
    private boolean continueEnabled = true;
    Runnable continueAction;

    /**
     * Hides the popup with no follow-up action; posted 5000 ms after a load finishes.
     */
    Runnable hideTipRunnable = new Runnable() {
        @Override
        public void run() {

            showTipPopup(null);
        }
    };

    ColorPageController(Activity act, View anchorView, Handler handler, MyWorkItem item, ColorPageImageBinder imageBinder) {
        this.handler = handler;
        this.imageBinder = imageBinder;
        this.activity = act;
        this.anchorView = anchorView;
    }

    void setContinueEnabled(boolean enabled) {
        continueEnabled = enabled;
    }


    @SuppressLint("StaticFieldLeak")
    void loadBitmap(String pageId) {
        // A cancelled AsyncTask gets onCancelled instead of onPostExecute, so only the latest
        // pageId can build the popup.
        if (loadTask != null) {
            loadTask.cancel(true);
        }

        loadTask = new ColorPageLoadTask(pageId) {
            @Override
            protected void onPostExecute(Bitmap bitmap) {
                super.onPostExecute(bitmap);

                popup = new JigsawUnlockPopup(activity);

                // The 5000 ms count starts when loading ends, not when the popup is shown.
                handler.postDelayed(hideTipRunnable, 5000);

                popup.setBackgroundRes(R.drawable.bottom_tip_bg_pink);

                continueAction = new Runnable() {
                    @Override
                    public void run() {
                        PbnAnalyze.UnfinishedPicDialog.logClickWin();
                        // The click hides the popup itself, so the pending timer is removed; the
                        // page opens through the runnable passed to the hide.
                        handler.removeCallbacks(hideTipRunnable);

                        showTipPopup(new Runnable() {
                            @Override
                            public void run() {
                                showColorPage(pageId);
                            }
                        });
                    }
                };
                // Stored before showContinueDialog, whose null check needs it; a failed or empty
                // load leaves it null and nothing is shown.
                ColorPageController.this.bitmap = bitmap;

                showContinueDialog(true);
            }
        };
        loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Stops the load, closes the popup and drops the timer; setting cancelled blocks any later
     * show or hide.
     */
    void cancel() {
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        dismissPopup();
        handler.removeCallbacks(hideTipRunnable);
        cancelled = true;
    }

    private void showTipPopup(Runnable afterKill) {
        if (cancelled) {
            return;
        }

        // Set before hiding, so whichever of the timer or the click comes second does nothing and
        // the follow-up runs only once.
        cancelled = true;

        popup.hideWithAnimation(true, afterKill, activity);
    }

    class ColorPageLoadTask extends AsyncTask<Void, Void, Bitmap> {
        private final String pageId;

        ColorPageLoadTask(String pid) {

            this.pageId = pid;
        }


        @Override
        protected Bitmap doInBackground(Void... voids) {

            // An empty or null id gives a null bitmap, so no popup is shown.
            if (TextUtils.isEmpty(pageId)) {
                return null;
            }

            try {
                // Blocks this background thread on Glide's future; DiskCacheStrategy.NONE keeps
                // Glide from writing the decoded file into its disk cache.
                return GlideApp.with(PbnApplicationLike.getInstance())
                        .asBitmap()
                        .load(ColorFileCache.thumbnailFile(pageId))
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .submit()
                        .get();

            } catch (InterruptedException e) {
                // Both failures fall through to the null return below.
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }

            return null;
        }
    }

    /**
     * autoHide is passed through to the popup; each condition here returns silently.
     */
    public void showContinueDialog(boolean autoHide) {
        if (!continueEnabled || cancelled || activity.isDestroyed() || bitmap == null || continueAction == null) {
            return;
        }

        popup.show(activity,
                autoHide,
                anchorView,
                bitmap,
                0,
                continueAction,
                activity.getResources().getString(R.string.pbn_common_msg_continue_draw));
        PbnAnalyze.UnfinishedPicDialog.logShowWin();
    }

    public void showDefaultContinueDialog() {
        showContinueDialog(false);
    }

    /**
     * Leaves cancelled untouched, unlike cancel().
     */
    void dismissPopup() {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
    }

    void showColorPage(String imgId) {
        // Records that the page is being shown from GUIDE before asking the navigator to open it;
        // the navigator's callback starts ColorDrawActivity.
        ColorPageShowAnalyzeHelper.begin(imgId, ColorPageShowAnalyzeHelper.ShowFrom.GUIDE, null);
        ColorPageNavigator.getInstance().openColorPage(activity, imgId, (passed) -> startDrawing(imgId, passed));
    }

    private void startDrawing(String imgId, boolean passed) {
        ColorDrawActivity.start(activity, imgId, 1);
    }

    interface ColorPageImageBinder {
        void bindImage(ImgEntity entity, ImageView imageView, Object holder);
    }
}
