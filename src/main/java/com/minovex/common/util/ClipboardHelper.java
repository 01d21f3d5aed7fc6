/*
 * Copies text to the system clipboard and confirms with a centered toast. The text is either a
 * given image id or a multi-line report on the user and device built by buildUserInfo. The report
 * can end with a debug log that other code appends to through a static builder, and the log is
 * kept until clearDebugLog empties it.
 */
package com.minovex.common.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.text.format.Formatter;

import com.minovex.PbnApplicationLike;
import com.minovex.R;
import com.minovex.abtest.AbTestHelper;
import com.minovex.cloud.user.CloudUserStore;
import com.minovex.data.repository.ColorImageRepository;
import com.minovex.data.timestamp.UserTimestamp;
import com.minovex.library.base.DateUtils2;
import com.minovex.library.base.ToastUtils;

public class ClipboardHelper {

    public static void copyUserInfo() {
        // Any failure, such as a missing clipboard service, is printed and swallowed, and then no
        // toast appears.
        try {
            ClipboardManager cm = (ClipboardManager) PbnApplicationLike.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
            cm.setPrimaryClip(ClipData.newPlainText("userInfo", buildUserInfo()));
            ToastUtils.showShortToastCentered(
                    PbnApplicationLike.getInstance().getString(R.string.toast_clip_userinfo)
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void copyImgId(String imgId) {
        try {
            ClipboardManager cm = (ClipboardManager) PbnApplicationLike.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
            cm.setPrimaryClip(ClipData.newPlainText("imgId", imgId));
            ToastUtils.showShortToastCentered(
                    PbnApplicationLike.getInstance().getString(R.string.toast_clip_imgid)
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String buildUserInfo() {
        StringBuilder sb = new StringBuilder();
        // Lines are appended in a fixed order. An exception in any lookup stops the report there,
        // and the lines already appended are returned.
        try {
            sb.append("用户设备："); sb.append(android.os.Build.BRAND); sb.append(" "); sb.append(android.os.Build.MODEL); sb.append("\n");
            sb.append("手机系统："); sb.append(Build.VERSION.SDK_INT); sb.append("\n");
            sb.append("应用版本："); sb.append("3.0.4"); sb.append("\n");
            sb.append("安装渠道："); sb.append(ChannelUtils.getChannel()); sb.append("\n");
            sb.append("完成张数："); sb.append(ColorImageRepository.getInstance().getDatabase().myWorkDao().countFinished()); sb.append("\n");
            sb.append("安装日期："); sb.append(DateUtils2.formatMillis(UserTimestamp.getFirstCreateTime(), "yyyy年M月d日")); sb.append("\n");
            sb.append("活跃天数："); sb.append(UserTimestamp.getDaysSinceFirstCreate()); sb.append("\n");
            sb.append("Group ID1："); sb.append(AbTestHelper.getInstance().getCachedConfig()); sb.append("\n");
            sb.append("Group ID2："); sb.append(AbTestHelper.getInstance().getTestName()); sb.append("\n");
            sb.append("AvailableStorage："); sb.append(Formatter.formatFileSize(PbnApplicationLike.getInstance(), StorageUtils.getAvailableStorage()));
            // The account name and id lines are added only when a cloud user id is present.
            if (!TextUtils.isEmpty(CloudUserStore.getCloudUserId())) {
                sb.append("\n用户名："); sb.append(CloudUserStore.getCloudUserName()); sb.append("\n");
                sb.append("用户ID："); sb.append(CloudUserStore.getCloudUserId());
            }
            // The debug log comes after the last line. It is null until appendDebugLog first runs.
            if (debugLog != null) {
                sb.append("\n"); sb.append(debugLog.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return sb.toString();
    }

    /**
     * Created lazily and never set back to null; clearDebugLog empties it in place.
     */
    private static StringBuilder debugLog;

    public static void appendDebugLog(String text) {
        if (debugLog == null) {
            debugLog = new StringBuilder();
        }
        // Each entry ends in a newline, so the report ends with one whenever log entries exist.
        debugLog.append(text).append("\n");
    }

    public static void clearDebugLog() {
        if (debugLog != null) {
            debugLog.delete(0, debugLog.length());
        }
    }
}
