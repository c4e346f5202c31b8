package com.zenmefen.film;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.GridView;

import com.zenmefen.film.custom.model.AppState;
import com.zenmefen.film.custom.model.ConnectionTypes;
import com.zenmefen.film.custom.model.Product;
import com.zenmefen.film.custom.model.SettingsHolder;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class StartTest extends HostedTest {

	@Test
	public void startReachesTheFilmClubGrid() {
		Activity screen = startApp();

		assertTrue(screen instanceof TabsMain);
		GridView grid = (GridView) screen.findViewById(R.id.productList);
		assertEquals(4, grid.getAdapter().getCount());
		assertEquals("Kış Uykusu", ((Product) grid.getAdapter().getItem(0)).productName);
		assertEquals("http://film.example/ImageResizer.aspx", SettingsHolder.imageResizerAddress);
		assertTrue(AppState.getInstance().deviceId > 0);
		assertEquals(ConnectionTypes.Rooming, AppState.getInstance().deviceType);
	}

	@Test
	public void savedNumberIsTheOneTheMembershipCheckSends() {
		saveMember("5051112233");

		startApp();

		assertEquals("5051112233", AppState.phoneNumber);
		assertTrue(AppState.isMember);
	}

	@Test
	public void anOlderVersionIsOfferedTheUpdateAndGoesNoFurther() {
		server.newestVersion = 2;

		Activity screen = startApp();

		assertTrue(screen instanceof Splash);
		AlertDialog dialog = lastDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Evet", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		assertTrue(dialogMessage().startsWith("Film Kulübü'nün yeni sürümü (2) yayında."));
		assertEquals("http://film.example/apk/FilmKulubu.apk", ((Splash) screen).updateUrl);
		assertEquals(0, AppState.getInstance().deviceId);
	}

	@Test
	public void membershipServiceDownClosesTheApp() {
		server.membershipDown = true;

		Activity screen = startApp();

		assertNull(screen);
		assertEquals(host.app.getString(R.string.membershipServiceIsDown), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void withoutNetworkNothingIsAskedAndExitCloses() {
		goOffline();

		Activity splash = host.launch();
		host.settle();

		assertEquals(0, AppState.getInstance().deviceId);
		AlertDialog dialog = lastDialog();
		assertNotNull(dialog);
		assertFalse(splash.isFinishing());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertNull(host.settle());
		assertTrue(splash.isFinishing());
	}
}
