/*
 * First step of password recovery. It checks the entered phone number locally, then asks the
 * server on a worker thread whether the number is registered. The worker stores the reply in
 * status and posts message 0. mHandler reads status on the main thread: "202" opens
 * RecoverPasswordVegActivity with the number as the "flg" extra, "0" shows a not-registered
 * message, and any other value shows BaseDao.strError.
 */
package com.mellabex.youmai.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.mellabex.youmai.BaseActivity;
import com.mellabex.youmai.R;
import com.mellabex.youmai.dao.BaseDao;
import com.mellabex.youmai.dao.SoftSeetingDao;
import com.mellabex.youmai.modle.Query;
import com.mellabex.youmai.view.custom.ClearEditText;

public class RecoverPasswordActivity extends BaseActivity {
    private Button backBtn,nextBtn;
    private EditText phoneNumberEv;
    /**
     * Shared between the worker thread and the handler. When the check throws, it is cleared
     * so no earlier result is reused.
     */
    private String status = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recover_password);
        initUI();
    }

    private void initUI() {
        backBtn = (Button) findViewById(R.id.backBtn);
        nextBtn = (Button) findViewById(R.id.nextBtn);
        phoneNumberEv = (ClearEditText) findViewById(R.id.phoneNumberEv);

        backBtn.setOnClickListener(this);
        nextBtn.setOnClickListener(this);
    }

    private void checkPhoneNumber(String phoneNumber) {
        // The query is built on the calling thread and made final so the worker's Runnable can
        // capture it.
        final Query query = new Query();
        query.setCheckPhoneNumber(phoneNumber);

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    status = SoftSeetingDao.checkPhoneNumber(query);
                } catch (Exception e) {
                    // An empty status matches neither "202" nor "0", so a failed call ends in the
                    // generic error toast.
                    status = "";
                    e.printStackTrace();
                }
                // This is sent after both the success and the failure path, so the handler runs
                // exactly once for each check.
                mHandler.sendEmptyMessage(0);
            }
        }).start();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.backBtn:
                finish();
                break;
            case R.id.nextBtn:
                // An empty field gets its own prompt. Otherwise verData is called with a null
                // second argument so that it checks only the phone number, and its failure text is
                // in strVer.
                if (!phoneNumberEv.getText().toString().equals("")) {
                    if (verData(phoneNumberEv.getText().toString(),null)) {
                        checkPhoneNumber(phoneNumberEv.getText().toString());
                    } else {
                        toastMessage(this,strVer);
                    }
                } else {
                    toastMessage(this,"请输入手机号码");
                }

                break;
        }
    }

    /**
     * The Handler is created during field initialisation on the main thread, so handleMessage runs
     * on the UI thread and may touch views.
     */
    Handler mHandler = new Handler(){
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                if (status.equals("202")) {
                    Intent mIntent = new Intent(RecoverPasswordActivity.this,RecoverPasswordVegActivity.class);
                    // The number is read from the field when the reply arrives, not when the check
                    // started, so any text changed in the meantime is what gets passed on.
                    mIntent.putExtra("flg", phoneNumberEv.getText().toString());
                    startActivity(mIntent);
                } else if (status.equals("0")) {
                    toastMessage(RecoverPasswordActivity.this,"该帐号未注册");
                } else {
                    toastMessage(RecoverPasswordActivity.this, BaseDao.strError);
                }
            }
        };
    };

    @Override
    public Activity getActivity() {
        return this;
    }
}
