/*
 * Stores and reads string, boolean and int values in the app's default shared preferences through
 * one lazily created instance. getInstance builds that instance on its first call, and the
 * preferences and editor it opens sit in static fields that every later call shares, so a Context
 * passed after the first call is not used. Each setter applies its change as soon as it is called.
 */
package com.sample.sandy.songbookeci.global;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SharedPreferenceClass {

    private static SharedPreferenceClass sharedPreferenceClass;

    private static SharedPreferences sharedPreferences;
    private static SharedPreferences.Editor editor;

    SharedPreferenceClass(Context context) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        editor = sharedPreferences.edit();
    }

    public static SharedPreferenceClass getInstance(Context context) {

        if (sharedPreferenceClass == null) {
            sharedPreferenceClass = new SharedPreferenceClass(context);
        }
        return sharedPreferenceClass;
    }

    public String getStringValue(String key) {
        return sharedPreferences.getString(key, "");
    }

    public void setStringValue(String key, String value) {
        editor.putString(key, value).apply();
    }

    public boolean getBooleanValue(String key) {
        // A key that was never written reads as true, so a flag counts as on until it is set to
        // false.
        return sharedPreferences.getBoolean(key, true);
    }

    public void setBooleanValue(String key, boolean value) {
        editor.putBoolean(key, value).apply();
    }

    public boolean getPrayerFlag() {
        // This reads the same stored key that getBooleanValue("prayerFlag") would read, with the
        // same default of true.
        return sharedPreferences.getBoolean("prayerFlag", true);
    }

    public void setPrayerFlag(boolean value) {
        editor.putBoolean("prayerFlag", value).apply();
    }

    public void setIntegerValue(String key, int value) {
        editor.putInt(key, value).apply();
    }

    public int getIntegerValue(String key) {
        // A key that was never written reads as 0.
        return sharedPreferences.getInt(key, 0);
    }

}
