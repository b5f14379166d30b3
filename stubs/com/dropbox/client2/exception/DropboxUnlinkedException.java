/*
 * Stand-in for the Dropbox Android SDK 1.x exception for a session that is not linked.
 */
package com.dropbox.client2.exception;

public class DropboxUnlinkedException extends DropboxException {

    public DropboxUnlinkedException() {
        super("Session is not linked");
    }
}
