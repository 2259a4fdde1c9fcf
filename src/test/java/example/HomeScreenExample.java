/*
 * Installs five launchable apps, reloads the app tracker so that it lists them, and starts
 * HomeActivity with this app's launch intent. It then polls until the splash is gone and the app
 * list has filled. Finally it prints each desktop page, the dock and the drawer, each cell as its
 * label followed by its x and y.
 */
package example;


import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.sytenia.s20launcher.activity.HomeActivity;
import com.sytenia.s20launcher.widget.CellContainer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import app.filemanager.AppComponents;
import model.AppInfo;
import model.AppItem;
import testing.InstalledApps;

/**
 * Starts the launcher in its host, Robolectric, on a device with a few launchable apps, and prints
 * what the home screen holds. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenExample {

    /**
     * With a null label, each app prints under its package name, for example com.example.phone.
     */
    private static void install(Context context, String pkg) {
        InstalledApps.add(context, pkg, null);
    }

    /**
     * Only cells tagged with an AppItem are listed. For example, phone at x 0, y 0 and notes at x
     * 1, y 0 give "com.example.phone (0,0), com.example.notes (1,0)". A list without such cells
     * gives "(empty)".
     */
    private static String labels(List<View> cells) {
        StringBuilder text = new StringBuilder();
        for (View cell : cells) {
            if (cell.getTag() instanceof AppItem) {
                AppItem item = (AppItem) cell.getTag();
                text.append(text.length() == 0 ? "" : ", ").append(item.label)
                        .append(" (").append(item.x).append(",").append(item.y).append(")");
            }
        }
        return text.length() == 0 ? "(empty)" : text.toString();
    }

    @Test
    public void printHomeScreen() throws InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        install(context, "com.example.phone");
        install(context, "com.example.messages");
        install(context, "com.example.browser");
        install(context, "com.example.camera");
        install(context, "com.example.notes");
        // The application has loaded its app list already: load it again with the apps in place.
        AppComponents.getTracker().reload();

        // The launch intent of this app's own package, handed to the activity as its starting
        // intent.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, launch).setup().get();
        // A device shows the window's drawables once it is visible; Robolectric leaves the splash
        // animation's drawable hidden.
        home.binding.homeLayout.lottieAnimation.getDrawable().setVisible(true, false);
        // The splash plays and the app list loads on a worker thread: wait for both.
        for (int i = 0; i < 100 && (home.binding.homeLayout.rlSplash.getVisibility() != View.GONE
                || AppComponents.getTracker().apps.isEmpty()); i++) {
            // At most 100 rounds of a 50 ms real sleep plus one second of looper time: about 5 s
            // of real time and 100 s of simulated time before the loop gives up. The sleep lets
            // the worker thread progress, and the idle runs what it posted to the main thread.
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        // Five more seconds of looper time, so tasks posted during the last round have also run.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);

        // Printed rather than asserted, so a run that timed out still shows what the screen held.
        System.out.println("Splash: " + (home.binding.homeLayout.rlSplash.getVisibility() == View.GONE ? "ended" : "showing"));
        List<CellContainer> pages = home.getDesktop().getPages();
        System.out.println("Desktop: " + pages.size() + " page(s)");
        for (int i = 0; i < pages.size(); i++) {
            System.out.println("  page " + i + ": " + labels(pages.get(i).getAllCells()));
        }
        System.out.println("Dock: " + labels(home.getDock().getAllCells()));
        StringBuilder drawer = new StringBuilder();
        for (AppInfo app : AppComponents.getTracker().apps) {
            drawer.append(drawer.length() == 0 ? "" : ", ").append(app.label);
        }
        System.out.println("Drawer: " + drawer);
    }
}
