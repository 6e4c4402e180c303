/*
 * Supplies a ViewPager with one ItemFragment per string in the given list. Each fragment gets its
 * page index under "tag" and its string under "arg", and the page count is the list size.
 */
package com.dp0086.dqzb.head.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dp0086.dqzb.order.activity.ItemFragment;

import java.util.List;

public class SendPagerAdapter extends FragmentPagerAdapter {

	private List<String> mString;

	public SendPagerAdapter(FragmentManager fm, List<String> arrayStrings) {
		super(fm);
		mString = arrayStrings;
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment = new ItemFragment();

		Bundle bundle = new Bundle();
		bundle.putInt("tag", position);
		bundle.putString("arg", mString.get(position));
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public int getCount() {
		return mString.size();
	}
}
