/*
 * Supplies the tutorial pager with two pages, each a HelpFragment built from its page position.
 */
package nl.bratatix.app.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import nl.bratatix.app.fragments.HelpFragment;

/**
 * The tutorial's pages, one HelpFragment each.
 */
public class TutorialPagerAdapter extends FragmentPagerAdapter {

	public TutorialPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		return HelpFragment.newInstance(position);
	}

	@Override
	public int getCount() {
		// Positions 0 and 1 are asked for; raising this makes getItem pass higher positions to
		// HelpFragment.newInstance.
		return 2;
	}
}
