/*
 * Keeps the signed-in cloud user in Prefs (id, name, avatar, last sync time, login platform and a
 * separate guest id) and announces each change as a LocalBroadcastManager action that
 * CloudUserReceiver listens for. saveCloudUser is the only method that writes the user id; it
 * sends the changed broadcast only when the id actually changes, and passing null logs the user
 * out. Expiry runs through UserExpireChecker: checkUserExpire starts a throttled server check,
 * handleUserExpired broadcasts expiry and then clears the user, and checkCloudUserLogin reports
 * the login state to analytics from the server's answer.
 */
package com.minovex.cloud.user;

import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.common.log.Logger;
import com.minovex.PbnApplicationLike;
import com.minovex.analyze.PbnAnalyze;
import com.minovex.business.mywork.login.QqLoginLogic;
import com.minovex.business.mywork.login.WeChatLoginLogic;
import com.minovex.business.mywork.login.bean.ThirdLoginBean;
import com.minovex.business.mywork.login.bean.WeChatLoginBean;
import com.minovex.library.base.Prefs;
import com.minovex.restful.bean.UserInfo;

public class CloudUserStore {

    /**
     * CloudUserReceiver matches these action strings both in its IntentFilter and in onReceive.
     */
    public static final String ACTION_CLOUD_USER_CHANGED = "action_cloud_user_changed";

    public static final String ACTION_CLOUD_USER_SYNC_DONE = "action_cloud_user_sync_done";
    public static final String ACTION_CLOUD_USER_EXPIRED = "action_cloud_user_expired";
    public static final String ACTION_CLOUD_USER_UPLOADED = "action_cloud_user_uploaded";
    public static final String ACTION_USER_BLACK_CHANGE = "action_user_black_change";
    public static final String ACTION_CLOUD_USER_DELETED = "action_cloud_user_deleted";

    private static final String TAG = "ColorUserManager";

    private static final String CLOUD_USER_ID_KEY = "cloud_user_id";

    private static final String GUEST_USER_ID_KEY = "guest_user_id";

    private static final String CLOUD_USER_LAST_SYNC_KEY = "cloud_user_last_sync";

    private static final String CLOUD_USER_NAME_KEY = "cloud_user_info_name";
    private static final String CLOUD_USER_AVATAR_KEY = "cloud_user_info_avatar";

    private static final String CLOUD_USER_PLATFORM_KEY = "cloud_user_platform";

    @Nullable
    public static String getCloudUserId() {
        // Null means no cloud user is signed in, and the other methods treat it as the logged-out
        // state.
        return Prefs.getString(CLOUD_USER_ID_KEY, null);
    }

    public static long getLastSyncTime() {
        return Prefs.getLong(CLOUD_USER_LAST_SYNC_KEY, 0L);
    }

    @Nullable
    public static String getCloudUserAvatar() {
        return Prefs.getString(CLOUD_USER_AVATAR_KEY);
    }

    @Nullable
    public static String getCloudUserName() {
        return Prefs.getString(CLOUD_USER_NAME_KEY);
    }

    public static void setGuestUserId(String guestUserId) {
        Prefs.putString(GUEST_USER_ID_KEY, guestUserId);
    }

    public static String getGuestUserId() {
        return Prefs.getString(GUEST_USER_ID_KEY);
    }

    // null入参表示清除用户信息
    public static void saveCloudUser(long syncTime, @Nullable UserInfo userInfo, ThirdLoginBean bean) {
        // Comparing ids first makes a repeated save of the same account a no-op: saving id "a"
        // again with a new name leaves name, avatar and sync time unchanged and sends no
        // broadcast, and null over null does nothing.
        String id = getCloudUserId();
        String newId = userInfo == null ? null : userInfo.getId();
        if (TextUtils.equals(id, newId)) {
            return;
        }
        Prefs.putString(CLOUD_USER_ID_KEY, newId);
        Prefs.putLong(CLOUD_USER_LAST_SYNC_KEY, syncTime);
        if (userInfo != null) {
            Prefs.putString(CLOUD_USER_NAME_KEY, userInfo.getName());
            Prefs.putString(CLOUD_USER_AVATAR_KEY, userInfo.getAvatar());
        } else {
            Prefs.putString(CLOUD_USER_NAME_KEY, null);
            Prefs.putString(CLOUD_USER_AVATAR_KEY, null);
        }
        // A null bean keeps the stored platform, so a logout leaves it in place; any bean other
        // than WeChatLoginBean is recorded as the QQ platform.
        if (bean != null) {
            String platform = bean instanceof WeChatLoginBean ? WeChatLoginLogic.platform : QqLoginLogic.platform;
            Prefs.putString(CLOUD_USER_PLATFORM_KEY, platform);
        }
        Logger.info(TAG, "broadcast <UserChanged>");
        Intent intent = new Intent(ACTION_CLOUD_USER_CHANGED);
        LocalBroadcastManager.getInstance(PbnApplicationLike.getInstance()).sendBroadcast(intent);
    }

