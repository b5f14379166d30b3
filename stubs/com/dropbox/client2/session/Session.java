/*
 * Stand-in for the Dropbox Android SDK 1.x session, which no registry serves: it holds the access
 * token pair that makes it linked.
 */
package com.dropbox.client2.session;

public abstract class Session {

    /**
     * The real enum also has APP_FOLDER.
     */
    public enum AccessType {
        DROPBOX
    }

    private AccessTokenPair accessTokenPair;

    public boolean isLinked() {
        return accessTokenPair != null;
    }

    public void setAccessTokenPair(AccessTokenPair accessTokenPair) {
        this.accessTokenPair = accessTokenPair;
    }

    public AccessTokenPair getAccessTokenPair() {
        return accessTokenPair;
    }
}
