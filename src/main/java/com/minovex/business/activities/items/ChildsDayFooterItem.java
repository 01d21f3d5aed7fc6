/*
 * Footer row that supplies its layout id and keeps the most recent binding; every other binding
 * behavior comes from ItemBase.
 */
package com.minovex.business.activities.items;

import androidx.databinding.ViewDataBinding;

import com.minovex.R;
import com.minovex.common.adapter.item.ItemBase;
import com.minovex.databinding.ItemChildsDayActionFooterBinding;

public class ChildsDayFooterItem extends ItemBase {

    private ItemChildsDayActionFooterBinding binding;

    @Override
    public int getLayoutId() {
        return R.layout.item_childs_day_action_footer;
    }

    @Override
    public void bind(ViewDataBinding viewDataBinding) {
        super.bind(viewDataBinding);
    }

    @Override
    public void bindAt(ViewDataBinding viewDataBinding, int i) {
        super.bindAt(viewDataBinding, i);
        // Stored after the base bind and replaced on each rebind, so it always refers to the most
        // recently bound view.
        this.binding = (ItemChildsDayActionFooterBinding) viewDataBinding;
    }


}
