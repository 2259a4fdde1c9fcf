/*
 * Settings screen for hiding apps: a single HideAppsFragment in a ViewPager under a toolbar
 * colored for the stored theme mode. Theme, window colors and the restart on a theme change come
 * from ColorActivity, so super.onCreate must run before setContentView and before prefs is read
 * here. The toolbar arrow and the home menu item both go through the back-press dispatcher, so
 * they behave like the system back key. onDestroy releases the ActivityTracker obtained from
 * getInstance.
 */
package com.sytenia.s20launcher.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.activity.EdgeToEdge;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.launcher.ui2.ActivityTracker;

import app.settings.HideAppsFragment;

import com.launcher.galaxys20.ultra.R;

import java.util.ArrayList;

public class HideAppsActivity extends ColorActivity {

    public static final int FIRST_PAGE_INDEX = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hide_apps);
        ViewPager viewPager = findViewById(R.id.viewpager);
        // getCount comes from titles while getItem reads fragments, so each fragment must be added
        // together with a title at the same index, or the pager asks for a position that does not
        // exist.
        PagerAdapter pagerAdapter = new PagerAdapter(getSupportFragmentManager());

        HideAppsFragment hideAppsFragment = new HideAppsFragment();
        pagerAdapter.fragments.add(hideAppsFragment);
        pagerAdapter.titles.add("Skip");

        viewPager.setAdapter(pagerAdapter);

        // Находим тулбар
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.pref_title__hide_apps));
        // Цвета под твою тему
        if (prefs.getThemeMode().equals("0")) { // Light Theme
            toolbar.setTitleTextColor(Color.BLACK);
            toolbar.setBackgroundColor(getResources().getColor(R.color.white, null));
        } else if (prefs.getThemeMode().equals("1")) { // Dark Theme
            toolbar.setTitleTextColor(Color.WHITE);
            toolbar.setBackgroundColor(getResources().getColor(R.color.Dark_Background, null));
        } else { // Black Theme
            toolbar.setTitleTextColor(Color.WHITE);
            toolbar.setBackgroundColor(getResources().getColor(R.color.Black_Background, null));
        }

        // Привязываем тулбар как ActionBar
        setSupportActionBar(toolbar);

        // Обработчик кнопки навигации
        toolbar.setNavigationOnClickListener(new BackClickListener(this));

        // Показываем стрелку назад
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // Only the light theme tints the arrow black, so it stays visible on the white toolbar;
        // other modes keep the icon's own color.
        if (prefs.getThemeMode().equals("0")) {
            toolbar.getNavigationIcon().setTint(Color.BLACK);
        }
    }

    @Override
    public final void onDestroy() {
        ActivityTracker.getInstance(this);
        ActivityTracker tracker = ActivityTracker.getInstance(this);

        tracker.release();
        super.onDestroy();
    }

    // Обработка нажатий в тулбаре (стрелка назад)
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // After dispatching back, the item still reaches the base class, whose return value is
        // passed on.
        if (item.getItemId() == android.R.id.home) {
            // Вызываем диспетчер нажатия назад
            getOnBackPressedDispatcher().onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Toolbar navigation click: handled like the system back key.
     */
    public static final class BackClickListener implements View.OnClickListener {
        public final HideAppsActivity activity;

        public BackClickListener(HideAppsActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            activity.getOnBackPressedDispatcher().onBackPressed();
        }
    }

    /**
     * FragmentPagerAdapter keeps created fragments in the FragmentManager and reuses them by
     * position, so entries should not be reordered after setAdapter.
     */
    public static final class PagerAdapter extends FragmentPagerAdapter {
        public final ArrayList<Fragment> fragments = new ArrayList<>();
        public final ArrayList<String> titles = new ArrayList<>();

        public PagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public final int getCount() {
            return titles.size();
        }

        @Override
        public final CharSequence getPageTitle(int position) {
            // position must lie within titles, or ArrayList.get throws IndexOutOfBoundsException.
            return titles.get(position);
        }

        @Override
        @NonNull
        public final Fragment getItem(int position) {
            return fragments.get(position);
        }
    }
}
