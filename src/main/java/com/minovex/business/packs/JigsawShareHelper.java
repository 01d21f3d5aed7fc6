/*
 * Loads a pack's finished jigsaw picture as a bitmap and hands it to the share flow of the owning
 * activity. share reads the image on an IO thread through ColorImageExporter and delivers it on
 * the main thread. It then shares the bitmap under a name built from the pack id, or shows a
 * failure toast. The single disposable field holds the load in progress, so a new share cancels
 * the previous one and dispose can stop it when the owner goes away.
 */
package com.minovex.business.packs;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import android.graphics.Bitmap;
import android.view.View;

import com.minovex.R;
import com.minovex.business.color.draw.gesture.ColorImageExporter;
import com.minovex.common.util.Optional;
import com.minovex.data.jigsaw.PackJigsawState;
import com.minovex.library.base.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

class JigsawShareHelper {

    final JigsawActivity activity;
    private Disposable disposable;

    JigsawShareHelper(JigsawActivity activity) {
        this.activity = activity;
    }

    void dispose() {
        if (disposable != null) {
            disposable.dispose();
        }
    }

    void share(PackJigsawState info, View menuView) {

        if (info == null) {
            return;
        }

        // Cancel any earlier load that is still running, so only the latest request can lead to a
        // share.
        if (disposable != null) {
            disposable.dispose();
        }

        ColorImageExporter.loadImageAsync(info.getPackId(), info.getFinalPic().getFinalPic())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Optional<Bitmap>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Stored as soon as the subscription begins; this is what lets dispose and
                        // a later share cancel this load.
                        disposable = d;
                    }

                    @Override
                    public void onNext(Optional<Bitmap> optBitmap) {
                        onBitmapReady(optBitmap);
                    }

                    // A load error and an empty bitmap both end in the same failure toast.
                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showShortToast(R.string.pbn_toast_share_failed);
                    }

                    @Override
                    public void onComplete() {

                    }

                    public void onBitmapReady(Optional<Bitmap> bitmapOpt) {
                        // The comparison is by identity against the shared Optional.NULL instance.
                        // A non-empty result is shared under "jigsaw" plus the pack id, so pack id
                        // 12 gives jigsaw12.
                        if (bitmapOpt != Optional.NULL) {
                            ColorImageExporter.shareBitmap(
                                    activity, menuView, bitmapOpt.value,
                                    "jigsaw" + info.getPackId()
                            );
                        } else {
                            ToastUtils.showShortToast(R.string.pbn_toast_share_failed);
                        }
                    }
                });
    }
}
