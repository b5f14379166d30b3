/*
 * Settings menu with two buttons, one opening the tag list screen and one opening the recording
 * quality screen. On devices older than API level 14 the quality button and its label are hidden.
 */
package com.taldavel.mtag;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;

import java.util.List;

import org.mscopio.mtag.R;

public class MTSettingsActivity extends MTBaseActivity {
	
	private List<String> options;
	
	private ArrayAdapter<String> optionsAdapter;

	@Override
	protected int getPortraitLayoutId() {
		return R.layout.setting_port;
	}
	
	@Override
	protected int getLandscapeLayoutId() {
		return R.layout.setting_land;
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		
		addImageButtonPressListener((ImageButton)this.findViewById(R.id.ibtnSTag), 
				R.drawable.ico_setting_tag, R.drawable.ico_setting_tag_selected);
		addImageButtonPressListener((ImageButton)this.findViewById(R.id.ibtnSQuality), 
				R.drawable.ico_setting_quality, R.drawable.ico_setting_quality_selected);
		// Below ICE_CREAM_SANDWICH both quality views become invisible, which leaves the quality
		// screen unreachable from here.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			this.findViewById(R.id.ibtnSQuality).setVisibility(View.INVISIBLE);
			this.findViewById(R.id.tvQuality).setVisibility(View.INVISIBLE);
		}
    }
	
	public void toTagListActivity(View view) {
		Intent intent = new Intent(this, MTTagListActivity.class);
        startActivity(intent);
	}
	
	public void toQualityActivity(View view) {
		Intent intent = new Intent(this, MTQualitySettingActivity.class);
        startActivity(intent);
	}

}
