/*
 * Shows a one-time discount offer for a theme pack and, depending on the novice flag, either buys
 * it directly with virtual currency or opens the theme details screen. The caller first fills the
 * three static counts, through checkThemeDiscount or setCounts. onActivityCreated then asks
 * ThemeDiscountManager for the current price, and showDiscount renders it or closes the dialog
 * when the offer no longer applies. A countdown from the manager dismisses the dialog when the
 * discount time runs out. Every dismissal clears the manager's dialog reference.
 */
package com.minovex.business.library.theme.view;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.minovex.R;
import com.minovex.analyze.PbnAnalyze;
import com.minovex.business.library.theme.entity.ThemeDetailData;
import com.minovex.business.library.theme.entity.ThemeDiscountEntity;
import com.minovex.business.library.theme.entity.ThemeListData;
import com.minovex.business.pay.PriceSpans;
import com.minovex.business.pay.entity.OrderInfo;
import com.minovex.business.pay.entity.OrderList;
import com.minovex.data.db.entities.ImgEntity;
import com.minovex.databinding.DialogThemeDiscountBinding;
import com.minovex.net.retrofit.ApiService;
import com.minovex.net.retrofit.BaseObserver;
import com.minovex.net.retrofit.entity.BaseResponse;
import com.minovex.ui.dialog.BaseDialogFragment;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import java.util.HashSet;
import java.util.Set;

/**
 * 主题包折扣对话框
 */
public class ThemeDiscountDialog extends BaseDialogFragment<DialogThemeDiscountBinding> {
    private ThemeListData.ThemeListEntity theme;
    private boolean novice;
    private Fragment fragment;
    private Activity activity;
    private ThemeDiscountEntity discount;
    /**
     * Shared by all instances. They are written by setCounts or checkThemeDiscount and read in
     * onActivityCreated, so one of those must run before the dialog is shown.
     */
    private static int paintOwnedCount;

    /**
     * Holds the latest countdown subscription, which is replaced on each bindCountdown and
     * disposed in onDestroy.
     */
    private Disposable disposable;
    private static int themePaidCount;
    private static int totalPaintCount;

    /**
     * A dialog rebuilt through this constructor has a null theme, so onActivityCreated dismisses
     * it at once.
     */
    public ThemeDiscountDialog() {
    }

    public ThemeDiscountDialog(Fragment fragment, Activity activity, ThemeListData.ThemeListEntity theme, ThemeDiscountEntity discount, boolean novice) {
        this.fragment = fragment;
        this.activity = activity;
        this.theme = theme;
        this.discount = discount;
        this.novice = novice;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Touches outside the dialog are ignored at runtime; the dialog closes only through the
        // close button, the countdown or the purchase flow.
        getDialog().setCanceledOnTouchOutside(false);
        if (theme != null) {
            // The manager reports the price through the callback, using the shared static counts
            // as input; only onPriceUpdated acts, and the other callbacks are left empty.
            ThemeDiscountManager.getInstance().bindPriceAndCountdown(theme, totalPaintCount,
                    new ThemeDiscountManager.PriceCallback() {
                        @Override
                        public void onPriceUpdated(int price, boolean isLocked, boolean isOriginal, ThemeDiscountEntity discountEntity, long durationSeconds) {
                            // A price of zero or less means there is nothing to sell at a
                            // discount, so the dialog closes and releases the manager's reference.
                            if (price <= 0) {
                                dismiss();
                                ThemeDiscountManager.getInstance().clearDialog();
                                return;
                            }
                            showDiscount(price, theme);
                        }

                        @Override
                        public void onFreeTheme() {

                        }

                        @Override
                        public void onOriginalPriceUsed() {

                        }

                        @Override
                        public void onDiscountApplied() {
                        }

                        @Override
                        public void onDiscountExpired() {

                        }
                    }, null, null, paintOwnedCount, themePaidCount);
        } else {
            // Without a theme there is nothing to price, so the dialog closes; the state-loss
            // variant avoids a crash if state was already saved.
            dismissAllowingStateLoss();
        }
    }

