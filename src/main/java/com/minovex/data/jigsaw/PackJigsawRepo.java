/*
 * Keeps the app-wide jigsaw pack: it fetches the current pack from the server, validates it, and
 * tracks per-level unlock progress as the user records images. State lives in memory, with
 * currentPack and pendingUnlocks guarded by the class monitor. It is also saved in Prefs under the
 * jigsaw keys, tagged with the pack id so data saved for another pack is ignored. Fetch handling,
 * unlock computation, image recording and progress queries all run on one single-thread scheduler,
 * so they execute one at a time in submission order. Pack changes are posted to pack callbacks on
 * the main thread, while unlock lists go to unlock listeners and are also queued for
 * drainPendingUnlocks. A pack is live only between its start time and start plus duration.
 */
package com.minovex.data.jigsaw;

import android.os.Handler;
import android.os.Looper;
import android.util.ArrayMap;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.minovex.business.library.gallery.ImgEntityAccessProxy;
import com.minovex.common.util.Optional;
import com.minovex.daily.codec.ImgUrlCoder;
import com.minovex.data.LocalDataModel;
import com.minovex.data.db.entities.MyWorkEntity;
import com.minovex.data.repository.ColorImageRepository;
import com.minovex.library.base.GsonUtil;
import com.minovex.library.base.Prefs;
import com.minovex.library.base.ToastUtils;
import com.minovex.restful.bean.pack.PackAward;
import com.minovex.restful.bean.pack.PackInfo;
import com.minovex.restful.bean.pack.PackLevel;
import com.minovex.restful.bean.pack.PackListResponse;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PackJigsawRepo {
    private static final String TAG = "PackJigsawRepo";
    /**
     * Created lazily by getInstance; one repository serves the whole process.
     */
    private static PackJigsawRepo instance;
    /**
     * Bound to the main looper; postPackChanged uses it so pack callbacks always run on the main
     * thread.
     */
    private Handler handler;
    /**
     * Unlocks waiting to be collected by drainPendingUnlocks; guarded by the class monitor rather
     * than lock, and cleared by resetState.
     */
    private List<UnlockedLevel> pendingUnlocks = new LinkedList<>();
    /**
     * Both listener lists are guarded by lock and copied before each dispatch.
     */
    private List<PackUnlockListener> listeners = new LinkedList<>();
    private List<PackCallback> packListeners = new LinkedList<>();
    /**
     * Pack accepted by the last fetch, or null; read and written only under the class monitor, and
     * treated as live only inside its time window.
     */
    private PackInfo currentPack;
    /**
     * One worker thread behind scheduler, so every job submitted through it runs one at a time, in
     * submission order.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    private static final Scheduler scheduler = Schedulers.from(executor);
    /**
     * Subscription of the latest fetch; refreshPack disposes it before starting another, so only
     * the newest response is handled.
     */
    private Disposable disposable;
    /**
     * Wall-clock time of the last fetch that passed the throttle; zero until the first one.
     */
    private long lastRequestTime;
    private final Object lock = new Object();
    /**
     * KEY_STATE holds the id of the pack that the record count and level stats belong to, and
     * those two values are read only when it matches. resetState leaves KEY_COMPLETED and
     * KEY_IMG_IDS in place.
     */
    private static final String KEY_STATE = "jigsaw_state_v1";
    private static final String KEY_RECORD_IMGS = "jigsaw_record_imgs_v1";
    private static final String KEY_LEVEL_STAT = "jigsaw_levelstat_v1";
    private static final String KEY_COMPLETED = "jigsaw_completed_v1";
    private static final String KEY_IMG_IDS = "jigsaw_imgids_v1";

    private PackJigsawRepo() {
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Double-checked creation under the class monitor; the first call from any thread builds the
     * instance.
     */
    public static PackJigsawRepo getInstance() {
        if (instance == null) {
            synchronized (PackJigsawRepo.class) {
                if (instance == null) {
                    instance = new PackJigsawRepo();
                }
            }
        }
        return instance;
    }

    /**
     * 注册拼图解锁监听回调
     */
    public void addListener(PackUnlockListener l) {
        // Adding a listener that is already present (by equals) does nothing.
        synchronized (lock) {
            if (!listeners.contains(l)) {
                listeners.add(l);
            }
        }
    }

    /**
     * 移除监听回调
     */
    public void removeListener(PackUnlockListener l) {
        synchronized (lock) {
            listeners.remove(l);
        }
    }

    /**
     * 通知拼图关卡解锁事件
     */
    private void notifyListeners(List<UnlockedLevel> unlocked) {
        //add to pending unlocks first
        synchronized (PackJigsawRepo.class) {
            // Queued before dispatch so components that register later can still collect these
            // unlocks through drainPendingUnlocks; entries stay queued after listeners receive
            // them.
            pendingUnlocks.addAll(unlocked);
        }
        // The copy is taken under lock and iterated outside it, so a listener may add or remove
        // listeners during its callback without a ConcurrentModificationException.
        final List<PackUnlockListener> copyList = new LinkedList<>();
        // Listeners get a read-only view, so none can alter the list that the others see.
        final List<UnlockedLevel> readOnlyUnlocked = Collections.unmodifiableList(unlocked);
        synchronized (lock) {
            copyList.addAll(listeners);
        }
        for (PackUnlockListener listener : copyList) {
            listener.onLevelsUnlocked(readOnlyUnlocked);
        }
    }

    /**
     * 注册pack数据变更的回调
     */
    public void addPackListener(PackCallback l) {
        synchronized (lock) {
            if (!packListeners.contains(l)) {
                packListeners.add(l);
            }
        }
    }

    /**
     * 移除监听回调
     */
    public void removePackListener(PackCallback l) {
        synchronized (lock) {
            packListeners.remove(l);
        }
    }

    /**
     * 释放当前未处理的解锁关卡列表
     */
    public List<UnlockedLevel> drainPendingUnlocks() {
        List<UnlockedLevel> ret;
        // Returns everything queued since the last drain or reset, oldest first, or an empty list,
        // and clears the queue in the same locked step.
        synchronized (PackJigsawRepo.class) {
            ret = new LinkedList<>();
            ret.addAll(pendingUnlocks);
            pendingUnlocks.clear();
        }
        return ret;
    }

    private void postPackChanged(PackInfo pack) {
        // Always hops to the main thread, even when called there; a null pack tells callbacks that
        // the pack was removed.
        handler.post(() -> notifyPackListeners(pack));
    }

    /**
     * 通知pack数据数据变更事件
     */
    private void notifyPackListeners(PackInfo pack) {
        List<PackCallback> copyList = new LinkedList<>();
        synchronized (lock) {
            copyList.addAll(packListeners);
        }
        for (PackCallback listener : copyList) {
            listener.onResult(pack);
        }
    }


    /**
     * 加载最新拼图pack数据
     */
    public void refreshPack() {
        // Calls made within five seconds of the last accepted one are dropped. Example: last at
        // 10,000 ms and now at 13,000 ms gives a span of 3,000, so the call returns. A zero or
        // negative span, as after the clock moved back, is not throttled.
        long now = System.currentTimeMillis();
        long span = now - lastRequestTime;
        if (span > 0 && span < 5 * 1000) {
            //请求太频繁了，2次请求间隔至少5秒
            com.common.log.Logger.debug(TAG, "request too frequency");
            return;
        }
        lastRequestTime = now;
        // Cancels a fetch still in flight so that its response cannot overwrite the newer one.
        if (disposable != null) {
            disposable.dispose();
        }
        // The network call runs on the io scheduler, and the response is handled on the repo
        // thread, serialized with unlock and progress work.
        ColorImageRepository.getInstance().fetchPackObservable().subscribeOn(Schedulers.io())
                .observeOn(scheduler)
                .subscribe(new Observer<PackListResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(final PackListResponse response) {
                        handleResponse(response);
                    }

                    public void handleResponse(final PackListResponse response) {
                        //验证response
                        PackInfo[] packList;
                        // An invalid response is handled like an empty list: saved progress is
                        // wiped and any held pack is withdrawn.
                        if (isValidResponse(response)) {
                            packList = response.getData().getPackList();
                        } else {
                            packList = null;
                        }
                        //和本地缓存的pack比较，如果id不同，则重置本地数据
                        PackInfo localPack;
                        synchronized (PackJigsawRepo.class) {
                            localPack = currentPack;
                        }
                        // With no pack on the server, memory and saved progress are dropped;
                        // listeners hear null only if a pack was held.
                        if (packList == null || packList.length == 0) {
                            //请求到的新pack为空
                            resetState(false);
                            if (localPack != null) {
                                //移除当前的pack
                                postPackChanged(null);
                            }
                            return;
                        }
                        PackInfo serverPack = packList[0];
                        // Same pack as the one held: saved progress is kept and no callback fires.
                        if (localPack != null && localPack.getId().equals(serverPack.getId())) {
                            return;
                        }
                        // Switching to a different pack wipes the old pack's saved progress before
                        // the new pack is published.
                        if (localPack != null && !localPack.getId().equals(serverPack.getId())) {
                            resetState(false);
                        }
                        synchronized (PackJigsawRepo.class) {
                            currentPack = serverPack;
                        }
                        postPackChanged(serverPack);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed fetch leaves the current pack and saved progress unchanged.
                        if (e != null) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });

    }

    /**
     * Checks only the first pack, the only one handleResponse uses; a null data block fails, and
     * an empty pack list passes.
     */
    private static boolean isValidResponse(PackListResponse response) {
        PackListResponse.PackList packList = response.getData();
        if (packList == null) {
            return false;
        }
        PackInfo[] packs = packList.getPackList();
        if (packs == null || packs.length == 0) {
            //返回空也是可以的
            return true;
        }
        PackInfo pack = packs[0];
        // Pack type and award type must both be 1; any other value fails.
        if (pack.getType() != 1) {
            logWarning("debug:unknown pack type " + pack.getType());
            return false;
        }
        if (pack.getBanner() == null) {
            logWarning("debug:null pack banner url");
            return false;
        }
        if (pack.getId() == null) {
            logWarning("debug:null pack id");
            return false;
        }
        if (pack.getAward() == null || pack.getAward().getFinalPic() == null) {
            logWarning("debug:null pack finalPic");
            return false;
        }

        if (pack.getAwardType() != 1) {
            logWarning("debug:unknown debug award type " + pack.getAwardType());
            return false;
        }
        //检查layout数目
        final String layout = pack.getLayout();
        if (layout == null) {
            logWarning("debug:null pack layout");
            return false;
        }
        int layoutCount;
        // The layout maps to the number of levels it needs: 2x2 to 4, 2x3 or 3x2 to 6, 3x3 to 9;
        // any other string fails.
        switch (layout) {
            case "2x2":
                layoutCount = 4;
                break;
            case "2x3":
            case "3x2":
                layoutCount = 6;
                break;
            case "3x3":
                layoutCount = 9;
                break;
            default:
                logWarning("debug:unknown layout " + layout);
                return false;
        }

        // A missing level list counts as zero levels. Example: layout 3x3 with 8 levels gives 9 !=
        // 8, so the response is rejected.
        if (layoutCount != (pack.getLevelList() == null ? 0 : pack.getLevelList().length)) {
            logWarning("debug:levels and layout not match");
            return false;
        }
        return true;
    }


    /**
     * Shows msg as a short toast.
     */
    private static void logDebug(String msg) {
        ToastUtils.showShortToast(msg);
    }

    private static void logWarning(String msg) {
    }

    /**
     * Replaces the response data with one generated pack that passes isValidResponse: type 1,
     * award type 1, layout 3x3 with nine levels, a banner and a final picture. It starts three
     * hours before now with a 24-hour duration, so getCurrentPack treats it as live.
     */
    private static void fillDebugPack(PackListResponse response) {
        response.getData().getPackList();
        PackInfo pack = new PackInfo();
        pack.setId("xxx1234");
        pack.setName("xx123");
        pack.setAwardType(1);
        pack.setBanner("http://images.example/paintByNumber/c0f635585b5c5c3699df7284d3efb59f.png");
        pack.setDuration(24);
        pack.setStartTime(System.currentTimeMillis() / 1000 - 3 * 60 * 60);
        pack.setLayout("3x3");
        pack.setType(1);
        PackAward packAward = new PackAward();
        packAward.setFinalPic("http://images.example/paintByNumber/3d2c7d6b435201e4d435d93acb5a416a.png");
        pack.setAward(packAward);
        PackLevel[] packLevels = new PackLevel[9];
        String[] levelIds = new String[]{
                "5cee02a388d4af0001bad354",
                "5cedfa4f88d4af0001bad351",
                "5cecde2241a4c50001c3f09b",
                "5ceccfc3ef0ef9000103ec19",
                "5ce628f307ebcb000101203f",
                "5ce628f307ebcb0001012040",
                "5ceca032ef0ef9000103ebfc",
                "5cef83c639f76e0001e5e550",
                "5ce36d470216ef000123f1c9"};
        for (int i = 0; i < packLevels.length; ++i) {
            PackLevel level = new PackLevel();
            // The first level needs no recorded image; each later level needs one.
            level.setUnlockCount(i > 0 ? 1 : 0);
            level.setId(levelIds[i]);
            level.setAccess(i > 0 ? 0 : 10);
            String pngUrl = "http://assets.example/paintByNumber/d21dea5819c451b0a68c9c50f7aeb806.png";
            level.setPng(pngUrl);
            packLevels[i] = level;
        }
        pack.setLevelList(packLevels);
        PackListResponse.PackList packList = new PackListResponse.PackList();
        packList.setPackList(new PackInfo[]{pack});
        response.setData(packList);
    }

    /**
     * 记录图片id，刷新当前关卡解锁状态
     */
    public void refreshLevelUnlocks(final String imgId) {
        // computeUnlocks runs on the repo thread and its result is handled on the main thread, so
        // unlock listeners are called there. Submit this before recordImgAsync for the same id:
        // the jobs run in order, and computeUnlocks ignores ids already recorded. A failure ends
        // in onError, which notifies no one.
        Observable.fromCallable(() -> computeUnlocks(imgId))
                .subscribeOn(scheduler)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<UnlockedLevel>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(final List<UnlockedLevel> list) {
                        handleUnlocks(list);
                    }

                    public void handleUnlocks(final List<UnlockedLevel> list) {
                        // An image that unlocked nothing produces no callback and no queue entry.
                        if (list.isEmpty()) {
                            return;
                        }
                        //通知解锁
                        notifyListeners(list);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Per-level unlock progress, persisted as JSON under KEY_LEVEL_STAT. The SerializedName values
     * are the stored field names, so changing them leaves saved data unreadable.
     */
    private static class LevelStat {
        /**
         * 当前是否在锁定状态
         */
        @SerializedName("lock")
        boolean locked;
        /**
         * 还需要完成的进度
         */
        @SerializedName("willUnlockCount")
        int remainingUnlocks;
    }

    /**
     * Counts imgId toward the current pack, saves the progress and returns the levels it unlocks.
     * Only the first locked level that still needs images is charged. Its remaining count drops by
     * one; at one, the level unlocks, along with any directly following levels whose remaining
     * count is already zero. Example with unlock counts [1,2,0]: image 1 unlocks level 0, image 2
     * takes level 1 from 2 to 1, and image 3 unlocks levels 1 and 2 together.
     */
    private List<UnlockedLevel> computeUnlocks(final String imgId) throws Exception {
        com.common.log.Logger.debug(TAG);
        // Duplicate ids unlock nothing; the set checked here is filled by recordImgAsync, not by
        // this method.
        if (containsImgId(imgId)) {
            //已经记录过，忽略并返回空
            return new LinkedList<>();
        }
        // 检查本次记录后是否触发解锁，并保存当前进度
        Optional<PackInfo> optional = getCurrentPack();
        if (optional == Optional.NULL) {
            //当前没有pack，不执行后续逻辑
            return new LinkedList<>();
        }
        final PackInfo currentPack = optional.value;
        List<LevelStat> levelStats = loadSavedLevelStats(currentPack.getId());
        // Missing, unreadable or wrongly sized saved stats restart every level as locked with its
        // full unlock count.
        if (levelStats == null || levelStats.isEmpty() || levelStats.size() != currentPack.getLevelList().length) {
            //首次加载状态
            levelStats = new ArrayList<>();
            for (PackLevel level : currentPack.getLevelList()) {
                LevelStat levelStat = new LevelStat();
                levelStat.locked = true;
                levelStat.remainingUnlocks = level.getUnlockCount();
                levelStats.add(levelStat);
            }
        }
        // The stored count is read as zero when it belongs to another pack.
        final int imgCount = getSavedImgCount(currentPack.getId()) + 1; //+1: 包含本次imgId
        ColorImageRepository.getInstance().getDatabase().getOpenHelper().getWritableDatabase();
        final PackLevel[] levels = currentPack.getLevelList();
        final int levelCount = levels.length;
        final ArrayMap<String, MyWorkEntity> workEntityMap = loadWorkMap(levels);
        int lastProgressIndex = -1;
        for (int i = 0; i < levelCount; ++i) {
            PackLevel level = levels[i];
            LevelStat stat = levelStats.get(i);
            // Skips levels already open and locked levels with nothing left to count (unlock count
            // zero); the latter open only through the cascade below.
            if (!stat.locked || stat.remainingUnlocks <= 0) {
                continue;
            }
            // A locked level the user has already started is opened without spending an image, and
            // its remaining count is left as is. The scan continues, so every such level is
            // opened.
            boolean isStarted = workEntityMap.get(level.getId()) != null ? true : false;
            if (isStarted) {
                //已开始，直接解锁
                stat.locked = false;
            } else if (lastProgressIndex == -1) {
                //determin lastProgressIndex
                lastProgressIndex = i;
            }
        }
        // Nothing left to charge: the image is still counted and forced unlocks are saved, but
        // nothing is announced. Levels opened because they were started are never reported as
        // unlocked.
        if (lastProgressIndex == -1) {
            //当前没有可以解锁的关卡
            saveState(currentPack.getId(), imgCount, levelStats);
            return new LinkedList<>();
        }
        List<UnlockedLevel> unlockedLevels = new LinkedList<>();
        LevelStat targetStat = levelStats.get(lastProgressIndex);
        if (targetStat.remainingUnlocks == 1) {
            //已经完成所有要求，进行解锁操作
            targetStat.remainingUnlocks = 0;
            targetStat.locked = false;
            unlockedLevels.add(new UnlockedLevel(currentPack.getId(), levels[lastProgressIndex], lastProgressIndex));
            //检查是否可以继续解锁后续的关卡
            for (int i = lastProgressIndex + 1; i < levelCount; ++i) {
                LevelStat nextStat = levelStats.get(i);
                if (nextStat.remainingUnlocks != 0) {
                    break;
                }
                nextStat.locked = false;
                unlockedLevels.add(new UnlockedLevel(currentPack.getId(), levels[i], i));
            }
        } else {
            //仍旧不满足解锁要求
            targetStat.remainingUnlocks -= 1;
            targetStat.locked = true;
        }
        //保存状态到本地
        saveState(currentPack.getId(), imgCount, levelStats);
        return unlockedLevels;
    }


    /**
     * 标记已完成当前pack
     */
    public void markCompletedAsync(final String imgId) {
        // Fire-and-forget on the repo thread. The value is added to the KEY_COMPLETED set, and
        // getProgress checks that set with the pack id, so completion shows only when the pack id
        // is passed.
        Observable.fromCallable(() -> markCompleted(imgId))
                .subscribeOn(scheduler)
                .subscribe();
    }

    private Boolean markCompleted(final String imgId) throws Exception {
        saveCompleted(imgId);
        return true;
    }

    /**
     * 记录图片
     */
    public void recordImgAsync(String imgId) {
        // Fire-and-forget on the repo thread: adds imgId to the recorded set so later
        // computeUnlocks calls ignore it. The set survives resetState, so a recorded id stays
        // ignored under later packs too.
        Observable.fromCallable(() -> recordImg(imgId))
                .subscribeOn(scheduler)
                .subscribe();
    }

    private Boolean recordImg(String imgId) throws Exception {
        saveImgId(imgId);
        return true;
    }

    private Boolean queryCompleted(String imgId) throws Exception {
        return isCompleted(imgId);
    }

    /**
     * 是否已完成
     */
    public Observable<Boolean> queryCompletedAsync(final String imgId) {
        // Cold: nothing runs until subscribed, and then the lookup runs on the repo thread;
        // callers choose where to observe.
        return Observable.fromCallable(() -> queryCompleted(imgId))
                .subscribeOn(scheduler);
    }

    /**
     * 异步获取当前拼图pack
     */
    public Observable<Optional<PackInfo>> getCurrentPackAsync() {
        // Emits an empty Optional when no pack is held or its window has passed; the second case
        // also drops the pack from memory.
        return Observable.fromCallable(() -> getCurrentPack())
                .subscribeOn(scheduler);
    }

    /**
     * 异步获取当前拼图进度
     */
    public Observable<Optional<PackJigsawState>> getProgressAsync() {
        return Observable.fromCallable(() -> getProgress())
                .subscribeOn(scheduler);
    }

    /**
     * Builds the UI snapshot of the live pack: one slot per level with its access proxy, any saved
     * work, and the image count it still waits for. It also writes the level stats back, so levels
     * found started are saved as unlocked.
     */
    private Optional<PackJigsawState> getProgress() throws Exception {
        PackInfo info;
        synchronized (PackJigsawRepo.class) {
            info = currentPack;
        }
        if (info == null) {
            return Optional.empty();
        }
        // startTime is in seconds and duration in hours; both become milliseconds. Example: a
        // duration of 24 gives a span of 86,400,000 ms. Both ends of the window are excluded.
        long start = info.getStartTime() * 1000;
        long span = info.getDuration() * 60 * 60 * 1000;
        long now = System.currentTimeMillis();
        if (now > start && now < start + span) {
            PackJigsawState state = new PackJigsawState();
            state.setFinalPic(info.getAward());
            state.setBannerUrl(info.getBanner());
            state.setDurationMillis(span);
            state.setStartTime(start);
            state.setPackId(info.getId());
            state.setLayout(info.getLayout());
            state.setName(info.getName());
            PackLevel[] levels = info.getLevelList();
            List<LevelStat> levelStats = loadSavedLevelStats(info.getId());
            if (levelStats == null || levelStats.size() != levels.length) {
                levelStats = new ArrayList<>();
                for (PackLevel level : levels) {
                    LevelStat levelStat = new LevelStat();
                    levelStat.locked = true;
                    levelStat.remainingUnlocks = level.getUnlockCount();
                    levelStats.add(levelStat);
                }
            }
            GalleryState[] galleryStates = new GalleryState[levels.length];

            LinkedList<PackLevel> levelList = new LinkedList<>(Arrays.asList(levels));
            // ids.get(i) is paired with levels[i] below, so toAccessProxies must return one proxy
            // per level, in the same order.
            List<ImgEntityAccessProxy> ids = ColorImageRepository.getInstance().toAccessProxies(levelList);
            for (ImgEntityAccessProxy id : ids) {
                ImgUrlCoder.fillThumbUrls(id);
            }

            //查询已存在的work数据
            ArrayMap<String, MyWorkEntity> map = loadWorkMap(levels);

            for (int i = 0; i < galleryStates.length; i++) {
                LevelStat levelStat = levelStats.get(i);
                GalleryState galleryState = new GalleryState();
                ImgEntityAccessProxy storageInfo = ids.get(i);
                galleryState.setAccessProxy(storageInfo);
                galleryState.setTotal(levels[i].getUnlockCount());
                MyWorkEntity work = map.get(levels[i].getId());
                if (work != null) {
                    //如果在work里已经开始的，那么强制解锁
                    levelStat.locked = false;
                    //有数据，装载数据
                    galleryState.setWork(work);
                    storageInfo.setArtifactUrl(work.getArtifact());
                    storageInfo.setArtifactState(work.getState());
                    storageInfo.setProgress(work.getProgress());
                }
                // A locked slot's index is the number of images it still needs, and an open slot
                // gets 0; findResumeIndex compares these with progressIndex.
                if (levelStat.locked) {
                    galleryState.setIndex(levelStat.remainingUnlocks);
                } else {
                    galleryState.setIndex(0);
                }
                galleryStates[i] = galleryState;
            }

            state.setSlots(galleryStates);
            // The count is saved unchanged; this call counts no image.
            int imgCount = getSavedImgCount(info.getId());
            state.setProgressIndex(imgCount);
            state.setCompleted(isCompleted(info.getId()));
            saveState(info.getId(), imgCount, levelStats);
            return new Optional<>(state);
        }
        //超时，做重置缓存
        resetState(true);
        return Optional.empty();
    }

    /**
     * Looks up the user's works for the level ids and keys them by work id, which callers match
     * against level ids. Null levels leave null entries in the id array, and null works are
     * skipped.
     */
    private static ArrayMap<String, MyWorkEntity> loadWorkMap(PackLevel[] levels) {
        // 获取work状态
        String[] ids = new String[levels.length];
        for (int i = 0; i < levels.length; i++) {
            PackLevel packLevel = levels[i];
            if (packLevel == null) {
                continue;
            }
            ids[i] = packLevel.getId();
        }
        final List<MyWorkEntity> works = LocalDataModel.INSTANCE.getMyByIds(ids);
        ArrayMap<String, MyWorkEntity> map = new ArrayMap<>();
        for (MyWorkEntity work : works) {
            if (work == null) {
                continue;
            }
            map.put(work.getId(), work);
        }
        return map;
    }

    /**
     * Picks the slot to resume at. It takes the later of two positions: the last slot with saved
     * work, and the end of the leading run of slots whose index is at most progressIndex. Example:
     * indices [0,0,2], progressIndex 1 and no work give 1. Returns -1 when no slot has work and
     * the first slot's index exceeds progressIndex.
     */
    public static int findResumeIndex(PackJigsawState state) {
        GalleryState[] galleryStates = state.getSlots();
        int size = galleryStates.length;
        //逆向查找
        int finish = -1;
        for (int i = size - 1; i >= 0; --i) {
            GalleryState galleryState = galleryStates[i];
            MyWorkEntity myWorkEntity = galleryState.getWork();
            if (myWorkEntity != null) {
                finish = i;
                break;
            }
        }
        //正向查找
        int unlocked = -1;
        int imgCount = state.getProgressIndex();
        for (int i = 0; i < size; ++i) {
            GalleryState galleryState = galleryStates[i];
            if (imgCount < galleryState.getIndex()) {
                break;
            }
            unlocked = i;
        }
        int resumeIndex = Math.max(finish, unlocked);
        return resumeIndex;
    }

    /**
     * Counts slots whose work has state 2; slots without work never count.
     */
    public static int countFinishedLevels(PackJigsawState state) {
        GalleryState[] slots = state.getSlots();
        int finished = 0;
        for (GalleryState galleryState : slots) {
            MyWorkEntity workEntity = galleryState.getWork();
            if (workEntity != null) {
                if (workEntity.getState() == 2) {
                    finished++;
                }
            }
        }
        return finished;
    }

    public void release() {

    }

    /**
     * Renders h:mm:ss, with hours unpadded and capped at 999; negative input gives an empty
     * string. Example: 3,723,000 ms gives 1:02:03.
     */
    public static String formatDuration(long milliseconds) {
        if (milliseconds < 0) {
            return "";
        }
        long h = milliseconds / (60 * 60 * 1000);
        long m = milliseconds % (60 * 60 * 1000) / (60 * 1000);
        long s = milliseconds % (60 * 1000) / (1000);
        String hs, ms, ss;
        if (h > 999) {
            hs = "999";
        } else {
            hs = String.valueOf(h);
        }
        if (m > 9) {
            ms = String.valueOf(m);
        } else {
            ms = String.format(Locale.getDefault(), "0%d", m);
        }
        if (s > 9) {
            ss = String.valueOf(s);
        } else {
            ss = String.format(Locale.getDefault(), "0%d", s);
        }
        return String.format(Locale.getDefault(), "%s:%s:%s", hs, ms, ss);
    }

    /**
     * Always clears the in-memory pack and queued unlocks. With keepSavedState false, it also
     * erases the pack id tag, the image count and the level stats; recorded image ids and
     * completed packs are kept either way.
     */
    private void resetState(boolean keepSavedState) {
        synchronized (PackJigsawRepo.class) {
            currentPack = null;
            pendingUnlocks.clear();
        }
        if (!keepSavedState) {
            Prefs.remove(KEY_STATE);
            Prefs.remove(KEY_RECORD_IMGS);
            Prefs.remove(KEY_LEVEL_STAT);
        }
    }

    /**
     * Outside the window the pack is dropped from memory, saved progress is kept, and an empty
     * Optional is returned.
     */
    private Optional<PackInfo> getCurrentPack() {
        PackInfo info;
        synchronized (PackJigsawRepo.class) {
            info = currentPack;
        }
        if (info == null) {
            return Optional.empty();
        }
        long start = info.getStartTime() * 1000;
        long span = info.getDuration() * 60 * 60 * 1000;
        long now = System.currentTimeMillis();
        if (now > start && now < start + span) {
            return new Optional<>(info);
        } else {
            resetState(true);
        }
        return Optional.empty();
    }

    /**
     * Counts belong to the pack whose id is stored under KEY_STATE; for any other pack, or when
     * none is stored, the count is 0.
     */
    private static int getSavedImgCount(String packId) {
        String state = Prefs.getString(KEY_STATE);
        if (state == null) {
            return 0;
        }
        if (!packId.equals(state)) {
            return 0;
        }
        return Prefs.getInt(KEY_RECORD_IMGS, 0);
    }

    /**
     * Returns null when nothing is saved for this pack or the JSON cannot be parsed; a parse
     * failure also clears the stored JSON.
     */
    private static List<LevelStat> loadSavedLevelStats(String packId) {
        String state = Prefs.getString(KEY_STATE);
        if (state == null) {
            return null;
        }
        if (!packId.equals(state)) {
            return null;
        }
        String json = Prefs.getString(KEY_LEVEL_STAT);
        if (json == null) {
            return null;
        }
        try {
            return GsonUtil.fromJson(json, new TypeToken<ArrayList<LevelStat>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
            Prefs.putString(KEY_LEVEL_STAT, null);
            return null;
        }
    }

    /**
     * Read, add, write back; the caller runs on the repo thread, so two updates cannot interleave.
     */
    private void saveImgId(String imgId) {
        Set<String> set = Prefs.getStringSet(KEY_IMG_IDS);
        if (set == null) {
            set = new HashSet<>();
        }
        set.add(imgId);
        Prefs.putStringSet(KEY_IMG_IDS, set);
    }

    private boolean containsImgId(String imgId) {
        Set<String> set = Prefs.getStringSet(KEY_IMG_IDS);
        if (set == null) {
            return false;
        }
        return set.contains(imgId);
    }

    /**
     * Writes the pack id tag together with its count and stats; readers use the count and stats
     * only when the tag matches.
     */
    private void saveState(String packId, int count, List<LevelStat> levelStats) {
        Prefs.putString(KEY_STATE, packId);
        Prefs.putInt(KEY_RECORD_IMGS, count);
        Prefs.putString(KEY_LEVEL_STAT, GsonUtil.toJson(levelStats));
    }

    /**
     * Same read-add-write pattern as saveImgId, applied to the completed set.
     */
    private void saveCompleted(String packId) {
        Set<String> set = Prefs.getStringSet(KEY_COMPLETED);
        if (set == null) {
            set = new HashSet<>();
        }
        set.add(packId);
        Prefs.putStringSet(KEY_COMPLETED, set);
    }

    private boolean isCompleted(String packId) {
        Set<String> set = Prefs.getStringSet(KEY_COMPLETED);
        if (set == null) {
            return false;
        }
        return set.contains(packId);
    }

    /**
     * Treats unlock counts as cumulative thresholds. Returns the levels whose threshold is crossed
     * when going from fromImgCount to fromImgCount + addedImgCount images, stopping at the first
     * threshold out of reach. Example: counts [0,1,2], from 0, added 1: totals are 0, 1 and 3;
     * level 0 is already covered, level 1 is added, and level 2 (total 3 > 1) stops the scan.
     */
    private static List<UnlockedLevel> buildPendingUnlocks(int fromImgCount, int addedImgCount, PackInfo pack) {
        List<UnlockedLevel> unlockedLevels = new LinkedList<>();
        PackLevel[] packLevels = pack.getLevelList();
        final int packLevelCount = packLevels.length;
        int unlockTotal = 0;
        for (int i = 0; i < packLevelCount; ++i) {
            PackLevel level = packLevels[i];
            unlockTotal += level.getUnlockCount();
            if (unlockTotal > fromImgCount) {
                //新的要解锁
                if (unlockTotal > fromImgCount + addedImgCount) {
                    //超出解锁
                    return unlockedLevels;
                } else {
                    //可以继续加入解锁list
                    unlockedLevels.add(new UnlockedLevel(pack.getId(), level, i));
                }
            }
        }
        //从未超出阈值，说明都可以解锁
        return unlockedLevels;
    }
}
