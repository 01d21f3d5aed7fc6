/*
 * Groups persisted, one-shot marketing tag counters, each one a nested class with its own Prefs
 * keys. Every check() first returns if its enable flag is off. It then reads or increments a
 * counter and logs a PbnAnalyze.UserTagEvents tag at specific counts or install-day indices from
 * UserTimestamp.getDaysSinceFirstCreate. Most trackers then disable themselves and remove their
 * keys, so they stay silent until setEnabled(true) is called. OpenCount, Achievement, InterAd and
 * Active start enabled by default. ActiveDay, Share, Download and Finish start off until
 * setEnabled(true) is called.
 */
package com.minovex.analyze;

import android.annotation.SuppressLint;
import android.os.Build;

import androidx.annotation.Nullable;

import com.minovex.PbnApplicationLike;
import com.minovex.common.util.ChannelUtils;
import com.minovex.data.timestamp.UserTimestamp;
import com.minovex.library.base.DeviceUtils;
import com.minovex.library.base.Prefs;

public class MarketingAnalyze {

    // 统计首日打开App的次数，第一天之后停止统计
    public static class OpenCountMarketing {
        private static final String ENABLE_KEY = "anl_marketing_open_count_enable";
        private static final String OPENED_COUNT_KEY = "anl_marketing_opened_count_enable";

        public static void setEnabled(boolean enabled) {
            Prefs.putBoolean(ENABLE_KEY, enabled);
        }

        private static boolean isEnabled() {
            return Prefs.getBoolean(ENABLE_KEY, true);
        }

        /**
         * Meant to be called on each app open. From install day 1 onward the tracker disables
         * itself and drops its counter.
         */
        public static void check() {
            if (!isEnabled()) {
                return;
            }

            int dayIndex = UserTimestamp.getDaysSinceFirstCreate();
            if (dayIndex >= 1) {
                setEnabled(false);
                Prefs.remove(OPENED_COUNT_KEY);
            } else {
                // The counter is incremented, but the comparison uses the old value. The first
                // three day-0 opens see 0, 1 and 2, so count 2 marks the third open.
                int count = Prefs.getInt(OPENED_COUNT_KEY, 0);
                Prefs.putInt(OPENED_COUNT_KEY, count + 1);
                // 判断是3次
                if (dayIndex == 0 && count == 2) {
                    PbnAnalyze.UserTagEvents.logBlankTagSecond();
                }
            }
        }
    }

    public static class AchievementMarketing {
        private static final String ENABLE_KEY = "anl_marketing_ach_finish_enable";
        private static final String FINISHED_COUNT_KEY = "anl_marketing_ach_finished_count";

        public static void setEnabled(boolean enabled) {
            Prefs.putBoolean(ENABLE_KEY, enabled);
        }

        private static boolean isEnabled() {
            return Prefs.getBoolean(ENABLE_KEY, true);
        }

        /**
         * Counts calls over install days 0 to 2 and logs tags only on day 0. The third tag is
         * logged when the pre-increment count is 1 (the second call), and the fourth when it is 2
         * (the third call). Day 3 or later disables the tracker and clears the counter.
         */
        public static void check() {
            if (!isEnabled()) {
                return;
            }

            int dayIndex = UserTimestamp.getDaysSinceFirstCreate();
            if (dayIndex >= 3) {
                setEnabled(false);
                Prefs.remove(FINISHED_COUNT_KEY);
            } else {
                int count = Prefs.getInt(FINISHED_COUNT_KEY, 0);
                Prefs.putInt(FINISHED_COUNT_KEY, count + 1);
                if (dayIndex == 0) {
                    if (count == 1) {
                        PbnAnalyze.UserTagEvents.logBlankTagThird();
                    } else if (count == 2) {
                        PbnAnalyze.UserTagEvents.logBlankTagFourth();
                    }
                }
            }
        }
    }

    public static class InterAdMarketing {
        private static final String ENABLE_KEY = "anl_marketing_inter_ad_show_count_enable";
        private static final String SHOWED_COUNT_KEY = "anl_marketing_inter_ad_showed_count_enable";

        public static void setEnabled(boolean enabled) {
            Prefs.putBoolean(ENABLE_KEY, enabled);
        }

        private static boolean isEnabled() {
            return Prefs.getBoolean(ENABLE_KEY, true);
        }

