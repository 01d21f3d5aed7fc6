/*
 * Builds the ordered list of home-screen sections and wraps it in a HomeData. It fetches the
 * section config from the API and falls back to a JSON cache file, or the bundled asset, when the
 * request fails or returns nothing. Only known section types are kept, and their persisted
 * per-section and per-collection state is restored from the database. The result is then assembled
 * in order: greeting, new-themes or treasure, daily, follow, theme sections, banner, and
 * optionally a trailing treasure. The sorting and spreading steps mutate the HomeEntity objects in
 * place. The map step runs a blocking HTTP call and database reads, so subscribers should not run
 * it on the Android main thread.
 */
package com.minovex.business.home.dao;

import android.app.Application;
import android.text.format.DateUtils;

import com.google.gson.reflect.TypeToken;
import com.minovex.PbnApplicationLike;
import com.minovex.R;
import com.minovex.abtest.util.AssetUtils;
import com.minovex.business.color.draw.ImageResource.cache.ImgCachePutPort;
import com.minovex.business.daily.everydayimg.OldDailyItem;
import com.minovex.business.home.HomeManager;
import com.minovex.business.home.bean.HomeCollectionEntity;
import com.minovex.business.home.bean.HomeData;
import com.minovex.business.home.bean.HomeEntity;
import com.minovex.business.home.bean.HomeGreetingsEntity;
import com.minovex.business.library.gallery.ImageGalleryLoader;
import com.minovex.business.library.gallery.ImgEntityAccessProxy;
import com.minovex.common.util.IoUtils;
import com.minovex.abtest.util.AbUtils;
import com.minovex.common.util.StorageUtils;
import com.minovex.data.db.entities.ImgEntity;
import com.minovex.data.repository.CategoryID;
import com.minovex.data.repository.ColorImageRepository;
import com.minovex.data.timestamp.UserTimestamp;
import com.minovex.library.base.GsonUtil;
import com.minovex.library.base.Prefs;
import com.minovex.net.retrofit.ApiService;
import com.minovex.net.retrofit.entity.BaseResponse;
import com.minovex.restful.bean.ImgListResp;
import com.minovex.restful.net.RequestFactory;
import com.minovex.restful.net.ResponseParser;

import io.reactivex.Observable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import okhttp3.Request;
import okhttp3.Response;

public class HomeDataLoader {

    /**
     * Prefs key holding the time of the last greeting build; buildGreetingEntity reads it to
     * decide whether a random subtitle is shown.
     */
    private final String lastOpenAppTimeKey = "key_last_open_app_time_say_hello";
    /**
     * Written whenever the server returns sections and read back when it returns none; the
     * constructor only resolves the path and does not create the file.
     */
    private File cacheFile;

    public HomeDataLoader() {
        cacheFile =
                new File(StorageUtils.getObbSubDir(PbnApplicationLike.getInstance(),
                        "ColorByNum-v11"), "home.json");
    }

