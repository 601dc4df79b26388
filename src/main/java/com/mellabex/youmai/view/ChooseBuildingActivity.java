/*
 * Lists office buildings in a city so the user can pick one for an order. When the "flg" extra is
 * "change", the city is the user's order city; otherwise it is the user's own city. The list is
 * fetched on a worker thread and handed to mHandler, which fills or updates the adapter. Tapping a
 * row stores the chosen building's name and id on the application object, opens the order-change
 * or order-add screen, and closes this one.
 */
package com.mellabex.youmai.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mellabex.youmai.BaseActivity;
import com.mellabex.youmai.R;
import com.mellabex.youmai.UmaiApplication;
import com.mellabex.youmai.dao.BuildingDao;
import com.mellabex.youmai.modle.HouseInfo;
import com.mellabex.youmai.modle.HouseInfoList;
import com.mellabex.youmai.modle.Query;
import com.mellabex.youmai.view.custom.PullDownView;

import java.util.ArrayList;

//选择办公楼

public class ChooseBuildingActivity extends BaseActivity implements PullDownView.OnPullDownListener {
    private ImageButton backBtn;
    private PullDownView mPullDownView;
    private ListView chooseBuildingLv;
    private ProgressDialog mProgressDialog;
    /**
     * Last server result; mRunnable writes it, and both mHandler and jumpNext read it.
     */
    private HouseInfoList response;
    private Query query;
    private MyAdapter myAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.avtivity_choose_building);
        initUI();
        initData();
    }

    private void initUI() {
        backBtn = (ImageButton) findViewById(R.id.backBtn);
        backBtn.setOnClickListener(this);
        // PullDownView wraps the list; its inner ListView gets the click listener and the adapter.
        mPullDownView = (PullDownView) findViewById(R.id.chooseBuildingLv);
        mPullDownView.setOnPullDownListener(this);
        mPullDownView.setHideFooter();
        chooseBuildingLv = mPullDownView.getListView();
        chooseBuildingLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                jumpNext(position);
            }
        });
        mPullDownView.setHideHeader();
        mPullDownView.setHideFooter();
    }

    /**
     * 初始化各项参数
     */
    private void initData() {
        query = new Query();
        // The "flg" extra is required here. "change" selects the order city id; any other value
        // selects the user's city.
        if (getIntent().getStringExtra("flg").equals("change")) {
            query.setCity(mApplication.mUserInfo.getOrderCityId());
        } else {
            query.setCity(mApplication.mUserInfo.getCity());
        }
        query.setToken(mApplication.mUserInfo.getToken());
        query.setMemberId(mApplication.mUserInfo.getId());
        getBuildingData();
    }

    private void getBuildingData() {
        // A new progress dialog is made for each load. Without a network, no dialog is shown and
        // no request starts.
        mProgressDialog = getProgressDialog(this);
        if (isNetworkConnected(this)) {
            mProgressDialog.show();
            new Thread(mRunnable).start();
        }
    }

    /**
     * @param position 跳转上一步时带回所选内容
     */
    private void jumpNext(int position) {
        // The click position is one higher than the list index, so position 1 picks houseInfos
        // entry 0.
        --position;
        Intent intent = null;
        if (!getIntent().getStringExtra("flg").equals("change")) {
            intent = new Intent(ChooseBuildingActivity.this, OrderAddActivity.class);
        } else {
            intent = new Intent(ChooseBuildingActivity.this, OrderChangeActivity.class);
        }
        // The choice is passed on through mApplication.orderName and orderId, not in the intent.
        mApplication.orderName = response.getHouseInfos().get(position).getBuildingName();
        mApplication.orderId = response.getHouseInfos().get(position).getId();
        startActivity(intent);
        setGo(true);
        finish();
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onMore() {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.backBtn:
                finish();
                setGo(true);
                break;
        }
    }

    @Override
    public Activity getActivity() {
        return ChooseBuildingActivity.this;
    }

    /**
     * On an exception it sends message 1 and response keeps its earlier value; on success it sends
     * message 0.
     */
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                response = BuildingDao.getHouse(query);
            } catch (Exception e) {
                e.printStackTrace();
                mHandler.sendEmptyMessage(1);
                return;
            }
            mHandler.sendEmptyMessage(0);
        }
    };
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mProgressDialog.dismiss();
            // The first successful load creates the adapter. Later loads swap the list into the
            // existing adapter, ask the list to refresh, and end the pull-down refresh state.
            if (msg.what == 0) {
                if (response != null) {
                    if (myAdapter == null) {
                        myAdapter = new MyAdapter(response.getHouseInfos());
                        chooseBuildingLv.setAdapter(myAdapter);
                    } else {
                        myAdapter.setHouseInfos(response.getHouseInfos());
                        chooseBuildingLv.deferNotifyDataSetChanged();
                        mPullDownView.RefreshComplete();
                    }
                }
            } else if (msg.what == 1) {
                Toast.makeText(ChooseBuildingActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Adapter over a list of HouseInfo. setHouseInfos only replaces the list, so the caller has to
     * trigger the refresh.
     */
    class MyAdapter extends BaseAdapter {
        ArrayList<HouseInfo> houseInfos;

        public MyAdapter(ArrayList<HouseInfo> houseInfos) {
            this.houseInfos = houseInfos;
        }

        public void setHouseInfos(ArrayList<HouseInfo> houseInfos) {
            this.houseInfos = houseInfos;
        }

        @Override
        public int getCount() {
            return houseInfos.size();
        }

        @Override
        public Object getItem(int position) {
            return houseInfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are reused when convertView is given, but each call still looks up both
            // TextViews and rewrites the name and the area.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_choose_building, null);
            }
            TextView buildingNameTv = (TextView) convertView.findViewById(R.id.buildingNameTv);
            TextView areaTv = (TextView) convertView.findViewById(R.id.areaTv);
            buildingNameTv.setText(houseInfos.get(position).getBuildingName());
            areaTv.setText(houseInfos.get(position).getArea());
            return convertView;
        }
    }
}
