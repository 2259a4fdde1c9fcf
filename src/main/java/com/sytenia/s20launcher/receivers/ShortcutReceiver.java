package com.sytenia.s20launcher.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;

import com.sytenia.s20launcher.activity.HomeActivity;
import com.sytenia.s20launcher.widget.Desktop;

import app.launcher.ui2.ContainerType;
import model.AppItem;

/**
 * Places the shortcut of a legacy INSTALL_SHORTCUT broadcast in the first free desktop cell,
 * from the page shown on, and saves it.
 */
public final class ShortcutReceiver extends BroadcastReceiver {
    public final HomeActivity home;

    public ShortcutReceiver(HomeActivity home) {
        this.home = home;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent shortcutIntent = intent.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        if (shortcutIntent == null) {
            return;
        }
        AppItem item = new AppItem();
        item.type = AppItem.CellType.SHORTCUT;
        item.intent = shortcutIntent;
        item.label = intent.getStringExtra(Intent.EXTRA_SHORTCUT_NAME);
        Bitmap bitmap = intent.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON);
        Intent.ShortcutIconResource iconResource = intent.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
        if (bitmap != null) {
            item.icon = new BitmapDrawable(context.getResources(), bitmap);
        } else if (iconResource != null) {
            try {
                Resources resources = context.getPackageManager().getResourcesForApplication(iconResource.packageName);
                item.icon = resources.getDrawable(resources.getIdentifier(iconResource.resourceName, null, null), null);
            } catch (Exception e) {
                Log.w("ShortcutReceiver", "No icon for " + iconResource.resourceName, e);
            }
        }

        Desktop desktop = home.getDesktop();
        int count = desktop.getPages().size();
        for (int i = 0; i < count; i++) {
            int page = (desktop.getCurrentItem() + i) % count;
            Point cell = desktop.getPages().get(page).findFreeCell();
            if (cell != null) {
                item.x = cell.x;
                item.y = cell.y;
                HomeActivity.desktopManager.saveItem(item, page, ContainerType.Desktop);
                desktop.addItemToPage(item, page);
                return;
            }
        }
        Log.w("ShortcutReceiver", "No free cell for shortcut " + item.label);
    }
}
