/*
 * Robolectric tests for browsing films. Each test taps entries in the product grid, lets the host
 * settle, and checks what the detail screen shows. The cases cover the similar-films grid, rows
 * hidden for missing data, a product id the server lacks, and a tap made while offline.
 */
package com.zenmefen.film;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.zenmefen.film.custom.model.Product;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class FilmClubTest extends HostedTest {

	/**
	 * Collects the productId of each item the screen's product grid adapter holds, in adapter
	 * order, so a test can compare the whole list as one string.
	 */
	static List<String> gridIds(Activity screen) {
		GridView grid = (GridView) screen.findViewById(R.id.productList);
		List<String> ids = new ArrayList<String>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			ids.add(((Product) grid.getAdapter().getItem(i)).productId);
		}
		return ids;
	}

	@Test
	public void openingTwoFilmsShowsEachOnesDetailsAndSimilars() {
		Activity first = openFromGrid(startApp(), 0);

		assertTrue(first instanceof ActivityProductDetail);
		assertEquals("Kış Uykusu", text(first, R.id.productTitle));
		assertEquals("Dram / 2014 / 196", text(first, R.id.typeYearAndDuration));
		assertEquals("Nuri Ceylan", text(first, R.id.directorName));
		assertEquals("Haluk Bilginer, Melisa Sözen", text(first, R.id.castAndCrewName));
		assertTrue(text(first, R.id.synopsis).startsWith("Kapadokya'da"));
		// This film is expected to put ten children in the rating row.
		assertEquals(10, ((LinearLayout) first.findViewById(R.id.linearLayoutRating)).getChildCount());
		// The similars grid holds the other films: film 1001 is open here, so 1001 is left out,
		// and for 1002 below, 1002 is left out.
		assertEquals("[1002, 1003, 1004]", gridIds(first).toString());

		// a similar film opens in place of this one
		Activity second = openFromGrid(first, 0);

		// Opening from the similars grid finishes the current detail screen instead of stacking a
		// second one on it.
		assertTrue(first.isFinishing());
		assertEquals("Gizli Bahçe", text(second, R.id.productTitle));
		assertEquals("Agnieszka Holland", text(second, R.id.directorName));
		assertEquals("[1001, 1003, 1004]", gridIds(second).toString());
	}

	@Test
	public void aFilmWithoutRatingDirectorOrCastHidesThoseRows() {
		Activity detail = openFromGrid(startApp(), 2);

		assertEquals("Sessiz Liman & Deniz", text(detail, R.id.productTitle));
		assertFalse(shown(detail, R.id.linearLayoutImdb));
		assertFalse(shown(detail, R.id.director));
		assertFalse(shown(detail, R.id.castAndCrew));
		assertTrue(shown(detail, R.id.synopsis));
	}

	@Test
	public void aMissingProductShowsProductNotFound() {
		// Launches with payload 9999, an id the server has no product for.
		host.start(host.app.getPackageManager().getLaunchIntentForPackage(host.app.getPackageName()).putExtra("payload", "9999"));

		Activity screen = host.settle();

		// The app falls back to the main tabs and shows the productNotFound toast.
		assertTrue(screen instanceof TabsMain);
		assertEquals(host.app.getString(R.string.productNotFound), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void offlineTapShowsTheNoInternetDialog() {
		Activity main = startApp();
		// The network is cut after the main screen has loaded, so only the tap sees no connection.
		goOffline();

		// No detail screen opens, and the main tabs stay on top.
		assertTrue(openFromGrid(main, 1) instanceof TabsMain);
		assertEquals(host.app.getString(R.string.InternetBaglantisi), dialogMessage());
		// No progress dialog may be left showing behind the no-network dialog.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			assertFalse(dialog instanceof ProgressDialog && dialog.isShowing());
		}
	}
}
