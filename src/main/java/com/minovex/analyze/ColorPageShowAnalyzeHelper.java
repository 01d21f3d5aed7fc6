/*
 * Measures how a coloring page was reached and how long it took, then logs one coloring-screen
 * event per page show. begin stores a PendingShow and starts the image-load timer, while the lib
 * and daily stopwatches accumulate time between their start and stop calls. onImageLoad or
 * onImageLoadCancel calls report, which turns the matching stopwatch and the image timer into
 * second counts and resets them. report then clears pending and hands the captured show to a
 * database lookup on the repository executor, with logging on the io scheduler. A deep-link row of
 * type 1 or 3 for the image changes show_from. The show-category helpers keep a separate
 * remembered category in TimedPreferences memory.
 */
package com.minovex.analyze;

import io.reactivex.schedulers.Schedulers;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.minovex.common.base.TimedPreferences;
import com.minovex.common.util.Optional;
import com.minovex.data.db.entities.DeeplinkAnalyzeEntity;
import com.minovex.data.repository.ColorImageRepository;

import io.reactivex.Observable;

import java.util.List;

public class ColorPageShowAnalyzeHelper {
    /**
     * Source type codes carried by ShowFrom.type; report uses the daily stopwatch for DAILY and
     * DAILY_CATEGORY, the lib stopwatch for LIB, and no cost time for the rest.
     */
    public static final int UNKNOWN = -1;
    public static final int DAILY = 0;
    public static final int MY_WORK = 1;
    public static final int MOTIV = 2;
    public static final int DEEPLINK = 3;

    public static final int LIB = 4;
    public static final int GUIDE = 5;
    public static final int BANNER = 6;

    public static final int ACHIEVE = 7;

    public static final int THEME = 8;
    public static final int DAILY_CATEGORY = 9;

    public static final int CLASSIFICATION = 10;

    private static final String SHOW_CATEGORY_KEY = "show_category_from";

    private static final StopwatchTimer libTimer = new StopwatchTimer();
    private static final StopwatchTimer dailyTimer = new StopwatchTimer();
    private static final ImageLoadTimer imageLoadTimer = new ImageLoadTimer();

    /**
     * Only one show is tracked at a time; begin replaces any unreported one, and report clears it.
     */
    private static PendingShow pending;

    /**
     * Set by the first finishOnce call; nothing here sets it back, so later calls do not reset.
     */
    private static boolean finished = false;

    private static class ImageLoadTimer {
        private long startTime;
        private long loadTime;
        /**
         * Null means no load result yet; true or false is the outcome passed to finish, and
         * onCancel forces false.
         */
        private Boolean loaded;

        private boolean cancelled;

        void start() {
            startTime = System.currentTimeMillis();
        }

        void finish(boolean success) {
            loaded = success;

            // startTime is 0 when start was not called since the last reset, so the load time is
            // reported as 0 rather than the full clock value.
            if (startTime != 0) {
                loadTime = System.currentTimeMillis() - startTime;
            } else {
                loadTime = 0;
            }

            // A finish after onCancel clears the cancel flag, so the later result is what report
            // sees.
            cancelled = false;
        }

        void onCancel() {
            loaded = false;
            cancelled = true;
        }

        void reset() {
            startTime = 0;
            loadTime = 0;
            loaded = null;

            cancelled = false;
        }

        long getLoadTime() {
            return loadTime;
        }

        Boolean getLoaded() {
            return loaded;
        }
    }

    /**
     * Accumulates several start-stop intervals. Example: start at 1000 ms, stop at 4000, start at
     * 10000 and stop at 12500 give a total of 5500 ms.
     */
    private static class StopwatchTimer {
        private long startTime = 0;
        private long totalTime = 0;

        void start() {
            // A start while already running keeps the earlier start time, so repeated starts do
            // not shorten the interval.
            if (startTime == 0) {
                startTime = System.currentTimeMillis();
            }
        }

        void stop() {
            if (startTime == 0) {
                return;
            }

            long timeInterval = System.currentTimeMillis() - startTime;
            totalTime += timeInterval;

            // avoid duplicate calling
            startTime = 0;
        }

        void reset() {
            startTime = 0;
            totalTime = 0;
        }

        long getTotal() {
            return totalTime;
        }
    }

    @UiThread
    public static void startLibTimer() {
        libTimer.start();
    }

    @UiThread
    public static void stopLibTimer() {
        libTimer.stop();
        // Stopping the lib stopwatch also drops the remembered show category.
        clearShowCategory();
    }

    @UiThread
    public static void startDailyTimer() {
        dailyTimer.start();
    }

    @UiThread
    public static void stopDailyTimer() {
        dailyTimer.stop();
    }

    @UiThread
    public static void begin(@NonNull String sourceId, @NonNull ShowFrom from, @Nullable Integer picCount) {
        pending = new PendingShow(sourceId, from);
        pending.picCount = picCount;

        // Only the image-load timer restarts here; the stopwatches are untouched, so time gathered
        // before begin still counts.
        imageLoadTimer.start();
    }

