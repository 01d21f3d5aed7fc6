/*
 * Keeps the home screen data in one shared LiveData, which is filled once by a background load
 * from HomeDataLoader that starts when the single instance is created. Most methods walk the
 * current HomeData entity list to find, update or rank collections, and write changed collections
 * back through the home DAO. Preference by tag is read from and recorded in TagScoreStore, and
 * that drives the recommendation methods. The class also keeps the current selection in memory and
 * a first-seen install time in Prefs. Methods that call getValue() before the load has posted hit
 * a null, catch it, and return null, an empty list, or do nothing.
 */
package com.minovex.business.home;

import io.reactivex.schedulers.Schedulers;
import android.text.TextUtils;
import android.util.Pair;

import androidx.lifecycle.MutableLiveData;

import com.minovex.PbnApplicationLike;
import com.minovex.R;
import com.minovex.business.home.bean.HomeCollectionEntity;
import com.minovex.business.home.bean.HomeData;
import com.minovex.business.home.bean.HomeEntity;
import com.minovex.business.home.dao.HomeDataLoader;
import com.minovex.common.analyze.Analytics;
import com.minovex.abtest.util.AbUtils;
import com.minovex.data.repository.ColorImageRepository;
import com.minovex.data.timestamp.UserTimestamp;
import com.minovex.debug.main.DebugPrefs;
import com.minovex.library.base.Prefs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import io.reactivex.disposables.Disposable;

public class HomeManager {

    /**
     * Holds the app start count from the last time a collection of the type 20 entity was opened;
     * markUpdateImgCountRead writes it.
     */
    public static final String TREASURE_CLICK_COUNT_KEY = "treasure_last_click_app_start_count";
    public static final String FOLLOW_BUTTON_CLICKED_KEY = "key_is_click_follow_btn";
    public static final String HOME_VERSION_INSTALL_TIME_KEY = "key_home_version_install_time";
    /**
     * Upper bound on collections in an entity built by createOtherPeopleLikeEntity.
     */
    public static final int MAX_OTHER_LIKE_COUNT = 6;
    public static final int HOME_ITEM_LIMIT = 4;

    /**
     * Volatile so the double-checked lock in getInstance never hands out a partly built instance.
     */
    private static volatile HomeManager instance;

    private HomeDataLoader homeDataProvider;
    private Disposable homeDataSubscription;
    private MutableLiveData<HomeData> homeDataLiveData;
    /**
     * Ids of entities that already produced an "other people like" entity, so each entity gets one
     * per process.
     */
    private Set<String> entityIdsWithOtherLike;
    /**
     * Keys made of entity id plus collection id; they live in memory only, so a pair is stamped
     * once per process.
     */
    private Set<String> shownPairKeys;
    /**
     * Time the home data was first seen, kept in Prefs across launches.
     */
    private long installTime;

    private HomeCollectionEntity selectedCollection;
    private HomeEntity selectedEntity;
    /**
     * Plain fields with no locking, so the selection state should be read and written from one
     * thread.
     */
    private boolean pendingSelection = false;

    private HomeManager() {
        homeDataProvider = new HomeDataLoader();
        homeDataLiveData = new MutableLiveData<>();
        // The subscription is kept only so disposeSubscription can stop it, and load errors are
        // just printed, which leaves the LiveData empty.
        homeDataSubscription = homeDataProvider.loadHomeData()
                .subscribeOn(Schedulers.io())
                .subscribe(this::postHomeData, Throwable::printStackTrace);

        entityIdsWithOtherLike = new HashSet<>();
        shownPairKeys = new HashSet<>();

        // A stored value of zero or less counts as missing, so the current time is saved on the
        // first run and reused after that.
        installTime = Prefs.getLong(HOME_VERSION_INSTALL_TIME_KEY, 0L);
        if (installTime <= 0) {
            installTime = System.currentTimeMillis();
            Prefs.putLong(HOME_VERSION_INSTALL_TIME_KEY, installTime);
        }
    }

    /**
     * Uses postValue because the subscriber runs on an io thread and not the main thread.
     */
    private void postHomeData(HomeData data) throws Exception {
        homeDataLiveData.postValue(data);
    }

