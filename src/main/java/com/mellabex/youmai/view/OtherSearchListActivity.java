/*
 * Shows a paged, pull-to-refresh list of buildings filtered by the type number from the "type"
 * extra, and opens a building's detail screen on tap. initData builds one Query (page 0, 12 per
 * page), and every later request reuses it and changes it in place. Each load runs on a new
 * background thread, which stores the result in the shared houseInfoList field and then posts a
 * message to mHandler. Message 0 replaces the list and message 3 appends to it. onRefresh resets
 * the page to 0, onMore moves it forward by one, and the handler moves it back if a more-load
 * fails.
 */
package com.mellabex.youmai.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.mellabex.youmai.BaseActivity;
import com.mellabex.youmai.R;
import com.mellabex.youmai.adapter.BuildingAdapter;
import com.mellabex.youmai.dao.BaseDao;
import com.mellabex.youmai.dao.BuildingDao;
import com.mellabex.youmai.modle.HouseInfo;
import com.mellabex.youmai.modle.HouseInfoList;
import com.mellabex.youmai.modle.Query;
import com.mellabex.youmai.view.custom.PullDownView;

import java.util.ArrayList;

/**
 * Suppresses lint's warning about the non-static inner Handler subclass that holds the activity.
 */
@SuppressLint("HandlerLeak")
public class OtherSearchListActivity  extends BaseActivity implements PullDownView.OnPullDownListener{
    private TextView titleTv;//标题
    private ImageButton backBtn;//返回

    private PullDownView otherSearchLv;// 楼盘列表
    private ListView dataLv;

    private BuildingAdapter buildingAdapter;// 楼盘适配器

    private ArrayList<HouseInfo> houseInfos;
    private HouseInfoList houseInfoList;

    /**
     * The type number as a string, exactly as the category screen sent it.
     */
    private String searchType;

