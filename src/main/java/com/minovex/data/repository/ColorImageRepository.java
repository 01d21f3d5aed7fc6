/*
 * Acts as the single gateway between the app, its local Room database and the paint API at
 * baseUrl. init lazily builds the database, with its chain of schema migrations, and the OkHttp
 * client. The load and save methods call init themselves when the flag is unset, while
 * loadUnlockRecords relies on its caller having done so. Synchronous loaders block on an OkHttp
 * call and parse the body with ResponseParser; on success they write the result into tables such
 * as categories and bonus images and links, and on failure they return null, empty lists or status
 * codes. Fetched image entities are enriched in place with thumbnail URLs and with artifact url,
 * state and progress copied from the user's saved works, matched by id. Daily, pack and update
 * fetches are cold Observables that block on the subscribing thread, and classify reads and
 * inserts run one at a time on one static executor.
 */
package com.minovex.data.repository;

import android.text.TextUtils;
import android.util.ArrayMap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;
import androidx.room.Room;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.common.log.Logger;
import com.minovex.PbnApplicationLike;
import com.minovex.analyze.ListRequestAnalyze;
import com.minovex.business.color.draw.ImageResource.cache.ImgCachePutPort;
import com.minovex.business.library.bonus.BonusItem;
import com.minovex.business.library.gallery.ImgEntityAccessProxy;
import com.minovex.business.news.NewsBean;
import com.minovex.business.news.NewsResp;
import com.minovex.business.pay.PurchaseRights;
import com.minovex.cloud.core.CloudUploadManager;
import com.minovex.common.util.Optional;
import com.minovex.daily.codec.ImgUrlCoder;
import com.minovex.data.LocalDataModel;
import com.minovex.data.db.ColorDatabase;
import com.minovex.data.db.dao.CategoryDao;
import com.minovex.data.db.dao.UnlockRecordDao;
import com.minovex.data.db.entities.BonusImgEntity;
import com.minovex.data.db.entities.BonusLinkEntity;
import com.minovex.data.db.entities.CategoryEntity;
import com.minovex.data.db.entities.ImgClassifyEntity;
import com.minovex.data.db.entities.ImgEntity;
import com.minovex.data.db.entities.MyWorkImgEntity;
import com.minovex.data.db.entities.UnlockRecordEntity;
import com.minovex.data.repository.migration.Migration10_11;
import com.minovex.data.repository.migration.Migration11_12;
import com.minovex.data.repository.migration.Migration12_13;
import com.minovex.data.repository.migration.Migration13_14;
import com.minovex.data.repository.migration.Migration14_15;
import com.minovex.data.repository.migration.Migration15_16;
import com.minovex.data.repository.migration.Migration16_17;
import com.minovex.data.repository.migration.Migration17_18;
import com.minovex.data.repository.migration.Migration18_19;
import com.minovex.data.repository.migration.Migration19_20;
import com.minovex.data.repository.migration.Migration20_21;
import com.minovex.data.repository.migration.Migration21_22;
import com.minovex.data.repository.migration.Migration22_23;
import com.minovex.data.repository.migration.Migration23_24;
import com.minovex.data.repository.migration.Migration24_25;
import com.minovex.data.repository.migration.Migration25_26;
import com.minovex.data.repository.migration.Migration26_27;
import com.minovex.data.repository.migration.Migration27_28;
import com.minovex.data.repository.migration.Migration7_8;
import com.minovex.data.repository.migration.Migration8_9;
import com.minovex.data.repository.migration.Migration9_10;
import com.minovex.AppConfig2;
import com.minovex.library.base.CollectionUtils;
import com.minovex.library.base.GsonUtil;
import com.minovex.library.base.NetworkUtils;
import com.minovex.nobug.BuglyLogger;
import com.minovex.performance.CateLoadThrowable;
import com.minovex.performance.RequestFormatter;
import com.minovex.restful.bean.CategoryListResp;
import com.minovex.restful.bean.ImgResp;
import com.minovex.restful.bean.PreviewListResp;
import com.minovex.restful.bean.Status;
import com.minovex.restful.bean.TomorrowResp;
import com.minovex.restful.bean.UpdateResp;
import com.minovex.restful.bean.work.ClaimRecord;
import com.minovex.restful.bean.pack.PackListResponse;
import com.minovex.restful.net.OkHttpClientFactory;
import com.minovex.restful.net.RequestFactory;
import com.minovex.restful.net.ResponseParser;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * All callers share one instance, so its fields (database, client, init flag and last status code)
 * act as global state; the database and client stay null until init runs.
 */
public class ColorImageRepository {

    /**
     * Read every time a request is built, so changing it affects later requests only. The system
     * property "pbn.api.base" points the client at another server (e.g. http://127.0.0.1:8080).
     */
    public static String baseUrl = System.getProperty("pbn.api.base", AppConfig2.paintApiBaseUrl);

    private static final String TAG = "ColorImageRepo2";

    /**
     * Created lazily under getInstance's class lock and assigned nowhere else, so it is never
     * replaced once set.
     */
    private static ColorImageRepository instance;

    public int getLastStatusCode() {
        return lastStatusCode;
    }

    public void setLastStatusCode(int lastStatusCode) {
        this.lastStatusCode = lastStatusCode;
    }

