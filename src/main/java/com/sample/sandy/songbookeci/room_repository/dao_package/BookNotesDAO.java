/*
 * Declares two operations: inserting one book-notes row, and reading every stored book-notes row
 * back as a list.
 */
package com.sample.sandy.songbookeci.room_repository.dao_package;

import com.sample.sandy.songbookeci.wrapper_class.BookNotesModel;

import java.util.List;

public interface BookNotesDAO {

    void insertBookNotes(BookNotesModel notesModel);

    List<BookNotesModel> getAllBookNotes();
}
