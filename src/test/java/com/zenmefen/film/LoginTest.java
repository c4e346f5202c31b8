/*
 * Tests of the login screen against the test server. In the first cases the server reports a line
 * number for the device: a member logs in at once, and anyone else is offered a subscription that
 * needs the consent checkbox. Other cases cover a typed number that receives an SMS code, refusals
 * for bad numbers, and the membership service being down. Each case is set up through
 * server.lineNumber, membershipDown and makeMember before the screen opens.
 */
package com.zenmefen.film;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.zenmefen.film.custom.model.AppState;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends HostedTest {

	/**
	 * Starts Login and returns the top screen once the host settles; the cast assumes Login is
	 * still open, so this suits only cases that keep the screen up.
	 */
	Login openLogin() {
		host.start(new Intent(host.app, Login.class));
		return (Login) host.settle();
	}

	static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	@Test
	public void aFoundMemberNumberLogsInAtOnce() {
		server.makeMember("5051112233");
		server.lineNumber = "5051112233";
		// Keeps host.start's return instead of calling openLogin, because the screen finishes by
		// itself and settle would return whatever lies beneath it.
		Activity login = host.start(new Intent(host.app, Login.class));

		host.settle();

		// A member finishes with RESULT_OK, and the number is saved under the "tel" preference and
		// set as AppState.phoneNumber.
		assertTrue(login.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		assertEquals("5051112233", preferences().getString("tel", ""));
		assertEquals("5051112233", AppState.phoneNumber);
	}

	@Test
	public void aFoundNumberSubscribesOnlyWithConsent() {
		server.lineNumber = "5059990001";
		Login login = openLogin();

		assertTrue(shown(login, R.id.checkBox1));
		assertTrue(text(login, R.id.smsonay_txt).startsWith("Film Kulübü'ne şimdi üye olun"));
		// Tapping without the checkbox ticked only shows a toast, and the server records no
		// membership.
		tap(login, R.id.abonebaslat_btn);
		assertEquals("Lütfen Onay veriniz", ShadowToast.getTextOfLatestToast());
		assertFalse(server.isMember("5059990001"));

		login.agreeCheck.setChecked(true);
		tap(login, R.id.abonebaslat_btn);
		host.settle();
		// The server refuses the payment, so subscribing ends in this dialog; confirming it
		// finishes the screen with RESULT_OK while the number stays a non-member.
		assertEquals("Ödemeniz alınamadığı için aboneliğiniz başlatılamadı.", dialogMessage());
		confirmDialog();

		assertTrue(login.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		assertFalse(server.isMember("5059990001"));
	}

	@Test
	public void aFoundNumberIsToldWhenTheMembershipServiceFails() {
		String down = host.app.getString(R.string.membershipServiceIsDown);
		server.lineNumber = "5059990004";
		server.membershipDown = true;
		// While the membership service is down the screen closes on its own with a toast, which is
		// why host.start's return is kept.
		Activity first = host.start(new Intent(host.app, Login.class));
		host.settle();
		assertTrue(first.isFinishing());
		assertEquals(down, ShadowToast.getTextOfLatestToast());

		// the service goes down after the membership check
		server.membershipDown = false;
		// The service is up while the screen opens and goes down before the campaign text is
		// fetched again by hand, so both that text and the subscribe attempt report the failure.
		Login login = openLogin();
		server.membershipDown = true;
		new FetchCampaignTask(login).execute();
		host.settle();
		assertEquals(down, text(login, R.id.smsonay_txt));

		login.agreeCheck.setChecked(true);
		tap(login, R.id.abonebaslat_btn);
		host.settle();
		assertEquals(down, dialogMessage());
	}

	@Test
	public void aTypedNumberSubscribesWithTheCodeSentToIt() {
		// failedLookups counts line-number lookups that found nothing; opening with no lineNumber
		// set must add exactly one and put the screen into manual entry.
		int failedLookups = server.failedLookups;
		Login login = openLogin();
		assertTrue(login.manualEntry);
		assertEquals(failedLookups + 1, server.failedLookups);

		type(login, R.id.tel_edt, "5057770001");
		tap(login, R.id.gonder_btn);
		host.settle();
		assertEquals("Şifre mesajı telefonunuza gönderildi.", dialogMessage());
		assertTrue(shown(login, R.id.smslayout));
		// The code the server sent is read back from it; appending a 9 makes the first attempt use
		// a wrong code.
		String code = server.lastSmsCode("5057770001");

		login.agreeCheck.setChecked(true);
		type(login, R.id.sms_edt, code + "9");
		tap(login, R.id.abonebaslat_btn);
		host.settle();
		assertTrue(dialogMessage().startsWith("Hatalı şifre."));
		assertFalse(server.isMember("5057770001"));

		type(login, R.id.sms_edt, code);
		tap(login, R.id.abonebaslat_btn);
		host.settle();
		assertEquals("Ödemeniz alınamadığı için aboneliğiniz başlatılamadı.", dialogMessage());
		confirmDialog();
		assertFalse(server.isMember("5057770001"));
		// Even when payment fails, the typed number is saved and the screen returns RESULT_OK.
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		assertEquals("5057770001", preferences().getString("tel", ""));
	}

	@Test
	public void aTypedNumberThatCannotGetACodeIsRefused() {
		Login login = openLogin();

		// not 10 digits: refused before anything is sent
		type(login, R.id.tel_edt, "50577");
		tap(login, R.id.gonder_btn);
		host.settle();
		assertEquals("Telefon numarası geçerli değildir.", ShadowToast.getTextOfLatestToast());

		// outside the operator's range: the service answers -1
		type(login, R.id.tel_edt, "5321234567");
		tap(login, R.id.gonder_btn);
		host.settle();
		assertTrue(dialogMessage().contains("kullanıcısı olmanız gerekmektedir"));
		// After a refusal the SMS code field stays hidden.
		assertFalse(shown(login, R.id.smslayout));

		// the membership service cannot be reached: no code is asked for
		server.membershipDown = true;
		type(login, R.id.tel_edt, "5057770002");
		tap(login, R.id.gonder_btn);
		host.settle();
		assertEquals(host.app.getString(R.string.membershipServiceIsDown), ShadowToast.getTextOfLatestToast());
		assertFalse(shown(login, R.id.smslayout));
	}
}
