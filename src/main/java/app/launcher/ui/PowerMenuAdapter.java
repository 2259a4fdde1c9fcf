package app.launcher.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.launcher.galaxys20.ultra.R;
import com.skydoves.powermenu.MenuBaseAdapter;

import model.MenuItem2;

/**
 * Adaptador que infla la interfaz de usuario para cada item
 * del menú desplegable.
 */
public final class PowerMenuAdapter extends MenuBaseAdapter<MenuItem2> {

    /**
     * Color de texto de los items.
     */
    public final int textColor;

    /**
     * Color de fondo de los items.
     */
    public final int backgroundColor;

    /**
     * Constructor de la clase.
     *
     * @param textColor       Color del texto para los items.
     * @param backgroundColor Color de fondo para los items.
     */
    public PowerMenuAdapter(int textColor, int backgroundColor) {
        this.textColor = textColor;
        this.backgroundColor = backgroundColor;
    }

    @Override
    public View getView(int index, View view, ViewGroup root) {
        Context context = root.getContext();
        // A recycled row view is reused as it is, and a new one is inflated only when none is
        // passed in.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.power_menu_item, root, false);
        }
        // Every item in this menu must be a MenuItem2, or this cast throws.
        final MenuItem2 item = (MenuItem2) getItem(index);

        ImageView icon = view.findViewById(R.id.item_icon);
        TextView title = view.findViewById(R.id.item_title);
        LinearLayout layout = view.findViewById(R.id.ll_main);
        // Both colors are applied on every call, including for reused views, so all rows look the
        // same.
        layout.setBackgroundColor(backgroundColor);
        title.setTextColor(textColor);
        icon.setImageDrawable(item.icon);
        title.setText(item.title);
        // The filled view is handed to the base adapter, and whatever it returns is what the menu
        // shows.
        return super.getView(index, view, root);
    }
}
