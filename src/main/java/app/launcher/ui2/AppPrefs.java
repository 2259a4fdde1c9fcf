/*
 * Reads launcher settings from the private "app" preferences file through the PreferenceHelper
 * accessors. getInstance hands out the shared instance held by AppComponents instead of building
 * one, while the constructor opens a fresh view of the same file.
 */
package app.launcher.ui2;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.launcher.galaxys20.ultra.R;

import java.util.ArrayList;

import app.filemanager.AppComponents;
import prefs.PreferenceHelper;

/**
 * The launcher's settings, kept in the "app" preferences file that the settings screens write.
 */
public final class AppPrefs extends PreferenceHelper {

    public AppPrefs(Context context) {
        super(context, context.getSharedPreferences("app", Context.MODE_PRIVATE));
    }

    public static AppPrefs getInstance() {
        return AppComponents.getStorage();
    }

    /**
     * "0" light, "1" dark, "2" black.
     */
    public String getThemeMode() {
        return getString(R.string.pref_key__theme, "0");
    }

    public int getAppDrawerBackgroundColor() {
        // Only "0" gives the light colour; "1", "2" and any unexpected value give the dark one.
        return ContextCompat.getColor(context, getThemeMode().equals("0") ? R.color.drawer_background_light : R.color.drawer_background_dark);
    }

    /**
     * Painted behind the system bars over the drawer: the drawer's own background.
     */
    public int getHeaderColor() {
        return getAppDrawerBackgroundColor();
    }

    /**
     * Icon size in dp.
     */
    public int getIconSize() {
        return getInt(R.string.pref_key__icon_size, 52);
    }

    public boolean isDrawerEnabled() {
        return getBool(R.string.pref_key__drawer_enable, true);
    }

    /**
     * The icon pack's package name, "" for none.
     */
    public String getIconPack() {
        return getString(R.string.pref_key__icon_pack, "");
    }

    /**
     * The minibar items chosen in the edit screen, in the order of MinibarItems.getAll; all of
     * them until a choice was saved.
     */
    public ArrayList<MinibarItems.MinibarItem> getMinibarItems() {
        ArrayList<MinibarItems.MinibarItem> all = MinibarItems.getAll(context);
        // An absent key means all items; a saved empty list means none.
        if (!preferences.contains(key(R.string.pref_key__minibar_items))) {
            return all;
        }
        ArrayList<String> chosen = getStringList(R.string.pref_key__minibar_items);
        ArrayList<MinibarItems.MinibarItem> items = new ArrayList<>();
        // Walking the full list keeps getAll order whatever order was saved: all = [A, B, C] with
        // saved actions of C and A gives [A, C]. Saved actions that match no item are ignored.
        for (MinibarItems.MinibarItem item : all) {
            if (chosen.contains(item.action)) {
                items.add(item);
            }
        }
        return items;
    }
}
