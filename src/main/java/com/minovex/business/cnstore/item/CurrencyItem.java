/*
 * List row for one currency entry: the constructor keeps the entity and installs a click listener
 * that passes the captured source and listener to handleClick.
 */
package com.minovex.business.cnstore.item;

import android.view.View;

import com.minovex.R;
import com.minovex.analyze.PbnAnalyze;
import com.minovex.business.cnstore.entity.CurrencyListEntity;
import com.minovex.common.adapter.item.ItemBase;

public class CurrencyItem extends ItemBase {

    public CurrencyListEntity.CurrencyEntity currency;

    public CurrencyItem(CurrencyListEntity.CurrencyEntity entity, String source, CurrencyClickListener listener) {
        currency = entity;
        clickListener = v -> handleClick(source, listener, entity, v);
    }

    /**
     * The charge click is logged with source on every click, even when listener is null; only
     * after that is the entity handed to the listener.
     */
    private static void handleClick(String source, CurrencyClickListener listener, CurrencyListEntity.CurrencyEntity entity, View v) {
        PbnAnalyze.ChargeScreen.logChargeClick(source);
        if (listener != null) {
            listener.onSelected(entity);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_currency;
    }


    public interface CurrencyClickListener {
        void onSelected(CurrencyListEntity.CurrencyEntity entity);
    }

}
