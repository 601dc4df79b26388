/*
 * Lists the user's collected houses in a pull-down view with pull-to-refresh and paging. initData
 * sets up a Query for page 0 with 30 items, and mRunnable fetches a page with
 * UserDao.myCollecthouse on a worker thread. mRunnable posts message 0 for a first load or
 * refresh, or message 2 when isMore is set. For 0, mHandler replaces the shown list; for 2 it
 * appends. In both cases it decides whether the load-more footer stays visible. Tapping a row
 * opens a detail screen chosen by the house's joinStatus.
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
import android.widget.ListView;

import com.mellabex.youmai.BaseActivity;
import com.mellabex.youmai.R;
import com.mellabex.youmai.adapter.FloorAdapter;
import com.mellabex.youmai.dao.BaseDao;
import com.mellabex.youmai.dao.UserDao;
import com.mellabex.youmai.modle.HouseInfo;
import com.mellabex.youmai.modle.HouseInfoList;
import com.mellabex.youmai.modle.Query;
import com.mellabex.youmai.view.custom.PullDownView;

import java.util.ArrayList;

public class MyCollcetionFloorListActivity extends BaseActivity implements PullDownView.OnPullDownListener{
	private PullDownView orderPdv;
	private ListView floorLv;
	private FloorAdapter floorAdapter;
	private ArrayList<HouseInfo> houseInfos;
	private HouseInfoList houseInfoList;
	
	private Query query;
	private ProgressDialog mProgressDialog;
	/**
	 * Set before each thread start and read by mRunnable after the fetch, to choose which message
	 * code to send.
	 */
	private boolean isMore = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_collection_listview);
		initUI();
		initData();
	}
	
	private void initUI() {
		orderPdv = (PullDownView)this.findViewById(R.id.orderPdv);
		orderPdv.setOnPullDownListener(this);
		floorLv = orderPdv.getListView();
		floorLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent=new Intent();
				// Row positions are one ahead of houseInfos, so position 1 maps to index 0.
				// joinStatus 0 or 1 opens LoupanxiangqingActivity and 2 opens
				// LoupanDetailsActivity; any other value leaves no target class set.
				if(houseInfos.get(position-1).getJoinStatus() == 0
						|| houseInfos.get(position-1).getJoinStatus() == 1) {
					intent.setClass(MyCollcetionFloorListActivity.this, LoupanxiangqingActivity.class);
				} else if(houseInfos.get(position-1).getJoinStatus() == 2) {
					intent.setClass(MyCollcetionFloorListActivity.this, LoupanDetailsActivity.class);
				}
				intent.putExtra("buildingTitle", houseInfos.get(position-1).getBuildingName());
				intent.putExtra("buildingId", houseInfos.get(position-1).getId());
				MyCollcetionFloorListActivity.this.startActivity(intent);
            }
        });
	}
	
	private void initData() {
		query = new Query();
		query.setToken(mApplication.mUserInfo.getToken());
		query.setMemberId(mApplication.mUserInfo.getId());
		query.setPage(0);
		query.setCount(30);
		mProgressDialog =  this.getProgressDialog(this);
		// When offline, nothing is fetched and the list stays empty. The progress dialog is not
		// shown on this first load.
		if(isNetworkConnected(this)) {
			new Thread(mRunnable).start();
		}
	}
	
	/**
	 * If the call throws, houseInfoList is cleared to null.
	 */
	Runnable mRunnable = new Runnable() {
        public void run() {
            try {
                houseInfoList = UserDao.myCollecthouse(query);
            } catch (Exception e) {
                houseInfoList = null;
                e.printStackTrace();
            }
            if(isMore) {
           	 mHandler.sendEmptyMessage(2);
            } else {
           	 mHandler.sendEmptyMessage(0);
            }
        }
    };
	 
	Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			// Dismissed for both message codes, and also on a first load where it was never shown.
			mProgressDialog.dismiss();
			if(msg.what == 0){
				orderPdv.RefreshComplete();
				if(houseInfoList != null){
					houseInfos = houseInfoList.getHouseInfos();
					if(floorAdapter == null) {
						floorAdapter = new FloorAdapter(houseInfos,MyCollcetionFloorListActivity.this);
						floorLv.setAdapter(floorAdapter);
					} else {
						floorAdapter.setData(houseInfos);
						floorAdapter.notifyDataSetChanged();
					}
					// The footer stays while the server total is above zero and differs from this
					// page's size; e.g. total 45 with 30 returned shows it, total 30 with 30
					// returned hides it.
					if(houseInfoList.getHouseCount() > 0
							&& houseInfoList.getHouseCount() != houseInfoList.getHouseInfos().size()) {
						orderPdv.setShowFooter();
					} else {
						orderPdv.setHideFooter();
					}
				}else{
					toastMessage(MyCollcetionFloorListActivity.this, BaseDao.strError);
				}
			} else if(msg.what == 2) {
				// Reset here so the next fetch is treated as a replace unless onMore sets it
				// again.
				isMore = false;
				if(houseInfoList != null) {
					if(houseInfoList.getHouseInfos().size()>0){
						// New rows are appended to the list already shown, which needs the first
						// load to have created houseInfos and floorAdapter.
						houseInfos.addAll(houseInfoList.getHouseInfos());
						floorAdapter.setData(houseInfos);
						floorAdapter.notifyDataSetChanged();
						orderPdv.notifyDidMore();
					}else{
						toastMessage(MyCollcetionFloorListActivity.this, "没有更多数据");
						orderPdv.notifyDidMore();
						orderPdv.setHideFooter();
					}
				}else{
					toastMessage(MyCollcetionFloorListActivity.this, BaseDao.strError);
					// Steps the page back after a failure; e.g. page 1 fails and returns to 0, so
					// the next onMore asks for page 1 again.
					query.setPage(query.getPage()-1);
					orderPdv.notifyDidMore();
				}
			}
		}
	};

	@Override
	public void onRefresh() {
		isMore = false;
		// A refresh starts from page 0 and arrives as message 0, which replaces the whole list.
		query.setPage(0);
		mProgressDialog.show();
		new Thread(mRunnable).start();
	}

	@Override
	public void onMore() {
		isMore = true;
		// The page is raised before the request; e.g. 0 becomes 1 to fetch the second set of 30.
		query.setPage(query.getPage()+1);
		mProgressDialog.show();
		new Thread(mRunnable).start();
	}

	@Override
	public Activity getActivity() {
		return this;
	}

}
