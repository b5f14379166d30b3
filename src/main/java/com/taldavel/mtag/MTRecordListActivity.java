/*
 * Lists the recordings from MTSystemManager.listRecords by name in a ListView. Tapping a row stops
 * any playback, makes that Record current and opens MTRecordPlayerActivity. The list is loaded
 * once in onCreate and is only redrawn into the new layout after an orientation change, so records
 * added elsewhere appear only when the screen is created again.
 */
package com.taldavel.mtag;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;

import com.taldavel.mtag.dao.Record;
import com.taldavel.mtag.manager.MTSystemManager;

import java.util.ArrayList;
import java.util.List;

import org.mscopio.mtag.R;

/**
 * Studio: the recordings, newest first. Tapping one opens the player on it.
 */
public class MTRecordListActivity extends MTBaseActivity {
    @Override
    protected int getPortraitLayoutId() { return R.layout.player_p1_port; }

    @Override
    protected int getLandscapeLayoutId() { return R.layout.player_p1_land; }

    private List<Record> records;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addImageButtonPressListener((ImageButton) findViewById(R.id.ibtnBack),
                R.drawable.ico_common_back, R.drawable.ico_common_back_selected);

        // Kept in a field so that a row position maps straight to a record in the click handler.
        records = MTSystemManager.instance().listRecords();
        showRecords();
    }

    @Override
    protected void handleAFOrientationViewChanged() {
        showRecords();
    }

    private void showRecords() {
        List<String> names = new ArrayList<String>();
        for (Record record : records) {
            names.add(record.getName());
        }
        ListView listView = (ListView) findViewById(R.id.player_p1_lstRecords);
        // The names are built in the same order as records, and the adapter and listener are set
        // again each time because a new layout brings a new ListView.
        listView.setAdapter(new ArrayAdapter<String>(this, R.layout.general_row, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parentView, View childView, int position, long id) {
                MTSystemManager manager = MTSystemManager.instance();
                // Playback of the previous record is stopped before the current record changes.
                if (manager.isPlaying()) {
                    manager.stopPlaying();
                }
                manager.setRecord(records.get(position));

                Intent i = new Intent(MTRecordListActivity.this, MTRecordPlayerActivity.class);
                startActivity(i);
            }
        });
    }
}
