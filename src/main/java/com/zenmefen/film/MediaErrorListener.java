/*
 * Error callback that returns false, which reports the error as unhandled, so MediaPlayer then
 * calls its completion listener.
 */
package com.zenmefen.film;

import android.media.MediaPlayer;

class MediaErrorListener implements MediaPlayer.OnErrorListener {

  final ActivityProductDetail activity;

  MediaErrorListener(ActivityProductDetail activity) {
    this.activity = activity;
  }

  @Override
  public boolean onError(MediaPlayer mp, int what, int extra) {
    return false;
  }
}
