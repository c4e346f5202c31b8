/*
 * Applies seek-bar drags to the internal player. User moves update the time label and seek at
 * once, resuming playback if it was paused. Releasing the bar arms the five-run auto-hide in
 * PlaybackProgressTask.
 */
package com.zenmefen.film;

import android.view.View;
import android.widget.SeekBar;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

  final ActivityProductDetail activity;

  SeekBarListener(ActivityProductDetail activity) {
    this.activity = activity;
  }

  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    if (activity.mediaPlayer != null) {
      // Only user moves count; the setProgress calls from PlaybackProgressTask arrive with
      // fromUser false and are ignored here.
      if (fromUser) {
        activity.progressBar.setVisibility(View.VISIBLE);
        activity.playButton.setVisibility(View.GONE);
        activity.pauseButton.setVisibility(View.GONE);

        // Update time information.
        long currentPositionLong = progress;

        TimeZone timeZone = TimeZone.getTimeZone("GMT");
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
        // GMT stops the local offset from shifting elapsed milliseconds; for example, progress
        // 90000 shows 00:01:30.
        dateFormat.setTimeZone(timeZone);

        String currentPositionString = dateFormat.format(new Date(currentPositionLong));
        activity.currentTimeText.setText(currentPositionString);

        activity.mediaPlayer.seekTo(progress);

        // A drag while paused restarts playback and hides the overlay.
        if (!activity.mediaPlayer.isPlaying()) {
          activity.playButton.setVisibility(View.GONE);
          activity.progressBar.setVisibility(View.GONE);
          activity.controlLayout.setVisibility(View.GONE);
          activity.orientationButton.setVisibility(View.GONE);
          activity.dilLayout.setVisibility(View.GONE);

          activity.mediaPlayer.start();
          activity.hideState = 0;
        }

        activity.hideState = 0;
      }
    }
  }

  @Override
  public void onStartTrackingTouch(SeekBar seekBar) {
    // Ignore
  }

  @Override
  public void onStopTrackingTouch(SeekBar seekBar) {
    try {
      // State 1 makes PlaybackProgressTask hide the controls after five more runs.
      activity.hideState = 1;
    } catch (Exception e) {
      // Ignore
    }
  }
}
