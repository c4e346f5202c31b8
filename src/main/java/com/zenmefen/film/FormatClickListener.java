package com.zenmefen.film;

import android.view.View;
import android.widget.ImageView;

import com.zenmefen.film.custom.data.AppState;
import com.zenmefen.film.custom.data.VideoFormat;

import java.util.ArrayList;

public class FormatClickListener implements View.OnClickListener {

  final ActivityProductDetail activity;

  public FormatClickListener(ActivityProductDetail activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    if (UILApplication.isNetworkAvailable()) {
      activity.originalButton.setEnabled(false);
      activity.subtitleButton.setEnabled(false);

      int currentFormat = Integer.parseInt(((ImageView) v).getTag().toString());
      activity.bufferPercent = currentFormat;

      for (VideoFormat item : (ArrayList<VideoFormat>) activity.product.formats) {
        if (item.id == currentFormat) {
          AppState.videoUrl = item.url;
          break;
        }
      }

      if (activity.useExternalPlayer) {
        activity.startPlayback();
      } else {
        activity.isFullscreen = true;

        if (activity.mediaPlayer != null) {
          ActivityProductDetail.resumePosition = activity.mediaPlayer.getCurrentPosition();
          activity.currentPosition = ActivityProductDetail.resumePosition;
          activity.playButton.setVisibility(View.GONE);
          activity.pauseButton.setVisibility(View.GONE);
          activity.controlLayout.setVisibility(View.GONE);
          activity.dilLayout.setVisibility(View.GONE);
          activity.progressBar.setVisibility(View.VISIBLE);

          activity.releasePlayer();
          activity.resetState();
          activity.playVideo();
        } else {
          activity.startPlayback();
        }
      }
    } else {
      UILApplication.showNoInternetDialog(ActivityProductDetail.activity);
    }
  }
}
