/*
 * Refreshes launcher cells after app info changes, working on one of two owners picked by kind.
 * With kind 0 the owner is the home activity. If the dock is empty it loads from scratch;
 * otherwise its app, shortcut and twin-app cells are matched against the given list and updated in
 * place, and some action cells get re-themed icons. The desktop pages then get the same treatment.
 * With any other kind the owner is an app drawer page, whose filtered app list is replaced by the
 * given one before its page count, adapter and page indicator are refreshed.
 */
package app.home.callbacks;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import app.launcher.ui2.IconPackHelper;

import com.sytenia.s20launcher.activity.HomeActivity;
import com.sytenia.s20launcher.widget.AppDrawerPage;
import com.sytenia.s20launcher.widget.AppItemView;
import com.sytenia.s20launcher.widget.CellContainer;
import com.sytenia.s20launcher.widget.Desktop;
import com.sytenia.s20launcher.widget.Dock;
import com.sytenia.s20launcher.widget.PagerIndicator;
import com.launcher.galaxys20.ultra.R;

import java.util.ArrayList;
import java.util.List;

import listener.ItemListener;
import model.AppInfo;
import model.AppItem;

public final class IconRefresher implements ItemListener {
    /**
     * Picks the branch in refreshCells: 0 means the owner is a HomeActivity, and any other value
     * means it is an AppDrawerPage. The owner's real type has to match, or the cast throws
     * ClassCastException.
     */
    public final int kind;
    /**
     * Typed as KeyEvent.Callback so one field can hold either an activity or a view; refreshCells
     * casts it back according to kind.
     */
    public final KeyEvent.Callback owner;

