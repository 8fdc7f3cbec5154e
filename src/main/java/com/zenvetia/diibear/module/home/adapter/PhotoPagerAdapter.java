/*
 * Pages through a prepared list of preview fragments, one per page. As a FragmentStatePagerAdapter
 * it destroys pages that scroll away and saves their state. getItem hands back the fragment
 * already in the list for that position.
 */
package com.zenvetia.diibear.module.home.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.zenvetia.diibear.module.home.fragments.PhotoAndVideoPreviewFragment;

import java.util.ArrayList;

public class PhotoPagerAdapter extends FragmentStatePagerAdapter {

    private ArrayList<PhotoAndVideoPreviewFragment> fragments;

    public PhotoPagerAdapter(FragmentManager fm, ArrayList<PhotoAndVideoPreviewFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
}
