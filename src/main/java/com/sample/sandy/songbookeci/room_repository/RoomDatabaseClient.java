/*
 * Keeps one process-wide holder of the Room database stored under the name eci_db1. getInstance
 * builds the holder on its first call and returns that same object afterwards. Callers reach the
 * DAOs through getRoomDatabaseECI.
 */
package com.sample.sandy.songbookeci.room_repository;

import android.content.Context;

import androidx.room.Room;

public class RoomDatabaseClient{
    private RoomDatabaseECI roomDatabaseECI;
    private static RoomDatabaseClient roomDatabaseClient;

    public RoomDatabaseClient(final Context context){
        try{
            roomDatabaseECI = Room.databaseBuilder(context,
                    RoomDatabaseECI.class, "eci_db1").build();
        }catch (Exception e){
            // Nothing was built, so there are no tables to clear.
            if (roomDatabaseECI != null) {
                roomDatabaseECI.clearAllTables();
            }
            e.printStackTrace();
        }

    }

    /**
     * Synchronized so two threads calling at once cannot build two holders. The context matters
     * only on the first call; later calls ignore it.
     */
    public static synchronized RoomDatabaseClient getInstance(Context context) {
        if (roomDatabaseClient == null) {
            roomDatabaseClient = new RoomDatabaseClient(context);
        }
        return roomDatabaseClient;
    }

    /**
     * Returns null if the build in the constructor threw.
     */
    public RoomDatabaseECI getRoomDatabaseECI() {
        return roomDatabaseECI;
    }
}
