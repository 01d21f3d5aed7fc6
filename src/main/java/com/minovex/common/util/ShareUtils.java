/*
 * Shares images and text through Android send intents. shareFile checks storage permissions and
 * then runs ShareTask. The task writes the bitmap as a PNG into Pictures/PaintByNumber, resolves a
 * MediaStore content URI and launches the share on the main thread. It stores the file name in
 * Prefs, so the next share with the same key replaces that file. shareView instead renders a view
 * to a JPEG on an Rx io thread and either hands the file to the callback or shares it directly.
 */
package com.minovex.common.util;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.common.log.Logger;
import com.minovex.PbnApplicationLike;
import com.minovex.R;
import com.minovex.library.base.Prefs;

import java.io.File;
import java.io.FileOutputStream;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class ShareUtils {

    /**
     * Used both as the Prefs key prefix for the last shared file name and as the prefix inside PNG
     * file names.
     */
    private static final String SHARE_FILE_PREFIX = "share-";
    private static final String SHARE_FILE_FORMAT = SHARE_FILE_PREFIX + "%s" + ".png";
    private static final String SHARE_EVENT_KEY = "share_image_userachieve_event";

    /**
     * Subfolder of the public Pictures directory where both sharing paths write their images.
     */
    public static final String DIR_NAME = "PaintByNumber";

    public static void shareFile(Activity activity, String fileName, Bitmap bitmap,
                                 ShareCallback callback) {
        // On API 23 and up, if either the write or the read storage permission is missing, an
        // explanation dialog is shown instead of sharing.
        if (Build.VERSION.SDK_INT >= 23 && (ContextCompat.checkSelfPermission(activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(activity,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED)) {
            new AlertDialog.Builder(activity)
                    .setMessage(R.string.pbn_alert_storage_required_share)
                    .setPositiveButton(R.string.pbn_common_btn_ok, (dialog, which) -> {
                        // Request code 1 goes to the activity's permission result handler. The
                        // share itself is not retried here.
                        ActivityCompat.requestPermissions(activity,
                                new String[]{
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        Manifest.permission.READ_EXTERNAL_STORAGE,
                                }, 1);
                        // Tapping OK also dismisses the dialog, so the dismiss listener runs as
                        // well and the callback receives the release calls a second time.
                        releaseCallback(callback);
                    }).setOnDismissListener(dialog ->
                    dismissCallback(callback, dialog)
            ).show();
        } else {
            // The thread pool executor lets this task run alongside other AsyncTasks instead of
            // queuing behind them on the default serial executor.
            new ShareTask(activity, callback, fileName)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, bitmap);
        }
    }


    /**
     * The dialog argument is unused. Any dismissal, with or without a permission request, releases
     * the callback.
     */
    private static void dismissCallback(ShareCallback callback, DialogInterface dialog) {
        releaseCallback(callback);
    }

    /**
     * Every hook is an empty default, so callers override only the stages they need.
     */
    public static class ShareCallback {
        public void onFailure() {
        }

        public void onUriReady(Uri uri) {
        }

        public void onTaskStarted(AsyncTask task) {
        }

        public void onFileReady(File file) {
        }

        public void onResult(boolean result, @Nullable Exception exception) {
        }
    }

    /**
     * onPreExecute and onPostExecute run on the main thread and doInBackground on a worker, so the
     * activity and callback are touched only from the main thread.
     */
    private static class ShareTask extends AsyncTask<Bitmap, Object, Uri> {

        private Activity activity;
        private String fileName;
        private String shareKey;
        private ShareCallback callback;
        private Bitmap bitmap;

        /**
         * shareKey receives the fileName passed to shareFile. The fileName field is filled later
         * from Prefs.
         */
        ShareTask(Activity activity, ShareCallback callback, String shareKey) {
            this.activity = activity;
            this.callback = callback;
            this.shareKey = shareKey;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Reads the name stored by the previous successful share under the same key, so
            // doInBackground can delete that file.
            fileName = Prefs.getString(SHARE_FILE_PREFIX + shareKey);
            if (callback != null) {
                callback.onTaskStarted(this);
            }
        }

        @Override
        protected Uri doInBackground(Bitmap... params) {
            Logger.debug("doInBackground");
            bitmap = params[0];
            File newDirfile = null;
            File file = null;
            try {
                File dirFile = Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

                newDirfile = new File(dirFile.getAbsolutePath(), DIR_NAME);
                // If the folder cannot be made, opening the output stream below throws and the
                // catch handles it.
                if (!newDirfile.exists() || !newDirfile.isDirectory()) {
                    newDirfile.mkdirs();
                }
                if (!TextUtils.isEmpty(fileName)) {
                    file = new File(newDirfile, fileName);
                    if (file.exists()) {
                        file.delete();
                    }
                }
                // Also deletes the first file in listing order whose name contains the key, which
                // covers names not recorded in Prefs. The loop stops after one deletion.
                if (newDirfile.listFiles() != null) {
                    for (File f : newDirfile.listFiles()) {
                        if (f.getName().contains(shareKey)) {
                            f.delete();
                            break;
                        }
                    }
                }
                // Prefixing the current millis gives a fresh name for each share: at 123 ms with
                // key abc the file is 123-share-abc.png.
                String newFileName = System.currentTimeMillis() + "-" + String.format(SHARE_FILE_FORMAT, shareKey);
                file = new File(newDirfile, newFileName);
                FileOutputStream outputStream = new FileOutputStream(file);
                // A recycled bitmap cannot be compressed, so the task yields a null URI and
                // onPostExecute reports a failure.
                if (bitmap.isRecycled()) {
                    return null;
                }
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                outputStream.close();
                String path = file.getAbsolutePath();//文件路径设置
                // Looks up an existing MediaStore row whose DATA column equals the absolute path.
                // A hit becomes a content URI built from its _ID.
                Cursor cursor = PbnApplicationLike.getInstance().getContentResolver()
                        .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                new String[]{MediaStore.Images.ImageColumns._ID},
                                MediaStore.Video.Media.DATA + "=? ",
                                new String[]{path}, null);
                if (cursor != null && cursor.moveToFirst()) {
                    int id = cursor
                            .getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                    Uri baseUri = Uri.parse("content://media/external/images/media");
                    IoUtils.closeQuietly(cursor);
                    return Uri.withAppendedPath(baseUri, "" + id);
                } else {
                    IoUtils.closeQuietly(cursor);
                    // When no row exists, a new row holding only the path is inserted, and the
                    // insert result becomes the share URI.
                    if (file.exists()) {
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.DATA, path);
                        return PbnApplicationLike.getInstance().getContentResolver()
                                .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    } else {
                        return null;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception falls back to a plain file URI for the file field's current value.
                return Uri.fromFile(file);
            }
        }

        @Override
        protected void onPostExecute(Uri uri) {
            super.onPostExecute(uri);
            if (callback != null) {
                // onUriReady fires even when the activity is gone and nothing is shared.
                callback.onUriReady(uri);
            }
            if (activity == null || activity.isDestroyed())
                return;
            if (uri != null) {
                // Turns the URI back into a file so its name can be stored and deleted on the next
                // share with this key.
                File targetfile = uriToFile(uri, activity);
                if (targetfile != null) {
                    Prefs.putString(SHARE_FILE_PREFIX + shareKey, targetfile.getName());
                }

                // startShareIntent returns the exception instead of throwing, so success is
                // reported as e == null.
                Exception e = startShareIntent(activity, uri, "image/*");
                if (callback != null) {
                    callback.onResult(e == null, e);
                }
            } else {
                if (callback != null) {
                    // A null URI is reported as a failed result carrying a NullPointerException
                    // with the message NULL URI.
                    callback.onResult(false, new NullPointerException("NULL URI"));
                }
            }
        }


    }


    /**
     * Tells a callback that no task or URI will come by passing null to both hooks.
     */
    private static void releaseCallback(ShareCallback shareCallback) {
        if (shareCallback != null) {
            shareCallback.onTaskStarted(null);
            shareCallback.onUriReady(null);
        }
    }


    /**
     * The view is drawn and saved on the io scheduler and the result is handled on the main
     * thread. The returned Disposable lets the caller cancel the chain. If the file does not exist
     * after saving, filter drops it and neither the success nor the error handler runs.
     */
    public static Disposable shareView(View view, ShareCallback callback) {
        final Context context = view.getContext();
        return Observable.just(view)
                .map(v -> drawViewToBitmap(view, v))
                .map(bitmap -> saveBitmapToFile(bitmap))
                .filter(File::exists)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(file -> shareImageFile(callback, context, file),
                        errorThrowable -> notifyShareError(callback, errorThrowable));
    }

    /**
     * shareView passes the same view twice. Only the first parameter is read.
     */
    private static Bitmap drawViewToBitmap(View view, View v) throws Exception {
        // Uses the measured size, so an unmeasured view gives a width or height of 0. createBitmap
        // then throws, and the error reaches notifyShareError.
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getMeasuredWidth(),
                view.getMeasuredHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(returnedBitmap);
        Drawable bgDrawable = view.getBackground();
        // RGB_565 has no alpha, so white fills in for a missing background before the view paints
        // itself on top.
        if (bgDrawable != null) {
            bgDrawable.draw(canvas);
        } else {
            canvas.drawColor(Color.WHITE);
        }
        view.draw(canvas);
        return returnedBitmap;
    }

    private static File saveBitmapToFile(Bitmap bitmap) throws Exception {
        String dirPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath();
        File file = new File(dirPath, DIR_NAME);
        if (!file.exists() || !file.isDirectory()) {
            file.mkdirs();
        }
        // Earlier share_*.jpg files are deleted first, so at most one file from this path stays in
        // the folder.
        deleteOldShares(file);
        file = new File(file, "share_" + System.currentTimeMillis() + ".jpg");
        // Compression errors are swallowed. The file is returned anyway, and the exists filter in
        // shareView decides whether sharing goes on.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, out);
        } catch (Exception ignored) {
        }
        return file;
    }

    private static void shareImageFile(ShareCallback callback, Context context, File file) throws Exception {
        // With a callback, the file is only handed over and no intent is sent. The caller does the
        // sharing.
        if (callback != null) {
            callback.onFileReady(file);
        } else {
            Uri uri;
            // From API 24, file URIs cannot be passed to other apps, so a FileProvider content URI
            // is used with the package name plus .fileprovider as authority.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                uri = FileProvider
                        .getUriForFile(context, context.getPackageName() + ".fileprovider",
                                file);
            else
                uri = Uri.fromFile(file);

            Intent shareIntent = new Intent();
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            shareIntent.putExtra(Intent.EXTRA_TEXT, "分享");
            shareIntent.setType("image/*");
            context.startActivity(shareIntent);
        }
    }

    /**
     * The throwable is not used. The callback only learns that sharing failed.
     */
    private static void notifyShareError(ShareCallback callback, Throwable errorThrowable) throws Exception {
        if (callback != null) {
            callback.onFailure();
        }
    }

    private static void deleteOldShares(File dir) {
        if (!dir.exists()) return;
        // Matches names that start with share and contain .jpg, so share_123.jpg is removed while
        // ShareTask's timestamp-first PNGs such as 123-share-abc.png are kept.
        File[] files = dir.listFiles(ShareUtils::isShareFile);
        for (File file : files) {
            file.delete();
        }
    }

    private static boolean isShareFile(File file) {
        String name = file.getName();
        return name.startsWith("share") && name.indexOf(".jpg") > 0;
    }

    /**
     * Returns a File for file and content URIs and null for any other scheme.
     */
    private static File uriToFile(Uri uri, Context context) {
        String path = null;
        // For a file URI, the decoded path is checked against MediaStore. If rows match, the path
        // of the last row read replaces it.
        if ("file".equals(uri.getScheme())) {
            path = uri.getEncodedPath();
            if (path != null) {
                // decode percent-escaped characters
                path = Uri.decode(path);
                ContentResolver cr = context.getContentResolver();
                StringBuffer buff = new StringBuffer();
                buff.append("(")
                        .append(MediaStore.Images.ImageColumns.DATA)
                        .append("=")
                        .append("?")
                        .append(")");
                Cursor cur = cr.query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.DATA},
                        buff.toString(), new String[]{path}, null);
                // index starts as a column index and is overwritten with the row id. Only the last
                // row's values survive the loop.
                int index = 0;
                int dataIdx = 0;
                cur.moveToFirst();
                while (!cur.isAfterLast()) {
                    index = cur.getColumnIndex(MediaStore.Images.ImageColumns._ID);
                    index = cur.getInt(index);
                    dataIdx = cur.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    path = cur.getString(dataIdx);
                    cur.moveToNext();
                }
                cur.close();
                // The content URI built from the id is only logged, not returned.
                if (index != 0) {
                    Uri u = Uri.parse("content://media/external/images/media/" + index);
                    System.out.println("temp uri is :" + u);
                }
            }
            if (path != null) {
                return new File(path);
            }
        } else if ("content".equals(uri.getScheme())) {

            // For a content URI, the DATA column gives the file path. With no rows, path stays
            // null.
            String[] proj = {MediaStore.Images.Media.DATA};
            Cursor cursor = context.getContentResolver().query(uri, proj, null, null, null);

            if (cursor.moveToFirst()) {
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                path = cursor.getString(column_index);
            }

            cursor.close();
            return new File(path);
        }
        return null;
    }

    /**
     * Errors such as no app handling the intent are returned rather than thrown, so the caller can
     * report them.
     */
    private static Exception startShareIntent(Activity activity, Uri shareUri, String type) {
        try {
            Intent shareIntent = new Intent();
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
            shareIntent.putExtra(Intent.EXTRA_TEXT,
                    PbnApplicationLike.getInstance().getResources().getString(R.string.pbn_title_share));
            shareIntent.setType(type);
            activity.startActivity(shareIntent);
        } catch (Exception e) {
            e.printStackTrace();
            return e;
        }
        return null;
    }


    /**
     * Wraps the intent in a chooser titled with title, which is also sent as the subject.
     */
    public static void shareText(Context context, String content, String title) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        // Add data to the intent, the receiving app will decide
        // what to do with it.
        shareIntent.putExtra(Intent.EXTRA_TEXT, content);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, title);
        context.startActivity(Intent.createChooser(shareIntent, title));
    }

    /**
     * Stores the given name and returns true when it differs from the last stored one.
     */
    public static boolean shouldRecordShareEvent(String name) {
        // Empty names return false without touching the store. Otherwise only the last name is
        // kept, so the names a, a, b, a return true, false, true, true.
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        String curShareEvent = Prefs.getString(SHARE_EVENT_KEY);
        if (TextUtils.isEmpty(curShareEvent)) {
            Prefs.putString(SHARE_EVENT_KEY, name);
            return true;
        } else if (TextUtils.equals(name, curShareEvent)) {
            return false;
        } else {
            Prefs.putString(SHARE_EVENT_KEY, name);
            return true;
        }
    }
}
