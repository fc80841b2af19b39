/*
 * Implements BookNotesDAO over book_notes_tbl on a RoomDatabase. The constructor builds one
 * insertion adapter that binds a BookNotesModel's four fields into a prepared INSERT. A SELECT
 * maps each stored row back into a new model. Both methods assert that no suspending transaction
 * is active, then work synchronously on the calling thread. The insert runs inside its own
 * transaction. The query closes its cursor and releases its pooled statement in finally, even when
 * it fails.
 */
package com.sample.sandy.songbookeci.room_repository.dao_package;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.sample.sandy.songbookeci.wrapper_class.BookNotesModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class BookNotesDAO_Impl implements BookNotesDAO {
  /**
   * Database shared by the adapter and both queries; every transaction and cursor goes through it.
   */
  private final RoomDatabase __db;

  /**
   * Built once in the constructor and reused for every insert; it pairs the INSERT text with the
   * binding of one model.
   */
  private final EntityInsertionAdapter<BookNotesModel> __insertionAdapterOfBookNotesModel;

  public BookNotesDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBookNotesModel = new EntityInsertionAdapter<BookNotesModel>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) sends NULL in place of an id of 0, so notes_id 0 inserts NULL while
        // notes_id 7 inserts 7; OR ABORT makes a constraint violation throw.
        return "INSERT OR ABORT INTO `book_notes_tbl` (`notes_id`,`content`,`hint`,`notes_date`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BookNotesModel value) {
        // Bind positions 1 to 4 follow the INSERT column list; the id is a number and is always
        // bound as a long.
        stmt.bindLong(1, value.getNotes_id());
        // Null strings are bound as SQL NULL because bindString does not accept null.
        if (value.getContent() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getContent());
        }
        if (value.getHint() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getHint());
        }
        if (value.getNotes_date() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getNotes_date());
        }
      }
    };
  }

  @Override
  public void insertBookNotes(final BookNotesModel notesModel) {
    __db.assertNotSuspendingTransaction();
    // The insert runs in its own transaction, so a failure leaves no partial row behind.
    __db.beginTransaction();
    try {
      __insertionAdapterOfBookNotesModel.insert(notesModel);
      // Success is marked only after insert returns; if insert throws, endTransaction in finally
      // rolls the work back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<BookNotesModel> getAllBookNotes() {
    final String _sql = "SELECT * FROM book_notes_tbl";
    // Takes a pooled statement with zero bind arguments; it must be released in finally so the
    // pool can reuse it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false asks for the cursor as returned, without copying it, and null passes no cancellation
    // signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are resolved by name once, before the loop; a missing column throws instead
      // of reading the wrong field.
      final int _cursorIndexOfNotesId = CursorUtil.getColumnIndexOrThrow(_cursor, "notes_id");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfHint = CursorUtil.getColumnIndexOrThrow(_cursor, "hint");
      final int _cursorIndexOfNotesDate = CursorUtil.getColumnIndexOrThrow(_cursor, "notes_date");
      // Sized to the row count up front; an empty table gives an empty list, never null.
      final List<BookNotesModel> _result = new ArrayList<BookNotesModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final BookNotesModel _item;
        _item = new BookNotesModel();
        final int _tmpNotes_id;
        _tmpNotes_id = _cursor.getInt(_cursorIndexOfNotesId);
        _item.setNotes_id(_tmpNotes_id);
        final String _tmpContent;
        // The isNull checks keep NULL text as Java null on the model.
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _tmpContent = null;
        } else {
          _tmpContent = _cursor.getString(_cursorIndexOfContent);
        }
        _item.setContent(_tmpContent);
        final String _tmpHint;
        if (_cursor.isNull(_cursorIndexOfHint)) {
          _tmpHint = null;
        } else {
          _tmpHint = _cursor.getString(_cursorIndexOfHint);
        }
        _item.setHint(_tmpHint);
        final String _tmpNotes_date;
        if (_cursor.isNull(_cursorIndexOfNotesDate)) {
          _tmpNotes_date = null;
        } else {
          _tmpNotes_date = _cursor.getString(_cursorIndexOfNotesDate);
        }
        _item.setNotes_date(_tmpNotes_date);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before its statement goes back to the pool.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Reports that no type converters are needed, since every mapped field is an int or a String.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
