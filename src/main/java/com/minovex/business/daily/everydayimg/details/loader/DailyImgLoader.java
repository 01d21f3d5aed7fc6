/*
 * Loads pages of images for one category, either from the local category-image relation table or
 * from the remote API, and reports each page through the onDataLoaded and onLoadError hooks that a
 * subclass overrides. A shared offset, a loading flag and a no-more-data flag carry paging state
 * between calls: load starts a page, and each path advances offset by the page size and clears
 * loading when it ends. Both paths merge the images with the user's saved work before turning them
 * into access proxies. Remote pages are also cached and written into the database. Callbacks run
 * on an IO thread.
 */
package com.minovex.business.daily.everydayimg.details.loader;

import android.text.TextUtils;
import android.util.ArrayMap;

import com.minovex.business.color.draw.ImageResource.cache.ImgCachePutPort;
import com.minovex.business.library.gallery.ImgEntityAccessProxy;
import com.minovex.common.util.ArtifactMerger;
import com.minovex.common.util.StorageUtils;
import com.minovex.daily.codec.ImgUrlCoder;
import com.minovex.abtest.AbTestHelper;
import com.minovex.data.db.ColorDatabase;
import com.minovex.data.db.dao.CateImgRelationDao;
import com.minovex.data.db.entities.CategoryEntity;
import com.minovex.data.db.entities.ImgEntity;
import com.minovex.data.db.entities.MyWorkImgEntity;
import com.minovex.data.db.entities.CateImgRelationEntity;
import com.minovex.data.repository.CategorySplitPatch;
import com.minovex.data.repository.ColorImageRepository;
import com.minovex.library.base.CollectionUtils;
import com.minovex.net.retrofit.ApiService;
import com.minovex.net.retrofit.BaseObserver;
import com.minovex.net.retrofit.entity.BaseResponse;
import com.minovex.restful.bean.ImgListResp;
import com.minovex.data.timestamp.UserTimestamp;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class DailyImgLoader {

    private static final String LOG_TAG = "DailyLoader";

    /**
     * Guards reads of the paging flags and the writes made in the IO callbacks below.
     */
    private final Object lock = new Object();
    private int offset = 0;// 记录offset
    private boolean loading;// 记录加载状态
    private boolean noMoreData;// 记录是否没有更多数据了

    public boolean isLoading() {
        synchronized (lock) {
            return loading;
        }
    }

    /**
     * 加载分页数据.
     * @param pageLimit 单页数据大小
     */
    public void load(CategoryEntity category,
                     boolean clear, int pageLimit,
                     boolean local, boolean silent) {
        String cateId = category.getId();
        // A second load is ignored while one is running, and an empty category id is ignored
        // outright.
        if (TextUtils.isEmpty(cateId) || loading) {
            return;
        }
        // clear restarts paging from the first page.
        if (clear) {
            noMoreData = false;
            offset = 0;
        }
        synchronized (lock) {
            loading = true;
        }
        // local picks the database path; otherwise the remote API is used.
        if (local) {
            loadLocal(cateId, clear, pageLimit, silent);
        } else {
            loadRemote(category, clear, pageLimit, silent);
        }
    }


    /**
     * 从本地加载分页数据.
     */
    private void loadLocal(String cateId, boolean clear, int pageLimit, boolean silent) {
        // Both subscription and observation use the IO scheduler, so onDataLoaded and onLoadError
        // are called off the main thread.
        Observable.<List<ImgEntity>>create(emitter -> queryPaints(cateId, pageLimit, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new BaseObserver<List<ImgEntity>>() {
                    @Override
                    public void onNext(List<ImgEntity> images) {
                        onLocalLoaded(images);
                    }

                    public void onLocalLoaded(List<ImgEntity> images) {
                        // A short page ends paging: with pageLimit 20 and 12 rows, noMoreData
                        // becomes true. A null result also counts as the last page.
                        boolean lastPage = images == null || images.size() < pageLimit;
                        List<ImgEntity> imgEntities = applyArtifactStates(images);
                        // 把图片数据转换访问代理
                        List<ImgEntityAccessProxy> proxies =
                                ColorImageRepository.getInstance().toAccessProxies(imgEntities);

                        synchronized (lock) {
                            noMoreData = lastPage;
                            // offset moves by pageLimit rather than by the number of rows
                            // returned. loading is cleared before onDataLoaded, so the hook may
                            // start the next load.
                            offset += pageLimit;
                            loading = false;
                        }
                        onDataLoaded(proxies, clear, true, silent);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        synchronized (lock) {
                            loading = false;
                        }
                        onLoadError(clear, silent);
                    }
                });
    }

    // 从本地数据库查询分页数据
    private void queryPaints(String cateId, int pageLimit, ObservableEmitter emitter) throws Exception {
        // Reads offset as it is now; onLocalLoaded advances it only after this query returns.
        try {
            List<ImgEntity> outImgs = ColorImageRepository.getInstance()
                    .getDatabase().cateImgRelationDao().getImgsByCate(cateId, pageLimit, offset);
            emitter.onNext(outImgs);
            emitter.onComplete();
        } catch (Exception e) {
            emitter.onError(e);
        }
    }

    /**
     * 从网络加载分页数据.
     */
    private void loadRemote(CategoryEntity category,
                     boolean clear, int pageLimit, boolean silent) {
        String cateId = category.getId();
        // Flag 1 sends the split parameter day, flag 2 sends releaseDate, and any other value
        // sends none.
        final int splitFlag = CategorySplitPatch.toSplitPatchFlag(category);
        String splitParam = null;
        if (splitFlag == 1) {
            splitParam = "day";
        } else if (splitFlag == 2) {
            splitParam = "releaseDate";
        }

        ApiService.instance.getPaintsByCategoryKey(category.getDisplayId(), pageLimit,
                offset, UserTimestamp.getDaysSinceFirstCreate(),
                false, false, false, splitParam,
                AbTestHelper.getInstance().getTestName(), null)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new BaseObserver<BaseResponse<ImgListResp.Data>>() {
                    @Override
                    public void onNext(BaseResponse<ImgListResp.Data> resp) {
                        onResponse(resp);
                    }

                    // 处理网络返回
                    public void onResponse(BaseResponse<ImgListResp.Data> resp) {
                        ImgListResp.Data data = resp.data;
                        // A response with null data is reported as an error without changing
                        // offset or noMoreData.
                        if (resp.data != null) {
                            ImgCachePutPort.cachePaintList(data);
                            List<ImgEntity> images = data.getPaintList();
                            // Unlike the local path, only an empty page marks the end here, and
                            // onDataLoaded then receives null items.
                            if (images == null || images.size() == 0) {
                                // no more data
                                synchronized (lock) {
                                    offset += pageLimit;
                                    noMoreData = true;
                                }
                                onDataLoaded(null, clear, false, silent);
                            } else {
                                synchronized (lock) {
                                    offset += pageLimit;
                                }
                                // 初始化
                                List<ImgEntity> imgEntities = applyArtifactStates(images);
                                // 保存记录
                                saveRecords(imgEntities, cateId);
                                // 把图片数据转换访问代理
                                List<ImgEntityAccessProxy> proxies =
                                        ColorImageRepository.getInstance().toAccessProxies(imgEntities);

                                // The page is written to the database before it is delivered, so
                                // the database already holds it when the hook runs.
                                onDataLoaded(proxies, clear, false, silent);
                            }
                        } else {
                            onLoadError(clear, silent);
                        }
                        // On this path loading is cleared only after the hooks return, so a load
                        // started from inside onDataLoaded or onLoadError is ignored.
                        synchronized (lock) {
                            loading = false;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        onLoadError(clear, silent);
                        synchronized (lock) {
                            loading = false;
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                    }
                });
    }

    // 后续处理图片的进度配置和文档路径
    private List<ImgEntity> applyArtifactStates(List<ImgEntity> images) {
        // Empty or null input returns null rather than an empty list.
        if (CollectionUtils.isEmpty(images)) {
            return null;
        }
        List<ImgEntity> outImages;
        try {
            // Maps each image id to the user's saved work entry, so each image needs only one
            // lookup.
            ArrayMap<String, MyWorkImgEntity> items = ArtifactMerger.buildArtifactMap(images);
            for (ImgEntity paint : images) {
                ImgUrlCoder.fillThumbUrls(paint);
                MyWorkImgEntity workImgEntity = items.get(paint.getId());
                // Images with saved work take its artifact, state, progress and first-modified
                // time and get access 0. The rest have their artifact cleared and their state set
                // to 0, so no earlier artifact values remain on them.
                if (workImgEntity != null) {
                    paint.setAccess(0);
                    paint.setArtifactUrl(workImgEntity.getArtifact());
                    paint.setArtifactState(workImgEntity.getState());
                    paint.setProgress(workImgEntity.getProgress());
                    paint.setFirstModified(workImgEntity.getFirstModified());
                } else {
                    paint.setArtifactUrl(null);
                    paint.setArtifactState(0);
                }
            }
            // The input list is changed in place and then returned.
            outImages = images;
        } catch (Throwable e) {
            e.printStackTrace();
            StorageUtils.checkStorageAndWarn();
            // Any failure returns an empty list after a storage check, so callers receive an empty
            // page rather than a partial one.
            outImages = new ArrayList<>();
        }
        return outImages;
    }


    // 保存网络获取到的数据
    private void saveRecords(List<ImgEntity> entities, String cateId) {
        try {
            // One relation row per image ties that image to this category.
            List<CateImgRelationEntity> records = new LinkedList<>();
            for (ImgEntity entity : entities) {
                CateImgRelationEntity relation = new CateImgRelationEntity();
                relation.setImgId(entity.getId());
                relation.setCateId(cateId);
                records.add(relation);
            }

            // The repository is initialised before its database is taken, and all writes go
            // through one transaction.
            ColorImageRepository.getInstance().init();
            ColorDatabase db = ColorImageRepository.getInstance().getDatabase();
            db.runInTransaction(() -> {
                writeRecords(db, records, entities);
            });
        } catch (Throwable e) {
            e.printStackTrace();
            StorageUtils.checkStorageAndWarn();
        }
    }

    /**
     * Deletes the existing relations that match these image and category ids, then inserts the new
     * relations and the image rows. Errors are printed and followed by a storage check instead of
     * being rethrown.
     */
    private static void writeRecords(ColorDatabase db, List records, List entities) {
        try {
            CateImgRelationDao dao = db.cateImgRelationDao();
            int count = records.size();
            String[] imgIds = new String[count];
            String[] cateIds = new String[count];
            for (int i = 0; i < count; i++) {
                CateImgRelationEntity relation = (CateImgRelationEntity) records.get(i);
                imgIds[i] = relation.getImgId();
                cateIds[i] = relation.getCateId();
            }
            // 删除之前的关联
            dao.deleteByImgAndCateIds(imgIds, cateIds);
            // 重新插入关联表
            dao.insertAll(records);
            // 写入图片数据
            db.imgDao().insertAll(entities);
        } catch (Throwable e) {
            e.printStackTrace();
            StorageUtils.checkStorageAndWarn();
        }
    }

    /**
     * Hook for subclasses, called on an IO thread after a remote response with no data, a remote
     * failure or a local query error.
     */
    protected void onLoadError(boolean clear, boolean silent) {
        // sub class call
    }


    /**
     * Hook for subclasses. items is null for an empty remote page, isLocal tells which path
     * produced the data, and clear and silent are passed through from load.
     */
    protected void onDataLoaded(List<ImgEntityAccessProxy> items,
                              boolean clear, boolean isLocal, boolean silent) {
        // sub class call
    }

    public void onStart() {

    }

    public void onEnd() {

    }

    public boolean isNoMoreData() {
        synchronized (lock) {
            return noMoreData;
        }
    }

}
