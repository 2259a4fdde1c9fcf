/*
 * Holds the root, the nested floating-button layout binding and the full-size image view. All
 * three are set once in the constructor and never reassigned.
 */
package databinding;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import menubinding.FabLayoutBinding;

/**
 * Binding for activity_full_screen_view.
 */
public final class FullScreenViewBinding {
    public final RelativeLayout root;
    public final FabLayoutBinding fabLayout;
    public final ImageView fullSizeImage;

    public FullScreenViewBinding(RelativeLayout root, FabLayoutBinding fabLayout, ImageView fullSizeImage) {
        this.root = root;
        this.fabLayout = fabLayout;
        this.fullSizeImage = fullSizeImage;
    }
}
