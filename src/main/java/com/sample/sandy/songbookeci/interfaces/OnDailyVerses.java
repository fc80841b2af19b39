/*
 * Callback that receives the verse chosen for today.
 */
package com.sample.sandy.songbookeci.interfaces;

import com.sample.sandy.songbookeci.wrapper_class.TodayVersesChildGetSet;

public interface OnDailyVerses {

    void onDailyVerses(TodayVersesChildGetSet todayVersesChildGetSet);
}
