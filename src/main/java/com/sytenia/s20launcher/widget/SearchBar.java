/*
 * Inflates the bar layout into itself and writes the current time and date into its clock text.
 * The constructor fills the text once, so it is set before the first refresh arrives.
 */
package com.sytenia.s20launcher.widget;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.launcher.galaxys20.ultra.R;

import java.util.Date;

/**
 * The bar above the desktop. It shows the time and date; HomeActivity refreshes them on every
 * time tick.
 */
public class SearchBar extends FrameLayout {

    public TextView clockText;

    public SearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_search_bar, this, true);
        // This lookup must follow the inflation, and updateClock needs it to be set.
        clockText = findViewById(R.id.search_bar_clock);
        updateClock();
    }

    /**
     * Time in the device's 12 or 24 hour form, with the date under it.
     */
    public void updateClock() {
        Date now = new Date();
        String time = DateFormat.getTimeFormat(getContext()).format(now);
        // The pattern is fixed: full weekday name, the day without a leading zero, then the full
        // month name.
        String date = DateFormat.format("EEEE, d MMMM", now).toString();
        clockText.setText(time + "\n" + date);
    }

    /**
     * The bar keeps no open state beyond focus; going home drops it.
     */
    public void collapse() {
        clearFocus();
    }
}