        /**
         * Counts calls across install days 0 to 2 but reports only on day 2, when the
         * pre-increment count is 4, meaning the fifth call overall. Calls on days 0 and 1 add to
         * that same count.
         */
        public static void check() {
            if (!isEnabled()) {
                return;
            }

            int dayIndex = UserTimestamp.getDaysSinceFirstCreate();
            if (dayIndex >= 3) {
                setEnabled(false);
                Prefs.remove(SHOWED_COUNT_KEY);
            } else {
                int count = Prefs.getInt(SHOWED_COUNT_KEY, 0);
                Prefs.putInt(SHOWED_COUNT_KEY, count + 1);
                // 判断是5次
                if (dayIndex == 2 && count == 4) {
                    PbnAnalyze.UserTagEvents.logBlankTag();
                }
            }
        }
    }

    // 安装7日内统计打开应用的天数，达到要求后上报并停止统计
    public static class ActiveDayMarketing {
        private static final String ENABLE_KEY = "anl_marketing_active_enable";
        private static final String COUNT_KEY = "anl_marketing_active_count";
        private static final String LAST_DAY_KEY = "anl_marketing_active_last_day";

        /**
         * Disabling also removes the day counter and the last-day marker, so re-enabling starts a
         * fresh count.
         */
        public static void setEnabled(boolean enabled) {
            Prefs.putBoolean(ENABLE_KEY, enabled);

            if (!enabled) {
                Prefs.remove(COUNT_KEY);
                Prefs.remove(LAST_DAY_KEY);
            }
        }

        private static boolean isEnabled() {
            return Prefs.getBoolean(ENABLE_KEY, false);
        }

        /**
         * Counts distinct install days with an open within the first 7 days. Same-day calls are
         * ignored, and a day index lower than the stored one disables the tracker. For example,
         * opens on days 0, 2 and 3 store counts 1, 2 and 3. An open on day 5 then reads 3, reports
         * and disables, so the tag needs four distinct days.
         */
        public static void check() {
            if (!isEnabled()) {
                return;
            }
            int dayIndex = UserTimestamp.getDaysSinceFirstCreate();
            if (dayIndex >= 7) {
                setEnabled(false);
                return;
            }

            int lastDayIndex = Prefs.getInt(LAST_DAY_KEY, -1);
            if (lastDayIndex == -1) {
                // The first enabled call counts its own day as the first active day.
                Prefs.putInt(LAST_DAY_KEY, dayIndex);
                Prefs.putInt(COUNT_KEY, 1);
                return;
            }

            if (lastDayIndex == dayIndex) {
                // 同一天开启，忽略
                return;
            } else if (lastDayIndex > dayIndex) {
                setEnabled(false);
                return;
            }

            // 已经加过的天数
            int count = Prefs.getInt(COUNT_KEY, 0);
            // 符合条件
            if (count == 3) {
                reportActive();
                setEnabled(false);
            } else {
                Prefs.putInt(COUNT_KEY, count + 1);
                Prefs.putInt(LAST_DAY_KEY, dayIndex);
            }
        }

        private static void reportActive() {
            PbnAnalyze.UserTagEvents.logBlankAndUserTag();
        }
    }

    // 安装后第二天打开时上报一次
    public static class ActiveMarketing {
        private static final String ENABLE_KEY = "anl_marketing_active_enable";

        public static void setEnabled(boolean enabled) {
            Prefs.putBoolean(ENABLE_KEY, enabled);
        }

        private static boolean isEnabled() {
            return Prefs.getBoolean(ENABLE_KEY, true);
        }

        /**
         * Logs its tag only on a call made on install day 1 and then disables itself. Calls on day
         * 0 leave it enabled, and if no call lands on day 1 it never reports.
         */
        public static void check() {
            if (!isEnabled()) {
                return;
            }

            int dayIndex = UserTimestamp.getDaysSinceFirstCreate();

            if (dayIndex == 1) {
                setEnabled(false);
                PbnAnalyze.UserTagEvents.logGrt1r1ActiveTag();
            }
        }
    }

    // 统计分享图片的次数
    public static class ShareMarketing {
        private static final String ENABLE_KEY = "anl_marketing_share_enable";
        private static final String COUNT_KEY = "anl_marketing_share_count";
        private static final String DAY0_FLAG_KEY = "anl_marketing_shared_day0_flag";

        public static void setEnabled(boolean enabled) {
            Prefs.putBoolean(ENABLE_KEY, enabled);
        }

