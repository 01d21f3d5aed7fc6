/*
 * Holds the views of one banner page, looked up once when the holder is built, along with per-page
 * flags and data. The image loader creates it from the inflated page layout and hides the text
 * overlay through setTextVisibility.
 */
package com.minovex.business.library.banner;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.minovex.R;

public class BannerViewHolder extends com.youth.banner.loader.BannerHolder {

    /**
     * An untyped payload attached to the page; it is only stored and returned as is.
     */
    private Object bannerData;

    /**
     * The loader sets this to the local bean's isDaily() value; here it is only stored.
     */
    private boolean loaded;
    /**
     * Starts true and is only stored and returned.
     */
    private boolean visible = true;

    public final View rootView;
    public final ImageView imageView;
    public final ViewGroup  bgLayout;

    public final TextView  titleText;
    public final TextView  subtitleText;
    public final TextView  buttonText;
    public final ImageView rightIcon;
    public final TextView  timeTitleText;
    public final TextView  timeText;

    public final TextView dailyHintsTitleText;

    public final TextView dailyHintsTimeText;
    public final TextView  dailyHintsTitleText2;

    public final TextView dailyHintsButtonText;

    /**
     * Every text view and the right icon are looked up inside bgLayout. The layout must therefore
     * contain banner_bg, or these lookups throw a NullPointerException.
     */
    BannerViewHolder(View view) {
        rootView = view;
        imageView = view.findViewById(R.id.banner_imgv);
        bgLayout = view.findViewById(R.id.banner_bg);
        titleText = bgLayout.findViewById(R.id.banner_tv_title);
        subtitleText = bgLayout.findViewById(R.id.banner_tv_subtitle);
        buttonText = bgLayout.findViewById(R.id.banner_tv_btn);

        rightIcon = bgLayout.findViewById(R.id.banner_iv_right);
        timeTitleText = bgLayout.findViewById(R.id.banner_tv_time_title);
        timeText = bgLayout.findViewById(R.id.banner_tv_time);
        dailyHintsTitleText = bgLayout.findViewById(R.id.banner_tv_dailyhints_title);
        dailyHintsTimeText =  bgLayout.findViewById(R.id.banner_tv_dailyhints_time);
        dailyHintsTitleText2 = bgLayout.findViewById(R.id.banner_tv_dailyhints_title_2);
        dailyHintsButtonText = bgLayout.findViewById(R.id.banner_dailyhints_tv_btn);
    }




    public void setBannerData(Object bannerData) {
        this.bannerData = bannerData;
    }

    public Object getBannerData() {
        return bannerData;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public boolean isLoaded() {
        return loaded;
    }

    @Override
    public View getItemView() {
        return rootView;
    }

    /**
     * Showing makes eight views visible but leaves timeTitleText and timeText untouched, while
     * hiding sets all ten to GONE. Once hidden, the two time views stay gone until they are set
     * directly. GONE rather than INVISIBLE lets the remaining views take back the space.
     */
    public void setTextVisibility(boolean visible) {
        if (visible) {
            titleText.setVisibility(View.VISIBLE);
            subtitleText.setVisibility(View.VISIBLE);
            buttonText.setVisibility(View.VISIBLE);
            rightIcon.setVisibility(View.VISIBLE);
            dailyHintsTitleText.setVisibility(View.VISIBLE);
            dailyHintsTimeText.setVisibility(View.VISIBLE);
            dailyHintsTitleText2.setVisibility(View.VISIBLE);
            dailyHintsButtonText.setVisibility(View.VISIBLE);
        } else {
            titleText.setVisibility(View.GONE);
            subtitleText.setVisibility(View.GONE);
            buttonText.setVisibility(View.GONE);
            rightIcon.setVisibility(View.GONE);
            timeTitleText.setVisibility(View.GONE);
            timeText.setVisibility(View.GONE);

            dailyHintsTitleText.setVisibility(View.GONE);
            dailyHintsTimeText.setVisibility(View.GONE);
            dailyHintsTitleText2.setVisibility(View.GONE);
            dailyHintsButtonText.setVisibility(View.GONE);
        }
    }
}
