/*
 * Supplies one Fragment_Home_Pager per title to a ViewPager tab strip, with the page count taken
 * from the titles. Each getItem call builds a fresh pager, hands it the shared dataCache map and
 * records it in the caller's fragments list at the same position.
 */
package com.rd.kangdoctor.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.rd.kangdoctor.ui.Fragment_Home_Pager;

import java.util.List;
import java.util.Map;

public class PagerTabStripAdapter extends FragmentPagerAdapter {
	private String[] titles;
	private List fragments;
	
	public PagerTabStripAdapter(FragmentManager fm, String[] titles, List fragments, Map dataCache) {
		super(fm);
		this.titles = titles;
		this.fragments = fragments;
		this.dataCache = dataCache;
	}


	@Override
	public int getCount() {
		return titles.length;
	}
	
	/**
	 * One map shared by reference with every page created.
	 */
	Map dataCache;

	@Override
	public Fragment getItem(int position) {
		Fragment_Home_Pager pager = Fragment_Home_Pager 
							.newInstance(position, titles[position]);
		pager.setDataCache(dataCache);
		// List.set replaces an existing slot, so fragments must already hold at least
		// titles.length entries or this throws IndexOutOfBoundsException.
		fragments.set(position, pager);
		
		return pager;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles[position];
	}
	
}
