/*
 * Gives each uid a stable integer, memoized in a map and persisted as a config value of the form
 * uid_number. Lookup order: the map, then the stored config value if its uid part matches, then a
 * preference int under sample_ plus uid, else a fresh random number from 0 to 9999; every
 * non-cached path saves its result.
 */
package com.minovex.adsdk.sample;

import android.content.Context;
import android.text.TextUtils;

import com.minovex.adsdk.PreferenceHelper;
import com.minovex.adsdk.common.AdConfigStore;
import com.minovex.adsdk.common.UidStore;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class SampleRandomStore {
    private static final String SAMPLE_RANDOM_KEY = "adsdk_sample_random";

    private static Map<String, Integer> cache = new HashMap<>();

    public static int getSampleRandom(Context context) {
        String uid = UidStore.getUid();
        if (cache.containsKey(uid)) {
            Integer integer = cache.get(uid);
            if (integer != null) {
                return integer;
            }
        }

        String configValue = AdConfigStore.getConfigValue(context, SAMPLE_RANDOM_KEY, "");
        int value = new Random().nextInt(10000);
        if (!TextUtils.isEmpty(configValue)) {
            String[] split = configValue.split("_");
            // Example: a stored abc_4821 with uid abc returns 4821; with uid xyz the pair is
            // overwritten with the fresh random value.
            if (uid.equals(split[0])) {
                saveSampleRandom(context, uid, Integer.parseInt(split[1]));
                return Integer.parseInt(split[1]);
            } else {
                saveSampleRandom(context, uid, value);
                return value;
            }
        } else {
            // -1 marks an absent preference, so only other values are reused.
            int anInt = PreferenceHelper.getInt(context, buildSampleKey(), -1);
            if (anInt == -1) {
                saveSampleRandom(context, uid, value);
                return value;
            } else {
                saveSampleRandom(context, uid, anInt);
                return anInt;
            }
        }
    }

    // stored as "<uid>_<random>"
    private static void saveSampleRandom(Context context, String uid, int random) {
        cache.put(uid, random);
        AdConfigStore.putConfigValue(context, SAMPLE_RANDOM_KEY, uid + "_" + random);
    }

    private static String buildSampleKey() {
        return "sample_" + UidStore.getUid();
    }

}
