/*
 * Loads the second-hand house listing named by the "house_id" extra, fills an edit form with it
 * and saves the edited fields. Background threads store their results in fields and hand control
 * back to the main thread through mHandler, which does all view work. The house and the option
 * config are fetched together; getConfigData turns the config into picker arrays and label-to-id
 * maps, and disPlayInfo then shows the house and starts loading regions for its city. Picker
 * dialogs write labels into TextViews, and uploadData maps them back to ids. Pictures live in
 * public static lists, each new one is uploaded at once, and saving waits until no upload is
 * pending.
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
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import com.mellabex.youmai.BaseActivity;
import com.mellabex.youmai.R;
import com.mellabex.youmai.UmaiApplication;
import com.mellabex.youmai.adapter.HouseInfoReleasPicAapter;
import com.mellabex.youmai.dao.RentHouseDao;
import com.mellabex.youmai.dao.SecondHouseDao;
import com.mellabex.youmai.dao.SoftSeetingDao;
import com.mellabex.youmai.dialog.HouseInfoReleaseDialog;
import com.mellabex.youmai.modle.AreaInfo;
import com.mellabex.youmai.modle.AreaInfoList;
import com.mellabex.youmai.modle.FilterInfo;
import com.mellabex.youmai.modle.Query;
import com.mellabex.youmai.modle.SecondHouse;
import com.mellabex.youmai.modle.SecondHouseConfig;
import com.mellabex.youmai.utils.CameraUtils;
import com.mellabex.youmai.utils.StringUtils;
import com.mellabex.youmai.view.custom.ClearEditText;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * @Description:编辑二手房信息
 */
public class SecondHouseInfoEditActivity extends BaseActivity {

    private ImageView iv_back;
    private ImageView iv_name_cancel;
    private ImageView iv_phone_cancel;
    private ClearEditText et_estate_name;   //小区名称
    private ClearEditText et_estate_addr;   //楼盘地址
    private ClearEditText et_price;         //期望出售价格
    private TextView tv_select_city;
    private LinearLayout ll_select_city;
    private ClearEditText et_building_area; //建筑面积
    private ClearEditText et_all_floor;         //全部楼层
    private ClearEditText et_floor;         //所在楼层
    private LinearLayout ll_oritation;      //朝向
    private LinearLayout ll_finish;        //装修情况
    private LinearLayout ll_building_structure;     //建筑结构
    private LinearLayout ll_type;          //户型
    private LinearLayout ll_house_type;     //住宅类型
    private LinearLayout ll_equity_type;    //产权类型
    private LinearLayout ll_equity_year;    //产权年限
    private ClearEditText et_build_year;    //建成时间
    private TextView tv_house_type;         //户型
    private ClearEditText et_title;         //标题
    private ClearEditText et_description;   //描述
    private ClearEditText et_name;         //联系人姓名
    private ClearEditText et_phone;         //电话
    private TextView tv_persional;
    private TextView tv_agent;
    private TextView tv_release;
    private TextView tv_select_region;
    private TextView tv_select_oritation;   //选择朝向
    private TextView tv_select_finish;        //选择装修情况
    private TextView tv_select_struct;        //选择建筑结构
    private TextView tv_select_residenceType;        //住宅类型
    private TextView tv_select_equityType;        //产权类型
    private TextView tv_select_equityYear;        //产权年限
    private LinearLayout ll_select_region;
    private TextView tv_tax_free;
    private TextView tv_tax_no_free;

    /**
     * Holds whichever wheel or photo dialog was opened last, because every show method replaces
     * it. The camera and album branches of onClick dismiss it, so they assume the photo dialog is
     * the current one.
     */
    private HouseInfoReleaseDialog dialog;
    /**
     * np_1 is reused by every picker dialog. The house type dialog also uses np_2 and np_3, one
     * wheel per count.
     */
    private NumberPicker np_1;
    private NumberPicker np_2;
    private NumberPicker np_3;
    /**
     * Index picked in the one-column dialogs. It is reset to -1 on OK and on cancel, so the next
     * OK checks it against the array bounds before using it.
     */
    private int np_value1;
    private int np_value2;
    private int np_value3;

    private String TAG = "TAG---->";
    /**
     * Room, hall and bathroom counts as text. The defaults 2, 2 and 1 match the wheel start values
     * in showSelectHouseTypeDialog, disPlayInfo overwrites them from the loaded house, and
     * uploadData sends them as rooms, halls and guards.
     */
    private String str_1 = "2";
    private String str_2 = "2";
    private String str_3 = "1";
    /**
     * Written by the region thread in runnable and read by GET_REGION_LIST on the main thread. A
     * failed fetch leaves whatever value it held before.
     */
    private AreaInfoList areaInfoList = null;//区域列表
    private ProgressDialog mProgressDialog = null;
    /**
     * Parallel arrays of region names and ids, where index i of one matches index i of the other.
     * They are first filled from the config and are replaced when a region list for the edit city
     * arrives.
     */
    private String[] areaName = null;
    private String[] areaId = null;

    /**
     * Option labels for each form field. getValueFromMap places the label for server id n at index
     * n - 1, and disPlayInfo relies on that layout when it turns stored ids back into labels.
     */
    private String[] oritation = null;
    private String[] finishs = null;
    private String[] struction = null;
    private String[] residenceType = null;
    private String[] equityType = null;
    private String[] equityYear = null;
    /**
     * Label-to-id lookups, the inverse of the config maps, so uploadData can send ids for the
     * labels shown in the TextViews. map_areaName does the same for region names.
     */
    private Map<String,String> map_finish = new HashMap<String,String>();
    private Map<String,String> map_oritation = new HashMap<String,String>();
    private Map<String,String> map_struction = new HashMap<String,String>();
    private Map<String,String> map_residenceType = new HashMap<String,String>();
    private Map<String,String> map_equityType = new HashMap<String,String>();
    private Map<String,String> map_equityYear = new HashMap<String,String>();
    private Map<String,String> map_areaName = new HashMap<String,String>();

    private ListView lv_pci;
    private HouseInfoReleasPicAapter picAdapter;
    /**
     * Holds one entry: the time in milliseconds when the picture list was last built or refreshed.
     * It is handed to the adapter along with the paths.
     */
    private ArrayList<String> picItem = new ArrayList<String>();
    /**
     * The current pictures in display order. Message 9 adds one only below 8 pictures, codes 10 to
     * 17 remove by position, and uploadPic stores a URL only for a path still in this list. Static
     * lists outlive this activity, which is why the back button clears them all.
     */
    public static ArrayList<String> selectedPicPath = new ArrayList<String>();    //添加的图片数据，包括从相册和拍照
    public static ArrayList<Integer> selectedPicInt = new ArrayList<Integer>();
    /**
     * The server URLs the house had when it was displayed. This is the path list given to the
     * adapter built in displayPic.
     */
    public static ArrayList<String> editPicPath = new ArrayList<String>();
    /**
     * Paths to upload when this screen is returned to. This class only reads it in
     * GET_SELECTED_PIC_PATH and then empties it.
     */
    public static ArrayList<String> addPic = new ArrayList<String>();
    /**
     * Copy of selectedPicPath taken right before the album screen starts. It is public static, so
     * that screen can reach it by class name.
     */
    public static ArrayList<String> picPath = new ArrayList<String>();
    /**
     * Rebuilt from selectedPicPath on every refreshPic, so the adapter is handed a separate list
     * rather than the static one.
     */
    private ArrayList<String> picList = new ArrayList<String>();
    /**
     * Path of a camera photo waiting for message 9, and empty otherwise. onRestart asks for album
     * selections only while it is empty.
     */
    private String camerPicPath = "";//调用拍照生成的图片路径
    private String mPhotoName;//文件的名称
    /**
     * Directory the camera bitmap is saved to. It is joined with mPhotoName to form camerPicPath.
     */
    private String mPhotoPath = "/mnt/sdcard/DCIM/";//相机拍照路径
    private static final String LOG_TAG = "Camera";
    public static final int NONE = 0;
    public static final int PHOTOHRAPH = 1;// 拍照
    public static final int PHOTOZOOM = 2; // 缩放
    public static final int PHOTORESOULT = 3;// 结果
    public static final String IMAGE_UNSPECIFIED = "image/*";
    public static final int MEDIA_TYPE_IMAGE = 1;
    private Uri fileUri;
    /**
     * Maps each picture's local path to its server URL, while pictures already on the server map
     * their URL to itself. uploadData submits only the values, so a picture whose upload is still
     * running or has failed is left out.
     */
    public static Map<String,String> pathUrl = new HashMap<String,String>();

