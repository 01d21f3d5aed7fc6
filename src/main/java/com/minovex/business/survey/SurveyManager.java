/*
 * Decides when to show a user survey dialog and records in Prefs what has already been shown.
 * showSurvey shows the remote questionnaire config when its index equals the trigger.
 * showUserLayerSurvey takes the last set value from a list of layered config keys.
 * showRandomChannelSurvey picks a channel-specific survey with a random draw. A comma-joined
 * string of encoded tokens stops any token from showing twice, and once the user-layer or
 * random-channel survey has shown, the other is blocked. enableUserLayerSurvey arms a one-shot,
 * in-memory flag that those entry points consume.
 */
package com.minovex.business.survey;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.common.log.Logger;
import com.minovex.abtest.AbTestHelper;
import com.minovex.common.util.ChannelUtils;
import com.minovex.data.sync.UserSyncCondition;
import com.minovex.data.timestamp.UserTimestamp;
import com.minovex.library.base.Prefs;
import com.minovex.ui.dialog.UserSurveyDialog;

import java.util.Random;

public class SurveyManager {
    public static final String KEY_SHOWED_SURVEYS = "showed_user_survey_key";
    public static final String KEY_USER_LAYER_SHOWN = "is_showed_user_layer_survey_key";
    public static final String KEY_CHANNEL_LAYER_SHOWN = "is_showed_channel_layer_survey_key";
    public static final String KEY_RANDOM_CHANNEL_SHOWN = "is_random_channel_layer_survey_key";

    public static final int TRIGGER_START = 1;
    public static final int TRIGGER_USER_LAYER = 2; // 用户性质分层

    /**
     * Kept after the first non-null load, so later config changes are not picked up. A null result
     * is fetched again on the next call.
     */
    private UserSyncCondition cachedSurvey; // 缓存的问卷配置
    /**
     * Set by enableUserLayerSurvey and cleared by whichever path consumes it. It is not persisted.
     */
    private boolean userLayerPending; // 是否待显示用户性质分层问卷

    private SurveyManager() {
    }

    private static SurveyManager instance;

    /**
     * The single shared instance holds the pending flag and the cached config for the life of the
     * process.
     */
    public static SurveyManager getInstance() {
        if (instance == null) {
            synchronized (SurveyManager.class) {
                if (instance == null) {
                    instance = new SurveyManager();
                }
            }
        }
        return instance;
    }

    public void showSurvey(int trigger, FragmentActivity activity) {
        if (!AbTestHelper.getInstance().isPreviewEnabled()) {
            return;
        }
        // A user-layer trigger runs only once per enable. The flag is cleared before the remaining
        // checks, so a later failed check still uses it up.
        if (trigger == TRIGGER_USER_LAYER && !userLayerPending) {
            return;
        }
        if (trigger == TRIGGER_USER_LAYER) {
            userLayerPending = false;
        }

        UserSyncCondition questionnaire = getQuestionnaire();
        if (questionnaire == null) {
            return;
        }
        int index = questionnaire.index;
        // The config's index picks which trigger shows it; for example, index 2 matches only
        // TRIGGER_USER_LAYER.
        if (trigger != index) {
            return;
        }

        // 已显示过的问卷，不再显示
        String showedSurveys = Prefs.getString(KEY_SHOWED_SURVEYS, "");
        if (showedSurveys.contains(questionnaire.getEncodedToken())) {
            return;
        }

        // 问卷不可显示
        if (!questionnaire.isAvailable()) {
            return;
        }

        // The history is written before the dialog is queued. Each write appends a comma and the
        // token, so the stored string begins with a comma.
        Prefs.putString(KEY_SHOWED_SURVEYS, showedSurveys + "," + questionnaire.getEncodedToken());
        UserSurveyDialog.enqueueShow(activity.getSupportFragmentManager(), questionnaire);
    }


