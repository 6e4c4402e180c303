/*
 * Supplies a ViewPager with one CouponFragment per string in the list, so the page count always
 * equals the list size.
 */
package com.dp0086.dqzb.head.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dp0086.dqzb.my.activity.CouponFragment;

import java.util.List;

public class CouponFpAdapter extends FragmentPagerAdapter {
    private List<String> mString;
    public CouponFpAdapter(FragmentManager fm, List<String> mString) {
        super(fm);
        this.mString=mString;
    }

    /**
     * Builds a fresh fragment on each call. The bundle carries the page index under tag and that
     * page's string under arg, e.g. position 1 of [a, b] gets tag=1 and arg=b.
     * FragmentPagerAdapter calls this only when its manager holds no fragment for that position
     * yet.
     */
    @Override
    public Fragment getItem(int position) {
        Fragment fragment = new CouponFragment();
        Bundle args = new Bundle();
        args.putInt("tag", position);
        args.putString("arg", mString.get(position));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        return mString.size();
    }
}
