/*
 * Mutable holder whose two fields start null and are filled by whoever builds it.
 */
package app.settings;

import com.sytenia.s20launcher.activity.HomeActivity;

import model.AppItem;

/**
 * The activity and item an item-option action works on.
 */
public final class ItemActionContext {
    public HomeActivity activity;
    public AppItem item;
}
