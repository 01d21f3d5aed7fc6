/*
 * Shows the rabbit-theme dialog from its data-binding layout. The dialog closes when either the
 * frame container or the text view is tapped, since both handlers only call dismiss.
 */
package com.minovex.business.signin.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.minovex.R;
import com.minovex.databinding.DialogGetRabbitThemeBinding;
import com.minovex.ui.dialog.BaseDialog;

public class GetRabbitThemeDialog extends BaseDialog {

    private DialogGetRabbitThemeBinding binding;

    public GetRabbitThemeDialog(Context context) {
        super(context, R.style.ColorImgPrepareDialogNoDim);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with no parent and then set as the content view, so the dialog window owns the
        // root view.
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.dialog_get_rabbit_theme, null, false);
        setContentView(binding.getRoot());

        // Both click targets go through separate handlers that currently do the same thing,
        // dismissing the dialog.
        binding.frameContainer.setOnClickListener(this::onPositiveClick);
        binding.textView.setOnClickListener(this::onNegativeClick);
    }

    private void onPositiveClick(View v) {
        dismiss();
    }

    private void onNegativeClick(View v) {
        dismiss();
    }
}
