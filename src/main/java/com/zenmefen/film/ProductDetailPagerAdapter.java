/*
 * Supplies the tab pages of the product detail screen: details at index 0 and similar products at
 * index 1. The tab count and titles come from the static tabNames array.
 */
package com.zenmefen.film;

import android.support.v4.app.Fragment;

class ProductDetailPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

    final ActivityProductDetail activity;

    public ProductDetailPagerAdapter(ActivityProductDetail activity, android.support.v4.app.FragmentManager fm) {
        super(fm);

        this.activity = activity;
    }

    @Override
    public Fragment getItem(int i) {
        Fragment fragment;

        switch (i) {
            case 0:
                fragment = new TabsFragmentProductDetails().newInstance();
                break;
            case 1:
                fragment = new TabsFragmentProductSimilars().newInstance();
                break;
            default:
                // Any index beyond 1, which can occur when tabNames has more than two entries,
                // falls back to the details page.
                fragment = new TabsFragmentProductDetails().newInstance();
                break;
        }

        return fragment;
    }

    @Override
    public int getCount() {
        return ActivityProductDetail.tabNames.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The modulo wraps out-of-range positions; for example, position 3 with two names gives
        // tabNames[1].
        return ActivityProductDetail.tabNames[position % ActivityProductDetail.tabNames.length];
    }
}
