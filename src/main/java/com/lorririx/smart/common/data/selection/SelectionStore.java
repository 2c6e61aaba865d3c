package com.lorririx.smart.common.data.selection;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A saved set of folder paths, kept in "AndroidStormPrefs".
 */
public class SelectionStore {

    private final SharedPreferences preferences;

    public static SelectionStore getInstance(Context context) {
        return new SelectionStore(context);
    }

    private SelectionStore(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("AndroidStormPrefs", Context.MODE_PRIVATE);
    }

    /**
     * Replaces the saved set with the given paths.
     */
    public void save(List<String> paths) {
        preferences.edit().putStringSet("selectionStore", new HashSet<String>(paths)).commit();
    }

    public boolean contains(String path) {
        return getPaths().contains(path);
    }

    public void remove(String path) {
        Set<String> paths = getPaths();
        paths.remove(path);
        preferences.edit().putStringSet("selectionStore", paths).commit();
    }

    // A copy, since the set SharedPreferences returns must not be changed.
    private Set<String> getPaths() {
        return new HashSet<String>(preferences.getStringSet("selectionStore", new HashSet<String>()));
    }
}
