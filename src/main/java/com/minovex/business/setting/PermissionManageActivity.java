/*
 * Shows the storage permission state and sends the user to the system app details screen to change
 * it. onCreate builds the screen and wires the status button, whose click logs an event and opens
 * settings. onResume rereads WRITE_EXTERNAL_STORAGE, so the label is current after the user
 * returns from settings. When the activity is recreated from saved state, it also launches
 * SplashActivity in a cleared new task.
 */
package com.minovex.business.setting;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.minovex.R;
import com.minovex.analyze.PbnAnalyze;
import com.minovex.business.splash.SplashActivity;
import com.minovex.common.base.BaseActivity;
import com.minovex.common.util.ToolbarHelper;
import com.minovex.databinding.ActivityPermissionBinding;

public class PermissionManageActivity extends BaseActivity {

    private ActivityPermissionBinding binding;

    public static void start(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, PermissionManageActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-null bundle means the activity is being recreated from saved state. The splash
        // screen restarts in a fresh task that clears this one, while the rest of onCreate still
        // runs.
        if (savedInstanceState != null) {
            Intent intent = new Intent(this, SplashActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }

        PbnAnalyze.AuthorityScreen.logShow();

        binding = DataBindingUtil.setContentView(this, R.layout.activity_permission);
        ToolbarHelper.setupToolbarRes(this, R.string.permission_manager);
        binding.permissionStatus.setOnClickListener((view) -> onPermissionStatusClick(view));
    }

    private void onPermissionStatusClick(View view) {
        PbnAnalyze.AuthorityScreen.logStorageClick();
        openAppDetailsSettings();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The status is refreshed here rather than in onCreate, so a change made in system
        // settings shows when the user comes back.
        updatePermissionStatus();
    }

    /**
     * 根据存储权限状态更新按钮文字
     */
    private void updatePermissionStatus() {
        // Any result other than denied shows the granted text.
        if (ContextCompat.checkSelfPermission(this,
            Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
            binding.permissionStatus.setText(getResources().getString(R.string.permission_apply));
        } else {
            binding.permissionStatus.setText(getResources().getString(R.string.permission_granted));
        }
    }

    /**
     * APP详情页面调用
     */
    public void openAppDetailsSettings() {
        Intent localIntent = new Intent();
        // NEW_TASK opens the settings screen in its own task.
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // API 9 and above use the public app details action with a package: URI naming this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {       // 9以上高版本
            localIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            localIntent.setData(Uri.fromParts("package", this.getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {    // 9以下低版本
            localIntent.setAction(Intent.ACTION_VIEW);
            // On older devices the intent targets the settings app's InstalledAppDetails component
            // directly and passes the package name as an extra.
            localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            localIntent.putExtra("com.android.settings.ApplicationPkgName", this.getPackageName());
        }
        this.startActivity(localIntent);
    }
}
