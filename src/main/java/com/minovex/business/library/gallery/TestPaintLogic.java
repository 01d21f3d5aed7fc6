/*
 * Inserts one daily "test paint" into a gallery list. On the update path, updateTestPaints clears
 * the stored state when the stored update date differs from today, reorders the list by day, and
 * reuses the stored test paint or picks and saves a random unstarted one. It then merges saved
 * work from the database and inserts the paint at index 5, or at the end of a short list. Writing
 * today's date under testPaintUpdateKey at the end keeps needsDailyReset false for the rest of the
 * day, so later calls reuse that day's choices. The other path only removes the current test paint
 * id. All state lives in Prefs string keys.
 */
package com.minovex.business.library.gallery;

import android.text.TextUtils;
import android.util.ArrayMap;

import com.common.log.Logger;
import com.minovex.common.util.ArtifactMerger;
import com.minovex.daily.codec.ImgUrlCoder;
import com.minovex.data.db.entities.ImgAnlCacheEntity;
import com.minovex.data.db.entities.ImgEntity;
import com.minovex.data.db.entities.MyWorkEntity;
import com.minovex.data.repository.ColorImageRepository;
import com.minovex.data.timestamp.UserTimestamp;
import com.minovex.library.base.CollectionUtils;
import com.minovex.library.base.DateUtils2;
import com.minovex.library.base.GsonUtil;
import com.minovex.library.base.Prefs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

public class TestPaintLogic {
    private static final String tag = "TestPaintsLogic";
    private static final String startPaintIdsKey = "start_paint_ids_key";
    private static final String currentTestPaintIdKey = "current_test_paint_id_key";
    private static final String testPaintDataKey = "test_paint_data_key";
    private static final String testPaintUpdateKey = "test_paint_update_key";//今天是否更新过，更新进度的用

