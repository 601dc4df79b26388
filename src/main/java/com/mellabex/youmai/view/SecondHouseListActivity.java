/*
 * Shows a paged, filterable list of second-hand houses for the user's city and opens a detail
 * screen when a row is tapped. Each load (first, pull-down refresh or next page) builds the shared
 * query from the page index and the area, price and room filters. It then fetches the list on a
 * background thread into the shared secondHouseList field and posts a message code to mHandler,
 * which updates the adapter and footer on the main thread. The first-load path also fetches the
 * filter configuration the same way, and its option names fill the lists that chooseDialog offers.
 * Picking an option sets that filter, resets to page 0 and reloads.
 */
package com.mellabex.youmai.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mellabex.youmai.BaseActivity;
import com.mellabex.youmai.R;
import com.mellabex.youmai.adapter.ChooseBuildingAdapter;
import com.mellabex.youmai.adapter.SecondHouseListAdapter;
import com.mellabex.youmai.dao.BaseDao;
import com.mellabex.youmai.dao.SecondHouseDao;
import com.mellabex.youmai.dialog.BuildingChooseDialog;
import com.mellabex.youmai.modle.FilterInfo;
import com.mellabex.youmai.modle.Query;
import com.mellabex.youmai.modle.SecondHouse;
import com.mellabex.youmai.modle.SecondHouseConfig;
import com.mellabex.youmai.modle.SecondHouseList;
import com.mellabex.youmai.view.custom.PullDownView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SecondHouseListActivity extends BaseActivity implements PullDownView.OnPullDownListener{
	public Activity getActivity(){
		return this;
	}
	/**
	 * Message codes posted to mHandler by the worker threads; each one selects how the result now
	 * in secondHouseList or config is applied.
	 */
	private static final int FIRST_GET_LIST = 1024;
	private static final int REFRESH_GET_LIST = 2048;
	private static final int MORE_GET_LIST = 3072;
	private static final int GET_CONFIG = 4096;
	
	private static final String TAG = "TAG---->";
	
	private TextView place_Tv,price_Tv,room_Tv;

	/**
	 * page is the zero-based page index sent in the query and count the page size; onRefresh
	 * resets page to 0 and onMore increments it.
	 */
	private int page = 0,count = 10;
	/**
	 * Written by whichever worker thread ran last and read by mHandler; in the first-load and
	 * next-page paths null marks a failed fetch.
	 */
	private SecondHouseList secondHouseList = null;
	private Query query = null;
	/**
	 * Filter values sent in the query, with "0" as the starting value of each; initQuery turns an
	 * empty string back into "0".
	 */
	private String area="0",price_min="0",price_max="0",rooms="0";
	
	// 二手房列表
	private List<SecondHouse> secondHouses;
	// 无数据时使用的空列表
	private List<SecondHouse> noSecondHouses = new ArrayList<SecondHouse>();

	private ImageButton iv_back;//返回
	private EditText et_search;//搜索
	private LinearLayout ll_region,ll_area,ll_type,ll_release,ll_net;//区域、价格、类型、发布、无网络
	private PullDownView pullDownView;//下拉
	private ListView listView;
	private SecondHouseListAdapter adapter = null;
	
	private ProgressDialog mProgressDialog;
	/**
	 * Written by the config thread started on each first load and parsed by getDataFromConfig when
	 * GET_CONFIG arrives.
	 */
	private SecondHouseConfig config = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_second_house_list);
		mProgressDialog = getProgressDialog(this);
		initViews();
		// 检查网络
		if (isNetworkConnected(this)) {
			ll_net.setVisibility(View.GONE);
			pullDownView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.VISIBLE);
			runnableFirst();
		}else {
			ll_net.setVisibility(View.VISIBLE);
			pullDownView.setVisibility(View.GONE);
			listView.setVisibility(View.GONE);
		}
	}
	
	// 释放内存
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (adapter != null) {
			// Asks the list adapter to clear its cache before the activity goes away; skipped when
			// no load ever created an adapter.
			adapter.clearAdapterCache();
		}
		System.gc();
	}

	// 获得界面控件
	private void initViews(){
		place_Tv=(TextView) findViewById(R.id.tv_area);
		price_Tv=(TextView) findViewById(R.id.tv_price);
		room_Tv=(TextView) findViewById(R.id.tv_halls);
		//返回
		iv_back = (ImageButton) findViewById(R.id.iv_second_house_list_back);
		// 搜索
		et_search = (EditText) findViewById(R.id.et_second_house_list_search);
		// 发布二手房
		ll_release = (LinearLayout) findViewById(R.id.ll_second_house_list_release);
		// 区域
		ll_region = (LinearLayout) findViewById(R.id.ll_second_house_list_region);
		// 价格
		ll_area = (LinearLayout) findViewById(R.id.ll_second_house_list_area);
		// 类型
		ll_type = (LinearLayout) findViewById(R.id.ll_second_house_list_type);
		// 无网络
		ll_net = (LinearLayout) findViewById(R.id.ll_nonet);
		// The activity itself receives these clicks in onClick, dispatched by view id.
		ll_net.setOnClickListener(this);
		
		pullDownView = (PullDownView) findViewById(R.id.pdv_second_house);
		pullDownView.setOnPullDownListener(this);
		listView = pullDownView.getListView();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(SecondHouseListActivity.this, SecondHouseInfoActivity.class);
				// The tapped position is one higher than the index into secondHouses: position 1
				// opens element 0. The house id goes to the detail screen as the "house_id" extra.
				intent.putExtra("house_id", secondHouses.get(position-1).getHouseId());
				startActivity(intent);
			}
		});
		iv_back.setOnClickListener(this);
		ll_release.setOnClickListener(this);
		ll_region.setOnClickListener(this);
		ll_area.setOnClickListener(this);
		ll_type.setOnClickListener(this);
		et_search.setOnClickListener(this);
	}
	
	// 控件响应事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.iv_second_house_list_back:
			finish();
			break;
		// 搜索
		case R.id.et_second_house_list_search:
			// Opens the search screen, passing the extra argument "2" through goToActivity.
			goToActivity(SecondHouseListActivity.this, SearchMain.class, false, false, "2");
			break;
		// 发布二手房
		case R.id.ll_second_house_list_release:
			// isLogin gates the release screen; when it returns false nothing is opened here.
			if (isLogin(SecondHouseListActivity.this, "SecondHouseInfoReleaseActivity")) {
				goToActivity(SecondHouseListActivity.this, SecondHouseInfoReleaseActivity.class, false, false);
			}
			break;
		// 区域
		case R.id.ll_second_house_list_region:
			// The flag picks which filter list chooseDialog shows: 0 for area, 1 for price, 2 for
			// rooms.
			chooseDialog(0);
			break;
		// 价格
		case R.id.ll_second_house_list_area:
			chooseDialog(1);
			break;
		// 类型
		case R.id.ll_second_house_list_type:
			chooseDialog(2);
			break;
		case R.id.ll_nonet:
			request();
			break;
		default:
			break;
		}
	}
	
	// 无网络控件响应
	private void request(){
		// Retries only when a connection is now present; otherwise the no-network panel stays as
		// it is.
		if (isNetworkConnected(this)) {
			pullDownView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.VISIBLE);
			ll_net.setVisibility(View.GONE);
			runnableFirst();
		}
	}
	
	// 提示
	private void dialog(){
		// Builds a login prompt: confirming opens LoginActivity with flg set to "building", and
		// cancelling just closes the dialog.
		AlertDialog.Builder Ad = new AlertDialog.Builder(SecondHouseListActivity.this);
		Ad.setMessage("您还未登录，请在登录后再查看发布信息！");
		Ad.setTitle("登录");
		Ad.setPositiveButton("登录", new android.content.DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				dialog.dismiss();
				Intent intent = new Intent(SecondHouseListActivity.this, LoginActivity.class);
				intent.putExtra("flg", "building");
				startActivity(intent);
			}
		});
		Ad.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		Ad.create().show();
	}
	
	// 下拉刷新
	@Override
	public void onRefresh() {
		// A refresh restarts from the first page, and its result replaces the adapter's rows
		// instead of being appended.
		page = 0;
		runnableRefresh();
	}

	// 分页加载
	@Override
	public void onMore() {
		// Advances to the next page before querying; MORE_GET_LIST steps page back if that page
		// comes back empty.
		page = page + 1;
		runnableMore();
	}
	
	// 处理加载结果
	Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case FIRST_GET_LIST:
				disWaitingDialog();
				// Every first load also refetches the filter configuration for the user's city, so
				// the dialog lists are rebuilt after each filter change.
				getConfigData();
				if (secondHouseList != null) {
					if(secondHouseList.getCount()>0){
						secondHouses = secondHouseList.getSecondHandHouses();
						adapter = new SecondHouseListAdapter(SecondHouseListActivity.this, secondHouses);
						listView.setAdapter(adapter);
						toastMessage(SecondHouseListActivity.this, "加载成功");
					}else{
						toastMessage(SecondHouseListActivity.this, "暂无数据");
						// An empty result still gets an adapter so no stale rows stay visible; an
						// existing adapter is pointed at the shared empty list instead.
						if (adapter == null) {
							adapter = new SecondHouseListAdapter(SecondHouseListActivity.this, noSecondHouses);
							listView.setAdapter(adapter);
						}else{
							adapter.setList(noSecondHouses);
							adapter.notifyDataSetChanged();
						}
					}
					 // Hides the load-more footer when the reported count fits in the pages loaded
					 // so far: with count 10 on page 0, a count of 8 hides it (8 <= 10) and a
					 // count of 25 keeps it (25 > 10).
					 if (secondHouseList.getCount() <=  ( page + 1 )*count) {
						  pullDownView.setHideFooter();
					}
				}else{
					toastMessage(SecondHouseListActivity.this, BaseDao.strError);
				}
				break;
			case REFRESH_GET_LIST:
				disWaitingDialog();
				if (secondHouseList != null) {
					if (secondHouseList.getCount() > 0) {
						secondHouses = secondHouseList.getSecondHandHouses();
						if (adapter == null) {
							adapter = new SecondHouseListAdapter(SecondHouseListActivity.this, secondHouses);
							listView.setAdapter(adapter);
						}else{
							adapter.setList(secondHouses);
							adapter.notifyDataSetChanged();
						}
						toastMessage(SecondHouseListActivity.this, "加载成功");
					}else{
						toastMessage(SecondHouseListActivity.this, "暂无数据");
					}
					 // This footer test uses the size of secondHouses rather than the reported
					 // count; the null check covers a refresh whose result was empty before any
					 // list was ever stored.
					 if (secondHouses != null) {
						 if (secondHouses.size() <= ( page + 1 )*count) {
							 pullDownView.setHideFooter();
						 }
					}
				}else{
					toastMessage(SecondHouseListActivity.this, BaseDao.strError);
				}
				// The refresh header is closed and the footer restored whether or not the fetch
				// succeeded.
				pullDownView.RefreshComplete();
				pullDownView.setShowFooter();
				break;
			case MORE_GET_LIST:
				disWaitingDialog();
				if (secondHouseList != null) {
					if (secondHouseList.getCount() > 0) {
						secondHouses = secondHouseList.getSecondHandHouses();
						if (adapter == null) {
							adapter = new SecondHouseListAdapter(SecondHouseListActivity.this, secondHouses);
							listView.setAdapter(adapter);
						}else{
							// The new page is appended to the adapter's rows, then secondHouses is
							// refilled from the adapter's list so item taps index the whole
							// accumulated list and not just the last page.
							adapter.addList(secondHouses);
							adapter.notifyDataSetChanged();
							secondHouses.clear();
							secondHouses.addAll(adapter.getList());
						}
						toastMessage(SecondHouseListActivity.this, "加载成功");
						pullDownView.notifyDidMore();
						// Same footer test as the first load: on page 2 with count 10, a reported
						// count of 25 hides the footer (25 <= 30).
						if (secondHouseList.getCount() <=  ( page + 1 )*count) {
							pullDownView.setHideFooter();
						}
					}else{
						toastMessage(SecondHouseListActivity.this, "没有更多数据");
						// No rows came back, so the page step made by onMore is undone and the
						// footer is hidden.
						page = page -1;
						pullDownView.notifyDidMore();
						pullDownView.setHideFooter();
					}
				}else{
					toastMessage(SecondHouseListActivity.this, BaseDao.strError);
				}
				break;
			case GET_CONFIG:
				// Passes the field written by the config thread; getDataFromConfig does nothing
				// when it is null.
				getDataFromConfig(config);
				break;
			default:
				break;
			}
		};
	};
	
	// 首次加载
	private void runnableFirst(){
		// The dialog is shown and the query built on the main thread before the worker starts, so
		// the worker reads a query that already holds the current page and filters.
		showWaitingDialog();
		initQuery();
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
		    		 // If the call throws, the field is cleared so the error is reported. The message is sent
		    		 // either way, so the waiting dialog is always closed.
		    		 secondHouseList = SecondHouseDao.getSecondhandHouseList(query);
				} catch (Exception e) {
					secondHouseList = null;
					e.printStackTrace();
				}
				mHandler.sendEmptyMessage(FIRST_GET_LIST);
			}
		}).start();;
	}
	
	// 下拉刷新
	private void runnableRefresh(){
		showWaitingDialog();
		initQuery();
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
		    		 secondHouseList = SecondHouseDao.getSecondhandHouseList(query);
				} catch (Exception e) {
					e.printStackTrace();
				}
				mHandler.sendEmptyMessage(REFRESH_GET_LIST);
			}
		}).start();;
	}
	
	// 分页
	private void runnableMore(){
		showWaitingDialog();
		initQuery();;
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
		    		 secondHouseList = SecondHouseDao.getSecondhandHouseList(query);
				} catch (Exception e) {
					secondHouseList = null;
					e.printStackTrace();
				}
				mHandler.sendEmptyMessage(MORE_GET_LIST);
			}
		}).start();;
	}
	
	private void initQuery() {
		// One Query object is reused and overwritten on every load.
		if (query == null) {
			query = new Query();
		}
		if("".equals(area)){
			area = "0";
		}
		if("".equals(price_min)){
			price_min = "0";
		}
		if("".equals(price_max)){
			price_max = "0";
		}
		if("".equals(rooms)){
			rooms = "0";
		}
		// The city comes from the user info held by the application, and page with count selects
		// which slice of results is requested.
		query.setCity(mApplication.mUserInfo.getCity());
		query.setPage(page);
		query.setCount(count);
		query.setPrice_limit(price_max);//最高支付费用
		query.setPrice_lower_limit(price_min);//最低支付费用
		query.setArea(area);
		query.setRooms(rooms);
	}
	
	// 配置
	private void getConfigData() {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
		    		 // A failed fetch leaves config unchanged, so GET_CONFIG reparses the previous
		    		 // configuration, or does nothing if there was none.
		    		 config = SecondHouseDao.secondConfig(mApplication.mUserInfo.getCity());
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				mHandler.sendEmptyMessage(GET_CONFIG);
			}
		}).start();
		
	}
	
	// 显示等待框
	private void showWaitingDialog() {
		if (mProgressDialog == null) {
			mProgressDialog = getProgressDialog(this);
		}

		// Shows only when not already visible, so back-to-back loads do not open a second dialog.
		if (!mProgressDialog.isShowing()) {
			mProgressDialog.setMessage("数据加载中，请稍后...");
			mProgressDialog.show();
		}
	}
	
	// 关闭等待框
	private void disWaitingDialog(){
		// Creating a dialog here keeps the isShowing check below from running on null.
		if (mProgressDialog == null) {
			mProgressDialog = getProgressDialog(this);
		}
		if (mProgressDialog.isShowing()) {
			if (mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			} 
		}
	}
	
	/**
	 * Filter options parsed from the config: areaMap maps an area name to its id, and priceModels
	 * holds the price bounds at the same index as their name in priceList.
	 */
	private Map<String, String> areaMap = new HashMap<String, String>();
	private ArrayList<String> areaList = new ArrayList<String>();
	private Map<String, String> priceMap	 = new HashMap<String, String>();
	private ArrayList<PriceModel> priceModels = new ArrayList<PriceModel>();
	private ArrayList<String> priceList = new ArrayList<String>();
	private ArrayList<String> roomList = new ArrayList<String>();
	
	// 配置解析
	private void getDataFromConfig(SecondHouseConfig config) {
		// Each list is cleared before refilling, so repeated first loads do not duplicate options.
		if (config != null) {
			areaList.clear();
			areaMap.clear();
			for (int i = 0; i < config.getAreaSelect().size(); i++) {
				Log.d(TAG, "config.getAreas().size(): " + config.getAreas().size());
				FilterInfo filterInfo = config.getAreaSelect().get(i);
				areaList.add(filterInfo.getName());
				areaMap.put(filterInfo.getName(), filterInfo.getId());
			}

			Log.d(TAG, "areaList.size(): " + areaList.size());

			priceList.clear();
			priceModels.clear();
			for (int i = 0; i < config.getPriceSelect().size(); i++) {
				FilterInfo filterInfo = config.getPriceSelect().get(i);
				priceList.add(filterInfo.getName());
				// Bounds are stored by position, so a tap at position i in the price dialog reads
				// priceModels element i.
				PriceModel priceModel = new PriceModel(filterInfo.getLowerLimit(),filterInfo.getLimit());
				priceModels.add(priceModel);
			}
			Log.d(TAG, "config.getPriceSelect().size()" + config.getPriceSelect().size());

			Log.d(TAG, "priceList.size(): " + priceList.size());
			
			roomList.clear();
			// Room options are kept as plain strings; they serve as labels, while the query later
			// receives the tapped position.
			for (int i = 0; i < config.getRoomSelectList().length; i++) {
				roomList.add(config.getRoomSelectList()[i]);
			}
		}
	}
	
		// 对话框
		private int dialogFlag;//三个按钮点击标志
		private BuildingChooseDialog buildingDialog;
		private ListView building_choose_Lv;
		private ChooseBuildingAdapter chooseBuildingAdapter;
		/**
		 * Opens a new selection dialog on each call and fills its list with the options for flag.
		 * One ChooseBuildingAdapter is shared by all three filters and repointed at the chosen
		 * list each time.
		 */
		private void chooseDialog(int flag){
			dialogFlag = flag;
			buildingDialog = new BuildingChooseDialog(this, R.style.message_dialog_theme);
			Window win = buildingDialog.getWindow();
			WindowManager.LayoutParams params = new WindowManager.LayoutParams();
			win.setAttributes(params);
			// Tapping outside closes the dialog without changing any filter.
			buildingDialog.setCanceledOnTouchOutside(true);
			buildingDialog.show();
			
			building_choose_Lv = (ListView) buildingDialog.findViewById(R.id.building_selector_Lv);
		    switch (dialogFlag) {
			case 0:
				if (areaList != null) {
					if ( areaList.size() > 0) {
						if (chooseBuildingAdapter == null) {
							chooseBuildingAdapter = new ChooseBuildingAdapter(this, areaList);
							building_choose_Lv.setAdapter(chooseBuildingAdapter);
							
						}else{
							chooseBuildingAdapter.setArrayList(areaList);
							building_choose_Lv.setAdapter(chooseBuildingAdapter);
						}
					}else{
						// With no options loaded, the dialog still opens with an empty list and
						// only this toast explains why.
						Toast.makeText(SecondHouseListActivity.this, "很抱歉，暂无该城市区域的房源数据！", Toast.LENGTH_LONG).show();
					}
				}
				
				break;
			case 1:
				if (priceList != null) {
					if ( priceList.size() > 0) {
						if (chooseBuildingAdapter == null) {
							chooseBuildingAdapter = new ChooseBuildingAdapter(this, priceList);
							building_choose_Lv.setAdapter(chooseBuildingAdapter);
						}else{
							chooseBuildingAdapter.setArrayList(priceList);
							building_choose_Lv.setAdapter(chooseBuildingAdapter);
						}
					}else{
						Toast.makeText(SecondHouseListActivity.this, "很抱歉，暂无该价格区间的房源数据！", Toast.LENGTH_LONG).show();
					}
				}
				
				break;
			case 2:
				if (roomList != null) {
					if ( roomList.size() > 0) {
						if (chooseBuildingAdapter == null) {
							chooseBuildingAdapter = new ChooseBuildingAdapter(this, roomList);
							building_choose_Lv.setAdapter(chooseBuildingAdapter);
						}else{
							chooseBuildingAdapter.setArrayList(roomList);
							building_choose_Lv.setAdapter(chooseBuildingAdapter);
						}
					}else{
						Toast.makeText(SecondHouseListActivity.this, "很抱歉，暂无该类型的房源数据！", Toast.LENGTH_LONG).show();
					}
				}
				break;
			default:
				break;
			}
			
			building_choose_Lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					 // dialogFlag is read at tap time and still holds this dialog's flag, because
					 // each call to chooseDialog overwrites it before showing.
					 switch (dialogFlag) {
						case 0:
							// The area id, not its name, goes into the query; position 0 puts the
							// default label back.
							area = areaMap.get(areaList.get(position));
							if (position == 0) {
								place_Tv.setText("区域");
							}else{
								place_Tv.setText(areaList.get(position));
							}
							break;
						case 1:
							// Both bounds come from the model at the tapped index; for example,
							// the third option sets price_min and price_max from priceModels
							// element 2.
							price_min = priceModels.get(position).getMin();
							price_max = priceModels.get(position).getMax();
							if (position == 0) {
								price_Tv.setText("总价");
							}else{
								price_Tv.setText(priceList.get(position));
							}
							
							break;

						case 2:
							// The label shows the option text, but rooms is then overwritten with
							// the position: tapping the third entry sends "2".
							rooms = roomList.get(position);
							if (position == 0) {
								room_Tv.setText("厅室");
							}else{
								room_Tv.setText("" + rooms);
							}
							// 查询参数使用选项下标
							rooms = position+"";
							break;
				}
					buildingDialog.dismiss();
					// Any pick resets paging and reloads through the first-load path, which also
					// refetches the config.
					page = 0;
					initQuery();
					runnableFirst();
				}
			});
		}
		
		// 价格实体类
		class PriceModel{
			String min = "";
			String max = "";
			public PriceModel(String min,String max){
				this.min = min;
				this.max = max;
			}
			public String getMin() {
				return min;
			}
			public void setMin(String min) {
				this.min = min;
			}
			public String getMax() {
				return max;
			}
			public void setMax(String max) {
				this.max = max;
			}
		}
}
