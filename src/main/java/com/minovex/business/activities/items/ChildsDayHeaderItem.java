/*
 * Header row for the children's-day list, with a hint-claim button and a rule button. The claimed
 * and claimable flags drive both the claim button's background and what a tap does. A tap when
 * already claimed, or when not claimable, logs a failed claim and shows a toast; otherwise it
 * marks the item claimed, notifies ChildsDayManager, opens the hint dialog and repaints. The
 * setters repaint at once if the item is bound, and bindAt repaints from the current flags.
 */
package com.minovex.business.activities.items;

import android.app.Activity;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.minovex.R;
import com.minovex.business.daily.childsday.ChildDayRuleDialog;
import com.minovex.business.daily.childsday.ChildsDayHintDialog;
import com.minovex.business.daily.childsday.ChildsDayManager;
import com.minovex.common.adapter.item.ItemBase;
import com.minovex.common.analyze.Analytics;
import com.minovex.databinding.ItemChildsDayActionHeaderBinding;
import com.minovex.library.base.ToastUtils;

public class ChildsDayHeaderItem extends ItemBase {

    private ItemChildsDayActionHeaderBinding binding;
    private Activity activity;
    /**
     * claimed takes priority over claimable both in the click handler and in
     * refreshButtonBackground.
     */
    private boolean claimed = false;
    private boolean claimable = false;


    public ChildsDayHeaderItem(Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_childs_day_action_header;
    }

    @Override
    public void bind(ViewDataBinding viewDataBinding) {
        super.bind(viewDataBinding);
    }

    @Override
    public void bindAt(ViewDataBinding viewDataBinding, int i) {
        super.bindAt(viewDataBinding, i);
        this.binding = (ItemChildsDayActionHeaderBinding) viewDataBinding;
        // Listeners are reattached on every bind and read the fields at tap time, so setter
        // changes after binding take effect without a rebind.
        binding.hintAward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(claimed){
                    Analytics.trackEventWithParams("scr_children_rule",
                            "result_claim_hint",
                            "fail");
                    ToastUtils
                        .showLongToast(R.string.childs_day_action_detail_awarded);
                }else if (!claimable){
                    Analytics.trackEventWithParams("scr_children_rule",
                            "result_claim_hint",
                            "fail");
                    ToastUtils
                            .showLongToast(R.string.childs_day_action_detail_award_unlock);
                }else{
                    Analytics.trackEventWithParams("scr_children_rule",
                            "result_claim_hint",
                            "success");
                    // Set before notifying, so a second tap logs fail and shows the awarded toast
                    // instead of claiming again.
                    claimed = true;
                    ChildsDayManager.getInstance().notifyHintShown();
                    ChildsDayHintDialog.showFirst(activity);
                    refreshButtonBackground();
                }
            }
        });
        binding.actionRule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.trackEventWithValue("scr_children_rule",
                        "click_rule");
                ChildDayRuleDialog.show(activity,1);
            }
        });

        // Makes a recycled view show the background for this item's flags.
        refreshButtonBackground();
    }

    public void setClaimed(boolean claimed) {
        this.claimed = claimed;
        refreshButtonBackground();
    }

    public void setClaimable(boolean claimable) {
        this.claimable = claimable;
        refreshButtonBackground();
    }

    private void refreshButtonBackground(){
        // Setters may run before the first bind; the flags are kept and painted on bindAt.
        if(binding == null){
            return;
        }
        // Example: claimable true and claimed false gives the claim background; after a successful
        // tap sets claimed, the claimed background wins.
        if(claimed){
            binding.hintAward.setBackgroundResource(R.drawable.childs_day_action_btn_claimed);
        }else if(claimable){
            binding.hintAward.setBackgroundResource(R.drawable.childs_day_action_claim_btn);
        }else{
            binding.hintAward.setBackgroundResource(R.drawable.childs_day_action_claim_btn_unclaim);
        }
    }

}
