package com.sytenia.s20launcher.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.launcher.galaxys20.ultra.R;

import app.launcher.ui2.AppPrefs;
import app.launcher.ui2.FileTool;

/**
 * Icon with its label under it, as shown on the desktop, in the dock and in the drawer. The icon
 * size follows the icon size preference.
 */
public class AppItemView extends ResizableView {

    public final ImageView iconView;
    public final TextView labelView;
    public boolean showLabel = true;

    public AppItemView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_app_item, this, true);
        iconView = findViewById(R.id.app_item_icon);
        labelView = findViewById(R.id.app_item_label);
        ViewGroup.LayoutParams params = iconView.getLayoutParams();
        params.width = FileTool.dpToPx(AppPrefs.getInstance().getIconSize());
        params.height = params.width;
        iconView.setLayoutParams(params);
    }

    public boolean getShowLabel() {
        return showLabel;
    }

    public void setShowLabel(boolean showLabel) {
        this.showLabel = showLabel;
        labelView.setVisibility(showLabel ? View.VISIBLE : View.GONE);
    }

    public void setIcon(Drawable icon) {
        iconView.setImageDrawable(icon);
    }

    public void setLabel(String label) {
        labelView.setText(label);
    }

    /**
     * In pixels.
     */
    public float getIconSize() {
        return iconView.getLayoutParams().width;
    }
}