    public void showUserLayerSurvey(FragmentActivity activity) {
        // 渠道性质分层问卷已显示过，不再显示
        if (Prefs.getBoolean(KEY_CHANNEL_LAYER_SHOWN, false)) {
            return;
        }
        UserSyncCondition desired = null;
        try {
            String[] layers = {"survey_finish", "survey_day",
                    "survey_time", "survey_finish_day", "survey_finish_time", "survey_day_time"
                    , "survey_day_time_finish"};
            // Scans from the last key back, so later keys win: a value set for
            // survey_day_time_finish beats one for survey_finish. The value "1" counts as unset.
            for (int i = layers.length - 1; i >= 0; i--) {
                String url = AbTestHelper.getInstance().getConfigValue(layers[i]);
                if (!TextUtils.isEmpty(url) && !"1".equals(url)) {
                    desired = new UserSyncCondition();
                    desired.setToken(url);
                    break;
                }
            }
        } catch (Exception e) {
            // An exception while reading config leaves desired null, so the call ends without
            // showing anything.
            e.printStackTrace();
        }
        if (desired == null) {
            return;
        }

        // 仅在 enableUserLayerSurvey() 之后显示
        if (!userLayerPending) {
            return;
        }

        userLayerPending = false;

        // 已显示过的问卷，不再显示
        String showedSurveys = Prefs.getString(KEY_SHOWED_SURVEYS, "");
        if (showedSurveys.contains(desired.getEncodedToken())) {
            return;
        }



        Prefs.putString(KEY_SHOWED_SURVEYS, showedSurveys + "," + desired.getEncodedToken());
        // Marking the user layer as shown blocks showRandomChannelSurvey from then on.
        Prefs.putBoolean(KEY_USER_LAYER_SHOWN, true);
        UserSurveyDialog.enqueueShow(activity.getSupportFragmentManager(), desired);
    }

    public void showRandomChannelSurvey(FragmentActivity activity) {
        // 渠道随机问卷已显示过，不再显示
        if (Prefs.getBoolean(KEY_RANDOM_CHANNEL_SHOWN, false)) {
            return;
        }
        // 用户性质分层问卷已显示过，不再显示
        if (Prefs.getBoolean(KEY_USER_LAYER_SHOWN, false)) {
            return;
        }
        // 渠道性质分层问卷已显示过，不再显示
        if (Prefs.getBoolean(KEY_CHANNEL_LAYER_SHOWN, false)) {
            return;
        }
        // Requires at least one full day since the user was first created.
        if (UserTimestamp.getDaysSinceFirstCreate() < 1) {
            return;
        }
        String ab_user_channel_survey = AbTestHelper.getInstance().getConfigValue("user_channel_survey");
        if (!"1".equals(ab_user_channel_survey)) {
            return;
        }

        // Set before the draw, so this path gets past the gates at most once, even when no survey
        // ends up chosen.
        Prefs.putBoolean(KEY_RANDOM_CHANNEL_SHOWN, true);

        UserSyncCondition desired = new UserSyncCondition();
        String channel = ChannelUtils.getChannel();
        // nextInt(100) is uniform over 0 to 99, so a threshold of 5 selects 5 users in 100 and a
        // threshold of 100 selects every user of that channel. Channels that are not listed get no
        // token.
        int random = new Random().nextInt(100);
        if ("huawei".equals(channel) && random < 5) {
            desired.setToken("https://surveys.example/jq/86748256.aspx");
        } else if ("xiaomi".equals(channel) && random < 60) {
            desired.setToken("https://surveys.example/jq/86748306.aspx");
        } else if ("yingyongbao".equals(channel) && random < 60) {
            desired.setToken("https://surveys.example/jq/86749986.aspx");
        }else if ("vivo".equals(channel) && random < 10) {
            desired.setToken("https://surveys.example/jq/86750034.aspx");
        } else if ("oppo".equals(channel) && random < 30) {
            desired.setToken("https://surveys.example/jq/86750057.aspx");
        } else if ("toutiao".equals(channel) && random < 100) {
            desired.setToken("https://surveys.example/jq/86750172.aspx");
        } else if ("guangdiantong".equals(channel) && random < 100) {
            desired.setToken("https://surveys.example/jq/86633507.aspx");
        }

        Logger.debug("UserSurveyManager", "random: " + random);

        // No branch matched, so the token was never set and nothing is shown.
        if (TextUtils.isEmpty(desired.token)) {
            return;
        }

        // 已显示过的问卷，不再显示
        String showedSurveys = Prefs.getString(KEY_SHOWED_SURVEYS, "");
        if (showedSurveys.contains(desired.getEncodedToken())) {
            return;
        }

        Prefs.putString(KEY_SHOWED_SURVEYS, showedSurveys + "," + desired.getEncodedToken());
        // Setting the channel-layer flag blocks showUserLayerSurvey as well as another random
        // pass.
        Prefs.putBoolean(KEY_CHANNEL_LAYER_SHOWN, true);
        UserSurveyDialog.enqueueShow(activity.getSupportFragmentManager(), desired);
    }

    public void enableUserLayerSurvey() {
        userLayerPending = true;
    }

    private UserSyncCondition getQuestionnaire() {
        if (cachedSurvey == null) {
            cachedSurvey = AbTestHelper.getInstance().getConfigObject("user_questionnaire",
                    UserSyncCondition.class, null);
        }
        return cachedSurvey;
    }

}
