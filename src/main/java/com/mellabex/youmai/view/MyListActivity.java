/*
 * Shows the signed-in member's trades in a pull-down list with paging, and lets the member confirm
 * payment for one trade. Every load (first, refresh, more) fills the shared Query from page and
 * count and fetches on a new thread into the tradeList field. It then posts a message code, and
 * mHandler applies the result on the main thread. The handler recomputes totalPage from the
 * returned list count to decide whether the "more" footer shows. Payment runs through a confirm
 * dialog, updateRunnable and the PAY_RESULT message, which marks the matching trade with status
 * "1".
 */
package com.mellabex.youmai.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.mellabex.youmai.BaseActivity;
import com.mellabex.youmai.R;
import com.mellabex.youmai.adapter.MyListAdapter;
import com.mellabex.youmai.dao.BaseDao;
import com.mellabex.youmai.dao.TradeDao;
import com.mellabex.youmai.listener.TradingListener;
import com.mellabex.youmai.modle.Query;
import com.mellabex.youmai.modle.TradeInfo;
import com.mellabex.youmai.modle.TradeList;
import com.mellabex.youmai.view.custom.PullDownView;

import java.util.ArrayList;

/**
 * 我的交易列表页
 */
public class MyListActivity extends BaseActivity implements PullDownView.OnPullDownListener,
		TradingListener {

	/**
	 * Message codes sent by the worker threads; handleMessage switches on them, so each must stay
	 * distinct.
	 */
	private static final int PAY_RESULT = 3;
	private static final int LIST_FIRST = 1024;
	private static final int LIST_REFRESH = 2048;
	private static final int LIST_MORE = 3072;

	private MyListAdapter myListAdapter;
	private ListView listView;
	private PullDownView pullDownView;
	private ImageButton iv_back;
	private TradeList tradeList;
	/**
	 * Reused by every request: initQuery refills token, page, count and member id, and onClickBtn
	 * adds the trade id before paying.
	 */
	private Query query = null;//查询对象

	private String area = "0";
	private String price_min = "0";
	private String price_max = "0";
	private String rooms = "0";
	/**
	 * Zero-based, so page 0 is the first page; the footer checks compare page + 1 with totalPage.
	 */
	private int page = 0; //当前页
	private int count = 10; //每页几条数据
	private int totalPage = 0;//总页数
	private LinearLayout ll_net;

	private ProgressDialog mProgressDialog;
	private ArrayList<TradeInfo> tradeInfos;
	private String id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mylist);
		initView();
		initData();

	}

	/**
	 * 初始化数据，开启线程请求数据，判断网络状态设置界面显示
	 */
	private void initData() {
		mProgressDialog = getProgressDialog(MyListActivity.this);
		// When offline, only the no-network layout shows; tapping it calls requst to retry.
		if (isNetworkConnected(MyListActivity.this)) {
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

	/**
	 * 开启子线程 进行数据请求
	 */
	private void runnableFirst() {
		showWaitingDialog();
		initQuery();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					tradeList = TradeDao.toTradeMyList(query);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Sent even when the fetch threw, so the waiting dialog is always dismissed; the
				// handler treats a null tradeList as an error.
				mHandler.sendEmptyMessage(LIST_FIRST);
			}
		}).start();
	}
	/**
	 * 初始化Query
	 */
	private void initQuery() {
		// Created once on first use and kept, so later requests overwrite fields on the same
		// object.
		if (query == null) {
			query = new Query();
		}
		query.setToken(mApplication.mUserInfo.getToken());
		query.setPage(page);
		query.setCount(count);
		query.setMemberId(mApplication.mUserInfo.getId());
	}

	/**
	 * 显示ProgressDialog
	 */
	private void showWaitingDialog() {
		if (mProgressDialog == null) {
			mProgressDialog = getProgressDialog(MyListActivity.this);
		}
		if (!mProgressDialog.isShowing()) {
			mProgressDialog.setMessage("数据加载中，请稍后...");
			mProgressDialog.show();
		}
	}

	/**
	 * 初始化布局
	 */
	private void initView() {
		iv_back = (ImageButton) findViewById(R.id.backBtn);
		pullDownView = (PullDownView) findViewById(R.id.pdv_mylist);
		pullDownView.setShowFooter();
		pullDownView.setOnPullDownListener(this);
		listView = pullDownView.getListView();

		ll_net = (LinearLayout) findViewById(R.id.ll_nonet);
		// Both clicks go to onClick, which tells them apart by view id.
		iv_back.setOnClickListener(this);
		ll_net.setOnClickListener(this);
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.backBtn://返回上级界面
			finish();
			setGo(true);
			break;
		case R.id.ll_nonet://重新请求数据
			requst();
			break;
		default:
			break;
		}
	}

	/**
	 * 从网络上加载数据，判断网络状态设置界面显示
	 */
	private void requst() {
		// A retry goes through the refresh path, so its result replaces the list and LIST_REFRESH
		// hides ll_net again.
		page = 0;
		if (isNetworkConnected(MyListActivity.this)) {
			pullDownView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.VISIBLE);
			runnableRefresh();
		}
	}

	/**
	 * 刷新列表
	 */
	@Override
	public void onRefresh() {
		page = 0;//从第一页开始刷新
		if (isNetworkConnected(MyListActivity.this)) {
			runnableRefresh();
		}
	}

	/**
	 * 开启子线程请求数据
	 */
	private void runnableRefresh() {
		showWaitingDialog();
		initQuery();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					tradeList = TradeDao.toTradeMyList(query);
				} catch (Exception e) {
					tradeList = null;
					e.printStackTrace();
				}
				mHandler.sendEmptyMessage(LIST_REFRESH);
			}
		}).start();
	}

	/**
	 * 加载更多
	 */
	@Override
	public void onMore() {
		// If the fetch fails, the LIST_MORE branch decrements page so the same page is requested
		// next time.
		page++;//加载下一页
		runnableMore();

	}

	/**
	 * 开启子线程请求数据
	 */
	private void runnableMore() {
		showWaitingDialog();
		initQuery();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					tradeList = TradeDao.toTradeMyList(query);
				} catch (Exception e) {
					tradeList = null;
					e.printStackTrace();
				}
				mHandler.sendEmptyMessage(LIST_MORE);
			}
		}).start();

	}

	/**
	 * 关闭ProgressDialog
	 */
	private void disWaitingDialog() {
		// Creates the dialog when missing so the isShowing call below has an object to act on.
		if (mProgressDialog == null) {
			mProgressDialog = getProgressDialog(MyListActivity.this);
		}
		if (mProgressDialog.isShowing()) {
			if (mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
		}
	}

	/**
	 * Built with the no-argument constructor while the activity is constructed, so messages run on
	 * that thread's looper and can touch views.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			disWaitingDialog();
			switch (msg.what) {
			case LIST_FIRST:
				if (tradeList != null) {
					tradeInfos = tradeList.getTradeInfos();
					myListAdapter = new MyListAdapter(tradeInfos,MyListActivity.this,MyListActivity.this);
					listView.setAdapter(myListAdapter);
					calculatePages(tradeList.getListCount());
					// Example: 8 items give totalPage 1; on page 0, 0 + 1 >= 1, so the footer is
					// hidden because there is nothing more to load.
					if (totalPage == 0 || page + 1 >= totalPage) {
						pullDownView.setHideFooter();
					}
					if (tradeList.getListCount()==0) {
						toastMessage(MyListActivity.this, "暂无数据");
					}
				} else {
					toastMessage(MyListActivity.this, BaseDao.strError);
				}
				break;
			case LIST_MORE:
				Log.i("i", "============ 加载 =============");
				if (tradeList != null) {
					if (tradeList.getTradeInfos().size() > 0) {
						// Appends the new page to the list already shown instead of replacing it.
						tradeInfos.addAll(tradeList.getTradeInfos());
						myListAdapter.setList(tradeInfos);
						myListAdapter.notifyDataSetChanged();
						pullDownView.notifyDidMore();
						if (totalPage == 0 || page + 1 >= totalPage) {
							pullDownView.setHideFooter();
						} else {
							pullDownView.setShowFooter();
						}
					} else {
						toastMessage(MyListActivity.this, "没有更多数据");
						pullDownView.setHideFooter();
					}
				} else {
					// Undoes the increment from onMore so the failed page is retried.
					page--;
					pullDownView.notifyDidMore();
					toastMessage(MyListActivity.this, BaseDao.strError);
				}
				break;
			case LIST_REFRESH:
				if (tradeList != null) {
					tradeInfos = tradeList.getTradeInfos();
					// A refresh can arrive before any adapter exists, for example after the first
					// load was skipped while offline, so one is created here.
					if(myListAdapter != null){
						myListAdapter.setList(tradeInfos);
						myListAdapter.notifyDataSetChanged();
						pullDownView.RefreshComplete();
					}else{
						myListAdapter = new MyListAdapter(tradeInfos,MyListActivity.this,MyListActivity.this);
						listView.setAdapter(myListAdapter);
						pullDownView.RefreshComplete();
					}
					// totalPage is recomputed on refresh from the returned list count.
					calculatePages(tradeList.getListCount());
					if (totalPage == 0 || page + 1 >= totalPage) {
						pullDownView.setHideFooter();
					} else {
						pullDownView.setShowFooter();
					}
					ll_net.setVisibility(View.GONE);
					if (tradeList.getListCount()==0) {
						toastMessage(MyListActivity.this, "暂无数据");
					}

				} else {
					toastMessage(MyListActivity.this, BaseDao.strError);
					pullDownView.RefreshComplete();
				}
				break;
			case PAY_RESULT:
				// The worker sets id to null when the pay call throws; null or empty counts as
				// failure.
				if (id != null && !id.equals("")) {
					// Each trade whose id matches is set to status "1", and the adapter is then
					// told to redraw.
					for(int i=0; i<tradeInfos.size(); i++){
						if(tradeInfos.get(i).getTradeId().equals(id)){
							tradeInfos.get(i).setStatus("1");
						}
					}
					myListAdapter.setList(tradeInfos);
					myListAdapter.notifyDataSetChanged();
					toastMessage(MyListActivity.this, "付款成功！");
				} else {
					toastMessage(MyListActivity.this, BaseDao.strError);
				}
				break;}
		}
	};
	
	/**
	 * Rounds up to whole pages, for example maxData 25 with count 10 gives div 2 and remainder 5,
	 * so totalPage is 3, while 20 gives exactly 2. A zero or negative count also resets page to 0.
	 */
	void calculatePages(int maxData) {
        if (maxData <= 0) {
            page = 0;
            totalPage = 0;
        } else {
            int div = maxData / count;
            int fre = maxData % count;
            if (fre <= 0) {
                totalPage = div;
            } else {
                totalPage = div + 1;
            }
        }
    }
	
	Runnable updateRunnable = new Runnable() {
		
		@Override
		public void run() {
			try {
				// Uses the shared query, which onClickBtn has just filled with the trade id, token
				// and member id.
				id = TradeDao.toTradePayMoney(query);
			} catch (Exception e) {
				id = null;
				e.printStackTrace();
			}
			mHandler.sendEmptyMessage(PAY_RESULT);
		}
	};

	@Override
	public void onClickBtn(final String id) {
		new AlertDialog.Builder(this)
		.setTitle("确定交易？")
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				query.setTradeId(id);
				query.setToken(mApplication.mUserInfo.getToken());
				query.setMemberId(mApplication.mUserInfo.getId());
				if (isNetworkConnected(MyListActivity.this)) {
					// The dialog is dismissed by handleMessage when PAY_RESULT arrives.
					mProgressDialog.show();
					new Thread(updateRunnable).start();
				}
			}
		})
		.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).show();
	}

	@Override
	public Activity getActivity() {
		return this;
	}

}
