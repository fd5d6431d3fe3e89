package com.d1.d1topic.app.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages over a list of fragments. The titles are the main screen's tabs in the order MainActivity
 * adds its fragments; the last (search) tab has no text, the tab strip shows it as an icon.
 */
public class FragmentAdapter extends FragmentPagerAdapter {

    private static final String[] TITLES = {"头条", "订阅", "城市", "人物", ""};

    private List<Fragment> fragments;

    public FragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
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

    @Override
    public CharSequence getPageTitle(int position) {
        return position < TITLES.length ? TITLES[position] : "";
    }
}
