/*
 * Requests the full song list from the server and passes the parsed songs to
 * SongsLocalServer.SaveSongsAsyncTask, which also receives the static listener.
 * setOnListenerGetSongs must be called before getSongs, because every failure path calls
 * onGetSongs.onSuccess(false) directly. When the connection check fails, nothing is sent and no
 * callback is made.
 */
package com.sample.sandy.songbookeci.web_server;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sample.sandy.songbookeci.api_calls.ApiClient;
import com.sample.sandy.songbookeci.global.Internet;
import com.sample.sandy.songbookeci.local_server.SongsLocalServer;
import com.sample.sandy.songbookeci.wrapper_class.SongModel;

import java.util.ArrayList;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SongsWeb {

    /**
     * Shared by every call, so a later registration replaces the listener for calls still waiting
     * on a response.
     */
    private static OnGetSongs onGetSongs;

    public interface OnGetSongs {
        void onSuccess(boolean yes);
    }

    public static void setOnListenerGetSongs(OnGetSongs getSongs) {
        onGetSongs = getSongs;
    }

    public static void getSongs(final Context context) {
        if (Internet.isConnection(context)) {
            ArrayList<MultipartBody.Part> multipartArrayList = new ArrayList<>();
            // Sends option=ListSongs as multipart form data, and this is the only part of the
            // request.
            multipartArrayList.add(MultipartBody.Part.createFormData("option", "ListSongs"));
            ApiClient.getClient().postData("songsPHP.php", multipartArrayList)
                    .enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            try {
                                // Only status 200 with a body is parsed; any other code, including
                                // other 2xx codes, reports false.
                                if (response.body() != null && response.code() == 200) {
                                    String getResponse = response.body().string().trim();
                                    JSONObject jsonObject = new JSONObject(getResponse);
                                    Gson gson = new Gson();
                                    // Gson turns the JSON array under key ListSongs into SongModel
                                    // objects; a missing key or malformed text throws, and the
                                    // catch reports false.
                                    ArrayList<SongModel> arrayList = gson.fromJson(jsonObject.getString("ListSongs"), new TypeToken<ArrayList<SongModel>>() {
                                    }.getType());
                                    // This path does not call onGetSongs itself; it hands the
                                    // listener on to the save task.
                                    new SongsLocalServer.SaveSongsAsyncTask(context, arrayList, onGetSongs).execute();
                                } else {
                                    onGetSongs.onSuccess(false);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                onGetSongs.onSuccess(false);
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            // Reached when no usable response arrives, and reports false just like
                            // the other failure paths.
                            onGetSongs.onSuccess(false);
                        }
                    });
        }
    }
}
