/*
 * Keeps one static notch flag and uses it to correct a view's window position. detectNotch sets
 * the flag only when ImmersionBar reports a notch and the build brand is oppo. Until detectNotch
 * runs with an Activity, isNotchScreen returns false and the two position methods make no
 * correction. With the flag set, a view whose window y equals its screen y has the status bar
 * height subtracted, or is reported as overlapping it.
 */
package com.minovex.device;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Build;
import android.view.View;

import com.gyf.immersionbar.ImmersionBar;
import com.minovex.PbnApplicationLike;

public class NotchHelper {

    private static boolean hasNotch = false;

    public static boolean isNotchScreen(){
        return hasNotch;
    }

    public static boolean detectNotch(Activity context){
        // The brand is lower-cased before the comparison, so oppo matches in any case; every other
        // brand gives false even with a notch.
        hasNotch = ImmersionBar.hasNotchScreen(context) && "oppo".equals(Build.BRAND.toLowerCase());
        return hasNotch;
    }

    /**
     * Returns window coordinates {x, y} and never changes x. Example: flag set, window y 80,
     * screen y 80, 72 px status bar, so y becomes 8. An exception returns the array as filled so
     * far, which can be {0, 0}.
     */
    public static int[] getAdjustedLocation(View targetView){
        // 此位置是减去了刘海偏移的位置。
        int[] targetWindowLocation = new int[2];
        int[] targetScreenLocation = new int[2];
        try{
            targetView.getLocationInWindow(targetWindowLocation);
            targetView.getLocationOnScreen(targetScreenLocation);
            //窗口模式，且状态栏的y为0，即无刘海偏移.
            if (hasNotch){
                if (targetWindowLocation[1] == targetScreenLocation[1]){
                    //需要减去刘海偏移量
                    int statusHeight = getStatusBarHeight();
                    targetWindowLocation[1] -= statusHeight;
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }

        return targetWindowLocation;
    }

    /**
     * Runs the same test as getAdjustedLocation without changing any coordinates; returns false on
     * an exception or when the flag is not set.
     */
    public static boolean isStatusBarOverlap(View targetView){
        int[] targetWindowLocation = new int[2];
        int[] targetScreenLocation = new int[2];
        try{
            targetView.getLocationInWindow(targetWindowLocation);
            targetView.getLocationOnScreen(targetScreenLocation);
            //窗口模式，且状态栏的y为0，即无刘海偏移.
            if (hasNotch){
                if (targetWindowLocation[1] == targetScreenLocation[1]){
                    return true;
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }

        return false;
    }

    public static int getStatusBarHeight() {
        Resources resources = PbnApplicationLike.getInstance().getResources();
        // Looks up the platform dimension by name; identifier 0 means not found, so 0 is returned.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId != 0){
            return resources.getDimensionPixelSize(resourceId);
        }else{
            return 0;
        }
    }
}