        /**
         * Walks a counter from 0 to 4 over five calls. The first call sets the counter to 1 and,
         * on install day 0, logs the one-picture tag once, guarded by the day-0 flag. The third
         * call (count 2) logs the three-picture tag. The fifth call (count 4) logs the
         * five-picture tag, disables the tracker and removes the counter. The calls at counts 1
         * and 3 only increment.
         */
        public static void check() {
            if (!isEnabled()) {
                return;
            }

            int count = Prefs.getInt(COUNT_KEY, 0);
            // 第一张
            if (count == 0) {
                Prefs.putInt(COUNT_KEY, 1);

                int dayIndex = UserTimestamp.getDaysSinceFirstCreate();
                if (dayIndex == 0 && !Prefs.getBoolean(DAY0_FLAG_KEY, false)) {
                    Prefs.putBoolean(DAY0_FLAG_KEY, true);

                    // 上报第一天分享一张
                    reportShareDay0();
                }
            } else if (count == 2) {
                // Clearing the day-0 flag here means that a restart from 0 after re-enabling can
                // log the day-0 tag again.
                Prefs.remove(DAY0_FLAG_KEY);

                // 分享完成三张后给个标签
                reportShareFirst();

                // 手动直接到3
                Prefs.putInt(COUNT_KEY, 3);
            } else if (count == 4) {
                // 分享5张后上报一个标签
                reportShareRepeat();
                setEnabled(false);
                Prefs.remove(COUNT_KEY);
            }
            else if (count > 4) {
                setEnabled(false);
                Prefs.remove(COUNT_KEY);
            } else {
                Prefs.putInt(COUNT_KEY, count + 1);
            }
        }

        private static boolean isEnabled() {
            return Prefs.getBoolean(ENABLE_KEY, false);
        }

        private static void reportShareFirst() {
            PbnAnalyze.UserTagEvents.logMarketingShare3Pic();
        }

        private static void reportShareRepeat() {
            PbnAnalyze.UserTagEvents.logMarketingShare5Pic();
        }

        private static void reportShareDay0() {
            PbnAnalyze.UserTagEvents.logMarketingShare1Pic1Day();
        }
    }

    // 统计下载图片的次数
    public static class DownloadMarketing {
        private static final String ENABLE_KEY = "anl_marketing_download_enable";
        private static final String COUNT_KEY = "anl_marketing_download_count";
        private static final String DAY0_FLAG_KEY = "anl_marketing_downloaded_day0_flag";

        public static void setEnabled(boolean enabled) {
            Prefs.putBoolean(ENABLE_KEY, enabled);
        }

        /**
         * Follows the same 1/3/5 sequence as ShareMarketing with its own keys. The first call may
         * log the day-0 one-picture tag. Count 2 logs the three-picture tag and jumps to 3, and
         * count 4 logs the five-picture tag and disables.
         */
        public static void check() {
            if (!isEnabled()) {
                return;
            }

            int count = Prefs.getInt(COUNT_KEY, 0);
            // 第一张
            if (count == 0) {
                Prefs.putInt(COUNT_KEY, 1);

                int dayIndex = UserTimestamp.getDaysSinceFirstCreate();
                if (dayIndex == 0 && !Prefs.getBoolean(DAY0_FLAG_KEY, false)) {
                    Prefs.putBoolean(DAY0_FLAG_KEY, true);

                    // 上报第一天下载一张
                    reportDownloadDay0();
                }
            } else if (count == 2) {
                Prefs.remove(DAY0_FLAG_KEY);

                // 下载完成三张后给个标签
                reportDownloadFirst();

                // 手动直接到3
                Prefs.putInt(COUNT_KEY, 3);
            } else if (count == 4) {
                // 下载5张后上报一个标签
                reportDownloadRepeat();
                setEnabled(false);
                Prefs.remove(COUNT_KEY);
            }
            else if (count > 4) {
                setEnabled(false);
                Prefs.remove(COUNT_KEY);
            } else {
                Prefs.putInt(COUNT_KEY, count + 1);
            }
        }

        private static boolean isEnabled() {
            return Prefs.getBoolean(ENABLE_KEY, false);
        }

        private static void reportDownloadFirst() {
            PbnAnalyze.UserTagEvents.logMarketingDownload3Pic();
        }

        private static void reportDownloadRepeat() {
            PbnAnalyze.UserTagEvents.logMarketingDownload5Pic();
        }

        private static void reportDownloadDay0() {
            PbnAnalyze.UserTagEvents.logMarketingDownload1Pic1Day();
        }

    }

