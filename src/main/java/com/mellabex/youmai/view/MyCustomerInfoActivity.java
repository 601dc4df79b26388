/*
 * Shows the customer passed in the "flg" extra, then a worker thread loads that customer's details
 * and orders (page 0, 30 per page), and mHandler shows them on message 0. From the more dialog the
 * customer can be edited in MyManagerAddCustomerActivity or, after confirmation, deleted. A
 * successful delete sets UmaiApplication.customerUpdate so the customer list reloads, then closes
 * this screen. The note and phone rows open the SMS composer and the dialer for the displayed
 * number.
 */
package com.mellabex.youmai.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

import com.mellabex.youmai.BaseActivity;
import com.mellabex.youmai.R;
import com.mellabex.youmai.UmaiApplication;
import com.mellabex.youmai.adapter.OrderAdapter;
import com.mellabex.youmai.dao.BaseDao;
import com.mellabex.youmai.dao.UserDao;
import com.mellabex.youmai.modle.CustomerInfo;
import com.mellabex.youmai.modle.Query;
import com.mellabex.youmai.utils.BitmapManager;
import com.mellabex.youmai.view.custom.MoreDialog;

public class MyCustomerInfoActivity extends BaseActivity {
	
	private ImageButton backBtn;

	private ImageButton moreBtn;
	
	private MoreDialog moreDialog;
	
	private TextView userNameTv;
	
	private TextView phoneNumberTv;
	
	private TextView contextTv;
	
	private TextView orderNumberTv;
	
	private LinearLayout noteLl;
	
	private LinearLayout phoneLl;
	
	private ListView orderDataLv;
	
	private OrderAdapter mOrderAdapter;
	
	private CustomerInfo customerInfo;
	
	private Query query;
	
	private CustomerInfo response;
	
	private ProgressDialog mProgressDialog;
	
