/*
 * Flings reach onFling through a GestureDetector that is fed the owner's touches. The owner's
 * context must be the HomeActivity, which does the actual opening and closing of the drawer.
 */
package gestures;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.sytenia.s20launcher.activity.HomeActivity;
import com.sytenia.s20launcher.widget.AppDrawerPage;

import app.filemanager.AppComponents;

/**
 * Recognises a fast, mostly vertical fling. On the app drawer pages it closes the drawer (either
 * direction); on the desktop an upward fling opens it, while the drawer preference is on. onDown
 * keeps returning false, so ordinary touches and horizontal paging are never taken.
 */
public final class GestureListener extends GestureDetector.SimpleOnGestureListener {

    public final View owner;
    public final int minVelocity;

    public GestureListener(View owner) {
        this.owner = owner;
        // Several times the system minimum, so only a deliberate flick counts.
        this.minVelocity = ViewConfiguration.get(owner.getContext()).getScaledMinimumFlingVelocity() * 8;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Rejects slow flings and flings that are not at least 1.5 times as vertical as
        // horizontal: with velocityX 1000, |velocityY| must reach 1500 to pass.
        if (Math.abs(velocityY) < minVelocity || Math.abs(velocityY) < Math.abs(velocityX) * 1.5f) {
            return false;
        }
        HomeActivity home = (HomeActivity) owner.getContext();
        if (owner instanceof AppDrawerPage) {
            home.closeAppDrawer();
            return true;
        }
        // The drawer exists only once HomeActivity's deferred setup has run.
        if (velocityY < 0 && AppComponents.getStorage().isDrawerEnabled()
                && home.getAppDrawerController().getDrawer() != null) {
            home.openAppDrawer(owner, -1, -1);
            return true;
        }
        return false;
    }
}
