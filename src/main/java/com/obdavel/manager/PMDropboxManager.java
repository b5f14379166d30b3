package com.obdavel.manager;

import android.content.Context;
import android.util.Log;

import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.android.AndroidAuthSession;
import com.dropbox.client2.exception.DropboxException;
import com.dropbox.client2.exception.DropboxUnlinkedException;
import com.dropbox.client2.session.AccessTokenPair;
import com.dropbox.client2.session.AppKeyPair;
import com.dropbox.client2.session.Session;
import com.obdavel.util.PMUserDefaultsUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * The Class PMDropboxManager.
 */
public class PMDropboxManager {

  /** Dropbox session access token in key. */
  public static final String DBOX_TOKEN_KEY = "dbox_token_key";

  /** Dropbox session access token in value. */
  public static final String DBOX_TOKEN_SECRET = "dbox_token_secret";

  /** The m db api. */
  private DropboxAPI<AndroidAuthSession> mDBApi;

  /** The shared. */
  private static PMDropboxManager shared;

  static {
    shared = new PMDropboxManager();
  }

  /**
   * Gets the single instance of PMDropboxManager.
   * 
   * @return single instance of PMDropboxManager
   */
  public static PMDropboxManager instance() {
    return shared;
  }

  /**
   * Initialize Dropbox sessions.
   * 
   * @param appKey the app key
   * @param appSec the app sec
   * @param type the type
   */
  public void initDboxSession(String appKey, String appSec, Session.AccessType type) {
    // Must be called before any other method here, since they all go through mDBApi and would fail
    // on null.
    AppKeyPair appKeys = new AppKeyPair(appKey, appSec);
    AndroidAuthSession session = new AndroidAuthSession(appKeys, type);
    mDBApi = new DropboxAPI<AndroidAuthSession>(session);
  }

  /**
   * Start authentication.
   * 
   * @param ctx the ctx
   */
  public void startAuthentication(Context ctx) {
    startAuthentication(ctx, null);
  }

  /**
   * Checks if is linked.
   * 
   * @return true, if is linked
   */
  public boolean isLinked() {
    return mDBApi.getSession().isLinked();
  }

  /**
   * Check access token.
   * 
   * @param pref the pref
   * @return true, if successful
   */
  public boolean checkAccessToken(String pref) {
    boolean result = false;

    if (pref != null) {
      // An empty default makes a missing key or secret count as not stored.
      String key = PMUserDefaultsUtil.getString(pref, DBOX_TOKEN_KEY, "");
      String sec = PMUserDefaultsUtil.getString(pref, DBOX_TOKEN_SECRET, "");

      // Both values must be non-blank after trimming; otherwise the session is left untouched and
      // false is returned.
      if (key.trim().length() > 0 && sec.trim().length() > 0) {
        AccessTokenPair access = new AccessTokenPair(key, sec);
        mDBApi.getSession().setAccessTokenPair(access);
        result = true;
      }
    }

    return result;
  }

  /**
   * Start authentication.
   * 
   * @param ctx the ctx
   * @param pref the pref
   */
  public void startAuthentication(Context ctx, String pref) {
    // pref is not used; authentication results are stored later by onResumeCheckSession.
    mDBApi.getSession().startAuthentication(ctx);
  }

  /**
   * On resume check.
   * 
   * @param prefName the pref name
   * @return the boolean
   */
  public Boolean onResumeCheckSession(String prefName) {
    // Meant to run when the activity resumes after the authentication flow; returns true only when
    // it finishes authentication and stores the tokens.
    if (mDBApi.getSession().authenticationSuccessful()) {
      try {
        // MANDATORY call to complete auth.
        // Sets the access token on the session
        mDBApi.getSession().finishAuthentication();

        AccessTokenPair tokens = mDBApi.getSession().getAccessTokenPair();
        // Stored under the same keys that checkAccessToken reads, so a later launch can relink
        // without asking again.
        PMUserDefaultsUtil.setString(prefName, DBOX_TOKEN_KEY, tokens.key);
        PMUserDefaultsUtil.setString(prefName, DBOX_TOKEN_SECRET, tokens.secret);
        return true;

      } catch (IllegalStateException e) {
        Log.e("DbAuthLog", "Error authenticating", e);
      }
    }
    return false;
  }

  /**
   * Upload file.
   * 
   * @param srcFile the src file
   * @param destFile the dest file
   */
  public void uploadFile(String srcFile, String destFile) {
    File file = null;
    FileInputStream inputStream = null;
    try {
      file = new File(srcFile);
      inputStream = new FileInputStream(file);
      // The stream length is taken from the file size; passing null as the parent revision and
      // listener uploads without a revision check or progress.
      DropboxAPI.Entry response = mDBApi.putFile(destFile, inputStream, file.length(), null, null);
      Log.i("DbExampleLog", "The uploaded file's rev is: " + response.rev);
    } catch (DropboxUnlinkedException e) {
      // User has unlinked, ask them to link again here.
      Log.e("DbExampleLog", "User has unlinked.");
    } catch (DropboxException e) {
      Log.e("DbExampleLog", "Something went wrong while uploading.");
    } catch (FileNotFoundException e) {
      Log.e("DbExampleLog", "File not found.");
    } finally {
      // The stream is closed on every path, and a failure while closing is ignored.
      if (inputStream != null) {
        try {
          inputStream.close();
        } catch (IOException e) {
        }
      }
    }
  }

  /**
   * Gets the dB api.
   * 
   * @return the dB api
   */
  public DropboxAPI<AndroidAuthSession> getDBApi() {
    return mDBApi;
  }

  /**
   * Setter for dBApi.
   * 
   * @param mDBApi the new dB api
   */
  public void setDBApi(DropboxAPI<AndroidAuthSession> mDBApi) {
    this.mDBApi = mDBApi;
  }
}
