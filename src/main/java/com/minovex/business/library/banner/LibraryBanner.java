/*
 * Wraps the third-party Banner widget in a FrameLayout with a placeholder image that stays visible
 * until banner data is started. setupBanner starts the widget once, and updateBanner releases it
 * and restarts it with new data. The autoplay and destroy calls forward to the widget. Private
 * widget fields are reached by reflection to refresh the pager adapter and to adjust the indicator
 * margin.
 */
package com.minovex.business.library.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.minovex.PbnApplicationLike;
import com.minovex.R;
import com.minovex.common.util.DensityUtils;
import com.minovex.library.base.ViewUtils;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoaderInterface;

import java.lang.reflect.Field;

public class LibraryBanner extends FrameLayout {
    private Banner banner;
    private ImageView placeHolder;
    /**
     * Becomes true once a non-null list has been started. setupBanner uses it to start only once,
     * and updateBanner uses it to release before reloading.
     */
    private boolean started;

    public LibraryBanner(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public LibraryBanner(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LibraryBanner(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    public void setBannerData(Object data) {
        banner.setBannerData(data);
    }

    public void setOnBannerListener(Banner.OnBannerClickListener listener) {
        banner.setOnBannerListener(listener);
    }

    private void initView(Context context) {
        // The container is inflated with attachToRoot false and then added explicitly, so it
        // becomes this view's only child. Its padding is then cleared.
        ViewGroup container = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.layout_library_banner_inside, this, false);
        container.setPadding(0, 0, 0, 0);
        addView(container);
        banner = (Banner) ViewUtils.findViewSafe(container, R.id.banner);
        // Every instance gets style 6 and a page delay of 3000.
        banner.setBannerStyle(6);
        banner.setDelayTime(3000);
        placeHolder = (ImageView) ViewUtils.findViewSafe(container, R.id.bannerPlaceHolder);
    }

    public void startAutoPlay() {
        if (banner != null) {
            banner.startAutoPlay();
        }
    }

    public void stopAutoPlay() {
        if (banner != null) {
            banner.stopAutoPlay();
        }
    }

    public void destroyBanner() {
        if (banner != null)
            banner.releaseBanner();
    }

    /**
     * The loader is replaced on every call. Pages are set and started only on the first call with
     * a non-null list, and later calls are ignored even when they carry different data.
     */
    public void setupBanner(BannerList bannerList, ImageLoaderInterface loaderInterface, com.youth.banner.listener.OnBannerListener listener) {
        banner.setImageLoader(loaderInterface);
        if (bannerList != null && !started) {
            banner.setOnBannerListener(listener);
            banner.setImages(bannerList.getBeans());
            banner.start();
            // INVISIBLE hides the placeholder but keeps its layout space.
            placeHolder.setVisibility(INVISIBLE);
            started = true;
        }
    }

    /**
     * Releases a running banner before loading the new list. A null list after a start leaves the
     * banner released, while started stays true.
     */
    public void updateBanner(BannerList bannerList, ImageLoaderInterface loaderInterface, com.youth.banner.listener.OnBannerListener listener) {
        banner.setImageLoader(loaderInterface);
        if (started)
            banner.releaseBanner();
        if (bannerList != null) {
            banner.setOnBannerListener(listener);
            banner.setImages(bannerList.getBeans());
            banner.start();
            placeHolder.setVisibility(INVISIBLE);
            started = true;
        }
    }

    // the banner keeps its pager adapter private, so it is reached by reflection
    public void notifyAdapterChanged() {
        // Any failure, such as a missing field or a null adapter, is printed and swallowed, and
        // the pages are then not refreshed.
        try {
            Class clazz = banner.getClass();
            Field field = clazz.getDeclaredField("adapter");
            field.setAccessible(true);
            PagerAdapter adapter = (PagerAdapter) field.get(banner);
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void updateIndicatorMargin() {
        try {
            Class clazz = banner.getClass();
            Field field = clazz.getDeclaredField("indicator");
            field.setAccessible(true);
            LinearLayout linearLayout = (LinearLayout) field.get(banner);
            ViewGroup.MarginLayoutParams lps = (ViewGroup.MarginLayoutParams) linearLayout.getLayoutParams();
            // The 20 dp margin is converted to pixels with the application context. The layout
            // params are changed in place, and exceptions are printed and ignored.
            lps.leftMargin = DensityUtils.dpToPx(PbnApplicationLike.getInstance().getApplicationContext(), 20);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
