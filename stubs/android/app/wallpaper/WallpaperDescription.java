package android.app.wallpaper;

/**
 * Stand-in: android-all 15 lacks this class, which Robolectric's ShadowWallpaperManager names, so
 * every WallpaperManager use would fail with NoClassDefFoundError. Nothing reads it.
 */
public final class WallpaperDescription {
}
