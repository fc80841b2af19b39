/*
 * Posts or updates the playback notification for a song list, with previous, play and next
 * buttons. Each button sends a broadcast to SongActions whose action is the button's label.
 * Tapping the notification opens SongsActivityNew at the current position. The notification id is
 * fixed at 1, so each call replaces the one shown before.
 */
package com.sample.sandy.songbookeci.notifications;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.media.session.MediaSessionCompat;

import androidx.core.app.NotificationManagerCompat;
import androidx.media.app.NotificationCompat;

import com.sample.sandy.songbookeci.R;
import com.sample.sandy.songbookeci.SongsActivityNew;
import com.sample.sandy.songbookeci.services.SongActions;
import com.sample.sandy.songbookeci.wrapper_class.SongModel;

public class MusicNotifications {

    public static final String PREVIOUS = "PREVIOUS";
    public static final String PLAY = "PLAY";
    public static final String NEXT = "NEXT";
    public static final String PAUSE = "PAUSE";

    /**
     * One media session serves every update of the notification.
     */
    private static MediaSessionCompat mediaSession;


    /**
     * playImage is the icon resource for the middle button, chosen by the caller. currentPosition
     * is the index of songModel within a list of size songs.
     */
    public static void createNotification(Context context, int currentPosition, int size, SongModel songModel, int playImage) {
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
        if (mediaSession == null) {
            // Built from the application context, so the static session does not keep the caller's
            // context alive.
            mediaSession = new MediaSessionCompat(context.getApplicationContext(), "tag");
        }

        int previousImage = 0;
        PendingIntent pendingIntentPrevious = null;
        // Previous is offered only after the first song. With size 5, position 0 gets no previous
        // button.
        if (currentPosition > 0) {
            previousImage = R.drawable.ic_previous_24dp;
            Intent intentPrevious = new Intent(context, SongActions.class)
                    .setAction(PREVIOUS);
            // The three broadcasts share request code 0 but differ in action, so they stay
            // separate PendingIntents. FLAG_UPDATE_CURRENT refreshes each one in place.
            pendingIntentPrevious = PendingIntent.getBroadcast(context, 0, intentPrevious, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }


        Intent intentPlay = new Intent(context, SongActions.class)
                .setAction(PLAY);

        PendingIntent pendingIntentPlay = PendingIntent.getBroadcast(context, 0, intentPlay, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        int nextImage = 0;
        PendingIntent pendingIntentNext = null;
        // Next is offered only before the last song. With size 5, position 4 gets no next button.
        if (currentPosition < size - 1) {
            nextImage = R.drawable.ic_next_24dp;
            Intent intentNext = new Intent(context, SongActions.class)
                    .setAction(NEXT);
            pendingIntentNext = PendingIntent.getBroadcast(context, 0, intentNext, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }


        Intent intentActivity = new Intent(context, SongsActivityNew.class)
                .putExtra("CURRENT_POSITION", currentPosition)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_CANCEL_CURRENT replaces the earlier activity PendingIntent, so a tap carries the
        // latest CURRENT_POSITION.
        PendingIntent pendingIntent = PendingIntent
                .getActivity(context, 0, intentActivity, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        androidx.core.app.NotificationCompat.Builder builder = new androidx.core.app.NotificationCompat
                .Builder(context, "ECI Channel")
                .setSmallIcon(R.drawable.eci_logo)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.eci_logo))
                .setContentTitle(songModel.getTitle())
                .setOnlyAlertOnce(true)
                .setShowWhen(false)
                .addAction(previousImage, PREVIOUS, pendingIntentPrevious)
                .addAction(playImage, PLAY, pendingIntentPlay)
                .addAction(nextImage, NEXT, pendingIntentNext)
                .setContentIntent(pendingIntent)
                .setStyle(new androidx.media.app.NotificationCompat.MediaStyle()
                        .setShowActionsInCompactView(0, 1, 2)
                        .setMediaSession(mediaSession.getSessionToken()))
                .setPriority(Notification.PRIORITY_LOW);

        notificationManagerCompat.notify(1, builder.build());

    }


}
