/*
 * Identifies the distribution channel of the installed package. The name is read through the Walle
 * channel reader and cached in a static field. The isX checks compare that name with the
 * constants, and getChannelCode maps a name to a fixed integer. getOldChannel returns the channel
 * held in preferences, which is written only on the first install day, and otherwise falls back to
 * the current channel.
 */
package com.minovex.common.util;

import com.minovex.PbnApplicationLike;
import com.minovex.data.timestamp.UserTimestamp;
import com.minovex.library.base.Prefs;
import com.meituan.android.walle.ChannelInfo;
import com.meituan.android.walle.WalleChannelReader;

public class ChannelUtils {
    public static final String  CHANNEL_HUAWEI = "huawei",
            CHANNEL_XIAOMI = "xiaomi",
            CHANNEL_YINGYONGBAO = "yingyongbao",
            CHANNEL_VIVO = "vivo",
            CHANNEL_OPPO = "oppo",
            CHANNEL_TOUTIAO = "toutiao",
            CHANNEL_GUANGDIANTONG = "guangdiantong",
            CHANNEL_BAIDU_ORGANIC = "baidu_organic",
            CHANNEL_CN360 = "cn360",
            CHANNEL_ALI = "ali",
            CHANNEL_KUAISHOU = "kuaishou",
            CHANNEL_BAIDU = "baidu",
            CHANNEL_VIVOLIANMENG = "vivolianmeng",
            CHANNEL_UNITY = "unity",
            CHANNEL_TAPTAP = "taptap",
            CHANNEL_SIGMOB = "sigmob";

    public static final String SPLASH_OLD_CHANNEL_KEY = "splash_event_show_old_channel_name";
    /**
     * Set only from a non-null name returned by the reader.
     */
    private static String cachedChannel;
    private static String cachedOldChannel;

    public static boolean isSupported() {
        return true;
    }

    public static boolean isXiaomi() {
        return CHANNEL_XIAOMI.equals(getChannel());
    }

    public static boolean isYingyongbao() {
        return CHANNEL_YINGYONGBAO.equals(getChannel());
    }

    public static boolean isVivo() {
        return CHANNEL_VIVO.equals(getChannel());
    }

    public static boolean isKuaishou() {
        return CHANNEL_KUAISHOU.equals(getChannel());
    }

    public static boolean isAli() {
        return CHANNEL_ALI.equals(getChannel());
    }

    public static boolean isGuangdiantong() {
        return CHANNEL_GUANGDIANTONG.equals(getChannel());
    }

    public static boolean isHuawei() {
        return CHANNEL_HUAWEI.equals(getChannel());
    }

    public static boolean isSigmob() { return CHANNEL_SIGMOB.equals(getChannel());}

    public static boolean isToutiao() { return CHANNEL_TOUTIAO.equals(getChannel());}

    /**
     * 该方法先从缓存中取值,没有的话,从渠道包中取得渠道
     */
    public static String getChannel() {
        if (cachedChannel != null) {
            return cachedChannel;
        }
        // Missing channel info or a null channel name gives "other", which is not cached, so the
        // reader is consulted again on the next call.
        ChannelInfo channelInfo = WalleChannelReader.getChannelInfo(PbnApplicationLike.getInstance());
        if (channelInfo != null) {
            cachedChannel = channelInfo.getChannel();
            return cachedChannel != null ? cachedChannel : "other";
        }
        return "other";
    }

    /**
     * equals is called on the constants, so a null channel is allowed. Unknown names, "other" and
     * null all map to 0.
     */
    public static int getChannelCode(String channel) {
        if (CHANNEL_HUAWEI.equals(channel)) {
            return 31;
        } else if (CHANNEL_XIAOMI.equals(channel)) {
            return 32;
        } else if (CHANNEL_YINGYONGBAO.equals(channel)) {
            return 10;
        } else if (CHANNEL_VIVO.equals(channel)) {
            return 30;
        } else if (CHANNEL_OPPO.equals(channel)) {
            return 29;
        } else if (CHANNEL_TOUTIAO.equals(channel)) {
            return 4;
        } else if (CHANNEL_GUANGDIANTONG.equals(channel)) {
            return 7;
        } else if (CHANNEL_BAIDU_ORGANIC.equals(channel)) {
            return 57;
        } else if (CHANNEL_CN360.equals(channel)) {
            return 11;
        } else if (CHANNEL_ALI.equals(channel)) {
            return 17;
        } else if (CHANNEL_KUAISHOU.equals(channel)) {
            return 28;
        } else if (CHANNEL_BAIDU.equals(channel)) {
            return 63;
        } else if (CHANNEL_VIVOLIANMENG.equals(channel)) {
            return 68;
        } else if (CHANNEL_UNITY.equals(channel)) {
            return 36;
        } else if (CHANNEL_TAPTAP.equals(channel)) {
            return 52;
        } else if(CHANNEL_SIGMOB.equals(channel)) {
            return 65;
        } else {
            return 0;
        }
    }

    public static String getOldChannel() {
        if (cachedOldChannel == null) {
            cachedOldChannel = Prefs.getString(SPLASH_OLD_CHANNEL_KEY, null);
        }
        // With nothing stored, the current channel is cached in memory. It is written to
        // preferences only on day 0 since first creation, so a user without the key on a later day
        // never has one saved.
        if (cachedOldChannel == null) {
            cachedOldChannel = getChannel();
            if (UserTimestamp.getDaysSinceFirstCreate() == 0) {
                // 记录下新安装用户当前的包类型
                Prefs.putString(SPLASH_OLD_CHANNEL_KEY, cachedOldChannel);
            }
        }
        return cachedOldChannel;
    }


    public static boolean hasOldChannel() {
        // Runs getOldChannel first so that a day-0 user has the key written before the check. The
        // result is true only when a value was persisted; the in-memory fallback used on later
        // days does not count.
        getOldChannel();
        String oldChannel = Prefs.getString(SPLASH_OLD_CHANNEL_KEY, null);
        return oldChannel != null;
    }
}
