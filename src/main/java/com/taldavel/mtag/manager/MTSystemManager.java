/*
 * Holds app-wide state in one instance created at class load. That state is the current record, a
 * selected tag type and new-tag flag, a seconds counter, a recorder or player for the record, ad
 * views, purchase and Dropbox managers. A caller sets a record, then calls setupRecorder or
 * setupPlayer before starting. Stopping releases the recorder or player and clears the record, so
 * setRecord must be called again. The list methods open a new DAO session on each call.
 */
package com.taldavel.mtag.manager;

import android.media.MediaPlayer;

import com.dropbox.client2.session.Session;
import com.google.ads.AdView;
import com.taldavel.mtag.dao.DaoSession;
import com.taldavel.mtag.dao.Record;
import com.taldavel.mtag.dao.RecordDao;
import com.taldavel.mtag.dao.RecordTag;
import com.taldavel.mtag.dao.TagType;
import com.obdavel.manager.PMAudioPlayerManager;
import com.obdavel.manager.PMAudioQuality;
import com.obdavel.manager.PMAudioRecordManager;
import com.obdavel.manager.PMDataManager;
import com.obdavel.manager.PMDropboxManager;
import com.obdavel.manager.PMInAppPurchaseManager;
import com.obdavel.util.PMUserDefaultsUtil;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

import org.mscopio.mtag.R;

/**
 * Singleton class to handle all high level operations
 * @see com.taldavel.mtag.manager.MTConstants
 *
 */
public class MTSystemManager implements MTConstants {

    /**
     * Built when the class loads, so the constructor's Dropbox session setup runs then.
     */
    private static MTSystemManager shared = new MTSystemManager();
    
    private Record record;
    private TagType tag;
    private boolean newTag;

    private AdView padView, ladView;

    /**
     * Counts seconds. Starting or stopping resets it to 0, and seekTo sets it to the tag's
     * position.
     */
    private Long seconds;

    private PMAudioRecordManager recorder;
    private PMAudioPlayerManager player;
    
    /**
     * These product ids are handed to the purchase manager created just below.
     */
    private String[] inAppItems = {
            INAPP_REMOVEAD, INAPP_UNLOCKTAG, INAPP_DBOX, INAPP_UNLOCKALL
    };
    
    private PMInAppPurchaseManager inapp =
            new PMInAppPurchaseManager(PREF, "INAPP_KEY_PLACEHOLDER", inAppItems);

    /**
     * Field initialisers run before the constructor body, so this is set when the constructor uses
     * it.
     */
    private PMDropboxManager dropbox = PMDropboxManager.instance();

    public static MTSystemManager instance() {
        return shared;
    }
    
    public MTSystemManager() {
        dropbox.initDboxSession(DROPBOX_APP_KEY, DROPBOX_APP_SEC, 
                Session.AccessType.DROPBOX);
    }
    
    /** Recorder **/

    public void setupRecorder() {
        // With no record nothing is built, and any earlier recorder stays in place.
        if(record != null) {
            PMAudioQuality quality = PMAudioQuality.Low;
            // Reads the stored quality with a default of 0. Any value other than 0, 1 or 2 keeps
            // Low, while a stored 2 gives High.
            switch(PMUserDefaultsUtil.getInt(PREF, QUALITY, 0)) {
                case 0: quality = PMAudioQuality.Low; break;
                case 1: quality = PMAudioQuality.Medium; break;
                case 2: quality = PMAudioQuality.High; break;
            }
            recorder = new PMAudioRecordManager(record.getPath(), quality);
        }
    }
    
    public boolean isRecording() {
        return recorder == null ? false : recorder.isRecording();
    }
    
    /**
     * Needs setupRecorder to have built a recorder first, or recorder.start() throws a
     * NullPointerException.
     */
    public void startRecording() {
        seconds = 0L;
        recorder.start();
    }
    
    public void stopRecording() {
        recorder.stop();
        seconds = 0L;
        recorder = null;
        // Clearing the record makes setupRecorder and setupPlayer do nothing until setRecord is
        // called again.
        record = null;
    }

    /** List Records/Tags **/
    
