/*
 * Implements DailyVersesDAO over daily_verses_tbl on a RoomDatabase. A reusable insertion adapter
 * binds a DailyVersesModel's four int fields (day, chapter, verse position, verse id) into an
 * INSERT OR ABORT. One query counts every row, and another loads the single row stored for a given
 * day_id. Each method asserts that no suspending transaction is active, runs synchronously, and
 * frees its cursor and pooled statement in finally.
 */
package com.sample.sandy.songbookeci.room_repository.dao_package;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.sample.sandy.songbookeci.wrapper_class.DailyVersesModel;

import java.util.Collections;
import java.util.List;

public final class DailyVersesDAO_Impl implements DailyVersesDAO {
  private final RoomDatabase __db;

  /**
   * Built once in the constructor and reused for each insert call.
   */
  private final EntityInsertionAdapter<DailyVersesModel> __insertionAdapterOfDailyVersesModel;

  public DailyVersesDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDailyVersesModel = new EntityInsertionAdapter<DailyVersesModel>(__db) {
      @Override
      public String createQuery() {
        // All four values are numbers bound directly; OR ABORT throws if the row breaks a table
        // constraint.
        return "INSERT OR ABORT INTO `daily_verses_tbl` (`day_id`,`chapter_id`,`verses_position`,`verses_id`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DailyVersesModel value) {
        // No null handling is needed, because each field is read from the model as a number and
        // bound as a long.
        stmt.bindLong(1, value.getDay_id());
        stmt.bindLong(2, value.getChapter_id());
        stmt.bindLong(3, value.getVerses_position());
        stmt.bindLong(4, value.getVerses_id());
      }
    };
  }

  @Override
  public void insertDailyVerses(final DailyVersesModel dailyVersesModel) {
    __db.assertNotSuspendingTransaction();
    // The insert runs inside a transaction that commits only after the adapter returns without
    // throwing.
    __db.beginTransaction();
    try {
      __insertionAdapterOfDailyVersesModel.insert(dailyVersesModel);
      __db.setTransactionSuccessful();
    } finally {
      // The transaction ends in finally, rolling back if the insert failed.
      __db.endTransaction();
    }
  }

  @Override
  public int checkTotalDailyVerses() {
    // Counts every daily-verse row; an empty table gives 0.
    final String _sql = "SELECT COUNT(*) FROM daily_verses_tbl";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) yields one row, so the else branch is only a fallback.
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
  public DailyVersesModel getAllDailyVerses(final int day_id) {
    // Only one model is returned: the first row whose day_id matches.
    final String _sql = "SELECT * FROM daily_verses_tbl WHERE day_id =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Binds the day id into the single placeholder as a long.
    _statement.bindLong(_argIndex, day_id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are resolved by name before the cursor moves, so a missing column throws
      // early.
      final int _cursorIndexOfDayId = CursorUtil.getColumnIndexOrThrow(_cursor, "day_id");
      final int _cursorIndexOfChapterId = CursorUtil.getColumnIndexOrThrow(_cursor, "chapter_id");
      final int _cursorIndexOfVersesPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "verses_position");
      final int _cursorIndexOfVersesId = CursorUtil.getColumnIndexOrThrow(_cursor, "verses_id");
      final DailyVersesModel _result;
      // A second row with the same day_id would be ignored, since only moveToFirst is used.
      if(_cursor.moveToFirst()) {
        _result = new DailyVersesModel();
        final int _tmpDay_id;
        _tmpDay_id = _cursor.getInt(_cursorIndexOfDayId);
        _result.setDay_id(_tmpDay_id);
        final int _tmpChapter_id;
        _tmpChapter_id = _cursor.getInt(_cursorIndexOfChapterId);
        _result.setChapter_id(_tmpChapter_id);
        final int _tmpVerses_position;
        _tmpVerses_position = _cursor.getInt(_cursorIndexOfVersesPosition);
        _result.setVerses_position(_tmpVerses_position);
        final int _tmpVerses_id;
        _tmpVerses_id = _cursor.getInt(_cursorIndexOfVersesId);
        _result.setVerses_id(_tmpVerses_id);
      } else {
        // A day with no stored row yields null; for example, day_id 5 with no row gives null, so
        // callers must check before reading fields.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor and the pooled statement are released whichever branch ran.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * No converters are needed, since all four fields are ints.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
