/*
 * Rejects repeat clicks on a view within 500 ms, using the view's tag as a busy marker that a
 * delayed post clears.
 */
package com.minovex.business.color.draw;

import android.view.View;

public class ViewClickDebouncer {

    public static boolean debounceClick(final View theView) {
        // Any non-null tag blocks the click, including one set elsewhere. Taps at 0 and 200 ms
        // return true and then false.
        if(theView.getTag() != null){
            return false;
        }
        theView.setTag("");

        theView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(theView != null)
                theView.setTag(null);
            }
        }, 500);

        return true;
    }
}
