/*
 * Supplies the pages of a fragment pager from four fragment types chosen by position. Only the
 * first two are exposed unless AbTestHelper reports the trial enabled. setPrimaryItem tracks the
 * shown page through a weak reference and flips setPrimary on the old and new page when it
 * changes.
 */
package com.minovex.business.mywork.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.minovex.abtest.AbTestHelper;
import com.minovex.business.mywork.fragment.alltab.CollectMyWorkFragment;
import com.minovex.business.mywork.fragment.alltab.CompleteMyWorkFragment;
import com.minovex.business.mywork.fragment.alltab.InCompleteMyWorkFragment;
import com.minovex.business.mywork.fragment.alltab.followalbum.FollowMyWorkFragment;
import com.minovex.common.base.TabPage;

import java.lang.ref.WeakReference;

public class MyWorkPageAdapter extends FragmentStatePagerAdapter {
    public MyWorkPageAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Positions 0 and 1 are always reachable, 2 and 3 only when getCount returns 4, and any
        // other position yields null.
        switch (position){
            case 0:
                return new InCompleteMyWorkFragment();
            case 1:
                return new CompleteMyWorkFragment();
            case 2:
                return new CollectMyWorkFragment();
            case 3:
                return new FollowMyWorkFragment();
            default:
                return null;
        }
    }

    /**
     * Held weakly so the adapter does not keep a destroyed page alive.
     */
    private WeakReference<TabPage> currentTab;

    @Override
    public int getCount() {
        if (AbTestHelper.getInstance().isTrialEnabled()) {
            return 4;
        }
        return 2;
    }




    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
        // Every page object must implement TabPage, or this cast throws ClassCastException.
        TabPage tab = (TabPage) object;
        if (currentTab != null && currentTab.get() != null) {
            // The pager can report the already-primary page again; returning here avoids calling
            // setPrimary on it twice.
            if (tab == currentTab.get()) {
                return;
            }
            currentTab.get().setPrimary(false);
            tab.setPrimary(true);
            currentTab = new WeakReference<>(tab);
            return;
        }
        tab.setPrimary(true);
        currentTab = new WeakReference<>(tab);
    }
}
