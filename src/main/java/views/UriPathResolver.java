/*
 * Looks up a view by id among root's descendants, taking its arguments in id-then-root order and
 * passing them to ViewBindings.findChildViewById in the order that method expects.
 */
package views;

import android.view.View;

import androidx.viewbinding.ViewBindings;

/**
 * The view-binding library's child lookup (ViewBindings.findChildViewById), with the id first and
 * the root second.
 */
public final class UriPathResolver {

    /**
     * Searches each direct child of root and its descendants for id. Returns null when root is not
     * a ViewGroup or no child holds the id.
     */
    public static <T extends View> T findChildViewById(int id, View root) {
        return ViewBindings.findChildViewById(root, id);
    }
}
