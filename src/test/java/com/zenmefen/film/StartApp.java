package com.zenmefen.film;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command (mvn test -Dtest=StartApp): the host launches the app from its
 * manifest against the stand-in server that is already running, lets it settle, and prints the
 * screen it reached and the text that screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		AppHost host = new AppHost();
		host.launch();
		Activity screen = host.settle();
		System.out.println("Screen: " + (screen == null ? "none (the app closed)" : screen.getClass().getSimpleName()));
		if (screen != null) {
			show(screen.getWindow().getDecorView());
		}
	}

	static void show(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0 && view.getHeight() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				show(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
