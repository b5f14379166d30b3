/*
 * Drives a recording of the manager's current record and lets the user stamp tags at the current
 * second while it runs. seconds is ticked by updateTimeTask and mirrored into MTSystemManager so a
 * recreated view can restore it. Tags come either from the list of tag types or from a one-tap
 * simple tag. Both paths share one counter that caps the number of tags unless one of two
 * purchases is present. Stopping, by button or by leaving the screen, saves the total length and
 * returns to MTTagActivity.
 */
package com.taldavel.mtag;

import android.content.Intent;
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
import com.obdavel.manager.PMDataManager;
import com.obdavel.util.PMAlertUtils;
import com.obdavel.util.PMDateUtil;

import java.util.ArrayList;
import java.util.List;

import org.mscopio.mtag.R;

public class MTRecorderActivity extends MTBaseActivity {
	
	private Handler handler = new Handler();

	private Record record;
	
	private Long seconds;
	
	/**
	 * Tags added by this activity instance. It stays null until the first tap and starts over with
	 * a new instance.
	 */
	private Integer count;
	
	/**
	 * Tag types in list order; a list position indexes both tags and names directly.
	 */
	private List<TagType> tags;
	private List<String> names;
	private ListView listView;
	private ArrayAdapter<String> tagsAdapter;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        addImageButtonPressListener((ImageButton)this.findViewById(R.id.ibtnBack), 
				R.drawable.ico_record_stop, R.drawable.ico_record_stop_selected);
        addImageButtonPressListener((ImageButton)this.findViewById(R.id.ibtnSimple), 
        		R.drawable.ico_record_lsimple, R.drawable.ico_record_lsimple_selected);
        
        record = MTSystemManager.instance().getRecord();
		
		// A fresh start zeroes the clock in the manager before recording begins. Rejoining a
		// running recording takes the elapsed seconds from the manager instead.
		if (!MTSystemManager.instance().isRecording()) {
			seconds = 0L;
			MTSystemManager.instance().setSeconds(seconds);
			MTSystemManager.instance().startRecording();
		} else {
			seconds = MTSystemManager.instance().getSeconds();
			getTextView(R.id.record_p2_recordTime).setText(PMDateUtil.hhmmBySec(seconds));
		}
		
		// Removed before posting so a single tick is pending.
		handler.removeCallbacks(updateTimeTask);
		handler.postDelayed(updateTimeTask, 1000);
		
