/*
 * Callback that receives the chapter names read for a book.
 */
package com.sample.sandy.songbookeci.interfaces;

import com.sample.sandy.songbookeci.wrapper_class.ChapterNameModel;

import java.util.ArrayList;

public interface OnGetAllChapterNames {

    void onReceived(ArrayList<ChapterNameModel> chapterNameModels);
}
