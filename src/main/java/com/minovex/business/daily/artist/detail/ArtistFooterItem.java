/*
 * Shows the artist footer of a pack detail grid: the artist name, the description and an avatar
 * cropped to a circle, all taken from the PackDetailBean supplied when the item was built.
 */
package com.minovex.business.daily.artist.detail;

import android.app.Activity;

import androidx.databinding.ViewDataBinding;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.minovex.GlideApp;
import com.minovex.R;
import com.minovex.business.daily.entity.PackDetailBean;
import com.minovex.common.adapter.item.ItemBase;
import com.minovex.databinding.ViewArtistDetailFooterBinding;

public class ArtistFooterItem extends ItemBase {
    private PackDetailBean packDetail;
    private Activity activity;

    public ArtistFooterItem(Activity activity, PackDetailBean packDetail) {
        this.activity = activity;
        this.packDetail = packDetail;
    }

    @Override
    public void bindAt(ViewDataBinding binding, int position) {
        super.bindAt(binding, position);
        // The cast relies on getLayoutId returning view_artist_detail_footer. The placeholder
        // stays if the avatar fails, since no separate error drawable is set.
        ViewArtistDetailFooterBinding footerBinding = (ViewArtistDetailFooterBinding) binding;
        footerBinding.artistName.setText(packDetail.getArtistName());
        footerBinding.desc.setText(packDetail.getArtistDescription());
        GlideApp.with(activity).load(packDetail.getAvatar())
                .placeholder(R.drawable.avatar_placeholder)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(footerBinding.artistAvatar);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_artist_detail_footer;
    }
}
