package views;

import android.view.View;
import android.view.ViewGroup;

/**
 * Stands in for the view-binding library's child lookup (ViewBindings.findChildViewById), with
 * the id first and the root second.
 */
public final class UriPathResolver {

    /**
     * Searches each direct child of root and its descendants for id. Returns null when root is not
     * a ViewGroup or no child holds the id.
     */
    public static <T extends View> T findChildViewById(int id, View root) {
        if (!(root instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) root;
        for (int i = 0; i < group.getChildCount(); i++) {
            T view = group.getChildAt(i).findViewById(id);
            if (view != null) {
                return view;
            }
        }
        return null;
    }
}
