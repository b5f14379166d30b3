/*
 * Plays back the current record held by the MTSystemManager singleton and shows its elapsed time,
 * its total length and its tags, with a "Start" row ahead of them. The field seconds counts
 * elapsed playback. updateTimeTask advances it once a second and copies it into the manager, so a
 * recreated activity or view can pick it up again. Tapping a row seeks to that tag, and a per-row
 * button swaps a tag's name and importance for one of the tag types and saves the change. The
 * upload button needs one of two purchases and a linked account, and uploads on a worker thread.
 */
package com.taldavel.mtag;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.taldavel.mtag.dao.DaoSession;
import com.taldavel.mtag.dao.Record;
import com.taldavel.mtag.dao.RecordTag;
import com.taldavel.mtag.dao.TagType;
import com.taldavel.mtag.manager.MTSystemManager;
import com.taldavel.mtag.util.MTPlayerAdapter;
import com.obdavel.manager.PMDataManager;
import com.obdavel.manager.PMDropboxManager;
import com.obdavel.util.PMAlertUtils;
import com.obdavel.util.PMDateUtil;

import java.util.ArrayList;
import java.util.List;

import org.mscopio.mtag.R;

public class MTRecordPlayerActivity extends MTBaseActivity implements MediaPlayer.OnCompletionListener {

	/**
	 * Built on the thread that creates the activity, so posted tasks such as updateTimeTask run on
	 * the UI thread and can touch views.
	 */
	private Handler handler = new Handler();
	
	/**
	 * Elapsed playback in seconds. It is null only until onCreate sets it, either from the manager
	 * or to 0.
	 */
	private Long seconds;
	
	/**
	 * Kept in step with names shifted by one: names.get(0) is "Start" and names.get(i + 1) shows
	 * tags.get(i).
	 */
	private List<RecordTag> tags;
	private List<String> names;
	private ListView listView;
	private MTPlayerAdapter tagsAdapter;
	
	/**
	 * Index into tags, not into names, of the row whose tag is being replaced in the select
	 * dialog.
	 */
	private int selTagIdx;
	/**
	 * Loaded on the first showSelectTag call and reused for the rest of this activity's life, so
	 * tag types added elsewhere later do not show up here.
	 */
	private List<TagType> selTags;
	private List<String> selNames;
	private Dialog dialog;
	
	private ProgressDialog progress;
	
	/**
	 * Positive action of the purchase-limit alert in toUploadRecord; it opens the in-app purchase
	 * screen.
	 */
	protected DialogInterface.OnClickListener toAdditional = new DialogInterface.OnClickListener() {	
		public void onClick(DialogInterface dialog, int which) {
			Intent intent = new Intent(MTRecordPlayerActivity.this, MTInAppActivity.class);
			startActivity(intent);    
		}
	};
	
	@Override
	protected int getPortraitLayoutId() {
		return R.layout.player_p2_port;
	}

	@Override
	protected int getLandscapeLayoutId() {
		return R.layout.player_p2_land;
	}
	
	@Override
	protected void handleB4OrientationViewChanged() {
	}

	@Override
	protected void handleAFOrientationViewChanged() {
		/* Update time. */
		// The manager has no seconds before its first playback or recording; the clock and the
		// label then keep their own.
		if (MTSystemManager.instance().getSeconds() != null) {
			seconds = MTSystemManager.instance().getSeconds();
			getTextView(R.id.player_p2_lblTime).setText(PMDateUtil.hhmmBySec(seconds));
		}
	}

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        addImageButtonPressListener((ImageButton)this.findViewById(R.id.ibtnBack), 
				R.drawable.ico_common_back, R.drawable.ico_common_back_selected);
        addImageButtonPressListener((ImageButton)this.findViewById(R.id.player_p2_btnplay), 
				R.drawable.ico_common_next, R.drawable.ico_common_next_selected);
        addImageButtonPressListener((ImageButton)this.findViewById(R.id.ibtnUpload), 
                R.drawable.ico_player_dbox, R.drawable.ico_player_dbox_selected);
        
		MTSystemManager manager = MTSystemManager.instance();
		
		ImageButton btn = (ImageButton) findViewById(R.id.player_p2_btnplay);
		TextView txt = getTextView(R.id.player_p2_txtplay);
		
		// Playback already running means this activity is rejoining it, for example after
		// recreation. It takes the seconds from the manager and restores the button to match. The
		// tick only restarts when not paused.
		if (manager.isPlaying()) {
			seconds = manager.getSeconds();
			getTextView(R.id.player_p2_lblTime).setText(PMDateUtil.hhmmBySec(seconds));
			manager.setSeconds(seconds);
			
			if (!manager.isPaused()) {
				btn.setImageResource(R.drawable.ico_player_pause);
				txt.setText(R.string.menu_pause);
				handler.postDelayed(updateTimeTask, 1000);
			} else {
				btn.setImageResource(R.drawable.ico_common_next);
				txt.setText(R.string.menu_play);
			}
			
			// Points the manager's completion callback at this instance so onCompletion updates
			// the views that are on screen now.
			manager.setPlayerListener(this);
		} else {
			// With nothing playing, a player is set up with this activity passed in and the clock
			// starts at zero.
			manager.setupPlayer(this);
			seconds = 0L;
		}
		
