/*
 * Renders a list of strings as rows inflated from the given layout, each row showing its string
 * and an image button tagged with the row's position. Recycled rows reuse the views cached in a
 * holder on the row's tag. The context must be an Activity, because the inflater is taken through
 * a cast.
 */
package com.taldavel.mtag.util;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.List;

import org.mscopio.mtag.R;

public class MTPlayerAdapter extends ArrayAdapter<String> {

  private Context context;
  private List<String> tags = null;
  private int layoutResId;

  public MTPlayerAdapter(Context context, int resource, int textViewResourceId, List<String> objects) {
    super(context, resource, textViewResourceId, objects);
    this.layoutResId = resource;
    this.context = context;
    this.tags = objects;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    View row = convertView;
    PlayerTagHolder holder = null;

    // With no recycled row, the layout is inflated and its two views are looked up once, then
    // cached in a holder on the row's tag.
    if (row == null) {
      LayoutInflater inflater = ((Activity) context).getLayoutInflater();
      row = inflater.inflate(layoutResId, parent, false);

      holder = new PlayerTagHolder();
      holder.tvName = (TextView) row.findViewById(R.id.rowTextView);
      holder.ibtnEdit = (ImageButton) row.findViewById(R.id.rowImageButton);

      row.setTag(holder);
    } else {
      holder = (PlayerTagHolder) row.getTag();
    }

    String tagName = tags.get(position);
    holder.tvName.setText(tagName);
    // The button's tag carries the row position, so a click handler can tell which entry it
    // belongs to.
    holder.ibtnEdit.setTag(position);

    // Visibility is reset on every call because a recycled row that last showed position 0 would
    // otherwise keep its button hidden.
    holder.ibtnEdit.setVisibility(View.VISIBLE);

    // The first row has no edit button
    if (position == 0) {
      holder.ibtnEdit.setVisibility(View.INVISIBLE);
    }

    // An unfocusable button leaves focus to the row, so the list can still get item clicks.
    holder.ibtnEdit.setFocusable(false);
    return row;
  }

  private static class PlayerTagHolder {
    TextView tvName;
    ImageButton ibtnEdit;
  }
}
