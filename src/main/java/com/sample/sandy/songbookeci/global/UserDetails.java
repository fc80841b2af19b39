/*
 * Saves a signed-in user's details in the default shared preferences and reads any one of them
 * back by key. setSingleUser writes its five values under fixed keys such as "user_id" and
 * "token", and getUserData looks up the same keys.
 */
package com.sample.sandy.songbookeci.global;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class UserDetails {

    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;

    public UserDetails(Context context) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        editor = sharedPreferences.edit();
    }

    public void setSingleUser(String
                                      user_id,
                              String imei_number,
                              String token,
                              String
                                      name,
                              String mobile) {

        // All five puts go through one apply, so they are committed together as a single edit.
        editor.putString("user_id", user_id)
                .putString("imei_number", imei_number)
                .putString("token", token)
                .putString("mobile", mobile)
                .putString("name", name)
                .apply();
    }

    public void setUserData(String key, String value) {
        editor.putString(key, value).apply();
    }

    public String getUserData(String key) {
        return sharedPreferences.getString(key, "");
    }

}
