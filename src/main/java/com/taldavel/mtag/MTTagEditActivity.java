/*
 * Edit screen for one tag's name and importance, where importance comes from a seek bar. The tag
 * and whether it is new travel through the MTSystemManager singleton: the list screen sets them,
 * onCreate and setTagValues read them, and toSaveTag inserts or updates through a new DaoSession,
 * then clears both before finishing.
 */
package com.taldavel.mtag;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.taldavel.mtag.dao.DaoSession;
import com.taldavel.mtag.dao.TagType;
import com.taldavel.mtag.manager.MTSystemManager;
import com.obdavel.manager.PMDataManager;

import org.mscopio.mtag.R;

public class MTTagEditActivity extends MTBaseActivity {
    @Override
    protected int getPortraitLayoutId() { return R.layout.tag_p2_port; }

    @Override
    protected int getLandscapeLayoutId() { return R.layout.tag_p2_land; }

    private TagType tag;
    private boolean started;

    @Override
    public void onCreate(Bundle b) {
        super.onCreate(b);

        // Set only after super.onCreate returns, so handleAFOrientationViewChanged skips
        // setTagValues for any call made before this point.
        started = true;

        addImageButtonPressListener((ImageButton) findViewById(R.id.ibtnBack),
                R.drawable.ico_common_back, R.drawable.ico_common_back_selected);
        addImageButtonPressListener((ImageButton) findViewById(R.id.ibtnSave),
                R.drawable.ico_player_edit, R.drawable.ico_player_edit_selected);

        getEditText(R.id.tag_p2_txtName).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Hides the keyboard on the editor action and returns true to consume it.
                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                return true;
            }
        });

        MTSystemManager manager = MTSystemManager.instance();

        if (manager.isNewTag()) {
            // A new tag with nothing stored gets a blank TagType that is also saved in the
            // manager, so later setTagValues calls read the same object that toSaveTag writes.
            if (manager.getTag() == null) {
                tag = new TagType();
                manager.setTag(tag);
            } else {
                // A new tag already held by the manager is reused and its values are copied into
                // the views.
                setTagValues();
            }
        } else {
            setTagValues();
        }
    }

    public void toSaveTag(View v) {
        DaoSession daoSession = PMDataManager.instance().getDaoMaster()
                .newSession();
        MTSystemManager manager = MTSystemManager.instance();

        // Values are read from the views only at save time; a seek bar at progress 3 stores
        // importance 3.
        tag.setName(getEditTextContent(R.id.tag_p2_txtName));
        tag.setImportance(getSeekBar().getProgress());

        // The new-tag flag decides between insert and update, so it must match whether the tag
        // already has a row.
        if (manager.isNewTag()) {
            daoSession.getTagTypeDao().insert(tag);
        } else {
            daoSession.getTagTypeDao().update(tag);
        }

        // Clearing the shared tag and flag leaves no stale tag for the next time the edit screen
        // opens.
        manager.setTag(null);
        manager.setNewTag(false);

        finish();
    }

    @Override
    protected void handleAFOrientationViewChanged() {
        if (started) {
            setTagValues();
        }
    }

    /**
     * Copies the manager's current tag into the views; if it is null, the views keep their
     * contents and the field becomes null.
     */
    private void setTagValues() {
        tag = MTSystemManager.instance().getTag();

        if (tag != null) {
            getEditText(R.id.tag_p2_txtName).setText(tag.getName());

            // A null importance is shown as 0, because passing it straight to setProgress would
            // unbox null and throw a NullPointerException.
            if (tag.getImportance() == null) {
                getSeekBar().setProgress(0);
            } else {
                getSeekBar().setProgress(tag.getImportance());
            }
        }
    }

    private SeekBar getSeekBar() {
        return (SeekBar) findViewById(R.id.tag_p2_skbImp);
    }
}
