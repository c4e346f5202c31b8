package com.zenmefen.film;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ThreadPoolExecutor;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The host's part of running the app under Robolectric: it grants what an install grants, starts the
 * activities the app asks for, hands results back to their callers, closes finished screens, and
 * runs the main looper and the background tasks until the app settles.
 */
final class AppHost {
	final Application app = RuntimeEnvironment.getApplication();
	final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
	final List<Activity> callers = new ArrayList<>();
	final Set<Activity> stopped = new HashSet<>();

	/**
	 * Grants every permission the manifest requests, as an install would.
	 */
	AppHost() throws Exception {
		PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
		shadowOf(app).grantPermissions(info.requestedPermissions);
	}

	Activity launch() {
		return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
	}

	Activity start(Intent intent) {
		try {
			// The intent needs an explicit component naming an Activity class; without one this
			// throws.
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			Activity caller = top();
			if (caller != null) {
				// The caller is paused, stopped and remembered so that it can be restarted when
				// this screen closes.
				controller(caller).pause().stop();
				stopped.add(caller);
			}
			ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, intent).setup();
			screens.add(screen);
			// callers runs parallel to screens: index i holds who started screen i, and null for
			// the first screen.
			callers.add(caller);
			return screen.get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	ActivityController<? extends Activity> controller(Activity screen) {
		for (ActivityController<? extends Activity> c : screens) {
			if (c.get() == screen) {
				return c;
			}
		}
		throw new IllegalArgumentException(screen + " was not started by the host");
	}

	/** The screen on top: the last started one that is not finishing. */
	Activity top() {
		for (int i = screens.size() - 1; i >= 0; i--) {
			if (!screens.get(i).get().isFinishing()) {
				return screens.get(i).get();
			}
		}
		return null;
	}

	/** Runs until nothing is left to do (or 20 s pass) and returns the screen on top. */
	Activity settle() {
		// Caps the wait at 20 s, so a task that never ends cannot hang the test.
		long end = System.currentTimeMillis() + 20000;
		int quiet = 0;
		// Five quiet passes in a row, about 100 ms, count as settled.
		while (quiet < 5 && System.currentTimeMillis() < end) {
			shadowMainLooper().idle();
			// Robolectric hands out the latest start first: start them in the order the app asked
			List<Intent> started = new ArrayList<>();
			for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
				// Intents for other packages, and intents without a component, are dropped.
				if (next.getComponent() != null && app.getPackageName().equals(next.getComponent().getPackageName())) {
					// Inserting at the front reverses Robolectric's newest-first order.
					started.add(0, next);
				}
			}
			for (Intent next : started) {
				start(next);
			}
			// With || short-circuiting, closeFinished runs only on passes that started nothing.
			if (!started.isEmpty() || closeFinished() || busy()) {
				quiet = 0;
			} else {
				quiet++;
			}
			pause(20);
		}
		return top();
	}

	/**
	 * Closes at most one finished screen per call. settle keeps looping until none are left.
	 */
	private boolean closeFinished() {
		for (int i = 0; i < screens.size(); i++) {
			Activity screen = screens.get(i).get();
			if (screen.isFinishing() && !screen.isDestroyed()) {
				Activity caller = callers.get(i);
				if (caller != null && !caller.isFinishing()) {
					try {
						shadowOf(caller).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
					} catch (RuntimeException notForResult) {
						// started without asking for a result
					}
				}
				// A screen already stopped as a caller skips a second pause and stop.
				if (!stopped.remove(screen)) {
					screens.get(i).pause().stop();
				}
				screens.get(i).destroy();
				Activity below = top();
				// Only a screen this host stopped is restarted and resumed.
				if (below != null && stopped.remove(below)) {
					controller(below).restart().resume();
				}
				return true;
			}
		}
		return false;
	}

	static boolean busy() {
		// Only AsyncTask's pool is watched; work on other threads is not seen.
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		return pool.getActiveCount() > 0 || !pool.getQueue().isEmpty();
	}

	static void pause(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			// Restores the interrupt flag that sleep cleared.
			Thread.currentThread().interrupt();
		}
	}
}
