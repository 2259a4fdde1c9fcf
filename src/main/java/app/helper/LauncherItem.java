/*
 * A FastAdapter row that draws a title with an icon at its start edge; the constructor stores its
 * identifier through withIdentifier, and no field changes after construction.
 */
package app.helper;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.launcher.galaxys20.ultra.R;
import com.mikepenz.fastadapter.items.AbstractItem;

import java.util.List;

/**
 * One entry of the item option list. Its identifier is the action code CrossProcessLock handles:
 * 83 uninstall, 84 app info, 85 rename, 86 remove, 87 resize.
 */
public final class LauncherItem extends AbstractItem<LauncherItem, LauncherItem.ViewHolder> {
    public final int iconRes;
    public final String title;

    public LauncherItem(long identifier, int iconRes, String title) {
        this.iconRes = iconRes;
        this.title = title;
        withIdentifier(identifier);
    }

    @Override
    public int getType() {
        // An id resource serves as the view type, which keeps the value distinct from the app's
        // other resource-based types.
        return R.id.launcher_item_type;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_launcher_option;
    }

    @Override
    public ViewHolder getViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public void bindView(ViewHolder holder, List<Object> payloads) {
        super.bindView(holder, payloads);
        holder.text.setText(title);
        // The relative variant puts the icon on the start side: left in left-to-right layouts,
        // right in right-to-left ones; 0 means no drawable on the other three sides.
        holder.text.setCompoundDrawablesRelativeWithIntrinsicBounds(iconRes, 0, 0, 0);
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView text;

        public ViewHolder(View view) {
            super(view);
            // The layout's root view must itself be the TextView, or this cast throws.
            this.text = (TextView) view;
        }
    }
}
