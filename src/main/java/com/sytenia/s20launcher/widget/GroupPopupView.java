/*
 * A full-size layer that starts hidden. dismissPopup removes whatever popup content was added and
 * hides the layer again, so each opening starts empty.
 */
package com.sytenia.s20launcher.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Layer for the popup of an item group; hidden until a group is opened.
 */
public class GroupPopupView extends FrameLayout {

    public GroupPopupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }

    public void dismissPopup() {
        removeAllViews();
        setVisibility(GONE);
    }
}