    public void markFullShown(HomeEntity entity, HomeCollectionEntity collection) {
        if (entity == null || collection == null) {
            return;
        }
        // Repeat calls for the same pair return here, so the timestamps and database writes happen
        // once per process.
        if (shownPairKeys.contains(entity.getId() + collection.getId())) {
            return;
        }
        shownPairKeys.add(entity.getId() + collection.getId());

        // Uses server time on both objects, and a non-zero lastFullShowTime is what the sorting
        // and filter methods treat as shown.
        collection.setLastFullShowTime(UserTimestamp.getServerTimeMillis());
        ColorImageRepository.getInstance().getDatabase().homeDao().insertCollection(collection);

        entity.setLastFullShowTime(UserTimestamp.getServerTimeMillis());
        ColorImageRepository.getInstance().getDatabase().homeDao().insertEntity(entity);
    }

    public void markUpdateImgCountRead(HomeCollectionEntity collection) {
        try {
            // Checks whether the collection belongs to the type 20 entity. Before data arrives, or
            // when that entity is missing, this throws and is caught, and the read-count step
            // below still runs because it has its own try.
            HomeEntity entity = HomeDataLoader.findEntityByType(homeDataLiveData.getValue().getEntityList(), 20);
            boolean isTreasure = false;
            for (HomeCollectionEntity item : entity.getCollectionList()) {
                if (item.getId().equals(collection.getId())) {
                    isTreasure = true;
                    break;
                }
            }
            if (isTreasure) {
                Prefs.putLong(TREASURE_CLICK_COUNT_KEY, UserTimestamp.getStartCount());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Marks the current update count as seen, so getUnreadUpdatedCollection stops
            // returning this collection until its count grows again.
            collection.setLastUpdateImgCount(collection.getCurrentUpdateImgCount());
            ColorImageRepository.getInstance().getDatabase().homeDao().insertCollection(collection);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setFollowed(boolean isFollow, HomeCollectionEntity collection) {
        if (collection == null) {
            return;
        }
        try {

            // Set on every call, follow or unfollow, so isFollowButtonClicked turns true after the
            // first use.
            Prefs.putBoolean(FOLLOW_BUTTON_CLICKED_KEY, true);

            Analytics.trackEventWithParams("content_detail", isFollow ? "follow" : "unfollow", collection.getEventId());

            // A follow time of 0 means not followed, and the follow filters check for a value
            // above 0.
            collection.setFollowTime(isFollow ? UserTimestamp.getServerTimeMillis() : 0);
            collection.setLastUpdateImgCount(collection.getCurrentUpdateImgCount());

            // One collection id can appear under several entities, so every copy in the live list
            // gets the new values. The list is changed in place and no new value is posted, so
            // observers are not notified.
            List<HomeEntity> enities = homeDataLiveData.getValue().getEntityList();
            for (HomeEntity item : enities) {
                if (item.getCollectionList() == null) {
                    continue;
                }
                for (HomeCollectionEntity collectionEntity : item.getCollectionList()) {
                    if (collectionEntity.getId().equals(collection.getId())) {
                        collectionEntity.setFollowTime(collection.getFollowTime());
                        collectionEntity.setLastUpdateImgCount(collection.getLastUpdateImgCount());
                    }
                }
            }

            ColorImageRepository.getInstance().getDatabase().homeDao().insertCollection(collection);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns an empty list rather than null when no data is loaded.
     */
    public List<HomeCollectionEntity> getFollowedCollections() {
        List<HomeCollectionEntity> list = new ArrayList<>();
        try {
            Set<String> ids = new HashSet<>();
            List<HomeEntity> entities = homeDataLiveData.getValue().getEntityList();
            for (HomeEntity entity : entities) {
                List<HomeCollectionEntity> collections = entity.getCollectionList();
                if (collections == null) {
                    continue;
                }
                for (HomeCollectionEntity item : collections) {
                    // The ids set keeps only the first copy of a collection found under several
                    // entities.
                    if (item.getFollowTime() > 0 && !ids.contains(item.getId())) {
                        list.add(item);
                        ids.add(item.getId());
                    }
                }
            }
            if (list.size() > 0) {
                // Newest follow first, e.g. follow times 100, 300, 200 give 300, 200, 100.
                Collections.sort(list, (o1, o2) -> Long.compare(o2.getFollowTime(), o1.getFollowTime()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Returns the first match in list order, or null when nothing matches or no data is loaded.
     */
    public Pair<HomeEntity, HomeCollectionEntity> findEntityAndCollection(String id) {
        try {
            List<HomeEntity> entities = homeDataLiveData.getValue().getEntityList();
            for (HomeEntity entity : entities) {
                List<HomeCollectionEntity> collectionList = entity.getCollectionList();
                if (collectionList == null) {
                    continue;
                }
                for (HomeCollectionEntity collection : collectionList) {
                    if (collection.getId().equals(id)) {
                        return new Pair<>(entity, collection);
                    }
                }
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public HomeEntity createOtherPeopleLikeEntity(HomeEntity currentEntity, HomeCollectionEntity collection) {
        try {
            // An entity is marked only after success further down, so a call that returned null
            // can be tried again later for the same entity.
            if (entityIdsWithOtherLike.contains(currentEntity.getId())) {
                return null;
            }

            // Falls back to all similar collections only when no unshown one exists. With two
            // unshown matches the list stays at two and the size check below returns null, even if
            // shown matches exist.
            List<HomeCollectionEntity> collections = findSimilarCollections(collection, true);
            if (collections.size() == 0) {
                collections = findSimilarCollections(collection, false);
            }

            if (collections.size() < 3) {
                return null;
            }

            // Orders unshown collections by global priority first, then shown ones from oldest
            // shown, before the cap is applied.
            sortForDisplay(true, collections);

            if (collections.size() > MAX_OTHER_LIKE_COUNT) {
                // subList returns a view of the sorted list, which becomes the entity's collection
                // list.
                collections = collections.subList(0, MAX_OTHER_LIKE_COUNT);
            }

            HomeEntity entity = new HomeEntity();
            // Every generated entity gets the same id, the MD5 of a fixed string, and type 80.
            entity.setId(AbUtils.md5("TYPE_OTHER_PEOPLE_LIKE"));
            entity.setType(80);
            entity.setCollectionList(collections);

            entity.setTitle(PbnApplicationLike.getInstance().getString(R.string.home_item_other_people_like, collection.getTitle()));

            entityIdsWithOtherLike.add(currentEntity.getId());

            return entity;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Collects collections of type 50 entities that share at least one tag with the given one,
     * leaving out the collection itself and any repeated id. If the given collection has a null
     * tag list, addAll throws and the items collected so far are returned.
     */
    private List<HomeCollectionEntity> findSimilarCollections(HomeCollectionEntity collection, boolean isFilterShown) {
        List<HomeCollectionEntity> list = new ArrayList<>();

        Set<String> ids = new HashSet<>();
        try {
            List<HomeEntity> entities = homeDataLiveData.getValue().getEntityList();
            for (HomeEntity entity : entities) {
                if (entity.getType() != 50) {
                    continue;
                }
                List<HomeCollectionEntity> collections = entity.getCollectionList();
                if (collections == null) {
                    continue;
                }
                for (HomeCollectionEntity item : collections) {
                    if (item.getTagList() != null && !collection.getId().equals(item.getId())) {
                        List<String> tags = new ArrayList<>();
                        tags.addAll(collection.getTagList());
                        tags.retainAll(item.getTagList());
                        if (tags.size() > 0 && !ids.contains(item.getId())) {
                            // When filtering, only collections never fully shown (lastFullShowTime
                            // 0) are kept.
                            if (isFilterShown) {
                                if (item.getLastFullShowTime() == 0) {
                                    list.add(item);
                                    ids.add(item.getId());
                                }
                            } else {
                                list.add(item);
                                ids.add(item.getId());
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    public void markChickenLegGiven(HomeCollectionEntity collection) {
        if (collection == null) {
            return;
        }
        try {
            collection.setLastGiveChickenLegTime(UserTimestamp.getServerTimeMillis());
            // Same pattern as setFollowed: every copy in the live list gets the time, and then the
            // passed object is saved.
            List<HomeEntity> enities = homeDataLiveData.getValue().getEntityList();
            for (HomeEntity item : enities) {
                if (item.getCollectionList() == null) {
                    continue;
                }
                for (HomeCollectionEntity collectionEntity : item.getCollectionList()) {
                    if (collectionEntity.getId().equals(collection.getId())) {
                        collectionEntity.setLastGiveChickenLegTime(collection.getLastGiveChickenLegTime());
                    }
                }
            }
            ColorImageRepository.getInstance().getDatabase().homeDao().insertCollection(collection);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public MutableLiveData<HomeData> getHomeData() {
        return homeDataLiveData;
    }

    /**
     * No null guard, so a null collection throws to the caller.
     */
    public void updateFillState(boolean isFinish, HomeCollectionEntity collection) {

        // An unfinished fill increments fillFinishImgCount and saves it. In both cases
        // TagScoreStore records the tags: a finish adds the collection id, and otherwise the tag
        // count goes up.
        if (!isFinish) {
            collection.setFillFinishImgCount(collection.getFillFinishImgCount() + 1);
            ColorImageRepository.getInstance().getDatabase().homeDao().insertCollection(collection);
        }
        TagScoreStore.recordCollectionTags(isFinish, collection);
    }

    public HomeCollectionEntity pickRecommendedCollection() {
        try {
            // The top-scored tag picks unshown type 50 collections that carry it, and the lowest
            // global priority wins. For example, priorities 3, 1 and 7 return the one with 1. An
            // empty list makes get(0) throw, which is caught, and null is returned.
            String tag = TagScoreStore.getTopTag();
            List<HomeCollectionEntity> collections = findUnfinishedCollectionsByTags(Arrays.asList(tag));

            Collections.sort(collections, (o1, o2) -> o1.getGlobalPriority() - o2.getGlobalPriority());
            return collections.get(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public HomeCollectionEntity getUnreadUpdatedCollection() {
        try {
            List<Map.Entry<String, Integer>> sortedTags = TagScoreStore.getSortedTagScores();

            List<HomeCollectionEntity> unreadUpdatedList = new ArrayList<>();

            List<HomeEntity> entities = homeDataLiveData.getValue().getEntityList();
            for (HomeEntity entity : entities) {
                List<HomeCollectionEntity> collections = entity.getCollectionList();
                // Candidates are followed collections, outside type 30 entities, whose current
                // update count is above the last seen count.
                if (collections == null || entity.getType() == 30) {
                    continue;
                }
                for (HomeCollectionEntity item : collections) {
                    if (item.getFollowTime() > 0 && item.getCurrentUpdateImgCount() > item.getLastUpdateImgCount()) {
                        unreadUpdatedList.add(item);
                    }
                }
            }

            if (unreadUpdatedList.size() > 0) {
                List<HomeCollectionEntity> maxTagList = new ArrayList<>();
                // Tags are tried from highest score down, and the first tag carried by any
                // candidate decides the group. For example, with scores A 5 and B 3, and
                // candidates X tagged B and Y tagged A and B, only Y is kept.
                for (Map.Entry<String, Integer> entry : sortedTags) {
                    String tag = entry.getKey();
                    for (HomeCollectionEntity item : unreadUpdatedList) {
                        if (item.getTagList().contains(tag)) {
                            maxTagList.add(item);
                        }
                    }
                    if (maxTagList.size() > 0) {
                        break;
                    }
                }
                if (maxTagList.size() > 0) {
                    Collections.sort(maxTagList, (o1, o2) -> o1.getGlobalPriority() - o2.getGlobalPriority());
                    return maxTagList.get(0);
                } else {
                    return null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns collections under type 50 entities that were never fully shown and share a tag with
     * the given list. It does not drop repeated ids.
     */
    private List<HomeCollectionEntity> findUnfinishedCollectionsByTags(List<String> tags) {
        List<HomeCollectionEntity> list = new ArrayList<>();
        try {
            List<HomeEntity> entities = homeDataLiveData.getValue().getEntityList();
            for (HomeEntity entity : entities) {
                if (entity.getType() != 50) {
                    continue;
                }
                List<HomeCollectionEntity> collections = entity.getCollectionList();
                if (collections == null) {
                    continue;
                }
                for (HomeCollectionEntity item : collections) {
                    if (item.getLastFullShowTime() == 0
                            && item.getTagList() != null) {
                        List<String> oTags = new ArrayList<>();
                        oTags.addAll(tags);
                        oTags.retainAll(item.getTagList());
                        if (oTags.size() > 0) {
                            list.add(item);
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    protected void disposeSubscription() {
        if (homeDataSubscription != null) {
            homeDataSubscription.dispose();
            // Nulled so a second call does nothing. Nothing in this class subscribes again, so
            // data the load posts after this call never arrives.
            homeDataSubscription = null;
        }
    }

    public static HomeEntity findEntityById(List<HomeEntity> entityList, String id) {
        for (HomeEntity entity : entityList) {
            // TextUtils.equals lets null ids match null.
            if (TextUtils.equals(entity.getId(), id)) {
                return entity;
            }
        }
        return null;
    }

    public HomeCollectionEntity getSelectedCollection() {
        return selectedCollection;
    }

    public void setSelectedCollection(HomeCollectionEntity collection) {
        selectedCollection = collection;
    }

    public HomeEntity getSelectedEntity() {
        return selectedEntity;
    }

    public void setSelectedEntity(HomeEntity entity) {
        selectedEntity = entity;
    }

    public void clearSelection() {
        // Clears both selections and the pending flag together.
        selectedEntity = null;
        selectedCollection = null;
        pendingSelection = false;
    }

    public void setPendingSelection(boolean pending) {
        pendingSelection = pending;
    }

    public boolean isPendingSelection() {
        return pendingSelection;
    }

    // Never fully shown items come first, then shown ones ordered by the time they were last shown.
    public static void sortForDisplay(boolean isWithGlobalPriority, List<HomeCollectionEntity> collections) {

        List<HomeCollectionEntity> unshowList = new ArrayList<>();
        List<HomeCollectionEntity> shownList = new ArrayList<>();

        for (HomeCollectionEntity item : collections) {
            if (item.getLastFullShowTime() == 0) {
                unshowList.add(item);
            } else {
                shownList.add(item);
            }
        }

        if (isWithGlobalPriority) {
            // Ascending, so a lower priority number comes first. For example, global priorities 4
            // and 2 with shown times 900 and 500 give 2, 4, then 500, 900.
            Collections.sort(unshowList, (o1, o2) -> o1.getGlobalPriority() - o2.getGlobalPriority());
        } else {
            Collections.sort(unshowList, (o1, o2) -> o1.getPriority() - o2.getPriority());
        }

        Collections.sort(shownList, (o1, o2) -> Long.compare(o1.getLastFullShowTime(), o2.getLastFullShowTime()));

        // Rewrites the caller's list in place, so it must be modifiable.
        collections.clear();
        collections.addAll(unshowList);
        collections.addAll(shownList);
    }

    public boolean isFollowButtonClicked() {
        return Prefs.getBoolean(FOLLOW_BUTTON_CLICKED_KEY, false);
    }

    public static HomeManager getInstance() {
        // The second null check inside the lock stops two threads from each building an instance.
        if (instance == null) {
            synchronized (HomeManager.class) {
                if (instance == null) {
                    instance = new HomeManager();
                }
            }
        }
        return instance;
    }

    public long getInstallTime() {
        return installTime;
    }

    // Grows the initial value by a share of the days passed since 2020-09-25.
    public static long calculateDailyBonus(int initBonus) {

        try {
            // Calendar.set changes only the date fields, so the start keeps the current time of
            // day.
            long currTime = UserTimestamp.getServerTimeMillis();
            Calendar calendar = Calendar.getInstance();
            calendar.set(2020, 8, 25);
            long startTime = calendar.getTimeInMillis();
            long interval = currTime - startTime;
            // Divides by the milliseconds in a day, which gives fractional days.
            float days = interval / 8.64E07F;

            float ratio;
            // Bonuses of 10 or less grow by 3% of the days and larger ones by 1%, rounded up. For
            // example, 5 with 50 days gives 5 + ceil(1.5) = 7, and 20 with 250 days gives 20 +
            // ceil(2.5) = 23.
            if (initBonus <= 10) {
                ratio = 0.03f;
                long bonus = initBonus;
                bonus += Math.ceil(days * ratio);
                return bonus;
            } else {
                ratio = 0.01f;
                long bonus = initBonus;
                bonus += Math.ceil(days * ratio);
                return bonus;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return initBonus;
    }

    public static boolean isDebugEnabled() {
        // True only when the online server pref equals 1.
        return DebugPrefs.getOnlineServer() == 1;
    }

}
