/*
 * Loads one category's paintings from the API a page at a time and hands them to a Callback2. Each
 * response is merged with local work records and wrapped as access proxies before delivery. The
 * loading flag allows only one request at a time, and offset moves forward by PAGE_SIZE after
 * every page that arrives. noMore is set once the server returns an empty page. Each request's
 * subscription is held in a CompositeDisposable, and dispose or detach cancels it.
 */
package com.minovex.business.library.category.detail;

import android.text.TextUtils;
import android.util.ArrayMap;

import com.minovex.abtest.AbTestHelper;
import com.minovex.business.library.gallery.ImgEntityAccessProxy;
import com.minovex.common.util.ArtifactMerger;
import com.minovex.common.util.StorageUtils;
import com.minovex.data.db.entities.ImgEntity;
import com.minovex.data.db.entities.MyWorkImgEntity;
import com.minovex.data.repository.ColorImageRepository;
import com.minovex.data.timestamp.UserTimestamp;
import com.minovex.daily.codec.ImgUrlCoder;
import com.minovex.library.base.CollectionUtils;
import com.minovex.net.retrofit.ApiService;
import com.minovex.net.retrofit.ResponseTransformers;
import com.minovex.restful.bean.ImgListResp;

import java.util.ArrayList;
import java.util.List;

public class PaintListLoader {
    /**
     * Sent as the page size and also used as the step for offset, so the page requested at offset
     * 80 is the third page of 40.
     */
    public static final int PAGE_SIZE = 40;
    /**
     * Receives every result; onDataLoaded and onLoadFailed check it for null before most calls.
     */
    private Callback2 callback;
    private String categoryId;
    private io.reactivex.disposables.CompositeDisposable disposables;
    private boolean loading;
    private boolean noMore;
    /**
     * Sent as the paging offset. It goes back to 0 only when a refresh is requested.
     */
    private int offset = 0;

    public interface Callback2 {
        void onLoaded(List<ImgEntityAccessProxy> list, boolean isRefresh);

        void onError(boolean isRefresh);
    }

    public PaintListLoader(String cateId, Callback2 l) {
        callback = l;
        categoryId = cateId;
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean getNoMore() {
        return noMore;
    }

    /**
     * Does nothing when the category id is empty or a request is already running. It does not
     * check noMore itself, so callers read getNoMore first. A refresh resets offset and noMore so
     * the first page is fetched again; after two pages, offset 80 becomes 0.
     */
    public void loadData(boolean refresh) {
        if (!TextUtils.isEmpty(categoryId) && !loading) {
            if (refresh) {
                noMore = false;
                offset = 0;
            }
            // Set before subscribing. It is cleared only in the two result handlers, so any call
            // made while the request is running is ignored.
            loading = true;
            PaintListLoader loader = this;
            // The subscription is kept so that dispose can cancel it. After cancelling, neither
            // handler runs, and loading keeps whatever value it had.
            addDisposable(
                    ApiService.instance.getCategoryTreePaints(categoryId, AbTestHelper.getInstance().getTestName(), PAGE_SIZE,
                            offset, UserTimestamp.getDaysSinceFirstCreate())
                            .compose(ResponseTransformers.unwrapData())
                            .subscribe((data) -> {
                                loader.onDataLoaded(refresh, data);
                            }, (error) -> {
                                loader.onLoadFailed(refresh, error);
                            })
            );
        }
    }

    /**
     * Declared to throw Exception so it can be called from the Rx consumer lambdas. A null data
     * object is reported as an error, and an empty list as the end of the data.
     */
    private void onDataLoaded(boolean isRefresh, ImgListResp.Data data) throws Exception {
        if (data != null) {
            List<ImgEntity> netPaintList = data.getPaintList();
            if (netPaintList != null && netPaintList.size() != 0) {
                // The offset moves forward before the artifacts are merged, so the next request
                // asks for the following page even if the merge fails.
                offset += PAGE_SIZE;
                netPaintList = attachArtifacts(netPaintList);
                List<ImgEntityAccessProxy> proxyList = ColorImageRepository.getInstance()
                        .toAccessProxies(netPaintList);
                if (callback != null) {
                    callback.onLoaded(proxyList, isRefresh);
                }
            } else {
                // An empty page still moves the offset forward and sets noMore. onLoaded then
                // receives null instead of a list, meaning there are no new items.
                offset += PAGE_SIZE;
                noMore = true;
                callback.onLoaded(null, isRefresh);
            }
        } else if (callback != null) {
            callback.onError(isRefresh);
        }
        // Cleared only after the callback has returned, so a loadData call made from inside
        // onLoaded or onError is ignored.
        loading = false;
    }

    private void onLoadFailed(boolean isRefresh, Throwable error) throws Exception {
        if (callback != null) {
            callback.onError(isRefresh);
        }
        loading = false;
    }

    /**
     * Matches each entity by id against a map built from the same list. Entities that have a work
     * record take its artifact, state, progress and first-modified time; the others have their
     * artifact cleared and state set to 0. Any Throwable turns the page into an empty list.
     */
    private List<ImgEntity> attachArtifacts(List<ImgEntity> list) {
        if (CollectionUtils.isEmpty(list)) {
            return null;
        }
        try {
            ArrayMap<String, MyWorkImgEntity> map = ArtifactMerger.buildArtifactMap(list);
            for (ImgEntity entity : list) {
                // Thumbnail URLs are filled for every entity, whether or not it has a work record.
                ImgUrlCoder.fillThumbUrls(entity);
                MyWorkImgEntity myWorkImgEntity = map.get(entity.getId());
                if (myWorkImgEntity != null) {
                    // Access 0 is the value that ImgEntityAccessProxy.accessible() treats as
                    // usable, so started or finished works stay open to the user.
                    entity.setAccess(0);
                    entity.setArtifactUrl(myWorkImgEntity.getArtifact());
                    entity.setArtifactState(myWorkImgEntity.getState());
                    entity.setProgress(myWorkImgEntity.getProgress());
                    entity.setFirstModified(myWorkImgEntity.getFirstModified());
                } else {
                    entity.setArtifactUrl(null);
                    entity.setArtifactState(0);
                }
            }
            return list;
        } catch (Throwable e) {
            e.printStackTrace();
            StorageUtils.checkStorageAndWarn();
            return new ArrayList<>();
        }
    }

    public void detach() {
        dispose();
    }

    private void addDisposable(io.reactivex.disposables.Disposable disposable) {
        if (disposables == null) {
            disposables = new io.reactivex.disposables.CompositeDisposable();
        }
        disposables.add(disposable);
    }

    /**
     * CompositeDisposable.clear cancels the current subscriptions but keeps the container usable,
     * so loadData can run again after dispose.
     */
    public void dispose() {
        if (disposables != null) {
            disposables.clear();
        }
    }

}