    /**
     * Written only by loadRemoteBonus, which resets it to 0 at the start and sets it to the HTTP
     * code once a response has been parsed, so it stays 0 when the call throws before responding.
     * It is a plain field on the shared instance, so concurrent bonus loads overwrite each other's
     * value.
     */
    private int lastStatusCode;

    /**
     * Synchronized on the class so two threads racing on first use cannot build two instances; the
     * constructor does nothing, so no database is opened here.
     */
    public static synchronized ColorImageRepository getInstance() {
        if (instance == null) {
            instance = new ColorImageRepository();
        }
        return instance;
    }

    /**
     * Volatile so the unsynchronized "if (!initialized)" checks in callers see a completed init.
     * init is synchronized and checks the flag again, so the database is built once.
     */
    private volatile boolean initialized;

    /**
     * Both stay null until init assigns them; code that reads them without calling init first,
     * such as loadUnlockRecords, depends on an earlier init.
     */
    private ColorDatabase database;
    private OkHttpClient httpClient;

    /**
     * Synchronized and guarded by the flag, so concurrent first callers block here, only the first
     * builds the database and client, and later calls return at once.
     */
    public synchronized void init() {
        if (initialized) {
            return;
        }
        Logger.info(TAG, "init()");
        // Opens pbn.db with the application context. A migration is registered for each step from
        // version 2 to 28, so Room can chain them to upgrade an old install one version at a time;
        // when no chain reaches the target version, fallbackToDestructiveMigration makes Room drop
        // and recreate the tables, losing local data. allowMainThreadQueries lifts Room's check,
        // which would otherwise throw on queries made from the main thread.
        database = Room.databaseBuilder(PbnApplicationLike.getInstance(), ColorDatabase.class, "pbn.db")
                .addMigrations(new Migration(2, 3) {
                    // Adds the coloredUrls column to color_imgs. The exception is printed and then
                    // rethrown, so a failed ALTER aborts the upgrade instead of Room carrying on
                    // with a schema that lacks the column.
                    @Override
                    public void migrate(@NonNull SupportSQLiteDatabase database) {
                        try {
                            database.execSQL("ALTER TABLE color_imgs ADD COLUMN coloredUrls text");
                        } catch (Exception e) {
                            e.printStackTrace();
                            throw e;
                        }
                    }
                }).addMigrations(new Migration(3, 4) {
                    @Override
                    public void migrate(@NonNull SupportSQLiteDatabase database) {
                        try {
                            // IF NOT EXISTS lets this step succeed when bonus_record is already
                            // present; the id is autoincremented by SQLite.
                            database.execSQL("CREATE TABLE IF NOT EXISTS `bonus_record` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `linkId` TEXT, `imgId` TEXT, `claim_time` INTEGER NOT NULL, `sort` INTEGER NOT NULL)");
                        } catch (Exception e) {
                            e.printStackTrace();
                            throw e;
                        }
                    }
                }).addMigrations(new Migration(4, 5) {
                    @Override
                    public void migrate(@NonNull SupportSQLiteDatabase database) {
                        try {
                            database.execSQL("ALTER TABLE color_imgs ADD COLUMN type text");
                        } catch (Exception e) {
                            e.printStackTrace();
                            throw e;
                        }
                    }
                }).addMigrations(new Migration(5, 6) {
                    @Override
                    public void migrate(@NonNull SupportSQLiteDatabase database) {
                        try {
                            // The download cache table is keyed by img_id, so there can be at most
                            // one cached row per image.
                            database.execSQL("CREATE TABLE IF NOT EXISTS `img_download_cache` (`img_id` TEXT NOT NULL, `origin` TEXT, `region` TEXT, `colored` TEXT, PRIMARY KEY(`img_id`))");
                        } catch (Exception e) {
                            e.printStackTrace();
                            throw e;
                        }
                    }
                }).addMigrations(new Migration(6, 7) {
                    @Override
                    public void migrate(@NonNull SupportSQLiteDatabase database) {
                        try {
                            // Version 7 is reached in four ordered steps: create unlock_record,
                            // add the access column, run
                            // UnlockRecordMigration.insertUnlockRecords, then create img_classify.
                            String sql = "CREATE TABLE IF NOT EXISTS `unlock_record` (`img_id` TEXT NOT NULL, `update_time` INTEGER NOT NULL, PRIMARY KEY(`img_id`))";
                            Logger.info(TAG, sql);
                            database.execSQL(sql);
                        } catch (Exception e) {
                            e.printStackTrace();
                            throw e;
                        }
                        try {
                            // SQLite only allows adding a NOT NULL column with a non-null default,
                            // so existing rows receive 0 here.
                            String sql = "ALTER TABLE `color_imgs` ADD COLUMN `access` INTEGER NOT NULL default 0";
                            Logger.info(TAG, sql);
                            database.execSQL(sql);
                        } catch (Exception e) {
                            e.printStackTrace();
                            throw e;
                        }
                        // Called after unlock_record exists and access has been added, so it can
                        // use both. It has no try/catch here, so any exception it throws leaves
                        // the migration directly.
                        UnlockRecordMigration.insertUnlockRecords(database);

                        try {
                            String sql = "CREATE TABLE IF NOT EXISTS `img_classify` (`img_id` TEXT NOT NULL, `classify` INTEGER NOT NULL, `update_time` INTEGER NOT NULL, PRIMARY KEY(`img_id`))";
                            Logger.info(TAG, sql);
                            database.execSQL(sql);
                        } catch (Exception e) {
                            e.printStackTrace();
                            throw e;
                        }
                    }
                }).addMigrations(new Migration7_8())
                .addMigrations(new Migration8_9())
                .addMigrations(new Migration9_10())
                .addMigrations(new Migration10_11())
                .addMigrations(new Migration11_12())
                .addMigrations(new Migration12_13())
                .addMigrations(new Migration13_14())
                .addMigrations(new Migration14_15())
                .addMigrations(new Migration15_16())
                .addMigrations(new Migration16_17())
                .addMigrations(new Migration17_18())
                .addMigrations(new Migration18_19())
                .addMigrations(new Migration19_20())
                .addMigrations(new Migration20_21())
                .addMigrations(new Migration21_22())
                .addMigrations(new Migration22_23())
                .addMigrations(new Migration23_24())
                .addMigrations(new Migration24_25())
                .addMigrations(new Migration25_26())
                .addMigrations(new Migration26_27())
                .addMigrations(new Migration27_28())
                .fallbackToDestructiveMigration()
                .allowMainThreadQueries()
                .build();
        // Assigned before the flag, so the client is ready by the time other threads can see
        // initialized as true.
        httpClient = OkHttpClientFactory.createClient(PbnApplicationLike.getInstance());
        // Set last: because the flag is volatile, a thread that reads true also sees the database
        // and client assigned above.
        initialized = true;
    }

