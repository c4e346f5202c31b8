/*
 * Starts or resumes internal playback from the play button, hiding the overlay controls first.
 */
package com.zenmefen.film;

import android.view.View;

class PlayClickListener implements View.OnClickListener {

  final ActivityProductDetail activity;

  PlayClickListener(ActivityProductDetail activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.playButton.setVisibility(View.GONE);
    activity.progressBar.setVisibility(View.GONE);
    activity.controlLayout.setVisibility(View.GONE);
    activity.orientationButton.setVisibility(View.GONE);
    activity.dilLayout.setVisibility(View.GONE);

    if (activity.mediaPlayer != null) {
      activity.mediaPlayer.start();
    } else {
      // Without a player, playback is deferred. PlaybackProgressTask sees these flags, calls
      // playVideo once, then seeks to the saved position once playback has started.
      ActivityProductDetail.resumePosition = activity.currentPosition;

      ActivityProductDetail.resumeRequested = true;
      ActivityProductDetail.seekRequested = true;
    }

    activity.hideState = 0;
  }
}
