/*
 * Both Callback outcomes are empty, so passing this equals registering no reaction; the exception
 * handed to onFailure is dropped.
 */
package app.filemanager;

import callback.Callback;

/**
 * Used by DeleteTask when no callback is given; the success and failure runnables do the rest.
 */
public final class DefaultDeleteCallback implements Callback<Void> {
    @Override
    public final void onSuccess() {
    }

    @Override
    public final void onFailure(Exception e) {
    }
}
