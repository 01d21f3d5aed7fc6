/*
 * Builds and launches a feedback email pre-filled with device and app diagnostics. Each public
 * entry point creates an ACTION_SENDTO intent addressed through a mailto URI. It sets a subject
 * and a body built from build info, stored timestamps, A/B test state, locale and the cloud user
 * id, then asks the given Context to start it. sendFeedback sends the full body and shows a toast
 * on failure. sendFeedbackWithId sends a shorter body headed by the caller's ID and fails
 * silently.
 */
package com.minovex.business.setting;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.minovex.PbnApplicationLike;
import com.minovex.R;
import com.minovex.abtest.AbTestHelper;
import com.minovex.cloud.user.CloudUserStore;
import com.minovex.data.timestamp.UserTimestamp;
import com.minovex.library.base.DateUtils2;
import com.minovex.library.base.LocaleUtils;
import com.minovex.library.base.ToastUtils;

import java.util.Locale;

public final class FeedbackEmail {

    public static final String FEEDBACK_EMAIL = "support@feedback.example";

    /**
     * A mailto URI with ACTION_SENDTO limits the handlers to apps that accept email addresses,
     * rather than any share target.
     */
    private static Intent buildEmailIntent() {
        Uri uri = Uri.fromParts("mailto", FEEDBACK_EMAIL, null);
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        intent.putExtra(Intent.EXTRA_SUBJECT, "Paint By Number Android");
        intent.putExtra(Intent.EXTRA_TEXT, buildDeviceInfo());
        return intent;
    }

    private static Intent buildEmailIntentWithId(String id) {
        Uri uri = Uri.fromParts("mailto", FEEDBACK_EMAIL, null);
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        intent.putExtra(Intent.EXTRA_SUBJECT, "PicsFeedback,Paint By Number,Android");
        intent.putExtra(Intent.EXTRA_TEXT, buildDeviceInfoWithId(id));
        return intent;
    }

    private static String buildDeviceInfo() {
        StringBuilder builder = new StringBuilder();
        String appendText = PbnApplicationLike.getInstance().getString(R.string.pbn_feedback_email_append);
        // The leading blank lines leave room at the top of the body for the user to type above the
        // diagnostics.
        builder.append("\n\n\n\n\n\n\n");
        builder.append(appendText).append("\n");
        builder.append("AppName:Paint By Number\n");
        builder.append("Platform:Android\n");
        builder.append(String.format(Locale.US, "System Version:%d\n", Build.VERSION.SDK_INT));
        appendVersionInfo(builder);
        builder.append(String.format(Locale.US, "installDate:%s\n", DateUtils2.formatMillisCompact(UserTimestamp.getFirstCreateTime())));
        builder.append(String.format(Locale.US, "groupNumber/Image:%s/%s\n", AbTestHelper.getInstance().getCachedConfig(), AbTestHelper.getInstance().getTestName()));
        builder.append(String.format(Locale.US, "Geo/Language:%s/%s\n", Locale.getDefault().getCountry(),LocaleUtils.getLanguageOrDefault()));
        // The uid line is added only when a cloud user id exists; otherwise the body ends after
        // the Geo/Language line.
        if (CloudUserStore.getCloudUserId() != null) {
            builder.append(String.format(Locale.US, "uid:%s\n", CloudUserStore.getCloudUserId()));
        }

        return builder.toString();
    }

    /**
     * This body is shorter than buildDeviceInfo: it carries the caller's ID but no install date,
     * A/B test, locale, uid or last-version data.
     */
    private static String buildDeviceInfoWithId(String id) {
        return "\n\n\n\n\n"
                + PbnApplicationLike.getInstance().getString(R.string.pbn_feedback_email_append) + "\n"
                + "ID:" + id + "\n"
                + "AppName:Paint By Number\n"
                + "Platform:Android\n"
                + String.format(Locale.US, "System Version:%d\n", Build.VERSION.SDK_INT)
                + String.format(Locale.US, "AppVersion:%s_r%d\n", "3.0.4", 10005);
    }

    /**
     * Writes the build version name and code, then a slash and the last version stored in
     * UserTimestamp.
     */
    private static void appendVersionInfo(StringBuilder builder) {
        builder.append(String.format(Locale.US, "AppVersion:%s_r%d/%s\n",
                "3.0.4",
                10005,
                UserTimestamp.getLastVersion()));
    }

    public static void sendFeedback(Context context) {
        Intent intent = buildEmailIntent();
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            // Any failure to start an activity, such as no email app being installed, ends in a
            // toast telling the user.
            e.printStackTrace();
            ToastUtils.showShortToast(R.string.setting_no_install_email);
        }
    }

    public static void sendFeedbackWithId(Context context, String id) {
        Intent intent = buildEmailIntentWithId(id);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            // Unlike sendFeedback, a failure here is only logged and the user sees nothing.
            e.printStackTrace();
        }
    }
}
