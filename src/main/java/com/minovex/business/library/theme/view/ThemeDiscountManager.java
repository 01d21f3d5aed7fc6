/*
 * Tracks a time-limited discount per theme and turns it into prices, countdowns and payment
 * launches. Discount records live in the theme discount table, and every price and remaining-time
 * check reads them from there by theme id. startDiscount or startDefaultDiscount writes a record,
 * fills the themeId and currentDiscount fields, and can mark a pending detail dialog.
 * showThemeDetailIfPending later consumes that mark and shows the dialog. bindPriceAndCountdown
 * hands back a countdown Disposable that the caller passes into the next call and disposes when
 * the view is destroyed; the launch methods build a VirtualPayInfo and discount tag before opening
 * the pay screen.
 */
package com.minovex.business.library.theme.view;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.minovex.business.library.theme.entity.ThemeDiscountEntity;
import com.minovex.business.library.theme.entity.ThemeListData;
import com.minovex.business.pay.VirtualPayThemeActivity;
import com.minovex.business.pay.entity.VirtualPayInfo;
import com.minovex.common.model.ThemeDiscountHolder;
import com.minovex.data.db.dao.ThemeDiscountDao;
import com.minovex.data.repository.ColorImageRepository;
import com.minovex.library.base.DateUtils2;
import com.minovex.net.retrofit.ResponseTransformers;
import com.minovex.preload.cache.PreloadCacheManager;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class ThemeDiscountManager {

    private static ThemeDiscountManager instance;

    private String themeId; // 当前折扣的 themeId
    /**
     * Set by showThemeDetail; dismissDialog closes it and clears the reference, while clearDialog
     * only clears the reference.
     */
    private ThemeDiscountDialog discountDialog;
    private boolean discountPending; // 标记是否有待触发的折扣
    /**
     * Read by showThemeDetail when building the dialog; it comes from the stored record in
     * startDefaultDiscount or from the new record in startDiscount.
     */
    private ThemeDiscountEntity currentDiscount;

    private ThemeDiscountManager() {
    }

    public static ThemeDiscountManager getInstance() {
        if (instance == null) {
            synchronized (PreloadCacheManager.class) {
                if (instance == null) {
                    instance = new ThemeDiscountManager();
                }
            }
        }
        return instance;
    }

    /**
     * 若没有已开始的折扣记录，以当前时间启动一小时的五折折扣
     *
     * @param themeId 主题ID
     */
    public void startDefaultDiscount(String themeId) {
        // Only the first row for the id is used.
        List<ThemeDiscountEntity> discountEntityList = ColorImageRepository.getInstance().getDatabase().themeDiscountDao().findById(themeId);
        if (discountEntityList != null && !discountEntityList.isEmpty()) {
            currentDiscount = discountEntityList.get(0);
            // Returns as soon as the stored start is at least one whole second in the past, so an
            // old discount is never restarted. A record whose start is in the future or under a
            // second old gets replaced, and the early return leaves the themeId field unchanged.
            if ((System.currentTimeMillis() - currentDiscount.getStartTime()) / 1000 > 0) {
                return;
            }
        }
        // One hour (3600 s) at value 50, which is half price. openPage is true, so the detail
        // dialog becomes pending.
        startDiscount(themeId, System.currentTimeMillis(), 3600, 50, true);
    }

    /**
     * 启动折扣
     *
     * @param themeId         主题ID，代表专题ID
     * @param startDate       开始时间，单位毫秒，表示 1970 年 1 月 1 日 00:00:00 GMT 以来的毫秒数
     * @param durationSeconds 持续时间，单位秒
     * @param discountValue   折扣值，如 50 表示 5 折
     * @param openPage        是否是要立即打开页面
     */
    public void startDiscount(String themeId, long startDate, int durationSeconds, int discountValue, boolean openPage) {
        ThemeDiscountDao dao = ColorImageRepository.getInstance().getDatabase().themeDiscountDao();
        ThemeDiscountEntity discountEntity = new ThemeDiscountEntity();
        discountEntity.setDiscount(discountValue);
        discountEntity.setId(themeId);
        discountEntity.setStartTime(startDate);
        discountEntity.setTotalTime(durationSeconds);
        // The record is written before the fields and the event, so price lookups by id already
        // see the new discount.
        dao.insert(discountEntity);

        this.themeId = themeId;
        this.currentDiscount = discountEntity;

        if (openPage) {
            // The flag is only raised here. It is cleared solely by showThemeDetailIfPending.
            discountPending = true;
        }
        // Posts the new theme id and record to EventBus subscribers.
        EventBus.getDefault().post(new ThemeDiscountHolder(themeId, discountEntity));
    }

    /**
     * 如果有待触发的折扣，显示主题详情弹窗
     */
    public void showThemeDetailIfPending(Fragment fragment, Activity context, ThemeListData.ThemeListEntity entity) {
        if (discountPending) {
            // The flag is cleared before the dialog is shown or the theme is loaded, so one
            // pending discount produces at most one dialog. A failed load drops it.
            discountPending = false;

            if (entity != null) {
                showThemeDetail(fragment, context, entity, true);
            } else {
                // With no entity at hand, the theme is fetched by the themeId field that
                // startDiscount stored. The returned Disposable is not kept, so the request cannot
                // be cancelled from here.
                loadThemeThen(new ThemeLoadCallback() {
                    @Override
                    public void onThemeLoaded(ThemeListData.ThemeListEntity themeEntity) {
                        // Fragment 生命周期安全检查
                        if (fragment == null || !fragment.isAdded()) {
                            return;
                        }
                        showThemeDetail(fragment, context, themeEntity, false);
                    }

                    @Override
                    public void onLoadFailed() {
                        // 加载失败，不做任何处理
                    }
                }, themeId);
            }
        }
    }

    /**
     * 关闭折扣弹窗
     */
    public void dismissDialog() {
        if (discountDialog != null) {
            discountDialog.dismissAllowingStateLoss();
            discountDialog = null;
        }
    }

    /**
     * 清除弹窗引用
     */
    public void clearDialog() {
        discountDialog = null;
    }

    /**
     * 价格计算回调接口
     */
    public interface PriceCallback {
        /**
         * 更新价格显示
         *
         * @param price            显示的价格
         * @param showPrice        是否有当前价格或专题折扣
         * @param enableBuy        是否有专题折扣
         * @param discountEntity   折扣实体，可为null
         * @param remainingSeconds 剩余秒数，0表示无折扣
         */
        void onPriceUpdated(int price, boolean showPrice, boolean enableBuy, ThemeDiscountEntity discountEntity, long remainingSeconds);

        /**
         * 使用折扣价格
         */
        void onDiscountApplied();

        /**
         * 使用原价
         */
        void onOriginalPriceUsed();

        /**
         * 折扣过期
         */
        void onDiscountExpired();

        /**
         * 免费主题
         */
        void onFreeTheme();
    }

    /**
     * 计算并设置主题价格（支持已购买的图片和折扣）
     *
     * @param entity      主题实体
     * @param price       总价格
     * @param callback    价格计算回调
     * @param timerTv     定时器文本视图，可以为null
     * @param disposable  定时器Disposable
     * @param finishCount 已完成数量
     * @param freeCount   当前免费数量
     * @return Disposable 返回定时器Disposable，需要在组件销毁时dispose
     */
    public Disposable bindPriceAndCountdown(ThemeListData.ThemeListEntity entity, int price, PriceCallback callback,
                                            TextView timerTv, Disposable disposable, int finishCount, int freeCount) {
        // The view's earlier countdown stops here, also when this theme starts none.
        if (disposable != null) {
            disposable.dispose();
        }
        if (entity.isFree()) {
            callback.onFreeTheme();
            return null;
        }

        // 应用图片折扣
        int remaining = price - finishCount;
        // Share of the not-yet-finished images that still cost money. For example, price 20,
        // finishCount 4, freeCount 4 gives remaining 16 and rate 12/16 = 0.75. The rate scales
        // every price below.
        float rate = (remaining - freeCount) * 1.0f / remaining;

        // 检查专题折扣
        boolean hasDiscount = false;
        long discountRemaining = 0;

        ThemeDiscountEntity themeDiscountEntity = null;
        // Any exception from the lookup is printed and treated as no discount.
        try {
            ThemeDiscountDao themeDiscountDao = ColorImageRepository.getInstance().getDatabase().themeDiscountDao();
            List<ThemeDiscountEntity> discountEntityList = themeDiscountDao.findById(entity.getId());
            if (discountEntityList != null && !discountEntityList.isEmpty()) {
                themeDiscountEntity = discountEntityList.get(0);
                long elapsed = (System.currentTimeMillis() - themeDiscountEntity.getStartTime()) / 1000;
                int totalTime = themeDiscountEntity.getTotalTime();
                // The discount is active only while 0 <= elapsed < totalTime. A start in the
                // future or an expired record leaves hasDiscount false.
                if (elapsed >= 0 && elapsed < totalTime) {
                    hasDiscount = true;
                    discountRemaining = totalTime - elapsed;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 计算显示价格
        int displayPrice;

        // The discount applies only when the theme has no current price or the discounted price
        // does not exceed it. Example with rate 0.75 and discount 50: original 100 gives
        // ceil(37.5) = 38. With current price 30, 38 > 30, so the next branch gives ceil(22.5) =
        // 23.
        if (hasDiscount && (entity.getCurrentVirtualCurrency() <= 0 || (int) Math.ceil(entity.getOriginalVirtualCurrency() * rate * themeDiscountEntity.getDiscount() / 100.0f) <= entity.getCurrentVirtualCurrency())) {
            displayPrice = (int) Math.ceil(entity.getOriginalVirtualCurrency() * rate * themeDiscountEntity.getDiscount() / 100.0f);
            callback.onDiscountApplied();
        } else if (entity.getCurrentVirtualCurrency() > 0) {
            displayPrice = (int) Math.ceil(entity.getCurrentVirtualCurrency() * rate);
            callback.onOriginalPriceUsed();
        } else {
            displayPrice = (int) Math.ceil(entity.getOriginalVirtualCurrency() * rate);
            callback.onOriginalPriceUsed();
        }

        // onDiscountApplied or onOriginalPriceUsed fires first, then this call. showPrice is true
        // when there is a current price or an active discount; remainingSeconds is 0 without a
        // discount.
        callback.onPriceUpdated(displayPrice, entity.getCurrentVirtualCurrency() > 0 || hasDiscount, hasDiscount,
                themeDiscountEntity, hasDiscount ? discountRemaining : 0);

        // 启动定时器（如果启用）
        if (hasDiscount && timerTv != null) {
            // Only an active discount with a timer view starts a countdown. When it reaches zero,
            // the record is deleted and onDiscountExpired fires. Every other path returns null.
            return startCountdown(discountRemaining, timerTv, new Runnable() {
                @Override
                public void run() {
                    ThemeDiscountDao deleteDao = ColorImageRepository.getInstance().getDatabase().themeDiscountDao();
                    deleteDao.deleteById(entity.getId());
                    callback.onDiscountExpired();
                }
            }, disposable);
        }
        return null;
    }

    /**
     * 获取专题折扣剩余时间（秒）
     *
     * @param themeId 专题ID
     * @return 剩余秒数，如果没有折扣则返回0
     */
    public long getDiscountRemainingSeconds(String themeId) {
        try {
            ThemeDiscountDao themeDiscountDao = ColorImageRepository.getInstance().getDatabase().themeDiscountDao();
            List<ThemeDiscountEntity> discountEntityList = themeDiscountDao.findById(themeId);
            if (discountEntityList != null && !discountEntityList.isEmpty()) {
                ThemeDiscountEntity discountEntity = discountEntityList.get(0);
                long elapsed = (System.currentTimeMillis() - discountEntity.getStartTime()) / 1000;
                // The difference is not clamped. An expired record gives a negative value and a
                // future start gives more than totalTime. The result is 0 only when there is no
                // record or the lookup throws.
                return discountEntity.getTotalTime() - elapsed;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 构建折扣标签
     *
     * @param price               当前显示的价格
     * @param entity              主题实体
     * @param hasDiscount         是否有折扣
     * @param themeDiscountEntity 折扣实体（可为null）
     * @return 折扣标签字符串
     */
    public String buildDiscountTag(int price, ThemeListData.ThemeListEntity entity,
                                   boolean hasDiscount, ThemeDiscountEntity themeDiscountEntity) {
        if (hasDiscount && themeDiscountEntity != null) {
            return entity.getId() + "_" + themeDiscountEntity.getDiscount() + "%";
        } else {
            // Integer percentage of the original price, truncated. Price 23 and original 30 give
            // 2300 / 30 = 76, so the tag is "id_76%".
            return entity.getId() + "_" + price * 100 / entity.getOriginalVirtualCurrency() + "%";
        }
    }

    /**
     * 启动价格定时器
     *
     * @param remainingSeconds   剩余秒数
     * @param timerTv            显示时间的TextView
     * @param onTimeEnd          计时结束时的回调
     * @param previousDisposable 之前的定时器Disposable，如果需要先dispose可传入
     * @return 新创建的Disposable，需要在组件销毁时dispose
     */
    public Disposable startCountdown(long remainingSeconds, TextView timerTv, Runnable onTimeEnd, Disposable previousDisposable) {
        // 如果有之前的 Disposable，先 dispose
        if (previousDisposable != null) {
            previousDisposable.dispose();
        }

        // interval emits 0, 1, 2… every second, starting at once. throttleFirst drops any extra
        // emission that arrives within 500 ms. take(remainingSeconds + 1) together with the map
        // counts down inclusively: 3 gives 3, 2, 1, 0.
        return Observable.interval(0, 1, TimeUnit.SECONDS)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .take(remainingSeconds + 1)
                .map(aLong -> remainingSeconds - aLong)
                .compose(ResponseTransformers.applySchedulers())
                .subscribe(aLong -> {
                    timerTv.setText(DateUtils2.formatElapsedHms(aLong));
                    // onTimeEnd runs once, on the final value 0. Errors are swallowed, so a failed
                    // timer simply stops updating.
                    if (aLong == 0 && onTimeEnd != null) {
                        onTimeEnd.run();
                    }
                }, throwable -> {
                    // 忽略定时器的错误
                });
    }

    /**
     * 启动虚拟支付流程
     *
     * @param context Activity 上下文
     * @param entity  专题数据
     * @param price   实际支付价格
     * @param any     折扣信息，如果存在折扣则传入
     * @param click   是否是点击触发
     */
    public void startVirtualPay(Activity context, ThemeListData.ThemeListEntity entity,
                                int price, ThemeDiscountEntity any, boolean click) {
        // The basic launch fills only price, id and name. Unlike the detailed variant, it passes
        // click through as the pay activity's fromClick flag.
        VirtualPayInfo virtualPayInfo = new VirtualPayInfo();
        virtualPayInfo.setPrice(price);
        virtualPayInfo.setId(entity.getId());
        virtualPayInfo.setName(entity.getName());

        launchVirtualPayActivity(context, entity, virtualPayInfo, any, click);
    }

    /**
     * 启动虚拟支付流程（扩展版本，支持设置更多参数）
     *
     * @param context             Activity 上下文
     * @param entity              专题数据
     * @param realPrice           单图价格
     * @param hidePrize           原价
     * @param price               支付价格
     * @param any                 折扣信息，如果存在折扣则传入
     * @param click               是否是点击触发
     * @param themeDiscountRemain 专题折扣剩余时间（秒）
     * @param singleImageKey      单图折扣的图片ID
     */
    public void startVirtualPayWithDetails(Activity context, ThemeListData.ThemeListEntity entity,
                                           int realPrice, int hidePrize, int price,
                                           ThemeDiscountEntity any, boolean click,
                                           long themeDiscountRemain, String singleImageKey) {
        VirtualPayInfo virtualPayInfo = new VirtualPayInfo();
        virtualPayInfo.setPrice(price);
        virtualPayInfo.setId(entity.getId());

        // 如果单图价格大于0且有 singleImageKey，使用 singleImageKey 作为标识
        if (realPrice > 0 && !TextUtils.isEmpty(singleImageKey)) {
            // When both conditions hold, the pay id becomes the single-image key and the theme id
            // travels in themeId. launchVirtualPayActivity then builds its tag from that key.
            virtualPayInfo.setId(singleImageKey);
        }

        virtualPayInfo.setThemeId(entity.getId());
        virtualPayInfo.setName(entity.getName());
        virtualPayInfo.setOriginPrice(hidePrize);
        virtualPayInfo.setCurrentPrice(entity.getCurrentVirtualCurrency());
        virtualPayInfo.setSingleImgPrice(realPrice);
        virtualPayInfo.setResetTime(themeDiscountRemain);
        // click is recorded as fromClickImg on the info, and the activity's fromClick flag is
        // always false on this path.
        virtualPayInfo.setFromClickImg(click);

        launchVirtualPayActivity(context, entity, virtualPayInfo, any, false);
    }

    /**
     * 启动虚拟支付 Activity
     *
     * @param context             Activity 上下文
     * @param entity              专题数据
     * @param virtualPayInfo      支付信息
     * @param themeDiscountEntity 主题折扣信息，如果存在折扣则传入
     * @param fromClick           是否是点击触发
     */
    private void launchVirtualPayActivity(Activity context, ThemeListData.ThemeListEntity entity,
                                          VirtualPayInfo virtualPayInfo,
                                          ThemeDiscountEntity themeDiscountEntity, boolean fromClick) {
        // 生成折扣标签
        String discountTag;
        if (themeDiscountEntity != null) {
            // The discount value is divided by 10, so 50 becomes 5.0.
            virtualPayInfo.setDiscount(themeDiscountEntity.getDiscount() / 10F);
            discountTag = "" + virtualPayInfo.getId() + "_" + themeDiscountEntity.getDiscount() + "%";
        } else {
            discountTag = "" + virtualPayInfo.getId();
            // A discount-free tag gets a percentage only when a current price exists. Current 30
            // and original 100 give "_30%".
            if (entity.getCurrentVirtualCurrency() != 0) {
                discountTag += "_" + entity.getCurrentVirtualCurrency() * 100 / entity.getOriginalVirtualCurrency() + "%";
            }
        }

        // 跳转到虚拟支付页面
        VirtualPayThemeActivity.start(context, virtualPayInfo, discountTag, entity, fromClick);
    }

    /**
     * 加载主题详情，完成后执行回调
     *
     * @param callback 加载完成后的回调
     * @return Disposable 返回订阅，可用于取消请求
     */
    public Disposable loadThemeThen(ThemeLoadCallback callback, String themeId) {
        // A null entity and a stream error both end in onLoadFailed. A null callback makes both
        // outcomes silent.
        return com.minovex.net.retrofit.ApiService.instance.getThemeDetail(themeId)
                .compose(ResponseTransformers.unwrapData())
                .subscribe(entity -> {
                    if (entity != null) {
                        if (callback != null) {
                            callback.onThemeLoaded(entity);
                        }
                    } else {
                        // 加载失败
                        if (callback != null) {
                            callback.onLoadFailed();
                        }
                    }
                }, throwable -> {
                    if (callback != null) {
                        callback.onLoadFailed();
                    }
                });
    }

    /**
     * 主题加载回调接口
     */
    public interface ThemeLoadCallback {
        /**
         * 主题加载成功
         *
         * @param entity 主题实体
         */
        void onThemeLoaded(ThemeListData.ThemeListEntity entity);

        /**
         * 主题加载失败
         */
        void onLoadFailed();
    }

    private void showThemeDetail(Fragment fragment, Activity context, ThemeListData.ThemeListEntity themeEntity, boolean b) {
        // b: shown on the theme's own page, where the dialog sells directly (ThemeDiscountDialog's novice mode).
        discountDialog = new ThemeDiscountDialog(fragment, context, themeEntity, currentDiscount, b);
        // Keeping the dialog in discountDialog is what lets dismissDialog close it later.
        discountDialog.show(fragment.getFragmentManager(), "theme_discount");
    }
}
