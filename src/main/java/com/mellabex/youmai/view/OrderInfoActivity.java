/*
 * Shows one order's details and its progress through four steps, and lets the user refresh it,
 * close it, rebook or dial customer service. onCreate binds views in initUI, then initData builds
 * the query from the intent's "flg" extra and the user info held by mApplication, and starts a
 * worker thread. Each worker (mRunnable to load, mRunnableClose to close) writes its result into a
 * shared field, response or status, and posts a message to mHandler. mHandler then dismisses the
 * progress dialog and updates the views on the main thread. printData draws the step timeline,
 * then the review label, then the close button state, in that order, because later steps override
 * visibility set by earlier ones.
 */
package com.mellabex.youmai.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellabex.youmai.BaseActivity;
import com.mellabex.youmai.R;
import com.mellabex.youmai.dao.BaseDao;
import com.mellabex.youmai.dao.OrderDao;
import com.mellabex.youmai.modle.OrderInfo;
import com.mellabex.youmai.view.custom.MessageDialog;

/**
 * Every clickable view registers this activity as its listener, so all taps arrive in onClick.
 */
public class OrderInfoActivity extends BaseActivity{

	//控件们
	private ImageButton backBtn;
	
	private TextView userInfoTv;
	private TextView phoneTv;
	private TextView orderNumTv;
	private TextView buildingTv;
	private TextView putTimeTv;
	
	/**
	 * Date labels under the four timeline steps; step n shows its date once status reaches n.
	 */
	private TextView statusJOneTv;
	private TextView statusJTwoTv;
	private TextView statusJThreeTv;
	private TextView statusJFourTv;
	
	/**
	 * Status labels for the first three steps; changeStatus shows at most one, and
	 * changeCheckStatus sets their text and may hide them again.
	 */
	private TextView statusTOneTv;
	private TextView statusTTwoTv;
	private TextView statusTThreeTv;
	
	private TextView statusSOneTv;
	private TextView statusSTwoTv;
	private TextView statusSThreeTv;
	private TextView statusSFourTv;
	

	/**
	 * Dots for the four steps; reached steps get the common_button_main_a_unpressed_og drawable
	 * and later ones common_order_info_d.
	 */
	private ImageView statusDOneIv;
	private ImageView statusDTwoIv;
	private ImageView statusDThreeIv;
	private ImageView statusDFourIv;
	
	/**
	 * Connector lines between the dots; line i takes bg_orange when status is at least i, so
	 * status 1 already colours the first line.
	 */
	private ImageView statusLOneIv;
	private ImageView statusLTwoIv;
	private ImageView statusLThreeIv;
	
	/**
	 * Remaining protection days; only status 2 makes it visible, and changeOrderStatus hides it
	 * again for a closed order.
	 */
	private TextView statusDa;
	private TextView againBtn;
	private TextView closeOrderBtn;
	
	private LinearLayout serverBtn;
	
	private TextView serverText;
	private ImageButton clearBtn;
	
	private ProgressDialog mProgressDialog;
	
	//其他
	private OrderInfo query;
	/**
	 * Written by the worker thread and read by mHandler and printData on the main thread; null
	 * after a failed load.
	 */
	private OrderInfo response;
	
	/**
	 * Result of the last close request, written by mRunnableClose before message 10 is sent.
	 */
	private boolean status = false;
	
	@Override
	public Activity getActivity() {
		return this;
	}
	
