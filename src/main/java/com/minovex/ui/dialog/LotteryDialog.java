/*
 * Offers a lottery prize and claims it from the server. The action button drives the flow: without
 * a cloud user id it starts the login screen, otherwise claimPrize swaps in a loading view, sends
 * the request and routes the response either to showPrize, which credits the prize and fills the
 * success layout, or to one of several status layouts. The isLoading and claimed flags are shared
 * between the click handler and the request callbacks, so clicks during loading are ignored and
 * any click after a claim attempt simply closes the dialog.
 */
package com.minovex.ui.dialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.minovex.GlideApp;
import com.minovex.R;
import com.minovex.business.mywork.login.StoreLoginActivity;
import com.minovex.business.pay.TipCountManager;
import com.minovex.cloud.user.CloudUserStore;
import com.minovex.cloud.user.UserRightsManager;
import com.minovex.common.model.DescriptionHolder;
import com.minovex.databinding.DialogLotteryBinding;
import com.minovex.library.base.CollectionUtils;
import com.minovex.library.base.ToastUtils;
import com.minovex.net.retrofit.ApiService;
import com.minovex.net.retrofit.BaseObserver;
import com.minovex.net.retrofit.entity.BaseResponse;
import com.minovex.net.retrofit.entity.LotteryDetailDataEntity;
import com.minovex.net.retrofit.entity.LotteryDetailEntity;
import com.minovex.net.retrofit.entity.LotteryEntity;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class LotteryDialog extends BaseDialog {

    private DialogLotteryBinding binding;
    private Activity activity;
    private String lotteryId;
    /**
     * Set when a claim request starts and never cleared, so after the first attempt the action
     * button acts as a close button whether the claim succeeded or not.
     */
    private boolean claimed;

    /**
     * True from showLoading until hideLoading; while set, action clicks are ignored.
     */
    private boolean isLoading;

    public LotteryDialog(Activity activity, String lotteryId) {
        super(activity, R.style.ColorImgPrepareDialog);
        this.activity = activity;
        this.lotteryId = lotteryId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_lottery);
        // The binding attaches to the view inflated by setContentView, so that call must come
        // first.
        binding = DataBindingUtil.bind(findViewById(R.id.cv_root));
        binding.frameClose.setOnClickListener(this::onCloseClicked);

        binding.lotteryImg.setBackgroundResource(R.drawable.img_hint_gift_close);
        binding.lotteryTitle.setText(R.string.pbn_lottery_claim_title);
        binding.lotteryContent.setText(R.string.pbn_lottery_claim_content);

        binding.action.setText(R.string.pbn_lottery_claim_btn);
        // Both count badges start hidden; showPrize reveals only the one matching the prize type.
        binding.hintCount.setVisibility(View.GONE);
        binding.currencyCount.setVisibility(View.GONE);
        binding.action.setOnClickListener(this::onClaimClicked);
    }

    private void onCloseClicked(View view) {
        dismiss();
    }

    private void onClaimClicked(View view) {
        if (isLoading) {
            return;
        }
        if (claimed) {
            dismiss();
        } else {
            // Without a cloud user id the login screen is started from the held activity; the
            // dialog stays open and claimed stays false, so a click after logging in sends the
            // request.
            if (TextUtils.isEmpty(CloudUserStore.getCloudUserId())) {
                StoreLoginActivity.startFromActivity(
                        activity,
                        10005,
                        "lottery");
            } else {
                claimPrize();
            }
        }
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        // Clears the activity reference on every dismiss so the dialog no longer holds it.
        activity = null;
        super.dismiss();
    }

    private void claimPrize() {
        showLoading();

        // Set before the response arrives, so even a failed request leaves the button acting as
        // close.
        claimed = true;

        ApiService.instance.getLottery(lotteryId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseResponse<LotteryEntity>>() {
                    @Override
                    public void onNext(BaseResponse<LotteryEntity> response) {
                        handleResponse(response);
                    }

                    public void handleResponse(BaseResponse<LotteryEntity> response) {
                        hideLoading();
                        // A non-empty prize list takes precedence over the status code; only the
                        // first prize is shown and credited.
                        if (response.data != null && !CollectionUtils.isEmpty(response.data.prizeList)) {
                            LotteryDetailEntity prize = response.data.prizeList.get(0);
                            showPrize(prize);
                        } else if (response.status.code == 4000) {
                            //failure
                            binding.lotteryImg.setBackgroundResource(
                                    R.drawable.img_lottery_failure
                            );
                            // Status 4000 switches to the failure artwork and text; since claimed
                            // is already true, the button now just closes.
                            binding.lotteryTitle.setText(R.string.pbn_lottery_failure_title);
                            binding.lotteryContent.setText(R.string.pbn_lottery_failure_content);

                            binding.action.setText(R.string.pbn_lottery_failure_btn);
                        } else if (response.status.code == 4001) {
                            // For 4001 and 4003 only a toast is shown and the dialog closes.
                            ToastUtils.showShortToast(R.string.pbn_lottery_claimed_toast);
                            dismiss();
                        } else if (response.status.code == 4003) {
                            ToastUtils.showShortToast(R.string.pbn_lottery_expired_toast);
                            dismiss();
                        } else {
                            // Any other code without prizes shows the open-gift artwork with the
                            // late title and text.
                            binding.lotteryImg.setBackgroundResource(
                                    R.drawable.img_hint_gift_open
                            );
                            binding.lotteryTitle.setText(R.string.pbn_lottery_late_title);
                            binding.lotteryContent.setText(R.string.pbn_lottery_late_content);

                            binding.action.setText(R.string.pbn_lottery_failure_btn);
                        }
                    }

                    @Override
                    protected void onFailure(String errorMsg) {
                        // Request or parsing failures land here; the loading view goes away and an
                        // error layout is shown, with the button again only closing.
                        hideLoading();
                        binding.lotteryImg.setBackgroundResource(R.drawable.img_hint_gift_error);
                        binding.lotteryTitle.setText(R.string.fb_hint_other_error_title);
                        binding.lotteryContent.setText(R.string.fb_hint_other_error);

                        binding.action.setText(R.string.pbn_alert_hint_confirm_1);
                    }
                });
    }

    /**
     * Hides image, title, button and content behind the loading view; hideLoading restores the
     * same four views, so the two lists must stay in step.
     */
    private void showLoading() {
        isLoading = true;
        binding.hintsLoading.getRoot().setVisibility(View.VISIBLE);
        binding.lotteryImg.setVisibility(View.GONE);
        binding.lotteryTitle.setVisibility(View.GONE);
        binding.action.setVisibility(View.GONE);
        binding.lotteryContent.setVisibility(View.GONE);
    }

    private void hideLoading() {
        isLoading = false;
        binding.hintsLoading.getRoot().setVisibility(View.GONE);
        binding.lotteryImg.setVisibility(View.VISIBLE);
        binding.lotteryTitle.setVisibility(View.VISIBLE);
        binding.action.setVisibility(View.VISIBLE);
        binding.lotteryContent.setVisibility(View.VISIBLE);
    }

    private void showPrize(LotteryDetailEntity prize) {
        // A null prize or null data changes nothing, leaving the claim title and text that
        // hideLoading made visible again.
        if (prize != null && prize.data != null) {
            LotteryDetailDataEntity data = prize.data;
            if ("CURRENCY".equals(prize.type)) {
                // Currency and hint prizes are credited locally with data.count as soon as the
                // response is shown, before the user confirms.
                UserRightsManager.INSTANCE.addCurrentCoins(data.count);
                binding.lotteryImg.setBackgroundResource(
                        R.drawable.img_lottery_currency
                );
                binding.lotteryContent.setText(
                        getContext().getString(R.string.pbn_lottery_success_content_currency, data.count)
                );
                binding.currencyCount.setVisibility(View.VISIBLE);
                binding.currencyCount.setText(
                        String.format(Locale.getDefault(), "x%d", data.count)
                );
            } else if ("HINT".equals(prize.type)) {
                TipCountManager.addTips(data.count);
                binding.lotteryImg.setBackgroundResource(
                        R.drawable.img_hint_gift_count
                );
                binding.lotteryContent.setText(
                        getContext().getString(R.string.pbn_lottery_success_content_hint, data.count)
                );
                binding.hintCount.setVisibility(View.VISIBLE);
                binding.hintCount.setText(
                        String.format(Locale.getDefault(), "+%d", data.count)
                );
            } else if ("REMOVE_AD".equals(prize.type)) {
                // time is divided by the seconds in a day in float and rounded up, so 90000 gives
                // 2 days and exactly 86400 gives 1.
                long days = (long) Math.ceil(prize.data.time / (float) (24 * 60 * 60));
                binding.lotteryImg.setBackgroundResource(
                        R.drawable.ic_cn_store_pay_result_no_ad
                );
                binding.lotteryContent.setText(
                        getContext().getString(R.string.pbn_lottery_success_content_ad, days)
                );

                binding.adsTime.setVisibility(View.VISIBLE);
                binding.adsTime.setText(getContext().getString(R.string.pbn_lottery_success_tag_ad, days));

                // Ad and watermark removal are not credited locally; the user's rights are
                // reloaded from the server instead.
                UserRightsManager.INSTANCE.fetchRemoteRights();

            } else if ("REMOVE_WM".equals(prize.type)) {
                long days = (long) Math.ceil(prize.data.time / (float) (24 * 60 * 60));

                binding.lotteryImg.setBackgroundResource(
                        R.drawable.ic_remove_watermark_bg
                );
                binding.lotteryContent.setText(
                        getContext().getString(R.string.pbn_lottery_success_content_rm, days)
                );


                binding.adsTime.setVisibility(View.VISIBLE);
                binding.adsTime.setText(getContext().getString(R.string.pbn_lottery_success_tag_rm, days));

                UserRightsManager.INSTANCE.fetchRemoteRights();
            } else if ("THEME".equals(prize.type) && data.getId() != null) {
                binding.lotteryImg.setVisibility(View.INVISIBLE);
                binding.themeImgContainer.setVisibility(View.VISIBLE);

                binding.lotteryContent.setText(
                        getContext().getString(R.string.pbn_lottery_success_content_theme, data.getName()));

                // The cover loads asynchronously, with the same fallback image used while loading
                // and on error.
                GlideApp.with(getContext())
                        .load(data.getCover())
                        .placeholder(R.drawable.img_xiannv)
                        .error(R.drawable.img_xiannv)
                        .into(binding.themeImg);

                // Subscribers to DescriptionHolder on the default EventBus receive the won theme's
                // id.
                EventBus.getDefault().post(new DescriptionHolder(data.getId()));
            }
            // Applied to every non-null prize, including types that matched none of the branches
            // above.
            binding.lotteryTitle.setText(R.string.pbn_lottery_success_title);
            binding.action.setText(R.string.pbn_lottery_success_btn);
        }
    }
}
