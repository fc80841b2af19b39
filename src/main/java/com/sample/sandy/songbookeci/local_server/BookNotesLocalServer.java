/*
 * Writes and reads book notes in the Room database, each call on its own new single-thread
 * executor, and reports back through callbacks. insertBookNotes stamps each note with the current
 * time before storing it. getAllBookNotes hands back every stored note. The callbacks run on the
 * executor's worker thread, so callers that update views have to switch to the main thread first.
 */
package com.sample.sandy.songbookeci.local_server;

import android.content.Context;

import com.sample.sandy.songbookeci.global.DateUtils;
import com.sample.sandy.songbookeci.interfaces.OnBookNotes;
import com.sample.sandy.songbookeci.interfaces.OnSuccess;
import com.sample.sandy.songbookeci.room_repository.RoomDatabaseClient;
import com.sample.sandy.songbookeci.wrapper_class.BookNotesModel;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BookNotesLocalServer {

    public static void insertBookNotes(Context context, String hint, String description, OnSuccess onSuccess) {

        ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();
        singleThreadExecutor.execute(() -> {

            // The time stamp uses a 12-hour clock with an AM/PM marker, in the pattern
            // year-month-day hour:minute:second.
            BookNotesModel bookNotesModel = new BookNotesModel(0,
                    hint,
                    description,
                    DateUtils.getCurrentDate("yyyy-MM-dd hh:mm:ss a"));

            RoomDatabaseClient.getInstance(context).getRoomDatabaseECI().bookNotesDAO().insertBookNotes(bookNotesModel);

            onSuccess.onSuccess(true);

        });
        // shutdown lets the queued task finish and then ends the worker thread. Without it, the
        // idle thread would stay alive.
        singleThreadExecutor.shutdown();

    }

    public static void getAllBookNotes(Context context, OnBookNotes onBookNotes) {

        ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();
        singleThreadExecutor.execute(() -> {

            ArrayList<BookNotesModel> bookNotesModelArrayList = (ArrayList<BookNotesModel>) RoomDatabaseClient.getInstance(context).getRoomDatabaseECI().bookNotesDAO().getAllBookNotes();

            onBookNotes.onBookNotes(bookNotesModelArrayList);

        });
        singleThreadExecutor.shutdown();

    }

}
