/*
 * Shows a confirm dialog for Base64-encoded content that holds an image URL. On OK the URL is
 * decoded and its text after the last slash becomes the file name. The ad flag is set through
 * DebugPrefs, ColorPageNavigator is asked to open the image, and its callback starts
 * ColorDrawActivity for that file name. The last created dialog is kept in a static field so
 * dismiss can close it later.
 */
package com.minovex.common.image;

import android.app.Activity;
import android.content.DialogInterface;
import android.util.Base64;

import androidx.appcompat.app.AlertDialog;

import com.minovex.R;
import com.minovex.business.color.draw.ColorDrawActivity;
import com.minovex.business.color.draw.ColorPageNavigator;
import com.minovex.debug.main.DebugPrefs;

public class ImageTestDialog {
    private static AlertDialog dialog;

    /**
     * Returns an empty string when decoding throws, so callers get "" instead of an exception; the
     * decoded bytes are read with the platform default charset.
     */
    public static String decodeBase64(String content) {
        try {
            byte[] base64Bytes = content.getBytes();
            return new String(Base64.decode(base64Bytes, Base64.DEFAULT));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static void showDialog(String content, Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.image_test_dialog_title);
        builder.setNegativeButton(R.string.pbn_common_btn_cancel, (dialogInterface, which) -> onCancel(dialogInterface, which));
        builder.setPositiveButton(R.string.pbn_common_btn_ok,
                (dialogInterface, which) -> onConfirm(content, activity, dialogInterface, which));
        // Overwrites any earlier reference, so only the most recently shown dialog can be closed
        // by dismiss.
        dialog = builder.create();
        dialog.show();
    }

    private static void onConfirm(String content, Activity activity, DialogInterface dialogInterface, int which) {
        ParsedImage parsed = ParsedImage.parse(content);
        DebugPrefs.setDisableAd(1);
        ColorPageNavigator.getInstance().openImageDirect(parsed.url, parsed.fileName,
                success -> {
                    startDraw(activity,parsed,success);
                });
    }

    private static void startDraw(Activity activity, ParsedImage parsed, boolean success) {
        ColorDrawActivity.start(activity, parsed.fileName, 101);
    }

    public static void dismiss() {
        if (dialog != null) {
            // Clearing the field makes a second dismiss call do nothing.
            dialog.dismiss();
            dialog = null;
        }
    }

    private static void onCancel(DialogInterface dialog, int which) {
    }

    private static class ParsedImage {
        String url;
        String fileName;

        public static ParsedImage parse(String content) {
            ParsedImage parsedImage = new ParsedImage();
            String url = ImageTestDialog.decodeBase64(content);
            parsedImage.url = url;
            // For "a/b/c.png" the index is 3 and the file name is "c.png"; with no slash the index
            // is -1 and the whole decoded URL becomes the file name.
            int index = url.lastIndexOf('/');
            parsedImage.fileName = url.substring(index + 1);
            return parsedImage;
        }
    }
}
