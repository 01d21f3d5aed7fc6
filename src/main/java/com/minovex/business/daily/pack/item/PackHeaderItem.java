/*
 * Binds a pack's detail to the list header. The banner is loaded through Glide, with one
 * placeholder used both while loading and on error. Title, subtitle and an optional description
 * line are filled from the pack.
 */
package com.minovex.business.daily.pack.item;

import android.text.TextUtils;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.bumptech.glide.Glide;
import com.minovex.PbnApplicationLike;
import com.minovex.R;
import com.minovex.business.daily.entity.PackDetailBean;
import com.minovex.common.adapter.item.ItemBase;
import com.minovex.databinding.ItemDailySecondaryHeaderBinding;

public class PackHeaderItem extends ItemBase {
    private PackDetailBean pack;

    public PackHeaderItem(PackDetailBean pack) {
        this.pack = pack;
    }

    @Override
    public void bindAt(ViewDataBinding vb, int position) {
        ItemDailySecondaryHeaderBinding binding = (ItemDailySecondaryHeaderBinding) vb;
        Glide.with(binding.getRoot().getContext())
                .load(pack.banner)
                .placeholder(R.drawable.ic_daily_secondary_header_place_holder)
                .error(R.drawable.ic_daily_secondary_header_place_holder)
                .into(binding.background);
        binding.title.setText(pack.getTopicName());
        binding.title.setTypeface(PbnApplicationLike.getFontSelphia());
        binding.subtitle.setText(pack.packDescription);

        // The dot and the description line are shown or hidden together. An empty description
        // hides both, so no stray separator is left.
        if (TextUtils.isEmpty(pack.getDescription())) {
            binding.dot.setVisibility(View.GONE);
            binding.updateTime.setVisibility(View.GONE);
        } else {
            binding.dot.setVisibility(View.VISIBLE);
            binding.updateTime.setVisibility(View.VISIBLE);
            binding.updateTime.setText(pack.getDescription());
        }


    }

    @Override
    public int getLayoutId() {
        return R.layout.item_daily_secondary_header;
    }
}
