/*
 * Abstract contract for showing a toast from text or a string resource, and cancelling it.
 */
package com.minovex.ui.toast;

public abstract class ToastPresenter {

    public abstract void show(final String text);

    public abstract void showResId(final int resId);

    public abstract void cancel();
}
