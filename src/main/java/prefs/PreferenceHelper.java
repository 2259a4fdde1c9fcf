/*
 * Each accessor turns a string resource into its key through key(), then reads or writes the
 * SharedPreferences given at construction. String lists are stored as one string joined by a
 * separator.
 */
package prefs;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Reads and writes settings whose keys are string resources.
 */
public class PreferenceHelper {
    /** Separates the entries of a stored string list. */
    private static final String LIST_SEPARATOR = "%%%";

    public final Context context;
    public final SharedPreferences preferences;

    public PreferenceHelper(Context context, SharedPreferences preferences) {
        this.context = context;
        this.preferences = preferences;
    }

    protected String key(int keyRes) {
        return context.getString(keyRes);
    }

    public boolean getBool(int keyRes, boolean def) {
        return preferences.getBoolean(key(keyRes), def);
    }

    /**
     * An int-typed setting; read from the first of from when given, else from preferences.
     */
    public int getInt(int keyRes, int def, SharedPreferences... from) {
        SharedPreferences source = from.length > 0 ? from[0] : preferences;
        return source.getInt(key(keyRes), def);
    }

    /**
     * A list choice, stored as text ("0", "1", ...).
     */
    public int getIntFromString(int keyRes, int def) {
        // def is used only when the key is absent: def 2 reads as the string "2" and parses back
        // to 2. A stored non-number makes parseInt throw NumberFormatException.
        return Integer.parseInt(preferences.getString(key(keyRes), Integer.toString(def)));
    }

    protected String getString(int keyRes, String def) {
        return preferences.getString(key(keyRes), def);
    }

    public ArrayList<String> getStringList(int keyRes) {
        // An unset key and a stored empty list both read back as an empty list.
        String value = preferences.getString(key(keyRes), "");
        ArrayList<String> list = new ArrayList<>();
        if (!value.isEmpty()) {
            // Trailing empty entries are dropped by split, so ["a", ""] stored as "a%%%" reads
            // back as ["a"].
            list.addAll(Arrays.asList(value.split(LIST_SEPARATOR)));
        }
        return list;
    }

    public void setStringList(int keyRes, ArrayList<String> list) {
        // apply writes in the background; a later read through the same preferences already sees
        // the new value.
        preferences.edit().putString(key(keyRes), String.join(LIST_SEPARATOR, list)).apply();
    }
}
