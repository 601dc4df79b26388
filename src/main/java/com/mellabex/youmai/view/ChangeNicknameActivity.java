/*
 * Lets the signed-in user edit their nickname. The field is prefilled from the shared application
 * user info, and a counter shows the current length out of 20. The save button validates the text,
 * fills query and sends it through UserDao.myInfo on a worker thread. That thread stores the
 * result in status and posts message 0. The handler then hides the progress dialog and either
 * copies the new nickname into the shared user info and opens MyManagerInfoEditActivity, or shows
 * BaseDao.strError.
 */
package com.mellabex.youmai.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mellabex.youmai.BaseActivity;
import com.mellabex.youmai.R;
import com.mellabex.youmai.dao.BaseDao;
import com.mellabex.youmai.dao.UserDao;
import com.mellabex.youmai.modle.UserInfo;
import com.mellabex.youmai.view.custom.ClearEditText;

public class ChangeNicknameActivity extends BaseActivity {

	private ImageButton backBtn;
	private EditText changeNicknameEv;
	private TextView numberTv;
	private Button saveBtn;
	/**
	 * Result of the last upload: written by mRunnable on its worker thread and read by mHandler
	 * after message 0 arrives.
	 */
	private boolean status = false;
	
	/**
	 * Built once in initData and refilled with nickname, token and id on each save, so a second
	 * attempt overwrites the first.
	 */
	private UserInfo query;
	private ProgressDialog mProgressDialog;
	
	/**
	 * Set in onTextChanged so that afterTextChanged can read the new length for the counter.
	 */
	private CharSequence temp;//当前输入的文本  
    private int editStart;//光标开始位置  
    private int editEnd;//光标结束位置  

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_nickname);
		mApplication.addActivity(this);
		initUI();
		initData();
	}
	
	private void initData() {
		query = new UserInfo();
		// Needs mUserInfo and its nickname to be non-null, because the next line calls length() on
		// the nickname.
		changeNicknameEv.setText(mApplication.mUserInfo.getNickname());
		numberTv.setText(String.valueOf(mApplication.mUserInfo.getNickname().length()) + "/20");
		mProgressDialog = getProgressDialog(this);
		
		// The listener is added after the prefill, so temp stays unset until the user edits, and
		// the first counter value comes from the line above.
		changeNicknameEv.addTextChangedListener(new TextWatcher() {  
		   
		    public void onTextChanged(CharSequence s, int start, int before,  
		            int count) {  
		        temp = s;  
		    }  
		      
		    public void beforeTextChanged(CharSequence s, int start, int count,  
		            int after) {  
		      
		    }  
		       
		    public void afterTextChanged(Editable s) {  
		        editStart = changeNicknameEv.getSelectionStart();  
		        editEnd = changeNicknameEv.getSelectionEnd();  
		        // Counts UTF-16 chars, so typing "abc" shows 3/20.
		        numberTv.setText(String.valueOf(temp.length()) + "/20"); 
		    }  
		});
	}

	private void initUI() {
		backBtn = (ImageButton) findViewById(R.id.backBtn);
		changeNicknameEv = (ClearEditText) findViewById(R.id.changeNicknameEv);
		numberTv = (TextView) findViewById(R.id.numberTv);
		saveBtn = (Button) findViewById(R.id.saveBtn);
		
		backBtn.setOnClickListener(this);
		saveBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.backBtn:
			setGo(true);
			finish();
			break;
		case R.id.saveBtn:
			save();
			break;
		}
	}

	private void save() {
		// Checks run in order on the untrimmed text: empty first, then length below 2. For
		// example, "a" hits the second branch, while "ab" passes and is sent.
		if (changeNicknameEv.getText().toString().equals("")) {
			toastMessage(this, "昵称不能为空");
		} else if (changeNicknameEv.getText().toString().length() < 2) {
			toastMessage(this, "昵称最小为3个字符或汉字");
		} else {
			query.setNickname(changeNicknameEv.getText().toString());
			query.setToken(mApplication.mUserInfo.getToken());
			query.setId(mApplication.mUserInfo.getId());
			// With no connection the request is not started and no dialog is shown.
			if (isNetworkConnected(this)) {
				mProgressDialog.show();
				new Thread(mRunnable).start();
			}
		}
	}

	Runnable mRunnable = new Runnable() {
		@Override
		public void run() {
			try {
				// Runs off the UI thread. Any exception counts as failure, and message 0 is still
				// sent, so the dialog is dismissed.
				status = UserDao.myInfo(query);
			} catch (Exception e) {
				status = false;
				e.printStackTrace();
			}
			mHandler.sendEmptyMessage(0);
		}
	};

	/**
	 * Created during construction on the UI thread, so handleMessage runs there and may touch
	 * views.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			mProgressDialog.dismiss();
			if (msg.what == 0) {
				if (status) {
					// The nickname is re-read from the field when the reply arrives, not taken
					// from query.
					mApplication.mUserInfo.setNickname(changeNicknameEv.getText().toString());
					mApplication.userInfoUpdate = true;	
					goToActivity(ChangeNicknameActivity.this, MyManagerInfoEditActivity.class, true, true);
				} else {
					toastMessage(ChangeNicknameActivity.this, BaseDao.strError);
				}
			}
		}
	};

	@Override
	public Activity getActivity() {
		return this;
	}
}
