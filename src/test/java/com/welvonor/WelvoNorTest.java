/*
 * Drives the WelvoNor activity through Robolectric: the start screen, the team dialog, the options
 * menu, result dialogs, lifecycle pauses, and the about screens. start builds a fresh activity for
 * each call, and idle moves the paused main looper's clock forward so the one-second countdown
 * ticks a known number of times. Timer progress in seconds and the STARTED state of the media
 * players stand in for what a player would see and hear.
 */
package com.welvonor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class WelvoNorTest {
	static final Intent LAUNCHER = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.welvonor");

	/** Starts the launcher activity, then picks team row `row` in the play dialog; row -1 stays on the start screen. */
	public static ActivityController<WelvoNor> start(int row) {
		// A long sound: the host's looping playback of a short one slows each later second.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(600000, 0));
		// Confirms the manifest's launcher entry is WelvoNor before building it.
		String name = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(LAUNCHER, 0).get(0).activityInfo.name;
		assertEquals(WelvoNor.class.getName(), name);
		// setup() carries the activity through creation to resume, as a real launch would.
		ActivityController<WelvoNor> controller = Robolectric.buildActivity(WelvoNor.class, LAUNCHER).setup();
		if (row >= 0) {
			// The play button opens the team list; clicking a row starts a round, and idle(0) runs
			// the work that click posted without moving time forward.
			controller.get().findViewById(R.id.play_btn).performClick();
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(row);
			idle(0);
		}
		return controller;
	}

	public static void idle(int seconds) {
		// Runs every main-looper task due within the span, so idle(7) delivers seven countdown
		// ticks.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	static boolean playing(MediaPlayer player) {
		return shadowOf(player).getState() == ShadowMediaPlayer.State.STARTED;
	}

	@Test
	public void startScreenWritesDefaultsAndPlaysMusic() {
		WelvoNor a = start(-1).get();
		assertTrue(a.prefs.getBoolean("Sound", false));
		assertEquals(100, a.prefs.getInt("GameTime", 0));
		assertEquals(100, a.timerBar.getMax());
		assertEquals(View.VISIBLE, a.findViewById(R.id.play_btn).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.title_img).getVisibility());
		assertEquals(View.GONE, a.gameView.getVisibility());
		assertEquals(1, ((LinearLayout) a.findViewById(R.id.ad)).getChildCount());
		assertTrue(playing(a.bgMusic));
	}

	@Test
	public void storedChoicesSurviveAndSoundOffKeepsQuiet() {
		RuntimeEnvironment.getApplication().getSharedPreferences("LianLianKanPre", 0).edit().putBoolean("Sound", false).putInt("GameTime", 250).commit();
		WelvoNor a = start(0).get();
		assertEquals(250, a.timerBar.getMax());
		assertEquals(250, a.gameView.getTotalTime());
		assertFalse(playing(a.bgMusic));
		assertFalse(playing(a.gameView.gameMusic));
	}

	@Test
	public void teamChoiceStartsTheRound() {
		WelvoNor a = start(-1).get();
		a.findViewById(R.id.play_btn).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(3, dialog.getListView().getAdapter().getCount());
		assertEquals(Difficulty.getTeamNames()[2], dialog.getListView().getAdapter().getItem(2));
		shadowOf(dialog).clickOnItem(0);
		assertEquals(1, a.prefs.getInt("Ball_Type", -1));
		assertEquals(View.GONE, a.findViewById(R.id.play_btn).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.message).getVisibility());
		for (int id : new int[] { R.id.game_view, R.id.refresh_btn, R.id.tip_btn, R.id.clock, R.id.timer, R.id.text_refresh_num, R.id.text_tip_num }) {
			assertEquals(View.VISIBLE, a.findViewById(id).getVisibility());
		}
		assertEquals("3", ((TextView) a.findViewById(R.id.text_tip_num)).getText().toString());
		assertEquals(100, a.timerBar.getProgress());
		assertFalse(playing(a.bgMusic));
		assertTrue(playing(a.gameView.gameMusic));
	}

	@Test
	public void teamRowsStoreTheirBallType() {
		// Each call launches a new activity, so each row's value is read fresh.
		assertEquals(2, start(1).get().prefs.getInt("Ball_Type", -1));
		assertEquals(0, start(2).get().prefs.getInt("Ball_Type", -1));
	}

	@Test
	public void resultDialogShowsElapsedTimeAndReplays() {
		WelvoNor a = start(0).get();
		idle(7);
		a.gameView.fireGameEvent(2);
		idle(0);
		Dialog result = ShadowDialog.getLatestDialog();
		assertTrue(result instanceof GameResultDialog);
		assertEquals(a.getString(R.string.message_lose), ((TextView) result.findViewById(R.id.text_message)).getText().toString());
		assertEquals("用时 7 秒", ((TextView) result.findViewById(R.id.text_time)).getText().toString());
		result.onBackPressed();
		assertTrue(result.isShowing());
		result.findViewById(R.id.replay_imgbtn).performClick();
		assertFalse(result.isShowing());
		assertEquals(100, a.timerBar.getProgress());
		idle(1);
		assertEquals(99, a.timerBar.getProgress());
	}

	@Test
	public void resultMenuAsksBeforeQuitting() {
		WelvoNor a = start(0).get();
		a.gameView.fireGameEvent(1);
		idle(0);
		Dialog result = ShadowDialog.getLatestDialog();
		assertEquals(a.getString(R.string.message_win), ((TextView) result.findViewById(R.id.text_message)).getText().toString());
		result.findViewById(R.id.menu_imgbtn).performClick();
		AlertDialog quit = ShadowAlertDialog.getLatestAlertDialog();
		quit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle(0);
		assertFalse(quit.isShowing());
		assertFalse(a.isFinishing());
		result.findViewById(R.id.menu_imgbtn).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(0);
		assertTrue(a.isFinishing());
	}

	@Test
	public void menuNewGameOnlyDuringARound() {
		WelvoNor a = start(-1).get();
		shadowOf(a).clickMenuItem(1);
		assertEquals(0, a.gameView.getTotalTime());
		a = start(0).get();
		idle(5);
		shadowOf(a).clickMenuItem(1);
		assertEquals(100, a.timerBar.getProgress());
	}

	@Test
	public void soundMenuFlipsTheCurrentMusic() {
		WelvoNor a = start(-1).get();
		RoboMenu menu = new RoboMenu(a);
		a.onCreateOptionsMenu(menu);
		a.onOptionsItemSelected(menu.findItem(3));
		assertFalse(a.prefs.getBoolean("Sound", true));
		assertFalse(playing(a.bgMusic));
		assertEquals(a.getString(R.string.no_sounds), menu.findItem(3).getTitle().toString());
		a.onOptionsItemSelected(menu.findItem(3));
		assertTrue(playing(a.bgMusic));
		assertEquals(a.getString(R.string.menu_sound), menu.findItem(3).getTitle().toString());
		a = start(0).get();
		shadowOf(a).clickMenuItem(3);
		assertFalse(playing(a.gameView.gameMusic));
	}

	@Test
	public void roundLengthAppliesNowOrAfterTheRestartDialog() {
		WelvoNor a = start(-1).get();
		shadowOf(a).clickMenuItem(6);
		assertEquals(150, WelvoNor.gameTime);
		assertEquals(150, a.timerBar.getMax());
		a = start(0).get();
		shadowOf(a).clickMenuItem(10);
		assertEquals(150, a.gameView.getTotalTime());
		AlertDialog restart = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(restart);
		restart.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(0);
		assertEquals(360, a.gameView.getTotalTime());
		assertEquals(360, a.timerBar.getMax());
		assertEquals(360, a.timerBar.getProgress());
	}

	@Test
	public void menuKeyAndLifecyclePauseAndResume() {
		ActivityController<WelvoNor> controller = start(0);
		WelvoNor a = controller.get();
		a.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		idle(3);
		assertEquals(100, a.timerBar.getProgress());
		assertFalse(playing(a.gameView.gameMusic));
		a.onOptionsMenuClosed(new RoboMenu(a));
		idle(3);
		int left = a.timerBar.getProgress();
		assertTrue(left < 100);
		assertTrue(playing(a.gameView.gameMusic));
		controller.pause();
		idle(3);
		assertEquals(left, a.timerBar.getProgress());
		assertFalse(playing(a.gameView.gameMusic));
		controller.resume();
		idle(2);
		assertTrue(a.timerBar.getProgress() < left);
		controller.pause().stop().destroy();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(a.bgMusic).getState());
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(a.gameView.gameMusic).getState());
	}

	@Test
	public void aboutShowsVersionAndLeadsToMore() {
		WelvoNor a = start(-1).get();
		shadowOf(a).clickMenuItem(11);
		Intent about = shadowOf(a).getNextStartedActivity();
		assertEquals(SplashActivity.class.getName(), about.getComponent().getClassName());
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, about).setup().get();
		assertEquals("com.welvonor 1.0", ((TextView) splash.findViewById(R.id.splash_application_version)).getText().toString());
		assertEquals(splash.getString(R.string.splash_payoff_line), ((TextView) splash.findViewById(R.id.splash_payoff_line)).getText().toString());
		splash.findViewById(R.id.button_splash_learn_more).performClick();
		idle(1);
		assertEquals(View.INVISIBLE, splash.splashContainer.getVisibility());
		assertEquals(SplashMoreActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		splash.findViewById(R.id.button_splash_cancel).performClick();
		assertTrue(splash.isFinishing());
	}

	@Test
	public void morePagesThroughTheFlipper() {
		SplashMoreActivity more = Robolectric.buildActivity(SplashMoreActivity.class).setup().get();
		ViewFlipper flipper = more.flipper;
		more.findViewById(R.id.button_splash_next).performClick();
		assertEquals(1, flipper.getDisplayedChild());
		more.findViewById(R.id.button_splash_preview).performClick();
		more.findViewById(R.id.button_splash_preview).performClick();
		assertEquals(flipper.getChildCount() - 1, flipper.getDisplayedChild());
	}
}
