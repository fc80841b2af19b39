/*
 * Declares three operations: inserting a praise, testing whether a praise id is present, and
 * listing all stored praises.
 */
package com.sample.sandy.songbookeci.room_repository.dao_package;

import com.sample.sandy.songbookeci.wrapper_class.PraisesModel;

import java.util.List;

public interface PraisesDAO {

    void insertPraises(PraisesModel praisesModel);

    boolean checkPraises(int praises_id);

    List<PraisesModel> listPraises();
}
