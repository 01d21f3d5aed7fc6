/*
 * Saves a pack's final picture. The bitmap for the pack id is loaded on an io thread, the result
 * is observed on the main thread, and it goes to the exporter with the given root view; an
 * Optional.NULL result or an error shows a failure toast instead. Only one load is tracked at a
 * time: a new save or dispose() cancels the previous one through the Disposable captured in
 * onSubscribe.
 */
package com.minovex.business.packs;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

import com.minovex.R;
import com.minovex.business.color.draw.gesture.ColorImageExporter;
import com.minovex.common.util.Optional;
import com.minovex.data.jigsaw.PackJigsawState;
import com.minovex.library.base.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 保存图片的对象
 */
class ImageSaver {

    /**
     * Set in onSubscribe rather than from subscribe(), since subscribing with an Observer returns
     * nothing.
     */
    private Disposable disposable;

    final Activity activity;

    ImageSaver(Activity activity) {
        this.activity = activity;
    }

    void dispose() {
        if (disposable != null) {
            disposable.dispose();
        }
    }

    void saveImage(PackJigsawState pack, final View rootView) {
        if (pack == null) {
            return;
        }
        if (disposable != null) {
            disposable.dispose();
        }
        final String packId = pack.getPackId();
        ColorImageExporter.loadImageAsync(packId, pack.getFinalPic().getFinalPic())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Optional<Bitmap>>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(Optional<Bitmap> b) {
                        // Compared by reference with Optional.NULL, so only that instance counts
                        // as a failed load; any other Optional is saved through its value.
                        if (b == Optional.NULL) {
                            ToastUtils.showShortToast(R.string.pbn_toast_img_save_failed);
                        } else {
                            ColorImageExporter.saveBitmapWithCallback(activity, rootView, b.value, packId, false,
                                    null);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showShortToast(R.string.pbn_toast_img_save_failed);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

}
