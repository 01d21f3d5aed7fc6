/*
 * Offers to remove the watermark on one image in exchange for watching a rewarded ad.
 * createAdController() returns the helper passed to the two-argument constructor as the ad
 * controller. When the dialog is recreated through the no-argument constructor it has no helper,
 * and onActivityCreated() closes it before wiring any clicks. The close button dismisses and logs,
 * and the watch button calls showAd(), dismisses and logs the event.
 */
package com.minovex.ui.dialog;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.minovex.R;
import com.minovex.analyze.PbnAnalyze;
import com.minovex.business.ads.WatermarkRemovalHelper;
import com.minovex.databinding.DialogRemoveWatermarkBinding;

public class RemoveWatermarkDialog extends BaseRewardDialog<DialogRemoveWatermarkBinding> implements View.OnClickListener {

    private String imageId;

    /**
     * The system recreates the dialog through this constructor, without the caller's helper; the
     * dialog then closes itself.
     */
    public RemoveWatermarkDialog() {
    }

    public RemoveWatermarkDialog(String imageId, WatermarkRemovalHelper helper) {
        this.imageId = imageId;
        this.adController = helper;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (adController == null) {
            dismiss();
            return;
        }
        binding.closeImage.setOnClickListener(this);
        binding.watchText.setOnClickListener(this);
        PbnAnalyze.AdWatermarkDialog.logShow(imageId);
    }

    @Override
    protected WatermarkRemovalHelper createAdController() {
        return adController;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                dismissAllowingStateLoss();
                PbnAnalyze.AdWatermarkDialog.logClose(imageId);
                break;
            case R.id.watch:
                // showAd() is called before dismissing; dismissAllowingStateLoss() lets the dialog
                // close even after the host has saved its state.
                showAd();
                dismissAllowingStateLoss();
                PbnAnalyze.AdWatermarkDialog.logEvent(imageId);
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_remove_watermark;
    }
}