	private boolean status = false;
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_customer_info);
		// Both backgrounds are decoded before initUI, which wraps them in drawables; the note and
		// phone rows share this one Bitmap.
		bitmap=BitmapManager.decodeSampledBitmapFromXml(getResources(), R.drawable.bg_customer_button,180, 90);
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = false;
		// The decoder rounds sample sizes down to a power of two, so 10 decodes the background at
		// one eighth of its width and height.
		opts.inSampleSize = 10;
		InputStream is = getResources().openRawResource(R.drawable.bg_customer_info);
		// The stream is closed in finally even if decoding throws.
		try {
			bmp1 = BitmapFactory.decodeStream(is,null, opts);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		initUI();
		initData();
	}

	private void initData() {
		// The passed customer's fields are shown at once and replaced by the server copy in
		// setOrderData when the fetch succeeds; its id keys the request.
		customerInfo =(CustomerInfo)getIntent().getSerializableExtra("flg");
		userNameTv.setText(customerInfo.getName());
		phoneNumberTv.setText(customerInfo.getMobile());
		contextTv.setText(customerInfo.getRemark());
		mProgressDialog = getProgressDialog(this);
		query = new Query();
		query.setToken(UmaiApplication.mUserInfo.getToken());
		query.setMemberId(UmaiApplication.mUserInfo.getId());
		query.setCustomerId(customerInfo.getId());
		query.setPage(0);
		query.setCount(30);
		if(isNetworkConnected(MyCustomerInfoActivity.this)){
    		mProgressDialog.show();
        	new Thread(mRunnable).start();
        }
	}

	@SuppressLint("NewApi")
	private void initUI()
	{
		backBtn = (ImageButton)findViewById(R.id.backBtn);
		moreBtn = (ImageButton)findViewById(R.id.moreBtn);
		userNameTv = (TextView)findViewById(R.id.userNameTv);
		phoneNumberTv = (TextView)findViewById(R.id.phoneNumberTv);
		contextTv = (TextView)findViewById(R.id.contextTv);
		orderNumberTv = (TextView)findViewById(R.id.orderNumberTv);
		noteLl = (LinearLayout)findViewById(R.id.noteLl);
		phoneLl = (LinearLayout)findViewById(R.id.phoneLl);
		orderDataLv = (ListView)findViewById(R.id.orderDataLv);
		mLayout1 = (LinearLayout)findViewById(R.id.customerInfo_layout1);
		mLayout1.setBackgroundDrawable(new BitmapDrawable(bmp1));
		noteLl.setBackground(new BitmapDrawable(bitmap));
		phoneLl.setBackground(new BitmapDrawable(bitmap));
		backBtn.setOnClickListener(this);
		moreBtn.setOnClickListener(this);
		noteLl.setOnClickListener(this);
		phoneLl.setOnClickListener(this);
	}
	
	LinearLayout mLayout1;
	Bitmap bitmap;
	Bitmap bmp1;
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Recycling frees the decoded pixels when the screen is destroyed; nulling the fields
		// makes the checks skip them afterwards.
		if(bitmap!=null)
		{
			bitmap.recycle();
			bitmap=null;
		}
		if(bmp1!=null)
		{
			bmp1.recycle();
			bmp1=null;
		}
		
		System.gc();
		
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.backBtn:
			setGo(true);
			finish();
			break;
		case R.id.moreBtn:
			showMoreDialog();
			break;
		case R.id.noteLl:
			// smsto: opens a message composer addressed to the number currently shown, which after
			// loading is the server's value.
			Uri uri = Uri.parse("smsto:" + phoneNumberTv.getText().toString());
			Intent it = new Intent(Intent.ACTION_SENDTO, uri);
			startActivity(it);
			break;
		case R.id.phoneLl:
			// ACTION_DIAL only fills in the dialer; the user still places the call.
			Intent intent2=new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+phoneNumberTv.getText().toString()));
			intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);	
			startActivity(intent2);
			break;
		default:
			break;
		}
	}
	
	private void showMoreDialog(){
		
		moreDialog = new MoreDialog(this, R.style.dialog_fangyuan,R.layout.dialog_more,2);
		WindowManager m = getWindowManager();
		int screenWidth = (m.getDefaultDisplay().getWidth());
		int screenHeight = (m.getDefaultDisplay().getHeight());
		Window dialogWindow = moreDialog.getWindow();
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();		
		
		Resources resources = this.getResources(); 
		float scale=resources.getDisplayMetrics().density;
		int heightint = -(int) (58 * scale + 0.5f);
		int widthint = (int) (100 * scale + 0.5f);
		lp.x = (screenWidth/2)-(widthint/2)-8;
		lp.y = -((screenHeight/2)+(heightint*2));	
		dialogWindow.setAttributes(lp);
		moreDialog.setCanceledOnTouchOutside(true);   

		moreDialog.show();	
	
		moreDialog.setMoreName1OnClick (new View.OnClickListener() {  
		        @Override  
		        public void onClick (View v) {  
		        	moreDialog.dismiss();
		    		Intent intent=new Intent(MyCustomerInfoActivity.this, MyManagerAddCustomerActivity.class);
		    		Bundle mBundle=new Bundle();
		    		mBundle.putSerializable("flg", customerInfo);
		    		intent.putExtras(mBundle);
		    		setGo(false);
		    		startActivity(intent);
		        }  
		            
		    });
		 moreDialog.setMoreName2OnClick (new View.OnClickListener() {  
		        @Override  
		        public void onClick (View v) {  
		        	new AlertDialog.Builder(MyCustomerInfoActivity.this)
					.setTitle("删除客户")
					.setMessage("客户删除后相关订单并不会被删除或者关闭。\n如有需要请在我的订单中进行相关操作。")
					.setPositiveButton("是", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Credentials and customer id are set again on the shared query before
							// the delete request.
							query.setToken(UmaiApplication.mUserInfo.getToken());
							query.setMemberId(UmaiApplication.mUserInfo.getId());
							query.setCustomerId(customerInfo.getId());
							
							moreDialog.dismiss();
							// Without a network the menu closes and nothing is deleted, with no
							// message.
							if (isNetworkConnected(MyCustomerInfoActivity.this)) {
								new Thread(mRunnableDelete).start();
							}
						}

					}).setNegativeButton("否", null).show();
		  		  
		        }  
		    });
	}
	
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			mProgressDialog.dismiss();
			// Message 0 ends the detail load and 10 the delete; the progress dialog is dismissed
			// for both.
			if (msg.what == 0) {				
				if (response != null) {
					setOrderData();
					toastMessage(MyCustomerInfoActivity.this, "数据加载成功");
				} else {
					toastMessage(MyCustomerInfoActivity.this, BaseDao.strError);
				}
			} else if (msg.what == 10) {
				if (status) {
					toastMessage(MyCustomerInfoActivity.this, "删除成功");
					// Makes MyCustomerActivity reload its list the next time it restarts.
					UmaiApplication.customerUpdate = true;
					setGo(true);
					finish();
				} else {
					toastMessage(MyCustomerInfoActivity.this, BaseDao.strError);
				}
			}

		};
	};
	
	Runnable mRunnableDelete = new Runnable() {
		
		@Override
		public void run() {
			try{
				status = UserDao.delCustomer(query);				
			 }catch(Exception e){
				 // Any exception counts as not deleted, so the handler shows BaseDao.strError.
				 status = false;
				 e.printStackTrace();
			 }
			 mHandler.sendEmptyMessage(10);
		}
	};
	
	Runnable mRunnable = new Runnable() {
		
		@Override
		public void run() {
			try{				
				response = UserDao.customerInfo(query);			 
			 }catch(Exception e){
				 // On an exception response keeps its previous value, null on the first load, and
				 // the handler shows the error message.
				 e.printStackTrace();
			 }
			 mHandler.sendEmptyMessage(0);
		}
	};
	
	/**
	 * Called only after a non-null response; each load builds a new OrderAdapter for the list.
	 */
	private void setOrderData(){
		userNameTv.setText(response.getName());
		phoneNumberTv.setText(response.getMobile());
		contextTv.setText(response.getRemark());
		orderNumberTv.setText(response.getOrderCount());
		mOrderAdapter = new OrderAdapter(response.getOrderInfos(), MyCustomerInfoActivity.this);
		orderDataLv.setAdapter(mOrderAdapter);
	}

	@Override
	public Activity getActivity() {
		return this;
	}
}
