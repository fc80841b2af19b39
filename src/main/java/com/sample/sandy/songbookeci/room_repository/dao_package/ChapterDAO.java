/*
 * Declares three operations: inserting a chapter, counting the rows for a chapter id, and loading
 * that chapter.
 */
package com.sample.sandy.songbookeci.room_repository.dao_package;

import com.sample.sandy.songbookeci.wrapper_class.ChapterModel;

public interface ChapterDAO {

    void insertChapter(ChapterModel chapterModel);

    int checkChapterByChapterId(int chapter_id);

    ChapterModel getChapter(int chapter_id);
}