    public IconRefresher(KeyEvent.Callback owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void refreshCells(List list) {
        switch (this.kind) {
            case 0: {
                HomeActivity activity = (HomeActivity) owner;
                
                // An empty dock has nothing to patch, so it reloads all its items and the list is
                // not looked at for the dock.
                if (activity.getDock().getAllCells().isEmpty()) {
                    activity.getDock().loadItems();
                } else {
                    Dock dock = activity.getDock();
                    
                    // A null list skips the per-cell updates here, but the desktop branch below
                    // still runs its own emptiness check and may load pages.
                    if (list != null) {
                        List<View> cells = dock.getAllCells();
                        for (int j = 0; j < cells.size(); ++j) {
                            View v = cells.get(j);
                            Object tag = v.getTag();
                            // Views whose tag is not an AppItem are left as they are.
                            if (!(tag instanceof AppItem)) continue;
                            
                            AppItem item = (AppItem) tag;
                            AppItem.CellType type = item.type;
                            
                            // Only these three cell types carry a launch intent whose component
                            // can be matched against AppInfo package and class names.
                            if (type == AppItem.CellType.APP || type == AppItem.CellType.SHORTCUT || type == AppItem.CellType.TWIN_APP) {
                                // Without an explicit component there is no package and class pair
                                // to compare, so the cell keeps its current icon and label.
                                if (item.intent == null || item.intent.getComponent() == null) continue;
                                
                                String pkg = item.intent.getComponent().getPackageName();
                                String cls = item.intent.getComponent().getClassName();
                                
                                // A match needs both names equal, so a cell launching pkg/.Main is
                                // not touched by an entry for pkg/.Settings. The break on the
                                // first hit means a later duplicate entry in the list has no
                                // effect.
                                for (AppInfo info : (List<AppInfo>) list) {
                                    if (pkg.equals(info.packageName) && cls.equals(info.className)) {
                                        android.graphics.drawable.Drawable drawable = info.icon;
                                        // The tag's AppItem gets the new icon and label whether or
                                        // not the view is an AppItemView; only AppItemView cells
                                        // have their view updated and redrawn.
                                        item.icon = drawable;
                                        item.label = info.label;
                                        if (v instanceof AppItemView) {
                                            AppItemView itemView = (AppItemView) v;
                                            itemView.setIcon(drawable);
                                            itemView.setLabel(item.label);
                                            itemView.invalidate();
                                        }
                                        break;
                                    }
                                }
                            } else if (type == AppItem.CellType.ACTION && v instanceof AppItemView) {
                                // Built-in action cells get their icon re-themed at the current icon size
                                AppItemView itemView = (AppItemView) v;
                                // The view's icon size is cut to an int and passed to the
                                // icon-pack helper as the size to theme at.
                                int iconSize = (int) itemView.getIconSize();
                                int actionType = item.actionId;
                                // Action ids 7, 9 and 11 each pair a bundled drawable with a theme
                                // key passed to the helper; any other action id keeps its current
                                // icon.
                                if (actionType == 7) {
                                    Context ctx = dock.getContext();
                                    android.graphics.drawable.Drawable orig = ContextCompat.getDrawable(ctx, R.drawable.file_manager);
                                    // The bundled drawable is the base for theming, and the result
                                    // replaces both the model icon and the view icon, so the two
                                    // stay the same.
                                    android.graphics.drawable.Drawable themed = IconPackHelper.getThemedDrawable(ctx, orig, "file_manager", iconSize);
                                    item.icon = themed;
                                    itemView.setIcon(themed);
                                    v.invalidate();
                                } else if (actionType == 9) {
                                    Context ctx = dock.getContext();
                                    android.graphics.drawable.Drawable orig = ContextCompat.getDrawable(ctx, R.drawable.wallpapers);
                                    android.graphics.drawable.Drawable themed = IconPackHelper.getThemedDrawable(ctx, orig, "wallpapers", iconSize);
                                    item.icon = themed;
                                    itemView.setIcon(themed);
                                    v.invalidate();
                                } else if (actionType == 11) {
                                    Context ctx = dock.getContext();
                                    android.graphics.drawable.Drawable orig = ContextCompat.getDrawable(ctx, R.drawable.store_icon);
                                    android.graphics.drawable.Drawable themed = IconPackHelper.getThemedDrawable(ctx, orig, "themes", iconSize);
                                    item.icon = themed;
                                    itemView.setIcon(themed);
                                    v.invalidate();
                                }
                            }
                        }
                    }
                }
                
                // The desktop is checked separately from the dock, so one refresh can patch the
                // dock while loading desktop pages, or the other way round.
                if (activity.getDesktop().getPages().isEmpty()) {
                    activity.getDesktop().loadPages();
                } else {
                    Desktop desktop = activity.getDesktop();
                    
                    if (list != null) {
                        // Every page is walked with the same matching and re-theming rules as the
                        // dock, one cell list per page.
                        ArrayList<CellContainer> pages = desktop.pages;
                        for (int p = 0; p < pages.size(); ++p) {
                            CellContainer page = pages.get(p);
                            List<View> cells = page.getAllCells();
                            
                            for (int i = 0; i < cells.size(); ++i) {
                                View v = cells.get(i);
                                Object tag = v.getTag();
                                if (!(tag instanceof AppItem)) continue;
                                
                                AppItem item = (AppItem) tag;
                                AppItem.CellType type = item.type;
                                
                                if (type == AppItem.CellType.APP || type == AppItem.CellType.SHORTCUT || type == AppItem.CellType.TWIN_APP) {
                                    if (item.intent == null || item.intent.getComponent() == null) continue;
                                    
                                    String pkg = item.intent.getComponent().getPackageName();
                                    String cls = item.intent.getComponent().getClassName();
                                    
                                    for (AppInfo info : (List<AppInfo>) list) {
                                        if (pkg.equals(info.packageName) && cls.equals(info.className)) {
                                            android.graphics.drawable.Drawable drawable = info.icon;
                                            item.icon = drawable;
                                            item.label = info.label;
                                            if (v instanceof AppItemView) {
                                                AppItemView itemView = (AppItemView) v;
                                                itemView.setIcon(drawable);
                                                itemView.setLabel(item.label);
                                                itemView.invalidate();
                                            }
                                            break;
                                        }
                                    }
                                } else if (type == AppItem.CellType.ACTION && v instanceof AppItemView) {
                                    AppItemView itemView = (AppItemView) v;
                                    int iconSize = (int) itemView.getIconSize();
                                    int actionType = item.actionId;
                                    if (actionType == 7) {
                                        // Drawables and theming on desktop pages resolve against
                                        // the desktop's context, not the dock's.
                                        Context ctx = desktop.getContext();
                                        android.graphics.drawable.Drawable orig = ContextCompat.getDrawable(ctx, R.drawable.file_manager);
                                        android.graphics.drawable.Drawable themed = IconPackHelper.getThemedDrawable(ctx, orig, "file_manager", iconSize);
                                        item.icon = themed;
                                        itemView.setIcon(themed);
                                        v.invalidate();
                                    } else if (actionType == 9) {
                                        Context ctx = desktop.getContext();
                                        android.graphics.drawable.Drawable orig = ContextCompat.getDrawable(ctx, R.drawable.wallpapers);
                                        android.graphics.drawable.Drawable themed = IconPackHelper.getThemedDrawable(ctx, orig, "wallpapers", iconSize);
                                        item.icon = themed;
                                        itemView.setIcon(themed);
                                        v.invalidate();
                                    } else if (actionType == 11) {
                                        Context ctx = desktop.getContext();
                                        android.graphics.drawable.Drawable orig = ContextCompat.getDrawable(ctx, R.drawable.store_icon);
                                        android.graphics.drawable.Drawable themed = IconPackHelper.getThemedDrawable(ctx, orig, "themes", iconSize);
                                        item.icon = themed;
                                        itemView.setIcon(themed);
                                        v.invalidate();
                                    }
                                }
                            }
                        }
                    }
                }
                break;
            }
            default: {
                AppDrawerPage drawer = (AppDrawerPage) this.owner;
                // The drawer's own filtered list is changed in place, so any code holding this
                // same list reference sees the new apps.
                ArrayList apps = drawer.filteredApps;
                
                // An empty list returns before any state changes, so the drawer keeps showing its
                // previous apps instead of being cleared. A null list is not checked in this
                // branch.
                if (list.isEmpty()) return;
                
                // Paging is switched off and touches in progress are cancelled before the backing
                // list is cleared and refilled.
                drawer.pagingEnabled = false;
                drawer.cancelAllTouches();
                apps.clear();
                apps.addAll(list);
                // The page count is recomputed from the new list before the adapter refresh and
                // before the count is checked for the indicator below.
                drawer.updatePageCount();
                drawer.refreshAdapter();
                PagerIndicator indicator = drawer.pagerIndicator;
                // The indicator is bound to the drawer again only when there is one and the new
                // list gives at least one page.
                if (indicator != null && drawer.pageCount > 0) {
                    indicator.setViewPager(drawer);
                }
                break;
            }
        }
    }
}
