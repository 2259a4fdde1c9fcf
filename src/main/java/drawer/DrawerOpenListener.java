/*
 * Animator listener for the drawer's open animation. At start it makes the controller and drawer
 * visible and marks the controller as animating. At end it clears that flag and, if the drawer is
 * still open, pins progress at fully open and hides the desktop, dock, search bar and page
 * indicator. It then tells the controller's callback that the drawer is open.
 */
package drawer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.sytenia.s20launcher.widget.AppDrawerController;

import launcher.OpenStateCallback;

/**
 * Shows the controller and its drawer when the open animation starts, and when it ends hides the
 * home views behind the drawer and reports the drawer open.
 */
public final class DrawerOpenListener extends AnimatorListenerAdapter {

    public final AppDrawerController controller;

    public DrawerOpenListener(AppDrawerController controller) {
        this.controller = controller;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        controller.setVisibility(View.VISIBLE);
        controller.getDrawer().setVisibility(View.VISIBLE);
        // Touches on the drawer are ignored until it is fully open.
        AppDrawerController.setAnimatingState(controller, true);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        AppDrawerController.setAnimatingState(controller, false);
        // Closed again before this open finished: closeAppDrawer's own listener takes over.
        if (!controller.opened) {
            return;
        }
        // A value of 1.0 marks the drawer as fully open.
        controller.progress = 1.0f;
        controller.desktop.setVisibility(View.INVISIBLE);
        controller.dock.setVisibility(View.INVISIBLE);
        controller.searchBar.setVisibility(View.INVISIBLE);
        controller.pagerIndicator.setVisibility(View.INVISIBLE);
        // The callback is cast to OpenStateCallback, and a true first value makes that callback
        // return without touching the search field.
        if (controller.callback != null) {
            ((OpenStateCallback) controller.callback).onResult(Boolean.TRUE, Boolean.FALSE);
        }
    }
}
