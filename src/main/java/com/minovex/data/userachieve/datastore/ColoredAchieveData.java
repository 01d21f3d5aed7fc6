/*
 * Tracks the progress of one coloring achievement task, counting distinct images or categories
 * according to its UniqueType. For each user it keeps two files through AchieveFileStore. The
 * "summary" file holds three lines: count, claim period and extra. The "detail" file holds one
 * "image=X;" or "category=X;" line per item already counted. collectTaskItems decides which items
 * of a ColoredEventData are new and keeps them in coloredItems; saveDetails then rewrites the
 * summary and appends those items. toJsonData turns the items into JSON data, and updateFromServer
 * rebuilds both files from server JSON merged with coloredItems. loadSummary must run before
 * count, claimPeriod or extra are read, since the constructor leaves them at defaults.
 */
package com.minovex.data.userachieve.datastore;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.common.log.Logger;
import com.minovex.business.ads.JsonUtils;
import com.minovex.cloud.user.CloudUserStore;
import com.minovex.common.base.BaseActivity;
import com.minovex.common.util.FileUtils;
import com.minovex.data.repository.CategoryID;
import com.minovex.data.userachieve.AchieveManager;
import com.minovex.data.userachieve.BaseAchieveTask;
import com.minovex.data.userachieve.event.ColoredEventData;
import com.minovex.data.userachieve.task.ColoredPeriodAchieve;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ColoredAchieveData {
    /**
     * An empty bonusFilter accepts every bonus, and an empty category accepts every category list;
     * both start empty.
     */
    private String bonusFilter = "";
    private String image = "";
    private String category = "";
    private int count = 0;
    /**
     * Stays -1 until a claim period is loaded or set; setCountForTask handles 0 or more
     * differently from -1.
     */
    private int claimPeriod = -1;

    private String extra = "";
    /**
     * Picks the duplicate rule: Id counts each image once, Category counts each category once, and
     * None counts every event.
     */
    @UniqueType
    private int type = UniqueType.Id;

    private String taskId;

    public ColoredAchieveData(String taskId) {
        this.taskId = taskId;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    /**
     * Its int constants are the values allowed for type.
     */
    public @interface UniqueType {
        int None = -1;      // no check
        int Id = 0;         // image id
        int Category = 1;   // image category
    }

    public void setType(@UniqueType int type) {
        this.type = type;
    }

    public void setBonusFilter(String bonusFilter) {
        this.bonusFilter = bonusFilter;
    }

    public void setImageCategory(String image, String category) {
        this.image = image;
        this.category = category;
    }

    public int getCount() {
        return count;
    }

    public int getClaimPeriod() {
        return claimPeriod;
    }

    public void setClaimPeriod(int period) {
        claimPeriod = period;
    }

    /**
     * With a non-empty filter, matching ignores case and a null or empty bonus never matches, so
     * filter "bonus" accepts "BONUS".
     */
    public boolean matchesBonusFilter(String bonus) {
        if (bonusFilter.length() == 0) {
            return true;
        }
        if (TextUtils.isEmpty(bonus)) {
            return false;
        }

        return bonusFilter.equalsIgnoreCase(bonus);
    }

    /**
     * An empty category accepts anything, even a null list; otherwise a null or empty list fails,
     * and any entry equal to the category, ignoring case, passes.
     */
    public boolean hasCategory(List<String> categories) {
        if (category.length() == 0) {
            return true;
        }
        int count = categories == null ? 0 : categories.size();
        if (count == 0) {
            return false;
        }
        for (int i = 0; i < count; ++i) {
            String cat = categories.get(i);
            if (category.equalsIgnoreCase(cat)) {
                return true;
            }
        }
        return false;
    }

    // items collected by the last event update
    List<String> coloredItems;

    /**
     * Returns the number of new items from collectTaskItems and appends them to items when items
     * is non-null; items is not cleared first, so several calls accumulate.
     */
    public int collectColoredItems(ColoredEventData data, List<String> items) {
        int filtered = collectTaskItems(data);
        // collect all items during filtering
        if (items != null && coloredItems != null) {
            for (int i = 0; i < coloredItems.size(); ++i) {
                items.add(coloredItems.get(i));
            }
        }
        return filtered;
    }

    // add achieve items for the indexed colored image
    public int collectTaskItems(ColoredEventData data) {
        // coloredItems is reused and cleared on each call, so it holds only the latest event's
        // items, which toJsonData(true) and updateFromServer read later.
        if (coloredItems == null) {
            coloredItems = new ArrayList<>();
        }
        coloredItems.clear();

        // None: the event image always counts once, even if it is empty or was already seen.
        if (type == ColoredAchieveData.UniqueType.None) {
            String image = data.image;
            coloredItems.add(image);
            return 1;
        }
        // Id: the image counts only if no "image=X;" line for it is found in the current user's
        // detail file.
        if (type == ColoredAchieveData.UniqueType.Id) {
            String image = data.image;
            if (isImageColored(image)) {
                return 0;
            }
            coloredItems.add(image);
            return 1;
        }
        // for category filter, cannot resolve content from the image, read from cached category file then.
        return filterCategoriesFromFile(data.category, data.categories, coloredItems);
    }

    /**
     * Searches this task's detail file for the exact token "image=X;"; a missing detail file means
     * no image has been recorded yet.
     */
    private boolean isImageColored(String image) {
        String userId = AchieveManager.getInstance().getUserId();
        File file = AchieveFileStore.getAchieveFile(userId, taskId, "detail", false);
        if (file == null) {
            return false;
        }
        // check whether a line contains the image
        String searchToken = "image=" + image + ";";
        String line = FileUtils.findLineContaining(file, searchToken);
        Logger.debug("[achieve]", new Object[]{taskId + " image : " + image + " has been colored!"});
        return line != null;
    }

    /**
     * Counts the 15 entries of allCategories, minus one when isKnownCategory rejects Special,
     * which happens only when BaseActivity.isKitKat() is true; the result is 15, or 14 in that
     * case.
     */
    public static int categoryCount() {
        String[] categories = allCategories();
        int count = categories.length;
        if (!isKnownCategory(categories, CategoryID.Special())) {
            count--;
        }
        return count;
    }

    /**
     * A new array is built from the CategoryID getters on each call; its order decides which
     * missing category fillCategories lists first.
     */
    private static String[] allCategories() {
        return new String[]{
                CategoryID.Mandala(),
                CategoryID.Flower(),
                CategoryID.Animal(),
                CategoryID.Cartoon(),
                CategoryID.Character(),
                CategoryID.Food(),
                CategoryID.Popular(),
                CategoryID.Festival(),
                CategoryID.Special(),
                CategoryID.Love(),
                CategoryID.Art(),
                CategoryID.Places(),
                CategoryID.Antiquities(),
                CategoryID.Jigsaw(),
                CategoryID.Others(),
        };
    }

    /**
     * When BaseActivity.isKitKat() is true, Special is rejected before the list is checked. A null
     * list means all categories, and matching is exact and case-sensitive, unlike hasCategory.
     * category must be non-null, since equals is called on it.
     */
    public static boolean isKnownCategory(@Nullable String[] categories, String category) {
        if (BaseActivity.isKitKat()) {
            if (CategoryID.Special().equals(category)) {
                return false;
            }
        }
        if (categories == null) {
            categories = allCategories();
        }
        int count = categories.length;
        for (int i = 0; i < count; ++i) {
            String cat = categories[i];
            if (category.equals(cat)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Counts each known category in categories whose "category=X;" token is absent from
     * tasksRawStr, adding it to resultList when one is given; with empty tasksRawStr every known
     * category counts. For known categories [a, b] and tasksRawStr "category=a;" it returns 1 and
     * adds b.
     */
    private int filterCategories(String tasksRawStr, String category, List<String> categories, List<String> resultList) {
        boolean hasTasks = !TextUtils.isEmpty(tasksRawStr);
        int count = categories == null ? 0 : categories.size();

        int addCount = 0;
        String[] allCategories = allCategories();
        for (int i = 0; i < count; ++i) {
            String cat = categories.get(i);
            // skip unknown categories
            if (!isKnownCategory(allCategories, cat)) {
                continue;
            }
            String searchToken = "category=" + cat + ";";
            if (!hasTasks || tasksRawStr.indexOf(searchToken) < 0) {
                if (resultList != null) {
                    resultList.add(cat);
                }
                ++addCount;
            }
        }
        return addCount;
    }

    /**
     * Uses the same token test as filterCategories, but over all known categories. With null or
     * empty tasksRawStr it reads the current user's detail file instead; if that file is also
     * missing, every category is reported.
     */
    private int fillCategories(String tasksRawStr,
                                 List<String> resultList) {
        String newContent = tasksRawStr;
        if (TextUtils.isEmpty(newContent)) {
            String userId = AchieveManager.getInstance().getUserId();
            File file = AchieveFileStore.getAchieveFile(userId, taskId, "detail", false);
            if (file != null) {
                newContent = FileUtils.readLineAt(file, -1);
            }
        }
        boolean hasTasks = !TextUtils.isEmpty(newContent);

        String[] allCategories = allCategories();
        int count = allCategories.length;

        int addCount = 0;
        // collect the categories not yet recorded in the detail file
        for (int i = 0; i < count; ++i) {
            String cat = allCategories[i];
            String searchToken = "category=" + cat + ";";
            if (!hasTasks || newContent.indexOf(searchToken) < 0) {
                if (resultList != null) {
                    resultList.add(cat);
                }
                ++addCount;
            }
        }
        return addCount;
    }

    /**
     * Runs filterCategories against the current user's detail file; a missing file is treated as
     * empty, so every known event category counts as new.
     */
    private int filterCategoriesFromFile(String category, List<String> categories, List<String> resultList) {
        String userId = AchieveManager.getInstance().getUserId();
        File file = AchieveFileStore.getAchieveFile(userId, taskId, "detail", false);

        String str = "";
        if (file != null) {
            str = FileUtils.readLineAt(file, -1);
        }

        return filterCategories(str, category, categories, resultList);
    }

    /**
     * Both setters return the updated count; nothing is written to disk until saveSummary or
     * saveDetails runs.
     */
    public int addCount(int count) {
        this.count += count;
        return this.count;
    }

    public int setCount(int count) {
        this.count = count;
        return this.count;
    }

    /**
     * For the Id type it returns bonusFilter when that equals BONUS, else the category filter,
     * which may be empty. For the Category type it returns the first category, in allCategories
     * order, not yet in the detail file, or null when all are recorded. The None type returns
     * null.
     */
    public String getPrimaryItem() {
        if (type == UniqueType.Id) {
            if (ColoredEventData.BONUS.equals(bonusFilter)) {
                return bonusFilter;
            } else {
                return category;
            }
        }
        if (type == UniqueType.Category) {
            List<String> categories = new ArrayList<>();
            fillCategories(null, categories);
            if (categories.size() > 0) {
                return categories.get(0);
            }
        }
        return null;
    }

    /**
     * Missing lines fall back to count 0, claim period -1 and an empty extra.
     */
    public void loadSummary() {
        String userId = AchieveManager.getInstance().getUserId();
        File file = AchieveFileStore.getAchieveFile(userId, taskId, "summary", false);
        AchieveSummary summary = new AchieveSummary();
        summary.load(file);
        count = summary.getIntAt(0, 0);
        claimPeriod = summary.getIntAt(1, -1);
        extra = summary.getStringAt(2, "");
    }

    /**
     * Always rewrites the summary. For types other than None it then appends items to the detail
     * file, one per line, with a leading newline when the file already has content. Items [x, y]
     * on a non-empty Id file append "\nimage=x;\nimage=y;".
     */
    public void saveDetails(ColoredEventData data, List<String> items) {
        String userId = AchieveManager.getInstance().getUserId();
        File file = AchieveFileStore.getAchieveFile(userId, taskId, "summary", true);
        if (file == null) {
            return;
        }
        // save current total count & claimPeriod & extra
        String rawStr = buildSummaryText();
        FileUtils.writeFile(file.getAbsolutePath(), rawStr, false);

        if (type == UniqueType.None) {
            return;
        }

        // append detail items
        file = AchieveFileStore.getAchieveFile(CloudUserStore.getCloudUserId(), taskId, "detail", true);
        if (file == null) {
            return;
        }
        int count = items == null ? 0 : items.size();
        if (count == 0) {
            return;
        }

        String str = FileUtils.readLineAt(file, -1);
        StringBuilder sb = new StringBuilder();
        if (str.length() > 0) {
            sb.append('\n');
        }
        for (int i = 0; i < count; ++i) {
            if (i > 0) {
                sb.append('\n');
            }
            if (type == UniqueType.Id) {
                sb.append("image=" + items.get(i) + ";");
            } else {
                sb.append("category=" + items.get(i) + ";");
            }
        }
        FileUtils.writeFile(file.getAbsolutePath(), sb.toString(), true);
    }

    /**
     * Writes the three lines in the order loadSummary reads them, so count 4 with no claim and
     * empty extra gives "4\n-1\n".
     */
    private String buildSummaryText() {
        return count + "\n" + claimPeriod + "\n" + extra;
    }

    public void saveSummary() {
        String userId = AchieveManager.getInstance().getUserId();
        File file = AchieveFileStore.getAchieveFile(userId, taskId, "summary", true);
        if (file == null) {
            return;
        }
        String rawStr = buildSummaryText();
        FileUtils.writeFile(file.getAbsolutePath(), rawStr, false);
    }

    /**
     * Without details, the stored detail file is the source. With details, only the in-memory
     * coloredItems of the last event are used, and a null or empty list then gives an empty array.
     */
    public AchieveJsonSerializer.JsonDataBuilder toJsonData(boolean withDetails) {
        if (!withDetails) {
            return buildDataJson(withDetails, null);
        }

        List<String> src = coloredItems;
        return buildDataJson(withDetails, src);
    }

    /**
     * The detail file is created when missing, so null is returned only if it cannot be created.
     */
    private AchieveJsonSerializer.JsonDataBuilder buildDataJson(boolean memOrDetail, List<String> detailList) {
        String userId = AchieveManager.getInstance().getUserId();
        File file = AchieveFileStore.getAchieveFile(userId, taskId, "detail", true);
        if (file == null) {
            return null;
        }
        List<String> list = detailList;
        if ((list == null || list.size() == 0) && !memOrDetail) {
            // load from file, valid only out of the memOrDetail mode
            if (type == UniqueType.Id) {
                list = AchieveFileStore.extractValues(file, "image=");
            } else {
                list = AchieveFileStore.extractValues(file, "category=");
            }
        }
        int count = list == null ? 0 : list.size();

        // format into json array
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        for (int i = 0; i < count; ++i) {
            if (i > 0) {
                sb.append(',');
            }
            String cat = list.get(i);
            // The NEWS marker is written out as CategoryID.News().
            if (cat.equals(ColoredEventData.NEWS)) {
                cat = CategoryID.News();
            }
            sb.append("\"" + cat + "\"");
        }
        sb.append("]");

        AchieveJsonSerializer.JsonDataBuilder builder = new AchieveJsonSerializer.JsonDataBuilder();
        // The array text is added with MAX_SIZE as its type, so it goes in unquoted: Id gives
        // "data":{"images":["a","b"]}, and other types use the key "categories".
        builder.add(type == UniqueType.Id ? "images" : "categories", sb.toString(), AchieveJsonSerializer.JsonDataBuilder.MAX_SIZE);
        return builder;
    }

    /**
     * A claimed task (claim period 0 or more) just has its count overwritten with count, the only
     * path that uses the argument. For an unclaimed task, detail lines mentioning news or bonus
     * are removed and the count becomes the number of lines left; three lines with one containing
     * "news" leave a count of 2. When no lines are left, the detail file is deleted.
     */
    public static void setCountForTask(String taskId, int count) {
        ColoredAchieveData data = new ColoredAchieveData(taskId);
        data.loadSummary();
        if (data.getClaimPeriod() >= 0) {
            data.setCount(count);
            data.saveSummary();
            return;
        }
        File file = AchieveFileStore.getAchieveFile(CloudUserStore.getCloudUserId(), taskId, "detail", true);
        if (file == null) {
            return;
        }
        String str = FileUtils.readLineAt(file, -1);
        if (str.length() == 0) {
            return;
        }
        String[] arr = str.split("\n");
        StringBuilder sb = new StringBuilder();
        int len = arr.length;
        int newLen = 0;
        boolean hasRemoved = false;
        for (int i = 0; i < len; ++i) {
            String s = arr[i];
            // contains matches anywhere in the line, so any item whose text includes "news" or
            // "bonus" is removed.
            if (s.contains(ColoredEventData.NEWS) || s.contains(ColoredEventData.BONUS)) {
                hasRemoved = true;
                continue;
            }
            if (newLen > 0) {
                sb.append('\n');
            }
            sb.append(s);
            ++newLen;
        }
        if (hasRemoved) {
            data.setCount(newLen);
            data.saveSummary();
            if (newLen == 0) {
                file.delete();
            } else {
                FileUtils.writeFile(file.getAbsolutePath(), sb.toString(), false);
            }
        }
    }

    /**
     * Rebuilds the count, claim period and detail file from one server task object and returns
     * true only when they were saved. The claim period is clamped to curPeriod and stored in
     * memory even when the method returns false early.
     */
    public boolean updateFromServer(JSONObject jsonObject, BaseAchieveTask task, int curPeriod, int maxCount) {
        int claimPeriod = JsonUtils.getIntOrDefault(jsonObject, "claim_period", -1);
        if (claimPeriod > curPeriod) {
            claimPeriod = curPeriod;
        }
        setClaimPeriod(claimPeriod);

        JSONObject data = jsonObject.optJSONObject("data");
        if (data == null) {
            return false;
        }
        JSONArray src = data.optJSONArray(type == ColoredAchieveData.UniqueType.Id ? "images" : "categories");
        if (src == null) {
            return false;
        }

        StringBuilder sb = new StringBuilder();
        List<String> coloredList = new ArrayList<>();

        int total = 0;
        String header = type == ColoredAchieveData.UniqueType.Id ? "image=" : "category=";

        if (task instanceof ColoredPeriodAchieve) {
           // For ColoredPeriodAchieve tasks, the items collected locally by the latest event come
           // first; they are taken from the task's own ColoredAchieveData, not from this instance.
           coloredList = ((ColoredPeriodAchieve) task).mColoredAchieveData.coloredItems;
        }

        // start with the items collected locally
        if (coloredList != null && coloredList.size() > 0) {
            // Each item becomes one "header+item;" line, with newlines only between lines, so the
            // result matches the detail file format.
            for (String item : coloredList) {
                if (total > 0) {
                    sb.append('\n');
                }

                sb.append(header);
                sb.append(item);
                sb.append(';');
                ++total;
            }
        }

        String[] allCategories = allCategories();
        for (int i = 0; i < src.length(); ++i) {
            String str = src.optString(i);
            // One server entry may hold several items separated by ';', so "image=a;image=b;"
            // gives a and b. A part without the header is kept as a bare value unless it looks
            // like another key=value pair, in which case it is skipped.
            String[] arr = str.split(";");
            for (int k = 0; k < arr.length; ++k) {
                // strip the header from the item
                int index = arr[k].indexOf(header);
                if (index >= 0) {
                    arr[k] = arr[k].substring(index + header.length());
                } else if (arr[k].indexOf('=') > 0){
                    continue;
                }

                boolean put = true;
                if (type == UniqueType.Category) {
                    // Category items are dropped when they are CategoryID.News(), the bonus
                    // marker, an unknown category, or already among the local items; Id items are
                    // dropped only for the last reason.
                    if (arr[k].equals(CategoryID.News()) || arr[k].equals(ColoredEventData.BONUS) || !isKnownCategory(allCategories, arr[k])
                            || (coloredList != null && coloredList.contains(arr[k]))) {
                        put = false;
                    }
                } else if (type == UniqueType.Id) {
                    // skip items already collected locally
                    if (coloredList != null && coloredList.contains(arr[k])) {
                        put = false;
                    }
                }
                if (put) {
                    if (total > 0) {
                        sb.append('\n');
                    }
                    sb.append(header);
                    sb.append(arr[k]);
                    sb.append(';');
                    ++total;
                }
            }
        }
        // A claim for curPeriod counts as complete, so total becomes maxCount, and in every case
        // total is capped at maxCount; 7 items with maxCount 5 give 5.
        if (claimPeriod == curPeriod) {
            total = maxCount;
        }
        if (total > maxCount) {
            total = maxCount;
        }

        // only save when the count is above the task's finished total
        if (!AchieveJsonSerializer.exceedsFinished(total, task)) {
            // Returning here leaves both files untouched; only the in-memory claim period has
            // changed.
            return false;
        }
        setCount(total);
        saveSummary();
        File file = AchieveFileStore.getAchieveFile(AchieveManager.getInstance().getUserId(), taskId, "detail", true);
        if (file == null) {
            return false;
        }
        // write exact items
        FileUtils.writeFile(file.getAbsolutePath(), sb.toString(), false);
        // The detail file is replaced, not appended to, so it holds exactly the merged list built
        // above.
        return true;
    }

}
