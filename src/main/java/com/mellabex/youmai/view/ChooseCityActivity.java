/*
 * Shows a list of cities and records the one the user taps. initData starts mRunnable on a worker
 * thread, but only when the network is connected. The runnable fetches the list from one of two
 * sources, picked by the "flg" extra, and posts message 0 or 1 to mHandler. The handler builds the
 * name-to-id map and the adapter on the main thread. The item click listener then writes the
 * chosen city into a different set of application fields for each caller mode, and finishes.
 */
package com.mellabex.youmai.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mellabex.youmai.BaseActivity;
import com.mellabex.youmai.R;
import com.mellabex.youmai.UmaiApplication;
import com.mellabex.youmai.adapter.CityAdapter;
import com.mellabex.youmai.dao.OrderDao;
import com.mellabex.youmai.dao.SoftSeetingDao;
import com.mellabex.youmai.modle.City;
import com.mellabex.youmai.modle.CityList;

import java.util.ArrayList;
import java.util.HashMap;

public class ChooseCityActivity extends BaseActivity {

	private ImageButton backButton;
	private TextView city_name_Tv;
	/**
	 * Replaced on the worker thread by the fetched list and read by mHandler after message 0
	 * arrives.
	 */
	private ArrayList<City> cities = new ArrayList<City>();
	private CityList cityList;
	private ListView cityListView;
	private CityAdapter cityAdapter;
	/**
	 * Maps city name to city id for the default branch of the click handler; filled only in
	 * mHandler.
	 */
	private HashMap<String, String> cityMap = new HashMap<String, String>();
	private ProgressDialog mdialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_city);
		initView();
		initData();
	}

	private void initView() {
		backButton = (ImageButton) findViewById(R.id.city_backBtn);
		cityListView = (ListView) findViewById(R.id.city_ListLv);
		city_name_Tv = (TextView) findViewById(R.id.city_name_Tv);
		city_name_Tv.setText(mApplication.mUserInfo.getCityName());
		backButton.setOnClickListener(this);
		cityListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The position indexes cityList.getCities() directly, which works because
						// the adapter is built from that same list.
						String cityName = cityList.getCities().get(position)
								.getCityName();
						// This is set in every branch, even when the user taps the city that is
						// already selected.
						UmaiApplication.hasChangedCity = true;

						// Two different extra keys are checked: "flg" selects the order-city mode,
						// while "flag" selects the release and edit modes.
						if (getIntent().getStringExtra("flg") != null
								&& getIntent().getStringExtra("flg").equals(
										"orderCity")) {

							mApplication.mUserInfo.setOrderCity(cityName);
							mApplication.mUserInfo.setOrderCityId(cityList
									.getCities().get(position).getCity_id());
							// A new order city clears the previously chosen order name and id.
							mApplication.orderName = "";
							mApplication.orderId = "";
							
							setGo(true);
							finish();
						} else if (getIntent().getStringExtra("flag") != null && getIntent().getStringExtra("flag").equals(
								"HOUSE_INFO_RELEASE")) {
							
							mApplication.house_info_release_city_id = cityList.getCities().get(position)
									.getCity_id();
							mApplication.house_info_release_city_name = cityList.getCities().get(position).getCityName();
							finish();
							
						}else if(getIntent().getStringExtra("flag") != null && getIntent().getStringExtra("flag").equals("HOUSE_INFO_EDIT")){
							mApplication.house_info_edit_city_id = cityList.getCities().get(position)
									.getCity_id();
							mApplication.house_info_edit_city_name = cityList.getCities().get(position).getCityName();
							finish();
							
						}else {
							mApplication.mUserInfo
							.setCity(cityMap.get(cityName));
							mApplication.mUserInfo.setCityName(cityName);
							mApplication.mUserInfo.setPrice("");
							mApplication.mUserInfo.setPrice_id("");
							mApplication.mUserInfo.setArea_id("");
							mApplication.mUserInfo.setType("");
							mApplication.mUserInfo.setPrice_limit("");
							mApplication.mUserInfo.setPrice_lower_limit("");
							
							mApplication.restartFlag = true;
							
							// The release-city fields are kept in step with the newly chosen main
							// city.
							mApplication.house_info_release_city_id = cityMap.get(cityName);
							mApplication.house_info_release_city_name = cityName;
							
							// Only the city name and id are persisted, so they survive a restart;
							// the cleared filters are not written.
							SharedPreferences.Editor editor = mApplication.mSharePre
									.edit();
							editor.putString("cityName",
									mApplication.mUserInfo.getCityName());
							editor.putString("city",
									mApplication.mUserInfo.getCity());
							editor.commit();
							finish();
						}
					}
				});
	}

	private void initData() {
		mdialog = new ProgressDialog(this);
		mdialog.setMessage("加载中...");
		mdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		
		// With no network, no dialog is shown and no fetch starts, so the list stays empty.
		if (isNetworkConnected(this)) {
			mdialog.show();
			new Thread(mRunnable).start();
		}
	}

	Runnable mRunnable = new Runnable() {

		@Override
		public void run() {
			try {
				// The same "flg" test as in the click listener picks the data source, so the list
				// matches the mode that handles the tap.
				if (getIntent().getStringExtra("flg") != null
						&& getIntent().getStringExtra("flg").equals(
								"orderCity")) {
					cityList = OrderDao.cooperationBuildingCityList();
				} else {
					cityList = SoftSeetingDao.getCityList();
				}

				// On an exception message 1 is sent instead of message 0, so the failure toast is
				// shown. Either message dismisses the dialog.
				cities = cityList.getCities();
			} catch (Exception e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(1);
				return;
			}
			mHandler.sendEmptyMessage(0);
		}
	};

	/**
	 * Created on the main thread, so handleMessage runs there and can touch the dialog and list
	 * views.
	 */
	public Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {

				// If two cities share a name, the later one's id overwrites the earlier one in the
				// map.
				if (cities != null && cities.size() > 0) {
					for (int i = 0; i < cities.size(); i++) {
						cityMap.put(cities.get(i).getCityName(), cities.get(i)
								.getCity_id());
					}
				}

				cityAdapter = new CityAdapter(ChooseCityActivity.this, cities);
				cityListView.setAdapter(cityAdapter);
				mdialog.dismiss();
			} else {
				mdialog.dismiss();
				Toast.makeText(ChooseCityActivity.this, "数据加载失败",
						Toast.LENGTH_LONG).show();
			}

		}

	};

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.city_backBtn:
			finish();
			setGo(true);
			break;
		default:
			break;
		}
	}

}
