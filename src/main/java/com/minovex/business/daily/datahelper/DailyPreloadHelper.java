/*
 * Fetches the daily page data ahead of time as a process-wide singleton. Three requests run on the
 * io scheduler, and their results are merged into one DailyListMultiBean with the daily header
 * images placed first. The result is kept for later reads. Listeners registered through
 * addObserver are told on the main thread when the load ends, with success or failure. isLoading
 * lets a caller choose between registering and waiting, or reading getPreloadData directly.
 */
package com.minovex.business.daily.datahelper;

import com.minovex.data.timestamp.model.TimeStampModel;
import com.minovex.business.color.draw.ImageResource.cache.ImgCachePutPort;
import com.minovex.business.daily.DailyFragment;
import com.minovex.business.daily.childsday.ChildsDayManager;
import com.minovex.business.daily.entity.DailyListMultiBean;
import com.minovex.business.daily.entity.DailyTypeDetailBean;
import com.minovex.business.daily.entity.GroupPaintBean;
import com.minovex.business.daily.everydayimg.OldDailyItem;
import com.minovex.data.db.entities.CategoryEntity;
import com.minovex.data.db.entities.ImgEntity;
import com.minovex.data.repository.ColorImageRepository;
import com.minovex.net.retrofit.ApiService;
import com.minovex.net.retrofit.BaseObserver;
import com.minovex.net.retrofit.entity.BaseResponse;
import com.minovex.restful.bean.ImgListResp;
import com.minovex.restful.net.RequestFactory;
import com.minovex.restful.net.ResponseParser;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public enum DailyPreloadHelper {
    INSTANCE;

    /**
     * Sent as the second argument of getSpecialTopic, whose first argument here is 0.
     */
    public static final int PAGE_LIMIT = 20;
    /**
     * Copy-on-write, so notifyLoadComplete iterates a snapshot: a listener may call removeObserver
     * from inside loadComplete without a ConcurrentModificationException.
     */
    private List<DailyLoadListener> mList = new CopyOnWriteArrayList<>();
    private boolean mLoading;
    /**
     * Last successful result; a failed load leaves the previous value in place, and it is null
     * until the first success.
     */
    private DailyListMultiBean data;

    public void preloadData() {
        // Set before subscribing and cleared only in notifyLoadComplete, on either outcome.
        mLoading = true;

        // zip emits once, after every source has produced its first item; an error from any of the
        // three fails the combined stream.
        Observable.zip(ApiService.instance.getSpecialTopic(0, PAGE_LIMIT),
            loadDailyImages(), ApiService.instance.getTimestamp(),
            DailyPreloadHelper::mergeResponses)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new BaseObserver() {
                @Override
                public void onNext(Object o) {
                    handleBean((DailyListMultiBean) o);
                }

                public void handleBean(DailyListMultiBean dailyListMultiBean) {
                    // Runs after mergeResponses has already passed the server timestamp to
                    // ChildsDayManager.
                    injectChildrensDayPack(dailyListMultiBean);
                    data = dailyListMultiBean;
                    notifyLoadComplete(true);
                }

                @Override
                protected void onFailure(String msg) {
                    super.onFailure(msg);
                    notifyLoadComplete(false);
                }

            });
    }

    private static DailyListMultiBean mergeResponses(BaseResponse<DailyListMultiBean> multiData,
                                                     List<ImgEntity> headers,
                                                     BaseResponse<TimeStampModel> timestamp) throws Exception {

        DailyTypeDetailBean headerBean = new DailyTypeDetailBean();
        headerBean.setDailyHeaderList(headers);
        headerBean.setType(DailyFragment.TYPE_EVERYDAY_IMG);
        // The header section goes to index 0, so it comes first in the order convertToItems
        // follows.
        multiData.data.specialTopicList.add(0, headerBean);
        ChildsDayManager.getInstance().setTimestamp(ChildsDayManager.parseTimestampMillis(timestamp));
        return multiData.data;
    }

    private void injectChildrensDayPack(DailyListMultiBean bean) {
        if (bean == null) {
            return;
        }
        // 不在活动期间，不追加儿童节项目
        if (!ChildsDayManager.getInstance().isActivityActive()) {
            return;
        }

        // Only the first topic whose id matches receives the pack, at the front of its
        // challengeList; the break stops further matches.
        for (DailyTypeDetailBean dailyTypeDetailBean : bean.specialTopicList) {
            if (!"5e3fe7f74b6cff4b2c4acb0b".equals(dailyTypeDetailBean.getId())) {
                continue;
            }

            GroupPaintBean paintBean = new GroupPaintBean();
            paintBean.setCover("https://cdn.example/paintByNumber/9a30a90731533da76b7a11c12c90ee7a.jpg");
            paintBean.setLabel("New");
            paintBean.setPackId("2020childrensday");
            paintBean.setTopicName("六一儿童节");
            dailyTypeDetailBean.challengeList.add(0, paintBean);
            break;
        }
    }

    private Observable<List<ImgEntity>> loadDailyImages() {
        // Wrapping the call in flatMap defers the blocking fetch until subscription, so it runs on
        // the io scheduler and not on the thread that calls preloadData.
        return Observable.just("").flatMap(s->fetchAndCacheImages(s));
    }

    private static Observable fetchAndCacheImages(String s) throws Exception {
        // Expects at least one daily category stored locally; with none, get(0) throws and the
        // zipped stream errors.
        CategoryEntity entity = ColorImageRepository.getInstance().getDatabase().categoryDao().findDailyCategories().get(0);
        Request request = RequestFactory.paintsRequest(ColorImageRepository.baseUrl, entity.getId(), OldDailyItem.PAGE_SIZE, 0, false, 0);
        Call call = ColorImageRepository.getInstance().getHttpClient().newCall(request);
        Response response = call.execute();
        ImgListResp resp = ResponseParser.parseResponseWithError(response, ImgListResp.class, new ResponseParser.ResponseCallback());
        // The parsed list is cached before it is emitted, so the cache is filled by the time the
        // merge runs.
        ImgCachePutPort.cachePaintList(resp.getTypedData());
        return Observable.just(resp.getTypedData().getPaintList());
    }

    public boolean isLoading() {
        return mLoading;
    }

    public DailyListMultiBean getPreloadData() {
        return data;
    }

    private void notifyLoadComplete(boolean success) {
        mLoading = false;
        for (DailyLoadListener loadListener : mList) {
            if (loadListener != null) {
                loadListener.loadComplete(success);
            }
        }
    }

    public void addObserver(DailyLoadListener loadListener) {
        // Duplicates by equals are ignored, so a listener is notified at most once per load.
        if (loadListener != null && !mList.contains(loadListener)) {
            mList.add(loadListener);
        }
    }

    public void removeObserver(DailyLoadListener loadListener) {
        if (loadListener != null) {
            mList.remove(loadListener);
        }
    }
}
