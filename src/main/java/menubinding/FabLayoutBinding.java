/*
 * Holds only the included layout's root view, set once at construction.
 */
package menubinding;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Binding for the included speed-dial layout (fab_layout) of the full-screen image screen.
 */
public final class FabLayoutBinding {
    public final ConstraintLayout root;

    public FabLayoutBinding(ConstraintLayout root) {
        this.root = root;
    }
}
