/*
 * Dialog fragment that asks for the user's age band through four check boxes and logs the choice
 * to Analytics. showIfNeeded queues it through DialogTaskPool at high priority only when three
 * checks pass: UserTimestamp.isVersionOlderThan("2.40.30") is false, the age_survey config equals
 * "1", and PREF_KEY_USER_AGE is not set. The flag is saved in onCreateDialog, so it is set on
 * first display whether or not the user answers.
 */
package com.minovex.business.main;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.minovex.R;
import com.minovex.abtest.AbTestHelper;
import com.minovex.common.analyze.Analytics;
import com.minovex.data.timestamp.UserTimestamp;
import com.minovex.databinding.DialogUserAgeBinding;
import com.minovex.library.base.Prefs;
import com.minovex.ui.dialog.BaseDialogFragment;
import com.minovex.ui.dialog.DialogTaskPool;

public class UserAgeDialog extends BaseDialogFragment<DialogUserAgeBinding> {

    public static final String PREF_KEY_USER_AGE = "pref_key_user_age_key_v2_dialog";

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_user_age;
    }

    private UserAgeCheckBox selectedCheckBox;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);

        UserAgeCheckBox[] checkBoxes = new UserAgeCheckBox[]{binding.item1Cb, binding.item2Cb, binding.item3Cb, binding.item4Cb};

        // Only one age option can be checked at a time
        final View.OnClickListener listener = v -> {
            // Any tap on an option enables the OK button.
            binding.okBtn.setEnabled(true);

            // Tapping the box that is already selected checks it again, so a tap never leaves no
            // option selected.
            if (selectedCheckBox == v) {
                selectedCheckBox.setChecked(true);
            } else {
                selectedCheckBox = (UserAgeCheckBox) v;
                for (UserAgeCheckBox checkBox : checkBoxes) {
                    if (checkBox != v) {
                        checkBox.setChecked(false);
                    }
                }
            }
        };

        for (UserAgeCheckBox checkBox : checkBoxes) {
            checkBox.setOnClickListener(listener);
        }

        binding.closeIv.setOnClickListener(this::onCloseClicked);
        binding.okBtn.setOnClickListener(this::onSubmitClicked);

        Analytics.trackEventDefault("user_age", "show");
        // Saving the flag here, not on submit, means closing with the X still prevents the dialog
        // from showing again.
        Prefs.putBoolean(PREF_KEY_USER_AGE, true);

        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }


    private void onCloseClicked(View v) {
        Analytics.trackEventWithParams("user_age", "action", "close");
        // dismissAllowingStateLoss lets the dialog close even after the host has saved its state.
        dismissAllowingStateLoss();
    }

    private void onSubmitClicked(View v) {
        try {
            // Options map to 1 to 4 in order. For example, item3Cb logs "3", while item1Cb or no
            // selection logs 1.
            int age = 1;
            if (selectedCheckBox == binding.item2Cb) {
                age = 2;
            } else if (selectedCheckBox == binding.item3Cb) {
                age = 3;
            } else if (selectedCheckBox == binding.item4Cb) {
                age = 4;
            }
            Analytics.trackEventWithParams("user_age", "age", String.valueOf(age));
            dismissAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showIfNeeded(FragmentManager fm) {
        if (UserTimestamp.isVersionOlderThan("2.40.30")) {
            return;
        }

        if (!"1".equals(AbTestHelper.getInstance().getConfigValue("age_survey"))) {
            return;
        }

        if (Prefs.getBoolean(PREF_KEY_USER_AGE, false)) {
            return;
        }

        DialogTaskPool.DialogTask task = UserAgeDialog::showDialog;
        DialogTaskPool.getInstance().show(task, DialogTaskPool.Priority.HIGH, null, fm);

    }

    private static void showDialog(Context context, FragmentManager fm) {
        new UserAgeDialog().show(fm, "themeDiscount");
    }
}
