/*
 * Callback held by an AppDrawerController; DrawerOpenListener calls it with true once opening
 * finishes. On false it resets the search field and hides the keyboard.
 */
package launcher;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.sytenia.s20launcher.widget.AppDrawerController;

import callback.BooleanCallback;

/**
 * Told when the app drawer has finished opening (true) or closing (false). The second value is
 * not used. On close the drawer search is cleared, which shows every app again, and the keyboard
 * is hidden.
 */
public class OpenStateCallback implements BooleanCallback<Boolean, Boolean> {

    public final AppDrawerController controller;

    public OpenStateCallback(AppDrawerController controller) {
        this.controller = controller;
    }

    @Override
    public void onResult(Boolean open, Boolean unused) {
        // Does nothing on open, or when the controller has no search field yet.
        if (open || controller.searchInput == null) {
            return;
        }
        // Calls setText only when there is text, so an already empty field does not fire its
        // text-change handling again.
        if (controller.searchInput.length() > 0) {
            controller.searchInput.setText("");
        }
        controller.searchInput.clearFocus();
        InputMethodManager imm = (InputMethodManager) controller.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(controller.searchInput.getWindowToken(), 0);
    }
}
