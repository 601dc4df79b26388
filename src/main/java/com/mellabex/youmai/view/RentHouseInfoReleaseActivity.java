/*
 * Runs the form for publishing a rental listing: the user fills text fields, picks coded options
 * from wheel dialogs, toggles amenity tiles and attaches photos, and the publish button validates
 * everything and posts a RentHouseInfo. Background threads do all the network work, which is the
 * city's option config, the region list, photo uploads and the final post. They report back
 * through mHandler, whose message codes drive the UI updates on the main thread. Photos move
 * through static lists visible beyond this instance: selectedPicPath holds the chosen local paths,
 * uploadPic turns them into URLs in pathUrl, and the post joins those URLs. The config must load
 * first, because its reverse maps turn each displayed label into the code that is sent, and
 * publishing also waits until the flg upload counter is back to zero.
 */
package com.mellabex.youmai.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.NumberPicker.OnValueChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mellabex.youmai.BaseActivity;
import com.mellabex.youmai.R;
import com.mellabex.youmai.UmaiApplication;
import com.mellabex.youmai.adapter.HouseInfoReleasPicAapter;
import com.mellabex.youmai.dao.BaseDao;
import com.mellabex.youmai.dao.RentHouseDao;
import com.mellabex.youmai.dao.SoftSeetingDao;
import com.mellabex.youmai.dialog.HouseInfoReleaseDialog;
import com.mellabex.youmai.modle.AreaInfo;
import com.mellabex.youmai.modle.AreaInfoList;
import com.mellabex.youmai.modle.FilterInfo;
import com.mellabex.youmai.modle.RentHouseConfig;
import com.mellabex.youmai.modle.RentHouseInfo;
import com.mellabex.youmai.utils.CameraUtils;
import com.mellabex.youmai.utils.StringUtils;
import com.mellabex.youmai.view.custom.ClearEditText;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * 出租信息发布
 */
public class RentHouseInfoReleaseActivity extends BaseActivity {

    private String TAG = "TAG---Rent--->";
    // 图片Path路径
    public static ArrayList<String> addPicPath = new ArrayList<String>();
    /**
     * Local paths of the attached photos in display order; handler codes 10 to 17 remove entries
     * by position, and the add paths in this class stop at eight. Being static, it outlives this
     * activity, which is why the exit paths clear it.
     */
    public static ArrayList<String> selectedPicPath = new ArrayList<String>();
    /**
     * Snapshot of selectedPicPath, taken just before the album screen is started; the on-screen
     * back arrow clears it.
     */
    public static ArrayList<String> picPath = new ArrayList<String>();
    //使用过的地址和对应URL
    public static Map<String,String> pathUrl = new HashMap<String, String>();
    // 图片列表
    private ListView lv_pic;
    // 小区名称
    private ClearEditText et_estate_name;
    // 小区地址
    private ClearEditText et_addr;
    // 租金
    private ClearEditText et_price;
    // 建筑面积
    private ClearEditText et_build_area;
    // 付款方式
    private TextView tv_pay_type;
    // 出租房间
    private TextView tv_rent_room;
    // 性别要求
    private TextView tv_rent_sex;
    // 朝向选择
    private TextView tv_orientation;
    // 装修选择
    private TextView tv_finish;
    // 住宅类型
    private TextView tv_house_type;
    // 全选
    private RelativeLayout rl_select_all;
    // 床
    private RelativeLayout rl_bed;
    // 衣柜
    private RelativeLayout rl_chest;
    // 沙发
    private RelativeLayout rl_sofa;
    // 电视
    private RelativeLayout rl_TV;
    // 冰箱
    private RelativeLayout rl_freezer;
    // 洗衣机
    private RelativeLayout rl_washer;
    // 空调
    private RelativeLayout rl_air_condition;
    // 热水
    private RelativeLayout rl_water_heater;
    // 煤气
    private RelativeLayout rl_gas;
    // 采暖
    private RelativeLayout rl_heating;
    // 宽带
    private RelativeLayout rl_broadband;
    /**
     * Check marks for the amenity tiles: each select method shows its mark when its flag turns
     * true and hides it when the flag turns false, and iv_all does the same for the select-all
     * tile.
     */
    private ImageView iv_all;
    private ImageView iv_bed;
    private ImageView iv_chest;
    private ImageView iv_sofa;
    private ImageView iv_TV;
    private ImageView iv_freezer;
    private ImageView iv_washer;
    private ImageView iv_air_condition;
    private ImageView iv_water_heater;
    private ImageView iv_gas;
    private ImageView iv_heating;
    private ImageView iv_broadband;
    // 全选字段
    private TextView tv_select_all;
    // 床字段
    private TextView tv_bed;
    // 衣柜字段
    private TextView tv_chest;
    // 沙发字段
    private TextView tv_sofa;
    // 电视字段
    private TextView tv_TV;
    // 冰箱字段
    private TextView tv_freezer;
    // 洗衣机字段
    private TextView tv_washer;
    // 空调字段
    private TextView tv_air_condition;
    // 热水器字段
    private TextView tv_water_heater;
    // 煤气字段
    private TextView tv_gas;
    // 采暖字段
    private TextView tv_heating;
    // 宽带字段
    private TextView tv_broadband;
    /**
     * Free-text inputs for title, description, contact name and phone; uploadRentHouseData trims
     * each one and rejects it when blank.
     */
    private ClearEditText et_title;
    private ClearEditText et_decription;
    private ClearEditText et_name;
    private ClearEditText et_phone;
    private ImageView im_phone;
    private ImageView im_linkman;
    // 个人
    private TextView tv_persional;
    // 中介
    private TextView tv_agent;
    // 城市选择
    private TextView tv_city;
    // 区域选择
    private TextView tv_region;
    // 户型选择
    private TextView tv_type;
    // 楼层
    private ClearEditText cet_floor;
    // 楼层总数
    private ClearEditText cet_floor_all;
    // 发布
    private TextView tv_release;
    // 全选布尔值
    private boolean bl_all;
    // 各个选项的布尔值
    private boolean bl_select_all;
    /**
     * One flag per amenity tile, true while the tile is selected. They start false and initViews
     * flips bed, chest, sofa and heating on. uploadRentHouseData turns the true ones, except gas,
     * into the numeric codes 1 to 10.
     */
    private boolean bl_bed;
    private boolean bl_chest;
    private boolean bl_sofa;
    private boolean bl_TV;
    private boolean bl_freezer;
    private boolean bl_washer;
    private boolean bl_air_condition;
    private boolean bl_water_heater;
    private boolean bl_gas;
    private boolean bl_heating;
    private boolean bl_broadband;
    // 加载进度
    private ProgressDialog mProgressDialog;
    // 区域数据
    private AreaInfoList areaInfoList = null;

    /**
     * Message codes for mHandler, each sent when a background task ends: region list loaded, album
     * selection to process, rent config loaded, publish finished. They share the switch with the
     * small codes 0, 8, 9 and 10 to 17, so a new code must not collide with any of those.
     */
    private static final int GET_REGION_LIST = 1024;
    private static final int GET_SELECTED_PIC_PATH = 2048;
    private static final int GET_RENT_CONFIG = 3072;
    private static final int RELEASE_RENT = 4096;
    /**
     * The one dialog in use. Each show method replaces it, and the camera and album cases of
     * onClick dismiss whatever it holds, which is the add-photo dialog whenever those buttons
     * exist.
     */
    private HouseInfoReleaseDialog dialog;
    /**
     * np_value1 holds the index chosen in the single-wheel dialogs and is -1 after OK or Cancel;
     * np_value2 and np_value3 are assigned in the house type dialog, but the submission reads
     * str_1 to str_3.
     */
    private NumberPicker np_1, np_2, np_3;
    private int np_value1, np_value2, np_value3;
    /**
     * Built-in option labels, shown until getConfigData replaces them with the server's lists,
     * where a label's position follows its numeric code.
     */
    private String[] finishs = {"豪华装修", "精装修", "中等装修", "简单装修", "毛坯"};
    private String[] oritation = {"东", "南", "西", "北", "南北", "东西", "东南", "西南", "东北", "西北"};
    private String[] residenceType = {"平房/四合院", "普通住宅", "公寓", "商住两用", "别墅", "其他"};
    /**
     * Defaults for the house type pickers (2, 2, 1), which start at these values. The strings
     * change only when a picker scrolls.
     */
    private String str_1 = "2", str_2 = "2", str_3 = "1";
    /**
     * Region names and ids at matching positions. They stay null until the config or a region list
     * arrives, and the region dialog checks this before opening.
     */
    private String[] areaName = null;
    private String[] areaId = null;
    /**
     * More built-in labels, for payment, rented room and sex requirement, which getConfigData
     * replaces in the same way.
     */
    private String[] payType = {"押一付三", "押一付一", "押二付一", "押二付三", "半年付不押","年付不押", "押一付半年", "押一付年", "押二付年", "押三付年","其他"};
    private String[] rentRoom = {"整租", "出租主卧", "出租次卧", "出租隔断间", "出租床位"};
    private String[] sexRequire = {"男女不限", "限男性", "限女性", "限夫妻"};
    /**
     * Reverse maps from a displayed label to the server's code, filled by getConfigData.
     * uploadRentHouseData looks up the chosen label here, so these maps are empty until the config
     * loads. map_areaName also receives region lists after a city change and is never cleared.
     */
    private Map<String, String> map_finishs = new HashMap<String, String>();
    private Map<String, String> map_oritation = new HashMap<String, String>();
    private Map<String, String> map_residenceType = new HashMap<String, String>();
    private Map<String, String> map_areaName = new HashMap<String, String>();
    private Map<String, String> map_payType = new HashMap<String, String>();
    private Map<String, String> map_rentRoom = new HashMap<String, String>();
    private Map<String, String> map_sexRequire = new HashMap<String, String>();

