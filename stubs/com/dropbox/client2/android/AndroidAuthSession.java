/*
 * Stand-in for the Dropbox Android SDK 1.x sign-in session, which no registry serves. The sign-in
 * is plain: startAuthentication stands for the user approving the app, and the next
 * finishAuthentication links the session with a new token pair.
 */
package com.dropbox.client2.android;

import android.content.Context;

import com.dropbox.client2.session.AccessTokenPair;
import com.dropbox.client2.session.AppKeyPair;
import com.dropbox.client2.session.Session;

import java.util.UUID;

public class AndroidAuthSession extends Session {

    private boolean approved;

    /**
     * Both arguments are ignored, unlike the real session, which keeps them.
     */
    public AndroidAuthSession(AppKeyPair appKeyPair, AccessType type) {
    }

    public void startAuthentication(Context context) {
        approved = true;
    }

    public boolean authenticationSuccessful() {
        return approved;
    }

    public void finishAuthentication() throws IllegalStateException {
        if (!approved) {
            throw new IllegalStateException("Authentication was not started");
        }
        approved = false;
        setAccessTokenPair(new AccessTokenPair(UUID.randomUUID().toString(), UUID.randomUUID().toString()));
    }
}
