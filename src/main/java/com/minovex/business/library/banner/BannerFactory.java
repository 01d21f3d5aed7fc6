/*
 * Builds the ordered list of banner pages: a local gift banner first, then one holder for each
 * server banner item, then a local daily-hints banner. Each call returns a new BannerList.
 */
package com.minovex.business.library.banner;

import com.minovex.PbnApplicationLike;
import com.minovex.R;
import com.minovex.business.library.banner.bean.BannerDataHolder;
import com.minovex.business.library.banner.bean.LocalBannerBean;
import com.minovex.data.banner.BannerData;
import com.minovex.data.banner.BannerItem;

public class BannerFactory {
    /**
     * The order is fixed: gift, then the items of orderBean in array order, then daily hints. Two
     * server items give four beans, and null items give the same two-bean list as the default.
     * orderBean itself must not be null.
     */
    public static BannerList createBannerList(BannerData orderBean) {
        BannerList list = new BannerList();
        PbnApplicationLike.getInstance();
        list.addBean(new LocalBannerBean("", "", R.drawable.ic_banner_gift_b, LocalBannerBean.BannerType.GIFT));
        BannerItem[] items = orderBean.getItems();
        if (items != null)
            for (BannerItem bannerItem : items) {
                list.addBean(new BannerDataHolder(bannerItem));
            }
        list.addBean(new LocalBannerBean("", "", R.drawable.ic_banner_hint_b, LocalBannerBean.BannerType.DAILYHINTS_B));
        return list;
    }


    /**
     * Used when no server data is available; it holds only the two local banners, in the same
     * order as above.
     */
    public static BannerList createDefaultBannerList() {
        BannerList list = new BannerList();
        PbnApplicationLike.getInstance();

        list.addBean(new LocalBannerBean("", "", R.drawable.ic_banner_gift_b, LocalBannerBean.BannerType.GIFT));
        list.addBean(new LocalBannerBean("", "", R.drawable.ic_banner_hint_b, LocalBannerBean.BannerType.DAILYHINTS_B));
        return list;
    }

    /**
     * Always returns true.
     */
    public static boolean isBannerEnabled() {
        return true;
    }
}
