/*
 * Built per launcher activity with its kind, then filled in field by field. equals and hashCode
 * use only packageName, className and user. Changes to label, icon, kind or click listener
 * therefore do not make the entries of two loads differ.
 */
package model;

import android.content.ComponentName;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.util.Objects;

/**
 * One launchable activity of an installed app, for one user profile. Two entries are equal when
 * they name the same component for the same user, so lists from two loads can be compared.
 */
public final class AppInfo {
    public final int kind;
    public String packageName;
    public String className;
    public String label;
    public Drawable icon;
    public AppUser user;
    public View.OnClickListener clickListener;

    public AppInfo(int kind) {
        this.kind = kind;
    }

    /**
     * The same text as ComponentName.toString(), e.g. "ComponentInfo{com.example/com.example.Main}".
     */
    public String componentName() {
        return new ComponentName(packageName, className).toString();
    }

    /**
     * The key under which the app is stored in the hidden-apps list.
     */
    public String getIdentifier() {
        // Because the key holds both package and class, two launcher activities of one app are
        // hidden separately.
        return componentName();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AppInfo)) return false;
        AppInfo other = (AppInfo) o;
        // Objects.equals lets an unset field match another unset field instead of throwing.
        return Objects.equals(packageName, other.packageName)
                && Objects.equals(className, other.className)
                && Objects.equals(user, other.user);
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, so entries work as HashSet and
        // HashMap keys across loads.
        return Objects.hash(packageName, className, user);
    }
}
