/*
 * Callback that receives one chapter with its verses parsed.
 */
package com.sample.sandy.songbookeci.interfaces;

import com.sample.sandy.songbookeci.wrapper_class.ChapterModel;

public interface OnGetChapter {

    void onReceived(ChapterModel updateChapterModel);
}
