/*
 * Supplies one fragment per skin tab to a ViewPager and tracks which page is primary. getItem maps
 * each MainPageTabItems page type to a new fragment and records the tab index on
 * MainImageListFragment subclasses. The page count and titles come from the same table.
 * setPrimaryItem keeps a weak reference to the current page so it can flip the setPrimary flag
 * when the pager moves to another page.
 */
package com.minovex.business.main;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.minovex.PbnApplicationLike;
import com.minovex.abtest.AbTestHelper;
import com.minovex.business.daily.DailyFragment;
import com.minovex.business.home.HomeFragment;
import com.minovex.business.library.LibraryFragment;
import com.minovex.business.library.category.CategoryListFragment;
import com.minovex.business.mywork.fragment.MyWorkFragment;
import com.minovex.common.base.TabPage;

import java.lang.ref.WeakReference;

public class MainPagerAdapter extends FragmentStatePagerAdapter {

    private final static String TAG = "MainPagerAdapter";

    /**
     * Weak reference: getCurrentFragment returns null once the page has been collected, and
     * setPrimaryItem then treats the next page it sees as the first one.
     */
    private WeakReference<TabPage> currentFragmentRef;

    public MainPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public Fragment getCurrentFragment() {
        if (currentFragmentRef != null) {
            return (Fragment) currentFragmentRef.get();
        }
        return null;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        MainPageTabItems.MainPageType type = MainPageTabItems.getPageType(position);
        switch (type) {
            case PageType_Library:
                fragment = new LibraryFragment();
                break;
            case PageType_Category:
                fragment = new CategoryListFragment();
                break;
            case PageType_Daily:
                // The daily slot holds HomeFragment when the trial flag is on, and DailyFragment
                // otherwise.
                if (AbTestHelper.getInstance().isTrialEnabled()) {
                    fragment = new HomeFragment();
                } else {
                    fragment = new DailyFragment();
                }
                break;
            case PagetType_MyWorks:
                fragment = new MyWorkFragment();
                break;
        }
        if (fragment instanceof MainImageListFragment) {
            ((MainImageListFragment) fragment).setTabIndex(position);
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return MainPageTabItems.getTabCount();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return PbnApplicationLike.getInstance().getString(MainPageTabItems.getTitleRes(position));
    }

    public int getTitleRes(int position) {
        return MainPageTabItems.getTitleRes(position);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);

        // Every object the pager passes here must implement TabPage, or the cast throws.
        TabPage pageFragment = (TabPage) object;
        if (pageFragment == null) {
            return;
        }

        if (currentFragmentRef == null || currentFragmentRef.get() == null) {
            pageFragment.setPrimary(true);
            currentFragmentRef = new WeakReference<>(pageFragment);
        } else {
            // The pager can call this again for the same page; returning here avoids toggling
            // setPrimary on every call.
            if (pageFragment == currentFragmentRef.get()) {
                return;
            }
            // The old page is told it lost primary status before the new page gains it.
            currentFragmentRef.get().setPrimary(false);
            pageFragment.setPrimary(true);

            currentFragmentRef = new WeakReference<>(pageFragment);
        }
    }
}
