/*
 * Hosts a two-tab message screen for the signed-in user. It builds a static Query, fetches both
 * message lists on a worker thread, and then, back on the main thread, embeds two child activities
 * as ViewPager pages. The child activities read the static lists and query that this class fills
 * in, so the fetch must finish before initUI starts them. The tab labels and cursors follow the
 * pager through MyOnPageChangeListener, and taps on the tab containers move the pager.
 */
package com.mellabex.youmai.view;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellabex.youmai.BaseActivity;
import com.mellabex.youmai.R;
import com.mellabex.youmai.UmaiApplication;
import com.mellabex.youmai.dao.BaseDao;
import com.mellabex.youmai.dao.UserDao;
import com.mellabex.youmai.modle.MessageInfoList;
import com.mellabex.youmai.modle.Query;

import java.util.ArrayList;
import java.util.List;

public class MyMessageActivity extends BaseActivity {

	/**
	 * Filled from UserDao.myNotice and read by MyMessageMessageActivity; it is static so the
	 * embedded activity can reach it.
	 */
	public static MessageInfoList messageInfoList;
	/**
	 * Filled from UserDao.myMessage and read by MyMessageInformActivity, which later replaces it
	 * on refresh or load-more.
	 */
	public static MessageInfoList noticeInfoList;
	private ViewPager itemDataVp;
	/**
	 * Shared paging state: page drives MyMessageMessageActivity and pageMessage drives
	 * MyMessageInformActivity, and both use count as the page size.
	 */
	public static Query query;
	private ProgressDialog mProgressDialog;
	/**
	 * Runs the child activities whose decor views become the pager's pages.
	 */
	private LocalActivityManager mManager;
	// INFORM
	private TextView informTv;
	private RelativeLayout informRl;
	private ImageView cursor;
	// MESSAGE
	private TextView messageTv;
	private RelativeLayout messageRl;
	private ImageView cursor2;

