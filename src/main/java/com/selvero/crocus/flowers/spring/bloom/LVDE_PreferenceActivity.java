/*
 * Preference screen for the wallpaper that keeps its values in a SharedPreferences file named
 * after the package and copies two of them into static fields of LVDE_WallpaperService. onCreate
 * registers this activity as change listener, inflates R.xml.setting_layout and attaches a
 * PreferenceLinkClickListener to each link preference, and onDestroy removes the listener. The
 * public View handlers either open a web page through openUrl or move one of nine horizontal
 * strips, hsv_01 to hsv_09, to an end. A change to the sound checkbox starts or stops the shared
 * looping sound at once.
 */
package com.selvero.crocus.flowers.spring.bloom;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * Implements the change listener itself so onCreate and onDestroy can register and remove this
 * same instance.
 */
public class LVDE_PreferenceActivity extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {
	
	/**
	 * Prefix for the per-wallpaper pages; each of iv_click_02 to iv_click_74 appends one page name
	 * to it.
	 */
	final String baseUrl = "http://studio.example/app/";

	/**
	 * Package-private so PreferenceLinkClickListener can call it for preference clicks as well as
	 * the image handlers below.
	 */
	final void openUrl(String url) {
		
		// ACTION_VIEW lets whatever app handles the URL scheme open it; if none does,
		// startActivity throws ActivityNotFoundException, which nothing here catches.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		
		intent.setData(Uri.parse(url));
		
		startActivity(intent);
	}
	
	private void bindLink(String key, String url) {
		// Each key must exist in setting_layout: findPreference returns null for an unknown key
		// and the next line would then throw.
		Preference preference = findPreference(key);
		
		// Each link preference gets its own listener holding one URL, so a click opens that URL
		// through openUrl.
		preference.setOnPreferenceClickListener(new PreferenceLinkClickListener(this, url));
	}
	
	/**
	 * Each iv_click_NN takes the clicked View, the signature the android:onClick layout attribute
	 * calls; the View is unused and only the method number picks the page. iv_click_01 opens the
	 * site root rather than a baseUrl page.
	 */
	public void iv_click_01(View view) {
		openUrl("http://studio.example");
	}
	
	public void iv_click_02(View view) {
		// From here on each handler differs only in the page name appended to baseUrl.
		openUrl(baseUrl + "dandelion-parachutes-galaxy-s4.php");
	}
	
	public void iv_click_03(View view) {
		openUrl(baseUrl + "galaxy-s4-amazing-sky-windmill.php");
	}
	
	public void iv_click_04(View view) {
		openUrl(baseUrl + "galaxy-s4-evening-clouds.php");
	}
	
	public void iv_click_05(View view) {
		openUrl(baseUrl + "galaxy-s4-flowering-sunflower.php");
	}
	
	public void iv_click_06(View view) {
		openUrl(baseUrl + "galaxy-s4-nature-sunset-field.php");
	}
	
	public void iv_click_07(View view) {
		openUrl(baseUrl + "lake-waters-sunlight-foliage.php");
	}
	
	public void iv_click_08(View view) {
		openUrl(baseUrl + "stunning-night-storm-lightning.php");
	}
	
	public void iv_click_09(View view) {
		openUrl(baseUrl + "airplane-sunset-landing.php");
	}
	
	public void iv_click_10(View view) {
		openUrl(baseUrl + "exotic-tropic-maya-bay-island.php");
	}
	
	public void iv_click_11(View view) {
		openUrl(baseUrl + "glitter-river-sunset-landscape.php");
	}
	
	public void iv_click_12(View view) {
		openUrl(baseUrl + "lake-view-summer-willow.php");
	}
	
	public void iv_click_13(View view) {
		openUrl(baseUrl + "oceanic-cruise-sunset-ship.php");
	}
	
	public void iv_click_14(View view) {
		openUrl(baseUrl + "sunset-palm-beach-silhouette.php");
	}
	
	public void iv_click_15(View view) {
		openUrl(baseUrl + "tropical-sandy-beach-waves.php");
	}
	
	public void iv_click_16(View view) {
		openUrl(baseUrl + "turtle-swimming-coral-reef.php");
	}
	
	public void iv_click_17(View view) {
		openUrl(baseUrl + "the-lost-waterfall.php");
	}
	
	public void iv_click_18(View view) {
		openUrl(baseUrl + "nice-tall-waterfall.php");
	}
	
	public void iv_click_19(View view) {
		openUrl(baseUrl + "bright-rainbow-waterfall.php");
	}
	
