package app.about;

import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps a list of strings as a JSON array in one string preference.
 */
public class SharedPrefsLists {

    /** Returns null when the key is absent. */
    public static List<String> loadList(SharedPreferences prefs, String key) throws JSONException {
        final String stored = prefs.getString(key, null);
        if (stored == null) return null;
        final JSONArray array = new JSONArray(stored);
        final List<String> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.getString(i));
        }
        return list;
    }

    public static void saveList(SharedPreferences prefs, String key, List<String> list) {
        prefs.edit().putString(key, new JSONArray(list).toString()).apply();
    }
}
