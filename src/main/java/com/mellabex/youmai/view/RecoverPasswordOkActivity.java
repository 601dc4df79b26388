/*
 * Final step of password recovery. It takes the phone number ("flg") and the SMS code ("flg2")
 * from the intent, lets the user type a new password, and submits all three with
 * UserDao.forgetPassword on a worker thread. mRunnable stores the result in status and posts
 * message 0. mHandler then closes the progress dialog and either goes to LoginActivity or shows
 * BaseDao.strError. An eye icon switches the password field between masked and plain text.
 */
package com.mellabex.youmai.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.mellabex.youmai.BaseActivity;
import com.mellabex.youmai.R;
import com.mellabex.youmai.dao.BaseDao;
import com.mellabex.youmai.dao.UserDao;
import com.mellabex.youmai.modle.UserInfo;
import com.mellabex.youmai.view.custom.ClearEditText;

public class RecoverPasswordOkActivity extends BaseActivity {
    private ImageButton backBtn;
    private Button okBtn;
    private EditText phoneNumberEv,inputPasswordEv;
    private String phone,vcode;
    private ProgressDialog mProgressDialog;
    private ImageView mPwdSwitcher;
    /**
     * Request object reused for every submit; its fields are overwritten in inputData before each
     * worker thread starts.
     */
    private UserInfo query;
    private boolean isPasswordOn = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recover_password_ok);
        phone = getIntent().getStringExtra("flg");
        vcode = getIntent().getStringExtra("flg2");
        initUI();
        initData();
    }

    private void initData() {
        // initData runs after initUI in onCreate, so query exists before any click can reach
        // inputData.
        query=new UserInfo();
        phoneNumberEv.setText(phone);
    }

    private void initUI() {
        backBtn = (ImageButton) findViewById(R.id.backBtn);
        phoneNumberEv = (ClearEditText) findViewById(R.id.phoneNumberEv);
        inputPasswordEv = (ClearEditText) findViewById(R.id.inputPasswordEv);
        okBtn  = (Button) findViewById(R.id.okBtn);
        mPwdSwitcher  = (ImageView) findViewById(R.id.forget_pwd_wsitcher);

        backBtn.setOnClickListener(this);
        okBtn.setOnClickListener(this);
        mPwdSwitcher.setOnClickListener(new OnPasswordSwitcherListener());
        mProgressDialog = getProgressDialog(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.backBtn:
                setGo(true);
                finish();
                break;
            case R.id.okBtn:
                inputData();
                break;
        }
    }

    private void inputData() {
        // Checks run in order: empty, then shorter than six characters (for example "abc12", with
        // five characters, is rejected here), then verData on the phone and the password
        // separately. Any verData failure shows strVer.
        if (inputPasswordEv.getText().toString().equals("")) {
            toastMessage(this,"新密码不能为空");
        } else if (inputPasswordEv.getText().toString().length() < 6) {
            toastMessage(this,"新密码不能少于6位");
        } else if (verData(phoneNumberEv.getText().toString(),null) &&
                verData(null, inputPasswordEv.getText().toString())) {
            // The mobile sent is the one from the intent. The phone field is only used for the
            // verData check above.
            query.setMobile(phone);
            query.setPassword(inputPasswordEv.getText().toString());
            query.setCheckCode(vcode);
            // When there is no connection, this method shows no dialog and starts no thread.
            if (isNetworkConnected(this)) {
                mProgressDialog.show();
                new Thread(mRunnable).start();
            }
        } else {
            toastMessage(this,strVer);
        }
    }

    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                // status starts false. If the call throws, it is set false again.
                status = UserDao.forgetPassword(query);
            } catch (Exception e) {
                status = false;
                e.printStackTrace();
            }
            // Posted after both the success and the failure path, so the progress dialog shown in
            // inputData is always dismissed.
            mHandler.sendEmptyMessage(0);
        }
    };

    /**
     * Written by the worker thread and read by mHandler after message 0 arrives.
     */
    private boolean status;
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Dismissed before the message is checked, so any message ends the busy state.
            mProgressDialog.dismiss();
            if (msg.what == 0) {
                if (status) {
                    toastMessage(RecoverPasswordOkActivity.this, "密码修改成功");
                    goToActivity(RecoverPasswordOkActivity.this, LoginActivity.class, true, true);
                } else {
                    toastMessage(RecoverPasswordOkActivity.this, BaseDao.strError);
                }
            }
        }
    };

    class OnPasswordSwitcherListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v) {
            // Each tap flips the state. The first tap shows the password as plain text, and the
            // next tap masks it again with the matching icon.
            isPasswordOn = ! isPasswordOn;
            if(isPasswordOn) {
                mPwdSwitcher.setImageResource(R.drawable.password_on);
                inputPasswordEv.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                mPwdSwitcher.setImageResource(R.drawable.password_off);
                inputPasswordEv.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        }
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
