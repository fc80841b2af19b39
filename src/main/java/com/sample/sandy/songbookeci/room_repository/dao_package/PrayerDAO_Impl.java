/*
 * Keeps prayer requests and their replies in two SQLite tables through Room's statement helpers.
 * The constructor builds one insertion adapter per table, each owning an INSERT whose placeholders
 * are filled from an object's getters by position. addRequest and addReply run one insert each
 * inside a transaction. The reads bind any id to a pooled query, walk the Cursor to build new
 * objects through their setters, and release the cursor and statement in finally. The two check
 * methods count rows by id, which pairs with the inserts that fail on a stored id.
 */
package com.sample.sandy.songbookeci.room_repository.dao_package;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.sample.sandy.songbookeci.wrapper_class.ListPrayerRequestResponse;
import com.sample.sandy.songbookeci.wrapper_class.ListReply;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Reads and writes prayer_request_tbl and prayer_reply_tbl through the given RoomDatabase. Every
 * method blocks the calling thread. A request's reply list is not a column: it is neither written
 * nor read here.
 */
public final class PrayerDAO_Impl implements PrayerDAO {
  /**
   * Every statement, query and transaction in this class runs against this database.
   */
  private final RoomDatabase __db;

  /**
   * Built once in the constructor and used by every addRequest call.
   */
  private final EntityInsertionAdapter<ListPrayerRequestResponse> __insertionAdapterOfListPrayerRequestResponse;

  /**
   * Built once in the constructor and used by every addReply call.
   */
  private final EntityInsertionAdapter<ListReply> __insertionAdapterOfListReply;

