/*
 * bindWidget takes a widget id that is already bound. If the provider declares a configure
 * activity, the first call starts it with request 101 and records the id in configuringId; a
 * second call for the same id places the widget. Placement takes the first free cell of the
 * current page and sizes the span. It then saves the item through desktopManager and adds it to
 * the page.
 */
package manager;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Intent;
import android.graphics.Point;

import com.launcher.galaxys20.ultra.R;
import com.sytenia.s20launcher.activity.HomeActivity;
import com.sytenia.s20launcher.widget.CellContainer;
import com.sytenia.s20launcher.widget.Desktop;

import app.launcher.ui2.ContainerType;
import app.launcher.ui2.FileTool;
import model.AppItem;

/**
 * Puts a bound widget on the desktop. A provider with a configure screen gets it first (request
 * 101); its result comes back here and the widget is placed.
 */
public final class WidgetBinder {
    public final HomeActivity activity;
    /** The widget whose configure screen was opened, -1 for none. */
    public int configuringId = -1;

    public WidgetBinder(HomeActivity activity) {
        this.activity = activity;
    }

    /**
     * The widget spans as many cells as its minimum size needs, within the page, from the first
     * free cell of the page shown; it shrinks to the free cells there. No free cell: the id is
     * given back.
     */
    public void bindWidget(int appWidgetId) {
        AppWidgetProviderInfo info = HomeActivity.appWidgetManager.getAppWidgetInfo(appWidgetId);
        // With no provider info for the id, nothing is placed and the id is not deleted.
        if (info == null) {
            return;
        }
        // configuringId lets the second call for the same id skip the configure screen; a call
        // with any other id starts configuration again.
        if (info.configure != null && configuringId != appWidgetId) {
            configuringId = appWidgetId;
            Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
            intent.setComponent(info.configure);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            activity.startActivityForResult(intent, 101);
            return;
        }
        // Cleared before placing, so a later bind of this same id asks for configuration again.
        configuringId = -1;

        Desktop desktop = activity.getDesktop();
        int page = desktop.getCurrentItem();
        CellContainer container = desktop.getCurrentPage();
        Point cell = container.findFreeCell();
        if (cell == null) {
            HomeActivity.appWidgetHost.deleteAppWidgetId(appWidgetId);
            FileTool.showToastById(activity, R.string.toast_no_space);
            return;
        }
        int cellWidth = Math.max(1, container.getWidth() / container.columns);
        int cellHeight = Math.max(1, container.getHeight() / container.rows);
        // Ceiling division: minWidth 250 px on 180 px cells gives (250+179)/180 = 2 columns,
        // capped by the columns left from the cell, so cell x 3 of 4 columns allows only 1.
        int spanX = Math.min(container.columns - cell.x, Math.max(1, (info.minWidth + cellWidth - 1) / cellWidth));
        int spanY = Math.min(container.rows - cell.y, Math.max(1, (info.minHeight + cellHeight - 1) / cellHeight));
        // Shrinks the larger span first, with ties shrinking spanX, until every covered cell is
        // free: 3x2 goes to 2x2, then 1x2, then 1x1.
        while (!isFree(container, cell, spanX, spanY)) {
            if (spanX >= spanY) {
                spanX--;
            } else {
                spanY--;
            }
        }

        AppItem item = new AppItem();
        item.type = AppItem.CellType.WIDGET;
        item.widgetId = appWidgetId;
        item.x = cell.x;
        item.y = cell.y;
        item.spanX = spanX;
        item.spanY = spanY;
        // Stored under the page index that was shown when the bind began, in the Desktop
        // container, before the view is added to that page.
        HomeActivity.desktopManager.saveItem(item, page, ContainerType.Desktop);
        desktop.addItemToPage(item, page);
    }

    /**
     * occupied is indexed [column][row]; the spans stay inside the grid because of the min against
     * columns and rows above.
     */
    private static boolean isFree(CellContainer container, Point cell, int spanX, int spanY) {
        for (int x = cell.x; x < cell.x + spanX; x++) {
            for (int y = cell.y; y < cell.y + spanY; y++) {
                if (container.occupied[x][y]) {
                    return false;
                }
            }
        }
        return true;
    }
}
