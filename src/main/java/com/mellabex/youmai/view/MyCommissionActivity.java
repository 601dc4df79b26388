/*
 * Shows the member's earnings summary (cash, reward, commission and their sum) above a paged list
 * of commission records, and handles the cash-out action. The query's status doubles as the
 * handler message code: 0 for a first page or refresh, 3 for the next page and 20 for reloading
 * the user profile. mRunnable fetches commissionList and mRunnableUser fetches userInfo, and both
 * post query.getQueryStatus() to mHandler. mHandler either calls onCommissionData or copies the
 * profile into mApplication.mUserInfo. A set mApplication.userInfoUpdate flag makes the next
 * commission load trigger one profile reload. The background bitmap is decoded in onCreate and
 * recycled in onDestroy.
 */
package com.mellabex.youmai.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellabex.youmai.BaseActivity;
import com.mellabex.youmai.R;
import com.mellabex.youmai.adapter.CommissionAdapter;
import com.mellabex.youmai.dao.BaseDao;
import com.mellabex.youmai.dao.SoftSeetingDao;
import com.mellabex.youmai.dao.UserDao;
import com.mellabex.youmai.modle.CommissionList;
import com.mellabex.youmai.modle.Query;
import com.mellabex.youmai.modle.UserInfo;
import com.mellabex.youmai.view.custom.PullDownView;

import java.text.DecimalFormat;
import java.util.Calendar;

public class MyCommissionActivity extends BaseActivity implements PullDownView.OnPullDownListener{
     private ImageButton backBtn;
     private TextView totalRevenueTv;//总收入
     private TextView allMoneyTv;
     private TextView payMonoeyTv;//现金
     private TextView moneyTv;//奖励
     private TextView payTv;

     private PullDownView monthPv;
     private ListView monthLv;
     private CommissionAdapter mAdapter;
	 private CommissionList commissionList;
	 private UserInfo userInfo;
     private ProgressDialog mProgressDialog;
	 private Query query;
	 private Calendar mCalendar;
	 RelativeLayout mLayout1;
	 /**
	  * Holds the decoded background so onDestroy can recycle it; it is set to null afterwards so
	  * it is released only once.
	  */
	 Bitmap bmp1;
	 
