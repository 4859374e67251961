// Robolectric 4.18.1's ShadowWallpaperManager names this Android 16 class in its methods; on SDK 35
// it is missing, so WallpaperManager could not load under test. This empty class lets it load.
package android.app.wallpaper;

public final class WallpaperDescription {
}
