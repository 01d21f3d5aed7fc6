/*
 * Stand-in for the page holder base class of the banner library (a changed copy of com.youth.banner,
 * not served by any registry), written from the app's callers: gives the banner the view of a page.
 */
package com.youth.banner.loader;

import android.view.View;

public abstract class BannerHolder {

    public abstract View getItemView();
}
