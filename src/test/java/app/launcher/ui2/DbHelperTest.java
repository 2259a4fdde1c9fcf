package app.launcher.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.filemanager.AppComponents;
import core.AppSettings;
import model.AppInfo;
import model.AppItem;

@RunWith(RobolectricTestRunner.class)
public class DbHelperTest {

    @Test
    public void savedItemsComeBackByPageAndContainerAndCanBeRenamedAndRemoved() {
        DbHelper db = ((AppSettings) AppComponents.getInstance()).dbHelper;
        AppInfo info = new AppInfo(0);
        info.packageName = "com.example.mail";
        info.className = "com.example.mail.Main";
        info.label = "Mail";
        AppItem app = AppItem.fromApp(info);
        app.x = 2;
        app.y = 3;
        db.saveItem(app, 1, ContainerType.Desktop);
        AppItem shortcut = new AppItem();
        shortcut.type = AppItem.CellType.SHORTCUT;
        shortcut.icon = new BitmapDrawable(null, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        db.saveItem(shortcut, 0, ContainerType.Desktop);
        db.addToContainer(AppItem.create(8), 0, ContainerType.Dock);

        ArrayList<List<AppItem>> pages = db.getDesktopItems();
        assertEquals(2, pages.size());
        assertNotNull(pages.get(0).get(0).icon);
        AppItem loaded = pages.get(1).get(0);
        assertEquals(AppItem.CellType.APP, loaded.type);
        assertEquals(3, loaded.y);
        assertEquals("com.example.mail.Main", loaded.intent.getComponent().getClassName());
        assertEquals(ContainerType.Desktop, loaded.containerType);
        assertEquals(8, db.getDockItems().get(0).actionId);

        loaded.label = "Post";
        db.update(loaded, false);
        assertEquals("Post", db.getDesktopItems().get(1).get(0).label);
        db.update(loaded, true);
        // Only page 0 (the shortcut) is left.
        assertEquals(1, db.getDesktopItems().size());
    }
}
