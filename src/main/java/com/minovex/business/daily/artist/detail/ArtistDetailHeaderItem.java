/*
 * Header row for an artist pack detail list. It holds the hosting activity and a PackDetailBean,
 * and when bound it fills the artist name, topic, optional description, circular avatar and cover
 * of the view_artist_detail_header layout. The activity is used only as the scope for Glide image
 * requests.
 */
package com.minovex.business.daily.artist.detail;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.minovex.GlideApp;
import com.minovex.R;
import com.minovex.business.daily.entity.PackDetailBean;
import com.minovex.common.adapter.item.ItemBase;
import com.minovex.databinding.ViewArtistDetailHeaderBinding;

public class ArtistDetailHeaderItem extends ItemBase {
    private Activity activity;
    private PackDetailBean packDetail;

    public ArtistDetailHeaderItem(Activity activity, PackDetailBean packDetail) {
        this.activity=activity;
        this.packDetail=packDetail;
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_artist_detail_header;
    }

    @Override
    public void bindAt(ViewDataBinding binding, int position) {
        super.bindAt(binding, position);
        ViewArtistDetailHeaderBinding headerBinding = (ViewArtistDetailHeaderBinding) binding;
        headerBinding.name.setText(packDetail.getArtistName());
        headerBinding.topicName.setText(packDetail.getTopicName());
        // A null or empty description hides the view entirely. Both branches set visibility
        // explicitly, so the view's state never depends on an earlier bind.
        if (TextUtils.isEmpty(packDetail.getDescription())) {
            headerBinding.desc.setVisibility(View.GONE);
        } else {
            headerBinding.desc.setVisibility(View.VISIBLE);
            headerBinding.desc.setText(packDetail.getDescription());
        }
        // The avatar gets a circle crop and a drawable placeholder. The cover below uses a flat
        // color placeholder while it loads.
        GlideApp.with(activity).load(packDetail.getAvatar())
                .placeholder(R.drawable.avatar_placeholder).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(headerBinding.artistAvatar);
        GlideApp.with(activity).load(packDetail.getCover()).placeholder(R.color.color_EAEAEA).into(headerBinding.artistCover);
    }
}
