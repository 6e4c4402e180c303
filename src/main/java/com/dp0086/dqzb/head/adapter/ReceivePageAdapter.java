/*
 * Supplies a ViewPager with one ReceiverFragment per string in the given list, passing that string
 * under the key "arg". The page count is the list size.
 */
package com.dp0086.dqzb.head.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dp0086.dqzb.order.activity.ReceiverFragment;

import java.util.List;

public class ReceivePageAdapter extends FragmentPagerAdapter {
	private List<String> mString;

	public ReceivePageAdapter(FragmentManager fm, List<String> arrayStrings) {
		super(fm);
		this.mString = arrayStrings;
	}

	@Override
	public Fragment getItem(int position) {
		// A new fragment is built on each call, and FragmentPagerAdapter only asks for one when no
		// fragment for this page exists yet.
		Fragment fragment = new ReceiverFragment();
		Bundle bundle = new Bundle();
		bundle.putString("arg", mString.get(position));
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public int getCount() {
		return mString.size();
	}
}
