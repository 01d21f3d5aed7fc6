/*
 * Base for the app's fragments that holds per-attachment state: the host listener and the Rx
 * subscriptions are both dropped in onDetach. Hosts that implement OnFragmentListener receive the
 * URIs passed to dispatchUri. Visibility hint changes are turned into onVisible and onInvisible
 * calls for subclasses.
 */
package com.minovex.common.base;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;


import io.reactivex.disposables.CompositeDisposable;

public abstract class BaseFragment extends Fragment {

    protected CompositeDisposable disposables = new CompositeDisposable();
    private OnFragmentListener listener;

    public BaseFragment(){
    }

    public abstract void scrollToTop();

    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        return false;
    }

    public boolean interceptBack() {
        return false;
    }

    public String getPageName() {
        return "";
    }

    public String getPageId() {
        return "";
    }

    public void dispatchUri(Uri uri) {
        // Does nothing when the host does not implement OnFragmentListener or the fragment is
        // detached.
        if (listener != null) {
            listener.onUriSelected(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentListener) {
            listener = (OnFragmentListener) context;
        }
    }

    @CallSuper
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @CallSuper
    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
        // The fragment library renews mChildFragmentManager itself after onDetach (fragment 1.1),
        // so it is no longer cleared here: a null field made that renewal throw.
        disposables.clear();
    }

    public void setActivityTitle(String title) {
        // The cast assumes the host extends BaseActivity; any other host throws ClassCastException
        // here.
        BaseActivity baseActivity = (BaseActivity) getActivity();
        if (baseActivity != null) {
            baseActivity.setActionBarTitle(title);
        }
    }

    @CallSuper
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Called on every hint update, so setting the same value twice fires the same callback
        // twice.
        if (getUserVisibleHint()) {
            onVisible();
        } else {
            onInvisible();
        }
    }

    protected void onInvisible() {
    }

    protected void onVisible() {
    }

    public interface OnFragmentListener {
        void onUriSelected(Uri uri);
    }
}
