/*
 * Bonus-hint dialog for a user key; on show it logs the show and then decides which state to
 * render. An empty key or a network failure gives the generic error state, and a key already
 * marked in Prefs gives the already-claimed state. Otherwise the server is queried: its status
 * code selects the early or ended state, or its data shows an open-gift screen. Opening the gift
 * draws a random hint count from the server's probability table, credits it through
 * TipCountManager, marks the key as claimed in Prefs and reports the count back to the server.
 * Every dismissal logs a close event.
 */
package com.minovex.ui.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.StringRes;
import androidx.databinding.DataBindingUtil;

import com.minovex.R;
import com.minovex.analyze.DeepLinkClaimer;
import com.minovex.analyze.PbnAnalyze;
import com.minovex.business.pay.TipCountManager;
import com.minovex.databinding.DialogFacebookHintsBinding;
import com.minovex.library.base.Prefs;
import com.minovex.net.retrofit.ApiService;
import com.minovex.net.retrofit.BaseObserver;
import com.minovex.net.retrofit.entity.BaseResponse;
import com.minovex.net.retrofit.entity.FacebookHintNum;
import com.minovex.net.retrofit.entity.FacebookHints;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class FacebookHintsDialog extends BaseDialog {

    /**
     * RESULT_NONE and RESULT_ALREADY are produced only locally. RESULT_EARLY and RESULT_ENDED are
     * also compared against the server's status code, so they must equal the values it sends.
     */
    private static final int RESULT_NONE = 0;
    private static final int RESULT_EARLY = 1000;
    private static final int RESULT_ENDED = 1001;
    private static final int RESULT_ALREADY = 3;
    private DialogFacebookHintsBinding binding;
    private String userKey;

    public FacebookHintsDialog(Context context, String userKey) {
        super(context, R.style.ColorImgPrepareDialog);
        this.userKey = userKey;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_facebook_hints);
        binding = DataBindingUtil.bind(findViewById(R.id.cv_root));
        bindListeners();
    }

    @Override
    public void show() {
        // On first show, super.show leads to onCreate, so binding exists before loadHints touches
        // it.
        super.show();
        PbnAnalyze.BonusHintDialog.logShowFrom(userKey);
        loadHints();
    }

    @Override
    public void dismiss() {
        // Logged on every dismiss path, including the action button after it logs its own event.
        PbnAnalyze.BonusHintDialog.logClose(userKey);
        super.dismiss();
    }

    private void bindListeners() {
        binding.frameClose.setOnClickListener(this::onCloseClicked);
    }


    private void onCloseClicked(View view) {
        dismiss();
    }

    private void showButton(boolean isTask, @StringRes int textRes) {
        binding.action.setVisibility(View.VISIBLE);
        binding.action.setText(textRes);
        // isTask is true only for the collect button after a reward, which claims the deep link
        // for the key. The status buttons pass false and only log the bonus event.
        binding.action.setOnClickListener(view -> onButtonClicked(isTask, view));
    }

    private void onButtonClicked(boolean isTask, View view) {
        if (isTask) {
            DeepLinkClaimer.claimDeepLink(userKey);
            PbnAnalyze.BonusHintDialog.logCollectClick(userKey);
        } else {
            PbnAnalyze.BonusHintDialog.logBonusEvent(userKey);
        }
        dismiss();
    }

    private void loadHints() {
        if (TextUtils.isEmpty(userKey)) {
            showStatus(RESULT_NONE);
            return;
        }

        // Once a key is marked in Prefs, the server is never asked about it again on this install.
        if (hasClaimed()) {
            showStatus(RESULT_ALREADY);
            return;
        }

        binding.loadingLayout.getRoot().setVisibility(View.VISIBLE);
        // The request runs on the io scheduler and the callbacks run on the main thread, because
        // they change views.
        ApiService.instance.getFacebookHints(userKey)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseResponse<FacebookHints>>() {
                    @Override
                    public void onNext(BaseResponse<FacebookHints> response) {
                        binding.loadingLayout.getRoot().setVisibility(View.GONE);
                        // A missing status, or a code other than early or ended, falls through to
                        // the data check.
                        if (response.status != null) {
                            switch (response.status.code) {
                                case RESULT_EARLY:
                                    showStatus(RESULT_EARLY);
                                    return;
                                case RESULT_ENDED:
                                    showStatus(RESULT_ENDED);
                                    return;
                                default:
                                    break;
                            }
                        }

                        if (response.data != null) {
                            showHints(response.data);
                        } else {
                            showStatus(RESULT_NONE);
                        }
                    }

                    @Override
                    protected void onFailure(String s) {
                        binding.loadingLayout.getRoot().setVisibility(View.GONE);
                        showStatus(RESULT_NONE);
                    }
                });
    }

    private void showHints(FacebookHints response) {
        Resources res = getContext().getResources();
        binding.hintCount.setVisibility(View.GONE);
        binding.bgGift.setImageResource(R.drawable.img_hint_gift_close);
        binding.fbHintTitle.setText(R.string.pbn_alert_hint_title_2);
        // The content text is formatted with the response's user count followed by its remaining
        // count.
        binding.fbHintContent.setText(res.getString(R.string.fb_hint_count, response.user_count, response.remaining_count));

        binding.action.setVisibility(View.VISIBLE);
        binding.action.setText(R.string.pbn_main_banner_btn_open);
        binding.action.setOnClickListener(view -> onOpenClicked(res, response, view));
    }

    private void onOpenClicked(Resources res, FacebookHints response, View view) {
        PbnAnalyze.BonusHintDialog.logBonusEventAlt(userKey);
        showReward(res, response);
    }

    @SuppressLint("SetTextI18n")
    private void showReward(Resources res, FacebookHints response) {
        // The hint count is drawn and saved as soon as the gift is opened, before collect is
        // tapped. Closing the dialog at this point therefore still keeps the reward.
        int addHints = pickHintProbability(response.hint_probability);
        saveHints(addHints);
        showButton(true, R.string.collect);

        int remainCount = Math.max(response.remaining_count - addHints, 0);

        binding.hintCount.setVisibility(View.VISIBLE);
        binding.hintCount.setText("+" + addHints);
        binding.bgGift.setImageResource(R.drawable.img_hint_gift_count);
        // A draw of 0 still marks the key as claimed, but shows the empty-result title and text.
        if (addHints == 0) {
            binding.fbHintTitle.setText(R.string.pbn_alert_hint_empty_title);
            binding.fbHintContent.setText(R.string.pbn_alert_hint_empty_content);
        } else {
            binding.fbHintTitle.setText(res.getString(R.string.pbn_alert_hint_title_3,
                    addHints));
            binding.fbHintContent.setText(R.string.pbn_alert_hint_content);
        }
    }

    private void showStatus(int result) {
        binding.hintCount.setVisibility(View.GONE);
        switch (result) {
            case RESULT_EARLY:
                showButton(false, R.string.pbn_alert_hint_confirm_1);
                binding.bgGift.setImageResource(R.drawable.img_hint_gift_close);
                binding.fbHintTitle.setText(R.string.fb_hint_early_title);
                binding.fbHintContent.setText(R.string.fb_hint_early);
                break;
            case RESULT_ENDED:
                showButton(false, R.string.pbn_alert_hint_confirm);
                binding.bgGift.setImageResource(R.drawable.img_hint_gift_open);
                binding.fbHintTitle.setText(R.string.fb_hint_end_title);
                binding.fbHintContent.setText(R.string.fb_hint_end);
                break;
            case RESULT_ALREADY:
                showButton(false, R.string.pbn_alert_hint_confirm_1);
                binding.bgGift.setImageResource(R.drawable.img_hint_gift_open);
                binding.fbHintTitle.setText(R.string.fb_hint_already_title);
                binding.fbHintContent.setText(R.string.fb_hint_already);
                break;
            default:
                showButton(false, R.string.pbn_alert_hint_confirm_1);
                binding.bgGift.setImageResource(R.drawable.img_hint_gift_error);
                binding.fbHintTitle.setText(R.string.fb_hint_other_error_title);
                binding.fbHintContent.setText(R.string.fb_hint_other_error);
                break;
        }
    }

    /**
     * The user key itself is the Prefs key; any non-empty stored value counts as claimed.
     */
    private boolean hasClaimed() {
        String key = Prefs.getString(userKey);
        return !TextUtils.isEmpty(key);
    }

    private void saveHints(int addHints) {
        TipCountManager.addTips(addHints);
        Prefs.putString(userKey, "1");

        FacebookHintNum num = new FacebookHintNum(addHints);
        // The report runs on the io scheduler, and both its result and any error are dropped. The
        // local credit stands whether or not the report reaches the server.
        ApiService.instance.postFacebookHint(userKey, num).subscribeOn(Schedulers.io())
                .subscribe(result -> { }, throwable -> { });
    }

    /**
     * Treats the table as consecutive ranges for a random number in [0, 1). With probabilities
     * 0.5, 0.3 and 0.2 for hints 1, 2 and 3, a draw of 0.65 misses [0, 0.5); the sum becomes 0.5,
     * and the draw lands in [0.5, 0.8), returning 2. If the probabilities add up to less than 1
     * and the draw falls past them, the last entry's hint is returned. A null table gives 1.
     */
    private int pickHintProbability(List<FacebookHints.HintProbabilityBean> datas) {
        if (datas != null) {
            double probability = Math.random();
            int length = datas.size();
            double probability_sum = 0;
            for (int i = 0; i < length; i++) {
                FacebookHints.HintProbabilityBean data = datas.get(i);
                if (probability >= probability_sum && probability < probability_sum + data.probability) {
                    return data.hint;
                } else {
                    probability_sum += data.probability;
                }
            }
            return datas.get(length - 1).hint;
        }
        return 1;
    }
}
