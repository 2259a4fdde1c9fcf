/*
 * Shows a preference category whose title color follows the app's theme mode: black for mode 0,
 * white for modes 1 and 2.
 */
package com.sytenia.s20launcher.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceViewHolder;

import app.launcher.ui2.AppPrefs;

public class ColorPreferenceCategory extends PreferenceCategory {

    /**
     * Read and parsed once when the category is created, so a theme change shows only in
     * categories built afterwards.
     */
    public final int colorMode = Integer.parseInt(AppPrefs.getInstance().getThemeMode());
    public ColorPreferenceCategory(Context context) {
        super(context);
    }

    public ColorPreferenceCategory(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColorPreferenceCategory(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    @Override
    public final void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);

        TextView titleView = (TextView) holder.findViewById(android.R.id.title);

        // Any other mode leaves the title's default color.
        switch (colorMode) {
            case 0:
                titleView.setTextColor(Color.BLACK);
                break;
            case 1:
            case 2:
                titleView.setTextColor(Color.WHITE);
                break;
        }
    }


}
