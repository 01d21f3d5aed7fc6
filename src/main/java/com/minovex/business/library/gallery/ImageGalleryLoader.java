/*
 * Loads pages of gallery images for one category, either from the local database or from the
 * network, turns them into access proxies and hands them to the overridable onDataLoaded and
 * onLoadFinished hooks. loadData sets the loading flag and picks the path. The network path zips a
 * main page request with an optional prefetch request, then merges, stores, reorders and filters
 * the result. It gathers the items in pendingItems and requests further pages until at least six
 * items are gathered or an empty page marks the end. Static maps shared by every instance keep the
 * last prefetch response per display id, the ids it contributed, and an image-to-alias mapping
 * read by getCategoryOf. Callbacks run on io threads; loading, reachedEnd and loadedCount are read
 * under lock.
 */
package com.minovex.business.library.gallery;

import android.text.TextUtils;
import android.util.ArrayMap;

import com.common.log.Logger;
import com.minovex.abtest.AbTestHelper;
import com.minovex.analyze.ListRequestAnalyze;
import com.minovex.business.color.draw.ImageResource.cache.ImgCachePutPort;
import com.minovex.business.pay.PurchaseRights;
import com.minovex.business.pay.entity.OrderInfo;
import com.minovex.common.util.ArtifactMerger;
import com.minovex.common.util.StorageUtils;
import com.minovex.daily.codec.ImgUrlCoder;
import com.minovex.data.db.ColorDatabase;
import com.minovex.data.db.dao.CateImgRelationDao;
import com.minovex.data.db.entities.CateImgRelationEntity;
import com.minovex.data.db.entities.CategoryEntity;
import com.minovex.data.db.entities.ImgAnlCacheEntity;
import com.minovex.data.db.entities.ImgEntity;
import com.minovex.data.db.entities.MyWorkEntity;
import com.minovex.data.db.entities.MyWorkImgEntity;
import com.minovex.data.db.entities.UnlockRecordEntity;
import com.minovex.data.repository.CategoryID;
import com.minovex.data.repository.CategorySplitPatch;
import com.minovex.data.repository.ColorImageRepository;
import com.minovex.data.timestamp.UserTimestamp;
import com.minovex.library.base.CollectionUtils;
import com.minovex.library.base.DateUtils2;
import com.minovex.library.base.Prefs;
import com.minovex.net.retrofit.ApiService;
import com.minovex.net.retrofit.BaseObserver;
import com.minovex.net.retrofit.entity.BaseResponse;
import com.minovex.restful.analyze.NetworkChecker;
import com.minovex.restful.bean.ImgListResp;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Gallery data loader
 */
public class ImageGalleryLoader {

    private static final String TAG = "LibGalleryLoader";
    /**
     * Page size of the prefetch request only; its offset is the stored prefetch page index times
     * 150.
     */
    private static final int PAGE_SIZE = 150;

    /**
     * Prefs key holding the prefetch page to request next. processResponse moves it forward when a
     * page yields too few unseen images, and back to 0 once the total is used up.
     */
    private static final String LOAD_IMAGE_INDEX_KEY = "key_load_image_index";
    /**
     * Image id to category alias, filled only for prefetched images; being static it is shared by
     * all loaders.
     */
    private static ArrayMap<String, String> idToCategory = new ArrayMap<>();
    /**
     * Display id to the ids of prefetched images kept for it; mergeResponses removes these ids
     * from the main page so they do not appear twice.
     */
    private static ArrayMap<String, List<String>> idsByCategory = new ArrayMap<>();
    /**
     * Display id to the last prefetch response; once an entry exists, requestPageWithCache replays
     * it instead of asking the server again.
     */
    private static ArrayMap<String, BaseResponse<ImgListResp.Data>> responseCache =
            new ArrayMap<>();
    /**
     * Set when a database page comes back short or a network page comes back empty.
     */
    private boolean reachedEnd;
    private boolean loading;
    private boolean forceRefresh;
    /**
     * Holds the page index of the last page loaded, not a count of items.
     */
    private int loadedCount = 0;
    /**
     * Chosen on each reset: the override if above 0, else 100 when the gallery filter setting is
     * on, else 40. It is both the limit and the multiplier for the page offset.
     */
    private int pageSize = 40;
    private int pageSizeOverride = 0;
    private final Object lock = new Object();
    /**
     * Gathers proxies across chained network pages and is cleared only when loadData starts a
     * network load. The list handed to onDataLoaded is this field itself, so its contents change
     * on the next network load.
     */
    private List<ImgEntityAccessProxy> pendingItems = new ArrayList<>();

