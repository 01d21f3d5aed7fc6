/*
 * Holds the achievement tasks in memory, keyed by id, after loading their definitions from JSON,
 * and routes app events to the tasks that listen for them. dispatchEvent gives each matching
 * unclaimed task the event, records newly reached ids per event in a semicolon-joined string, and
 * sends the changed tasks as JSON to the cloud upload queue. The query methods all go through
 * queryAchievesFiltered, which tests event, type and two bit-flag state checks, and which returns
 * nothing until a load has set loaded. reset moves the tasks into backupAchieves; init reads that
 * backup, and updateFromServer merges it and then empties it.
 */
package com.minovex.data.userachieve;

import android.text.TextUtils;

import com.common.log.Logger;
import com.minovex.PbnApplicationLike;
import com.minovex.analyze.MarketingAnalyze;
import com.minovex.analyze.PbnAnalyze;
import com.minovex.business.ads.AdState;
import com.minovex.cloud.core.CloudUploadManager;
import com.minovex.cloud.user.CloudUserStore;
import com.minovex.data.userachieve.AchieveEventData.AchieveEvent;
import com.minovex.data.userachieve.datastore.AchieveFileStore;
import com.minovex.data.userachieve.datastore.AchieveJsonSerializer;
import com.minovex.data.userachieve.task.PeriodAchieveTask;
import com.minovex.debug.main.DebugHelper;
import com.minovex.debug.toggle.DebugSwitch;
import com.minovex.library.base.GsonUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map.Entry;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AchieveManager {

    /**
     * Passing UNSET as a state check turns that check off. The two TYPE masks are tested against
     * the caller's check value: FLAG_TRUE keeps tasks whose condition is true, FLAG_FALSE keeps
     * those whose condition is false, and 3 would keep both.
     */
    private static final int UNSET = -1;
    private static final int FLAG_TRUE_TYPE = 1;
    private static final int FLAG_FALSE_TYPE = 1 << 1;
    private static final int FLAG_TRUE = 1;
    private static final int FLAG_FALSE = 1 << 1;
    /**
     * Set by init or by the async load callback. While false, every filtered query returns 0.
     */
    boolean loaded = false;

    /**
     * Task id to task. Created lazily by the first task that parses, so it stays null if nothing
     * has loaded.
     */
    HashMap<String, BaseAchieveTask> achieves;
    /**
     * Newly reached ids for each event, joined with ";". dispatchEvent leaves them ordered by
     * ascending reach time.
     */
    HashMap<AchieveEvent, String> eventAchieveIds;

    /**
     * Filled by reset with the same task objects. While it is non-empty, init does not apply user
     * data.
     */
    HashMap<String, BaseAchieveTask> backupAchieves;

    static AchieveManager instance;

    String userId;

    public static boolean isEnabled() {
        return true;
    }

    /**
     * Created on the first call, with userId taken from the file store's temporary user.
     */
    public static AchieveManager getInstance() {
        if (instance == null) {
            instance = new AchieveManager();
            instance.userId = AchieveFileStore.getTmpUser();
        }
        return instance;
    }

    private AchieveManager() {
    }

    /**
     * 处理一个事件
     *
     * @param event 事件枚举
     * @param data  事件数据
     * @return 新达成的成就数量
     */
    public int handleEvent(AchieveEvent event, AchieveEventData data) {
        if (event == AchieveEvent.NONE) {
            return 0;
        }

        int eventCount = dispatchEvent(event, data);
        if (eventCount > 0) {
            Logger.debug("[achieve]", "恭喜! 事件" + AchieveEventData.getEventName(event) + "达成了" + eventCount + "个新成就: " + eventAchieveIds.get(event));
        }

        return eventCount;
    }

    /**
     * Each event's id string is read back to front. After dispatchEvent has sorted it ascending,
     * this gives the newest reach first: "a;b" becomes [b, a]. With take set, the returned ids are
     * dropped from the record.
     */
    public ArrayList<String> takeAchieveIds(AchieveEvent event, boolean take) {
        ArrayList<String> idsList = new ArrayList<>();
        if (eventAchieveIds == null) {
            return idsList;
        }

        if (event == AchieveEvent.NONE) {
            for (Entry<AchieveEvent, String> only : eventAchieveIds.entrySet()) {
                String[] ids = only.getValue().split(";");
                for (int j = ids.length - 1; j >= 0; j--) {
                    idsList.add(ids[j]);
                }
            }

            if (take) {
                eventAchieveIds.clear();
            }
        } else {
            String ids = eventAchieveIds.get(event);
            String[] idArr = ids.split(";");
            for (int j = idArr.length - 1; j >= 0; j--) {
                idsList.add(idArr[j]);
            }
            if (take) {
                eventAchieveIds.remove(event);
            }
        }
        return idsList;
    }

    /**
     * Rebuilds the id string without any entry equal to achieveId, for example "a;b;c" minus b
     * gives "a;c". The key is removed once no ids remain, so callers never see an empty string.
     */
    public void removeAchieveId(AchieveEvent event, String achieveId) {
        if (eventAchieveIds == null) {
            return;
        }
        String ids = eventAchieveIds.get(event);
        if (ids == null) {
            return;
        }

        String[] idArr = ids.split(";");
        String newEventIds = "";
        for (int i = 0; i < idArr.length; i++) {
            if (!idArr[i].equals(achieveId)) {
                if (newEventIds.length() > 0) {
                    newEventIds += ";";
                }
                newEventIds += idArr[i];
            }
        }

        if (newEventIds.length() > 0) {
            eventAchieveIds.put(event, newEventIds);
        } else {
            eventAchieveIds.remove(event);
        }
    }

    /**
     * Counts tasks that are claimable and not yet claimed. A period task adds the number of
     * periods it can claim, not 1.
     */
    public int getClaimableCount(AchieveEvent targetEvent) {
        int claimCount = 0;
        ArrayList<IAchieveTask> taskList = new ArrayList<>();
        int taskCount = queryAchieves(targetEvent, FLAG_TRUE, FLAG_FALSE, taskList);

        for (int i = 0; i < taskCount; i++) {
            IAchieveTask task = taskList.get(i);
            if (task.getType() == AchieveTaskType.PERIOD) {
                claimCount += ((IPeriodAchieveTask) task).getCanClaimPeriods(null, null);
            } else {
                claimCount++;
            }
        }

        return claimCount;
    }

    /**
     * Returns the claimable, unclaimed task that was reached earliest, or null when there is none.
     */
    public IAchieveTask getFirstTask(AchieveEvent targetEvent) {
        ArrayList<IAchieveTask> taskList = new ArrayList<>();
        int taskCount = queryAchieves(targetEvent, FLAG_TRUE, FLAG_FALSE, taskList);
        if (taskCount == 0) {
            return null;
        }
        if (taskCount > 1) {
            sortByReachTime(taskList);
        }
        return taskList.get(0);
    }

    public List<IAchieveTask> getTasks(AchieveEvent targetEvent) {
        ArrayList<IAchieveTask> taskList = new ArrayList<>();
        int taskCount = queryAchieves(targetEvent, FLAG_TRUE, FLAG_FALSE, taskList);
        if (taskCount > 1) {
            sortByReachTime(taskList);
        }
        return taskList;
    }

    public List<IAchieveTask> getAllTasks() {
        ArrayList<IAchieveTask> taskList = new ArrayList<>();
        int taskCount = queryAchieves(AchieveEvent.NONE, FLAG_TRUE, FLAG_FALSE, taskList);
        if (taskCount > 1) {
            sortByReachTime(taskList);
        }
        return taskList;
    }

    /**
     * Selects tasks that are not claimable but already claimed, and sorts them ascending by reach
     * time like the other lists.
     */
    public List<IAchieveTask> getAllTasksDesc() {
        ArrayList<IAchieveTask> taskList = new ArrayList<>();
        int taskCount = queryAchieves(AchieveEvent.NONE, FLAG_FALSE, FLAG_TRUE, taskList);
        if (taskCount > 1) {
            sortByReachTime(taskList);
        }
        return taskList;
    }

    /**
     * Both state checks are UNSET and no list is passed, so this counts every task of the type
     * whatever its state.
     */
    public int countByType(@AchieveTaskType.AchieveTaskTypeDef int taskType) {
        return queryAchievesAny(taskType, UNSET, UNSET, null);
    }

    /**
     * Ignores claim state and orders the result by each task's position in the definition file.
     */
    public List<IAchieveTask> getTasksByType(AchieveEvent targetEvent, @AchieveTaskType.AchieveTaskTypeDef int taskType) {
        ArrayList<IAchieveTask> taskList = new ArrayList<>();
        queryAchievesFiltered(targetEvent, taskType, UNSET, UNSET, taskList);
        sortByOrder(taskList);
        return taskList;
    }

    public IAchieveTask getTaskById(String achieveId) {
        if (achieves == null) {
            return null;
        }
        return achieves.get(achieveId);
    }

    /**
     * Ignored until at least one task has loaded, because the map does not exist before that.
     */
    public void putAchieve(String achieveId, BaseAchieveTask task) {
        if (achieves == null) {
            return;
        }

        achieves.put(achieveId, task);
    }

    public int getTotalFinishCount() {
        if (achieves == null) {
            return 0;
        }
        // Reads the total from the task whose id is "a_i". Returns 0 when that task is not
        // defined.
        IAchieveTask gainPbntask = achieves.get("a_i");
        if (gainPbntask == null) {
            return 0;
        }
        return gainPbntask.getTotalFinish();
    }

    private int dispatchEvent(AchieveEvent targetEvent, AchieveEventData data) {
        // 处理事件, 检查进度
        if (achieves == null || achieves.size() == 0) {
            return 0;
        }
        int complete = 0;
        ArrayList<IAchieveTask> taskList = new ArrayList<>();
        // Takes the event's tasks that are not yet claimed, whether or not they are already
        // claimable.
        int taskCount = queryAchieves(targetEvent, UNSET, FLAG_FALSE, taskList);
        if (taskCount > 0) {
            BaseAchieveTask task;
            // Walks backwards so that remove(i) only shifts entries that have already been
            // visited.
            for (int i = taskCount - 1; i >= 0; i--) {
                task = (BaseAchieveTask) taskList.get(i);
                // A fresh AdState serves as an out-flag. onEvent sets enabled when the task's
                // progress changed without completing it.
                AdState s = new AdState();
                s.enabled = false;
                boolean completeTask = task.onEvent(data, s);
                if (completeTask) {
                    this.onAchieveReached(task, false);
                    complete++;
                } else if (s.enabled) {
                    this.notifyProgressChanged(task, false);
                }
                // Drops tasks that neither completed nor changed, so only modified tasks are
                // serialized and uploaded.
                if (!completeTask && !s.enabled) {
                    taskList.remove(i);
                }
            }
            // onAchieveReached was called with realTime false, so the new ids were only prepended.
            // One sort here puts the whole record in order.
            sortEventRecord(targetEvent);
            if (taskList.size() > 0) {
                saveToStore(taskList);
            }
        }

        return complete;
    }

    /**
     * With toJson false this only logs. dispatchEvent uses that form and saves all changed tasks
     * in one batch.
     */
    public void notifyProgressChanged(BaseAchieveTask task, boolean toJson) {
        Logger.debug("[achieve]", ">>>>>>>>>>成就进度/状态变更\n" + task.dumpInfo());
        if (toJson) {
            ArrayList<IAchieveTask> taskList = new ArrayList<>();
            taskList.add(task);
            saveToStore(taskList);
        }
    }

    /**
     * Each call appends a serialized snapshot of the given tasks to the cloud upload queue.
     */
    private void saveToStore(List<IAchieveTask> list) {
        String json = AchieveJsonSerializer.serializeTasks(
                list
        );

        CloudUploadManager.getInstance().appendBadge(
                json
        );
    }

    private int queryAchieves(AchieveEvent targetEvent,
                              int canClaimCheck,
                              int claimCheck,
                              ArrayList<IAchieveTask> outList) {
        // Passes 0 as the type. The type test is skipped only when that value equals
        // AchieveTaskType.DEFAULT.
        return queryAchievesFiltered(targetEvent, 0, canClaimCheck, claimCheck, outList);
    }

    private int queryAchievesAny(int targetType,
                                 int canClaimCheck,
                                 int claimCheck,
                                 ArrayList<IAchieveTask> outList) {
        return queryAchievesFiltered(AchieveEvent.NONE, targetType, canClaimCheck, claimCheck, outList);
    }

    private int queryAchievesFiltered(AchieveEvent targetEvent,
                                      int targetType,
                                      int canClaimCheck,
                                      int claimCheck,
                                      ArrayList<IAchieveTask> outList) {
        if (!loaded) {
            return 0;
        }

        if (achieves == null || achieves.size() == 0) {
            return 0;
        }

        int count = 0;
        for (Entry<String, BaseAchieveTask> one : achieves.entrySet()) {
            BaseAchieveTask task = one.getValue();
            // Selecting AchieveEvent.NONE matches every event.
            if ((targetEvent != AchieveEvent.NONE && task.getEvent() != targetEvent)
                    || (targetType != AchieveTaskType.DEFAULT && task.getType() != targetType)) {
                continue;
            }

            // For a claimable task the FLAG_TRUE_TYPE bit must be set, otherwise the
            // FLAG_FALSE_TYPE bit must be set. With FLAG_TRUE, only claimable tasks pass.
            if (canClaimCheck != UNSET && (task.canClaim() ? (canClaimCheck & FLAG_TRUE_TYPE) == 0 : (canClaimCheck & FLAG_FALSE_TYPE) == 0)) {
                continue;
            }
            if (claimCheck != UNSET && (task.isClaimed() ? (claimCheck & FLAG_TRUE_TYPE) == 0 : (claimCheck & FLAG_FALSE_TYPE) == 0)) {
                continue;
            }

            count++;
            // A null list makes this method count matches without collecting them.
            if (outList != null) {
                outList.add(task);
            }
        }
        return count;
    }

    public void init(boolean useUserData) {
        // User data is applied only when useUserData is set and the backup from reset is empty,
        // that is before any reset or after updateFromServer has cleared it.
        boolean old = backupAchieves == null || backupAchieves.size() == 0;
        loadAchievesFromJson(old && useUserData);
        loaded = true;
    }

    /**
     * loaded is false until the background load emits. If loading throws, onNext never runs, and
     * loaded stays false until the next init.
     */
    public void initAsync(boolean useUserData) {
        loaded = false;
        Observable.fromCallable(() -> loadAchievesInBackground(useUserData))
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Boolean done) {
                        onLoaded(done);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    public void onLoaded(Boolean done) {
                        loaded = true;
                    }
                });
    }

    private Boolean loadAchievesInBackground(boolean useUserData) throws Exception {
        loadAchievesFromJson(useUserData);
        return true;
    }

    /**
     * Reading the JSON under the debug switch uses the text returned by
     * DebugHelper.resolveServerUrl. When that is empty, it falls back to the bundled achieve.json
     * asset.
     */
    public void loadAchievesFromJson(boolean useUserData) {
        if (userId == null) {
            userId = AchieveFileStore.getTmpUser();
        }
        String json = null;
        if (DebugSwitch.isEnabled()) {
            json = DebugHelper.resolveServerUrl(PbnApplicationLike.getInstance(), "/achieve");
        }

        if (TextUtils.isEmpty(json)) {
            json = GsonUtil.readAssetText(PbnApplicationLike.getInstance().getApplicationContext(), "achieve.json");
        }

        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject(json);
            JSONArray array = (JSONArray) jsonObj.get("achieves");
            // A JSONException stops the loop but keeps the tasks parsed before it. Because tasks
            // are put by id, a repeated id, or a second load, replaces the earlier task object.
            for (int i = 0, len = array.length(); i < len; i++) {
                JSONObject obj = array.getJSONObject(i);
                BaseAchieveTask task = BaseAchieveTask.parseFromJson(obj);
                if (task != null) {
                    if (achieves == null) {
                        achieves = new HashMap<>();
                    }
                    // The array index becomes the task's order, which both comparators use as the
                    // tiebreak.
                    task.mOrder = i;

                    achieves.put(task.id, task);

                    if (useUserData) {
                        task.initFromUserData();
                    }

                    task.onInit();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * realTime decides whether the event record is sorted right away. Batch callers pass false and
     * sort once afterwards.
     */
    public void onAchieveReached(BaseAchieveTask task, boolean realTime) {
        Logger.debug("[achieve]", ">>>>>>>>>>新成就达成\n" + task.dumpInfo());

        MarketingAnalyze.AchievementMarketing.check();

        addToEventRecord(task.getEvent(), task, realTime);

        String achieveId;
        // A period task reports the id of its Reached period. An empty id skips the analytics
        // report but still keeps the record entry.
        if (task instanceof PeriodAchieveTask) {
            PeriodAchieveTask policy = (PeriodAchieveTask) task;
            achieveId = policy.getPeriodAchievementIdByType(IPeriodAchieveTask.PeriodType.Reached);
        } else {
            achieveId = task.getAchievementId();
        }
        if (achieveId.length() == 0) {
            return;
        }
        Logger.debug("[achieve]", "report achieve: " + achieveId);
        PbnAnalyze.BonusCardActions.logFinish(achieveId);
    }

    /**
     * 按达成时间升序排序，时间相同时按 order 升序
     **/
    private void sortByReachTime(ArrayList<IAchieveTask> list) {
        Collections.sort(list, new ReachTimeComparator());
    }

    /**
     * 按 order 升序排序
     **/
    private void sortByOrder(ArrayList<IAchieveTask> list) {
        Collections.sort(list, new EventOrderComparator());
    }

    /**
     * Prepends the id, so the record is newest first until it is sorted. The test is a plain
     * substring search of the existing text, and an empty record always accepts the id.
     */
    private void addToEventRecord(AchieveEvent event, BaseAchieveTask task, boolean realTime) {
        if (eventAchieveIds == null) {
            eventAchieveIds = new HashMap<>();
        }

        String recordIds = eventAchieveIds.get(event);
        String prevIds = "";
        if (recordIds != null && recordIds.length() != 0) {
            prevIds = ";" + recordIds;
        }
        if (prevIds.indexOf(task.getId()) < 0) {
            eventAchieveIds.put(event, task.getId() + prevIds);
        }
        if (realTime) {
            sortEventRecord(event);
        }
    }

    private void sortEventRecord(AchieveEvent event) {
        if (eventAchieveIds == null) {
            return;
        }

        String recordIds = eventAchieveIds.get(event);
        if (recordIds == null || recordIds.length() == 0) {
            return;
        }

        // Rebuilds the record in ascending reach-time order, for example "b;a" with a reached
        // first becomes "a;b". The rebuild loop runs over the count of split ids and expects each
        // one to resolve to a task.
        String[] ids = recordIds.split(";");
        int len = ids.length;
        String sortIds = "";
        ArrayList<IAchieveTask> idTaskList = new ArrayList<>();

        for (int i = 0; i < len; i++) {
            if (ids[i].length() > 0) {
                IAchieveTask task = getTaskById(ids[i]);
                if (task != null) {
                    idTaskList.add(task);
                }
            }
        }
        if (len > 1) {
            sortByReachTime(idTaskList);
        }
        for (int i = 0; i < len; i++) {
            if (i > 0) {
                sortIds += ";";
            }
            sortIds += idTaskList.get(i).getId();
        }
        eventAchieveIds.put(event, sortIds);
    }

    /**
     * 获取成就数据，用于上传到服务器
     */
    public String getAllDataForServer(boolean includeRead) {
        Logger.debug("[achieve][srv] getAllAchieveDataForSrv : userId : !" + userId);
        String data = AchieveJsonSerializer.serializeAllTasks(includeRead);

        // 把旧用户数据转移到新用户下
        String oldUser = userId;
        userId = CloudUserStore.getCloudUserId();
        AchieveFileStore.moveUserFiles(oldUser, userId, false);
        AchieveFileStore.switchTmpUser(CloudUserStore.getCloudUserId());

        return data;
    }

    /**
     * 更新从服务器同步回来的数据
     */
    public void updateFromServer(JSONArray data) {
        userId = CloudUserStore.getCloudUserId();

        Logger.debug("[achieve][srv] updateAchieveInfoFromSrvData userId : " + userId);
        AchieveJsonSerializer.mergeServerData(data, backupAchieves);
        if (backupAchieves != null) {
            backupAchieves.clear();
        }
    }

    /**
     * The live map is emptied but loaded stays true, so queries return 0 until the tasks are
     * loaded again. The backup keeps the same task objects.
     */
    public void reset() {
        if (!isEnabled()) {
            return;
        }

        if (this.achieves != null) {
            backupAchieves();
            this.achieves.clear();
        }
        if (this.eventAchieveIds != null) {
            this.eventAchieveIds.clear();
        }

        this.userId = CloudUserStore.getCloudUserId();
    }

    private void backupAchieves() {
        if (backupAchieves == null) {
            backupAchieves = new HashMap<>();
        } else {
            backupAchieves.clear();
        }
        for (Entry<String, BaseAchieveTask> entry : achieves.entrySet()) {
            String key = entry.getKey();
            BaseAchieveTask task = entry.getValue();
            backupAchieves.put(key, task);
        }
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Sorts ascending by definition-file order. The orders are array indices, so subtracting them
     * is enough.
     */
    private class EventOrderComparator implements Comparator {
        @Override
        public int compare(Object one, Object other) {
            return compareByOrder((IAchieveTask) one, (IAchieveTask) other);
        }

        public int compareByOrder(IAchieveTask one, IAchieveTask other) {
            return ((BaseAchieveTask) one).getOrder() - ((BaseAchieveTask) other).getOrder();
        }
    }

    private class ReachTimeComparator implements Comparator {
        @Override
        public int compare(Object one, Object other) {
            return compareByReachTime((IAchieveTask) one, (IAchieveTask) other);
        }

        /**
         * getReachAchieveTime must return decimal text, or parseLong throws. The difference is cut
         * to whole seconds, so 5000 and 5800 compare as 0 and fall back to file order.
         */
        public int compareByReachTime(IAchieveTask one, IAchieveTask other) {
            long ra = Long.parseLong(one.getReachAchieveTime());
            long rb = Long.parseLong(other.getReachAchieveTime());
            int rt = (int) ((ra - rb) / 1000);
            if (rt == 0) {
                return ((BaseAchieveTask) one).getOrder() - ((BaseAchieveTask) other).getOrder();
            }
            return rt;
        }
    }
}
