package android.app.wallpaper;

/**
 * Test-only placeholder for an Android 16 class that android-all 15 lacks: Robolectric 4.18.1's
 * ShadowWallpaperManager names it in methods for later SDKs, and cannot load without it.
 */
public final class WallpaperDescription {
}