    /**
     * One query is shared by the UI thread and the worker threads; after initData, only its page
     * changes.
     */
    private Query query;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_search_list);

        initUI();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (buildingAdapter != null) {
            // Lets the adapter release its cached data before the activity goes away.
            buildingAdapter.clearAdapterCache();
        }
        System.gc();
    }

    // 初始化数据
    private void initData() {
        titleTv.setText(getIntent().getStringExtra("flg"));
        searchType=getIntent().getStringExtra("type");

        progressDialog = getProgressDialog(this);

        query=new Query();
        query.setCity(mApplication.mUserInfo.getCity());
        // Area and type are blank and both price bounds are "0"; only the city and the hot type
        // take values from outside.
        query.setArea("");
        query.setPrice_limit("0");
        query.setPrice_lower_limit("0");
        query.setType("");
        query.setHotType(searchType);
        // Pages start at 0; the footer check in the handler compares page + 1 with the total page
        // count.
        query.setPage(0);
        query.setCount(12);
        // Without a connection nothing is requested and the dialog stays hidden, so the list stays
        // empty.
        if (isNetworkConnected(this)) {
            progressDialog.show();
            new Thread(mRunnable).start();
        }
    }

    /**
     * 初始化ui
     */
    private void initUI() {
        backBtn=(ImageButton)findViewById(R.id.backBtn);
        titleTv = (TextView) findViewById(R.id.titleTv);
        otherSearchLv = (PullDownView) findViewById(R.id.otherSearchLv);
        otherSearchLv.setOnPullDownListener(this);
        dataLv = otherSearchLv.getListView();
        dataLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long rowId) {
                // Taps before the first successful load do nothing, because the adapter does not
                // exist yet.
                if (buildingAdapter != null) {
                    // List positions run one ahead of the adapter's list, so position 1 opens the
                    // first building; the same shifted index supplies both the id and the title
                    // passed on.
                    String buildingId = buildingAdapter.getBuildings().get(position-1).getId();
                    Intent intent = new Intent(OtherSearchListActivity.this,LoupanxiangqingActivity.class);
                    intent.putExtra("buildingTitle",buildingAdapter.getBuildings().get(position-1).getBuildingName());
                    intent.putExtra("buildingId", buildingId);
                    startActivity(intent);
                }
            }
        });

        backBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.backBtn:
                finish();
                setGo(true);
                break;
            default:
                break;
        }

    }

    // 刷新
    @Override
    public void onRefresh() {
        // Refresh always restarts from the first page, and the page is reset even when there is no
        // network.
        query.setPage(0);
        if (isNetworkConnected(this)) {
            progressDialog.show();
            new Thread(mRunnable).start();
        }
    }

    // 更多
    @Override
    public void onMore() {
        if (isNetworkConnected(this)) {
            // The page advances before the request starts, and the handler undoes this on failure,
            // so the next onMore retries the same page number.
            query.setPage(query.getPage()+1);
            progressDialog.show();
            new Thread(mRunnableUpdate).start();
        }
    }

    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                // Runs off the UI thread; any exception becomes a null result, which the handler
                // reports with BaseDao.strError.
                houseInfoList=BuildingDao.house(query);
            } catch (Exception e) {
                e.printStackTrace();
                houseInfoList=null;
            }
            // The result travels through the shared field, so the handler reads whatever the most
            // recent worker stored.
            mHandler.sendEmptyMessage(0);
        }

    };

    Runnable mRunnableUpdate = new Runnable() {
        @Override
        public void run() {
            try {
                houseInfoList=BuildingDao.house(query);
            } catch (Exception e) {
                e.printStackTrace();
                houseInfoList=null;
            }
            // Message 3 tells the handler to append rather than replace.
            mHandler.sendEmptyMessage(3);
        }

    };

    /**
     * The handler is created while the activity is constructed on the main thread, so
     * handleMessage runs there and can touch views.
     */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The dialog is dismissed for both message types, whether the load succeeded or
            // failed.
            progressDialog.dismiss();
            if(msg.what==0){
                if (houseInfoList!=null) {
                    houseInfos=houseInfoList.getHouseInfos();
                    if (houseInfos.size()>0) {
                        // The first successful load creates the adapter; later loads only swap its
                        // data and end the pull-to-refresh.
                        if (buildingAdapter==null) {
                            buildingAdapter = new BuildingAdapter(OtherSearchListActivity.this,houseInfos);
                            dataLv.setAdapter(buildingAdapter);
                        }else{
                            buildingAdapter.setBuildings(houseInfos);
                            buildingAdapter.notifyDataSetChanged();
                            otherSearchLv.RefreshComplete();
                        }

                        // The footer stays visible while later pages remain: with page 0 and 3
                        // pages in total, 1 < 3 shows it; on page 2, 3 < 3 hides it.
                        if ((query.getPage()+1)<houseInfoList.getAllPage()) {
                            otherSearchLv.setShowFooter();
                        }else{
                            otherSearchLv.setHideFooter();
                        }

                    }else{
                        toastMessage(OtherSearchListActivity.this, "暂无数据");
                        otherSearchLv.RefreshComplete();
                    }
                }else{
                    toastMessage(OtherSearchListActivity.this, BaseDao.strError);
                    otherSearchLv.RefreshComplete();
                }
            }else if(msg.what==3){
                if (houseInfoList!=null) {
                    // Appends the new page to the adapter's current buildings rather than
                    // replacing them.
                    houseInfos=buildingAdapter.getBuildings();
                    houseInfos.addAll(houseInfoList.getHouseInfos());
                    if (houseInfos.size()>0) {
                        buildingAdapter.setBuildings(houseInfos);
                        buildingAdapter.notifyDataSetChanged();
                        otherSearchLv.notifyDidMore();
                    }else{
                        toastMessage(OtherSearchListActivity.this, "暂无数据");
                    }
                    if ((query.getPage()+1)<houseInfoList.getAllPage()) {
                        otherSearchLv.setShowFooter();
                    }else{
                        otherSearchLv.setHideFooter();
                    }
                }else{
                    // Steps back the page that onMore advanced, so the next onMore asks for that
                    // page again.
                    query.setPage(query.getPage()-1);
                    toastMessage(OtherSearchListActivity.this, BaseDao.strError);
                }
            }
        }
    };

    @Override
    public Activity getActivity() {
        return this;
    }
}
