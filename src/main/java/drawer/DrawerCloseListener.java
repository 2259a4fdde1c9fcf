/*
 * Listens to the drawer's close animation and holds the controller and drawer view. It raises the
 * controller's animating state at the start and lowers it at the end. Unless the controller is
 * marked opened, it then resets the progress, hides both views and calls the controller's callback
 * with two false values.
 */
package drawer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.sytenia.s20launcher.widget.AppDrawerController;

import launcher.OpenStateCallback;

/**
 * Ignores drawer touches while the close animation runs, then hides the drawer and its controller
 * and reports the drawer closed.
 */
public final class DrawerCloseListener extends AnimatorListenerAdapter {

    public final AppDrawerController controller;
    public final View drawer;

    public DrawerCloseListener(AppDrawerController controller, View drawer) {
        this.controller = controller;
        this.drawer = drawer;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        AppDrawerController.setAnimatingState(controller, true);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The state is cleared before the opened check, so both endings leave it off.
        AppDrawerController.setAnimatingState(controller, false);
        // Opened again before this close finished: leave the drawer showing.
        if (controller.opened) {
            return;
        }
        controller.progress = 0.0f;
        drawer.setVisibility(View.INVISIBLE);
        controller.setVisibility(View.GONE);
        if (controller.callback != null) {
            ((OpenStateCallback) controller.callback).onResult(Boolean.FALSE, Boolean.FALSE);
        }
    }
}
