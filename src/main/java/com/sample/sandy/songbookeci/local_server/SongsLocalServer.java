/*
 * Caches the song list in a local Room database and fills it from a web endpoint when it is empty.
 * getAllSongs counts the stored songs on a worker thread. If there are songs it reads and returns
 * them. Otherwise getSongsFromServer downloads a JSON list, saveSongs inserts the new songs, and
 * getAllSongs runs again so the second pass reads from the database. Two AsyncTask classes save
 * songs in bulk and toggle a song's favorite flag, and both report on the main thread. The
 * executor-based methods call back on their worker threads.
 */
package com.sample.sandy.songbookeci.local_server;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sample.sandy.songbookeci.api_calls.ApiClient;
import com.sample.sandy.songbookeci.global.Internet;
import com.sample.sandy.songbookeci.interfaces.OnSongs;
import com.sample.sandy.songbookeci.interfaces.OnSuccess;
import com.sample.sandy.songbookeci.room_repository.RoomDatabaseClient;
import com.sample.sandy.songbookeci.web_server.SongsWeb;
import com.sample.sandy.songbookeci.wrapper_class.SongModel;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SongsLocalServer {

    private static OnListSongs onListSongs;

    public static void setOnListenerListSongs(OnListSongs onListenerSongs) {
        onListSongs = onListenerSongs;
    }

    /**
     * Read by FavoriteSongAsyncTask.onPostExecute, so it must be set before any favorite task
     * finishes. Being static, each setter call replaces the one listener shared by every task.
     */
    private static OnFavoriteSong onFavoriteSong;

    public static void setOnListenerFavorite(OnFavoriteSong onListenerFavorite) {
        onFavoriteSong = onListenerFavorite;
    }

    /**
     * Inserts only the songs whose id is not yet stored and reports true when at least one was
     * inserted. For ids 1, 2 and 3 where 2 is already stored, it inserts 1 and 3 and reports true.
     * A null list, or a list of only known ids, reports false. onSuccess runs on the worker thread
     * after every insert.
     */
    public static void saveSongs(Context context, ArrayList<SongModel> songModels, OnSuccess onSuccess) {
        ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();
        singleThreadExecutor.execute(() -> {
            boolean isSuccessfullyDone = false;
            if (songModels != null) {
                for (int i = 0; i < songModels.size(); i++) {
                    if (!RoomDatabaseClient.getInstance(context)
                            .getRoomDatabaseECI()
                            .songsDAO()
                            .checkSong(songModels.get(i).getSong_id())) {

                        isSuccessfullyDone = true;

                        RoomDatabaseClient.getInstance(context)
                                .getRoomDatabaseECI()
                                .songsDAO()
                                .insertSongs(songModels.get(i));
                    }

                }
            }

            onSuccess.onSuccess(isSuccessfullyDone);

        });
        // Shutting down right after execute still lets the queued task finish, then the thread
        // ends instead of lingering.
        singleThreadExecutor.shutdown();

    }


    /**
     * Same check-then-insert loop as saveSongs, but run as an AsyncTask so that onGetSongs gets
     * the result on the main thread.
     */
    @SuppressLint("StaticFieldLeak")
    public static class SaveSongsAsyncTask extends AsyncTask<Void, Void, Boolean> {

        private final Context context;
        private final ArrayList<SongModel> songModelArrayList;
        private final SongsWeb.OnGetSongs onGetSongs;

        public SaveSongsAsyncTask(Context context, ArrayList<SongModel> songModelArrayList, SongsWeb.OnGetSongs onGetSongs) {
            this.context = context;
            this.songModelArrayList = songModelArrayList;
            this.onGetSongs = onGetSongs;
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            boolean isSongSaved = false;

            try {
                // A null list or any database error jumps to the catch. Songs inserted before that
                // stay saved and still count toward the result.
                for (int i = 0; i < songModelArrayList.size(); i++) {
                    if (!RoomDatabaseClient
                            .getInstance(context)
                            .getRoomDatabaseECI()
                            .songsDAO()
                            .checkSong(songModelArrayList.get(i).getSong_id())) {
                        RoomDatabaseClient
                                .getInstance(context)
                                .getRoomDatabaseECI()
                                .songsDAO()
                                .insertSongs(songModelArrayList.get(i));
                        isSongSaved = true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return isSongSaved;
        }

        @Override
        protected void onPostExecute(Boolean isSongSaved) {
            super.onPostExecute(isSongSaved);
            onGetSongs.onSuccess(isSongSaved);
        }
    }

    /**
     * Delivers songs through onSongs, from the database when it holds any and otherwise after a
     * download. onReceived gets the list, or null if reading fails, and runs on a worker thread.
     * If the download inserts nothing, onSongs is never called.
     */
    public static void getAllSongs(Context context, OnSongs onSongs) {

        /*First, we check the database available songs
         * If any songs there, we will get from the database*/
        checkSongs(context, result -> {
            /*
             * If result is true means, there is/are songs in the database*/
            if (result) {
                ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();
                singleThreadExecutor.execute(() -> {
                    ArrayList<SongModel> songModelList = null;
                    try {
                        // The cast needs listSongs to return an ArrayList. Any other list type
                        // throws ClassCastException here, which is caught below and reported as
                        // null.
                        songModelList = (ArrayList<SongModel>)
                                RoomDatabaseClient
                                        .getInstance(context)
                                        .getRoomDatabaseECI()
                                        .songsDAO()
                                        .listSongs();

                        onSongs.onReceived(songModelList);
                    } catch (Exception e) {
                        e.printStackTrace();
                        onSongs.onReceived(null);
                    }

                });
                singleThreadExecutor.shutdown();

            } else {
                /*
                 * If result is false means there is no songs in the database
                 * then getting songs from server
                 * */
                getSongsFromServer(context, result1 -> {
                    /*If successfully downloaded and saved in the database*/
                    if (result1) {
                        // After at least one insert the stored count is above zero, so this second
                        // pass takes the database branch.
                        getAllSongs(context, onSongs);
                    }
                });
            }

        });

    }

    /**
     * Posts a multipart form with option=ListSongs to songsPHP.php and expects a JSON object whose
     * ListSongs member holds the song array. Without a connection it returns with no request and
     * no callback. A non-200 reply or a null body also ends without calling onSuccess.
     */
    private static void getSongsFromServer(Context context, OnSuccess onSuccess) {
        /*Checking is there any internet is connected*/
        if (Internet.isConnection(context)) {
            ArrayList<MultipartBody.Part> parts = new ArrayList<>();
            parts.add(MultipartBody.Part.createFormData("option", "ListSongs"));
            ApiClient.getClient().postData("songsPHP.php", parts)
                    .enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            try {
                                if (response.body() != null && response.code() == 200) {
                                    // A response body can be read only once, so its text is kept
                                    // in result.
                                    String result = response.body().string().trim();

                                    JSONObject jsonObject = new JSONObject(result);
                                    // The anonymous TypeToken subclass keeps the generic element
                                    // type, so Gson builds SongModel objects rather than maps.
                                    ArrayList<SongModel> songModels = new Gson()
                                            .fromJson(jsonObject.getString("ListSongs"),
                                                    new TypeToken<ArrayList<SongModel>>() {
                                                    }.getType());

                                    // Malformed JSON or a missing ListSongs member throws before
                                    // this line and is reported as false below.
                                    saveSongs(context, songModels, onSuccess);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                onSuccess.onSuccess(false);
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            onSuccess.onSuccess(false);
                        }
                    });
        }
    }

    /**
     * Counts the stored songs on a worker thread and reports whether the count is above zero. If
     * the query throws, onSuccess is not called.
     */
    private static void checkSongs(Context context, OnSuccess onSuccess) {
        ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();
        singleThreadExecutor.execute(() -> {
            try {
                int songCount = RoomDatabaseClient
                        .getInstance(context)
                        .getRoomDatabaseECI()
                        .songsDAO()
                        .checkAllSongs();

                onSuccess.onSuccess(songCount > 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        singleThreadExecutor.shutdown();
    }

    /**
     * Sets a song's favorite flag only when that song exists, and returns true in that case. A
     * missing id or a database error returns false. The result goes to the static onFavoriteSong
     * listener on the main thread.
     */
    @SuppressLint("StaticFieldLeak")
    public static class FavoriteSongAsyncTask extends AsyncTask<Void, Void, Boolean> {

        private final Context context;
        private final int song_id;
        private final boolean isFavorite;

        public FavoriteSongAsyncTask(Context context, int song_id, boolean isFavorite) {
            this.context = context;
            this.song_id = song_id;
            this.isFavorite = isFavorite;
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            boolean isSongUpdated = false;
            try {
                if (RoomDatabaseClient
                        .getInstance(context)
                        .getRoomDatabaseECI()
                        .songsDAO()
                        .checkSong(song_id)) {

                    RoomDatabaseClient
                            .getInstance(context)
                            .getRoomDatabaseECI()
                            .songsDAO()
                            .favoriteSong(song_id, isFavorite);

                    isSongUpdated = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return isSongUpdated;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            // Throws NullPointerException if no favorite listener has been set.
            onFavoriteSong.onSuccess(aBoolean);
        }
    }

    public interface OnListSongs {
        void onSuccess(ArrayList<SongModel> songModels);
    }

    public interface OnFavoriteSong {
        void onSuccess(boolean status);
    }
}
