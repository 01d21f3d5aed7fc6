/*
 * Tracks which tab page is primary in a fragment state pager, and flips each page's primary flag
 * when the shown page changes.
 */
package com.minovex.business.library.banner;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import com.minovex.common.base.TabPage;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentStatePagerItemAdapter;

import java.lang.ref.WeakReference;

public class LibraryPagerAdapter extends FragmentStatePagerItemAdapter {

    /**
     * A weak reference, so the adapter does not keep a removed page alive.
     */
    private WeakReference<TabPage> currentPage ;

    public LibraryPagerAdapter(FragmentManager fm, FragmentPagerItems pages) {
        super(fm, pages);
    }

    /**
     * This runs repeatedly for the same page, and the flags change only when the page differs.
     * Every page object must be a TabPage, or the cast throws. If the previous page has been
     * garbage-collected, the new page becomes primary with no old page to clear.
     */
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {

        super.setPrimaryItem(container, position, object);

        TabPage page = (TabPage) object;
        if(currentPage==null||currentPage.get()==null){
            page.setPrimary(true);
            currentPage = new WeakReference<TabPage>(page);
            return;
        }

        if(page==currentPage.get()){
            return;
        }
        currentPage.get().setPrimary(false);
        page.setPrimary(true);
        currentPage = new WeakReference<TabPage>(page);
    }
}
