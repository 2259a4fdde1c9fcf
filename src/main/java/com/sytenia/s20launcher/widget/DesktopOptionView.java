package com.sytenia.s20launcher.widget;

import android.app.ProgressDialog;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sytenia.s20launcher.activity.HomeActivity;
import com.launcher.galaxys20.ultra.R;
import com.mikepenz.fastadapter.IAdapter;
import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter;

import java.util.Map;
import java.util.TreeMap;

import app.home.callbacks.OptionViewUpdater;
import app.home.callbacks.PageChangeListener;
import app.home.callbacks.StoreRefreshRunnable;
import app.launcher.ui.ViewDelegate;
import app.launcher.ui2.AppPrefs;
import items.OptionItem;
import model.WidgetGroup;
import tasks.PageSelectRefresh;

/**
 * The option bar of the desktop's edit mode: make the page shown the home page, add a widget, or
 * turn the app drawer on or off.
 */
public class DesktopOptionView extends FrameLayout {

    public static final int OPTION_HOME_PAGE = 1;
    public static final int OPTION_WIDGETS = 2;
    public static final int OPTION_DRAWER = 3;

    @SuppressWarnings("unchecked")
    public final FastItemAdapter<OptionItem>[] adapters = new FastItemAdapter[1];
    public AlertDialog widgetDialog;

    public DesktopOptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
        LayoutInflater.from(context).inflate(R.layout.view_desktop_option, this, true);
        RecyclerView list = findViewById(R.id.desktop_option_list);
        list.setLayoutManager(new GridLayoutManager(context, 3));
        FastItemAdapter<OptionItem> adapter = new FastItemAdapter<>();
        adapter.add(new OptionItem(OPTION_HOME_PAGE, R.drawable.ic_option_home, context.getString(R.string.option_home_page)));
        adapter.add(new OptionItem(OPTION_WIDGETS, R.drawable.ic_option_widgets, context.getString(R.string.option_widgets)));
        adapter.add(new OptionItem(OPTION_DRAWER, R.drawable.ic_option_drawer_on, context.getString(R.string.option_drawer_on)));
        adapter.withOnClickListener(new OptionClickListener(this));
        list.setAdapter(adapter);
        adapters[0] = adapter;
    }

    /**
     * The entries are brought up to date with the drawer setting and the page shown.
     */
    public void show() {
        setVisibility(VISIBLE);
        HomeActivity home = (HomeActivity) getContext();
        post(new OptionViewUpdater(home, AppPrefs.getInstance()));
        new PageChangeListener(home, AppPrefs.getInstance()).onPageSelected(home.getDesktop().getCurrentItem());
    }

    public void hide() {
        setVisibility(GONE);
    }

    /**
     * The providers are read off the UI thread; a progress dialog shows if that takes a while.
     */
    public void pickWidget() {
        HomeActivity home = (HomeActivity) getContext();
        boolean[] done = new boolean[1];
        ProgressDialog dialog = new ProgressDialog(home);
        dialog.setMessage(home.getString(R.string.widget_loading));
        postDelayed(new StoreRefreshRunnable(1, done, dialog), 300);
        home.backgroundExecutor.execute(new WidgetLoadTask(this, done, dialog));
    }

    public void showWidgetPicker(Map<String, WidgetGroup> groups) {
        RecyclerView list = new RecyclerView(getContext());
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(new ViewDelegate(this, groups));
        widgetDialog = new AlertDialog.Builder(getContext())
                .setTitle(R.string.option_widgets)
                .setView(list)
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * Allocates a widget id and binds it: at once when the launcher may bind widgets, else
     * through the system's bind screen (request 100). WidgetBinder then places it, after its
     * configure screen (request 101) where the provider has one.
     */
    public void onWidgetPicked(AppWidgetProviderInfo info) {
        if (widgetDialog != null) {
            widgetDialog.dismiss();
        }
        HomeActivity home = (HomeActivity) getContext();
        int widgetId = HomeActivity.appWidgetHost.allocateAppWidgetId();
        if (HomeActivity.appWidgetManager.bindAppWidgetIdIfAllowed(widgetId, info.provider)) {
            // WidgetBinder opens the configure screen first where the provider has one.
            HomeActivity.widgetBinder.bindWidget(widgetId);
        } else {
            Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_BIND);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_PROVIDER, info.provider);
            home.startActivityForResult(intent, 100);
        }
    }

    public static final class OptionClickListener implements com.mikepenz.fastadapter.listeners.OnClickListener<OptionItem> {
        public final DesktopOptionView view;

        public OptionClickListener(DesktopOptionView view) {
            this.view = view;
        }

        @Override
        public boolean onClick(View v, IAdapter<OptionItem> adapter, OptionItem item, int position) {
            HomeActivity home = (HomeActivity) view.getContext();
            AppPrefs prefs = AppPrefs.getInstance();
            switch ((int) item.getIdentifier()) {
                case OPTION_HOME_PAGE:
                    prefs.preferences.edit().putInt(home.getString(R.string.pref_key__desktop_current_position),
                            home.getDesktop().getCurrentItem()).apply();
                    view.post(new PageSelectRefresh(view, true));
                    break;
                case OPTION_WIDGETS:
                    home.getDesktop().setInEditMode(false);
                    view.pickWidget();
                    break;
                case OPTION_DRAWER:
                    prefs.preferences.edit().putBoolean(home.getString(R.string.pref_key__drawer_enable),
                            !prefs.isDrawerEnabled()).apply();
                    view.post(new OptionViewUpdater(home, prefs));
                    break;
                default:
                    break;
            }
            return true;
        }
    }

    /**
     * First run, on a background thread: groups the installed widget providers by app name and
     * posts itself. Second run, on the UI thread: closes the progress and shows the picker.
     */
    public static final class WidgetLoadTask implements Runnable {
        public final DesktopOptionView view;
        public final boolean[] done;
        public final ProgressDialog dialog;
        public Map<String, WidgetGroup> groups;

        public WidgetLoadTask(DesktopOptionView view, boolean[] done, ProgressDialog dialog) {
            this.view = view;
            this.done = done;
            this.dialog = dialog;
        }

        @Override
        public void run() {
            if (groups == null) {
                Context context = view.getContext();
                PackageManager pm = context.getPackageManager();
                TreeMap<String, WidgetGroup> byApp = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
                for (AppWidgetProviderInfo info : AppWidgetManager.getInstance(context).getInstalledProviders()) {
                    String name = info.provider.getPackageName();
                    try {
                        name = pm.getApplicationLabel(pm.getApplicationInfo(name, 0)).toString();
                    } catch (PackageManager.NameNotFoundException e) {
                        // The package name stands in for the app name.
                    }
                    WidgetGroup group = byApp.get(name);
                    if (group == null) {
                        group = new WidgetGroup();
                        byApp.put(name, group);
                    }
                    group.providers.add(info);
                }
                groups = byApp;
                view.post(this);
            } else {
                done[0] = true;
                dialog.dismiss();
                view.showWidgetPicker(groups);
            }
        }
    }
}
