/*
 * Live wallpaper service whose engines are WallpaperEngine objects built on this service. A static
 * looping sound player is shared with LVDE_PreferenceActivity, which also writes soundEnabled and
 * doubleTapEnabled, while static helpers taking a service instance run a muted looping video on a
 * given surface and build the double-tap gesture detector. Service creation and destruction each
 * request a garbage collection.
 */
package com.selvero.crocus.flowers.spring.bloom;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.service.wallpaper.WallpaperService;
import android.view.GestureDetector;
import android.view.SurfaceHolder;

import java.io.IOException;

public class LVDE_WallpaperService extends WallpaperService {
	
	static MediaPlayer soundPlayer = null;
	
	static boolean soundEnabled = true;
	
	static boolean doubleTapEnabled = true;

	SurfaceHolderWrapper holder;
	
	MediaPlayer videoPlayer = null;
	
	GestureDetector gestureDetector = null;
	
	Context context = null;
	
	/**
	 * The number the next engine gets, from 1; WallpaperEngine.onCreate sets up only engines 1 and 2.
	 */
	int nextEngineNumber = 1;

	public static void stopSound() {
		if(soundPlayer != null) {
			soundPlayer.stop();
			
			soundPlayer.reset();
			
			soundPlayer.release();
			
			soundPlayer = null;
		}
	}
	
	public static void playSound(Context context) {
		try {
			// Any current player is released first, so at most one sound player exists and each
			// call restarts the loop from the start.
			stopSound();
			
			soundPlayer = new MediaPlayer();
			
			soundPlayer.reset();
			
			soundPlayer.setDisplay(null);
			
			soundPlayer.setLooping(true);	
			
			AssetFileDescriptor afd = context.getResources().openRawResourceFd(R.raw.sound);
			
			soundPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getDeclaredLength());	
			
			soundPlayer.setVolume(0.5F, 0.5F);
			
			// The descriptor is closed right after setDataSource, which per MediaPlayer's contract
			// is when the caller may close it.
			afd.close();
			
	        soundPlayer.prepare();
	        
	        soundPlayer.start();
		} catch (IOException e) {
			
		}
	}

	static void createGestureDetector(LVDE_WallpaperService service, Context context) {
		
		service.gestureDetector = new GestureDetector(context, new DoubleTapSettingsListener(context));
	}

	/**
	 * Plays the landscape (orientation 2) or portrait (orientation 0) clip, muted, on the given
	 * surface.
	 */
	static void startVideo(LVDE_WallpaperService service, SurfaceHolder holder, int orientation) {
		try {
			service.stopVideo();

			service.videoPlayer = new MediaPlayer();

			service.videoPlayer.reset();

			service.videoPlayer.setDisplay(holder);

			service.videoPlayer.setLooping(true);

			AssetFileDescriptor afd = null;

			// Only orientations 2 and 0 select a clip; any other value leaves afd null and the
			// call below throws a NullPointerException, which the IOException handler does not
			// catch.
			if (orientation == 2) {
				afd = service.context.getResources().openRawResourceFd(R.raw.land);
			}

			if (orientation == 0) {
				afd = service.context.getResources().openRawResourceFd(R.raw.port);
			}

			service.videoPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getDeclaredLength());

			// Volume 0 mutes the video, so it adds no audio of its own.
			service.videoPlayer.setVolume(0.0F, 0.0F);

			afd.close();

			service.videoPlayer.prepare();

			service.videoPlayer.start();
		} catch (IOException e) {

		}
	}
	
	public static void collectGarbage() {
		
		Runtime runtime = Runtime.getRuntime();
		
		runtime.freeMemory();
		
		System.gc();
		
	    runtime.gc();
	}

	final void stopVideo() {
		
		// Does nothing when no video player exists, so startVideo can call it unconditionally.
		if (videoPlayer != null) {
			videoPlayer.stop();

			videoPlayer.reset();
			
			videoPlayer.release();
			
			videoPlayer = null;			
		}
	}

	@Override
	public void onCreate() {

		super.onCreate();
		
		collectGarbage();
	}
	
	@Override
	public Engine onCreateEngine() {
		
		return new WallpaperEngine(this);
	}

	@Override
	public void onDestroy() {
		
		super.onDestroy();

		collectGarbage();
	}
}
