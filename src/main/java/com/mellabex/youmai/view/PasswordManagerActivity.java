/*
 * Menu screen for password tasks: changing the login password, setting or changing the withdrawal
 * password, and showing a customer service contact dialog. Each row's click is routed through
 * onClick to another screen or the dialog. initData runs from onStart rather than onCreate, so the
 * withdrawal password label is re-read from the user info each time the screen becomes visible
 * again, such as after returning from one of the screens it opens.
 */
package com.mellabex.youmai.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellabex.youmai.BaseActivity;
import com.mellabex.youmai.R;
import com.mellabex.youmai.view.custom.CustomMessagePasswordDialog;

public class PasswordManagerActivity extends BaseActivity {
    private ImageButton backBtn;
    private TextView payPasswordTv;
    private RelativeLayout clpRl,cppRl,crpRl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_manager);
        initUI();
    }

    @Override
    protected void onStart() {
        super.onStart();
        initData();
    }

    private void initData() {
        // A pay password value of "1" gives the "change" wording and anything else gives the "set"
        // wording. equals is called on the value itself, so it must not be null here.
        if (mApplication.mUserInfo.getPayPassword().equals("1")) {
            payPasswordTv.setText("修改提现密码");
        } else {
            payPasswordTv.setText("设置提现密码");
        }
    }

    private void initUI() {
        backBtn = (ImageButton) findViewById(R.id.backBtn);
        payPasswordTv = (TextView) findViewById(R.id.payPasswordTv);
        clpRl = (RelativeLayout) findViewById(R.id.clpRl);
        cppRl  = (RelativeLayout) findViewById(R.id.cppRl);
        crpRl  = (RelativeLayout) findViewById(R.id.crpRl);

        backBtn.setOnClickListener(this);
        clpRl.setOnClickListener(this);
        cppRl.setOnClickListener(this);
        crpRl.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first, and then the switch below handles this screen's
        // own views.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.backBtn:
                finish();
                setGo(true);
                break;
            case R.id.clpRl:
                goToActivity(this,ChangePasswordActivity.class,false,false);
                break;
            case R.id.cppRl:
                goToActivity(this,SetPayPassword.class,false,false);
                break;
            case R.id.crpRl:
                CustomMessagePasswordDialog customMessagePasswordDialog = new CustomMessagePasswordDialog(PasswordManagerActivity.this);
                // The dialog is given the customer service mobile number taken from the current
                // user info.
                customMessagePasswordDialog.show(mApplication.mUserInfo.getCustomerServiceMobile());
                break;
        }
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
