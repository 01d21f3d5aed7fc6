/*
 * A screen that measures the app's cache, shows its size and clears it after a confirmation
 * dialog. onCreate starts a looping Lottie animation and calls loadCacheSize, which computes the
 * size on an io thread and delivers it on the main thread. showCacheSize then swaps the animation
 * for the formatted size and enables the clear action only for at least one whole megabyte.
 * Confirming shows a non-cancelable progress dialog while startClear runs the deletion on the same
 * schedulers. The clearing flag blocks back navigation until success or failure, and onDestroy
 * disposes both subscriptions through one CompositeDisposable.
 */
package com.minovex.business.setting.clearcache;

import io.reactivex.android.schedulers.AndroidSchedulers;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;

import com.minovex.R;
import com.minovex.analyze.PbnAnalyze;
import com.minovex.common.base.BaseActivity;
import com.minovex.common.util.CacheManager;
import com.minovex.common.util.ToolbarHelper;
import com.minovex.cloud.user.CloudUserStore;
import com.minovex.databinding.ActivityCleanCacheBinding;
import com.minovex.library.base.Prefs;
import com.minovex.library.base.ToastUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;

public class ClearCacheActivity extends BaseActivity {

    private ActivityCleanCacheBinding binding;
    private boolean clearing;
    private AlertDialog confirmDialog;
    private ProgressDialog progressDialog;
    private CompositeDisposable cacheDisposables;

    public static void start(Activity activity) {
        Intent i = new Intent();
        i.setClass(activity, ClearCacheActivity.class);
        activity.startActivity(i);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_clean_cache);
        ToolbarHelper.setupToolbarRes(this, R.string.clear_cache);
        binding.animationView.setAnimation("lottie_clean_cache_calculate.json");
        binding.animationView.setRepeatCount(ValueAnimator.INFINITE);
        binding.animationView.playAnimation();
        binding.secondaryText.setOnClickListener(this::showClearDialog);
        cacheDisposables = new CompositeDisposable();
        loadCacheSize();
    }

    private void showClearDialog(View view) {
        // The dialog is built once and reused on later taps; its negative button only dismisses
        // it.
        if (confirmDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.clear_cache_dialog_title);
            builder.setNegativeButton(R.string.clear_cache_dialog_negative, (dialog, which) -> {

            });
            builder.setPositiveButton(R.string.clear_cache_dialog_positive, this::onConfirmClear);
            confirmDialog = builder.create();
        }
        confirmDialog.show();

        PbnAnalyze.CleanCacheScreen.logCleanClick();
    }

    private void onConfirmClear(DialogInterface dialog, int which) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getResources().getString(R.string.clear_cache_clearing));
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
        startClear();
    }


    private void loadCacheSize() {
        binding.primaryText.setVisibility(View.INVISIBLE);
        // Observable.just("") only supplies a dummy item, so the blocking size query can run
        // inside map on the io scheduler.
        cacheDisposables.add(Observable.just("")
                .map(ClearCacheActivity::computeCacheSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showCacheSize, this::showCacheSizeError));
    }

    private static Long computeCacheSize(String ignore) throws Exception {
        return CacheManager.getCacheSize();
    }

    private void showCacheSize(Long cacheSizeStr) throws Exception {
        // The size is truncated to whole megabytes. 1,572,864 bytes gives 1.5 and so 1, which
        // enables the button; 524,288 bytes gives 0 and disables it, though the label still shows
        // the formatted size.
        long cacheSize = (long) (cacheSizeStr / (1024 * 1024D));
        binding.primaryText.setText(CacheManager.formatSize(cacheSizeStr));
        if (cacheSize <= 0) {
            binding.secondaryText.setEnabled(false);
        } else {
            binding.secondaryText.setEnabled(true);
        }
        binding.animationView.cancelAnimation();
        binding.animationView.setVisibility(View.GONE);
        binding.primaryText.setVisibility(View.VISIBLE);
        PbnAnalyze.CleanCacheScreen.logShow(cacheSize);
    }

    /**
     * When measuring fails, the screen shows a zero size and logs 0, and the clear action's
     * enabled state is left unchanged.
     */
    private void showCacheSizeError(Throwable throwable) throws Exception {
        binding.animationView.cancelAnimation();
        binding.animationView.setVisibility(View.GONE);
        binding.primaryText.setVisibility(View.VISIBLE);
        binding.primaryText.setText(String.format(getResources().getString(R.string.clear_cache_size), 0f));
        PbnAnalyze.CleanCacheScreen.logShow(0);
    }


    private void startClear() {
        // The flag is set before the work starts so onBackPressed ignores back presses for the
        // whole clear.
        clearing = true;
        cacheDisposables.add(Observable.just("")
                .map(ClearCacheActivity::doClearCache)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onClearSuccess, this::onClearFailure));
    }

    private static Boolean doClearCache(String ignore) throws Exception {
        CacheManager.cleanCompletedCache();
        return true;
    }

    private void onClearSuccess(Boolean ignore) throws Exception {
        // progressDialog is non-null here because onConfirmClear creates it before calling
        // startClear.
        progressDialog.dismiss();
        ToastUtils.showShortToast(getResources().getString(R.string.clear_cache_success));
        clearing = false;
        binding.primaryText.setText(String.format(getResources().

        getString(R.string.clear_cache_size), 0));
        binding.secondaryText.setEnabled(false);

        PbnAnalyze.CleanCacheScreen.logCleanSuccess();

        // Sets a one-time flag after the first successful clear; later clears leave it true.
        if (!Prefs.getBoolean("update_mywork_sql_before_delete_cache", false)) {
            Prefs.putBoolean("update_mywork_sql_before_delete_cache", true);
        }

        CloudUserStore.broadcastDataSyncDone();
    }

    private void onClearFailure(Throwable throwable) throws Exception {
        progressDialog.dismiss();
        ToastUtils.showShortToast(getResources().getString(R.string.clear_cache_failed));
        clearing = false;
    }

    @Override
    public void onBackPressed() {
        // Back is swallowed entirely while clearing; otherwise the animation stops before the
        // screen closes.
        if (clearing) return;
        binding.animationView.cancelAnimation();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (progressDialog != null) {
            progressDialog = null;
        }
        if (confirmDialog != null) {
            confirmDialog = null;
        }
        // Disposing drops any pending size or clear result, so the callbacks never touch the
        // destroyed activity's views.
        cacheDisposables.dispose();
    }
}
