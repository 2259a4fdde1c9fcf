/*
 * Created empty and filled field by field, or built through fromApp and create. Which fields
 * matter depends on type: intent for apps, actionId for actions, widgetId for widgets.
 */
package model;

import android.content.Intent;
import android.graphics.drawable.Drawable;

import java.util.Random;

import app.launcher.ui2.ContainerType;

/**
 * One icon on the desktop or in the dock: an app, a shortcut, a built-in action or a widget, at a
 * cell with a span. id is its row in the "home" table.
 */
public final class AppItem {
    public enum CellType { APP, SHORTCUT, TWIN_APP, ACTION, WIDGET }

    /**
     * Each new object draws a random int; it is not derived from the item's content.
     */
    public int id = new Random().nextInt();
    public CellType type;
    public int x, y;
    /**
     * Items start one cell wide and one cell high; larger spans are set explicitly, as for
     * widgets.
     */
    public int spanX = 1, spanY = 1;
    public int actionId;
    public int itemKind;
    public int widgetId;
    public String label;
    public String path;
    public Intent intent;
    public Drawable icon;
    public ContainerType containerType;

    /**
     * An app item that starts the app's launcher activity.
     */
    public static AppItem fromApp(AppInfo info) {
        AppItem item = new AppItem();
        item.type = CellType.APP;
        item.label = info.label;
        item.icon = info.icon;
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // setClassName targets this exact activity, so another launcher activity of the same app
        // needs its own item.
        intent.setClassName(info.packageName, info.className);
        item.intent = intent;
        return item;
    }

    /**
     * A built-in action item (e.g. 7 file manager, 9 wallpapers, 11 theme store).
     */
    public static AppItem create(int actionId) {
        AppItem item = new AppItem();
        item.type = CellType.ACTION;
        item.actionId = actionId;
        return item;
    }
}