    /**
     * Calls init unconditionally, so each call briefly takes the instance lock even after
     * initialization, and returns the database that init built.
     */
    public ColorDatabase getDatabase() {
        init();
        return database;
    }

    public OkHttpClient getHttpClient() {
        init();
        return httpClient;
    }

    /**
     * Taking the same lock as init makes a caller wait for an init that is in progress instead of
     * reading false midway.
     */
    public synchronized boolean isInitialized() {
        return initialized;
    }

    /**
     * Returns a pair of code and entity: -1 with null when no response could be parsed, the server
     * status code with null when the body carries no data (999 when the status is absent as well),
     * and 0 with the entity on success. The callback, when given, is passed to the parser so it
     * can record errors.
     */
    public Pair<Integer, ImgEntity> loadImgDetail(String imgId, ResponseParser.ResponseCallback callback) {
        if (!initialized) {
            init();
        }
        Logger.info(TAG, "loadImgDetailSync");
        Request request = RequestFactory.paintRequest(baseUrl, imgId);
        ImgResp resp = null;
        try {
            // execute blocks until the server answers, so callers must be off the main thread,
            // where Android rejects network calls.
            Response response = httpClient.newCall(request).execute();
            resp = ResponseParser.parseResponseWithError(response, ImgResp.class, callback);
        } catch (Exception e) {
            e.printStackTrace();
            // Only fills the callback's exception when the parser has not already stored one, so
            // the first recorded error is kept.
            if (callback != null && callback.exception == null) {
                callback.setException(e);
            }
        }
        if (resp == null) {
            return new Pair<>(-1, null);
        }
        ImgEntity entity = resp.getData();
        // A parsed response without data removes the image's local row before the status code is
        // returned; the delete runs on the caller's thread, outside any transaction.
        if (entity == null) {
            Logger.debug(TAG, "delete from db");
            database.imgDao().deleteById(imgId);
            Status status = resp.getStatus();
            return new Pair<>(status == null ? 999 : status.getCode(), null);
        } else {
            return new Pair<>(0, entity);
        }
    }

    /**
     * Doubles as the parser's error callback, so a parse failure lands in the inherited exception
     * field while categories carries the list; both category loaders leave categories non-null.
     */
    class CategoryLoadResult extends ResponseParser.ResponseCallback {
        List<CategoryEntity> categories;
    }

    /**
     * 用于加载本地缓存
     */
    public CategoryLoadResult loadLocalCategories() {
        // Reads only the cached rows, without network access, and swaps a null DAO result for an
        // empty list; the result's exception stays unset.
        if (!initialized) {
            init();
        }
        Logger.info(TAG, "loadLocalCategoriesSync");
        CategoryLoadResult result = new CategoryLoadResult();
        List<CategoryEntity> categories = database.categoryDao().findAllByPosDesc();
        result.categories = categories == null ? new LinkedList<>() : categories;
        return result;
    }