    @UiThread
    public static ShowFrom getPendingFrom() {
        if (pending == null) {
            return null;
        } else {
            return pending.from;
        }
    }

    @UiThread
    public static void onImageLoad(boolean success) {
        imageLoadTimer.finish(success);
        report("ImageLoad " + success);
    }

    @UiThread
    public static void onImageLoadCancel() {
        imageLoadTimer.onCancel();
        report("ImageLoadCancel");
    }

    @UiThread
    public static void finishOnce() {
        // Only the first call resets state; reset itself does not touch the finished flag.
        if (!finished) {
            reset();
            finished = true;
        }
    }

    @UiThread
    public static void reset() {
        imageLoadTimer.reset();
        dailyTimer.reset();
        libTimer.reset();

        pending = null;
    }

    /**
     * find if event entity is in DB.
     * 1. If in the DB(also the type), analytics the 'deeplink_coloring' or 'deeplink_bonus'.
     * 2. If not in the DB, log event normally.
     */
    private static void report(String action) {
        if (pending == null) {
            return;
        }

        if (pending.from.type == DAILY || pending.from.type == DAILY_CATEGORY) {
            long totalTime = dailyTimer.getTotal();
            // Reset after reading so this interval is not counted again in the next show.
            dailyTimer.reset();

            // Milliseconds are truncated to whole seconds, e.g. 5500 ms becomes 5.
            pending.costTime = totalTime / 1000L;
        } else if (pending.from.type == LIB) {
            long totalTime = libTimer.getTotal();
            libTimer.reset();

            pending.costTime = totalTime / 1000L;
        } else {
            pending.costTime = null;
        }

        // loadTime is -1 when cancelled, null when the load failed or reported no result,
        // otherwise whole seconds, e.g. 2300 ms gives 2.
        if (imageLoadTimer.cancelled) {
            pending.loadTime = -1L; // -1 for cancelled
        } else {
            Boolean loaded = imageLoadTimer.getLoaded();
            if (loaded == null || !loaded) {
                pending.loadTime = null;
            } else {
                long loadTime = imageLoadTimer.getLoadTime();
                pending.loadTime = loadTime / 1000L;
            }
        }

        // Clearing here keeps a stale result or cancel flag from carrying into the next show.
        imageLoadTimer.reset();

        // pending is captured locally and cleared before the async work, because the lambdas run
        // later on other threads while the next begin may replace the field.
        PendingShow fp = pending;
        pending = null;

        // The DB lookup runs on the repository executor, and logging runs on the Schedulers.io()
        // scheduler.
        Observable.fromCallable(() -> loadEntity(fp))
                .subscribeOn(Schedulers.from(ColorImageRepository.executor))
                .observeOn(Schedulers.io())
                .doOnNext(entity -> handleEntity(fp, entity))
                .subscribe();
    }

    /**
     * Returns the first row matching the image id, or empty when there is none.
     */
    private static Optional<DeeplinkAnalyzeEntity> loadEntity(PendingShow pending) throws Exception {
        List<DeeplinkAnalyzeEntity> entities = ColorImageRepository
                .getInstance()
                .getDatabase()
                .deepLinkDao()
                .getByImgId(pending.sourceId);
        DeeplinkAnalyzeEntity entity;

        if (entities.isEmpty()) {
            entity = null;
        } else {
            entity = entities.get(0);
        }

        if (entity == null) {
            return Optional.empty();
        } else {
            return new Optional<>(entity);
        }
    }

    /**
     * Without a row the plain bundle is logged; a row of type 1 sends deeplink_bonus, type 3 sends
     * deeplink_coloring, and any other type logs nothing.
     */
    private static void handleEntity(PendingShow pending, Optional<DeeplinkAnalyzeEntity> result) throws Exception {
        if (result.isEmpty()) {
            PbnAnalyze.ColoringScreen.logEvent(pending.toBundle());
        } else {
            DeeplinkAnalyzeEntity entity = result.value;
            Bundle bundle = pending.toBundle();
            if (entity.getType() == 1) {
                bundle.putString("show_from", "deeplink_bonus");
                PbnAnalyze.ColoringScreen.logEvent(bundle);
            } else if (entity.getType() == 3) {
                bundle.putString("show_from", "deeplink_coloring");
                PbnAnalyze.ColoringScreen.logEvent(bundle);
            }
        }
    }

