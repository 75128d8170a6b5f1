package android.app.wallpaper;

/**
 * Stand-in, for the tests only: Robolectric 4.18.1's WallpaperManager shadow names this class,
 * which Android adds in SDK 36; without it WallpaperManager cannot load on SDK 35.
 */
public final class WallpaperDescription {
}
