/*
 * Runs one live-wallpaper engine that plays a video clip, and optionally sound, on the service's
 * surface. The constructor copies the sound and double-tap settings into static flags on the
 * service. onCreate wraps the surface holder and sets up gestures. onSurfaceChanged records the
 * aspect ratio that onVisibilityChanged later uses to pick a clip, and touches go to the service's
 * gesture detector. Destroying the engine or its surface outside preview stops playback and ends
 * the whole process.
 */
package com.selvero.crocus.flowers.spring.bloom;

import android.content.SharedPreferences;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.widget.Toast;

final class WallpaperEngine
	extends WallpaperService.Engine
	implements SharedPreferences.OnSharedPreferenceChangeListener
{
	final LVDE_WallpaperService service;
	/**
	 * The flags start as foreground and not paused, so the first show does nothing; playback
	 * starts only after one hide then show, and the two flags always flip together.
	 */
	boolean foreground = true;
	boolean paused = false;
	/**
	 * Stays 0 until the first surface change, and 0 is below 1, which selects clip 0.
	 */
	float aspectRatio = 0;
	SharedPreferences preferences = null;
	
	WallpaperEngine(final LVDE_WallpaperService service) {
		service.super();
		this.service = service;
		
		preferences = service.getSharedPreferences(
				service.getPackageName(), LVDE_WallpaperService.MODE_PRIVATE);
		preferences.registerOnSharedPreferenceChangeListener(this);
		                   
		// Both settings default to true when never saved; the fields are static, so each new
		// engine overwrites the values shared by all engines.
		LVDE_WallpaperService.soundEnabled = preferences.getBoolean("check_box_sound", true);
		LVDE_WallpaperService.doubleTapEnabled = preferences.getBoolean("check_box_double_tap", true);
				
		setTouchEventsEnabled(true);		
	}
	
	@Override
	public void onCreate(
		final SurfaceHolder holder)
	{
		service.context = service.getApplicationContext();			
		
		// only the first few engines are set up; further ones open the settings instead
		if (service.nextEngineNumber > 2)
		{
			DoubleTapSettingsListener.openWallpaperSettings(service.context);
		}
		else
		{
			++service.nextEngineNumber;
			
			// The wrapper is kept on the service, so a later engine replaces an earlier one's
			// holder, and it is the holder passed to startVideo on resume.
			service.holder = new SurfaceHolderWrapper(holder);
			
			super.onCreate(service.holder);
			
			service.holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);		
						
			if (!isPreview()) {
				LVDE_WallpaperService.createGestureDetector(service, service.context);
						
				Toast.makeText(service.context, "  LOADING ...  ", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
		if (!isPreview()) {
			service.stopVideo();
			
			if (LVDE_WallpaperService.soundEnabled)
				LVDE_WallpaperService.stopSound();
			
			LVDE_WallpaperService.collectGarbage();
			// Killing the process ends every engine and the service together, not just this one.
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}

	@Override
	public void onSharedPreferenceChanged(
			final SharedPreferences sharedPreferences, 
			final String key)
	{		
		
	}

	@Override
	public void onSurfaceChanged(
		final SurfaceHolder holder,
		final int format, 
		final int width, 
		final int height)
	{
		// Playback is not restarted here; it resumes only through onVisibilityChanged after a
		// pause.
		service.stopVideo();
				
		// Example: 1080x1920 gives 0.5625, so the portrait clip is chosen when the engine
		// becomes visible again.
		aspectRatio = ((float) width) / height;
	}

	@Override
	public void onSurfaceDestroyed(
		final SurfaceHolder holder)
	{
		super.onSurfaceDestroyed(holder);
				
		if (!isPreview()) {
			service.stopVideo();
			
			if (LVDE_WallpaperService.soundEnabled)
				LVDE_WallpaperService.stopSound();
				
			LVDE_WallpaperService.collectGarbage();
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}

	@Override
	public void onTouchEvent(
		final MotionEvent event)
	{
		// Only the first two engines create the detector, and only when not a preview.
		if (!isPreview() && service.gestureDetector != null)
			service.gestureDetector.onTouchEvent(event);
	}

	@Override
	public void onVisibilityChanged(
		final boolean visible)
	{
		super.onVisibilityChanged(visible);					
				
		if (paused && visible) {						
			paused = false;
			foreground = true;		
					
			// landscape and portrait play different clips
			if (aspectRatio >= 1.0f)				
				LVDE_WallpaperService.startVideo(service, service.holder, 2);
			else
				LVDE_WallpaperService.startVideo(service, service.holder, 0);
				
			if (LVDE_WallpaperService.soundEnabled)
				LVDE_WallpaperService.playSound(service.context);
		}
		
		// Hiding frees video, sound and memory but keeps the process alive, unlike the destroy
		// callbacks.
		if (foreground && !visible) {					
			paused = true;
			foreground = false;	
			
			service.stopVideo();
				
			if (LVDE_WallpaperService.soundEnabled)
				LVDE_WallpaperService.stopSound();
				
			LVDE_WallpaperService.collectGarbage();
		}
	}
}
