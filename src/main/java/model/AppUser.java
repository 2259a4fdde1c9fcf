/*
 * Wraps a UserHandle; equality and hash defer to the handle, which AppInfo's equals and hashCode
 * rely on.
 */
package model;

import android.os.UserHandle;

/**
 * The user profile an app belongs to.
 */
public final class AppUser {
    public final UserHandle handle;

    public AppUser(UserHandle handle) {
        this.handle = handle;
    }

    public UserHandle getHandle() {
        return handle;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AppUser && handle.equals(((AppUser) o).handle);
    }

    @Override
    public int hashCode() {
        return handle.hashCode();
    }
}
