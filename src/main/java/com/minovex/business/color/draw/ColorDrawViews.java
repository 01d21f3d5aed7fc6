/*
 * Gathers the coloring screen's views in one object so the activity and its helpers can reach them
 * through fields. The static create method builds an instance and binds every field from the
 * activity's current content view with findViewById. It then moves the zoom-back button's margins
 * when an A/B flag asks for it. The banner container comes from a tablet-specific id on tablets.
 */
package com.minovex.business.color.draw;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.minovex.R;
import com.minovex.abtest.AbTestHelper;
import com.minovex.business.color.tips.TipsView;
import com.minovex.business.color.widget.ColorSelectionView;
import com.minovex.color.fill.FillColorImageView;
import com.minovex.common.util.AppUtils;
import com.minovex.common.widget.ConstraintLayoutColor;
import com.minovex.common.widget.LoadingTextView;

/**
 * 绑定涂色页面所有的view
 */
public class ColorDrawViews {
    /**
     * Private so that every instance comes from create and is always bound.
     */
    private ColorDrawViews() {
    }

    public LinearLayout colorPanel;
    public ImageView exitButton;
    public FillColorImageView fillColorImage;
    public FillColorImageView previewView;
    public ProgressBar imageProgressBar;
    public RelativeLayout rootLayout;
    public ImageView tempImage;
    public ColorSelectionView colorSelectionView;
    public ImageView zoomBackButton;
    public ViewGroup contentDrawPercent;
    public TipsView tipsView;
    public ConstraintLayout loadingContainer;
    public ProgressBar loadingProgressBar;
    public ImageView loadingProgressImage;
    public LoadingTextView loadingText;
    public ImageView bgmButton;

    public ViewGroup bannerContainer;
    public ViewGroup adBannerRoot;
    public ImageView adCloseButton;
    public ConstraintLayoutColor containerImage;
    TextView percentText;
    ProgressBar percentProgressBar;
    public View foreMask;
    public View bottomMask;
    View topMask;
    View placeholderView;


    /**
     * Must run after the activity has set its content view; before that, findViewById finds
     * nothing and the fields stay null.
     */
    private void bindViews(Activity activity) {
        containerImage = activity.findViewById(R.id.containerImage);
        exitButton = activity.findViewById(R.id.btnExit);
        foreMask = activity.findViewById(R.id.fore_mask);
        fillColorImage = activity.findViewById(R.id.fillColorImageView);
        previewView = activity.findViewById(R.id.previewView);
        colorPanel = activity.findViewById(R.id.colorPanel);
        imageProgressBar = activity.findViewById(R.id.imageProgressBar);
        rootLayout = activity.findViewById(R.id.rootLayout);
        tempImage = activity.findViewById(R.id.tempImg);
        colorSelectionView = activity.findViewById(R.id.colorSelectionView);
        zoomBackButton = activity.findViewById(R.id.ivZoomBack);
        percentText = activity.findViewById(R.id.tv_percent);
        percentProgressBar = activity.findViewById(R.id.pb_percent);
        contentDrawPercent = activity.findViewById(R.id.contentDrawPercent);
        // Tablets get the large banner container, so the rest of the code uses bannerContainer
        // without checking the device type.
        if (AppUtils.isTablet(activity)) {
            bannerContainer = activity.findViewById(R.id.large_bannerContainer);
        } else {
            bannerContainer = activity.findViewById(R.id.bannerContainer);
        }
        adBannerRoot = activity.findViewById(R.id.adbanner_root);
        adCloseButton = activity.findViewById(R.id.ad_close);
        tipsView = activity.findViewById(R.id.tipsView);
        loadingContainer = activity.findViewById(R.id.loadingContainerNew);
        loadingProgressBar = activity.findViewById(R.id.loadingProgressBarNew);
        loadingProgressImage = activity.findViewById(R.id.loadingProgressImage);
        loadingText = activity.findViewById(R.id.tvLoadingNew);
        bgmButton = activity.findViewById(R.id.ivBgm);

        // Runs last because it reads zoomBackButton's layout params, which must already be bound.
        adjustZoomMargin(activity);
    }

    /**
     * When the vip-only flag is on, the right and bottom margins are set from dimension resources.
     * Any exception, such as params that are not RelativeLayout params or a missing button, is
     * printed and ignored, leaving the margins unchanged.
     */
    private void adjustZoomMargin(Activity activity) {
        // 调整缩放按钮的边距
        try {
            if (AbTestHelper.getInstance().isVipOnly()) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) zoomBackButton.getLayoutParams();
                Resources resources = activity.getResources();
                layoutParams.setMargins(0, 0, resources.getDimensionPixelSize(R.dimen.s10), resources.getDimensionPixelSize(R.dimen.s90));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only way to get an instance; the returned object is already fully bound.
     */
    static ColorDrawViews create(Activity activity) {
        ColorDrawViews views = new ColorDrawViews();
        views.bindViews(activity);
        return views;
    }
}
