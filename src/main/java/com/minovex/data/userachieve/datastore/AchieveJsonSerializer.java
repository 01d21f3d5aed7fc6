/*
 * Builds the JSON text sent for achievement tasks and merges server JSON back into local tasks.
 * serializeAllTasks and serializeTasks both go through serializeTaskList, which joins one object
 * per task. Each object carries task_id, claim_period, a "data" fragment from JsonDataBuilder and,
 * in replace mode, an update_mode marker. mergeServerData first moves the temporary user's files
 * to the cloud user and makes the cloud user the temporary user. It then lets each known local
 * task absorb its matching server object and registers the server tasks that were not absorbed.
 * The JSON text is assembled by string concatenation rather than through JSONObject.
 */
package com.minovex.data.userachieve.datastore;

import com.minovex.business.ads.AdCounter;
import com.minovex.business.ads.JsonUtils;
import com.minovex.cloud.user.CloudUserStore;
import com.minovex.data.userachieve.AchieveEventData;
import com.minovex.data.userachieve.AchieveManager;
import com.minovex.data.userachieve.AchieveTaskType;
import com.minovex.data.userachieve.BaseAchieveTask;
import com.minovex.data.userachieve.IAchieveTask;
import com.minovex.data.userachieve.IPeriodAchieveTask;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AchieveJsonSerializer {

    /**
     * Serializes every task the manager returns for event NONE and type DEFAULT, with isByCategory
     * false.
     */
    public static String serializeAllTasks(boolean forReplaceMode) {
        AchieveManager mgr = AchieveManager.getInstance();
        List<IAchieveTask> tasks = mgr.getTasksByType(AchieveEventData.AchieveEvent.NONE, AchieveTaskType.DEFAULT);
        return serializeTaskList(tasks, forReplaceMode, false);
    }

    /**
     * Serializes the given tasks without the replace marker and with isByCategory true, which is
     * passed on to each task's toSerialDatas.
     */
    public static String serializeTasks(List<IAchieveTask> tasks) {
        return serializeTaskList(tasks, false, true);
    }

    private static String serializeTaskList(List<IAchieveTask> tasks, boolean forReplaceMode, boolean isByCategory) {
        // A null or empty list gives "[]"; otherwise the objects are joined with commas, so two
        // tasks give "[{...},{...}]".
        int count = tasks == null ? 0 : tasks.size();
        if (count == 0) {
            return "[]";
        }
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        for (int i = 0; i < count; ++i) {
            if (i > 0) {
                sb.append(',');
            }
            String str = serializeTask(tasks.get(i), forReplaceMode, isByCategory);
            sb.append(str);
        }
        sb.append("]");
        return sb.toString();
    }

    private static final String KEY_taskId = "task_id";
    private static final String KEY_claimPeriod = "claim_period";

    private static String serializeTask(IAchieveTask task, boolean forReplaceMode, boolean isByCategory) {
        StringBuilder sb = new StringBuilder();
        AdCounter counter = new AdCounter();
        task.getProgress(counter, null);

        sb.append("{");
        sb.append("\"" + KEY_taskId + "\":\"" + task.getId() + "\"");

        // For PERIOD tasks, which must implement IPeriodAchieveTask, claim_period is the current
        // claimed period; other tasks give 0 once claimed and -1 before.
        boolean repeatable = task.getType() == AchieveTaskType.PERIOD;
        int claimPeriod = repeatable ? ((IPeriodAchieveTask)task).getCurClaimedPeriod() : (task.isClaimed() ? 0 : -1);
        sb.append("," + "\"" + KEY_claimPeriod + "\":" + claimPeriod);

        // Every task must be a BaseAchieveTask for this cast. A null builder leaves only task_id
        // and claim_period, as in {"task_id":"t1","claim_period":-1}.
        JsonDataBuilder builder = ((BaseAchieveTask) task).toSerialDatas(isByCategory);
        if (builder != null) {
            sb.append(",");
            sb.append(builder.toString());
        }

        // The replace marker is added only through serializeAllTasks(true).
        if (forReplaceMode) {
            sb.append(',');
            sb.append("\"update_mode\":\"replace\"");
        }

        sb.append("}");
        return sb.toString();
    }

    public static void mergeServerData(JSONArray jsonArray, HashMap<String, BaseAchieveTask> srvTasks) {
        String targetUser = CloudUserStore.getCloudUserId();
        // move the temporary user's files when the owner changed
        String current = AchieveFileStore.getTmpUser();
        // When the stored temporary user differs from the cloud user id, the temporary folder's
        // files move to the cloud user, replacing same-named files. The cloud user then becomes
        // the temporary user, so later lookups with an empty id resolve to it.
        if (!current.equals(targetUser)) {
            File tmpDir = AchieveFileStore.getUserDir(null, false);
            if (tmpDir.exists()) {
                AchieveFileStore.moveUserFiles(AchieveFileStore.getTmpUser(), targetUser, false);
            }
            AchieveFileStore.switchTmpUser(targetUser);
        }
        applyServerTasks(jsonArray, srvTasks);
    }

    private static void applyServerTasks(JSONArray array, HashMap<String, BaseAchieveTask> ongoingSrvTasks) {
        // A null or empty map ends the method at once, so the JSON array is not applied to local
        // tasks either.
        boolean hasOngoing = ongoingSrvTasks != null && !ongoingSrvTasks.isEmpty();
        if (!hasOngoing) {
            return;
        }

        AchieveManager mgr = AchieveManager.getInstance();
        int count = array == null ? 0 : array.length();
        
        for (int i = 0; i < count; ++i) {
            // A null element ends the whole method, so later entries are not applied and the
            // leftover server tasks below are not registered.
            JSONObject obj = (JSONObject) array.opt(i);
            if (obj == null) {
                return;
            }

            String taskId = JsonUtils.getString(obj, KEY_taskId);
            // A server task leaves the map only when a local task with the same id exists and its
            // updateFromSrvData reports success. The map is changed in place, so the caller is
            // left holding only the leftovers.
            BaseAchieveTask curTask = (BaseAchieveTask) mgr.getTaskById(taskId);
            if (curTask != null && curTask.updateFromSrvData(obj, ongoingSrvTasks.get(taskId))) {
                // update success
                ongoingSrvTasks.remove(taskId);
            }
        }

        // put the tasks that were not updated
        for (Map.Entry<String, BaseAchieveTask> entry : ongoingSrvTasks.entrySet()) {
            // Each remaining server task is registered with the manager under its id.
            BaseAchieveTask task = entry.getValue();
            mgr.putAchieve(entry.getKey(), task);
        }
    }

    /**
     * A missing task counts as exceeded, which lets updateFromServer save data for it. Otherwise
     * count must be strictly above getTotalFinish: 5 against 3 is true, and 3 against 3 is false.
     */
    public static boolean exceedsFinished(int count, BaseAchieveTask task) {
        if (task == null) {
            // when task has not been created
            return true;
        }
        return count > task.getTotalFinish();
    }

    /**
     * Collects key/value/type triples in three parallel lists that always grow together. It
     * renders them as a "data" member fragment, not a complete object, so serializeTask can splice
     * it in after a comma.
     */
    public static class JsonDataBuilder {
        public static final int TYPE_STRING = 0;
        public static final int TYPE_INT = 1;
        public static final int MAX_SIZE = 10;

        ArrayList<String> keys = new ArrayList<>();
        ArrayList<String> values = new ArrayList<>();
        ArrayList<Integer> types = new ArrayList<>();

        public JsonDataBuilder add(String key, String value, int type) {
            keys.add(key);
            values.add(value);
            types.add(type);
            return this;
        }

        public JsonDataBuilder addInt(String key, int value) {
            return add(key, value + "", TYPE_INT);
        }

        public JsonDataBuilder addString(String key, String value) {
            return add(key, value, TYPE_STRING);
        }

        @Override
        public String toString() {
            int count = keys.size();

            // format into json object
            StringBuilder sb = new StringBuilder();
            // addInt("n",3) followed by addString("s","x") yields "data":{"n":3,"s":"x"}, and an
            // empty builder yields "data":{}.
            sb.append("\"data\":{");
            for (int i = 0; i < count; ++i) {
                if (i > 0) {
                    sb.append(',');
                }
                sb.append("\"" + keys.get(i) + "\":");

                // Only TYPE_STRING values are quoted; any other type value, including MAX_SIZE as
                // passed by ColoredAchieveData, is appended as raw text.
                if (types.get(i) == TYPE_STRING) {
                    sb.append("\"" + values.get(i) + "\"");
                } else {
                    sb.append(values.get(i));
                }
            }
            sb.append("}");
            return sb.toString();
        }
    }

}
