/*
 * Static header row for the prop section that only supplies its layout and binds no data.
 */
package com.minovex.business.cnstore.item;

import android.app.Activity;

import com.minovex.R;
import com.minovex.common.adapter.item.ItemBase;

public class PropHeaderItem extends ItemBase {

    public PropHeaderItem(Activity activity) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.item_store_prop_header;
    }


}
