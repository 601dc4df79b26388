/*
 * Shows a three-pane sliding menu whose centre pane is a form for creating an order from customer
 * name, phone, city and building, and whose left pane links to other screens. City and building
 * come from shared application state (mApplication.orderName, orderId and the user's order city),
 * and onRestart reads that state again on return from the chooser screens. pustOrderData validates
 * the form, builds an OrderInfo and posts it on a worker thread. mRunnable turns the response into
 * the status flag, and mHandler clears the customer fields on success. Pressing back asks for
 * confirmation before calling mApplication.exit().
 */
package com.mellabex.youmai.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellabex.youmai.BaseActivity;
import com.mellabex.youmai.R;
import com.mellabex.youmai.dao.BaseDao;
import com.mellabex.youmai.dao.OrderDao;
import com.mellabex.youmai.modle.OrderInfo;
import com.mellabex.youmai.view.custom.ClearEditText;
import com.mellabex.youmai.view.custom.ShareActivity;
import com.mellabex.youmai.view.custom.SlidingMenu;

import org.json.JSONObject;

/**
 * 添底线索的类
 *
 */
public class OrderAddActivity extends BaseActivity {

    /**
     * Holds the left menu, the right pane and the centre order form, all inflated in initUI.
     */
    private SlidingMenu mSlidingMenu;
    private View leftView;
    private View rightView;
    private View centerView;

    private ImageButton menuBtn;
    private RelativeLayout myRl;
    /**
     * buildingEt and areaEt are TextViews that only display values taken from shared state; the
     * user never types into them.
     */
    private TextView buildingEt;
    private TextView areaEt;
    private EditText nameEt;
    private EditText phoneEt;
    private ImageView addBuildingIv;
    private Button okBtn;

    private LinearLayout calculatorLl;
    private LinearLayout helpLl;
    private LinearLayout shareLl;
    private LinearLayout settingLl;

    private ProgressDialog mProgressDialog;
    /**
     * Written by mRunnable on the worker thread and read by mHandler after message 0.
     */
    private boolean status;
    /**
     * Rebuilt on each submit attempt; the worker thread sends whatever instance is current.
     */
    private OrderInfo orderInfo;