    private SecondHouseConfig secondHouseConfig;
    private SecondHouse secondHouse = null;
    /**
     * Read from the "house_id" extra. It is sent both when the listing is loaded and when it is
     * saved.
     */
    private String house_id = null;
    private SecondHouseConfig config = null;
    /**
     * true makes uploadData send publisher type "2", and false sends "1". It is set from the
     * loaded house and by the personal and agent buttons.
     */
    private boolean isAgent = false;
    private int remainPicCount = 0;
    /**
     * Either 1 or 0. setTaxFree mirrors it in the two tax buttons, and uploadData sends it
     * unchanged.
     */
    private int tax_free = 0;
    /**
     * Result string from the save call, where "0" counts as success in UP_LOAD_DATA. If the call
     * throws, the field keeps its earlier value.
     */
    private String uplaodDataStatus = "";
    private String rooms = "";
    private String halls = "";
    private String guards = "";

    /**
     * Message codes for mHandler. They must differ from each other and from the picture codes 8 to
     * 17: 5 << 10 is 5120, 1 << 11 is 2048, 3 << 11 is 6144 and 3 << 10 is 3072. CAMERA is the
     * request code for startActivityForResult, not a message code.
     */
    private static final int GET_INFO = 5 << 10;
    private static final int GET_REGION_LIST = 2014;
    private static final int UP_LOAD_DATA = 8158;
    private static final int GET_SELECTED_PIC_PATH = 1 << 11;
    private static final int GET_CONFIG = 3 << 11;
    private static final int CAMERA = 3 << 10;



    /**
     * Every view update happens here on the main thread. Worker threads only set fields and send
     * one of the codes below.
     */
    Handler mHandler = new Handler(){
        public void handleMessage(android.os.Message msg) {
            switch(msg.what){
                case GET_INFO:
                    // Fetching the config again after the house arrives makes sure a GET_CONFIG
                    // follows a loaded house. If the house load failed, nothing more happens here,
                    // and the waiting dialog is dismissed by the GET_CONFIG that onCreate's fetch
                    // always sends.
                    if(secondHouse != null){
                        getSecondHouseConfig();
                    }
                    break;
                case GET_REGION_LIST:
                    // Dismisses the waiting dialog, which onRestart may have opened for a city
                    // change.
                    if(mProgressDialog.isShowing()){
                        disWaitingDialog();
                    }
                    if (areaInfoList == null) {
                        break;
                    }
                    // Entry 0 of the list is left out, so the arrays hold area_count - 1 entries:
                    // with an area count of 5 and five entries, entries 1 to 4 land at indexes 0
                    // to 3. The loop runs to the list size, so the list must not have more entries
                    // than the count.
                    areaName = new String[areaInfoList.getArea_count()-1];
                    areaId = new String[areaInfoList.getArea_count()-1];
                    for(int i = 1; i<areaInfoList.getAreaInfos().size(); i++){
                        // map_areaName is not cleared here. Names from earlier lists stay in it,
                        // and a name seen again takes the newest id.
                        map_areaName.put(areaInfoList.getAreaInfos().get(i).getArea(), areaInfoList.getAreaInfos().get(i).getAreaId());
                        areaName[i-1] = areaInfoList.getAreaInfos().get(i).getArea();
                        areaId[i-1] = areaInfoList.getAreaInfos().get(i).getAreaId();
                    }
                    break;
                case UP_LOAD_DATA:
                    disWaitingDialog();
                    // Success is the string "0". Any other result, including the unchanged empty
                    // string after a failed call, only dismisses the dialog and leaves the form
                    // open.
                    if(uplaodDataStatus != null && (uplaodDataStatus == "0" || uplaodDataStatus.equals("0"))){
                        Toast.makeText(SecondHouseInfoEditActivity.this, "二手房信息已修改", Toast.LENGTH_SHORT).show();
                        // Sets the shared BaseActivity flag and calls setGo before this screen
                        // closes.
                        BaseActivity.CHECK_DATA_UPDATE = 2;
                        setGo(true);
                        finish();
                    }
                    break;
                case GET_SELECTED_PIC_PATH:
                    // Rebuilds the list from selectedPicPath, uploads what is in addPic, then
                    // empties addPic so the same paths are not uploaded again on the next return.
                    refreshPic();
                    uploadPic(addPic);
                    addPic.clear();
                    break;
                // getConfigData must run before disPlayInfo, because disPlayInfo indexes the
                // option arrays it fills; without a config they stay null and nothing is shown.
                // While no house is loaded, disPlayInfo does nothing, and the GET_CONFIG that
                // follows GET_INFO displays it later.
                case GET_CONFIG:
                    disWaitingDialog();
                    getConfigData();
                    if (config != null) {
                        disPlayInfo(secondHouse);
                    }
                    break;
                case 8:
                    // Codes 8 and 10 to 17 are not sent by this class; mHandler is passed to
                    // HouseInfoReleasPicAapter in displayPic and refreshPic. Code 8 opens the
                    // dialog for choosing between camera and album.
                    showAddPhotoDialog();
                    break;
                case 9:
                    // A camera photo is accepted only while fewer than 8 pictures are selected. It
                    // is added and uploaded on its own, and camerPicPath is emptied so onRestart
                    // handles album selections again. At 8 pictures nothing is added and the path
                    // stays set.
                    if(selectedPicPath.size()<8){
                        if(camerPicPath != "" && camerPicPath != null){
                            selectedPicPath.add(camerPicPath);
                            uploadPic(new ArrayList<String>(Arrays.asList(camerPicPath)));
                            camerPicPath = "";
                        }
                        refreshPic();
                    }
                    break;
                case 10:
                    // Codes 10 to 17 remove the picture at position code - 10, so 12 removes the
                    // third picture. Dropping its pathUrl entry keeps its URL out of the submitted
                    // photos.
                    pathUrl.remove(selectedPicPath.get(0));
                    if(selectedPicPath.size()>=1){
                        selectedPicPath.remove(0);
                    }
                    refreshPic();
                    break;
                case 11:
                    pathUrl.remove(1);
                    pathUrl.remove(selectedPicPath.get(1));
                    if(selectedPicPath.size()>=2){
                        selectedPicPath.remove(1);
                    }
                    refreshPic();
                    break;
                case 12:
                    pathUrl.remove(2);
                    pathUrl.remove(selectedPicPath.get(2));
                    if(selectedPicPath.size()>=3){
                        selectedPicPath.remove(2);
                    }
                    refreshPic();
                    break;
                case 13:
                    pathUrl.remove(3);
                    pathUrl.remove(selectedPicPath.get(3));
                    if(selectedPicPath.size()>=4){
                        selectedPicPath.remove(3);
                    }
                    refreshPic();
                    break;
                case 14:
                    pathUrl.remove(4);
                    pathUrl.remove(selectedPicPath.get(4));
                    if(selectedPicPath.size()>=5){
                        selectedPicPath.remove(4);
                    }
                    refreshPic();
                    break;
                case 15:
                    pathUrl.remove(5);
                    pathUrl.remove(selectedPicPath.get(5));
                    if(selectedPicPath.size()>=6){
                        selectedPicPath.remove(5);
                    }
                    refreshPic();
                    break;
                case 16:
                    pathUrl.remove(6);
                    pathUrl.remove(selectedPicPath.get(6));
                    if(selectedPicPath.size()>=7){
                        selectedPicPath.remove(6);
                    }
                    refreshPic();
                    break;
                // 17 removes position 7, the last of the 8 slots that message 9 allows.
                case 17:
                    pathUrl.remove(7);
                    pathUrl.remove(selectedPicPath.get(7));
                    if(selectedPicPath.size()>=8){
                        selectedPicPath.remove(7);
                    }
                    refreshPic();
                    break;
            }
        }
    };