  public PrayerDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The six values are bound in the column order of createQuery; a null getter result is bound
    // as SQL NULL, because bindString does not accept null.
    this.__insertionAdapterOfListPrayerRequestResponse = new EntityInsertionAdapter<ListPrayerRequestResponse>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT means a repeated prayer_request_id makes the insert throw, so callers check
        // first.
        return "INSERT OR ABORT INTO `prayer_request_tbl` (`prayer_request_id`,`name`,`content`,`audio`,`reply`,`request_date`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ListPrayerRequestResponse value) {
        // The id comes from an int getter, so it needs no null check; for example 42 is bound to
        // placeholder 1.
        stmt.bindLong(1, value.getPrayer_request_id());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getContent() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getContent());
        }
        if (value.getAudio() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAudio());
        }
        if (value.getReply() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getReply());
        }
        if (value.getRequest_date() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getRequest_date());
        }
      }
    };
    // Five placeholders: reply_id and prayer_request_id are ints and always bound, while the three
    // text fields may become NULL.
    this.__insertionAdapterOfListReply = new EntityInsertionAdapter<ListReply>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT means a repeated reply_id makes the insert throw, so callers check first.
        return "INSERT OR ABORT INTO `prayer_reply_tbl` (`reply_id`,`prayer_request_id`,`title`,`content`,`reply_date`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ListReply value) {
        stmt.bindLong(1, value.getReply_id());
        // This links the reply to its request, and getReply filters on this column.
        stmt.bindLong(2, value.getPrayer_request_id());
        if (value.getTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTitle());
        }
        if (value.getContent() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getContent());
        }
        if (value.getReply_date() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getReply_date());
        }
      }
    };
  }

  @Override
  public void addRequest(final ListPrayerRequestResponse requestResponse) {
    // Room's check that this blocking call is not made from within a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // The transaction makes the insert all-or-nothing. If insert throws, setTransactionSuccessful
    // is skipped, endTransaction rolls back, and the exception reaches the caller.
    __db.beginTransaction();
    try {
      __insertionAdapterOfListPrayerRequestResponse.insert(requestResponse);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void addReply(final ListReply listReply) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // This follows the same pattern as addRequest: a duplicate reply_id throws here, the
      // transaction rolls back, and nothing is stored.
      __insertionAdapterOfListReply.insert(listReply);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<ListPrayerRequestResponse> getRequest() {
    // No ORDER BY: PrayerLocalServer sorts the requests by date itself.
    final String _sql = "SELECT * FROM prayer_request_tbl";
    // A query with no arguments binds nothing. The pooled statement must still be released, which
    // the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name once, before the loop, so the column order of SELECT
      // * does not matter. A missing column throws instead of reading the wrong field.
      final int _cursorIndexOfPrayerRequestId = CursorUtil.getColumnIndexOrThrow(_cursor, "prayer_request_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfAudio = CursorUtil.getColumnIndexOrThrow(_cursor, "audio");
      final int _cursorIndexOfReply = CursorUtil.getColumnIndexOrThrow(_cursor, "reply");
      final int _cursorIndexOfRequestDate = CursorUtil.getColumnIndexOrThrow(_cursor, "request_date");
      // The list is sized by the row count, so an empty table returns an empty list.
      final List<ListPrayerRequestResponse> _result = new ArrayList<ListPrayerRequestResponse>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ListPrayerRequestResponse _item;
        _item = new ListPrayerRequestResponse();
        final int _tmpPrayer_request_id;
        // The id is read with no isNull check, unlike the text columns below.
        _tmpPrayer_request_id = _cursor.getInt(_cursorIndexOfPrayerRequestId);
        _item.setPrayer_request_id(_tmpPrayer_request_id);
        final String _tmpName;
        // Each text column is tested with isNull first, so an SQL NULL becomes a Java null in the
        // model.
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.setName(_tmpName);
        final String _tmpContent;
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _tmpContent = null;
        } else {
          _tmpContent = _cursor.getString(_cursorIndexOfContent);
        }
        _item.setContent(_tmpContent);
        final String _tmpAudio;
        if (_cursor.isNull(_cursorIndexOfAudio)) {
          _tmpAudio = null;
        } else {
          _tmpAudio = _cursor.getString(_cursorIndexOfAudio);
        }
        _item.setAudio(_tmpAudio);
        final String _tmpReply;
        if (_cursor.isNull(_cursorIndexOfReply)) {
          _tmpReply = null;
        } else {
          _tmpReply = _cursor.getString(_cursorIndexOfReply);
        }
        _item.setReply(_tmpReply);
        final String _tmpRequest_date;
        if (_cursor.isNull(_cursorIndexOfRequestDate)) {
          _tmpRequest_date = null;
        } else {
          _tmpRequest_date = _cursor.getString(_cursorIndexOfRequestDate);
        }
        _item.setRequest_date(_tmpRequest_date);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the statement here happens even when a column lookup or a
      // setter throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ListReply> getReply(final int request_id) {
    final String _sql = "SELECT * FROM prayer_reply_tbl WHERE prayer_request_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // request_id is bound to the only placeholder. For example, 7 returns every reply row whose
    // prayer_request_id is 7, in no set order.
    _statement.bindLong(_argIndex, request_id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfReplyId = CursorUtil.getColumnIndexOrThrow(_cursor, "reply_id");
      final int _cursorIndexOfPrayerRequestId = CursorUtil.getColumnIndexOrThrow(_cursor, "prayer_request_id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
      final int _cursorIndexOfReplyDate = CursorUtil.getColumnIndexOrThrow(_cursor, "reply_date");
      // A request without replies yields an empty list, not null.
      final List<ListReply> _result = new ArrayList<ListReply>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ListReply _item;
        _item = new ListReply();
        final int _tmpReply_id;
        // Both ids are read as ints with no null check; the three text columns below are
        // null-checked as in getRequest.
        _tmpReply_id = _cursor.getInt(_cursorIndexOfReplyId);
        _item.setReply_id(_tmpReply_id);
        final int _tmpPrayer_request_id;
        _tmpPrayer_request_id = _cursor.getInt(_cursorIndexOfPrayerRequestId);
        _item.setPrayer_request_id(_tmpPrayer_request_id);
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        _item.setTitle(_tmpTitle);
        final String _tmpContent;
        if (_cursor.isNull(_cursorIndexOfContent)) {
          _tmpContent = null;
        } else {
          _tmpContent = _cursor.getString(_cursorIndexOfContent);
        }
        _item.setContent(_tmpContent);
        final String _tmpReply_date;
        if (_cursor.isNull(_cursorIndexOfReplyDate)) {
          _tmpReply_date = null;
        } else {
          _tmpReply_date = _cursor.getString(_cursorIndexOfReplyDate);
        }
        _item.setReply_date(_tmpReply_date);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor and statement are freed here whether the loop finished or threw.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public boolean checkReply(final int reply_id) {
    // COUNT(*) yields one row, so the moveToFirst branch gives the answer, and an empty cursor
    // falls back to false.
    final String _sql = "SELECT COUNT(*) FROM prayer_reply_tbl WHERE reply_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // For example, if reply_id 15 is already stored, the count is 1 and the result is true; an
    // unknown id counts 0 and gives false.
    _statement.bindLong(_argIndex, reply_id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final boolean _result;
      // The count of rows with this id: more than 0 means the reply is stored.
      if(_cursor.moveToFirst()) {
        final int _tmp;
        _tmp = _cursor.getInt(0);
        _result = _tmp > 0;
      } else {
        _result = false;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public boolean checkSingleRequest(final int request_id) {
    // This has the same shape as checkReply, but against prayer_request_tbl and its
    // prayer_request_id column.
    final String _sql = "SELECT COUNT(*) FROM prayer_request_tbl WHERE prayer_request_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, request_id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final boolean _result;
      // The count of rows with this id: more than 0 means the request is stored.
      if(_cursor.moveToFirst()) {
        final int _tmp;
        _tmp = _cursor.getInt(0);
        // Any count above zero reads as stored, so a duplicate id still reads simply as true.
        _result = _tmp > 0;
      } else {
        _result = false;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns an empty list, because every column here is read and written as a plain int or String.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
