/*
 * Loads one chapter's text by id and copies it from a bundled asset file into the Room database
 * the first time that chapter is asked for. getAllChapter first calls checkChapter. If the row
 * exists, getAllChapter reads it and parses its stored JSON array into verse groups with Gson. If
 * not, insertChapter reads the asset, stores the row, and getAllChapter runs again. Each step runs
 * on its own single-thread executor, and every callback, including onReceived, runs on one of
 * those worker threads.
 */
package com.sample.sandy.songbookeci.local_server;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sample.sandy.songbookeci.interfaces.OnGetChapter;
import com.sample.sandy.songbookeci.interfaces.OnSuccess;
import com.sample.sandy.songbookeci.room_repository.RoomDatabaseClient;
import com.sample.sandy.songbookeci.utils.UtilsClass;
import com.sample.sandy.songbookeci.wrapper_class.ChapterModel;
import com.sample.sandy.songbookeci.wrapper_class.VersesOverAllModel;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class ChapterLocalServer {

    public static void checkChapter(Context context, int chapter_id, OnSuccess onSuccess) {

        ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();
        singleThreadExecutor.execute(() -> {

            try {

                // A count above zero means the row exists. If an exception is caught, the callback
                // is not called at all, so the caller gets no answer.
                boolean isValid = RoomDatabaseClient.getInstance(context).getRoomDatabaseECI().chapterDAO().checkChapterByChapterId(chapter_id) > 0;

                onSuccess.onSuccess(isValid);

            } catch (Exception e) {
                e.printStackTrace();
            }

        });
        singleThreadExecutor.shutdown();
    }


    public static void insertChapter(Context context, int chapter_id, OnSuccess onSuccess) {

        ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();
        singleThreadExecutor.execute(() -> {

            try {

                // For chapter_id 5 the asset name becomes chapter5.json.
                String fileName = "chapter@@chapter_id.json".replace("@@chapter_id", String.valueOf(chapter_id));

                String chapter_json = UtilsClass.getJsonFromAsset(context, fileName);

                JSONObject rootObject = new JSONObject(chapter_json);

                // The verses array is kept in the row as raw JSON text and is parsed only when the
                // chapter is read back.
                ChapterModel chapterModel = new ChapterModel(rootObject.getInt("chapter_id"),
                        rootObject.getString("chapter_name"),
                        rootObject.getJSONArray("chapters").toString()
                );

                // If the id read from the file is zero or below, nothing is stored and onSuccess
                // is not called.
                if (chapterModel.getChapter_id() > 0) {

                    RoomDatabaseClient.getInstance(context).getRoomDatabaseECI().chapterDAO().insertChapter(chapterModel);

                    onSuccess.onSuccess(true);

                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        });
        singleThreadExecutor.shutdown();

    }


    public static void getAllChapter(Context context, int chapter_id, OnGetChapter onGetChapter) {

        // This lambda runs on checkChapter's worker thread, so the database read below stays off
        // the caller's thread.
        checkChapter(context, chapter_id, has -> {

            try {

                if (has) {

                    ChapterModel chapterModel = RoomDatabaseClient.getInstance(context).getRoomDatabaseECI().chapterDAO().getChapter(chapter_id);

                    if (chapterModel != null) {

                        // The anonymous TypeToken subclass keeps the ArrayList<VersesOverAllModel>
                        // element type that Java erases at runtime, so Gson builds typed verse
                        // groups.
                        chapterModel.setVersesOverAllModels(new Gson().fromJson(chapterModel.getChapters(), new TypeToken<ArrayList<VersesOverAllModel>>() {
                        }.getType()));

                        onGetChapter.onReceived(chapterModel);

                    }

                } else {

                    // Load the chapter from assets first, then read it again
                    insertChapter(context, chapter_id, value -> {

                        // Only a successful insert leads to a retry. The retry checks the database
                        // again, finds the new row, and takes the read branch.
                        if (value) {
                            getAllChapter(context, chapter_id, onGetChapter);
                        }

                    });

                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        });

    }

}
