package com.zenmefen.film;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.zenmefen.film.custom.model.AppState;
import com.zenmefen.film.custom.model.Device;
import com.zenmefen.film.custom.model.UserInfo;
import com.zenmefen.film.stub.ServerStandIn;

import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Runs the app in its host against the stand-in servers, which start once per test run. */
@RunWith(RobolectricTestRunner.class)
public abstract class HostedTest {
	static ServerStandIn server;
	AppHost host;

	@Before
	public void setUpHost() throws Exception {
		// The server is static, so it starts once and stays up. Only the switches below are reset
		// for each test.
		if (server == null) {
			server = ServerStandIn.start(80, "stubs/films.xml", null);
		}
		server.lineNumber = null;
		server.newestVersion = 1;
		server.membershipDown = false;

		// the app's process-wide state outlives a test here, as it never does on a device
		AppState.device = new Device();
		AppState.phoneNumber = null;
		AppState.isMember = false;
		AppState.currentProduct = null;
		AppState.streamUrl = null;
		AppState.closeAfterProductLoad = false;
		AppState.activeDevices.clear();
		AppState.payPerViewFilms.clear();
		UserInfo.userId = 0;
		UILApplication.reloadSettings = false;
		ActivityProductDetail.resumeRequested = false;
		ActivityProductDetail.seekRequested = false;
		ActivityProductDetail.resumePosition = 0;

		// the device plays whatever stream it is given
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		host = new AppHost();
	}

	Activity startApp() {
		host.launch();
		return host.settle();
	}

	SharedPreferences preferences() {
		return PreferenceManager.getDefaultSharedPreferences(host.app);
	}

	void saveNumber(String number) {
		preferences().edit().putString("tel", number).putBoolean("status", true).commit();
	}

	/** A saved number that a paid subscription has made a member on the stand-in. */
	void saveMember(String number) {
		server.makeMember(number);
		saveNumber(number);
	}

	void goOffline() {
		shadowOf((ConnectivityManager) host.app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
	}

	/** Taps the film at this position of the product grid that the screen shows, as a person would. */
	Activity openFromGrid(Activity screen, int position) {
		GridView grid = (GridView) screen.findViewById(R.id.productList);
		// Each grid row holds two films. Position 5, for example, asks for view 4 and taps its
		// productItem2.
		View row = grid.getAdapter().getView(position - position % 2, null, grid);
		row.findViewById(position % 2 == 0 ? R.id.productItem1 : R.id.productItem2).performClick();
		return host.settle();
	}

	/** The last message dialog shown (progress dialogs come and go around them). */
	static AlertDialog lastDialog() {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		// At least one message dialog must have been shown. Otherwise the index drops below 0 and
		// get throws.
		for (int i = shown.size() - 1; ; i--) {
			if (!(shown.get(i) instanceof ProgressDialog)) {
				return (AlertDialog) shown.get(i);
			}
		}
	}

	static String dialogMessage() {
		return shadowOf(lastDialog()).getMessage().toString();
	}

	void confirmDialog() {
		lastDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		host.settle();
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	static boolean shown(Activity screen, int id) {
		return screen.findViewById(id).getVisibility() == View.VISIBLE;
	}

	static void tap(Activity screen, int id) {
		screen.findViewById(id).performClick();
	}
}
