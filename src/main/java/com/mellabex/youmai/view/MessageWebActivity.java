/*
 * Shows one message or notice passed in through the launching intent, then marks it read on the
 * server and updates the read flag in MyMessageActivity's static list. initData reads the item,
 * the message-or-notice switch and the list position, and shows the content either as plain text
 * or in a WebView. It then calls upMessageData, which builds the Query and starts mRunnable on a
 * new thread. mRunnable stores the server result in status and posts message 0 to mHandler. On the
 * UI thread, mHandler closes the progress dialog and, if status is true, flips the list entry at
 * position.
 */
package com.mellabex.youmai.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mellabex.youmai.BaseActivity;
import com.mellabex.youmai.R;
import com.mellabex.youmai.dao.UserDao;
import com.mellabex.youmai.modle.MessageInfo;
import com.mellabex.youmai.modle.Query;

public class MessageWebActivity extends BaseActivity{
	private TextView titleTv;
	private TextView dataTv;
	private WebView dataWebWv;
	private ImageButton backBtn;
	private MessageInfo messageInfo;
	private ProgressDialog mProgressDialog;
	private boolean status = false;
	private Query query;
	private boolean isMessage = false;
	private int position = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_info);
		Log.e("", "-----------------------消息详情页面------------------------");
		initUI();
		initData();
	}
	
	private void initData(){
		messageInfo = (MessageInfo)getIntent().getSerializableExtra("flg");
		// With no "flg2" extra this defaults to true, so the item is treated as a message and
		// shown as plain text.
		isMessage = getIntent().getBooleanExtra("flg2", true);
		position = getIntent().getIntExtra("flg3", 0);
		mProgressDialog = this.getProgressDialog(this);
		// A missing item ends the activity here, before any later line can call methods on
		// messageInfo.
		if(messageInfo == null){
			toastMessage(this, "暂无数据");
			setGo(true);
			finish();
			return;
		}
		System.out.println("messageInfo:"+messageInfo.getContent()+":"+messageInfo.getId());
		if(!isMessage){
			titleTv.setText("通知详情");
			dataTv.setVisibility(View.GONE);
			// For notices the content is loaded as a URL; an empty string loads a fixed HTML
			// placeholder instead.
			if(!messageInfo.getContent().equals("")){
				dataWebWv.loadUrl(messageInfo.getContent());
			}else{
				dataWebWv.loadData("无信息", "text/html", "UTF-8");
			}
			
		}else{
			titleTv.setText("消息详情");
			dataTv.setText(messageInfo.getContent());
			dataWebWv.setVisibility(View.GONE);
		}
		
		upMessageData();
	}
	
	/**
	 * Runs on a worker thread. If the DAO call throws, status keeps its previous value (false at
	 * first). Message 0 is still sent, so the progress dialog is always dismissed.
	 */
	Runnable mRunnable = new Runnable() {
        public void run() {
            try {
                if(!isMessage){
                	status = UserDao.updateNoticeRed(query);
                }else{
                	status = UserDao.updateMessageRed(query);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            mHandler.sendEmptyMessage(0);
        }
    };
	 
	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs on the
	 * UI thread and may touch views and the static lists.
	 */
	Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			mProgressDialog.dismiss();
			if(msg.what == 0){
				if(status){
					// position comes from the caller's intent and must be a valid index into
					// the static list, which is null after a failed reload.
					if(isMessage){
						if (MyMessageActivity.noticeInfoList != null)
							MyMessageActivity.noticeInfoList.getMessageInfos().get(position).setIsRed("1");
					}else if (MyMessageActivity.messageInfoList != null){
						MyMessageActivity.messageInfoList.getMessageInfos().get(position).setIsRed("1");
					}
				}
				
			}
		}
	};
	
	private void initUI(){
		backBtn = (ImageButton)this.findViewById(R.id.backBtn);
		titleTv = (TextView)this.findViewById(R.id.titleTv);
		dataTv = (TextView)this.findViewById(R.id.dataTv);
		dataWebWv = (WebView)this.findViewById(R.id.dataWebWv);
		
		backBtn.setOnClickListener(this);
		
		// JavaScript is enabled so notice pages can run scripts; both zoom options are off so the
		// page cannot be scaled.
		WebSettings webSettings = dataWebWv.getSettings();
 		webSettings.setJavaScriptEnabled(true);  
 		webSettings.setUseWideViewPort(true);
 		webSettings.setSupportZoom(false);
 		webSettings.setBuiltInZoomControls(false);
		
	}
	
	/**
	 * The Query must be filled before the thread starts, because mRunnable reads this field. When
	 * offline, no request is sent, the dialog never shows, and the item stays unread.
	 */
	private void upMessageData() {
		query = new Query();
		query.setMemberId(mApplication.mUserInfo.getId());
		query.setToken(mApplication.mUserInfo.getToken());
		query.setId(messageInfo.getId());
		if(isNetworkConnected(this)) {
			mProgressDialog.show();
			new Thread(mRunnable).start();
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.backBtn:
			this.finish();
			setGo(true);
			break;
		default:
			break;
		}
	}

	@Override
	public Activity getActivity() {
		return this;
	}

}
