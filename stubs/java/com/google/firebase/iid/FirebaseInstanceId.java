// Stand-in for Firebase Instance ID (com.google.firebase.iid, Google's token service), not served here.
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

/**
 * Hands out this device's push token. It is made on the device, once per process, from random
 * UUIDs: no server is asked. The task returned is already complete, so a listener added to it is
 * posted to the main thread at once.
 */
public class FirebaseInstanceId {

    private static FirebaseInstanceId instance;

    private final InstanceIdResult result;

    private FirebaseInstanceId() {
        // Shaped like "<instance id>:<secret>", both parts hex without dashes.
        String token = UUID.randomUUID().toString().replace("-", "") + ":"
                + UUID.randomUUID().toString().replace("-", "");
        result = new InstanceIdResult(token);
    }

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    public Task<InstanceIdResult> getInstanceId() {
        return Tasks.forResult(result);
    }
}
