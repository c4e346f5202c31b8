/*
 * Close button for ActivityWebView; like the back button, it only sends the back key code to
 * onKeyDown, with a null KeyEvent.
 */
package com.zenmefen.film;

import android.view.KeyEvent;
import android.view.View;

class WebViewCloseClickListener implements View.OnClickListener {

  final ActivityWebView activity;

  WebViewCloseClickListener(ActivityWebView activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
  }
}
