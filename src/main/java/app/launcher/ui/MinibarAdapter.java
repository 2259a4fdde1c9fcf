package app.launcher.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytenia.s20launcher.activity.HomeActivity;
import com.launcher.galaxys20.ultra.R;

import java.util.ArrayList;

import app.launcher.ui2.MinibarItems;

/**
 * Adaptador de la minibarra.
 */
public final class MinibarAdapter extends BaseAdapter {

    /**
     * Actividad que contiene a la minibarra.
     */
    public final HomeActivity activity;

    /**
     * Lista de elementos de la minibarra.
     */
    public final ArrayList items;

    /**
     * Constructor de la clase {@code MinibarAdapter}.
     *
     * @param activity {@link HomeActivity} que contiene a la minibarra.
     * @param items    {@link ArrayList} que contiene los items de la minibarra.
     */
    public MinibarAdapter(HomeActivity activity, ArrayList items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        // This always returns null, so callers must read from items directly.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A fresh view is inflated on every call, and any recycled view passed in is ignored.
        View itemView = LayoutInflater.from(activity).inflate(R.layout.item_minibar, viewGroup, false);
        ImageView iv = itemView.findViewById(R.id.iv);
        TextView tv = itemView.findViewById(R.id.tv);
        // The list is untyped. Every element must be a MinibarItems.MinibarItem, or the cast
        // throws.
        iv.setImageResource(((MinibarItems.MinibarItem) items.get(i)).iconRes);
        tv.setText(((MinibarItems.MinibarItem) items.get(i)).title);
        return itemView;
    }
}
