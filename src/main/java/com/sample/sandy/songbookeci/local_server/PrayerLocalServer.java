/*
 * Saves prayer requests to the Room database and reads them back with their replies, each job on
 * an AsyncTask that reports to a static listener. SaveRequest inserts a request only when its id
 * is not stored yet, and passes a localized success or failed string to the listener set by
 * OnSetListener. PrayerRequest loads every request, attaches each one's replies by
 * prayer_request_id, sorts the list newest first, and hands it to the listener set by
 * setOnListener. Each listener has to be set before its task finishes, because onPostExecute calls
 * it on the main thread.
 */
package com.sample.sandy.songbookeci.local_server;

import android.content.Context;
import android.os.AsyncTask;

import com.sample.sandy.songbookeci.R;
import com.sample.sandy.songbookeci.global.DateUtils;
import com.sample.sandy.songbookeci.room_repository.RoomDatabaseClient;
import com.sample.sandy.songbookeci.wrapper_class.ListPrayerRequestResponse;
import com.sample.sandy.songbookeci.wrapper_class.ListReply;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PrayerLocalServer {

    /**
     * Each listener is shared by all tasks of its kind. Setting it again replaces the previous
     * listener.
     */
    private static OnPrayerLocalServer onPrayerLocalServer;
    private static OnSavePrayerLocalServer onSavePrayerLocalServer;

    public static void setOnListener(OnPrayerLocalServer onPrayerLocalServer) {
        PrayerLocalServer.onPrayerLocalServer = onPrayerLocalServer;
    }

    public static void OnSetListener(OnSavePrayerLocalServer onSavePrayerLocalServer) {
        PrayerLocalServer.onSavePrayerLocalServer = onSavePrayerLocalServer;
    }

    public static class SaveRequest extends AsyncTask<Void, Void, String> {

        private Context context;
        private ListPrayerRequestResponse listPrayerRequestResponse;

        public SaveRequest(Context context, ListPrayerRequestResponse listPrayerRequestResponse) {
            this.context = context;
            this.listPrayerRequestResponse = listPrayerRequestResponse;
        }

        @Override
        protected String doInBackground(Void... voids) {

            String status = "";

            try {

                // The database client is obtained with the application context.
                boolean isStored = RoomDatabaseClient.getInstance(context.getApplicationContext()).getRoomDatabaseECI().prayerDAO().checkSingleRequest(listPrayerRequestResponse.getPrayer_request_id());

                // An id that is already stored yields the failed string instead of a second row,
                // so saving the same request twice reports failure the second time.
                if (!isStored) {
                    RoomDatabaseClient.getInstance(context.getApplicationContext()).getRoomDatabaseECI().prayerDAO().addRequest(listPrayerRequestResponse);
                    status = context.getResources().getString(R.string.success);

                } else {
                    status = context.getResources().getString(R.string.failed);
                }

            } catch (Exception e) {
                e.printStackTrace();
                // An exception also reports the failed string, so the listener cannot tell a
                // duplicate from an error.
                status = context.getResources().getString(R.string.failed);
            }


            return status;
        }

        @Override
        protected void onPostExecute(String status) {
            super.onPostExecute(status);
            // The listener receives the same resource string that doInBackground chose.
            onSavePrayerLocalServer.onSuccess(status);
        }
    }

    public static class PrayerRequest extends AsyncTask<Void, Void, List<ListPrayerRequestResponse>> {

        private Context context;

        public PrayerRequest(Context context) {
            this.context = context;
        }

        @Override
        protected List<ListPrayerRequestResponse> doInBackground(Void... voids) {

            List<ListPrayerRequestResponse> listPrayerRequestResponses = new ArrayList<>();

            try {

                listPrayerRequestResponses = new RoomDatabaseClient(context).getRoomDatabaseECI().prayerDAO().getRequest();

                for (int i = 0; i < listPrayerRequestResponses.size(); i++) {

                    int prayer_request_id = listPrayerRequestResponses.get(i).getPrayer_request_id();

                    // One reply query runs per request, so 10 requests make 11 queries in total.
                    List<ListReply> listReply = new RoomDatabaseClient(context).getRoomDatabaseECI().prayerDAO().getReply(prayer_request_id);

                    listPrayerRequestResponses.get(i).setListReplyList(listReply);

                }

            } catch (Exception e) {
                // After an exception, the requests read so far are returned, and some may have no
                // replies attached.
                e.printStackTrace();
            }


            return listPrayerRequestResponses;
        }

        @Override
        protected void onPostExecute(List<ListPrayerRequestResponse> listPrayerRequestResponses) {
            // Sorting runs here on the main thread, after the background work. Collections.sort is
            // stable, so requests with equal dates keep the order the query returned.
            super.onPostExecute(listPrayerRequestResponses);

            // Newest requests first
            Collections.sort(listPrayerRequestResponses, (o1, o2) ->
                    DateUtils.getStringToDate(o2.getRequest_date())
                            .compareTo(DateUtils.getStringToDate(o1.getRequest_date()))
            );

            // The listener receives the same list, now sorted in place.
            onPrayerLocalServer.onSuccess(listPrayerRequestResponses);

        }
    }

    public interface OnPrayerLocalServer {
        void onSuccess(List<ListPrayerRequestResponse> listPrayerRequestResponses);
    }

    public interface OnSavePrayerLocalServer {
        void onSuccess(String status);
    }

}
