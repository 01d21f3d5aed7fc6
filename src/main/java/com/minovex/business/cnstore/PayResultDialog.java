/*
 * Dialog that confirms a finished purchase. It is built with the source tag, the bought products
 * and their description lines. When exactly one product has a known rights code (1 to 5), it shows
 * that product's icon with the first description in a formatted string. In every other case it
 * shows a default icon and lists all descriptions, one per line. Both buttons dismiss the dialog,
 * log an action or close event, and then run the optional dismiss listener.
 */
package com.minovex.business.cnstore;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.minovex.R;
import com.minovex.analyze.PbnAnalyze;
import com.minovex.business.cnstore.entity.ProductEntity;
import com.minovex.common.skin.SkinManager;
import com.minovex.databinding.DialogPayResultBinding;
import com.minovex.library.base.ToastUtils;
import com.minovex.ui.dialog.BaseDialogFragment;

import java.util.List;

public class PayResultDialog extends BaseDialogFragment<DialogPayResultBinding> {

    private String fromSource;
    private List<ProductEntity.Product> products;
    private String[] descriptions;
    private Runnable dismissListener;

    /**
     * The framework uses this constructor when it recreates the fragment, which leaves products
     * and descriptions null; onActivityCreated then closes the dialog at once.
     */
    public PayResultDialog() {
        // default constructor
    }

    public PayResultDialog(String fromSource, List<ProductEntity.Product> products, String[] description) {
        this.products = products;
        this.descriptions = description;
        this.fromSource = fromSource;
    }

    /**
     * Refuses to show without data, so callers can show it without checking first.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        if (products == null || descriptions == null) {
            return;
        }
        super.show(manager, tag);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Dialog dialog = getDialog();
        // Only the close and action buttons dismiss it, so the click logging in onButtonClick
        // always runs.
        dialog.setCanceledOnTouchOutside(false);

        // An empty product list also dismisses, because there would be nothing to describe.
        if (products == null || products.isEmpty() || descriptions == null) {
            dismissAllowingStateLoss();
            return;
        }

        // -1 marks "no rights-specific icon"; a result with several products keeps it and takes
        // the fallback branch below.
        int iconRes = -1;
        if (products.size() == 1) {
            // Codes 2 and 5 share one icon; any code outside 1 to 5 falls through to the fallback.
            switch (products.get(0).rights) {
                case 1:
                    iconRes = R.drawable.ic_cn_store_pay_result_no_ad;
                    break;
                case 2:
                case 5:
                    iconRes = R.drawable.ic_cn_store_pay_result_hk;
                    break;
                case 3:
                    iconRes = R.drawable.ic_remove_watermark_bg;
                    break;
                case 4:
                    iconRes = R.drawable.ic_cn_store_pay_result_hints;
                    break;
                default:
                    break;
            }
        }

        if (iconRes == -1) {
            iconRes = R.drawable.ic_novice_dlg_bg;
            StringBuilder sb = new StringBuilder();
            for (String description : descriptions) {
                sb.append(description).append("\n");
            }
            binding.tvDes.setText(sb);
            binding.thanksBuy.setText(R.string.thanks_buy2);
        } else {
            // This branch reads descriptions[0], so it needs at least one description line.
            binding.tvDes.setText(getString(R.string.pay_result, descriptions[0]));
        }
        binding.icon.setImageResource(iconRes);

        View.OnClickListener clickListener = this::onButtonClick;
        binding.tvBtn.setOnClickListener(clickListener);
        binding.frameClose.setOnClickListener(clickListener);

        trackShow();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_pay_result;
    }

    private void onButtonClick(View view) {
        // Dismisses first; the toast, the logging and the listener still run after that on the
        // same click.
        dismiss();

        // The toast shows only when some product has rights code 5 and the skin manager reports
        // that skin as not selected.
        if (hasSkinRights() && !SkinManager.getInstance().isRabbitSelected()) {
            // 这个 Toast 不做 bi
            ToastUtils.showLongToast(R.string.buy_rabbit_skin_success_tips);
        }

        // The same handler serves both views, so the view id decides whether a main-button action
        // or a close click is logged.
        if (view.getId() == binding.tvBtn.getId()) {
            PbnAnalyze.ShopActions.logActionEvent("s_" + fromSource);
        } else {
            PbnAnalyze.ShopActions.logCloseClick("s_" + fromSource);
        }

        if (dismissListener != null) {
            dismissListener.run();
        }
    }

    public void setDismissListener(Runnable dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * Returns true as soon as any product carries rights code 5; an empty list gives false.
     */
    private boolean hasSkinRights() {
        boolean hasSkinRights = false;
        for (ProductEntity.Product product : products) {
            if (product.rights == 5) {
                hasSkinRights = true;
                break;
            }
        }
        return hasSkinRights;
    }

    protected void trackShow() {
        PbnAnalyze.ShopActions.logShowEvent("s_" + fromSource);
    }
}
