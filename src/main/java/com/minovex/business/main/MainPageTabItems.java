/*
 * Exposes the current skin's tab table as typed lookups by tab position. reload replaces both
 * arrays from SkinManager. The static block runs it on first use, and
 * CommonBottomBarView.setupViews calls it again so a skin change is picked up.
 */
package com.minovex.business.main;

import com.minovex.common.skin.SkinManager;

public class MainPageTabItems {
    public enum MainPageType {
        PageType_Library,
        PageType_Category,
        PageType_Daily,
        PageType_Activity,
        PagetType_MyWorks;
    }

    // four entries per tab: page type, title res, unselected anim res, selected anim res
    private static Object[] itemData;
    private static String[] titles;

    static {
        reload();
    }

    public static void reload() {
        itemData = SkinManager.getInstance().getCurrentSkin().getTabItems();
        titles = SkinManager.getInstance().getCurrentSkin().getLottieImageNames();
    }

    public static int getTabCount() {
        // Integer division: a 10-entry array gives 2 tabs, and the two spare entries are ignored.
        return itemData.length / 4;
    }

    public static MainPageType getPageType(int pos) {
        // Tab pos occupies entries pos*4 through pos*4+3; for example, tab 2 reads entries 8 to
        // 11.
        return  (MainPageType)itemData[pos * 4];
    }

    public static int getTitleRes(int pos) {
        return (Integer)itemData[pos * 4 + 1];
    }

    public static String getTitle(int pos) {
        if (titles != null && titles.length > pos) {
            return titles[pos];
        }
        return null;
    }

    public static int getUnselectedAnimRes(int pos) {
        return (Integer)itemData[pos * 4 + 2];
    }

    public static int getSelectedAnimRes(int pos) {
        return (Integer)itemData[pos * 4 + 3];
    }
}
