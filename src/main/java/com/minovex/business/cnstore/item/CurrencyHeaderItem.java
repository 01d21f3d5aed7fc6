/*
 * List header row whose bindAt can show the user's current coin count; the owner calls
 * setShowCoins before binding, and the count is read again from UserRightsManager on every bind.
 */
package com.minovex.business.cnstore.item;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.minovex.R;
import com.minovex.cloud.user.UserRightsManager;
import com.minovex.common.adapter.item.ItemBase;
import com.minovex.databinding.ItemCurrencyHeaderBinding;

public class CurrencyHeaderItem extends ItemBase {

    private boolean showCoins;

    @Override
    public void bindAt(ViewDataBinding dataBinding, int pos) {
        ItemCurrencyHeaderBinding binding = (ItemCurrencyHeaderBinding) dataBinding;

        // When showCoins is false, countView's visibility and text are left as they already are.
        if (showCoins) {
            binding.countView.setVisibility(View.VISIBLE);
            int coin = UserRightsManager.INSTANCE.getCurrentCoins();
            binding.countView.setText(String.valueOf(coin));
        }
    }

    public void setShowCoins(boolean showCoins) {
        this.showCoins = showCoins;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_currency_header;
    }
}
