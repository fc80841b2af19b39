/*
 * Supplies the chapter names for a book from the Room database, and fills the table from the
 * bundled chapter_names.json when it does not hold the full set. getAllChapterNames asks
 * checkChapterNames whether the total row count matches. If it does, the names are queried by
 * book_id; if not, insertChapterNames writes every entry from the asset and getAllChapterNames
 * starts over. Each step uses its own single-thread executor, and the callbacks run on those
 * worker threads.
 */
package com.sample.sandy.songbookeci.local_server;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sample.sandy.songbookeci.interfaces.OnGetAllChapterNames;
import com.sample.sandy.songbookeci.interfaces.OnSuccess;
import com.sample.sandy.songbookeci.room_repository.RoomDatabaseClient;
import com.sample.sandy.songbookeci.utils.UtilsClass;
import com.sample.sandy.songbookeci.wrapper_class.ChapterNameModel;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class ChapterNamesLocalServer {

    public static void checkChapterNames(Context context, OnSuccess onSuccess) {

        ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();
        singleThreadExecutor.execute(() -> {

            try {
                // Valid only when all 66 chapter names are stored
                boolean isValid = RoomDatabaseClient.getInstance(context).getRoomDatabaseECI().chapterNameDAO().getTotalChapters() == 66;

                // Any other count, including a partly filled table, sends getAllChapterNames down
                // the insert path.
                onSuccess.onSuccess(isValid);

            } catch (Exception e) {
                e.printStackTrace();
            }

        });
        singleThreadExecutor.shutdown();

    }

    public static void insertChapterNames(Context context, OnSuccess onSuccess) {

        ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();
        singleThreadExecutor.execute(() -> {

            try {

                String chapter_names_json = UtilsClass.getJsonFromAsset(context, "chapter_names.json");

                JSONObject rootObject = new JSONObject(chapter_names_json);

                // The text stored under "chapter_names" is parsed by Gson into a typed list. The
                // anonymous TypeToken keeps the element type that Java erases.
                ArrayList<ChapterNameModel> chapterNameModels = new Gson().
                        fromJson(rootObject.getString("chapter_names"),
                                new TypeToken<ArrayList<ChapterNameModel>>() {
                                }.getType());

                int count = 0;
                boolean isValid = false;

                // Rows are inserted one at a time. A failure throws out of the loop to the catch,
                // so onSuccess is not called and the rows already inserted stay stored.
                for (ChapterNameModel chapterNameModel : chapterNameModels) {

                    RoomDatabaseClient.getInstance(context).getRoomDatabaseECI().chapterNameDAO().insertChapterName(chapterNameModel);

                    count++;

                }

                // An insert failure leaves the loop by exception, so reaching this check means the
                // loop ran to the end. count then equals the list size, including 0 for an empty
                // list.
                if (count == chapterNameModels.size()) {
                    isValid = true;
                }

                onSuccess.onSuccess(isValid);

            } catch (Exception e) {
                e.printStackTrace();
            }

        });
        singleThreadExecutor.shutdown();

    }

    public static void getAllChapterNames(Context context, int book_id, OnGetAllChapterNames onGetAllChapterNames) {

        checkChapterNames(context, value -> {

            try {

                if (value) {

                    // The completeness check counts every row, while this read is filtered by
                    // book_id.
                    ArrayList<ChapterNameModel> chapterNameModels =
                            (ArrayList<ChapterNameModel>) RoomDatabaseClient.getInstance(context).getRoomDatabaseECI().chapterNameDAO().getAllChapterNames(book_id);

                    onGetAllChapterNames.onReceived(chapterNameModels);

                } else {

                    insertChapterNames(context, valid -> {

                        // The retry runs the count check again before reading, so the read branch
                        // is taken only once the full set is stored.
                        if (valid)
                            getAllChapterNames(context, book_id, onGetAllChapterNames);

                    });

                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        });

    }

}