    /**
     * 需要在非UI线程调用
     */
    public CategoryLoadResult loadCategories(@Nullable ListRequestAnalyze.CateLoadRequestInfo requestInfo) {
        // Fetches categories, replaces the cached table on success and returns them. On any
        // failure the table is left untouched and the result holds an empty list and a non-null
        // exception. requestInfo, when given, receives the URL, the raw response, and then the
        // parse result or the exception.
        if (!initialized) {
            init();
        }
        Logger.info(TAG, "loadCategoriesSync");
        Request request = RequestFactory.paintCategoryRequest(baseUrl);
        if (requestInfo != null) {
            requestInfo.recordUrl(request);
        }
        CategoryListResp resp = null;
        CategoryLoadResult result = new CategoryLoadResult();
        Response response = null;
        try {
            response = httpClient.newCall(request).execute();
            if (requestInfo != null) {
                requestInfo.recordResponse(response);
            }
            // Only a 2xx response is parsed; for other codes the body is closed here, so its
            // connection is released, and resp stays null.
            if (response.isSuccessful()) {
                resp = ResponseParser.parseResponseWithError(response, CategoryListResp.class, result);
                if (requestInfo != null) {
                    requestInfo.recordResult(resp, result);
                }
            } else {
                response.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (requestInfo != null) {
                requestInfo.recordException(e);
            }
            if (result.exception == null) {
                result.exception = e;
            }
        }
        // Two failure kinds are reported: no response at all (the call threw), sent with the
        // exception, the network type and the local IP, and a non-2xx response, sent with the code
        // and a description of the request. A 2xx body that fails to parse is not reported here.
        if (response == null) {
            int status = NetworkUtils.getNetworkType(PbnApplicationLike.getInstance().getApplicationContext());
            String ipAddress = NetworkUtils.getLocalIpAddress();
            BuglyLogger.reportError(new CateLoadThrowable("CategoryFailReq " + result.exception + "net_status: " + status + "ip: " + ipAddress), false, false);
        } else if (!response.isSuccessful()) {
            BuglyLogger.reportError(new CateLoadThrowable("CategoryFailResp " + response.code() + " " + RequestFormatter.describe(response.request())), false, true);
        }

        // Reached for a thrown call, a non-2xx code or a parse that returned null; the cached
        // categories remain, so loadLocalCategories can still serve them.
        if (resp == null) {
            Logger.warn(TAG, "request fail");
            if (result.exception == null) {
                result.exception = new Exception("request fail!");
            }
            result.categories = new LinkedList<>();
            return result;
        }

        List<CategoryEntity> categories = resp.getData();
        Logger.debug(TAG, "update db");
        // Clearing and inserting in one transaction means readers never see an empty table between
        // the two steps, and a failed insert rolls the clear back.
        database.runInTransaction(() -> {
            saveCategories(categories);
        });
        result.categories = categories == null ? new LinkedList<>() : categories;
        return result;
    }

    /**
     * Clears the table even when the new list is null or empty, so a successful response without
     * data empties the cache. It must run inside the caller's transaction for the clear and the
     * insert to commit together.
     */
    private void saveCategories(List<CategoryEntity> categories) {
        CategoryDao categoryDao = database.categoryDao();
        categoryDao.clearCategories();

        if (categories != null && categories.size() > 0) {
            categoryDao.insertAll(categories);
        }
    }

    /**
     * 拉取及缓存bonus数据
     */

    public PreviewListResp loadRemoteBonus(String transferId, long time) {
        // Fetches the bonus images for transferId, stamps them with the publish time and stores
        // them through saveBonusImgs. It returns null when the body does not parse or an
        // IOException occurs, returns an unsuccessful response unchanged without caching or
        // storing anything, and returns the enriched response on success.
        if (!initialized) {
            init();
        }
        Logger.debug(TAG, "loadRemoteBonusSync", transferId, time);
        setLastStatusCode(0);
        Request request = RequestFactory.bonusRequest(baseUrl, transferId);
        try {
            Response response = httpClient.newCall(request).execute();
            PreviewListResp resp = ResponseParser.parseResponse(response, PreviewListResp.class);
            // Stored after parsing, so the code reflects this request even when the body turns out
            // to be unusable.
            setLastStatusCode(response.code());
            if (resp == null) {
                Logger.warn(TAG, "null resp");
                return null;
            }
            if (!resp.isSuccess()) {
                Logger.warn(TAG, "bad resp", GsonUtil.toJson(resp));
                return resp;
            }

            // The whole response is handed to the image cache before the loop below changes the
            // entities.
            ImgCachePutPort.cacheBeanList(resp);

            List<ImgEntity> imgs = resp.getData().getPaintList();
            ArrayMap<String, MyWorkImgEntity> arrayMap = buildArtifactMap(imgs);
            for (ImgEntity img : imgs) {
                // Every bonus image gets day -1 and the caller's time as publish, and its
                // thumbnail URLs are filled before artifacts are matched.
                img.setDay(-1);
                img.setPublish(time);
                ImgUrlCoder.fillThumbUrls(img);
                MyWorkImgEntity artifactEntity = arrayMap.get(img.getId());
                if (artifactEntity != null) {
                    img.setArtifactUrl(artifactEntity.getArtifact());
                    img.setArtifactState(artifactEntity.getState());
                    img.setProgress(artifactEntity.getProgress());
                } else {
                    img.setArtifactUrl(null);
                    img.setArtifactState(0);
                }
            }
            // Entities are stored only after this enrichment, so the rows carry the artifact
            // fields set above.
            saveBonusImgs(transferId, time, imgs);
            Logger.debug(TAG, "load success");
            return resp;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 返回local bonus列表。
     */
    public List<BonusItem> loadLocalBonusImgs(int offset, int size, String[] galleryChildIds) {
        // Pages stored bonus images by offset and size, with galleryChildIds passed straight to
        // the DAO query. It wraps them in access proxies and copies artifact data from saved works
        // onto each one. An empty page yields an empty list, since toAccessProxies returns null
        // for it.
        if (!initialized) {
            init();
        }
        Logger.debug(TAG, "loadLocalBonusImgsSync " + offset + "," + size);
        List<ImgEntity> list = database.bonusDao().findBonusImgs(offset, size, galleryChildIds);
        List<ImgEntityAccessProxy> proxies = getInstance().toAccessProxies(list);
        List<BonusItem> result = new ArrayList<>();
        if (proxies != null) {
            // The map is built from the entity list, whose ids match the proxies one to one.
            ArrayMap<String, MyWorkImgEntity> arrayMap = buildArtifactMap(list);

            for (ImgEntityAccessProxy img : proxies) {
                ImgUrlCoder.fillThumbUrls(img);
                MyWorkImgEntity artifactEntity = arrayMap.get(img.getId());
                if (artifactEntity != null) {
                    // A saved work for the image also forces the proxy's access to 0.
                    img.setAccess(0);
                    img.setArtifactUrl(artifactEntity.getArtifact());
                    img.setArtifactState(artifactEntity.getState());
                    img.setProgress(artifactEntity.getProgress());
                } else {
                    img.setArtifactUrl(null);
                    img.setArtifactState(0);
                }
                BonusItem item = new BonusItem(img);
                result.add(item);
            }
        }
        return result;
    }

    /**
     * Collects the ids of the given entities, looks up the saved works for them in one
     * LocalDataModel query and indexes the results by id. A null entity leaves a null slot in the
     * id array, and null results are skipped. An empty input still makes the lookup, with an empty
     * id array.
     */
    private static ArrayMap<String, MyWorkImgEntity> buildArtifactMap(List<ImgEntity> list) {
        String[] ids = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            ImgEntity item = list.get(i);
            if (item != null) {
                ids[i] = item.getId();
            }
        }

        ArrayMap<String, MyWorkImgEntity> arrayMap = new ArrayMap<>();
        List<MyWorkImgEntity> myWorkEntityList = LocalDataModel.INSTANCE.getByIds(ids);
        for (MyWorkImgEntity entity : myWorkEntityList) {
            if (entity == null) {
                continue;
            }
            // If two works share an id, the later one in the list replaces the earlier one.
            arrayMap.put(entity.getId(), entity);
        }
        return arrayMap;
    }

    /**
     * Stores claimed bonus images with increasing sort keys, records the link row for transferId
     * and queues claim records for cloud upload. An empty image list still inserts the link row
     * and appends an empty record array.
     */
    public void saveBonusImgs(String transferId, long publish, List<ImgEntity> bonusImgs) {
        if (!initialized) {
            init();
        }

        Logger.debug(TAG, "saveBonusImgs " + transferId);

        // The first row's sort is taken as the current maximum; when there are no rows, the seed
        // is the current time in seconds.
        List<BonusImgEntity> bonusImgEntityList = database.bonusDao().findAllBonusImgs();
        long currentMaxSort;
        if (bonusImgEntityList == null || bonusImgEntityList.isEmpty()) {
            currentMaxSort = System.currentTimeMillis() / 1000;
        } else {
            currentMaxSort = bonusImgEntityList.get(0).getSort();
        }

        List<BonusImgEntity> bonusImgEntities = new LinkedList<>();

        int size = bonusImgs.size();
        ClaimRecord[] records = new ClaimRecord[size];
        // Walking the list backwards gives the last image the lowest new sort and the first image
        // the highest. Example: with a stored maximum of 100 and images [a, b, c], c gets 101, b
        // 102 and a 103.
        for (int i = size - 1; i >= 0; i--) {
            ImgEntity img = bonusImgs.get(i);
            BonusImgEntity bonusImgEntity = new BonusImgEntity();
            bonusImgEntity.setSort(++currentMaxSort);
            bonusImgEntity.setImgId(img.getId());
            bonusImgEntities.add(bonusImgEntity);
            ClaimRecord record = new ClaimRecord();
            record.setPaintId(img.getId());
            // The claim time reuses the sort value just assigned, and indexing by i keeps the
            // records in input order even though they are built in reverse.
            record.setClaimTime(currentMaxSort);
            records[i] = record;
        }
        List<BonusLinkEntity> bonusLinkEntities = new LinkedList<>();
        BonusLinkEntity bonusLinkEntity = new BonusLinkEntity();
        bonusLinkEntity.setLinkId(transferId);
        bonusLinkEntities.add(bonusLinkEntity);

        // Images, bonus rows and the link row are written in one transaction, so a failure rolls
        // back all three.
        database.runInTransaction(() -> {
            saveBonusRows(bonusImgs,bonusImgEntities,bonusLinkEntities);
        });
        // Runs only after the transaction returns; if the transaction throws, the exception leaves
        // this method before anything is queued for upload.
        CloudUploadManager.getInstance().appendBonus(transferId,records);
    }

    /**
     * categoryEntities holds the image entities; they are inserted before their bonus and link
     * rows.
     */
    private void saveBonusRows(List<ImgEntity> categoryEntities, List<BonusImgEntity> bonusImgEntities, List<BonusLinkEntity> bonusLinkEntities){
        database.imgDao().insertAll(categoryEntities);
        database.bonusDao().insertImgs(bonusImgEntities);
        database.bonusDao().insertLinks(bonusLinkEntities);
    }
    /**
     * 某个bonus图片是否存在。
     *
     * @param imgId img id
     */
    public Observable<Boolean> isBonusImgExists(String imgId) {
        // init runs when this method is called, but the query runs on whichever thread subscribes,
        // because no scheduler is set here.
        if (!initialized) {
            init();
        }
        return Observable.fromCallable(() -> checkBonusContains(imgId));
    }

    private Boolean checkBonusContains(String imgId) throws Exception {
        List<String> ids = database.bonusDao().findImgIds();
        if (ids == null || ids.isEmpty())
            return false;
        // A linear scan over every stored bonus image id; a null or empty id list answers false.
        for (String entityId : ids) {
            if (entityId.equals(imgId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 请求最新的新闻
     */
    public Pair<List<NewsBean>, String> loadNewsSync(String oldETag) {
        // Sends the previous ETag with the news request and returns the list together with the
        // ETag to keep. A null first element means the request or the parse failed, while an empty
        // list means a parsed response without news.
        if (!initialized) {
            init();
        }
        Logger.info(TAG, "loadNesBeanSync");
        Logger.debug(TAG, "send request");
        Request request = RequestFactory.newsRequest(baseUrl, oldETag);
        NewsResp newsResp = null;
        String newETags = null;
        try {
            Response response = httpClient.newCall(request).execute();
            Pair<NewsResp, String> pair = ResponseParser.parseResponseWithMessage(response, NewsResp.class);
            if (pair != null) {
                newsResp = pair.first;
                newETags = pair.second;
            }
            // Once a response arrives, the ETag is taken from its Etag header, replacing the
            // parser's value, and is null when the header is missing.
            newETags = response.header("Etag");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (newsResp == null) {
            Logger.warn(TAG, "request null");
            return new Pair<>(null, newETags);
        }

        List<NewsBean> newsBeanList = newsResp.getData().getNewsList();
        return newsBeanList == null ? new Pair<>(new LinkedList<>(), newETags) : new Pair<>(newsBeanList, newETags);
    }

    public Observable<TomorrowResp> fetchBonusObservable() {
        // Cold Observable: every subscription builds a fresh call and runs it synchronously on the
        // subscribing thread, so callers choose the thread with subscribeOn.
        Observable<TomorrowResp> result = new Observable<TomorrowResp>() {
            @Override
            protected void subscribeActual(Observer<? super TomorrowResp> observer) {
                if (!initialized) {
                    init();
                }
                Request request = RequestFactory.dailyRequest(baseUrl);
                Call call = httpClient.newCall(request);
                // onSubscribe is sent before execute, so disposing during the request cancels the
                // call; a cancelled call makes execute throw an IOException, which then reaches
                // onError.
                observer.onSubscribe( new Disposable() {
                    @Override
                    public void dispose() {
                        call.cancel();
                    }

                    @Override
                    public boolean isDisposed() {
                        return call.isCanceled();
                    }
                });
                TomorrowResp resp;
                try {
                    Response response = call.execute();
                    resp = ResponseParser.parseResponse(response, TomorrowResp.class);
                } catch (IOException e) {
                    e.printStackTrace();
                    observer.onError(e);
                    return;
                }
                // Errors when the body does not parse. A response whose data is null is still
                // emitted, without caching or filling URLs.
                if (resp == null) {
                    observer.onError(new IOException("err resp"));
                    return;
                }
                if (resp.getData() != null) {
                    // The response is cached before the tomorrow image is checked, so the cache is
                    // filled even when onError follows.
                    ImgCachePutPort.cacheResponseList(resp);
                    ImgEntity imgEntity = resp.getData().getTomorrow();
                    if (imgEntity == null) {
                        observer.onError(new IOException("err resp"));
                        return;
                    }
                    ImgUrlCoder.fillThumbUrls(imgEntity);
                }
                observer.onNext(resp);
                observer.onComplete();
            }
        };
        return result;
    }

    /**
     * Changes the given entities in place with the same artifact merge as loadRemoteBonus, without
     * touching day or publish; it reads no Room table, so it does not call init.
     */
    public void applyArtifacts(List<ImgEntity> list) {
        ArrayMap<String, MyWorkImgEntity> arrayMap = buildArtifactMap(list);
        for (ImgEntity img : list) {
            ImgUrlCoder.fillThumbUrls(img);
            MyWorkImgEntity artifactEntity = arrayMap.get(img.getId());
            if (artifactEntity != null) {
                img.setArtifactUrl(artifactEntity.getArtifact());
                img.setArtifactState(artifactEntity.getState());
                img.setProgress(artifactEntity.getProgress());
            } else {
                img.setArtifactUrl(null);
                img.setArtifactState(0);
            }
        }
    }

    /**
     * Null or empty input gives null rather than an empty list. With the no-ad purchase, every
     * entity's access is reset to 0; otherwise entities keep their access and get their unlock
     * records attached.
     */
    public List<ImgEntityAccessProxy> toAccessProxies(List<? extends ImgEntity> imgs) {
        if (CollectionUtils.isEmpty(imgs)) {
            return null;
        }
        if (PurchaseRights.hasNoAdBought()) {
            return toProxiesNoAccess(imgs);
        }
        return toProxiesWithUnlock(imgs);
    }

    /**
     * @param imgs imgEntities to transform
     */
    @Nullable
    public List<ImgEntityAccessProxy> toProxiesWithUnlock(@Nullable List<? extends ImgEntity> imgs) {
        // Unlike toAccessProxies, an empty list gives an empty result, and it is returned before
        // init, so no database is opened for it.
        if (imgs == null) {
            return null;
        }
        final int size = imgs.size();
        List<ImgEntityAccessProxy> result = new ArrayList<>(size);
        if (size == 0) return result;
        if (!initialized) {
            init();
        }
        // All unlock records for the list are fetched in one query before the loop instead of one
        // lookup per image.
        ArrayMap<String, UnlockRecordEntity> map = loadUnlockRecords(imgs);
        for (int i = 0; i < imgs.size(); i++) {
            ImgEntity imgEntity = imgs.get(i);
            // Only entities with a nonzero access are matched against unlock records, and the
            // proxy gets null when none exists; entities with access 0 always get null.
            if (imgEntity.getAccess() != 0) {
                UnlockRecordEntity recordEntity = map.get(imgEntity.getId());
                if (recordEntity == null) {
                    result.add(new ImgEntityAccessProxy(imgEntity, null));
                } else {
                    result.add(new ImgEntityAccessProxy(imgEntity, recordEntity));
                }
            } else {
                result.add(new ImgEntityAccessProxy(imgEntity, null));
            }
        }
        return result;
    }

    /**
     * This method can be called in a UI thread
     *
     * @param imgs imgEntities to transform
     * @return imgEntityAccessProxies
     */
    @Nullable
    public List<ImgEntityAccessProxy> toProxiesResetAccess(@Nullable List<ImgEntity> imgs) {
        // Sets each entity's access to 0 in place, except for those whose access is 20, which are
        // kept; it reads no database, so it can run on the UI thread.
        if (imgs == null) {
            return null;
        }
        List<ImgEntityAccessProxy> result = new ArrayList<>(imgs.size());
        for (ImgEntity img : imgs) {
            if (img.getAccess() != 20) {
                img.setAccess(0);
            }
            result.add(new ImgEntityAccessProxy(img, null));
        }
        return result;
    }

    /**
     * This method can be called in a UI thread
     * @param imgs imgEntities to transform
     * @return imgEntities aceess proxies
     */
    @Nullable
    public List<ImgEntityAccessProxy> toProxiesNoAccess(@Nullable List<? extends ImgEntity> imgs) {
        // Unlike toProxiesResetAccess, it makes no exception: every entity in the caller's list is
        // changed to access 0.
        if (imgs == null) {
            return null;
        }
        List<ImgEntityAccessProxy> result = new ArrayList<>(imgs.size());
        for (ImgEntity img : imgs) {
            img.setAccess(0);
            result.add(new ImgEntityAccessProxy(img, null));
        }
        return result;
    }

    /**
     * Does not call init, so the database must already be open; toProxiesWithUnlock makes sure of
     * that before calling it. Returns a map from image id to record, which is empty when no record
     * matches.
     */
    @NonNull
    public ArrayMap<String, UnlockRecordEntity> loadUnlockRecords(@NonNull List<? extends ImgEntity> imgs) {
        String[] imgIds = new String[imgs.size()];
        for (int i = 0; i < imgs.size(); i++) {
            ImgEntity imgEntity = imgs.get(i);
            if (imgEntity != null) {
                imgIds[i] = imgEntity.getId();
            }
        }
        UnlockRecordDao recordDao = database.unlockRecordDao();
        ArrayMap<String, UnlockRecordEntity> result = new ArrayMap<>();
        List<UnlockRecordEntity> recordEntities = recordDao.findByImgIds(imgIds);
        for (UnlockRecordEntity recordEntity : recordEntities) {
            if (recordEntity == null) continue;
            result.put(recordEntity.getImgId(), recordEntity);
        }
        return result;
    }

    /**
     * A null id returns null before init, so it never opens the database.
     */
    @Nullable
    public UnlockRecordEntity getUnlockRecord(String imgId) {
        if (imgId == null) return null;
        if (!initialized) {
            init();
        }
        UnlockRecordDao recordDao = database.unlockRecordDao();
        return recordDao.findByImgId(imgId);
    }

    public void insertUnlockRecord(String imgId) {
        if (imgId == null) return;
        if (!initialized) {
            init();
        }
        UnlockRecordEntity entity = new UnlockRecordEntity();
        entity.setImgId(imgId);
        // The update time is stored in milliseconds since the epoch; what happens when a record
        // for this id already exists depends on the DAO's insert.
        entity.setUpdateTime(System.currentTimeMillis());
        UnlockRecordDao recordDao = database.unlockRecordDao();
        recordDao.insert(entity);
    }

    /**
     * 异步删除图片。
     */
    public void deleteImgAsync(String imgId) {
        // Fire and forget: the deletion runs on the io scheduler and its result is ignored, so the
        // caller cannot tell when or whether it finished.
        Observable.fromCallable(() -> deleteImgSync(imgId))
                .subscribeOn(Schedulers.io())
                .subscribe();
    }

    private Integer deleteImgSync(String imgId) throws Exception {
        if (!initialized) {
            init();
        }
        // Removes the image's cached progress from Room and then its saved work from
        // LocalDataModel, outside any transaction.
        database.userProgressCacheDao().deleteById(imgId);
        LocalDataModel.INSTANCE.deleteById(imgId);
        // Returns 1 only because fromCallable needs a non-null value; RxJava treats a null result
        // as an error.
        return 1;
    }

    /**
     * Follows the same cold, cancellable pattern as fetchBonusObservable, but an unsuccessful
     * response also ends in onError, and nothing is cached.
     */
    public Observable<PackListResponse> fetchPackObservable() {
        Observable<PackListResponse> result = new Observable<PackListResponse>() {
            @Override
            protected void subscribeActual(Observer<? super PackListResponse> observer) {
                if (!initialized) {
                    init();
                }
                Request request = RequestFactory.packRequest(baseUrl);
                Call call = httpClient.newCall(request);
                observer.onSubscribe( new Disposable() {
                    @Override
                    public void dispose() {
                        call.cancel();
                    }

                    @Override
                    public boolean isDisposed() {
                        return call.isCanceled();
                    }
                });
                PackListResponse resp;
                try {
                    Response response = call.execute();
                    resp = ResponseParser.parseResponse(response, PackListResponse.class);
                } catch (IOException e) {
                    e.printStackTrace();
                    observer.onError(e);
                    return;
                }
                if (resp == null) {
                    observer.onError(new IOException("err resp"));
                    return;
                }
                if (!resp.isSuccess()) {
                    observer.onError(new IOException("err resp"));
                    return;
                }
                observer.onNext(resp);
                observer.onComplete();
            }
        };
        return result;
    }

    /**
     * After a successful update response, it issues a HEAD request to the returned URL and stores
     * its Content-Length as the data length before emitting.
     */
    public Observable<UpdateResp> fetchUpdateObservable() {
        Observable<UpdateResp> result = new Observable<UpdateResp>() {
            @Override
            protected void subscribeActual(Observer<? super UpdateResp> observer) {
                if (!initialized) {
                    init();
                }
                Request request = RequestFactory.updateRequest(baseUrl);
                Call call = httpClient.newCall(request);
                observer.onSubscribe( new Disposable() {
                    @Override
                    public void dispose() {
                        call.cancel();
                    }

                    @Override
                    public boolean isDisposed() {
                        return call.isCanceled();
                    }
                });
                UpdateResp resp;
                try {
                    Response response = call.execute();
                    resp = ResponseParser.parseResponse(response, UpdateResp.class);
                } catch (IOException e) {
                    e.printStackTrace();
                    observer.onError(e);
                    return;
                }
                if (resp == null) {
                    observer.onError(new IOException("err resp"));
                    return;
                }
                if (!resp.isSuccess()) {
                    observer.onError(new IOException("err resp"));
                    return;
                }
                // Only the first call is tied to the Disposable; dispose does not cancel the HEAD
                // call made below.
                final String url = resp.getData().getUrl();
                Request headRequest = new Request.Builder()
                        .head()
                        .url(url)
                        .build();
                try {
                    Call headCall = httpClient.newCall(headRequest);
                    String size = headCall.execute().header("Content-Length");
                    // A missing header makes Long.valueOf(null) throw NumberFormatException, which
                    // the broad catch turns into onError. Example: a header of 1048576 sets a
                    // length of 1048576.
                    long lSize = Long.valueOf(size);
                    resp.getData().setLen(lSize);
                } catch (Exception e) {
                    e.printStackTrace();
                    observer.onError(e);
                    return;
                }
                observer.onNext(resp);
                observer.onComplete();
            }
        };
        return result;
    }

    public Observable<Optional<ImgClassifyEntity>> loadClassifyAsync(String imgId) {
        // Runs on the shared single-thread executor, the same one insertClassifyAsync uses, so a
        // read submitted after an insert runs only once that insert has finished.
        return Observable.<Optional<ImgClassifyEntity>>fromCallable(() -> queryClassify(imgId))
                .subscribeOn(Schedulers.from(executor));
    }

    private Optional queryClassify(String imgId) throws Exception {
        // An empty or null id yields an empty Optional without opening the database.
        if (TextUtils.isEmpty(imgId)) return Optional.empty();
        if (!initialized) {
            init();
        }
        ImgClassifyEntity entity = database.imgClassifyDao().getByImgId(imgId);
        if (entity == null) {
            return Optional.empty();
        } else {
            return new Optional<>(entity);
        }
    }


    public Observable<Long> insertClassifyAsync(ImgClassifyEntity entity) {
        return Observable.fromCallable(() -> insertClassifySync(entity))
                .subscribeOn(Schedulers.from(executor));
    }

    private Long insertClassifySync(ImgClassifyEntity classify) throws Exception {
        // A null entity yields -1, and the three classify values listed below yield 0; neither
        // case touches the database.
        if (classify == null) return -1L;
        final int value = classify.getClassify();
        if (value == 4
                || value == 0
                || value == 5) {
            Logger.info(TAG, "ignore insert for classify", classify.getImgId(), value);
            return 0L;
        }
        if (!initialized) {
            init();
        }
        Logger.info(TAG, "insert classify thread : " + Thread.currentThread().getId() + ", db isOpen : " + database.isOpen(), classify.getImgId(), value);
        long result = database.imgClassifyDao().insert(classify);
        Logger.info(TAG, "insert classify result : "+result);
        return result;
    }

    /**
     * Static, so it is created when the class is initialized and shared by every caller; its
     * single thread runs classify tasks one at a time in submission order.
     */
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();
}