    private RelativeLayout bulidingRl;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sliding_menu);
        initUI();
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // The building name is shown only when orderName is non-null and orderId is non-empty,
        // which is the same test pustOrderData uses.
        if (mApplication.orderName != null && !mApplication.orderId.equals(""))
            buildingEt.setText(mApplication.orderName);

        // An order city, when set, wins over the account city; an empty or null order city falls
        // back to getCityName.
        if (mApplication.mUserInfo.getOrderCity() != null && !mApplication.mUserInfo.getOrderCity().equals("")) {
            areaEt.setText(mApplication.mUserInfo.getOrderCity());
        } else {
            areaEt.setText(mApplication.mUserInfo.getCityName());
        }

    }

    private void initUI() {
        // The panes are inflated without a parent, so their children must be looked up through
        // each pane's own view and not through the activity.
        leftView = getLayoutInflater().inflate(R.layout.activity_more_menu, null);
        rightView = getLayoutInflater().inflate(R.layout.right_menu, null);
        centerView = getLayoutInflater().inflate(R.layout.activity_order_add, null);

        menuBtn = (ImageButton) centerView.findViewById(R.id.menuBtn);
        nameEt = (ClearEditText) centerView.findViewById(R.id.nameEt);
        phoneEt = (ClearEditText) centerView.findViewById(R.id.phoneEt);

        areaEt = (TextView) centerView.findViewById(R.id.areaEt);
        // Shows the account city first; onRestart may replace it with a chosen order city.
        areaEt.setText(mApplication.mUserInfo.getCityName());

        buildingEt = (TextView) centerView.findViewById(R.id.buildingEt);
        bulidingRl = (RelativeLayout) centerView.findViewById(R.id.bulidingRl);

        myRl = (RelativeLayout) centerView.findViewById(R.id.myRl);
        addBuildingIv = (ImageView) centerView.findViewById(R.id.addBuildingIv);
        okBtn = (Button) centerView.findViewById(R.id.okBtn);

        calculatorLl = (LinearLayout) leftView.findViewById(R.id.calculatorLl);
        helpLl = (LinearLayout) leftView.findViewById(R.id.helpLl);
        shareLl = (LinearLayout) leftView.findViewById(R.id.shareLl);
        settingLl = (LinearLayout) leftView.findViewById(R.id.settingLl);

        DisplayMetrics dm = new DisplayMetrics();

        getWindowManager().getDefaultDisplay().getMetrics(dm);

        mSlidingMenu = (SlidingMenu) findViewById(R.id.slidingMenu);
        // The sliding width is four fifths of the screen, using integer division: 1080 px gives
        // 1080 - 216 = 864.
        mSlidingMenu.setAlignScreenWidth(dm.widthPixels - dm.widthPixels / 5);
        mSlidingMenu.setLeftView(leftView);
        mSlidingMenu.setRightView(rightView);
        mSlidingMenu.setCenterView(centerView);

        myRl.setOnClickListener(this);
        menuBtn.setOnClickListener(this);
        bulidingRl.setOnClickListener(this);
        areaEt.setOnClickListener(this);
        addBuildingIv.setOnClickListener(this);
        okBtn.setOnClickListener(this);

        calculatorLl.setOnClickListener(this);
        helpLl.setOnClickListener(this);
        shareLl.setOnClickListener(this);
        settingLl.setOnClickListener(this);
    }

    /**
     * 提交数据
     */
    private void pustOrderData() {
        // A fresh OrderInfo per attempt means fields from an earlier attempt never carry over.
        orderInfo = new OrderInfo();
        orderInfo.setCustomerName(nameEt.getText().toString());

        String strPhone = phoneEt.getText().toString();
        orderInfo.setCustomerMobile(strPhone);

        if (orderInfo.getCustomerName().equals("") || orderInfo.getCustomerMobile().equals("")) {
            toastMessage(this, "客户姓名和联系电话不能为空");
            return;
        }

        Log.d("*********strPhone*******", strPhone.length() + "");
        // Only the length is checked, so any 7, 8 or 11 characters pass, for example 11 digits for
        // a mobile number.
        if (strPhone.length() == 7 || strPhone.length() == 8 || strPhone.length() == 11) {
        } else {
            toastMessage(this, "请输入正确的联系电话");
            return;
        }


        // The chosen order city id is used unless it is "" or "0", in which case the account's
        // city is sent.
        if (!mApplication.mUserInfo.getOrderCityId().equals("") && !mApplication.mUserInfo.getOrderCityId().equals("0"))
            orderInfo.setCity(mApplication.mUserInfo.getOrderCityId());
        else
            orderInfo.setCity(mApplication.mUserInfo.getCity());

        // A building is required; orderId must be non-empty even when orderName is set.
        if (mApplication.orderName == null || mApplication.orderId.equals("")) {
            toastMessage(this, "请选择楼盘");
            return;
        }

        orderInfo.setBuildingId(mApplication.orderId);

        orderInfo.setToken(mApplication.mUserInfo.getToken());
        orderInfo.setMemberId(mApplication.mUserInfo.getId());

        // A new dialog is created for each submission; mHandler dismisses it once the request
        // ends.
        mProgressDialog = getProgressDialog(this);

        // When offline, nothing is sent and the form keeps its input.
        if (isNetworkConnected(this)) {
            mProgressDialog.show();
            new Thread(mRunnable).start();
        }

    }

    /**
     * status becomes true only when the response's "status" field is "0". Any network, parse or
     * missing-key exception leaves it false.
     */
    Runnable mRunnable = new Runnable() {

        @Override
        public void run() {
            // Reset before each request so that an earlier success cannot make a failed request
            // look successful.
            status = false;
            try {
                String result = OrderDao.createOrder(orderInfo);
                JSONObject json = new JSONObject(result);

                String str = json.getString("status");

                if (str.equals("0"))
                    status = true;

            } catch (Exception e) {
                e.printStackTrace();
            }
            // Always sent, so the dialog is dismissed whether or not the request failed.
            mHandler.sendEmptyMessage(0);
        }
    };

    /**
     * Created on the main thread with the activity, so its views can be updated here.
     */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            mProgressDialog.dismiss();

            if (msg.what == 0) {
                if (status) {
                    // Only name and phone are cleared; city and building stay selected for the
                    // next order, and the shared orderUpdate flag is set false.
                    clearOrderData();
                    mApplication.orderUpdate = false;
                    toastMessage(OrderAddActivity.this, "创建成功，可继续创建");
                } else
                    toastMessage(OrderAddActivity.this, BaseDao.strError);
            }

        }

        ;
    };

    /**
     * 清空客户姓名和联系电话
     */
    private void clearOrderData() {
        nameEt.setText("");
        phoneEt.setText("");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.okBtn://推送数据
                // The order is submitted only if isLogin returns true.
                if (isLogin(this))
                    pustOrderData();
                break;

            case R.id.menuBtn://打开左侧menu
                mSlidingMenu.showLeftView();
                break;

            case R.id.myRl://右侧menu
                goToActivity(this, MyManagerActivity.class, false, false);
                break;

            case R.id.calculatorLl://左侧menu
                goToActivity(this, FangDaiJiSuanQiActivity.class, false, false);
                break;

            case R.id.helpLl://左侧menu
                goToActivity(this, FeedBackActivity.class);
                break;

            case R.id.shareLl://左侧menu
                goToActivity(this, ShareActivity.class, false, false);
                break;

            case R.id.settingLl://左侧menu
                goToActivity(this, SettingActivity.class, false, false);
                break;

            case R.id.areaEt://选择城市
                // The "orderCity" argument is passed to the city chooser; when this screen
                // restarts, onRestart shows the resulting order city.
                goToActivity(this, ChooseCityActivity.class, false, false, "orderCity");
                break;

            case R.id.buildingEt://选择楼盘
            {
                if (areaEt.getText().equals("")) {
                    toastMessage(this, "请先选择城市");
                    break;
                }

                goToActivity(this, ChooseBuildingActivity.class, false, false, "add");
            }
            break;
            // Opens the building chooser with "add", but only once areaEt shows a city.
            case R.id.addBuildingIv://选择楼盘
            {
                if (areaEt.getText().equals("")) {
                    toastMessage(this, "请先选择城市");
                    break;
                }
                goToActivity(this, ChooseBuildingActivity.class, false, false, "add");
            }
            break;
            // The building row opens LoupanActivity instead of the chooser.
            case R.id.bulidingRl:
                goToActivity(this, LoupanActivity.class, false, false);
                break;

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // A repeat count of 0 keeps a held back key from stacking dialogs, and returning true
        // stops the default back handling from finishing the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {

            new AlertDialog.Builder(this).setTitle("确定退出？")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            mApplication.exit();
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).show();

            return true;
        }
        return super.onKeyDown(keyCode, event);

    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
