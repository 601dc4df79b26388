/*
 * Shows the details of one house listing: it reads IDs from the launching Intent, loads two detail
 * records on a background thread, and fills the text fields, an image carousel and its dot
 * indicators once the results arrive. Each background Runnable writes its result into a field and
 * then posts a numeric code to mHandler, which reads that field on the main thread and updates the
 * UI. Collecting works as a chain of these messages. A status check (code 4 or 20) comes first. It
 * is followed by a collect or uncollect call (code 1 or 3), and each result updates the icon in
 * the share/collect popup. Other buttons open a booking screen, expand folded sections, share
 * plain text or prompt for login.
 */
package com.mellabex.youmai.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.mellabex.youmai.BaseActivity;
import com.mellabex.youmai.R;
import com.mellabex.youmai.UmaiApplication;
import com.mellabex.youmai.adapter.ViewPagerAdapter_LP;
import com.mellabex.youmai.dao.BaseDao;
import com.mellabex.youmai.dao.BuildingDao;
import com.mellabex.youmai.dialog.CheckCollectDialog;
import com.mellabex.youmai.dialog.ShareAndCollection;
import com.mellabex.youmai.listener.GuidPageChangeListener;
import com.mellabex.youmai.modle.HomeInfo;
import com.mellabex.youmai.modle.PicImageInfo;
import com.mellabex.youmai.modle.Query;

import java.util.ArrayList;

/**
 * 找房子详情
 */
public class FangyuanxiangqingActivity extends BaseActivity {

    private BitmapUtils bitmapUtils;
    private ImageView iv_more;
    private ImageView iv_back;
    private TextView tv_houseTitle;
    private TextView tv_umaipr;
    private TextView tv_originalPr;
    private TextView tv_commission;
    private TextView tv_favorable;
    private TextView tv_houseinfo;
    private LinearLayout ll_createOrder;

    private TextView tv_buildingName;
    private TextView tv_houseLoc;
    private TextView tv_houseTp;
    private TextView tv_buildingArea;
    private TextView tv_finishInfo;
    private TextView tv_openTime;
    private TextView tv_completTime;
    private TextView tv_realType;
    private TextView tv_buildType;
    private TextView tv_buildingLoc;
    private TextView tv_propertyTime;
    private TextView tv_developer;
    private TextView tv_realCompany;
    private TextView tv_freePhone;
    private TextView tv_greeningRate;

    private RelativeLayout rl_houseType_down;
    private RelativeLayout rl_houseInfo_down;
    private LinearLayout ll_kpsj;
    private LinearLayout ll_jfsj;
    private LinearLayout ll_wygs;
    private LinearLayout ll_wylx;
    private LinearLayout ll_lpwz;
    private LinearLayout ll_jzlx;
    private LinearLayout ll_cqnx;
    private LinearLayout ll_kfs;
    private LinearLayout ll_lhl;

    private ViewPager vp_huoseinfo;//广告轮播
    private ArrayList<View> views;
    private ImageView[] imageViews;
    private ProgressDialog mdialog;
    /**
     * Holds the building-level record; a null value, for example after a failed load, makes
     * displayHouseInfo skip every building field.
     */
    private HomeInfo homeInfo;
    /**
     * Holds the house-level record: prices, description, phone, images and the owning building's
     * ID and name.
     */
    private HomeInfo singleHomeInfo;
    /**
     * Starts as an empty list, so if singleHomeInfo never loads, displayLunbo sees zero images and
     * builds neither dots nor an adapter.
     */
    private ArrayList<PicImageInfo> picImageInfos = new ArrayList<PicImageInfo>();
    private String house_id;//传递过来的房源id
    private String house_title;//传递过来的房源name
    /**
     * Starts from the Intent extra, but displayHouseInfo overwrites it and buildingName from
     * singleHomeInfo once the load succeeds; the booking click uses whichever value is current.
     */
    private String buildingId;
    private String buildingName;
    /**
     * Request shared by every collection Runnable; house_id serves as both the collect ID and the
     * house ID.
     */
    private Query query;

    private CheckCollectDialog collectDialog;
    private Button but_delCollect;
    private Button but_backCollect;
    private RelativeLayout rl_share;
    private RelativeLayout rl_collection;
    private ImageView collect_Iv;

