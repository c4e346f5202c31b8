/*
 * Playback tests on the first film's detail screen. A member's tap on a format button plays that
 * format's stream in the screen's MediaPlayer, and a non-member is sent to Login first. The tests
 * also check the controls, the progress timer, resuming after an early completion, and the player
 * used on older SDKs. HostedTest makes ShadowMediaPlayer report every stream as 60000 ms long,
 * which fixes the durations and the seek range asserted here.
 */
package com.zenmefen.film;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.view.View;
import android.widget.SeekBar;

import com.zenmefen.film.custom.model.AppState;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class PlayTest extends HostedTest {

	/**
	 * Saves a member number, opens the first film, taps btnAltyazili and settles, so the returned
	 * screen is already playing.
	 */
	ActivityProductDetail playAsMember() {
		saveMember("5051112233");
		ActivityProductDetail detail = (ActivityProductDetail) openFromGrid(startApp(), 0);
		tap(detail, R.id.btnAltyazili);
		host.settle();
		return detail;
	}

	@Test
	public void aMemberTapOnAFormatPlaysThatFormatsStream() {
		ActivityProductDetail detail = playAsMember();

		// The data source is the stream for the tapped format, and the player has reached STARTED.
		assertEquals(DataSource.toDataSource("http://media.film.example/vod/kis_uykusu_alt/playlist.m3u8"),
				shadowOf(detail.mediaPlayer).getDataSource());
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(detail.mediaPlayer).getState());
		assertFalse(shown(detail, R.id.lnrDil));
	}

	@Test
	public void aNonMemberGoesToLoginAndPlaysWhenLoginReturnsOk() {
		// The server does not count this saved number as a member, so a format tap opens Login.
		saveNumber("5059990003");
		ActivityProductDetail detail = (ActivityProductDetail) openFromGrid(startApp(), 0);
		tap(detail, R.id.btnOrjinal);

		Activity login = host.settle();

		assertTrue(login instanceof Login);
		((Login) login).agreeCheck.setChecked(true);
		tap(login, R.id.abonebaslat_btn);
		host.settle();
		// Confirming the payment dialog finishes Login with RESULT_OK, which brings back the
		// detail screen and plays the stream of the format tapped before, btnOrjinal.
		confirmDialog();
		assertTrue(host.settle() instanceof ActivityProductDetail);
		assertEquals(DataSource.toDataSource("http://media.film.example/vod/kis_uykusu_orj/playlist.m3u8"),
				shadowOf(detail.mediaPlayer).getDataSource());
	}

	@Test
	public void controlsActOnThePlayer() {
		ActivityProductDetail detail = playAsMember();
		MediaPlayer player = detail.mediaPlayer;

		// a tap on the video shows the controls, a second one hides them
		tap(detail, R.id.surface);
		// hideState 1 goes with the controls shown and 0 with them hidden.
		assertEquals(1, detail.hideState);
		assertTrue(shown(detail, R.id.lnControl));
		tap(detail, R.id.surface);
		assertEquals(0, detail.hideState);
		assertFalse(shown(detail, R.id.lnControl));

		// The controls are shown again so the pause and play buttons can be tapped; btnPlay is
		// visible only while the player is paused.
		tap(detail, R.id.surface);
		tap(detail, R.id.btnPause);
		assertFalse(player.isPlaying());
		assertTrue(shown(detail, R.id.btnPlay));
		tap(detail, R.id.btnPlay);
		assertTrue(player.isPlaying());
		assertFalse(shown(detail, R.id.btnPlay));

		SeekBar seekBar = (SeekBar) detail.findViewById(R.id.seekBar);
		// Calls the listener directly with fromUser true, as a drag would; 30000 ms must seek the
		// player and show as 00:00:30.
		shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 30000, true);
		shadowMainLooper().idle();
		assertEquals(30000, player.getCurrentPosition());
		assertEquals("00:00:30", text(detail, R.id.txtCurrentTime));

		// changeorientation switches the screen to landscape.
		tap(detail, R.id.actproductdetails_changeorientation);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, detail.getRequestedOrientation());
	}

	@Test
	public void theProgressTimerShowsTheTimeAndHidesShownControls() {
		ActivityProductDetail detail = playAsMember();
		// Puts the player at 45000 ms with the controls marked as shown.
		shadowOf(detail.mediaPlayer).setCurrentPosition(45000);
		detail.hideState = 1;
		detail.controlLayout.setVisibility(View.VISIBLE);

		// Eight half-second waits give the timer about four seconds of real time to tick on the
		// main looper.
		for (int tick = 0; tick < 8; tick++) {
			AppHost.pause(500);
			host.settle();
		}

		assertEquals("00:00:45", text(detail, R.id.txtCurrentTime));
		// The 60000 ms duration shows as 00:01:00 and becomes the seek bar's max; progress may
		// differ from 45000 by less than 1000 ms.
		assertEquals("00:01:00", text(detail, R.id.txtDuration));
		SeekBar seekBar = (SeekBar) detail.findViewById(R.id.seekBar);
		assertEquals(60000, seekBar.getMax());
		assertTrue(Math.abs(seekBar.getProgress() - 45000) < 1000);
		// A tick with the controls shown hides them and resets hideState to 0.
		assertEquals(0, detail.hideState);
		assertFalse(shown(detail, R.id.lnControl));
	}

	@Test
	public void completionBeforeTheEndResumesWhereItStopped() {
		ActivityProductDetail detail = playAsMember();
		MediaPlayer first = detail.mediaPlayer;
		// Completion at 10000 ms, short of the 60000 ms duration, counts as an early stop.
		shadowOf(first).setCurrentPosition(10000);

		shadowOf(first).invokeCompletionListener();
		host.settle();

		// A new MediaPlayer replaces the first, and the stop position is kept in the static
		// resumePosition.
		assertNotSame(first, detail.mediaPlayer);
		assertEquals(10000, ActivityProductDetail.resumePosition);
		shadowOf(detail.mediaPlayer).setCurrentPosition(500);
		// One PlaybackProgressTask run, with the new player at 500 ms, must seek it to 10000 ms
		// and clear resumeRequested.
		new PlaybackProgressTask(detail).run();
		shadowMainLooper().idle();
		assertEquals(10000, detail.mediaPlayer.getCurrentPosition());
		assertFalse(ActivityProductDetail.resumeRequested);
	}

	@Test
	public void upToSdk10TheGingerbreadPlayerPlaysAndAnswersClosedOnBack() {
		saveMember("5051112233");
		Activity main = startApp();
		// Set after start-up and before the film opens, so the detail screen sees 10; 10 or lower
		// must pick ActivityGingerbreadPlayer with an rtsp address.
		AppState.getInstance().sdkVersion = 10;
		ActivityProductDetail detail = (ActivityProductDetail) openFromGrid(main, 0);
		tap(detail, R.id.btnOrjinal);

		ActivityGingerbreadPlayer player = (ActivityGingerbreadPlayer) host.settle();

		assertEquals("rtsp://media.film.example/vod/kis_uykusu_orj", shadowOf(player.videoView).getVideoURIString());
		// Back answers the caller with playerClosed "true"; once settled, the detail screen is on
		// top again, in portrait.
		player.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Intent result = shadowOf(player).getResultIntent();
		assertEquals("true", result.getStringExtra("playerClosed"));
		assertTrue(host.settle() == detail);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, detail.getRequestedOrientation());
	}
}
