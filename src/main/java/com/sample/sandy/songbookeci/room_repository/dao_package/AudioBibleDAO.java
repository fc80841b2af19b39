/*
 * Empty data-access interface that declares no operations at all.
 */
package com.sample.sandy.songbookeci.room_repository.dao_package;

public interface AudioBibleDAO {
}
