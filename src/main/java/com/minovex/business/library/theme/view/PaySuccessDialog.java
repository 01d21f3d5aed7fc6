/*
 * Confirms a finished virtual-currency purchase: blocks closing by an outside touch, wires the OK
 * and close buttons and logs show, confirm and close events keyed by "p_" plus the pay info id.
 * The close button logs its own event and then runs the OK handler, so both buttons call the
 * optional ConfirmListener, dismiss and log the confirm event.
 */
package com.minovex.business.library.theme.view;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.minovex.R;
import com.minovex.analyze.PbnAnalyze;
import com.minovex.business.pay.entity.VirtualPayInfo;
import com.minovex.databinding.DialogPaySuccessBinding;
import com.minovex.ui.dialog.BaseDialogFragment;

public class PaySuccessDialog extends BaseDialogFragment<DialogPaySuccessBinding> {

    protected VirtualPayInfo payInfo;
    private ConfirmListener confirmListener;
    /**
     * When true, onActivityCreated replaces the description with the purchase image text;
     * otherwise tvDes keeps its layout text.
     */
    private boolean showPurchaseDes;

    public interface ConfirmListener {

        void confirm(View v);
    }

    /**
     * With this constructor payInfo stays null, but every log call reads payInfo.getId(). The
     * system recreates the dialog through it, and the dialog then closes itself.
     */
    public PaySuccessDialog() {
        super();
    }

    public PaySuccessDialog(VirtualPayInfo payInfo, boolean showPurchaseDes) {
        super();
        this.payInfo = payInfo;
        this.showPurchaseDes = showPurchaseDes;
    }

    /**
     * Optional; a null listener is skipped on confirm.
     */
    public void setConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_pay_success;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (payInfo == null) {
            dismiss();
            return;
        }
        View.OnClickListener listener = this::onConfirmClick;
        getDialog().setCanceledOnTouchOutside(false);
        binding.ok.setOnClickListener(listener);
        binding.frameClose.setOnClickListener(v -> onListenerClick(listener, v));
        if (showPurchaseDes) {
            binding.tvDes.setText(R.string.dialog_theme_purchase_img_des);
        }
        PbnAnalyze.ShopActions.logShowEvent("p_" + payInfo.getId());
    }

    private void onConfirmClick(View v) {
        if (confirmListener != null) {
            confirmListener.confirm(v);
        }
        super.dismiss();
        PbnAnalyze.ShopActions.logActionEvent("p_" + payInfo.getId());
    }

    private void onListenerClick(View.OnClickListener listener, View v) {
        PbnAnalyze.ShopActions.logCloseClick("p_" + payInfo.getId());
        listener.onClick(v);
    }
}
