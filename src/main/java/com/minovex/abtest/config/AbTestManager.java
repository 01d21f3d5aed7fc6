/*
 * Loads the A/B test configuration from a private disk cache and hands it back at once, and after
 * an app upgrade it first merges that cache with the bundled assets default. When the request gap
 * has passed, it starts a background ConfigFetchTask. That task later calls saveConfigCache to
 * merge a server response into the same file, and records the request time that loadConfig checks.
 * A random group id is created in shared preferences on first use and sent with each request.
 */
package com.minovex.abtest.config;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.minovex.abtest.model.AbFinalData;
import com.minovex.abtest.model.AbInitParams;
import com.minovex.abtest.util.AbUtils;
import com.minovex.abtest.util.AssetUtils;
import com.minovex.abtest.util.IoUtils;

import java.io.FileOutputStream;
import java.lang.reflect.Type;
import java.util.Random;

public class AbTestManager {
    private static final String DISK_CACHE_FILE = "abtestV4DiskCache";
    private static final String KEY_GROUP_ID = "abtest-v4-groupId";

    protected static final String KEY_LAST_REQUEST_TIME = "abtest-v4-last_request_time";
    private static final String KEY_LAST_VERSION_CODE = "abtest-v4-last_version_code";
    /**
     * Shared by loadConfig, saveConfigCache and loadAssetsConfig, so every JSON written to the
     * cache goes through the same Double adapter.
     */
    private static Gson gson = new GsonBuilder().registerTypeAdapter(
            Double.class,(JsonSerializer<Double>) (value, theType, context) -> serializeDouble(value, theType, context)).create();
    private Context context;

    // Whole-number doubles are written as longs
    private static JsonElement serializeDouble(Double value, Type theType, JsonSerializationContext context) {
        // Compares the value with its truncation: 3.0 equals 3L and is written as 3, while 2.5
        // fails the test and stays 2.5.
        if(value == value.longValue()){
            return new JsonPrimitive(value.longValue());
        }
        return new JsonPrimitive(value);
    }

    /**
     * Returns the configuration known right now, which is null when the cache file cannot be read
     * and the merge branch is not taken. Fresh server data arrives only through the request
     * callback.
     */
    public String loadConfig(AbInitParams params) {
        this.context = params.getContext();
        Context context = this.context;
        String groupId = getGroupId(context);
        // The group id must be on params before the task starts, because requestConfig sends it as
        // abTestGroupId.
        params.setGroupId(groupId);

        int lastVersionCode = AbUtils.getInt(context, KEY_LAST_VERSION_CODE, 0);
        int versionCode = AbUtils.getVersionCode(context);

        String cacheConfig;
        // The stored version code defaults to 0, so a first launch with the flag set also merges.
        // Storing the new code afterwards skips the merge on later launches of the same version.
        if (params.isUpgradeMergeAssetsConfig() && versionCode != lastVersionCode) {
            String diskCache = readDiskCache(context);
            String assetsConfig = loadAssetsConfig(params);
            AbFinalData abFinalData = AbFinalData.createFrom(gson, diskCache, assetsConfig);
            cacheConfig = gson.toJson(abFinalData);
            writeDiskCache(context, cacheConfig);
            AbUtils.putInt(context, KEY_LAST_VERSION_CODE, versionCode);
        } else {
            cacheConfig = readDiskCache(context);
        }

        long gapTime = params.getRequestGapTime();
        // A gap of 0 fetches on every call. With a gap of 3600000 ms and a last request 4000000 ms
        // ago, the difference exceeds the gap and a fetch starts. The stored time defaults to 0,
        // so the first call always fetches.
        if (gapTime == 0 || System.currentTimeMillis() - AbUtils.getLong(context, KEY_LAST_REQUEST_TIME, 0) > gapTime) {
            // The cached JSON goes along so the task can return it to the callback when the server
            // sends no data.
            new ConfigFetchTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params, cacheConfig);
        }

        return cacheConfig;
    }

    public String getGroupId(Context context) {
        String groupId = AbUtils.getString(context, KEY_GROUP_ID);
        if (TextUtils.isEmpty(groupId)) {
            // Draws a value from 0 to 999999999 and persists it, so later calls return the same id
            // until setGroupId replaces it.
            groupId = String.valueOf(new Random().nextInt(1000000000));
            AbUtils.putString(context, KEY_GROUP_ID, groupId);
        }
        return groupId;
    }

    public void setGroupId(Context context, String groupId) {
        AbUtils.putString(context, KEY_GROUP_ID, groupId);
        // Resetting the stored config version code makes the next request report config version 0
        // instead of the one fetched for the old group.
        AbUtils.putString(context, ConfigFetchTask.KEY_CONFIG_VCODE, "0");
    }

    /**
     * Called on the fetch task's background thread with a response that has data; it writes back
     * the merge of the current file and that response.
     */
    protected static void saveConfigCache(Context context, String result) {
        String diskCache = readDiskCache(context);
        AbFinalData finalData = AbFinalData.createFrom(gson, diskCache, result);
        String newDiskCache = gson.toJson(finalData);
        writeDiskCache(context, newDiskCache);
    }

    private static void writeDiskCache(Context context, String json) {
        try {
            // MODE_PRIVATE replaces earlier file contents, and writeString closes the stream after
            // writing.
            FileOutputStream out = context.openFileOutput(DISK_CACHE_FILE, Context.MODE_PRIVATE);
            IoUtils.writeString(json, out);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the file is missing or unreadable, as before the first write.
     */
    private static String readDiskCache(Context context) {
        String cache = null;
        try {
            cache = IoUtils.readString(context.openFileInput(DISK_CACHE_FILE), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cache;
    }

    private String loadAssetsConfig(AbInitParams params) {
        String json= AssetUtils.readAsset(params.getContext(),params.getDefaultConfigFileName());
        if(TextUtils.isEmpty(json)){
            throw new RuntimeException("assets文件内容不能为空");
        }
        // Reads the group id through the context field, so loadConfig must have set it first.
        AbFinalData data= AbFinalData.createFromAssetsData(params.getContext(),gson,getGroupId(context),json);

        return gson.toJson(data);
    }

}
