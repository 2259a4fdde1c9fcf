/*
 * Picks a light, dark or black style from the stored theme mode and tints the window background
 * and system bars to match, all before the base class creates the activity. setSystemBarsColor
 * turns on edge-to-edge drawing and sets the bar icon contrast from the same mode. It then passes
 * the color to FileTool.applyViewConfig for the content view. onResume compares the current mode
 * with the one captured in onCreate and, when they differ, relaunches the activity so the new
 * style takes effect. Subclasses must call super.onCreate, since prefs is set there and later
 * methods read it.
 */
package com.sytenia.s20launcher.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import app.launcher.ui2.AppPrefs;
import app.launcher.ui2.FileTool;

import com.launcher.galaxys20.ultra.R;

public abstract class ColorActivity extends AppCompatActivity {
    /**
     * Preferences singleton, set in onCreate and read by setSystemBarsColor and onResume, so both
     * depend on onCreate having run first.
     */
    public AppPrefs prefs;
    /**
     * Mode captured at creation; onResume compares it with the stored mode to detect a theme
     * change made elsewhere.
     */
    public String themeAtCreate;

    public final void setSystemBarsColor(int color) {
        Window window = this.getWindow();

        if (window != null) {
            View view = window.getDecorView();
            // Edge-to-edge sets the bar icons from the system's night mode, so it comes before
            // the theme's own setting below.
            EdgeToEdge.enable(this);
            WindowInsetsControllerCompat insetsController = WindowCompat.getInsetsController(window, view);
            // Only mode "0" gets dark icons for light bars; "1" and any other value get light
            // icons.
            boolean lightTheme = prefs.getThemeMode().equals("0");
            insetsController.setAppearanceLightStatusBars(lightTheme);
            insetsController.setAppearanceLightNavigationBars(lightTheme);

            // Below API 30, FLAG_LAYOUT_NO_LIMITS lets the window draw under the system bars.
            if (Build.VERSION.SDK_INT < 30) {
                window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            }

            // From API 29 on, this stops the system from adding a contrast scrim behind the
            // navigation bar, so the bar shows the window's own color.
            if (Build.VERSION.SDK_INT >= 29) {
                window.setNavigationBarContrastEnforced(false);
            }
        }
        FileTool.applyViewConfig(findViewById(android.R.id.content), color, true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.prefs = AppPrefs.getInstance();
        themeAtCreate = prefs.getThemeMode();

        // setTheme has to run before super.onCreate so the chosen style is in place when the base
        // class sets up the window; "1" gives dark and any other value falls through to black.
        if (prefs.getThemeMode().equals("0")) {
            setTheme(R.style.NormalActivity_Light);
            setSystemBarsColor(Color.WHITE);
            this.getWindow().setBackgroundDrawableResource(R.color.white);
        } else if (prefs.getThemeMode().equals("1")) {
            setTheme(R.style.NormalActivity_Dark);
            setSystemBarsColor(ContextCompat.getColor(this, R.color.Dark_Background));
            this.getWindow().setBackgroundDrawableResource(R.color.Dark_Background);
        } else {
            setTheme(R.style.NormalActivity_Black);
            setSystemBarsColor(Color.BLACK);
            this.getWindow().setBackgroundDrawableResource(R.color.Black_Background);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (!prefs.getThemeMode().equals(themeAtCreate)) {
            // Starting the same class with NEW_TASK and CLEAR_TASK removes the current task's
            // activities, this one included, so a fresh instance is built under the new theme; the
            // zero transitions suppress the switch animation.
            Intent intent = new Intent(this, this.getClass());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            overridePendingTransition(0, 0);
        }
    }
}
