/*
 * Toggles the video overlay controls of ActivityProductDetail on taps by stepping the shared
 * hideState counter. One tap shows the controls and the next tap hides them and resets the
 * counter.
 */
package com.zenmefen.film;

import android.view.View;

class ControlsToggleListener implements View.OnClickListener {

  final ActivityProductDetail activity;

  ControlsToggleListener(ActivityProductDetail activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    try {
      // Trace: going from 0 to 1 takes the show branch and leaves state 1 for the auto-hide in
      // PlaybackProgressTask, and going from 1 to 2 hides the controls. With no player, state 2 is
      // never reset, so the next tap reaches 3 and shows the controls again.
      activity.hideState = activity.hideState + 1;

      if (activity.hideState == 2) {
        if (activity.mediaPlayer != null) {
          if (activity.mediaPlayer.isPlaying()) {
            activity.progressBar.setVisibility(View.GONE);
            activity.pauseButton.setVisibility(View.GONE);
            activity.controlLayout.setVisibility(View.GONE);
            activity.dilLayout.setVisibility(View.GONE);
            activity.orientationButton.setVisibility(View.GONE);
          }

          activity.hideState = 0;
        }
      } else {
        if (activity.mediaPlayer != null && activity.mediaPlayer.isPlaying()) {
          if (activity.progressBar.getVisibility() == View.GONE) {
            activity.pauseButton.setVisibility(View.VISIBLE);
          }

          if (!activity.isAutoRotateEnabled) {
            activity.orientationButton.setVisibility(View.VISIBLE);
          }
        }

        activity.controlLayout.setVisibility(View.VISIBLE);
        activity.dilLayout.setVisibility(View.VISIBLE);
      }
    } catch (Exception e) {
      // Ignore
    }
  }
}
