/*
 * Finds the verse set for today's day of the year and delivers it with its chapter's id and name.
 * getTodayVerses first checks that the daily verses table is fully loaded. If it is not, the table
 * is seeded from daily_verses.json and the whole lookup starts over. Once the table is loaded, it
 * fetches today's row, loads that row's chapter through ChapterLocalServer.getAllChapter, picks
 * the verse group at the stored position and scans it for the stored verse id. Each stage runs on
 * its own single-thread executor, so onDailyVerses is called on a worker thread, and it is not
 * called when a lookup finds nothing.
 */
package com.sample.sandy.songbookeci.local_server;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sample.sandy.songbookeci.interfaces.OnDailyVerses;
import com.sample.sandy.songbookeci.interfaces.OnSuccess;
import com.sample.sandy.songbookeci.room_repository.RoomDatabaseClient;
import com.sample.sandy.songbookeci.utils.UtilsClass;
import com.sample.sandy.songbookeci.wrapper_class.DailyVersesModel;
import com.sample.sandy.songbookeci.wrapper_class.TodayVersesChildGetSet;
import com.sample.sandy.songbookeci.wrapper_class.VersesModel;
import com.sample.sandy.songbookeci.wrapper_class.VersesOverAllModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class DailyVersesLocalServer {

    /**
     * Only getTodayVerses calls this. An exception here is printed and the callback is skipped, so
     * the daily verse lookup stops at this point.
     */
    private static void checkTodayVerses(Context context, OnSuccess onSuccess) {

        ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();
        singleThreadExecutor.execute(() -> {

            try {

                // Valid only when a verse is stored for each of the 365 days
                boolean isValid = RoomDatabaseClient.getInstance(context).getRoomDatabaseECI().dailyVersesDAO().checkTotalDailyVerses() == 365;

                onSuccess.onSuccess(isValid);

            } catch (Exception e) {
                e.printStackTrace();
            }

        });
        singleThreadExecutor.shutdown();

    }

    public static void insertDailyVerses(Context context, OnSuccess onSuccess) {

        ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();
        singleThreadExecutor.execute(() -> {

            try {

                String daily_verses_json = UtilsClass.getJsonFromAsset(context, "daily_verses.json");

                JSONObject rootObject = new JSONObject(daily_verses_json);

                // The anonymous TypeToken keeps the DailyVersesModel element type so Gson builds
                // typed rows.
                ArrayList<DailyVersesModel> dailyVersesModels = new Gson().fromJson(
                        rootObject.getString("daily_verses"),
                        new TypeToken<ArrayList<DailyVersesModel>>() {
                        }.getType());

                // Gson returns null for empty or JSON-null input. In that case nothing is inserted
                // and onSuccess is not called.
                if (dailyVersesModels != null) {

                    // Rows are inserted one at a time. A failure part way through leaves the
                    // earlier rows stored and skips the callback through the catch.
                    for (DailyVersesModel dailyVersesModel : dailyVersesModels) {
                        RoomDatabaseClient.getInstance(context).getRoomDatabaseECI().dailyVersesDAO().insertDailyVerses(dailyVersesModel);
                    }

                    onSuccess.onSuccess(true);

                }


            } catch (Exception e) {
                e.printStackTrace();
            }


        });
        singleThreadExecutor.shutdown();

    }

    public static void getTodayVerses(Context context, OnDailyVerses onDailyVerses) {

        ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();
        singleThreadExecutor.execute(() -> {

            try {

                // checkTodayVerses submits to its own executor and returns at once, so this outer
                // task ends almost immediately and the shutdown below releases its thread.
                checkTodayVerses(context, value -> {

                    if (value) {

                        // DAY_OF_YEAR counts from 1, so January 1st passes 1 to the query and
                        // February 1st passes 32.
                        int dayOfYear = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);

                        DailyVersesModel dailyVersesModel = RoomDatabaseClient.getInstance(context).getRoomDatabaseECI().dailyVersesDAO().getAllDailyVerses(dayOfYear);

                        if (dailyVersesModel != null) {

                            // getAllChapter may first copy the chapter in from its asset file. Its
                            // callback runs on one of ChapterLocalServer's worker threads.
                            ChapterLocalServer.getAllChapter(context, dailyVersesModel.getChapter_id(), updateChapterModel -> {

                                if (updateChapterModel != null) {

                                    ArrayList<VersesOverAllModel> versesOverAllModels = updateChapterModel.getVersesOverAllModels();

                                    if (versesOverAllModels != null && versesOverAllModels.size() > 0) {

                                        // verses_position indexes the chapter's verse groups from
                                        // 0. A position past the end throws inside getAllChapter's
                                        // try, whose catch prints it, and no result is delivered.
                                        ArrayList<VersesModel> versesModels = versesOverAllModels.
                                                get(dailyVersesModel.getVerses_position()).
                                                getVersesModels();

                                        if (versesModels != null) {

                                            // Matches by verse id, not by position; versesPosition
                                            // carries the day's chapter as a number from 1, e.g.
                                            // index 2 gives chapter 3.
                                            for (int i = 0; i < versesModels.size(); i++) {

                                                VersesModel versesModel = versesModels.get(i);

                                                if (versesModel != null) {

                                                    int verses_id = versesModel.getVerses_id();

                                                    if (verses_id == dailyVersesModel.getVerses_id()) {

                                                        int chapter_id = updateChapterModel.getChapter_id();
                                                        String chapter_name = updateChapterModel.getChapter_name();
                                                        int versesPosition = dailyVersesModel.getVerses_position() + 1;
                                                        String verses = versesModel.getVerses();

                                                        TodayVersesChildGetSet todayVersesChildGetSet = new TodayVersesChildGetSet(chapter_id,
                                                                chapter_name,
                                                                versesPosition,
                                                                verses_id,
                                                                verses);

                                                        onDailyVerses.onDailyVerses(todayVersesChildGetSet);

                                                        // Returning ends the scan at the first matching id.
                                                        // A later entry with the same id is ignored, and the
                                                        // callback fires at most once.
                                                        return;

                                                    }

                                                }

                                            }

                                        }

                                    }


                                }

                            });


                        }


                    } else {

                        // After seeding, getTodayVerses starts again from the top, so the count
                        // check runs before any lookup.
                        insertDailyVerses(context, valid -> {

                            if (valid) {
                                getTodayVerses(context, onDailyVerses);
                            }

                        });


                    }

                });

            } catch (Exception e) {
                e.printStackTrace();
            }


        });
        singleThreadExecutor.shutdown();

    }

}
