/*
 * Reads two coordinates and a building name from the starting Intent. The name fills the title
 * text, and the back arrow is the only tap the screen handles itself.
 */
package com.mellabex.youmai.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.mellabex.youmai.BaseActivity;
import com.mellabex.youmai.R;
import com.mellabex.youmai.UmaiApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a building name from the "building" extra, with a back button.
 */
public class ShowMapActivity extends BaseActivity{

	private ImageView iv_back;
	private TextView tv_building; 
	private String building_title;
	private MapView mMapView;
	private UmaiApplication app;
	private Double lattitude, longitude;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map_building);
		Intent intent = getIntent();
		// The defaults apply when the extras are missing. Here the values are only logged.
		lattitude = intent.getDoubleExtra("lat", 39.916485);
		longitude = intent.getDoubleExtra("lng", 116.405419);
		Log.d("lattitude---->", ""+lattitude);
		Log.d("logitude---->", ""+longitude);
		// Null when the extra is absent, and setText then shows an empty title.
		building_title = intent.getStringExtra("building");
		tv_building = (TextView) findViewById(R.id.tv_map_lpm);
		tv_building.setText(building_title);
		iv_back = (ImageView) findViewById(R.id.iv_map_back);
		// The activity itself is the listener, so taps arrive in onClick below, which calls the
		// base class first.
		iv_back.setOnClickListener(this);
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Only the back arrow finishes the screen; other ids go only to the base handling.
		if (v.getId() == R.id.iv_map_back)
			finish();
	}
	
	public List<Drawable> res = new ArrayList<Drawable>();

}
