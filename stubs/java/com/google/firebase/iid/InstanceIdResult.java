// Stand-in for Firebase Instance ID (com.google.firebase.iid, Google's token service), not served here.
package com.google.firebase.iid;

/**
 * The push token that FirebaseInstanceId made for this process.
 */
public class InstanceIdResult {

    private final String token;

    InstanceIdResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
