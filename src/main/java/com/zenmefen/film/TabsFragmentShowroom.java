/*
 * Showroom tab that only inflates its static layout, with no data or listeners attached.
 */
package com.zenmefen.film;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public final class TabsFragmentShowroom extends Fragment
{
    public TabsFragmentShowroom()
    {
    }

    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        View view = layoutinflater.inflate(com.zenmefen.film.R.layout.avea_tab_showroom, null);
        return view;
    }
}
