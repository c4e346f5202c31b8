/*
 * Film club tab that shows a product grid. onCreateView starts a GetProductsTask with the argument
 * "163", then inflates the tab layout and stores its grid and progress bar in static fields shared
 * by every instance of this class.
 */
package com.zenmefen.film;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ProgressBar;

public final class TabsFragmentFilmClub extends Fragment
{
    /**
     * Static and reassigned on each onCreateView, so only the most recently inflated grid is kept.
     */
    static GridView productGrid;
    static ProgressBar progressBar;
    Activity activity;

    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
    	activity = getActivity();
    	// The task starts before the widgets are looked up. AsyncTask delivers its result on the
    	// UI thread after onCreateView returns, so by then the static fields are set.
    	GetProductsTask productTask = new GetProductsTask(this);
    	productTask.execute("163");
        View view = layoutinflater.inflate(com.zenmefen.film.R.layout.avea_tab_filmclub, null);
        productGrid = (GridView)view.findViewById(com.zenmefen.film.R.id.productList);
        progressBar = (ProgressBar)view.findViewById(com.zenmefen.film.R.id.progressBar);
        return view;
    }
	
    public TabsFragmentFilmClub newInstance()
    {
        TabsFragmentFilmClub fragment = new TabsFragmentFilmClub();
        return fragment;
    }

}