    /**
     * Loads the regions of the city in UmaiApplication.house_info_edit_city_id, so that field must
     * be set before the thread starts. GET_REGION_LIST is sent even when the call throws, so the
     * waiting dialog is still dismissed.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try{
                areaInfoList = SoftSeetingDao.area(UmaiApplication.house_info_edit_city_id);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mHandler.sendEmptyMessage(GET_REGION_LIST);
        }
    };

    /**
     * Starts both fetches at once, and they may finish in either order. The config is requested
     * for the user's city from mUserInfo, while regions are later loaded for the house's own city.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second_house_info_release);
        // Created before any fetch starts, because GET_REGION_LIST calls isShowing on it without a
        // null check.
        mProgressDialog = getProgressDialog(this);
        initView();
        house_id = getIntent().getStringExtra("house_id");
        getSecondHouseInfo();
        getSecondHouseConfig();

    }

    /**
     * Binds the form views and routes every clickable one to onClick. The photo dialog's two
     * buttons are bound later, in showAddPhotoDialog.
     */
    private void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_second_house_info_release_back);
        iv_back.setOnClickListener(this);
        lv_pci = (ListView) findViewById(R.id.lv_photo);
        et_estate_name = (ClearEditText) findViewById(R.id.et_second_house_info_release_housing_estate_name);
        et_estate_addr = (ClearEditText) findViewById(R.id.et_second_house_info_release_addr);
        et_price = (ClearEditText) findViewById(R.id.et_second_house_info_release_price);
        et_building_area = (ClearEditText) findViewById(R.id.et_second_house_info_release_area);
        et_all_floor = (ClearEditText) findViewById(R.id.cet_second_house_info_release_floor_all);
        et_floor = (ClearEditText) findViewById(R.id.cet_second_house_info_release_floor);
        ll_oritation = (LinearLayout) findViewById(R.id.ll_second_house_info_release_select_orientation);
        ll_oritation.setOnClickListener(this);
        ll_finish = (LinearLayout) findViewById(R.id.ll_second_house_info_release_select_finish);
        ll_finish.setOnClickListener(this);
        ll_building_structure = (LinearLayout) findViewById(R.id.ll_second_house_info_release_select_structure);
        ll_building_structure.setOnClickListener(this);
        ll_house_type = (LinearLayout) findViewById(R.id.ll_second_house_info_release_select_house_type);
        ll_house_type.setOnClickListener(this);
        ll_equity_type = (LinearLayout) findViewById(R.id.ll_second_house_info_release_select_equity_type);
        ll_equity_type.setOnClickListener(this);
        ll_equity_year = (LinearLayout) findViewById(R.id.ll_second_house_info_release_select_equity_year);
        ll_equity_year.setOnClickListener(this);
        et_build_year = (ClearEditText) findViewById(R.id.et_second_house_release_build_year);
        ll_type = (LinearLayout) findViewById(R.id.ll_second_house_info_release_select_type);
        tv_house_type = (TextView) findViewById(R.id.tv_second_house_info_release_select_type);
        et_title = (ClearEditText) findViewById(R.id.et_second_house_info_release_title);
        et_description = (ClearEditText) findViewById(R.id.et_second_house_info_release_description);
        et_name = (ClearEditText) findViewById(R.id.et_second_house_info_release_linkman);
        et_phone = (ClearEditText) findViewById(R.id.et_second_house_info_release_linkphone);
        tv_persional = (TextView) findViewById(R.id.tv_second_house_info_release_persional);
        tv_persional.setOnClickListener(this);
        tv_agent = (TextView) findViewById(R.id.tv_second_house_info_release_agent);
        tv_agent.setOnClickListener(this);
        tv_release = (TextView) findViewById(R.id.tv_second_house_info_release);
        tv_release.setOnClickListener(this);
        tv_select_region = (TextView) findViewById(R.id.tv_second_house_info_release_select_region);
        tv_select_oritation = (TextView) findViewById(R.id.tv_second_house_info_release_select_orientation);
        tv_select_finish = (TextView) findViewById(R.id.tv_second_house_info_release_select_finish);
        tv_select_struct = (TextView) findViewById(R.id.tv_second_house_info_release_select_structure);
        tv_select_residenceType = (TextView) findViewById(R.id.tv_second_house_info_release_select_house_type);
        tv_select_equityType = (TextView) findViewById(R.id.tv_second_house_info_release_select_equity_type);
        tv_select_equityYear = (TextView) findViewById(R.id.tv_second_house_info_release_select_equity_year);
        ll_select_region = (LinearLayout) findViewById(R.id.ll_second_house_info_release_select_region);
        ll_select_city = (LinearLayout) findViewById(R.id.ll_second_house_info_release_select_city);
        tv_select_city = (TextView) findViewById(R.id.tv_second_house_info_release_select_city);
        ll_select_city.setOnClickListener(this);
        ll_select_region.setOnClickListener(this);
        ll_oritation.setOnClickListener(this);
        ll_type.setOnClickListener(this);
        tv_tax_free = (TextView) findViewById(R.id.tv_tax_free);
        tv_tax_free.setOnClickListener(this);
        tv_tax_no_free = (TextView) findViewById(R.id.tv_tax_no_free);
        tv_tax_no_free.setOnClickListener(this);
    }

    /**
     * Reads the option arrays by id, so getConfigData must have run first. It can run twice when
     * the house arrives before the first config, and each run resets the picture lists from the
     * house's URLs.
     */
    private void disPlayInfo(final SecondHouse secondHouse) {
        if(secondHouse != null){

            // The edit city is stored on UmaiApplication before the region thread starts at the
            // end, because runnable reads it there. onRestart compares the shown city with it to
            // notice a new choice.
            UmaiApplication.house_info_edit_city_id = secondHouse.getCity();
            UmaiApplication.house_info_edit_city_name = secondHouse.getCityName();
            displayPic();
            tv_select_city.setText(UmaiApplication.house_info_edit_city_name);
            tv_select_region.setText(secondHouse.getArea());
            tv_select_city.setText(secondHouse.getCityName());
            et_estate_name.setText(secondHouse.getAreaName());
            et_estate_addr.setText(secondHouse.getAddress());
            et_price.setText(secondHouse.getSalePrice());
            et_building_area.setText(secondHouse.getBuildingArea());
            tv_house_type.setText(secondHouse.getHouseType());
            // The house type text is read by position: characters 0, 2 and 4 become the room, hall
            // and bathroom counts, so "3室2厅1卫" gives "3", "2" and "1". The text needs at least
            // five characters, and each count must be one digit.
            str_1 = new StringBuilder().append(secondHouse.getHouseType().charAt(0)).toString();
            str_2 = new StringBuilder().append(secondHouse.getHouseType().charAt(2)).toString();
            str_3 = new StringBuilder().append(secondHouse.getHouseType().charAt(4)).toString();
            et_floor.setText(secondHouse.getFloor());
            et_all_floor.setText(secondHouse.getFloorTotal());
            // Stored ids are 1-based strings, so an orientation of "2" shows oritation[1]. An id
            // that is not a number, or one outside 1 to the array length, throws.
            tv_select_oritation.setText(oritation[Integer.valueOf(secondHouse.getOrientations())-1]);
            tv_select_finish.setText(finishs[Integer.valueOf(secondHouse.getDecoration())-1]);
            tv_select_struct.setText(struction[Integer.valueOf(secondHouse.getStructure())-1]);
            tv_select_residenceType.setText(residenceType[Integer.valueOf(secondHouse.getResidenceType())-1]);
            tv_select_equityYear.setText(equityYear[Integer.valueOf(secondHouse.getPropertyRightsYear())-1]);
            tv_select_equityType.setText(equityType[Integer.valueOf(secondHouse.getPropertyRightsType())-1]);
            et_build_year.setText(secondHouse.getBuildingTime());
            et_title.setText(secondHouse.getTitle());
            et_description.setText(secondHouse.getDescription());
            et_name.setText(secondHouse.getContacts());
            et_phone.setText(secondHouse.getMobile());
            // Publisher type "1" selects the personal button, and any other value selects the
            // agent button. This matches the "1" and "2" that uploadData sends.
            if(secondHouse.getPublisherType() == "1" || secondHouse.getPublisherType().equals("1")){
                isAgent = false;
                tv_persional.setBackgroundColor(getResources().getColor(R.color.bg_blue));
                tv_persional.setTextColor(getResources().getColor(R.color.bg_white));
                tv_agent.setBackgroundColor(getResources().getColor(R.color.bg_gainsboro_common));
                tv_agent.setTextColor(getResources().getColor(R.color.bg_graiy));
            }else {
                isAgent = true;
                tv_agent.setBackgroundColor(getResources().getColor(R.color.bg_blue));
                tv_agent.setTextColor(getResources().getColor(R.color.bg_white));
                tv_persional.setBackgroundColor(getResources().getColor(R.color.bg_gainsboro_common));
                tv_persional.setTextColor(getResources().getColor(R.color.bg_graiy));
            }
            tax_free = secondHouse.getTaxFree();
            setTaxFree(tax_free);
            // Loads the region list for the house's city. GET_REGION_LIST then replaces the region
            // arrays built from the config.
            new Thread(runnable).start();
        }
    }

    /**
     * Handles the form's buttons and also the photo dialog's camera and album buttons, which
     * showAddPhotoDialog points at this method.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_second_house_info_release_back:
                // The picture lists are static and would still hold this listing's pictures the
                // next time the screen opens, so leaving through the back button empties them all
                // first.
                SecondHouseInfoEditActivity.this.selectedPicInt.clear();
                SecondHouseInfoEditActivity.this.selectedPicPath.clear();
                SecondHouseInfoEditActivity.this.addPic.clear();
                SecondHouseInfoEditActivity.this.editPicPath.clear();
                SecondHouseInfoEditActivity.this.pathUrl.clear();
                SecondHouseInfoEditActivity.this.picPath.clear();
                SecondHouseInfoEditActivity.this.picList.clear();
                SecondHouseInfoEditActivity.this.picItem.clear();
                finish();
                break;
            case R.id.ll_second_house_info_release_select_city:
                // Opens the city chooser with the HOUSE_INFO_EDIT flag. When this screen restarts,
                // onRestart compares the shown city with UmaiApplication's edit city and reloads
                // regions if they differ.
                Intent intent = new Intent(SecondHouseInfoEditActivity.this, ChooseCityActivity.class);
                intent.putExtra("flag","HOUSE_INFO_EDIT");
                startActivity(intent);
                break;
            case R.id.ll_second_house_info_release_select_region:
                showSelectRegionDialog();
                break;
            case R.id.tv_tax_free:
                tax_free = 1;
                setTaxFree(tax_free);
                break;
            case R.id.tv_tax_no_free:
                tax_free = 0;
                setTaxFree(tax_free);
                break;
            case R.id.ll_second_house_info_release_select_type:
                showSelectHouseTypeDialog();
                break;
            case R.id.ll_second_house_info_release_select_orientation:
                showSelectOritationDialog();
                break;
            case R.id.ll_second_house_info_release_select_finish:
                showSelectFinishDialog();
                break;
            case R.id.ll_second_house_info_release_select_structure:
                showSelectStructureDialog();
                break;
            case R.id.ll_second_house_info_release_select_house_type:
                showSelectRedienceDialog();
                break;
            case R.id.ll_second_house_info_release_select_equity_type:
                showSelectEquityTypeDialog();
                break;
            case R.id.ll_second_house_info_release_select_equity_year:
                showSelectEquityYearDialog();
                break;
            case R.id.tv_second_house_info_release_persional:
                // Uses the same button styling disPlayInfo applies to a personal listing. isAgent
                // is the value uploadData reads.
                isAgent = false;
                tv_persional.setBackgroundColor(getResources().getColor(R.color.bg_blue));
                tv_persional.setTextColor(getResources().getColor(R.color.bg_white));
                tv_agent.setBackgroundColor(getResources().getColor(R.color.bg_gainsboro_common));
                tv_agent.setTextColor(getResources().getColor(R.color.bg_graiy));
                break;
            case R.id.tv_second_house_info_release_agent:
                isAgent = true;
                tv_agent.setBackgroundColor(getResources().getColor(R.color.bg_blue));
                tv_agent.setTextColor(getResources().getColor(R.color.bg_white));
                tv_persional.setBackgroundColor(getResources().getColor(R.color.bg_gainsboro_common));
                tv_persional.setTextColor(getResources().getColor(R.color.bg_graiy));
                break;
            case R.id.tv_second_house_info_release:
                uploadToast();
                break;

            case R.id.tv_camera:
                dialog.dismiss();
                // The file name is fixed before the camera opens and joined with mPhotoPath in
                // onActivityResult. No output URI is passed, so the picture has to come back in
                // the result intent.
                mPhotoName = getPhotoFileName();
                Intent intent_camera = new Intent("android.media.action.IMAGE_CAPTURE");
                startActivityForResult(intent_camera,CAMERA);
                break;
            case R.id.tv_album:
                // Snapshots the current selection into picPath just before the album screen
                // starts.
                picPath.clear();
                picPath.addAll(selectedPicPath);
                if(dialog.isShowing()){
                    dialog.dismiss();
                }
                Intent intent_album = new Intent(this,SelectPhotoFromAlbumForEditSecondActivity.class);
                startActivity(intent_album);
                break;
        }
    }

    /**
     * Gives the chosen tax button a blue fill and outlines the other one. Values other than 1 and
     * 0 leave both buttons as they are.
     */
    private void setTaxFree(int tax) {
        if(tax == 1){
            tv_tax_free.setBackgroundColor(getResources().getColor(R.color.bg_blue));
            tv_tax_free.setTextColor(getResources().getColor(R.color.bg_white));
            tv_tax_no_free.setBackgroundResource(R.drawable.common_house_configuration_blue);
            tv_tax_no_free.setTextColor(getResources().getColor(R.color.bg_blue));
        }else if(tax == 0){
            tv_tax_no_free.setBackgroundColor(getResources().getColor(R.color.bg_blue));
            tv_tax_no_free.setTextColor(getResources().getColor(R.color.bg_white));
            tv_tax_free.setBackgroundResource(R.drawable.common_house_configuration_blue);
            tv_tax_free.setTextColor(getResources().getColor(R.color.bg_blue));
        }
    }

    /**
     * Uses the same one-column layout as the option pickers. While areaName is still null, the
     * wheel is left unset and OK changes nothing.
     */
    private void showSelectRegionDialog() {
        dialog = new HouseInfoReleaseDialog(this,R.style.dialog_wheel);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.dialog_select_oritation);
        dialog.show();
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                np_value1 = -1;
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a valid index is written. np_value1 starts at the wheel's value, which is 0
                // after setMinValue(0), and follows each scroll.
                if(areaName != null && np_value1 >= 0 && np_value1 < areaName.length){
                    tv_select_region.setText(areaName[np_value1]);
                }
                np_value1 = -1; //reset np_value1
                dialog.dismiss();
            }
        });
        np_1 = (NumberPicker) dialog.findViewById(R.id.numberPicker);
        // The picker's first child is cast to its text field and made unfocusable, so the value
        // can only be changed by scrolling.
        EditText editText = (EditText)np_1.getChildAt(0);
        editText.setFocusable(false);
        if(areaName != null){
            // setMaxValue throws for a negative value, so an empty areaName array fails here. With
            // n names, the range 0 to n - 1 matches setDisplayedValues(areaName) one to one.
            np_1.setMaxValue(areaName.length - 1);
            np_1.setMinValue(0);
            np_1.setDisplayedValues(areaName);
            np_value1 = np_1.getValue();
            np_1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    np_value1 = newVal;
                }
            });
        }
    }

    /**
     * Shows the waiting dialog and loads the listing with the user's token and member id on a new
     * thread. GET_INFO is sent whether or not the call threw, and secondHouse stays null on
     * failure.
     */
    private void getSecondHouseInfo(){
        showWaitingDialog();
        final Query query = new Query();
        query.setHouseId(house_id);
        query.setToken(mApplication.mUserInfo.getToken());
        query.setMemberId(mApplication.mUserInfo.getId());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try{
                    secondHouse = SecondHouseDao.getSecondhandHouseInfo(query);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mHandler.sendEmptyMessage(GET_INFO);
            }
        }).start();
    }

    /**
     * Loads the option config for the user's city on a new thread. It is called from onCreate and
     * again from GET_INFO, and each call ends in exactly one GET_CONFIG, even when the request
     * throws.
     */
    private void getSecondHouseConfig(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                try{
                    config = SecondHouseDao.secondConfig(mApplication.mUserInfo.getCity());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mHandler.sendEmptyMessage(GET_CONFIG);
            }
        }).start();
    }

    /** 显示"等待"对话框 */
    private void showWaitingDialog() {
        // Creates the dialog if it is missing, then shows it with the loading message only if it
        // is not already visible, so repeated calls do not stack dialogs.
        if(mProgressDialog ==null){
            mProgressDialog = getProgressDialog(this);
        }
        if(!mProgressDialog.isShowing()){
            mProgressDialog.setMessage("数据加载中，请稍后...");
            mProgressDialog.show();
        }

    }

    /** 隐藏"等待"对话框 */
    private void disWaitingDialog() {
        // Dismisses the dialog only when it is showing. Creating it when it is null lets callers
        // skip a null check.
        if(mProgressDialog ==null){
            mProgressDialog = getProgressDialog(this);
        }
        if(mProgressDialog.isShowing()){
            if(mProgressDialog.isShowing()){
                mProgressDialog.dismiss();
            }
        }
    }

    /**
     * Template for the five one-column option dialogs: a wheel over one option array, np_value1
     * tracking the index, and OK writing the label to its TextView. Both buttons reset np_value1
     * to -1. The arrays come from getConfigData, and opening a dialog while its array is null
     * throws at the first length read.
     */
    private void showSelectOritationDialog() {
        dialog = new HouseInfoReleaseDialog(this,R.style.dialog_wheel);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.dialog_select_oritation);
        dialog.show();
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                np_value1 = -1;
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(np_value1 >= 0 && np_value1 < oritation.length){
                    tv_select_oritation.setText(oritation[np_value1]);
                }
                np_value1 = -1;
                dialog.dismiss();
            }
        });
        np_1 = (NumberPicker) dialog.findViewById(R.id.numberPicker);
        EditText editText = (EditText)np_1.getChildAt(0);
        editText.setFocusable(false);
        // With n labels the wheel runs from 0 to n - 1, one label per value. Reading getValue
        // before the labels are set gives the same index either way.
        np_1.setMaxValue(oritation.length - 1);
        np_1.setMinValue(0);
        np_value1 = np_1.getValue();
        np_1.setDisplayedValues(oritation);
        np_1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                np_value1 = newVal;
            }
        });
    }

    /**
     * Three wheels: rooms 1 to 5, halls 0 to 5 and bathrooms 0 to 3, starting at 2, 2 and 1. The
     * str_ fields change only in the change listeners, so pressing OK without scrolling writes the
     * counts already held; after disPlayInfo, those are the loaded house's counts.
     */
    private void showSelectHouseTypeDialog() {
        dialog = new HouseInfoReleaseDialog(this,R.style.dialog_wheel);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.dialog_select_house_type);
        dialog.show();
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes text such as "3 室 2 厅 1 卫 ". uploadData sends this text, trimmed, as the
                // house type, and sends the counts separately from str_1 to str_3.
                tv_house_type.setText(str_1 +" 室 "+ str_2+" 厅 "+str_3+" 卫 ");
                dialog.dismiss();
            }
        });
        np_1 = (NumberPicker) dialog.findViewById(R.id.numberPicker_1);
        EditText editText1 = (EditText)np_1.getChildAt(0);
        editText1.setFocusable(false);
        np_1.setMinValue(1);
        np_1.setMaxValue(5);
        np_1.setValue(2);
        np_value1 = np_1.getValue();
        np_1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                str_1 = String.valueOf(newVal);
            }
        });
        np_2 = (NumberPicker) dialog.findViewById(R.id.numberPicker_2);
        EditText editText2 = (EditText)np_2.getChildAt(0);
        editText2.setFocusable(false);
        np_2.setMinValue(0);
        np_2.setMaxValue(5);
        np_2.setValue(2);
        np_value2 = np_2.getValue();
        np_2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                str_2 = String.valueOf(newVal);
            }
        });
        np_3 = (NumberPicker) dialog.findViewById(R.id.numberPicker_3);
        EditText editText3 = (EditText)np_3.getChildAt(0);
        editText3.setFocusable(false);
        np_3.setMinValue(0);
        np_3.setMaxValue(3);
        np_3.setValue(1);
        np_value3 = np_3.getValue();
        np_3.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

                str_3 = String.valueOf(newVal);
            }
        });
    }

    /**
     * Same pattern as showSelectOritationDialog, over the decoration labels in finishs and the
     * tv_select_finish field.
     */
    private void showSelectFinishDialog() {
        dialog = new HouseInfoReleaseDialog(this,R.style.dialog_wheel);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.dialog_select_oritation);
        dialog.show();
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                np_value1 = -1;
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(np_value1 >= 0 && np_value1 < finishs.length){
                    tv_select_finish.setText(finishs[np_value1]);
                }
                np_value1 = -1;
                dialog.dismiss();
            }
        });
        np_1 = (NumberPicker) dialog.findViewById(R.id.numberPicker);
        EditText editText = (EditText)np_1.getChildAt(0);
        editText.setFocusable(false);
        np_1.setMaxValue(finishs.length - 1);
        np_1.setMinValue(0);
        np_value1 = np_1.getValue();
        np_1.setDisplayedValues(finishs);
        np_1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                np_value1 = newVal;
            }
        });
    }

    /**
     * Same pattern over the building structure labels in struction, written to tv_select_struct.
     */
    private void showSelectStructureDialog() {
        dialog = new HouseInfoReleaseDialog(this,R.style.dialog_wheel);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.dialog_select_oritation);
        dialog.show();
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                np_value1 = -1;
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(np_value1 >= 0 && np_value1 < struction.length){
                    tv_select_struct.setText(struction[np_value1]);
                }
                np_value1 = -1;
                dialog.dismiss();
            }
        });
        np_1 = (NumberPicker) dialog.findViewById(R.id.numberPicker);
        EditText editText = (EditText)np_1.getChildAt(0);
        editText.setFocusable(false);
        np_1.setMaxValue(struction.length - 1);
        np_1.setMinValue(0);
        np_value1 = np_1.getValue();
        np_1.setDisplayedValues(struction);
        np_1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                np_value1 = newVal;
            }
        });
    }

    /**
     * Same pattern over the residence type labels. It is opened by the house-type row, not by the
     * room-count row, which uses showSelectHouseTypeDialog.
     */
    private void showSelectRedienceDialog() {
        dialog = new HouseInfoReleaseDialog(this,R.style.dialog_wheel);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.dialog_select_oritation);
        dialog.show();
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                np_value1 = -1;
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(np_value1 >= 0 && np_value1 < residenceType.length){
                    tv_select_residenceType.setText(residenceType[np_value1]);
                }
                np_value1 = -1;
                dialog.dismiss();
            }
        });
        np_1 = (NumberPicker) dialog.findViewById(R.id.numberPicker);
        EditText editText = (EditText)np_1.getChildAt(0);
        editText.setFocusable(false);
        np_1.setMaxValue(residenceType.length - 1);
        np_1.setMinValue(0);
        np_value1 = np_1.getValue();
        np_1.setDisplayedValues(residenceType);
        np_1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                np_value1 = newVal;
            }
        });
    }

    /**
     * Same pattern over the property rights type labels in equityType.
     */
    private void showSelectEquityTypeDialog() {
        dialog = new HouseInfoReleaseDialog(this,R.style.dialog_wheel);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.dialog_select_oritation);
        dialog.show();
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                np_value1 = -1;
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(np_value1 >= 0 && np_value1 < equityType.length){
                    tv_select_equityType.setText(equityType[np_value1]);
                }
                np_value1 = -1;
                dialog.dismiss();
            }
        });
        np_1 = (NumberPicker) dialog.findViewById(R.id.numberPicker);
        EditText editText = (EditText)np_1.getChildAt(0);
        editText.setFocusable(false);
        np_1.setMaxValue(equityType.length - 1);
        np_1.setMinValue(0);
        np_value1 = np_1.getValue();
        np_1.setDisplayedValues(equityType);
        np_1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                np_value1 = newVal;
            }
        });
    }

    /**
     * Same pattern over the property rights year labels in equityYear. Here the labels are set
     * before the start value is read, which does not change the index.
     */
    private void showSelectEquityYearDialog() {
        dialog = new HouseInfoReleaseDialog(this,R.style.dialog_wheel);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.dialog_select_oritation);
        dialog.show();
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                np_value1 = -1;
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(np_value1 >= 0 && np_value1 < equityYear.length){
                    tv_select_equityYear.setText(equityYear[np_value1]);
                }
                np_value1 = -1;
                dialog.dismiss();
            }
        });
        np_1 = (NumberPicker) dialog.findViewById(R.id.numberPicker);
        EditText editText = (EditText)np_1.getChildAt(0);
        editText.setFocusable(false);
        np_1.setMaxValue(equityYear.length - 1);
        np_1.setMinValue(0);
        np_1.setDisplayedValues(equityYear);
        np_value1 = np_1.getValue();
        np_1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                np_value1 = newVal;
            }
        });
    }
    /**
     * Turns the config into picker data: each id-to-label map fills an array through
     * getValueFromMap and a label-to-id map through getValueFromMapToMap. The config's area list
     * gives the first region arrays. With a null config, everything is left as it was.
     */
    private void getConfigData() {
        if(config != null){
            oritation = new String[config.getOrientationsMap().size()];
            finishs = new String[config.getDecorationMap().size()];
            struction = new String[config.getStructureMap().size()];
            residenceType = new String[config.getResidenceTypeMap().size()];
            equityType = new String[config.getPropertyRightsTypeMap().size()];
            equityYear = new String[config.getPropertyRightsYearMap().size()];
            // The first area entry is left out, as in GET_REGION_LIST, so an area list of 6 yields
            // 5 names and ids. An empty area list makes the size -1 and throws
            // NegativeArraySizeException.
            areaId = new String[config.getAreaSelect().size()-1];
            areaName = new String[config.getAreaSelect().size()-1];
            for(int i = 1; i<config.getAreaSelect().size(); i++){
                FilterInfo filterInfo = config.getAreaSelect().get(i);
                areaId[i-1] = filterInfo.getId();
                areaName[i-1] = filterInfo.getName();
                map_areaName.put(filterInfo.getName(),filterInfo.getId());
            }
            getValueFromMap(oritation,config.getOrientationsMap());
            getValueFromMap(finishs,config.getDecorationMap());
            getValueFromMap(struction,config.getStructureMap());
            getValueFromMap(residenceType,config.getResidenceTypeMap());
            getValueFromMap(equityType,config.getPropertyRightsTypeMap());
            getValueFromMap(equityYear,config.getPropertyRightsYearMap());
            getValueFromMapToMap(config.getOrientationsMap(),map_oritation);
            getValueFromMapToMap(config.getDecorationMap(),map_finish);
            getValueFromMapToMap(config.getStructureMap(),map_struction);
            getValueFromMapToMap(config.getResidenceTypeMap(),map_residenceType);
            getValueFromMapToMap(config.getPropertyRightsTypeMap(),map_equityType);
            getValueFromMapToMap(config.getPropertyRightsYearMap(),map_equityYear);

        }
    }

    /**
     * Inverts source into target, so each label maps to its id. When two ids share a label, the
     * one iterated last wins, and existing target entries are overwritten rather than cleared.
     */
    private void getValueFromMapToMap(Map source, Map target){
        Iterator<Map.Entry<String, String>> it = source.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> entry = it.next();
            target.put(entry.getValue(), entry.getKey());
        }
    }

    /**
     * Places each label at index id - 1, so an entry "3" with label L sets data[2] = L. data must
     * be sized to the map and the ids must run from 1 to its size. A non-numeric id throws
     * NumberFormatException, and an id past the size throws ArrayIndexOutOfBoundsException.
     */
    private void getValueFromMap(String[] data, Map source){
        Iterator<Map.Entry<String, String>> it = source.entrySet().iterator();
        ArrayList<String> arrayList = new ArrayList<String>();
        while (it.hasNext()) {
            Map.Entry<String, String> entry = it.next();
            data[Integer.valueOf(entry.getKey())-1] = entry.getValue();
        }
    }

    private String getIndex(String[] data, String Key){
        int index = -1;
        for( int i =0; i<data.length; i++){
            if(data[i] == Key){
                index = i;
                index ++;
            }
        }
        return new StringBuilder().append(index).toString();
    }

    /**
     * Builds a name from the current local time: IMG_ followed by year, month and day, an
     * underscore, then hour, minute and second, then .jpg. Two photos taken in the same second get
     * the same name.
     */
    private String getPhotoFileName(){
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return new StringBuilder().append(dateFormat.format(date)).append(".jpg").toString();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked. A picture is added only when a bitmap can be read from the
        // result's data URI or, failing that, from the "data" extra. The bitmap is saved under
        // mPhotoPath + mPhotoName and recycled, and message 9 then adds that path. With null data
        // nothing is saved and camerPicPath stays empty, so onRestart still takes album selections.
        if(CAMERA == requestCode){
            if(data != null){
                Uri uriImgData = data.getData();
                Bitmap photo = null;
                if(uriImgData != null){
                    photo = BitmapFactory.decodeFile(uriImgData.getPath());
                }
                if(photo == null){
                    Bundle bundle = data.getExtras();
                    if(bundle != null){
                        photo = (Bitmap) bundle.get("data");
                    }
                }
                if (photo != null) {
                    // Built from the same directory and name that are passed to savePicToSdcard on
                    // the next line. mPhotoName was set when the camera button was tapped.
                    camerPicPath = new StringBuilder().append(mPhotoPath).append(mPhotoName).toString();
                    CameraUtils.savePicToSdcard(photo, mPhotoPath, mPhotoName);
                    photo.recycle();
                    mHandler.sendEmptyMessage(9);

                }
            }

        }
    }

    /**
     * Resets the picture state to the house's URLs. Each URL maps to itself in pathUrl, so
     * pictures already on the server are resubmitted unchanged, and a new adapter is set on the
     * list view with editPicPath as its paths.
     */
    private void displayPic() {
        if(editPicPath != null){
            editPicPath.clear();
        }else{
            editPicPath = new ArrayList<String>();
        }
        selectedPicPath.clear();
        pathUrl.clear();
        for(String url : secondHouse.getUrls()){
            pathUrl.put(url,url);
        }
        editPicPath.addAll(secondHouse.getUrls());
        selectedPicPath.addAll(secondHouse.getUrls());
        if(picItem != null){
            picItem.clear();
        }else{
            picItem =  new ArrayList<String>();
        }
        // The single picItem entry is the current time in milliseconds. refreshPic replaces it on
        // every refresh.
        picItem.add(new StringBuilder().append(System.currentTimeMillis()).toString());
        picAdapter = new HouseInfoReleasPicAapter(picItem,editPicPath,mHandler,this);
        lv_pci.setAdapter(picAdapter);
    }

    /**
     * Copies selectedPicPath into picList, pushes it to the adapter and replaces picItem's time,
     * so its single entry changes on each refresh. When no adapter exists yet, it builds one with
     * the five-argument constructor, which also receives the list view.
     */
    private void refreshPic(){
        picList.clear();
        for(int i = 0; i<selectedPicPath.size();i++){
            picList.add(selectedPicPath.get(i));
        }
        if(picAdapter == null){
            picItem = new ArrayList<String>();
            picItem.add(new StringBuilder().append(System.currentTimeMillis()).toString());
            picAdapter = new HouseInfoReleasPicAapter(picItem,picList,mHandler,this,lv_pci);
        }else{
            picAdapter.setPic(picList);
            picItem.set(0,new StringBuilder().append(System.currentTimeMillis()).toString());
            picAdapter.setItem(picItem);
            picAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Lets the user choose where a new photo comes from. Both buttons go to this activity's
     * onClick, in the tv_camera and tv_album cases.
     */
    private void showAddPhotoDialog(){
        dialog = new HouseInfoReleaseDialog(this,R.style.dialog_wheel);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.dialog_select_photo);
        dialog.show();
        dialog.findViewById(R.id.tv_camera).setOnClickListener(this);
        dialog.findViewById(R.id.tv_album).setOnClickListener(this);
    }

    /**
     * Runs each time this stopped activity comes back to the front. It reconciles the city shown
     * on screen and the picture list with the shared state.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        String temp = tv_select_city.getText().toString();
        // A changed edit city clears the chosen region, because its names belong to the old city,
        // and reloads the regions for the new city.
        if(!temp.equals(mApplication.house_info_edit_city_name)){
            tv_select_city.setText(mApplication.house_info_edit_city_name);
            tv_select_region.setText("");
            if(!mProgressDialog.isShowing()){
                showWaitingDialog();
            }
            new Thread(runnable).start();
        }
        // While a camera path is waiting for message 9, album handling is skipped. Otherwise
        // GET_SELECTED_PIC_PATH refreshes the list and uploads addPic.
        if(selectedPicPath != null && camerPicPath == ""){
            mHandler.sendEmptyMessage(GET_SELECTED_PIC_PATH);
        }
    }

    // number of pictures still being uploaded
    private int flg = 0;
    /**
     * The list is copied because the caller clears addPic right after this call returns, while the
     * thread is still reading it. flg is raised by the number of pictures and drops by one per
     * attempt on the main thread, whether the attempt fails or not. With 3 pictures, submission
     * unblocks after the third attempt. Each server URL of a picture still selected is stored in
     * pathUrl under its local path.
     */
    private void uploadPic(final ArrayList<String> currentPic){
        flg += currentPic.size();
        final List<String> picPath = new ArrayList<String>();
        picPath.clear();
        picPath.addAll(currentPic);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Pictures are uploaded one after another on this single thread.
                // RentHouseDao.uploadRentHouse returns the server path, and an exception leaves it
                // null.
                for(int i =0;i<picPath.size();i++){
                    final String path = picPath.get(i);
                    String picAtServerPath = null;
                    try{
                        picAtServerPath = RentHouseDao.uploadRentHouse(path);
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                    final String url = picAtServerPath;
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            flg--;
                            if(url != null && selectedPicPath.contains(path)){
                                pathUrl.put(path,url);
                            }
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Checks before saving. Without a network nothing further happens here, and while flg is above
     * zero the user is asked to wait; uploadData runs only when flg is zero.
     */
    private void uploadToast(){
        if(isNetworkConnected(this)){
            if(flg != 0){
                Log.d("*******flg******", "flg = "+flg);
                Toast.makeText(this, "图片正在上传，请稍后提交", 3).show();
            } else {
                uploadData();
            }
        }
    }

    /**
     * Builds a fresh SecondHouse and checks the form in a fixed order, stopping at the first
     * missing or invalid field with a message. Only when every check passes is the save sent on a
     * new thread, which ends in UP_LOAD_DATA.
     */
    private void uploadData(){
        final SecondHouse secondHouse = new SecondHouse();
        secondHouse.setRooms(str_1);
        secondHouse.setHalls(str_2);
        secondHouse.setGuards(str_3);
        secondHouse.setHouseId(house_id);
        String photos= "";
        List<String> list = new ArrayList<String>();
        // Photos are the pathUrl values joined with "|", so values a, b and c give "a|b|c". A
        // HashMap has no fixed order, so the sent order can differ from the on-screen order.
        list.addAll(pathUrl.values());
        if(list.size()>0){
            photos = list.get(0);
            for(int i =1;i<list.size();i++){
                photos +="|"+list.get(i);
            }
        }
        Log.d(TAG,"photos--->"+photos);
        secondHouse.setPhotos(photos);
        if(tv_select_region.getText().toString().equals("")){
            toastMessage(this,"请选择区域");
        }else{
            // The shown region name is turned back into its id through map_areaName. A name that
            // is not in the map gives null.
            secondHouse.setArea(map_areaName.get(tv_select_region.getText().toString()));
            Log.d(TAG,"area_Id--->"+secondHouse.getArea());
            if(!et_estate_name.getText().toString().trim().equals("")){
                secondHouse.setAreaName(et_estate_name.getText().toString().trim());
                Log.d(TAG,"area_name--->"+secondHouse.getAreaName());
                if(!et_estate_addr.getText().toString().trim().equals("")){
                    secondHouse.setAddress(et_estate_addr.getText().toString().trim());
                    Log.d(TAG,"area_address--->"+secondHouse.getAddress());
                    secondHouse.setCity(UmaiApplication.house_info_edit_city_id);
                    secondHouse.setCityName(UmaiApplication.house_info_edit_city_name);
                    Log.d(TAG,"City_ID--->"+secondHouse.getCity());
                    Log.d(TAG,"City_name--->"+secondHouse.getCityName());
                    if(et_price.getText().toString().equals("")){
                        Toast.makeText(this,"请填写售价",Toast.LENGTH_SHORT).show();
                    }else{
                        secondHouse.setSalePrice(et_price.getText().toString().trim());
                        Log.d(TAG,"salePrice--->"+secondHouse.getSalePrice());
                        secondHouse.setTaxFree(tax_free);
                        Log.d(TAG,"tax_free--->"+secondHouse.getTaxFree());
                        if(et_building_area.getText().toString().trim().equals("")){
                            Toast.makeText(this,"请填写建筑面积",Toast.LENGTH_SHORT).show();
                        }else{
                            // The area must pass StringUtils.isNum and parse above 0.0, so "0" or
                            // "0.0" is rejected.
                            if(!StringUtils.isNum(et_building_area.getText().toString().trim()) || !(Double.valueOf(et_building_area.getText().toString().trim())>0.0)){
                                toastMessage(SecondHouseInfoEditActivity.this,"请输入正确的建筑面积");
                            }else{
                                secondHouse.setBuildingArea(et_building_area.getText().toString().trim());
                                Log.d(TAG,"building_area--->"+secondHouse.getBuildingArea());
                                if(tv_house_type.getText().toString().trim().equals("")){
                                    Toast.makeText(this,"请选择户型",Toast.LENGTH_SHORT).show();
                                }else{
                                    secondHouse.setHouseType(tv_house_type.getText().toString().trim());
                                    if(et_floor.getText().toString().trim().equals("")){
                                        Toast.makeText(this,"请填写所在楼层",Toast.LENGTH_SHORT).show();
                                    }else{
                                        secondHouse.setFloor(et_floor.getText().toString().trim());
                                        Log.d(TAG,"floor--->"+secondHouse.getFloor());
                                        if(et_all_floor.getText().toString().trim().equals("")){
                                            Toast.makeText(this,"请填写楼层总数",Toast.LENGTH_SHORT).show();
                                        }else{
                                            secondHouse.setFloorTotal(et_all_floor.getText().toString().trim());
                                            Log.d(TAG,"floor_total--->"+secondHouse.getFloorTotal());
                                            // A floor above the total is rejected only when both
                                            // values are numeric. Floor 12 with total 10 fails,
                                            // while a non-numeric floor skips this check.
                                            if(StringUtils.isNum(et_floor.getText().toString().trim()) && StringUtils.isNum(et_all_floor.getText().toString().trim()) && Integer.valueOf(et_floor.getText().toString().trim()) > Integer.valueOf(et_all_floor.getText().toString().trim())){
                                                toastMessage(SecondHouseInfoEditActivity.this,"请输入正确楼层");
                                            }else{
                                                secondHouse.setElevator("");
                                                if(tv_select_oritation.getText().toString().equals("")){
                                                    toastMessage(SecondHouseInfoEditActivity.this,"请选择朝向");
                                                }else{
                                                    // Each selected label is sent as its id through the
                                                    // inverted config maps. A label that is not in the
                                                    // map sends null.
                                                    secondHouse.setOrientations(map_oritation.get(tv_select_oritation.getText().toString()));
                                                    Log.d(TAG,"oritation--->"+secondHouse.getOrientations());
                                                    if(tv_select_finish.getText().toString().equals("")){
                                                        toastMessage(SecondHouseInfoEditActivity.this,"请选择装修情况");
                                                    }else{
                                                        secondHouse.setDecoration(map_finish.get(tv_select_finish.getText().toString()));
                                                        Log.d(TAG,"Decoration--->"+secondHouse.getDecoration());
                                                        if(tv_select_struct.getText().toString().equals("")){
                                                            toastMessage(SecondHouseInfoEditActivity.this,"请现在建筑结构");
                                                        }else{
                                                            secondHouse.setStructure(map_struction.get(tv_select_struct.getText().toString()));
                                                            Log.d(TAG,"Structure--->"+secondHouse.getStructure());
                                                            if(tv_select_residenceType.getText().toString().equals("")){
                                                                toastMessage(SecondHouseInfoEditActivity.this,"请选择住宅类型");
                                                            }else{
                                                                secondHouse.setResidenceType(map_residenceType.get(tv_select_residenceType.getText().toString()));
                                                                Log.d(TAG,"ResidenceType--->"+secondHouse.getResidenceType());
                                                                if(tv_select_equityType.getText().toString().equals("")){
                                                                    toastMessage(SecondHouseInfoEditActivity.this,"请选择产权类型");
                                                                }else{
                                                                    secondHouse.setPropertyRightsType(map_equityType.get(tv_select_equityType.getText().toString()));
                                                                    Log.d(TAG,"PropertyRightsType--->"+secondHouse.getPropertyRightsType());
                                                                    if(tv_select_equityYear.getText().toString().equals("")){
                                                                        toastMessage(SecondHouseInfoEditActivity.this,"请选择产权年限");
                                                                    }else{
                                                                        secondHouse.setPropertyRightsYear(map_equityYear.get(tv_select_equityYear.getText().toString()));
                                                                        Log.d(TAG,"PropertyRightsYear--->"+secondHouse.getPropertyRightsYear());
                                                                        // The build year is optional; a blank one is
                                                                        // replaced with a fixed default year.
                                                                        if(et_build_year.getText().toString().trim().equals("")){
                                                                            secondHouse.setBuildingTime("2014");
                                                                        }else{
                                                                            secondHouse.setBuildingTime(et_build_year.getText().toString().trim());
                                                                            Log.d(TAG,"BuildingTime--->"+secondHouse.getBuildingTime());
                                                                        }
                                                                        if(et_title.getText().toString().trim().equals("")){
                                                                            Toast.makeText(this,"请填写标题",Toast.LENGTH_SHORT).show();
                                                                        }else{
                                                                            secondHouse.setTitle(et_title.getText().toString().trim());
                                                                            Log.d(TAG,"Title---->"+secondHouse.getTitle());
                                                                            if(et_description.getText().toString().trim().equals("")){
                                                                                Toast.makeText(this,"请填写描述信息",Toast.LENGTH_SHORT).show();
                                                                            }else{
                                                                                secondHouse.setDescription(et_description.getText().toString().trim());
                                                                                Log.d(TAG,"Description----->"+secondHouse.getDescription());
                                                                                if(et_name.getText().toString().trim().equals("")){
                                                                                    Toast.makeText(this,"请填写联系人",Toast.LENGTH_SHORT).show();
                                                                                }else{
                                                                                    secondHouse.setContacts(et_name.getText().toString().trim());
                                                                                    Log.d(TAG,"contacts---->"+secondHouse.getContacts());
                                                                                    String strPhone = et_phone.getText().toString().trim();
                                                                                    if(strPhone.equals("")){
                                                                                        Toast.makeText(this,"请填写电话",Toast.LENGTH_SHORT).show();
                                                                                    }else if(strPhone.length() != 7 && strPhone.length() != 8 && strPhone.length() != 11){
                                                                                        Toast.makeText(this,"请输入正确的联系电话",Toast.LENGTH_SHORT).show();
                                                                                    }else {
                                                                                        secondHouse.setMobile(strPhone);
                                                                                        // The "2" for agent and "1" for personal are the
                                                                                        // same codes disPlayInfo reads back when the listing
                                                                                        // is loaded.
                                                                                        if(isAgent){
                                                                                            secondHouse.setPublisherType("2");
                                                                                        }else {
                                                                                            secondHouse.setPublisherType("1");
                                                                                        }
                                                                                        Log.d(TAG,"publishertype ---->"+secondHouse.getPublisherType());
                                                                                        secondHouse.setToken(mApplication.mUserInfo.getToken());
                                                                                        secondHouse.setMemberId(mApplication.mUserInfo.getId());
                                                                                        Log.d(TAG,"MemberId----->"+secondHouse.getMemberId());
                                                                                        showWaitingDialog();
                                                                                        new Thread(new Runnable() {
                                                                                            @Override
                                                                                            public void run() {
                                                                                                try{
                                                                                                    // Runs off the main thread. UP_LOAD_DATA reads the
                                                                                                    // status after the message arrives, and a thrown
                                                                                                    // call leaves the earlier status in place.
                                                                                                    uplaodDataStatus = SecondHouseDao.editSecondhandHouse(secondHouse);
                                                                                                    Log.d(TAG,"uplaodDataStatus:  " +uplaodDataStatus);
                                                                                                } catch(Exception e){
                                                                                                    e.printStackTrace();
                                                                                                }
                                                                                                mHandler.sendEmptyMessage(UP_LOAD_DATA);
                                                                                            }
                                                                                        }).start();
                                                                                    }
                                                                                }

                                                                            }

                                                                        }

                                                                    }

                                                                }

                                                            }

                                                        }

                                                    }

                                                }

                                            }

                                        }

                                    }

                                }

                            }

                        }

                    }

                }else{
                    // Reached when the estate address is blank; the branch below handles a blank
                    // estate name.
                    Toast.makeText(this,"请填写小区地址",Toast.LENGTH_SHORT).show();
                }
            }else{
                Toast.makeText(this,"请填写小区名称",Toast.LENGTH_SHORT).show();
            }
        }

    }



    /**
     * Overrides the BaseActivity hook by returning this instance.
     */
    @Override
    public Activity getActivity() {
        return this;
    }
}