	public void iv_click_20(View view) {
		openUrl(baseUrl + "waterfall-mars-effect.php");
	}
	
	public void iv_click_21(View view) {
		openUrl(baseUrl + "spark-glitter-heart.php");
	}
	
	public void iv_click_22(View view) {
		openUrl(baseUrl + "valentine-heart-passage.php");
	}
	
	public void iv_click_23(View view) {
		openUrl(baseUrl + "heart-valentine-dance.php");
	}
	
	public void iv_click_24(View view) {
		openUrl(baseUrl + "valentine-golden-hearts-full.php");
	}
	
	public void iv_click_25(View view) {
		openUrl(baseUrl + "wonderful-sakura-zen-scenery.php");
	}
	
	public void iv_click_26(View view) {
		openUrl(baseUrl + "summer-bee-on-clover-flower.php");
	}
	
	public void iv_click_27(View view) {
		openUrl(baseUrl + "lonely-stick-sakura-blossom.php");
	}
	
	public void iv_click_28(View view) {
		openUrl(baseUrl + "springtime-tulips-carpet.php");
	}
	
	public void iv_click_29(View view) {
		openUrl(baseUrl + "fascinating-flowering-tulips.php");
	}
	
	public void iv_click_30(View view) {
		openUrl(baseUrl + "rain-drizzles-cherry-branch.php");
	}
	
	public void iv_click_31(View view) {
		openUrl(baseUrl + "kyoto-evening-blooming-sakura.php");
	}
	
	public void iv_click_32(View view) {
		openUrl(baseUrl + "spring-park-sakura-blossoms.php");
	}
	
	public void iv_click_33(View view) {
		openUrl(baseUrl + "pink-bloom-floral-fall.php");
	}
	
	public void iv_click_34(View view) {
		openUrl(baseUrl + "cherry-blossoms-spring-wind.php");
	}
	
	public void iv_click_35(View view) {
		openUrl(baseUrl + "zen-garden-house-sakura.php");
	}
	
	public void iv_click_36(View view) {
		openUrl(baseUrl + "crocus-flowers-spring-bloom.php");
	}
	
	public void iv_click_37(View view) {
		openUrl(baseUrl + "snowy-tender-palm-branch.php");
	}
	
	public void iv_click_38(View view) {
		openUrl(baseUrl + "spruce-magic-snowfall.php");
	}
	
	public void iv_click_39(View view) {
		openUrl(baseUrl + "meteorite-lake-ice-hole.php");
	}
	
	public void iv_click_40(View view) {
		openUrl(baseUrl + "bigfoot-yeti-ice-crust-drift.php");
	}
	
	public void iv_click_41(View view) {
		openUrl(baseUrl + "alpine-lake-light-spots.php");
	}
	
	public void iv_click_42(View view) {
		openUrl(baseUrl + "blinking-sea-sunlight-spots.php");
	}
	
	public void iv_click_43(View view) {
		openUrl(baseUrl + "floating-blue-sea-reflection.php");
	}
	
	public void iv_click_44(View view) {
		openUrl(baseUrl + "incredible-ocean-scenery.php");
	}
	
	public void iv_click_45(View view) {
		openUrl(baseUrl + "mesmerizing-wavy-ocean.php");
	}
	
	public void iv_click_46(View view) {
		openUrl(baseUrl + "ocean-surface-sunrays-dance.php");
	}
	
	public void iv_click_47(View view) {
		openUrl(baseUrl + "ocean-water-sun-reflections.php");
	}
	
	public void iv_click_48(View view) {
		openUrl(baseUrl + "sunlit-pool-water-reflection.php");
	}
	
	public void iv_click_49(View view) {
		openUrl(baseUrl + "amazing-bright-macaw-parrot.php");
	}
	
	public void iv_click_50(View view) {
		openUrl(baseUrl + "awakened-cute-cat-at-home.php");
	}
	
	public void iv_click_51(View view) {
		openUrl(baseUrl + "beautiful-parrots-couple.php");
	}
	
	public void iv_click_52(View view) {
		openUrl(baseUrl + "slumbering-cat-in-basket.php");
	}
	
	public void iv_click_53(View view) {
		openUrl(baseUrl + "lovebirds-kissing-parrots-pair.php");
	}
	
	public void iv_click_54(View view) {
		openUrl(baseUrl + "purring-cute-domestic-cat.php");
	}
	
