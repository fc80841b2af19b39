/*
 * Callback that receives a list of song models.
 */
package com.sample.sandy.songbookeci.interfaces;

import com.sample.sandy.songbookeci.wrapper_class.SongModel;

import java.util.ArrayList;

public interface OnSongs {

    void onReceived(ArrayList<SongModel> songModels);
}
