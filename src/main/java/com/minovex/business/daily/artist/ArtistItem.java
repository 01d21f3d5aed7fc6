/*
 * Binds one artist card in a daily artist row: name, topic, description, an optional label badge,
 * a cover image and a rounded avatar. Both bind entry points from the adapter go through bindItem,
 * which stores the cast binding and refreshes every view from the current artist. A tap on the
 * card logs two analytics events and opens ArtistDetailActivity for this list id and pack id, then
 * logs a value event for the list. Images load through Glide with placeholder drawables, and a
 * listener on the cover adjusts its scale type to the outcome.
 */
package com.minovex.business.daily.artist;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.minovex.GlideApp;
import com.minovex.PbnApplicationLike;
import com.minovex.R;
import com.minovex.analyze.PbnAnalyze;
import com.minovex.business.daily.artist.detail.ArtistDetailActivity;
import com.minovex.business.daily.entity.ArtistBean;
import com.minovex.business.home.analytics.HomeAnalytics;
import com.minovex.common.adapter.item.ItemBase;
import com.minovex.common.analyze.Analytics;
import com.minovex.common.base.BaseFragment;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;
import com.minovex.databinding.DailyItemArtistBinding;

public class ArtistItem extends ItemBase {
    protected final Activity activity;
    protected final BaseFragment fragment;
    public ArtistBean artist;
    private String title;
    private String listId;
    private DailyItemArtistBinding binding;
    /**
     * False until the first bindItem call; every later bind goes to rebind instead of firstBind.
     * Both paths store the binding and call updateViews.
     */
    boolean initialized;
    private final View.OnClickListener cardClickListener;

    public ArtistBean getArtist() {
        return artist;
    }

    public ArtistItem(Activity activity, BaseFragment fragment, ArtistBean artist, String title, String id) {
        this.activity = activity;
        this.fragment = fragment;
        this.artist = artist;
        this.title = title;
        listId = id;
        // Built once here and reused on every bind. It captures the constructor's artist and id
        // parameters, so a click opens the artist given at construction even if the public artist
        // field is later reassigned.
        cardClickListener = v -> {
            HomeAnalytics.getInstance().logEventLegacy("explore_content", "click_normal", artist.getPackId());
            Analytics.trackEventWithParams("scr_pack_v2", "clk_pack_from_daily", "pack_" + artist.getPackId());
            ArtistDetailActivity.launch(activity, id, artist.getPackId(), false);
            PbnAnalyze.NewDailyScreen.logValueEvent(id);
        };
    }

    Activity getActivity() {
        return activity;
    }

    /**
     * Resources come from the application instance, not from the hosting activity.
     */
    Resources getResources() {
        return PbnApplicationLike.getInstance().getResources();
    }

    @Override
    public void bindAt(ViewDataBinding binding, int position) {
        super.bindAt(binding, position);
        bindItem(binding, position);
    }

    @Override
    public void bindPayload(ViewDataBinding binding, int position, Object payload) {
        super.bindPayload(binding, position, payload);
        bindItem(binding, position);
    }

    void bindItem(ViewDataBinding binding, int position) {
        if (!initialized) {
            firstBind(binding, position);
            initialized = true;
        } else {
            rebind(binding, position);
        }
    }

    protected void rebind(ViewDataBinding binding, int position) {
        // The cast holds because getLayoutId returns the daily_item_artist layout, whose generated
        // binding is DailyItemArtistBinding.
        this.binding = (DailyItemArtistBinding) binding;
        updateViews();
    }

    private void updateViews() {
        binding.cardView.setOnClickListener(cardClickListener);
        binding.tvDesc.setText(artist.getTopicName());
        binding.tvName.setText(artist.getArtistName());
        binding.tvNameContent.setText(artist.getArtistDescription());
        // A null or empty label hides the badge with GONE, so it takes no space; any other text
        // shows it.
        if (TextUtils.isEmpty(artist.getLabel())) {
            binding.tvFlag.setVisibility(View.GONE);
        } else {
            binding.tvFlag.setVisibility(View.VISIBLE);
            binding.tvFlag.setText(artist.getLabel());
        }
        // The placeholder shows during loading and also on error. The listener only switches the
        // scale type, CENTER_CROP for a loaded cover and CENTER_INSIDE on failure, so the
        // placeholder is shown whole rather than cropped.
        GlideApp.with(activity).load(artist.getCover())
                .placeholder(R.drawable.artist_placeholder)
                .error(R.drawable.artist_placeholder)
                .listener(new RequestListener() {
                    @Override
                    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                        return setCenterCrop((Drawable) resource, model, target, dataSource, isFirstResource);
                    }

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                        binding.ivImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        // Returning false lets Glide go on to set the error drawable itself.
                        return false;
                    }

                    public boolean setCenterCrop(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        binding.ivImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        // Returning false leaves Glide to put the loaded drawable into ivImage.
                        return false;
                    }
                })
                .into(binding.ivImage);

        // The corner radius is the s2 dimension in pixels, truncated to int, with a zero margin.
        GlideApp.with(activity).load(artist.getAvatar())
                .placeholder(R.drawable.avatar_placeholder)
                .error(R.drawable.avatar_placeholder)
                .apply(RequestOptions.bitmapTransform(new RoundedCornersTransformation((int) getResources().getDimension(R.dimen.s2), 0)))
                .into(binding.ivHead);

    }

    @Override
    public int getLayoutId() {
        return R.layout.daily_item_artist;
    }

    protected void firstBind(ViewDataBinding binding, int position) {
        this.binding = (DailyItemArtistBinding) binding;
        updateViews();
    }
}
