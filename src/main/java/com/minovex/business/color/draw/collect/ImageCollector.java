/*
 * Reads and changes one image's favorite state on the server for the signed-in user, and reports
 * outcomes as ImageCollectEvent codes on EventBus, with toasts and analytics. Both requests run on
 * the RxJava io scheduler and deliver on the Android main thread, so their handlers may touch UI.
 * refreshFavorite only queries and setFavorite only writes. Neither keeps local state, so event
 * bus subscribers are what react to the result.
 */
package com.minovex.business.color.draw.collect;

import android.app.Activity;
import android.text.TextUtils;

import com.minovex.PbnApplicationLike;
import com.minovex.R;
import com.minovex.analyze.PbnAnalyze;
import com.minovex.business.color.draw.collect.model.ImageCollectModel;
import com.minovex.business.color.draw.preview.PreviewActivity;
import com.minovex.cloud.user.CloudUserStore;
import com.minovex.common.model.ImageCollectEvent;
import com.minovex.library.base.ToastUtils;
import com.minovex.net.retrofit.ApiService;
import com.minovex.net.retrofit.BaseObserver;
import com.minovex.net.retrofit.entity.BaseResponse;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

public class ImageCollector {
    /**
     * Image id sent with every request; it is assigned only in the constructor.
     */
    private String imageId;

    public ImageCollector(String imageId) {
        this.imageId = imageId;
    }

    /**
     * Skips the request entirely when no cloud user id is stored, so nothing is posted in that
     * case.
     */
    public void refreshFavorite() {
        if (TextUtils.isEmpty(CloudUserStore.getCloudUserId())) {
            return;
        }

        ApiService.instance.getFavoriteStatus(imageId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver() {
                    @Override
                    public void onNext(Object o) {
                        handleResponse((BaseResponse) o);
                    }

                    // Posts code 5 when the server reports the image as a favorite and 6
                    // otherwise. A non-zero status posts nothing, and any exception, such as one
                    // from a null data field, is only printed.
                    public void handleResponse(BaseResponse<ImageCollectModel> response) {
                        try {
                            if (response.status.code == 0) {
                                EventBus.getDefault().post(
                                        new ImageCollectEvent(response.data.isFavorite() ? 5 : 6));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    /**
     * The activity is used only to test whether the caller is exactly PreviewActivity (subclasses
     * do not match), and that flag goes to the analytics calls. The click is logged before the
     * request, so it is recorded even if the request fails.
     */
    public void setFavorite(Activity activity, boolean isFavorite) {
        if (isFavorite) {
            PbnAnalyze.CollectionScreen.logClickCollection(activity.getClass() == PreviewActivity.class);
            PbnAnalyze.FinishColoringScreen.logCollectionClick(imageId);
        } else {
            PbnAnalyze.CollectionScreen.logClickCancelCollection(activity.getClass() == PreviewActivity.class);
            PbnAnalyze.FinishColoringScreen.logCancelCollectionClick(imageId);
        }

        ImageCollectModel model = new ImageCollectModel();
        model.setFavorite(isFavorite);
        ApiService.instance.updateFavorite(imageId, model)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver() {
                    @Override
                    public void onNext(Object o) {
                        handleResponse((BaseResponse) o);
                    }

                    // A zero status counts as success: it shows a toast and posts 3 when
                    // favoriting or 1 when unfavoriting. Any other status is sent through
                    // onFailure, so both failure paths show the same toast and event.
                    public void handleResponse(BaseResponse response) {
                        if (response.status.code == 0) {
                            ToastUtils.showShortToastCentered(PbnApplicationLike.getInstance().getResources().getString(
                                    isFavorite ? R.string.collect_image_success : R.string.uncollect_image_success));
                            EventBus.getDefault().post(new ImageCollectEvent(isFavorite ? 3 : 1));
                            // 收藏
                            if (isFavorite) {
                                PbnAnalyze.CollectionScreen.logCollectionSuccess(activity.getClass() == PreviewActivity.class);
                            }
                        } else {
                            onFailure("code not 0");
                        }
                    }

                    // Shows the failure toast and posts 4 when favoriting or 2 when unfavoriting.
                    // The failure analytics event is logged only when favoriting, mirroring the
                    // success event above.
                    @Override
                    protected void onFailure(String msg) {
                        super.onFailure(msg);
                        if (isFavorite) {
                            PbnAnalyze.CollectionScreen.logCollectionFail(activity.getClass() == PreviewActivity.class);
                        }


                        ToastUtils.showShortToastCentered(PbnApplicationLike.getInstance().getResources().getString(
                                isFavorite ? R.string.collect_image_fail : R.string.uncollect_image_fail));
                        EventBus.getDefault().post(new ImageCollectEvent(isFavorite ? 4 : 2));
                    }
                });
    }
}
