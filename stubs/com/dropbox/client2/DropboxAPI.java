/*
 * Stand-in for the Dropbox Android SDK 1.x API, which no registry serves. The account's storage is
 * a local folder, named by the system property dropbox.stub.dir (by default dropbox-stub under the
 * temp dir); putFile writes there.
 */
package com.dropbox.client2;

import com.dropbox.client2.exception.DropboxException;
import com.dropbox.client2.exception.DropboxUnlinkedException;
import com.dropbox.client2.session.Session;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DropboxAPI<S extends Session> {

    private static long revision;

    private final S session;

    public DropboxAPI(S session) {
        this.session = session;
    }

    public S getSession() {
        return session;
    }

    /** Writes length bytes of the stream at path in the account and returns its new revision. */
    public Entry putFile(String path, InputStream is, long length, String parentRev,
            ProgressListener listener) throws DropboxException {
        // The listener is never called here, unlike the Dropbox SDK, which reports upload progress
        // through it.
        if (!session.isLinked()) {
            throw new DropboxUnlinkedException();
        }
        File root = new File(System.getProperty("dropbox.stub.dir",
                new File(System.getProperty("java.io.tmpdir"), "dropbox-stub").getPath()));
        File file = new File(root, path);
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            long left = length;
            int read;
            while (left > 0 && (read = is.read(buffer, 0, (int) Math.min(buffer.length, left))) > 0) {
                out.write(buffer, 0, read);
                left -= read;
            }
        } catch (IOException e) {
            throw new DropboxException(e.toString());
        }
        Entry entry = new Entry();
        synchronized (DropboxAPI.class) {
            entry.rev = Long.toHexString(++revision);
        }
        return entry;
    }

    public static class Entry {
        public String rev;
    }

    public abstract static class ProgressListener {
    }
}
