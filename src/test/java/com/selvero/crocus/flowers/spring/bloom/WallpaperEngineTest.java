/*
 * Each test binds one LVDE_WallpaperService through WallpaperHost and attaches engines as the
 * system would. It then drives visibility, touches and destroy, checking the players, started
 * activities, toasts and process kill. The sound player and the sound and double-tap switches are
 * static on the service, so tearDown stops the sound after every test. setUp installs the host
 * again each time so the wallpaper is set and the display is on.
 */
package com.selvero.crocus.flowers.spring.bloom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Process;
import android.os.SystemClock;
import android.service.wallpaper.IWallpaperEngine;
import android.view.MotionEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWallpaperManager;

/**
 * The wallpaper as the system runs it: bound, attached, shown and hidden, touched and destroyed
 * through the host stand-in in stubs/.
 */
@RunWith(RobolectricTestRunner.class)
public class WallpaperEngineTest {

	private Application app;

	private WallpaperHost host;

	private LVDE_WallpaperService service;

	@Before
	public void setUp() throws Exception {

		app = RuntimeEnvironment.getApplication();

		WallpaperHost.install(app);

		host = new WallpaperHost(LVDE_WallpaperService.class);

		service = (LVDE_WallpaperService) host.service;
	}

	@After
	public void tearDown() {

		LVDE_WallpaperService.stopSound();
	}

	private void setOption(String key, boolean value) {

		// commit writes to the package-named preferences file before returning, so the option is
		// stored before the test attaches any engine.
		app.getSharedPreferences(app.getPackageName(), 0).edit().putBoolean(key, value).commit();
	}

	/**
	 * The player plays this raw resource, looping, at this volume.
	 */
	private void assertLoops(MediaPlayer player, int rawId, float volume) throws Exception {

		assertEquals(State.STARTED, shadowOf(player).getState());

		assertEquals(WallpaperHost.source(app, rawId), shadowOf(player).getDataSource());

		// Only the left volume is read, and a delta of 0 demands the exact value.
		assertEquals(volume, shadowOf(player).getLeftVolume(), 0f);

		assertTrue(player.isLooping());
	}

	private static void doubleTap(IWallpaperEngine engine) throws Exception {

		long time = SystemClock.uptimeMillis();

		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP };

		for (int i = 0; i < actions.length; i++) {

			// Events come 60 ms apart: down at t, up at t+60, down at t+120, up at t+180.
			long at = time + 60 * i;

			// The first two events carry the first down's time, and the last two carry t+120. Each
			// pair is therefore its own gesture.
			WallpaperHost.touch(engine, MotionEvent.obtain(i < 2 ? time : time + 120, at, actions[i], 100, 100, 0));
		}
	}

	@Test
	public void shownEnginePlaysPortraitClipMutedAndLoopingUntilHidden() throws Exception {

		// false attaches the engine as the set wallpaper rather than a preview.
		IWallpaperEngine engine = host.attach(false);

		WallpaperHost.show(engine, true);

		MediaPlayer video = service.videoPlayer;

		// The video plays muted (volume 0).
		assertLoops(video, R.raw.port, 0f);

		WallpaperHost.show(engine, false);

		// Hiding releases the player, which reaches END, and clears the field. A later show needs
		// a new player.
		assertEquals(State.END, shadowOf(video).getState());

		assertNull(service.videoPlayer);
	}

	@Test
	@Config(qualifiers = "land")
	public void wideSurfacePlaysLandscapeClip() throws Exception {

		WallpaperHost.show(host.attach(false), true);

		assertEquals(WallpaperHost.source(app, R.raw.land), shadowOf(service.videoPlayer).getDataSource());
	}

	@Test
	public void previewPlaysButIgnoresTouchesAndKeepsProcessOnDestroy() throws Exception {

		IWallpaperEngine engine = host.attach(true);

		WallpaperHost.show(engine, true);

		assertEquals(State.STARTED, shadowOf(service.videoPlayer).getState());

		doubleTap(engine);

		// A preview starts no settings screen from a double tap.
		assertNull(shadowOf(app).getNextStartedActivity());

		// Robolectric keeps the latest toast, so null means the preview showed none for those
		// touches.
		assertNull(ShadowToast.getLatestToast());

		WallpaperHost.destroy(engine);

		// Destroying a preview leaves the process running, unlike destroying the set wallpaper.
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void soundLoopsAtHalfVolumeWhileShown() throws Exception {

		IWallpaperEngine engine = host.attach(false);

		WallpaperHost.show(engine, true);

		MediaPlayer sound = LVDE_WallpaperService.soundPlayer;

		// The sound plays at half volume (0.5), unlike the muted video.
		assertLoops(sound, R.raw.sound, 0.5f);

		WallpaperHost.show(engine, false);

		assertEquals(State.END, shadowOf(sound).getState());
	}

	@Test
	public void soundOffPlaysNothing() throws Exception {

		// With the sound option stored as false before attach, showing the engine creates no sound
		// player.
		setOption("check_box_sound", false);

		WallpaperHost.show(host.attach(false), true);

		assertNull(LVDE_WallpaperService.soundPlayer);
	}

	@Test
	public void doubleTapOpensWallpaperSettings() throws Exception {

		IWallpaperEngine engine = host.attach(false);

		WallpaperHost.show(engine, true);

		doubleTap(engine);

		Intent started = shadowOf(app).getNextStartedActivity();

		assertEquals(LVDE_PreferenceActivity.class.getName(), started.getComponent().getClassName());

		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}

	@Test
	public void doubleTapOffOpensNothing() throws Exception {

		// With double tap turned off, the same four events start nothing.
		setOption("check_box_double_tap", false);

		IWallpaperEngine engine = host.attach(false);

		WallpaperHost.show(engine, true);

		doubleTap(engine);

		assertNull(shadowOf(app).getNextStartedActivity());
	}

	/**
	 * Hidden behind the settings screen, whose sound box starts the sound again, the engine is
	 * destroyed: its own end must release the player, as no hide comes before it.
	 */
	@Test
	public void destroyReleasesPlayersAndEndsProcess() throws Exception {

		IWallpaperEngine engine = host.attach(false);

		WallpaperHost.show(engine, true);

		WallpaperHost.show(engine, false);

		LVDE_WallpaperService.playSound(app);

		MediaPlayer sound = LVDE_WallpaperService.soundPlayer;

		WallpaperHost.destroy(engine);

		assertEquals(State.END, shadowOf(sound).getState());

		// Destroying the engine set as wallpaper kills the app's own process.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	/**
	 * After two previews, the third engine, the one set, opens the settings and has no detector to
	 * pass a touch to; with no live wallpaper set, a further preview has no settings to open.
	 */
	@Test
	public void thirdEngineOpensSettingsInsteadOfSettingUp() throws Exception {

		host.attach(true);

		host.attach(true);

		// The two preview attaches start nothing by themselves.
		assertNull(shadowOf(app).getNextStartedActivity());

		doubleTap(host.attach(false));

		assertEquals(LVDE_PreferenceActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		// Three attaches leave the service's engine counter at 3.
		assertEquals(3, service.nextEngineNumber);

		// reset clears the wallpaper Robolectric records as set, so no live wallpaper is set from
		// here on.
		ShadowWallpaperManager.reset();

		host.attach(true);

		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
