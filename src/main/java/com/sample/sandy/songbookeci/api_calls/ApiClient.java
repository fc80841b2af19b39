package com.sample.sandy.songbookeci.api_calls;

import com.sample.sandy.songbookeci.BuildConfig;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Builds the Retrofit client for the app's server once and hands the same ApiInterface to every
 * caller. Relative urls such as "songsPHP.php" resolve against BuildConfig.BASE_URL.
 */
public class ApiClient {

    private static ApiInterface apiInterface;

    public static synchronized ApiInterface getClient() {
        if (apiInterface == null) {
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .build();

            // No converter is added: every call answers a raw ResponseBody that the callers parse.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(BuildConfig.BASE_URL)
                    .client(okHttpClient)
                    .build();

            apiInterface = retrofit.create(ApiInterface.class);
        }
        return apiInterface;
    }
}
