/*
 * Keeps a flat list that mixes app-name headers and widget providers, and renders each element in
 * one of two row layouts chosen by its type. Expansion state is kept apart from the list, in
 * selectedProviders by header name, so a header's icon and click listener reflect that state at
 * bind time. WidgetSelectClickListener receives the adapter, that state and the header's group.
 * Provider rows forward their info to DesktopOptionView.onWidgetPicked.
 */
package app.launcher.ui;

import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sytenia.s20launcher.widget.DesktopOptionView;
import com.launcher.galaxys20.ultra.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;

import model.WidgetGroup;

/**
 * Adapter of the widget picker. widgets holds a String header per app and, under an expanded
 * header, that app's AppWidgetProviderInfo rows. A header tap expands or collapses its group; a
 * provider tap adds that widget.
 */
public final class ViewDelegate extends RecyclerView.Adapter<ViewDelegate.RowHolder> {

    public final DesktopOptionView optionView;
    public final Map<String, WidgetGroup> groups;
    /**
     * A raw list: String elements are headers, and every other element is cast to
     * AppWidgetProviderInfo when bound.
     */
    public final ArrayList widgets = new ArrayList();
    /**
     * The expanded headers.
     */
    public final HashSet<String> selectedProviders = new HashSet<>();

    /**
     * Every group starts collapsed.
     */
    public ViewDelegate(DesktopOptionView optionView, Map<String, WidgetGroup> groups) {
        this.optionView = optionView;
        this.groups = groups;
        // Header order is the iteration order of groups.keySet(), which depends on the Map passed
        // in.
        this.widgets.addAll(groups.keySet());
    }

    @Override
    public int getItemViewType(int position) {
        // 0 marks a header and 1 a provider row; onCreateViewHolder relies on the same values.
        return widgets.get(position) instanceof String ? 0 : 1;
    }

    @NonNull
    @Override
    public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layout = viewType == 0 ? R.layout.item_widget_group : R.layout.item_widget_provider;
        return new RowHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RowHolder holder, int position) {
        Object row = widgets.get(position);
        if (row instanceof String) {
            String name = (String) row;
            // The expanded flag is read at bind time and captured by the new listener, so a header
            // must be rebound after its group toggles.
            boolean expanded = selectedProviders.contains(name);
            holder.title.setText(name);
            holder.icon.setImageResource(expanded ? R.drawable.ic_group_expanded : R.drawable.ic_group_collapsed);
            // A fresh listener on each bind keeps a recycled view from acting on the row it showed
            // before.
            holder.itemView.setOnClickListener(new WidgetSelectClickListener(this, expanded, name, groups.get(name)));
        } else {
            AppWidgetProviderInfo info = (AppWidgetProviderInfo) row;
            Context context = holder.itemView.getContext();
            holder.title.setText(info.loadLabel(context.getPackageManager()));
            holder.icon.setImageDrawable(info.loadIcon(context, 0));
            holder.itemView.setOnClickListener(new ProviderClickListener(optionView, info));
        }
    }

    @Override
    public int getItemCount() {
        return widgets.size();
    }

    public static final class RowHolder extends RecyclerView.ViewHolder {
        public final TextView title;
        public final ImageView icon;

        public RowHolder(View view) {
            super(view);
            // Both row layouts must contain these two ids; a missing one leaves its field null,
            // and binding then throws.
            this.title = view.findViewById(R.id.widget_row_title);
            this.icon = view.findViewById(R.id.widget_row_icon);
        }
    }

    public static final class ProviderClickListener implements View.OnClickListener {
        public final DesktopOptionView optionView;
        public final AppWidgetProviderInfo info;

        public ProviderClickListener(DesktopOptionView optionView, AppWidgetProviderInfo info) {
            this.optionView = optionView;
            this.info = info;
        }

        @Override
        public void onClick(View v) {
            optionView.onWidgetPicked(info);
        }
    }
}
