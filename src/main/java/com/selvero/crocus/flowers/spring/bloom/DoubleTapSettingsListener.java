/*
 * Turns gesture callbacks into one action: on a double tap, when the static flag
 * LVDE_WallpaperService.doubleTapEnabled is set, it starts the settings activity of the live
 * wallpaper that is currently active. The flag is written by
 * LVDE_PreferenceActivity.onSharedPreferenceChanged, and
 * LVDE_WallpaperService.createGestureDetector builds a GestureDetector around this listener with
 * the context it is given. Every other callback does nothing, and every boolean callback returns
 * false.
 */
package com.selvero.crocus.flowers.spring.bloom;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Double tap listener.
 */

public final class DoubleTapSettingsListener implements GestureDetector.OnDoubleTapListener, GestureDetector.OnGestureListener {
	
	/**
	 * A {@link Context}
	 */

	private Context context;

	/**
	 * The context is later used to reach WallpaperManager and to start the settings activity.
	 */
	public DoubleTapSettingsListener(Context context) {

		this.context = context;
	}
	
	/**
	 * Open wallpaper settings.
	 */
	public static void openWallpaperSettings(Context context) {
		Intent setting = new Intent(Intent.ACTION_MAIN);

		// The context may be a service rather than an activity, and Android requires NEW_TASK to
		// start an activity from such a context.
		setting.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		
		// getWallpaperInfo returns null unless a live wallpaper is active; without one, or without
		// its settings activity, there is nothing to open.
		WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);
		
		WallpaperInfo wallpaperInfo = wallpaperManager.getWallpaperInfo();
		
		if (wallpaperInfo == null || wallpaperInfo.getSettingsActivity() == null)
			return;
		
		// An explicit component makes the ACTION_MAIN intent open exactly the settings activity
		// named by the active wallpaper, which may belong to another package.
		setting.setComponent(new ComponentName(wallpaperInfo.getPackageName(), wallpaperInfo.getSettingsActivity()));
				
		context.startActivity(setting);
	}

	/**
	 * @see android.view.GestureDetector.OnDoubleTapListener#onDoubleTap(android.view.MotionEvent)
	 */
	@Override
	public final boolean onDoubleTap(MotionEvent e) {
    	// The flag is read on each double tap, so a change in the preferences applies without
    	// rebuilding the detector.
    	if (LVDE_WallpaperService.doubleTapEnabled) {
    		openWallpaperSettings(context);
    	}
    	    	
    	// False is returned whether or not settings were opened.
    	return false;
	}

	/**
	 * @see android.view.GestureDetector.OnDoubleTapListener#onDoubleTapEvent(android.view.MotionEvent)
	 */
	@Override
	public final boolean onDoubleTapEvent(MotionEvent e) {
		
		return false;
	}

	/**
	 * @see android.view.GestureDetector.OnGestureListener#onDown(android.view.MotionEvent)
	 */
	@Override
	public final boolean onDown(MotionEvent e) {
		
		return false;
	}

	/**
	 * @see android.view.GestureDetector.OnGestureListener#onFling(android.view.MotionEvent, android.view.MotionEvent, float, float)
	 */
	@Override
	public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		
		return false;
	}

	/**
	 * @see android.view.GestureDetector.OnGestureListener#onLongPress(android.view.MotionEvent)
	 */
	@Override
	public final void onLongPress(MotionEvent e) {
		
	}

	/**
	 * @see android.view.GestureDetector.OnGestureListener#onScroll(android.view.MotionEvent, android.view.MotionEvent, float, float)
	 */
	@Override
	public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		
		return false;
	}

	/**
	 * @see android.view.GestureDetector.OnGestureListener#onShowPress(android.view.MotionEvent)
	 */
	@Override
	public final void onShowPress(MotionEvent e) {
		
	}

	/**
	 * @see android.view.GestureDetector.OnGestureListener#onSingleTapUp(android.view.MotionEvent)
	 */
	@Override
	public final boolean onSingleTapUp(MotionEvent e) {
				
		return false;
	}
	
	/**
	 * @see android.view.GestureDetector.OnDoubleTapListener#onSingleTapConfirmed(android.view.MotionEvent)
	 */
	@Override
	public final boolean onSingleTapConfirmed(MotionEvent e) {
				
		return false;
	}
}
