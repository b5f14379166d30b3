/*
 * Drives the recording flow from the home screen. It covers naming a recording, the stored Record
 * and recorder state, and the empty-name alert. It also covers tagging while recording up to the
 * tag limit, the total stored on leaving, and the sampling rate and encoder that follow the
 * quality setting. Landscape turns must keep the name field and the clock. record(name) fills the
 * name form, presses Start and returns the activity the click started.
 */
package com.taldavel.mtag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaRecorder;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.obdavel.util.PMUserDefaultsUtil;
import com.taldavel.mtag.dao.Record;
import com.taldavel.mtag.dao.RecordTag;
import com.taldavel.mtag.dao.TagType;
import com.taldavel.mtag.manager.MTConstants;
import com.taldavel.mtag.manager.MTSystemManager;

import java.util.List;

import org.junit.Test;
import org.mscopio.mtag.R;
import org.robolectric.shadows.ShadowAlertDialog;

public class RecordingTest extends MTTestBase {

    /** Home, Record, a name, Start: the recorder. */
    private static Activity record(String name) {
        Activity form = open(launch(), R.id.imgBtnRecord);
        ((EditText) form.findViewById(R.id.record_p1_txtName)).setText(name);
        return open(form, R.id.record_p1_btnStart);
    }

    @Test
    public void newRecordingIsStoredAndRecorded() {
        Activity recorder = record("Weekly");
        assertTrue(recorder instanceof MTRecorderActivity);
        // The new Record must be listed as soon as Start is pressed, with a file path already set.
        List<Record> records = MTSystemManager.instance().listRecords();
        assertEquals(1, records.size());
        assertEquals("Weekly", records.get(0).getName());
        assertNotNull(records.get(0).getPath());
        assertTrue(MTSystemManager.instance().isRecording());
    }

    @Test
    public void emptyNameWarnsAndStoresNothing() {
        Activity form = open(launch(), R.id.imgBtnRecord);
        // Start is pressed with the name field left empty.
        form.findViewById(R.id.record_p1_btnStart).performClick();
        assertEquals(form.getString(R.string.alert_message_noname),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The alert alone follows: nothing is stored and the recorder never starts.
        assertTrue(MTSystemManager.instance().listRecords().isEmpty());
        assertFalse(MTSystemManager.instance().isRecording());
    }

    @Test
    public void recorderTagsAtTheClockAndStoresTheTotal() {
        TagType decision = new TagType();
        decision.setName("Decision");
        decision.setImportance(3);
        // Decision is the only tag type, so it is row 0 of the custom tag list.
        session().getTagTypeDao().insert(decision);
        Activity recorder = record("Weekly");

        // The custom tag is placed after two seconds, so it is stored at 2 s.
        seconds(2);
        assertEquals("00:00:02", text(recorder, R.id.record_p2_recordTime));
        recorder.findViewById(R.id.btnCustom).performClick();
        ListView custom = (ListView) recorder.findViewById(R.id.record_p2_lstTags);
        // btnCustom must show the custom tag list.
        assertEquals(View.VISIBLE, custom.getVisibility());
        clickRow(custom, 0);
        // One more second, so the first simple tag is stored at 3 s.
        seconds(1);
        recorder.findViewById(R.id.btnSimple).performClick();
        // Five taps after the custom tag go past LIMIT_MAX_TAG_NUM. The stored count stops at that
        // limit, and the taps beyond it show the limit alert.
        for (int i = 0; i < 5; i++) {
            recorder.findViewById(R.id.ibtnSimple).performClick();
        }

        List<RecordTag> tags = session().getRecordTagDao().loadAll();
        assertEquals(MTConstants.LIMIT_MAX_TAG_NUM.intValue(), tags.size());
        assertEquals("Decision", tags.get(0).getName());
        assertEquals(2L, tags.get(0).getSeconds().longValue());
        assertEquals(recorder.getString(R.string.label_simpletag), tags.get(1).getName());
        assertEquals(3L, tags.get(1).getSeconds().longValue());
        assertEquals(recorder.getString(R.string.alert_message_tag_limit),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // Back returns to MTTagActivity and ends recording; the stored total is 3 s, the clock
        // when Back was pressed (2 + 1).
        assertEquals(MTTagActivity.class.getName(),
                clickFor(recorder, R.id.ibtnBack).getComponent().getClassName());
        assertEquals(3L, session().getRecordDao().loadAll().get(0).getTotal().longValue());
        assertFalse(MTSystemManager.instance().isRecording());
    }

    @Test
    public void chosenQualitySetsTheNextRecordersSamplingRate() throws Exception {
        // Home, Settings, Quality.
        Activity quality = open(open(launch(), R.id.imgBtnSetting), R.id.ibtnSQuality);
        quality.findViewById(R.id.quality_rbtnHigh).performClick();
        // The High choice is stored as 2 in the prefs.
        assertEquals(2, PMUserDefaultsUtil.getInt(MTConstants.PREF, MTConstants.QUALITY, 0));

        record("Weekly");
        // The MediaRecorder is reached through two private fields, both named recorder: the
        // manager's field, then that object's field.
        MediaRecorder mic = (MediaRecorder) field(field(MTSystemManager.instance(), "recorder"), "recorder");
        // High quality must set 44100 Hz on the next recorder.
        assertEquals(44100, shadowOf(mic).getAudioSamplingRate());
        // AMR narrow-band carries 8 kHz alone; AAC carries the chosen rate.
        assertEquals(MediaRecorder.AudioEncoder.AAC, shadowOf(mic).getAudioEncoder());
    }

    @Test
    public void clockAndNameFieldSurviveTurningToLandscape() {
        // Home, Record, with a name typed before the turn.
        Activity form = open(launch(), R.id.imgBtnRecord);
        ((EditText) form.findViewById(R.id.record_p1_txtName)).setText("Weekly");
        turnToLandscape(form);
        // The typed name must survive the turn.
        assertEquals("Weekly", ((EditText) form.findViewById(R.id.record_p1_txtName)).getText().toString());

        Activity recorder = open(form, R.id.record_p1_btnStart);
        // The recorder's clock must keep its 00:00:02 across the turn rather than start again.
        seconds(2);
        turnToLandscape(recorder);
        assertEquals("00:00:02", text(recorder, R.id.record_p2_recordTime));
    }
}