    public boolean getLoading() {
        synchronized (lock) {
            return this.loading;
        }
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public void onLoadStart() {
    }

    public void onLoadStop() {
    }

    public boolean getReachedEnd() {
        synchronized (lock) {
            return this.reachedEnd;
        }
    }

    public void setReachedEnd(boolean reachedEnd) {
        this.reachedEnd = reachedEnd;
    }

    public int getLoadedCount() {
        synchronized (lock) {
            return loadedCount;
        }
    }

    public void setLoadedCount(int loadedCount) {
        synchronized (this.lock) {
            this.loadedCount = loadedCount;
        }
    }

    public void setPageSizeOverride(int pageSizeOverride) {
        this.pageSizeOverride = pageSizeOverride;
    }

    public void setForceRefresh(boolean forceRefresh) {
        this.forceRefresh = forceRefresh;
    }

    /**
     * Returns at once when the id is empty or a load is already running, so overlapping calls are
     * dropped rather than queued. Example: reset with no override and the filter on gives page 0
     * with pageSize 100.
     */
    public void loadData(CategoryEntity category, int pageIndex, boolean reset, boolean dbOnly,
            boolean requestAnalyze) {
        final String categoryId = category.getId();
        if (TextUtils.isEmpty(categoryId) || loading) {
            return;
        }
        if (reset) {
            pageIndex = 0;
            if (pageSizeOverride > 0) {
                pageSize = pageSizeOverride;
            } else if (GalleryImageFilter.isSettingEnabled()) {
                pageSize = 100;
            } else {
                pageSize = 40;
            }
        }
        // Each path clears this flag in its callbacks; the network path keeps it set while it
        // chains follow-up pages.
        synchronized (lock) {
            loading = true;
        }
        int index = pageIndex;
        Logger.debug(TAG, new Object[]{"loadData " + categoryId + " " + index + " " + dbOnly});
        // The database path leaves pendingItems untouched.
        if (dbOnly) {
            loadPageFromDb(categoryId, index, reset);
            return;
        }
        // Follow-up pages from appendAndCheckEnough call loadFromNetwork directly, skipping this
        // clear, so they keep adding to the same list.
        pendingItems.clear();
        loadFromNetwork(category, reset, index, requestAnalyze);
    }

    /**
     * Runs the page query on an io thread, fills artifact info, filters, converts to proxies,
     * updates state under lock, then calls onDataLoaded with loadedFromDb true.
     */
    private void loadPageFromDb(final String categoryId, final int pageIndex, final boolean reset) {
        Observable.create(emitter -> queryPage(categoryId, pageIndex, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new BaseObserver() {
                    @Override
                    public void onNext(Object list) {
                        onImagesLoaded((List) list);
                    }

                    public void onImagesLoaded(List<ImgEntity> infoEntityList) {
                        // The end is judged on the raw row count before filtering, so removed
                        // images do not end paging early. Example: pageSize 40 and 25 rows gives
                        // reachedEnd true.
                        boolean reachedEnd =
                                infoEntityList == null || infoEntityList.size() < pageSize;
                        List<ImgEntity> list = ImageGalleryLoader.fillArtifactInfo(infoEntityList);
                        list = ImageGalleryLoader.this.filterAllowed(list, categoryId);
                        List<ImgEntityAccessProxy> proxies =
                                ColorImageRepository.getInstance().toAccessProxies(list);
                        synchronized (ImageGalleryLoader.this.lock) {
                            ImageGalleryLoader.this.reachedEnd = reachedEnd;
                            ImageGalleryLoader.this.loadedCount = pageIndex;
                            ImageGalleryLoader.this.loading = false;
                        }
                        ImageGalleryLoader.this.onDataLoaded(proxies, reset, true);
                    }

                    // On failure only the flag is cleared; neither onDataLoaded nor onLoadFinished
                    // is called.
                    public void onError(Throwable e) {
                        super.onError(e);
                        synchronized (ImageGalleryLoader.this.lock) {
                            ImageGalleryLoader.this.loading = false;
                        }
                    }
                });
    }

    /**
     * Limit is pageSize and offset is pageIndex times pageSize, so page 2 at size 40 starts at row
     * 80. Exceptions go to emitter.onError so the observer's onError sees them.
     */
    private void queryPage(final String categoryId, final int pageIndex, ObservableEmitter emitter)
            throws Exception {
        try {
            emitter.onNext(ColorImageRepository.getInstance().getDatabase().cateImgRelationDao()
                    .getImgsByCate(categoryId, pageSize, pageIndex * pageSize));
            emitter.onComplete();
        } catch (Exception e) {
            emitter.onError(e);
        }
    }

    /**
     * Request timing is recorded only when reset and requestAnalyze are both true. Chained pages
     * pass the same flags, so each of them records its own request too.
     */
    private void loadFromNetwork(final CategoryEntity category, final boolean reset,
            final int pageIndex, boolean requestAnalyze) {
        final ListRequestAnalyze.ImgListRequestInfo requestInfo =
                (reset && requestAnalyze) ? new ListRequestAnalyze.ImgListRequestInfo() : null;
        if (requestInfo != null) {
            requestInfo.startRequest(false);
        }
        // Days since the user's first creation; it drives the new-arrival flag, the prefetch count
        // and where prefetched images are placed.
        int thatDay = UserTimestamp.getDaysSinceFirstCreate();
        final boolean newArrivals = isNewArrival(category, thatDay, pageIndex);
        final String displayId = category.getDisplayId();
        final String categoryId = category.getId();

        // zip waits for both sources and fails as a whole if either fails. The prefetch side emits
        // an empty response when no prefetch is wanted, so a pair always forms.
        Observable.zip(requestImages(category, pageIndex, thatDay),
                requestPageWithCache(category, pageIndex, thatDay),
                (initRes, moreRes) -> ImageGalleryLoader
                        .mergeResponses(displayId, thatDay, initRes, moreRes))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new BaseObserver() {
                    @Override
                    public void onNext(Object baseResponse) {
                        onResponseReceived((BaseResponse) baseResponse);
                    }

                    public void onResponseReceived(BaseResponse<ImgListResp.Data> baseResponse) {
                        if (requestInfo != null) {
                            requestInfo.recordResponse(baseResponse);
                        }
                        // Becomes false only when appendAndCheckEnough has started another page;
                        // loading then stays true until that chained call finishes.
                        boolean finished = true;
                        ImgListResp.Data data = baseResponse.data;
                        if (baseResponse.data != null) {
                            ImgCachePutPort.cachePaintList(data);
                            List<ImgEntity> paintList = data.getPaintList();
                            List<ImgEntity> testPaintList = data.getTestPaintList();
                            // An empty page ends paging and delivers whatever earlier chained
                            // pages gathered, possibly nothing.
                            if (paintList == null || paintList.size() == 0) {
                                synchronized (ImageGalleryLoader.this.lock) {
                                    ImageGalleryLoader.this.loadedCount = pageIndex;
                                    ImageGalleryLoader.this.reachedEnd = true;
                                }
                                ImageGalleryLoader.this
                                        .onDataLoaded(ImageGalleryLoader.this.pendingItems, reset,
                                                false);
                            } else {
                                synchronized (ImageGalleryLoader.this.lock) {
                                    ImageGalleryLoader.this.loadedCount = pageIndex;
                                }
                                List<ImgEntity> list =
                                        ImageGalleryLoader.fillArtifactInfo(paintList);
                                // Records are saved before reordering and filtering, so the
                                // database also keeps images the filter removes.
                                ImageGalleryLoader.this.saveImageRecords(list, categoryId);
                                list = ImageGalleryLoader.this.reorderArtifacts(list);
                                list = TestPaintLogic
                                        .updateTestPaints(newArrivals, list, testPaintList);
                                list = ImageGalleryLoader.this.filterAllowed(list, categoryId);
                                List<ImgEntityAccessProxy> proxies = ColorImageRepository
                                        .getInstance().toAccessProxies(list);
                                // May start the next page itself and return false.
                                finished = ImageGalleryLoader.this
                                        .appendAndCheckEnough(category, reset, pageIndex,
                                                requestAnalyze, proxies);
                                if (finished) {
                                    ImageGalleryLoader.this
                                            .onDataLoaded(ImageGalleryLoader.this.pendingItems,
                                                    reset, false);
                                }
                            }
                        } else if (ImageGalleryLoader.this.pendingItems.size() > 0) {
                            ImageGalleryLoader.this
                                    .onDataLoaded(ImageGalleryLoader.this.pendingItems, reset,
                                            false);
                        } else {
                            // Reached when the response has no data and nothing was gathered
                            // earlier.
                            ImageGalleryLoader.this.onLoadFinished(reset);
                        }
                        if (finished) {
                            synchronized (ImageGalleryLoader.this.lock) {
                                ImageGalleryLoader.this.loading = false;
                            }
                        }
                    }

                    // Items gathered from earlier chained pages are not delivered on error; only
                    // onLoadFinished is called.
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (requestInfo != null) {
                            if (e instanceof IOException) {
                                requestInfo.recordIoError((IOException) e);
                            }
                            ImageGalleryLoader.reportRequestAnalyze(requestInfo);
                            requestInfo.finishRequest(false);
                        }
                        ImageGalleryLoader.this.onLoadFinished(reset);
                        ImageGalleryLoader.this.loading = false;
                    }

                    public void onComplete() {
                        super.onComplete();
                    }
                });
    }

