/*
 * Runs a keyword search over one of three listing types and shows either that type's search
 * history or the results in the same ListView. flg comes from the intent and changes with the
 * spinner. It picks the history key, the DAO call and the detail screen. showHistory tells the row
 * click handler whether a row is a past keyword or a result. A search saves the keyword, fetches
 * on a worker thread, and mHandler rebuilds the list from whichever result field was filled.
 */
package com.mellabex.youmai.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.mellabex.youmai.BaseActivity;
import com.mellabex.youmai.R;
import com.mellabex.youmai.UmaiApplication;
import com.mellabex.youmai.dao.BaseDao;
import com.mellabex.youmai.dao.SearchHouseDao;
import com.mellabex.youmai.modle.HouseInfo;
import com.mellabex.youmai.modle.HouseInfoList;
import com.mellabex.youmai.modle.Query;
import com.mellabex.youmai.modle.RentHouseInfo;
import com.mellabex.youmai.modle.RentHouseList;
import com.mellabex.youmai.modle.SecondHouse;
import com.mellabex.youmai.modle.SecondHouseList;

import org.json.JSONArray;

import java.util.ArrayList;

/**
 * 关键字搜索：新房("1")、二手房("2")、租房("3")，带搜索历史
 */
public class SearchMain extends BaseActivity {

