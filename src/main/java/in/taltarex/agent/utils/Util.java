/*
 * Wraps one private SharedPreferences file behind a single shared instance tied to the application
 * context. Strings are stored as they are and objects as Gson JSON under a key, and one boolean
 * flag records acceptance of the terms. Every write uses apply().
 */
package in.taltarex.agent.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * The app's stored settings: plain strings and Gson objects in one SharedPreferences file.
 */
public final class Util {
    private static final String PREFS_NAME = "agent_prefs";
    private static final String KEY_TNC_ACCEPTED = "prefs.tnc.accepted";
    /**
     * Replaced whenever a call brings a different application context, so a new application
     * instance never keeps the old one's handle.
     */
    private static Util instance = null;

    private final Context context;
    private final SharedPreferences prefs;
    private final Gson gson = new Gson();

    private Util(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized Util getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new Util(app);
        }
        return instance;
    }

    /**
     * The TypeToken gives Gson the full generic type, so lists and other generic objects are
     * written and read back with their element types.
     */
    public void putGsonObject(String key, Object object, TypeToken type) {
        prefs.edit().putString(key, gson.toJson(object, type.getType())).apply();
    }

    /**
     * Returns null when nothing is stored under the key.
     */
    public Object pickGsonObject(String key, TypeToken type) {
        String json = prefs.getString(key, null);
        // The caller casts the result to the type the token names.
        return json == null ? null : gson.fromJson(json, type.getType());
    }

    public void setString(String key, String value) {
        // apply() updates the in-memory values at once and writes the file in the background, so a
        // read right after sees the new value.
        prefs.edit().putString(key, value).apply();
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public void remove(String key) {
        prefs.edit().remove(key).apply();
    }

    /**
     * @return true once the terms and conditions were accepted
     */
    public boolean appInit() {
        // False until initApp() has run once on this install.
        return prefs.getBoolean(KEY_TNC_ACCEPTED, false);
    }

    public void initApp() {
        prefs.edit().putBoolean(KEY_TNC_ACCEPTED, true).apply();
    }
}
