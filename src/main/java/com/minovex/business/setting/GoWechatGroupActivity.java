/*
 * Shows a promotion screen with two actions. One copies a fixed text to the clipboard and then
 * opens an external app if it is installed; the other saves a bundled QR image to the public
 * Pictures folder. Saving goes through requestStoragePermission, which hands Dexter an
 * AlertDialog2 as its listener; a grant reaches onPermissionGranted and then saveQrImage.
 * saveQrImage rechecks the permission and ignores calls within one second of the last write, with
 * lastSaveTime as its only state. Screen display and each button press are logged under
 * "scr_wechat_promote".
 */
package com.minovex.business.setting;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.databinding.DataBindingUtil;

import com.google.android.material.snackbar.Snackbar;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.minovex.PbnApplicationLike;
import com.minovex.R;
import com.minovex.color.fill.DeviceUtil;
import com.minovex.common.analyze.Analytics;
import com.minovex.common.base.BaseActivity;
import com.minovex.common.util.BitmapUtils;
import com.minovex.common.util.IoUtils;
import com.minovex.common.util.ToolbarHelper;
import com.minovex.databinding.ActivityGoWeixinGroupBinding;
import com.minovex.library.base.ToastUtils;
import com.minovex.permission.AlertDialog2;
import com.common.log.Logger;

import java.io.File;

public class GoWechatGroupActivity extends BaseActivity implements View.OnClickListener {

    private ActivityGoWeixinGroupBinding binding;
    /**
     * Time in milliseconds of the last write. It starts at 0, so the first save always passes the
     * one-second gate.
     */
    private long lastSaveTime;

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_go_weixin_group);
        binding.copyIv.setOnClickListener(this);
        binding.saveIv.setOnClickListener(this);
        ToolbarHelper.setupToolbarRes(this, R.string.setting_weixin_group_title);

        String s = getString(R.string.setting_weixin_group_content_t3);
        SpannableString ss = new SpannableString(s);
        // Bolds from index 4 up to one before the end. For a 12-character string that is indexes 4
        // to 10, leaving the first four characters and the last one plain. A string shorter than 5
        // characters puts the end before the start, which setSpan rejects.
        ss.setSpan(new StyleSpan(Typeface.BOLD), 4, s.length() - 1,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        binding.content3Tv.setText(ss);

        s = getString(R.string.setting_weixin_group_content_t4);
        ss = new SpannableString(s);
        // Same pattern with the bold run starting at index 8, so this string needs at least 9
        // characters.
        ss.setSpan(new StyleSpan(Typeface.BOLD), 8, s.length() - 1,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        binding.content4Tv.setText(ss);
        Analytics.trackEventWithParams("scr_wechat_promote","show", "none");
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.copy_iv:
                // Any failure while copying or launching is caught and printed, so the copy event
                // below is logged either way.
                try {
                    ClipboardManager clipboardManager =
                        (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData textCd = ClipData.newPlainText("pbn text", "letutianse");
                    clipboardManager.setPrimaryClip(textCd);
                    ToastUtils.showShortToast(R.string.setting_weixin_group_tip1);
                    // Launches only when the package is installed; without it the user gets only
                    // the clipboard text and the toast.
                    if (DeviceUtil.isAppInstalled(getApplication(), "com.tencent.mm")) {
                        DeviceUtil.launchApp(this, "com.tencent.mm");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Analytics.trackEventWithParams("scr_wechat_promote","copy", "none");
                break;
            case R.id.save_iv:
                Analytics.trackEventWithParams("scr_wechat_promote","save", "none");
                requestStoragePermission();
                break;
        }
    }


    /**
     * 权限申请功能
     */
    private void requestStoragePermission() {
        // The built AlertDialog2 is passed to Dexter below as the permission listener, and on a
        // grant it forwards the response to onPermissionGranted. The snackbar callbacks only write
        // debug logs.
        AlertDialog2 dialog = AlertDialog2.Builder.create(binding.rootLayout, R.string.pbn_alert_storage_required_download)
            .setPositiveText(R.string.pbn_common_btn_settings)
            .setOnGranted((response) -> GoWechatGroupActivity.this.onPermissionGranted(response))
            .setSnackbarCallback(new Snackbar.Callback() {
                @Override
                public void onShown(Snackbar snackbar) {
                    Logger.debug("permission", " ========> ");
                }

                @Override
                public void onDismissed(Snackbar snackbar, int event) {
                    Logger.debug("permission", " ========> ");
                }
            })
            .build();
        // Dexter reports the result to the dialog, so saveQrImage is reached from here only
        // through the grant callback.
        Dexter.withActivity(this).withPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE).withListener(dialog).check();
    }

    private void onPermissionGranted(PermissionGrantedResponse response) {
        Logger.debug("permission", " STORAGE permission granted");
        // The response is not inspected; a grant leads straight to the save.
        saveQrImage();
    }

    public void saveQrImage() {
        long now = System.currentTimeMillis();
        // For example, after a save at 5000 ms, a call at 5600 returns here, while one at 6100
        // proceeds.
        if (now - lastSaveTime < 1000){
            return;
        }
        // Permission is checked again here because the method is public and can run without the
        // Dexter flow.
        if (PackageManager.PERMISSION_DENIED == ActivityCompat.checkSelfPermission(PbnApplicationLike.getInstance(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ToastUtils.showShortToast(R.string.pbn_toast_img_save_failed);
            return;
        }

        File publicPictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

        // Files go to Pictures/PaintByNumber, which is created along with its parents if missing.
        File appFolder = new File(publicPictures, "PaintByNumber");
        if (!appFolder.exists()) {
            appFolder.mkdirs();
        }
        Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.ic_weixin_2_code);
        // The name is fixed, so each save writes over the same file rather than adding copies.
        File outFile = new File(appFolder, "pbn_QR_code.png");
        IoUtils.saveBitmapPng(bm, outFile);
        // The timestamp is set only after writing, so calls rejected by the permission check do
        // not start the one-second wait.
        lastSaveTime = now;
        // Only the result of the gallery registration picks the toast; the file write is not
        // checked here.
        if(BitmapUtils.addImageToGallery(this,outFile)){
            ToastUtils.showShortToast(R.string.setting_weixin_group_tip2);
        }else{
            ToastUtils.showShortToast(R.string.pbn_toast_img_save_failed);
        }
    }

    public static void start(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, GoWechatGroupActivity.class);
        activity.startActivity(intent);
    }
}
