/*
 * Performs one of two deferred activity actions, picked by type. Type 0, for
 * FullScreenImageActivity, opens a chooser listing apps that accept the image as attached data.
 * Any other type, for HomeActivity, re-sends the current root window insets through the root view
 * so its children can apply them again.
 */
package app.home.callbacks;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.RelativeLayout;

import androidx.activity.ComponentActivity;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.sytenia.s20launcher.activity.FullScreenImageActivity;
import com.sytenia.s20launcher.activity.HomeActivity;

public final class MenuActionRunnable implements Runnable {
    public final int type;
    public final AppCompatActivity activity;

    public MenuActionRunnable(AppCompatActivity activity, int type){
        this.type = type;
        this.activity = activity;
    }

    @Override
    public void run() {
        switch (type){
            case 0: //FullScreenImageActivity

                // The constructor takes the activity first and the type second, and a wrong
                // pairing fails at this cast.
                FullScreenImageActivity imageActivity = (FullScreenImageActivity) this.activity;
                ComponentActivity hostActivity = imageActivity.hostActivity;
                Uri imageUri = imageActivity.imageUri;

                try {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.setDataAndType(imageUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    // The read-URI grant lets the chosen app open imageUri even when it is a
                    // content URI the app could not otherwise read.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    Intent chooserIntent = Intent.createChooser(intent, "Set as:");
                    // The chooser is launched from hostActivity rather than imageActivity, so
                    // request code 12 comes back in hostActivity's onActivityResult.
                    hostActivity.startActivityForResult(chooserIntent, 12);
                } catch (Exception e) {
                    Log.e("Tool", "Error setting mobile wallpaper", e);
                }
                break;
            default: //HomeActivity
                HomeActivity home = (HomeActivity) this.activity;
                RelativeLayout root = home.binding.rootView;
                WindowInsetsCompat rootInsets = ViewCompat.getRootWindowInsets(root);
                // getRootWindowInsets returns null while the view is not attached to a window, so
                // nothing is dispatched then.
                if (rootInsets != null) {
                    ViewCompat.dispatchApplyWindowInsets(home.binding.rootView, rootInsets);
                }

                break;
        }
    }
}
