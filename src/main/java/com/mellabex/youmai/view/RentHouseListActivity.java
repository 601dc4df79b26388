/*
 * Shows a paged list of rental houses that can be filtered by district, price range and room type,
 * and refreshed or extended by pulling. onCreate builds the views and the query, then, when
 * online, starts the first load. Each loader runs RentHouseDao.getRentHouseList(query) on a worker
 * thread, stores the result in the shared rentHouseList field and posts a message code to
 * mHandler. The handler then updates the adapter and the list footer on the main thread. After
 * each first load the handler also fetches the filter config, which getDataFromConfig turns into
 * the lists the filter dialog offers. Picking a filter entry updates the query fields, resets the
 * page to zero and runs the first load again.
 */
package com.mellabex.youmai.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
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
import com.mellabex.youmai.dao.RentHouseDao;
import com.mellabex.youmai.dialog.BuildingChooseDialog;
import com.mellabex.youmai.modle.FilterInfo;
import com.mellabex.youmai.modle.Query;
import com.mellabex.youmai.modle.RentHouseConfig;
import com.mellabex.youmai.modle.RentHouseInfo;
import com.mellabex.youmai.modle.RentHouseList;
import com.mellabex.youmai.view.custom.PullDownView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RentHouseListActivity extends BaseActivity implements PullDownView.OnPullDownListener {
	
	/** return handler标记 */
	private final static int FIRST_GET_LIST = 1024;
	/**
	 * The handler branches on these codes. FIRST replaces the list and starts a config fetch,
	 * REFRESH replaces the list, MORE appends a page, and GET_CONFIG rebuilds the filter lists.
	 */
	private final static int REFRESH_GET_LIST = 2048;
	private final static int MORE_GET_LIST = 3072;
	private final static int GET_CONFIG = 4096;

	/** page === 加载第几页. count === 一页加载多少数据 */
	private int page = 0, count = 10;
	/** 存放 返回自己需要的数据 */
	private RentHouseList rentHouseList = null;
	/** 存放 请求数据 */
	private Query query = null;

	/** 要传递的查询参数 */
	private String area = "0", // 城区
			price_min = "0", price_max = "0"; // 价格属性

	/**
	 * Holds the position picked in roomList as a string, not a label or id. The default "0"
	 * matches position 0.
	 */
	private String rooms = "0";// 房型

	private SecondHouseListAdapter adapter = null;
	private RentHouseConfig config = null;
	/**
	 * Maps a district's display name to its filter id. The picked row's name in areaList is looked
	 * up here, so two entries with the same name share the id of the later one.
	 */
	private Map<String, String> areaMap = new HashMap<String, String>();
	private ArrayList<String> areaList = new ArrayList<String>();

	private Map<String, String> priceMap = new HashMap<String, String>();
	/**
	 * Kept in the same order as priceList, so one dialog position indexes both the label and its
	 * min/max pair.
	 */
	private ArrayList<PriceModel> priceModels = new ArrayList<PriceModel>();
	private ArrayList<String> priceList = new ArrayList<String>();

	/**
	 * Filled straight from the config's rent type array. No id map exists, because the picked
	 * index itself becomes the query value.
	 */
	private ArrayList<String> roomList = new ArrayList<String>();

	/**
	 * 所选筛选标识 0: 区域 1： 价格 2：房型
	 */
	private int dialogFlag;

	/** 布局控件 */
	private LinearLayout ll_net;// 网络异常布局
	private PullDownView pullDownView;// 刷新view
	private ListView listView;// 列表
	private LinearLayout ll_release;// 发布
	private LinearLayout ll_region;// 区域
	private LinearLayout ll_area;// 价格
	private LinearLayout ll_type;// 户型
	private EditText et_search;// 输入框
	private ImageButton iv_back;// 返回

	/** city data text */
	private TextView place_Tv;// 区域filter
	private TextView price_Tv;// 价格filter
	private TextView room_Tv;// 户型filter

	/** handler 返回 data */
	private List<RentHouseInfo> rentHouses;

	/** 创建加载 dialog */
	private ProgressDialog mProgressDialog;

	/** 无数据时使用的空列表 */
	private List<RentHouseInfo> noRentHouses = new ArrayList<RentHouseInfo>();

	/** 选择城区 价格 等的 dialog */
	private BuildingChooseDialog buildingDialog;
	/**
	 * One adapter serves all three filter kinds. Each time a dialog opens, setArrayList swaps in
	 * the list for the chosen kind.
	 */
	private ChooseBuildingAdapter chooseBuildingAdapter;
	private ListView building_choose_Lv;
	private static final String TAG = "TAG---Rent--->";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rent_house_list);
		initView();
		mProgressDialog = getProgressDialog(this);

		// The query has to be built before runnableFirst, because that loader sends the existing
		// query without rebuilding it.
		initQuery();
		if (isNetworkConnected(this)) {
			ll_net.setVisibility(View.GONE);
			pullDownView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.VISIBLE);
			runnableFirst();
		} else {
			// When offline, the no-network layout is shown instead of the list. Tapping it reaches
			// onClick, which retries through request().
			ll_net.setVisibility(View.VISIBLE);
			pullDownView.setVisibility(View.GONE);
			pullDownView.setVisibility(View.GONE);
		}
	}

	// 清除 adapter 缓存
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (adapter != null) {
			adapter.clearAdapterCache();
		}
		System.gc();
	}

	private void initView() {
		/** city data text */
		place_Tv = (TextView) findViewById(R.id.tv_area);// 区域filter
		price_Tv = (TextView) findViewById(R.id.tv_price);// 价格filter
		room_Tv = (TextView) findViewById(R.id.tv_halls);// 户型filter

		iv_back = (ImageButton) findViewById(R.id.iv_rent_house_list_back);
		et_search = (EditText) findViewById(R.id.et_rent_house_list_search);
		ll_release = (LinearLayout) findViewById(R.id.ll_rent_house_list_release);
		ll_region = (LinearLayout) findViewById(R.id.ll_rent_house_list_region);
		ll_area = (LinearLayout) findViewById(R.id.ll_rent_house_list_area);
		ll_type = (LinearLayout) findViewById(R.id.ll_rent_house_list_type);

		ll_net = (LinearLayout) findViewById(R.id.ll_nonet);
		ll_net.setOnClickListener(this);
		pullDownView = (PullDownView) findViewById(R.id.pdv_rent_house);
		pullDownView.setOnPullDownListener(this);
		listView = pullDownView.getListView();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// List positions are taken as one ahead of rentHouses, so tapping position 1 opens
				// the house at rentHouses[0].
				goToActivity(RentHouseListActivity.this, RentHouseInfoActivity.class, false, false,
						rentHouses.get(position - 1).getHouseId());
			}
		});

		iv_back.setOnClickListener(this);
		ll_release.setOnClickListener(this);
		ll_region.setOnClickListener(this);
		ll_area.setOnClickListener(this);
		ll_type.setOnClickListener(this);
		et_search.setOnClickListener(this);
	}

	/** 获得config data */
	private void getConfigData() {

		// If the fetch throws, config keeps its old value and GET_CONFIG is still sent.
		// getDataFromConfig ignores a null config, so the filter lists then stay as they were.
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					config = RentHouseDao.secondConfig(mApplication.mUserInfo.getCity());
				} catch (Exception e) {
					e.printStackTrace();
				}
				// 发消息更新 config
				mHandler.sendEmptyMessage(GET_CONFIG);
			}
		}).start();
	}

	/*
	 * 得到config 数据后 填入三个 listView 的数据源中 1： areaSelect 区域 (area) 2： rentTypeSelectList
	 * 房型 (rentType) 3： priceSelect 价格 (LowerLimit / Limit)
	 */

	private void getDataFromConfig(RentHouseConfig config) {

		// Each list is cleared before it is refilled, so fetching the config after every first
		// load does not duplicate entries.
		if (config != null) {
			// area select data
			areaList.clear();
			areaMap.clear();

			for (int i = 0; i < config.getAreaSelect().size(); i++) {
				FilterInfo filterInfo = config.getAreaSelect().get(i);
				areaList.add(filterInfo.getName());
				areaMap.put(filterInfo.getName(), filterInfo.getId());
			}

			// price select data
			priceList.clear();
			priceModels.clear();

			for (int i = 0; i < config.getPriceSelect().size(); i++) {
				FilterInfo filterInfo = config.getPriceSelect().get(i);
				priceList.add(filterInfo.getName());
				PriceModel priceModel = new PriceModel(filterInfo.getLowerLimit(), filterInfo.getLimit());
				priceModels.add(priceModel);
			}

			Log.d("TAG---->", "config.getPriceSelect().size()" + config.getPriceSelect().size());
			Log.d("TAG---->", "priceList.size(): " + priceList.size());

			// room type
			roomList.clear();

			// Room types come as a plain array of labels, with no ids attached.
			for (int i = 0; i < config.getRentTypeSelectList().length; i++) {
				roomList.add(config.getRentTypeSelectList()[i]);
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_nonet:
			// Retry from the no-network layout. request() checks connectivity again before
			// loading.
			request();
			break;
		case R.id.iv_rent_house_list_back:
			finish();
			break;

		case R.id.et_rent_house_list_search:
			goToActivity(this, SearchMain.class, false, false, "3");
			break;

		case R.id.ll_rent_house_list_release:
			// The release screen opens only when isLogin passes for this caller.
			if (isLogin(this, "RentHouseReleaseActivity")) {
				goToActivity(this, RentHouseInfoReleaseActivity.class, false, false);
			}
			break;

		case R.id.ll_rent_house_list_region:
			// The flags 0, 1 and 2 pick district, price and room type. The dialog's item listener
			// reads the same flag through dialogFlag.
			chooseDialog(0);
			break;
		case R.id.ll_rent_house_list_area:
			chooseDialog(1);
			break;
		case R.id.ll_rent_house_list_type:
			chooseDialog(2);
			break;
		default:
			break;
		}
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public void onRefresh() {
		// Resetting to page 0 matters because runnableRefresh calls initQuery, which copies page
		// into the query.
		page = 0;
		runnableRefresh();
	}

	@Override
	public void onMore() {
		// The page is raised before loading. If the load comes back empty, the MORE branch lowers
		// it again.
		page++;
		runnableMore();
	}

	private void runnableFirst() {
		showWaitingDialog();
		new Thread(new Runnable() {

			@Override
			public void run() {
				// 请求服务器 的 返回的数据
				try {
					// All three loaders write this one field. If a first or more request throws,
					// the field is cleared so the handler reports an error; a failed refresh keeps
					// its previous value, and the handler reads whatever is there when its message
					// arrives.
					rentHouseList = RentHouseDao.getRentHouseList(query);
				} catch (Exception e) {
					e.printStackTrace();
					rentHouseList = null;
				}
				// 开启 handler 填充数据
				mHandler.sendEmptyMessage(FIRST_GET_LIST);
			}
		}).start();
	}

	private void runnableRefresh() {
		showWaitingDialog();
		initQuery();
		new Thread(new Runnable() {

			@Override
			public void run() {
				// 请求服务器 的 返回的数据
				try {
					rentHouseList = RentHouseDao.getRentHouseList(query);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// 开启 handler 填充数据
				mHandler.sendEmptyMessage(REFRESH_GET_LIST);
			}
		}).start();
	}

	private void runnableMore() {
		showWaitingDialog();
		initQuery();
		new Thread(new Runnable() {

			@Override
			public void run() {
				// 请求服务器 的 返回的数据
				try {
					rentHouseList = RentHouseDao.getRentHouseList(query);
				} catch (Exception e) {
					e.printStackTrace();
					rentHouseList = null;
				}
				// 开启 handler 填充数据
				mHandler.sendEmptyMessage(MORE_GET_LIST);
			}
		}).start();
	}

	/** handler 消息 封装 */
	Handler mHandler = new Handler() {
		// The handler is created while the activity is being constructed, so these branches run on
		// the main thread. That is where the adapter and views may be touched.
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case FIRST_GET_LIST:
				disWaitingDialog();
				// get config
				getConfigData();
				// get data
				if (rentHouseList != null) {
					if (rentHouseList.getCount() > 0) {
						rentHouses = rentHouseList.getRentHouseInfos();
						// 填充数据
						adapter = new SecondHouseListAdapter(RentHouseListActivity.this, rentHouses, true);
						listView.setAdapter(adapter);

						toastMessage(RentHouseListActivity.this, "加载成功");
					} else {
						if (adapter == null) {
							adapter = new SecondHouseListAdapter(RentHouseListActivity.this, noRentHouses, true);
							listView.setAdapter(adapter);
							toastMessage(RentHouseListActivity.this, "暂无数据");
						} else {
							adapter.setRentList(noRentHouses);
							adapter.notifyDataSetChanged();
							toastMessage(RentHouseListActivity.this, "暂无数据");
						}
					}

					// Footer rule with count 10 on page 0: a count of 8 gives 8 <= 10, so the
					// footer is hidden; a count of 25 is above 10, so it stays shown for loading
					// more.
					if (rentHouseList.getCount() <= (page + 1) * count) {
						pullDownView.setHideFooter();
					} else {
						pullDownView.setShowFooter();
					}

				} else {
					toastMessage(RentHouseListActivity.this, BaseDao.strError);
				}
				break;

			case REFRESH_GET_LIST:
				disWaitingDialog();
				// The footer is shown first and hidden only by the size check below. Page is 0
				// after a refresh, so the check compares against 10.
				pullDownView.setShowFooter();
				if (rentHouseList != null) {
					if (rentHouseList.getCount() > 0) {
						rentHouses = rentHouseList.getRentHouseInfos();

						if (adapter == null) {
							adapter = new SecondHouseListAdapter(RentHouseListActivity.this, rentHouses, true);
							listView.setAdapter(adapter);
						} else {
							adapter.setRentList(rentHouses);
							adapter.notifyDataSetChanged();
						}
						// 填充数据
						toastMessage(RentHouseListActivity.this, "加载成功");
					} else {
						toastMessage(RentHouseListActivity.this, "暂无数据");
					}
					// If the refresh returned no items, rentHouses still holds the earlier list,
					// so the check uses the old size.
					if (rentHouses != null && (rentHouses.size() <= (page + 1) * count)) {
						pullDownView.setHideFooter();
					}
				} else {
					toastMessage(RentHouseListActivity.this, BaseDao.strError);
				}
				pullDownView.RefreshComplete();
				break;

			case MORE_GET_LIST:
				disWaitingDialog();
				if (rentHouseList != null) {
					if (rentHouseList.getCount() > 0) {
						rentHouses = rentHouseList.getRentHouseInfos();
						if (adapter == null) {
							// With no adapter yet, for example when the first load failed, the
							// fetched page simply becomes the whole list.
							adapter = new SecondHouseListAdapter(RentHouseListActivity.this, rentHouses, true);
							listView.setAdapter(adapter);
						} else {
							// The new page is appended in the adapter. Then rentHouses is refilled
							// with the adapter's full list, so item clicks index the same rows the
							// adapter shows.
							adapter.addRentList(rentHouses);
							adapter.notifyDataSetChanged();
							rentHouses.clear();
							rentHouses.addAll(adapter.getRentList());
						}
						// 填充数据
						toastMessage(RentHouseListActivity.this, "加载成功");

						pullDownView.notifyDidMore();
						if (rentHouseList.getCount() <= (page + 1) * count) {
							pullDownView.setHideFooter();
						}
					} else {
						toastMessage(RentHouseListActivity.this, "没有更多数据");

						// Undoes the increment from onMore, so the next pull asks for the same
						// page again.
						page--;
						pullDownView.notifyDidMore();
						pullDownView.setHideFooter();
					}
				} else {
					toastMessage(RentHouseListActivity.this, BaseDao.strError);
				}
				break;

			case GET_CONFIG:
				// Rebuilt on the main thread, so the lists are not changed while a dialog on this
				// thread reads them.
				getDataFromConfig(config);
				break;

			}
		};

	};

	private void request() {
		// 根据网络状况 判断 是否 请求
		if (isNetworkConnected(this)) {
			ll_net.setVisibility(View.GONE);
			pullDownView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.VISIBLE);
			runnableFirst();
		} else {
			ll_net.setVisibility(View.VISIBLE);
			pullDownView.setVisibility(View.GONE);
			listView.setVisibility(View.GONE);
		}
	}

	private void chooseDialog(int flag) {
		dialogFlag = flag;
		// A new dialog and list view are made on every open. The item listener set below is
		// therefore attached afresh each time.
		buildingDialog = new BuildingChooseDialog(this, R.style.message_dialog_theme);
		Window win = buildingDialog.getWindow();
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		win.setAttributes(params);
		buildingDialog.setCanceledOnTouchOutside(true);
		buildingDialog.show();
		// 获取dialog实例listView
		building_choose_Lv = (ListView) buildingDialog.findViewById(R.id.building_selector_Lv);

		switch (dialogFlag) {
		// 城区
		case 0:
			// If the list is empty, for example before the config has loaded, a toast explains and
			// the new dialog shows with no adapter on its list.
			if (areaList != null) {
				if (areaList.size() > 0) {
					if (chooseBuildingAdapter == null) {
						chooseBuildingAdapter = new ChooseBuildingAdapter(this, areaList);
						building_choose_Lv.setAdapter(chooseBuildingAdapter);
					} else {
						chooseBuildingAdapter.setArrayList(areaList);
						building_choose_Lv.setAdapter(chooseBuildingAdapter);
					}
				} else {
					Toast.makeText(this, "很抱歉，暂无该城市区域的房源数据！", Toast.LENGTH_LONG).show();
				}
			}
			break;
		// 价格
		case 1:
			if (priceList != null) {
				if (priceList.size() > 0) {
					if (chooseBuildingAdapter == null) {
						chooseBuildingAdapter = new ChooseBuildingAdapter(this, priceList);
						building_choose_Lv.setAdapter(chooseBuildingAdapter);
					} else {
						chooseBuildingAdapter.setArrayList(priceList);
						building_choose_Lv.setAdapter(chooseBuildingAdapter);
					}
				} else {
					Toast.makeText(this, "很抱歉，暂无该价格区间的房源数据！", Toast.LENGTH_LONG).show();
				}
			}
			break;
		// 户型
		case 2:
			if (roomList != null) {
				if (roomList.size() > 0) {
					if (chooseBuildingAdapter == null) {
						chooseBuildingAdapter = new ChooseBuildingAdapter(this, roomList);
						building_choose_Lv.setAdapter(chooseBuildingAdapter);
					} else {
						chooseBuildingAdapter.setArrayList(roomList);
						building_choose_Lv.setAdapter(chooseBuildingAdapter);
					}
				} else {
					Toast.makeText(this, "很抱歉，暂无该类型的房源数据！", Toast.LENGTH_LONG).show();
				}
			}
			break;

		default:
			break;
		}

		building_choose_Lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 根据不同的dialog flag填充不同的textview数据和点击事件
				switch (dialogFlag) {

				// 城区
				case 0:
					// The filter id is looked up through the picked name. Position 0 only swaps
					// the label back to the default title; its id is still sent.
					area = areaMap.get(areaList.get(position));
					if (position == 0)
						place_Tv.setText("区域");
					else
						place_Tv.setText(areaList.get(position));
					break;
				// 价格
				case 1:
					// Reads the min/max pair at the same index as the label in priceList.
					price_min = priceModels.get(position).getMin();
					price_max = priceModels.get(position).getMax();

					Log.d(TAG, "price_min ---->" + price_min);
					Log.d(TAG, "price_max ---->" + price_max);

					if (position == 0)
						price_Tv.setText("价格");
					else
						price_Tv.setText(priceList.get(position));

					break;

				// 户型
				case 2:
					if (position == 0) {
						room_Tv.setText("房型");
					} else {
						room_Tv.setText(roomList.get(position));
					}
					// The query's rent type receives the row index. For example, picking row 2
					// sends "2".
					rooms = position + "";
					break;

				default:
					break;
				}

				buildingDialog.dismiss();

				// 初始化筛选参数
				page = 0;
				initQuery();

				runnableFirst();
			}
		});
	}

	// 初始化 请求参数
	private void initQuery() {
		if (query == null) {
			query = new Query();
		}
		// 保证请求的时候 有地点参数
		if (mApplication.mUserInfo.getCity().equals("") || mApplication.mUserInfo.getCity() == "") {
			if (mApplication.mSharePre.contains("cityName")) {
				mApplication.mUserInfo.setCity(mApplication.mSharePre.getString("city", "284"));
			}
		}

		// The same Query object is changed in place on every call, and the next loader thread
		// sends it.
		query.setCity(mApplication.mUserInfo.getCity());
		query.setPage(page);
		query.setCount(count);

		// The price bounds go through Query's setAreaLimit and setAreaLowerLimit setters:
		// price_max to the limit and price_min to the lower limit.
		query.setAreaLimit(price_max);
		query.setAreaLowerLimit(price_min);
		query.setArea(area);
		query.setRentType(rooms);

		Log.d(TAG, "price_min : " + price_min);
		Log.d(TAG, "price_max : " + price_max);
		Log.d(TAG, "rooms : " + rooms);
	}

	// 显示 加载 dialog
	private void showWaitingDialog() {
		// Recreated if missing, so callers never need to check for null.
		if (mProgressDialog == null) {
			mProgressDialog = getProgressDialog(this);
		}

		// Guarded by isShowing, so overlapping loads do not show it twice. Any exception from
		// show() is swallowed.
		if (!mProgressDialog.isShowing()) {
			try {
				mProgressDialog.setMessage("数据加载中，请稍后...");
				mProgressDialog.show();
			} catch (Exception e) {

			}
		}
	}

	// 消失 加载 dialog
	private void disWaitingDialog() {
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
	 * Holds the lower and upper limit strings of one price filter entry, copied from
	 * FilterInfo.getLowerLimit() and getLimit().
	 */
	class PriceModel {

		String min = "";
		String max = "";

		public PriceModel(String min, String max) {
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
