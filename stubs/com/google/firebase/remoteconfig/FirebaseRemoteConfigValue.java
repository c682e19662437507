// Stand-in for Firebase Remote Config's FirebaseRemoteConfigValue: only the members this app calls.
package com.google.firebase.remoteconfig;

public interface FirebaseRemoteConfigValue {
    long asLong();

    double asDouble();

    boolean asBoolean();

    String asString();

    byte[] asByteArray();

    /** One of FirebaseRemoteConfig's VALUE_SOURCE_ constants. */
    int getSource();
}
