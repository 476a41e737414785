/*
 * Binds one wallpaper service and drives its engines as the system would. Each attach gets a
 * window of the current display size. Visibility, touches and destroy each run the main looper, so
 * posted work is done before the caller checks. Only the last engine attached is kept, and the
 * other connection callbacks are ignored.
 */
package com.selvero.crocus.flowers.spring.bloom;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.WallpaperColors;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.display.DisplayManagerGlobal;
import android.os.Binder;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.service.wallpaper.IWallpaperConnection;
import android.service.wallpaper.IWallpaperEngine;
import android.service.wallpaper.IWallpaperService;
import android.service.wallpaper.WallpaperService;
import android.view.Display;
import android.view.DisplayInfo;
import android.view.MotionEvent;
import android.view.WindowManager;

import java.io.IOException;

import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Stand-in for the part of Android's wallpaper system that Robolectric does not play, and nothing
 * of the app: it sets the live wallpaper, binds the service as the system does, attaches engines,
 * shows and hides them, passes them touches and destroys them. It also stands in for the media
 * framework's decoding, which Robolectric's MediaPlayer needs to be told of.
 */
public final class WallpaperHost extends IWallpaperConnection.Stub {

	final WallpaperService service;

	private final IWallpaperService binder;

	/**
	 * The engine attached last, preview or not.
	 */
	IWallpaperEngine engine;

	/**
	 * Sets the app's wallpaper service as the live wallpaper, turns the display on, and lets every
	 * media source prepare at once. A test reads which clip plays by the data source: the offset of
	 * its raw resource in the package.
	 */
	public static void install(Application app) throws Exception {

		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));

		DataSource.setFileDescriptorTransform((fd, offset) -> "offset " + offset);

		shadowOf(app).grantPermissions("android.permission.SET_WALLPAPER_COMPONENT");

		WallpaperManager.getInstance(app).setWallpaperComponent(new ComponentName(app, LVDE_WallpaperService.class));

		// The engine shows only on a display whose committed state is on; Robolectric leaves it unknown.
		DisplayInfo info = DisplayManagerGlobal.getInstance().getDisplayInfo(Display.DEFAULT_DISPLAY);

		info.committedState = Display.STATE_ON;

		ReflectionHelpers.callInstanceMethod(Shadow.extract(DisplayManagerGlobal.getInstance()), "changeDisplay",
				ClassParameter.from(int.class, Display.DEFAULT_DISPLAY), ClassParameter.from(DisplayInfo.class, info));
	}

	/**
	 * Creates and binds one service, as the system does for the live wallpaper or its preview.
	 */
	public WallpaperHost(Class<? extends WallpaperService> serviceClass) {

		service = Robolectric.buildService(serviceClass).create().get();

		binder = IWallpaperService.Stub.asInterface(service.onBind(new Intent(WallpaperService.SERVICE_INTERFACE)));
	}

	/**
	 * Attaches a new engine of the service with a window of the display's size, and runs what that
	 * posts: the engine is created and gets its surface.
	 */
	public IWallpaperEngine attach(boolean preview) throws RemoteException {

		Rect size = service.getSystemService(WindowManager.class).getCurrentWindowMetrics().getBounds();

		binder.attach(this, new Binder(), WindowManager.LayoutParams.TYPE_WALLPAPER, preview, size.width(), size.height(),
				new Rect(), Display.DEFAULT_DISPLAY, WallpaperManager.FLAG_SYSTEM, null);

		idle();

		return engine;
	}

	/**
	 * The data source that a player set to this raw resource has, as install's transform names it.
	 */
	public static DataSource source(Context context, int rawId) throws IOException {

		try (AssetFileDescriptor afd = context.getResources().openRawResourceFd(rawId)) {

			return DataSource.toDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
		}
	}

	public static void show(IWallpaperEngine engine, boolean visible) throws RemoteException {

		engine.setVisibility(visible);

		idle();
	}

	public static void touch(IWallpaperEngine engine, MotionEvent event) throws RemoteException {

		engine.dispatchPointer(event);

		idle();
	}

	public static void destroy(IWallpaperEngine engine) throws RemoteException {

		engine.destroy();

		idle();
	}

	private static void idle() {

		shadowOf(Looper.getMainLooper()).idle();
	}

	@Override
	public void attachEngine(IWallpaperEngine engine, int displayId) {

		this.engine = engine;
	}

	@Override
	public void engineShown(IWallpaperEngine engine) {
	}

	@Override
	public ParcelFileDescriptor setWallpaper(String name) {

		return null;
	}

	@Override
	public void onWallpaperColorsChanged(WallpaperColors colors, int displayId) {
	}

	@Override
	public void onLocalWallpaperColorsChanged(RectF area, WallpaperColors colors, int displayId) {
	}
}
