/*
 * Loads the paintings for one home collection and reports them through LoadCallback. A theme is
 * loaded from the theme detail API, combined with the user's order list. An explore pack is loaded
 * from the paged pack detail API. Both paths set each painting's access level. load() is the entry
 * point and ignores calls while a load is running; a theme whose details are not known yet is
 * fetched first through ThemeDiscountManager, whose success callback can re-enter loadTheme.
 * Requests are collected in a CompositeDisposable so release() can cancel them and drop the
 * callback. loadedCount and ownedCount are static, so every instance shares and resets them.
 */
package com.minovex.business.home.dao;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import android.util.ArrayMap;

import com.minovex.business.daily.entity.PackDetailBean;
import com.minovex.business.home.bean.HomeCollectionEntity;
import com.minovex.business.home.bean.HomeEntity;
import com.minovex.business.library.gallery.ImgEntityAccessProxy;
import com.minovex.business.library.theme.entity.ThemeDetailData;
import com.minovex.business.library.theme.entity.ThemeListData.ThemeListEntity;
import com.minovex.business.library.theme.view.ThemeDetailsLockImageView;
import com.minovex.business.library.theme.view.ThemeDiscountManager;
import com.minovex.business.pay.entity.OrderInfo;
import com.minovex.business.pay.entity.OrderList;
import com.minovex.common.util.ArtifactMerger;
import com.minovex.common.util.StorageUtils;
import com.minovex.daily.codec.ImgUrlCoder;
import com.minovex.data.db.ColorDatabase;
import com.minovex.data.db.dao.CateImgRelationDao;
import com.minovex.data.db.entities.CateImgRelationEntity;
import com.minovex.data.db.entities.ImgEntity;
import com.minovex.data.db.entities.MyWorkImgEntity;
import com.minovex.data.db.entities.ThemeEntity;
import com.minovex.data.repository.ColorImageRepository;
import com.minovex.library.base.CollectionUtils;
import com.minovex.net.retrofit.ApiService;
import com.minovex.net.retrofit.ResponseTransformers;
import com.minovex.net.retrofit.entity.BaseResponse;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * <p>
 *     提供本地和服务器混合下来的对应色彩图片列表
 * </p>
 */
public class ThemePackLoader {

    /**
     * Added to offset after each pack response; a pack request asks for getCurrentUpdateImgCount
     * items, not PAGE_SIZE.
     */
    public static final int PAGE_SIZE = 40;

    /**
     * Static, so creating any loader or finishing any theme load resets the values seen by all
     * callers of the static getters.
     */
    private static int loadedCount;
    private static int ownedCount;
    /**
     * Start position passed to the pack and theme requests; load(true) resets it to 0 and only
     * onPackLoaded advances it.
     */
    private int offset = 0;
    /**
     * 非treasure时前4张无条件开放
     */
    private int freeLimit = 4;
    private LoadCallback callback;
    private HomeCollectionEntity collection;
    private CompositeDisposable disposables;

    /**
     * Guards load() against overlapping requests; each path below decides itself when to clear it.
     */
    private boolean loading;
    private boolean loaded;
    private ThemeListEntity themeEntity;

