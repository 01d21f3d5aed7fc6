/*
 * Data-bound DialogFragment base. onCreateDialog builds a BaseDialog, inflates the subclass layout
 * into binding, and registers the fragment for application-wide activity lifecycle callbacks
 * unless a subclass opts out. onDestroy unregisters those callbacks and clears the disposables.
 * Every show path ends in a commit that tolerates state loss and increments
 * DialogTaskPool.pendingCount, and onDismiss decrements it before forwarding to an optional
 * external listener. Subclasses supply the layout and may override the two boolean hooks and the
 * empty lifecycle callbacks.
 */
package com.minovex.ui.dialog;

import io.reactivex.disposables.CompositeDisposable;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.minovex.PbnApplicationLike;
import com.minovex.R;

/**
 * Base for data-bound dialog fragments. Every show adds one to DialogTaskPool.pendingCount and
 * every dismiss takes one away, so the two must stay paired.
 */
public abstract class BaseDialogFragment<T extends ViewDataBinding> extends DialogFragment implements Application.ActivityLifecycleCallbacks {

    /**
     * Assigned in onCreateDialog, so it is null until the dialog has been created; subclasses can
     * read it from onActivityCreated onward.
     */
    protected T binding;
    private DialogInterface.OnDismissListener dismissListener;

    /**
     * Cleared rather than disposed in onDestroy, so the container still accepts subscriptions
     * added afterwards.
     */
    protected CompositeDisposable disposables = new CompositeDisposable();

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        BaseDialog baseDialog = new BaseDialog(getActivity(), R.style.ColorImgPrepareDialog, true);
        if (isTouchOutsideCancelable()) {
            // A subclass that returns true from isTouchOutsideCancelable gets a full-screen
            // dialog; nothing here changes touch-outside cancelling itself.
            baseDialog.setFullScreen(true);
        }
        // The content view is passed only to supply layout params for the root; attachToParent is
        // false, so the setContentView call below does the attaching.
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), getLayoutId(), (ViewGroup)baseDialog.findViewById(android.R.id.content), false);
        baseDialog.setContentView(binding.getRoot(), binding.getRoot().getLayoutParams());
        if (!shouldSkipLifecycleRegistration()) {
            PbnApplicationLike.getInstance().registerActivityLifecycleCallbacks(this);
        }
        return baseDialog;
    }

    public void setDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    protected boolean shouldSkipLifecycleRegistration() {
        return false;
    }

    protected boolean isTouchOutsideCancelable() {
        return false;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Paired with the increment in show(FragmentTransaction, String), which every show
        // overload here reaches.
        DialogTaskPool.pendingCount--;
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        DialogTaskPool.pendingCount++;
        transaction.add(this, tag);
        // Committing with state loss allowed lets show run after onSaveInstanceState without
        // throwing IllegalStateException.
        return transaction.commitAllowingStateLoss();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        FragmentTransaction ft = manager.beginTransaction();
        show(ft, tag);
    }

    @Override
    public void showNow(FragmentManager manager, String tag) {
        // Routed through the ordinary show so the counter is incremented; the transaction is
        // therefore committed asynchronously rather than executed immediately.
        show(manager, tag);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    protected abstract @LayoutRes
    int getLayoutId();

    @Override
    public void onDestroy() {
        // Runs even when shouldSkipLifecycleRegistration prevented registration in onCreateDialog.
        PbnApplicationLike.getInstance().unregisterActivityLifecycleCallbacks(this);
        disposables.clear();
        super.onDestroy();
    }

    @Override
    public void dismiss() {
        /**
         * For avoid  java.lang.IllegalStateException: Can not perform this action
         * after onSaveInstanceState
         */
        dismissAllowingStateLoss();
    }
}
