/*
 * Pager of prebuilt fragments that keeps a record of which page is in front. The record is static,
 * so every instance shares it, and it holds whatever setPrimaryItem last received.
 */
package com.zenvetia.diibear.module.portfolio.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.zenvetia.diibear.module.portfolio.fragment.DrawFragment;

import java.util.ArrayList;
import java.util.List;

public class PhotoPagerAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Static, so these fields are shared by every instance of this adapter.
     */
    private static DrawFragment currentFragment;
    private static int currentPosition;


    public PhotoPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    public DrawFragment getCurrentFragment() {
        return currentFragment;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    /**
     * POSITION_NONE makes the pager treat every page as changed, so notifyDataSetChanged rebuilds
     * all pages from getItem.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Every fragment in the list must be a DrawFragment, or this cast throws
        // ClassCastException.
        currentFragment = (DrawFragment) object;
        currentPosition = position;
    }

}
