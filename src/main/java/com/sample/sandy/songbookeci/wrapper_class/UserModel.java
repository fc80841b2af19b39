package com.sample.sandy.songbookeci.wrapper_class;

/**
 * The registered user as the server returns it; Gson fills it, so the field names equal the JSON
 * keys.
 */
public class UserModel {

    private int user_id;
    private String imei_number, token, name, mobile;

    public int getUser_id() {
        return user_id;
    }

    public String getImei_number() {
        return imei_number;
    }

    public String getToken() {
        return token;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }
}
