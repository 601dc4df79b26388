/*
 * Takes a suggestion and a contact string from two text fields and checks that both are filled. It
 * then sends them through SoftSeetingDao.suggest on a new thread while a progress dialog is shown.
 * The worker stores its outcome in status and posts message 0. The handler then closes the dialog
 * and either thanks the user and closes the screen or shows BaseDao.strError. The query built in
 * initData is reused for every submit, so it must exist before any click reaches inputData.
 */
package com.mellabex.youmai.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mellabex.youmai.BaseActivity;
import com.mellabex.youmai.R;
import com.mellabex.youmai.dao.BaseDao;
import com.mellabex.youmai.dao.SoftSeetingDao;
import com.mellabex.youmai.modle.Query;

/**
 * 意见反馈
 */
public class FeedBackActivity extends BaseActivity {
	private ImageButton backBtn;
	private TextView inputBtn;
	private EditText contextEt,emailEt; 
	private Query query;
	private ProgressDialog mProgressDialog;
	
	/**
	 * 意见反馈
	 */
	private boolean status;
	/**
	 * Runs on a worker thread. The result goes into status so the handler can read it on the main
	 * thread. If suggest throws, status is set false and message 0 is still sent, so
	 * the progress dialog is always closed.
	 */
	Runnable mRunnable = new Runnable() {
		@Override
		public void run() {
			try {
				status = SoftSeetingDao.suggest(query);
			} catch (Exception e) {
				status = false;
				e.printStackTrace();
			}
			mHandler.sendEmptyMessage(0);
		}
	};
	/**
	 * A Handler built without a looper argument binds to the looper of the thread that creates the
	 * activity, so the dialog and toast calls below run on the UI thread rather than on the
	 * worker.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The dialog is dismissed before the what check, so it closes for any message that
			// arrives.
			mProgressDialog.dismiss();
			if (msg.what == 0) {
				if (status) {
					toastMessage(FeedBackActivity.this,"提交成功,感谢您对我们的支持！");
					finish();
					setGo(true);
				} else {
					toastMessage(FeedBackActivity.this, BaseDao.strError);
				}
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yijianfkui);
		initUI();
		// initUI runs first so the views exist. initData then creates the dialog and query that
		// inputData relies on.
		initData();
	}

	private void initData() {
		mProgressDialog = getProgressDialog(this);
		query = new Query();
	}

	private void initUI() {
		backBtn = (ImageButton) findViewById(R.id.backBtn);
		inputBtn = (TextView) findViewById(R.id.inputBtn);
		contextEt = (EditText) findViewById(R.id.contextEt);
		emailEt = (EditText) findViewById(R.id.emailEt);
		
		backBtn.setOnClickListener(this);
		inputBtn.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.backBtn:
			finish();
			setGo(true);
			break;
		case  R.id.inputBtn:
			inputData();
			break;
		}
	}
	
	private void inputData() {
		// The suggestion is compared without trimming, so text of only spaces passes this check.
		// The contact below is trimmed before its check, so spaces alone are rejected there.
		if (contextEt.getText().toString().equals("")) {
			toastMessage(this,"请输入意见或建议");
		} else if (emailEt.getText().toString().trim().equals("")) {
			toastMessage(this, "请输入电话或者Email");
		} else {
			query.setSuggest(contextEt.getText().toString());
			// The contact is stored untrimmed, exactly as typed.
			query.setContact(emailEt.getText().toString());
			
			// With no connection this method neither shows the dialog nor starts the worker, and
			// the filled query waits for the next tap.
			if (isNetworkConnected(this)) {
				mProgressDialog.show();
				new Thread(mRunnable).start();
			}
		}
	}
	
	@Override
	public Activity getActivity() {
		return FeedBackActivity.this;
	}
}
