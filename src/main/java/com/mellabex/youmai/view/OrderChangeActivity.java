/*
 * Shows a form for customer name, phone, city and building, and either creates a new order or
 * updates an existing one, depending on whether an "orderId" extra was passed in. City and
 * building are picked in other activities, which leave their choice in shared application state
 * (mApplication.orderName, mApplication.orderId and the user's order city); this activity reads
 * that state back in onRestart. A submit runs a Runnable on a new thread, which sets the shared
 * status flag and then posts message 0 to mHandler. On the main thread, mHandler dismisses the
 * progress dialog and reports the result.
 */
package com.mellabex.youmai.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellabex.youmai.BaseActivity;
import com.mellabex.youmai.R;
import com.mellabex.youmai.UmaiApplication;
import com.mellabex.youmai.dao.BaseDao;
import com.mellabex.youmai.dao.OrderDao;
import com.mellabex.youmai.modle.OrderInfo;
import com.mellabex.youmai.view.custom.ClearEditText;

import org.json.JSONObject;

/**
 * 修改订单
 */
public class OrderChangeActivity extends BaseActivity {

	private EditText nameEt, phoneEt;
	private TextView buildingEt, areaEt;
	private ImageButton backBtn, menuBtn;
	private ImageView addBuildingIv;
	private Button okBtn;
	private LinearLayout bottom;
	/**
	 * Set only by the create Runnable when the server reports success; when it is non-empty, the
	 * handler opens the order detail screen with it.
	 */
	private String mOrderID = null;
	private String phone,customer, buildingName;
	private String building_title;
	/**
	 * A non-empty value from the intent sends the OK button to updateOrder instead of
	 * pustOrderData.
	 */
	private String orderId;
	/**
	 * Written on the worker thread and read by mHandler only after message 0 is posted.
	 */
	private boolean status;

