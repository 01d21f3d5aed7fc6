/*
 * Turns a JSON ad configuration string into plain objects: root report settings, a list of
 * placements (each with ad units that may carry groups and bidders) and a list of per-platform
 * settings. The static parse reads the root first, then every placement in order, then the
 * platforms. Keys read with getString or getJSONArray are required and throw JSONException when
 * missing, while optional keys fall back to defaults. Some identifying values are handed to
 * AdConfigRecorder as they are read. The instance getters look up a platform entry by exact name
 * and return its values, or a default when nothing matches.
 */
package com.minovex.adsdk;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdConfig2 {
    public static final String CONFIG_NAME_KEY = "configName";
    public static final String CONFIG_VERSION_KEY = "configVersion";

    /**
     * Applied only by parse when summary_report is absent; an AdConfig2 built with new keeps the
     * empty string from the field initializer.
     */
    static final String DEFAULT_SUMMARY_REPORT = "next_init";
    static final int DEFAULT_SAMPLE_SIZE = 1000;
    static final int DEFAULT_LIMIT = 20;
    private static String AD_CONFIG_PREF_NAME = "ADSDK_AdConfig";

    public String configName;
    public int configVersion;

    public List<PlatformConfig2> platforms;
    public List<Placement> placements;

    /**
     * Stays 1000 unless parse finds sample_size in the root object.
     */
    public int sampleSize = DEFAULT_SAMPLE_SIZE;
    public String summaryReport = "";
    /**
     * Null when the JSON has no ltv_report_limit array; otherwise holds the values read before the
     * first entry that is not a number.
     */
    public List<Double> ltvReportLimit;
    public double ltvReportRepeat = -1;
    public int mopubLoadCounts = -1;

    /**
     * parse fills in 30 and 60 when these keys are missing, but an instance built with new starts
     * both at 0.
     */
    public int bannerRefreshSeconds;
    public int autoLoadSeconds;

    public static class Placement {
        static final String SERIAL_TYPE = "serial";

        public String adType;
        public String placementId;
        public boolean autoRefresh;
        public boolean autoRequestWhenConsume;
        public boolean parallel = true;
        public boolean customGroup = false;
        public int groupWaitSeconds;
        public JSONObject groupPriority;
        public int loadUntilTopN;

        public List<AdUnit> adUnits;

        /**
         * adType, placementId and optionAdUnits are required, and any ad unit that fails to parse
         * throws out of this method, so that placement is not returned.
         */
        public static Placement parse(JSONObject obj) throws JSONException {
            Placement placement = new Placement();

            placement.adType = obj.getString("adType");
            placement.placementId = obj.getString("placementId");

            AdConfigRecorder.getInstance().record("adType", placement.adType);
            AdConfigRecorder.getInstance().record("placementId", placement.placementId);

            // These flags are ints in the JSON and only exactly 1 counts as true, so 0 or 2 gives
            // false while a missing key gives true.
            int autoRefresh = obj.optInt("autoRefresh", 1);
            placement.autoRefresh = autoRefresh == 1;

            int autoRequest = obj.optInt("autoRequestWhenConsume", 1);
            placement.autoRequestWhenConsume = autoRequest == 1;
            placement.parallel = obj.optBoolean("parallel", true);
            placement.customGroup = obj.optBoolean("customGroup", false);
            // Defaults to 5 seconds when the key is missing.
            placement.groupWaitSeconds = obj.optInt("group_wait_seconds", 5);
            placement.groupPriority = obj.optJSONObject("group_priority");

            placement.adUnits = new ArrayList<AdUnit>();
            JSONArray adUnitArray = obj.getJSONArray("optionAdUnits");

            for (int adUnitIdx = 0; adUnitIdx < adUnitArray.length(); ++adUnitIdx) {
                JSONObject adUnitObj = adUnitArray.getJSONObject(adUnitIdx);
                AdUnit adUnit = AdUnit.parse(adUnitObj);
                placement.adUnits.add(adUnit);
            }

            // The default is the number of parsed units, so this must stay after the loop; with 4
            // units and no loadUntilTopN key the value is 4.
            placement.loadUntilTopN = obj.optInt("loadUntilTopN", placement.adUnits.size());

            return placement;
        }
    }

    public static class AdUnit {
        static final int DEFAULT_COUNTDOWN_SECONDS = 5;

        public String adUnitId;
        public String adUnitPlatform;
        public int adUnitPriority = 0;
        public int retry = 1;
        public int timeout = 120;
        public int expire = 3600;
        public int weight = 0;
        public double price = 0.0;
        public String groupName = "";
        public int stopWhenNoFill = 1;
        public String adType = "";
        public double fillRate;
        public List<AdGroup> groups;
        public ArrayList<String> bidders;
        public int countdown = DEFAULT_COUNTDOWN_SECONDS;

        /**
         * adUnitId and adUnitPlatform are required; every other field falls back to the same value
         * as its initializer when absent.
         */
        public static AdUnit parse(JSONObject obj) throws JSONException {
            AdUnit adUnit = new AdUnit();
            adUnit.adUnitId = obj.getString("adUnitId");
            adUnit.adUnitPlatform = obj.getString("adUnitPlatform");

            AdConfigRecorder.getInstance().record("adUnitId", adUnit.adUnitId);
            AdConfigRecorder.getInstance().record("adUnitPlatform", adUnit.adUnitPlatform);

            adUnit.adUnitPriority = obj.optInt("adUnitPriority", 0);
            AdConfigRecorder.getInstance().record("adUnitPriority", adUnit.adUnitPriority);

            adUnit.retry = obj.optInt("retry", 1);
            adUnit.timeout = obj.optInt("timeout", 120);
            adUnit.expire = obj.optInt("expire", 3600);
            adUnit.weight = obj.optInt("weight", 0);

            adUnit.price = obj.optDouble("price", 0.0);
            // The JSON key is the lower-case groupname, unlike the camelCase keys around it.
            adUnit.groupName = obj.optString("groupname", "");
            adUnit.stopWhenNoFill = obj.optInt("stopWhenNoFill", 1);
            adUnit.adType = obj.optString("adType", "");

            // A missing fill_rate reads as 1.
            adUnit.fillRate = obj.optDouble("fill_rate", 1);

            adUnit.countdown = obj.optInt("countdown", DEFAULT_COUNTDOWN_SECONDS);

            // groups and bidders are always non-null after parse, and stay empty when their arrays
            // are absent.
            adUnit.groups = new ArrayList<AdGroup>();
            JSONArray groupArray = obj.optJSONArray("groups");

            if (groupArray != null) {
                for (int groupIdx = 0; groupIdx < groupArray.length(); ++groupIdx) {
                    JSONObject groupObj = groupArray.getJSONObject(groupIdx);
                    AdGroup group = AdGroup.parse(groupObj);
                    adUnit.groups.add(group);
                }
            }

            adUnit.bidders = new ArrayList<>();
            JSONArray biddersArr = obj.optJSONArray("bidders");

            if (biddersArr != null) {
                for (int i = 0; i < biddersArr.length(); ++i) {
                    String adUnitId = biddersArr.getString(i);
                    adUnit.bidders.add(adUnitId);
                }
            }

            return adUnit;
        }
    }

    public static class AdGroup {
        public String id;
        public List<String> tasks;

        /**
         * Unlike the other parsers this throws nothing: a missing id gives an empty string, and
         * task entries are read with optString, so they never fail.
         */
        public static AdGroup parse(JSONObject obj) {
            AdGroup group = new AdGroup();
            group.id = obj.optString("id");
            group.tasks = new ArrayList<>();
            JSONArray tasks = obj.optJSONArray("tasks");

            if (tasks != null) {
                for (int i = 0; i < tasks.length(); ++i) {
                    String taskName = tasks.optString(i);
                    group.tasks.add(taskName);
                }
            }

            return group;
        }
    }

    /**
     * Returns "" when there are no platforms or no entry matches; with duplicate platform names
     * the first one wins, and TextUtils.equals also matches null against null.
     */
    public String getAppId(String adType) {
        if (platforms == null) {
            return "";
        }

        for (PlatformConfig2 cfg : platforms) {
            if (TextUtils.equals(cfg.platform, adType)) {
                return cfg.appId;
            }
        }

        return "";
    }

    /**
     * Joins the first matching platform's mediations with commas, e.g. ["a","b","c"] gives
     * "a,b,c"; a match whose list is null is skipped, so a later entry with the same name can
     * supply the result.
     */
    public String getMediations(String adType) {
        if (platforms == null) {
            return "";
        }

        for (PlatformConfig2 cfg : platforms) {
            if (TextUtils.equals(cfg.platform, adType) && cfg.mediations != null) {
                StringBuffer sb = new StringBuffer();
                int size = cfg.mediations.size();

                for (int index = 0; index < size; ++index) {
                    String mediation = cfg.mediations.get(index);
                    sb.append(mediation);

                    // Only entries before the last get a trailing comma, so the string never ends
                    // with one.
                    if (index != size -1) {
                        sb.append(",");
                    }
                }

                return sb.toString();
            }
        }

        return "";
    }

    /**
     * Uses the same comma join as getMediations, applied to the first matching platform that has a
     * placement-ID list.
     */
    public String getFacebookPlacementIds(String adType) {
        if (platforms == null) {
            return "";
        }

        for (PlatformConfig2 cfg : platforms) {
            if (TextUtils.equals(cfg.platform, adType) && cfg.facebookPlacementIds != null) {
                StringBuffer sb = new StringBuffer();
                int size = cfg.facebookPlacementIds.size();

                for (int index = 0; index < size; ++index) {
                    String plId = cfg.facebookPlacementIds.get(index);
                    sb.append(plId);

                    if (index != size -1) {
                        sb.append(",");
                    }
                }

                return sb.toString();
            }
        }

        return "";
    }

    /**
     * Returns the stored list itself, so the caller's changes show up in this config; null both
     * when nothing matches and when the first match has no IDs, since this stops at the first name
     * match.
     */
    public List<String> getFacebookPlacementList(String adType) {
        if (platforms == null) {
            return null;
        }

        for (PlatformConfig2 cfg : platforms) {
            if (TextUtils.equals(cfg.platform, adType)) {
                return cfg.facebookPlacementIds;
            }
        }

        return null;
    }

    public String getAppSign(String adType) {
        if (platforms == null) {
            return "";
        }

        for (PlatformConfig2 cfg : platforms) {
            if (TextUtils.equals(cfg.platform, adType)) {
                return cfg.appSign;
            }
        }

        return "";
    }

    public String getAppKey(String adType) {
        if (platforms == null) {
            return "";
        }

        for (PlatformConfig2 cfg : platforms) {
            if (TextUtils.equals(cfg.platform, adType)) {
                return cfg.appKey;
            }
        }

        return "";
    }

    public String getUserId(String adType) {
        if (platforms == null) {
            return "";
        }

        for (PlatformConfig2 cfg : platforms) {
            if (TextUtils.equals(cfg.platform, adType)) {
                return cfg.userId;
            }
        }

        return "";
    }

    /**
     * Falls back to -1 when there are no platforms or the name is not found.
     */
    public int getFailCounts(String adType) {
        if (platforms == null) {
            return PlatformConfig2.DEFAULT_FAIL_COUNTS;
        }

        for (PlatformConfig2 cfg : platforms) {
            if (TextUtils.equals(cfg.platform, adType)) {
                return cfg.failCounts;
            }
        }

        return PlatformConfig2.DEFAULT_FAIL_COUNTS;
    }

    /**
     * Falls back to 300 (DEFAULT_FAIL_WAIT_SECONDS) when nothing matches; a matching entry returns
     * its parsed value, which is also 300 if the key was missing.
     */
    public long getFailWaitPeriod(String adType) {
        if (platforms == null) {
            return PlatformConfig2.DEFAULT_FAIL_WAIT_SECONDS;
        }

        for (PlatformConfig2 cfg : platforms) {
            if (TextUtils.equals(cfg.platform, adType)) {
                return cfg.failWaitPeriod;
            }
        }

        return PlatformConfig2.DEFAULT_FAIL_WAIT_SECONDS * 1L;
    }

    public static class PlatformConfig2 {
        static final int DEFAULT_FAIL_COUNTS = -1;
        static final int DEFAULT_FAIL_WAIT_SECONDS = 300;

        public String platform;
        public String appId;
        public String appSign;
        public String appKey;
        public String userId;

        public boolean mediationAdMob = false;
        public boolean mediationFacebook = false;
        public boolean mediationUnity = false;
        public boolean mediationAppLovin = false;
        public boolean mediationIronSource = false;
        public boolean mediationVungle = false;

        public int failCounts;
        public long failWaitPeriod;

        public List<String> mediations;
        public List<String> facebookPlacementIds;

        /**
         * platform is required; init only decides whether platform and appID are recorded and does
         * not change what is parsed.
         */
        public static PlatformConfig2 parse(JSONObject object, boolean init) throws JSONException {
            PlatformConfig2 platformConfig2 = new PlatformConfig2();

            platformConfig2.platform = object.getString("platform");
            platformConfig2.appId = object.optString("appID", "");

            if (init) {
                AdConfigRecorder.getInstance().record("platform", platformConfig2.platform);
                AdConfigRecorder.getInstance().record("appID", platformConfig2.appId);
            }

            platformConfig2.appSign = object.optString("appSign", "");
            platformConfig2.appKey = object.optString("appKey", "");
            platformConfig2.userId = object.optString("userID", "");

            platformConfig2.mediationAdMob = object.optBoolean("mediationAdMob", false);
            platformConfig2.mediationFacebook = object.optBoolean("mediationFacebook", false);
            platformConfig2.mediationUnity = object.optBoolean("mediationUnity", false);
            platformConfig2.mediationAppLovin = object.optBoolean("mediationAppLovin", false);
            platformConfig2.mediationIronSource = object.optBoolean("mediationIronSource", false);
            platformConfig2.mediationVungle = object.optBoolean("mediationVungle", false);

            platformConfig2.failCounts = object.optInt("failCounts", DEFAULT_FAIL_COUNTS);
            platformConfig2.failWaitPeriod = object.optLong("failWaitPeriod", DEFAULT_FAIL_WAIT_SECONDS);

            // The list is created only when the first array element is read, so an empty array
            // leaves mediations null, ["", ""] gives an empty list, and ["", "x"] gives ["x"].
            JSONArray mediationsArray = object.optJSONArray("mediations");

            if (mediationsArray != null) {
                for (int mediationsIndex = 0; mediationsIndex < mediationsArray.length(); ++mediationsIndex) {
                    String mediation = mediationsArray.getString(mediationsIndex);

                    if (platformConfig2.mediations == null) {
                        platformConfig2.mediations = new ArrayList<String>();
                    }

                    if (!TextUtils.isEmpty(mediation)) {
                        platformConfig2.mediations.add(mediation);
                    }
                }
            }

            JSONArray fbArray = object.optJSONArray("facebook_placementsid");

            // Same lazy creation and empty-string filter as mediations, so no placement IDs can
            // mean either null or an empty list.
            if (fbArray != null) {
                for (int index = 0; index < fbArray.length(); ++index) {
                    String mediation = fbArray.getString(index);

                    if (platformConfig2.facebookPlacementIds == null) {
                        platformConfig2.facebookPlacementIds = new ArrayList<String>();
                    }

                    if (!TextUtils.isEmpty(mediation)) {
                        platformConfig2.facebookPlacementIds.add(mediation);
                    }
                }
            }

            return platformConfig2;
        }
    }

    /**
     * A null or empty string throws IllegalArgumentException before any parsing; malformed JSON or
     * a missing placements array throws JSONException, while platformCfg is optional and leaves
     * platforms empty.
     */
    public static AdConfig2 parse(String json, boolean initRun) throws JSONException {
        if (TextUtils.isEmpty(json)) {
            throw new IllegalArgumentException("empty json");
        }

        AdConfig2 config = new AdConfig2();
        JSONObject root = new JSONObject(json);
        config.configName = root.optString(CONFIG_NAME_KEY, "");
        config.configVersion = root.optInt(CONFIG_VERSION_KEY, 0);
        config.sampleSize = root.optInt("sample_size", DEFAULT_SAMPLE_SIZE);

        // Only name and version are recorded conditionally here; placement and ad unit values are
        // recorded on every parse regardless of initRun.
        if (initRun) {
            AdConfigRecorder.getInstance().record(CONFIG_NAME_KEY, config.configName);
            AdConfigRecorder.getInstance().record(CONFIG_VERSION_KEY, config.configVersion);
        }

        config.summaryReport = root.optString("summary_report", DEFAULT_SUMMARY_REPORT);
        config.mopubLoadCounts = root.optInt("mopubLoadCounts", -1);
        // Must run on a fresh config, since the list is only created when null and values are
        // appended to it.
        parseLtvReportLimit(config, root);
        config.ltvReportRepeat = root.optDouble("ltv_report_repeat", -1.0);

        config.bannerRefreshSeconds = root.optInt("bannerRefreshSeconds", 30);
        config.autoLoadSeconds = root.optInt("autoLoadSeconds", 60);

        config.placements = new ArrayList<Placement>();
        JSONArray placementArr = root.getJSONArray("placements");

        for (int placeIdx = 0; placeIdx < placementArr.length(); ++placeIdx) {
            JSONObject obj = placementArr.getJSONObject(placeIdx);
            Placement placement = Placement.parse(obj);
            config.placements.add(placement);
        }

        config.platforms = new ArrayList<PlatformConfig2>();
        JSONArray platformArr = root.optJSONArray("platformCfg");

        // The null check in the loop condition lets a missing platformCfg skip the loop and keep
        // platforms as an empty list.
        for (int platIdx = 0; platformArr != null && platIdx < platformArr.length(); ++platIdx) {
            JSONObject obj = platformArr.getJSONObject(platIdx);
            PlatformConfig2 platform = PlatformConfig2.parse(obj, initRun);
            config.platforms.add(platform);
        }

        return config;
    }

    /**
     * Reads one top-level key without a full parse; any failure, including null or malformed JSON,
     * prints the stack trace and yields "".
     */
    static String getJsonString(String json, String key) {
        try {
            JSONObject root = new JSONObject(json);
            return root.optString(key, "");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Same as getJsonString but returns 0 for a missing key or any parse failure.
     */
    static int getJsonInt(String json, String key) {
        try {
            JSONObject root = new JSONObject(json);
            return root.optInt(key, 0);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * When the array exists the list is created before the loop, so a present but empty array
     * gives an empty non-null list.
     */
    private static void parseLtvReportLimit(AdConfig2 config, JSONObject root) {
        JSONArray array = root.optJSONArray("ltv_report_limit");

        if (array == null) {
            return;
        }

        if (config.ltvReportLimit == null) {
            config.ltvReportLimit = new ArrayList<>();
        }

        // One catch covers the whole loop, so a non-numeric entry ends reading but keeps earlier
        // values, e.g. [1.5, "x", 3] gives [1.5].
        try {
            for (int index = 0; index < array.length(); ++index) {
                double limit = array.getDouble(index);
                config.ltvReportLimit.add(limit);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