    /**
     * Uses the same type mapping as handleEntity but for the finish event: no entity logs the
     * source's own value, types 1 and 3 map to the deep-link labels, and other types log nothing.
     */
    public static void reportEntity(@NonNull String imgId, @NonNull ShowFrom from, @Nullable DeeplinkAnalyzeEntity entity) {
        if (entity == null) {
            PbnAnalyze.ColoringScreen.logFinish(from.value);
        } else {
            if (entity.getType() == 1) {
                PbnAnalyze.ColoringScreen.logFinish("deeplink_bonus");
            } else if (entity.getType() == 3) {
                PbnAnalyze.ColoringScreen.logFinish("deeplink_coloring");
            }
        }
    }

    /**
     * The category is kept as its decimal string in timed memory; the achievement category also
     * logs a show event right away.
     */
    public static void setShowCategory(@ShowFromType int category, String key) {
        TimedPreferences.putMemory(SHOW_CATEGORY_KEY, category + "");
        if (category == ACHIEVE) {
            PbnAnalyze.AchievementConvert.logShow(key);
        }
    }

    /**
     * Only an achievement category is logged and removed; any other category stays stored, and a
     * non-numeric value is ignored and left in place.
     */
    public static void consumeShowCategory(String key) {
        String category = TimedPreferences.getMemory(SHOW_CATEGORY_KEY);

        if (TextUtils.isEmpty(category)) {
            return;
        }
        try {
            boolean isAchievement = Integer.parseInt(category) == ACHIEVE;

            if (isAchievement) {
                PbnAnalyze.AchievementConvert.logEvent(key);
                TimedPreferences.removeMemory(SHOW_CATEGORY_KEY);
            }
        } catch (Exception e) {
            // ignore a malformed stored category
        }
    }

    public static void clearShowCategory() {
        TimedPreferences.removeMemory(SHOW_CATEGORY_KEY);
    }

    public static void clearCategoryIf(boolean b) {
        if (b) {
            TimedPreferences.removeMemory(SHOW_CATEGORY_KEY);
        }
    }

    private static class PendingShow {
        @NonNull
        final String sourceId;
        @NonNull
        final ShowFrom from;
        Integer picCount;
        Long costTime;
        Long loadTime;

        PendingShow(@NonNull String sourceId, @NonNull ShowFrom from) {
            this.sourceId = sourceId;
            this.from = from;
        }

        /**
         * show_from is always present; pic_count, cost_time and load_time appear only when set.
         */
        Bundle toBundle() {
            Bundle bundle = new Bundle();
            bundle.putString("show_from", from.value);
            if (picCount != null) {
                bundle.putString("pic_count", String.valueOf(picCount));
            }
            if (costTime != null) {
                // cost_time is sent one above the stored seconds, e.g. 0 becomes 1 and 5 becomes
                // 6, so a sub-second show is not reported as 0.
                bundle.putString("cost_time",
                        String.valueOf(costTime + 1)); // plus 1
            }
            if (loadTime != null) {
                bundle.putString("load_time", String.valueOf(loadTime));
            }
            return bundle;
        }
    }

    public @interface ShowFromType {
    }

    /**
     * value becomes the show_from label and type picks the stopwatch in report. Example: forLib of
     * animals gives lib_animals with type LIB, timed by the lib stopwatch.
     */
    public static class ShowFrom {
        public static final ShowFrom DAILY = new ShowFrom("daily", ColorPageShowAnalyzeHelper.DAILY);
        public static final ShowFrom MY_WORK = new ShowFrom("mywork", ColorPageShowAnalyzeHelper.MY_WORK);
        public static final ShowFrom MOTIV = new ShowFrom("motiv", ColorPageShowAnalyzeHelper.MOTIV);
        public static final ShowFrom DEEPLINK = new ShowFrom("deeplink", ColorPageShowAnalyzeHelper.DEEPLINK);
        public static final ShowFrom GUIDE = new ShowFrom("guide", ColorPageShowAnalyzeHelper.GUIDE);
        public static final ShowFrom BANNER = new ShowFrom("banner", ColorPageShowAnalyzeHelper.BANNER);
        public static final ShowFrom ACHIEVE = new ShowFrom("achieve", ColorPageShowAnalyzeHelper.ACHIEVE);

        public static final ShowFrom CLASSIFICATION = new ShowFrom("classification", ColorPageShowAnalyzeHelper.CLASSIFICATION);

        public final String value;

        @ShowFromType
        final int type;

        public static ShowFrom forLib(String category) {
            return new ShowFrom("lib_" + category, ColorPageShowAnalyzeHelper.LIB);
        }

        public static ShowFrom forTheme(String path) {
            return new ShowFrom("theme_" + path, ColorPageShowAnalyzeHelper.THEME);
        }

        public static ShowFrom forDailyCategory(String category) {
            return new ShowFrom("daily_" + category, ColorPageShowAnalyzeHelper.DAILY_CATEGORY);
        }

        public static ShowFrom forDaily(String category) {
            return new ShowFrom("daily", ColorPageShowAnalyzeHelper.DAILY);
        }

        private ShowFrom(String value, @ShowFromType int type) {
            this.value = value;
            this.type = type;
        }
    }
}
