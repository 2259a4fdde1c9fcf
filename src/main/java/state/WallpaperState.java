/*
 * Two plain flags that start false.
 */
package state;

/**
 * Wallpaper screen state kept by the application: busy while a wallpaper is being applied, changed
 * once one was applied.
 */
public final class WallpaperState {
    public boolean busy;
    public boolean changed;
}