    /**
     * True when the agent button was tapped last; it is sent as publisher type 2, otherwise as 1.
     */
    private boolean isAgen = false;

    /**
     * File name made by getPhotoFileName when the camera is launched; once a result arrives it is
     * joined with mPhotoPath into camerPicPath.
     */
    private String mPhotoName;
    /**
     * Path of the latest captured photo while it waits for handler code 9. The empty literal means
     * no photo is pending, and onRestart checks for that.
     */
    private String camerPicPath = "";
    private String mPhotoPath = "/mnt/sdcard/DCIM/";
    /**
     * Created in initData and afterwards only updated through setItem, setPic and
     * notifyDataSetChanged.
     */
    private HouseInfoReleasPicAapter picAdapter = null;
    /**
     * Request code for the capture intent, matched in onActivityResult. It is never sent to
     * mHandler, although RELEASE_RENT has the same value.
     */
    private int CAMERA = 4096;
    /**
     * picItem is a one-element list whose value is rewritten before each adapter update: a
     * timestamp in refreshPic and "0" in code 0. picList mirrors selectedPicPath.
     */
    private ArrayList<String> picItem = new ArrayList<String>();
    private ArrayList<String> picList = new ArrayList<String>();
    /**
     * Result of the config fetch. It stays null when that fetch fails, and uploadToast then
     * refuses to publish.
     */
    private RentHouseConfig config = null;

    /**
     * URLs without repeats, rebuilt from pathUrl on every publish attempt.
     */
    private ArrayList<String> finalPicPath = new ArrayList<String>();
    /**
     * Set by the publish thread and read by the RELEASE_RENT case, where "0" means success. If the
     * call throws, it keeps its previous value.
     */
    private String release_status = "";
    /**
     * Count of photo uploads still running; uploadPic raises it, and it drops on the main thread
     * as each upload finishes.
     */
    private int flg = 0;

