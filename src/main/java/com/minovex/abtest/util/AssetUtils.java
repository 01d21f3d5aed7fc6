/*
 * Lists, reads and copies files packaged in the app's assets. listAssets walks an asset path
 * recursively and returns file paths relative to the assets root. copyAssetsDir copies each of
 * those files under a destination directory, keeping the same relative path. readAsset returns one
 * asset as a UTF-8 string, or null on an I/O failure.
 */
package com.minovex.abtest.util;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class AssetUtils {

    public static String basePath = "";

    /**
     * Returns false without copying when desDir is null or not an existing directory. It also
     * returns false if any file fails, and files copied before that stay in place.
     */
    public static boolean copyAssetsDir(Context context, String srcDir, File desDir) {
        if (desDir == null || !desDir.isDirectory()) {
            return false;
        }
        try {
            List<String> files = listAssets(context, srcDir);
            for (String name : files) {
                File file = new File(desDir, name);
                file.getParentFile().mkdirs();
                InputStream is = context.getAssets().open(name);
                OutputStream os = new FileOutputStream(file);
                IoUtils.copyStream(is, os);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static List<String> listAssets(Context context, String assetName) {
        AssetManager assetsManager = context.getAssets();
        List<String> files = new ArrayList<>();
        collectAssetFiles(assetsManager, assetName, files);
        return files;
    }

    private static void collectAssetFiles(AssetManager assetsManager, String assetName, List<String> result) {
        // A directory with no entries, or whose listing throws, adds nothing to the result.
        if (isAssetDirectory(assetsManager, assetName)) {
            String list[] = new String[0];
            try {
                list = assetsManager.list(assetName);
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            int count = list.length;
            for (int i = 0; i < count; i++) {
                String item = list[i];
                // At the empty root, names are used as listed. Deeper entries are joined with a
                // slash, so entry y of x becomes x/y.
                if (assetName.length() > 0) {
                    item = assetName + "/" + item;
                }
                collectAssetFiles(assetsManager, item, result);
            }
        } else {
            result.add(assetName);
        }
    }

    // An asset that cannot be opened as a file is treated as a directory
    private static boolean isAssetDirectory(AssetManager assetsManager, String assetName) {
        InputStream is = null;
        try {
            is = assetsManager.open(assetName);
            return false;
        } catch (Exception e) {
            return true;
        } finally {
            IoUtils.closeQuietly(is);
        }
    }

    public static String readAsset(Context context, String assetName) {
        try {
            return IoUtils.readString(context.getAssets().open(assetName), "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
