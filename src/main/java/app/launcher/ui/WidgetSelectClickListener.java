/*
 * Expands or collapses a widget group in a flat list that mixes group header names with provider
 * entries. With adding set, it removes the group's providers from the list and unmarks the header;
 * otherwise it inserts the group's providers right after the header and marks it. Either path acts
 * only when the header name is in the list, and then refreshes the whole adapter.
 */
package app.launcher.ui;

import android.appwidget.AppWidgetProviderInfo;
import android.view.View;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import model.WidgetGroup;

/**
 * Manejador de clics que expande o contrae en la lista
 * los widgets de un grupo.
 */
public final class WidgetSelectClickListener implements View.OnClickListener {

    public final ViewDelegate adapter;
    public final boolean adding;
    public final String providerName;
    public final WidgetGroup group;

    public WidgetSelectClickListener(ViewDelegate adapter, boolean adding, String providerName, WidgetGroup group) {
        this.adapter = adapter;
        this.adding = adding;
        this.providerName = providerName;
        this.group = group;
    }

    @Override
    public final void onClick(View v) {
        HashSet<String> selectedProviders = this.adapter.selectedProviders;
        ArrayList widgets = this.adapter.widgets;
        if (this.adding) {
            if (widgets.indexOf(this.providerName) != -1) {
                // This path looks up the group by name in the adapter's groups and does not use
                // the group field.
                WidgetGroup groupByName = this.adapter.groups.get(this.providerName);
                if (groupByName != null) {
                    ArrayList providers = groupByName.providers;
                    Iterator it = widgets.iterator();
                    while (it.hasNext()) {
                        Object next = it.next();
                        if (next instanceof AppWidgetProviderInfo) {
                            // Removal matches with contains, so any entry equal to one of the
                            // group's providers is removed, wherever it sits in the list.
                            if (providers.contains(next)) {
                                it.remove();
                            }
                        }
                    }
                    selectedProviders.remove(this.providerName);
                    this.adapter.notifyDataSetChanged();
                    return;
                }
                return;
            }
            return;
        }
        ArrayList groupProviders = this.group.providers;
        int headerIndex = widgets.indexOf(this.providerName);
        if (headerIndex != -1) {
            // For example, with widgets [A, B] and A at index 0, a group holding p1 and p2 gives
            // [A, p1, p2, B].
            widgets.addAll(headerIndex + 1, groupProviders);
            selectedProviders.add(this.providerName);
            this.adapter.notifyDataSetChanged();
        }
    }
}