	//生命周期方法
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// initUI must run before initData, which shows the progress dialog created there.
		setContentView(R.layout.activity_order_info);
		initUI();
		initData();
	}
	
	//初始化
	private void initUI(){
		backBtn = (ImageButton)findViewById(R.id.backBtn);
		
		statusTOneTv = (TextView)findViewById(R.id.statusTOneTv);
		statusTTwoTv = (TextView)findViewById(R.id.statusTTwoTv);
		statusTThreeTv = (TextView)findViewById(R.id.statusTThreeTv);
		statusSOneTv = (TextView)findViewById(R.id.statusSOneTv);
		statusSTwoTv = (TextView)findViewById(R.id.statusSTwoTv);
		statusSThreeTv = (TextView)findViewById(R.id.statusSThreeTv);
		statusSFourTv = (TextView)findViewById(R.id.statusSFourTv);
		statusJOneTv = (TextView)findViewById(R.id.statusJOneTv);
		statusJTwoTv = (TextView)findViewById(R.id.statusJTwoTv);
		statusJThreeTv = (TextView)findViewById(R.id.statusJThreeTv);
		statusJFourTv = (TextView)findViewById(R.id.statusJFourTv);
		statusDa = (TextView)findViewById(R.id.statusDa);
		againBtn = (TextView)findViewById(R.id.againBtn);
		closeOrderBtn = (TextView)findViewById(R.id.closeOrderBtn);
		userInfoTv = (TextView)findViewById(R.id.userInfoTv);
		phoneTv = (TextView)findViewById(R.id.phoneTv);
		orderNumTv = (TextView)findViewById(R.id.orderNumTv);
		buildingTv = (TextView)findViewById(R.id.buildingTv);
		putTimeTv = (TextView)findViewById(R.id.putTimeTv);
		
		statusDOneIv = (ImageView)findViewById(R.id.statusDOneIv);
		statusDTwoIv = (ImageView)findViewById(R.id.statusDTwoIv);
		statusDThreeIv = (ImageView)findViewById(R.id.statusDThreeIv);
		statusDFourIv = (ImageView)findViewById(R.id.statusDFourIv);
		
		statusLOneIv = (ImageView)findViewById(R.id.statusLOneIv);
		statusLTwoIv = (ImageView)findViewById(R.id.statusLTwoIv);
		statusLThreeIv = (ImageView)findViewById(R.id.statusLThreeIv);
		
		serverBtn = (LinearLayout)findViewById(R.id.serverBtn);
		
		serverText = (TextView)findViewById(R.id.serverText);
		clearBtn = (ImageButton)findViewById(R.id.clearBtn);
		
		backBtn.setOnClickListener(OrderInfoActivity.this);
		againBtn.setOnClickListener(OrderInfoActivity.this);
		closeOrderBtn.setOnClickListener(OrderInfoActivity.this);
		serverBtn.setOnClickListener(OrderInfoActivity.this);
		clearBtn.setOnClickListener(OrderInfoActivity.this);
		
		
		// Back while loading dismisses the dialog and finishes the activity; returning false
		// leaves the key event unconsumed.
		mProgressDialog = getProgressDialog(OrderInfoActivity.this);
		mProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if(keyCode == KeyEvent.KEYCODE_BACK){
					//操作
					mProgressDialog.dismiss();
					OrderInfoActivity.this.finish();
				}
				return false;
			}
		});
	}
	
	private void initData(){
		// When the stored service number is empty, a fixed fallback number is displayed instead.
		if(mApplication.mUserInfo.getCustomerServiceMobile().equals("")){
			serverText.setText("专属客服"+"  "+"4000000000");
		} else {
			serverText.setText("专属客服"+" "+mApplication.mUserInfo.getCustomerServiceMobile());
		}
		
		
		query = new OrderInfo();
		// The order id arrives as the intent extra "flg".
		query.setOrderId(getIntent().getStringExtra("flg"));
		query.setToken(mApplication.mUserInfo.getToken());
		query.setMemberId(mApplication.mUserInfo.getId());
		// Without a network nothing is requested and the views keep their layout defaults.
		if(isNetworkConnected(OrderInfoActivity.this)){
			mProgressDialog.show();
			new Thread(mRunnable).start();
		}
	}
	
	//逻辑
	private void printData() {
		//初始化影响订单状态紫的参数
		changeStatus(Integer.valueOf(response.getStatus()));
		//是否可以关闭订单状态控制紫
		changeOrderStatus();
		//赋值
		userInfoTv.setText(response.getCustomerName());
		phoneTv.setText(response.getCustomerMobile());
		buildingTv.setText(response.getBuildingName());
		// Filled from the response only after mHandler has checked that it is not null.
		orderNumTv.setText("已被预约"+response.getOrderNumber()+"次");
		putTimeTv.setText(response.getAddTime());
	}

	/**
	 * Draws the timeline for status 1 to 4, the number of steps reached: dates J1 to Jn shown,
	 * dots D1 to Dn highlighted, lines L1 to L(min(n,3)) orange, and only label Tn visible, none
	 * for 4. For example, status 3 shows add, look and done dates, three highlighted dots and all
	 * three lines orange. Any other status leaves the views unchanged, but changeCheckStatus still
	 * runs.
	 */
	@SuppressLint("NewApi")
	private void changeStatus(int status){
		switch (status) {
		case 1:
			statusJOneTv.setVisibility(View.VISIBLE);
			statusJTwoTv.setVisibility(View.INVISIBLE);
			statusJThreeTv.setVisibility(View.INVISIBLE);
			statusJFourTv.setVisibility(View.INVISIBLE);
			
			statusTOneTv.setVisibility(View.VISIBLE);
			statusTTwoTv.setVisibility(View.INVISIBLE);
			statusTThreeTv.setVisibility(View.INVISIBLE);
			
			statusDOneIv.setBackground(getResources().getDrawable(R.drawable.common_button_main_a_unpressed_og));
			statusDTwoIv.setBackground(getResources().getDrawable(R.drawable.common_order_info_d));
			statusDThreeIv.setBackground(getResources().getDrawable(R.drawable.common_order_info_d));
			statusDFourIv.setBackground(getResources().getDrawable(R.drawable.common_order_info_d));
			
			statusLOneIv.setBackgroundColor(getResources().getColor(R.color.bg_orange));
			statusLTwoIv.setBackgroundColor(getResources().getColor(R.color.bg_order_info_line));
			statusLThreeIv.setBackgroundColor(getResources().getColor(R.color.bg_order_info_line));
			statusDa.setVisibility(View.INVISIBLE);
			
			// subStrDate cuts the first five characters off every time string shown in the
			// timeline.
			statusJOneTv.setText(subStrDate(response.getAddTime()));
			break;
		case 2:
			statusJOneTv.setVisibility(View.VISIBLE);
			statusJTwoTv.setVisibility(View.VISIBLE);
			statusJThreeTv.setVisibility(View.INVISIBLE);
			statusJFourTv.setVisibility(View.INVISIBLE);
	
			statusTOneTv.setVisibility(View.INVISIBLE);
			statusTTwoTv.setVisibility(View.VISIBLE);
			statusTThreeTv.setVisibility(View.INVISIBLE);
			
			statusDOneIv.setBackground(getResources().getDrawable(R.drawable.common_button_main_a_unpressed_og));
			statusDTwoIv.setBackground(getResources().getDrawable(R.drawable.common_button_main_a_unpressed_og));
			statusDThreeIv.setBackground(getResources().getDrawable(R.drawable.common_order_info_d));
			statusDFourIv.setBackground(getResources().getDrawable(R.drawable.common_order_info_d));
			
			statusLOneIv.setBackgroundColor(getResources().getColor(R.color.bg_orange));
			statusLTwoIv.setBackgroundColor(getResources().getColor(R.color.bg_orange));
			statusLThreeIv.setBackgroundColor(getResources().getColor(R.color.bg_order_info_line));
			statusDa.setVisibility(View.VISIBLE);
			statusDa.setText("保护期剩余"+response.getLeftKeepDays()+"天");
		
			statusJOneTv.setText(subStrDate(response.getAddTime()));
			statusJTwoTv.setText(subStrDate(response.getLookTime()));
			break;
		case 3:
			statusJOneTv.setVisibility(View.VISIBLE);
			statusJTwoTv.setVisibility(View.VISIBLE);
			statusJThreeTv.setVisibility(View.VISIBLE);
			statusJFourTv.setVisibility(View.INVISIBLE);

			statusTOneTv.setVisibility(View.INVISIBLE);
			statusTTwoTv.setVisibility(View.INVISIBLE);
			statusTThreeTv.setVisibility(View.VISIBLE);
			
			statusDOneIv.setBackground(getResources().getDrawable(R.drawable.common_button_main_a_unpressed_og));
			statusDTwoIv.setBackground(getResources().getDrawable(R.drawable.common_button_main_a_unpressed_og));
			statusDThreeIv.setBackground(getResources().getDrawable(R.drawable.common_button_main_a_unpressed_og));
			statusDFourIv.setBackground(getResources().getDrawable(R.drawable.common_order_info_d));
			
			statusLOneIv.setBackgroundColor(getResources().getColor(R.color.bg_orange));
			statusLTwoIv.setBackgroundColor(getResources().getColor(R.color.bg_orange));
			statusLThreeIv.setBackgroundColor(getResources().getColor(R.color.bg_orange));
			statusDa.setVisibility(View.INVISIBLE);
			
			statusJOneTv.setText(subStrDate(response.getAddTime()));
			statusJTwoTv.setText(subStrDate(response.getLookTime()));
			statusJThreeTv.setText(subStrDate(response.getDoneTime()));
			break;
		case 4:
			statusJOneTv.setVisibility(View.VISIBLE);
			statusJTwoTv.setVisibility(View.VISIBLE);
			statusJThreeTv.setVisibility(View.VISIBLE);
			statusJFourTv.setVisibility(View.VISIBLE);
		
			statusTOneTv.setVisibility(View.INVISIBLE);
			statusTTwoTv.setVisibility(View.INVISIBLE);
			statusTThreeTv.setVisibility(View.INVISIBLE);
			
			statusDOneIv.setBackground(getResources().getDrawable(R.drawable.common_button_main_a_unpressed_og));
			statusDTwoIv.setBackground(getResources().getDrawable(R.drawable.common_button_main_a_unpressed_og));
			statusDThreeIv.setBackground(getResources().getDrawable(R.drawable.common_button_main_a_unpressed_og));
			statusDFourIv.setBackground(getResources().getDrawable(R.drawable.common_button_main_a_unpressed_og));
			
			statusLOneIv.setBackgroundColor(getResources().getColor(R.color.bg_orange));
			statusLTwoIv.setBackgroundColor(getResources().getColor(R.color.bg_orange));
			statusLThreeIv.setBackgroundColor(getResources().getColor(R.color.bg_orange));
			
			statusDa.setVisibility(View.INVISIBLE);
			statusJOneTv.setText(subStrDate(response.getAddTime()));
			statusJTwoTv.setText(subStrDate(response.getLookTime()));
			statusJThreeTv.setText(subStrDate(response.getDoneTime()));
			statusJFourTv.setText(subStrDate(response.getCommissionTime()));
			break;

		default:
			break;
		}
		// Runs last so its label texts and hiding override the visibility set in the switch.
		changeCheckStatus();
	}

	/**
	 * With closed 1, all three labels read closed, yet checkStatus 2 still overwrites label one
	 * with rejected. With closed 0, labels two and three are hidden, so for status 2 or 3 no label
	 * remains visible. Only label one, visible for status 1, then shows under review (0), accepted
	 * (1) or rejected (2).
	 */
	private void changeCheckStatus(){
		if(Integer.valueOf(response.getClosed())==1){
			statusTOneTv.setText("已关闭");
			statusTTwoTv.setText("已关闭");
			statusTThreeTv.setText("已关闭");
		} else {
			statusTTwoTv.setVisibility(View.INVISIBLE);
			statusTThreeTv.setVisibility(View.INVISIBLE);
		}
		switch (Integer.valueOf(response.getCheckStatus())) {
		case 0:
			if(Integer.valueOf(response.getClosed())==0){
				statusTOneTv.setText("审核中");
			}
			break;
		case 1:
			if(Integer.valueOf(response.getClosed())==0){
				statusTOneTv.setText("已接受");
			}
			break;
		case 2:
			statusTOneTv.setText("已拒绝");
			break;

		default:
			break;
		}
	}
	
	/**
	 * Refills the query object already used for loading, then runs mRunnableClose; mHandler
	 * message 10 reports the result. Offline, no request is made and no dialog appears.
	 */
	private void closeOrder(){
		query.setOrderId(getIntent().getStringExtra("flg"));
		query.setToken(mApplication.mUserInfo.getToken());
		query.setMemberId(mApplication.mUserInfo.getId());
		if(isNetworkConnected(OrderInfoActivity.this)){
			mProgressDialog.show();
			new Thread(mRunnableClose).start();
		}
	}
	
	//判断是否可以关闭订单以及控制无法关闭按紫的样式
	private void changeOrderStatus(){
		Log.d("", "----订单执行状态： "+response.getStatus());
		// A completed order (status 4) is never closable, whatever its closed flag.
		if(Integer.valueOf(response.getStatus()) == 4){
			setOrder(false);
		} else {
			Log.d("", "----订单关闭状态： "+response.getClosed());
			if(Integer.valueOf(response.getClosed()) == 1){
				// GONE, unlike the INVISIBLE used elsewhere, also frees the label's layout space;
				// this overrides the VISIBLE set by changeStatus for status 2.
				statusDa.setVisibility(View.GONE);
				setOrder(false);
			} else {
				setOrder(true);
			}
		}
	}
	
	//是否可以关闭订单以及控制无法关闭按紫的样式
	@SuppressLint("ResourceAsColor")
	private void setOrder(boolean open){
		// Switches the close button between enabled and disabled styles; setClickable(false) stops
		// its taps from reaching onClick.
		if(open){
			closeOrderBtn.setTextColor(Color.parseColor("#fff87946"));
			closeOrderBtn.setBackgroundResource(R.drawable.common_order_button);
			closeOrderBtn.setClickable(true);
		} else {
			closeOrderBtn.setTextColor(Color.BLACK);
			closeOrderBtn.setBackgroundResource(R.drawable.common_order_info_button);
			closeOrderBtn.setClickable(false);
		}
	}
	//点击事件
	@Override
	public void onClick(View v){
		// BaseActivity's own click handling runs first for every tap.
		super.onClick(v);
		switch (v.getId()) {
		//按紫点击
		case R.id.backBtn:
			setGo(true);
			finish();
			break;
		case R.id.serverBtn:
			// ACTION_DIAL opens the dialer with the stored service number filled in but does not
			// place the call.
			Uri uri = Uri.parse("tel:"+mApplication.mUserInfo.getCustomerServiceMobile());
			Intent it = new Intent(Intent.ACTION_DIAL, uri);
			it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(it);
			break;
		//刷新紫点击
		case R.id.clearBtn:
			// Refresh repeats the load with the existing query, so the result goes through message
			// 0 and printData again.
			if(isNetworkConnected(OrderInfoActivity.this)){
				mProgressDialog.show();
				new Thread(mRunnable).start();
			}
			break;
		//再次预约
		case R.id.againBtn:
			goToActivity(OrderInfoActivity.this, OrderChangeActivity.class);
			break;
			//关闭订单
		case R.id.closeOrderBtn:
			// The close request is sent only from the dialog's OK button; dismissing the dialog
			// otherwise does nothing.
			final MessageDialog messageDialog = new MessageDialog(OrderInfoActivity.this, "关闭后将无法更新订单状态", "您确认关闭吗？");
			messageDialog.show("关闭订单");
			messageDialog.okBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					closeOrder();
					messageDialog.dismiss();
				}
			});
			break;
			
		default:
			break;
		}
	}
	
	
	//内部类
	Runnable mRunnable = new Runnable() {
		
		@Override
		public void run() {
			try {
				// Runs on a worker thread; any exception becomes a null response, which mHandler
				// reports with BaseDao.strError.
				response = OrderDao.singleOrder(query);
			} catch (Exception e) {
				e.printStackTrace();
				response = null;
			}
			mHandler.sendEmptyMessage(0);
		}
	};
	
	Runnable mRunnableClose = new Runnable() {
			
		@Override
		public void run() {
			try {
				status = OrderDao.closeOrder(query);
			} catch (Exception e) {
				status = false;
				e.printStackTrace();
			}
			// Message 10 means the close call finished. On failure, status is
			// false.
			mHandler.sendEmptyMessage(10);
		}
	};
	
	/**
	 * Created during construction on the main thread, so handleMessage runs there and may touch
	 * views; it dismisses the progress dialog before handling any message.
	 */
	Handler mHandler = new Handler(){
		
	@Override
	public void handleMessage(Message msg) {
			super.handleMessage(msg);
			mProgressDialog.dismiss();
			switch (msg.what){
			case 0:
				if(response != null){
					printData();
				} else {
					toastMessage(OrderInfoActivity.this, BaseDao.strError);
				}
				break;
			case 10://关闭订单
				if(status) {
					toastMessage(OrderInfoActivity.this, "关闭成功");
					// After a successful close the screen moves to OrderListActivity.
					goToActivity(OrderInfoActivity.this, OrderListActivity.class, true, true);
				}else {
					toastMessage(OrderInfoActivity.this, BaseDao.strError);
				}
				break;
			default:
				break;
			}
		};
	};
	
	//内部方法
	private String subStrDate(String str){
		// Drops the first five characters, so "YYYY-MM-DD hh:mm" becomes "MM-DD hh:mm"; a null or
		// shorter string throws instead.
		return str.substring(5);
	}
	
	
}