    private WindowManager manager;
    private Resources resources;
    /**
     * Written by the collect and uncollect threads and read by handler cases 1 and 3; a thrown
     * exception forces them to false, so the failure branch runs.
     */
    private boolean collectFlag = false;
    private boolean uncollectFlag = false;
    private String status = "";
    /**
     * collectStatus feeds the popup icon (code 4), while collectStatus2 drives the
     * collect/uncollect decision (code 20), so the two checks never overwrite each other's result.
     */
    private String collectStatus = "";
    private String collectStatus2 = "";

    /**
     * Order matters: views must exist before initData, whose load thread ends in a handler call
     * that writes to them, and initQuery reads house_id, which initData sets.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fangyuanxiangqing);
        initView();
        initData();
        initQuery();
    }

    private void initView() {
        // The BitmapUtils instance loads each carousel image from its banner URL into the
        // ImageView that displayLunbo creates.
        bitmapUtils = new BitmapUtils(this);
        vp_huoseinfo = (ViewPager) findViewById(R.id.vp_fyxqad);
        iv_more = (ImageView) findViewById(R.id.iv_fyxqmore);
        iv_more.setOnClickListener(this);
        iv_back = (ImageView) findViewById(R.id.iv_fyxqback);
        iv_back.setOnClickListener(this);
        tv_houseTitle = (TextView) findViewById(R.id.tv_fyxqlpm);
        tv_umaipr = (TextView) findViewById(R.id.tv_fyxqymj2);
        tv_originalPr = (TextView) findViewById(R.id.tv_fyxqyuanj);
        // The strike-through flag is added to the paint's existing flag set.
        tv_originalPr.getPaint().setFlags(tv_originalPr.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); // 设置中划线
        tv_commission = (TextView) findViewById(R.id.tv_fyxqyj2);
        tv_favorable = (TextView) findViewById(R.id.tv_fyxqyh2);
        tv_houseinfo = (TextView) findViewById(R.id.tv_fyxqhxxq2);
        tv_buildingName = (TextView) findViewById(R.id.tv_fyxqlpmc2);
        tv_houseLoc = (TextView) findViewById(R.id.tv_fyxqfywz2);
        tv_houseTp = (TextView) findViewById(R.id.tv_fyxqhx2);
        tv_buildingArea = (TextView) findViewById(R.id.tv_fyxqjzmj2);
        tv_finishInfo = (TextView) findViewById(R.id.tv_fyxqzxqk2);
        tv_openTime = (TextView) findViewById(R.id.tv_fyxqkpsj2);
        tv_completTime = (TextView) findViewById(R.id.tv_fyxqjfsj2);
        tv_realType = (TextView) findViewById(R.id.tv_fyxqwylx2);
        tv_buildType = (TextView) findViewById(R.id.tv_fyxqjzlx2);
        tv_buildingLoc = (TextView) findViewById(R.id.tv_fyxqlpwz2);
        tv_propertyTime = (TextView) findViewById(R.id.tv_fyxqcqnx2);
        tv_developer = (TextView) findViewById(R.id.tv_fyxqkfs2);
        tv_realCompany = (TextView) findViewById(R.id.tv_fyxqwygs2);
        tv_greeningRate = (TextView) findViewById(R.id.tv_fyxqlhl2);
        tv_freePhone = (TextView) findViewById(R.id.tv_fyxqmfdh2);
        rl_houseType_down = (RelativeLayout) findViewById(R.id.rl_fyxqxl);
        rl_houseInfo_down = (RelativeLayout) findViewById(R.id.rl_fyxqxl2);
        rl_houseInfo_down.setOnClickListener(this);
        rl_houseType_down.setOnClickListener(this);
        ll_createOrder = (LinearLayout) findViewById(R.id.ll_fyxqyykf);
        ll_createOrder.setOnClickListener(this);
        ll_kpsj = (LinearLayout) findViewById(R.id.ll_kpsj);
        ll_jfsj = (LinearLayout) findViewById(R.id.ll_jfsj);
        ll_wylx = (LinearLayout) findViewById(R.id.ll_wylx);
        ll_jzlx = (LinearLayout) findViewById(R.id.ll_jzlx);
        ll_lpwz = (LinearLayout) findViewById(R.id.ll_lpwz);
        ll_cqnx = (LinearLayout) findViewById(R.id.ll_cqnx);
        ll_kfs = (LinearLayout) findViewById(R.id.ll_kfs);
        ll_wygs = (LinearLayout) findViewById(R.id.ll_wygs);
        ll_lhl = (LinearLayout) findViewById(R.id.ll_lhl);
        manager = getWindowManager();
        resources = getResources();
    }

    private void initData() {
        // Any missing extra comes back as null; a null house_title leaves the title view
        // untouched, and a null house_id is passed on to the DAO calls as is.
        house_id = getIntent().getStringExtra("house_id");
        house_title = getIntent().getStringExtra("house_name");
        buildingId = getIntent().getStringExtra("buildingId");
        buildingName = getIntent().getStringExtra("buildingName");
        waitingDialog();
        // Starts the detail load; results come back through handler code 0.
        new Thread(runnable).start();

    }

    /**
     * Reads the user's ID and token from the application's shared user info at call time, which is
     * why the collect click calls this again: a user who logs in after onCreate gets a query with
     * current credentials.
     */
    private void initQuery() {
        query = new Query();
        query.setCollectType("2");
        query.setCollectId(house_id);
        query.setHouseId(house_id);
        query.setMemberId(UmaiApplication.mUserInfo.getId());
        query.setToken(UmaiApplication.mUserInfo.getToken());
    }

