/*
 * List row for one artist pack. It binds the name, topic, optional label, cover and circular
 * avatar. On tap it logs two analytics events and opens ArtistDetailActivity for that pack. The
 * click handler is built once in the constructor and attached to the row's root view on every
 * bind. getArtist lets the hosting list read the bean when logging exposure.
 */
package com.minovex.business.daily.artist.second;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.minovex.GlideApp;
import com.minovex.R;
import com.minovex.analyze.PbnAnalyze;
import com.minovex.business.daily.artist.detail.ArtistDetailActivity;
import com.minovex.business.daily.entity.ArtistBean;
import com.minovex.common.adapter.item.ItemBase;
import com.minovex.common.analyze.Analytics;
import com.minovex.databinding.ItemArtistListViewBinding;

public class ArtistListItem extends ItemBase {
    private ArtistBean artist;
    private Activity activity;

    public ArtistBean getArtist() {
        return artist;
    }

    public ArtistListItem(String categoryName, ArtistBean artist, Activity activity) {
        this.artist = artist;
        this.activity = activity;
        // The lambda captures the constructor arguments, so the click always refers to this row's
        // artist and category, whatever view it is bound to.
        this.clickListener = (v) -> {
            onItemClick(artist, activity, categoryName, v);
        };
    }

    private static void onItemClick(ArtistBean artist, Activity activity, String categoryName, View v) {
        Analytics.trackEventWithParams("scr_pack_v2", "clk_pack_from_more", "pack_" + artist.getPackId());
        // Opens the detail screen for this pack id, passing along the category name received from
        // the list.
        ArtistDetailActivity.launch(activity, categoryName, artist.getPackId(), false);
        PbnAnalyze.CategoryScreen.logPackAction(artist.getPackId());
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_artist_list_view;
    }

    @Override
    public void bindAt(ViewDataBinding binding, int position) {
        super.bindAt(binding, position);
        // The listener is reattached at each bind, so the root view carries this item's handler
        // rather than one from an earlier bind.
        binding.getRoot().setOnClickListener(clickListener);
        ItemArtistListViewBinding viewBinding = (ItemArtistListViewBinding) binding;
        viewBinding.name.setText(artist.getArtistName());
        viewBinding.desc.setText(artist.getTopicName());
        // An empty or null label hides the label view. Both branches set visibility so earlier
        // state does not linger.
        if (TextUtils.isEmpty(artist.getLabel())) {
            viewBinding.label.setVisibility(View.GONE);
        } else {
            viewBinding.label.setText(artist.getLabel());
            viewBinding.label.setVisibility(View.VISIBLE);
        }
        // The cover is center-cropped into its view. The avatar below is circle-cropped, and each
        // image has its own placeholder.
        GlideApp.with(activity).load(artist.getCover()).centerCrop()
                .placeholder(R.drawable.artist_placeholder).into(viewBinding.cover);
        GlideApp.with(activity).load(artist.getAvatar())
                .placeholder(R.drawable.avatar_placeholder).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(viewBinding.avatar);
    }
}