    /**
     * Each emission builds a fresh entity list; the order of steps matters because sorting and
     * follow detection depend on the state restored by restoreCollectionStates.
     */
    public Observable<HomeData> loadHomeData() {
        HomeData homeData = new HomeData();

        // Any request error becomes an empty response, so the request itself never errors the
        // stream and the map step falls back to cached data.
        return ApiService.instance.getConf().onErrorReturn(e -> {
            BaseResponse<List<HomeEntity>> response = new BaseResponse<>();
            response.data = new ArrayList<>();
            return response;
        }).map((t) -> {
            List<HomeEntity> entityList = t.data;

            // An empty list, including the error fallback above, means the cache is used instead
            // of overwriting it.
            if (t.data.size() == 0) {
                entityList = loadCachedHomeEntities();
            } else {
                // 缓存到文件中
                cacheHomeEntities(t.data);
            }

            List<HomeEntity> typeFilterEntities = filterValidTypes(entityList);

            // Must run before sorting and follow building, which read lastFullShowTime, followTime
            // and lastUpdateImgCount from the restored values.
            restoreCollectionStates(typeFilterEntities);

            List<HomeEntity> entities = new ArrayList<>();
            HomeEntity entityGreeting = buildGreetingEntity(typeFilterEntities);
            if (null != entityGreeting) {
                entities.add(entityGreeting);
            }
            // Type 20 is the new-themes section, which may be shown in place or turned into a
            // trailing treasure.
            HomeEntity newThemesEntity = findEntityByType(typeFilterEntities, 20);
            boolean isTreasureShowed = false;
            HomeEntity treasureEntity = null;
            // Returns a new list holding only the type-50 sections, reordered; their collection
            // lists are also re-sorted.
            List<HomeEntity> sortedThemeEntities = sortByLastShowTime(typeFilterEntities);
            if (newThemesEntity != null) {
                newThemesEntity.setTreasure(true);
                // its a treasure Entity
                int startCount = UserTimestamp.getStartCount();
                int lastStartCount = Prefs.getInt("treasure_last_click_app_start_count", 0);

                // Once every collection has been shown, the section stays in place only on the
                // start right after the treasure click. Example: startCount 8 and lastStartCount 7
                // keep it here. With lastStartCount 5, the least recently shown theme section is
                // shown here instead as type 70, and new-themes moves to the tail.
                if (newThemesEntity.isCollectionAllShowed()) {
                    if (startCount - 1 == lastStartCount) {
                        HomeManager.sortForDisplay(false, newThemesEntity.getCollectionList());
                        entities.add(newThemesEntity);
                    } else {
                        try {
                            // With no type-50 sections, remove(0) throws and is caught, leaving
                            // treasureEntity null; isTreasureShowed is still set, so new-themes is
                            // still appended at the tail.
                            treasureEntity = sortedThemeEntities.remove(0);
                            treasureEntity.setType(70);
                            entities.add(treasureEntity);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        isTreasureShowed = true;
                    }
                } else {
                    HomeManager.sortForDisplay(false, newThemesEntity.getCollectionList());
                    entities.add(newThemesEntity);
                }
            }

            // 把所有 theme 都尝试打散
            spreadThemeCollections(sortedThemeEntities, treasureEntity);

            HomeEntity dailyEntity = findEntityByType(typeFilterEntities, 40);
            if(dailyEntity != null) {
                // Blocking network call; an empty result on failure drops the daily section
                // entirely.
                List<ImgEntityAccessProxy> imgList = loadDailyPaintList();
                if (imgList.size() > 0) {
                    dailyEntity.setPaintList(imgList);
                    entities.add(dailyEntity);
                }
            }

            HomeEntity entityFollow = buildFollowEntity(typeFilterEntities);
            if (null != entityFollow) {
                // 把 follow 放在第三个位置
                entities.add(Math.min(2, entities.size()), entityFollow);
            }

            // Fill collection list
            entities.addAll(sortedThemeEntities);

            HomeEntity entityBanner = findEntityByType(typeFilterEntities, 60);
            if (entityBanner != null) {
                // 轮播放在第9个位置。
                int insertPosition = 9;
                if (insertPosition > entities.size()) {
                    insertPosition = entities.size();
                }
                HomeManager.sortForDisplay(false, entityBanner.getCollectionList());
                entities.add(insertPosition, entityBanner);
            }

            // Treasure will always be at tail
            if (isTreasureShowed) {
                // Turned back into an ordinary theme type so the tail section renders like the
                // other theme sections while keeping the treasure flag.
                newThemesEntity.setType(50);
                newThemesEntity.setTreasure(true);
                HomeManager.sortForDisplay(false, newThemesEntity.getCollectionList());
                entities.add(newThemesEntity);
            }

            homeData.setEntityList(entities);
            return homeData;
        });
    }

    /**
     * The two restore passes sit in separate try blocks, so a failure restoring collections still
     * lets section state be restored. Ids missing from the database keep their server values. For
     * duplicate database ids, the last row read wins in the map.
     */
    private void restoreCollectionStates(List<HomeEntity> typeFilterEntities) {
        // restore persisted states
        HomeDao dao = ColorImageRepository.getInstance().getDatabase().homeDao();

        try {
            List<HomeCollectionEntity> allCollectionList = dao.getAllCollections();
            Map<String, HomeCollectionEntity> map = new HashMap<>();
            for (HomeCollectionEntity entity : allCollectionList) {
                map.put(entity.getId(), entity);
            }

            for (HomeEntity entity : typeFilterEntities) {
                List<HomeCollectionEntity> list = entity.getCollectionList();
                if (list == null) {
                    continue;
                }
                for (HomeCollectionEntity collection : list) {
                    HomeCollectionEntity persistentCollection = map.get(collection.getId());
                    if (persistentCollection != null) {
                        collection.setFollowTime(persistentCollection.getFollowTime());
                        collection.setLastFullShowTime(persistentCollection.getLastFullShowTime());
                        collection.setLastUpdateImgCount(persistentCollection.getLastUpdateImgCount());
                        collection.setLastGiveChickenLegTime(persistentCollection.getLastGiveChickenLegTime());
                        collection.setFillFinishImgCount(persistentCollection.getFillFinishImgCount());
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            List<HomeEntity> allEntity = dao.getAllEntities();
            Map<String, HomeEntity> map = new HashMap<>();
            for (HomeEntity entity : allEntity) {
                map.put(entity.getId(), entity);
            }

            for (HomeEntity entity : typeFilterEntities) {
                HomeEntity persistentEntity = map.get(entity.getId());
                if (persistentEntity != null) {
                    entity.setLastFullShowTime(persistentEntity.getLastFullShowTime());
                    entity.setLastStartShowIndex(persistentEntity.getLastStartShowIndex());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns the type-10 section after enabling the greeting for the current time bucket, or null
     * when the config has no greeting section.
     */
    private HomeEntity buildGreetingEntity(List<HomeEntity> typeFilterEntities) {
        HomeEntity entityGreeting = findEntityByType(typeFilterEntities, 10);
        if (null != entityGreeting) {
            Calendar cal = Calendar.getInstance();
            // The hour comes from server time but is read in the device's default time zone. The
            // buckets are 5–10 → 1, 11–12 → 2, 13–17 → 3, 18–22 → 4, and anything else → 5; for
            // example, hour 2 gives 5 and hour 12 gives 2.
            cal.setTimeInMillis(UserTimestamp.getServerTimeMillis());
            int hour = cal.get(Calendar.HOUR_OF_DAY);
            // Overwritten by every branch below; the initial value is never used.
            int timeZone = 1;
            if (5 <= hour && hour < 11) {
                timeZone = 1;
            } else if (11 <= hour && hour < 13) {
                timeZone = 2;
            } else if (13 <= hour && hour < 18) {
                timeZone = 3;
            } else if (18 <= hour && hour < 23) {
                timeZone = 4;
            } else {
                timeZone = 5;
            }
            HomeGreetingsEntity greetingsEntity = entityGreeting.getGreetingEntityById(timeZone);
            if (greetingsEntity != null) {
                greetingsEntity.setCanShow(true);
                // set subtitle
                List<String> subTitles = entityGreeting.getRandomSubTitles();

                long lastOpenAppTime = Prefs.getLong(lastOpenAppTimeKey, 0L);
                // A random subtitle is used only when the previous build happened earlier today,
                // so the first open of a day and a first-ever open (stored 0) keep the default
                // subtitle.
                if (subTitles != null && lastOpenAppTime != 0 && DateUtils.isToday(lastOpenAppTime)) {
                    if (subTitles.size() > 0) {
                        greetingsEntity.setSubTitle(subTitles.get(new Random().nextInt(subTitles.size())));

                    }
                }
                // Only updated when a greeting for the current bucket exists, so a missing bucket
                // leaves the previous timestamp in place.
                Prefs.putLong(lastOpenAppTimeKey, System.currentTimeMillis());
            }

            return entityGreeting;
        }
        return null;
    }

    /**
     * Sections never fully shown (time 0) come first by ascending priority, then shown sections
     * from oldest to newest show time. Example: A(0, priority 3), B(0, priority 1), D(200), C(500)
     * orders to B, A, D, C. The same rule reorders each section's collections. An exception is
     * caught, and whatever list was built so far is returned.
     */
    private List<HomeEntity> sortByLastShowTime(List<HomeEntity> typeFilterEntities) {
        // 把他们按时间排序
        List<HomeEntity> themeAllEntityList = new ArrayList();
        try {
            for (HomeEntity entity : typeFilterEntities) {
                if (entity.getType() == 50) {
                    themeAllEntityList.add(entity);
                }
            }

            List<HomeEntity> homeEntities_no_time = new ArrayList();
            List<HomeEntity> homeEntities_tow_time = new ArrayList();

            for (HomeEntity homeEntity : themeAllEntityList) {
                if (homeEntity.getLastFullShowTime() == 0) {
                    homeEntities_no_time.add(homeEntity);
                } else {
                    homeEntities_tow_time.add(homeEntity);
                }
            }

            // The list is reused for the final order once its contents have been split into the
            // two buckets.
            themeAllEntityList.clear();

            Collections.sort(homeEntities_no_time, (entity1, entity2) -> entity1.getPriority() - entity2.getPriority());
            Collections.sort(homeEntities_tow_time,
                    (entity1, entity2) -> Long.compare(entity1.getLastFullShowTime(), entity2.getLastFullShowTime()));

            themeAllEntityList.addAll(homeEntities_no_time);
            themeAllEntityList.addAll(homeEntities_tow_time);

            // 单个分区内解决排序
            List<HomeCollectionEntity> contentList_no_time = new ArrayList();
            List<HomeCollectionEntity> contentList_have_time = new ArrayList();
            for (HomeEntity entity : themeAllEntityList) {
                List<HomeCollectionEntity> sortedCollectionList = new ArrayList<>();
                // The bucket lists are shared across sections, so they must be emptied for each
                // one.
                contentList_no_time.clear();
                contentList_have_time.clear();
                for (HomeCollectionEntity collection : entity.getCollectionList()) {
                    if (collection.getLastFullShowTime() == 0) {
                        contentList_no_time.add(collection);
                    } else {
                        contentList_have_time.add(collection);
                    }
                }
                Collections.sort(contentList_no_time, (entity1, entity2) ->
                        entity1.getPriority() - entity2.getPriority());
                Collections.sort(contentList_have_time,
                        (entity1, entity2) -> Long.compare(entity1.getLastFullShowTime(), entity2.getLastFullShowTime()));

                sortedCollectionList.addAll(contentList_no_time);
                sortedCollectionList.addAll(contentList_have_time);

                // Replaces the section's list with a new one rather than reordering the old list
                // in place.
                entity.setCollectionList(sortedCollectionList);
            }
        } catch (Exception e) {
            e.printStackTrace();

        }

        return themeAllEntityList;
    }

    /**
     * 对某一个分区中已经排序好的数据进行彻底的打散
     *
     * @param allSortedEntityList 当前已经排序好的数据
     * @param treasureEntity      作为 Treasure 展示的分区，可能为 null
     */
    private void spreadThemeCollections(List<HomeEntity> allSortedEntityList,
                                        HomeEntity treasureEntity) {

        // The treasure section, when present, is processed first with tighter limits.
        List<HomeEntity> homeEntities = new ArrayList<>();
        if (treasureEntity != null) {
            homeEntities.add(treasureEntity);
        }

        homeEntities.addAll(allSortedEntityList);
        try {
            for (HomeEntity homeEntity : homeEntities) {
                List<Integer> themeIndex = new ArrayList<>();
                List<HomeCollectionEntity> collectionList = homeEntity.getCollectionList();
                for (int i = 0; i < collectionList.size(); i++) {
                    HomeCollectionEntity homeCollectionEntity = collectionList.get(i);
                    if (homeCollectionEntity.isTheme()) {
                        themeIndex.add(i);
                    }
                }

                // Sections with fewer than three theme collections are left untouched.
                if (themeIndex.size() < 3) {
                    continue;
                }

                // 要打散了
                int fullThemeCount = 4;
                int searchCount = 6;
                if (homeEntity == treasureEntity) {
                    fullThemeCount = 2;
                    searchCount = 3;
                }

                // Each pass swaps the earliest theme in the window with the first non-theme item
                // past the window, which lowers the theme count in the window by one. The loop
                // stops when the count falls below the limit or no non-theme item remains beyond
                // it. Example: with T T T T N N | N in a normal section, indexes 0 and 6 are
                // swapped, leaving 3 themes, so it stops.
                for(;;) {//for search to make sure it is full collection
                    // 开始优化主题分布
                    int realCount = 0;
                    int minCanMoveIndex = -1;
                    for (int i = 0; i < searchCount && i < collectionList.size(); i++) {
                        if (collectionList.get(i).isTheme()) {
                            realCount++;
                            if (minCanMoveIndex < 0) {
                                minCanMoveIndex = i;
                            }
                        }
                    }
                    if (realCount >= fullThemeCount && minCanMoveIndex >= 0) {
                        boolean ok = false;
                        for (int j = searchCount; j < collectionList.size(); j++) {
                            if (!collectionList.get(j).isTheme()) {
                                Collections.swap(collectionList, j, minCanMoveIndex);
                                ok = true;
                                break;
                            }
                        }
                        if(!ok) {
                            break;
                        }
                    } else {
                        break;
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gathers followed collections whose current image count exceeds the last recorded count. A
     * collection appearing in several sections is kept once, with the first occurrence winning.
     * The results are sorted newest follow first and wrapped in a synthetic type-30 section.
     * Returns null when nothing qualifies or on any exception.
     */
    private HomeEntity buildFollowEntity(List<HomeEntity> typeFilterEntities) {
        HomeEntity entityFollow = null;
        try {
            List<HomeCollectionEntity> tempCollectionList = new ArrayList<>();
            Set<String> idSet = new HashSet<>();

            for (HomeEntity homeEntity : typeFilterEntities) {
                List<HomeCollectionEntity> collectionList = homeEntity.getCollectionList();
                if (collectionList == null) {
                    continue;
                }
                for (HomeCollectionEntity collection : collectionList) {
                    if (collection.getFollowTime() > 0) {
                        if (collection.getCurrentUpdateImgCount() > collection.getLastUpdateImgCount()
                                && !idSet.contains(collection.getId())) {// 有更新
                            tempCollectionList.add(collection);
                            idSet.add(collection.getId());
                        }
                    }
                }
            }

            if (tempCollectionList.size() > 0) {
                Collections.sort(tempCollectionList, (entity1, entity2) ->
                        Long.compare(entity2.getFollowTime(), entity1.getFollowTime()));
                entityFollow = new HomeEntity();

                // The id is derived from a fixed string, so the synthetic follow section has the
                // same id on every build.
                entityFollow.setId(AbUtils.md5("TYPE_FOLLOW"));
                entityFollow.setType(30);
                entityFollow.setTitle(PbnApplicationLike.getInstance().getString(R.string.home_collection_follow));
                entityFollow.setCollectionList(tempCollectionList);
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return entityFollow;
    }

    /**
     * Keeps only types 10 through 80 in steps of 10, preserving server order; a null input yields
     * an empty list.
     */
    private List<HomeEntity> filterValidTypes(List<HomeEntity> entities) {
        List<HomeEntity> typeFilterEntities = new ArrayList<>();
        if (entities != null) {
            Set<Integer> types = new HashSet<>();
            types.add(10);// 问候
            types.add(20);
            types.add(30);// 追图
            types.add(40);
            types.add(50);
            types.add(60);
            types.add(70);
            types.add(80);

            for (HomeEntity entity : entities) {
                if (types.contains(entity.getType())) {
                    typeFilterEntities.add(entity);
                }
            }
        }
        return typeFilterEntities;
    }

    /**
     * Returns the first section with the given type, or null; the list must not be null.
     */
    public static HomeEntity findEntityByType(List<HomeEntity> entities, int type) {
        for (HomeEntity entity : entities) {
            if (entity.getType() == type) {
                return entity;
            }
        }
        return null;
    }

    /**
     * 获取每日一图列表
     */
    private List<ImgEntityAccessProxy> loadDailyPaintList() {
        // Returned unchanged on any failure, which tells loadHomeData to skip the daily section.
        List<ImgEntityAccessProxy> gallerys = new ArrayList<>();
        try {
            // Requests the daily category with OldDailyItem.PAGE_SIZE items.
            Request galleryRequest = RequestFactory.paintsRequest(ColorImageRepository.baseUrl, CategoryID.Daily(),
                    OldDailyItem.PAGE_SIZE, 0, false, 0);
            // execute() blocks the calling thread until the response arrives.
            Response response = ColorImageRepository.getInstance().getHttpClient().newCall(galleryRequest).execute();
            ImgListResp imageResp = ResponseParser.parseResponseWithError(response, ImgListResp.class, new ResponseParser.ResponseCallback());
            // cache paint list
            ImgCachePutPort.cachePaintList(imageResp.getTypedData());
            List<ImgEntity> entities = imageResp.getTypedData().getPaintList();
            entities = ImageGalleryLoader.fillArtifactInfo(entities);

            return ColorImageRepository.getInstance().toAccessProxies(entities);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return gallerys;
    }

    /**
     * Reads the cache file, or the bundled home.json asset when the file is absent or unreadable.
     * Any parse failure yields an empty list, which filterValidTypes then passes through as empty.
     */
    private List<HomeEntity> loadCachedHomeEntities() {

        List<HomeEntity> homeEntities = null;
        try {
            Application application = PbnApplicationLike.getInstance();
            String content = null;
            if (!cacheFile.exists()) {
                content = AssetUtils.readAsset(application, "home.json");
            } else {
                try {
                    FileInputStream inputStream = new FileInputStream(cacheFile);
                    content = IoUtils.readString(inputStream, "UTF-8");
                } catch (Exception e) {
                    content = AssetUtils.readAsset(application, "home.json");
                    e.printStackTrace();
                }
            }

            Type type = new TypeToken<List<HomeEntity>>() {
            }.getType();
            // Unchecked cast: Gson builds the list from the type token, so its elements are
            // HomeEntity.
            homeEntities = (List<HomeEntity>) GsonUtil.fromJson(content, type);
        } catch (Exception e) {
            e.printStackTrace();
            homeEntities = new ArrayList<>();
        }

        return homeEntities;
    }

    /**
     * Replaces the entire cache file with the given list; null or empty input returns early, so an
     * existing cache is never replaced by an empty one.
     */
    private void cacheHomeEntities(List<HomeEntity> entityList) {
        if (entityList == null || entityList.size() == 0)
            return;
        String json = GsonUtil.toJson(entityList);
        try {
            FileOutputStream out = new FileOutputStream(cacheFile);
            IoUtils.writeString(json, out);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
