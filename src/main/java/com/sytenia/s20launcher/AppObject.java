package com.sytenia.s20launcher;

import android.app.Application;

import app.filemanager.AppComponents;
import core.AppSettings;
import state.WallpaperState;

/**
 * The launcher's Application: reachable as instance from code without a context. It builds the
 * shared settings, app list and database first, so every screen finds AppPrefs.getInstance().
 */
public class AppObject extends Application {
    public static AppObject instance;

    public final AdManager adManager = new AdManager();
    public final WallpaperState wallpaperState = new WallpaperState();

    /**
     * App-open ad state.
     */
    public static final class AdManager {
        public boolean isShowingAd;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AppComponents.instance = new AppSettings(this);
    }

    /**
     * The launcher loads no app-open ad, so there is nothing to show.
     */
    public void showAdIfAvailable() {
    }

    /**
     * Nothing to do after a wallpaper is shared.
     */
    public void onShareAction() {
    }
}
