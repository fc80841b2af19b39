/*
 * Backs RoomDatabaseECI with eight SQLite tables at schema version 1. createOpenHelper wires up a
 * RoomOpenHelper whose delegate creates, drops and validates those tables, and forwards lifecycle
 * events to any registered callbacks. createInvalidationTracker watches the same eight tables so
 * that observers learn of writes. clearAllTables empties all the tables in one transaction and
 * then compacts the file; it must run off the main thread. The seven DAO accessors share one lazy,
 * double-checked scheme: each DAO is built once with this database and then reused by every
 * caller.
 */
package com.sample.sandy.songbookeci.room_repository;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.sample.sandy.songbookeci.room_repository.dao_package.BookNotesDAO;
import com.sample.sandy.songbookeci.room_repository.dao_package.BookNotesDAO_Impl;
import com.sample.sandy.songbookeci.room_repository.dao_package.ChapterDAO;
import com.sample.sandy.songbookeci.room_repository.dao_package.ChapterDAO_Impl;
import com.sample.sandy.songbookeci.room_repository.dao_package.ChapterNameDAO;
import com.sample.sandy.songbookeci.room_repository.dao_package.ChapterNameDAO_Impl;
import com.sample.sandy.songbookeci.room_repository.dao_package.DailyVersesDAO;
import com.sample.sandy.songbookeci.room_repository.dao_package.DailyVersesDAO_Impl;
import com.sample.sandy.songbookeci.room_repository.dao_package.PraisesDAO;
import com.sample.sandy.songbookeci.room_repository.dao_package.PraisesDAO_Impl;
import com.sample.sandy.songbookeci.room_repository.dao_package.PrayerDAO;
import com.sample.sandy.songbookeci.room_repository.dao_package.PrayerDAO_Impl;
import com.sample.sandy.songbookeci.room_repository.dao_package.SongsDAO;
import com.sample.sandy.songbookeci.room_repository.dao_package.SongsDAO_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room locates this subclass from RoomDatabaseECI when the builder in RoomDatabaseClient calls
 * build(). Every table name used here must stay the same across createAllTables, dropAllTables,
 * onValidateSchema, createInvalidationTracker and clearAllTables.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class RoomDatabaseECI_Impl extends RoomDatabaseECI {
  // Each DAO field stays null until its accessor first runs. The field is volatile so that a
  // thread reading it outside the lock sees a fully constructed object.
  private volatile PrayerDAO _prayerDAO;

  private volatile PraisesDAO _praisesDAO;

  private volatile SongsDAO _songsDAO;

  private volatile ChapterNameDAO _chapterNameDAO;

  private volatile ChapterDAO _chapterDAO;

  private volatile DailyVersesDAO _dailyVersesDAO;

  private volatile BookNotesDAO _bookNotesDAO;

  // Builds the helper that opens the database file and drives table creation, migration and
  // validation through the delegate defined inline.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate is given schema version 1. When a file on disk has a different version,
    // RoomOpenHelper runs migration or, if the builder allows it, dropAllTables followed by
    // createAllTables.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // IF NOT EXISTS makes a repeated run harmless. Integer columns are NOT NULL and TEXT
        // columns may be null; onValidateSchema expects exactly this pattern.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `daily_verses_tbl` (`day_id` INTEGER NOT NULL, `chapter_id` INTEGER NOT NULL, `verses_position` INTEGER NOT NULL, `verses_id` INTEGER NOT NULL, PRIMARY KEY(`day_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `praises_tbl` (`praises_id` INTEGER NOT NULL, `praises` TEXT, `favorite` INTEGER NOT NULL, PRIMARY KEY(`praises_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `prayer_request_tbl` (`prayer_request_id` INTEGER NOT NULL, `name` TEXT, `content` TEXT, `audio` TEXT, `reply` TEXT, `request_date` TEXT, PRIMARY KEY(`prayer_request_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `prayer_reply_tbl` (`reply_id` INTEGER NOT NULL, `prayer_request_id` INTEGER NOT NULL, `title` TEXT, `content` TEXT, `reply_date` TEXT, PRIMARY KEY(`reply_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `songs_tbl` (`song_id` INTEGER NOT NULL, `title` TEXT, `text` TEXT, `audio_local` TEXT, `audio` TEXT, `video` TEXT, `language` TEXT, `create_date` TEXT, `favorite` INTEGER NOT NULL, PRIMARY KEY(`song_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `book_notes_tbl` (`notes_id` INTEGER NOT NULL, `content` TEXT, `hint` TEXT, `notes_date` TEXT, PRIMARY KEY(`notes_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `chapter_name_tbl` (`chapter_id` INTEGER NOT NULL, `chapter_name` TEXT, `total_verses` INTEGER NOT NULL, `testament_type` INTEGER NOT NULL, PRIMARY KEY(`chapter_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `chapter_tbl` (`chapter_id` INTEGER NOT NULL, `chapter_name` TEXT, `chapters` TEXT, PRIMARY KEY(`chapter_id`))");
        // Room keeps the schema hash in this table so that a later open can tell whether the file
        // matches this code.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE overwrites the single row with the fixed id, so at most one hash is
        // stored. The hash string must equal the first string passed to RoomOpenHelper below.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c93e7e75b2b98aa0ecba2dc3309e481a')");
      }

      // Runs on destructive migration and removes all eight tables. IF EXISTS keeps it from
      // failing on a file where some tables were never created.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `daily_verses_tbl`");
        _db.execSQL("DROP TABLE IF EXISTS `praises_tbl`");
        _db.execSQL("DROP TABLE IF EXISTS `prayer_request_tbl`");
        _db.execSQL("DROP TABLE IF EXISTS `prayer_reply_tbl`");
        _db.execSQL("DROP TABLE IF EXISTS `songs_tbl`");
        _db.execSQL("DROP TABLE IF EXISTS `book_notes_tbl`");
        _db.execSQL("DROP TABLE IF EXISTS `chapter_name_tbl`");
        _db.execSQL("DROP TABLE IF EXISTS `chapter_tbl`");
        // mCallbacks is null when no callbacks were added on the builder. Each callback is told
        // that the data was wiped.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Runs only when the file is newly created, after createAllTables. It passes the event to
      // each builder callback.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs on every open, including the first, once creation or migration is complete.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the open connection so that RoomDatabase's own operations and the DAOs use it.
        mDatabase = _db;
        // Hands the connection to the tracker built in createInvalidationTracker, so writes to the
        // watched tables can be reported to observers.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Removes any FTS sync triggers so that migration statements do not set them off.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Left empty; the shadow-table map in createInvalidationTracker is empty, so there are no
      // FTS tables whose state needs restoring after migration.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Rebuilds the expected shape of each table and compares it with what is actually in the
      // file, checking tables in creation order and returning at the first mismatch. For example,
      // if songs_tbl on disk lacked the video column, the column maps would differ. The result
      // would then be false, with a message naming songs_tbl, SongModel, and both expected and
      // found layouts, and the last two tables would not be checked.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(
          SupportSQLiteDatabase _db) {
        // Map capacity equals the column count. In each Column, true means NOT NULL, and the
        // fourth argument is the column's place in the primary key, with 0 meaning it is not in
        // the key.
        final HashMap<String, TableInfo.Column> _columnsDailyVersesTbl = new HashMap<String, TableInfo.Column>(4);
        _columnsDailyVersesTbl.put("day_id", new TableInfo.Column("day_id", "INTEGER", true, 1, null, 1));
        _columnsDailyVersesTbl.put("chapter_id", new TableInfo.Column("chapter_id", "INTEGER", true, 0, null, 1));
        _columnsDailyVersesTbl.put("verses_position", new TableInfo.Column("verses_position", "INTEGER", true, 0, null, 1));
        _columnsDailyVersesTbl.put("verses_id", new TableInfo.Column("verses_id", "INTEGER", true, 0, null, 1));
        // No foreign keys or indices are declared, so empty sets must also match what the file
        // has.
        final HashSet<TableInfo.ForeignKey> _foreignKeysDailyVersesTbl = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDailyVersesTbl = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDailyVersesTbl = new TableInfo("daily_verses_tbl", _columnsDailyVersesTbl, _foreignKeysDailyVersesTbl, _indicesDailyVersesTbl);
        // Reads the table's real columns, keys and indices from the open database.
        final TableInfo _existingDailyVersesTbl = TableInfo.read(_db, "daily_verses_tbl");
        // Any difference in a column's name, type, nullability or key position fails validation.
        if (! _infoDailyVersesTbl.equals(_existingDailyVersesTbl)) {
          // The message names the table and its model class so the failing entity can be found.
          return new RoomOpenHelper.ValidationResult(false, "daily_verses_tbl(com.sample.sandy.songbookeci.wrapper_class.DailyVersesModel).\n"
                  + " Expected:\n" + _infoDailyVersesTbl + "\n"
                  + " Found:\n" + _existingDailyVersesTbl);
        }
        // praises_tbl: only the favorite and id columns are NOT NULL; the praises text may be
        // null.
        final HashMap<String, TableInfo.Column> _columnsPraisesTbl = new HashMap<String, TableInfo.Column>(3);
        _columnsPraisesTbl.put("praises_id", new TableInfo.Column("praises_id", "INTEGER", true, 1, null, 1));
        _columnsPraisesTbl.put("praises", new TableInfo.Column("praises", "TEXT", false, 0, null, 1));
        _columnsPraisesTbl.put("favorite", new TableInfo.Column("favorite", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPraisesTbl = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPraisesTbl = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPraisesTbl = new TableInfo("praises_tbl", _columnsPraisesTbl, _foreignKeysPraisesTbl, _indicesPraisesTbl);
        final TableInfo _existingPraisesTbl = TableInfo.read(_db, "praises_tbl");
        if (! _infoPraisesTbl.equals(_existingPraisesTbl)) {
          return new RoomOpenHelper.ValidationResult(false, "praises_tbl(com.sample.sandy.songbookeci.wrapper_class.PraisesModel).\n"
                  + " Expected:\n" + _infoPraisesTbl + "\n"
                  + " Found:\n" + _existingPraisesTbl);
        }
        // prayer_request_tbl has six columns, and every column except the key is nullable TEXT.
        final HashMap<String, TableInfo.Column> _columnsPrayerRequestTbl = new HashMap<String, TableInfo.Column>(6);
        _columnsPrayerRequestTbl.put("prayer_request_id", new TableInfo.Column("prayer_request_id", "INTEGER", true, 1, null, 1));
        _columnsPrayerRequestTbl.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsPrayerRequestTbl.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, 1));
        _columnsPrayerRequestTbl.put("audio", new TableInfo.Column("audio", "TEXT", false, 0, null, 1));
        _columnsPrayerRequestTbl.put("reply", new TableInfo.Column("reply", "TEXT", false, 0, null, 1));
        _columnsPrayerRequestTbl.put("request_date", new TableInfo.Column("request_date", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPrayerRequestTbl = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPrayerRequestTbl = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPrayerRequestTbl = new TableInfo("prayer_request_tbl", _columnsPrayerRequestTbl, _foreignKeysPrayerRequestTbl, _indicesPrayerRequestTbl);
        final TableInfo _existingPrayerRequestTbl = TableInfo.read(_db, "prayer_request_tbl");
        if (! _infoPrayerRequestTbl.equals(_existingPrayerRequestTbl)) {
          return new RoomOpenHelper.ValidationResult(false, "prayer_request_tbl(com.sample.sandy.songbookeci.wrapper_class.ListPrayerRequestResponse).\n"
                  + " Expected:\n" + _infoPrayerRequestTbl + "\n"
                  + " Found:\n" + _existingPrayerRequestTbl);
        }
        // prayer_reply_tbl stores prayer_request_id as a plain NOT NULL integer; no foreign key
        // ties it to prayer_request_tbl.
        final HashMap<String, TableInfo.Column> _columnsPrayerReplyTbl = new HashMap<String, TableInfo.Column>(5);
        _columnsPrayerReplyTbl.put("reply_id", new TableInfo.Column("reply_id", "INTEGER", true, 1, null, 1));
        _columnsPrayerReplyTbl.put("prayer_request_id", new TableInfo.Column("prayer_request_id", "INTEGER", true, 0, null, 1));
        _columnsPrayerReplyTbl.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
        _columnsPrayerReplyTbl.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, 1));
        _columnsPrayerReplyTbl.put("reply_date", new TableInfo.Column("reply_date", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPrayerReplyTbl = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPrayerReplyTbl = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPrayerReplyTbl = new TableInfo("prayer_reply_tbl", _columnsPrayerReplyTbl, _foreignKeysPrayerReplyTbl, _indicesPrayerReplyTbl);
        final TableInfo _existingPrayerReplyTbl = TableInfo.read(_db, "prayer_reply_tbl");
        if (! _infoPrayerReplyTbl.equals(_existingPrayerReplyTbl)) {
          return new RoomOpenHelper.ValidationResult(false, "prayer_reply_tbl(com.sample.sandy.songbookeci.wrapper_class.ListReply).\n"
                  + " Expected:\n" + _infoPrayerReplyTbl + "\n"
                  + " Found:\n" + _existingPrayerReplyTbl);
        }
        // songs_tbl has nine columns; favorite is the only NOT NULL column besides song_id.
        final HashMap<String, TableInfo.Column> _columnsSongsTbl = new HashMap<String, TableInfo.Column>(9);
        _columnsSongsTbl.put("song_id", new TableInfo.Column("song_id", "INTEGER", true, 1, null, 1));
        _columnsSongsTbl.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
        _columnsSongsTbl.put("text", new TableInfo.Column("text", "TEXT", false, 0, null, 1));
        _columnsSongsTbl.put("audio_local", new TableInfo.Column("audio_local", "TEXT", false, 0, null, 1));
        _columnsSongsTbl.put("audio", new TableInfo.Column("audio", "TEXT", false, 0, null, 1));
        _columnsSongsTbl.put("video", new TableInfo.Column("video", "TEXT", false, 0, null, 1));
        _columnsSongsTbl.put("language", new TableInfo.Column("language", "TEXT", false, 0, null, 1));
        _columnsSongsTbl.put("create_date", new TableInfo.Column("create_date", "TEXT", false, 0, null, 1));
        _columnsSongsTbl.put("favorite", new TableInfo.Column("favorite", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSongsTbl = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSongsTbl = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSongsTbl = new TableInfo("songs_tbl", _columnsSongsTbl, _foreignKeysSongsTbl, _indicesSongsTbl);
        final TableInfo _existingSongsTbl = TableInfo.read(_db, "songs_tbl");
        if (! _infoSongsTbl.equals(_existingSongsTbl)) {
          return new RoomOpenHelper.ValidationResult(false, "songs_tbl(com.sample.sandy.songbookeci.wrapper_class.SongModel).\n"
                  + " Expected:\n" + _infoSongsTbl + "\n"
                  + " Found:\n" + _existingSongsTbl);
        }
        // book_notes_tbl: the id is required, while the content, hint and date text may be null.
        final HashMap<String, TableInfo.Column> _columnsBookNotesTbl = new HashMap<String, TableInfo.Column>(4);
        _columnsBookNotesTbl.put("notes_id", new TableInfo.Column("notes_id", "INTEGER", true, 1, null, 1));
        _columnsBookNotesTbl.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, 1));
        _columnsBookNotesTbl.put("hint", new TableInfo.Column("hint", "TEXT", false, 0, null, 1));
        _columnsBookNotesTbl.put("notes_date", new TableInfo.Column("notes_date", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBookNotesTbl = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBookNotesTbl = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBookNotesTbl = new TableInfo("book_notes_tbl", _columnsBookNotesTbl, _foreignKeysBookNotesTbl, _indicesBookNotesTbl);
        final TableInfo _existingBookNotesTbl = TableInfo.read(_db, "book_notes_tbl");
        if (! _infoBookNotesTbl.equals(_existingBookNotesTbl)) {
          return new RoomOpenHelper.ValidationResult(false, "book_notes_tbl(com.sample.sandy.songbookeci.wrapper_class.BookNotesModel).\n"
                  + " Expected:\n" + _infoBookNotesTbl + "\n"
                  + " Found:\n" + _existingBookNotesTbl);
        }
        // chapter_name_tbl requires the id, total_verses and testament_type; chapter_name may be
        // null.
        final HashMap<String, TableInfo.Column> _columnsChapterNameTbl = new HashMap<String, TableInfo.Column>(4);
        _columnsChapterNameTbl.put("chapter_id", new TableInfo.Column("chapter_id", "INTEGER", true, 1, null, 1));
        _columnsChapterNameTbl.put("chapter_name", new TableInfo.Column("chapter_name", "TEXT", false, 0, null, 1));
        _columnsChapterNameTbl.put("total_verses", new TableInfo.Column("total_verses", "INTEGER", true, 0, null, 1));
        _columnsChapterNameTbl.put("testament_type", new TableInfo.Column("testament_type", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysChapterNameTbl = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesChapterNameTbl = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoChapterNameTbl = new TableInfo("chapter_name_tbl", _columnsChapterNameTbl, _foreignKeysChapterNameTbl, _indicesChapterNameTbl);
        final TableInfo _existingChapterNameTbl = TableInfo.read(_db, "chapter_name_tbl");
        if (! _infoChapterNameTbl.equals(_existingChapterNameTbl)) {
          return new RoomOpenHelper.ValidationResult(false, "chapter_name_tbl(com.sample.sandy.songbookeci.wrapper_class.ChapterNameModel).\n"
                  + " Expected:\n" + _infoChapterNameTbl + "\n"
                  + " Found:\n" + _existingChapterNameTbl);
        }
        // chapter_tbl shares chapter_id and chapter_name with chapter_name_tbl, but each is
        // validated as a separate table.
        final HashMap<String, TableInfo.Column> _columnsChapterTbl = new HashMap<String, TableInfo.Column>(3);
        _columnsChapterTbl.put("chapter_id", new TableInfo.Column("chapter_id", "INTEGER", true, 1, null, 1));
        _columnsChapterTbl.put("chapter_name", new TableInfo.Column("chapter_name", "TEXT", false, 0, null, 1));
        _columnsChapterTbl.put("chapters", new TableInfo.Column("chapters", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysChapterTbl = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesChapterTbl = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoChapterTbl = new TableInfo("chapter_tbl", _columnsChapterTbl, _foreignKeysChapterTbl, _indicesChapterTbl);
        final TableInfo _existingChapterTbl = TableInfo.read(_db, "chapter_tbl");
        if (! _infoChapterTbl.equals(_existingChapterTbl)) {
          return new RoomOpenHelper.ValidationResult(false, "chapter_tbl(com.sample.sandy.songbookeci.wrapper_class.ChapterModel).\n"
                  + " Expected:\n" + _infoChapterTbl + "\n"
                  + " Found:\n" + _existingChapterTbl);
        }
        // Reached only when all eight tables match, which lets the open proceed.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "c93e7e75b2b98aa0ecba2dc3309e481a", "ad4b263c91559d6590adc9f1f6e78580");
    // The file name and factory come from the configuration that the builder in RoomDatabaseClient
    // produced.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory creates the actual SQLite helper; the callback above supplies all schema
    // handling.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Both maps are empty because there are no FTS shadow tables or views. The listed eight names
  // must match the tables created above, or writes to an unlisted table would go unreported.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "daily_verses_tbl","praises_tbl","prayer_request_tbl","prayer_reply_tbl","songs_tbl","book_notes_tbl","chapter_name_tbl","chapter_tbl");
  }

  // Deletes every row but keeps the tables and schema.
  @Override
  public void clearAllTables() {
    // Throws if called on the main thread, because the deletes and VACUUM below may block for a
    // long time.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // One transaction makes the eight deletes commit together or not at all.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `daily_verses_tbl`");
      _db.execSQL("DELETE FROM `praises_tbl`");
      _db.execSQL("DELETE FROM `prayer_request_tbl`");
      _db.execSQL("DELETE FROM `prayer_reply_tbl`");
      _db.execSQL("DELETE FROM `songs_tbl`");
      _db.execSQL("DELETE FROM `book_notes_tbl`");
      _db.execSQL("DELETE FROM `chapter_name_tbl`");
      _db.execSQL("DELETE FROM `chapter_tbl`");
      // Marked successful only after all eight deletes succeed; if any throws, endTransaction in
      // the finally block rolls all of them back.
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // A full write-ahead-log checkpoint moves logged changes into the main file before
      // compaction. The cursor is closed at once because only the side effect is wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped while a caller's outer
      // transaction is still open.
      if (!_db.inTransaction()) {
        // Rebuilds the file to give back the space freed by the deletes.
        _db.execSQL("VACUUM");
      }
    }
  }

  // Maps each DAO interface to the converter classes its implementation declares, so that Room can
  // check them against the converters given to the builder.
  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(PrayerDAO.class, PrayerDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(PraisesDAO.class, PraisesDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(SongsDAO.class, SongsDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(ChapterNameDAO.class, ChapterNameDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(ChapterDAO.class, ChapterDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(DailyVersesDAO.class, DailyVersesDAO_Impl.getRequiredConverters());
    _typeConvertersMap.put(BookNotesDAO.class, BookNotesDAO_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  // Creates the prayer DAO on first use and returns the same instance afterwards.
  @Override
  public PrayerDAO prayerDAO() {
    // Fast path: once the field is set, callers return without taking the lock.
    if (_prayerDAO != null) {
      return _prayerDAO;
    } else {
      // Locks on this database so that two racing callers cannot both construct a DAO.
      synchronized(this) {
        // Re-checks under the lock, because another thread may have set the field after the
        // unlocked read above.
        if(_prayerDAO == null) {
          _prayerDAO = new PrayerDAO_Impl(this);
        }
        return _prayerDAO;
      }
    }
  }

  // Same lazy, single-instance scheme as prayerDAO, for PraisesDAO.
  @Override
  public PraisesDAO praisesDAO() {
    if (_praisesDAO != null) {
      return _praisesDAO;
    } else {
      synchronized(this) {
        if(_praisesDAO == null) {
          _praisesDAO = new PraisesDAO_Impl(this);
        }
        return _praisesDAO;
      }
    }
  }

  // Same lazy scheme; the SongsDAO_Impl is built with this database and shared by all callers.
  @Override
  public SongsDAO songsDAO() {
    if (_songsDAO != null) {
      return _songsDAO;
    } else {
      synchronized(this) {
        if(_songsDAO == null) {
          _songsDAO = new SongsDAO_Impl(this);
        }
        return _songsDAO;
      }
    }
  }

  // Same lazy scheme as the other accessors, for ChapterNameDAO.
  @Override
  public ChapterNameDAO chapterNameDAO() {
    if (_chapterNameDAO != null) {
      return _chapterNameDAO;
    } else {
      synchronized(this) {
        if(_chapterNameDAO == null) {
          _chapterNameDAO = new ChapterNameDAO_Impl(this);
        }
        return _chapterNameDAO;
      }
    }
  }

  // Same lazy scheme; it shares the lock on this database with every other accessor.
  @Override
  public ChapterDAO chapterDAO() {
    if (_chapterDAO != null) {
      return _chapterDAO;
    } else {
      synchronized(this) {
        if(_chapterDAO == null) {
          _chapterDAO = new ChapterDAO_Impl(this);
        }
        return _chapterDAO;
      }
    }
  }

  // Same lazy scheme; the first caller builds DailyVersesDAO_Impl and later callers reuse it.
  @Override
  public DailyVersesDAO dailyVersesDAO() {
    if (_dailyVersesDAO != null) {
      return _dailyVersesDAO;
    } else {
      synchronized(this) {
        if(_dailyVersesDAO == null) {
          _dailyVersesDAO = new DailyVersesDAO_Impl(this);
        }
        return _dailyVersesDAO;
      }
    }
  }

  // Same lazy scheme, for BookNotesDAO; it is the last of the seven accessors declared by
  // RoomDatabaseECI.
  @Override
  public BookNotesDAO bookNotesDAO() {
    if (_bookNotesDAO != null) {
      return _bookNotesDAO;
    } else {
      synchronized(this) {
        if(_bookNotesDAO == null) {
          _bookNotesDAO = new BookNotesDAO_Impl(this);
        }
        return _bookNotesDAO;
      }
    }
  }
}
