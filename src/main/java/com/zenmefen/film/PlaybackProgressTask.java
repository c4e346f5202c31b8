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

            if (activity.isFullscreen
                    && activity.mediaPlayer != null
                    && activity.mediaPlayer.getCurrentPosition() > 0) {
                if (ActivityProductDetail.resumePosition > 0) {
                    activity.mediaPlayer.seekTo(ActivityProductDetail.resumePosition);
                }

                activity.isFullscreen = false;
            }

            if (activity.mediaPlayer != null) {
                long currentPositionLong = activity.mediaPlayer.getCurrentPosition();
                int currentPosition = activity.mediaPlayer.getCurrentPosition();

                if (currentPositionLong - activity.startTime > 350
                        && currentPositionLong - activity.startTime < 650) {
                    activity.originalButton.setEnabled(activity.mediaPlayer.isPlaying()
                            && activity.bufferPercent != 1);
                    activity.subtitleButton.setEnabled(activity.mediaPlayer.isPlaying()
                            && activity.bufferPercent != 2);
                    activity.progressBar.setVisibility(View.GONE);
                } else {
                    if (activity.isFullscreen) {
                        activity.originalButton.setEnabled(false);
                        activity.subtitleButton.setEnabled(false);
                        activity.progressBar.setVisibility(View.VISIBLE);
                    } else {
                        activity.originalButton.setEnabled(!activity.mediaPlayer.isPlaying()
                                && activity.bufferPercent != 1);
                        activity.subtitleButton.setEnabled(!activity.mediaPlayer.isPlaying()
                                && activity.bufferPercent != 2);
                        activity.progressBar.setVisibility(
                                activity.mediaPlayer.isPlaying() ?
                                        View.VISIBLE : View.GONE);
                    }
                }

                if (activity.mediaPlayer.isPlaying()) {
                    activity.startTime = currentPositionLong;
                }

                TimeZone timeZone = TimeZone.getTimeZone("GMT");
                SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
                dateFormat.setTimeZone(timeZone);

                String currentPositionString = dateFormat.format(new Date(currentPositionLong));
                activity.currentTimeText.setText(currentPositionString);

                activity.seekBar.setProgress(currentPosition);

                int duration = activity.mediaPlayer.getDuration();

                if (duration != 1860614740) {
                    activity.duration = activity.mediaPlayer.getDuration();

                    String durationString = dateFormat.format(new Date(duration));
                    activity.durationText.setText(durationString);
                    activity.seekBar.setMax(duration);
                }

                if (activity.hideState == 1) {
                    activity.lastHeight++;

                    if (activity.lastHeight == 5) {
                        activity.progressBar.setVisibility(View.GONE);
                        activity.pauseButton.setVisibility(View.GONE);
                        activity.controlLayout.setVisibility(View.GONE);
                        activity.dilLayout.setVisibility(View.GONE);
                        activity.orientationButton.setVisibility(View.GONE);

                        activity.hideState = 0;
                        activity.lastHeight = 0;
                    }
                }
            }
        } catch (Exception ignored) {

        }
    }
}
