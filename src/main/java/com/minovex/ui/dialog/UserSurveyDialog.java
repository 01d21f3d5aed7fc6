/*
 * Survey prompt shown as a fragment dialog. enqueueShow hands a task to DialogTaskPool at low
 * priority; when the pool runs the task, a new instance holding the survey is shown. Content is
 * bound once the activity exists. The close, refuse and answer buttons each set actionTaken, log
 * their choice and dismiss; answer also opens WebViewActivity with the survey token. onStart logs
 * a show, and onDestroy logs "home" when no button was used.
 */
package com.minovex.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.minovex.R;
import com.minovex.business.setting.WebViewActivity;
import com.minovex.common.analyze.Analytics;
import com.minovex.data.sync.UserSyncCondition;
import com.minovex.databinding.DialogUserSurveyBinding;

public class UserSurveyDialog extends BaseDialogFragment<DialogUserSurveyBinding> {

    private UserSyncCondition survey;

    private boolean actionTaken = false;

    public UserSurveyDialog(UserSyncCondition survey) {
        this.survey = survey;
    }

    /**
     * Used when the system recreates the fragment. survey is then null, and onActivityCreated
     * dismisses the dialog with state loss allowed.
     */
    public UserSurveyDialog() {
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getDialog().setCanceledOnTouchOutside(false);
        if (survey != null) {
            bindContent();
        } else {
            dismissAllowingStateLoss();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_user_survey;
    }

    private void bindContent() {
        binding.viewBg.setBackgroundResource(R.drawable.img_user_survey);
        binding.closeIv.setOnClickListener(this::onCloseClicked);
        binding.contentTv.setText(R.string.pbn_survey_content);
        binding.continueTv.setText(R.string.pbn_common_btn_answer);
        binding.continueTv.setOnClickListener(this::onAnswerClicked);
        binding.leaveTv.setText(R.string.pbn_common_btn_refuse);
        binding.leaveTv.setOnClickListener(this::onRefuseClicked);

        // An empty or null description falls back to the default title string.
        if (TextUtils.isEmpty(survey.description)) {
            binding.titleTv.setText(R.string.pbn_survey_title);
        } else {
            binding.titleTv.setText(survey.description);
        }
    }

    private void onCloseClicked(View view) {
        closeSurvey();
    }


    private void onAnswerClicked(View view) {
        answerSurvey();
    }

    private void onRefuseClicked(View view) {
        refuseSurvey();
    }

    private void closeSurvey() {
        actionTaken = true;
        Analytics.trackEventWithParams("dlg_survey", "act", "click_close");
        dismiss();
    }

    private void refuseSurvey() {
        actionTaken = true;
        Analytics.trackEventWithParams("dlg_survey", "act", "click_refuse");
        dismiss();
    }

    private void answerSurvey() {
        actionTaken = true;
        Analytics.trackEventWithParams("dlg_survey", "act", "click_yes");
        WebViewActivity.start(getContext(), survey.token, "");
        dismiss();
    }

    public static void enqueueShow(FragmentManager fm, UserSyncCondition survey) {
        if (survey == null) {
            return;
        }
        // The task shows the dialog on the FragmentManager given to enqueueShow, not on the one
        // the pool passes in. A null survey is dropped before anything is queued.
        DialogTaskPool.DialogTask task = (context, fragmentManager) -> showSurvey(survey, fm, context, fragmentManager);
        DialogTaskPool.getInstance().show(task, DialogTaskPool.Priority.LOW, null, fm);
    }

    private static void showSurvey(UserSyncCondition survey, FragmentManager fm, Context context, FragmentManager fragmentManager) {
        // Any exception from show is swallowed, leaving no dialog and no error.
        try {
            new UserSurveyDialog(survey).show(fm, "usersurvey");
        } catch (Exception ignore) {
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Logged on every onStart, so a dialog that is stopped and started again logs another
        // show.
        Analytics.trackEventWithValue("dlg_survey", "show");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // actionTaken is still false when the dialog is closed by back or destroyed for
        // recreation, so those paths log "home".
        if (!actionTaken) {
            Analytics.trackEventWithParams("dlg_survey", "act", "home");
        }
    }
}
