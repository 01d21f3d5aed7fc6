/*
 * Shows a guide dialog with an animated GIF that offers to switch hidden mode on. OK stores mode 1
 * through SettingsPrefs, while cancel shows a tip toast instead. onActivityCreated wires the
 * buttons, loads the GIF and records a preference flag marking the dialog as shown. Showing the
 * dialog, pressing either button and pressing back each log an "action" event under
 * "dlg_hide_picture_guide".
 */
package com.minovex.business.setting;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.minovex.R;
import com.minovex.common.analyze.Analytics;
import com.minovex.databinding.DialogHideCompleteBinding;
import com.minovex.library.base.Prefs;
import com.minovex.library.base.ToastUtils;
import com.minovex.ui.dialog.BaseDialogFragment;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;

public class HideCompleteDialog extends BaseDialogFragment<DialogHideCompleteBinding> implements View.OnClickListener {
    /**
     * Holds the GIF decoded from a raw resource, which the image view displays.
     */
    private GifDrawable gifDrawable;
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The button listeners are set before the GIF load in this try, so they stay set even when
        // loading throws IOException; the dialog then shows without the animation.
        try {
            binding.cancelButton.setOnClickListener(this);
            binding.okButton.setOnClickListener(this);
            gifDrawable = new GifDrawable(getContext().getResources(), R.raw.gif_hide_complete);
            binding.gifImage.setImageDrawable(gifDrawable);
        } catch (IOException e) {
            e.printStackTrace();
        }
        getDialog().setCanceledOnTouchOutside(false);
        // Logs each back press once as "cancel" (key down only); returning false lets the dialog
        // handle the key as usual.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        Analytics.trackEventWithParams(
                                "dlg_hide_picture_guide", "action", "cancel");
                    }
                }
                return false;
            }
        });
        // Set on every creation, marking the dialog as shown whether or not the user picks an
        // option.
        Prefs.putBoolean("key_showed_hide_complete_dlg", true);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
        Analytics.trackEventWithParams("dlg_hide_picture_guide", "action", "show");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_button:
                ToastUtils.showShortToast(R.string.hide_complete_tip);
                dismiss();
                Analytics.trackEventWithParams("dlg_hide_picture_guide", "action", "cancel");
                break;
            case R.id.ok_button:
                // Stores mode 1 before the dialog closes; cancel leaves the mode untouched.
                SettingsPrefs.setHiddenMode(1);
                dismiss();
                Analytics.trackEventWithParams("dlg_hide_picture_guide", "action", "open");
                break;
            default:
                break;
        }
    }
    @Override
    protected int getLayoutId() {
        return R.layout.dialog_hide_complete;
    }
}
