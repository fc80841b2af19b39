/*
 * Declares three operations: inserting a daily-verse entry, counting all entries, and fetching the
 * entry for one day id.
 */
package com.sample.sandy.songbookeci.room_repository.dao_package;

import com.sample.sandy.songbookeci.wrapper_class.DailyVersesModel;

public interface DailyVersesDAO {

    void insertDailyVerses(DailyVersesModel dailyVersesModel);

    int checkTotalDailyVerses();

    DailyVersesModel getAllDailyVerses(int day_id);
}
