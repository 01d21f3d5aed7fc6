/*
 * Loads a jigsaw pack one page at a time and turns each page into BusinessJgsBean rows. loadPage
 * runs the request on the io scheduler and delivers the result to the PackCallback on the main
 * thread; a call made while a load is running is dropped. requestPage subscribes to the API
 * observable on that background thread, collects the groups and the pack name, and turns each
 * group into a bean with at most four image proxies. A non-empty page advances currentPage, an
 * empty page sets isEnd, and a failure reports success false with null data.
 */
package com.minovex.business.daily.jigsaw.loader;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import com.minovex.business.daily.entity.JigsawBean;
import com.minovex.business.daily.entity.JigsawPackList;
import com.minovex.business.daily.jigsaw.model.BusinessJgsBean;
import com.minovex.business.library.gallery.ImgEntityAccessProxy;
import com.minovex.common.util.Optional;
import com.minovex.data.repository.ColorImageRepository;
import com.minovex.net.retrofit.ApiService;
import com.minovex.net.retrofit.entity.BaseResponse;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class PackLoader {
    /**
     * Rows per request; the start row is offset + page * PAGE_SIZE, so page 2 with offset 3 starts
     * at row 23.
     */
    public static final int PAGE_SIZE = 10;

    private final String packId;

    private final PackCallback callback;

    private boolean isLoading;

    /**
     * -1 until a non-empty page arrives, then the last page that returned items.
     */
    private int currentPage = -1;

    /**
     * Set once a page comes back empty; this class never clears it.
     */
    private boolean isEnd;

    /**
     * Rows skipped before page 0; read as each request is built, so it must be set before
     * loadPage.
     */
    private int offset;

    public boolean isEnd() {
        return isEnd;
    }

    public boolean isLoading() {
        return isLoading;
    }

    public int currentPage() {
        return currentPage;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    /**
     * Subscription of the latest loadPage; after cancel disposes it the callback is not called and
     * isLoading is left as it was.
     */
    private Disposable disposable;

    public PackLoader(String packId, PackCallback callback) {
        this.packId = packId;
        this.callback = callback;
    }

    public interface PackCallback {
        void onResult(List<BusinessJgsBean> jigsaw, String packTitle, boolean success);
    }

    public void loadPage(int page) {
        if (isLoading) {
            return;
        }
        isLoading = true;
        Observable.fromCallable(() -> fetchPage(page))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(Object o) {
                        // Unchecked cast, since fetchPage returns a raw Optional wrapping a
                        // PackResult.
                        handleResult((Optional<PackResult>) o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        isLoading = false;
                        callback.onResult(null, null, false);
                    }

                    public void onComplete() {

                    }

                    public void handleResult(Optional<PackResult> result) {
                        isLoading = false;
                        if (result.equals(Optional.NULL)) {
                            callback.onResult(null, null, false);
                        } else {
                            // An empty page still reports success with an empty list, so callers
                            // can tell the end by the empty list or isEnd.
                            if (!result.value.items.isEmpty()) {
                                // Set to whichever requested page finished last with items, not
                                // the highest page.
                                currentPage = page;
                            } else {
                                isEnd = true;
                            }
                            callback.onResult(result.value.items, result.value.name, true);
                        }
                    }
                });
    }


    private Optional fetchPage(int page) throws Exception {

        // A failed API call gives null here and is wrapped as Optional.empty().
        PackResult result = requestPage(page);
        if (result == null) {
            return Optional.empty();
        }
        return new Optional(result);
    }

    public void cancel() {
        if (disposable != null) disposable.dispose();
    }

    private static final class PackResult {
        List<BusinessJgsBean> items;
        String name;
    }

    /**
     * Runs on the io thread through fetchPage.
     */
    private PackResult requestPage(int page) {

        PackResult result = new PackResult();

        Observable<BaseResponse<JigsawPackList>> packsObservable = ApiService.instance.getJigsawPacks(packId,
                offset + page * PAGE_SIZE, PAGE_SIZE);

        // groups and failed are written in the observer and read after subscribe returns; failed
        // is a one-element array so the anonymous class can change it.
        final List<JigsawBean> groups = new LinkedList<>();
        final boolean[] failed = {false};

        // runs synchronously on the calling thread
        packsObservable.subscribe(new Observer<BaseResponse<JigsawPackList>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(BaseResponse<JigsawPackList> jigsawPackListBaseResponse) {
                // A response with null data adds nothing, so the page is empty and name stays
                // null, and loadPage then marks the end.
                if (jigsawPackListBaseResponse.data != null) {
                    groups.addAll(jigsawPackListBaseResponse.data.groupPaintBeans);
                    result.name = jigsawPackListBaseResponse.data.name;
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                failed[0] = true;
            }

            @Override
            public void onComplete() {
            }
        });

        if (failed[0]) {
            return null;
        }

        final List<BusinessJgsBean> jigsaws = new ArrayList<>(groups.size());
        for (JigsawBean bean : groups) {
            BusinessJgsBean jgsBean = new BusinessJgsBean();
            // Artifacts are applied to the raw paint list before it is wrapped in access proxies.
            ColorImageRepository.getInstance().applyArtifacts(bean.paintList);
            List<ImgEntityAccessProxy> proxies = ColorImageRepository.getInstance().toAccessProxies(bean.paintList);
            jgsBean.jigsawId = bean.packId;
            // Always four slots: 2 proxies fill images[0] and images[1] and leave the rest null,
            // and 6 proxies fill all four and drop the last two.
            jgsBean.images = new ImgEntityAccessProxy[4];
            proxies.subList(0, Math.min(jgsBean.images.length, proxies.size())).toArray(jgsBean.images);
            jigsaws.add(jgsBean);
        }

        result.items = jigsaws;

        return result;
    }
}
