/*
 * Downloads prayer requests and their replies on a background thread, stores in the local Room
 * database each one whose id the DAO check does not report, and then hands one status string to a
 * single static listener. A caller registers the listener with OnSetListener, builds PrayerRequest
 * with an activity and the post parameters, and executes it. The activity, parameter list and
 * listener live in static fields shared by every task, so building a new PrayerRequest replaces
 * the values that any task still running will read.
 */
package com.sample.sandy.songbookeci.web_server;

import android.app.Activity;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sample.sandy.songbookeci.R;
import com.sample.sandy.songbookeci.global.GlobalClass;
import com.sample.sandy.songbookeci.global.Internet;
import com.sample.sandy.songbookeci.room_repository.RoomDatabaseClient;
import com.sample.sandy.songbookeci.wrapper_class.ListPrayerRequestResponse;
import com.sample.sandy.songbookeci.wrapper_class.ListReply;
import com.sample.sandy.songbookeci.wrapper_class.PostGetSet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PrayerWebServer {

    /**
     * Static, so one listener serves every PrayerRequest; it is read in onPostExecute and must be
     * set before a task finishes.
     */
    private static OnPrayerWebServer onPrayerWebServer;
    private static ArrayList<PostGetSet> postArrayList;
    /**
     * Supplies the resources for the status strings and the application context for the connection
     * check and the database client.
     */
    private static Activity activity;

    public interface OnPrayerWebServer {
        void onSuccess(String response);
    }

    /**
     * Replaces any earlier listener rather than adding a second one.
     */
    public static void OnSetListener(OnPrayerWebServer onListener) {
        onPrayerWebServer = onListener;
    }

    /**
     * doInBackground runs the network call and the inserts off the main thread, and onPostExecute
     * then runs on the main thread with the returned string.
     */
    public static class PrayerRequest extends AsyncTask<Void, Void, String> {
        public PrayerRequest(Activity context, ArrayList<PostGetSet> postGetSetArrayList) {
            PrayerWebServer.activity = context;
            PrayerWebServer.postArrayList = postGetSetArrayList;
        }

        @Override
        protected String doInBackground(Void... voids) {
            // The result starts as the success text and changes when there is no connection or an
            // exception is thrown. Callers tell success apart by its string resource.
            String response = activity.getResources().getString(R.string.success);
            try {
                if (Internet.isConnection(activity.getApplicationContext())) {
                    // Posts the parameter list to the prayerRequestPHP address held by
                    // GlobalClass; if the reply does not parse as a JSON object, the catch below
                    // sets the error result.
                    String jsonRequest = GlobalClass.getInstance(activity).getPost(GlobalClass.getInstance(activity).prayerRequestPHP, postArrayList);
                    JSONObject jsonObject = new JSONObject(jsonRequest);
                    Gson gson = new Gson();
                    // Gson turns the array under key ListPrayerRequestResponse into a list; if the
                    // key is missing, getString throws, which also ends in the error result.
                    List<ListPrayerRequestResponse> prayerRequestGetSetArrayList = gson.fromJson(jsonObject.getString("ListPrayerRequestResponse"),
                            new TypeToken<ArrayList<ListPrayerRequestResponse>>() {
                            }.getType());
                    for (int i = 0; i < prayerRequestGetSetArrayList.size(); i++) {

                        ListPrayerRequestResponse prayerRequestGetSet = prayerRequestGetSetArrayList.get(i);
                        // Adds the request only when checkSingleRequest returns false for its
                        // prayer_request_id.
                        if (!RoomDatabaseClient
                                .getInstance(activity.getApplicationContext())
                                .getRoomDatabaseECI()
                                .prayerDAO()
                                .checkSingleRequest(
                                        prayerRequestGetSet
                                                .getPrayer_request_id())) {
                            RoomDatabaseClient
                                    .getInstance(activity.getApplicationContext())
                                    .getRoomDatabaseECI()
                                    .prayerDAO()
                                    .addRequest(prayerRequestGetSet);
                        }

                        // Replies are walked for every request, including requests already stored,
                        // so new replies to an old request are still checked and saved.
                        List<ListReply> replyList = prayerRequestGetSet.getListReplyList();

                        for (int j = 0; j < replyList.size(); j++) {
                            ListReply replyGet = replyList.get(j);
                            // Replies follow the same rule: addReply runs only when checkReply
                            // returns false for the reply_id.
                            if (!RoomDatabaseClient
                                    .getInstance(activity.getApplicationContext())
                                    .getRoomDatabaseECI()
                                    .prayerDAO()
                                    .checkReply(
                                            replyGet
                                                    .getReply_id())) {
                                RoomDatabaseClient
                                        .getInstance(activity.getApplicationContext())
                                        .getRoomDatabaseECI()
                                        .prayerDAO()
                                        .addReply(replyList.get(j));
                            }
                        }
                    }
                } else {
                    // Nothing was fetched.
                    response = activity.getResources().getString(R.string.no_internet);
                }
            } catch (Exception e) {
                // Any exception, whether from the post, the JSON parse or a database call,
                // replaces the result with the server-error text; inserts made before it are not
                // undone here.
                response = activity.getResources().getString(R.string.sever_error);
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            // Called for the no-internet and error results as well, so onSuccess is the only
            // callback a caller receives.
            onPrayerWebServer.onSuccess(response);
        }
    }

}
