/*
 * Feeds a ViewPager from a caller-built list of PhotoPreviewFragment pages; positions map straight
 * to list indexes and the page count is the list size.
 */
package com.zenvetia.diibear.module.homework.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.zenvetia.diibear.module.homework.PhotoPreviewFragment;

import java.util.ArrayList;

public class PhotoPreviewPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Held by reference, not copied; it must be non-null, since getCount dereferences it.
     */
    private ArrayList<PhotoPreviewFragment> fragments;

    public PhotoPreviewPagerAdapter(FragmentManager fm, ArrayList<PhotoPreviewFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

}