		txt = getTextView(R.id.player_p2_lblTotal);
		// Total length from the manager, shown after the label, e.g. a 90-second record becomes
		// the label followed by hhmmBySec(90).
		int totalTime = manager.getRecordDuration();
		String total = getString(R.string.label_totalPlayTime) + " " + PMDateUtil.hhmmBySec(totalTime);
		txt.setText(total);
		
		listView = (ListView)this.findViewById(R.id.player_p2_lstTags);
		tags = manager.getRecord().getTags();
		names = new ArrayList<String>();
		// Row 0 is the fixed "Start" entry that jumpToTag maps to second 0. Tag rows read
		// "importance - name", e.g. "2 - Decision".
		names.add("Start");
		for(RecordTag tag : tags) {
		    names.add(tag.getImportance() + " - " + tag.getName());
		}
		tagsAdapter = new MTPlayerAdapter(this, R.layout.player_row_record, 
		        R.id.rowTextView, names);
		listView.setAdapter(tagsAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parentView, 
					View childView, int position, long id) {
			    jumpToTag(position);
			}
		});
    }
	
	@Override
	protected void onResume() {
		super.onResume();
		// On every resume it lets the dropbox manager check its session against the PREF
		// preferences.
		MTSystemManager.instance().getDropbox().onResumeCheckSession(PREF);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Leaving the screen pauses playback and stops the tick. The button is reset to "play" so
		// the UI matches the paused state on return.
		MTSystemManager.instance().pausePlaying();
		handler.removeCallbacks(updateTimeTask);
    	ImageButton btn = (ImageButton) findViewById(R.id.player_p2_btnplay);
		TextView txt = getTextView(R.id.player_p2_txtplay);
		txt.setText(R.string.menu_play);
		btn.setImageResource(R.drawable.ico_common_next);
	}
	
	public void toPlayPauseRecord(View view) {
		MTSystemManager manager = MTSystemManager.instance();
		
		ImageButton btn = (ImageButton) findViewById(R.id.player_p2_btnplay);
		TextView txt = getTextView(R.id.player_p2_txtplay);
		
		// Cleared first so that, in every branch below, at most one updateTimeTask is ever
		// pending.
		handler.removeCallbacks(updateTimeTask);
		
		// isPaused is tested before isPlaying because a paused player can still report playing
		// (onCreate relies on the same pairing). The order gives: paused → resume, idle → start,
		// playing → pause.
		if (manager.isPaused()) {
			manager.resumePlaying();
			txt.setText(R.string.menu_pause);
			btn.setImageResource(R.drawable.ico_player_pause);
			
			handler.postDelayed(updateTimeTask, 1000);
		} else if (!manager.isPlaying()) {
			manager.startPlaying();
			txt.setText(R.string.menu_pause);
			btn.setImageResource(R.drawable.ico_player_pause);
			
			handler.postDelayed(updateTimeTask, 1000);
		} else {
			manager.pausePlaying();
			txt.setText(R.string.menu_play);
    		btn.setImageResource(R.drawable.ico_common_next);
		}
	}
	
	public void toUploadRecord(View view) {
		boolean dbox =  MTSystemManager.instance().getInapp()
				.isItemPurchased("com.taldavel.mtag.inapp.id.unlockdbox");
		boolean unlockAll = MTSystemManager.instance().getInapp()
		        .isItemPurchased("com.taldavel.mtag.inapp.id.unlockall");
		// Either purchase unlocks upload; without both, a confirm alert offers the purchase screen
		// through toAdditional.
		if (dbox || unlockAll) {
			PMDropboxManager dbManager = MTSystemManager.instance().getDropbox();
	    	// Upload goes ahead only if already linked or a stored token from PREF is accepted.
	    	// Otherwise authentication starts and this tap uploads nothing, so the user has to tap
	    	// again.
	    	if(dbManager.isLinked() || 
	    			dbManager.checkAccessToken(PREF)) {
	    		// Indeterminate and not cancelable, so it stays up until the worker thread
	    		// dismisses it.
	    		progress = ProgressDialog.show(this, 
	    				getString(R.string.alert_title_dbox_uploading), 
	    				getString(R.string.alert_message_dbox_uploading), true, false);
	    		// The upload call runs off the UI thread and writes the record's file to
	    		// "/MeetingTag/<record name>.amr".
	    		Thread t = new Thread(new Runnable() {
	    			public void run() {
	    				PMDropboxManager dbManager = MTSystemManager.instance().getDropbox();
	    				Record record = MTSystemManager.instance().getRecord();
	    				dbManager.uploadFile(record.getPath(), "/MeetingTag/" + record.getName() + ".amr");
	    				progress.dismiss();
	    			}
	    		});
	    		t.start();
	    	} else {
				dbManager.startAuthentication(MTRecordPlayerActivity.this);
			}
	    } else {
	        PMAlertUtils.showConfirmAlert(view.getContext(), 
	                R.string.alert_title_dbox_limit, 
	                R.string.alert_message_dbox_limit, toAdditional);
	    }
	}
	
	public void showSelectTag(View view) {
	    /* Extract position of the tag list to update. */
	    selTagIdx = ((Integer)view.getTag()) - 1;
	    
		// The dialog's list is built in code with no dividers or fading edge, and the rows use the
		// general_row_white layout.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);  
		ListView selTagList = new ListView(this);
		selTagList.setDivider(null);
		selTagList.setDividerHeight(0);
        selTagList.setLongClickable(false);
        selTagList.setVerticalFadingEdgeEnabled(false); 
		
		if (selTags == null) {
			selTags = MTSystemManager.instance().listTags();
			selNames = new ArrayList<String>();
			for(TagType tag : selTags) {
				selNames.add(tag.getImportance() + " - " + tag.getName());
			}
		}
		
		builder.setTitle(R.string.dialog_title_selectTag);
		// With no tag types the list is empty and only the alternate title tells the user why.
		if (selTags.size() == 0) {
			builder.setTitle(R.string.dialog_title_selectTag_notags);
		}
		
		ArrayAdapter<String> selAdapter = new ArrayAdapter<String>(this, 
				R.layout.general_row_white, selNames);
		selTagList.setAdapter(selAdapter);
		selTagList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parentView, 
					View childView, int position, long id) {
			    /* Update the tag clicked. */
			    DaoSession session = PMDataManager.instance().getDaoMaster().newSession();

			    // Copies the chosen type's name and importance onto the existing RecordTag and
			    // saves it through a new DaoSession. Its seconds and record link are left as they
			    // are.
			    TagType newTag = selTags.get(position);
			    RecordTag rec = tags.get(selTagIdx);
			    rec.setName(newTag.getName());
			    rec.setImportance(newTag.getImportance());
			    
			    session.getRecordTagDao().update(rec);
			    
			    // The display row sits one past the tag index because of "Start". E.g. selTagIdx 2
			    // replaces names.get(3), then the list is redrawn.
			    names.remove(selTagIdx + 1);
                names.add((selTagIdx + 1), rec.getImportance() + " - " + rec.getName());
                listView.invalidateViews();

			    // dialog always holds the latest dialog built by showSelectTag, which is the one
			    // open.
			    dialog.dismiss();
			}
		});
		
		builder.setView(selTagList);
		dialog = builder.create();
		dialog.show();
	}
	
	/**
	 * At the end of playback the button goes back to "play" and the tick stops. Both the field and
	 * the manager's seconds return to 0, so the next start counts from zero.
	 */
	public void onCompletion(MediaPlayer mp) {
		ImageButton btn = (ImageButton) findViewById(R.id.player_p2_btnplay);
		TextView txt = getTextView(R.id.player_p2_txtplay);
		txt.setText(R.string.menu_play);
		btn.setImageResource(R.drawable.ico_common_next);
		handler.removeCallbacks(updateTimeTask);
		getTextView(R.id.player_p2_lblTime).setText(R.string.label_initalStartTime);
		MTSystemManager.instance().setSeconds(0L);
		seconds = 0L;
	}
	
	private Runnable updateTimeTask = new Runnable() {
         public void run() {
        	 // Reposting before the work keeps the tick going about every 1000 ms until
        	 // removeCallbacks is called. Each tick adds one second and stores it in the manager.
        	 handler.postDelayed(updateTimeTask, 1000);
        	 seconds++;
        	 MTSystemManager.instance().setSeconds(seconds);
        	 TextView lblTime = getTextView(R.id.player_p2_lblTime);
        	 lblTime.setText(PMDateUtil.hhmmBySec(seconds));
         }
      };

    private void jumpToTag(int position) {
        MTSystemManager manager = MTSystemManager.instance();
        // Row 0 builds a temporary, unsaved RecordTag at second 0 so seekTo gets the same kind of
        // argument as a real tag. Row n seeks to tags.get(n - 1) and the clock takes that tag's
        // seconds.
        if (position == 0) {
            RecordTag stag = new RecordTag();
            stag.setImportance(0);
            stag.setName("Start");
            stag.setSeconds(0L);
            manager.seekTo(stag);
            seconds = 0L;
        } else {
            RecordTag rtag = tags.get(position - 1);
            manager.seekTo(rtag);
            seconds = rtag.getSeconds();
        }
        getTextView(R.id.player_p2_lblTime).setText(PMDateUtil.hhmmBySec(seconds));
        // Restarts the tick from the new position and shows the pause state after the seek.
        handler.removeCallbacks(updateTimeTask);
        handler.postDelayed(updateTimeTask, 1000);
        ImageButton btn = (ImageButton) findViewById(R.id.player_p2_btnplay);
        TextView txt = getTextView(R.id.player_p2_txtplay);
        txt.setText(R.string.menu_pause);
        btn.setImageResource(R.drawable.ico_player_pause);
    }
    
}
