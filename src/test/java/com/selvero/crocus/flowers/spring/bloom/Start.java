/*
 * The run opens the launcher shortcut and prints the chooser action it started. It then installs
 * the host, attaches one engine that is not a preview, and shows it. After that it prints which
 * clip and sound states the service reached. Last, it sends a down, up and down at one point and
 * reports which activity, if any, that started.
 */
package com.selvero.crocus.flowers.spring.bloom;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.service.wallpaper.IWallpaperEngine;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in its host and prints what it does, doing only what Android would do: the
 * launcher shortcut is opened, the wallpaper is set, bound and shown, and then double-tapped.
 * Run it with: mvn -B -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void run() throws Exception {

		Application app = RuntimeEnvironment.getApplication();

		Launcher_ShortCut_LW_Chooser launcher = Robolectric.buildActivity(Launcher_ShortCut_LW_Chooser.class).setup().get();

		System.out.println("shortcut opened: " + shadowOf(launcher).getNextStartedActivityForResult().intent.getAction());

		WallpaperHost.install(app);

		WallpaperHost host = new WallpaperHost(LVDE_WallpaperService.class);

		IWallpaperEngine engine = host.attach(false);

		WallpaperHost.show(engine, true);

		MediaPlayer video = ((LVDE_WallpaperService) host.service).videoPlayer;

		// install names each data source by its raw resource offset. The video's source is
		// therefore compared with the port resource's, and anything else is reported as land.
		String clip = shadowOf(video).getDataSource().equals(WallpaperHost.source(app, R.raw.port)) ? "port" : "land";

		System.out.println("wallpaper shown: clip raw/" + clip + " " + shadowOf(video).getState()
				+ ", sound raw/sound " + shadowOf(LVDE_WallpaperService.soundPlayer).getState());

		long time = SystemClock.uptimeMillis();

		// The second down comes 100 ms after the first at the same point, and the sequence stops
		// before the final up.
		WallpaperHost.touch(engine, MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, 100, 0));

		WallpaperHost.touch(engine, MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, 100, 100, 0));

		WallpaperHost.touch(engine, MotionEvent.obtain(time + 100, time + 100, MotionEvent.ACTION_DOWN, 100, 100, 0));

		Intent settings = shadowOf(app).getNextStartedActivity();

		// getNextStartedActivity gives null when the touches started nothing, which prints as
		// "nothing".
		System.out.println("double tap started: " + (settings == null ? "nothing" : settings.getComponent().getClassName()));
	}
}
