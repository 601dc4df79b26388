/*
 * Second step of password recovery. It sends an SMS code to the number from "flg", runs a
 * countdown on the two send buttons, and checks the typed code with the server before opening
 * RecoverPasswordOkActivity. Three runnables share query, status and mHandler: mRunnable requests
 * the SMS and posts 0, mRunnableCheck verifies the code and posts 20, and countRunnable posts 50
 * once a second while isContinue is true. On the main thread, 50 calls nextTime, which counts down
 * and asks setVerBtnTimeText whether to continue. Back asks for confirmation while a countdown is
 * running.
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
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mellabex.youmai.BaseActivity;
import com.mellabex.youmai.R;
import com.mellabex.youmai.dao.BaseDao;
import com.mellabex.youmai.dao.SoftSeetingDao;
import com.mellabex.youmai.modle.Query;
import com.mellabex.youmai.view.custom.ClearEditText;

public class RecoverPasswordVegActivity extends BaseActivity {
    private ImageButton backBtn;
    private Button nextBtn;
    private EditText inputPhoneNumber;
    private TextView phoneNumberTv,verBtn,verYBtn;
    private String phone;
    private ProgressDialog mProgressDialog;
    private Query query;
    /**
     * Holds the result of whichever request finished last, either the send or the check. The
     * message code tells the handler which one it was.
     */
    private boolean status = false;
    /**
     * 60 means no countdown is running. Any value strictly between 0 and 60 means one is running,
     * which is what both back checks test.
     */
    private int currentCount = 60;
    /**
     * Read by the ticker thread's loop and written on the main thread by requestMessage and
     * nextTime.
     */
    private boolean isContinue = false;
    /**
     * "0" for verYBtn and "1" for verBtn. It is sent in the query and passed to the button
     * helpers.
     */
    private String smsType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recover_password_ver);
        phone = getIntent().getStringExtra("flg");
        initUI();
        initData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Created in onStart, so the dialog exists before any click can show it.
        mProgressDialog = getProgressDialog(this);
    }

    private void initUI() {
        backBtn = (ImageButton) findViewById(R.id.backBtn);
        nextBtn = (Button) findViewById(R.id.nextBtn);
        verBtn = (TextView) findViewById(R.id.verBtn);
        verYBtn = (TextView) findViewById(R.id.verYBtn);
        phoneNumberTv = (TextView) findViewById(R.id.phoneNumberTv);
        inputPhoneNumber = (ClearEditText) findViewById(R.id.inputPhoneNumber);

        backBtn.setOnClickListener(this);
        nextBtn.setOnClickListener(this);
        verBtn.setOnClickListener(this);
        verYBtn.setOnClickListener(this);
    }

    private void initData() {
        query = new Query();
        phoneNumberTv.setText(phone);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.backBtn:
                if (currentCount > 0 && currentCount < 60) {
                    new AlertDialog.Builder(this)
                            .setTitle("短信还在路上,确定返回上一步?")
                            .setPositiveButton("返回", new DialogInterface.OnClickListener(){
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    setGo(true);
                                    finish();
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .show();
                } else {
                    setGo(true);
                    finish();
                }
                break;
            case R.id.verYBtn:
                smsType = "0";
                requestMessage();
                break;
            case R.id.verBtn:
                smsType = "1";
                requestMessage();
                break;
            case R.id.nextBtn:
                next();
                break;
        }
    }

    private void next() {
        // Only emptiness is checked locally; the server call decides whether the code is right.
        if(inputPhoneNumber.getText().toString().equals("")) {
            toastMessage(this,"验证码不能为空");
        } else {
            if(isNetworkConnected(this)){
                mProgressDialog.show();
                new Thread(mRunnableCheck).start();
            }
        }
    }

    private void requestMessage() {
        // Set before the ticker starts, so its while loop does not exit on its first check.
        isContinue = true;

        if(isNetworkConnected(this)){
            setVerBtnBackType(smsType, verBtn, verYBtn);
            mProgressDialog.show();
            // The ticker and the SMS request run at the same time. The ticker posts its first tick
            // at once, so the count drops from 60 to 59 straight away.
            new Thread(countRunnable).start();
            new Thread(mRunnable).start();
        }
    }

    /**
     * Each tick lowers the count and passes it to setVerBtnTimeText; for example, the first tick
     * passes 59. When that call returns false, the ticker loop ends after its current sleep.
     */
    private synchronized void nextTime() {
        currentCount--;
        isContinue = setVerBtnTimeText(smsType, currentCount, verBtn, verYBtn);

        if (!isContinue) {
            // Resetting to 60 makes the back checks treat the screen as idle, and the next request
            // starts a fresh countdown.
            currentCount = 60;
        }
    }

    /**
     * 申请验证码
     */
    Runnable mRunnable=new Runnable() {
        @Override
        public void run() {

            // The number is read from the TextView that initData filled from the intent.
            query.setMobile(phoneNumberTv.getText().toString());
            query.setSmsType(smsType);
            try {
                status = SoftSeetingDao.requestMessage(query);
            } catch (Exception e) {
                e.printStackTrace();
                status = false;
            }

            mHandler.sendEmptyMessage(0);
        }
    };

    /**
     * 倒数60秒
     */
    Runnable countRunnable = new Runnable() {
        @Override
        public void run() {
            while (isContinue) {
                mHandler.sendEmptyMessage(50);
                try {
                    // A 1000 ms sleep gives one tick per second. An interrupt is only logged, and
                    // the loop keeps going.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * 检查验证码
     */
    Runnable mRunnableCheck=new Runnable() {
        @Override
        public void run() {

            query.setMobile(phoneNumberTv.getText().toString());
            // The code is read from the input field when the thread runs.
            query.setCheckCode(inputPhoneNumber.getText().toString());
            try {
                status = SoftSeetingDao.checkMessage(query);
            } catch (Exception e) {
                e.printStackTrace();
                status = false;
            }

            // Code 20 lets the handler tell a check result apart from a send result (0).
            mHandler.sendEmptyMessage(20);
        }
    };

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Runs on every result message; the one-second ticks leave the dialog open.
            if (msg.what != 50) mProgressDialog.dismiss();
            if (msg.what == 0) {
                if (status) {
                    toastMessage(RecoverPasswordVegActivity.this, "验证码发送成功");
                } else {
                    toastMessage(RecoverPasswordVegActivity.this, BaseDao.strError);
                }
            } else if (msg.what == 20) {
                if (status) {
                    Intent mIntent = new Intent(RecoverPasswordVegActivity.this, RecoverPasswordOkActivity.class);
                    mIntent.putExtra("flg", phoneNumberTv.getText().toString());
                    // "flg2" carries the typed code to the next screen, which sends it together
                    // with the new password.
                    mIntent.putExtra("flg2", inputPhoneNumber.getText().toString());
                    startActivity(mIntent);
                    setGo(false);
                } else {
                    toastMessage(RecoverPasswordVegActivity.this, BaseDao.strError);
                }
            } else if (msg.what == 50) {
                nextTime();
            }
        };
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press is handled here. Key repeats and other keys go to the base class.
        if ((keyCode == KeyEvent.KEYCODE_BACK)&& event.getRepeatCount() == 0) {
            if (currentCount > 0 && currentCount < 60) {
                new AlertDialog.Builder(this)
                        .setTitle("短信还在路上,确定返回上一步?")
                        .setPositiveButton("返回", new DialogInterface.OnClickListener(){
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                setGo(true);
                                finish();
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .show();
            } else {
                setGo(true);
                finish();
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }

        // Returning true consumes the back press, so the system's default back behaviour does not
        // also run.
        return true;
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
