/*
 * Builds the view for one saved item in the desktop, dock or drawer. A widget becomes an
 * AppWidgetHostView inside a ResizableView. Any other item becomes an AppItemView, and action
 * items first get their built-in icon and label. Taps go through ItemClickListener, which sends
 * each item type to HomeActivity. Long presses open the item's options popup. Both listeners cast
 * the view's context to HomeActivity, so views must be created with that activity as their
 * context.
 */
package views;

import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.sytenia.s20launcher.activity.HomeActivity;
import com.sytenia.s20launcher.widget.AppItemView;
import com.sytenia.s20launcher.widget.Desktop;
import com.sytenia.s20launcher.widget.ResizableView;
import com.launcher.galaxys20.ultra.R;

import app.filemanager.AppComponents;
import app.launcher.ui2.AppPrefs;
import app.launcher.ui2.FileTool;
import launcher.ItemPosition;
import model.AppInfo;
import model.AppItem;

/**
 * Builds the view of one item for the desktop, the dock or the drawer. A tap starts the item, a
 * long-press opens its options. The view's tag is the item.
 */
public final class ItemViewFactory {

    /**
     * The listener is not used; callers pass null. Returns null for a widget whose provider is
     * gone, which leaves its cell empty.
     */
    public static View create(Context context, Desktop.DesktopListener listener, ItemPosition position, AppItem item) {
        View view;
        if (item.type == AppItem.CellType.WIDGET) {
            AppWidgetProviderInfo info = HomeActivity.appWidgetManager.getAppWidgetInfo(item.widgetId);
            // getAppWidgetInfo returns null when the widget id no longer has a provider. No view
            // is built in that case.
            if (info == null) {
                return null;
            }
            AppWidgetHostView hostView = HomeActivity.appWidgetHost.createView(context, item.widgetId, info);
            // The host view gets its own long-press listener besides the one set on the wrapper
            // further down. This way a press that lands on the widget's content also opens the
            // item's options.
            hostView.setOnLongClickListener(new ItemLongClickListener(item, position));
            ResizableView widgetView = new ResizableView(context);
            widgetView.addView(hostView);
            view = widgetView;
        } else {
            AppItemView itemView = new AppItemView(context);
            // This runs before setIcon and setLabel because setActionLook may fill item.icon and
            // item.label, which those calls then read.
            if (item.type == AppItem.CellType.ACTION) {
                setActionLook(context, item);
            }
            itemView.setIcon(item.icon);
            itemView.setLabel(item.label);
            // Dock icons go without labels.
            itemView.setShowLabel(position != ItemPosition.DOCK);
            // The light theme's drawer background needs dark labels.
            if (position == ItemPosition.DRAWER && AppPrefs.getInstance().getThemeMode().equals("0")) {
                itemView.labelView.setTextColor(ContextCompat.getColor(context, R.color.drawer_label_dark));
                itemView.labelView.setShadowLayer(0, 0, 0, 0);
            }
            itemView.setOnClickListener(new ItemClickListener(item));
            view = itemView;
        }
        // The tag is set on the outer view, which for a widget is the wrapper. Code that reads the
        // item back from a cell finds it there.
        view.setTag(item);
        view.setOnLongClickListener(new ItemLongClickListener(item, position));
        return view;
    }

    /**
     * Built-in action items carry no icon or label of their own until one is set.
     */
    public static void setActionLook(Context context, AppItem item) {
        int iconRes;
        int labelRes;
        // The folder-shortcut kind is checked before actionId, so it wins whatever actionId holds.
        // Its labelRes is 0, so the label stays as saved. For example, an item with actionId 9
        // gets the wallpapers icon and label, while actionId 12 leaves the item unchanged.
        if (item.itemKind == 10) {
            iconRes = R.drawable.ic_folder_icon;
            labelRes = 0;
        } else if (item.actionId == 7) {
            iconRes = R.drawable.file_manager;
            labelRes = R.string.action_file_manager;
        } else if (item.actionId == 8) {
            iconRes = R.drawable.ic_action_app_drawer;
            labelRes = R.string.action_app_drawer;
        } else if (item.actionId == 9) {
            iconRes = R.drawable.wallpapers;
            labelRes = R.string.action_wallpapers;
        } else if (item.actionId == 11) {
            iconRes = R.drawable.store_icon;
            labelRes = R.string.action_store;
        } else {
            return;
        }
        // Values are filled only when missing, so an icon or label already on the item is kept.
        // Because the values are written back onto the item, later views built for it reuse them.
        if (item.icon == null) {
            item.icon = ContextCompat.getDrawable(context, iconRes);
        }
        if (item.label == null && labelRes != 0) {
            item.label = context.getString(labelRes);
        }
    }

    public static final class ItemClickListener implements View.OnClickListener {
        public final AppItem item;

        public ItemClickListener(AppItem item) {
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            // The cast fails with a ClassCastException if the view was inflated with any context
            // other than HomeActivity.
            HomeActivity home = (HomeActivity) v.getContext();
            switch (item.type) {
                case APP:
                case TWIN_APP: {
                    // An app that is no longer installed is not in the tracker; launchItem then
                    // tells the user and reloads the apps.
                    AppInfo info = null;
                    // The tracker cache is keyed by ComponentName.toString(). Items without an
                    // intent or a component reach launchItem with a null info.
                    if (item.intent != null && item.intent.getComponent() != null) {
                        info = AppComponents.getTracker().cache.get(item.intent.getComponent().toString());
                    }
                    home.launchItem(home, info);
                    break;
                }
                case SHORTCUT:
                    // Any exception thrown while starting a shortcut, such as its target being
                    // gone, produces the same "uninstalled" toast.
                    try {
                        home.startActivity(item.intent);
                    } catch (Exception e) {
                        FileTool.showToast(home, home.getString(R.string.toast_app_uninstalled));
                    }
                    break;
                case ACTION:
                    runAction(home, item, v);
                    break;
                default:
                    break;
            }
        }

        public static void runAction(HomeActivity home, AppItem item, View v) {
            // This check matches the order in setActionLook: a folder shortcut never falls through
            // to the actionId switch.
            if (item.itemKind == 10) {
                // Folder shortcut: the file manager opens at its path.
                home.pendingName = item.label;
                // The name and path are stored on the activity before the action runs. The file
                // manager test opens a folder in the same order.
                home.pendingPath = item.path;
                home.runPendingAction("open_manager_shortcut_activity");
                return;
            }
            switch (item.actionId) {
                case 7:
                    home.runPendingAction("open_manager_action");
                    break;
                case 8:
                    // The dock's drawer button.
                    home.openAppDrawer(v, -1, -1);
                    break;
                case 9:
                    home.runPendingAction("open_wallpapers_activity");
                    break;
                case 11:
                    home.runPendingAction("open_store_activity");
                    break;
                // An unknown actionId does nothing, so the tap is silently ignored.
                default:
                    break;
            }
        }
    }

    public static final class ItemLongClickListener implements View.OnLongClickListener {
        public final AppItem item;
        public final ItemPosition position;

        public ItemLongClickListener(AppItem item, ItemPosition position) {
            this.item = item;
            this.position = position;
        }

        @Override
        public boolean onLongClick(View v) {
            HomeActivity home = (HomeActivity) v.getContext();
            home.getItemOptionView().showPopup(item, v, position);
            // Returning true consumes the long press, so no click is delivered after it.
            return true;
        }
    }
}
