/*
 * Static list row that supplies only the daily_item_title_big layout id and binds no data itself.
 */
package com.minovex.business.daily.bigtitle;

import com.minovex.R;
import com.minovex.common.adapter.item.ItemBase;

public class TitleBigItem extends ItemBase {

    @Override
    public int getLayoutId() {
        return R.layout.daily_item_title_big;
    }
}
