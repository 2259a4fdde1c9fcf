/*
 * Removes home-screen entries that point at the apps in a given list. First it deletes matching
 * rows from the "home" table of the desktop database. Then it walks the dock and every desktop
 * page and removes views whose app, shortcut or twin-app intent targets a listed package and
 * class. Matching views are first collected into a separate list and removed from their container
 * only after the walk finishes.
 */
package app.home.callbacks;

import android.content.Intent;
import android.view.View;

import app.launcher.ui2.DbHelper;

import com.sytenia.s20launcher.activity.HomeActivity;
import com.sytenia.s20launcher.widget.CellContainer;
import com.sytenia.s20launcher.widget.Desktop;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import listener.ArrayListListener;
import model.AppInfo;
import model.AppItem;

public final class ShortcutRemover implements ArrayListListener {
    public final HomeActivity activity;

    public ShortcutRemover(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override
    public final void onListChanged(ArrayList list) {
        // Each listed app runs one delete, which matches rows whose data column contains
        // component=<package>/ anywhere. The class name is not part of the pattern, so rows for
        // every class in that package go. For com.x this matches component=com.x/.Main but not
        // component=com.xy/.Main, because the slash must come straight after the package name.
        for (AppInfo info : (ArrayList<AppInfo>) list) {
            DbHelper db = HomeActivity.desktopManager;
            String packageName = info.packageName;
            db.getDatabase().delete("home", "data LIKE ?", new String[]{"%component=" + packageName + "/%"});
        }
        
        CellContainer dock = activity.getDock();
        
        // With an empty list the database loop has already done nothing, and both view passes are
        // skipped.
        if (!list.isEmpty()) {
            List<View> dockCells = dock.getAllCells();
            ArrayList<View> toRemove = new ArrayList<>();
            Iterator<View> cellIter = dockCells.iterator();
            
            while (cellIter.hasNext()) {
                View child = cellIter.next();
                Object tag = child.getTag();
                if (!(tag instanceof AppItem)) continue;
                
                AppItem item = (AppItem) tag;
                AppItem.CellType cellType = item.type;
                // Action cells and every other type outside these three are never removed here.
                if (cellType != AppItem.CellType.APP && 
                    cellType != AppItem.CellType.SHORTCUT && 
                    cellType != AppItem.CellType.TWIN_APP) continue;
                
                Intent intent = item.intent;
                if (intent == null || intent.getComponent() == null) continue;
                
                String itemPkg = intent.getComponent().getPackageName();
                String itemCls = intent.getComponent().getClassName();
                
                Iterator<AppInfo> matchIter = list.iterator();
                while (matchIter.hasNext()) {
                    AppInfo appInfo = matchIter.next();
                    // Removing a view takes both package and class name to match one list entry;
                    // the first match ends the search for that view.
                    if (itemPkg.equals(appInfo.packageName) && itemCls.equals(appInfo.className)) {
                        toRemove.add(child);
                        break;
                    }
                }
            }
            
            // Collected views are removed only once the walk over the dock's cell list has
            // finished.
            Iterator<View> removeIter = toRemove.iterator();
            while (removeIter.hasNext()) {
                dock.removeView(removeIter.next());
            }
        }
        
        Desktop desktop = activity.getDesktop();
        if (!list.isEmpty()) {
            // Each page builds its own removal list, so every view is removed from the page that
            // holds it.
            Iterator<CellContainer> pageIter = desktop.pages.iterator();
            
            while (pageIter.hasNext()) {
                CellContainer page = pageIter.next();
                ArrayList<View> toRemove = new ArrayList<>();
                List<View> cells = page.getAllCells();
                Iterator<View> cellIter = cells.iterator();
                
                outerLoop:
                while (cellIter.hasNext()) {
                    View child = cellIter.next();
                    Object tag = child.getTag();
                    if (!(tag instanceof AppItem)) continue;
                    
                    AppItem item = (AppItem) tag;
                    AppItem.CellType cellType = item.type;
                    if (cellType != AppItem.CellType.APP && 
                        cellType != AppItem.CellType.SHORTCUT && 
                        cellType != AppItem.CellType.TWIN_APP) continue;
                    
                    Intent intent = item.intent;
                    if (intent == null || intent.getComponent() == null) continue;
                    
                    String itemPkg = intent.getComponent().getPackageName();
                    String itemCls = intent.getComponent().getClassName();
                    
                    Iterator<AppInfo> matchIter = list.iterator();
                    do {
                        // Running out of entries without a match moves on to the next cell through
                        // the labeled continue; a match adds the view and breaks out of this loop
                        // instead.
                        if (!matchIter.hasNext()) continue outerLoop;
                        AppInfo appInfo = matchIter.next();
                        if (itemPkg.equals(appInfo.packageName) && itemCls.equals(appInfo.className)) {
                            toRemove.add(child);
                            break;
                        }
                    } while (true);
                }
                
                Iterator<View> removeIter = toRemove.iterator();
                while (removeIter.hasNext()) {
                    page.removeView(removeIter.next());
                }
            }
        }
    }
}