    public List<Record> listRecords() {    
        DaoSession session = PMDataManager.instance().getDaoMaster().newSession();    
        QueryBuilder<Record> query = session.getRecordDao().queryBuilder();    
        // Sorted newest first.
        query.orderDesc(RecordDao.Properties.Date);
        return query.list();
    }
    
    
    public List<TagType> listTags() {
        DaoSession session = PMDataManager.instance().getDaoMaster().newSession();
        QueryBuilder<TagType> query = session.getTagTypeDao().queryBuilder();
        // The raw ordering names the columns importance and name directly, so it depends on the
        // table schema.
        query.orderRaw("importance desc, name asc");
        return query.list();
    }

    /** Player **/
    
    public void setupPlayer(MediaPlayer.OnCompletionListener complete) {
        if(record != null) {
            // Stops any existing player before replacing it.
            if(player != null) player.stop();
            player = new PMAudioPlayerManager(record.getPath(), complete);
        }
    }
    
    public int getRecordDuration() {
        // Returns 0 without a record. With a record, setupPlayer must have run first.
        return record != null ? player.getDuration() : 0 ;
    }
    public void setPlayerListener(MediaPlayer.OnCompletionListener complete) {
        if(record != null) {
            player.setComplete(complete);
        }
    }
        
    public boolean isPlaying() {
        return player == null ? false : player.isPlaying();
    }
    
    public boolean isPaused() {
        return player.isPaused();
    }
    
    public void startPlaying() {
        seconds = 0L;
        player.start();
    }
    
    public void stopPlaying() {
        player.stop();
        seconds = 0L;
        player = null;
        record = null;
    }
    
    public void pausePlaying() {
        player.pause();
    }
    
    public void resumePlaying() {
        player.resume();
    }

    public void seekTo(RecordTag tag) {
        if(isPlaying()) {
            pausePlaying();
        }
        // Converts seconds to milliseconds, so 12 becomes 12000. The Long is narrowed to int
        // before multiplying.
        int msec = tag.getSeconds().intValue() * 1000;
        // This second check picks between seeking and resuming, or starting and then seeking.
        if(isPlaying()) {
            player.seekTo(msec);
            resumePlaying();
        } else {
            startPlaying();
            player.seekTo(msec);
        }
        // Set last, as starting when not playing resets the counter to 0.
        setSeconds(tag.getSeconds());
    }
    
    /** InApp Purchases **/
    
    public String getPurchaseItemKey(int id) {
        String itemKey = null;
    
        // Maps a purchase button's view id to its product id. Any other id returns null.
        switch(id) {
            case R.id.inapp_cbnRemoveAd:
                itemKey = INAPP_REMOVEAD;
                break;
                
            case R.id.inapp_cbnUnlockTag:
                itemKey =  INAPP_UNLOCKTAG;
                break;
                
            case R.id.inapp_cbnEnableDBox:
                itemKey =  INAPP_DBOX;
                break;
                
            case R.id.inapp_cbnUnlockAll:
                itemKey =  INAPP_UNLOCKALL;              
                break;
        }
        return itemKey;
    }
    
    /** Record Prop **/

    public Record getRecord() {
        return record;
    }

    public void setRecord(Record record) {
        this.record = record;
    }

    public Long getSeconds() {
        return seconds;
    }

    public void setSeconds(Long seconds) {
        this.seconds = seconds;
    }

    public TagType getTag() {
        return tag;
    }

    public void setTag(TagType tag) {
        this.tag = tag;
    }
    
    public boolean isNewTag() {
        return newTag;
    }

    public void setNewTag(boolean newTag) {
        this.newTag = newTag;
    }

    public PMInAppPurchaseManager getInapp() {
        return inapp;
    }

    public AdView getLadView() {
        return ladView;
    }

    public void setLadView(AdView ladView) {
        this.ladView = ladView;
    }

    public AdView getPadView() {
        return padView;
    }

    public void setPadView(AdView padView) {
        this.padView = padView;
    }

    public PMDropboxManager getDropbox() {
        return dropbox;
    }

    /**
     * Replaces the manager. The Dropbox session setup from the constructor is not repeated for the
     * new one.
     */
    public void setDropbox(PMDropboxManager dropbox) {
        this.dropbox = dropbox;
    }
        
}
