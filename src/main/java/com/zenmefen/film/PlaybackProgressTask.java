/*
 * Refreshes the UI for the internal player on each run. It finishes deferred resume and
 * format-switch seeks, and judges from how far the position moved since the last run whether
 * playback is advancing. It also updates the time labels and seek bar, and hides the controls five
 * runs after hideState becomes 1. Every step reads and writes state shared with the click and seek
 * listeners, and any exception ends the run silently.
 */
package com.zenmefen.film;

import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

class PlaybackProgressTask implements Runnable {

    final ActivityProductDetail activity;

    PlaybackProgressTask(ActivityProductDetail activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            if (ActivityProductDetail.resumeRequested) {
                // A position above zero is taken as playback having begun, which is when the seek
                // is applied. Until then, playVideo is called only once, guarded by seekRequested.
                if (activity.mediaPlayer != null
                        && activity.mediaPlayer.getCurrentPosition() > 0) {
                    if (ActivityProductDetail.resumePosition > 0) {
                        activity.mediaPlayer.seekTo(ActivityProductDetail.resumePosition);
                    }

                    ActivityProductDetail.resumeRequested = false;
                } else {
                    if (ActivityProductDetail.seekRequested) {
                        activity.playVideo();
                        ActivityProductDetail.seekRequested = false;
                    }
                }
            }

            // This flag is set by FormatClickListener; the new player is moved back to the
            // position saved before the switch.
            if (activity.formatSwitched
                    && activity.mediaPlayer != null
                    && activity.mediaPlayer.getCurrentPosition() > 0) {
                if (ActivityProductDetail.resumePosition > 0) {
                    activity.mediaPlayer.seekTo(ActivityProductDetail.resumePosition);
                }

                activity.formatSwitched = false;
            }

            if (activity.mediaPlayer != null) {
                long currentPositionLong = activity.mediaPlayer.getCurrentPosition();
                int currentPosition = activity.mediaPlayer.getCurrentPosition();

                // An advance of 351 to 649 ms since lastPosition counts as steady playback, for
                // example 10000 to 10500. A smaller or larger change, such as after a stall or a
                // seek, takes the other branch.
                if (currentPositionLong - activity.lastPosition > 350
                        && currentPositionLong - activity.lastPosition < 650) {
                    // Format 1 disables the original button and format 2 the subtitle button, so
                    // the current format cannot be chosen again.
                    activity.originalButton.setEnabled(activity.mediaPlayer.isPlaying()
                            && activity.currentFormat != 1);
                    activity.subtitleButton.setEnabled(activity.mediaPlayer.isPlaying()
                            && activity.currentFormat != 2);
                    activity.progressBar.setVisibility(View.GONE);
                } else {
                    if (activity.formatSwitched) {
                        activity.originalButton.setEnabled(false);
                        activity.subtitleButton.setEnabled(false);
                        activity.progressBar.setVisibility(View.VISIBLE);
                    } else {
                        activity.originalButton.setEnabled(!activity.mediaPlayer.isPlaying()
                                && activity.currentFormat != 1);
                        activity.subtitleButton.setEnabled(!activity.mediaPlayer.isPlaying()
                                && activity.currentFormat != 2);
                        // Playing without a steady advance is shown as buffering, with the
                        // spinner.
                        activity.progressBar.setVisibility(
                                activity.mediaPlayer.isPlaying() ?
                                        View.VISIBLE : View.GONE);
                    }
                }

                if (activity.mediaPlayer.isPlaying()) {
                    // lastPosition moves only while playing, so the first run after resuming
                    // compares against the paused position.
                    activity.lastPosition = currentPositionLong;
                }

                // GMT keeps the epoch-based Date from shifting by the local offset, so
                // milliseconds print as elapsed time: 3723000 becomes 01:03:23. Values of 24 hours
                // or more wrap around.
                TimeZone timeZone = TimeZone.getTimeZone("GMT");
                SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
                dateFormat.setTimeZone(timeZone);

                String currentPositionString = dateFormat.format(new Date(currentPositionLong));
                activity.currentTimeText.setText(currentPositionString);

                activity.seekBar.setProgress(currentPosition);

                int duration = activity.mediaPlayer.getDuration();

                // The duration is applied unless the player reports this exact value.
                if (duration != 1860614740) {
                    activity.duration = activity.mediaPlayer.getDuration();

                    String durationString = dateFormat.format(new Date(duration));
                    activity.durationText.setText(durationString);
                    activity.seekBar.setMax(duration);
                }

                // hideState 1 comes from a first tap or from the end of a seek-bar drag; any other
                // state leaves hideTicks unchanged.
                if (activity.hideState == 1) {
                    activity.hideTicks++;

                    if (activity.hideTicks == 5) {
                        activity.progressBar.setVisibility(View.GONE);
                        activity.pauseButton.setVisibility(View.GONE);
                        activity.controlLayout.setVisibility(View.GONE);
                        activity.dilLayout.setVisibility(View.GONE);
                        activity.orientationButton.setVisibility(View.GONE);

                        activity.hideState = 0;
                        activity.hideTicks = 0;
                    }
                }
            }
        } catch (Exception ignored) {

        }
    }
}