    public static void updateLastSync(long syncTime) {
        // Skipped while logged out, so a sync that finishes after logout cannot store a time with
        // no user.
        if (getCloudUserId() != null) {
            Prefs.putLong(CLOUD_USER_LAST_SYNC_KEY, syncTime);
        }
    }

    public static void broadcastDataSyncDone() {
        Logger.info(TAG, "broadcast <DataSyncDone>");
        Intent intent = new Intent(ACTION_CLOUD_USER_SYNC_DONE);
        LocalBroadcastManager.getInstance(PbnApplicationLike.getInstance()).sendBroadcast(intent);
    }

    public static void broadcastDataDeleted() {
        Logger.info(TAG, "broadcast <DataDelete>");
        Intent intent = new Intent(ACTION_CLOUD_USER_DELETED);
        LocalBroadcastManager.getInstance(PbnApplicationLike.getInstance()).sendBroadcast(intent);
    }

    public static void broadcastDataUploaded() {
        Logger.info(TAG, "broadcast <DataUploaded>");
        Intent intent = new Intent(ACTION_CLOUD_USER_UPLOADED);
        LocalBroadcastManager.getInstance(PbnApplicationLike.getInstance()).sendBroadcast(intent);
    }

    public static void broadcastBlackListChange() {
        Logger.info(TAG, "broadcast <blackListChange>");
        Intent intent = new Intent(ACTION_USER_BLACK_CHANGE);
        LocalBroadcastManager.getInstance(PbnApplicationLike.getInstance()).sendBroadcast(intent);
    }

    public static void handleUserExpired() {
        Logger.info(TAG, "handleUserExpired");
        // The expired action is queued before the user is cleared, so receivers get it ahead of
        // the changed action that saveCloudUser then sends with a null id.
        if (getCloudUserId() != null) {
            Logger.info(TAG, "broadcast <UserExpired>");
            Intent intent = new Intent(ACTION_CLOUD_USER_EXPIRED);
            LocalBroadcastManager.getInstance(PbnApplicationLike.getInstance()).sendBroadcast(intent);
            saveCloudUser(0, null, null);
        } else {
            Logger.warn(TAG, "none user login");
        }
    }

    public static void checkUserExpire() {
        // No server check is made while logged out; otherwise UserExpireChecker may still drop the
        // call if a check is running or finished within ten seconds.
        if (getCloudUserId() == null) {
            return;
        }
        UserExpireChecker.checkExpire();
    }

    public static void checkCloudUserLogin() {
        // The platform is read once before the check, so both outcomes report the same value,
        // which is null if none was saved.
        String platform = Prefs.getString(CLOUD_USER_PLATFORM_KEY, null);
        if (getCloudUserId() == null) {
            // user logout
            PbnAnalyze.UserStatusEvents.logLogInState(false, platform);
        } else {
            // check session expire
            Runnable expireRun = () -> {
                reportLoginState(platform);
            };
            Runnable logoutRun = () -> {
                reportLogout(platform);
            };
            // expireRun is passed as both the success and the error callback, so a network failure
            // still reports the user as logged in; only a 401 answer runs logoutRun. These
            // callbacks run on the HTTP client's thread.
            UserExpireChecker.checkForResult(expireRun, expireRun, logoutRun);
        }
    }

    private static void reportLoginState(String platform) {
        PbnAnalyze.UserStatusEvents.logLogInState(true, platform);
    }

    private static void reportLogout(String platform) {
        PbnAnalyze.UserStatusEvents.logLogInState(false, platform);
    }

    public static boolean isPlatformLogin(String platform) {
        String p = Prefs.getString(CLOUD_USER_PLATFORM_KEY, null);
        // An empty or missing stored platform never matches, even when the argument is also empty.
        if (TextUtils.isEmpty(p)) {
            return false;
        }
        return p.equals(platform);
    }
}
