/*
 * A ListView subclass that adds no behavior of its own; only its type sets it apart in the layout.
 */
package com.sytenia.s20launcher.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The list in the side drawer that shows the minibar items.
 */
public class MinibarView extends ListView {

    public MinibarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
