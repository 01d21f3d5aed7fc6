/*
 * One-time follow prompt whose two buttons only dismiss it. shouldShow is true only when
 * UserTimestamp does not report the install as older than the given version and the shown flag is
 * not yet in Prefs. Constructing the dialog sets that flag.
 */
package com.minovex.ui.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.minovex.R;
import com.minovex.data.timestamp.UserTimestamp;
import com.minovex.databinding.DialogHomeCollectionFollowBinding;
import com.minovex.library.base.Prefs;

public class HomeCollectionFollowDialog extends BaseDialog {

    private static final String KEY_FOLLOW_SHOWED = "key_follow_dialog_showed";
    private DialogHomeCollectionFollowBinding binding;

    public HomeCollectionFollowDialog(Activity context) {
        super(context, R.style.ColorImgPrepareDialog);
        // The flag is written when the dialog is built, not when it appears, so a dialog that is
        // created but never shown still counts as shown.
        Prefs.putBoolean(KEY_FOLLOW_SHOWED, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_home_collection_follow);
        binding = DataBindingUtil.bind(findViewById(R.id.cv_root));
        // If the layout root cannot be bound, the dialog closes itself before wiring any buttons,
        // which also runs BaseDialog's queue bookkeeping.
        if(binding == null){
            dismiss();
            return;
        }
        binding.closeButton.setOnClickListener(this::onFollowClicked);
        binding.actionText.setOnClickListener(this::onCancelClicked);
    }

    private void onFollowClicked(View view) {
        dismiss();
    }

    private void onCancelClicked(View view) {
        dismiss();
    }

    public static boolean shouldShow() {
        if (UserTimestamp.isVersionOlderThan("2.46.30")) {
            return false;
        }
        return !Prefs.getBoolean(KEY_FOLLOW_SHOWED, false);
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
