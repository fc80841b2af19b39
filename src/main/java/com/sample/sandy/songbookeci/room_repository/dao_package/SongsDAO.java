package com.sample.sandy.songbookeci.room_repository.dao_package;

import com.sample.sandy.songbookeci.wrapper_class.SongModel;

import java.util.List;

public interface SongsDAO {

    void insertSongs(SongModel songModel);

    /**
     * Returns every stored song, or an empty list.
     */
    List<SongModel> listSongs();

    /**
     * Returns the number of stored songs.
     */
    int checkAllSongs();

    /**
     * Returns false when no row has this song_id.
     */
    boolean checkSong(int song_id);

    /**
     * Stores favorite as 1 for true and 0 for false. An unknown song_id changes nothing.
     */
    void favoriteSong(int song_id, boolean favorite);
}
