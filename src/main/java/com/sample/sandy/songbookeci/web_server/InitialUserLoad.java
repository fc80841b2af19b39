package com.sample.sandy.songbookeci.web_server;

import com.google.gson.Gson;
import com.sample.sandy.songbookeci.api_calls.ApiClient;
import com.sample.sandy.songbookeci.api_calls.ApiConfig;
import com.sample.sandy.songbookeci.interfaces.OnResultSuccess;
import com.sample.sandy.songbookeci.wrapper_class.UserModel;

import java.util.ArrayList;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registers the device with the server and answers the stored user. Retrofit delivers the result
 * on the main thread.
 */
public class InitialUserLoad {

    /**
     * The server answers the user row as a top-level JSON object. Any other status, an empty body
     * or unreadable JSON reports onFailure.
     */
    public static void loadUser(ArrayList<MultipartBody.Part> parts, OnResultSuccess onResultSuccess) {
        ApiClient.getClient().postData(ApiConfig.userPHP, parts)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        UserModel userModel = null;
                        try {
                            if (response.isSuccessful() && response.body() != null) {
                                String getResponse = response.body().string().trim();
                                userModel = new Gson().fromJson(getResponse, UserModel.class);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (userModel != null) {
                            onResultSuccess.onSuccess(userModel);
                        } else {
                            onResultSuccess.onFailure();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        onResultSuccess.onFailure();
                    }
                });
    }
}
