/*
 * Resolves launcher icons through the icon pack chosen in AppPrefs. getThemedDrawable reads the
 * pack's resources on each call. It has loadAppFilter rebuild the component map only when the
 * chosen pack changes, then maps the requested name to a drawable name and fetches that drawable.
 * loadedPack and appFilter are static and shared by all callers. Both are touched only under the
 * class lock, because getThemedDrawable is synchronized and is the only caller of loadAppFilter.
 */
package app.launcher.ui2;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.util.Log;

import androidx.core.content.res.ResourcesCompat;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;

/**
 * Swaps icons for those of the chosen icon pack. A pack maps components to its drawables in
 * res/xml/appfilter.xml (<item component="ComponentInfo{pkg/cls}" drawable="name"/>); a name that
 * is no component there (the launcher's own "file_manager", "wallpapers", "themes") is looked up
 * as a drawable name directly.
 */
public final class IconPackHelper {
    /**
     * Names the pack whose entries appFilter holds. The empty start value never equals a chosen
     * pack, because an empty pack returns before this is read.
     */
    private static String loadedPack = "";
    private static final HashMap<String, String> appFilter = new HashMap<>();

    /**
     * Returns the pack's drawable for name, or original when no pack is chosen or the pack has
     * none. size is the size in px the caller shows it at; the drawable scales to its view.
     */
    public static synchronized Drawable getThemedDrawable(Context context, Drawable original, String name, int size) {
        String pack = new AppPrefs(context).getIconPack();
        if (pack.isEmpty()) {
            return original;
        }
        try {
            Resources res = context.getPackageManager().getResourcesForApplication(pack);
            // Reparsing happens only on a pack change, and loadAppFilter clears the old pack's map
            // first.
            if (!pack.equals(loadedPack)) {
                loadAppFilter(res, pack);
            }
            // Example: a name "ComponentInfo{pkg/cls}" listed with drawable "ic_x" resolves to
            // "ic_x", while "wallpapers", absent from the map, is looked up as the drawable
            // "wallpapers" itself.
            String drawableName = appFilter.containsKey(name) ? appFilter.get(name) : name;
            int id = res.getIdentifier(drawableName, "drawable", pack);
            // getIdentifier returns 0 when the pack has no drawable of that name.
            if (id == 0) {
                return original;
            }
            Drawable themed = ResourcesCompat.getDrawable(res, id, null);
            return themed != null ? themed : original;
        } catch (Exception e) {
            Log.e("IconPackHelper", "Icon pack not usable: " + pack, e);
            return original;
        }
    }

    private static void loadAppFilter(Resources res, String pack) throws Exception {
        appFilter.clear();
        loadedPack = pack;
        int id = res.getIdentifier("appfilter", "xml", pack);
        if (id == 0) {
            return;
        }
        XmlResourceParser parser = res.getXml(id);
        try {
            // Only item start tags with both attributes are kept; a later entry for the same
            // component overwrites the earlier one.
            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                if (parser.getEventType() == XmlPullParser.START_TAG && "item".equals(parser.getName())) {
                    String component = parser.getAttributeValue(null, "component");
                    String drawable = parser.getAttributeValue(null, "drawable");
                    if (component != null && drawable != null) {
                        appFilter.put(component, drawable);
                    }
                }
            }
        } finally {
            parser.close();
        }
    }
}
