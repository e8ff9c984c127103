package android.app.wallpaper;

/**
 * Stand-in for the host only, on the test class path: Robolectric 4.18.1's WallpaperManager
 * shadow names this Android 16 class, which android-all 15 lacks, so WallpaperManager could not
 * load without it. Nothing here uses it.
 */
public final class WallpaperDescription {
}
