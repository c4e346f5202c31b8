/*
 * Tests of the settings tab on the main screen and of ActivityMemberInfo. On the main screen they
 * check what a member and a non-member see, the web page each button opens, logout, and the toast
 * when the membership service is down. They also check the re-check after returning from Login and
 * that the selected tab survives recreation. ActivityMemberInfo is tested for showing member
 * details and for cancelling a membership.
 */
package com.zenmefen.film;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;

import com.zenmefen.film.custom.model.AppState;

import java.net.URL;
import java.util.Scanner;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class SettingsTest extends HostedTest {

	/** Taps a settings button and returns the page it opened, with what the stand-in serves there. */
	String openPage(Activity main, int button, String title) throws Exception {
		tap(main, button);
		// The tap must have put ActivityWebView on top, or the cast fails.
		ActivityWebView page = (ActivityWebView) host.settle();
		assertEquals(title, text(page, R.id.title));
		// The URL the WebView last loaded is fetched again straight from the server, so the caller
		// can check both the address and the content.
		String url = shadowOf(page.webView).getLastLoadedUrl();
		// A tap on the title closes the page, and the main screen must come back on top.
		tap(page, R.id.title);
		assertTrue(host.settle() == main);
		try (Scanner content = new Scanner(new URL(url).openStream(), "UTF-8")) {
			// The \A delimiter makes next() return the whole stream as one token; the result is
			// the URL, a newline, then the body.
			return url + "\n" + content.useDelimiter("\\A").next();
		}
	}

	@Test
	public void aMemberSeesTheNumberAndEachButtonOpensItsPage() throws Exception {
		saveMember("5051112233");
		Activity main = startApp();

		// The saved number is shown in groups of 3, 3 and 4 digits.
		assertEquals("Kayıtlı numaranız: 505 111 2233", text(main, R.id.textViewRegisteredPhoneNumber));
		assertTrue(shown(main, R.id.settings_member_details));
		assertTrue(shown(main, R.id.settings_logout));
		assertTrue(openPage(main, R.id.settings_aboutUs, "Hakkında").contains("/androidaveafilm/sss_gizlilik.html?v="));
		assertTrue(openPage(main, R.id.settings_faq, "Sıkça sorulan sorular").contains("Nasıl üye olurum?"));
		String details = openPage(main, R.id.settings_member_details, "Üyelik Bilgileri");
		// The member-details URL carries the number and the request type in its query.
		assertTrue(details.contains("id=MemberDetails&msisdn=5051112233&type=getMemberStr"));
		assertTrue(details.contains("5051112233"));
	}

	@Test
	public void logoutForgetsTheNumberAndHidesTheMemberButtons() {
		saveMember("5051112233");
		Activity main = startApp();

		// No settle follows the tap, so the checks below expect logout to take effect at once.
		tap(main, R.id.settings_logout);

		assertFalse(shown(main, R.id.settings_member_details));
		assertFalse(shown(main, R.id.settings_logout));
		// The number text is emptied, AppState.phoneNumber is cleared and the "tel" preference is
		// removed.
		assertEquals("", text(main, R.id.textViewRegisteredPhoneNumber));
		assertNull(AppState.phoneNumber);
		assertFalse(preferences().contains("tel"));
	}

	@Test
	public void aNonMemberSeesNoNumberAndNoMemberButtons() {
		// A saved number that the server has not made a member.
		saveNumber("5051234567");
		Activity main = startApp();

		assertFalse(shown(main, R.id.settings_member_details));
		assertEquals("", text(main, R.id.textViewRegisteredPhoneNumber));
	}

	@Test
	public void membershipServiceDownShowsTheToast() {
		server.membershipDown = true;
		// TabsMain is started directly rather than through the launch intent.
		Activity main = host.start(new Intent(host.app, TabsMain.class));
		host.settle();

		assertEquals(host.app.getString(R.string.membershipServiceIsDown), ShadowToast.getTextOfLatestToast());
		assertFalse(shown(main, R.id.settings_logout));
	}

	@Test
	public void itChecksAgainWhenResumedAfterLogin() {
		Activity main = startApp();
		assertFalse(shown(main, R.id.settings_logout));

		server.makeMember("5051112233");
		server.lineNumber = "5051112233";
		// Login finds the member line and finishes at once; the returning main screen must show
		// the number and the logout button without being rebuilt.
		host.start(new Intent(main, Login.class));

		assertTrue(host.settle() == main);
		assertEquals("Kayıtlı numaranız: 505 111 2233", text(main, R.id.textViewRegisteredPhoneNumber));
		assertTrue(shown(main, R.id.settings_logout));
	}

	@Test
	public void backClosesTheWebPage() {
		Intent intent = new Intent(host.app, ActivityWebView.class).putExtra("contentType", "faq");
		Activity page = host.start(intent);

		page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

		assertTrue(page.isFinishing());
	}

	@Test
	public void cancellingOnTheMemberInfoScreenEndsTheMembership() throws Exception {
		saveMember("5059990002");

		ActivityMemberInfo info = (ActivityMemberInfo) host.start(new Intent(host.app, ActivityMemberInfo.class));
		host.settle();
		// The page content is checked through the data last passed to loadDataWithBaseURL.
		assertTrue(shadowOf(info.webView).getLastLoadDataWithBaseURL().data.contains("5059990002"));
		assertTrue(shown(info, R.id.iptal_btn));

		// Cancel must end the membership on the server, hide the button and fill iptal_txt.
		tap(info, R.id.iptal_btn);
		host.settle();

		assertFalse(server.isMember("5059990002"));
		assertFalse(shown(info, R.id.iptal_btn));
		assertTrue(text(info, R.id.iptal_txt).length() > 0);
	}

	@Test
	public void cancelIsNotOfferedToANonMember() {
		saveNumber("5051234567");

		ActivityMemberInfo info = (ActivityMemberInfo) host.start(new Intent(host.app, ActivityMemberInfo.class));
		host.settle();

		assertFalse(shown(info, R.id.iptal_btn));
		assertTrue(shadowOf(info.webView).getLastLoadDataWithBaseURL().data.length() > 0);
	}

	@Test
	public void memberInfoSaysWhenTheServiceIsDown() {
		saveNumber("5051234567");
		server.membershipDown = true;

		ActivityMemberInfo info = (ActivityMemberInfo) host.start(new Intent(host.app, ActivityMemberInfo.class));
		host.settle();

		assertFalse(shown(info, R.id.iptal_btn));
		// With the service down, the page holds exactly the membershipServiceIsDown text.
		assertEquals(host.app.getString(R.string.membershipServiceIsDown), shadowOf(info.webView).getLastLoadDataWithBaseURL().data);
	}

	@Test
	public void theSettingsTabStaysWhenTheScreenIsRecreated() {
		ActivityController<? extends Activity> main = host.controller(startApp());
		((ViewPager) main.get().findViewById(R.id.pager)).setCurrentItem(1);

		// recreate rebuilds the activity, and the pager must still show tab 1 even though onCreate
		// sets item 0.
		main.recreate();

		assertEquals(1, ((ViewPager) main.get().findViewById(R.id.pager)).getCurrentItem());
	}
}
