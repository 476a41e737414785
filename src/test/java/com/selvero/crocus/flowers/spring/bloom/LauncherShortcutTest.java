/*
 * Robolectric sets up the launcher shortcut activity and checks three things. It must open the
 * live wallpaper chooser for a result under request code 2. A result under any other code must
 * leave it open. Only the chooser's own result may finish it.
 */
package com.selvero.crocus.flowers.spring.bloom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class LauncherShortcutTest {

	@Test
	public void opensChooserAndFinishesOnItsResult() {

		Launcher_ShortCut_LW_Chooser activity = Robolectric.buildActivity(Launcher_ShortCut_LW_Chooser.class).setup().get();

		IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();

		assertEquals(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER, chooser.intent.getAction());

		assertEquals(2, chooser.requestCode);

		// Request code 1 is not the chooser's, so this result must be ignored.
		activity.onActivityResult(1, Activity.RESULT_OK, null);

		assertFalse(activity.isFinishing());

		// receiveResult matches the recorded chooser intent to its request code 2 and passes the
		// result to onActivityResult under that code.
		shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, null);

		assertTrue(activity.isFinishing());
	}
}
