/*
 * Observer base that stores its subscription and disposes it after an error or completion,
 * reporting errors to onFailure by message.
 */
package com.minovex.net.retrofit;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class BaseObserver<T> implements Observer<T> {

    private Disposable disposable;

    @Override
    public void onSubscribe(Disposable d) {
        disposable = d;
    }

    @Override
    public void onError(Throwable e) {
        // getMessage may be null, and onFailure receives it unchanged.
        onFailure(e.getMessage());
        dispose();
    }

    @Override
    public void onComplete() {
        dispose();
    }

    private void dispose() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    protected void onFailure(String msg) {

    }
}
