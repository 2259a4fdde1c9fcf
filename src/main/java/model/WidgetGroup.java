/*
 * Providers are added after creation; the final list itself is never replaced.
 */
package model;

import android.appwidget.AppWidgetProviderInfo;

import java.util.ArrayList;

/**
 * The widget providers of one app, listed under the app's name in the widget picker.
 */
public final class WidgetGroup {
    public final ArrayList<AppWidgetProviderInfo> providers = new ArrayList<>();
}
