/*
 * Base for fragment activities: it hands the shared image loader to AppState, takes the analytics
 * tracker from AppState, applies a zoom transition and makes exit by back need a double press
 * within 2000 ms. The tracker is set only in onCreate, so trackPage and stopTracking work only
 * after super.onCreate has run.
 */
package com.zenmefen.film;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.zenmefen.film.custom.model.AppState;

public abstract class BaseFragmentActivity extends FragmentActivity {
	

	// ImageLoader
	protected com.nostra13.universalimageloader.core.ImageLoader imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();

	// GA Entegrasyonu;
	com.google.android.apps.analytics.GoogleAnalyticsTracker tracker;

	public void trackPage(String pageName) {
		tracker.trackPageView("/" + pageName);
		tracker.dispatch();
	}

	public void stopTracking() {
		tracker.stopSession();
		tracker.dispatch();
	}
	
	
	/**
	 * Set in onSaveInstanceState and never reset; once it is set, onDestroy leaves the image
	 * loader running.
	 */
	private boolean isStateSaved;

	protected Toast toast;
	protected long lastBackPressTime = 0;

	@Override
	public void onBackPressed() {
		// A press exits only within 2000 ms of the last one. If the first press comes at 10000 ms,
		// a second at 11500 exits. A second at 12500 gives a gap of 2500, so the toast shows again
		// and the timing restarts. Zero means no earlier press.
		if(lastBackPressTime!=0 && System.currentTimeMillis()-lastBackPressTime <= 2000) {
			// Cancels the pending message so it does not stay on screen after exit.
			toast.cancel();
			super.onBackPressed();
        } else {
        	lastBackPressTime = System.currentTimeMillis();
        	toast = Toast.makeText(this, (getString(R.string.app_name) + "'den \u00e7\u0131kmak i\u00e7in tekrar bas\u0131n."), Toast.LENGTH_SHORT);
        	toast.show();
        }
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
        AppState.imageLoader = imageLoader;
		tracker = AppState.tracker;
    }
    
	@Override
    protected void onDestroy() {
        if (!isStateSaved) {
            imageLoader.stop();
        }
        tracker.stopSession();
		tracker.dispatch();        
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        isStateSaved = true;
    }

}
