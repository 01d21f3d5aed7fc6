/*
 * Shows one of four status panels (loading, empty, failed or retry) inside this layout. Each show
 * method first removes the other three panels, then inflates its own panel on first use, caches it
 * in a field, and adds it back only when it is detached. The generic failure and network-error
 * cases share one failed panel and only swap its image and text. Taps on the failed image or the
 * retry button go to an optional RetryListener.
 */
package com.minovex.performance.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.minovex.R;
import com.minovex.common.skin.SkinManager;

public class LoadStatusView extends FrameLayout {

    private View loadingView;

    private View emptyView;

    private View failedView;

    private View retryView;

    /**
     * May stay null; the click handlers then ignore taps.
     */
    private RetryListener retryListener;

    public LoadStatusView(Context context) {
        super(context);
    }

    public LoadStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setRetryListener(RetryListener retryListener) {
        this.retryListener = retryListener;
    }

    public interface RetryListener{
        void retryLoad();
    }

    /**
     * loading view
     */
    public void showLoading() {
        // Removing the other panels first keeps at most one status panel attached; the removeView
        // override lets these calls run while panels are still null.
        removeView(emptyView);
        removeView(failedView);
        removeView(retryView);
        if (loadingView == null) {
            loadingView = LayoutInflater.from(getContext()).inflate(R.layout.view_status_loading, this, false);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER;
            addView(loadingView, lp);
        }
        // On the first call the block above has already attached the view, so this check is false;
        // it only re-adds the cached view after a later removal. Both paths use centered
        // wrap-content params instead of the full-size params of the addView override.
        if (loadingView.getParent() == null) {
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER;
            addView(loadingView, lp);
        }
    }

    /**
     * empty view
     */
    public void showEmpty() {
        removeView(loadingView);
        removeView(failedView);
        removeView(retryView);
        if (emptyView == null) {
            emptyView = LayoutInflater.from(getContext()).inflate(R.layout.view_status_empty, this, false);
        }
        if (emptyView.getParent() == null) {
            addView(emptyView);
        }
    }

    /**
     * failed view
     */
    public void showFailed() {
        removeView(emptyView);
        removeView(loadingView);
        removeView(retryView);
        if (failedView == null) {
            failedView = LayoutInflater.from(getContext()).inflate(R.layout.view_status_failed, this, false);
        }
        // The listener is set again on every call, and it stays on the image when showNetworkError
        // later reuses the same view.
        failedView.findViewById(R.id.error_img).setOnClickListener(v -> {
            onErrorClicked(v);
        });
        ((ImageView)failedView.findViewById(R.id.error_img)).setImageResource(R.drawable.img_loading_error);
        ((TextView)failedView.findViewById(R.id.error_tv)).setText(getResources().getString(R.string.loading_error));
        if (failedView.getParent() == null) {
            addView(failedView);
        }
    }

    private void onErrorClicked(View view){
        if(retryListener != null){
            retryListener.retryLoad();
        }
    }

    /**
     * retry view
     */
    public void showRetry() {
        removeView(emptyView);
        removeView(loadingView);
        removeView(failedView);
        if(retryView == null){
            retryView = LayoutInflater.from(getContext()).inflate(R.layout.view_status_retry, this, false);
            // The skin background is applied only at inflation, so the button keeps the skin that
            // was current the first time the retry panel was shown.
            retryView.findViewById(R.id.btn_try_again).setBackgroundResource(SkinManager.getInstance().getCurrentSkin().getHeadButtonBackground());
        }
        retryView.findViewById(R.id.btn_try_again).setOnClickListener(v -> {
            onRetryClicked(v);
        });
        if(retryView.getParent() == null){
            addView(retryView);
        }
    }

    private void onRetryClicked(View view) {
        if(retryListener != null){
            retryListener.retryLoad();
        }
    }

    /**
     * failed view with network error
     */
    public void showNetworkError() {
        removeView(emptyView);
        removeView(loadingView);
        removeView(retryView);
        // Reuses the failed panel, replacing the image and text that showFailed may have set.
        if (failedView == null) {
            failedView = LayoutInflater.from(getContext()).inflate(R.layout.view_status_failed, this, false);
        }
        ((ImageView)failedView.findViewById(R.id.error_img)).setImageResource(R.drawable.img_network_error);
        ((TextView)failedView.findViewById(R.id.error_tv)).setText(getResources().getString(R.string.network_error));
        if (failedView.getParent() == null) {
            addView(failedView);
        }
    }

    /**
     * 隐藏全部
     */
    public void hideAll() {
        removeView(emptyView);
        removeView(loadingView);
        removeView(failedView);
        removeView(retryView);
    }

    /**
     * Overrides the one-argument form so panels fill the whole layout; any layout params from the
     * inflated XML are discarded. showLoading avoids this by passing its own params.
     */
    @Override
    public void addView(View child) {
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        addView(child, lp);
    }

    /**
     * Skips null views and views with no parent, so the show and hide methods can remove panels
     * that were never inflated or are already detached.
     */
    @Override
    public void removeView(View view) {
        if (view != null && view.getParent() != null) {
            super.removeView(view);
        }
    }
}
