/*
 * Declares three operations: inserting a chapter name, counting every chapter name, and listing
 * the names for one testament type.
 */
package com.sample.sandy.songbookeci.room_repository.dao_package;

import com.sample.sandy.songbookeci.wrapper_class.ChapterNameModel;

import java.util.List;

public interface ChapterNameDAO {

    void insertChapterName(ChapterNameModel chapterNameModel);

    int getTotalChapters();

    List<ChapterNameModel> getAllChapterNames(int testament_type);
}
