/*
 * Stores home-screen items in SQLite and rebuilds AppItem objects from the rows. Writes go through
 * toValues, which flattens an item into columns, plus the id, page and container that saveItem
 * adds. Reads go through readItem, which restores every column, reparses the intent and picks an
 * icon. The saved PNG comes first; otherwise an app item gets the tracker's cached icon or the
 * package manager's.
 */
package app.launcher.ui2;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import model.AppInfo;
import model.AppItem;

/**
 * The saved desktop and dock: one row per item in table "home". Column data holds the item's
 * intent as intent.toUri(0), so rows can be matched by component; a shortcut's own icon is kept
 * as PNG in column icon.
 */
public final class DbHelper extends SQLiteOpenHelper {
    public final Context context;

    public DbHelper(Context context) {
        // Schema version 1; onCreate builds the table only when the database file is first
        // created.
        super(context, "home.db", null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // These column names must match the keys used in toValues, saveItem and readItem, because
        // readItem looks each one up with getColumnIndexOrThrow.
        db.execSQL("CREATE TABLE home (id INTEGER PRIMARY KEY, type TEXT, label TEXT, x INTEGER, y INTEGER,"
                + " spanX INTEGER, spanY INTEGER, page INTEGER, container TEXT, data TEXT, actionId INTEGER,"
                + " itemKind INTEGER, widgetId INTEGER, path TEXT, icon BLOB)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public SQLiteDatabase getDatabase() {
        // SQLiteOpenHelper reuses the open database, so each call returns the same connection
        // while it stays open.
        return getWritableDatabase();
    }

    /**
     * Desktop items by page: element i holds page i's items (pages without items are empty).
     */
    public ArrayList<List<AppItem>> getDesktopItems() {
        ArrayList<List<AppItem>> pages = new ArrayList<>();
        // Ordered by page only, so items within a page come back in whatever order SQLite returns.
        Cursor cursor = getDatabase().query("home", null, "container = ?", new String[]{ContainerType.Desktop.name()}, null, null, "page");
        try {
            while (cursor.moveToNext()) {
                int page = cursor.getInt(cursor.getColumnIndexOrThrow("page"));
                // Pads with empty pages so the indexes line up: rows on pages 0 and 2 give
                // [items0, [], items2]. Pages after the last used one are absent, an empty table
                // gives an empty list, and a negative page throws.
                while (pages.size() <= page) {
                    pages.add(new ArrayList<AppItem>());
                }
                pages.get(page).add(readItem(cursor));
            }
        } finally {
            cursor.close();
        }
        return pages;
    }

    public ArrayList<AppItem> getDockItems() {
        ArrayList<AppItem> items = new ArrayList<>();
        // There is no ORDER BY; each item's place comes from its x and y.
        Cursor cursor = getDatabase().query("home", null, "container = ?", new String[]{ContainerType.Dock.name()}, null, null, null);
        try {
            while (cursor.moveToNext()) {
                items.add(readItem(cursor));
            }
        } finally {
            cursor.close();
        }
        return items;
    }

    /**
     * Stores the item on page of container, replacing its earlier row.
     */
    public void saveItem(AppItem item, int page, ContainerType container) {
        // As a side effect, the item's containerType is updated before its values are built.
        item.containerType = container;
        ContentValues values = toValues(item);
        values.put("id", item.id);
        values.put("page", page);
        values.put("container", container.name());
        // REPLACE swaps in a whole new row with the same id, so columns missing from values become
        // NULL, for example icon for a non-shortcut.
        getDatabase().insertWithOnConflict("home", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void addToContainer(AppItem item, int page, ContainerType container) {
        saveItem(item, page, container);
    }

    /**
     * remove deletes the item's row; otherwise its label, cell and intent are written again (page
     * and container stay).
     */
    public void update(AppItem item, boolean remove) {
        String[] args = {Integer.toString(item.id)};
        if (remove) {
            getDatabase().delete("home", "id = ?", args);
        } else {
            // values holds no id, page or container, so those columns stay as they are. An id with
            // no row changes nothing, and icon is rewritten only for a shortcut that has one.
            getDatabase().update("home", toValues(item), "id = ?", args);
        }
    }

    private ContentValues toValues(AppItem item) {
        ContentValues values = new ContentValues();
        // Enum names are stored, and readItem maps them back with valueOf, so renaming a constant
        // makes existing rows unreadable.
        values.put("type", item.type.name());
        values.put("label", item.label);
        values.put("x", item.x);
        values.put("y", item.y);
        values.put("spanX", item.spanX);
        values.put("spanY", item.spanY);
        values.put("data", item.intent != null ? item.intent.toUri(0) : null);
        values.put("actionId", item.actionId);
        values.put("itemKind", item.itemKind);
        values.put("widgetId", item.widgetId);
        values.put("path", item.path);
        if (item.type == AppItem.CellType.SHORTCUT && item.icon != null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The quality value is ignored for lossless PNG.
            FileTool.drawableToBitmap(item.icon).compress(Bitmap.CompressFormat.PNG, 100, out);
            values.put("icon", out.toByteArray());
        }
        return values;
    }

    private AppItem readItem(Cursor cursor) {
        AppItem item = new AppItem();
        item.id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
        item.type = AppItem.CellType.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("type")));
        item.label = cursor.getString(cursor.getColumnIndexOrThrow("label"));
        item.x = cursor.getInt(cursor.getColumnIndexOrThrow("x"));
        item.y = cursor.getInt(cursor.getColumnIndexOrThrow("y"));
        item.spanX = cursor.getInt(cursor.getColumnIndexOrThrow("spanX"));
        item.spanY = cursor.getInt(cursor.getColumnIndexOrThrow("spanY"));
        item.containerType = ContainerType.valueOf(cursor.getString(cursor.getColumnIndexOrThrow("container")));
        item.actionId = cursor.getInt(cursor.getColumnIndexOrThrow("actionId"));
        item.itemKind = cursor.getInt(cursor.getColumnIndexOrThrow("itemKind"));
        item.widgetId = cursor.getInt(cursor.getColumnIndexOrThrow("widgetId"));
        item.path = cursor.getString(cursor.getColumnIndexOrThrow("path"));
        String data = cursor.getString(cursor.getColumnIndexOrThrow("data"));
        if (data != null) {
            try {
                // A row whose intent fails to parse is still returned, only without an intent,
                // which also skips the app-icon lookup below.
                item.intent = Intent.parseUri(data, 0);
            } catch (Exception e) {
                Log.e("DbHelper", "Bad intent in row " + item.id + ": " + data, e);
            }
        }
        byte[] icon = cursor.getBlob(cursor.getColumnIndexOrThrow("icon"));
        if (icon != null) {
            // decodeByteArray returns null for bytes it cannot decode, which gives a drawable
            // without a bitmap.
            item.icon = new BitmapDrawable(context.getResources(), BitmapFactory.decodeByteArray(icon, 0, icon.length));
        } else if (item.intent != null && item.intent.getComponent() != null
                && (item.type == AppItem.CellType.APP || item.type == AppItem.CellType.TWIN_APP)) {
            loadAppIcon(item, item.intent.getComponent());
        }
        return item;
    }

    /**
     * Takes the icon from the app list (the saved label stays, it may be renamed); before the list
     * has loaded, the icon comes from the package manager.
     */
    private void loadAppIcon(AppItem item, ComponentName component) {
        // This may create the tracker and start its first load if none exists yet for this
        // application.
        ActivityTracker tracker = ActivityTracker.getInstance(context);
        AppInfo app;
        synchronized (tracker.lock) {
            // A match needs AppInfo.componentName() to produce the same string as
            // ComponentName.toString().
            app = tracker.cache.get(component.toString());
        }
        if (app != null) {
            item.icon = app.icon;
            return;
        }
        try {
            // Throws when the activity is not installed; the item then keeps no icon, and a
            // warning is logged.
            item.icon = context.getPackageManager().getActivityIcon(component);
        } catch (Exception e) {
            Log.w("DbHelper", "No icon for " + component);
        }
    }
}
