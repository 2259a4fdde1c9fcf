/*
 * FastAdapter item for the option bar. The adapter inflates item_desktop_option and wraps it in
 * ViewHolder, and bindView fills the icon and label from the item's fields.
 */
package items;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.launcher.galaxys20.ultra.R;
import com.mikepenz.fastadapter.items.AbstractItem;

import java.util.List;

/**
 * One entry of the desktop option bar: an icon over a label. The identifier names the entry.
 */
public final class OptionItem extends AbstractItem<OptionItem, OptionItem.ViewHolder> {

    public int iconRes;
    public String label;

    public OptionItem(long identifier, int iconRes, String label) {
        this.iconRes = iconRes;
        this.label = label;
        // The identifier is what FastAdapter uses to find and compare items in its list.
        withIdentifier(identifier);
    }

    @Override
    public int getType() {
        // A view-type id distinct from other item kinds, so the adapter does not reuse their
        // holders for this layout.
        return R.id.option_item_type;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_desktop_option;
    }

    @Override
    public ViewHolder getViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public void bindView(ViewHolder holder, List<Object> payloads) {
        // The base binding runs first, before the icon and label are set.
        super.bindView(holder, payloads);
        holder.icon.setImageResource(iconRes);
        holder.label.setText(label);
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView icon;
        public final TextView label;

        public ViewHolder(View view) {
            super(view);
            // Both views are looked up once per holder, not on every bind.
            this.icon = view.findViewById(R.id.option_icon);
            this.label = view.findViewById(R.id.option_label);
        }
    }
}