	private List<View> listViews;
	private ImageButton backBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_message);
		mManager = new LocalActivityManager(this, true);
		// Passes the saved state on to the embedded activities' manager before any child is
		// started.
		mManager.dispatchCreate(savedInstanceState);
		backBtn = (ImageButton) findViewById(R.id.backBtn);
		backBtn.setOnClickListener(this);
		initData();
	}

	/**
	 * Both page counters start at 0 with a page size of 15. When offline, no thread starts and
	 * initUI is never reached, so the pager gets no pages.
	 */
	private void initData() {
		query = new Query();
		query.setToken(UmaiApplication.mUserInfo.getToken());
		query.setMemberId(UmaiApplication.mUserInfo.getId());
		query.setPage(0);
		query.setPageMessage(0);
		query.setCount(15);
		mProgressDialog = getProgressDialog(this);
		if (isNetworkConnected(this)) {
			mProgressDialog.show();
			new Thread(mRunnable).start();
		}
	}

	/**
	 * Runs off the main thread. An exception in the first call skips the second, and message 0 is
	 * still sent, so the dialog is dismissed either way.
	 */
	Runnable mRunnable = new Runnable() {
		public void run() {
			try {
				messageInfoList = UserDao.myNotice(query);
				noticeInfoList = UserDao.myMessage(query);
			} catch (Exception e) {
				e.printStackTrace();
			}
			mHandler.sendEmptyMessage(0);
		}
	};

	/**
	 * The handler is created while the activity is constructed on the main thread, so
	 * handleMessage runs there. It builds the tabs if at least one list arrived and otherwise
	 * shows BaseDao.strError.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			mProgressDialog.dismiss();
			if (msg.what == 0) {
				if (messageInfoList != null || noticeInfoList != null) {
					initUI();
					toastMessage(MyMessageActivity.this, "数据加载成功");
				} else {
					toastMessage(MyMessageActivity.this, BaseDao.strError);
				}
			}
		}
	};

	/**
	 * Called only after the fetch, so the child activities started by initViews see the filled
	 * static lists in their onCreate.
	 */
	private void initUI() {
		informTv = (TextView) findViewById(R.id.informTv);
		messageTv = (TextView) findViewById(R.id.messageTv);
		cursor = (ImageView) findViewById(R.id.cursor);
		cursor2 = (ImageView) findViewById(R.id.cursor2);
		itemDataVp = (ViewPager) findViewById(R.id.itemDataVp);
		informRl = (RelativeLayout) findViewById(R.id.informRl);
		messageRl = (RelativeLayout) findViewById(R.id.messageRl);
		initViews();
		itemDataVp.setAdapter(new MyPagerAdapter(listViews));
		itemDataVp.setCurrentItem(0);
		itemDataVp.setOnPageChangeListener(new MyOnPageChangeListener());
		informTv.setOnClickListener(this);
		messageTv.setOnClickListener(this);
		informRl.setOnClickListener(this);
		messageRl.setOnClickListener(this);
	}

	/**
	 * Page 0 is MyMessageMessageActivity under the id "inform", and page 1 is
	 * MyMessageInformActivity under the id "message".
	 */
	private void initViews() {
		listViews = new ArrayList<View>();
		Intent intent = new Intent(MyMessageActivity.this,
				MyMessageMessageActivity.class);
		intent.putExtra("flg", 0);
		Intent intent2 = new Intent(MyMessageActivity.this,
				MyMessageInformActivity.class);
		intent.putExtra("flg", 1);
		listViews.add(getView("inform", intent));
		listViews.add(getView("message", intent2));
	}

	/**
	 * Starts the child activity under the given id and returns its window's decor view so it can
	 * be placed in the pager.
	 */
	public View getView(String id, Intent intent) {
		return mManager.startActivity(id, intent).getDecorView();
	}

	class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int i, float v, int i2) {

		}

		/**
		 * Index 0 colors the first label with bg_blue_false, turns the second black and shows
		 * cursor; index 1 does the reverse with cursor2.
		 */
		@Override
		public void onPageSelected(int i) {
			Resources resource = (Resources) getBaseContext().getResources();
			ColorStateList csl_new = (ColorStateList) resource
					.getColorStateList(R.color.bg_blue_false);
			ColorStateList csl_old = (ColorStateList) resource
					.getColorStateList(R.color.black);
			switch (i) {
			case 0:
				informTv.setTextColor(csl_new);
				messageTv.setTextColor(csl_old);
				cursor.setVisibility(View.VISIBLE);
				cursor2.setVisibility(View.INVISIBLE);
				break;
			case 1:
				informTv.setTextColor(csl_old);
				messageTv.setTextColor(csl_new);
				cursor.setVisibility(View.INVISIBLE);
				cursor2.setVisibility(View.VISIBLE);
				break;
			}
		}

		@Override
		public void onPageScrollStateChanged(int i) {

		}
	}

	/**
	 * Serves the prebuilt page views. Each page's key object is the view itself, which is why
	 * isViewFromObject compares by identity.
	 */
	class MyPagerAdapter extends PagerAdapter {

		public List<View> mListViews;

		public MyPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(mListViews.get(position));
		}

		@Override
		public void finishUpdate(ViewGroup container) {

		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Inserts the prebuilt view rather than inflating a new one, and returns that same
			// view as the page key.
			container.addView(mListViews.get(position), 0);
			return mListViews.get(position);
		}

		@Override
		public int getCount() {
			return mListViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Parcelable saveState() {
			return null;
		}
	}

	/**
	 * Back finishes the screen. The two tab containers map to pages 1 and 0, matching
	 * onPageSelected. Other ids reach only super.onClick.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.backBtn:
			finish();
			setGo(true);
			break;
		case R.id.messageRl:
			itemDataVp.setCurrentItem(1);
			break;
		case R.id.informRl:
			itemDataVp.setCurrentItem(0);
			break;
		}
	}

	@Override
	public Activity getActivity() {
		return this;
	}

}
