/*
 * Each test builds the settings activity after the host has set the live wallpaper. It then clicks
 * list rows, gallery thumbnails and arrows the way a user would. It checks three kinds of result:
 * the static sound and double-tap switches of LVDE_WallpaperService, the VIEW intents the screen
 * starts, and the strips' scroll positions. The sound player is static and outlives the activity,
 * so every test ends by stopping it.
 */
package com.selvero.crocus.flowers.spring.bloom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.preference.Preference;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer.State;

/**
 * The settings screen as Android starts it: its check boxes, link rows and gallery.
 */
@RunWith(RobolectricTestRunner.class)
public class PreferenceActivityTest {

	private LVDE_PreferenceActivity activity;

	@Before
	public void setUp() throws Exception {

		// install runs before the activity is built, so the screen starts with the live wallpaper
		// set, the display on and media sources preparing at once.
		WallpaperHost.install(RuntimeEnvironment.getApplication());

		activity = Robolectric.buildActivity(LVDE_PreferenceActivity.class).setup().get();
	}

	@After
	public void tearDown() {

		LVDE_WallpaperService.stopSound();
	}

	/**
	 * Taps the row of the preference with this key, as the list does.
	 */
	private void tapRow(String key) {

		// performItemClick with the row's own view goes through the list's item-click path, which
		// is what toggles a check box or follows a link preference.
		ListView list = activity.getListView();

		ListAdapter adapter = list.getAdapter();

		for (int position = 0; position < adapter.getCount(); position++) {

			if (key.equals(((Preference) adapter.getItem(position)).getKey())) {

				list.performItemClick(adapter.getView(position, null, list), position, adapter.getItemId(position));

				return;
			}
		}

		// A key that has no row in the adapter fails the test here, so a misspelled key cannot
		// pass silently.
		throw new AssertionError("no row " + key);
	}

	private String nextUrl() {

		// Each call takes the oldest started intent not yet read. Calls must therefore follow the
		// clicks one for one, and a click that started nothing fails on the null intent.
		Intent intent = shadowOf(activity).getNextStartedActivity();

		assertEquals(Intent.ACTION_VIEW, intent.getAction());

		assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

		return intent.getDataString();
	}

	@Test
	public void checkBoxesSwitchSoundAndDoubleTap() {

		// The sound box starts checked. The first tap turns sound off and drops the player, and
		// the second starts a new looping one.
		tapRow("check_box_sound");

		assertFalse(LVDE_WallpaperService.soundEnabled);

		assertNull(LVDE_WallpaperService.soundPlayer);

		tapRow("check_box_sound");

		MediaPlayer sound = LVDE_WallpaperService.soundPlayer;

		assertEquals(State.STARTED, shadowOf(sound).getState());

		assertTrue(sound.isLooping());

		// Double tap is on by default, so a single tap on its box turns it off.
		assertTrue(LVDE_WallpaperService.doubleTapEnabled);

		tapRow("check_box_double_tap");

		assertFalse(LVDE_WallpaperService.doubleTapEnabled);
	}

	@Test
	public void eachLinkRowOpensItsUrl() {

		String[][] links = {
				{ "key_socmed_01", "http://studio.example" },
				{ "key_socmed_02", "http://facebook.com/example.studio.wallpapers" },
				{ "key_socmed_03", "http://plus.google.com/100000000000000000000" },
				{ "key_socmed_04", "http://youtube.com/user/examplestudio" },
				{ "key_socmed_05", "http://twitter.com/ExampleStudio" },
				{ "key_all_app", "http://studio.example" },
				{ "key_us_visit", "http://studio.example" },
				{ "key_us_email", "http://studio.example/contact" } };

		for (String[] link : links) {

			tapRow(link[0]);

			// The row key is the assertion message, so a failure names the row that opened the
			// wrong address.
			assertEquals(link[0], link[1], nextUrl());
		}
	}

	@Test
	public void eachThumbnailOpensItsOwnPage() {

		int[] strips = { R.id.hsv_01, R.id.hsv_02, R.id.hsv_03, R.id.hsv_04, R.id.hsv_05, R.id.hsv_06, R.id.hsv_07,
				R.id.hsv_08, R.id.hsv_09 };

		// The site link is taken as the first child of the first strip's grandparent, which is the
		// view that holds all the strips.
		View site = ((ViewGroup) activity.findViewById(strips[0]).getParent().getParent()).getChildAt(0);

		site.performClick();

		// The site link's address is index 0, and thumbnail addresses follow strip by strip in
		// child order.
		List<String> urls = new ArrayList<>(List.of(nextUrl()));

		for (int strip : strips) {

			// Each strip scrolls a single child that holds its thumbnails.
			ViewGroup thumbnails = (ViewGroup) ((ViewGroup) activity.findViewById(strip)).getChildAt(0);

			for (int i = 0; i < thumbnails.getChildCount(); i++) {

				thumbnails.getChildAt(i).performClick();

				urls.add(nextUrl());
			}
		}

		// The list holds the site link plus every thumbnail across the nine strips. Seventy-four
		// distinct addresses means no thumbnail shares a page with another or with the site, which
		// puts the first thumbnail at index 1 and the last at 73.
		assertEquals(74, new HashSet<>(urls).size());

		assertEquals("http://studio.example", urls.get(0));

		assertEquals(activity.baseUrl + "dandelion-parachutes-galaxy-s4.php", urls.get(1));

		assertEquals(activity.baseUrl + "crocus-flowers-spring-bloom.php", urls.get(35));

		assertEquals(activity.baseUrl + "sky-flower-fireworks.php", urls.get(73));
	}

	@Test
	public void arrowsJumpTheirOwnStripToAnEnd() {

		HorizontalScrollView strip = activity.findViewById(R.id.hsv_03);

		ViewGroup row = (ViewGroup) strip.getParent();

		// The child's width minus the strip's own width is the largest scrollX, which is the right
		// end.
		int end = strip.getChildAt(0).getWidth() - strip.getWidth();

		assertTrue(end > 0);

		// The row's first child jumps this strip to its end, and its third child (index 2) jumps
		// it back to 0.
		row.getChildAt(0).performClick();

		// The jump is a smooth scroll. Two seconds of main-looper time let it run out, and
		// computeScroll then applies the scroller's final position.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

		strip.computeScroll();

		assertEquals(end, strip.getScrollX());

		// The neighbouring strip must not have moved, since each arrow acts only on its own row.
		assertEquals(0, ((HorizontalScrollView) activity.findViewById(R.id.hsv_02)).getScrollX());

		row.getChildAt(2).performClick();

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

		strip.computeScroll();

		assertEquals(0, strip.getScrollX());
	}
}
