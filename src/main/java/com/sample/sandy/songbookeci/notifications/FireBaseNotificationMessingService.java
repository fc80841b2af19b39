/*
 * Handles incoming push data messages by their option field, storing data where needed and posting
 * a notification. PrayerResponse stores a prayer reply and notifies only when that reply is new,
 * opening PrayerRequestResponse. PrayerRequest notifies and opens MainActivity. TodayVerses sets
 * the TODAY_VERSES preference, then notifies with the verse that DailyVersesLocalServer returns. A
 * null or unknown option posts nothing, and every notification goes through createNotification on
 * the channel named "ECI Channel".
 */
package com.sample.sandy.songbookeci.notifications;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sample.sandy.songbookeci.MainActivity;
import com.sample.sandy.songbookeci.PrayerRequestResponse;
import com.sample.sandy.songbookeci.R;
import com.sample.sandy.songbookeci.global.SharedPreferenceClass;
import com.sample.sandy.songbookeci.local_server.DailyVersesLocalServer;
import com.sample.sandy.songbookeci.room_repository.RoomDatabaseClient;
import com.sample.sandy.songbookeci.wrapper_class.ListReply;

import java.util.Random;
import java.util.concurrent.atomic.AtomicReference;

public class FireBaseNotificationMessingService extends FirebaseMessagingService {

    public FireBaseNotificationMessingService() {
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        String option = remoteMessage.getData().get("option");
        String title = remoteMessage.getData().get("title");

        // The body is set inside a lambda, which can capture only effectively final locals, so it
        // is held in an AtomicReference.
        AtomicReference<String> body = new AtomicReference<>();
        Intent intent = new Intent(this, MainActivity.class);

        if (option != null) {
            switch (option) {
                case "PrayerResponse":
                    body.set(remoteMessage.getData().get("body"));
                    // The reply arrives as JSON in the listReply field. A second delivery of an
                    // already stored reply id returns false and posts nothing.
                    boolean replyStatus = insertPrayerReply(remoteMessage.getData().get("listReply"));
                    if (replyStatus) {
                        Intent intentPrayerResponse = new Intent(this, PrayerRequestResponse.class);
                        createNotification(title, body.get(), intentPrayerResponse);
                    }
                    break;
                case "PrayerRequest":
                    body.set(remoteMessage.getData().get("body"));
                    createNotification(title, body.get(), intent);
                    break;
                case "TodayVerses":
                    SharedPreferenceClass.getInstance(getApplicationContext()).setBooleanValue("TODAY_VERSES", true);
                    DailyVersesLocalServer.getTodayVerses(this, todayVersesChildGetSet -> {
                        // The body is the verse text, a blank line, then chapter name, position
                        // and verse id. Chapter "Psalms", position 23 and id 1 end the text with
                        // "Psalms 23 : 1".
                        body.set(todayVersesChildGetSet.getVerses() + "\n\n" + todayVersesChildGetSet.getChapter_name() + " " + todayVersesChildGetSet.getVerses_position() + " : " + todayVersesChildGetSet.getVerses_id());
                        createNotification(title, body.get(), intent);
                    });

                    break;
            }
        }

    }

    @SuppressLint("UnspecifiedImmutableFlag")
    private void createNotification(String title, String body, Intent intent) {
        NotificationManager notificationManager = (NotificationManager)
                getSystemService(Context.NOTIFICATION_SERVICE);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_CANCEL_CURRENT means each new notification for the same target
        // cancels the previous PendingIntent. Tapping an older notification of that kind can then
        // do nothing. Android 12 and later refuse a PendingIntent that does not say it is immutable.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "ECI Channel")
                .setSmallIcon(R.drawable.eci_logo)
                .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.eci_logo))
                .setContentTitle(title)
                .setContentText(body)
                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(body))
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setCategory(NotificationCompat.CATEGORY_MESSAGE)
                .setLights(0xffffffff, 3600000, 1)
                .setContentIntent(pendingIntent)
                .setDefaults(Notification.DEFAULT_SOUND);

        if (notificationManager != null) {
            // The channel the builder names must exist from Android 8 on; creating it again is a no-op.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notificationManager.createNotificationChannel(new NotificationChannel("ECI Channel", "ECI Channel", NotificationManager.IMPORTANCE_HIGH));
            }
            // A random id from 1 to 10000 keeps notifications from replacing one another, unless
            // two draws happen to match.
            notificationManager.notify(new Random().nextInt(10000) + 1, notificationBuilder.build());
        }
    }

    /**
     * Parses the JSON into a ListReply and stores it only when its reply id is not yet stored.
     * Returns true only after such an insert. Null input, malformed JSON or a database error all
     * return false.
     */
    private boolean insertPrayerReply(String mListReply) {
        boolean isValidReply = false;
        if (mListReply != null) {
            try {
                ListReply listReply = new Gson().fromJson(mListReply, new TypeToken<ListReply>() {
                }.getType());

                if (listReply != null && !RoomDatabaseClient.getInstance(this).getRoomDatabaseECI().prayerDAO().checkReply(listReply.getReply_id())) {
                    RoomDatabaseClient.getInstance(this).getRoomDatabaseECI().prayerDAO().addReply(listReply);
                    isValidReply = true;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isValidReply;
    }


    /**
     * Only passes the new token to the parent; nothing here stores or sends it.
     */
    @Override
    public void onNewToken(@NonNull String s) {
        super.onNewToken(s);
    }
}