    /**
     * Loads both records one after the other; one try block covers both, so if singleHomeInfo
     * throws, homeInfo is not fetched. Code 0 is posted anyway, and any record left null is
     * skipped on display.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {

            waitingDialog();
            try {
                singleHomeInfo = BuildingDao.singleHome(house_id);
                homeInfo = BuildingDao.homeInfo(house_id);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mHandler.sendEmptyMessage(0);
        }
    };

    //收藏
    Runnable collectRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                // Sends the same userCollectHouse call as unCollectRunnable with the same query;
                // the two differ only in which flag they set and which code they post.
                collectFlag = BuildingDao.userCollectHouse(query);

            } catch (Exception e) {
                collectFlag = false;
                e.printStackTrace();
            }
            mHandler.sendEmptyMessage(1);
        }
    };

    //判断该房源是否已经被收藏
    Runnable checkCollectRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                // Result is expected as "1" or "0"; any other value, including null after an
                // exception, makes case 20 start neither thread, so the tap does nothing.
                collectStatus2 = BuildingDao.checkCollection(query);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mHandler.sendEmptyMessage(20);
        }
    };

    //判断该房源是否已经被收藏（分享时用）
    Runnable checkRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                // A null result, for example after an exception, makes case 4 show
                // BaseDao.strError instead of opening the popup.
                collectStatus = BuildingDao.checkCollection(query);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mHandler.sendEmptyMessage(4);
        }
    };

    //取消收藏
    Runnable unCollectRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                uncollectFlag = BuildingDao.userCollectHouse(query);

            } catch (Exception e) {
                uncollectFlag = false;
                e.printStackTrace();
            }
            mHandler.sendEmptyMessage(3);
        }
    };

    /**
     * Runs on the main thread, so every UI change from the background Runnables happens here. Code
     * 0 ends the load, 4 ends the popup's status check, 20 ends the toggle check, 1 and 3 end
     * collect and uncollect, and 8888 is an image tap. Any other code shows an error toast.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // displayHouseInfo must run first because it replaces picImageInfos with the
                    // loaded image list; in the other order the carousel would get the empty list.
                    displayHouseInfo();
                    displayLunbo(picImageInfos);

                    break;
                case 4:
                    if (collectStatus != null) {
                        // The popup is created before the icon is set because
                        // createShareAndCollection_Dialog is where collect_Iv gets assigned.
                        createShareAndCollection_Dialog();
                        if (collectStatus.equals("1")) {
                            collect_Iv.setBackgroundResource(R.drawable.uncollection);
                        } else if (collectStatus.equals("0")) {
                            collect_Iv.setBackgroundResource(R.drawable.collection);
                        }
                    } else {
                        toastMessage(FangyuanxiangqingActivity.this, BaseDao.strError);
                    }
                    break;
                case 1:
                    if (collectFlag) {
                        Toast.makeText(FangyuanxiangqingActivity.this, "\u6536\u85cf\u6210\u529f\uff01", Toast.LENGTH_LONG).show();
                        // collect_Iv is set here without a null check; this code is reached only
                        // from the collect row inside the popup, and opening the popup assigns
                        // collect_Iv.
                        collect_Iv.setBackgroundResource(R.drawable.uncollection);
                    } else {
                        if (!collectFlag) {
                            Toast.makeText(FangyuanxiangqingActivity.this, "\u6536\u85cf\u5931\u8d25\uff01", Toast.LENGTH_LONG).show();
                        }
                    }
                    break;
                case 3:
                    if (uncollectFlag) {
                        Toast.makeText(FangyuanxiangqingActivity.this, "\u5df2\u53d6\u6d88\u6536\u85cf\uff01", Toast.LENGTH_LONG).show();
                        collect_Iv.setBackgroundResource(R.drawable.collection);
                    } else {
                        Toast.makeText(FangyuanxiangqingActivity.this, "\u64cd\u4f5c\u5931\u8d25\uff01", Toast.LENGTH_LONG).show();
                        collect_Iv.setBackgroundResource(R.drawable.uncollection);
                    }
                    break;
                case 20:
                    // A status of "1" means the house is already collected, so it is removed; "0"
                    // means it is not, so it is added. The icon is updated later by case 3 or 1.
                    if ("1".equals(collectStatus2)) {
                        new Thread(unCollectRunnable).start();
                    } else if ("0".equals(collectStatus2)) {
                        new Thread(collectRunnable).start();
                    }
                    break;
                // Posted by the carousel adapter, which was given mHandler in displayLunbo; the
                // tapped page arrives in the message data under "position".
                case 8888:
                    //图片点击事件
                    int index = msg.getData().getInt("position", -1);
                    if (index >= 0) {
                        //点击的图片位置是第几张 ，传递到显示页面中 （此处从1开始）
                        Intent intent = new Intent(FangyuanxiangqingActivity.this, ZoomActivity.class);
                        intent.putExtra("INDEX", index + 1);
                        // The whole image list is passed so the zoom screen can page through every
                        // image, starting at the one that was tapped.
                        intent.putParcelableArrayListExtra("urls", picImageInfos);
                        startActivity(intent);
                    }
                    break;

                default:
                    Toast.makeText(FangyuanxiangqingActivity.this, "\u8bf7\u6c42\u6570\u636e\u9519\u8bef\uff01", Toast.LENGTH_LONG).show();
            }

        }
    };

    /**
     * Buttons are looked up only after show(), because a Dialog runs its onCreate, where content
     * is usually set, on the first show. Both buttons route to this activity's onClick through
     * delete_Bt and back_Bt.
     */
    public void showCheckCollectDialog() {
        collectDialog = new CheckCollectDialog(FangyuanxiangqingActivity.this, R.style.dialog_hint);
        Window win = collectDialog.getWindow();
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        DisplayMetrics dm = resources.getDisplayMetrics();
        float density = dm.density;
        win.setAttributes(params);
        collectDialog.setCanceledOnTouchOutside(true);
        collectDialog.show();

        but_delCollect = (Button) collectDialog.findViewById(R.id.delete_Bt);
        but_backCollect = (Button) collectDialog.findViewById(R.id.back_Bt);
        but_delCollect.setOnClickListener(this);
        but_backCollect.setOnClickListener(this);
    }