		listView = (ListView)this.findViewById(R.id.record_p2_lstTags);
		tags = MTSystemManager.instance().listTags();
		names = new ArrayList<String>();
		for(TagType tag : tags) {
		    names.add(tag.getImportance() + " - " + tag.getName());
		}
		tagsAdapter = new ArrayAdapter<String>(this, R.layout.general_row, names);
		listView.setAdapter(tagsAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parentView, View childView, int position, long id) {
			    boolean unlockTag = MTSystemManager.instance().getInapp()
						.isItemPurchased("com.taldavel.mtag.inapp.id.unlocktaglimit");
			    boolean unlockAll = MTSystemManager.instance().getInapp()
                        .isItemPurchased("com.taldavel.mtag.inapp.id.unlockall");
			    if (count == null) {
                    count = 0;
                }
                // The limit is counted before adding, and count grows only when a tag is created.
                // E.g. with LIMIT_MAX_TAG_NUM of 5, taps one to five create tags and the sixth
                // shows the alert.
                if (!unlockAll && !unlockTag 
                        && ((count + 1) > LIMIT_MAX_TAG_NUM)) {
                    PMAlertUtils.showAlert(parentView.getContext(), 
                            R.string.alert_title_tag_limit, R.string.alert_message_tag_limit);
                } else {
                    count++;
                    createRecordTag(position);
                }
			}
		});
    }
	
	@Override
	public void onPause() {
		super.onPause();
		// Leaving mid-recording ends it the same way as the stop button, passing a null view.
		if (MTSystemManager.instance().isRecording()) {
			toCompleteRecording(null);
		}
	}
	
	public void toCompleteRecording(View view) {
		// Stops first, then saves the elapsed seconds as the record's total through a new
		// DaoSession before leaving for MTTagActivity with CLEAR_TOP and NEW_TASK.
		MTSystemManager.instance().stopRecording();
		
		record.setTotal(seconds);
		DaoSession session = PMDataManager.instance().getDaoMaster().newSession();
		session.getRecordDao().update(record);
		
		Intent intent = new Intent(this, MTTagActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
	}
	
	public void showSimpleTag(View view) {
		// Simple mode: the simple button is shown and the tag list hidden; showCustomTag below
		// does the reverse.
		getButton(R.id.btnSimple).setBackgroundResource(
				R.drawable.ico_record_opt_left_selected);
		getButton(R.id.btnCustom).setBackgroundResource(
				R.drawable.ico_record_opt_right);
		findViewById(R.id.ibtnSimple).setVisibility(View.VISIBLE);
		findViewById(R.id.record_p2_lstTags).setVisibility(View.INVISIBLE);
	}
	
	public void showCustomTag(View view) {
		getButton(R.id.btnSimple).setBackgroundResource(
				R.drawable.ico_record_opt_left);
		getButton(R.id.btnCustom).setBackgroundResource(
				R.drawable.ico_record_opt_right_selected);
		findViewById(R.id.ibtnSimple).setVisibility(View.INVISIBLE);
		findViewById(R.id.record_p2_lstTags).setVisibility(View.VISIBLE);
	}
	
	public void simpleTagClicked(View view) {
	    boolean unlockTag = MTSystemManager.instance().getInapp()
				.isItemPurchased("com.taldavel.mtag.inapp.id.unlocktaglimit");
	    boolean unlockAll = MTSystemManager.instance().getInapp()
                .isItemPurchased("com.taldavel.mtag.inapp.id.unlockall");
	    if (count == null) {
	        count = 0;
	    }
	    // Same cap and the same counter as the list path, so simple and custom tags count toward
	    // one limit.
	    if (!unlockAll && !unlockTag) {
	        if ((count + 1) > LIMIT_MAX_TAG_NUM) {
	            PMAlertUtils.showAlert(view.getContext(), 
	                    R.string.alert_title_tag_limit, R.string.alert_message_tag_limit);
	        } else {
	            count++;
	            createSimpleRecordTag();
	        }
	    } else {
	        count++;
	        createSimpleRecordTag();
	    }
	}
	
	@Override
    protected void onDestroy() {
		super.onDestroy();
		// The tick is stopped only here; onPause leaves it to run.
		handler.removeCallbacks(updateTimeTask);
	}

	@Override
	protected int getPortraitLayoutId() {
		return R.layout.record_p2_port;
	}

	@Override
	protected int getLandscapeLayoutId() {
		return R.layout.record_p2_land;
	}
	
	@Override
	protected void handleAFOrientationViewChanged() {
		/* Update time. */
		seconds = MTSystemManager.instance().getSeconds();
		// The label is only updated when the manager has a value.
		if (seconds != null) {
			getTextView(R.id.record_p2_recordTime).setText(PMDateUtil.hhmmBySec(seconds));
		}
	}
	
	 private Runnable updateTimeTask = new Runnable() {
         public void run() {
        	 
        	 // Reposted first so the clock ticks every second, each tick adding one and saving it
        	 // to the manager, until onDestroy removes it.
        	 handler.postDelayed(updateTimeTask, 1000);

        	 seconds++;
        	 MTSystemManager.instance().setSeconds(seconds);
        	 TextView lblTime = getTextView(R.id.record_p2_recordTime);
        	 lblTime.setText(PMDateUtil.hhmmBySec(seconds));
         }
      };
      
      /**
       * Copies name and importance from the chosen type, stamps the current second, links the tag
       * to the record and inserts it.
       */
      private void createRecordTag(int position) {
          TagType tag = tags.get(position);
          RecordTag rtag = new RecordTag();
          rtag.setName(tag.getName());
          rtag.setImportance(tag.getImportance());
          rtag.setRecId(record.getId());
          rtag.setRecord(record);
          rtag.setSeconds(seconds);
          
          DaoSession session = PMDataManager.instance().getDaoMaster().newSession();
          session.getRecordTagDao().insert(rtag);
      }
      
      private void createSimpleRecordTag() {
          RecordTag rtag = new RecordTag();
          // Simple tags use the label_simpletag string and importance 0.
          rtag.setName(getString(R.string.label_simpletag));
          rtag.setImportance(0);
          rtag.setRecId(record.getId());
          rtag.setRecord(record);
          rtag.setSeconds(seconds);
          
          DaoSession session = PMDataManager.instance().getDaoMaster().newSession();
          session.getRecordTagDao().insert(rtag);
      }
}
