/*
 * Back button for ActivityWebView that feeds a back-key press into its onKeyDown, with a null
 * KeyEvent.
 */
package com.zenmefen.film;

import android.view.KeyEvent;
import android.view.View;

class WebViewBackClickListener implements View.OnClickListener {

  final ActivityWebView activity;

  WebViewBackClickListener(ActivityWebView activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
  }
}