	private com.mellabex.youmai.modle.OrderInfo orderInfo;
	private ProgressDialog mProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_add);
		building_title = getIntent().getStringExtra("building");
		customer = getIntent().getStringExtra("customer");
		buildingName = getIntent().getStringExtra("buildingName");
		orderId = getIntent().getStringExtra("orderId");
		initUI();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Runs when returning from the city or building picker. It copies the chosen building name
		// back into the form.
		if (mApplication.orderName != null
				&& !mApplication.orderId.equals("")) {
			buildingEt.setText(mApplication.orderName);
		}
		// If the order city changed while away, the building text is cleared, because the old
		// building was picked under the old city.
		if (!areaEt.getText().toString()
				.equals(mApplication.mUserInfo.getOrderCity())) {
			buildingEt.setText("");
		}
		areaEt.setText(mApplication.mUserInfo.getOrderCity());
	}

	private void initUI() {
		nameEt = (ClearEditText) findViewById(R.id.nameEt);
		phoneEt = (ClearEditText) findViewById(R.id.phoneEt);
		buildingEt = (TextView) findViewById(R.id.buildingEt);
		buildingEt.setText(mApplication.orderName);
		areaEt = (TextView) findViewById(R.id.areaEt);
		areaEt.setText(mApplication.mUserInfo.getOrderCity());
		addBuildingIv = (ImageView) findViewById(R.id.addBuildingIv);
		backBtn = (ImageButton) findViewById(R.id.backBtn);
		menuBtn = (ImageButton) findViewById(R.id.menuBtn);
		okBtn = (Button) findViewById(R.id.okBtn);
		bottom = (LinearLayout) findViewById(R.id.bottom);
		bottom.setVisibility(View.GONE);
		menuBtn.setVisibility(View.GONE);
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(this);
		addBuildingIv.setOnClickListener(this);
		okBtn.setOnClickListener(this);
		areaEt.setOnClickListener(this);
		buildingEt.setOnClickListener(this);
		// The customer extra must hold the name and phone separated by a space, e.g. "Li
		// 13800000000" gives customer "Li" and phone "13800000000". Without a space, index 1 of
		// the split does not exist and throws.
		if (customer!=null&&!customer.equals("")) {
			phone = customer.split(" ")[1];
			customer = customer.split(" ")[0];
			buildingEt.setText(buildingName);
			nameEt.setText(customer);
			phoneEt.setText(phone);
			buildingEt.setFocusable(false);

		} else if (building_title != null && !building_title.equals("")) {
			buildingEt.setText(building_title);
		}
	}



	/**
	 * Checks run in this order, each stopping with a toast: name and phone non-empty, phone length
	 * of 7, 8 or 11 (an 11-digit mobile passes, a 10-digit one fails), city chosen, building
	 * chosen. Only when the network is connected are the progress dialog and worker thread
	 * started. Otherwise this method shows nothing.
	 */
	private void pustOrderData() {
		orderInfo = new OrderInfo();
		orderInfo.setCustomerName(nameEt.getText().toString());
		orderInfo.setCustomerMobile(phoneEt.getText().toString());
		if (orderInfo.getCustomerName().equals("")
				|| orderInfo.getCustomerMobile().equals("")) {
			toastMessage(OrderChangeActivity.this, "客户姓名和联系电话不能为空");
		} else {
			String strPhone = phoneEt.getText().toString();

			if (strPhone.length() == 7 || strPhone.length() == 8
					|| strPhone.length() == 11) {

				if (areaEt.getText().equals("")) {

					toastMessage(OrderChangeActivity.this, "请选择城市");
				} else {
					orderInfo.setCity(mApplication.mUserInfo.getOrderCityId());
					if (mApplication.orderName == null
							|| mApplication.orderId.equals("")) {
						toastMessage(OrderChangeActivity.this, "请选择楼盘");
					} else {
						orderInfo.setBuildingId(mApplication.orderId);
						orderInfo.setToken(mApplication.mUserInfo.getToken());
						orderInfo.setMemberId(mApplication.mUserInfo.getId());
						mProgressDialog = getProgressDialog(OrderChangeActivity.this);
						if (isNetworkConnected(OrderChangeActivity.this)) {
							mProgressDialog.show();
							new Thread(mRunnable).start();
						}
					}

				}
			} else {
				toastMessage(OrderChangeActivity.this, "请输入正确的联系电话");
			}
		}
	}
	
	//修改订单
	
	private void updateOrder(){
		// Unlike pustOrderData, this checks only name and phone. It sends the order id from the
		// intent rather than a city or building.
		orderInfo = new OrderInfo();
		orderInfo.setCustomerName(nameEt.getText().toString());
		orderInfo.setCustomerMobile(phoneEt.getText().toString());
		if (orderInfo.getCustomerName().equals("")
				|| orderInfo.getCustomerMobile().equals("")) {
			toastMessage(OrderChangeActivity.this, "客户姓名和联系电话不能为空");
		}else{
			
			if (orderInfo.getCustomerMobile().length() == 7 || orderInfo.getCustomerMobile().length() == 8
					|| orderInfo.getCustomerMobile().length() == 11) {
				orderInfo.setOrderId(orderId);
				orderInfo.setToken(mApplication.mUserInfo.getToken());
				orderInfo.setMemberId(mApplication.mUserInfo.getId());
				mProgressDialog = getProgressDialog(OrderChangeActivity.this);
				if (isNetworkConnected(OrderChangeActivity.this)) {
					mProgressDialog.show();
					new Thread(mRunnableUpdate).start();
				}


		}else{
			toastMessage(OrderChangeActivity.this, "请输入正确位数的电话号码");
		}   
	}
	}


	/**
	 * Called by the handler after any successful submit. It empties the name and phone fields
	 * only.
	 */
	private void clearOrderData() {
		nameEt.setText("");
		phoneEt.setText("");
		toastMessage(OrderChangeActivity.this, "提交成功");
	}
	// 新建订单
	Runnable mRunnable = new Runnable() {
		@Override
		public void run() {
			// Resets the flag so a true value left over from an earlier submit cannot be reported
			// for a failed one.
			status = false;
			try {
					String result = OrderDao.createOrder(orderInfo);

					// The response is expected to be a JSON object with a "status" field and, on
					// success, an "order_id" field.
					JSONObject obj = new JSONObject(result);
					// The server signals success with the string "0".
					if (obj.get("status").equals("0")) {
						status = true;
						mOrderID = obj.getString("order_id");
					}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Sent after the try block so the dialog is dismissed even when the request or parsing
			// throws.
			mHandler.sendEmptyMessage(0);
		}
	};
	

	


	// 修改订单
		Runnable mRunnableUpdate = new Runnable() {
			@Override
			public void run() {
				status = false;
				try {
					
							// Any exception leaves status false.
							status = OrderDao.updateOrder(orderInfo);
							
						
				} catch (Exception e) {
					e.printStackTrace();
				}
				// As in mRunnable, this is posted whether or not updateOrder threw.
				mHandler.sendEmptyMessage(0);
			}
		};

	/**
	 * Created with no Looper argument while the activity is built, so handleMessage runs on the
	 * main thread, where touching views is allowed.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			mProgressDialog.dismiss();
			if (msg.what == 0) {
				if (status) {
					clearOrderData();
					// Only the create path sets mOrderID, so a successful update just clears the
					// fields and shows the toast.
					if (!TextUtils.isEmpty(mOrderID)) {
						goToActivity(OrderChangeActivity.this,
								OrderInfoActivity.class,
								false, false, mOrderID);
					}
				} else {
					// Shows the error text held in BaseDao.strError.
					toastMessage(OrderChangeActivity.this, BaseDao.strError);
				}

			}
		};
	};

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.backBtn:
			finish();
			break;
		case R.id.addBuildingIv:
			if (areaEt.getText().equals(""))
				toastMessage(OrderChangeActivity.this, "请先选择城市");
			else
				goToActivity(OrderChangeActivity.this,
						ChooseBuildingActivity.class, false, false, "change");
			break;
		case R.id.buildingEt:
			if (areaEt.getText().equals(""))
				toastMessage(OrderChangeActivity.this, "请先选择城市");
			else
				goToActivity(OrderChangeActivity.this,
						ChooseBuildingActivity.class, false, false, "change");
			break;
		case R.id.okBtn:
			
			// A user who is not logged in gets the login prompt. Otherwise a non-empty orderId
			// chooses update, and an empty one chooses create.
			if(!mApplication.mUserInfo.isStatus())
				dialog();
			else if(orderId!=null&&!orderId.equals(""))
				updateOrder();
			else
				pustOrderData();
			break;
		case R.id.areaEt:
			goToActivity(OrderChangeActivity.this, ChooseCityActivity.class,
					false, false, "orderCity");
			break;
		default:
			break;
		}
	}
	
	/**
	 * Offers a login. The "flg" extra value "createOrder" is passed so LoginActivity can tell
	 * where the user came from.
	 */
	private void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("请登录以后在进行预约");
		builder.setTitle("登录");
		builder.setPositiveButton("登录", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				Intent intent = new Intent(OrderChangeActivity.this,LoginActivity.class);
				intent.putExtra("flg", "createOrder");
				startActivity(intent);
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
	

	@Override
	public Activity getActivity() {
		return this;
	}

}
