package com.minovex.info;

import com.minovex.business.home.TagScoreStore;

import java.util.List;
import java.util.Map;

/**
 * The user's two highest-scoring picture tags, reported with the launch event; null when absent.
 */
public class LaunchInfo {

    public static String getPrimaryTag() {
        return TagScoreStore.getTopTag();
    }

    public static String getSecondaryTag() {
        List<Map.Entry<String, Integer>> list = TagScoreStore.getSortedTagScores();
        return list == null || list.size() < 2 ? null : list.get(1).getKey();
    }
}
