/*
 * Shows the list held in MyMessageActivity.noticeInfoList inside a pull-down list view, fetched
 * through UserDao.myMessage with the shared query's pageMessage and count. Pull-to-refresh resets
 * pageMessage to 0 and replaces the list; load-more raises pageMessage and appends the new page.
 * Both paths run mRunnable on a worker thread, which posts 0 for a refresh or 2 for more to
 * mHandler on the main thread, and isMore decides which message is posted. The footer is shown
 * only while the items fetched so far are fewer than the server's total.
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
import com.mellabex.youmai.adapter.MyMessageAdapter;
import com.mellabex.youmai.dao.BaseDao;
import com.mellabex.youmai.dao.UserDao;
import com.mellabex.youmai.modle.MessageInfo;
import com.mellabex.youmai.modle.MessageInfoList;
import com.mellabex.youmai.view.custom.PullDownView;

import java.io.Serializable;
import java.util.ArrayList;

public class MyMessageInformActivity extends BaseActivity implements
		PullDownView.OnPullDownListener {
	private ProgressDialog mProgressDialog;
	private PullDownView orderPdv;
	/**
	 * After initData this is the item list of noticeInfoList. Load-more appends to it, and the
	 * adapter displays it.
	 */
	private ArrayList<MessageInfo> notices;
	private ListView informLv;
	/**
	 * True from onMore until its result is handled; it makes mRunnable post 2 instead of 0.
	 */
	private boolean isMore = false;
	private MyMessageAdapter myMessageAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_message_listview);
		initUI();
		initData();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if (myMessageAdapter != null) {
			// Redraws the items already shown, including every page loaded so far.
			myMessageAdapter.setData(notices);
			myMessageAdapter.notifyDataSetChanged();
		}
	}

	private void initUI() {
		orderPdv = (PullDownView) findViewById(R.id.orderPdv);
		orderPdv.setOnPullDownListener(this);
		informLv = (ListView) orderPdv.getListView();
	}

	private void initData() {
		// If the parent's fetch failed, an empty MessageInfoList stands in, so the reads below
		// have a holder object to use.
		if (MyMessageActivity.noticeInfoList == null) {
			MyMessageActivity.noticeInfoList = new MessageInfoList();
		}
		notices = MyMessageActivity.noticeInfoList.getMessageInfos();
		myMessageAdapter = new MyMessageAdapter(notices, this);
		informLv.setAdapter(myMessageAdapter);
		// The row position is shifted down by one before indexing, so row 1 opens item 0. The item
		// travels as a Serializable under flg, flg2 true marks this list, and flg3 carries the
		// shifted index.
		informLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(MyMessageInformActivity.this,
						MessageWebActivity.class);
				Bundle mBundle = new Bundle();
				mBundle.putSerializable("flg", (Serializable) notices
						.get(position - 1));
				intent.putExtras(mBundle);
				intent.putExtra("flg2", true);
				intent.putExtra("flg3", position - 1);
				setGo(false);
				startActivity(intent);
			}
		});
		mProgressDialog = getProgressDialog(this);
		System.out.println("getMyNoticeCount:"
				+ MyMessageActivity.noticeInfoList.getMyNoticeCount());
		// The footer shows while pageMessage*count plus the items in the latest response is below
		// getMyNoticeCount, and a zero total hides it. For example, with count 15, page 0, 15
		// items and a total of 40: 15 < 40, so the footer shows.
		if (MyMessageActivity.noticeInfoList.getMyNoticeCount() != 0
				&& MyMessageActivity.query.getPageMessage()
						* MyMessageActivity.query.getCount()
						+ MyMessageActivity.noticeInfoList.getMessageInfos()
								.size() < MyMessageActivity.noticeInfoList
						.getMyNoticeCount()) {
			orderPdv.setShowFooter();
		} else {
			orderPdv.setHideFooter();
		}
	}

	Runnable mRunnable = new Runnable() {
		public void run() {
			try {
				// On failure the list becomes null, which the handler treats as "no data" for a
				// refresh and as an error for more.
				MyMessageActivity.noticeInfoList = UserDao
						.myMessage(MyMessageActivity.query);
			} catch (Exception e) {
				e.printStackTrace();
				MyMessageActivity.noticeInfoList = null;
			}
			if (isMore) {
				mHandler.sendEmptyMessage(2);
			} else {
				mHandler.sendEmptyMessage(0);
			}
		}
	};

	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			mProgressDialog.dismiss();
			// A refresh swaps notices for the new first page and ends the pull-down animation.
			if (msg.what == 0) {
				if (MyMessageActivity.noticeInfoList != null) {
					notices = MyMessageActivity.noticeInfoList
							.getMessageInfos();
					if (myMessageAdapter == null) {
						myMessageAdapter = new MyMessageAdapter(notices,
								MyMessageInformActivity.this);
						informLv.setAdapter(myMessageAdapter);
					} else {
						myMessageAdapter.setData(notices);
						myMessageAdapter.notifyDataSetChanged();
						orderPdv.RefreshComplete();
					}
					if (MyMessageActivity.noticeInfoList.getMyNoticeCount() != 0
							&& MyMessageActivity.query.getPageMessage()
									* MyMessageActivity.query.getCount()
									+ MyMessageActivity.noticeInfoList
											.getMessageInfos().size() < MyMessageActivity.noticeInfoList
										.getMyNoticeCount()) {
						orderPdv.setShowFooter();
					} else {
						orderPdv.setHideFooter();
					}
				} else {
					toastMessage(MyMessageInformActivity.this, "暂无数据");
					orderPdv.RefreshComplete();
				}
			} else if (msg.what == 2) {
				// Cleared first, so that a later refresh thread posts 0.
				isMore = false;
				if (MyMessageActivity.noticeInfoList != null) {
					if (MyMessageActivity.noticeInfoList.getMessageInfos()
							.size() > 0) {
						// Here noticeInfoList holds only the new page, so its items are appended
						// to the accumulated notices.
						notices.addAll(MyMessageActivity.noticeInfoList
								.getMessageInfos());
						myMessageAdapter.setData(notices);
						myMessageAdapter.notifyDataSetChanged();
						orderPdv.notifyDidMore();
						{
							// Uses the new page's size before the holder receives the accumulated
							// list below. With count 15 and a total of 40: pageMessage 1 with 15
							// items gives 30 < 40, so the footer shows; pageMessage 2 with 10
							// items gives 40, so it hides. Reading the accumulated size instead
							// would count earlier pages twice.
							if (MyMessageActivity.noticeInfoList
									.getMyNoticeCount() != 0
									&& MyMessageActivity.query.getPageMessage()
											* MyMessageActivity.query.getCount()
											+ MyMessageActivity.noticeInfoList
													.getMessageInfos().size() < MyMessageActivity.noticeInfoList
													.getMyNoticeCount()) {
								orderPdv.setShowFooter();
							} else {
								orderPdv.setHideFooter();
							}
						}
						// MessageWebActivity marks a message read by its position in the whole list.
						MyMessageActivity.noticeInfoList.setMessageInfos(notices);
					} else {
						// An empty page ends the paging, so the footer is hidden.
						toastMessage(MyMessageInformActivity.this, "没有更多数据");
						orderPdv.notifyDidMore();
						orderPdv.setHideFooter();
					}
				} else {
					toastMessage(MyMessageInformActivity.this, BaseDao.strError);
					// Undoes the increment made in onMore, so the next load-more asks for the same
					// page again.
					MyMessageActivity.query.setPageMessage(MyMessageActivity.query
							.getPageMessage() - 1);
					orderPdv.notifyDidMore();
				}
			}
		}
	};

	@Override
	public void onRefresh() {
		isMore = false;
		// pageMessage is reset even when offline, although no request starts then.
		MyMessageActivity.query.setPageMessage(0);
		if (isNetworkConnected(this)) {
			mProgressDialog.show();
			new Thread(mRunnable).start();
		}
	}

	@Override
	public void onMore() {
		// pageMessage is raised only when a request actually starts. Offline, isMore is reset at
		// once and notifyDidMore is called just as for a finished request.
		isMore = true;
		if (isNetworkConnected(this)) {
			MyMessageActivity.query.setPageMessage(MyMessageActivity.query
					.getPageMessage() + 1);
			mProgressDialog.show();
			new Thread(mRunnable).start();
		} else {
			isMore = false;
			orderPdv.notifyDidMore();
		}
	}

	@Override
	public Activity getActivity() {
		return this;
	}

}
