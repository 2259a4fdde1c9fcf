/*
 * Click listener that ignores every click; it only keeps the owner it was created for in a public
 * field.
 */
package app.launcher.ui2;

import android.view.View;

/**
 * A click listener that does nothing (file-manager category tiles are handled by their adapter).
 */
public final class EmptyClickListener implements View.OnClickListener {
    public final Object owner;

    public EmptyClickListener(Object owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
    }
}