    // 安装7日内统计完成图片的数量
    public static class FinishMarketing {
        private static final String ENABLE_KEY = "anl_marketing_finish_enable";
        private static final String FINISHED_COUNT_KEY = "anl_marketing_finished_count";

        public static void setEnabled(boolean enabled) {
            Prefs.putBoolean(ENABLE_KEY, enabled);
        }

        /**
         * Counts finished pictures within install days 0 to 6, using the pre-increment count, so
         * count n means the (n+1)th finish. On day 0, reportByCount logs weight-1 tags for
         * finishes 3 to 8 and for finish 10. On any day, the 10th and 20th finishes also log
         * weight-3 tags, and the 40th, 60th and 100th log tag values. The 100th finish, or a
         * stored count already at 100 or more, disables the tracker and clears the counter.
         */
        public static void check() {
            if (!isEnabled()) {
                return;
            }

            int dayIndex = UserTimestamp.getDaysSinceFirstCreate();
            if (dayIndex >= 7) {
                setEnabled(false);
                Prefs.remove(FINISHED_COUNT_KEY);
                return;
            }

            // 已经完成的图片数
            int count = Prefs.getInt(FINISHED_COUNT_KEY, 0);
            Prefs.putInt(FINISHED_COUNT_KEY, count + 1);
            if (dayIndex == 0) {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P && ChannelUtils.isVivo()) {
                    reportByCount(count);
                } else {
                    reportByCount(count);
                }
            }

            // 第10张，额外上报给力度3的标签
            if (count == 9) {
                reportCount10Triple();
            }
            else if (count == 19) {
                reportCount20Triple();
            }
            else if (count == 39) {
                reportCount40();
            }
            else if (count == 59) {
                reportCount60();
            }
            else if (count == 99) {
                reportCount100();

                setEnabled(false);
                Prefs.remove(FINISHED_COUNT_KEY);
            } else if (count >= 100) {
                setEnabled(false);
                Prefs.remove(FINISHED_COUNT_KEY);
            }
        }

        @SuppressLint("MissingPermission")
        @Nullable
        private static String readDeviceInfo() {
            return DeviceUtils.getImei(PbnApplicationLike.getInstance());
        }

        private static boolean isEnabled() {
            return Prefs.getBoolean(ENABLE_KEY, false);
        }


        /**
         * Maps the pre-increment count to a finish number: 2 through 7 become 3 through 8, and 9
         * becomes 10. Counts below 2 and count 8 (the ninth finish) log nothing.
         */
        private static void reportByCount(int count) {
            if (count == 2) {
                reportCount3();
            } else if (count == 3) {
                reportCount4();
            } else if (count == 4) {
                reportCount5();
            } else if (count == 5) {
                reportCount6();
            } else if (count == 6) {
                reportCount7();
            } else if (count == 7) {
                reportCount8();
            }

            // 第10张
            else if (count == 9) {
                reportCount10();
            }
        }

        private static void reportCount3() {
            PbnAnalyze.UserTagEvents.logMarketingFinish(3, 1);
        }

        private static void reportCount4() {
            PbnAnalyze.UserTagEvents.logMarketingFinish(4, 1);
        }

        private static void reportCount5() {
            PbnAnalyze.UserTagEvents.logMarketingFinish(5, 1);
        }

        private static void reportCount6() {
            PbnAnalyze.UserTagEvents.logMarketingFinish(6, 1);
        }

        private static void reportCount7() {
            PbnAnalyze.UserTagEvents.logMarketingFinish(7, 1);
        }

        private static void reportCount8() {
            PbnAnalyze.UserTagEvents.logMarketingFinish(8, 1);
        }

        private static void reportCount10() {
            PbnAnalyze.UserTagEvents.logMarketingFinish(10, 1);
        }

        private static void reportCount10Triple() {
            PbnAnalyze.UserTagEvents.logMarketingFinish(10, 3);
        }

        private static void reportCount20Triple() {
            PbnAnalyze.UserTagEvents.logMarketingFinish(20, 3);
        }

        private static void reportCount40() {
            PbnAnalyze.UserTagEvents.logTagValue(40, 7);
        }

        private static void reportCount60() {
            PbnAnalyze.UserTagEvents.logTagValue(60, 7);
        }

        private static void reportCount100() {
            PbnAnalyze.UserTagEvents.logTagValue(100, 7);
        }
    }

}
