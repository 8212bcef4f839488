// Stand-in for Firebase Remote Config info: the settings in use.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigInfo {
    FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings(false);

    public FirebaseRemoteConfigSettings getConfigSettings() {
        return settings;
    }
}
