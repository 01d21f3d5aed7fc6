/*
 * Callbacks a home screen implements for taps and page changes on daily picture and collection
 * rows. HomeClickHandler implements it to filter and log calls before passing them to another
 * implementation.
 */
package com.minovex.business.home.multi.listener;

import android.widget.ImageView;

import com.minovex.business.daily.everydayimg.holder.EverydayImgTitleHolder;
import com.minovex.business.daily.everydayimg.other.DailyImgItem;
import com.minovex.business.home.bean.HomeCollectionEntity;
import com.minovex.business.home.bean.HomeEntity;

public interface HomeItemListener {
    void onBigPicClick(boolean anim, boolean animShare, DailyImgItem imgItem, EverydayImgTitleHolder titleHolder);

    void onSmallPicClick(int position, DailyImgItem imgItem, ImageView sender, Object sharedElement);

    void onCollectionClick(int position, HomeEntity entity, HomeCollectionEntity collectionEntity);

    void onTitleClick();

    /**
     * HomeClickHandler forwards this without debouncing or the lock check.
     */
    void onPageChanged(int currentPage);

    void onAllClick();
}
