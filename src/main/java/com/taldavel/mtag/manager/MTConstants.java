/*
 * Shared constants for the app: the preference file name and keys, a log tag, ad and test device
 * ids, the tag limit, Dropbox app credentials and in-app product ids. Classes implementing the
 * interface use them unqualified, as MTSystemManager does.
 */
package com.taldavel.mtag.manager;

public interface MTConstants {

	//Other
	String PACKAGE = "com.taldavel.mtag";
	String PREF = "mtag_prefs";
	String FIRST_START = "mtag_first_start";
	String FIRST_START_COMPLETED = "mtag_first_start_completed";

	/**
	 * Holds an int quality index that setupRecorder reads: 0 Low, 1 Medium, 2 High.
	 */
	String QUALITY = "mtag_quality_isLow";
	String TAG = "MTAG";
	
	//Ads
	String ADMOB_AD = "ADMOB_AD_UNIT_ID_PLACEHOLDER";
	String TEST_PHONE_ID = "TEST_DEVICE_ID_PLACEHOLDER";
	
	//Limits
	Integer LIMIT_MAX_TAG_NUM = 5;
	
	//Dropbox
	String DROPBOX_APP_KEY = "DROPBOX_APP_KEY_PLACEHOLDER";
	String DROPBOX_APP_SEC = "DROPBOX_APP_SECRET_PLACEHOLDER";
	
	//InApp
	String INAPP_REMOVEAD = "com.taldavel.mtag.inapp.id.removead2";
	String INAPP_UNLOCKTAG = "com.taldavel.mtag.inapp.id.unlocktaglimit";
	String INAPP_DBOX = "com.taldavel.mtag.inapp.id.unlockdbox";
	String INAPP_UNLOCKALL = "com.taldavel.mtag.inapp.id.unlockall";

}
