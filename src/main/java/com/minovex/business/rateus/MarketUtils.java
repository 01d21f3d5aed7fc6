/*
 * Opens an app-store detail page for an app package, choosing the store from a market key, the
 * device brand, or whatever app handles a generic market URI. openMarket tries openBrandStore,
 * then openMarketByBrand (which uses getBrand), then an unrestricted openMarketUri, and returns
 * true from the first attempt that succeeds. Market keys become store package names through the
 * pair table in getMarketPackage, which both brand paths share. isMarketInstalled and
 * getMarketPackages query the PackageManager on their own and are not part of the open path.
 */
package com.minovex.business.rateus;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.minovex.common.util.ChannelUtils;

import java.util.ArrayList;
import java.util.List;

public class MarketUtils {
    public MarketUtils() {
    }

    /**
     * Lower-casing makes the substring checks in openMarketByBrand case-insensitive; an empty
     * brand becomes "unknown".
     */
    public static String getBrand() {
        String brand = Build.BRAND;
        if (TextUtils.isEmpty(brand)) {
            brand = "Unknown";
        }

        return brand.toLowerCase();
    }

    @SuppressLint("WrongConstant")
    public static boolean isMarketInstalled(Context context, String market) {
        boolean installed = false;
        Intent intent = (new Intent()).setPackage(market);
        PackageManager pm = context.getPackageManager();
        // Any activity that matches an intent restricted to the market package counts as
        // installed; a null or empty list leaves the result false.
        List<ResolveInfo> resInfo = pm.queryIntentActivities(intent, 32);
        if (resInfo != null && resInfo.size() >= 1) {
            installed = true;
        }

        return installed;
    }

    /**
     * The table holds flat key/value pairs: even indices are market keys, and the following index
     * is that store's package. Lookup is exact and case-sensitive; for example, the fourth key
     * returns index 7. An unknown key returns an empty string, which callers detect with length()
     * > 0.
     */
    public static String getMarketPackage(String market) {
        String[] marketPackageMap = new String[]{
                "google play", "com.android.vending",
                "huawei", "com.huawei.appmarket",
                "yingyongbao", "com.tencent.android.qqdownloader",
                "oppo", "com.oppo.market",
                "vivo", "com.bbk.appstore",
                "360", "com.qihoo.appstore",
                "baidu", "com.baidu.appsearch",
                "xiaomi", "com.xiaomi.market",
                "wandoujia", "com.wandoujia.phoenix2",
                "taobao", "com.taobao.appcenter"};

        for(int i = 0; i < marketPackageMap.length; i += 2) {
            if (marketPackageMap[i].equals(market)) {
                return marketPackageMap[i + 1];
            }
        }

        return "";
    }

    /**
     * Adds the package of every activity that answers ACTION_MAIN with CATEGORY_APP_MARKET, so a
     * package with several such activities appears once per activity; no match gives an empty
     * list.
     */
    public static List<String> getMarketPackages(Context context) {
        List<String> packages = new ArrayList<>();
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_APP_MARKET);
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> infos = pm.queryIntentActivities(intent, 0);
        int size = infos.size();

        for(int i = 0; i < size; ++i) {
            packages.add(infos.get(i).activityInfo.packageName);
        }

        return packages;
    }

    /**
     * A non-empty marketPkg is treated as a market key rather than a package name, and only keys
     * in openBrandStore's own list are acted on. If that fails, the brand path runs, and last
     * comes an intent that any market-URI handler may take.
     */
    public static boolean openMarket(Context context, String appPkg, String marketPkg) {
        if (!TextUtils.isEmpty(marketPkg) && openBrandStore(context, appPkg, marketPkg)) {
            return true;
        } else {
            return openMarketByBrand(context, appPkg) ? true : openMarketUri(context, appPkg, null);
        }
    }

    /**
     * For the brand handled by openSamsungStore, only that store is tried. Otherwise each listed
     * key is checked to see whether it contains the brand string, so the brand only needs to be a
     * substring of a key; the first hit opens its package, and no hit returns false.
     */
    private static boolean openMarketByBrand(Context context, String appPkg) {
        String brand = getBrand();
        String targetMarket;
        String pkg;
        if (brand.indexOf("samsung") != -1) {
            return openSamsungStore(context, appPkg);
        } else {
            String[] brandMarkets = new String[]{"xiaomi", "huawei", "oppo"};
            int index = 0;

            while(true) {
                if (index >= brandMarkets.length) {
                    return false;
                }

                targetMarket = brandMarkets[index];
                if (targetMarket.indexOf(brand) != -1) {
                    pkg = getMarketPackage(targetMarket);
                    if (pkg.length() > 0) {
                        return openMarketUri(context, appPkg, pkg);
                    }
                    break;
                }

                ++index;
            }

            return false;
        }
    }

    /**
     * Only an exact match with one of the five listed keys proceeds; any other value, including a
     * real package name, returns false so that openMarket falls through.
     */
    private static boolean openBrandStore(Context context, String appPkg, String marketPkg) {
        String[] brandArray = new String[]{"xiaomi", "huawei", "yingyongbao", "oppo", "vivo"};

        for(int i = 0; i < brandArray.length; ++i) {
            String brand = brandArray[i];
            if (brand.equals(marketPkg)) {
                String pkg = getMarketPackage(marketPkg);
                if (pkg.length() > 0) {
                    return openMarketUri(context, appPkg, pkg);
                }
                break;
            }
        }

        return false;
    }

    private static boolean openSamsungStore(Context context, String appPackageName) {
        Uri uri = Uri.parse("http://www.samsungapps.com/appquery/appDetail.as?appId=" + appPackageName);
        // The intent is pinned to the store package, so if that package is missing startActivity
        // throws ActivityNotFoundException and the method returns false.
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        goToMarket.setPackage("com.sec.android.app.samsungapps");
        // FLAG_ACTIVITY_NEW_TASK lets the activity start from a non-Activity context.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try {
            context.startActivity(goToMarket);
            return true;
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    private static boolean openMarketUri(Context context, String appPackageName, String marketPackage) {
        // The suffix from getCommentParam is appended directly after the id, so it must start with
        // '&' or be empty.
        Uri uri = Uri.parse("market://details?id=" + appPackageName + getCommentParam());
        Intent marketIntent = new Intent(Intent.ACTION_VIEW, uri);
        marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A null or empty marketPackage leaves the intent open, so the system picks any app that
        // handles market URIs.
        if (!TextUtils.isEmpty(marketPackage)) {
            marketIntent.setPackage(marketPackage);
        }

        try {
            context.startActivity(marketIntent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The extra query parameter is added only when ChannelUtils.isVivo() is true.
     */
    private static String getCommentParam() {
        if (ChannelUtils.isVivo()) {
            return "&th_name=need_comment";
        }
        return "";
    }
}