    /**
     * collection must be non-null. For a treasure entry freeLimit becomes the collection's total
     * picture count, so with 30 pictures the first 30 pack items of each response are opened.
     */
    public ThemePackLoader(HomeEntity entity, HomeCollectionEntity collection, LoadCallback callback) {
        this.callback = callback;
        if (entity != null && entity.isTreasure()) {
            freeLimit = collection.getTotalPicCount();
        }

        this.collection = collection;
        loadedCount = 0;
        ownedCount = 0;
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public static int getLoadedCount() {
        return loadedCount;
    }

    public static int getOwnedCount() {
        return ownedCount;
    }

    /**
     * Returns false until fetchTheme has stored the theme details.
     */
    public boolean isThemeOwned() {
        if (themeEntity == null) {
            return false;
        } else {
            return themeEntity.isIs_have();
        }
    }

    public ThemeListEntity getThemeEntity() {
        return themeEntity;
    }

    /**
     * Bumps the shared counter; the next buildPaintList recomputes it from scratch.
     */
    public static void incrementLoadedCount() {
        loadedCount++;
    }

    /**
     * A call made while loading is dropped, even one with clear set, so a refresh during a load is
     * lost rather than queued.
     */
    public void load(boolean clear) {
        if (loading) {
            return;
        }

        if (clear) {
            loaded = false;
            offset = 0;
        }

        loading = true;
        if (collection.isTheme()) {
            loadTheme(clear);
        } else {
            loadPack(clear);
        }
    }

    /**
     * Without theme details the details are fetched first. When clear is set and a theme id
     * exists, loading stays true, because the fetch's success callback calls loadTheme(true) to
     * continue. In every other case the fetch only updates the details, so loading is released at
     * once.
     */
    private void loadTheme(final boolean clear) {
        if (themeEntity == null) {
            fetchTheme(clear);
            if (!clear || collection.getThemeId() == null) {
                loading = false;
            }
        } else {
            final ThemePackLoader loader = this;
            // A failed order-list request is swapped for an empty list so the theme can still
            // show; a failed paint request goes to onThemeError. buildPaintList runs upstream of
            // observeOn, and the callbacks run on the main thread. The theme request always asks
            // for 500 items at the current offset.
            addDisposable(Observable.zip(ApiService.instance.getOrderList().onErrorReturn(ThemePackLoader::emptyResponse),
                  ApiService.instance
                          .getThemePaints(collection.getThemeId(), String.valueOf(offset), 500),
                  loader::buildPaintList)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(
                                        (List<ImgEntityAccessProxy> list) -> loader
                                                .onThemePaintsLoaded(clear, list),
                                        (Throwable throwable) -> loader.onThemeError(clear,
                                                                                     throwable)));
        }
    }

    /**
     * Pairs both responses. ownedCount counts raw items with access 0 or 10. After markAccess and
     * attachAccess, loadedCount counts items with access 0 or 10 minus ownedCount. Example: 10
     * paintings, 3 at 0 or 10 from the server and 7 at 0 after marking, give loadedCount 7 - 3 =
     * 4. An empty list clears loading but leaves loaded unchanged.
     */
    private List<ImgEntityAccessProxy> buildPaintList(final BaseResponse<OrderList> orderListResponse,
            final BaseResponse<ThemeDetailData> themeDetailDataResponse) throws Exception {
        ownedCount = 0;
        List<ImgEntity> paintList = themeDetailDataResponse.data.getPaintList();
        if (paintList == null || paintList.size() == 0) {
            loading = false;
            return new ArrayList<ImgEntityAccessProxy>();
        } else {
            for (int i = 0; i < paintList.size(); i++) {
                ImgEntity entity = paintList.get(i);
                if (entity.getAccess() == 0 || entity.getAccess() == 10) {
                    ownedCount++;
                }
            }
            // The theme's owned flag is passed as isTheme, so an owned theme opens every painting,
            // and each bought PAINT order opens its own painting.
            List<ImgEntityAccessProxy> list =
                    attachAccess(markAccess(themeDetailDataResponse.data.getPaintList(), true),
                                 collection.getThemeId(), themeEntity.isIs_have(),
                                 orderListResponse.data.getOrderList());
            loadedCount = 0;
            for (final ImgEntityAccessProxy proxy : list) {
                if (proxy.getAccess() == 0 || proxy.getAccess() == 10) {
                    loadedCount++;
                }
            }
            loadedCount -= ownedCount;

            loading = false;
            loaded = true;
            return list;
        }
    }

    /**
     * The throwable is ignored; any order-list failure becomes an empty order list so the zip
     * still emits.
     */
    private static BaseResponse<OrderList> emptyResponse(Throwable throwable) throws Exception {
        BaseResponse<OrderList> r = new BaseResponse<OrderList>();
        r.data = OrderList.createEmptyInstance();
        return r;
    }

    /**
     * Runs on the main thread. A non-empty result records its first painting as the theme's first
     * image. The callback fires even for an empty list.
     */
    private void onThemePaintsLoaded(boolean clear, List<ImgEntityAccessProxy> list)
            throws Exception {
        if (list.size() > 0) {
            ThemeEntity themeEntity = new ThemeEntity();
            themeEntity.setId(this.themeEntity.getId());
            themeEntity.setFirstImgId(list.get(0).getId());
            ColorImageRepository.getInstance().getDatabase().themeDao()
                                .insert(themeEntity);
        }
        if (callback != null) {
            callback.onPaintsLoaded(list, clear, true);
        }
    }

    /**
     * The callback hears of the failure before loading is cleared, so a load started from inside
     * onLoadFailed is still ignored.
     */
    private void onThemeError(boolean clear, Throwable throwable) throws Exception {
        if (callback != null) {
            callback.onLoadFailed(clear, true);
        }
        loading = false;
    }

    /**
     * Without a theme id nothing happens, and no callback fires. On success the details are stored
     * here and on the collection, and they set the global single-purchase mode. When
     * clearWhenLoaded is true, loadTheme(true) then takes the paint-request path. On failure
     * loading is released only for clearWhenLoaded, since loadTheme already released it otherwise;
     * onEmpty is reported either way.
     */
    public void fetchTheme(boolean clearWhenLoaded) {
        if (collection.getThemeId() == null) {
            return;
        }

        ThemeDiscountManager.ThemeLoadCallback callback =
                new ThemeDiscountManager.ThemeLoadCallback() {
                    @Override
                    public void onThemeLoaded(ThemeListEntity entity) {
                        ThemePackLoader.this.themeEntity = entity;
                        collection.setThemeEntity(entity);
                        ThemeDetailsLockImageView.singlePurchaseMode = entity.isSinglePurchase();
                        if (ThemePackLoader.this.callback != null) {
                            ThemePackLoader.this.callback.onThemeLoaded(entity);
                        }
                        if (clearWhenLoaded) {
                            loadTheme(true);
                        }
                    }

                    @Override
                    public void onLoadFailed() {
                        if (clearWhenLoaded) {
                            loading = false;
                        }
                        if (ThemePackLoader.this.callback != null) {
                            ThemePackLoader.this.callback.onEmpty();
                        }
                    }
                };

        // Tracked so release() cancels a theme fetch still in flight.
        addDisposable(ThemeDiscountManager
                              .getInstance().loadThemeThen(callback, collection.getThemeId()));
    }

    /**
     * A pack with zero images to load reports a null list and makes no request. Otherwise it
     * requests getCurrentUpdateImgCount items from the current offset, and the data is unwrapped
     * from the response envelope.
     */
    private void loadPack(final boolean clear) {
        if (collection.getCurrentUpdateImgCount() == 0) {
            if (callback != null) {
                callback.onPaintsLoaded(null, clear, false);
            }
            return;
        }

        final ThemePackLoader loader = this;
        Observable<PackDetailBean> packDetail = ApiService.instance
                .getPackDetail(collection.getExploreThemeID(), collection.getExplorePackID(),
                               offset, collection.getCurrentUpdateImgCount())
                .compose(ResponseTransformers.<PackDetailBean>unwrapData());
        addDisposable(packDetail
                               .subscribe((PackDetailBean bean) -> loader.onPackLoaded(clear, bean),
                                          (Throwable throwable) -> loader
                                                  .onPackError(clear, throwable)));
    }

    /**
     * A non-null bean sets loaded and moves offset forward by PAGE_SIZE even when the page is
     * empty, so offset runs 0, 40, 80. An empty page reports a null list. A null bean counts as a
     * failure. Every branch then clears loading.
     */
    private void onPackLoaded(boolean clear, PackDetailBean bean) throws Exception {
        if (bean != null) {
            loaded = true;
            List<ImgEntity> paintList = bean.getPaintList();
            if (paintList == null || paintList.size() == 0) {
                offset += PAGE_SIZE;
                callback.onPaintsLoaded(null, clear, false);
            } else {
                offset += PAGE_SIZE;
                // Packs are marked with unlockedBefore false, so items default to access 10 and
                // the first freeLimit items of this response are opened.
                List<ImgEntity> entities = markAccess(paintList, false);
                List<ImgEntityAccessProxy> proxies = ColorImageRepository
                        .getInstance().toAccessProxies(entities);
                if (callback != null) {
                    callback.onPaintsLoaded(proxies, clear, false);
                }
            }
        } else {
            if (callback != null) {
                callback.onLoadFailed(clear, false);
            }
        }

        loading = false;
    }

    private void onPackError(boolean clear, Throwable err) throws Exception {
        if (callback != null) {
            callback.onLoadFailed(clear, false);
        }
        loading = false;
    }

    /**
     * The paintings and their category links are saved first, so the database gets the access
     * values markAccess set, before the changes made here. The output keeps the input's order and
     * size. orderInfos must be non-null, and order ids that repeat collapse in the set.
     */
    public List<ImgEntityAccessProxy> attachAccess(List<ImgEntity> list, String cateId,
            boolean isTheme, List<OrderInfo> orderInfos) {
        saveAccessToDb(list, cateId);
        Set<String> ownSet = new HashSet<>();
        for (OrderInfo info : orderInfos) {
            if ("PAINT".equals(info.getType())) {
                ownSet.add(info.getId());
            }
        }
        final List<ImgEntityAccessProxy> proxies = new ArrayList<>(list.size());
        for (ImgEntity entity : list) {
            if (isTheme || ownSet.contains(entity.getId())) {
                entity.setAccess(0);
            }
            proxies.add(new ImgEntityAccessProxy(entity, null));
        }
        return proxies;
    }

    /**
     * Links each painting to themeId; init() runs before getDatabase() so the database exists. Any
     * failure is printed and triggers a storage warning instead of propagating.
     */
    private void saveAccessToDb(List<ImgEntity> list, String themeId) {
        try {
            final List<CateImgRelationEntity> relations = new LinkedList<>();
            for (ImgEntity entity : list) {
                CateImgRelationEntity relation = new CateImgRelationEntity();
                relation.setImgId(entity.getId());
                relation.setCateId(themeId);
                relations.add(relation);
            }

            ColorImageRepository.getInstance().init();
            final ColorDatabase database = ColorImageRepository.getInstance().getDatabase();
            database.runInTransaction(() -> writeToDatabase(database, relations, list));
        } catch (Throwable err) {
            err.printStackTrace();
            StorageUtils.checkStorageAndWarn();
        }
    }

    /**
     * Deletes existing links for the same image and category id pairs before inserting, so loading
     * the same theme again does not leave duplicate links; the paintings are then inserted.
     */
    private static void writeToDatabase(ColorDatabase database,
            List<CateImgRelationEntity> relations, List<ImgEntity> list) {
        try {
            CateImgRelationDao dao = database.cateImgRelationDao();
            int size = relations.size();
            String[] imgIds = new String[size];
            String[] cateIds = new String[size];
            for (int i = 0; i < size; i++) {
                CateImgRelationEntity relation = relations.get(i);
                imgIds[i] = relation.getImgId();
                cateIds[i] = relation.getCateId();
            }
            dao.deleteByImgAndCateIds(imgIds, cateIds);
            dao.insertAll(relations);
            database.imgDao().insertAll(list);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            StorageUtils.checkStorageAndWarn();
        }
    }

    /**
     * 将 artifact 和 access 标志好
     */
    private List<ImgEntity> markAccess(List<ImgEntity> list, boolean unlockedBefore) {
        // A null or empty input returns null, not an empty list.
        if (CollectionUtils.isEmpty(list)) {
            return null;
        }

        List<ImgEntity> proxies;
        try {
            // User artworks keyed by image id, used to open paintings the user has already worked
            // on.
            ArrayMap<String, MyWorkImgEntity> artifactMap =
                    ArtifactMerger.buildArtifactMap(list);

            for (int i = 0; i < list.size(); i++) {
                ImgEntity entity = list.get(i);

                // The list is changed in place, so callers keep working on the same ImgEntity
                // objects.
                ImgUrlCoder.fillThumbUrls(entity);

                MyWorkImgEntity artifact = artifactMap.get(entity.getId());
                // An existing artwork always opens the painting and copies its artifact URL,
                // state, progress and first-modified time.
                if (artifact != null) {
                    entity.setAccess(0);
                    entity.setArtifactUrl(artifact.getArtifact());
                    entity.setArtifactState(artifact.getState());
                    entity.setProgress(artifact.getProgress());
                    entity.setFirstModified(artifact.getFirstModified());
                } else {
                    // With unlockedBefore true the server's access value is kept for paintings
                    // without artwork.
                    if (!unlockedBefore) {
                        entity.setAccess(10);
                    }
                    entity.setArtifactUrl(null);
                    entity.setArtifactState(0);
                }

                // Index i counts within this list only. With freeLimit 4, a page of 6 without
                // artwork ends as access 0, 0, 0, 0, 10, 10.
                if (!unlockedBefore && i < freeLimit) {
                    entity.setAccess(0);
                }
            }
            proxies = list;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            StorageUtils.checkStorageAndWarn();
            proxies = new ArrayList<>();
        }
        return proxies;
    }

    /**
     * clear() disposes every tracked request but leaves the container usable. Nulling the callback
     * silences later results wherever the code checks for null.
     */
    public void release() {
        disposeAll();
        callback = null;
    }

    /**
     * Created on first use.
     */
    private void addDisposable(Disposable disposable) {
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        disposables.add(disposable);
    }

    private void disposeAll() {
        if (disposables != null) {
            disposables.clear();
        }
    }

    /**
     * isTheme tells which path produced an event. A null list means a pack with nothing to load or
     * an empty page. onEmpty means the theme details could not be loaded.
     */
    public interface LoadCallback {

        void onThemeLoaded(ThemeListEntity theme);

        void onPaintsLoaded(List<ImgEntityAccessProxy> list, boolean clear, boolean isTheme);

        void onLoadFailed(boolean clear, boolean isTheme);

        void onEmpty();
    }
}
