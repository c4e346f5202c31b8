/*
 * Flips the screen between portrait and landscape by requesting a fixed orientation for the
 * activity.
 */
package com.zenmefen.film;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.View;

class OrientationClickListener implements View.OnClickListener {

    final ActivityProductDetail activity;

    OrientationClickListener(ActivityProductDetail activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int orientation = activity.getResources().getConfiguration().orientation;

        // Any orientation other than portrait, including undefined, leads to portrait. A fixed
        // request stays in force instead of following the sensor.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }
}
