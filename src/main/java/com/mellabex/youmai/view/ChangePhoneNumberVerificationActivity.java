/*
 * Confirms a change of the account's mobile number with an SMS code. The number arrives in the
 * "flg" extra and is shown on screen. Either send button stores its SMS type and starts two
 * threads: one asks the server to send a code, the other posts a tick to mHandler every second for
 * the countdown. The confirm button sends the typed code on a third thread. All of them report
 * through mHandler by message code (0 send result, 20 check result, 50 tick) and share the query
 * object and the status flag, which each worker writes before posting its message.
 */
package com.mellabex.youmai.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mellabex.youmai.BaseActivity;
import com.mellabex.youmai.R;
import com.mellabex.youmai.UmaiApplication;
import com.mellabex.youmai.dao.BaseDao;
import com.mellabex.youmai.dao.SoftSeetingDao;
import com.mellabex.youmai.modle.Query;
import com.mellabex.youmai.view.custom.ClearEditText;

//手机号码修改验证

public class ChangePhoneNumberVerificationActivity extends BaseActivity {
    /**
     * verBtn and verYBtn are the two send buttons; setVerBtnBackType sets their look and
     * setVerBtnTimeText sets their countdown text.
     */
    private TextView phoneNumberTv, verBtn, verYBtn;
    private EditText inputPhoneNumber;
    private ImageButton backBtn;
    private Button okBtn;
    private ProgressDialog mProgressDialog;
    private Query query;
    /**
     * Result of the last server call, written on a worker thread and read in mHandler after the
     * message that follows it.
     */
    private boolean status = false;
    private String mobile;
    /**
     * Seconds left in the resend countdown. 60 means idle; any value from 1 to 59 makes leaving
     * the screen ask for confirmation first.
     */
    private int currentCount = 60;
    /**
     * Keeps countRunnable looping; it is set true before a send request and set again by the
     * handler after each tick.
     */
    private boolean isContinue = false;
    /**
     * "0" for verYBtn and "1" for verBtn; it goes to the server with the send request and to the
     * button helpers.
     */
    private String smsType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_phone_number_verification);
        initUI();
        initData();
    }

    private void initData() {
        // The number to verify comes from the "flg" extra and is reused for both the send and the
        // check requests.
        mobile = getIntent().getStringExtra("flg");
        mProgressDialog = getProgressDialog(this);
        query = new Query();
        phoneNumberTv.setText(mobile);
    }

    private void initUI() {
        phoneNumberTv = (TextView) findViewById(R.id.phoneNumberTv);
        verBtn = (TextView) findViewById(R.id.verBtn);
        inputPhoneNumber = (ClearEditText) findViewById(R.id.inputPhoneNumber);
        backBtn = (ImageButton) findViewById(R.id.backBtn);
        okBtn = (Button) findViewById(R.id.okBtn);
        verYBtn = (TextView) findViewById(R.id.verYBtn);
        backBtn.setOnClickListener(this);
        okBtn.setOnClickListener(this);
        verBtn.setOnClickListener(this);
        verYBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.backBtn:
                // A running countdown means a code may still be on its way, so the user must
                // confirm before leaving. The first tick already turns 60 into 59, so this applies
                // from then on.
                if (currentCount > 0 && currentCount < 60) {
                    new AlertDialog.Builder(this).setTitle("短信还在路上,确定返回上一步?")
                            .setPositiveButton("返回", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    setGo(true);
                                    finish();
                                }
                            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
                } else {
                    setGo(true);
                    finish();
                }
                break;
            case R.id.okBtn:
                ok();
                break;
            case R.id.verYBtn:
                smsType = "0";
                requestMessage();
                break;
            case R.id.verBtn:
                smsType = "1";
                requestMessage();
                break;
        }
    }

    /**
     * An empty code gets a toast. Otherwise query is filled with the user's token and id, the
     * number and the code, and mRunnableCheck starts only when a network is available; offline,
     * nothing happens.
     */
    private void ok() {
        if (inputPhoneNumber.getText().toString().equals("")) {
            toastMessage(this, "验证码不能为空");
        } else {
            query.setToken(mApplication.mUserInfo.getToken());
            query.setMemberId(mApplication.mUserInfo.getId());
            query.setMobile(mobile);
            query.setCheckCode(inputPhoneNumber.getText().toString());
            if (isNetworkConnected(this)) {
                mProgressDialog.show();
                new Thread(mRunnableCheck).start();
            }
        }
    }

    /**
     * After filling query, it restyles the buttons for the chosen type. It then starts the
     * countdown and the send request at the same time, so the countdown runs before the server has
     * answered.
     */
    private void requestMessage() {
        query.setToken(mApplication.mUserInfo.getToken());
        query.setMemberId(mApplication.mUserInfo.getId());
        query.setMobile(mobile);
        query.setSmsType(smsType);
        isContinue = true;
        if (isNetworkConnected(this)) {
            setVerBtnBackType(smsType, verBtn, verYBtn);
            mProgressDialog.show();
            new Thread(countRunnable).start();
            new Thread(mRunnable).start();
        }
    }

    /**
     * Handles the hardware back key the same way as the back button in onClick. Only the first
     * press counts (repeat count 0); other keys go to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean b = true;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (currentCount > 0 && currentCount < 60) {
                new AlertDialog.Builder(this).setTitle("短信还在路上,确定返回上一步?")
                        .setPositiveButton("返回", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                setGo(true);
                                finish();
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
            } else {
                setGo(true);
                finish();
            }
        } else {
            b = super.onKeyDown(keyCode, event);
        }
        return b;
    }

    @Override
    public Activity getActivity() {
        return ChangePhoneNumberVerificationActivity.this;
    }

    /**
     * Runs off the UI thread. If the call throws, status is set false, and message 0
     * is still sent so the dialog gets dismissed.
     */
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                status = SoftSeetingDao.updateMobileSms(query);
            } catch (Exception e) {
                status = false;
                e.printStackTrace();
            }
            mHandler.sendEmptyMessage(0);
        }
    };
    /**
     * Posts message 50 once a second for as long as isContinue stays true; the handler does the
     * counting, not this thread.
     */
    Runnable countRunnable = new Runnable() {
        @Override
        public void run() {
            while (isContinue) {
                mHandler.sendEmptyMessage(50);
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };
    /**
     * Sends the check code. On an exception status becomes false, and message 20 is still sent so
     * the dialog closes and an error shows.
     */
    Runnable mRunnableCheck = new Runnable() {
        @Override
        public void run() {
            try {
                status = SoftSeetingDao.updateMobile(query);
            } catch (Exception e) {
                status = false;
                e.printStackTrace();
            }
            mHandler.sendEmptyMessage(20);
        }
    };
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // This runs for every message, ticks included, so a countdown tick also closes a
            // progress dialog that a request has opened.
            mProgressDialog.dismiss();
            if (msg.what == 0) {
                if (status) {
                    toastMessage(ChangePhoneNumberVerificationActivity.this, "验证码发送成功");
                } else {
                    // The error text shown here comes from BaseDao and is not built in this class.
                    toastMessage(ChangePhoneNumberVerificationActivity.this, BaseDao.strError);
                }
            } else if (msg.what == 20) {
                if (status) {
                    // The new number is stored locally only after the server has accepted the
                    // code.
                    mApplication.mUserInfo.setMobile(mobile);
                    toastMessage(ChangePhoneNumberVerificationActivity.this, "修改成功，请重新登录");
                    /**
                     * 更改手机号码后需强制退出重新登录
                     */
                    mApplication.mUserInfo.setStatus(false);
                    goToActivity(ChangePhoneNumberVerificationActivity.this, MyManagerActivity.class, true, true);
                } else {
                    toastMessage(ChangePhoneNumberVerificationActivity.this, BaseDao.strError);
                }
            } else if (msg.what == 50) {
                // Each tick lowers the count by one, for example from 60 to 59 on the first tick.
                // When setVerBtnTimeText returns false, the loop stops and the count goes back to
                // 60, which also ends the back confirmation.
                currentCount--;
                isContinue = setVerBtnTimeText(smsType, currentCount, verBtn, verYBtn);
                if (!isContinue) {
                    currentCount = 60;
                }
            }
        }
    };
}
