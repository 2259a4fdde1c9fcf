/*
 * Immutable row data: the package, its title, and its icon and banner drawable resources.
 */
package model;

/**
 * One row of the store: an installable theme or wallpaper app.
 */
public final class ThemeItem {
    /**
     * The package the row refers to.
     */
    public final String packageName;
    public final String title;
    public final int iconRes;
    public final int bannerRes;

    public ThemeItem(String packageName, String title, int iconRes, int bannerRes) {
        this.packageName = packageName;
        this.title = title;
        this.iconRes = iconRes;
        this.bannerRes = bannerRes;
    }
}
