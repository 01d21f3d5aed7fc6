/*
 * Runs the consent and runtime-permission flow. showIfNeeded shows this dialog until its button
 * has been pressed once, which saves CONFIRM_KEY. After that, on Android M and above, missing
 * permissions bring up a RefuseAuthorizationDialog guide instead. The button either requests
 * requiredPermissions through Dexter or asks once for READ_PHONE_STATE, and the results reach the
 * static PermissionListener2. Static fields keep the guide dialog, whether a rationale was seen,
 * and analytics events raised before Analytics was initialized, which reportPending sends later.
 */
package com.minovex.business.main;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.CompositeMultiplePermissionsListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.karumi.dexter.listener.single.PermissionListener;
import com.minovex.PbnApplicationLike;
import com.minovex.R;
import com.minovex.analyze.PbnAnalyze;
import com.minovex.common.analyze.Analytics;
import com.minovex.library.base.AppUtils;
import com.minovex.library.base.Prefs;
import com.minovex.ui.dialog.BaseDialog;

import java.util.ArrayList;
import java.util.List;

public class PermissionDialog extends BaseDialog {


    public static final int OPTION_TWO = 2;
    public static final int OPTION_THREE = 3;
    public static final int OPTION_FOUR = 4;
    /**
     * Set when the phone-permission request started before Analytics was ready. reportPending
     * later sends the show event and clears it.
     */
    public static boolean pendingReport;

    private static final String CONFIRM_KEY = "ppd_confirm";
    /**
     * Static, so one listener serves every instance and any callback that outlives the dialog.
     * setListener replaces it.
     */
    private static PermissionListener2 listener;

    /**
     * Like pendingReport, these keep a phone-permission result that arrived before Analytics was
     * initialized.
     */
    public static boolean permissionGranted;
    public static boolean permissionDenied;


    public interface PermissionListener2 {
        void onConfirmed();
    }



    private Activity activity;
    /**
     * showGuide returns early while this is set, so it shows at most one guide. It is set to null
     * only after every required permission is granted.
     */
    private static RefuseAuthorizationDialog guideDialog;
    /**
     * Set after a permanent denial, or when showIfNeeded shows the guide. From then on the guide's
     * button opens app settings instead of requesting again.
     */
    private static boolean rationaleShown;

    public PermissionDialog(Activity activity) {
        super(activity, R.style.ColorImgPrepareDialog);
        this.activity = activity;
    }

    /**
     * Builds a new list on each call. As written the list holds no entries, so hasPermissions
     * returns true for any context.
     */
    public static List<String> requiredPermissions() {
        List<String> permissions = new ArrayList<>();
        return permissions;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_new_ppd);

        // MATCH_PARENT in both directions makes the dialog window fill the screen.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        TextView content = findViewById(R.id.content_tv);
        String contentTxt = getContext().getString(R.string.new_ppd_content);

        // Link ranges are marked with '#' (terms) and '@' (privacy) in the text
        int terms_start = contentTxt.indexOf("#") + 1;
        // The search starts at terms_start to find the closing marker. For example, in "Read
        // #Terms# and @Privacy@" the first '#' is at 5, so terms_start is 6 and terms_end is 11,
        // which spans "Terms".
        int terms_end = contentTxt.indexOf("#", terms_start);

        int privacy_start = contentTxt.indexOf("@") + 1;
        int privacy_end = contentTxt.indexOf("@", privacy_start);

