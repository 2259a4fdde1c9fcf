/*
 * A grid drawer backed by its own copy of the app list. The constructor sets up the grid, attaches
 * the adapter, registers with the tracker and loads the tracker's current apps. Later refreshCells
 * calls replace the copy and rebind every cell. Each bind builds a fresh item view for the app at
 * that position, and a flag set from outside blocks all touches while an animation runs.
 */
package drawer;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.launcher.galaxys20.ultra.R;

import java.util.ArrayList;
import java.util.List;

import app.filemanager.AppComponents;
import launcher.ItemPosition;
import listener.ItemListener;
import model.AppInfo;
import model.AppItem;
import views.ItemViewFactory;

/**
 * Drawer style 1: every app in one vertically scrolling grid, as many columns as the drawer
 * column preference. It follows the tracker's app list through its update listener.
 */
public class AnimatedDrawer extends FrameLayout implements ItemListener {

    public final ArrayList<AppInfo> apps = new ArrayList<>();
    public final RecyclerView list;
    public boolean animating = false;

    public AnimatedDrawer(Context context) {
        super(context);
        list = new RecyclerView(context);
        list.setLayoutManager(new GridLayoutManager(context,
                AppComponents.getStorage().getInt(R.string.pref_key__drawer_columns, 5)));
        // The adapter must be attached before refreshCells, which notifies it.
        list.setAdapter(new AppsAdapter(this));
        addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The drawer is registered under its simple class name, so every instance of this class
        // uses the same key.
        AppComponents.getTracker().updateListeners.put(getClass().getSimpleName(), this);
        refreshCells(AppComponents.getTracker().apps);
    }

    /**
     * An empty list keeps the apps shown.
     */
    @Override
    public void refreshCells(List newApps) {
        if (newApps.isEmpty()) {
            return;
        }
        // The apps are copied rather than referenced, so the adapter reads only this list. newApps
        // must not be null.
        apps.clear();
        apps.addAll(newApps);
        list.getAdapter().notifyDataSetChanged();
    }

    /**
     * While the drawer animates open or closed, touches are ignored.
     */
    public void setAnimating(boolean animating) {
        this.animating = animating;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepting takes the gesture away from the grid, and onTouchEvent then consumes it, so
        // no cell sees it.
        return animating || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return animating || super.onTouchEvent(ev);
    }

    public static final class CellHolder extends RecyclerView.ViewHolder {
        public CellHolder(View view) {
            super(view);
        }
    }

    public static final class AppsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public final AnimatedDrawer drawer;

        public AppsAdapter(AnimatedDrawer drawer) {
            this.drawer = drawer;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            FrameLayout cell = new FrameLayout(parent.getContext());
            // Each cell fills its column's width and takes a fixed height from resources.
            cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    parent.getResources().getDimensionPixelSize(R.dimen.drawer_cell_height)));
            return new CellHolder(cell);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            FrameLayout cell = (FrameLayout) holder.itemView;
            // A recycled cell still holds the previous app's view, so it is cleared before the new
            // view is added.
            cell.removeAllViews();
            View itemView = ItemViewFactory.create(cell.getContext(), null, ItemPosition.DRAWER,
                    AppItem.fromApp(drawer.apps.get(position)));
            cell.addView(itemView);
        }

        @Override
        public int getItemCount() {
            return drawer.apps.size();
        }
    }
}
