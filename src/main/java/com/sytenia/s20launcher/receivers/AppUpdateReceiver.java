package com.sytenia.s20launcher.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import com.sytenia.s20launcher.activity.HomeActivity;

import java.util.ArrayList;
import java.util.List;

import app.filemanager.AppComponents;
import listener.ItemListener;

/**
 * Follows installs, updates and removals: every package broadcast reloads the app list. A newly
 * installed package (not an update) gets its desktop icon once the reloaded list holds it.
 */
public final class AppUpdateReceiver extends BroadcastReceiver implements ItemListener {
    public final HomeActivity home;
    public final ArrayList<String> addedPackages = new ArrayList<>();

    public AppUpdateReceiver(HomeActivity home) {
        this.home = home;
        AppComponents.getTracker().updateListeners.put(getClass().getSimpleName(), this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction()) && !intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
            addedPackages.add(intent.getData().getSchemeSpecificPart());
        }
        AppComponents.getTracker().reload();
    }

    @Override
    public void refreshCells(List apps) {
        for (String pkg : addedPackages) {
            home.addAppToDesktop(pkg, Process.myUserHandle());
        }
        addedPackages.clear();
    }
}
