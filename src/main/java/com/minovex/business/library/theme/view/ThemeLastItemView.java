/*
 * List item with no data or behaviour of its own; it only supplies a layout resource.
 */
package com.minovex.business.library.theme.view;

import com.minovex.R;
import com.minovex.common.adapter.item.ItemBase;

public class ThemeLastItemView extends ItemBase {

    @Override
    public int getLayoutId() {
        return R.layout.item_theme_last_view;
    }
}
