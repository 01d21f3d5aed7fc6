/*
 * Shows a sign-in or check-in reward, grants it as soon as the dialog is created, and offers an ad
 * to double it. Coins are granted through a signed server call and hints are added locally. Both
 * paths end in the same handling: the first grant allows a later fly animation, and the second
 * marks the reward doubled and plays the animation at once. The second grant starts from the
 * action button and only happens once the ad reports both display and close. The fly animation
 * updates the counters, posts a SparkSignal and dismisses, while dismiss clears pending work, the
 * request and the EventBus registration.
 */
package com.minovex.ui.dialog;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.google.gson.JsonObject;
import com.minovex.PbnApplicationLike;
import com.minovex.R;
import com.minovex.business.ads.ForwardingAdListener;
import com.minovex.business.cnstore.CurrencyActivity;
import com.minovex.business.dailyTask.DailyTaskManager;
import com.minovex.business.mywork.login.StoreLoginActivity;
import com.minovex.business.pay.TipCountManager;
import com.minovex.business.signin.core.SignInAnimator;
import com.minovex.business.signin.model.CoinsCountModel;
import com.minovex.cloud.user.CloudUserStore;
import com.minovex.cloud.user.UserRightsManager;
import com.minovex.common.model.SparkSignal;
import com.minovex.common.model.SignInEvent;
import com.minovex.abtest.util.AbUtils;
import com.minovex.data.timestamp.UserTimestamp;
import com.minovex.databinding.DialogRewardDoubleBinding;
import com.minovex.library.base.ToastUtils;
import com.minovex.net.retrofit.ApiService;
import com.minovex.net.retrofit.ResponseTransformers;

