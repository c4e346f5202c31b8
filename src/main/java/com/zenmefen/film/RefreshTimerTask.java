/*
 * Timer task that calls updateUi on each run, on the Timer's own background thread rather than the
 * main thread.
 */
package com.zenmefen.film;

import java.util.TimerTask;

class RefreshTimerTask extends TimerTask {

  final ActivityProductDetail activity;

  RefreshTimerTask(ActivityProductDetail activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    activity.updateUi();
  }
}
