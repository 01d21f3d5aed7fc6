/*
 * Wraps the push library. initialize registers a click handler that tracks the click and opens
 * SplashActivity with the notification data, and attach starts the library for a context. Three
 * tag routines each fetch the server's tags and then add or remove only the difference.
 * subscribeTags aligns six test tags with the "push" config value once per instance.
 * updateThemeTags keeps at most one theme tag, for the first unfinished theme, after a user
 * timestamp update. subscribeFollowTag adds the follow tag once the follow button was clicked. A
 * failed tag fetch changes nothing.
 */
package com.minovex.common.push;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.minovex.PbnApplicationLike;
import com.minovex.abtest.AbTestHelper;
import com.minovex.business.home.HomeManager;
import com.minovex.business.library.theme.ThemeManager;
import com.minovex.business.signin.core.SignInManager;
import com.minovex.business.splash.SplashActivity;
import com.minovex.common.analyze.Analytics;
import com.minovex.data.timestamp.UserTimestamp;
import com.minovex.push.PushClickHandler;
import com.minovex.push.TagResultCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PushManager {

    private static PushManager instance;

    /**
     * Set on the first subscribeTags call before the fetch returns, so later calls return at once
     * even if that fetch fails.
     */
    private boolean registered;


    private PushManager() {

    }

    public void initialize(Application application) {
        com.minovex.push.PushManager.getInstance().init(application, new PushClickHandler() {
            @Override
            public void handleClick(Context context, Map<String, String> map) {
                launchSplash(context, map);
            }

            @Override
            public void handleDismiss(Context context, Map<String, String> map) {
                // A dismissed notification opens nothing and is not tracked as a click.
            }

            // A click on a notification opens the splash screen and is tracked as a click.
            public void launchSplash(Context context, Map<String, String> map) {

                trackNotificationClick();

                Bundle bundle = new Bundle();
                // A null map yields an empty bundle without the push channel marker.
                if (map != null) {
                    for (Map.Entry<String, String> entry : map.entrySet()) {
                        bundle.putString(entry.getKey(), entry.getValue());
                    }
                    bundle.putString("params_channel_name", "push");
                }

                Intent nextIntent = new Intent(context, SplashActivity.class);
                nextIntent.putExtras(bundle);
                // Starting an activity from a non-Activity context such as the application needs
                // FLAG_ACTIVITY_NEW_TASK.
                if (!(context instanceof Activity)) {
                    nextIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }

                context.startActivity(nextIntent);

                SignInManager.onSignInSuccess();

            }

            public void trackNotificationClick() {
                Bundle bundle = new Bundle();
                bundle.putString("action", "click");
                bundle.putString("type", "online");

                Analytics.trackEventBundle("act_notify", bundle);
            }
        });
    }

    public void attach(Context context) {
        com.minovex.push.PushManager.getInstance().startApp(context);
    }

    /**
     * 根据ab标注对Tag进行增删
     *
     * @param context 上下文对象
     */
    public void subscribeTags(Context context) {
        if (registered) {
            return;
        }
        registered = true;

        com.minovex.push.PushManager.getInstance().getTags(context, new TagResultCallback() {
            @Override
            public void onResult(boolean b, List<String> tagsFromServer) {

                if (!b) {
                    return;
                }

                // Every entry is keyed on the "push" config, so a value from "1" to "6" selects
                // exactly one key, push_test_N, and any other value selects none.
                List<PushTag> list = new ArrayList<>();
                list.add(new PushTag("push", new String[]{"1"}, "push_test_1"));
                list.add(new PushTag("push", new String[]{"2"}, "push_test_2"));
                list.add(new PushTag("push", new String[]{"3"}, "push_test_3"));
                list.add(new PushTag("push", new String[]{"4"}, "push_test_4"));
                list.add(new PushTag("push", new String[]{"5"}, "push_test_5"));
                list.add(new PushTag("push", new String[]{"6"}, "push_test_6"));

                List<String> casualTagList = new ArrayList<>();
                List<String> casualApplyTagList = new ArrayList<>();
                List<String> addTagList = new ArrayList<>();
                List<String> removeTagList = new ArrayList<>();

                // casualTagList collects every key this routine manages, and casualApplyTagList
                // collects only those the current config selects.
                for (PushTag pushTag : list) {
                    // tag key 存储服务器tag
                    casualTagList.add(pushTag.key);

                    // 根据标注值 ，给服务器打tag
                    String configValue = AbTestHelper.getInstance().getConfigValue(pushTag.tag);
                    if (pushTag.variants.contains(configValue)) {
                        casualApplyTagList.add(pushTag.key);
                    }
                }

                // Only selected keys missing on the server are added; for example, config "3" with
                // server tags [push_test_1, other] adds push_test_3.
                for (String applyTag : casualApplyTagList) {
                    if (!tagsFromServer.contains(applyTag)) {
                        addTagList.add(applyTag);
                    }
                }

                if (addTagList.size() > 0) {
                    com.minovex.push.PushManager.getInstance().addTags(context, addTagList);
                }

                // Removes managed keys the config no longer selects and leaves tags outside the
                // list alone; in the example push_test_1 is removed and other stays.
                for (String serverTag : tagsFromServer) {
                    if (!casualApplyTagList.contains(serverTag) && casualTagList.contains(serverTag)) {
                        removeTagList.add(serverTag);
                    }
                }

                if (removeTagList.size() > 0) {
                    com.minovex.push.PushManager.getInstance().removeTags(context, removeTagList);
                }

            }
        });
    }

    public static PushManager getInstance() {
        if (instance == null) {
            synchronized (PushManager.class) {
                instance = new PushManager();
            }
        }
        return instance;
    }

    private final String fanYiTag = "fan_yi_fan";

    private final String fanYi1Tag = "fan_yi_fan_1";

    private final String fanYi2Tag = "fan_yi_fan_2";

    private final String shiliTag = "shilitaohua";

    private final String followTag = "follow_0923";

    /**
     * The tag work is posted to the activity's UI thread, and the timestamp value itself is not
     * used.
     */
    private void onTimestampUpdated(Activity activity, boolean success, long timestamp) {
        activity.runOnUiThread(() -> updateThemeTags(success));
    }

    /**
     * 时间戳更新后在主线程刷新主题推送tag
     *
     * @param activity activity
     */
    public void checkTimestamp(Activity activity) {
        // Registers a listener whose result flag decides whether the theme tags are refreshed; the
        // activity is held by the listener for the UI thread hop.
        UserTimestamp.addUpdateListener((result, timestamp) -> onTimestampUpdated(activity, result, timestamp));
    }

    /**
     * 根据当前主题保留对应的推送tag，移除其他主题tag。
     */
    private void updateThemeTags(boolean firstLoadDate) {
        // Only a successful timestamp update, as reported by the listener's flag, changes tags.
        if (!firstLoadDate) {
            return;
        }

        List<String> list = new ArrayList<>();
        list.add(fanYi2Tag);
        list.add(fanYi1Tag);
        list.add(fanYiTag);
        list.add(shiliTag);

        // With no available theme, or when that theme is completed, all four theme tags are
        // removed without checking the server list.
        String date = ThemeManager.getInstance().getFirstAvailableThemeId();
        if (TextUtils.isEmpty(date)) {
            com.minovex.push.PushManager.getInstance().removeTags(PbnApplicationLike.getInstance(), list);
            return;
        } else if (ThemeManager.getInstance().isThemeCompleted(date)) {
            com.minovex.push.PushManager.getInstance().removeTags(PbnApplicationLike.getInstance(), list);
            return;
        }

        String curTagName;
        // One specific theme id maps to fan_yi_fan and every other theme maps to shilitaohua, so
        // the two numbered fan_yi_fan tags are only ever removed here.
        if (date.equals("5e0d6e52d8cc017f896f26a7")) {
            curTagName = fanYiTag;
        } else {
            curTagName = shiliTag;
        }
        list.remove(curTagName);
        String finalCurTagName = curTagName;

        com.minovex.push.PushManager.getInstance().getTags(PbnApplicationLike.getInstance(), new TagResultCallback() {
            @Override
            public void onResult(boolean b, List<String> tagsFromServer) {

                if (!b) {
                    return;
                }

                List<String> removeList = new ArrayList();
                // Only theme tags present on the server are removed, and then the current tag is
                // added unless the server has it, reusing removeList as the add list. For example,
                // server [shilitaohua, fan_yi_fan_1] with the specific theme id removes both and
                // adds fan_yi_fan.
                for (String tag : list) {
                    if (tagsFromServer.contains(tag)) {
                        removeList.add(tag);
                    }
                }
                com.minovex.push.PushManager.getInstance().removeTags(PbnApplicationLike.getInstance(), removeList);
                if (tagsFromServer.contains(finalCurTagName)) {
                    return;
                }
                removeList.clear();
                removeList.add(finalCurTagName);

                com.minovex.push.PushManager.getInstance().addTags(PbnApplicationLike.getInstance(), removeList);

            }
        });
    }

    public void subscribeFollowTag(Activity activity) {
        // Nothing happens until the follow button has been clicked.
        if (!HomeManager.getInstance().isFollowButtonClicked()) {
            return;
        }

        com.minovex.push.PushManager.getInstance().getTags(PbnApplicationLike.getInstance(), new TagResultCallback() {
            @Override
            public void onResult(boolean b, List<String> tags) {

                if (!b) {
                    return;
                }

                // The follow tag is added only when the server does not already have it.
                if (tags.contains(followTag)) {
                    return;
                }

                List<String> removeList = new ArrayList();
                removeList.add(followTag);
                com.minovex.push.PushManager.getInstance().addTags(PbnApplicationLike.getInstance(), removeList);

            }
        });
    }


}
