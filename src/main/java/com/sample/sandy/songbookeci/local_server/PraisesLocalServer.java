/*
 * Loads the praises list from the Room database on an AsyncTask, seeds the table from the bundled
 * praises.json when it is empty, and hands the list to one static listener. onPostExecute calls
 * that listener on the main thread with whatever doInBackground returned. So setOnListener has to
 * be called before a PraisesList task finishes.
 */
package com.sample.sandy.songbookeci.local_server;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sample.sandy.songbookeci.room_repository.RoomDatabaseClient;
import com.sample.sandy.songbookeci.wrapper_class.PraisesModel;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PraisesLocalServer {

    /**
     * One listener is shared by every task. Setting a new one replaces the old one, and a task
     * delivers to whichever listener is set when it finishes.
     */
    private static OnPraisesList onPraisesList;

    public static void setOnListener(OnPraisesList onPraisesList) {
        PraisesLocalServer.onPraisesList = onPraisesList;
    }

    public static class PraisesList extends AsyncTask<Void, Void, List<PraisesModel>> {

        private Context context;

        public PraisesList(Context context) {
            this.context = context;
        }

        @Override
        protected List<PraisesModel> doInBackground(Void... voids) {

            List<PraisesModel> listPraises = new ArrayList<>();

            try {
                listPraises = RoomDatabaseClient.getInstance(context).getRoomDatabaseECI().praisesDAO().listPraises();

                // Seed the database from assets when it is empty
                if (listPraises.size() == 0) {

                    // The list parsed from the asset is what gets returned, not a fresh read of
                    // the table, so the caller sees the entries in the order they appear in the
                    // file.
                    listPraises = getPraisesFromJSON();

                    for (int i = 0; i < listPraises.size(); i++) {

                        // Each entry is inserted only when checkPraises reports false for its
                        // praises_id.
                        if (!RoomDatabaseClient.getInstance(context).getRoomDatabaseECI().praisesDAO().checkPraises(listPraises.get(i).getPraises_id()))
                            RoomDatabaseClient.getInstance(context).getRoomDatabaseECI().praisesDAO().insertPraises(listPraises.get(i));
                    }
                }


            } catch (Exception e) {
                // After an exception the returned list is whatever was last assigned. That is the
                // empty starting list, the stored rows, or the list from the asset, depending on
                // where the failure happened.
                e.printStackTrace();
            }

            return listPraises;
        }

        @Override
        protected void onPostExecute(List<PraisesModel> praisesModels) {
            onPraisesList.onSuccess(praisesModels);
        }

        private ArrayList<PraisesModel> getPraisesFromJSON() {

            ArrayList<PraisesModel> praiseModels = new ArrayList<>();

            try {

                InputStream is = context.getAssets().open("praises.json");

                int size = is.available();

                byte[] buffer = new byte[size];
                is.read(buffer);
                is.close();

                // The file's bytes are decoded as UTF-8 before JSON parsing.
                String json = new String(buffer, StandardCharsets.UTF_8);

                JSONObject rootObject = new JSONObject(json);

                praiseModels = new Gson().fromJson(rootObject.getString("PraisesJson"), new TypeToken<List<PraisesModel>>() {
                }.getType());

            } catch (Exception e) {
                // If reading or parsing fails, the empty list created above is returned, so
                // doInBackground inserts nothing and returns an empty list.
                e.printStackTrace();
            }

            return praiseModels;
        }
    }

    public interface OnPraisesList {
        void onSuccess(List<PraisesModel> praisesModels);
    }
}
