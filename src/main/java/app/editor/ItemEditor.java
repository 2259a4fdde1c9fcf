/*
 * Applies a rename in three steps: it sets the model's label, writes the item back through the
 * desktop manager, and relabels the matching on-screen view.
 */
package app.editor;

import android.graphics.Point;
import android.view.View;

import com.sytenia.s20launcher.activity.HomeActivity;
import com.sytenia.s20launcher.widget.AppItemView;
import com.sytenia.s20launcher.widget.CellContainer;

import app.launcher.ui2.ContainerType;
import app.settings.ItemActionContext;
import model.AppItem;

/**
 * Renames the item of an item-option action: the new label is saved and shown on its icon.
 */
public final class ItemEditor {
    public final ItemActionContext actionContext;

    public ItemEditor(ItemActionContext actionContext) {
        this.actionContext = actionContext;
    }

    public void rename(String label) {
        AppItem item = actionContext.item;
        HomeActivity activity = actionContext.activity;
        item.label = label;
        HomeActivity.desktopManager.update(item, false);
        // Desktop items are looked up only on the page currently shown; every other container
        // type, Group included, is looked up in the dock.
        CellContainer container = ContainerType.Desktop.equals(item.containerType)
                ? activity.getDesktop().getCurrentPage() : activity.getDock();
        View view = container.getViewAt(new Point(item.x, item.y));
        // If there is no view at that cell, or the view there is of another type, only the stored
        // label changes.
        if (view instanceof AppItemView) {
            ((AppItemView) view).setLabel(label);
        }
    }
}
