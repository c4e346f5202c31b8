/*
 * Push tests. Start-up asks the C2DM service to register, and the registration broadcast carries
 * the id to the server, keyed by the device id. MessageReceivedActivity opens a pushed film's
 * detail screen, or starts Splash when the payload is empty. A remembered user row is logged in or
 * deleted, depending on whether the server accepts its password.
 */
package com.zenmefen.film;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;

import com.zenmefen.film.custom.model.AppState;
import com.zenmefen.film.custom.model.UserInfo;

import org.junit.Test;

public class PushTest extends HostedTest {

	/**
	 * Writes row id 0 of the User table as a remembered user; only the password varies between
	 * tests, and it decides whether the server accepts the login.
	 */
	void rememberUser(String password) {
		UserDataStore store = new UserDataStore(host.app);
		ContentValues row = new ContentValues();
		row.put("id", 0);
		row.put("UserID", "77");
		row.put("UserName", "deneme@film.example");
		row.put("Password", password);
		row.put("Name", "Ayşe");
		row.put("Surname", "Yılmaz");
		row.put("isRemember", "true");
		// Inserts through the store's db field, because UserDataStore has no insert method.
		store.db.insert("User", null, row);
		store.close();
	}

	Activity openPushed(String payload) {
		host.start(new Intent(host.app, MessageReceivedActivity.class).putExtra("payload", payload));
		return host.settle();
	}

	@Test
	public void theRegistrationIdReachesTheFilmServiceWithTheDeviceId() {
		startApp();
		// The first service the app started must be the C2DM registration request, carrying the
		// sender address.
		Intent register = shadowOf(host.app).getNextStartedService();
		assertEquals("com.google.android.c2dm.intent.REGISTER", register.getAction());
		assertEquals("push-sender@mail.example", register.getStringExtra("sender"));

		// the push service answers as it would on a device
		host.app.sendBroadcast(new Intent("com.google.android.c2dm.intent.REGISTRATION")
				.addCategory("com.zenmefen.film").putExtra("registration_id", "reg-4711"));
		host.settle();

		// server.references maps a device id, as a string, to the registration id it received.
		assertEquals("reg-4711", server.references.get(String.valueOf(AppState.getInstance().deviceId)));
	}

	@Test
	public void aPushedFilmOpensOnItsDetailScreen() {
		Activity screen = openPushed("1002");

		assertTrue(screen instanceof ActivityProductDetail);
		assertEquals("Gizli Bahçe", text(screen, R.id.productTitle));
		assertEquals("Agnieszka Holland", text(screen, R.id.directorName));
		// The flag is back to false once the pushed product has loaded.
		assertFalse(AppState.closeAfterProductLoad);
	}

	@Test
	public void withoutAPayloadItStartsTheAppPlainly() {
		Activity message = host.start(new Intent(host.app, MessageReceivedActivity.class).putExtra("payload", ""));

		// peek, unlike get, leaves the intent in place for settle to start.
		Intent next = shadowOf(host.app).peekNextStartedActivity();
		assertEquals(Splash.class.getName(), next.getComponent().getClassName());
		// An empty payload is not passed on to Splash.
		assertNull(next.getStringExtra("payload"));
		assertTrue(message.isFinishing());
		assertTrue(host.settle() instanceof TabsMain);
	}

	@Test
	public void aRememberedUserIsLoadedWhenAPushOpensTheApp() {
		rememberUser("film1234");

		openPushed("1001");

		// On an accepted login, user id 77 comes from the row, the two active devices and the
		// purchase list are loaded, and the server saw a login starting with the user id.
		assertEquals(77, UserInfo.userId);
		assertEquals(2, AppState.activeDevices.size());
		assertEquals("Dağ", AppState.payPerViewFilms.get(0).titleTurkish);
		assertTrue(server.lastLogin.startsWith("77 "));
		UserDataStore store = new UserDataStore(host.app);
		// The row stays, with all seven of its columns.
		assertEquals(7, store.getUserRow(0L).size());
		store.close();
	}

	@Test
	public void aUserTheServiceRejectsIsForgotten() {
		rememberUser("eski-sifre");

		openPushed("1001");

		// A rejected password leaves userId at 0 and deletes row 0.
		assertEquals(0, UserInfo.userId);
		UserDataStore store = new UserDataStore(host.app);
		assertTrue(store.getUserRow(0L).isEmpty());
		store.close();
	}
}
