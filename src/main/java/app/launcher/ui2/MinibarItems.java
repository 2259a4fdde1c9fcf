/*
 * Builds the fixed list of minibar entries and opens them. getAll returns five items in display
 * order. Each pairs a HomeActivity pending-action string with a platform icon and a localized
 * title and subtitle. open hands the item's action to HomeActivity.runPendingAction, which does
 * the navigation.
 */
package app.launcher.ui2;

import android.content.Context;

import com.launcher.galaxys20.ultra.R;
import com.sytenia.s20launcher.activity.HomeActivity;

import java.util.ArrayList;

/**
 * The entries the minibar (the home screen's side drawer) can show. Each opens one of the
 * launcher's screens through HomeActivity's pending actions.
 */
public final class MinibarItems {

    /**
     * Immutable entry: open reads only action, while the other fields are for display.
     */
    public static class MinibarItem {
        /** A HomeActivity pending action, e.g. "open_launcher_settings". */
        public final String action;
        /**
         * A platform drawable id from android.R, not one of the launcher's own resources.
         */
        public final int iconRes;
        public final CharSequence title;
        public final CharSequence subtitle;

        public MinibarItem(String action, int iconRes, CharSequence title, CharSequence subtitle) {
            this.action = action;
            this.iconRes = iconRes;
            this.title = title;
            this.subtitle = subtitle;
        }
    }

    /**
     * Builds a new list on each call, so callers may reorder or filter it; titles and subtitles
     * are resolved in the given context's locale.
     */
    public static ArrayList<MinibarItem> getAll(Context context) {
        ArrayList<MinibarItem> items = new ArrayList<>();
        items.add(new MinibarItem("open_launcher_settings", android.R.drawable.ic_menu_preferences,
                context.getString(R.string.minibar_settings), context.getString(R.string.minibar_settings_summary)));
        items.add(new MinibarItem("open_minibar_activity", android.R.drawable.ic_menu_edit,
                context.getString(R.string.minibar_edit), context.getString(R.string.minibar_edit_summary)));
        items.add(new MinibarItem("open_wallpapers_activity", android.R.drawable.ic_menu_gallery,
                context.getString(R.string.minibar_wallpapers), context.getString(R.string.minibar_wallpapers_summary)));
        items.add(new MinibarItem("open_store_activity", android.R.drawable.ic_menu_slideshow,
                context.getString(R.string.minibar_themes), context.getString(R.string.minibar_themes_summary)));
        items.add(new MinibarItem("open_manager_action", android.R.drawable.ic_menu_agenda,
                context.getString(R.string.minibar_file_manager), context.getString(R.string.minibar_file_manager_summary)));
        return items;
    }

    /**
     * The item carries no behaviour of its own, so a new entry needs an action string that
     * runPendingAction handles.
     */
    public static void open(MinibarItem item, HomeActivity home) {
        home.runPendingAction(item.action);
    }
}