    /**
     * Bound to the main thread's looper, because the field is initialised when the activity is
     * constructed. Worker threads send codes here, so views and the shared fields are changed only
     * on that thread.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Code 0 drops the first entry of picList and cuts picItem back to a single
                    // element set to "0" before handing both to the adapter. selectedPicPath and
                    // pathUrl are not touched.
                    picList.remove(0);
                    while (picItem.size() > 1) {
                        picItem.remove(0);
                    }
                    picItem.set(0, "0");
                    // picAdapter already exists from initData, so in practice this takes the
                    // update branch.
                    if (picAdapter == null) {
                        picAdapter = new HouseInfoReleasPicAapter(picItem, picList, mHandler, RentHouseInfoReleaseActivity.this);
                    } else {
                        picAdapter.setItem(picItem);
                        picAdapter.setPic(picList);
                        picAdapter.notifyDataSetChanged();
                    }
                    break;
                case GET_REGION_LIST:
                    if (mProgressDialog.isShowing()) {
                        disWaitingDialog();
                    }
                    // A failed fetch leaves areaInfoList as it was, which is null after a first
                    // failure. In that case areaName and areaId keep their earlier contents.
                    if (areaInfoList == null) {
                        break;
                    }
                    // Entry 0 of the area list is skipped, so the arrays are one shorter than the
                    // count. Example: a count of 4 with four entries fills areaName[0] to
                    // areaName[2] from entries 1 to 3. The loop runs to the list size, so it
                    // relies on getArea_count() matching that size.
                    areaName = new String[areaInfoList.getArea_count() - 1];
                    areaId = new String[areaInfoList.getArea_count() - 1];
                    for (int i = 1; i < areaInfoList.getAreaInfos().size(); i++) {
                        map_areaName.put(((AreaInfo) areaInfoList.getAreaInfos().get(i)).getArea(), ((AreaInfo) areaInfoList.getAreaInfos().get(i)).getAreaId());
                        areaName[i - 1] = ((AreaInfo) areaInfoList.getAreaInfos().get(i)).getArea();
                        areaId[i - 1] = ((AreaInfo) areaInfoList.getAreaInfos().get(i)).getAreaId();
                    }
                    break;
                case GET_SELECTED_PIC_PATH:
                    // Code 2048 follows a return from another screen: the thumbnails are redrawn
                    // from selectedPicPath and any paths in addPicPath are uploaded. uploadPic
                    // copies the list before its thread starts, so clearing addPicPath right
                    // afterwards does not cancel the batch.
                    refreshPic();
                    Log.d(TAG, "addpicpath >>>>>>>>> " + addPicPath.size());
                    uploadPic(addPicPath);
                    addPicPath.clear();
                    break;
                case GET_RENT_CONFIG:
                    // Closes the dialog opened by getRentHouseConfig, whether the fetch succeeded
                    // or not, before the option arrays are filled.
                    disWaitingDialog();
                    getConfigData(config);
                    break;
                case RELEASE_RENT:
                    // On "0" the static photo state is cleared so the next opening starts empty,
                    // and the screen closes. Any other status shows the error text held in
                    // BaseDao.strError and leaves the form as it was, so the user can try again.
                    if (release_status.equals("0")) {
                        toastMessage(RentHouseInfoReleaseActivity.this, "信息已发布");
                        selectedPicPath.clear();
                        finalPicPath.clear();
                        pathUrl.clear();
                        mProgressDialog = null;
                        finish();
                    } else {
                        toastMessage(RentHouseInfoReleaseActivity.this, BaseDao.strError);
                    }
                    break;

                case 10:
                    // Codes 10 to 17 delete the photo at position code minus 10. Its URL entry
                    // goes first, keyed by the path, then the path itself, and the list is
                    // redrawn. Example: with paths [a, b, c], code 11 drops b's URL and leaves [a,
                    // c].
                    pathUrl.remove(selectedPicPath.get(0));
                    if (selectedPicPath.size() >= 1) {
                        selectedPicPath.remove(0);
                    }
                    refreshPic();
                    break;
                case 11:
                    pathUrl.remove(selectedPicPath.get(1));
                    if (selectedPicPath.size() >= 2) {
                        selectedPicPath.remove(1);
                    }
                    refreshPic();
                    break;
                case 12:
                    pathUrl.remove(selectedPicPath.get(2));
                    if (selectedPicPath.size() >= 3) {
                        selectedPicPath.remove(2);
                    }
                    refreshPic();
                    break;
                case 13:
                    pathUrl.remove(selectedPicPath.get(3));
                    if (selectedPicPath.size() >= 4) {
                        selectedPicPath.remove(3);
                    }
                    refreshPic();
                    break;
                case 14:
                    pathUrl.remove(selectedPicPath.get(4));
                    if (selectedPicPath.size() >= 5) {
                        selectedPicPath.remove(4);
                    }
                    refreshPic();
                    break;
                case 15:
                    pathUrl.remove(selectedPicPath.get(5));
                    if (selectedPicPath.size() >= 6) {
                        selectedPicPath.remove(5);
                    }
                    refreshPic();
                    break;
                case 16:
                    pathUrl.remove(selectedPicPath.get(6));
                    if (selectedPicPath.size() >= 7) {
                        selectedPicPath.remove(6);
                        refreshPic();
                    }
                    refreshPic();
                    break;
                case 17:
                    pathUrl.remove(selectedPicPath.get(7));
                    if (selectedPicPath.size() >= 8) {
                        selectedPicPath.remove(7);
                        refreshPic();

                    }
                    refreshPic();
                    break;

                case 8:
                    // Code 8 opens the camera/album chooser unless eight photos are already
                    // attached.
                    if (selectedPicPath.size() < 8) {
                        showAddPhotoDialog();
                    } else {
                        toastMessage(RentHouseInfoReleaseActivity.this, "最多添加8张图片");
                    }
                    break;
                // Code 9 follows a camera capture. The new path joins both lists and is cleared so
                // onRestart does not treat it as pending. The new paths go through the batch
                // upload, so publishing waits for them.
                case 9:
                    if (selectedPicPath.size() < 8) {
                        if (camerPicPath != "") {
                            selectedPicPath.add(camerPicPath);
                            addPicPath.add(camerPicPath);
                            camerPicPath = "";
                        }
                        uploadPic(addPicPath);
                        refreshPic();
                        addPicPath.clear();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here. The flags are reset before initViews, whose select calls toggle
        // them, and initViews creates the progress dialog that getRentHouseConfig shows. The
        // config is fetched for the user's own city.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rent_house_info_release);
        initBoolDataFasle();
        initViews();
        initData();
        getRentHouseConfig(mApplication.mUserInfo.getCity());
    }

    private void initViews() {
        // Created first, because the config fetch and the handler show and dismiss it.
        mProgressDialog = getProgressDialog(this);

        lv_pic = (ListView) findViewById(R.id.lv_photo);
        et_estate_name = (ClearEditText) findViewById(R.id.et_rent_house_info_release_housing_estate_name);
        et_addr = (ClearEditText) findViewById(R.id.et_rent_house_info_release_addr);
        et_price = (ClearEditText) findViewById(R.id.et_rent_house_info_release_price);
        et_build_area = (ClearEditText) findViewById(R.id.et_rent_house_info_release_build_area);
        tv_pay_type = (TextView) findViewById(R.id.tv_rent_house_info_release_payment_type);
        tv_rent_room = (TextView) findViewById(R.id.tv_rent_house_info_release_rent_room);
        tv_rent_sex = (TextView) findViewById(R.id.tv_rent_house_info_release_sex);
        tv_orientation = (TextView) findViewById(R.id.tv_rent_house_info_release_select_orientation);
        tv_finish = (TextView) findViewById(R.id.tv_rent_house_info_release_select_finish);
        tv_house_type = (TextView) findViewById(R.id.tv_rent_house_info_release_select_house_type);
        rl_select_all = (RelativeLayout) findViewById(R.id.rl_rent_house_info_release_select_all);
        rl_select_all.setOnClickListener(this);
        rl_bed = (RelativeLayout) findViewById(R.id.rl_rent_house_info_release_bed);
        rl_bed.setOnClickListener(this);
        rl_chest = (RelativeLayout) findViewById(R.id.rl_rent_house_info_release_chest);
        rl_chest.setOnClickListener(this);
        rl_sofa = (RelativeLayout) findViewById(R.id.rl_rent_house_info_release_sofa);
        rl_sofa.setOnClickListener(this);
        rl_TV = (RelativeLayout) findViewById(R.id.rl_rent_house_info_release_tv);
        rl_TV.setOnClickListener(this);
        rl_freezer = (RelativeLayout) findViewById(R.id.rl_rent_house_info_release_freezer);
        rl_freezer.setOnClickListener(this);
        rl_washer = (RelativeLayout) findViewById(R.id.rl_rent_house_info_release_washer);
        rl_washer.setOnClickListener(this);
        rl_air_condition = (RelativeLayout) findViewById(R.id.rl_rent_house_info_release_air_condition);
        rl_air_condition.setOnClickListener(this);
        rl_water_heater = (RelativeLayout) findViewById(R.id.rl_rent_house_info_release_water_heater);
        rl_water_heater.setOnClickListener(this);
        rl_gas = (RelativeLayout) findViewById(R.id.rl_rent_house_info_release_gas);
        rl_gas.setOnClickListener(this);
        rl_heating = (RelativeLayout) findViewById(R.id.rl_rent_house_info_release_heating);
        rl_heating.setOnClickListener(this);
        rl_broadband = (RelativeLayout) findViewById(R.id.rl_rent_house_info_release_broadband);
        rl_broadband.setOnClickListener(this);
        iv_all = (ImageView) findViewById(R.id.im_rent_house_info_release_select_all);
        iv_bed = (ImageView) findViewById(R.id.im_rent_house_info_release_bed);
        iv_chest = (ImageView) findViewById(R.id.im_rent_house_info_release_chest);
        iv_sofa = (ImageView) findViewById(R.id.im_rent_house_info_release_sofa);
        iv_TV = (ImageView) findViewById(R.id.im_rent_house_info_release_tv);
        iv_freezer = (ImageView) findViewById(R.id.im_rent_house_info_release_freezer);
        iv_washer = (ImageView) findViewById(R.id.im_rent_house_info_release_washer);
        iv_air_condition = (ImageView) findViewById(R.id.im_rent_house_info_release_air_condition);
        iv_water_heater = (ImageView) findViewById(R.id.im_rent_house_info_release_water_heater);
        iv_gas = (ImageView) findViewById(R.id.im_rent_house_info_release_gas);
        iv_heating = (ImageView) findViewById(R.id.im_rent_house_info_release_heating);
        iv_broadband = (ImageView) findViewById(R.id.im_rent_house_info_release_broadband);
        tv_select_all = (TextView) findViewById(R.id.tv_rent_house_info_release_select_all);
        tv_bed = (TextView) findViewById(R.id.tv_rent_house_info_release_bed);
        tv_chest = (TextView) findViewById(R.id.tv_rent_house_info_release_chest);
        tv_sofa = (TextView) findViewById(R.id.tv_rent_house_info_release_sofa);
        tv_TV = (TextView) findViewById(R.id.tv_rent_house_info_release_tv);
        tv_freezer = (TextView) findViewById(R.id.tv_rent_house_info_release_freezer);
        tv_washer = (TextView) findViewById(R.id.tv_rent_house_info_release_washer);
        tv_air_condition = (TextView) findViewById(R.id.tv_rent_house_info_release_air_condition);
        tv_water_heater = (TextView) findViewById(R.id.tv_rent_house_info_release_water_heater);
        tv_gas = (TextView) findViewById(R.id.tv_rent_house_info_release_gas);
        tv_heating = (TextView) findViewById(R.id.tv_rent_house_info_release_heating);
        tv_broadband = (TextView) findViewById(R.id.tv_rent_house_info_release_broadband);
        et_title = (ClearEditText) findViewById(R.id.et_rent_house_info_release_title);
        et_decription = (ClearEditText) findViewById(R.id.et_rent_house_info_release_description);
        et_name = (ClearEditText) findViewById(R.id.et_rent_house_info_release_name);
        et_phone = (ClearEditText) findViewById(R.id.et_rent_house_info_release_phone);
        im_phone = (ImageView) findViewById(R.id.iv_rent_house_info_release_phone_cancel);
        im_linkman = (ImageView) findViewById(R.id.iv_rent_house_info_release_linkman_cancel);
        tv_persional = (TextView) findViewById(R.id.tv_rent_house_info_release_persional);
        tv_agent = (TextView) findViewById(R.id.tv_rent_house_info_release_agent);


        findViewById(R.id.iv_rent_house_info_release_back).setOnClickListener(this);
        // 付款方式
        findViewById(R.id.ll_rent_house_info_release_payment_type).setOnClickListener(this);
        // 出租房间
        findViewById(R.id.ll_rent_house_info_release_rent_room).setOnClickListener(this);
        // 性别要求
        findViewById(R.id.ll_rent_house_info_release_sex).setOnClickListener(this);
        // 选择朝向
        findViewById(R.id.ll_rent_house_info_release_select_orientation).setOnClickListener(this);
        // 选择装修
        findViewById(R.id.ll_rent_house_info_release_select_finish).setOnClickListener(this);
        // 选择类型
        findViewById(R.id.ll_rent_house_info_release_select_house_type).setOnClickListener(this);
        // 个人
        findViewById(R.id.tv_rent_house_info_release_persional).setOnClickListener(this);
        // 中介
        findViewById(R.id.tv_rent_house_info_release_agent).setOnClickListener(this);
        // 发布
        findViewById(R.id.tv_rent_house_info_release).setOnClickListener(this);
        // 联系人删除按钮
        findViewById(R.id.iv_rent_house_info_release_linkman_cancel).setOnClickListener(this);
        // 联系电话删除按钮
        findViewById(R.id.iv_rent_house_info_release_phone_cancel).setOnClickListener(this);
        // 城市选择
        findViewById(R.id.ll_rent_house_info_release_select_city).setOnClickListener(this);
        // 区域选择
        findViewById(R.id.ll_rent_house_info_release_select_region).setOnClickListener(this);
        // 户型选择
        findViewById(R.id.ll_rent_house_info_release_select_type).setOnClickListener(this);
        // 所在城市
        tv_city = (TextView) findViewById(R.id.tv_rent_house_info_release_select_city);
        // 所在区域
        tv_region = (TextView) findViewById(R.id.tv_rent_house_info_release_select_region);
        // 户型
        tv_type = (TextView) findViewById(R.id.tv_rent_house_info_release_select_type);
        // 楼层
        cet_floor = (ClearEditText) findViewById(R.id.cet_rent_house_info_release_floor);
        // 楼层总数
        cet_floor_all = (ClearEditText) findViewById(R.id.cet_rent_house_info_release_floor_all);
        // The chosen city starts as the user's city and is kept in static UmaiApplication fields.
        // onRestart compares tv_city with the static name to notice a city picked on another
        // screen.
        UmaiApplication.house_info_release_city_id = mApplication.mUserInfo.getCity();
        UmaiApplication.house_info_release_city_name = mApplication.mUserInfo.getCityName();
        tv_city.setText(UmaiApplication.house_info_release_city_name);
        Log.d(TAG, "initView : bl_bed = " + bl_bed);
        Log.d(TAG, "initView : bl_chest = " + bl_chest);
        Log.d(TAG, "initView : bl_sofa = " + bl_sofa);
        Log.d(TAG, "initView : bl_headting = " + bl_heating);
        // With all flags false, each of these calls flips its flag to true, so bed, chest, sofa
        // and heating start selected and highlighted.
        selectBed();
        selectChest();
        selectSofa();
        selectHeating();
        Log.d(TAG, "--------------------------");
        Log.d(TAG, "initView : bl_bed = " + bl_bed);
        Log.d(TAG, "initView : bl_chest = " + bl_chest);
        Log.d(TAG, "initView : bl_sofa = " + bl_sofa);
        Log.d(TAG, "initView : bl_headting = " + bl_heating);
    }

    private void initData() {
        // picItem gets its single element here. The adapter receives the same list objects that
        // the handler and refreshPic modify later.
        picItem.add("-1");
        picAdapter = new HouseInfoReleasPicAapter(picItem, picList, mHandler, this);
        lv_pic.setAdapter(picAdapter);
    }

    private void initBoolDataFasle() {
        // Clears the eleven amenity flags and bl_select_all; bl_all, which the select-all tile
        // reads, is left alone.
        bl_air_condition = false;
        bl_bed = false;
        bl_broadband = false;
        bl_chest = false;
        bl_freezer = false;
        bl_gas = false;
        bl_heating = false;
        bl_select_all = false;
        bl_sofa = false;
        bl_TV = false;
        bl_washer = false;
        bl_water_heater = false;
    }

    private void initBoolDataTrue() {
        // Sets the same twelve flags to true. The select-all tile uses this so that the select
        // calls which follow turn every amenity off.
        bl_air_condition = true;
        bl_bed = true;
        bl_broadband = true;
        bl_chest = true;
        bl_freezer = true;
        bl_gas = true;
        bl_heating = true;
        bl_select_all = true;
        bl_sofa = true;
        bl_TV = true;
        bl_washer = true;
        bl_water_heater = true;
    }

    /**
     * Central click handler for the form, the amenity tiles and the two buttons of the add-photo
     * dialog, which showAddPhotoDialog routes here.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_rent_house_info_release_back:
                // 返回
                selectedPicPath.clear();
                // The static photo lists would otherwise carry this form's photos into the next
                // opening, so they are emptied before finishing.
                finalPicPath.clear();
                picPath.clear();
                pathUrl.clear();
                finish();
                break;
            case R.id.ll_rent_house_info_release_select_city:
                // 城市选择
                Intent intent = new Intent(this, ChooseCityActivity.class);
                // The flag tells the city picker which caller it serves. On return, onRestart
                // compares the static city name with tv_city.
                intent.putExtra("flag", "HOUSE_INFO_RELEASE");
                startActivity(intent);
                break;
            case R.id.ll_rent_house_info_release_select_region:
                // 区域选择
                showSelectRegionDialog();
                break;
            case R.id.ll_rent_house_info_release_payment_type:
                // 付款方式选择
                showSelectPayType();
                break;
            case R.id.ll_rent_house_info_release_rent_room:
                // 出租房间选择
                showSelectRentRoom();
                break;
            case R.id.ll_rent_house_info_release_sex:
                // 性别要求
                showSelectSex();
                break;
            case R.id.ll_rent_house_info_release_select_type:
                // 户型选择
                showSelectHouseTypeDialog();
                break;
            case R.id.ll_rent_house_info_release_select_orientation:
                // 朝向选择
                showSelectOritationDialog();
                break;
            case R.id.ll_rent_house_info_release_select_finish:
                // 装修情况选择
                showSelectFinishDialog();
                break;
            case R.id.ll_rent_house_info_release_select_house_type:
                // 住宅类型选择
                showSelectRedienceDialog();
                break;
            case R.id.rl_rent_house_info_release_select_all:
                // 全选
                if (bl_all) {
                    bl_all = false;
                    initBoolDataTrue();
                    rl_select_all.setBackgroundResource(0);
                    tv_select_all.setText("全部");
                    tv_select_all.setTextColor(getResources().getColor(R.color.bg_graiy));
                    rl_select_all.setBackgroundResource(R.drawable.common_house_configuration_graiy);
                    iv_all.setVisibility(View.GONE);
                } else {
                    bl_all = true;
                    initBoolDataFasle();
                    rl_select_all.setBackgroundResource(0);
                    tv_select_all.setText("取消");
                    tv_select_all.setTextColor(getResources().getColor(R.color.bg_blue));
                    rl_select_all.setBackgroundResource(R.drawable.common_house_configuration_blue);
                    iv_all.setVisibility(View.VISIBLE);
                }
                selectBed();
                selectChest();
                selectSofa();
                selectTV();
                selectFreezer();
                selectWasher();
                selectAirCodition();
                selectWaterHeater();
                selectGas();
                selectHeating();
                selectBroadband();
                break;
            case R.id.rl_rent_house_info_release_bed:
                //床
                selectBed();
                // After a single toggle the select-all tile is re-evaluated, so it shows 取消 only
                // while all ten counted amenities are on.
                setSelectAll();
                break;
            case R.id.rl_rent_house_info_release_chest:
                //衣橱
                selectChest();
                setSelectAll();
                break;
            case R.id.rl_rent_house_info_release_sofa:
                //沙发
                selectSofa();
                setSelectAll();
                break;
            case R.id.rl_rent_house_info_release_tv:
                //电视
                selectTV();
                setSelectAll();
                break;
            case R.id.rl_rent_house_info_release_freezer:
                //冰箱
                selectFreezer();
                setSelectAll();
                break;
            case R.id.rl_rent_house_info_release_washer:
                //洗衣机
                selectWasher();
                setSelectAll();
                break;
            case R.id.rl_rent_house_info_release_air_condition:
                // 空调
                selectAirCodition();
                setSelectAll();
                break;
            case R.id.rl_rent_house_info_release_water_heater:
                // 热水器
                selectWaterHeater();
                setSelectAll();
                break;
            case R.id.rl_rent_house_info_release_heating:
                // 采暖
                selectHeating();
                setSelectAll();
                break;
            case R.id.rl_rent_house_info_release_broadband:
                // 宽带
                selectBroadband();
                setSelectAll();
                break;
            case R.id.rl_rent_house_info_release_gas:
                // 煤气
                selectGas();
                // The gas tile toggles on its own; setSelectAll does not count gas, and it is not
                // called here.
                break;
            case R.id.tv_rent_house_info_release_persional:
                // 个人
                isAgen = false;
                tv_persional.setBackgroundColor(getResources().getColor(R.color.bg_blue));
                tv_persional.setTextColor(getResources().getColor(R.color.bg_white));
                tv_agent.setBackgroundColor(getResources().getColor(R.color.bg_gainsboro_common));
                tv_agent.setTextColor(getResources().getColor(R.color.bg_graiy));
                break;
            case R.id.tv_rent_house_info_release_agent:
                // 中介
                isAgen = true;
                tv_agent.setBackgroundColor(getResources().getColor(R.color.bg_blue));
                tv_agent.setTextColor(getResources().getColor(R.color.bg_white));
                tv_persional.setBackgroundColor(getResources().getColor(R.color.bg_gainsboro_common));
                tv_persional.setTextColor(getResources().getColor(R.color.bg_graiy));
                break;
            case R.id.tv_rent_house_info_release:
                // 发布
                uploadToast();
                break;
            case R.id.tv_camera:
                // mPhotoName is fixed before the capture starts so that onActivityResult can save
                // under it. The dialog must already exist, because this button lives in it.
                if (selectedPicPath.size() < 8) {
                    if (dialog.isShowing())
                        dialog.dismiss();
                    mPhotoName = getPhotoFileName();
                    Intent intent_camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(intent_camera, CAMERA);
                } else {
                    toastMessage(this, "最多添加8张图片");
                }
                break;
            case R.id.tv_album:
                // picPath receives a snapshot of the current selection before the album screen
                // opens. The changes made there are processed in onRestart through code 2048.
                picPath.clear();
                picPath.addAll(selectedPicPath);
                if (dialog.isShowing())
                    dialog.dismiss();
                Intent intent_album = new Intent(this, SelectPhotoFromAlbumForRentActivity.class);
                startActivity(intent_album);
                break;
            default:
                break;
        }
    }

    private void setSelectAll() {
        // Gas is not part of this check, so the tile counts ten amenities. bl_all mirrors the
        // result, so the next select-all tap turns everything off when all ten are on, and turns
        // everything on otherwise.
        if (bl_bed && bl_chest && bl_sofa && bl_TV && bl_freezer && bl_washer && bl_air_condition
                && bl_water_heater && bl_heating && bl_broadband) {
            // 全部选中
            bl_all = true;
            rl_select_all.setBackgroundResource(0);
            tv_select_all.setText("取消");
            tv_select_all.setTextColor(getResources().getColor(R.color.bg_blue));
            rl_select_all.setBackgroundResource(R.drawable.common_house_configuration_blue);
            iv_all.setVisibility(View.VISIBLE);
        } else {
            bl_all = false;
            tv_select_all.setText("全部");
            tv_select_all.setTextColor(getResources().getColor(R.color.bg_graiy));
            rl_select_all.setBackgroundResource(R.drawable.common_house_configuration_graiy);
            iv_all.setVisibility(View.GONE);
        }
    }

    private void selectBed() {
        // Toggles the flag and restyles the tile to match: blue drawable, blue text and a visible
        // check mark when on, or grey with a hidden mark when off. The background is reset to 0
        // before the new drawable is set. The other select methods repeat this pattern for their
        // own tile.
        if (bl_bed) {
            // 取消选择床
            bl_bed = false;
            rl_bed.setBackgroundResource(0);
            tv_bed.setTextColor(getResources().getColor(R.color.bg_graiy));
            rl_bed.setBackgroundResource(R.drawable.common_house_configuration_graiy);
            iv_bed.setVisibility(View.GONE);
        } else {
            // 选择床
            bl_bed = true;
            rl_bed.setBackgroundResource(0);
            tv_bed.setTextColor(getResources().getColor(R.color.bg_blue));
            rl_bed.setBackgroundResource(R.drawable.common_house_configuration_blue);
            iv_bed.setVisibility(View.VISIBLE);
        }
    }

    private void selectChest() {
        // The wardrobe tile; while it is on, code 2 joins the amenity string at submission.
        if (bl_chest) {
            // 取消选择衣柜
            bl_chest = false;
            rl_chest.setBackgroundResource(0);
            tv_chest.setTextColor(getResources().getColor(R.color.bg_graiy));
            rl_chest.setBackgroundResource(R.drawable.common_house_configuration_graiy);
            iv_chest.setVisibility(View.GONE);
        } else {
            // 选择衣柜
            bl_chest = true;
            rl_chest.setBackgroundResource(0);
            tv_chest.setTextColor(getResources().getColor(R.color.bg_blue));
            rl_chest.setBackgroundResource(R.drawable.common_house_configuration_blue);
            iv_chest.setVisibility(View.VISIBLE);
        }
    }

    private void selectSofa() {
        // The sofa tile, sent as code 3 while on.
        if (bl_sofa) {
            // 取消选择沙发
            bl_sofa = false;
            rl_sofa.setBackgroundResource(0);
            tv_sofa.setTextColor(getResources().getColor(R.color.bg_graiy));
            rl_sofa.setBackgroundResource(R.drawable.common_house_configuration_graiy);
            iv_sofa.setVisibility(View.GONE);
        } else {
            // 选择沙发
            bl_sofa = true;
            rl_sofa.setBackgroundResource(0);
            tv_sofa.setTextColor(getResources().getColor(R.color.bg_blue));
            rl_sofa.setBackgroundResource(R.drawable.common_house_configuration_blue);
            iv_sofa.setVisibility(View.VISIBLE);
        }
    }

    private void selectTV() {
        // The TV tile, sent as code 4 while on.
        if (bl_TV) {
            // 取消选择电视
            bl_TV = false;
            rl_TV.setBackgroundResource(0);
            tv_TV.setTextColor(getResources().getColor(R.color.bg_graiy));
            rl_TV.setBackgroundResource(R.drawable.common_house_configuration_graiy);
            iv_TV.setVisibility(View.GONE);
        } else {
            // 选择电视
            bl_TV = true;
            rl_TV.setBackgroundResource(0);
            tv_TV.setTextColor(getResources().getColor(R.color.bg_blue));
            rl_TV.setBackgroundResource(R.drawable.common_house_configuration_blue);
            iv_TV.setVisibility(View.VISIBLE);
        }
    }

    private void selectFreezer() {
        // The fridge tile, sent as code 5 while on.
        if (bl_freezer) {
            // 取消选择冰箱
            bl_freezer = false;
            rl_freezer.setBackgroundResource(0);
            tv_freezer.setTextColor(getResources().getColor(R.color.bg_graiy));
            rl_freezer.setBackgroundResource(R.drawable.common_house_configuration_graiy);
            iv_freezer.setVisibility(View.GONE);
        } else {
            // 选择冰箱
            bl_freezer = true;
            rl_freezer.setBackgroundResource(0);
            tv_freezer.setTextColor(getResources().getColor(R.color.bg_blue));
            rl_freezer.setBackgroundResource(R.drawable.common_house_configuration_blue);
            iv_freezer.setVisibility(View.VISIBLE);
        }
    }

    private void selectWasher() {
        // The washer tile, sent as code 6 while on.
        if (bl_washer) {
            // 取消选择洗衣机
            bl_washer = false;
            rl_washer.setBackgroundResource(0);
            tv_washer.setTextColor(getResources().getColor(R.color.bg_graiy));
            rl_washer.setBackgroundResource(R.drawable.common_house_configuration_graiy);
            iv_washer.setVisibility(View.GONE);
        } else {
            // 选择洗衣机
            bl_washer = true;
            rl_washer.setBackgroundResource(0);
            tv_washer.setTextColor(getResources().getColor(R.color.bg_blue));
            rl_washer.setBackgroundResource(R.drawable.common_house_configuration_blue);
            iv_washer.setVisibility(View.VISIBLE);
        }
    }

    private void selectAirCodition() {
        // The air conditioning tile, sent as code 7 while on.
        if (bl_air_condition) {
            // 取消选择空调
            bl_air_condition = false;
            rl_air_condition.setBackgroundResource(0);
            tv_air_condition.setTextColor(getResources().getColor(R.color.bg_graiy));
            rl_air_condition.setBackgroundResource(R.drawable.common_house_configuration_graiy);
            iv_air_condition.setVisibility(View.GONE);
        } else {
            // 选择空调
            bl_air_condition = true;
            rl_air_condition.setBackgroundResource(0);
            tv_air_condition.setTextColor(getResources().getColor(R.color.bg_blue));
            rl_air_condition.setBackgroundResource(R.drawable.common_house_configuration_blue);
            iv_air_condition.setVisibility(View.VISIBLE);
        }
    }

    private void selectWaterHeater() {
        // The water heater tile, sent as code 8 while on.
        if (bl_water_heater) {
            // 取消选择热水器
            bl_water_heater = false;
            rl_water_heater.setBackgroundResource(0);
            tv_water_heater.setTextColor(getResources().getColor(R.color.bg_graiy));
            rl_water_heater.setBackgroundResource(R.drawable.common_house_configuration_graiy);
            iv_water_heater.setVisibility(View.GONE);
        } else {
            // 选择热水器
            bl_water_heater = true;
            rl_water_heater.setBackgroundResource(0);
            tv_water_heater.setTextColor(getResources().getColor(R.color.bg_blue));
            rl_water_heater.setBackgroundResource(R.drawable.common_house_configuration_blue);
            iv_water_heater.setVisibility(View.VISIBLE);
        }
    }

    private void selectGas() {
        // Same toggle as the other tiles, but its flag is read neither by setSelectAll nor when
        // the amenity codes are built, so it changes only the tile's look.
        if (bl_gas) {
            // 取消选择煤气
            bl_gas = false;
            rl_gas.setBackgroundResource(0);
            tv_gas.setTextColor(getResources().getColor(R.color.bg_graiy));
            rl_gas.setBackgroundResource(R.drawable.common_house_configuration_graiy);
            iv_gas.setVisibility(View.GONE);
        } else {
            // 选择煤气
            bl_gas = true;
            rl_gas.setBackgroundResource(0);
            tv_gas.setTextColor(getResources().getColor(R.color.bg_blue));
            rl_gas.setBackgroundResource(R.drawable.common_house_configuration_blue);
            iv_gas.setVisibility(View.VISIBLE);
        }
    }

    private void selectHeating() {
        // The heating tile, sent as code 9 while on; initViews switches it on at start.
        if (bl_heating) {
            // 取消选择采暖
            bl_heating = false;
            rl_heating.setBackgroundResource(0);
            tv_heating.setTextColor(getResources().getColor(R.color.bg_graiy));
            rl_heating.setBackgroundResource(R.drawable.common_house_configuration_graiy);
            iv_heating.setVisibility(View.GONE);
        } else {
            // 选择采暖
            bl_heating = true;
            rl_heating.setBackgroundResource(0);
            tv_heating.setTextColor(getResources().getColor(R.color.bg_blue));
            rl_heating.setBackgroundResource(R.drawable.common_house_configuration_blue);
            iv_heating.setVisibility(View.VISIBLE);
        }
    }

    private void selectBroadband() {
        // The broadband tile, sent as code 10 while on.
        if (bl_broadband) {
            // 取消选择宽带
            bl_broadband = false;
            rl_broadband.setBackgroundResource(0);
            tv_broadband.setTextColor(getResources().getColor(R.color.bg_graiy));
            rl_broadband.setBackgroundResource(R.drawable.common_house_configuration_graiy);
            iv_broadband.setVisibility(View.GONE);
        } else {
            // 选择宽带
            bl_broadband = true;
            rl_broadband.setBackgroundResource(0);
            tv_broadband.setTextColor(getResources().getColor(R.color.bg_blue));
            rl_broadband.setBackgroundResource(R.drawable.common_house_configuration_blue);
            iv_broadband.setVisibility(View.VISIBLE);
        }
    }

    private void showAddPhotoDialog() {
        // A new dialog replaces any earlier one in the field. Its two buttons send their clicks to
        // onClick, which handles tv_camera and tv_album.
        dialog = new HouseInfoReleaseDialog(this, R.style.dialog_wheel);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.dialog_select_photo);
        dialog.show();
        dialog.findViewById(R.id.tv_camera).setOnClickListener(this);
        dialog.findViewById(R.id.tv_album).setOnClickListener(this);
    }

    private String getPhotoFileName() {
        // The quoted IMG is literal, so the name is IMG_ followed by eight date digits, an
        // underscore, six time digits and .jpg. Two captures within the same second get the same
        // name.
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }

    private void showWaitingDialog() {
        mProgressDialog.setMessage("数据加载中，请稍后...");
        mProgressDialog.show();
    }

    private void disWaitingDialog() {
        // Does nothing when the dialog is not showing, so callers need not check first.
        if (mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    private void showSelectPayType() {
        if (payType == null) {
            toastMessage(this, "网络异常，请检查网络链接");
        } else {
            // Pattern shared by the single-choice pickers: np_value1 tracks the wheel index, OK
            // writes the label only when that index lies inside the array, and both buttons reset
            // np_value1 to -1. Closing the dialog by touching outside leaves np_value1 as it was.
            dialog = new HouseInfoReleaseDialog(this, R.style.dialog_wheel);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setContentView(R.layout.dialog_select_oritation);
            dialog.show();
            dialog.findViewById(R.id.tv_cancel).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    np_value1 = -1;
                    dialog.dismiss();
                }
            });
            dialog.findViewById(R.id.tv_ok).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    if (np_value1 >= 0 && np_value1 < payType.length) {
                        tv_pay_type.setText(payType[np_value1]);
                    }
                    np_value1 = -1;
                    dialog.dismiss();
                }
            });
            np_1 = (NumberPicker) dialog.findViewById(R.id.numberPicker);
            ((EditText) (np_1.getChildAt(0))).setFocusable(false);
            if (payType != null) {
                // The range is 0 to length - 1, and the labels are shown instead of the numbers.
                // np_value1 starts at the wheel's value, so OK without scrolling picks index 0,
                // which is 押一付三 in the built-in list.
                np_1.setMaxValue(payType.length - 1);
                np_1.setMinValue(0);
                np_1.setDisplayedValues(payType);
                np_value1 = np_1.getValue();
                np_1.setOnValueChangedListener(new OnValueChangeListener() {

                    @Override
                    public void onValueChange(NumberPicker arg0, int arg1, int arg2) {
                        np_value1 = arg2;
                    }
                });
            }
        }
    }

    private void showSelectRentRoom() {
        if (rentRoom == null) {
            toastMessage(this, "网络异常，请检查网络链接");
        } else {
            dialog = new HouseInfoReleaseDialog(this, R.style.dialog_wheel);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setContentView(R.layout.dialog_select_oritation);
            dialog.show();
            dialog.findViewById(R.id.tv_cancel).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    np_value1 = -1;
                    dialog.dismiss();
                }
            });
            dialog.findViewById(R.id.tv_ok).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // Only the label is shown here; at submission uploadRentHouseData turns it
                    // into its code through map_rentRoom.
                    if (np_value1 >= 0 && np_value1 < rentRoom.length) {
                        tv_rent_room.setText(rentRoom[np_value1]);
                    }
                    np_value1 = -1;
                    dialog.dismiss();
                }
            });
            np_1 = (NumberPicker) dialog.findViewById(R.id.numberPicker);
            ((EditText) (np_1.getChildAt(0))).setFocusable(false);
            if (payType != null) {
                np_1.setMaxValue(rentRoom.length - 1);
                np_1.setMinValue(0);
                np_1.setDisplayedValues(rentRoom);
                np_value1 = np_1.getValue();
                np_1.setOnValueChangedListener(new OnValueChangeListener() {

                    @Override
                    public void onValueChange(NumberPicker arg0, int arg1, int arg2) {
                        np_value1 = arg2;
                    }
                });
            }
        }
    }

    private void showSelectSex() {
        if (sexRequire == null) {
            toastMessage(this, "网络异常，请检查网络链接");
        } else {
            dialog = new HouseInfoReleaseDialog(this, R.style.dialog_wheel);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setContentView(R.layout.dialog_select_oritation);
            dialog.show();
            dialog.findViewById(R.id.tv_cancel).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    np_value1 = -1;
                    dialog.dismiss();
                }
            });
            dialog.findViewById(R.id.tv_ok).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // The chosen label is turned into its code through map_sexRequire when the
                    // form is sent.
                    if (np_value1 >= 0 && np_value1 < sexRequire.length) {
                        tv_rent_sex.setText(sexRequire[np_value1]);
                    }
                    np_value1 = -1;
                    dialog.dismiss();
                }
            });
            np_1 = (NumberPicker) dialog.findViewById(R.id.numberPicker);
            ((EditText) (np_1.getChildAt(0))).setFocusable(false);
            if (payType != null) {
                np_1.setMaxValue(sexRequire.length - 1);
                np_1.setMinValue(0);
                np_1.setDisplayedValues(sexRequire);
                np_value1 = np_1.getValue();
                np_1.setOnValueChangedListener(new OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker arg0, int arg1, int arg2) {
                        np_value1 = arg2;
                    }
                });
            }
        }
    }

    private void showSelectRegionDialog() {
        // areaName is null until a region list or the config has arrived, so this dialog cannot
        // open before then.
        if (areaName == null) {
            toastMessage(this, "网络异常，请检查网络链接");
        } else {
            dialog = new HouseInfoReleaseDialog(this, R.style.dialog_wheel);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setContentView(R.layout.dialog_select_oritation);
            dialog.show();
            dialog.findViewById(R.id.tv_cancel).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    np_value1 = -1;
                    dialog.dismiss();
                }
            });
            dialog.findViewById(R.id.tv_ok).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // At submission the region name is looked up in map_areaName to get its id.
                    if (np_value1 >= 0 && np_value1 < areaName.length) {
                        tv_region.setText(areaName[np_value1]);
                    }
                    np_value1 = -1;
                    dialog.dismiss();
                }
            });
            np_1 = (NumberPicker) dialog.findViewById(R.id.numberPicker);
            ((EditText) (np_1.getChildAt(0))).setFocusable(false);
            if (areaName != null) {
                np_1.setMaxValue(areaName.length - 1);
                np_1.setMinValue(0);
                np_1.setDisplayedValues(areaName);
                np_value1 = np_1.getValue();
                np_1.setOnValueChangedListener(new OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker arg0, int arg1, int arg2) {
                        np_value1 = arg2;
                    }
                });
            }
        }
    }

    private void showSelectHouseTypeDialog() {
        dialog = new HouseInfoReleaseDialog(this, R.style.dialog_wheel);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.dialog_select_house_type);
        dialog.show();
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.tv_ok).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Example: scrolling to 3, 1 and 1 and then pressing OK shows 3 室 1 厅 1 卫.
                // Scrolling changes str_1 to str_3 at once, so values scrolled before a Cancel are
                // kept and later submitted, while tv_type still shows the old text.
                tv_type.setText(str_1 + " 室 " + str_2 + " 厅 " + str_3 + " 卫 ");
                dialog.dismiss();
            }
        });

        // Rooms range from 1 to 5, halls from 0 to 5 and baths from 0 to 3. Each picker starts at
        // the current str_1..str_3 value, 2, 2 and 1 by default. OK without scrolling therefore
        // shows and submits those numbers.
        np_1 = (NumberPicker) dialog.findViewById(R.id.numberPicker_1);
        ((EditText) (np_1.getChildAt(0))).setFocusable(false);
        np_1.setMinValue(1);
        np_1.setMaxValue(5);
        // parseInt succeeds because str_1 to str_3 only ever hold the digit defaults or numbers
        // written by these pickers.
        np_1.setValue(Integer.parseInt(str_1));
        np_value1 = np_1.getValue();
        np_1.setOnValueChangedListener(new OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker arg0, int arg1, int arg2) {
                str_1 = String.valueOf(arg2);
            }
        });

        np_2 = (NumberPicker) dialog.findViewById(R.id.numberPicker_2);
        ((EditText) (np_2.getChildAt(0))).setFocusable(false);
        np_2.setMinValue(0);
        np_2.setMaxValue(5);
        np_2.setValue(Integer.parseInt(str_2));
        np_value2 = np_2.getValue();
        np_2.setOnValueChangedListener(new OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker arg0, int arg1, int arg2) {
                str_2 = String.valueOf(arg2);
            }
        });

        np_3 = (NumberPicker) dialog.findViewById(R.id.numberPicker_3);
        ((EditText) (np_3.getChildAt(0))).setFocusable(false);
        np_3.setMinValue(0);
        np_3.setMaxValue(3);
        np_3.setValue(Integer.parseInt(str_3));
        np_value3 = np_3.getValue();
        np_3.setOnValueChangedListener(new OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker arg0, int arg1, int arg2) {
                str_3 = String.valueOf(arg2);
            }
        });
    }

    private void showSelectOritationDialog() {
        if (oritation == null) {
            toastMessage(this, "网络异常，请检查网络链接");
        } else {
            dialog = new HouseInfoReleaseDialog(this, R.style.dialog_wheel);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setContentView(R.layout.dialog_select_oritation);
            dialog.show();
            dialog.findViewById(R.id.tv_cancel).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    np_value1 = -1;
                    dialog.dismiss();
                }
            });
            dialog.findViewById(R.id.tv_ok).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    if (np_value1 >= 0 && np_value1 < oritation.length) {
                        tv_orientation.setText(oritation[np_value1]);
                    }
                    np_value1 = -1;
                    dialog.dismiss();
                }
            });
            np_1 = (NumberPicker) dialog.findViewById(R.id.numberPicker);
            ((EditText) (np_1.getChildAt(0))).setFocusable(false);
            // No minimum is set, so the picker's default of 0 applies. The labels are set after
            // getValue, which still reads index 0.
            np_1.setMaxValue(oritation.length - 1);
            np_value1 = np_1.getValue();
            np_1.setDisplayedValues(oritation);
            np_1.setOnValueChangedListener(new OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker arg0, int arg1, int arg2) {
                    np_value1 = arg2;
                }
            });
        }
    }

    private void showSelectFinishDialog() {
        if (finishs == null) {
            toastMessage(this, "网络异常，请检查网络链接");
        } else {
            dialog = new HouseInfoReleaseDialog(this, R.style.dialog_wheel);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setContentView(R.layout.dialog_select_oritation);
            dialog.show();
            dialog.findViewById(R.id.tv_cancel).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    np_value1 = -1;
                    dialog.dismiss();
                }
            });
            dialog.findViewById(R.id.tv_ok).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    if (np_value1 >= 0 && np_value1 < finishs.length) {
                        tv_finish.setText(finishs[np_value1]);
                    }
                    np_value1 = -1;
                    dialog.dismiss();
                }
            });
            np_1 = (NumberPicker) dialog.findViewById(R.id.numberPicker);
            ((EditText) (np_1.getChildAt(0))).setFocusable(false);
            // Range and labels come from finishs, which may already hold the server's decoration
            // labels.
            np_1.setMaxValue(finishs.length - 1);
            np_1.setMinValue(0);
            np_value1 = np_1.getValue();
            np_1.setDisplayedValues(finishs);
            np_1.setOnValueChangedListener(new OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker arg0, int arg1, int arg2) {
                    np_value1 = arg2;
                }
            });
        }
    }

    private void showSelectRedienceDialog() {
        if (residenceType == null) {
            toastMessage(this, "网络异常，请检查网络链接");
        } else {
            dialog = new HouseInfoReleaseDialog(this, R.style.dialog_wheel);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setContentView(R.layout.dialog_select_oritation);
            dialog.show();
            dialog.findViewById(R.id.tv_cancel).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    np_value1 = -1;
                    dialog.dismiss();
                }
            });
            dialog.findViewById(R.id.tv_ok).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    if (np_value1 >= 0 && np_value1 < residenceType.length) {
                        tv_house_type.setText(residenceType[np_value1]);
                    }
                    np_value1 = -1;
                    dialog.dismiss();
                }
            });
            np_1 = (NumberPicker) dialog.findViewById(R.id.numberPicker);
            ((EditText) (np_1.getChildAt(0))).setFocusable(false);
            // Range and labels come from residenceType, which may already hold the server's list.
            np_1.setMaxValue(residenceType.length - 1);
            np_1.setMinValue(0);
            np_value1 = np_1.getValue();
            np_1.setDisplayedValues(residenceType);
            np_1.setOnValueChangedListener(new OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker arg0, int arg1, int arg2) {
                    np_value1 = arg2;
                }
            });
        }
    }

    private void refreshPic() {
        // picList is rebuilt as a copy of selectedPicPath, so the adapter shows the current
        // selection in order.
        picList.clear();
        for (int i = 0; i < selectedPicPath.size(); i++) {
            picList.add(selectedPicPath.get(i));
        }
        if (picAdapter == null) {
            picItem = new ArrayList<String>();
            picItem.set(0, String.valueOf(System.currentTimeMillis()));
            picAdapter = new HouseInfoReleasPicAapter(picItem, picList, mHandler, this, lv_pic);
        } else {
            picAdapter.setPic(picList);
            // A fresh timestamp goes into slot 0 of picItem on every refresh, before the adapter
            // is told its data changed.
            picItem.set(0, String.valueOf(System.currentTimeMillis()));
            picAdapter.setItem(picItem);
            picAdapter.notifyDataSetChanged();
        }
    }

    protected void onRestart() {
        super.onRestart();
        // Runs each time the activity comes back to the front. A different static city name means
        // a new city was chosen: the region text is cleared so no region of the old city can be
        // submitted, and the new city's regions are fetched.
        String city_name = tv_city.getText().toString();
        if (!city_name.equals(UmaiApplication.house_info_release_city_name)) {
            tv_city.setText(UmaiApplication.house_info_release_city_name);
            tv_region.setText("");
            new Thread(runnable).start();
        }
        // While no camera photo is pending, every return sends code 2048, which redraws the
        // thumbnails and uploads whatever addPicPath holds.
        if (selectedPicPath != null && camerPicPath == "") {
            mHandler.sendEmptyMessage(GET_SELECTED_PIC_PATH);
        }
    }

    Runnable runnable = new Runnable() {

        @Override
        public void run() {
            // Region fetch for the chosen city. Any exception is only printed, and GET_REGION_LIST
            // is sent either way, so the handler always runs.
            try {
                areaInfoList = SoftSeetingDao.area(UmaiApplication.house_info_release_city_id);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mHandler.sendEmptyMessage(GET_REGION_LIST);
        }
    };

    private void getRentHouseConfig(final String cityId) {
        // The waiting dialog stays up until the GET_RENT_CONFIG case closes it. That code is sent
        // even when the fetch throws, and config then stays null.
        showWaitingDialog();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    config = RentHouseDao.secondConfig(cityId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mHandler.sendEmptyMessage(GET_RENT_CONFIG);
            }
        }).start();
    }

    private void getConfigData(RentHouseConfig config) {
        // A null config keeps the built-in label arrays and leaves the reverse maps empty.
        // Otherwise each label array is resized to its map and filled by code, and each reverse
        // map receives label-to-code pairs.
        if (config == null) {
        } else {
            finishs = new String[config.getDecorationMap().size()];
            oritation = new String[config.getOrientationsMap().size()];
            residenceType = new String[config.getResidenceTypeMap().size()];
            payType = new String[config.getPayTypeMap().size()];
            rentRoom = new String[config.getRentTypeMap().size()];
            sexRequire = new String[config.getSexRequestMap().size()];
            // Entry 0 of the area selection is skipped, as with the region list, so three entries
            // give two regions. Each region name also goes into map_areaName for the id lookup at
            // submission.
            areaName = new String[config.getAreaSelect().size() - 1];
            areaId = new String[config.getAreaSelect().size() - 1];
            for (int i = 1; i < config.getAreaSelect().size(); i++) {
                FilterInfo areaInfos = (FilterInfo) config.getAreaSelect().get(i);
                areaName[i - 1] = areaInfos.getName();
                areaId[i - 1] = areaInfos.getId();
                map_areaName.put(areaInfos.getName(), areaInfos.getId());
            }
            // Example: a decoration map {"1": A, "2": B} gives finishs = [A, B] and map_finishs =
            // {A: "1", B: "2"}.
            getValueFromMap(finishs, config.getDecorationMap());
            getValueFromMap(oritation, config.getOrientationsMap());
            getValueFromMap(residenceType, config.getResidenceTypeMap());
            getValueFromMap(payType, config.getPayTypeMap());
            getValueFromMap(rentRoom, config.getRentTypeMap());
            getValueFromMap(sexRequire, config.getSexRequestMap());
            getValueFromMapToMap(config.getDecorationMap(), map_finishs);
            getValueFromMapToMap(config.getOrientationsMap(), map_oritation);
            getValueFromMapToMap(config.getResidenceTypeMap(), map_residenceType);
            getValueFromMapToMap(config.getPayTypeMap(), map_payType);
            getValueFromMapToMap(config.getRentTypeMap(), map_rentRoom);
            getValueFromMapToMap(config.getSexRequestMap(), map_sexRequire);
        }
    }

    private void getValueFromMapToMap(Map<String, String> source, Map<String, String> aim) {
        // Inverts source into aim so that a displayed label finds its code. If two codes share a
        // label, the one iterated last wins, and aim is not cleared first.
        Iterator<Entry<String, String>> iterator = source.entrySet().iterator();
        while (iterator.hasNext()) {
            Entry<String, String> entry = iterator.next();
            aim.put(entry.getValue(), entry.getKey());
        }
    }

    private void getValueFromMap(String[] array, Map<String, String> map) {
        // Puts each value at its key minus one, so the keys must be the integers 1 to
        // array.length. Example: key "3" fills array[2]. A non-numeric key throws
        // NumberFormatException, an out-of-range key throws ArrayIndexOutOfBoundsException, and a
        // missing code leaves its slot null.
        Iterator<Entry<String, String>> iterator = map.entrySet().iterator();
        List<String> keys = new ArrayList<String>();
        while (iterator.hasNext()) {
            Entry<String, String> entry = iterator.next();
            array[Integer.valueOf(entry.getKey()) - 1] = entry.getValue();
        }
    }


    /**
     * Batch upload of album and camera photos. flg is raised by the batch size before
     * the thread starts, and uploadToast refuses to publish while it is non-zero. Each path
     * decrements it once on the main thread whether or not a URL came back. Only successful
     * uploads of paths still selected add a local-path to URL entry to pathUrl.
     */
    private void uploadPic(final ArrayList<String> picPaths) {
        flg += picPaths.size();
        // The batch is copied so the caller may clear its own list as soon as this method returns.
        final ArrayList<String> list = new ArrayList<String>();
        list.clear();
        list.addAll(picPaths);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Uploads run one after another on a single worker thread, in list order; a thrown
                // exception leaves url null.
                for (int i = 0; i < list.size(); i++) {
                    final String path = list.get(i);
                    String url = null;
                    try {
                        url = RentHouseDao.uploadRentHouse(path);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    final String result = url;
                    // flg and pathUrl are changed only inside this posted runnable, on the main
                    // thread, which is the same thread on which uploadToast reads flg.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            flg--;
                            if (result != null && selectedPicPath.contains(path)) {
                                pathUrl.put(path, result);
                            }
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Without a network connection the tap does nothing. While a batch upload is still counting
     * down, or the city's config never loaded (its code maps are empty), publishing is refused
     * with a toast.
     */
    private void uploadToast(){
        if(!isNetworkConnected(this)){
        }else{
            if(flg != 0){
                toastMessage(this, "图片正在上传，请稍后提交");
            }else if (config == null) {
                toastMessage(this, "网络异常，请检查网络链接");
            }else {
                uploadRentHouseData();
            }
        }
    }

    private void uploadRentHouseData() {
        // Builds a RentHouseInfo from the form, checking the fields in a fixed order. The first
        // missing or invalid field shows a toast and returns, and nothing is sent.
        final RentHouseInfo rentHouse = new RentHouseInfo();
        // City id and name come from the static fields set at start or by the city picker, not
        // from the text of tv_city.
        rentHouse.setCity(mApplication.house_info_release_city_id);
        rentHouse.setCityName(mApplication.house_info_release_city_name);

        // finalPicPath is rebuilt from the uploaded URLs in pathUrl without duplicates, then joined
        // with "|". For example, three URLs a, b and c give "a|b|c", and no photos give an empty
        // string. The merge happens before validation, so a later validation failure leaves
        // finalPicPath already filled.
        String finalPicUrl = "";
        List<String> picUrls = new ArrayList<String>();
        finalPicPath.clear();
        picUrls.clear();
        picUrls.addAll(pathUrl.values());
        for (int i = 0; i < picUrls.size(); i++) {
            if (!finalPicPath.contains(picUrls.get(i))) {
                finalPicPath.add(picUrls.get(i));
            }
        }
        Log.d(TAG, "finalPciPath.size() : "+finalPicPath.size());
        for (String picUrl : finalPicPath) {
            Log.d(TAG, "picUrl -----> :" + picUrl);
        }

        if (finalPicPath.size() > 0) {
            finalPicUrl = finalPicPath.get(0);
            for (int i = 1; i < finalPicPath.size(); i++) {
                finalPicUrl += "|" + finalPicPath.get(i);
            }
        }
        rentHouse.setPhotos(finalPicUrl);
        // 所在区域
        if (tv_region.getText().toString().equals("")) {
            toastMessage(this, "请选择区域");
            return;
        } else {
            // The region label is turned into its id through map_areaName.
            rentHouse.setArea(map_areaName.get(tv_region.getText().toString()));
        }
        // 小区名称
        if (et_estate_name.getText().toString().trim().equals("")) {
            toastMessage(this, "请填写小区名称");
            return;
        } else {
            rentHouse.setAreaName(et_estate_name.getText().toString().trim());
            Log.d(TAG, "AreaName : " + rentHouse.getAreaName());
        }
        // 地址
        if (et_addr.getText().toString().trim().equals("")) {
            toastMessage(this, "请填写地址");
            return;
        } else {
            rentHouse.setAddress(et_addr.getText().toString().trim());
            Log.d(TAG, "Address : " + rentHouse.getAddress());
        }
        // 租金
        if (et_price.getText().toString().trim().equals("")) {
            toastMessage(this, "请填写租金");
            return;
        } else {
            rentHouse.setRentPrice(et_price.getText().toString().trim());
            Log.d(TAG, "RentPrice : " + rentHouse.getRentPrice());
        }
        // 付款方式
        if (tv_pay_type.getText().toString().equals("请选择")) {
            // Text equal to 请选择 counts as no choice; a chosen label is turned into its code
            // through map_payType.
            toastMessage(this, "请填写付款方式");
            return;
        } else {
            rentHouse.setPayType(map_payType.get(tv_pay_type.getText().toString()));
        }
        // 出租房间
        if (tv_rent_room.getText().toString().equals("请选择")) {
            toastMessage(this, "请填写出租房间");
            return;
        } else {
            rentHouse.setRentType(map_rentRoom.get(tv_rent_room.getText().toString()));
        }
        // 性别要求
        if (tv_rent_sex.getText().toString().equals("请选择")) {
            toastMessage(this, "请填写性别要求");
            return;
        } else {
            rentHouse.setSexRequest(map_sexRequire.get(tv_rent_sex.getText().toString()));
        }
        // 建筑面积
        if (et_build_area.getText().toString().trim().equals("")) {
            toastMessage(this, "请填写建筑面积");
            return;
        } else {
            // Double.valueOf runs only after StringUtils.isNum accepts the text, and the area must
            // be greater than zero, so for example 0 is refused.
            if (!StringUtils.isNum(et_build_area.getText().toString().trim())
                    || (Double.valueOf(et_build_area.getText().toString().trim()) <= 0)) {
                toastMessage(this, "请输入正确的建筑面积");
                return;
            }
            rentHouse.setBuildingArea(et_build_area.getText().toString().trim());
            Log.d(TAG, "BuildingArea : " + rentHouse.getBuildingArea());
        }
        /**
         * 楼层情况 楼层总数 户型
         */
        if (cet_floor.getText().toString().trim().equals("")) {
            toastMessage(this, "请填写所在楼层");
            return;
        } else {
            rentHouse.setFloor(cet_floor.getText().toString().trim());
            Log.d(TAG, "Floor : " + rentHouse.getFloor());
        }
        if (cet_floor_all.getText().toString().trim().equals("")) {
            toastMessage(this, "请填写楼层总数");
            return;
        } else {
            rentHouse.setFloorTotal(cet_floor_all.getText().toString().trim());
            Log.d(TAG, "FloorTotal : " + rentHouse.getFloorTotal());
        }
        // 楼层情况
        if (StringUtils.isNum(cet_floor.getText().toString().trim())
                && StringUtils.isNum(cet_floor_all.getText().toString().trim())) {
            if (Integer.valueOf(cet_floor.getText().toString().trim()) > Integer.valueOf(cet_floor_all.getText().toString().trim())) {
                toastMessage(this, "请输入正确楼层");
                return;
            }
        }
        // 户型
        if (tv_type.getText().toString().equals("请选择")) {
            toastMessage(this, "请填写户型");
            return;
        } else {
            // The counts come from str_1 to str_3, not from the text of tv_type, and the elevator
            // field is always sent empty.
            rentHouse.setRooms(str_1);
            rentHouse.setHalls(str_2);
            rentHouse.setGuards(str_3);
            rentHouse.setElevator("");
        }
        // 装修情况
        if (tv_finish.getText().toString().trim().equals("")) {
            toastMessage(this, "请选择装修情况");
            return;
        } else {
            // Decoration, orientation and residence type are each checked against empty text and
            // sent as codes from the matching reverse map.
            rentHouse.setDecoration(map_finishs.get(tv_finish.getText().toString()));
        }
        // 朝向
        if (tv_orientation.getText().toString().equals("")) {
            toastMessage(this, "请填写朝向");
            return;
        } else {
            rentHouse.setOrientations(map_oritation.get(tv_orientation.getText().toString()));
        }
        // 住宅类型
        if (tv_house_type.getText().toString().equals("")) {
            toastMessage(this, "请选择住宅类型");
            return;
        } else {
            rentHouse.setResidenceType(map_residenceType.get(tv_house_type.getText().toString()));
        }
        // 标题
        if (et_title.getText().toString().trim().equals("")) {
            // Title, description and contact are trimmed before the blank check, so text made only
            // of spaces counts as empty.
            toastMessage(this, "请填写标题");
            return;
        } else {
            rentHouse.setTitle(et_title.getText().toString().trim());
            Log.d(TAG, "Title : " + rentHouse.getTitle());
        }
        if (et_decription.getText().toString().trim().equals("")) {
            toastMessage(this, "请填写描述");
            return;
        } else {
            rentHouse.setDescription(et_decription.getText().toString().trim());
            Log.d(TAG, "description : " + rentHouse.getDescription());
        }
        // 联系人
        if (et_name.getText().toString().trim().equals("")) {
            toastMessage(this, "请填写联系人");
            return;
        } else {
            rentHouse.setContacts(et_name.getText().toString().trim());
            Log.d(TAG, "Contacts : " + rentHouse.getContacts());
        }
        // 电话
        String strPhone = et_phone.getText().toString().trim();
        if (strPhone.equals("")) {
            Toast.makeText(this, "请填写电话", Toast.LENGTH_SHORT).show();
            return;
        } else if ((strPhone.length() != 7 && strPhone.length() != 8 && strPhone.length() != 11)) {
            Toast.makeText(this, "请输入正确的联系电话", Toast.LENGTH_SHORT).show();
            return;
        } else {
            rentHouse.setMobile(strPhone);
            Log.d(TAG, "Mobile : " + rentHouse.getMobile());
        }
        // 类型
        if (isAgen) {
            // 中介
            rentHouse.setPublisherType("2");
        } else {
            // 个人
            rentHouse.setPublisherType("1");
        }
        // Token and member id are copied from mUserInfo.
        rentHouse.setToken(mApplication.mUserInfo.getToken());
        rentHouse.setMemberId(mApplication.mUserInfo.getId());
        // Amenity codes are joined with commas in a fixed order and without a leading comma.
        // Example: bed, sofa and broadband selected give "1,3,10", and nothing selected gives an
        // empty string. bl_gas is not read.
        String house_configs = "";
        Log.d(TAG, "bl_bed : " + bl_bed);
        if (bl_bed) {
            house_configs += 1;
        }
        if (bl_chest) {
            if (house_configs.length() > 0) {
                house_configs += ",2";
            } else {
                house_configs += 2;
            }
        }
        if (bl_sofa) {
            if (house_configs.length() > 0) {
                house_configs += ",3";
            } else {
                house_configs += 3;
            }
        }
        if (bl_TV) {
            if (house_configs.length() > 0) {
                house_configs += ",4";
            } else {
                house_configs += 4;
            }
        }
        if (bl_freezer) {
            if (house_configs.length() > 0) {
                house_configs += ",5";
            } else {
                house_configs += 5;
            }
        }
        if (bl_washer) {
            if (house_configs.length() > 0) {
                house_configs += ",6";
            } else {
                house_configs += 6;
            }
        }
        if (bl_air_condition) {
            if (house_configs.length() > 0) {
                house_configs += ",7";
            } else {
                // The char '7' appends the same text that the number 7 would.
                house_configs += '7';
            }
        }
        if (bl_water_heater) {
            if (house_configs.length() > 0) {
                house_configs += ",8";
            } else {
                house_configs += 8;
            }
        }
        if (bl_heating) {
            if (house_configs.length() > 0) {
                house_configs += ",9";
            } else {
                house_configs += 9;
            }
        }
        if (bl_broadband) {
            if (house_configs.length() > 0) {
                house_configs += ",10";
            } else {
                house_configs += 10;
            }
        }
        rentHouse.setHouseConfig(house_configs);
        Log.d(TAG, "house_configs : " + rentHouse.getHouseConfig());
        // The post runs off the main thread. RELEASE_RENT is sent whether or not the call throws,
        // and the handler then reads release_status.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    release_status = RentHouseDao.createRentHouse(rentHouse);
                    Log.d(TAG, "release_status : " + release_status);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mHandler.sendEmptyMessage(RELEASE_RENT);
            }
        }).start();
    }

