// Stand-in for Firebase Remote Config's FirebaseRemoteConfigClientException: a fetch failure on the
// client side (the stand-in never fetches, so it never raises one).
package com.google.firebase.remoteconfig;

import com.google.firebase.FirebaseException;

public class FirebaseRemoteConfigClientException extends FirebaseException {
    public FirebaseRemoteConfigClientException(String message) {
        super(message);
    }
}
