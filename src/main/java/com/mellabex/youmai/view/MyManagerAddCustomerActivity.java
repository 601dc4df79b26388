/*
 * Shows a form for adding a new customer, or for editing one passed in under the intent extra
 * "flg". The save button checks the name and phone fields and copies them into the shared query
 * object. It then starts a background thread that calls UserDao to create or update the customer.
 * The thread stores the outcome in status and posts message 0 to mHandler, which dismisses the
 * progress dialog. On success it sets mApplication.customerUpdate and opens MyCustomerActivity; on
 * failure it toasts BaseDao.strError.
 */
package com.mellabex.youmai.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.mellabex.youmai.BaseActivity;
import com.mellabex.youmai.R;
import com.mellabex.youmai.UmaiApplication;
import com.mellabex.youmai.dao.BaseDao;
import com.mellabex.youmai.dao.UserDao;
import com.mellabex.youmai.modle.CustomerInfo;
import com.mellabex.youmai.view.custom.ClearEditText;
import com.mellabex.youmai.view.custom.MyCustomerContractinfoActivity;

public class MyManagerAddCustomerActivity extends BaseActivity {
	
	private ProgressDialog mProgressDialog;
    private ImageButton backBtn;
    private EditText nameEt,phoneEt,noteEt;
    private Button saveBtn;
    private TextView titleTv,addUserTv;
    private CustomerInfo query;
	/**
	 * Written on the worker thread and read in handleMessage on the main thread after message 0
	 * arrives.
	 */
	private boolean status = false;
	/**
	 * These are public static fields that nothing in this class assigns, so code outside the class
	 * can fill them; onRestart copies them into the form and then clears them.
	 */
	public static String nameStr,phoneStr;
	private CustomerInfo customerInfo;
	
	private LocationClient mLocationClient = null;
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_manager_add_customer);
		initUI();
		initData();
	}
    
    @Override
	protected void onRestart() {
    	super.onRestart();
    	// Only nameStr is checked, so phoneStr must also be set whenever nameStr is. Spaces are
    	// removed from the phone, so "138 0013 8000" becomes "13800138000". Both fields are then
    	// nulled so a later restart does not overwrite the user's edits.
    	if (nameStr != null) {
    		nameEt.setText(nameStr);
    		phoneEt.setText(phoneStr.replace(" ", ""));
    		nameStr = null;
    		phoneStr = null;
		}
	}
    
    private void initData() {
    	// If this is null the screen works in create mode; if not, the form is prefilled, the
    	// title changes, and saving goes to editData.
    	customerInfo = (CustomerInfo) getIntent().getSerializableExtra("flg");
    	if (customerInfo != null) {
			nameEt.setText(customerInfo.getName());
    		phoneEt.setText(customerInfo.getMobile());
    		noteEt.setText(customerInfo.getRemark());
    		titleTv.setText("编辑客户");
		}
        
    	// One query object is reused by every save attempt, and each field is overwritten before
    	// each request.
    	query = new CustomerInfo();
    	mProgressDialog = getProgressDialog(this);
	}
    
	private void initUI() {
        backBtn = (ImageButton) findViewById(R.id.backBtn);
        nameEt = (ClearEditText) findViewById(R.id.nameEt);
        phoneEt = (ClearEditText) findViewById(R.id.phoneEt);
        noteEt = (ClearEditText) findViewById(R.id.noteEt);
        saveBtn = (Button) findViewById(R.id.saveBtn);
        titleTv = (TextView) findViewById(R.id.titleTv);
        addUserTv = (TextView) findViewById(R.id.addUserTv);
        backBtn.setOnClickListener(this);
        saveBtn.setOnClickListener(this);
        addUserTv.setOnClickListener(this);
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
			
			if (customerInfo == null) {
				saveData();
			}else {
				editData();
			}
			
			break;
			
		case R.id.addUserTv:
			goToActivity(this, MyCustomerContractinfoActivity.class, false, false);
			break;
			

		default:
			break;
		}
	}
	
	private void saveData(){
		if(nameEt.getText().toString().equals("")){
			toastMessage(this, "客户姓名不能为空");
		}else if(phoneEt.getText().toString().equals("")){
			toastMessage(this, "联系电话不能为空");
		}else if(phoneEt.getText().toString().trim().length() != 7
				&& phoneEt.getText().toString().trim().length() != 8 && phoneEt.getText().toString().trim().length()!=11){
			toastMessage(this, "请输入正确的联系电话");
		}else {
			query.setName(nameEt.getText().toString());
			query.setMobile(phoneEt.getText().toString().trim());
			query.setRemark(noteEt.getText().toString());
			query.setToken(mApplication.mUserInfo.getToken());
			query.setMemberId(mApplication.mUserInfo.getId());
			// With no network the method does nothing more here: no dialog is shown and no thread
			// is started.
			if (isNetworkConnected(this)) {
				mProgressDialog.show();
				new Thread(mRunnable).start();
			}
			
		}
	}
	
	private void editData(){
		if(nameEt.getText().toString().equals("")){
			toastMessage(this, "客户姓名不能为空");
		}else if(phoneEt.getText().toString().equals("")){
			toastMessage(this, "联系电话不能为空");
		}else if(phoneEt.getText().toString().trim().length() != 7
				&& phoneEt.getText().toString().trim().length() != 8 && phoneEt.getText().toString().trim().length()!=11){
			toastMessage(this, "请输入正确的联系电话");
		}else {
			query.setName(nameEt.getText().toString());
			query.setMobile(phoneEt.getText().toString().trim());
			query.setRemark(noteEt.getText().toString());
			query.setToken(mApplication.mUserInfo.getToken());
			query.setMemberId(mApplication.mUserInfo.getId());
			// The id of the record being edited is sent so that updateCustomer targets that
			// record.
			query.setId(customerInfo.getId());
			if (isNetworkConnected(this)) {
				mProgressDialog.show();
				new Thread(mRunnableEdit).start();
			}
			
		}
	}
	
	Runnable mRunnable = new Runnable() {
		
		@Override
		public void run() {
			
			try {
				status = UserDao.createCustomer(query);
			} catch (Exception e) {
				status = false;
				e.printStackTrace();
			}
			// Message 0 is sent even when the call throws, so the dialog is always dismissed.
			// status is then false.
			mHandler.sendEmptyMessage(0);
		}
	};
	
	Runnable mRunnableEdit = new Runnable() {
		
		@Override
		public void run() {
			
			try {
				status = UserDao.updateCustomer(query);
			} catch (Exception e) {
				status = false;
				e.printStackTrace();
			}
			mHandler.sendEmptyMessage(0);
		}
	};
	
	 /**
	  * The Handler is created while the activity is being constructed on the main thread, so
	  * handleMessage runs on the UI thread and can touch the dialog and views.
	  */
	 Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			mProgressDialog.dismiss();	
			switch (msg.what) {
			case 0:
				if (status == true) {
					toastMessage(MyManagerAddCustomerActivity.this, "提交成功");
					// This application-wide flag is raised only after a successful create or
					// update, just before navigating away.
					mApplication.customerUpdate = true;
					goToActivity(MyManagerAddCustomerActivity.this, MyCustomerActivity.class, true, true);
				}else {
					toastMessage(MyManagerAddCustomerActivity.this, BaseDao.strError);
				}
				break;

			default:
				break;
			}
		}
		 
	 };

	@Override
	public Activity getActivity() {
		return this;
	}
}
