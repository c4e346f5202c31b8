/*
 * Switches playback to another file format of the current product. It picks the stream URL for the
 * format id held in the clicked view's tag, then restarts playback either through the external
 * player path or by rebuilding the internal player at the saved position, which
 * PlaybackProgressTask later seeks to.
 */
package com.zenmefen.film;

import android.view.View;

import com.zenmefen.film.custom.model.AppState;
import com.zenmefen.film.custom.model.ProductFile;


public class FormatClickListener implements View.OnClickListener {

  final ActivityProductDetail activity;

  public FormatClickListener(ActivityProductDetail activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    if (UILApplication.isNetworkAvailable()) {
      // Both format buttons stay disabled until PlaybackProgressTask sees playback advancing
      // steadily again.
      activity.originalButton.setEnabled(false);
      activity.subtitleButton.setEnabled(false);

      int currentFormat = Integer.parseInt(v.getTag().toString());
      activity.currentFormat = currentFormat;

      for (ProductFile item : activity.product.productFiles) {
        // The first match wins; with no matching file, streamUrl keeps its previous value.
        if (item.fileFeatureId == currentFormat) {
          AppState.streamUrl = item.virtualPath;
          break;
        }
      }

      if (activity.useExternalPlayer) {
        activity.startPlayback();
      } else {
        activity.formatSwitched = true;

        if (activity.mediaPlayer != null) {
          // The position is read before releasePlayer, which would discard it.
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