    private void displayHouseInfo() {

        //三级界面title
        if (house_title != null) {
            tv_houseTitle.setText(house_title);
        }
        if (singleHomeInfo != null) {
            tv_umaipr.setText(singleHomeInfo.getSalePrice());
            tv_originalPr.setText(singleHomeInfo.getCostPrice());
            tv_commission.setText(singleHomeInfo.getCommission());
            tv_favorable.setText(singleHomeInfo.getPreferentialInfo());
            // An empty description shows one centred line and hides the expand row, so there is
            // nothing to unfold; calling equals on the getter's result assumes the content is
            // never null.
            if (singleHomeInfo.getHouseContent().equals("")) {
                tv_houseinfo.setText("\u6682\u65e0\u4fe1\u606f");
                tv_houseinfo.setGravity(Gravity.CENTER);
                tv_houseinfo.setLines(1);
                rl_houseType_down.setVisibility(View.GONE);
            } else {
                tv_houseinfo.setText(singleHomeInfo.getHouseContent());
            }
            tv_freePhone.setText(singleHomeInfo.getSaleBuildingPhone());
            // This list becomes the carousel source once handler case 0 calls displayLunbo.
            picImageInfos = singleHomeInfo.getPicImageInfos();
            buildingId = singleHomeInfo.getBuildingId();
            buildingName = singleHomeInfo.getBuildingName();
        }

        if (homeInfo != null) {
            tv_buildingName.setText(homeInfo.getBuildingName());
            tv_houseLoc.setText(homeInfo.getHouseArea());
            tv_houseTp.setText(homeInfo.getHouseType());
            tv_buildingArea.setText(homeInfo.getBuildingArea());
            tv_finishInfo.setText(homeInfo.getDecorateType());
            tv_openTime.setText(homeInfo.getMarketTime());
            tv_completTime.setText(homeInfo.getOthersTime());
            tv_realType.setText(homeInfo.getPropertyType());
            tv_buildType.setText(homeInfo.getBuildingType());
            tv_buildingLoc.setText(homeInfo.getBuildingAddress());
            tv_propertyTime.setText(homeInfo.getPropertyDeadline());
            tv_developer.setText(homeInfo.getDeveloper());
            tv_realCompany.setText(homeInfo.getPropertyCompany());
            tv_greeningRate.setText(homeInfo.getGreeningrate());
        }
    }

