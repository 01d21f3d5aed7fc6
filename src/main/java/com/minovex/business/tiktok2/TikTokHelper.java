/*
 * Opens an external app through the application's SDK adapter when it is installed. Otherwise it
 * shows a toast and opens a web page.
 */
package com.minovex.business.tiktok2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.minovex.PbnApplicationLike;
import com.minovex.analyze.PbnAnalyze;
import com.minovex.library.base.ToastUtils;

public class TikTokHelper {

    public static void openTikTok(Context context, boolean needLog) {
        // Logging happens before the install check, so a click is recorded even when the app is
        // missing.
        if (needLog) {
            PbnAnalyze.SettingScreen.logTiktokClick();
        }

        if (!PbnApplicationLike.getTikTokSdkAdapter().isAppInstalled()) {
            ToastUtils.showLongToast("尚未安装抖音");
            // Fallback for a missing app: it opens a fixed web address through ACTION_VIEW and
            // returns without calling the adapter.
            context.startActivity(new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("http://v.douyin.com/xnEwgM/")
            ));

            return;
        }

        PbnApplicationLike.getTikTokSdkAdapter().openApp(context, 0);
    }

}
