/*
 * Collects a name for a new recording, then inserts a Record row with that name, the current date,
 * a fresh file path and a total of zero. It makes that record current in MTSystemManager, prepares
 * the recorder and opens MTRecorderActivity. The typed name is saved before and restored after an
 * orientation change, because the base class replaces the whole layout then.
 */
package com.taldavel.mtag;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.taldavel.mtag.dao.DaoSession;
import com.taldavel.mtag.dao.Record;
import com.taldavel.mtag.manager.MTSystemManager;
import com.obdavel.manager.PMDataManager;
import com.obdavel.util.PMAlertUtils;
import com.obdavel.util.PMFileUtil;

import java.util.Date;

import org.mscopio.mtag.R;

/**
 * New recording: takes its name, stores the Record and opens the recorder.
 */
public class MTRecordActivity extends MTBaseActivity {
    @Override
    protected int getPortraitLayoutId() { return R.layout.record_p1_port; }

    @Override
    protected int getLandscapeLayoutId() { return R.layout.record_p1_land; }

    /** The typed name, carried across an orientation change. */
    private String typedName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addImageButtonPressListener((ImageButton) findViewById(R.id.ibtnBack),
                R.drawable.ico_common_back, R.drawable.ico_common_back_selected);
    }

    @Override
    protected void handleB4OrientationViewChanged() {
        // Read from the old layout before setContentView discards it.
        typedName = getEditTextContent(R.id.record_p1_txtName);
    }

    @Override
    protected void handleAFOrientationViewChanged() {
        getEditText(R.id.record_p1_txtName).setText(typedName);
    }

    public void toStartRecording(View view) {
        String name = getEditTextContent(R.id.record_p1_txtName);
        // Blank or whitespace-only names stop here with a warning, so no row and no file path is
        // made.
        if (name.trim().length() == 0) {
            PMAlertUtils.showAlert(this, R.string.alert_title_warn, R.string.alert_message_noname);
            return;
        }

        Record record = new Record();
        record.setName(name);
        record.setDate(new Date());
        record.setPath(PMFileUtil.newMediaFilePath());
        record.setTotal(0L);
        DaoSession session = PMDataManager.instance().getDaoMaster().newSession();
        // Insert fills the record's id from the new row id, and tags later refer to the record
        // through that id as recId.
        session.getRecordDao().insert(record);

        MTSystemManager.instance().setRecord(record);
        MTSystemManager.instance().setupRecorder();

        Intent i = new Intent(this, MTRecorderActivity.class);
        startActivity(i);
    }
}
