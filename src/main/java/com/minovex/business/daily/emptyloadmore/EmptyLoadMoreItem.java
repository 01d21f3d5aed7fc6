/*
 * Static list row that supplies only the daily_item_loadmore_empty layout id and binds nothing
 * itself.
 */
package com.minovex.business.daily.emptyloadmore;

import com.minovex.R;
import com.minovex.common.adapter.item.ItemBase;

public class EmptyLoadMoreItem extends ItemBase {

    @Override
    public int getLayoutId() {
        return R.layout.daily_item_loadmore_empty;
    }
}