        // Markers become spaces rather than being removed, so the text keeps its length and the
        // indexes computed above still point at the same characters.
        contentTxt = contentTxt.replaceAll("#", " ").replaceAll("@", " ");
        content.setMovementMethod(LinkMovementMethod.getInstance());
        SpannableString spannableString = buildLinkedText(contentTxt, terms_start, terms_end,
                privacy_start, privacy_end, new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        AppUtils.openUrl(getContext(), getContext().getString(R.string.pbn_common_btn_term_of_use_url), false);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setUnderlineText(false);
                    }
                }, new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        AppUtils.openUrl(getContext(), getContext().getString(R.string.pbn_gdpr_privacy_policy_url), false);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setUnderlineText(false);
                    }
                });

        content.setText(spannableString);

        findViewById(R.id.tv_action).setOnClickListener(v -> {
            PbnAnalyze.CorePath.logAuthorizeOk();
            Analytics.trackEventDefault("scr_authorization", "click");
            Prefs.putBoolean(CONFIRM_KEY, true);

            // On M and above with a permission missing, the full request runs. Otherwise the
            // one-time phone request is tried; the listener is called here only when that request
            // is not started, since the request's own callbacks call it.
            boolean isRequestAllPermissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !hasPermissions(getContext());
            if (isRequestAllPermissions){
                requestPermissions(activity);
            }else if ( !requestPhonePermission(activity) && listener != null) {
                listener.onConfirmed();
            }

            // The dialog closes at once. Any request started above reports through the static
            // listener, not through this dialog.
            dismiss();
        });

        setCancelable(false);
        setCanceledOnTouchOutside(false);
        PbnAnalyze.CorePath.logAuthorizeShow();
        Analytics.trackEventDefault("scr_authorization", "show");
    }

    private SpannableString buildLinkedText(String contentTxt, int terms_start, int terms_end,
                                            int privacy_start, int privacy_end,
                                            ClickableSpan term, ClickableSpan privacy) {
        SpannableString spanStr = new SpannableString(contentTxt);
        spanStr.setSpan(term,
                terms_start, terms_end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanStr.setSpan(privacy, privacy_start, privacy_end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The link ranges also get the link color, and updateDrawState above removes the
        // underline.
        spanStr.setSpan(new ForegroundColorSpan(0xFF8F91FF), terms_start, terms_end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanStr.setSpan(new ForegroundColorSpan(0xFF8F91FF), privacy_start, privacy_end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spanStr;
    }

    public static void setListener(PermissionListener2 listener) {
        PermissionDialog.listener = listener;
    }

    public static void showIfNeeded(Activity activity) {

        boolean confirmed = Prefs.getBoolean(CONFIRM_KEY, false);
        boolean shouldRequest = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !hasPermissions(activity);

        // The consent dialog appears on every call until its button has been pressed once. A
        // failure to show it is only printed.
        if (!confirmed) {
            try {
                new PermissionDialog(activity).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (shouldRequest) {
            // Confirmed but a permission is missing: show the guide. Its button calls the listener
            // if access is already back, and otherwise requests again.
            guideDialog = RefuseAuthorizationDialog.showDialog(activity, new Runnable() {
                @Override
                public void run() {
                    if (hasPermissions(PbnApplicationLike.getInstance()) && listener != null) {
                        listener.onConfirmed();
                        return;
                    }
                    requestPermissions(activity);
                }
            });
            // Marks the rationale as seen, so a later permanent denial also opens app settings.
            rationaleShown = true;

        }

    }

    /**
     * True while consent is not confirmed, or after that while a required permission is missing.
     * Unlike showIfNeeded, it does no SDK level check.
     */
    public static boolean shouldRequest(Context context) {
        boolean confirmed = Prefs.getBoolean(CONFIRM_KEY, false);
        if (!confirmed) {
            return true;
        }
        return !hasPermissions(context);
    }

    private static boolean hasPermissions(Context context) {
        for (String permission : requiredPermissions()) {
            // Only PERMISSION_DENIED counts as missing.
            if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    private static final String PHONE_PERMISSION_KEY = "key_phone_permission_dialog_show";

    /**
     * Returns true only when it starts the request, that is when READ_PHONE_STATE is denied and
     * the request has not been made before. PHONE_PERMISSION_KEY is saved right after starting, so
     * the question is asked at most once while that flag stays saved.
     */
    public static boolean requestPhonePermission(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_DENIED) {
            return false;
        }

        if (Prefs.getBoolean(PHONE_PERMISSION_KEY, false)) {
            return false;
        }

        PermissionListener listener = new PermissionListener() {
            @Override
            public void onPermissionGranted(PermissionGrantedResponse response) {

                // Logs now if Analytics is ready, otherwise keeps a flag for reportPending. Grant
                // and denial both go on to call the listener.
                if (Analytics.isInitialized()) {
                    Analytics.trackEventWithParams("core_path", "permission", "ok");
                } else {
                    permissionGranted = true;
                }
                if (PermissionDialog.listener != null) {
                    PermissionDialog.listener.onConfirmed();
                }
            }

            @Override
            public void onPermissionDenied(PermissionDeniedResponse response) {

                if (Analytics.isInitialized()) {
                    Analytics.trackEventWithParams("core_path", "permission", "cancel");
                } else {
                    permissionDenied = true;
                }

                if (PermissionDialog.listener != null) {
                    PermissionDialog.listener.onConfirmed();
                }

            }

            @Override
            public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                // No custom rationale is shown here; the system prompt simply continues.
                token.continuePermissionRequest();
            }
        };

        if (Analytics.isInitialized()) {
            Analytics.trackEventWithParams("core_path", "permission", "show");
        } else {
            pendingReport = true;
        }

        Dexter
                .withActivity(activity)
                .withPermission(Manifest.permission.READ_PHONE_STATE)
                .withListener(listener)
                .check();

        Prefs.putBoolean(PHONE_PERMISSION_KEY, true);

        return true;
    }

    /**
     * Sends each deferred event once and clears its flag, so repeated calls do not log twice. It
     * sends without checking Analytics, so call it only after Analytics is initialized.
     */
    public static void reportPending() {
        if (pendingReport) {
            pendingReport = false;
            Analytics.trackEventWithParams("core_path", "permission", "show");
        }
        if (permissionDenied) {
            permissionDenied = false;
            Analytics.trackEventWithParams("core_path", "permission", "cancel");

        }
        if (permissionGranted) {
            permissionGranted = false;
            Analytics.trackEventWithParams("core_path", "permission", "ok");

        }
    }

    private static void requestPermissions(final Activity activity) {
        CompositeMultiplePermissionsListener listener = new CompositeMultiplePermissionsListener(
                new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                        // On the first permanent denial only the guide appears and rationaleShown
                        // is set. A later permanent denial also opens app settings. showGuide
                        // returns early if a guide is already up.
                        if (multiplePermissionsReport.isAnyPermissionPermanentlyDenied()) {
                            if (rationaleShown) {
                                openAppSettings(activity);
                            }
                            rationaleShown = true;
                            showGuide(activity);
                        } else if (!multiplePermissionsReport.areAllPermissionsGranted()) {
                            showGuide(activity);
                        } else {
                            // All granted: close the guide if one is open. Errors from dismiss are
                            // only printed, so the listener is still called.
                            try {
                                if (guideDialog != null) {
                                    guideDialog.dismiss();
                                    guideDialog = null;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            if (PermissionDialog.listener != null) {
                                PermissionDialog.listener.onConfirmed();
                            }
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                        // The guide is shown and the request continues without waiting for the
                        // user to use it.
                        showGuide(activity);
                        permissionToken.continuePermissionRequest();
                    }
                });


        Dexter
                .withActivity(activity)
                .withPermissions(requiredPermissions())
                .withListener(listener)
                .check();

    }


    private static void showGuide(final Activity activity) {
        if (guideDialog != null) {
            return;
        }

        guideDialog = RefuseAuthorizationDialog.showDialog(activity, new Runnable() {
            @Override
            public void run() {
                // If access came back in the meantime, for example granted in settings, the flow
                // finishes here.
                if (hasPermissions(PbnApplicationLike.getInstance()) && listener != null) {
                    listener.onConfirmed();
                    return;
                }

                // Once rationaleShown is set, the button opens the app details settings screen
                // instead of requesting again.
                if (rationaleShown) {
                    Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.parse("package:" + activity.getPackageName()));
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                } else {
                    requestPermissions(activity);
                }
            }
        });

    }

    private static void openAppSettings(Activity activity) {
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + activity.getPackageName()));
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    /**
     * Reads the same flag that showIfNeeded and shouldRequest check.
     */
    public static boolean isConfirmed() {
        return Prefs.getBoolean(CONFIRM_KEY, false);
    }
}
