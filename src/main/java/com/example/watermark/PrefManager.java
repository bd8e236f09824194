/*
 * Wraps one SharedPreferences file, named after the package and private to the app, for plain
 * string values and for a list of clicked app ids kept under one key as a Gson JSON array.
 */
package com.example.watermark;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class PrefManager {
    public Context context;
    public SharedPreferences pref;
    public SharedPreferences.Editor editor;
    public static String KEY_CLICKED_APPS_FROM_STORE = "clickedAppsFromStore";
    public PrefManager(Context mContext) {
        this.context = mContext;

        if (pref == null) {
            pref = this.context.getSharedPreferences(this.context.getPackageName(), Context.MODE_PRIVATE);
        }

        editor = pref.edit();
    }

    /**
     * Reads the list, appends the id only if it is absent, and writes the whole array back; for
     * example, stored ["a"] plus "b" becomes ["a","b"], while saving "a" again rewrites ["a"]
     * unchanged.
     */
    public void saveClickedApp(String clickedAppId) {
        ArrayList<String> appsHistory = getClickedAppsHistory();
        if (appsHistory != null) {
            if (!appsHistory.contains(clickedAppId)) {
                appsHistory.add(clickedAppId);
            }
        }
        Gson gson = new Gson();
        String arrayListJson = gson.toJson(appsHistory);
        editor.putString(KEY_CLICKED_APPS_FROM_STORE, arrayListJson);
        editor.commit();
    }

    public ArrayList<String> getClickedAppsHistory() {
        Gson gson = new Gson();
        ArrayList<String> arrayList = new ArrayList<>();
        String arrayListJson = pref.getString(KEY_CLICKED_APPS_FROM_STORE, "");
        Type type = new TypeToken<ArrayList<String>>() {
        }.getType();
        // Gson returns null for the empty default, so the fallback below turns a missing key into
        // an empty list.
        arrayList = gson.fromJson(arrayListJson, type);
        if (arrayList == null) {
            arrayList = new ArrayList<>();
        }
        return arrayList;
    }

    public String getString(String key) {
        // A missing key yields the empty string, not null.
        String _value = pref.getString(key, "");
        return _value;
    }

    public void setString(String key, String value) {
        // commit writes to disk before returning, on the calling thread.
        editor.putString(key, value);
        editor.commit();
    }
}
