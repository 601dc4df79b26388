/*
 * Shows the list held in MyMessageActivity.messageInfoList inside a pull-down list view, fetched
 * through UserDao.myNotice with the shared query's page and count. Pull-to-refresh sets page to 0
 * and replaces the list; load-more raises page and appends the response to the accumulated items.
 * mRunnable does the fetch off the main thread and posts 0 or 2, depending on isMore, to mHandler,
 * which updates the adapter and footer on the main thread. The footer stays visible only while the
 * fetched items fall short of the server's total count.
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

public class MyMessageMessageActivity extends BaseActivity implements
		PullDownView.OnPullDownListener {

	private ProgressDialog mProgressDialog;
	private PullDownView orderPdv;
	/**
	 * After initData this is the item list of messageInfoList, and it grows with each loaded page.
	 */
	private ArrayList<MessageInfo> messageInfos;
	private ListView messageLv;
	/**
	 * Set by onMore so that mRunnable posts 2; cleared when that result is handled or when no
	 * request could start.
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
			// Keeps the accumulated list, every page loaded so far.
			myMessageAdapter.setData(messageInfos);
			myMessageAdapter.notifyDataSetChanged();
		}
	}

	private void initUI() {
		orderPdv = (PullDownView) findViewById(R.id.orderPdv);
		orderPdv.setOnPullDownListener(this);
		messageLv = (ListView) orderPdv.getListView();
	}

	private void initData() {
		// If the parent's fetch failed, an empty MessageInfoList stands in, so the reads below
		// have a holder object to use.
		if (MyMessageActivity.messageInfoList == null) {
			MyMessageActivity.messageInfoList = new MessageInfoList();
		}
		messageInfos = MyMessageActivity.messageInfoList.getMessageInfos();
		myMessageAdapter = new MyMessageAdapter(messageInfos, this);
		messageLv.setAdapter(myMessageAdapter);
		// The row position minus one indexes messageInfos, so row 1 opens item 0. flg2 false marks
		// this list, and flg3 is the index within the accumulated items.
		messageLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(MyMessageMessageActivity.this,
						MessageWebActivity.class);
				Bundle mBundle = new Bundle();
				mBundle.putSerializable("flg", (Serializable) messageInfos
						.get(position - 1));
				intent.putExtras(mBundle);
				intent.putExtra("flg2", false);
				intent.putExtra("flg3", position - 1);
				setGo(false);
				startActivity(intent);
			}
		});
		mProgressDialog = getProgressDialog(this);
		// The footer shows while page*count plus the items in the latest response is below
		// getMyNoticeCount, and a zero total hides it. For example, with count 15, page 0, 12
		// items and a total of 12: 12 is not below 12, so the footer hides.
		if (MyMessageActivity.messageInfoList.getMyNoticeCount() != 0
				&& MyMessageActivity.query.getPage()
						* MyMessageActivity.query.getCount()
						+ MyMessageActivity.messageInfoList.getMessageInfos()
								.size() < MyMessageActivity.messageInfoList
						.getMyNoticeCount()) {
			orderPdv.setShowFooter();
		} else {
			orderPdv.setHideFooter();
		}
	}

	/**
	 * If myNotice throws, messageInfoList is cleared and the handler still runs.
	 */
	Runnable mRunnable = new Runnable() {
		// The result replaces messageInfoList as a whole, so the holder briefly carries only the
		// newest page.
		public void run() {
			try {
				MyMessageActivity.messageInfoList = UserDao
						.myNotice(MyMessageActivity.query);
			} catch (Exception e) {
				e.printStackTrace();
				MyMessageActivity.messageInfoList = null;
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
			// Dismisses the dialog first for either message kind.
			mProgressDialog.dismiss();
			if (msg.what == 0) {
				// A refresh takes the new first page as the whole list and ends the pull-down
				// animation.
				if (MyMessageActivity.messageInfoList != null) {
					messageInfos = MyMessageActivity.messageInfoList
							.getMessageInfos();
					if (myMessageAdapter == null) {
						myMessageAdapter = new MyMessageAdapter(messageInfos,
								MyMessageMessageActivity.this);
						messageLv.setAdapter(myMessageAdapter);
					} else {
						myMessageAdapter.setData(messageInfos);
						myMessageAdapter.notifyDataSetChanged();
						orderPdv.RefreshComplete();
					}
					if (MyMessageActivity.messageInfoList.getMyNoticeCount() != 0
							&& MyMessageActivity.query.getPage()
									* MyMessageActivity.query.getCount()
									+ MyMessageActivity.messageInfoList
											.getMessageInfos().size() < MyMessageActivity.messageInfoList
										.getMyNoticeCount()) {
						orderPdv.setShowFooter();
					} else {
						orderPdv.setHideFooter();
					}
				} else {
					toastMessage(MyMessageMessageActivity.this, "暂无数据");
					orderPdv.RefreshComplete();
				}
			} else if (msg.what == 2) {
				// Cleared before the result is applied, so a following refresh posts 0.
				isMore = false;
				if (MyMessageActivity.messageInfoList != null) {
					if (MyMessageActivity.messageInfoList.getMessageInfos()
							.size() > 0) {
						// messageInfoList holds only the page just fetched, so its items are
						// appended to the accumulated messageInfos.
						messageInfos.addAll(MyMessageActivity.messageInfoList
								.getMessageInfos());
						myMessageAdapter.setData(messageInfos);
						myMessageAdapter.notifyDataSetChanged();
						orderPdv.notifyDidMore();
						{
							// Runs before the holder gets the accumulated list. With count 15 and
							// a total of 40: page 1 with 15 new items gives 30 < 40, so the footer
							// shows; page 2 with 10 items gives 40, so it hides.
							if (MyMessageActivity.messageInfoList
									.getMyNoticeCount() != 0
									&& MyMessageActivity.query.getPage()
											* MyMessageActivity.query.getCount()
											+ MyMessageActivity.messageInfoList
													.getMessageInfos().size() < MyMessageActivity.messageInfoList
													.getMyNoticeCount()) {
								orderPdv.setShowFooter();
							} else {
								orderPdv.setHideFooter();
							}
						}
						// MessageWebActivity marks a message read by its position in the whole list.
						MyMessageActivity.messageInfoList.setMessageInfos(messageInfos);
					} else {
						// An empty page means nothing is left to load, so the footer is hidden.
						toastMessage(MyMessageMessageActivity.this, "没有更多数据");
						orderPdv.notifyDidMore();
						orderPdv.setHideFooter();
					}
				} else {
					toastMessage(MyMessageMessageActivity.this,
							BaseDao.strError);
					// Rolls back the increment from onMore, so retrying requests the page that
					// failed.
					MyMessageActivity.query.setPage(MyMessageActivity.query
							.getPage() - 1);
					orderPdv.notifyDidMore();
				}
			}
		}
	};

	@Override
	public void onRefresh() {
		isMore = false;
		// page is reset to 0 even when offline, though no request starts then.
		MyMessageActivity.query.setPage(0);
		if (isNetworkConnected(this)) {
			mProgressDialog.show();
			new Thread(mRunnable).start();
		}
	}

	@Override
	public void onMore() {
		isMore = true;
		if (isNetworkConnected(this)) {
			// page is raised only when a thread actually starts. When offline, isMore is cleared
			// and notifyDidMore is called as it would be after a finished request.
			MyMessageActivity.query.setPage(MyMessageActivity.query.getPage() + 1);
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
