/*
 * Implements ChapterDAO over chapter_tbl on a RoomDatabase. A reusable insertion adapter binds a
 * ChapterModel's id, name and chapters text into an INSERT OR ABORT. One query counts the rows
 * that have a given chapter_id, and another loads the first such row into a new ChapterModel. When
 * nothing matches, the count is 0 and getChapter returns null. Each method asserts that no
 * suspending transaction is active, runs synchronously, and releases its cursor and pooled
 * statement in finally.
 */
package com.sample.sandy.songbookeci.room_repository.dao_package;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.sample.sandy.songbookeci.wrapper_class.ChapterModel;

import java.util.Collections;
import java.util.List;

public final class ChapterDAO_Impl implements ChapterDAO {
  private final RoomDatabase __db;

  /**
   * Created once per DAO; it holds both the INSERT text and the logic that binds a model to it.
   */
  private final EntityInsertionAdapter<ChapterModel> __insertionAdapterOfChapterModel;

  public ChapterDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfChapterModel = new EntityInsertionAdapter<ChapterModel>(__db) {
      @Override
      public String createQuery() {
        // chapter_id is bound exactly as given, with no nullif, so an id of 0 is stored as 0; OR
        // ABORT throws when the row breaks a table constraint.
        return "INSERT OR ABORT INTO `chapter_tbl` (`chapter_id`,`chapter_name`,`chapters`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChapterModel value) {
        // Bind positions match the column order: 1 is the id, 2 is the name, 3 is the chapters
        // text.
        stmt.bindLong(1, value.getChapter_id());
        if (value.getChapter_name() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getChapter_name());
        }
        // A null chapters string is stored as SQL NULL rather than passed to bindString.
        if (value.getChapters() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getChapters());
        }
      }
    };
  }

  @Override
  public void insertChapter(final ChapterModel chapterModel) {
    __db.assertNotSuspendingTransaction();
    // The insert is wrapped in a transaction that is committed only if setTransactionSuccessful
    // runs.
    __db.beginTransaction();
    try {
      __insertionAdapterOfChapterModel.insert(chapterModel);
      __db.setTransactionSuccessful();
    } finally {
      // Always ends the transaction, which rolls back if the insert threw.
      __db.endTransaction();
    }
  }

  @Override
  public int checkChapterByChapterId(final int chapter_id) {
    // COUNT(*) always yields one row, so a chapter id with no rows gives 0, and the result can
    // exceed 1 if the table allows repeated ids.
    final String _sql = "SELECT COUNT(*) FROM  chapter_tbl WHERE chapter_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Fills the single placeholder; the int id is widened to a long for binding.
    _statement.bindLong(_argIndex, chapter_id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // Falls back to 0 if the cursor somehow has no row.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public ChapterModel getChapter(final int chapter_id) {
    final String _sql = "SELECT * FROM chapter_tbl WHERE chapter_id =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, chapter_id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are resolved by name before the cursor moves, so a missing column throws even when
      // no row matches.
      final int _cursorIndexOfChapterId = CursorUtil.getColumnIndexOrThrow(_cursor, "chapter_id");
      final int _cursorIndexOfChapterName = CursorUtil.getColumnIndexOrThrow(_cursor, "chapter_name");
      final int _cursorIndexOfChapters = CursorUtil.getColumnIndexOrThrow(_cursor, "chapters");
      final ChapterModel _result;
      // Only the first matching row is mapped, and any later rows with the same id are ignored;
      // for example, getChapter(3) with two rows for id 3 returns the first.
      if(_cursor.moveToFirst()) {
        _result = new ChapterModel();
        final int _tmpChapter_id;
        _tmpChapter_id = _cursor.getInt(_cursorIndexOfChapterId);
        _result.setChapter_id(_tmpChapter_id);
        final String _tmpChapter_name;
        if (_cursor.isNull(_cursorIndexOfChapterName)) {
          _tmpChapter_name = null;
        } else {
          _tmpChapter_name = _cursor.getString(_cursorIndexOfChapterName);
        }
        _result.setChapter_name(_tmpChapter_name);
        final String _tmpChapters;
        if (_cursor.isNull(_cursorIndexOfChapters)) {
          _tmpChapters = null;
        } else {
          _tmpChapters = _cursor.getString(_cursorIndexOfChapters);
        }
        _result.setChapters(_tmpChapters);
      } else {
        // A missing chapter yields null rather than an empty model, so callers must null-check the
        // result.
        _result = null;
      }
      return _result;
    } finally {
      // Cleanup runs on both the null and non-null paths.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * No type converters are required, since the fields are an int and two Strings.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