    /**
     * Strips from the main page any ids already handed out by the prefetch for this display id. It
     * then inserts the prefetched images after the leading run of items whose day equals thatDay.
     * The main response is changed in place and returned; null data on either side leaves it as
     * is.
     */
    private static BaseResponse mergeResponses(String displayId, int thatDay,
            BaseResponse initRes, BaseResponse moreRes) throws Exception {
        if (initRes == null) {
            return initRes;
        }
        if (initRes.data == null) {
            return initRes;
        }
        ImgListResp.Data redundantData = (ImgListResp.Data) initRes.data;
        if (idsByCategory.get(displayId) != null) {
            List<String> ids = idsByCategory.get(displayId);
            Iterator<ImgEntity> iterator = redundantData.getPaintList().iterator();
            while (iterator.hasNext()) {
                if (ids.contains(iterator.next().getId())) {
                    iterator.remove();
                }
            }
        }
        if (moreRes == null) {
            return initRes;
        }
        if (moreRes.data == null) {
            return initRes;
        }
        ImgListResp.Data moreData =
                (ImgListResp.Data) moreRes.data;
        if (redundantData.getPaintList() == null) {
            return initRes;
        }
        if (moreData.getPaintList() == null) {
            return initRes;
        }

        // the prefetched images go right after the items of the given day
        int targetIndex = redundantData.getPaintList().size();
        // Example: main page days 5, 5, 3 and thatDay 5 give index 2. If every item has thatDay,
        // the images go at the end.
        for (int i = 0; i < redundantData.getPaintList().size(); i++) {
            if (redundantData.getPaintList().get(i).getDay() != thatDay) {
                targetIndex = i;
                break;
            }
        }

        redundantData.getPaintList().addAll(targetIndex, moreData.getPaintList());
        return initRes;
    }