    private void showDiscount(int price, ThemeListData.ThemeListEntity theme) {
        // The offer is withdrawn when the theme is already owned or the price falls below half the
        // original, using integer division. With an original of 99 the limit is 49, so a price of
        // 48 closes the dialog and 49 shows it.
        if (theme.isIs_have() || price < theme.getOriginalVirtualCurrency() / 2) {
            ThemeDiscountManager.getInstance().clearDialog();
            dismissAllowingStateLoss();
            return;
        }
        // The content stays hidden behind the progress bar until a valid price arrives.
        binding.contentLayout.setVisibility(View.VISIBLE);
        PbnAnalyze.ThemeDiscountDialog2.logShow(novice, theme.getId());
        this.theme = theme;
        binding.progressBar.setVisibility(View.GONE);
        binding.desc1.setText("仅此一次！限时超低折扣获取" + theme.getName() + "系列主题包");
        // Novice users see the original price struck through and can buy straight from the dialog.
        // Other users see both prices and are sent to the details screen.
        if (novice) {
            binding.priceLabel.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            binding.priceLabel.setText(R.string.novice_no_disconut_content);
            int iconDim = getContext().getResources().getDimensionPixelOffset(R.dimen.s16);
            int image1Dim = getContext().getResources().getDimensionPixelOffset(R.dimen.s16);
            binding.price2.setText(PriceSpans.buildPriceWithCoin(theme.getOriginalVirtualCurrency(), 0, iconDim, image1Dim));
            int iconDim1 = getContext().getResources().getDimensionPixelOffset(R.dimen.s30);
            int image1Dim1 = getContext().getResources().getDimensionPixelOffset(R.dimen.s30);
            SpannableStringBuilder sp = PriceSpans.buildPriceWithSuffix("限时特惠", price, iconDim1, image1Dim1);
            binding.price.setText(sp);
            // The discounted price captured here is what gets charged, even if the manager reports
            // a different price later.
            binding.price.setOnClickListener(v -> purchaseWithDiscount(theme, price, v));
        } else {
            binding.priceLabel.setText(R.string.theme_discount_label);
            int icon3Dim = getContext().getResources().getDimensionPixelOffset(R.dimen.s16);
            int image3Dim = getContext().getResources().getDimensionPixelOffset(R.dimen.s16);
            // Passing the discounted price as the second argument shows it next to the original
            // price; the novice branch passes 0 instead.
            binding.price2.setText(PriceSpans.buildPriceWithCoin(theme.getOriginalVirtualCurrency(), price, icon3Dim, image3Dim));
            binding.price.setText("立即前往购买");
            binding.price.setOnClickListener(v -> openThemeDetails(theme, v));
        }
        View.OnClickListener close = this::onCloseClicked;
        binding.discount.setText("5折");
        // The countdown starts only after the content is shown.
        bindCountdown();
        binding.ivClose2.setOnClickListener(close);
        // The listener is a static method reference, so it holds no reference to this dialog and
        // always clears the manager's state, whatever caused the dismissal.
        setDismissListener(ThemeDiscountDialog::onDialogDismissed);
    }

    /**
     * The dialog is left open while the purchase runs; closing it after payment is left to the
     * manager.
     */
    private void purchaseWithDiscount(ThemeListData.ThemeListEntity theme, int discountPrice, View v) {
        PbnAnalyze.ThemeDiscountDialog2.logEvent(novice, theme.getId());
        ThemeDiscountManager.getInstance().startVirtualPay(activity, theme, discountPrice, discount, true);
    }

    /**
     * Dismisses before launching the details screen, whose result goes back to the owning
     * fragment.
     */
    private void openThemeDetails(ThemeListData.ThemeListEntity theme, View v) {
        PbnAnalyze.ThemeDiscountDialog2.logEvent(novice, theme.getId());
        dismissAllowingStateLoss();
        ThemeDetailsActivity.startForResult(fragment, theme, 0);
    }

    private void onCloseClicked(View v) {
        dismiss();
    }

    private static void onDialogDismissed(DialogInterface dialog) {
        ThemeDiscountManager.getInstance().clearDialog();
    }

