/*
 * Pages a fixed array of TabInfo entries. The fragment for a tab is created by reflection from its
 * class the first time the pager asks for it, and then kept in an array at the same index. Titles
 * and icons are read straight from the TabInfo at that index.
 */
package com.belrofen.lib.common.adapter;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class FragmentTabAdapter extends FragmentPagerAdapter {
    private Fragment[] fragments;
    private TabInfo[] tabs;

    public FragmentTabAdapter(FragmentManager fm, @NonNull TabInfo[] tabs) {
        // With this behaviour the pager drives the fragments' user-visible hint when the current
        // page changes.
        super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
        this.tabs = tabs;
        this.fragments = new Fragment[tabs.length];
    }

    public int getIconRes(int index) {
        return tabs[index].iconRes;
    }

    @Override
    public int getCount() {
        return tabs.length;
    }

    @Override
    public Fragment getItem(int position) {
        if (fragments[position] == null) {
            Class<? extends Fragment> clazz = tabs[position].fragmentClass;
            try {
                // The class needs a public no-argument constructor. If creation fails, the stack
                // trace is printed and the slot stays null, so null is returned and the next call
                // tries again.
                Fragment fragment = clazz.newInstance();
                fragment.setArguments(tabs[position].arguments);
                fragments[position] = fragment;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return fragments[position];
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs[position].title;
    }

    public static class TabInfo {
        public String title;
        public int iconRes;
        public Bundle arguments;
        public Class<? extends Fragment> fragmentClass;

        public TabInfo(String title, int iconRes, Class<? extends Fragment> fragmentClass, Bundle arguments) {
            this.title = title;
            this.iconRes = iconRes;
            this.arguments = arguments;
            this.fragmentClass = fragmentClass;
        }
    }
}
