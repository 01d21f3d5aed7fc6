/*
 * Shows a full-screen progress dialog during a video share, and the owner feeds progress in
 * through setProgress. Tapping the dismiss text or pressing back dismisses the dialog and then
 * releases the presenter. Touches outside the dialog do not close it.
 */
package com.minovex.ui.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.minovex.R;
import com.minovex.business.videoshare.VideoSharePresenter;
import com.minovex.databinding.DialogVideoShareBinding;

public class VideoShareDialog extends BaseDialog {
    private Activity activity;
    private VideoSharePresenter callback;
    private DialogVideoShareBinding binding;


    public VideoShareDialog(Activity activity, VideoSharePresenter callback) {
        super(activity, R.style.ColorImgPrepareDialogNoDim);
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DialogVideoShareBinding.inflate(activity.getLayoutInflater());
        setContentView(binding.getRoot());

        setCanceledOnTouchOutside(false);
        if (this.getWindow() != null) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        binding.dismissTv.setOnClickListener(dis -> {
            shareAndClose();
        });
    }

    /**
     * binding only exists after onCreate, which runs on the first show, so this must be called
     * after show.
     */
    public void setProgress(float value) {
        binding.progressVp.setProgress(value);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Drops the Activity reference once the dialog is closed.
        activity = null;
    }

    private void shareAndClose() {
        dismiss();
        callback.release();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here so that it also releases the presenter instead of only dismissing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            shareAndClose();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
