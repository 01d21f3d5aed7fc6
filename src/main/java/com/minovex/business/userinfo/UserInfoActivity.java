/*
 * Shows and edits the user's gender and birth date. Both are kept in Prefs: gender as a server
 * key, and birth as yyyyMMdd shown as yyyy-MM-dd. Tapping a row opens a picker that is built on
 * first use and reused. Saving writes Prefs, updates the text and sends the value through
 * UserInfoUtils.updateUserInfo. A TickSignal on the EventBus redraws both rows from Prefs.
 */
package com.minovex.business.userinfo;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingUtil;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.minovex.R;
import com.minovex.business.userinfo.util.UserInfoUtils;
import com.minovex.common.analyze.Analytics;
import com.minovex.common.base.BaseActivity;
import com.minovex.common.model.TickSignal;
import com.minovex.common.util.ToolbarHelper;
import com.minovex.databinding.ActivityUserInfoBinding;
import com.minovex.library.base.DateUtils2;
import com.minovex.library.base.Prefs;
import com.minovex.ui.widget.RubikTextView;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserInfoActivity extends BaseActivity {

    private OptionsPickerView<String> genderPicker;
    private TimePickerView birthPicker;
    private ActivityUserInfoBinding mBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding =
                DataBindingUtil.setContentView(
                        this, R.layout.activity_user_info);
        // The isRegistered guard stops EventBus from throwing if the activity is already
        // registered. Registration comes before syncUserInfo, so a TickSignal posted during or
        // after that call reaches this activity.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        ToolbarHelper.setupToolbarRes(
                this,
                R.string.setting_user_information_item_name);
        showSavedUserInfo();
        bindGenderClick();
        bindBirthClick();
        UserInfoUtils.syncUserInfo();
    }

    private void showSavedUserInfo() {
        // An empty or missing value shows the "no select" text rather than a formatted one.
        String birth = Prefs.getString("key_user_information_birth");
        if (TextUtils.isEmpty(birth)) {
            mBinding.birthText.setText(getResources().getString(
                    R.string.user_information_no_select));
        } else {
            mBinding.birthText.setText(UserInfoUtils.formatBirthDate(birth));
        }

        String gender = Prefs.getString("key_user_information_gender");
        if (TextUtils.isEmpty(gender)) {
            mBinding.genderText.setText(getResources().getString(
                    R.string.user_information_no_select));
        } else {
            mBinding.genderText.setText(UserInfoUtils.getGenderText(gender));
        }
    }

    private void bindGenderClick() {
        // The display and server arrays are parallel: index i of one matches index i of the other.
        List<String> items = Arrays.asList(
                getResources().getStringArray(R.array.user_gender_array));
        List<String> itemServerKeys = Arrays.asList(getResources().getStringArray(
                R.array.user_gender_server_array));
        // Maps display text to its index so the picker can preselect the saved gender; with
        // duplicate texts the last index wins.
        Map<String, Integer> indexMap = new HashMap<>();
        for (int i = 0; i < items.size(); i++) {
            indexMap.put(items.get(i), i);
        }
        mBinding.genderLayout.setOnClickListener(view -> {
            onGenderClicked(items, itemServerKeys, indexMap, view);
        });
    }

    private void onGenderClicked(List<String> items, List<String> itemServerKeys,
                                 Map<String, Integer> indexMap, View view) {
        Analytics.trackEventWithParams("scr_profile", "click", "gender");
        showGenderPicker((options1, option2, options3, v1)
                -> onGenderSelected(items, itemServerKeys, options1, option2, options3, v1));
        genderPicker.setPicker(items);
        String gender = Prefs.getString("key_user_information_gender");
        if (!TextUtils.isEmpty(gender)) {
            // Relies on getGenderText of the stored key being one of the display items; otherwise
            // get returns null and unboxing it throws.
            int selected = indexMap.get(UserInfoUtils.getGenderText(gender));
            genderPicker.setSelectOptions(selected);
        }
        genderPicker.show();
    }

    private void onGenderSelected(List<String> items, List<String> itemServerKeys,
                                  int options1,
                                  int option2, int options3, View view) {
        // options1 indexes both lists, so the stored value is the server key while the shown text
        // is the display item.
        String text = items.get(options1);
        Prefs.putString("key_user_information_gender", itemServerKeys.get(options1));
        mBinding.genderText.setText(text);
        // Sends the new gender with null for the birth date.
        UserInfoUtils.updateUserInfo(itemServerKeys.get(options1), null);
    }

    private void showGenderPicker(OnOptionsSelectListener listener) {
        // The picker is built only on the first call, so the listener passed on later calls is not
        // used.
        if (genderPicker == null) {
            genderPicker = new OptionsPickerBuilder(this, listener)
                    .setLayoutRes(R.layout.user_info_gender_select, this::setupGenderPickerLayout)
                    .build();
        }
    }

    private void setupGenderPickerLayout(View v) {
        RubikTextView finishTv = v.findViewById(R.id.finish_tv);
        RubikTextView cancelTv = v.findViewById(R.id.cancel_tv);
        RelativeLayout titleRl = v.findViewById(R.id.title_rl);
        // An empty click listener makes the title row clickable, so taps on it are consumed there.
        titleRl.setOnClickListener(UserInfoActivity::swallowGenderPickerClick);

        finishTv.setOnClickListener(this::onGenderSave);
        cancelTv.setOnClickListener(this::onGenderCancel);
    }

    private static void swallowGenderPickerClick(View v) {

    }

    private void onGenderSave(View v) {
        // returnData hands the current wheel selection to the listener given when the picker was
        // built, which leads to onGenderSelected.
        genderPicker.returnData();
        genderPicker.dismiss();
        Analytics.trackEventWithParams("scr_profile", "save", "gender");
    }

    private void onGenderCancel(View v) {
        genderPicker.dismiss();
    }

    private void bindBirthClick() {
        mBinding.birthLayout.setOnClickListener(this::onBirthClicked);
    }

    private void onBirthClicked(View view) {
        Analytics.trackEventWithParams("scr_profile", "click", "birth");
        showBirthPicker(this::onBirthSelected);

        String birth = Prefs.getString("key_user_information_birth");
        if (!TextUtils.isEmpty(birth)) {
            Calendar selectedCalendar = Calendar.getInstance();
            // The saved value must be in yyyyMMdd form, as onBirthSelected writes it, for the
            // picker to preselect that date.
            selectedCalendar.setTimeInMillis(
                    DateUtils2.parseToMillis("yyyyMMdd", birth));
            birthPicker.setDate(selectedCalendar);
        }
        birthPicker.show();
    }

    private void onBirthSelected(Date date, View view) {
        // For a picked date of 5 March 2001, the row shows "2001-03-05" and Prefs and the server
        // get "20010305".
        final String birthText = DateUtils2.formatDate(date, "yyyy-MM-dd");
        final String birthServer = DateUtils2.formatDate(
                date, "yyyyMMdd");
        Prefs.putString("key_user_information_birth", birthServer);
        mBinding.birthText.setText(birthText);
        UserInfoUtils.updateUserInfo(null, birthServer);
    }

    private void showBirthPicker(OnTimeSelectListener listener) {
        if (birthPicker == null) {
            // Shows the year, month and day wheels and hides hour, minute and second.
            boolean[] type = new boolean[]{true, true, true, false, false, false};
            Calendar defaultDate = Calendar.getInstance();
            // Calendar.set changes only the date fields; the time of day stays at the current
            // time. Here defaultDate is 2000-01-01, rangeStart is 1900-01-01 and rangeEnd is now.
            defaultDate.set(2000, Calendar.JANUARY, 1);

            Calendar rangeStart = Calendar.getInstance();
            rangeStart.set(1900, Calendar.JANUARY, 1);

            // Now is the latest date that can be picked, so a future birth date cannot be chosen.
            Calendar rangeEnd = Calendar.getInstance();


            birthPicker = new TimePickerBuilder(this, listener)
                    .setType(type)
                    .setDate(defaultDate)
                    .setRangDate(rangeStart, rangeEnd)
                    .setLayoutRes(R.layout.user_info_birth_select, this::setupBirthPickerLayout)
                    .build();
        }
    }

    private void setupBirthPickerLayout(View v) {
        RubikTextView finishTv = v.findViewById(R.id.finish_tv);
        RubikTextView cancelTv = v.findViewById(R.id.cancel_tv);
        RelativeLayout titleRl = v.findViewById(R.id.title_rl);
        titleRl.setOnClickListener(UserInfoActivity::swallowBirthPickerClick);
        finishTv.setOnClickListener(this::onBirthSave);
        cancelTv.setOnClickListener(this::onBirthCancel);
    }

    private static void swallowBirthPickerClick(View v) {
    }

    private void onBirthSave(View v) {
        // Triggers onBirthSelected with the chosen date before the picker closes.
        birthPicker.returnData();
        birthPicker.dismiss();
        Analytics.trackEventWithParams("scr_profile", "save", "birth");
    }

    private void onBirthCancel(View v) {
        birthPicker.dismiss();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMergeUserInfoEvent(TickSignal event) {
        showSavedUserInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing and dropping both pickers keeps their views from outliving the activity;
        // unregistering stops further TickSignal delivery.
        if (genderPicker != null) {
            genderPicker.dismiss();
            genderPicker = null;
        }
        if (birthPicker != null) {
            birthPicker.dismiss();
            birthPicker = null;
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

}
