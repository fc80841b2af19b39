/*
 * Implements ChapterNameDAO over chapter_name_tbl on a RoomDatabase. A reusable insertion adapter
 * binds the id, name, verse total and testament type into an INSERT OR IGNORE, so a row that
 * breaks a constraint is dropped without an exception. getTotalChapters counts every row
 * regardless of testament. getAllChapterNames filters on testament_type and maps each matching row
 * into a new ChapterNameModel. Every method asserts that no suspending transaction is active, runs
 * synchronously, and frees its cursor and pooled statement in finally.
 */
package com.sample.sandy.songbookeci.room_repository.dao_package;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.sample.sandy.songbookeci.wrapper_class.ChapterNameModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ChapterNameDAO_Impl implements ChapterNameDAO {
  /**
   * Database handle used for transactions and queries by every method here.
   */
  private final RoomDatabase __db;

  /**
   * Reused for every insert, so the INSERT text is supplied once per DAO.
   */
  private final EntityInsertionAdapter<ChapterNameModel> __insertionAdapterOfChapterNameModel;

  public ChapterNameDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfChapterNameModel = new EntityInsertionAdapter<ChapterNameModel>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE: both testament tabs seed at once on first use; a repeated key is skipped.
        return "INSERT OR IGNORE INTO `chapter_name_tbl` (`chapter_id`,`chapter_name`,`total_verses`,`testament_type`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChapterNameModel value) {
        // Positions follow the INSERT column list; only chapter_name can be NULL.
        stmt.bindLong(1, value.getChapter_id());
        if (value.getChapter_name() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getChapter_name());
        }
        // total_verses and testament_type come from the model as numbers and are always bound as
        // longs, so they have no null branch.
        stmt.bindLong(3, value.getTotal_verses());
        stmt.bindLong(4, value.getTestament_type());
      }
    };
  }

  @Override
  public void insertChapterName(final ChapterNameModel chapterNameModel) {
    __db.assertNotSuspendingTransaction();
    // Even a skipped insert ends normally and commits, because OR IGNORE raises no error.
    __db.beginTransaction();
    try {
      __insertionAdapterOfChapterNameModel.insert(chapterNameModel);
      __db.setTransactionSuccessful();
    } finally {
      // The finally clause ends the transaction on both the success path and the throw path.
      __db.endTransaction();
    }
  }

  @Override
  public int getTotalChapters() {
    // Counts the rows of every testament type together; for example, 10 rows of one type and 5 of
    // another give 15.
    final String _sql = "SELECT COUNT(*) FROM chapter_name_tbl";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) always returns a row; 0 is only a fallback for a cursor with none.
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
  public List<ChapterNameModel> getAllChapterNames(final int testament_type) {
    // Equality filter on testament_type; a type with no rows yields an empty list, never null.
    final String _sql = "SELECT * FROM chapter_name_tbl WHERE testament_type =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The int argument is widened to a long to fill the single placeholder.
    _statement.bindLong(_argIndex, testament_type);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are looked up by name once; a missing column throws before any row is read.
      final int _cursorIndexOfChapterId = CursorUtil.getColumnIndexOrThrow(_cursor, "chapter_id");
      final int _cursorIndexOfChapterName = CursorUtil.getColumnIndexOrThrow(_cursor, "chapter_name");
      final int _cursorIndexOfTotalVerses = CursorUtil.getColumnIndexOrThrow(_cursor, "total_verses");
      final int _cursorIndexOfTestamentType = CursorUtil.getColumnIndexOrThrow(_cursor, "testament_type");
      // The list is presized to the number of rows the cursor reports.
      final List<ChapterNameModel> _result = new ArrayList<ChapterNameModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ChapterNameModel _item;
        _item = new ChapterNameModel();
        final int _tmpChapter_id;
        _tmpChapter_id = _cursor.getInt(_cursorIndexOfChapterId);
        _item.setChapter_id(_tmpChapter_id);
        final String _tmpChapter_name;
        if (_cursor.isNull(_cursorIndexOfChapterName)) {
          _tmpChapter_name = null;
        } else {
          _tmpChapter_name = _cursor.getString(_cursorIndexOfChapterName);
        }
        _item.setChapter_name(_tmpChapter_name);
        final int _tmpTotal_verses;
        // The numeric columns skip the isNull check because the model stores them as primitive
        // ints.
        _tmpTotal_verses = _cursor.getInt(_cursorIndexOfTotalVerses);
        _item.setTotal_verses(_tmpTotal_verses);
        final int _tmpTestament_type;
        _tmpTestament_type = _cursor.getInt(_cursorIndexOfTestamentType);
        _item.setTestament_type(_tmpTestament_type);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the statement happen even if mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * No converters are needed, since every mapped field is an int or a String.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