    /**
     * Returns true when the end was reached or at least six items are gathered. Otherwise it
     * requests pageIndex + 1 and returns false. Example: 4 items, then 3 more from the next page,
     * gives 7 and delivery. Follow-up pages have pageIndex above 0, so they never prefetch and are
     * never new arrivals.
     */
    private boolean appendAndCheckEnough(CategoryEntity category, boolean reset, int pageIndex,
            boolean requestAnalyze, List<ImgEntityAccessProxy> accessProxies) {
        if (!CollectionUtils.isEmpty(accessProxies)) {
            pendingItems.addAll(accessProxies);
        }
        if (this.reachedEnd) {
            return true;
        }
        int size = pendingItems.size();
        if (size >= 6) {
            return true;
        }
        loadFromNetwork(category, reset, pageIndex + 1, requestAnalyze);
        return false;
    }

    /**
     * The split flag maps 1 to "day" and 2 to "releaseDate", anything else to no split. A sort key
     * is sent only when ads are enabled and the category is not daily. The new-arrival value fills
     * two request parameters.
     */
    private Observable<BaseResponse<ImgListResp.Data>> requestImages(CategoryEntity category,
            int pageIndex, int dayNum) {
        int splitFlag = CategorySplitPatch.toSplitPatchFlag(category);
        String splitBy = null;
        if (splitFlag == 1) {
            splitBy = "day";
        } else if (splitFlag == 2) {
            splitBy = "releaseDate";
        }
        boolean newArrivals = isNewArrival(category, dayNum, pageIndex);
        String displayId = category.getDisplayId();
        String sortKey = null;
        if (AbTestHelper.getInstance().isAdsEnabled()
                && !category.isDaily()) {
            sortKey = SortPopupHelper.getSortKey();
        }
        return ApiService.instance.getPaintsByCategoryKey(
                displayId,
                pageSize,
                pageIndex * pageSize,
                UserTimestamp.getDaysSinceFirstCreate(),
                forceRefresh,
                newArrivals,
                newArrivals,
                splitBy,
                AbTestHelper.getInstance().getTestName(),
                sortKey)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io());
    }

    /**
     * Three cases: no prefetch wanted gives an empty response, a cached entry is replayed,
     * otherwise the next 150-item prefetch page is requested.
     */
    private Observable<BaseResponse<ImgListResp.Data>> requestPageWithCache(
            CategoryEntity category, final int pageIndex, int thatDay) {

        String categoryId = category.getDisplayId();
        String alias = category.getAlias();
        final int prefetchCount = getPrefetchCount(category, pageIndex, thatDay);
        if (prefetchCount == 0) {
            return Observable
                    .<BaseResponse<ImgListResp.Data>>create(emitter -> emitEmptyResponse(emitter))
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io());
        } else if (responseCache.get(categoryId) != null) {
            return Observable
                    .<BaseResponse<ImgListResp.Data>>create(emitter -> emitCachedResponse(categoryId, emitter))
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io());
        } else {
            int imageIndex = Prefs.getInt(LOAD_IMAGE_INDEX_KEY, 0);
            // Requested without new-arrival flags or split, sorted by "userValue"; processResponse
            // trims and caches the result before it reaches zip.
            return ApiService.instance.getPaintsByCategoryKey(
                    categoryId,
                    PAGE_SIZE,
                    imageIndex * PAGE_SIZE,
                    UserTimestamp.getDaysSinceFirstCreate(),
                    forceRefresh,
                    false,
                    false,
                    null,
                    AbTestHelper.getInstance().getTestName(),
                    "userValue")
                    .subscribeOn(Schedulers.io())
                    .doOnNext((response) -> processResponse(
                            thatDay, prefetchCount, imageIndex, alias, categoryId, response))
                    .observeOn(Schedulers.io());
        }
    }

    /**
     * mergeResponses returns the main response as is when this one's data is null.
     */
    private static void emitEmptyResponse(ObservableEmitter emitter) throws Exception {
        BaseResponse<ImgListResp.Data> data = new BaseResponse<ImgListResp.Data>();
        emitter.onNext(data);
        emitter.onComplete();
    }

    /**
     * Replays the same cached response object each time.
     */
    private static void emitCachedResponse(String categoryId, ObservableEmitter emitter)
            throws Exception {
        try {
            emitter.onNext(responseCache.get(categoryId));
            emitter.onComplete();
        } catch (Exception e2) {
            emitter.onError(e2);
        }
    }

    /**
     * Drops images the user already has a work or cached entry for, and stamps the rest with
     * thatDay so mergeResponses groups them with that day. An empty page returns before caching,
     * so the same page index is asked again next time.
     */
    private static void processResponse(int thatDay, int prefetchCount, int imageIndex,
            String alias, String categoryId, BaseResponse<ImgListResp.Data> response)
            throws Exception {
        if (response == null || response.data == null) {
            return;
        }
        ImgListResp.Data data = response.data;
        if (CollectionUtils.isEmpty(data.getPaintList())) {
            return;
        }
        String[] ids = new String[data.getPaintList().size()];
        for (int i = 0; i < data.getPaintList().size(); i++) {
            ids[i] = data.getPaintList().get(i).getId();
        }
        ArrayMap<String, ImgAnlCacheEntity> map = ArtifactMerger.
                buildEntityMapByIds(ids);
        ArrayMap<String, MyWorkEntity> myWorkMap = ArtifactMerger.buildMyWorkMapByIds(ids);
        Iterator<ImgEntity> iterator = data.getPaintList().iterator();
        while (iterator.hasNext()) {
            ImgEntity entity = iterator.next();
            if (myWorkMap.get(entity.getId()) != null || map.get(entity.getId()) != null) {
                iterator.remove();
            } else {
                entity.setDay(thatDay);
            }
        }
        // Too few left: move to the next page if the total reaches past it, else wrap to 0.
        // Example: index 0 with total 400 goes to 1 (400 > 150); index 2 with 400 goes to 0 (400
        // is not above 450).
        if (data.getPaintList().size() < prefetchCount) {
            int total = data.getTotal();
            int nextIndex = imageIndex + 1;
            if (total > nextIndex * PAGE_SIZE) {
                Prefs.putInt(LOAD_IMAGE_INDEX_KEY, nextIndex);
            } else {
                Prefs.putInt(LOAD_IMAGE_INDEX_KEY, 0);
            }
        } else {
            // Enough left: keep only the first prefetchCount images.
            data.setPaintList(data.getPaintList().subList(0, prefetchCount));
        }
        List<String> paintIds = new ArrayList<String>();
        Iterator<ImgEntity> paintIterator = data.getPaintList().iterator();
        while (paintIterator.hasNext()) {
            ImgEntity entity = paintIterator.next();
            paintIds.add(entity.getId());
            idToCategory.put(entity.getId(), alias);
        }
        idsByCategory.put(categoryId, paintIds);
        responseCache.put(categoryId, response);
    }

    /**
     * Changes the list in place: each entity gets thumb urls, and one with a saved work is set to
     * access 0 with its artifact url, state, progress and first-modified time copied. Others have
     * the artifact cleared. Null or empty input gives null; any Throwable gives an empty list
     * after a storage check.
     */
    public static List<ImgEntity> fillArtifactInfo(List<ImgEntity> infoEntityList) {
        if (CollectionUtils.isEmpty(infoEntityList)) {
            return null;
        }
        try {
            ArrayMap<String, MyWorkImgEntity> infoEntityMap =
                    ArtifactMerger.buildArtifactMap(infoEntityList);
            for (ImgEntity entity : infoEntityList) {
                ImgUrlCoder.fillThumbUrls(entity);
                MyWorkImgEntity infoEntity = infoEntityMap.get(entity.getId());
                if (infoEntity != null) {
                    entity.setAccess(0);
                    entity.setArtifactUrl(infoEntity.getArtifact());
                    entity.setArtifactState(infoEntity.getState());
                    entity.setProgress(infoEntity.getProgress());
                    entity.setFirstModified(infoEntity.getFirstModified());
                } else {
                    entity.setArtifactUrl(null);
                    entity.setArtifactState(0);
                }
            }
            return infoEntityList;
        } catch (Throwable tr) {
            tr.printStackTrace();
            StorageUtils.checkStorageAndWarn();
            return new ArrayList<>();
        }
    }

    /**
     * One relation per image ties it to categoryId; errors are swallowed after a storage check. A
     * null list throws inside the try and is handled the same way.
     */
    private void saveImageRecords(List<ImgEntity> entityList, String categoryId) {
        try {
            List<CateImgRelationEntity> relations = new LinkedList<>();
            for (ImgEntity entity : entityList) {
                CateImgRelationEntity relation = new CateImgRelationEntity();
                relation.setImgId(entity.getId());
                relation.setCateId(categoryId);
                relations.add(relation);
            }
            ColorImageRepository.getInstance().init();
            ColorDatabase database = ColorImageRepository.getInstance().getDatabase();
            database.runInTransaction(
                    () -> writeRecords(database, relations, entityList));
        } catch (Throwable tr) {
            tr.printStackTrace();
            StorageUtils.checkStorageAndWarn();
        }
    }

    /**
     * Existing rows for the same image and category pairs are deleted before insert, so saving a
     * page again does not duplicate relations; the images are inserted after.
     */
    private static void writeRecords(
            ColorDatabase database, List relations, List entities) {
        try {
            CateImgRelationDao relationDao = database.cateImgRelationDao();
            String[] idArray = new String[relations.size()];
            String[] categoryArray = new String[relations.size()];
            for (int i = 0; i < relations.size(); i++) {
                CateImgRelationEntity relation = (CateImgRelationEntity) relations.get(i);
                idArray[i] = relation.getImgId();
                categoryArray[i] = relation.getCateId();
            }
            relationDao.deleteByImgAndCateIds(idArray, categoryArray);
            relationDao.insertAll(relations);
            database.imgDao().insertAll(entities);
        } catch (Throwable tr) {
            tr.printStackTrace();
            StorageUtils.checkStorageAndWarn();
        }
    }

    /**
     * Scans only the leading run of items whose day equals the current day count. Items in it with
     * a started artifact first modified on another day move to the end of that run. Example: A
     * started yesterday, then B and C new, then D from an older day becomes B, C, A, D.
     */
    private List<ImgEntity> reorderArtifacts(List<ImgEntity> entityList) {
        if (CollectionUtils.isEmpty(entityList)) {
            return null;
        }
        boolean newDay;
        List<ImgEntity> artifacts = new ArrayList<>();
        Iterator<ImgEntity> iterator = entityList.iterator();
        int index = 0;
        while (iterator.hasNext()) {
            ImgEntity entity = iterator.next();
            if (entity.getDay() == UserTimestamp.getDaysSinceFirstCreate()) {
                newDay = true;
            } else {
                newDay = false;
            }
            if (!newDay) {
                break;
            }
            if (entity.getArtifactState() != 0
                    && !DateUtils2.isSameDay(entity.getFirstModified(), System.currentTimeMillis())) {
                artifacts.add(entity);
                iterator.remove();
            } else {
                index++;
            }
        }
        if (artifacts.size() > 0 && index <= entityList.size()) {
            entityList.addAll(index, artifacts);
        }
        return entityList;
    }

    /**
     * Removes unavailable images in place, but only when the setting is on and the list is not
     * empty; the daily category is exempt.
     */
    private List<ImgEntity> filterAllowed(List<ImgEntity> entityList, String categoryId) {
        if (GalleryImageFilter.isSettingEnabled()
                && !CollectionUtils.isEmpty(entityList)) {
            if (CategoryID.Daily().equals(categoryId)) {
                return entityList;
            } else {
                Iterator<ImgEntity> iterator = entityList.iterator();
                while (iterator.hasNext()) {
                    if (!GalleryImageFilter.isAvailableForGallery(iterator.next())) {
                        iterator.remove();
                    }
                }
                return entityList;
            }
        }
        return entityList;
    }

    /**
     * No prefetch on day 0, past the first page, for jigsaw or daily categories, or when a sort is
     * chosen; otherwise 10 for News and 20 for other categories.
     */
    private int getPrefetchCount(CategoryEntity category, int pageIndex, int thatDay) {
        int prefetchCount;
        String categoryId = category.getDisplayId();
        if (thatDay == 0 || pageIndex != 0 || CategoryID.Jigsaw().equals(categoryId)
                || category.isDaily()
                || SortPopupHelper.getSortKey() != null) {
            prefetchCount = 0;
        } else if (CategoryID.News().equals(categoryId)) {
            prefetchCount = 10;
        } else {
            prefetchCount = 20;
        }
        return prefetchCount;
    }

    /**
     * True only on the first page from day 2 on, with no sort chosen, when the alias is "new" (any
     * case) or the split flag is 2.
     */
    private boolean isNewArrival(CategoryEntity category, int thatDay, int pageIndex) {
        if (thatDay >= 2 && pageIndex == 0) {
            if (SortPopupHelper.getSortKey() != null) {
                return false;
            }
            if ("new".equalsIgnoreCase(category.getAlias())) {
                return true;
            }
            return category.getSplitFlag() == 2;
        }
        return false;
    }

    /**
     * loadedFromDb is true only on the db-only path.
     */
    protected void onDataLoaded(List<ImgEntityAccessProxy> data, boolean reset,
            boolean loadedFromDb) {
    }

    /**
     * Called when a network response has no data and nothing was gathered, and on network errors.
     */
    protected void onLoadFinished(boolean reset) {
    }

    /**
     * Cancelled requests are not reported; the others trigger a network check whose result goes to
     * the request's callback.
     */
    private static void reportRequestAnalyze(final ListRequestAnalyze.ImgListRequestInfo requestInfo) {
        if (requestInfo.isCancelled()) {
            return;
        }
        NetworkChecker.getInstance().checkNetwork(requestInfo.createCallback());
    }

    /**
     * Gives an alias only for images that came from a prefetch; other ids give null.
     */
    public static String getCategoryOf(String imgId) {
        return idToCategory.get(imgId);
    }

    /**
     * Sets loadedCount, fills artifact info and saves relations. ignoreAccess gives proxies
     * without access, a bought no-ad right resets access, and otherwise normal access proxies are
     * built.
     */
    public List<ImgEntityAccessProxy> loadImages(List<ImgEntity> infoEntityList,
            int pageIndex, String categoryName, boolean ignoreAccess) {
        synchronized (lock) {
            loadedCount = pageIndex;
        }
        List<ImgEntity> output = fillArtifactInfo(infoEntityList);
        saveImageRecords(output, categoryName);
        if (ignoreAccess) {
            return ColorImageRepository.getInstance()
                    .toProxiesNoAccess(output);
        }
        if (PurchaseRights.hasNoAdBought()) {
            return ColorImageRepository.getInstance()
                    .toProxiesResetAccess(output);
        }
        return ColorImageRepository.getInstance()
                .toAccessProxies(output);
    }

    /**
     * Images in a "PAINT" order, or all images when ignoreAccess is set, get access 0. Each result
     * proxy reuses the unlock record found for the same id by toAccessProxies. Empty input gives
     * an empty list before anything is saved.
     */
    public List<ImgEntityAccessProxy> loadImagesWithOrders(List<ImgEntity> infoEntityList,
            int pageIndex, String categoryName, boolean ignoreAccess, List<OrderInfo> orderInfos) {
        synchronized (lock) {
            loadedCount = pageIndex;
        }
        List<ImgEntity> output = fillArtifactInfo(infoEntityList);
        if (output == null) {
            return new ArrayList<>();
        }
        saveImageRecords(output, categoryName);
        Set<String> orders = new HashSet<String>();
        for (OrderInfo order : orderInfos) {
            if ("PAINT".equals(order.getType())) {
                orders.add(order.getId());
            }
        }
        List<ImgEntityAccessProxy> accessProxies =
                ColorImageRepository.getInstance().toAccessProxies(output);
        // Keyed by image id; with duplicate ids the last proxy's record wins.
        Map<String, UnlockRecordEntity> records = new HashMap<>();
        for (ImgEntityAccessProxy proxy : accessProxies) {
            if (proxy != null) {
                records.put(proxy.getId(), proxy.getUnlockRecordEntity());
            }
        }
        List<ImgEntityAccessProxy> result = new ArrayList<>(output.size());
        for (ImgEntity entity : output) {
            if (ignoreAccess) {
                entity.setAccess(0);
            } else if (orders.contains(entity.getId())) {
                entity.setAccess(0);
            }
            result.add(new ImgEntityAccessProxy(entity, records.get(entity.getId())));
        }
        return result;
    }
}
