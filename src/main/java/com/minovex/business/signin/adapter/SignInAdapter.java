/*
 * Binds each sign-in day model to one data-binding list cell, setting the day title, the coin or
 * rabbit text, a day icon, and background and cover images. Those images depend on the item's type
 * and on whether it is the last day in the list. convert passes every item to bindItem, which
 * first resets the text colour and hides the overlay views and only then shows the ones that
 * apply, so a recycled cell does not keep the previous item's look. The large last-day look is
 * used only when an item's day equals the adapter's data size.
 */
package com.minovex.business.signin.adapter;

import android.content.res.Resources;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder;
import com.minovex.PbnApplicationLike;
import com.minovex.R;
import com.minovex.business.signin.model.SignInModel;
import com.minovex.databinding.ItemSignInBinding;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SignInAdapter extends BaseQuickAdapter<SignInModel, BaseDataBindingHolder<ItemSignInBinding>> {

    /**
     * Read once from the application instance when the adapter is constructed, then reused for
     * every bind.
     */
    private Resources resources = PbnApplicationLike.getInstance().getResources();

    @Override
    protected void convert(@NotNull BaseDataBindingHolder<ItemSignInBinding> helper, SignInModel item) {
        // The adapter creates data-binding holders, so the item layout given to the constructor
        // must be the data-binding layout behind ItemSignInBinding.
        bindItem(helper, item);
    }

    public SignInAdapter(int layoutResId, @Nullable List<SignInModel> data) {
        super(layoutResId, data);
    }

    /**
     * Returns without touching the cell if the holder has no data binding.
     */
    protected void bindItem(@NotNull BaseDataBindingHolder<ItemSignInBinding> helper, SignInModel item) {
        ItemSignInBinding binding = helper.getDataBinding();
        if (binding == null) {
            return;
        }
        binding.dayText.setText(resources.getString(R.string.sign_in_day_title, item.getDay()));
        // Reset to white on every bind because type 2 later switches this text to a darker colour,
        // and a recycled cell would otherwise keep it.
        binding.dayText.setTextColor(resources.getColor(R.color.white));
        // A zero coin count shows the rabbit text instead of a number. Otherwise the count is
        // doubled when isDouble is set, so 5 coins shows 10 and without the flag shows 5.
        if (item.getCoinsCount() == 0) {
            binding.coinsCountText.setText(resources.getString(R.string.sign_in_rabbit_count));
        } else {
            binding.coinsCountText.setText(resources.getString(R.string.sign_in_coins_count, item.isDouble() ? item.getCoinsCount() * 2 : item.getCoinsCount()));
        }
        binding.coinsImage.setImageResource(getDayIconRes(item));
        // All three overlays start hidden, and the branches below show only the ones the item
        // needs.
        binding.coverImage.setVisibility(View.GONE);
        binding.lightImage.setVisibility(View.GONE);
        binding.coverEndImage.setVisibility(View.GONE);
        // 最后一天使用大背景
        if (item.getDay() == getData().size()) {
            // The cover image is picked here, but it becomes visible only in the type 1 branch.
            binding.coverImage.setImageResource(R.drawable.bg_sign_in_have_large);
            binding.coverEndImage.setVisibility(View.VISIBLE);
            binding.lightImage.setVisibility(View.VISIBLE);
        } else {
            binding.coverImage.setImageResource(R.drawable.bg_sign_in_have);
        }
        // Type 0 uses the normal background, type 1 adds the visible cover, and type 2 uses the
        // can-get background with darker day text. Any other type leaves bgImage as it was.
        switch (item.getType()) {
            case 0:
                if (item.getDay() == getData().size()) {
                    binding.bgImage.setImageResource(R.drawable.bg_sign_in_normal_large);
                } else {
                    binding.bgImage.setImageResource(R.drawable.bg_sign_in_normal);
                }
                break;
            case 1:
                if (item.getDay() == getData().size()) {
                    binding.bgImage.setImageResource(R.drawable.bg_sign_in_normal_large);
                } else {
                    binding.bgImage.setImageResource(R.drawable.bg_sign_in_normal);
                }
                binding.coverImage.setVisibility(View.VISIBLE);
                break;
            case 2:
                if (item.getDay() == getData().size()) {
                    binding.bgImage.setImageResource(R.drawable.bg_sign_in_can_get_large);
                } else {
                    binding.bgImage.setImageResource(R.drawable.bg_sign_in_can_get);
                }
                binding.dayText.setTextColor(resources.getColor(R.color.color_B84C16));
                break;
        }
    }

    /**
     * Maps days 1 to 7 to their own icons; any other day, including 0 or 8 and above, gets the day
     * 2 icon.
     */
    private int getDayIconRes(SignInModel model) {
        int index = model.getDay();
        switch (index) {
            case 1:
                return R.drawable.ic_sign_in_day_1;
            case 2:
                return R.drawable.ic_sign_in_day_2;
            case 3:
                return R.drawable.ic_sign_in_day_3;
            case 4:
                return R.drawable.ic_sign_in_day_4;
            case 5:
                return R.drawable.ic_sign_in_day_5;
            case 6:
                return R.drawable.ic_sign_in_day_6;
            case 7:
                return R.drawable.ic_sign_in_day_7;
            default:
                return R.drawable.ic_sign_in_day_2;
        }
    }
}