	public void iv_click_55(View view) {
		openUrl(baseUrl + "parrots-agapornis-fischeri.php");
	}
	
	public void iv_click_56(View view) {
		openUrl(baseUrl + "wonderful-red-parrot-chatter.php");
	}
	
	public void iv_click_57(View view) {
		openUrl(baseUrl + "mystery-egyptian-hieroglyphs.php");
	}
	
	public void iv_click_58(View view) {
		openUrl(baseUrl + "cute-red-parrot-on-branch.php");
	}
	
	public void iv_click_59(View view) {
		openUrl(baseUrl + "lovebirds-parrots-waterfall.php");
	}
	
	public void iv_click_60(View view) {
		openUrl(baseUrl + "airplane-clouds-flight.php");
	}
	
	public void iv_click_61(View view) {
		openUrl(baseUrl + "black-hole-spring-whirlpool.php");
	}
	
	public void iv_click_62(View view) {
		openUrl(baseUrl + "magnificent-iceberg-power.php");
	}
	
	public void iv_click_63(View view) {
		openUrl(baseUrl + "rainy-lightning-storm.php");
	}
	
	public void iv_click_64(View view) {
		openUrl(baseUrl + "spring-river-reflection-stream.php");
	}
	
	public void iv_click_65(View view) {
		openUrl(baseUrl + "bright-sparkling-king-diamond.php");
	}
	
	public void iv_click_66(View view) {
		openUrl(baseUrl + "brown-lump-cane-fairytale.php");
	}
	
	public void iv_click_67(View view) {
		openUrl(baseUrl + "diamonds-chic-flow.php");
	}
	
	public void iv_click_68(View view) {
		openUrl(baseUrl + "diamonds-with-violet-gems.php");
	}
	
	public void iv_click_69(View view) {
		openUrl(baseUrl + "huge-sparkling-brilliant.php");
	}
	
	public void iv_click_70(View view) {
		openUrl(baseUrl + "perfect-pink-jewel-stone.php");
	}
	
	public void iv_click_71(View view) {
		openUrl(baseUrl + "precious-pointy-jelly-glass.php");
	}
	
	public void iv_click_72(View view) {
		openUrl(baseUrl + "red-shaped-magic-diamond.php");
	}
	
	public void iv_click_73(View view) {
		openUrl(baseUrl + "blooming-flower-cactus-bud.php");
	}
	
	public void iv_click_74(View view) {
		openUrl(baseUrl + "sky-flower-fireworks.php");
	}
	
	/**
	 * Each arrow handler looks up its strip by ID on every click and calls fullScroll, which jumps
	 * to an end instead of scrolling one item; the _left_ handlers pass FOCUS_RIGHT, moving to the
	 * right end.
	 */
	public void iv_click_arrow_left_01(View view) {		
		HorizontalScrollView hsv = findViewById(R.id.hsv_01);
		
		// findViewById returns null if the current layout has no hsv_01, and this call would then
		// throw.
		hsv.fullScroll(View.FOCUS_RIGHT);
	}
	
	public void iv_click_arrow_left_02(View view) {
		HorizontalScrollView hsv = findViewById(R.id.hsv_02);
		
		hsv.fullScroll(View.FOCUS_RIGHT);
	}
	
	public void iv_click_arrow_left_03(View view) {
		HorizontalScrollView hsv = findViewById(R.id.hsv_03);
		
		hsv.fullScroll(View.FOCUS_RIGHT);
	}
	
	public void iv_click_arrow_left_04(View view) {
		HorizontalScrollView hsv = findViewById(R.id.hsv_04);
		
		hsv.fullScroll(View.FOCUS_RIGHT);
	}
	
	public void iv_click_arrow_left_05(View view) {
		HorizontalScrollView hsv = findViewById(R.id.hsv_05);
		
		hsv.fullScroll(View.FOCUS_RIGHT);
	}
	
	public void iv_click_arrow_left_06(View view) {
		HorizontalScrollView hsv = findViewById(R.id.hsv_06);
		
		hsv.fullScroll(View.FOCUS_RIGHT);
	}
	
	public void iv_click_arrow_left_07(View view) {
		HorizontalScrollView hsv = findViewById(R.id.hsv_07);
		
		hsv.fullScroll(View.FOCUS_RIGHT);
	}
	
	public void iv_click_arrow_left_08(View view) {
		HorizontalScrollView hsv = findViewById(R.id.hsv_08);
		
		hsv.fullScroll(View.FOCUS_RIGHT);
	}
	
