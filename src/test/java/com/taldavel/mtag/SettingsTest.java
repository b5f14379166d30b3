/*
 * Drives the tag type list under Settings. It covers adding, editing, ordering and deleting tag
 * types, and the edit-mode limit alert that leads to the in-app screen. It also checks the edit
 * screen's fields across a landscape turn, a blank add form after backing out of an edit, and a
 * store that answers unpaid. tagList keeps an ActivityController so a test can pause and resume
 * the list, which is how it shows what an edit screen saved. edit goes row tap, edit screen,
 * fields, Save, then that pause and resume.
 */
package com.taldavel.mtag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;

import com.taldavel.mtag.manager.MTConstants;
import com.taldavel.mtag.manager.MTSystemManager;

import org.junit.Test;
import org.mscopio.mtag.R;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class SettingsTest extends MTTestBase {

    /** Home, Settings, Tags. */
    private static ActivityController<MTTagListActivity> tagList() {
        Activity settings = open(launch(), R.id.imgBtnSetting);
        // Built through its controller rather than start, so pause and resume stay available to
        // the tests.
        return Robolectric.buildActivity(MTTagListActivity.class, clickFor(settings, R.id.ibtnSTag)).setup();
    }

    private static ListView rows(ActivityController<MTTagListActivity> list) {
        return (ListView) list.get().findViewById(R.id.lst_setting_tags);
    }

    /** Taps the row, fills the edit screen that opens and saves it. */
    private static Activity edit(ActivityController<MTTagListActivity> list, int row, String name, int importance) {
        // Row 0 opens an empty add screen; a later row opens that tag type for editing.
        clickRow(rows(list), row);
        Activity edit = start(shadowOf(list.get()).getNextStartedActivity());
        ((EditText) edit.findViewById(R.id.tag_p2_txtName)).setText(name);
        ((SeekBar) edit.findViewById(R.id.tag_p2_skbImp)).setProgress(importance);
        edit.findViewById(R.id.ibtnSave).performClick();
        // Save must finish the edit screen.
        assertTrue(edit.isFinishing());
        // Pause and resume make the list show what was saved.
        list.pause().resume();
        return edit;
    }

    @Test
    public void tagTypesAreAddedEditedListedAndDeleted() {
        ActivityController<MTTagListActivity> list = tagList();
        edit(list, 0, "Risk", 4);
        edit(list, 0, "Budget", 2);
        edit(list, 0, "Action", 4);
        // Higher importance comes first; of the two at 4, Action is listed before Risk.
        assertEquals("4 - Action", row(rows(list), 1));
        assertEquals("4 - Risk", row(rows(list), 2));
        assertEquals("2 - Budget", row(rows(list), 3));

        // Row 3 is Budget. Renaming it Cost at 5 moves it to the top, and the count stays 3
        // because the type was changed, not added.
        edit(list, 3, "Cost", 5);
        assertEquals("5 - Cost", row(rows(list), 1));
        assertEquals(3, session().getTagTypeDao().count());

        // ibtnEdit switches the list to edit mode, shown by the title; a row tap then asks whether
        // to delete.
        list.get().findViewById(R.id.ibtnEdit).performClick();
        assertEquals(list.get().getString(R.string.ui_label_tag_edit_list),
                text(list.get(), R.id.tag_p1_lblTitle));
        clickRow(rows(list), 1);
        // Confirming deletes row 1, Cost; idle lets the list update, leaving Action on top.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(2, session().getTagTypeDao().count());
        assertEquals("4 - Action", row(rows(list), 1));
    }

    @Test
    public void addingPastTheLimitInEditModeAlerts() {
        ActivityController<MTTagListActivity> list = tagList();
        // Stores LIMIT_MAX_TAG_NUM - 1 tag types, each with its loop index as importance.
        for (int i = 1; i < MTConstants.LIMIT_MAX_TAG_NUM; i++) {
            edit(list, 0, "Tag " + i, i);
        }
        list.get().findViewById(R.id.ibtnEdit).performClick();
        // With that many types stored, tapping the add row in edit mode shows the limit alert
        // instead of the add screen.
        clickRow(rows(list), 0);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(list.get().getString(R.string.alert_message_tag_limit),
                shadowOf(alert).getMessage().toString());
        // The alert's positive button must open the in-app screen.
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(MTInAppActivity.class.getName(),
                shadowOf(list.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void editFieldsSurviveTurningToLandscape() {
        ActivityController<MTTagListActivity> list = tagList();
        edit(list, 0, "Risk", 4);
        // Row 1 is Risk, the only stored type.
        clickRow(rows(list), 1);
        Activity edit = start(shadowOf(list.get()).getNextStartedActivity());
        turnToLandscape(edit);
        assertEquals("Risk", ((EditText) edit.findViewById(R.id.tag_p2_txtName)).getText().toString());
        // Both the typed name and the importance survive the turn.
        assertEquals(4, ((SeekBar) edit.findViewById(R.id.tag_p2_skbImp)).getProgress());
    }

    @Test
    public void addAfterLeavingAnOpenedTagWithBackStartsBlank() {
        ActivityController<MTTagListActivity> list = tagList();
        edit(list, 0, "Risk", 4);
        clickRow(rows(list), 1);
        // Back leaves the opened Risk without saving.
        start(shadowOf(list.get()).getNextStartedActivity()).findViewById(R.id.ibtnBack).performClick();
        list.pause().resume();
        clickRow(rows(list), 0);
        Activity add = start(shadowOf(list.get()).getNextStartedActivity());
        // The add screen must not show Risk's values left from the opened tag.
        assertEquals("", ((EditText) add.findViewById(R.id.tag_p2_txtName)).getText().toString());
        ((EditText) add.findViewById(R.id.tag_p2_txtName)).setText("Budget");
        add.findViewById(R.id.ibtnSave).performClick();
        // Saving adds a second type rather than overwriting Risk.
        assertEquals(2, session().getTagTypeDao().count());
    }

    @Test
    public void storeAnswersUnpaidSoTheItemStaysLocked() {
        Activity inapp = open(launch(), R.id.imgBtnInApp);
        CheckBox unlockTag = (CheckBox) inapp.findViewById(R.id.inapp_cbnUnlockTag);
        // MTTestBase makes the store answer unpaid, so the purchase is tried; idle lets the answer
        // be handled.
        unlockTag.performClick();
        idle();
        assertEquals(MTConstants.INAPP_UNLOCKTAG,
                MTSystemManager.instance().getInapp().getLastPurchase().productId);
        // The box unchecks itself and the item stays unbought.
        assertFalse(unlockTag.isChecked());
        assertFalse(MTSystemManager.instance().getInapp().isItemPurchased(MTConstants.INAPP_UNLOCKTAG));
    }
}
