/*
 * Loads a thumbnail for the last entry in a list of unlocked levels on a background thread, then
 * gives the caller a Runnable that shows a JigsawUnlockPopup with that bitmap and the list size.
 * The caller chooses when to run it. The popup hides itself after 5000 ms. Tapping it cancels that
 * timer, hides it with animation and then calls the listener. At most one load task is kept, as
 * each new load cancels the previous one, and showing again dismisses the earlier popup first.
 */
package com.minovex.business.library;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.core.util.Consumer;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.minovex.GlideApp;
import com.minovex.PbnApplicationLike;
import com.minovex.analyze.PbnAnalyze;
import com.minovex.business.packs.JigsawUnlockPopup;
import com.minovex.daily.codec.ImgUrlCoder;
import com.minovex.data.jigsaw.UnlockedLevel;

import java.util.List;
import java.util.concurrent.ExecutionException;

class JigsawPopPresenter {

    private JigsawUnlockPopup popup;
    private ThumbnailLoadTask loadTask;
    private Handler handler;
    private JigsawPopListener listener;
    private Activity activity;
    private View anchorView;

    JigsawPopPresenter(Activity activity, View anchorView, Handler handler, JigsawPopListener listener) {
        this.handler = handler;
        this.listener = listener;
        this.activity = activity;
        this.anchorView = anchorView;
    }

    @SuppressLint("StaticFieldLeak")
    void loadThumbnails(List<UnlockedLevel> levels, Consumer<Runnable> callback) {
        if (loadTask != null) {
            loadTask.cancel(true);
        }

        loadTask = new ThumbnailLoadTask(new ThumbnailLoadTask.ThumbnailHolder(levels)) {
            @Override
            protected void onPostExecute(Bitmap bitmap) {
                super.onPostExecute(bitmap);

                // Called even when the bitmap is null, so the popup can be shown without a
                // picture.
                callback.accept(() -> showForLevels(bitmap, levels));
            }

            private void showForLevels(Bitmap bitmap, List<UnlockedLevel> levels) {
                // The count given to the popup is the list size; for example, three unlocked
                // levels show 3.
                showPopup(bitmap, levels.size());
            }
        };
        loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    void cancelLoad() {
        if (loadTask != null) {
            loadTask.cancel(true);
        }
    }

    private static class ThumbnailLoadTask extends AsyncTask<Void, Void, Bitmap> {

        static class ThumbnailHolder {
            List<UnlockedLevel> items;

            ThumbnailHolder(List<UnlockedLevel> items) {
                this.items = items;
            }
        }

        ThumbnailHolder holder;

        ThumbnailLoadTask(ThumbnailHolder holder) {
            this.holder = holder;
        }

        @Override
        protected Bitmap doInBackground(Void... voids) {

            // A null or empty list gives a null bitmap, but the caller still receives the show
            // action.
            if (holder.items == null || holder.items.isEmpty()) {
                return null;
            }

            // Only the last level's thumbnail is used; with three levels this is index 2.
            UnlockedLevel last = holder.items.get(holder.items.size() - 1);

            ImgUrlCoder.fillThumbUrls(last.level);
            // fillThumbUrls runs first so the getters can build URLs; an empty thumbnail selects
            // the PNG variant, and any other value selects the thumb variant.
            String url = TextUtils.isEmpty(last.level.getThumbnail()) ? last.level.getThumbPng(256) : last.level.getThumbThumb(256);

            try {
                // Blocks on Glide's future off the main thread; any failure falls through to
                // return null.
                return GlideApp.with(PbnApplicationLike.getInstance())
                        .asBitmap()
                        .load(url)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .submit()
                        .get();

            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }

            return null;
        }
    }

    private void showPopup(Bitmap bitmap, int size) {

        // Running after the activity is destroyed would attach a popup to a dead window.
        if (activity.isDestroyed()) {
            return;
        }

        //remove pack popup
        if (popup != null) {
            popup.dismiss();
        }

        // Drops the earlier popup's timer so it cannot hide the new popup before its own 5000 ms
        // pass.
        handler.removeCallbacks(dismissRunnable);
        popup = new JigsawUnlockPopup(activity);
        popup.show(activity, true, anchorView, bitmap, size, this::onContinueClicked);

        PbnAnalyze.Library2.logMotivJigShowWin();
        handler.postDelayed(dismissRunnable, 5000);
    }

    private void onContinueClicked() {
        PbnAnalyze.Library2.logEventAlt();

        handler.removeCallbacks(dismissRunnable);

        // The listener is notified only through the hide, so if the popup is no longer showing,
        // hidePopup skips it and the listener is never called.
        hidePopup(new Runnable() {
            @Override
            public void run() {
                listener.onJigsawPopClicked();
            }
        });
    }

    /**
     * Hides the popup with animation and no follow-up.
     */
    private Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {

            hidePopup(null);
        }
    };


    private void hidePopup(Runnable afterHide) {
        if (popup != null && popup.isShowing()) {
            popup.hideWithAnimation(true, afterHide, activity);
        }
    }

    /**
     * Passes false and no follow-up, and leaves the 5000 ms timer in place; when the timer fires,
     * hidePopup finds the popup not showing and does nothing.
     */
    void dismissPopup() {
        if (popup != null && popup.isShowing()) {
            popup.hideWithAnimation(false, null, activity);
        }
    }

    interface JigsawPopListener {
        void onJigsawPopClicked();
    }
}
