/*
 * Stand-in for the page listener of the banner library (a changed copy of com.youth.banner, not
 * served by any registry), written from the app's callers: a page was clicked, a page was shown.
 */
package com.youth.banner.listener;

public interface OnBannerListener<T> {

    void onBannerClick(T holder, int position);

    void onBannerShow(int position);
}
