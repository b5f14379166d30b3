/*
 * Drives the Studio list and the record player against recordings put straight into the database.
 * Each recording has a small file and a ShadowMediaPlayer entry that gives its duration. The tests
 * cover list order, play and pause with the clock, jumps to tag rows, end of playback, turning to
 * landscape, and editing a tag from its row. They also cover the Dropbox upload, which needs the
 * purchase and a sign-in. playerOfFirstRecording goes Home, Studio, first row, so each player test
 * reaches the player as a user would.
 */
package com.taldavel.mtag;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;

import com.obdavel.manager.PMDropboxManager;
import com.obdavel.util.PMUserDefaultsUtil;
import com.taldavel.mtag.dao.Record;
import com.taldavel.mtag.dao.RecordTag;
import com.taldavel.mtag.dao.TagType;
import com.taldavel.mtag.manager.MTConstants;
import com.taldavel.mtag.manager.MTSystemManager;
import com.taldavel.mtag.service.BillingHelper;

import java.io.File;
import java.nio.file.Files;
import java.util.Date;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.mscopio.mtag.R;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class PlayerTest extends MTTestBase {

    /**
     * TemporaryFolder gives each test its own empty folder, used as the Dropbox account's storage
     * and deleted afterwards.
     */
    @Rule
    public TemporaryFolder dropbox = new TemporaryFolder();

    /** A stored recording, its audio as the phone would decode it and the bytes the mic wrote. */
    private static Record recording(String name, long date, int durationMs) throws Exception {
        Record record = new Record();
        record.setName(name);
        record.setDate(new Date(date));
        // Total is stored in whole seconds: 20000 ms gives 20, and 5500 would give 5, since
        // integer division drops the rest.
        record.setTotal(durationMs / 1000L);
        // The file is named after the recording with .amr added, for example Weekly.amr, the name
        // the upload check looks for.
        File audio = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name + ".amr");
        Files.write(audio.toPath(), ("audio of " + name).getBytes("UTF-8"));
        record.setPath(audio.getPath());
        session().getRecordDao().insert(record);
        // Without this entry the shadow player knows no duration for the path; 0 is the
        // preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(record.getPath()),
                new ShadowMediaPlayer.MediaInfo(durationMs, 0));
        return record;
    }

    private static void tag(Record record, String name, int importance, long seconds) {
        RecordTag tag = new RecordTag();
        tag.setName(name);
        tag.setImportance(importance);
        tag.setSeconds(seconds);
        // The tag is linked to an already inserted record, so recording() must run first.
        tag.setRecord(record);
        session().getRecordTagDao().insert(tag);
    }

    /** Home, Studio, the first row: the intent that opens the player. */
    private static Intent playerOfFirstRecording() {
        Activity studio = open(launch(), R.id.imgBtnStudio);
        clickRow((ListView) studio.findViewById(R.id.player_p1_lstRecords), 0);
        // The intent is returned unstarted, so a test can start it with start() or through its own
        // ActivityController.
        return shadowOf(studio).getNextStartedActivity();
    }

    @Test
    public void studioListsNewestFirstAndOpensThePlayer() throws Exception {
        // The dates are 1 s and 5 s after the epoch; Friday's later date puts it in row 0.
        recording("Monday", 1000L, 5000);
        recording("Friday", 5000L, 5000);
        Activity studio = open(launch(), R.id.imgBtnStudio);
        ListView list = (ListView) studio.findViewById(R.id.player_p1_lstRecords);
        assertEquals("Friday", row(list, 0));
        assertEquals("Monday", row(list, 1));

        clickRow(list, 1);
        assertTrue(start(shadowOf(studio).getNextStartedActivity()) instanceof MTRecordPlayerActivity);
        // The chosen row becomes the manager's current record, which the player shows.
        assertEquals("Monday", MTSystemManager.instance().getRecord().getName());
    }

    @Test
    public void playerPlaysPausesSeeksToTagsAndCompletes() throws Exception {
        Record record = recording("Weekly", 1000L, 20000);
        tag(record, "Action", 1, 5);
        tag(record, "Decision", 2, 12);
        Activity player = start(playerOfFirstRecording());
        ListView rows = (ListView) player.findViewById(R.id.player_p2_lstTags);
        // 20000 ms is shown as hours, minutes and seconds: 00:00:20.
        assertEquals("Total: 00:00:20", text(player, R.id.player_p2_lblTotal));
        // Row 0 is a fixed Start row; the tag rows follow as importance, a dash and the name.
        assertEquals("Start", row(rows, 0));
        assertEquals("1 - Action", row(rows, 1));
        assertEquals("2 - Decision", row(rows, 2));

        player.findViewById(R.id.player_p2_btnplay).performClick();
        assertEquals("Pause", text(player, R.id.player_p2_txtplay));
        // Two seconds of play, then pause; one more second must leave the clock at 00:00:02,
        // proving the pause stops the tick.
        seconds(2);
        player.findViewById(R.id.player_p2_btnplay).performClick();
        assertEquals("Play", text(player, R.id.player_p2_txtplay));
        seconds(1);
        assertEquals("00:00:02", text(player, R.id.player_p2_lblTime));
        player.findViewById(R.id.player_p2_btnplay).performClick();
        assertEquals("Pause", text(player, R.id.player_p2_txtplay));
        assertTrue(MTSystemManager.instance().isPlaying() && !MTSystemManager.instance().isPaused());

        // Row 2 is Decision at 12 s, so the clock jumps to 00:00:12. Nine more seconds pass the 20
        // s end, so playback completes: the clock resets to 00:00:00 and the button reads Play.
        clickRow(rows, 2);
        assertEquals("00:00:12", text(player, R.id.player_p2_lblTime));
        seconds(9);
        assertEquals("00:00:00", text(player, R.id.player_p2_lblTime));
        assertEquals("Play", text(player, R.id.player_p2_txtplay));
    }

    @Test
    public void clockKeepsCountingWhenTurnedToLandscapeBeforePlayOrAfterAJump() throws Exception {
        Record record = recording("Weekly", 1000L, 20000);
        tag(record, "Decision", 2, 12);
        Activity player = start(playerOfFirstRecording());
        ListView rows = (ListView) player.findViewById(R.id.player_p2_lstTags);
        // Turning before the first play checks that the clock still starts ticking after a
        // configuration change.
        turnToLandscape(player);
        player.findViewById(R.id.player_p2_btnplay).performClick();
        seconds(1);
        assertEquals("00:00:01", text(player, R.id.player_p2_lblTime));

        // Twenty more seconds run past the 20 s end, so playback has completed before the jump.
        seconds(20);
        assertEquals("Play", text(player, R.id.player_p2_txtplay));
        // Row 1 here is Decision at 12 s. After the jump and another turn, one second later the
        // clock must show 12 + 1.
        clickRow(rows, 1);
        turnToLandscape(player);
        seconds(1);
        assertEquals("00:00:13", text(player, R.id.player_p2_lblTime));
    }

    @Test
    public void leavingBeforePlayStillLetsPauseStopTheClock() throws Exception {
        recording("Weekly", 1000L, 20000);
        ActivityController<MTRecordPlayerActivity> left =
                Robolectric.buildActivity(MTRecordPlayerActivity.class, playerOfFirstRecording()).setup();
        // Pause and resume before any play, as when the user leaves and comes back; play and pause
        // must still drive the clock afterwards.
        Activity player = left.pause().resume().get();
        player.findViewById(R.id.player_p2_btnplay).performClick();
        seconds(2);
        assertEquals("00:00:02", text(player, R.id.player_p2_lblTime));
        player.findViewById(R.id.player_p2_btnplay).performClick();
        seconds(1);
        // A further second after pausing must leave the clock at 00:00:02.
        assertEquals("Play", text(player, R.id.player_p2_txtplay));
        assertEquals("00:00:02", text(player, R.id.player_p2_lblTime));
    }

    @Test
    public void rowEditButtonChangesThatTag() throws Exception {
        // Risk is the only stored tag type, so it is row 0 of the edit dialog's list.
        TagType risk = new TagType();
        risk.setName("Risk");
        risk.setImportance(4);
        session().getTagTypeDao().insert(risk);
        Record record = recording("Weekly", 1000L, 20000);
        tag(record, "Action", 1, 5);
        Activity player = start(playerOfFirstRecording());
        ListView rows = (ListView) player.findViewById(R.id.player_p2_lstTags);

        // The edit button is taken from a freshly built view of row 1, the Action tag.
        rows.getAdapter().getView(1, null, rows).findViewById(R.id.rowImageButton).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's content is a ListView; picking row 0 gives the tag Risk's name and
        // importance.
        clickRow((ListView) shadowOf(dialog).getView(), 0);

        RecordTag stored = session().getRecordTagDao().loadAll().get(0);
        assertEquals("Risk", stored.getName());
        assertEquals(4, stored.getImportance().intValue());
        // The open player's list shows the change without reopening.
        assertEquals("4 - Risk", row(rows, 1));
    }

    @Test
    public void uploadNeedsThePurchaseThenSignsInAndPutsTheFile() throws Exception {
        // DropboxAPI.putFile writes under the folder this property names, so the upload lands in
        // this test's temporary folder.
        System.setProperty("dropbox.stub.dir", dropbox.getRoot().getPath());
        Record record = recording("Weekly", 1000L, 20000);
        Activity player = start(playerOfFirstRecording());
        // Before the purchase, the upload button only alerts with the limit message.
        player.findViewById(R.id.ibtnUpload).performClick();
        assertEquals(player.getString(R.string.alert_message_dbox_limit),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        BillingHelper.answerPaidForTest(true);
        // The Dropbox item is bought from a new home's in-app screen; idle lets the purchase be
        // handled before the player opens again.
        open(launch(), R.id.imgBtnInApp).findViewById(R.id.inapp_cbnEnableDBox).performClick();
        idle();
        // Built through a controller so pause and resume can be driven, as when coming back from
        // the sign-in screen.
        ActivityController<MTRecordPlayerActivity> paid =
                Robolectric.buildActivity(MTRecordPlayerActivity.class, playerOfFirstRecording()).setup();
        paid.get().findViewById(R.id.ibtnUpload).performClick();
        // This pause and resume after the first upload click stands for the return from sign-in; a
        // token must then be stored in the prefs.
        paid.pause().resume();
        assertTrue(PMUserDefaultsUtil.getString(MTConstants.PREF, PMDropboxManager.DBOX_TOKEN_KEY, "").length() > 0);

        // The second click uploads. The upload need not be complete when the click returns, so the
        // file is polled up to 50 times at 100 ms, about 5 s, until it has the source's length.
        paid.get().findViewById(R.id.ibtnUpload).performClick();
        File uploaded = new File(dropbox.getRoot(), "MeetingTag/Weekly.amr");
        byte[] audio = Files.readAllBytes(new File(record.getPath()).toPath());
        for (int i = 0; i < 50 && !(uploaded.exists() && uploaded.length() == audio.length); i++) {
            Thread.sleep(100);
        }
        // The bytes must match the local audio exactly, here the UTF-8 text that recording()
        // wrote.
        assertArrayEquals(audio, Files.readAllBytes(uploaded.toPath()));
    }
}
