/*
 * Declares the Room database type and its seven DAO accessors. RoomDatabaseECI_Impl implements
 * them, each creating its DAO on first call and reusing it afterwards. RoomDatabaseClient builds
 * an instance of this class under the name eci_db1.
 */
package com.sample.sandy.songbookeci.room_repository;

import androidx.room.RoomDatabase;

import com.sample.sandy.songbookeci.room_repository.dao_package.BookNotesDAO;
import com.sample.sandy.songbookeci.room_repository.dao_package.ChapterDAO;
import com.sample.sandy.songbookeci.room_repository.dao_package.ChapterNameDAO;
import com.sample.sandy.songbookeci.room_repository.dao_package.DailyVersesDAO;
import com.sample.sandy.songbookeci.room_repository.dao_package.PraisesDAO;
import com.sample.sandy.songbookeci.room_repository.dao_package.PrayerDAO;
import com.sample.sandy.songbookeci.room_repository.dao_package.SongsDAO;

/**
 * Abstract so that Room supplies the concrete subclass; RoomDatabaseClient passes this class to
 * Room.databaseBuilder.
 */
public abstract class RoomDatabaseECI extends RoomDatabase {
    public abstract PrayerDAO prayerDAO();
    public abstract PraisesDAO praisesDAO();
    public abstract SongsDAO songsDAO();
    public abstract ChapterNameDAO chapterNameDAO();
    public abstract ChapterDAO chapterDAO();
    public abstract DailyVersesDAO dailyVersesDAO();
    public abstract BookNotesDAO bookNotesDAO();
}
