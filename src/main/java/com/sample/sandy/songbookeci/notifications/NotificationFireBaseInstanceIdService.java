/*
 * Inherits all message handling from FireBaseNotificationMessingService; its token callback only
 * passes the token to the parent.
 */
package com.sample.sandy.songbookeci.notifications;

import androidx.annotation.NonNull;

public class NotificationFireBaseInstanceIdService extends FireBaseNotificationMessingService {

    public NotificationFireBaseInstanceIdService() {
    }


    @Override
    public void onNewToken(@NonNull String s) {
        super.onNewToken(s);
    }

}