import java.util.Locale;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RewardDoubleDialog extends BaseDialog {
    /**
     * Passed as successType, where only the value 1 is tested: 1 selects the sign-in image and any
     * other value the check-in image.
     */
    public static final int TYPE_SIGN_IN = 1;
    public static final int TYPE_CHECK_IN = 2;

    /**
     * Only currency and hint rewards are granted; for any other type nothing is claimed on open,
     * and closing simply dismisses.
     */
    public static final int REWARD_CURRENCY = 1;
    public static final int REWARD_HINT = 2;
    public static final int REWARD_OTHER = 3;

    private static final String SIGN_KEY = "YOUR_SIGN_KEY";

    private int amount;

    private int rewardType;
    private int successType;

    private DialogRewardDoubleBinding binding;
    private RotateAnimation spinAnimation;
    private Context context;
    private Disposable requestDisposable;

    private RewardListener listener;

    /**
     * doubled picks the amount the fly animation shows; canFly is set once the first grant
     * succeeds while a listener exists, and it decides whether closing animates or just dismisses.
     */
    private boolean doubled = false;
    private boolean canFly = false;
    private Handler handler;
    /**
     * Non-null once the fly animation has started, which keeps it from running twice.
     */
    private View flyView;

    /**
     * Optional hooks with empty defaults: onRewardShown after the first grant, onRequested when
     * the doubling ad is asked for, onDismissed on any close attempt, and onDoubleClaimed after
     * the second grant.
     */
    public static class RewardListener {
        public void onRewardShown() {
        }

        public void onRequested() {
        }

        public void onDismissed() {
        }

        public void onDoubleClaimed() {
        }
    }

    public RewardDoubleDialog(Context context, int rewardType, int successType, int amount, RewardListener listener) {
        super(context, R.style.VersionDialog);
        this.rewardType = rewardType;
        this.successType = successType;
        this.context = context;
        this.listener = listener;
        this.amount = amount;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()),
                R.layout.dialog_reward_double, null, false);
        setContentView(binding.getRoot());
        // Returns false for every key, so keys go on to the dialog's normal handling, including
        // onBackPressed.
        setOnKeyListener(RewardDoubleDialog::consumeKey);
        // Used only to delay the final dismiss after the fly animation; dismiss clears it and sets
        // it to null.
        handler = new Handler();
        bindViews();
    }

    private static boolean consumeKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        event.getAction();
        return false;
    }

    private void bindViews() {
        // 设置图片、显示hint 还是 currency
        if (successType == 1) {
            binding.titleImage.setImageResource(R.drawable.image_type_signin_success);
            binding.hintCountText.setVisibility(View.GONE);
        } else {
            binding.titleImage.setImageResource(R.drawable.image_type_checkin_success);
            binding.hintCountText.setVisibility(View.VISIBLE);
        }
        binding.currencyCountText.setText(String.valueOf(UserRightsManager.INSTANCE.getCurrentCoins()));

        int total = TipCountManager.getTotalTipCount();
        // A count of 10000 or more shows a fixed string resource instead of the number.
        binding.hintCountText.setText(total >= 10000 ? getContext().getString(R.string.pbn_draw_hints_num_more_than_9999) : String.valueOf(total));
        // Shows the doubled amount with an x prefix; for example, amount 5 gives x10.
        binding.toastCountText.setText(String.format(Locale.getDefault(), "x%d", amount * 2));
        binding.closeFrame.setOnClickListener(this::onCloseClicked);
        binding.actionLayout.setOnClickListener(this::onDoubleClicked);
        switch (rewardType) {
            case REWARD_CURRENCY:
                binding.countText.setText(getContext().getResources().getString(R.string.double_dialog_content_currency, amount));
                binding.toastIcon.setImageResource(R.drawable.ic_sign_in_day_2);
                binding.rewardIcon.setImageResource(R.drawable.ic_sign_in_day_2);
                break;
            case REWARD_HINT:
                binding.countText.setText(getContext().getResources().getString(R.string.double_dialog_content_hint, amount));
                binding.toastIcon.setImageResource(R.drawable.ic_daily_task_reward_hint);
                binding.rewardIcon.setImageResource(R.drawable.ic_daily_task_reward_hint);
                break;
        }

        // The first grant happens while the dialog is being built, before the user does anything;
        // 1 and 2 are the currency and hint types.
        if (1 == rewardType) {
            claimReward(amount, true);
        } else if (2 == rewardType) {
            claimLocalReward(true);
        }

        // The currency counter opens the store screen only when the context is an Activity, which
        // the cast in onCurrencyClicked relies on.
        if (context instanceof Activity) {
            binding.currencyCountText.setOnClickListener(this::onCurrencyClicked);
        }
        // Spins the light icon around its center once every 3 seconds, without end, until dismiss
        // clears the animation.
        spinAnimation = new RotateAnimation(0, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        spinAnimation.setDuration(3000);
        spinAnimation.setFillAfter(true);
        spinAnimation.setInterpolator(new LinearInterpolator());
        spinAnimation.setRepeatCount(Animation.INFINITE);
        binding.lightIcon.setAnimation(spinAnimation);
        // Registered here and unregistered in dismiss, so onSignInEvent only runs while the dialog
        // is up.
        EventBus.getDefault().register(this);
    }

    private void onCloseClicked(View view) {
        tryClose();
    }

    private void onDoubleClicked(View view) {
        requestDoubleReward();
    }

    private void onCurrencyClicked(View view) {
        CurrencyActivity.start((Activity) context, null, 10002);
    }

    @Override
    public void dismiss() {
        // Cancels the delayed dismiss and any coin request still running, so neither touches the
        // dialog afterwards.
        super.dismiss();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (requestDisposable != null) {
            requestDisposable.dispose();
            requestDisposable = null;
        }
        binding.lightIcon.clearAnimation();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        // Makes the window full-screen and transparent; this comes after super.show() so the
        // window is already set up.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        setCanceledOnTouchOutside(false);
    }


    /**
     * The ad listener's closedFirst and shownFirst flags record which callback arrived first; the
     * one that arrives second grants the doubled reward with isFirst false and clears the flag.
     */
    private void requestDoubleReward() {
        if (listener != null) {
            // The listener hears about the request before the ad is asked for.
            listener.onRequested();
        }
        // 广告关闭与展示两个回调都到达后才发放翻倍奖励，不论先后顺序
        DailyTaskManager.getInstance().showDoubleRewardAd(getContext(), new ForwardingAdListener() {

            boolean closedFirst = false;
            boolean shownFirst = false;

            @Override
            public void onAdClosed(String placementId) {
                super.onAdClosed(placementId);
                if(shownFirst){
                    shownFirst = false;
                    if (REWARD_CURRENCY == rewardType) {
                        claimReward(amount, false);
                    } else if (REWARD_HINT == rewardType) {
                        claimLocalReward(false);
                    }
                }else{
                    closedFirst = true;
                }

            }

            @Override
            public void onAdDisplayed(String placementId) {
                super.onAdDisplayed(placementId);
                if(closedFirst){
                    closedFirst = false;
                    if (REWARD_CURRENCY == rewardType) {
                        claimReward(amount, false);
                    } else if (REWARD_HINT == rewardType) {
                        claimLocalReward(false);
                    }
                }else{
                    shownFirst = true;
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        tryClose();
    }

    /**
     * Reports the close first; if the first grant succeeded, it hides the close button and
     * background and flies the reward to its counter, otherwise it dismisses at once.
     */
    private void tryClose() {
        if (listener != null) {
            listener.onDismissed();
        }
        if (canFly) {
            binding.closeFrame.setVisibility(View.GONE);
            binding.backgroundLayout.setVisibility(View.GONE);
            playFlyAnimation();
        } else {
            dismiss();
        }
    }

    private void playFlyAnimation() {
        // Returns if the animation is already running, so a back press during it does not start
        // another.
        if (flyView != null) {
            return;
        }
        flyView = LayoutInflater.from(getContext()).inflate(R.layout.include_double_reward_fly, binding.rootLayout, false);
        ImageView icon = flyView.findViewById(R.id.fly_icon);
        TextView count = flyView.findViewById(R.id.fly_count);
        icon.setImageResource(rewardType == REWARD_CURRENCY ? R.drawable.ic_sign_in_day_2 : R.drawable.ic_daily_task_reward_hint);
        // Shows twice the amount after a double, otherwise the base amount.
        count.setText(String.format(Locale.getDefault(), "x%d", doubled ? amount * 2 : amount));

        int w = getContext().getResources().getDimensionPixelSize(R.dimen.s163);
        int h = getContext().getResources().getDimensionPixelSize(R.dimen.s92);

        // Centers the view in the root using its dimension sizes; for example, a 1080 px wide root
        // and a 400 px wide view give x = 540 - 200 = 340.
        flyView.setX(binding.rootLayout.getWidth() / 2.0f - w / 2.0f);
        flyView.setY(binding.rootLayout.getHeight() / 2.0f - h / 2.0f);

        binding.rootLayout.addView(flyView);
        Animator animator;
        if (rewardType == REWARD_HINT) {
            // Hints fly to the hint counter, and every other type flies to the currency counter.
            animator = SignInAnimator.createFlyAnimation(binding.rootLayout, flyView, (int) binding.hintCountText.getX(), (int) binding.hintCountText.getY());
        } else {
            animator = SignInAnimator.createFlyAnimation(binding.rootLayout, flyView, (int) binding.currencyCountText.getX(), (int) binding.currencyCountText.getY());
        }
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                try {
                    // Refreshes both counters from their stores, which now include the grant.
                    binding.currencyCountText.setText(String.valueOf(UserRightsManager.INSTANCE.getCurrentCoins()));

                    int total = TipCountManager.getTotalTipCount();
                    binding.hintCountText.setText(total < 10000 ? String.valueOf(total) : getContext().getString(R.string.pbn_draw_hints_num_more_than_9999));
                    // handler is null once the dialog is dismissed, so nothing is queued for a
                    // closed dialog; otherwise, after 500 ms it posts a SparkSignal and dismisses.
                    if (handler != null) {
                        handler.postDelayed(() -> {
                            try {
                                EventBus.getDefault().post(new SparkSignal());
                                dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }, 500);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animator.start();
    }

    private void claimReward(int amount, boolean isFirst) {
        binding.backgroundLayout.setVisibility(View.GONE);
        binding.progressView.setVisibility(View.VISIBLE);

        JsonObject body = new JsonObject();
        body.addProperty("amount", amount);
        // The signature is the MD5 of the JSON body, the server time in seconds and the key, and
        // the same time is sent with the request.
        int time = (int) (UserTimestamp.getServerTimeMillis() / 1000);
        String md5Str = AbUtils.md5(body.toString() + time + SIGN_KEY);
        // Runs the request on the io scheduler and delivers the result on the main thread, where
        // the views are updated; the disposable is kept so dismiss can cancel it.
        requestDisposable = ApiService.instance.rechargeCoins(md5Str, time, body)
                .compose(ResponseTransformers.unwrapData())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(coinsCountModel -> {
                    onCoinsSuccess(isFirst, coinsCountModel);
                }, throwable -> {
                    onCoinsError(isFirst, throwable);
                });
    }

    private void onCoinsSuccess(boolean isFirst, CoinsCountModel coinsCountModel) throws Exception {
        binding.progressView.setVisibility(View.GONE);
        handleCoinsResult(coinsCountModel, isFirst);
    }

    private void onCoinsError(boolean isFirst, Throwable throwable) throws Exception {
        // Any error is handled the same way as a null result.
        handleCoinsResult(null, isFirst);
    }

    private void handleCoinsResult(CoinsCountModel coinsCountModel, boolean isFirst) {
        // On failure it shows the no-network toast; a failed first grant closes the dialog, while
        // a failed double brings the background back so the user can try again.
        if (null == coinsCountModel) {
            ToastUtils.showShortToastCentered(PbnApplicationLike.getInstance().getResources().getString(R.string.pbn_err_library_not_network));
            if (isFirst) {
                dismiss();
            }
            binding.backgroundLayout.setVisibility(View.VISIBLE);
        } else {
            // The server returns the new coin total, which replaces the local count.
            UserRightsManager.INSTANCE.setCurrentCoins(coinsCountModel.getVirtualCurrencyCount());

            // 放在第一次弹窗成功的时候
            if (isFirst) {
                // On the first grant it only reveals the reward; canFly and onRewardShown both
                // depend on a listener being set.
                binding.backgroundLayout.setVisibility(View.VISIBLE);
                if (listener != null) {
                    canFly = true;
                    listener.onRewardShown();
                }
            } else {
                // On the double grant the controls are hidden and the fly animation starts right
                // away with the doubled amount.
                binding.closeFrame.setVisibility(View.GONE);
                binding.backgroundLayout.setVisibility(View.GONE);
                doubled = true;
                if (listener != null) {
                    listener.onDoubleClaimed();
                }
                playFlyAnimation();
            }
        }
    }

    /**
     * 领取本地奖励
     */
    private void claimLocalReward(boolean isFirst) {
        // Hints are added locally with no request, and each call adds amount, so the first grant
        // plus the doubled one add twice amount in total.
        TipCountManager.addTips(amount);
        if (isFirst) {
            binding.backgroundLayout.setVisibility(View.VISIBLE);
            if (listener != null) {
                canFly = true;
                listener.onRewardShown();
            }
        } else {
            binding.closeFrame.setVisibility(View.GONE);
            binding.backgroundLayout.setVisibility(View.GONE);
            doubled = true;
            if (listener != null) {
                listener.onDoubleClaimed();
            }
            playFlyAnimation();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSignInEvent(SignInEvent event) {
        // Only events of type 10 refresh the coin counter, and binding is checked for null before
        // use.
        if (10 == event.getType() && binding != null) {
            binding.currencyCountText.setText(String.valueOf(UserRightsManager.INSTANCE.getCurrentCoins()));
        }
    }

    /**
     * 显示奖励弹窗
     */
    public static void showRewardDialog(Context context, int rewardType, int successType, int amount, RewardListener listener) {
        // Without a signed-in cloud user no dialog is shown; when the context is an Activity, the
        // login screen opens instead.
        if (TextUtils.isEmpty(CloudUserStore.getCloudUserId())) {
            if (context instanceof Activity) {
                StoreLoginActivity.startFromActivity((Activity) context, 10006, "treasure");
            }
            return;
        }
        RewardDoubleDialog dialog = new RewardDoubleDialog(context, rewardType, successType, amount, listener);
        dialog.show();
    }
}
