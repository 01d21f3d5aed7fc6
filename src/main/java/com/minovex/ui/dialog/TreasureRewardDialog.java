/*
 * Shows the reward for finishing pictures and can top up coins through a signed server call. The
 * rewardType passed in (2, 5 or 10) fixes the hint, currency and tip counts in onCreate; any other
 * value closes the dialog before anything is wired. Because the chosen type is always TYPE_HINT,
 * showReward credits hints as soon as the dialog is built and both buttons just dismiss; the
 * currency and login paths in the click handlers run only for TYPE_CURRENCY. The static claimCoins
 * replaces the local coin count with the server's reply.
 */
package com.minovex.ui.dialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.google.gson.JsonObject;
import com.minovex.R;
import com.minovex.business.mywork.login.StoreLoginActivity;
import com.minovex.business.pay.TipCountManager;
import com.minovex.business.signin.model.CoinsCountModel;
import com.minovex.cloud.user.CloudUserStore;
import com.minovex.cloud.user.UserRightsManager;
import com.minovex.common.analyze.Analytics;
import com.minovex.abtest.util.AbUtils;
import com.minovex.data.timestamp.UserTimestamp;
import com.minovex.databinding.DialogResultTreasureBinding;
import com.minovex.net.retrofit.ApiService;
import com.minovex.net.retrofit.BaseObserver;
import com.minovex.net.retrofit.ResponseTransformers;

import java.util.Locale;
import java.util.Random;

public class TreasureRewardDialog extends BaseDialog {

    private static final String SIGN_SECRET = "SIGN_SECRET_PLACEHOLDER";
    private static int TYPE_HINT = 1;
    private static int TYPE_CURRENCY = 2;

    private DialogResultTreasureBinding binding;
    private Activity activity;
    private int hintCount;
    private int currencyCount;

    private int tipCount;

    public static boolean rewardClaimed;
    public static int pendingRewards;
    private int rewardType;

    public TreasureRewardDialog(Activity activity, int rewardType) {
        super(activity, R.style.ColorImgPrepareDialog);
        this.activity = activity;
        this.rewardType = rewardType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_result_treasure);
        binding = DataBindingUtil.bind(findViewById(R.id.cv_root));

        // For example, rewardType 5 gives 3 hints, 2 currency and a tips line showing 5;
        // rewardType 10 sets tipCount to 0, which selects the tips string without a count in
        // showReward.
        if (rewardType == 2) {
            hintCount = 2;
            currencyCount = 1;
            tipCount = 3;
        } else if (rewardType == 5) {
            hintCount = 3;
            currencyCount = 2;
            tipCount = 5;
        } else if (rewardType == 10) {
            hintCount = 5;
            currencyCount = 5;
            tipCount = 0;
        } else {
            // Unknown types dismiss and return early, so no analytics are sent and no click
            // listeners are set.
            dismiss();
            return;
        }

        Analytics.trackEventWithLong("dlg_reward_pic_finish",
                "show_reward",
                rewardType);

        // The random draw is not used; the reward is always hints.
        int r = (new Random()).nextInt(100);
        int t;

        t = TYPE_HINT;

        Analytics.trackEventWithParams("dlg_reward_pic_finish",
                String.format(Locale.getDefault(), "reward_%dpics", rewardType),
                "1");

        // The lambdas need an effectively final copy of t.
        int finalT = t;
        binding.closeImage.setOnClickListener(view -> onCurrencyConfirmed(finalT, view));
        binding.actionText.setOnClickListener(view -> onHintConfirmed(finalT, view));

        showReward(t);
    }

    /**
     * Coins are requested only for TYPE_CURRENCY with a logged-in user; the dialog closes in every
     * case.
     */
    private void onCurrencyConfirmed(int type, View view) {
        if (type == TYPE_CURRENCY) {
            if (!TextUtils.isEmpty(CloudUserStore.getCloudUserId())) {
                claimCoins(currencyCount);
            }
        }
        dismiss();
    }

    private void onHintConfirmed(int type, View view) {
        if (type == TYPE_HINT) {
            dismiss();
        } else {
            if (TextUtils.isEmpty(CloudUserStore.getCloudUserId())) {
                // Without a user id the login screen starts and the dialog stays open, so the user
                // can confirm again after logging in.
                StoreLoginActivity.startFromActivity(activity, 10006, "treasure");
            } else {
                claimCoins(currencyCount);
                dismiss();
            }
        }

    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        // Clears the activity reference on every dismiss, including the early dismiss from
        // onCreate.
        activity = null;
        super.dismiss();
    }

    private void showReward(int type) {
        if (type == TYPE_CURRENCY) {
            // The title argument is a fixed prefix joined with currencyCount.
            binding.lotteryTitleText.setText(getContext().getString(R.string.pbn_result_reward_dialog_title,
                    "钻石x" + currencyCount));
            binding.lotteryImage.setBackgroundResource(
                    R.drawable.img_lottery_currency
            );
            binding.currencyCountText.setVisibility(View.VISIBLE);
            binding.currencyCountText.setText(
                    String.format(Locale.getDefault(), "x%d", currencyCount)
            );
        } else if (type == TYPE_HINT) {
            // Hints are credited when the reward is displayed, not on confirm, so each call to
            // showReward adds them again.
            TipCountManager.addTips(hintCount);
            binding.lotteryTitleText.setText(getContext().getString(R.string.pbn_result_reward_dialog_title,
                    "提示x" + hintCount));
            binding.lotteryImage.setBackgroundResource(
                    R.drawable.img_hint_gift_count
            );
            binding.hintCountText.setVisibility(View.VISIBLE);
            binding.hintCountText.setText(
                    String.format(Locale.getDefault(), "+%d", hintCount)
            );
        }

        if (tipCount > 0) {
            binding.lotteryContentText.setText(getContext().getString(R.string.pbn_result_reward_tips_title,
                    tipCount));
        } else {
            binding.lotteryContentText.setText(getContext().getString(R.string.pbn_result_reward_tips_title_all));
        }

        binding.actionText.setText(R.string.pbn_lottery_success_btn);
    }

    public static void claimCoins(int amount) {
        JsonObject data = new JsonObject();
        data.addProperty("amount", amount);

        // Request signature over body, timestamp in seconds and the shared secret
        int ts = (int) (UserTimestamp.getServerTimeMillis() / 1000);
        // The body is signed in its toString form and then sent as the same object, so it must not
        // change between signing and sending.
        String sign = AbUtils.md5(data.toString() + ts + SIGN_SECRET);
        ApiService.instance.rechargeCoins(sign, ts, data)
                .compose(ResponseTransformers.unwrapData())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<CoinsCountModel>() {
                    @Override
                    public void onNext(CoinsCountModel model) {
                        handleResult(model);
                    }

                    public void handleResult(CoinsCountModel data) {
                        if (data != null) {
                            // The reply's count replaces the local coin total rather than adding
                            // amount to it; a null model leaves the total unchanged.
                            UserRightsManager.INSTANCE.setCurrentCoins(data.getVirtualCurrencyCount());
                        }
                    }

                    @Override
                    protected void onFailure(String errorMsg) {
                        // Failures are left to BaseObserver; nothing here retries or touches the
                        // coin count.
                        super.onFailure(errorMsg);
                    }
                });
    }


}
