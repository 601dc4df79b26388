/*
 * Loads the customer tied to a scanned trade code and lets the signed-in user submit a cash amount
 * for that customer. initData fills one shared Query and fetches a TradeInfo on a worker thread,
 * and mHandler then shows the customer's nickname or closes the screen. push checks the entered
 * amount against the fetched cash balance, adds to the same Query and sends the trade on a second
 * thread. Message 3 from that thread closes the screen when a trade id comes back.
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

import com.mellabex.youmai.BaseActivity;
import com.mellabex.youmai.R;
import com.mellabex.youmai.dao.BaseDao;
import com.mellabex.youmai.dao.TradeDao;
import com.mellabex.youmai.dao.UserDao;
import com.mellabex.youmai.modle.Query;
import com.mellabex.youmai.modle.TradeInfo;
import com.mellabex.youmai.utils.StringUtils;
import com.mellabex.youmai.view.custom.ClearEditText;

public class MyTradingActivity extends BaseActivity {

    private ImageButton backBtn;
    private TextView customerNameTv;
    private EditText inputCashEt;
    private Button okBtn;

    /**
     * Stays null until mRunnable gets a result, and push refuses to send while it is null.
     */
    private TradeInfo tradeInfo;
    /**
     * One instance serves both requests: push adds money and customer id to the qrcode, token and
     * member id set in initData, so the trade request also carries the qrcode.
     */
    private Query query;
    private ProgressDialog progressDialog;
    /**
     * Starts as "" and is replaced by pushRunnable, or set to null on exception; the handler
     * treats both null and "" as failure.
     */
    private String tradeId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_trading);
        // Views are bound before the fetch starts, so the handler always finds customerNameTv set.
        initUI();
        initData();
    }

    private void initData() {
        query = new Query();

        progressDialog = getProgressDialog(this);
        // The trade code arrives as the intent extra "flg"; getStringExtra returns null when it is
        // absent.
        query.setQrcode(getIntent().getStringExtra("flg"));
        query.setToken(mApplication.mUserInfo.getToken());
        query.setMemberId(mApplication.mUserInfo.getId());

        // When offline, no dialog is shown and no fetch is made, so tradeInfo stays null and push
        // rejects every attempt.
        if (isNetworkConnected(this)) {
            progressDialog.show();
            new Thread(mRunnable).start();
        }

    }

    //得到经纪人扫描的交易码，返回交易信息
    Runnable mRunnable = new Runnable() {

        @Override
        public void run() {
            try {
                // On exception tradeInfo keeps its old value (null on first load), and message 0
                // still goes out so the dialog closes.
                tradeInfo = UserDao.myQRCode(query);

            } catch (Exception e) {
                e.printStackTrace();
            }
            mHandler.sendEmptyMessage(0);
        }
    };

    //经纪人推送交易信息给系統
    Runnable pushRunnable = new Runnable() {

        @Override
        public void run() {
            try {
                tradeId = TradeDao.toTradeCreate(query);

            } catch (Exception e) {
                tradeId = null;
                e.printStackTrace();
            }
            // Always sent so the dialog is dismissed; on failure tradeId is "" or null,
            // which the handler reports as an error.
            mHandler.sendEmptyMessage(3);
        }
    };


    private void initUI() {
        backBtn = (ImageButton) findViewById(R.id.backBtn);
        customerNameTv = (TextView) findViewById(R.id.customerNameTv);
        inputCashEt = (ClearEditText) findViewById(R.id.inputCashEt);
        okBtn = (Button) findViewById(R.id.okBtn);

        backBtn.setOnClickListener(this);
        okBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.backBtn://返回
                finish();
                setGo(true);
                break;
            case R.id.okBtn://推送交易给系统
                push();
                break;
        }
    }

    private void push() {

        // An empty nickname counts as a failed lookup, just like a null result.
        if (tradeInfo == null || tradeInfo.getNickname().equals("")) {
            toastMessage(this, "用户信息获取失败，请检查网络后重新扫描");
            return;
        }

        // The checks run in order: empty, not numeric, not positive, above balance, and each has
        // its own message.
        if (inputCashEt.getText().toString().equals("")) {

            toastMessage(this, "请输入金额");
            return;
        }

        if (!StringUtils.isNum(inputCashEt.getText().toString())) {
            toastMessage(this, "请输入正确的金额");
            return;
        }
        if (Double.valueOf(inputCashEt.getText().toString()) <= 0) {
            toastMessage(this, "交易金额必须大于0");
            return;
        }
        // Example: with getCashMoney "50", an input of "50" passes and "50.01" is rejected.
        if (!(tradeInfo != null && Double.valueOf(inputCashEt.getText().toString()) <= Double
                .valueOf(tradeInfo.getCashMoney()))) {
            toastMessage(this, "本次交易金额不可超过用户的返现余额");
            return;
        }

        query.setMoney(inputCashEt.getText().toString());

        // The customer id comes from the fetched TradeInfo, while token and member id are read
        // again from the current user info.
        query.setCustomerId(tradeInfo.getId());
        query.setToken(mApplication.mUserInfo.getToken());
        query.setMemberId(mApplication.mUserInfo.getId());

        if (isNetworkConnected(this)) {
            progressDialog.show();
            new Thread(pushRunnable).start();

        }
    }

    /**
     * Created on the main thread with the activity, so handleMessage runs on the UI thread; the
     * dialog is dismissed before either branch.
     */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            progressDialog.dismiss();

            // 0 comes from mRunnable and 3 from pushRunnable.
            if (msg.what == 0) {
                if (tradeInfo != null) {

                    customerNameTv.setText(tradeInfo.getNickname());

                } else {
                    toastMessage(MyTradingActivity.this, BaseDao.strError);
                    finish();
                    setGo(true);
                }


            } else if (msg.what == 3) {

                if (tradeId!=null&&!tradeId.equals("")) {
                    toastMessage(MyTradingActivity.this, "发送交易成功！");
                    finish();
                    setGo(true);
                } else {
                    // The screen stays open so the user can change the amount and send again.
                    toastMessage(MyTradingActivity.this, BaseDao.strError);
                }
            }

        }

        ;
    };

    @Override
    public Activity getActivity() {
        return this;
    }

}
