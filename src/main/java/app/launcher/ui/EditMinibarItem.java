package app.launcher.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.launcher.galaxys20.ultra.R;
import com.mikepenz.fastadapter.items.AbstractItem;

import java.util.List;

import app.launcher.ui2.MinibarItems;

/**
 * Item de la lista de edición de la minibarra.
 */
public final class EditMinibarItem extends AbstractItem {

    /**
     * Datos de los items.
     */
    public final MinibarItems.MinibarItem data;

    /**
     * Define si está seleccionado el checkbox del item.
     */
    public boolean checked;

    /**
     * Constructor de la clase.
     *
     * @param data    Datos de los items.
     * @param checked Estado del checkbox.
     */
    public EditMinibarItem(MinibarItems.MinibarItem data, boolean checked) {
        // The checked state lives on the item rather than the view, so it survives view recycling.
        this.data = data;
        this.checked = checked;
    }

    @Override
    public void bindView(RecyclerView.ViewHolder viewHolder, List payloads) {
        EditMinibarViewHolder holder = (EditMinibarViewHolder) viewHolder;

        holder.title.setText(data.title);
        holder.subtitle.setText(data.subtitle);
        holder.iconView.setImageResource(data.iconRes);
        // The old listener is removed before the box is set. Otherwise restoring the state on a
        // recycled holder would fire the listener of the item it showed before.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(checked);
        // The new listener is attached only after the state is set, and it is bound to this item.
        holder.checkBox.setOnCheckedChangeListener(new MinibarCheckListener(this));
        super.bindView(holder, payloads);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_edit_minibar;
    }

    @Override
    public int getType() {
        // Every instance returns the same fixed type 0, so all of them share one view holder
        // layout.
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View v) {
        return new EditMinibarViewHolder(v);
    }

    /**
     * Vista de cada item de la edición de la minibarra.
     */
    public static class EditMinibarViewHolder extends RecyclerView.ViewHolder {

        public final TextView title;
        public final TextView subtitle;
        public final ImageView iconView;
        public final CheckBox checkBox;

        public EditMinibarViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv);
            subtitle = itemView.findViewById(R.id.tv2);
            iconView = itemView.findViewById(R.id.iv);
            checkBox = itemView.findViewById(R.id.cb);
        }
    }
}
