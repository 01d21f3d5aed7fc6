/*
 * Loads a saved thumbnail as a mutable bitmap for the wallpaper flow and hands an image file to
 * the system to set as wallpaper. setAsWallpaper tries four routes in order: the WallpaperManager
 * crop-and-set screen, a direct setBitmap, a generic crop activity that writes into a temp file,
 * and finally a chooser of apps that accept ACTION_ATTACH_DATA. The two activities it starts for a
 * result use request codes that handleActivityResult recognises, so the host activity must forward
 * its results there. The crop route and handleActivityResult share the same external-storage temp
 * file path.
 */
package com.minovex.business.color.wallpaper;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;

import androidx.core.content.FileProvider;

import com.common.log.Logger;
import com.minovex.PbnApplicationLike;
import com.minovex.R;
import com.minovex.business.color.files.ColorFileCache;
import com.minovex.common.util.Optional;
import com.minovex.library.base.ToastUtils;

import io.reactivex.Observable;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

public final class WallpaperBitmapUtil {

    private static final String TAG = "WallpaperBitmapUtil";

    /**
     * Decoding runs on subscription, on whichever scheduler the caller picks; a missing or
     * undecodable thumbnail gives an empty Optional rather than an error.
     */
    public static Observable<Optional<Bitmap>> loadBitmap(String id) {
        return Observable.fromCallable(() -> decodeBitmap(id));
    }

    private static Optional decodeBitmap(String id) throws Exception {
        Bitmap bitmap = decodeWallpaper(id);
        if (bitmap == null) {
            return Optional.empty();
        }
        return new Optional<>(bitmap);
    }

    public static void setAsWallpaper(Activity activity, File file) {
        WallpaperManager wallpaperManager = (WallpaperManager) activity.getSystemService(Context.WALLPAPER_SERVICE);

        Uri uri;
        // The authority is the package name plus ".fileprovider" and must match the app's declared
        // provider, or getUriForFile throws before any route is tried.
        uri = FileProvider.getUriForFile(activity,
                activity.getPackageName() + ".fileprovider", file);

        if (wallpaperManager != null) {
            WallpaperManager wallpaperManageranager = (WallpaperManager) activity.getSystemService(Context.WALLPAPER_SERVICE);
            if (wallpaperManageranager != null) {
                try {
                    // First route: the system crop-and-set screen, whose request code 13124 is
                    // answered in handleActivityResult. Any exception falls through to the next
                    // route.
                    Intent intent = wallpaperManageranager.getCropAndSetWallpaperIntent(uri);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    activity.startActivityForResult(intent, 13124);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // Second route: read the file through its content URI and set it directly,
                    // with a toast on success.
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(activity.getContentResolver(), uri);
                    if (bitmap != null) {
                        wallpaperManageranager.setBitmap(bitmap);
                        ToastUtils.postShortToast(R.string.pbn_common_msg_set_success);
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Fall back to a crop activity that writes its result into a temp file
        File zipFile = new File(Environment.getExternalStorageDirectory(), "tempfile");
        // Deleting and recreating the file gives the crop activity an empty output target, and
        // handleActivityResult reads this same path.
        if (zipFile.exists()) {
            zipFile.delete();
        }
        try {
            zipFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        Uri outUri;
        outUri = FileProvider.getUriForFile(activity,
                activity.getPackageName() + ".fileprovider", zipFile);

        // Aspect ratio and output size follow the screen in pixels, so a 1080 by 1920 screen asks
        // for a 1080 by 1920 crop.
        DisplayMetrics metric = PbnApplicationLike.getInstance().getResources().getDisplayMetrics();
        int width = metric.widthPixels;
        int height = metric.heightPixels;

        Intent intent = new Intent("com.android.camera.action.CROP");

        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", width);
        intent.putExtra("aspectY", height);
        intent.putExtra("outputX", width);
        intent.putExtra("outputY", height);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        // Because return-data is false, the crop result goes to the temp file's content URI
        // instead of coming back in the result intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection

        try {
            // The intent's grant flags cover only its data URI, and the output URI travels as an
            // extra, so each app that can handle the crop gets explicit read and write access to
            // it.
            List<ResolveInfo> resInfoList = activity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo resolveInfo : resInfoList) {
                if (resolveInfo.activityInfo == null || resolveInfo.activityInfo.applicationInfo == null) {
                    continue;
                }
                String packageName = resolveInfo.activityInfo.applicationInfo.packageName;
                if (packageName == null) {
                    continue;
                }
                Logger.info(TAG, "grant uri permission to " + packageName);
                activity.grantUriPermission(packageName, outUri,
                        Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }

            // Request code 13107 routes the result to the temp-file branch of
            // handleActivityResult.
            activity.startActivityForResult(intent, 13107);

        } catch (Exception e) {
            // No crop activity available: let the user pick an app to set the image with
            e.printStackTrace();
            // The unused temp file is removed, and the chooser receives the original image URI
            // instead.
            zipFile.delete();
            Intent attachIntent = new Intent(Intent.ACTION_ATTACH_DATA);
            attachIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            attachIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            attachIntent.addCategory(Intent.CATEGORY_DEFAULT);

            attachIntent.setDataAndType(uri, "image/png");

            attachIntent.putExtra("mimeType", "image/png");

            attachIntent.putExtra("crop", "true");

            attachIntent.putExtra("scale", true);
            Intent target = Intent.createChooser(attachIntent,
                    activity.getResources().getString(R.string.pbn_activity_chooser_title_set_wallpaper));
            activity.startActivity(target);
        }
    }

    /**
     * Returns true for 13124 in every case, and for 13107 once it has tried to apply the file. It
     * returns false for a 13107 result that is not OK, a missing temp file, a missing
     * WallpaperManager, or any other request code.
     */
    public static boolean handleActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

        if (requestCode == 13107) {
            if (resultCode == Activity.RESULT_OK) {

                File file = new File(Environment.getExternalStorageDirectory(), "tempfile");
                if (!file.exists()) {
                    return false;
                }

                WallpaperManager wallpaperManager = (WallpaperManager) activity.getSystemService(Context.WALLPAPER_SERVICE);
                if (wallpaperManager == null) {
                    ToastUtils.showShortToast(R.string.pbn_common_msg_set_fail);
                    return false;
                }
                try (FileInputStream inputStream = new FileInputStream(file)) {
                    // The cropped PNG is streamed straight to the wallpaper; an IO failure shows
                    // the fail toast but still counts as handled.
                    wallpaperManager.setStream(inputStream);
                    ToastUtils.showShortToast(R.string.pbn_common_msg_set_success);
                } catch (IOException e) {
                    e.printStackTrace();
                    ToastUtils.showShortToast(R.string.pbn_common_msg_set_fail);
                }
                return true;
            }
        } else if (requestCode == 13124) {
            if (resultCode == Activity.RESULT_OK) {
                ToastUtils.showShortToast(R.string.pbn_common_msg_set_success);
            }
            return true;
        }
        return false;
    }

    /**
     * Reads the cached thumbnail for the id, and inMutable makes the decoded bitmap mutable.
     * Returns null when the file is missing or cannot be decoded.
     */
    private static Bitmap decodeWallpaper(String id) {
        File file = ColorFileCache.thumbnailFile(id);
        if (!file.exists()) {
            return null;
        }

        BitmapFactory.Options optionsMutable = new BitmapFactory.Options();
        optionsMutable.inMutable = true;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), optionsMutable);
        if (bitmap == null) {
            return null;
        }

        return bitmap;
    }

}