    /**
     * 倒计时
     */
    private void bindCountdown() {
        // When no time is left, no countdown starts and the dialog stays open until it is closed
        // by hand.
        long timeLeftInSeconds = ThemeDiscountManager.getInstance().getDiscountRemainingSeconds(theme.getId());
        if (timeLeftInSeconds > 0) {
            // The current disposable is passed in and the returned one is kept, so onDestroy
            // always disposes the latest countdown; when the countdown ends, the dialog is
            // dismissed.
            disposable = ThemeDiscountManager.getInstance().startCountdown(timeLeftInSeconds, binding.restTime, this::dismissAllowingStateLoss, disposable);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs the countdown binding again after resume so the remaining time shown is refreshed.
        bindCountdown();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown so it cannot call dismiss on a destroyed fragment.
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }

    /**
     * Sets the shared counts directly, for callers that already know them and skip the network
     * check.
     */
    public static void setCounts(int paint, int themeNum, int totalPaintCount) {
        ThemeDiscountDialog.paintOwnedCount = paint;
        ThemeDiscountDialog.themePaidCount = themeNum;
        ThemeDiscountDialog.totalPaintCount = totalPaintCount;
    }


    /**
     * Fetches the user's orders and the theme's paints in parallel, fills the static counts, and
     * emits true when some paints are neither owned nor paid for. Both requests run on the io
     * scheduler and the result is delivered on the main thread. If the paint request fails, zip
     * sends the error to the observer.
     */
    public static void checkThemeDiscount(String themeId, BaseObserver<Boolean> observer) {
        Observable.zip(
                ApiService.instance.getOrderList()
                        .onErrorReturn(throwable -> {
                            BaseResponse<OrderList> defaultResponse = new BaseResponse<>();
                            defaultResponse.data = OrderList.createEmptyInstance();
                            return defaultResponse;
                        }),
                ApiService.instance.getThemePaints(themeId, "0", 500),
                (orderListResponse, themeDetailResponse) -> {
                    int paintOwnedCount = 0;
                    for (ImgEntity paint : themeDetailResponse.data.getPaintList()) {
                        // Paints with an access value of 0 or 10 are counted as already owned.
                        if (paint.getAccess() == 0 || paint.getAccess() == 10) {
                            paintOwnedCount++;
                        }
                    }
                    int themePaidCount = 0;
                    Set<String> purchasedThemeIds = new HashSet<>();
                    boolean cur = false;
                    // PAINT orders collect single paint ids. A THEME order whose id matches marks
                    // the whole theme as bought.
                    for (OrderInfo orderInfo : orderListResponse.data.getOrderList()) {
                        if ("PAINT".equals(orderInfo.getType())) {
                            purchasedThemeIds.add(orderInfo.getId());
                        } else if ("THEME".equals(orderInfo.getType()) && orderInfo.getId().equals(themeId)) {
                            cur = true;
                        }
                    }
                    if (cur) {
                        // When the whole theme was bought, every paint not already owned counts as
                        // paid, so owned plus paid equals the total and the result is false.
                        themePaidCount = themeDetailResponse.data.getPaintList().size() - paintOwnedCount;
                    } else {
                        // Otherwise only paints bought one by one count. For example, with 20
                        // paints, 5 owned and 3 bought, 5 + 3 < 20 gives true.
                        int paidPaintCount = 0;
                        for (ImgEntity paint : themeDetailResponse.data.getPaintList()) {
                            if (purchasedThemeIds.contains(paint.getId())) {
                                paidPaintCount++;
                            }
                        }
                        themePaidCount = paidPaintCount;
                    }
                    ThemeDiscountDialog.paintOwnedCount = paintOwnedCount;
                    ThemeDiscountDialog.themePaidCount = themePaidCount;
                    ThemeDiscountDialog.totalPaintCount = themeDetailResponse.data.getPaintList().size();
                    // totalPaintCount here is the static field set on the line above, so the
                    // comparison uses this theme's paint list size.
                    return paintOwnedCount + themePaidCount < totalPaintCount;
                }
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.dialog_theme_discount;
    }

    @Override
    protected boolean isTouchOutsideCancelable() {
        return true;
    }
}
