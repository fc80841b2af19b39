/*
 * Callback that receives the list of stored book notes once it is read.
 */
package com.sample.sandy.songbookeci.interfaces;

import com.sample.sandy.songbookeci.wrapper_class.BookNotesModel;

import java.util.ArrayList;

public interface OnBookNotes {

    void onBookNotes(ArrayList<BookNotesModel> bookNotesModelArrayList);
}
