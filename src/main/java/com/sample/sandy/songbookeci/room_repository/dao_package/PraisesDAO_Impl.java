/*
 * Implements PraisesDAO over praises_tbl on a RoomDatabase. A reusable insertion adapter binds the
 * id, text and a favorite flag into an INSERT OR ABORT, storing the boolean as 1 or 0. listPraises
 * reads that integer back and treats any nonzero value as true. checkPraises runs SELECT * for one
 * id and turns the first column of the first row into a boolean. Every method asserts that no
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

import com.sample.sandy.songbookeci.wrapper_class.PraisesModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PraisesDAO_Impl implements PraisesDAO {
  private final RoomDatabase __db;

  /**
   * One adapter per DAO, reused for every insertPraises call.
   */
  private final EntityInsertionAdapter<PraisesModel> __insertionAdapterOfPraisesModel;

  public PraisesDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPraisesModel = new EntityInsertionAdapter<PraisesModel>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes an insert that breaks a table constraint throw; the id is bound as given.
        return "INSERT OR ABORT INTO `praises_tbl` (`praises_id`,`praises`,`favorite`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PraisesModel value) {
        stmt.bindLong(1, value.getPraises_id());
        // Null praise text is stored as SQL NULL instead of being passed to bindString.
        if (value.getPraises() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPraises());
        }
        final int _tmp;
        // SQLite has no boolean storage class, so favorite is stored as 1 for true and 0 for
        // false.
        _tmp = value.isFavorite() ? 1 : 0;
        stmt.bindLong(3, _tmp);
      }
    };
  }

  @Override
  public void insertPraises(final PraisesModel praisesModel) {
    __db.assertNotSuspendingTransaction();
    // The insert runs in a transaction that commits only if the adapter returns normally.
    __db.beginTransaction();
    try {
      __insertionAdapterOfPraisesModel.insert(praisesModel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public boolean checkPraises(final int praises_id) {
    // SELECT * returns full rows, and only the first column of the first row is read below.
    final String _sql = "SELECT * FROM praises_tbl WHERE praises_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Binds the requested id, widened to a long, into the single placeholder.
    _statement.bindLong(_argIndex, praises_id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final boolean _result;
      // getInt(0) reads the table's first column; the result is true when that value is nonzero,
      // so 7 gives true and 0 gives false, and no matching row gives false.
      if(_cursor.moveToFirst()) {
        final int _tmp;
        _tmp = _cursor.getInt(0);
        _result = _tmp != 0;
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
  public List<PraisesModel> listPraises() {
    final String _sql = "SELECT * FROM praises_tbl";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are looked up by name once, before the loop; a missing column throws.
      final int _cursorIndexOfPraisesId = CursorUtil.getColumnIndexOrThrow(_cursor, "praises_id");
      final int _cursorIndexOfPraises = CursorUtil.getColumnIndexOrThrow(_cursor, "praises");
      final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "favorite");
      // Presized to the cursor's row count; an empty table gives an empty list.
      final List<PraisesModel> _result = new ArrayList<PraisesModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PraisesModel _item;
        final int _tmpPraises_id;
        _tmpPraises_id = _cursor.getInt(_cursorIndexOfPraisesId);
        final String _tmpPraises;
        if (_cursor.isNull(_cursorIndexOfPraises)) {
          _tmpPraises = null;
        } else {
          _tmpPraises = _cursor.getString(_cursorIndexOfPraises);
        }
        final boolean _tmpFavorite;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfFavorite);
        // Any nonzero stored value, not only 1, reads back as a favorite.
        _tmpFavorite = _tmp != 0;
        // Unlike the other models in this package, PraisesModel is built through its
        // three-argument constructor once all columns are read.
        _item = new PraisesModel(_tmpPraises_id,_tmpPraises,_tmpFavorite);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cleanup runs even if reading a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * No converters are needed, because the boolean is mapped by hand to and from an int.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
