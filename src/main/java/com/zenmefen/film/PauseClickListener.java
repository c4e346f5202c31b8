/*
 * Pauses internal playback and swaps the pause button for the play button.
 */
package com.zenmefen.film;

import android.view.View;

class PauseClickListener implements View.OnClickListener {

  final ActivityProductDetail activity;

  PauseClickListener(ActivityProductDetail activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    // Taps while already paused do nothing. The orientation button returns only when auto-rotate
    // is off.
    if (activity.mediaPlayer.isPlaying()) {
      activity.mediaPlayer.pause();
      activity.progressBar.setVisibility(View.GONE);

      if (!activity.isAutoRotateEnabled) {
        activity.orientationButton.setVisibility(View.VISIBLE);
      }

      activity.playButton.setVisibility(View.VISIBLE);
      activity.pauseButton.setVisibility(View.GONE);
    }
  }
}