	 @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_commission);
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = 3;
		// This decode must come before initUI, because initUI wraps bmp1 in the layout's
		// background drawable.
		bmp1 = BitmapFactory.decodeStream(getResources().openRawResource(
				R.drawable.bg_my_common), null, opts);
		this.initUI();
		this.initData();
	}
	
	 @Override
	 protected void onRestart() {
		 super.onRestart();
		 // Each return to this screen builds a new query from page 0 and reloads, so the summary
		 // and list are fetched again.
		 this.initData();
	 }
	 
	    @Override
	    protected void onDestroy() {
	    	super.onDestroy();
	    	if(bmp1!=null)
	    	{
	    		bmp1.recycle();
	    		bmp1=null;
	    	}
	    }

	private void initData() {
		mCalendar=Calendar.getInstance();
		int month=mCalendar.get(Calendar.MONTH)+1;
		query=new Query();
		query.setToken(mApplication.mUserInfo.getToken());
		query.setMemberId(mApplication.mUserInfo.getId());
		query.setPage(0);
		query.setCount(10);
		// Status 0 makes the handler treat the result as a full replacement of the list.
		query.setQueryStatus(0);

		mProgressDialog=getProgressDialog(this);
		if (this.isNetworkConnected(MyCommissionActivity.this)) {
			mProgressDialog.show();
			new Thread(mRunnable).start();
		}
	}

	 private void initUI() {
		backBtn=(ImageButton) findViewById(R.id.backBtn);
		totalRevenueTv=(TextView) findViewById(R.id.totalRevenueTv);
		allMoneyTv=(TextView) findViewById(R.id.allMoneyTv);
		allMoneyTv=(TextView)findViewById(R.id.allMoneyTv);
		payMonoeyTv=(TextView) findViewById(R.id.payMonoeyTv);
		moneyTv=(TextView) findViewById(R.id.moneyTv);
		payTv=(TextView) findViewById(R.id.payTv);

		monthPv=(PullDownView) findViewById(R.id.monthPv);
		monthLv=monthPv.getListView();
		monthPv.setOnPullDownListener(this);
		
		mLayout1=(RelativeLayout)findViewById(R.id.commision_layout1);
		mLayout1.setBackgroundDrawable(new BitmapDrawable(bmp1));
		
		backBtn.setOnClickListener(this);
		payTv.setOnClickListener(this);
	}
	 
	@Override
	public void onRefresh() {
		query.setPage(0);
		if (this.isNetworkConnected(MyCommissionActivity.this)) {
			mProgressDialog.show();
			query.setQueryStatus(0);
			new Thread(mRunnable).start();
		}
		
	}

	@Override
	public void onMore() {
		if (this.isNetworkConnected(MyCommissionActivity.this)) {
			query.setPage(query.getPage()+1);
			mProgressDialog.show();
			// Status 3 makes the handler append the result to the existing adapter.
			query.setQueryStatus(3);
			new Thread(mRunnable).start();
		}
	}
	
	 Runnable mRunnable= new Runnable() {
		@Override
		public void run() {
			try {
				commissionList = UserDao.myCommission(query);
			} catch (Exception e) {
				e.printStackTrace();
				commissionList = null;
			}
			// The message code is read from the shared query when the fetch finishes, so whatever
			// status is set at that moment decides how the handler treats the result.
			mHandler.sendEmptyMessage(query.getQueryStatus());
		}
	};
	
	Runnable mRunnableUser= new Runnable() {
		@Override
		public void run() {
			try {
				userInfo = SoftSeetingDao.getMyInfo(query);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Posts 20, which userData set before starting this runnable; on failure userInfo
			// keeps its previous value.
			mHandler.sendEmptyMessage(query.getQueryStatus());
		}
	};
	
	Handler mHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			mProgressDialog.dismiss();
			if(msg.what==0||msg.what==3)
			{
				if(commissionList!=null)
				{
					onCommissionData(msg.what);
				}else{
					if(msg.what==3)
					{
						// A failed next-page load moves the page back one, so the next onMore
						// requests the same page again.
						query.setPage(query.getPage()-1);
					}
					toastMessage(MyCommissionActivity.this,
							BaseDao.strError);
				}
			}else if(msg.what==20)
			{
				if(userInfo!=null)
				{
					mApplication.mUserInfo.setUserInfo(userInfo);
				}
			}
		};
	};
	
	private void onCommissionData(int num)
	{
		// All three amounts arrive as strings and must parse as doubles; e.g. "10.5", "2" and
		// "0.25" sum to 12.75 and show as "12.75".
		DecimalFormat decimalFormat=new DecimalFormat("0.00");
		allMoneyTv.setText(decimalFormat.format((Double.valueOf(commissionList.getCashMoney())+
				Double.valueOf(commissionList.getRewardMoney())+
				Double.valueOf(commissionList.getCommission()))));
	    payMonoeyTv.setText(commissionList.getCashMoney());
	    moneyTv.setText(commissionList.getRewardMoney());
	    totalRevenueTv.setText(commissionList.getCommission());
		if(num==0)
		{
			if(mAdapter==null)
			{
				mAdapter = new CommissionAdapter(commissionList.getCommissions(), this);
				monthLv.setAdapter(mAdapter);
			}else
			{
				mAdapter.setData(commissionList.getCommissions());
				mAdapter.notifyDataSetChanged();
				monthPv.RefreshComplete();
			}
			// The count is compared against pages, not rows: with a count of 3, page 1 gives 3 > 2
			// and shows the footer, while page 2 gives 3 <= 3 and hides it.
			if(Integer.valueOf(commissionList.getMyCommissionCount())
					<=query.getPage()+1)
			{
				monthPv.setHideFooter();
			}else
			{
				monthPv.setShowFooter();
			}
		}else if(num==3)
		{
			// Appending relies on mAdapter having been created by an earlier status-0 load.
			mAdapter.addData(commissionList.getCommissions());
			mAdapter.notifyDataSetChanged();
			monthPv.notifyDidMore();
			if(Integer.valueOf(commissionList.getMyCommissionCount())
					<=query.getPage()+1)
			{
				monthPv.setHideFooter();
			}else
			{
				monthPv.setShowFooter();
			}
		}
		// The flag is cleared before the reload starts, so only one profile fetch follows each
		// time it is set.
		if(mApplication.userInfoUpdate)
		{
			mApplication.userInfoUpdate=false;
			userData();
		}
	}
	
	private void userData()
	{
		if(mProgressDialog.isShowing())
		{
			mProgressDialog.dismiss();
		}
		mProgressDialog.show();
		// When offline, the dialog just shown is dismissed at once and the profile is not
		// reloaded.
		if (this.isNetworkConnected(MyCommissionActivity.this)) {
			query.setQueryStatus(20);
			mProgressDialog.show();
			new Thread(mRunnableUser).start();
		}else
		{
			mProgressDialog.dismiss();
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId())
		{
		case R.id.backBtn:
			this.setGo(true);
			finish();
			break;
		case R.id.payTv:
			// The flag defaults to true, so the first tap asks for confirmation; confirming stores
			// false so later taps go straight to onPay, while cancelling keeps the prompt for next
			// time.
			if(mApplication.mSharePre.getBoolean("isFirstPay", true))
			{
				new AlertDialog.Builder(this)
				.setTitle("收益余额不可提现，继续？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						SharedPreferences.Editor ed=mApplication.mSharePre.edit();
						ed.putBoolean("isFirstPay", false);
						ed.commit();
						onPay();
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						
					}
				}).show();
			}else
			{
				onPay();
			}
			
			break;
		}
	}
	
	private void onPay()
	{
		// Only an auth value of "1" leads to the cash-out screen; any other value prompts the user
		// to complete verification first.
		if(mApplication.mUserInfo.getAuth().equals("1"))
		{
			Intent intent=new Intent(this,PanningerApplyCashActivity.class);
			// The extra packs the three displayed strings in the order cash;reward;commission,
			// e.g. "10.5;2;0.25", so the receiving screen must split on ";" in that order.
			intent.putExtra("flg", payMonoeyTv.getText().toString()+";"+moneyTv.getText().toString()
					+";"+totalRevenueTv.getText().toString());
			startActivity(intent);
		}else
		{
			new AlertDialog.Builder(this)
			.setTitle("请先实名认证?")
			.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Confirming opens GatheringInformationActivity, where the verification prompt
					// leads.
					goToActivity(MyCommissionActivity.this, GatheringInformationActivity.class,false,false);
				}
			})
			.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					
				}
			}).show();
		}
	}

	@Override
	public Activity getActivity() {
		return this;
	}
}