	public void iv_click_arrow_left_09(View view) {
		HorizontalScrollView hsv = findViewById(R.id.hsv_09);
		
		hsv.fullScroll(View.FOCUS_RIGHT);
	}
	
	/**
	 * The _right_ handlers pass FOCUS_LEFT and so jump to the left end of the same strip; handler
	 * NN always pairs with hsv_NN.
	 */
	public void iv_click_arrow_right_01(View view) {
		HorizontalScrollView hsv = findViewById(R.id.hsv_01);
		
		hsv.fullScroll(View.FOCUS_LEFT);
	}
	
	public void iv_click_arrow_right_02(View view) {
		HorizontalScrollView hsv = findViewById(R.id.hsv_02);
		
		hsv.fullScroll(View.FOCUS_LEFT);
	}
	
	public void iv_click_arrow_right_03(View view) {
		HorizontalScrollView hsv = findViewById(R.id.hsv_03);
		
		hsv.fullScroll(View.FOCUS_LEFT);
	}
	
	public void iv_click_arrow_right_04(View view) {
		HorizontalScrollView hsv = findViewById(R.id.hsv_04);
		
		hsv.fullScroll(View.FOCUS_LEFT);
	}
	
	public void iv_click_arrow_right_05(View view) {
		HorizontalScrollView hsv = findViewById(R.id.hsv_05);
		
		hsv.fullScroll(View.FOCUS_LEFT);
	}
	
	public void iv_click_arrow_right_06(View view) {
		HorizontalScrollView hsv = findViewById(R.id.hsv_06);
		
		hsv.fullScroll(View.FOCUS_LEFT);
	}
	
	public void iv_click_arrow_right_07(View view) {
		HorizontalScrollView hsv = findViewById(R.id.hsv_07);
		
		hsv.fullScroll(View.FOCUS_LEFT);
	}
	
	public void iv_click_arrow_right_08(View view) {
		HorizontalScrollView hsv = findViewById(R.id.hsv_08);
		
		hsv.fullScroll(View.FOCUS_LEFT);
	}
	
	public void iv_click_arrow_right_09(View view) {
		HorizontalScrollView hsv = findViewById(R.id.hsv_09);
		
		hsv.fullScroll(View.FOCUS_LEFT);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
				
		// Must run before addPreferencesFromResource so the inflated preferences read and write
		// the file named after the package rather than the default file.
		getPreferenceManager().setSharedPreferencesName(getPackageName());
		
		// Registered on that same named file, so every write a preference makes reaches
		// onSharedPreferenceChanged.
		getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
		
		// Inflation creates the preferences that bindLink looks up, so the bindLink calls must
		// come after it.
		addPreferencesFromResource(R.xml.setting_layout);
		
		// Several keys point at the same site root; each key still needs its own preference in
		// setting_layout.
		bindLink("key_socmed_02", "http://facebook.com/example.studio.wallpapers");
		
		bindLink("key_socmed_03", "http://plus.google.com/100000000000000000000");
		
		bindLink("key_socmed_04", "http://youtube.com/user/examplestudio");
		
		bindLink("key_socmed_05", "http://twitter.com/ExampleStudio");
		
		bindLink("key_socmed_01", "http://studio.example");
		
		bindLink("key_all_app", "http://studio.example");
		
		bindLink("key_us_visit", "http://studio.example");
		
		// The contact link opens a web page through openUrl like the others, not an email app.
		bindLink("key_us_email", "http://studio.example/contact");
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Removing the listener stops change callbacks, and the sound restarts they trigger, from
		// reaching a destroyed activity.
		getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);

	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		// Both flags are re-read on every change whatever the key, with defaults of true matching
		// the static fields' initial values, so an unset checkbox reads as enabled.
		LVDE_WallpaperService.doubleTapEnabled = sharedPreferences.getBoolean("check_box_double_tap", true);
		
		LVDE_WallpaperService.soundEnabled = sharedPreferences.getBoolean("check_box_sound", true);
		
		// Because this runs for any key, changing even the double-tap checkbox while sound is on
		// calls playSound, which releases the current player and restarts the loop from its
		// beginning.
		if (LVDE_WallpaperService.soundEnabled) {
			// The application context is used so the sound player is not tied to this activity,
			// which may be destroyed while the sound keeps playing.
			LVDE_WallpaperService.playSound(getApplicationContext());
		} else {
			// Releases the shared player; with none playing it does nothing.
			LVDE_WallpaperService.stopSound();
		}
	}

}
