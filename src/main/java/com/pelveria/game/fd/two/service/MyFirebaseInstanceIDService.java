/*
 * Sends the Firebase instance token through TokenUploader.sendToken, with a flag of true, each
 * time the token is refreshed.
 */
package com.pelveria.game.fd.two.service;

import com.google.firebase.iid.FirebaseInstanceIdService;
import com.pelveria.game.fd.two.api.TokenUploader;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {
    @Override
    public void onTokenRefresh() {
        TokenUploader.sendToken(this, true);
    }
}
