/*
 * Base class for daily-screen list items that also act as tab pages. It holds the owning activity
 * and fragment and sends both full and payload binds through dispatchBind. The first bind runs
 * onPrepare and then onViewReady with no saved state; every later bind goes to the abstract
 * onUpdate. Fragment state queries are passed on to the held fragment, and the remaining lifecycle
 * hooks are empty for subclasses to override.
 */
package com.minovex.business.daily.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.minovex.PbnApplicationLike;
import com.minovex.common.adapter.item.ItemBase;
import com.minovex.common.base.BaseFragment;
import com.minovex.common.base.TabPage;

public abstract class DailyBaseHolder extends ItemBase implements TabPage {
    protected final Activity activity;
    protected final BaseFragment fragment;

    /**
     * Set after the first dispatched bind and never cleared in this class, so onFirstBind runs
     * once per holder instance even if the item is rebound at another position.
     */
    boolean initialized;

    public DailyBaseHolder(Activity activity, BaseFragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    protected Activity getActivity() {
        return activity;
    }

    /**
     * The activity is also used as the context, so this returns null whenever the holder was built
     * with a null activity.
     */
    protected Context getContext() {
        return activity;
    }

    /**
     * Resources come from the application object rather than the activity.
     */
    Resources getResources() {
        return PbnApplicationLike.getInstance().getResources();
    }

    @Override
    public void bindAt(ViewDataBinding binding, int position) {
        super.bindAt(binding, position);
        dispatchBind(binding, position);
    }

    @Override
    public void bindPayload(ViewDataBinding binding, int position, Object payload) {
        super.bindPayload(binding, position, payload);
        dispatchBind(binding, position);
    }

    /**
     * A payload bind that arrives before any full bind still counts as the first bind and runs
     * onFirstBind instead of onUpdate.
     */
    void dispatchBind(ViewDataBinding binding, int position) {
        if (!initialized) {
            onFirstBind(binding, position);
            initialized = true;
        } else {
            onUpdate(binding, position);
        }
    }

    /**
     * List binds carry no Bundle, so both hooks get null saved state; onViewReady receives the
     * root view of the binding.
     */
    protected void onFirstBind(ViewDataBinding binding, int position) {
        onPrepare(null);
        onViewReady(binding.getRoot(), null);
    }

    protected boolean isFragmentDetached() {
        return fragment.isDetached();
    }

    protected boolean isFragmentHidden() {
        return fragment.isHidden();
    }

    protected boolean isFragmentRemoving() {
        return fragment.isRemoving();
    }

    protected Bundle getFragmentArguments() {
        return fragment.getArguments();
    }

    protected boolean isFragmentResumed() {
        return fragment.isResumed();
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    public void onRestoreState(Bundle savedInstanceState) {

    }

    public void onSaveInstanceState(Bundle outState) {

    }

    /**
     * Called before release while the list is torn down.
     */
    public void onRecycle() {

    }

    protected void onPrepare(@Nullable Bundle savedInstanceState) {

    }

    public void onViewReady(@NonNull View rootView, @Nullable Bundle savedInstanceState) {

    }

    public void onReset() {

    }

    @Override
    public void setPrimary(boolean isVisibleToUser) {

    }

    public void onResultReceived(int requestCode, int resultCode, Intent data) {

    }

    /**
     * release data when exit
     */
    public void onRelease() {

    }

    protected abstract void onUpdate(ViewDataBinding binding, int position);
}
