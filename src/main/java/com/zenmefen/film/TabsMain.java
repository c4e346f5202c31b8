/*
 * Main tabbed screen: a ViewPager filled by MainPagerAdapter, with a TabPageIndicator bound to
 * that pager and set to the first tab.
 */
package com.zenmefen.film;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Window;

import com.viewpagerindicator.TabPageIndicator;

public class TabsMain extends BaseFragmentActivity {
	public static String[] tabTitles;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.avea_tabs_main);

		// tabTitles is static, so each onCreate overwrites it for the whole process; it is loaded
		// before the adapter is built.
		tabTitles = getResources().getStringArray(R.array.tabNamesOfMain);
		MainPagerAdapter adapter = new MainPagerAdapter(this, getSupportFragmentManager());

		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(adapter);
		TabPageIndicator indicator = (TabPageIndicator) findViewById(R.id.indicator);
		indicator.setViewPager(pager);
		indicator.setCurrentItem(0);
	}
}
