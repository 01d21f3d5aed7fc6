/*
 * Base for reward dialogs. It lazily creates its WatermarkRemovalHelper in the fragment's
 * onActivityCreated, and showAd forwards the request to it with the host activity, so showAd must
 * not be called before that point.
 */
package com.minovex.ui.dialog;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentActivity;

import com.minovex.business.ads.WatermarkRemovalHelper;

/**
 * 有激励视频的对话框的基类
 *
 */
public abstract class BaseRewardDialog<T extends ViewDataBinding> extends BaseDialogFragment<T>  {

    WatermarkRemovalHelper adController;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Applied after dialog creation, so tapping outside does not close these dialogs.
        getDialog().setCanceledOnTouchOutside(false);
        if (adController == null) {
            adController = createAdController();
        }
    }



    protected abstract WatermarkRemovalHelper createAdController();

    public void showAd() {
        FragmentActivity activity = getActivity();
        adController.requestWatermarkRemoval(activity);
    }

}
