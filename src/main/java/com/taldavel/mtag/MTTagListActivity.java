/*
 * Lists stored tags under a fixed add row at position 0, so list position n maps to tags index n -
 * 1. onResume reloads the tags from MTSystemManager and rebuilds the names list behind the
 * ArrayAdapter. toEditTags flips edit mode, which changes what a row click does: normally row 0
 * opens a blank new tag and other rows open the matching tag, while in edit mode row 0 creates a
 * tag subject to a purchase-based limit and other rows ask before deleting.
 */
package com.taldavel.mtag;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;

import com.taldavel.mtag.dao.DaoSession;
import com.taldavel.mtag.dao.TagTypeDao;
import com.taldavel.mtag.dao.TagType;
import com.taldavel.mtag.manager.MTSystemManager;
import com.obdavel.manager.PMDataManager;
import com.obdavel.util.PMAlertUtils;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

import org.mscopio.mtag.R;

public class MTTagListActivity extends MTBaseActivity {
    @Override
    protected int getPortraitLayoutId() { return R.layout.tag_p1_port; }

    @Override
    protected int getLandscapeLayoutId() { return R.layout.tag_p1_land; }

    /**
     * Kept parallel to names, which holds one extra leading entry for the add row.
     */
    private List<TagType> tags;
    private List<String> names;
    private ArrayAdapter<String> tagsAdapter;
    private boolean editMode;
    private ListView listView;

    @Override
    public void onCreate(Bundle b) {
        super.onCreate(b);

        addImageButtonPressListener((ImageButton) findViewById(R.id.ibtnBack),
                R.drawable.ico_common_back, R.drawable.ico_common_back_selected);
        addImageButtonPressListener((ImageButton) findViewById(R.id.ibtnEdit),
                R.drawable.ico_player_edit, R.drawable.ico_player_edit_selected);

        listView = (ListView) findViewById(R.id.lst_setting_tags);
        names = new ArrayList<String>();
        // The adapter wraps names directly, so changing that list and calling notifyDataSetChanged
        // updates the rows.
        tagsAdapter = new ArrayAdapter<String>(this, R.layout.general_row, names);
        listView.setAdapter(tagsAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(final AdapterView<?> parentView, View childView, int position, long id) {

                // Owning either product lifts the tag limit.
                boolean unlockTag = MTSystemManager.instance().getInapp()
                        .isItemPurchased("com.taldavel.mtag.inapp.id.unlocktaglimit");
                boolean unlockAll = MTSystemManager.instance().getInapp()
                        .isItemPurchased("com.taldavel.mtag.inapp.id.unlockall");
                if (editMode) {
                    // "create tag" btn clicked
                    if (position == 0) {
                        // tag limit except for inapp
                        if ((!unlockAll && !unlockTag) && (names.size() + 1) > LIMIT_MAX_TAG_NUM) {
                            // Reached when neither unlock is owned and names.size() + 1 exceeds
                            // LIMIT_MAX_TAG_NUM; names includes the add row, so with a limit of 5
                            // and 4 stored tags names.size() is 5 and 6 > 5 shows this alert with
                            // toAdditional as its confirm action.
                            PMAlertUtils.showConfirmAlert(parentView.getContext(), R.string.alert_title_tag_limit, R.string.alert_message_tag_limit, toAdditional);
                        } else {
                            toTagEditActivity(true, position);
                        }
                    } else {
                        // In edit mode any stored-tag row leads to the delete confirmation.
                        deleteTag(position);
                    }
                } else {
                    // Outside edit mode no limit check runs; row 0 opens a new tag and other rows
                    // open the matching stored tag.
                    if (position == 0) {
                        toTagEditActivity(true, position);
                    } else {
                        toTagEditActivity(false, position);
                    }
                }
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloading on each resume makes tags saved on the edit screen appear when the user comes
        // back.
        tags = MTSystemManager.instance().listTags();

        names.clear();
        // The add row is re-added first each time, keeping the offset of one between names and
        // tags.
        names.add(getString(R.string.menu_tag_add));

        // Each row shows importance before the name, so importance 3 and name "Work" show as "3 -
        // Work", and a null importance prints as "null".
        for (TagType tag : tags) {
            // add tag importance to name
            names.add(tag.getImportance() + " - " + tag.getName());
        }

        tagsAdapter.notifyDataSetChanged();
        listView.invalidateViews();
    }

    public void toEditTags(View v) {
        // Each call flips the mode; the edit button reads delete outside edit mode and done inside
        // it.
        editMode = !editMode;

        if (editMode) {
            getTextView(R.id.tag_p1_lblTitle).setText(R.string.ui_label_tag_edit_list);
            getTextView(R.id.tag_p1_btnEdit).setText(R.string.menu_done);
        } else {
            getTextView(R.id.tag_p1_lblTitle).setText(R.string.ui_label_tag_list);
            getTextView(R.id.tag_p1_btnEdit).setText(R.string.menu_delete);
        }

        tagsAdapter.notifyDataSetChanged();
        listView.invalidateViews();
    }

    private void toTagEditActivity(boolean newTag, int position) {
        // The edit screen reads both the flag and the tag from the singleton, so they are set
        // before it starts.
        MTSystemManager.instance().setNewTag(newTag);

        if (!newTag) {
            // Shift by one to skip the add row.
            MTSystemManager.instance().setTag(tags.get(position -1));
        } else {
            // A new tag starts blank, even after a tag opened before was left with Back.
            MTSystemManager.instance().setTag(null);
        }

        Intent i = new Intent(this, MTTagEditActivity.class);
        startActivity(i);
    }

    /**
     * The row is removed only after the user confirms; position is captured final for the dialog
     * callback.
     */
    private void deleteTag(final int position) {
        PMAlertUtils.showConfirmAlert(this, R.string.alert_title_confirm,
                R.string.alert_message_deleteTagType, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        TagType tag = tags.get(position - 1);
                        DaoSession daoSession = PMDataManager.instance().getDaoMaster()
                                .newSession();
                        QueryBuilder<TagType> query = daoSession.getTagTypeDao()
                                .queryBuilder();

                        // Deletes the stored row only when the id query returns exactly one match,
                        // but the in-memory entries below are removed either way.
                        query.where(TagTypeDao.Properties.Id.eq(tag.getId()));
                        List<TagType> lstTagType = query.build().list();
                        if (lstTagType.size() == 1) {
                            TagType tt = lstTagType.get(0);
                            daoSession.getTagTypeDao().delete(tt);
                        }

                        // tags is indexed at position - 1 and names at position because of the add
                        // row, so both lose the same tag.
                        tags.remove(position - 1);
                        names.remove(position);
                        Log.i(TAG, ">> names " + names);
                        tagsAdapter.notifyDataSetChanged();
                        ListView listView = (ListView) findViewById(R.id.lst_setting_tags);
                        listView.invalidateViews();
                    }
                });
    }
}
