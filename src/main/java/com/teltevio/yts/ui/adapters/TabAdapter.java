/*
 * Keeps the pages of a ViewPager2 in a list. Callers add fragments with addFragment before the
 * pager asks for them, and getItemCount reports the list size, so tab order is the order they were
 * added.
 */
package com.teltevio.yts.ui.adapters;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of the details screen's ViewPager2, in the order they are added.
 */
public class TabAdapter extends FragmentStateAdapter {

    private List<Fragment> fragments = new ArrayList<>();

    public TabAdapter(@NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle) {
        super(fragmentManager, lifecycle);
    }

    public void addFragment(Fragment fragment) {
        fragments.add(fragment);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Returns the stored instance, not a new fragment per call; a position outside the list
        // throws IndexOutOfBoundsException.
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }
}