    /**
     * Returns null only for a null targetList. On the update path the result can be a new list
     * object, so callers must use the return value.
     */
    public static List<ImgEntity> updateTestPaints(boolean updateTestPatch, List<ImgEntity> targetList, List<ImgEntity> allNoArtifactList) {
        if (targetList == null) return null;
        if (updateTestPatch) {
            // clearTestPaintState does not write the update key, so needsDailyReset stays true and
            // collectStartPaintIds recomputes the started ids below.
            if (needsDailyReset()) clearTestPaintState();
            int today = UserTimestamp.getDaysSinceFirstCreate();
            targetList = reorderByDay(targetList, today);
            // 每天为空的时候才会拉新的测试图
            ImgEntity testPaint = loadStoredTestPaint();
            if (testPaint == null && !CollectionUtils.isEmpty(allNoArtifactList)) {
                testPaint = pickRandomTestPaint(allNoArtifactList);
                saveTestPaint(testPaint);
            }
            // When nothing is stored and nothing qualifies, the list comes back reordered without
            // a test paint, and no date is written, so the next call tries again.
            if (testPaint == null) return targetList;
            ImgUrlCoder.fillThumbUrls(testPaint);
            // 需要补充作品
            try {
                List<MyWorkEntity> mlist = ColorImageRepository
                    .getInstance()
                    .getDatabase()
                    .myWorkDao()
                    .getById(testPaint.getId());
                // An empty query result throws here and ends in the catch, so the paint keeps the
                // fields it was loaded with.
                MyWorkEntity artifactRecord = mlist.get(0);
                if (artifactRecord != null) {
                    // A saved work record copies its artifact, state, progress and first-modified
                    // time onto the test paint, so the gallery shows the user's progress on it.
                    testPaint.setAccess(0);
                    testPaint.setArtifactUrl(artifactRecord.getArtifact());
                    testPaint.setArtifactState(artifactRecord.getState());
                    testPaint.setProgress(artifactRecord.getProgress());
                    testPaint.setFirstModified(artifactRecord.getFirstModified());
                } else {
                    testPaint.setArtifactUrl(null);
                    testPaint.setArtifactState(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            appendTestPaint(testPaint, targetList);
            // Once today's date is stamped, later calls today read the stored paint and start ids
            // instead of choosing again.
            Prefs.putString(testPaintUpdateKey, DateUtils2.getTodayCompact());
        } else {
            // 去除所有 testPatch 行为
            String id = getCurrentTestPaintId();
            // An empty id, meaning none was stored or the day has changed, leaves nothing to
            // remove.
            if (TextUtils.isEmpty(id)) return targetList;
            for (Iterator<ImgEntity> iter = targetList.iterator(); iter.hasNext(); ) {
                ImgEntity next = iter.next();
                if (next.getId().equals(id)) {
                    iter.remove();
                }
            }
        }
        return targetList;
    }

    public static String getCurrentTestPaintId() {
        // A stored id from an earlier day is treated as absent.
        if (needsDailyReset()) return "";
        return Prefs.getString(currentTestPaintIdKey, "");
    }

    private static void clearTestPaintState() {
        Prefs.putString(currentTestPaintIdKey, "");
        Prefs.putString(startPaintIdsKey, "");
        Prefs.putString(testPaintDataKey, "");
    }

    /**
     * Builds a new list in which items not dated today keep their order. Today's items whose id is
     * in the started-id string move back one day and keep their place. Unstarted items from today
     * are placed before the first started one. Trace with today's items A (started), B and C: A is
     * added and the insert point becomes 0; B goes in at 0, giving [B, A]; C goes in at 1, giving
     * [B, C, A]. setDay changes the caller's objects.
     */
    private static List<ImgEntity> reorderByDay(List<ImgEntity> originList, int today) {
        String startedPaintIds = collectStartPaintIds(originList, today);

        List<ImgEntity> newList = new ArrayList<>();
        int firstNotTodayYetStarted = -1;
        for (int i = 0; i < originList.size(); i++) {
            ImgEntity entity = originList.get(i);

            if (entity.getDay() != today) {
                newList.add(entity);
            } else {
                if (startedPaintIds.contains(entity.getId())) {
                    // 一开始就存在今天的testPatch作品
                    entity.setDay(entity.getDay() - 1);// set day 回之前天数
                    newList.add(entity);
                    if (firstNotTodayYetStarted == -1) {
                        firstNotTodayYetStarted = i;
                    }
                } else {
                    if (firstNotTodayYetStarted == -1) {
                        // 当还没有过去开始未完成的会走到这里
                        newList.add(entity);
                    } else {
                        newList.add(firstNotTodayYetStarted, entity);
                        firstNotTodayYetStarted++;
                    }
                }
            }
        }
        return newList;
    }

    /**
     * Only while needsDailyReset is true does this scan the leading items dated today, stopping at
     * the first item from another day. It joins, with no separator, the ids whose progress is
     * above 0 and stores the result. Later calls that day read the stored string instead, so
     * paints started after that point are not moved.
     */
    private static String collectStartPaintIds(List<ImgEntity> originList, int today) {
        String startPaintIds;
        if (needsDailyReset()) {
            StringBuilder sb = new StringBuilder();
            for (ImgEntity entity : originList) {
                if (entity.getDay() == today) {
                    if (entity.getProgress() > 0) {
                        sb.append(entity.getId());
                    }
                } else {
                    break;
                }
            }
            startPaintIds = sb.toString();
            Prefs.putString(startPaintIdsKey, startPaintIds);
        } else {
            startPaintIds = Prefs.getString(startPaintIdsKey, "");
        }
        return startPaintIds;
    }

     /**
      * A paint stored on an earlier day is ignored; otherwise the JSON written by saveTestPaint is
      * parsed back.
      */
     private static ImgEntity loadStoredTestPaint() {
        if (needsDailyReset()) return null;
        String mixed = Prefs.getString(testPaintDataKey);
        if (TextUtils.isEmpty(mixed)) return null;

        return GsonUtil.fromJson(mixed, ImgEntity.class);
    }

    private static void saveTestPaint(ImgEntity testPaint) {
        if (testPaint == null) return ;
        Prefs.putString(currentTestPaintIdKey, testPaint.getId());
        Prefs.putString(testPaintDataKey, GsonUtil.toJson(testPaint));
    }

    /**
     * True when no update date is stored or when it differs from today's compact date string.
     */
    private static boolean needsDailyReset() {
        String last = Prefs.getString(testPaintUpdateKey, "");
        if (TextUtils.isEmpty(last)) return true;
        String today = DateUtils2.getTodayCompact();
        return !today.equals(last);
    }

    /**
     * Removes every entry with the same id first, so the test paint appears only once. It stamps
     * today's day index, then inserts at index 5 when more than 5 items remain; for example, with
     * 8 items it lands at position 5. updateTestPaints ignores the return value.
     */
    private static ImgEntity appendTestPaint(ImgEntity testPaint, List<ImgEntity> list) {
        if (list == null || testPaint == null) return null;
        final String idd = testPaint.getId();
        Logger.debug(tag, "try append test paint id=" + idd);
        for (Iterator<ImgEntity> iter = list.iterator(); iter.hasNext(); ) {
            ImgEntity next = iter.next();
            if (next.getId().equals(idd)) {
                iter.remove();
            }
        }

        testPaint.setAccess(0);
        testPaint.setDay(UserTimestamp.getDaysSinceFirstCreate());
        if (list.size() > 5) {
            list.add(5, testPaint);
            Logger.debug(tag, "test paint append id=" + testPaint.getId());
        } else {
            list.add(testPaint);
            Logger.debug(tag, "test paint append id=" + testPaint.getId());
        }


        return testPaint;
    }

    /**
     * A candidate is skipped when its own id has a work-in-progress or artifact record, or when
     * any id in its paint group has an artifact. A survivor is picked uniformly at random and
     * flagged with setTestResFlag(1); the method returns null when none qualify.
     */
    private static ImgEntity pickRandomTestPaint(List<ImgEntity> allImgNoArtifactList) {
        String[] ids = collectPaintIds(allImgNoArtifactList);

        ArrayMap<String, ImgAnlCacheEntity> artifactMap = ArtifactMerger.buildEntityMapByIds(ids);
        ArrayMap<String, MyWorkEntity> wipMap = ArtifactMerger.buildMyWorkMapByIds(ids);

        List<ImgEntity> resList = new LinkedList<>();
        // 过滤已开始或完成作品
        for (ImgEntity src : allImgNoArtifactList) {
            if (wipMap.get(src.getId()) != null || artifactMap.get(src.getId()) != null) continue;
            boolean removeIt = false;
            if (src.getPaintIdGroup() != null) {
                for (int j = 0; j < src.getPaintIdGroup().length; j++) {
                    String anotherId = src.getPaintIdGroup()[j];
                    if (artifactMap.get(anotherId) != null) {
                        removeIt = true;
                        break;
                    }
                }
            }
            if (!removeIt) {
                resList.add(src);
            }
        }

        // 没有资源
        int size = resList.size();
        if (size == 0) return null;

        // 取出一个
        Random random = new Random();
        int index = random.nextInt(size);
        ImgEntity entity = resList.get(index);
        entity.setTestResFlag(1);

        return entity;
    }

    /**
     * Collects each item's id plus its paint-group ids, keeping duplicates, so both lookup maps
     * can answer the group check in pickRandomTestPaint.
     */
    private static String[] collectPaintIds(List<ImgEntity> allImgNoArtifactList) {
        List<String> idArray = new ArrayList<>();
        for (ImgEntity imgNoArtifact : allImgNoArtifactList) {
            idArray.add(imgNoArtifact.getId());
            if (imgNoArtifact.getPaintIdGroup() == null) {
                continue;
            }
            idArray.addAll(Arrays.asList(imgNoArtifact.getPaintIdGroup()));
        }
        return idArray.toArray(new String[idArray.size()]);
    }

    public static void onTestPaintSelected(String id) {
    }
}
