/*
 * Stores a score per tag in a private app file as one string, which records how the user fills
 * collections carrying that tag. Each update reads and parses the whole file, changes the entries
 * for the given collection's tags, and writes everything back. Readers turn each entry into a
 * score, which is the number of finished collection ids plus the count of partial fills, and rank
 * tags from highest to lowest. Read, parse and write failures are caught, so a missing file
 * behaves like an empty score map.
 */
package com.minovex.business.home;

import android.content.Context;
import android.text.TextUtils;

import com.minovex.PbnApplicationLike;
import com.minovex.business.home.bean.HomeCollectionEntity;
import com.minovex.common.util.IoUtils;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TagScoreStore {

    private static final String SCORE_FILE_NAME = "collection_tag_score";

    public static void recordCollectionTags(boolean isFullFill, HomeCollectionEntity collection) {
        try {
            // A full fill adds the collection id to each tag's id set, and a partial fill, with id
            // null, raises the tag's count. For example, "a、b_2" becomes "a、b_3" after a partial
            // fill, or holds ids a, b and c with count 2 after filling c.
            String id = isFullFill ? collection.getId() : null;
            List<String> tags = collection.getTagList();
            String score = readScoreFile();
            Map<String, String> scoreMap = parseScoreString(score);
            for (String tag : tags) {
                // Each tag has its own try, so one malformed entry does not stop the others.
                try {
                    Set<String> idSet = new HashSet<>();
                    String idAndScore = scoreMap.get(tag);
                    int tagScore = 0;
                    if (!TextUtils.isEmpty(idAndScore)) {
                        // The id set drops a repeated id, so finishing the same collection twice
                        // counts once.
                        idSet.addAll(Arrays.asList(idAndScore.split("_")[0].split("、")));
                        tagScore = Integer.parseInt(idAndScore.split("_")[1]);
                    }

                    if (!TextUtils.isEmpty(id)) {
                        idSet.add(id);
                    } else {
                        tagScore++;
                    }
                    StringBuilder sb = new StringBuilder();
                    for (String item : idSet) {
                        if (TextUtils.isEmpty(item)) {
                            continue;
                        }
                        sb.append(item).append("、");
                    }
                    // Drops the trailing separator. With no ids the value is just "_count".
                    if (sb.length() > 0) {
                        sb.deleteCharAt(sb.length() - 1);
                    }
                    scoreMap.put(tag, sb.toString() + "_" + tagScore);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            String result = serializeScores(scoreMap).toString();
            writeScoreFile(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Format: "tag#id1、id2_count" entries joined by ",".
    public static Map<String, String> parseScoreString(String scoreStr) {
        Map<String, String> scoreMap = new HashMap<>();
        try {
            // A null input (no file) or an entry without "#" throws and is caught, which keeps
            // only the entries parsed before it.
            String[] arr = scoreStr.split(",");
            for (String item : arr) {
                String[] tagAndValue = item.split("#");
                scoreMap.put(tagAndValue[0], tagAndValue[1]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return scoreMap;
    }

    /**
     * HashMap order, so entry order in the file may change between writes.
     */
    private static String serializeScores(Map<String, String> scoreMap) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entity : scoreMap.entrySet()) {
            sb.append(entity.getKey()).append("#").append(entity.getValue()).append(",");
        }
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    /**
     * Returns null when the file is missing or empty, because the list is null or get(0) throws.
     */
    public static String getTopTag() {
        try {
            List<Map.Entry<String, Integer>> list = getSortedTagScores();
            return list.get(0).getKey();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static List<Map.Entry<String, Integer>> getSortedTagScores() {
        try {
            String score = readScoreFile();

            Map<String, String> scoreMap = parseScoreString(score);
            Map<String, Integer> resultMap = new HashMap<>();

            for (Map.Entry<String, String> entity : scoreMap.entrySet()) {
                String[] arr = entity.getValue().split("_");
                String[] idArr = arr[0].split("、");
                // Score is the number of ids plus the partial-fill count.
                resultMap.put(entity.getKey(), idArr.length + Integer.parseInt(entity.getValue().split("_")[1]));
            }

            List<Map.Entry<String, Integer>> list = new ArrayList<>(resultMap.entrySet());
            // Highest score first.
            Collections.sort(list, (o1, o2) -> o2.getValue() - o1.getValue());
            return list;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns null when the file cannot be opened or read.
     */
    private static String readScoreFile() {
        String score = null;
        try {
            FileInputStream inputStream = PbnApplicationLike.getInstance().openFileInput(SCORE_FILE_NAME);
            score = IoUtils.readString(inputStream, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return score;
    }

    /**
     * MODE_PRIVATE replaces the file each time with the full serialized map.
     */
    private static void writeScoreFile(String content) {
        try {
            FileOutputStream outputStream = PbnApplicationLike.getInstance().openFileOutput(SCORE_FILE_NAME, Context.MODE_PRIVATE);
            IoUtils.writeString(content, outputStream);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