    /**
     * Builds one full-size page per image and one dot per image. For three images the pager gets
     * three ImageViews and the dot row gets three 15×15 pixel dots spaced by 10-pixel left
     * margins, with the first one drawn as selected.
     */
    private void displayLunbo(ArrayList<PicImageInfo> picImageInfos) {
        views = new ArrayList<View>();
        int size = picImageInfos.size();
        for (int i = 0; i < size; i++) {
            PicImageInfo picImage = picImageInfos.get(i);
            //轮播图片
            ImageView imageView = new ImageView(FangyuanxiangqingActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            bitmapUtils.display(imageView, picImage.getBannerUrl());
            views.add(imageView);
        }
        LinearLayout ll_viewGroup = (LinearLayout) findViewById(R.id.viewGroup);
        // Clearing the dot row first means a repeat call replaces the old dots rather than adding
        // to them.
        ll_viewGroup.removeAllViews();
        // 下面小圆点
        if (size > 0) {
            //如果图片为空 就不用显示点点了
            imageViews = new ImageView[size];
            for (int i = 0; i < size; i++) {
                // 循环加入点点
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(15, 15);
                layoutParams.leftMargin = 10;
                ImageView imageView = new ImageView(FangyuanxiangqingActivity.this);
                imageView.setLayoutParams(layoutParams);
                imageView.setImageResource(R.drawable.check_normal);
                imageViews[i] = imageView;
                ll_viewGroup.addView(imageViews[i]);
            }
            imageViews[0].setImageResource(R.drawable.check_pressed);
            // No adapter or page listener is attached when there are no images, so the pager stays
            // empty.
            vp_huoseinfo.setAdapter(new ViewPagerAdapter_LP(views,mHandler));
            // The page listener gets the dot array and the image list.
            vp_huoseinfo.setOnPageChangeListener(new GuidPageChangeListener(imageViews,picImageInfos));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_fyxqback:
                finish();
                setGo(true);
                break;
            case R.id.iv_fyxqmore:
                // Logged-in users have their status checked first, so the popup opens with the
                // right icon. Guests get the popup straight away and the icon keeps its layout
                // default.
                if (mApplication.mUserInfo.isStatus()) {
                    //判断该房源是否已经被收藏
                    new Thread(checkRunnable).start();
                } else {
                    createShareAndCollection_Dialog();
                }
                break;
            case R.id.ll_fyxqyykf:
                //预约选房
                mApplication.mUserInfo.setOrderCity(mApplication.mUserInfo.getCityName());
                mApplication.mUserInfo.setOrderCityId(mApplication.mUserInfo.getCity());
                mApplication.orderId = buildingId;
                mApplication.orderName = buildingName;
                goToActivity(FangyuanxiangqingActivity.this, OrderChangeActivity.class);
                break;
            case R.id.rl_fyxqxl:
                houseTypeVisible();
                break;
            case R.id.rl_fyxqxl2:
                buildInfoVisible();
                break;
            case R.id.delete_Bt:
                // The uncollect thread is started before dismissing; it runs whether or not the
                // dialog is still showing.
                new Thread(unCollectRunnable).start();
                if (collectDialog.isShowing()) {
                    collectDialog.dismiss();
                }
                break;
            case R.id.back_Bt:
                if (collectDialog.isShowing()) {
                    collectDialog.dismiss();
                }
                break;
            case R.id.rl_lp_share://分享
                share();
                break;
            case R.id.rl_lp_collection://收藏
                // Guests get the login prompt instead of a collect request.
                if (mApplication.mUserInfo.isStatus()) {
                    //写入收藏ID后，查询收藏状态再收藏或取消收藏
                    initQuery();
                    new Thread(checkCollectRunnable).start();
                } else {
                    dialog();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Login prompt shown when a guest taps collect; the "flg" extra set to "house" tells
     * LoginActivity where the login came from.
     */
    private void dialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("\u60a8\u8fd8\u672a\u767b\u5f55\uff0c\u8bf7\u5728\u767b\u5f55\u540e\u518d\u6536\u85cf\u611f\u5174\u8da3\u7684\u697c\u76d8\uff01");
        builder.setTitle("\u767b\u5f55");
        builder.setPositiveButton("\u767b\u5f55", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //登录
                dialog.dismiss();
                Intent intent = new Intent(FangyuanxiangqingActivity.this, LoginActivity.class);
                intent.putExtra("flg", "house");
                startActivity(intent);
            }
        });
        builder.setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.create().show();
    }

    /**
     * Unfolds the description by turning off ellipsizing and single-line mode, then hides the
     * expand row so it can't be tapped again.
     */
    private void houseTypeVisible() {
        tv_houseinfo.setEllipsize(null);
        tv_houseinfo.setSingleLine(false);
        rl_houseType_down.setVisibility(View.GONE);
    }

    /**
     * Reveals every folded building-detail row at once and hides the row that unfolds them.
     */
    private void buildInfoVisible() {

        ll_kpsj.setVisibility(View.VISIBLE);
        ll_jfsj.setVisibility(View.VISIBLE);
        ll_wygs.setVisibility(View.VISIBLE);
        ll_jzlx.setVisibility(View.VISIBLE);
        ll_lpwz.setVisibility(View.VISIBLE);
        ll_cqnx.setVisibility(View.VISIBLE);
        ll_kfs.setVisibility(View.VISIBLE);
        ll_wylx.setVisibility(View.VISIBLE);
        ll_wygs.setVisibility(View.VISIBLE);
        ll_lhl.setVisibility(View.VISIBLE);
        rl_houseInfo_down.setVisibility(View.GONE);
    }

    /**
     * Positions the popup using screen size and density. With density 2.0, height = -(int)(110.5)
     * = -110 and width = (int)(200.5) = 200. On a 1080×1920 screen, x = 540 - 100 - 8 = 432 and y
     * = -(960 + (-220)) - 1 = -741. Each call creates a new dialog and rebinds rl_share,
     * rl_collection and collect_Iv to it.
     */
    public void createShareAndCollection_Dialog() {
        int screenWidth = manager.getDefaultDisplay().getWidth();
        int screenHeight = manager.getDefaultDisplay().getHeight();
        ShareAndCollection myDialog = new ShareAndCollection(FangyuanxiangqingActivity.this, R.style.dialog_fangyuan);
        Window win = myDialog.getWindow();
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();

        float scale = resources.getDisplayMetrics().density;
        int height = -(int) (55 * scale + 0.5f);
        int width = (int) (100 * scale + 0.5f);
        params.x = screenWidth / 2 - width / 2 - 8; //设置x坐标
        params.y = -(screenHeight / 2 + height * 2) - 1; //设置y坐标

        win.setAttributes(params);
        myDialog.setCanceledOnTouchOutside(true);
        myDialog.show();

        rl_share = (RelativeLayout) myDialog.findViewById(R.id.rl_lp_share);
        rl_collection = (RelativeLayout) myDialog.findViewById(R.id.rl_lp_collection);
        collect_Iv = (ImageView) myDialog.findViewById(R.id.imageView2);
        rl_share.setOnClickListener(this);
        rl_collection.setOnClickListener(this);
    }

    /**
     * Sends a plain-text ACTION_SEND Intent; the new-task flag starts the chooser target in its
     * own task.
     */
    private void share() {
        Intent shareInt = new Intent(Intent.ACTION_SEND);
        shareInt.setType("text/plain");
        shareInt.putExtra(Intent.EXTRA_SUBJECT, "\u9009\u62e9\u5206\u4eab\u65b9\u5f0f");
        shareInt.putExtra(Intent.EXTRA_TEXT, "OK");
        shareInt.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(shareInt);
    }

    private void waitingDialog() {
    }

    /**
     * Returns this screen as its Activity.
     */
    @Override
    public Activity getActivity() {
        return FangyuanxiangqingActivity.this;
    }

}
