/*
 * Supplies the tab fragments to a ViewPager: index 0 is the film club page, index 1 the settings
 * page, and any other index falls back to a plain TabsFragmentFilmClub. The page count and page
 * titles both come from TabsMain.tabTitles.
 */
package com.zenmefen.film;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

class MainPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
	final TabsMain main;
	
	public MainPagerAdapter(TabsMain _main, FragmentManager fm) {
		super(fm);
		main = _main;
	}

	@Override
	public Fragment getItem(int index) {
		Fragment page;

		switch (index) {
		case 0:
			page =  new TabsFragmentFilmClub().newInstance();
			break;
		case 1:
			page =  new TabsFragmentSettings().newInstance();
			break;
		default:
			page = new TabsFragmentFilmClub();
			break;
		}

		return page;	
	}

	@Override
	public int getCount() {
		// get item count - equal to number of tabs
		return TabsMain.tabTitles.length;
	}
	
    @Override
    public CharSequence getPageTitle(int position) {
        // The modulo keeps the index in range; with two titles, position 3 yields title 1.
        return TabsMain.tabTitles[position % TabsMain.tabTitles.length];
  }

}
