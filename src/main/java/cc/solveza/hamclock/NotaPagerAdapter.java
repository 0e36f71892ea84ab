/*
 * Serves ViewPager pages by position from a list of fragments, with the page count equal to the
 * list size. FragmentStatePagerAdapter may destroy pages that move out of range and restore their
 * saved state when they return.
 */
package cc.solveza.hamclock;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import java.util.List;

public class NotaPagerAdapter extends FragmentStatePagerAdapter {
    List<Fragment> fragments;

    public NotaPagerAdapter(FragmentManager fm, List<Fragment> inFragments) {
        super(fm);
        fragments = inFragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