    private String getIndex(String[] strings, String value) {
        // Returns the 1-based position of the last element that is the same object as value, since
        // == compares references, or "0" when there is none. Example: if value is the very string
        // stored in strings[1], the result is "2".
        int temp = 0;
        int aim = 0;
        for (int i = 0; i < strings.length; i++) {
            if (strings[i] == value) {
                aim = i;
                temp = aim + 1;
            }
        }
        return String.valueOf(temp);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only the capture request; a capture that returns no data changes nothing.
        if (CAMERA == requestCode) {
            if (data != null) {
                Uri uri = data.getData();
                Bitmap mbitmap = null;
                if (uri != null) {
                    // First tries to decode a file at the returned URI's path, then falls back to
                    // the bitmap in the "data" extra.
                    mbitmap = BitmapFactory.decodeFile(uri.getPath());
                }
                if (mbitmap == null) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        mbitmap = (Bitmap) bundle.get("data");
                    }
                }
                if (mbitmap != null) {
                    // The image is written under mPhotoPath with the name fixed before the capture
                    // and recycled once saved. Code 9 then adds the path to the selection.
                    camerPicPath = mPhotoPath + mPhotoName;
                    CameraUtils.savePicToSdcard(mbitmap, mPhotoPath, mPhotoName);
                    mbitmap.recycle();
                    mHandler.sendEmptyMessage(9);
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag;
        // The hardware back key clears the static photo lists, including pending addPicPath
        // entries, finishes and reports the key as handled. Other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            selectedPicPath.clear();
            finalPicPath.clear();
            addPicPath.clear();
            pathUrl.clear();
            finish();
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    @Override
    public Activity getActivity() {
        return RentHouseInfoReleaseActivity.this;
    }
}
