/*
 * Header row holder that shows the total hint count and the achieved count supplied by the
 * adapter. bindData stores the count and then writes both texts.
 */
package com.minovex.business.achieve;

import androidx.recyclerview.widget.RecyclerView;

import com.minovex.R;
import com.minovex.business.pay.TipCountManager;
import com.minovex.common.util.TextHighlightUtils;
import com.minovex.databinding.ItemAchieveHeaderBinding;

public class AchieveHeaderItem extends RecyclerView.ViewHolder {

    private ItemAchieveHeaderBinding binding;
    private int achievedCount;

    AchieveHeaderItem(ItemAchieveHeaderBinding binding, int achievedCount) {
        super(binding.getRoot());
        this.binding = binding;
        this.achievedCount = achievedCount;
    }

    public void bindData(int achievedCount) {
        this.achievedCount = achievedCount;
        // Without a binding, only the stored count is updated.
        if (binding == null) {
            return;
        }
        final int tipCount = TipCountManager.getTotalTipCount();
        // Totals above 9999 show "x" followed by a fixed string resource instead of the number. A
        // total of exactly 9999 still shows "x9999".
        if (tipCount > 9999) {
            String moreThanText = "x" + binding.getRoot().getContext().getString(R.string.pbn_draw_hints_num_more_than_9999);
            binding.hintsCount.setText(moreThanText);
        } else {
            binding.hintsCount.setText("x" + tipCount);
        }
        // The count is the one passed to the latest bind.
        TextHighlightUtils.highlightNumbers(binding.achievedNum, binding.getRoot().getContext().getString(R.string.achieved_num, achievedCount + ""), 0xffffd63c);
    }
}
