/*
 * Keeps the user's gender and birth date in step between local preferences and the server.
 * syncUserInfo fetches the server profile and hands the birth date and gender to saveUserInfo. If
 * the server has neither value, saveUserInfo uploads the locally saved ones through
 * updateUserInfo. Otherwise it stores the server values locally and posts a TickSignal on the
 * default EventBus. Both network calls return at once when no cloud user id is stored, run on
 * Schedulers.io() and deliver on the main thread. Two small helpers turn gender codes into display
 * text and reformat compact dates.
 */
package com.minovex.business.userinfo.util;

import android.text.TextUtils;

import com.minovex.business.pay.entity.UserRightsInfo;
import com.minovex.business.userinfo.model.UpdateUserInfoModel;
import com.minovex.cloud.user.CloudUserStore;
import com.minovex.common.model.TickSignal;
import com.minovex.data.timestamp.UserTimestamp;
import com.minovex.library.base.DateUtils2;
import com.minovex.library.base.Prefs;
import com.minovex.net.retrofit.ApiService;
import com.minovex.net.retrofit.BaseObserver;
import com.minovex.net.retrofit.entity.BaseResponse;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

public class UserInfoUtils {

    /**
     * saveUserInfo writes the server gender under this key and reads the locally saved gender from
     * it when it needs to upload.
     */
    public static final String GENDER_KEY = "key_user_information_gender";

    /**
     * Used the same way as GENDER_KEY, but for the birth date string.
     */
    public static final String BIRTH_KEY = "key_user_information_birth";

    public static final String SELECT_POINT_KEY = "user_info_select_point";

    public static final String SETTING_POINT_KEY = "user_info_setting_point";

    public static final String MYWORK_TAB_POINT_KEY = "user_info_mywork_tab_point";

    /**
     * Does nothing unless a cloud user id is stored. The request runs on Schedulers.io() and
     * the result is handled on the main thread.
     */
    public static void syncUserInfo() {
        if (TextUtils.isEmpty(CloudUserStore.getCloudUserId())) {
            return;
        }
        ApiService.instance.getUserInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseResponse<UserRightsInfo.UserInfoData>>() {
                    @Override
                    public void onNext(BaseResponse<UserRightsInfo.UserInfoData> response) {
                        handleUserInfo(response);
                    }

                    // The response, its data and the nested user info must all be non-null; if any
                    // of them is null, nothing is stored and nothing is uploaded.
                    public void handleUserInfo(BaseResponse<UserRightsInfo.UserInfoData> response) {
                        if (response != null && response.data != null && response.data.getUserInfo() != null) {
                            saveUserInfo(response.data.getUserInfo().getBirthDate(), response.data.getUserInfo().getGender());
                        }
                    }
                });
    }

    /**
     * An empty or null gender or birth is never set on the model, so a call with only a birth date
     * leaves the gender field of the request unset. The server's reply is ignored.
     */
    public static void updateUserInfo(String gender, String birth) {
        if (TextUtils.isEmpty(CloudUserStore.getCloudUserId())) {
            return;
        }
        UpdateUserInfoModel model = new UpdateUserInfoModel();
        if (!TextUtils.isEmpty(gender)) {
            model.setGender(gender);
        }
        if (!TextUtils.isEmpty(birth)) {
            model.setBirthdate(birth);
        }
        ApiService.instance.updateUser(model)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseResponse>() {
                    @Override
                    public void onNext(BaseResponse response) {
                        handleUpdateResult(response);
                    }

                    public void handleUpdateResult(BaseResponse response) {
                        //提交结果无需处理
                    }
                });
    }

    /**
     * Runs one of two paths. If both server values are empty, it uploads the local values when at
     * least one of them is saved. If either server value is present, the server values overwrite
     * the local ones.
     */
    public static void saveUserInfo(String birthDate, String gender) {
        String lastGender = Prefs.getString(GENDER_KEY);
        String lastBirthday = Prefs.getString(BIRTH_KEY);
        //服务器生日和性别都未提交
        if (TextUtils.isEmpty(birthDate) && TextUtils.isEmpty(gender)) {
            //保存过生日和性别，则提交
            if (!TextUtils.isEmpty(lastBirthday) || !TextUtils.isEmpty(lastGender)) {
                updateUserInfo(lastGender, lastBirthday);
            }
        } else {
            // Both keys are written even when only one server value is non-empty. For example,
            // birthDate "" and gender "FEMALE" clears the saved birth date and stores FEMALE.
            Prefs.putString(BIRTH_KEY, birthDate);
            Prefs.putString(GENDER_KEY, gender);
            // Posted only after the preferences have been updated, so any subscriber that reads
            // the keys sees the new values.
            EventBus.getDefault().post(new TickSignal());
        }
    }

    /**
     * Maps the three server gender codes to their display strings. Any other code, including null,
     * gives an empty string.
     */
    public static String getGenderText(String genderStr) {
        String gender = "";
        if ("MALE".equals(genderStr)) {
            gender = "男";
        } else if ("FEMALE".equals(genderStr)) {
            gender = "女";
        } else if ("CLASSIFIED".equals(genderStr)) {
            gender = "保密";
        }
        return gender;
    }

    /**
     * Reformats by parsing to milliseconds and back. For example, "19900131" becomes "1990-01-31".
     */
    public static String formatBirthDate(String date) {
        long millis = DateUtils2.parseToMillis("yyyyMMdd", date);
        return DateUtils2.formatMillis(millis, "yyyy-MM-dd");
    }

    /**
     * Returns exactly the result of UserTimestamp.isVersionOlderThan for the fixed version string.
     */
    public static boolean isVersionSupported() {
        return UserTimestamp.isVersionOlderThan("2.38.30");
    }
}