	/**
	 * Most keywords kept per type. Older ones are dropped from the end.
	 */
	private static final int HISTORY_SIZE = 10;
	private EditText searchTextEt;
	private Spinner searchItemSp;
	private TextView searchTv, note2Tv;
	private ListView searchHistoryLv;
	private ProgressDialog mProgressDialog;
	/** 当前搜索的类型，"1"新房 "2"二手房 "3"租房 */
	private String flg;
	private Query query;
	/** 列表显示的是搜索历史还是搜索结果 */
	private boolean showHistory = true;
	private ArrayList<String> history;
	private HouseInfoList houseInfoList;
	private SecondHouseList secondHouseList;
	private RentHouseList rentHouseList;
	/** 搜索结果中各行的id，与列表行对应 */
	private ArrayList<String> resultIds = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_main);
		// The intent must carry "1", "2" or "3", because the spinner index is derived from it
		// below.
		flg = getIntent().getStringExtra("flg");
		mProgressDialog = getProgressDialog(this);
		searchTextEt = (EditText) findViewById(R.id.searchTextEt);
		searchItemSp = (Spinner) findViewById(R.id.searchItemSp);
		searchTv = (TextView) findViewById(R.id.searchTv);
		note2Tv = (TextView) findViewById(R.id.note2Tv);
		searchHistoryLv = (ListView) findViewById(R.id.searchHistoryLv);
		findViewById(R.id.backBtn).setOnClickListener(this);
		findViewById(R.id.searchBtn).setOnClickListener(this);
		findViewById(R.id.searchHistoryBtn).setOnClickListener(this);
		UmaiApplication.createArrayAdapter(this, searchItemSp, new String[] {
				getString(R.string.search_item_text_new),
				getString(R.string.search_item_text_double),
				getString(R.string.search_item_text_rent) });
		// For example, flg "2" gives index 1, the second-hand entry.
		searchItemSp.setSelection(Integer.valueOf(flg) - 1);
		searchItemSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Maps position 0 to 2 back to "1" to "3". Switching type replaces any shown
				// results with that type's history.
				flg = String.valueOf(position + 1);
				showHistory();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		searchHistoryLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (showHistory) {
					// Tapping a past keyword fills the box and searches again, which also moves
					// that keyword to the front of the history.
					searchTextEt.setText(history.get(position));
					search();
				} else {
					openDetail(resultIds.get(position));
				}
			}
		});
		showHistory();
	}

	/**
	 * 搜索历史按类型分开保存，最近的在前
	 */
	private String historyKey() {
		// For example, flg "3" reads and writes the key search_history_3.
		return "search_history_" + flg;
	}

	private ArrayList<String> loadHistory() {
		ArrayList<String> list = new ArrayList<String>();
		try {
			// History is stored as a JSON array string. A missing key gives "[]" and an empty
			// list, and text that cannot be parsed also ends with an empty list.
			JSONArray array = new JSONArray(UmaiApplication.mSharePre.getString(historyKey(), "[]"));
			for (int i = 0; i < array.length(); i++)
				list.add(array.getString(i));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	private void saveHistory(String keyword) {
		ArrayList<String> list = loadHistory();
		// Removes any duplicate and puts the keyword first. For example, [a, b, c] plus b gives
		// [b, a, c], and an eleventh entry pushes the last one out.
		list.remove(keyword);
		list.add(0, keyword);
		while (list.size() > HISTORY_SIZE)
			list.remove(list.size() - 1);
		UmaiApplication.mSharePre.edit().putString(historyKey(), new JSONArray(list).toString())
				.commit();
	}

	private void showHistory() {
		showHistory = true;
		history = loadHistory();
		searchTv.setText("搜索历史");
		// The note appears only when this type has no saved keywords.
		note2Tv.setVisibility(history.size() == 0 ? View.VISIBLE : View.GONE);
		note2Tv.setText("暂无搜索历史");
		searchHistoryLv.setAdapter(new ArrayAdapter<String>(this, R.layout.item_history,
				R.id.nameTv, history));
	}

	private void search() {
		// Blank or whitespace-only input is neither saved nor searched.
		String keyword = searchTextEt.getText().toString().trim();
		if (keyword.equals("")) {
			toastMessage(this, "请输入关键字");
			return;
		}
		// Saved before the network check, so the keyword is kept even when offline or when the
		// search fails.
		saveHistory(keyword);
		query = new Query();
		query.setKeyword(keyword);
		query.setCity(mApplication.mUserInfo.getCity());
		// Always asks for the first page of 20, with no further paging.
		query.setPage(0);
		query.setCount(20);
		if (isNetworkConnected(this)) {
			mProgressDialog.show();
			new Thread(mRunnable).start();
		}
	}

	Runnable mRunnable = new Runnable() {
		@Override
		public void run() {
			// All three fields are cleared first, so the handler sees only this search's result.
			// If the DAO throws, they stay null and the handler takes its error branch.
			houseInfoList = null;
			secondHouseList = null;
			rentHouseList = null;
			try {
				if (flg.equals("1"))
					houseInfoList = SearchHouseDao.searchHouse(query);
				else if (flg.equals("2"))
					secondHouseList = SearchHouseDao.searchSecondHandHouse(query);
				else
					rentHouseList = SearchHouseDao.searchRentHouse(query);
			} catch (Exception e) {
				e.printStackTrace();
			}
			mHandler.sendEmptyMessage(0);
		}
	};

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			mProgressDialog.dismiss();
			ArrayList<String> names = new ArrayList<String>();
			// Cleared and refilled together with names to keep rows and ids aligned.
			resultIds.clear();
			if (houseInfoList != null) {
				for (HouseInfo houseInfo : houseInfoList.getHouseInfos()) {
					names.add(houseInfo.getBuildingName());
					resultIds.add(houseInfo.getId());
				}
			} else if (secondHouseList != null) {
				for (SecondHouse secondHouse : secondHouseList.getSecondHandHouses()) {
					names.add(secondHouse.getTitle());
					resultIds.add(secondHouse.getHouseId());
				}
			} else if (rentHouseList != null) {
				for (RentHouseInfo rentHouseInfo : rentHouseList.getRentHouseInfos()) {
					names.add(rentHouseInfo.getTitle());
					resultIds.add(rentHouseInfo.getHouseId());
				}
			} else {
				toastMessage(SearchMain.this, BaseDao.strError);
				showHistory();
				return;
			}
			showHistory = false;
			searchTv.setText("搜索结果");
			// An empty but successful result shows the no-match note over an empty list.
			note2Tv.setVisibility(names.size() == 0 ? View.VISIBLE : View.GONE);
			note2Tv.setText("没有找到相关房源");
			searchHistoryLv.setAdapter(new ArrayAdapter<String>(SearchMain.this,
					R.layout.item_search_main, R.id.nameTv, names));
		}
	};

	/**
	 * 打开详情，与各列表页相同
	 */
	private void openDetail(String id) {
		// Uses the same flg that chose the search, so the id matches the detail screen's type.
		if (flg.equals("1")) {
			Intent intent = new Intent(this, LoupanDetailsActivity.class);
			intent.putExtra("buildingId", id);
			startActivity(intent);
		} else if (flg.equals("2")) {
			Intent intent = new Intent(this, SecondHouseInfoActivity.class);
			intent.putExtra("house_id", id);
			startActivity(intent);
		} else {
			goToActivity(this, RentHouseInfoActivity.class, false, false, id);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.backBtn:
			setGo(true);
			finish();
			break;
		case R.id.searchBtn:
			search();
			break;
		case R.id.searchHistoryBtn:
			// Clears only the current type's history.
			UmaiApplication.mSharePre.edit().remove(historyKey()).commit();
			showHistory();
			break;
		}
	}

	@Override
	public Activity getActivity() {
		return this;
	}
}
