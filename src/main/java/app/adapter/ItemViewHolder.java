/*
 * Carries a single public, mutable Context and has no behaviour.
 */
package app.adapter;

import android.content.Context;

/**
 * Holder of the context AppActionRunnable's keyboard branch hides the keyboard with.
 */
public final class ItemViewHolder {
    public Context context;
}
