/*
 * Runs the form for publishing a second-hand house listing: it gathers the fields, uploads photos
 * as soon as they are chosen, and submits the listing. onCreate starts two worker threads, one for
 * the option config and one for the city's region list. Each reports to mHandler, which fills the
 * picker label arrays and the label-to-code maps. Chosen photos live in static lists, and each new
 * path is uploaded in the background. Its server URL goes into pathUrl, and flg counts uploads
 * still running. Publishing checks network, pending uploads and config, then runs uploadData's
 * field-by-field checks, posts on a worker thread and finishes on status "0".
 */
package com.mellabex.youmai.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.NumberPicker.OnValueChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.mellabex.youmai.BaseActivity;
import com.mellabex.youmai.R;
import com.mellabex.youmai.UmaiApplication;
import com.mellabex.youmai.adapter.HouseInfoReleasPicAapter;
import com.mellabex.youmai.dao.SecondHouseDao;
import com.mellabex.youmai.dao.SoftSeetingDao;
import com.mellabex.youmai.dialog.HouseInfoReleaseDialog;
import com.mellabex.youmai.modle.AreaInfoList;
import com.mellabex.youmai.modle.FilterInfo;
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

public class SecondHouseInfoReleaseActivity extends BaseActivity
{
    public static final int NONE = 0;
    public static final int PHOTOHRAPH = 1;// 拍照
    public static final int PHOTOZOOM = 2; // 缩放
    public static final int PHOTORESOULT = 3;// 结果
    public static final String IMAGE_UNSPECIFIED = "image/*";
    /**
     * Message code sent by onRestart when no camera shot is pending. The handler then redraws the
     * photo list from selectedPicPath and uploads whatever addPicPath holds.
     */
    private static final int GET_SELECTED_PIC_PATH = 2048;
    /**
     * Request code for the image-capture intent, matched in onActivityResult. No other result is
     * handled there.
     */
    private static final int CAMERA = 3072;
    /**
     * Sent by both region fetches (the onCreate thread and runnable) whether or not the fetch
     * succeeded, so the waiting dialog is always dismissed.
     */
    private static final int GET_REGION_LIST = 2014;
    /**
     * Sent after the config fetch thread ends, on success and on exception alike. The handler
     * copes with a null config.
     */
    private static final int GET_CONFIG = 4096;
    private static final int UP_LOAD_PIC = 1000;
    /**
     * Sent after the listing submit thread ends. The handler reads uplaodDataStatus to decide
     * between finishing and staying on the form.
     */
    private static final int UP_LOAD_DATA = 8158;
    /**
     * Photos currently in the form, at most 8 (checked by handler cases 8 and 9). The handler's
     * delete codes 10 to 17 remove position 0 to 7. Because the list is static it outlives this
     * activity, so the back button, the back key and a successful post all clear it.
     */
    public static ArrayList<String> selectedPicPath = new ArrayList<String>(); // 已选择的照片
    public static ArrayList<Integer> selectedPicInt = new ArrayList<Integer>();
    /**
     * Paths waiting for upload. GET_SELECTED_PIC_PATH passes the whole list to uploadPic and then
     * empties it, so each path is uploaded once.
     */
    public static ArrayList<String> addPicPath = new ArrayList<String>();// 新增的照片
    /**
     * Snapshot of selectedPicPath taken just before the album activity starts, so the album screen
     * has the current selection to start from.
     */
    public static ArrayList<String> picPath = new ArrayList<String>();
    /**
     * Local photo path mapped to the server URL its upload returned. uploadData publishes only
     * these values, so a selected photo without an entry (upload failed or still running) is not
     * sent. Deleting a photo removes its entry.
     */
    public static Map<String, String> pathUrl = new HashMap<String, String>();
    private ImageView iv_back;// 返回
    private ListView lv_pci;// 图片列表
    private ClearEditText et_estate_name;// 小区名称
    private ClearEditText et_estate_addr;// 小区地址
    private ClearEditText et_price;// 售价
    private ClearEditText et_building_area;// 建筑面积
    private ClearEditText et_all_floor;// 楼层总数
    private ClearEditText et_floor;// 所在楼层
    private LinearLayout ll_oritation;// 朝向
    private LinearLayout ll_finish;// 装修
    private LinearLayout ll_building_structure;// 建筑结构
    private LinearLayout ll_house_type;// 住宅类型
    private LinearLayout ll_equity_type;// 产权类型
    private LinearLayout ll_equity_year;// 产权年限
    private ClearEditText et_build_year;// 建造年份
    private LinearLayout ll_type;// 户型
    private TextView tv_house_type;// 户型选择的结果
    private ClearEditText et_title;// 标题
    private ClearEditText et_description;// 房源描述
    private ClearEditText et_name;// 联系人
    private ClearEditText et_phone;// 联系电话
    private TextView tv_persional;// 个人房东
    private TextView tv_agent;// 经纪人
    private TextView tv_release;// 发布
    private TextView tv_select_region,tv_select_oritation, tv_select_finish, tv_select_struct, tv_select_residenceType, tv_select_equityType, tv_select_equityYear;// 区域、朝向、室内装修、建筑结构、住宅类型、产权类型、产权年限
    private TextView tv_select_city;// 选择城市
    private LinearLayout ll_select_city,ll_select_region;
    /**
     * Rooms, halls and bathrooms sent by uploadData. They default to 2, 2 and 1 to match the
     * picker defaults that showSelectHouseTypeDialog sets each time it opens.
     */
    private String str_1 = "2", str_2 = "2", str_3 = "1";// 户型选择的结果
    /**
     * Built-in labels shown by the pickers until getConfigData replaces each array with the
     * config's labels. The same holds for the five arrays below. uploadData sends codes looked up
     * from the displayed label, not these indexes.
     */
    private String[] finishs = { "豪华装修", "精装修", "中等装修", "简单装修", "毛坯" };// 室内装修
    private String[] oritation = { "东", "南", "西", "北", "南北", "东西", "东南", "西南", "东北", "西北" };// 朝向
    private String[] struction = { "板楼", "塔楼", "板塔结合", "其他" };// 建筑结构
    private String[] residenceType = { "平房/四合院", "普通住宅", "公寓", "商住两用", "别墅", "其他" };// 住宅类型
    private String[] equityType = { "商品房", "经济试用房", "商住两用", "使用权", "公房", "其他" };// 产权类型
    private String[] equityYear = { "70年", "50年", "40年" };// 产权年限
    /**
     * Last region list fetched for the current city. A failed fetch leaves the previous value in
     * place.
     */
    private AreaInfoList areaInfoList = null;
    private ProgressDialog mProgressDialog = null;
    /**
     * Region names and ids in matching order, index i holding the area at position i+1 of the
     * fetched list. Whichever arrives later, the region list or the config, overwrites both
     * arrays.
     */
    private String[] areaName = null;
    private String[] areaId = null;
    /**
     * Label-to-code maps, one per option, filled by getValueFromMapToMap from the config. When the
     * config never loads they stay empty, so lookups in uploadData yield null.
     */
    private Map<String, String> map_finish = new HashMap<String, String>();
    private Map<String, String> map_oritation = new HashMap<String, String>();
    private Map<String, String> map_struction = new HashMap<String, String>();
    private Map<String, String> map_residenceType = new HashMap<String, String>();
    private Map<String, String> map_equityType = new HashMap<String, String>();
    private Map<String, String> map_equityYear = new HashMap<String, String>();
    /**
     * Region name to region id, used by uploadData to turn the displayed region into the id it
     * sends. Both the region fetch and the config add to it.
     */
    private Map<String, String> map_areaName = new HashMap<String, String>();
    /**
     * np_value1 is the index chosen in whichever single-column picker is open. OK and Cancel reset
     * it to -1, and the OK handlers only accept 0 up to array length minus one.
     */
    private int np_value1, np_value2, np_value3;
    private HouseInfoReleasPicAapter picAdapter;
    /**
     * One-entry list passed to the adapter with picList. refreshPic writes the current time into
     * entry 0 on every refresh, and case 0 resets it to "0".
     */
    private ArrayList<String> picItem = new ArrayList<String>();
    /**
     * The paths the adapter shows. refreshPic rebuilds it from selectedPicPath each time, so edits
     * made directly to it last only until the next refresh.
     */
    private ArrayList<String> picList = new ArrayList<String>();
    /**
     * Full path of the last saved camera shot. An empty string means none is pending:
     * onActivityResult resets it on every failed branch, and case 9 resets it after adding the
     * shot.
     */
    private String camerPicPath = "";
    /**
     * mPhotoName is set when the camera is launched. It is joined to the fixed mPhotoPath
     * directory to form camerPicPath and the file name used by savePicToSdcard.
     */
    private String mPhotoName, mPhotoPath = "/mnt/sdcard/DCIM/";
    private NumberPicker np_1, np_2, np_3;
    private boolean isAgent = false;
    /**
     * Sent as-is through setTaxFree. The two tax buttons set it to 1 or 0 and swap their colours
     * to show the choice.
     */
    private int tax_free = 1;// 是否免税；1免税；0不免税
    private boolean bl_tax_free = true;// 是否免税
    private TextView tv_tax_free, tv_tax_no_free;
    private ArrayList<String> uploadPicPath = new ArrayList<String>();
    private SecondHouseConfig config = null;
    /**
     * Status string returned by the create call. Only "0" is treated as success, and null means
     * the call threw.
     */
    private String uplaodDataStatus = null;
    /**
     * flg counts uploads started minus uploads finished. uploadPic adds a whole batch at once on
     * the main thread, and each finished file subtracts one in a posted runnable. For example,
     * choosing 3 photos gives 3, then 1 after two finish. uploadDialog refuses to publish until it
     * returns to 0.
     */
    private int flg = 0;
    /**
     * Refetches regions for house_info_release_city_id, the city picked in ChooseCityActivity.
     * onRestart starts it when the shown city name no longer matches.
     */
    Runnable runnable = new Runnable()
    {
        @Override
        public void run()
        {
            try
            {
                // On an exception this assignment is skipped, so areaInfoList keeps the list of
                // the previous city.
                areaInfoList = SoftSeetingDao.area(mApplication.house_info_release_city_id);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            mHandler.sendEmptyMessage(GET_REGION_LIST);
        }
    };
    /**
     * Main-thread handler that receives every worker-thread result. It is also passed to the photo
     * adapter. The numeric codes 0, 8 and 10 to 17 serve the photo list's item actions, and 9
     * comes from onActivityResult.
     */
    Handler mHandler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case UP_LOAD_DATA:
                    disWaitingDialog();
                    Log.d("TAG---->", "uplaodDataStatus-->" + uplaodDataStatus);
                    // Any other status, including null from a thrown call, just dismisses the
                    // dialog and leaves the form filled so the user can press publish again.
                    if ("0".equals(uplaodDataStatus))
                    {

                        Toast.makeText(SecondHouseInfoReleaseActivity.this, "信息已发布", Toast.LENGTH_SHORT).show();
                        if (selectedPicPath.size() > 0)
                        {
                            selectedPicPath.clear();
                        }
                        if (addPicPath.size() > 0)
                        {
                            addPicPath.clear();
                        }
                        if (uploadPicPath.size() > 0)
                        {
                            uploadPicPath.clear();
                        }
                        if (pathUrl.size() > 0)
                        {
                            pathUrl.clear();
                        }
                        // Dropped here because the activity is finishing. showWaitingDialog and
                        // disWaitingDialog both rebuild the dialog if it is null.
                        mProgressDialog = null;
                        finish();
                    }
                    break;
                case GET_SELECTED_PIC_PATH:
                    refreshPic();
                    // uploadPic copies the list before its thread starts, so clearing addPicPath
                    // on the next line cannot change what is being uploaded.
                    uploadPic(addPicPath);
                    addPicPath.clear();
                    break;
                case GET_REGION_LIST:
                    if (mProgressDialog.isShowing())
                    {
                        disWaitingDialog();
                    }
                    // A failed first fetch leaves areaInfoList null, and the region arrays then
                    // stay as they were (possibly null). The region picker handles that case.
                    if (areaInfoList == null)
                    {
                        break;
                    }
                    // The fetched count includes one extra leading entry that the loop below
                    // skips. For example, a count of 5 gives 4 slots, and the area at list index i
                    // goes into slot i-1.
                    areaName = new String[areaInfoList.getArea_count() - 1];
                    areaId = new String[areaInfoList.getArea_count() - 1];
                    for (int i = 1; i < areaInfoList.getAreaInfos().size(); i++)
                    {
                        map_areaName.put(areaInfoList.getAreaInfos().get(i).getArea(), areaInfoList.getAreaInfos().get(i).getAreaId());
                        areaName[i - 1] = areaInfoList.getAreaInfos().get(i).getArea();
                        areaId[i - 1] = areaInfoList.getAreaInfos().get(i).getAreaId();
                    }
                    break;
                case GET_CONFIG:
                    // getConfigData returns at once when the fetch failed. The pickers then keep
                    // the built-in labels and the code maps stay empty.
                    disWaitingDialog();
                    getConfigData();
                    break;
                case 0:// 删除item
                    // Removes the first shown path and collapses picItem to a single "0" entry
                    // before rebuilding or updating the adapter. selectedPicPath is untouched, so
                    // the next refreshPic shows the full selection again.
                    picList.remove(0);
                    while (picItem.size() > 1)
                    {
                        picItem.remove(0);
                    }
                    picItem.set(0, "0");
                    if (picAdapter == null)
                    {
                        picAdapter = new HouseInfoReleasPicAapter(picItem, picList, mHandler, SecondHouseInfoReleaseActivity.this);
                    }
                    else
                    {
                        picAdapter.setItem(picItem);
                        picAdapter.setPic(picList);
                        picAdapter.notifyDataSetChanged();
                    }
                    break;
                case 8:// 点击添加
                    // A maximum of 8 photos. Once the selection holds 8, the add dialog does not
                    // open.
                    if (selectedPicPath.size() >= 8)
                    {
                        toastMessage(SecondHouseInfoReleaseActivity.this, "最多仅可上传8张照片");
                    }
                    else
                    {
                        showAddPhotoDialog();
                    }

                    break;
                case 9:// 添加拍摄的照片
                    // Arrives after onActivityResult has saved the shot. The photo is added to the
                    // selection and uploaded alone at once. camerPicPath is then emptied so
                    // onRestart goes back to album refreshes.
                    if (selectedPicPath.size() < 8)
                    {
                        if (camerPicPath != "" && camerPicPath != null)
                        {
                            selectedPicPath.add(camerPicPath);
                            uploadPic(new ArrayList<String>(Arrays.asList(camerPicPath)));
                            camerPicPath = "";
                        }
                        refreshPic();
                    }
                    break;

                // Cases 10 to 17 each delete the photo at position code minus 10 and its URL, then
                // redraw. For example, 12 removes the third photo. Later photos shift down one
                // place, so their codes change after the redraw.
                case 10:
                    pathUrl.remove(selectedPicPath.get(0));
                    if (selectedPicPath.size() >= 1)
                    {
                        selectedPicPath.remove(0);
                    }
                    refreshPic();
                    break;
                case 11:
                    pathUrl.remove(selectedPicPath.get(1));
                    if (selectedPicPath.size() >= 2)
                    {
                        selectedPicPath.remove(1);
                    }
                    refreshPic();
                    break;
                case 12:
                    pathUrl.remove(selectedPicPath.get(2));
                    if (selectedPicPath.size() >= 3)
                    {
                        selectedPicPath.remove(2);
                    }
                    refreshPic();
                    break;
                case 13:
                    pathUrl.remove(selectedPicPath.get(3));
                    if (selectedPicPath.size() >= 4)
                    {
                        selectedPicPath.remove(3);
                    }
                    refreshPic();
                    break;
                case 14:
                    pathUrl.remove(selectedPicPath.get(4));
                    if (selectedPicPath.size() >= 5)
                    {
                        selectedPicPath.remove(4);
                    }
                    refreshPic();
                    break;
                case 15:
                    pathUrl.remove(selectedPicPath.get(5));
                    if (selectedPicPath.size() >= 6)
                    {
                        selectedPicPath.remove(5);
                    }
                    refreshPic();
                    break;
                case 16:
                    pathUrl.remove(selectedPicPath.get(6));
                    if (selectedPicPath.size() >= 7)
                    {
                        selectedPicPath.remove(6);
                    }
                    refreshPic();
                    break;
                case 17:
                    pathUrl.remove(selectedPicPath.get(7));
                    if (selectedPicPath.size() >= 8)
                    {
                        selectedPicPath.remove(7);
                    }
                    refreshPic();
                    break;
            }
        }
    };
    private HouseInfoReleaseDialog dialog;
    private Uri fileUri;
    private static final String LOG_TAG = "Camera";
    public static final int MEDIA_TYPE_IMAGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // initView must run before initData, because initData attaches the adapter to lv_pci. The
        // config and region fetches then run in parallel, and whichever reports first dismisses
        // the shared waiting dialog.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second_house_info_release);
        initView();
        initData();
        getSecondHouseConfig();
        showWaitingDialog();
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    // Uses the user's own city, which initView also copied into
                    // house_info_release_city_id, so the first region list matches the city shown.
                    areaInfoList = SoftSeetingDao.area(mApplication.mUserInfo.getCity());
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                mHandler.sendEmptyMessage(GET_REGION_LIST);
            }
        }).start();
    }

    /**
     * Binds every form view, registers this activity as the click listener and preselects default
     * option labels. It also seeds the release city from the user's profile, so submission and
     * region fetches use that city until ChooseCityActivity changes it.
     */
    private void initView()
    {
        // Created first, because onCreate shows it right after this method returns.
        mProgressDialog = getProgressDialog(SecondHouseInfoReleaseActivity.this);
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
        mApplication.house_info_release_city_id = mApplication.mUserInfo.getCity();
        mApplication.house_info_release_city_name = mApplication.mUserInfo.getCityName();
        tv_select_city.setText(mApplication.house_info_release_city_name);
        ll_select_city.setOnClickListener(this);
        ll_select_region.setOnClickListener(this);
        ll_oritation.setOnClickListener(this);
        ll_type.setOnClickListener(this);

        // These defaults must match labels in the config for uploadData to find their codes. If
        // one is missing from the config map, null is sent for that field.
        tv_select_equityYear.setText("70年");
        tv_select_equityType.setText("商品房");
        tv_select_residenceType.setText("普通住宅");
        tv_select_finish.setText("精装修");
        tv_select_struct.setText("板楼");
        tv_select_oritation.setText("南");

        tv_tax_free = (TextView) findViewById(R.id.tv_tax_free);
        tv_tax_free.setOnClickListener(this);
        tv_tax_no_free = (TextView) findViewById(R.id.tv_tax_no_free);
        tv_tax_no_free.setOnClickListener(this);

    }

    /**
     * Seeds picItem with one "-1" entry. The adapter is built on the same picItem and picList
     * objects that refreshPic later updates.
     */
    private void initData()
    {
        picItem.add("-1");
        picAdapter = new HouseInfoReleasPicAapter(picItem, picList, mHandler, SecondHouseInfoReleaseActivity.this);
        lv_pci.setAdapter(picAdapter);
    }

    @Override
    public void onClick(View v)
    {

        switch (v.getId())
        {
            // Clears every static photo list and URL before finishing, so a later visit starts
            // with no selected or uploaded photos.
            case R.id.iv_second_house_info_release_back:
                if (selectedPicPath.size() > 0)
                {
                    selectedPicPath.clear();
                }
                if (addPicPath.size() > 0)
                {
                    addPicPath.clear();
                }
                if (uploadPicPath.size() > 0)
                {
                    uploadPicPath.clear();
                }
                if (pathUrl.size() > 0)
                {
                    pathUrl.clear();
                }
                selectedPicPath.clear();
                mProgressDialog = null;
                finish();
                break;
            case R.id.ll_second_house_info_release_select_city:// 选择城市
                // The "flag" extra tells the city chooser which caller opened it. When this screen
                // restarts, onRestart compares the shown city name with the one stored in
                // mApplication.
                Intent intent = new Intent(SecondHouseInfoReleaseActivity.this, ChooseCityActivity.class);
                intent.putExtra("flag", "HOUSE_INFO_RELEASE");
                startActivity(intent);
                break;
            case R.id.ll_second_house_info_release_select_region:// 选择地区
                showSelectRegionDialog();
                break;
            case R.id.tv_tax_free:// 免税
                tax_free = 1;
                tv_tax_free.setBackgroundColor(getResources().getColor(R.color.bg_blue));
                tv_tax_free.setTextColor(getResources().getColor(R.color.bg_white));
                tv_tax_no_free.setBackgroundResource(R.drawable.common_house_configuration_blue);
                tv_tax_no_free.setTextColor(getResources().getColor(R.color.bg_blue));
                break;
            case R.id.tv_tax_no_free:// 不免税
                tax_free = 0;
                tv_tax_no_free.setBackgroundColor(getResources().getColor(R.color.bg_blue));
                tv_tax_no_free.setTextColor(getResources().getColor(R.color.bg_white));
                tv_tax_free.setBackgroundResource(R.drawable.common_house_configuration_blue);
                tv_tax_free.setTextColor(getResources().getColor(R.color.bg_blue));
                break;
            case R.id.ll_second_house_info_release_select_type:// 户型
                showSelectHouseTypeDialog();
                break;
            case R.id.ll_second_house_info_release_select_orientation:// 选择朝向
                showSelectOritationDialog();
                break;
            case R.id.ll_second_house_info_release_select_finish:// 选择装修
                showSelectFinishDialog();
                break;
            case R.id.ll_second_house_info_release_select_structure:// 建筑结构
                showSelectStructureDialog();
                break;
            case R.id.ll_second_house_info_release_select_house_type:// 住宅类型
                showSelectRedienceDialog();
                break;
            case R.id.ll_second_house_info_release_select_equity_type:// 产权类型
                showSelectEquityTypeDialog();
                break;
            case R.id.ll_second_house_info_release_select_equity_year:// 产权年限
                showSelectEquityYearDialog();
                break;
            case R.id.tv_second_house_info_release_persional:// 个人房东
                // isAgent becomes publisher type "2" in uploadData, and a private landlord becomes
                // "1".
                isAgent = false;
                tv_persional.setBackgroundColor(getResources().getColor(R.color.bg_blue));
                tv_persional.setTextColor(getResources().getColor(R.color.bg_white));
                tv_agent.setBackgroundColor(getResources().getColor(R.color.bg_gainsboro_common));
                tv_agent.setTextColor(getResources().getColor(R.color.bg_graiy));
                break;
            case R.id.tv_second_house_info_release_agent:// 经纪人
                isAgent = true;
                tv_agent.setBackgroundColor(getResources().getColor(R.color.bg_blue));
                tv_agent.setTextColor(getResources().getColor(R.color.bg_white));
                tv_persional.setBackgroundColor(getResources().getColor(R.color.bg_gainsboro_common));
                tv_persional.setTextColor(getResources().getColor(R.color.bg_graiy));
                break;
            case R.id.tv_second_house_info_release:// 发布
                uploadDialog();

                break;
            case R.id.tv_camera:
                dialog.dismiss();
                // The file name is fixed before the camera starts, because onActivityResult builds
                // camerPicPath and the saved file from it.
                mPhotoName = getPhotoFileName();
                // No output location is passed to the capture intent, so onActivityResult reads
                // the image back from the returned Intent.
                Intent intent_camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(intent_camera, CAMERA);
                break;
            case R.id.tv_album:
                // Copies the current selection into picPath and then opens the album. When this
                // screen comes back, onRestart sends GET_SELECTED_PIC_PATH to redraw and upload.
                picPath.clear();
                picPath.addAll(selectedPicPath);
                if (dialog.isShowing())
                {
                    dialog.dismiss();
                }
                Intent intent_album = new Intent(this, SelectPhotoFromAlbumActivity.class);
                startActivity(intent_album);
                break;

            default:
                break;
        }
    }

    /**
     * Formats the current time with the quoted IMG literal, the date and the time down to seconds,
     * then adds ".jpg". Two shots within the same second get the same name.
     */
    private String getPhotoFileName()
    {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }

    /**
     * Only CAMERA results are used, and resultCode is not checked. camerPicPath is cleared on
     * every branch that yields no bitmap, so a cancelled or failed capture leaves no pending path.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (CAMERA == requestCode)
        {
            camerPicPath = mPhotoPath + mPhotoName;

            if (data != null)
            {
                Bitmap bitmap = null;
                Uri objUri = data.getData();
                if (objUri != null)
                {
                    // First tries to decode a file at the returned URI's path. If that gives
                    // nothing, it falls back to the bitmap in the "data" extra.
                    bitmap = BitmapFactory.decodeFile(objUri.getPath());
                }
                if (bitmap == null)
                {
                    Bundle extras = data.getExtras();
                    if (extras != null)
                    {
                        bitmap = (Bitmap) extras.get("data");
                    }
                }
                if (bitmap != null)
                {
                    // The bitmap is written to the directory and name that camerPicPath already
                    // holds, recycled, and then message 9 adds that file to the selection.
                    CameraUtils.savePicToSdcard(bitmap, mPhotoPath, mPhotoName);
                    bitmap.recycle();
                    mHandler.sendEmptyMessage(9);
                }
                else
                {
                    camerPicPath = "";
                }
            }
            else
            {
                camerPicPath = "";
            }
        }
        else
        {
            camerPicPath = "";
        }
    }

    /**
     * Opens a single-column picker listing areaName. OK writes the chosen name into
     * tv_select_region, and uploadData later turns it into an id through map_areaName.
     */
    private void showSelectRegionDialog()
    {
        dialog = new HouseInfoReleaseDialog(this, R.style.dialog_wheel);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.dialog_select_oritation);
        dialog.show();

        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                np_value1 = -1;
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.tv_ok).setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                if (areaName != null && np_value1 >= 0 && np_value1 < areaName.length)
                {
                    tv_select_region.setText(areaName[np_value1]);
                }
                np_value1 = -1;
                dialog.dismiss();
            }
        });
        np_1 = (NumberPicker) dialog.findViewById(R.id.numberPicker);
        // Stops the picker's inner text child from taking focus, so values can only be scrolled
        // and not typed. The other picker dialogs do the same.
        np_1.getChildAt(0).setFocusable(false);
        // The region list may not have loaded yet. The picker then stays empty and OK picks
        // nothing.
        if (areaName != null)
        {
            np_1.setMaxValue(areaName.length - 1);
            np_1.setMinValue(0);
            np_1.setDisplayedValues(areaName);
            np_value1 = np_1.getValue();
            np_1.setOnValueChangedListener(new OnValueChangeListener()
            {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal)
                {

                    np_value1 = newVal;

                }
            });
        }
    }

    /**
     * Single-column picker over the oritation labels. The chosen label goes to
     * tv_select_oritation, and uploadData maps it to a code through map_oritation.
     */
    private void showSelectOritationDialog()
    {
        dialog = new HouseInfoReleaseDialog(this, R.style.dialog_wheel);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.dialog_select_oritation);
        dialog.show();

        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                np_value1 = -1;
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.tv_ok).setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                System.out.println("np_value1:" + np_value1);
                if (np_value1 >= 0 && np_value1 < oritation.length)
                {
                    tv_select_oritation.setText(oritation[np_value1]);
                }
                np_value1 = -1;
                dialog.dismiss();
            }
        });
        np_1 = (NumberPicker) dialog.findViewById(R.id.numberPicker);
        ((EditText) np_1.getChildAt(0)).setFocusable(false);
        np_1.setMaxValue(oritation.length - 1);
        // np_value1 is read before setValue(0). On a freshly inflated picker both are 0, so
        // pressing OK without scrolling picks the first label.
        np_value1 = np_1.getValue();
        np_1.setValue(0);
        np_1.setDisplayedValues(oritation);
        np_1.setOnValueChangedListener(new OnValueChangeListener()
        {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal)
            {

                np_value1 = newVal;

            }
        });
    }

    /**
     * Three pickers for rooms (1 to 5), halls (0 to 5) and bathrooms (0 to 3), reset to 2, 2 and 1
     * each time the dialog opens. Scrolling writes str_1 to str_3 at once, and OK copies them into
     * tv_house_type.
     */
    private void showSelectHouseTypeDialog()
    {
        dialog = new HouseInfoReleaseDialog(this, R.style.dialog_wheel);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.dialog_select_house_type);
        dialog.show();

        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.tv_ok).setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Builds text such as "2 室 2 厅 1 卫 ". uploadData sends this text as the house type
                // and the three str fields as separate counts.
                tv_house_type.setText(str_1 + " 室 " + str_2 + " 厅 " + str_3 + " 卫 ");
                dialog.dismiss();
            }
        });
        np_1 = (NumberPicker) dialog.findViewById(R.id.numberPicker_1);
        ((EditText) np_1.getChildAt(0)).setFocusable(false);
        np_1.setMinValue(1);
        np_1.setMaxValue(5);
        np_1.setValue(2);
        np_value1 = np_1.getValue();
        str_1 = String.valueOf(np_value1);
        np_1.setOnValueChangedListener(new OnValueChangeListener()
        {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal)
            {

                str_1 = String.valueOf(newVal);

            }
        });
        np_2 = (NumberPicker) dialog.findViewById(R.id.numberPicker_2);
        ((EditText) np_2.getChildAt(0)).setFocusable(false);
        np_2.setMinValue(0);
        np_2.setMaxValue(5);
        np_2.setValue(2);
        np_value2 = np_2.getValue();
        str_2 = String.valueOf(np_value2);
        np_2.setOnValueChangedListener(new OnValueChangeListener()
        {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal)
            {

                str_2 = String.valueOf(newVal);

            }
        });
        np_3 = (NumberPicker) dialog.findViewById(R.id.numberPicker_3);
        ((EditText) np_3.getChildAt(0)).setFocusable(false);
        np_3.setMinValue(0);
        np_3.setMaxValue(3);
        np_3.setValue(1);
        np_value3 = np_3.getValue();
        str_3 = String.valueOf(np_value3);
        np_3.setOnValueChangedListener(new OnValueChangeListener()
        {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal)
            {

                str_3 = String.valueOf(newVal);

            }
        });

    }

    /**
     * Picker over the decoration labels in finishs. OK shows the chosen label, and uploadData maps
     * it to a code through map_finish.
     */
    private void showSelectFinishDialog()
    {
        dialog = new HouseInfoReleaseDialog(this, R.style.dialog_wheel);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.dialog_select_oritation);
        dialog.show();

        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                np_value1 = -1;
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.tv_ok).setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                if (np_value1 >= 0 && np_value1 < finishs.length)
                {
                    tv_select_finish.setText(finishs[np_value1]);
                }
                np_value1 = -1;
                dialog.dismiss();
            }
        });
        np_1 = (NumberPicker) dialog.findViewById(R.id.numberPicker);
        ((EditText) np_1.getChildAt(0)).setFocusable(false);
        np_1.setMaxValue(finishs.length - 1);
        np_1.setMinValue(0);
        np_value1 = np_1.getValue();
        np_1.setDisplayedValues(finishs);
        np_1.setOnValueChangedListener(new OnValueChangeListener()
        {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal)
            {

                np_value1 = newVal;

            }
        });
    }

    /**
     * Picker over the building-structure labels. OK updates tv_select_struct, and map_struction
     * supplies the code at submit.
     */
    private void showSelectStructureDialog()
    {
        dialog = new HouseInfoReleaseDialog(this, R.style.dialog_wheel);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.dialog_select_oritation);
        dialog.show();

        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                np_value1 = -1;
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.tv_ok).setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                if (np_value1 >= 0 && np_value1 < struction.length)
                {
                    tv_select_struct.setText(struction[np_value1]);
                }
                np_value1 = -1;
                dialog.dismiss();
            }
        });
        np_1 = (NumberPicker) dialog.findViewById(R.id.numberPicker);
        ((EditText) np_1.getChildAt(0)).setFocusable(false);
        np_1.setMaxValue(struction.length - 1);
        np_1.setMinValue(0);
        np_value1 = np_1.getValue();
        np_1.setDisplayedValues(struction);
        np_1.setOnValueChangedListener(new OnValueChangeListener()
        {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal)
            {

                np_value1 = newVal;

            }
        });
    }

    /**
     * Picker over the residence-type labels. OK updates tv_select_residenceType, and
     * map_residenceType supplies the code at submit.
     */
    private void showSelectRedienceDialog()
    {
        dialog = new HouseInfoReleaseDialog(this, R.style.dialog_wheel);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.dialog_select_oritation);
        dialog.show();

        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                np_value1 = -1;
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.tv_ok).setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                if (np_value1 >= 0 && np_value1 < residenceType.length)
                {
                    tv_select_residenceType.setText(residenceType[np_value1]);
                }
                np_value1 = -1;
                dialog.dismiss();
            }
        });
        np_1 = (NumberPicker) dialog.findViewById(R.id.numberPicker);
        ((EditText) np_1.getChildAt(0)).setFocusable(false);
        np_1.setMaxValue(residenceType.length - 1);
        np_1.setMinValue(0);
        np_value1 = np_1.getValue();
        np_1.setDisplayedValues(residenceType);
        np_1.setOnValueChangedListener(new OnValueChangeListener()
        {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal)
            {

                np_value1 = newVal;

            }
        });
    }

    /**
     * Picker over the property-rights type labels. OK updates tv_select_equityType, and
     * map_equityType supplies the code at submit.
     */
    private void showSelectEquityTypeDialog()
    {
        dialog = new HouseInfoReleaseDialog(this, R.style.dialog_wheel);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.dialog_select_oritation);
        dialog.show();

        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                np_value1 = -1;
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.tv_ok).setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                if (np_value1 >= 0 && np_value1 < equityType.length)
                {
                    tv_select_equityType.setText(equityType[np_value1]);
                }
                np_value1 = -1;
                dialog.dismiss();
            }
        });
        np_1 = (NumberPicker) dialog.findViewById(R.id.numberPicker);
        ((EditText) np_1.getChildAt(0)).setFocusable(false);
        np_1.setMaxValue(equityType.length - 1);
        np_1.setMinValue(0);
        np_value1 = np_1.getValue();
        np_1.setDisplayedValues(equityType);
        np_1.setOnValueChangedListener(new OnValueChangeListener()
        {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal)
            {

                np_value1 = newVal;

            }
        });
    }

    /**
     * Picker over the property-rights term labels. OK updates tv_select_equityYear, and
     * map_equityYear supplies the code at submit.
     */
    private void showSelectEquityYearDialog()
    {
        dialog = new HouseInfoReleaseDialog(this, R.style.dialog_wheel);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.dialog_select_oritation);
        dialog.show();

        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                np_value1 = -1;
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.tv_ok).setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                if (np_value1 >= 0 && np_value1 < equityYear.length)
                {
                    tv_select_equityYear.setText(equityYear[np_value1]);
                }
                np_value1 = -1;
                dialog.dismiss();
            }
        });
        np_1 = (NumberPicker) dialog.findViewById(R.id.numberPicker);
        ((EditText) np_1.getChildAt(0)).setFocusable(false);
        np_1.setMaxValue(equityYear.length - 1);
        np_1.setMinValue(0);
        np_1.setDisplayedValues(equityYear);
        np_value1 = np_1.getValue();
        np_1.setOnValueChangedListener(new OnValueChangeListener()
        {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal)
            {

                np_value1 = newVal;

            }
        });
    }

    @Override
    protected void onRestart()
    {
        super.onRestart();
        // A changed city name means ChooseCityActivity picked a new city. The chosen region
        // belongs to the old city, so it is blanked, and runnable refetches the region list.
        String currentCityName = tv_select_city.getText().toString();
        if (!currentCityName.equals(mApplication.house_info_release_city_name))
        {
            tv_select_city.setText(mApplication.house_info_release_city_name);
            tv_select_region.setText("");
            if (!mProgressDialog.isShowing())
            {
                showWaitingDialog();
            }
            new Thread(runnable).start();
        }
        // Runs on every return to this screen while no camera shot is pending. It redraws the
        // photos and uploads anything in addPicPath.
        if (selectedPicPath != null && camerPicPath == "")
        {
            mHandler.sendEmptyMessage(GET_SELECTED_PIC_PATH);
        }
    }

    /**
     * 等待Dialog
     */
    private void showWaitingDialog()
    {
        // Rebuilds the dialog if an exit path set it to null, and shows it only when it is hidden,
        // so repeated calls keep a single dialog.
        if (mProgressDialog == null)
        {
            mProgressDialog = getProgressDialog(SecondHouseInfoReleaseActivity.this);
        }
        mProgressDialog.setMessage("数据加载中，请稍后...");
        if (!mProgressDialog.isShowing())
        {
            mProgressDialog.show();
        }
    }

    /**
     * 取消Dialog
     */
    private void disWaitingDialog()
    {
        // Also rebuilds a null dialog so the isShowing check below cannot fail. Dismissing a
        // dialog that is already hidden is skipped.
        if (mProgressDialog == null)
        {
            mProgressDialog = getProgressDialog(SecondHouseInfoReleaseActivity.this);
        }
        if (mProgressDialog.isShowing())
        {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Offers camera or album. Both buttons route to onClick (the tv_camera and tv_album cases),
     * which also dismisses this dialog.
     */
    private void showAddPhotoDialog()
    {
        dialog = new HouseInfoReleaseDialog(this, R.style.dialog_wheel);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.dialog_select_photo);
        dialog.show();

        dialog.findViewById(R.id.tv_camera).setOnClickListener(SecondHouseInfoReleaseActivity.this);
        dialog.findViewById(R.id.tv_album).setOnClickListener(SecondHouseInfoReleaseActivity.this);
    }

    private void uploadPic(ArrayList<String> list)
    {
        // Counted on the calling (main) thread before the worker starts, and decremented only in
        // runnables posted back to the main thread. All changes to flg therefore happen on one
        // thread.
        flg += list.size();
        List<String> picPath = new ArrayList<String>();
        // A private copy of the batch, taken synchronously, so the caller may clear its own list
        // right after this call returns.
        picPath.clear();
        picPath.addAll(list);
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                for (int i = 0; i < picPath.size(); i++)
                {
                    final String path = picPath.get(i);
                    String picAtServerPath = null;
                    try
                    {
                        // Files are uploaded one at a time, in list order. On an exception the URL
                        // stays null, but flg is still decremented for that file.
                        picAtServerPath = SecondHouseDao.uploadSecondhandHouse(path);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    final String url = picAtServerPath;
                    mHandler.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            flg--;
                            // The URL is kept only if the photo is still selected, so a photo
                            // deleted during its upload is not published. A failed upload leaves
                            // the photo shown but without an entry, so it is left out of the
                            // listing.
                            if (url != null && selectedPicPath.contains(path))
                            {
                                pathUrl.put(path, url);
                            }
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Copies selectedPicPath into picList and stamps the current time into picItem's first entry
     * before handing both to the adapter and notifying it.
     */
    private void refreshPic()
    {

        picList.clear();
        for (int i = 0; i < selectedPicPath.size(); i++)
        {
            picList.add(selectedPicPath.get(i));
        }
        if (picAdapter == null)
        {
            picItem = new ArrayList<String>();
            picItem.set(0, System.currentTimeMillis() + "");
            picAdapter = new HouseInfoReleasPicAapter(picItem, picList, mHandler, this, lv_pci);
        }
        else
        {
            picAdapter.setPic(picList);
            picItem.set(0, System.currentTimeMillis() + "");
            picAdapter.setItem(picItem);
            picAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Replaces the six label arrays with config labels, each placed at its numeric code minus one.
     * It also fills the label-to-code maps and the region arrays, skipping the first area entry
     * just as the region fetch does.
     */
    private void getConfigData()
    {
        if (config == null)
        {
            return;
        }

        oritation = new String[config.getOrientationsMap().size()];
        finishs = new String[config.getDecorationMap().size()];
        struction = new String[config.getStructureMap().size()];
        residenceType = new String[config.getResidenceTypeMap().size()];
        equityType = new String[config.getPropertyRightsTypeMap().size()];
        equityYear = new String[config.getPropertyRightsYearMap().size()];
        // Sized one below the area count because the loop starts at index 1. For example, 6
        // entries give 5 regions.
        areaId = new String[config.getAreaSelect().size() - 1];
        areaName = new String[config.getAreaSelect().size() - 1];
        for (int i = 1; i < config.getAreaSelect().size(); i++)
        {
            FilterInfo filterInfo = config.getAreaSelect().get(i);
            areaId[i - 1] = filterInfo.getId();
            areaName[i - 1] = filterInfo.getName();
            map_areaName.put(filterInfo.getName(), filterInfo.getId());
        }
        getValueFromMap(oritation, config.getOrientationsMap());
        getValueFromMap(finishs, config.getDecorationMap());
        getValueFromMap(struction, config.getStructureMap());
        getValueFromMap(residenceType, config.getResidenceTypeMap());
        getValueFromMap(equityType, config.getPropertyRightsTypeMap());
        getValueFromMap(equityYear, config.getPropertyRightsYearMap());

        getValueFromMapToMap(config.getOrientationsMap(), map_oritation);
        getValueFromMapToMap(config.getDecorationMap(), map_finish);
        getValueFromMapToMap(config.getStructureMap(), map_struction);
        getValueFromMapToMap(config.getResidenceTypeMap(), map_residenceType);
        getValueFromMapToMap(config.getPropertyRightsTypeMap(), map_equityType);
        getValueFromMapToMap(config.getPropertyRightsYearMap(), map_equityYear);

    }

    /**
     * Inverts T into K as label to code. If two codes share a label, the one iterated last wins.
     */
    private void getValueFromMapToMap(Map T, Map K)
    {

        Iterator iter = T.entrySet().iterator();
        while (iter.hasNext())
        {
            Map.Entry<String, String> entry = (Map.Entry<String, String>) iter.next();
            K.put(entry.getValue(), entry.getKey());
        }
    }

    /**
     * Places each label at slot code minus one. Codes must be numeric and run from 1 to the map's
     * size: a non-numeric code throws NumberFormatException, and a code beyond that range throws
     * ArrayIndexOutOfBoundsException. For example, code "2" with label "南" fills slot 1.
     */
    private void getValueFromMap(String[] ss, Map T)
    {
        Iterator iter = T.entrySet().iterator();
        ArrayList<String> list = new ArrayList<String>();
        while (iter.hasNext())
        {
            Map.Entry<String, String> entry = (Map.Entry<String, String>) iter.next();
            ss[Integer.valueOf(entry.getKey()) - 1] = entry.getValue();
        }
    }

    private String getIndex(String[] ss, String value)
    {
        int index = -1;
        for (int i = 0; i < ss.length; i++)
        {
            if (ss[i] == value || value.equals(ss[i]))
            {
                index = i;
                index = index + 1;
            }
        }
        return index + "";
    }

    /**
     * Publishing is blocked while batch uploads are pending, or when the config never loaded (its
     * code maps are empty). Without a network connection, nothing happens.
     */
    private void uploadDialog()
    {
        // With no network connection this returns silently. Otherwise pending uploads (flg not 0)
        // or a missing config each stop the submit with a toast.
        if (isNetworkConnected(this))
        {
            if (flg != 0)
            {
                Toast.makeText(this, "图片正在上传，请稍后提交", Toast.LENGTH_LONG).show();
            }
            else if (config == null)
            {
                Toast.makeText(this, "网络异常，请检查网络链接", Toast.LENGTH_LONG).show();
            }
            else
            {
                uploadData();
            }

        }
    }

    /**
     * Fills a SecondHouse from the form and checks the fields in a fixed order. The first failing
     * check shows a toast and returns before any network call. Only after every field passes does
     * it show the waiting dialog and submit on a worker thread.
     */
    private void uploadData()
    {
        final SecondHouse secondHouse = new SecondHouse();
        /**
         * 户型
         */
        secondHouse.setRooms(str_1);
        secondHouse.setHalls(str_2);
        secondHouse.setGuards(str_3);

        /**
         * 照片接口
         */
        String photos = "";
        List<String> list = new ArrayList<String>();
        // URLs come out in HashMap order, not selection order, and are joined with "|". For
        // example, three uploads give "u1|u2|u3", and none gives an empty string.
        list.addAll(pathUrl.values());
        Log.d("****pic count******", list.size() + "");
        if (list.size() > 0)
        {
            photos = list.get(0);
            for (int i = 1; i < list.size(); i++)
            {
                photos = photos + "|" + list.get(i);
            }
        }
        secondHouse.setPhotos(photos);
        Log.d("TAG---->", "photos--->" + photos);

        if (tv_select_region.getText().toString().equals(""))
        {
            toastMessage(this, "请选择区域");
            return;
        }

        // Sends the region id looked up by its displayed name. If the name is in neither the
        // region list nor the config, null is sent.
        secondHouse.setArea(map_areaName.get(tv_select_region.getText().toString()));
        if (et_estate_name.getText().toString().trim().equals(""))
        {
            Toast.makeText(this, "请填写小区名称", Toast.LENGTH_SHORT).show();
            return;
        }
        secondHouse.setAreaName(et_estate_name.getText().toString().trim());
        Log.d("TAG---->", "area_name--->" + secondHouse.getAreaName());

        if (et_estate_addr.getText().toString().trim().equals(""))
        {
            Toast.makeText(this, "请填写小区地址", Toast.LENGTH_SHORT).show();
            return;
        }
        secondHouse.setAddress(et_estate_addr.getText().toString().trim());
        Log.d("TAG---->", "area_address--->" + secondHouse.getAddress());

        secondHouse.setCity(mApplication.house_info_release_city_id);
        Log.d("TAG---->", "City_ID--->" + secondHouse.getCity());
        secondHouse.setCityName(mApplication.house_info_release_city_name);
        Log.d("TAG---->", "City_name--->" + secondHouse.getCityName());

        // Unlike the other text fields, the emptiness test here is done before trimming, so a
        // price of only spaces passes and is sent as an empty string.
        if (et_price.getText().toString().equals(""))
        {
            Toast.makeText(this, "请填写售价", Toast.LENGTH_SHORT).show();
            return;
        }
        secondHouse.setSalePrice(et_price.getText().toString().trim());
        Log.d("TAG---->", "salePrice--->" + secondHouse.getSalePrice());

        secondHouse.setTaxFree(tax_free);
        Log.d("TAG---->", "tax_free--->" + secondHouse.getTaxFree());

        if (et_building_area.getText().toString().trim().equals(""))
        {
            Toast.makeText(this, "请填写建筑面积", Toast.LENGTH_SHORT).show();
            return;
        }
        else if (!StringUtils.isNum(et_building_area.getText().toString().trim()) || Double.valueOf(et_building_area.getText().toString().trim()) <= 0)
        {

            toastMessage(this, "请输入正确的建筑面积");
            return;
        }
        secondHouse.setBuildingArea(et_building_area.getText().toString().trim());
        Log.d("TAG---->", "building_area--->" + secondHouse.getBuildingArea());
        if (tv_house_type.getText().toString().trim().equals(""))
        {
            Toast.makeText(this, "请选择户型", Toast.LENGTH_SHORT).show();
            return;
        }
        secondHouse.setHouseType(tv_house_type.getText().toString().trim());
        if (et_floor.getText().toString().trim().equals(""))
        {
            Toast.makeText(this, "请填写所在楼层", Toast.LENGTH_SHORT).show();
            return;
        }
        secondHouse.setFloor(et_floor.getText().toString().trim());
        Log.d("TAG---->", "floor--->" + secondHouse.getFloor());
        if (et_all_floor.getText().toString().trim().equals(""))
        {
            Toast.makeText(this, "请填写楼层总数", Toast.LENGTH_SHORT).show();
            return;
        }
        secondHouse.setFloorTotal(et_all_floor.getText().toString().trim());
        Log.d("TAG---->", "floor_total--->" + secondHouse.getFloorTotal());
        // Compared only when both floors are numeric. For example, floor 12 with 10 floors in
        // total is rejected, while non-numeric floor text passes this check.
        if (StringUtils.isNum(et_floor.getText().toString().trim()) && StringUtils.isNum(et_all_floor.getText().toString().trim()) && (Integer.valueOf(et_floor.getText().toString().trim()) > Integer.valueOf(et_all_floor.getText().toString().trim())))
        {
            toastMessage(this, "请输入正确楼层");
            return;
        }

        secondHouse.setElevator("");

        if (tv_select_oritation.getText().toString().equals(""))
        {
            toastMessage(this, "请选择朝向");
            return;
        }
        secondHouse.setOrientations(map_oritation.get(tv_select_oritation.getText().toString()));
        Log.d("TAG---->", "oritation--->" + secondHouse.getOrientations());

        // The decoration label is tested against the "请选择" placeholder rather than an empty
        // string, unlike the other pickers.
        if (tv_select_finish.getText().toString().equals("请选择"))
        {
            toastMessage(this, "请选择装修情况");
            return;
        }
        secondHouse.setDecoration(map_finish.get(tv_select_finish.getText().toString()));
        Log.d("TAG---->", "Decoration--->" + secondHouse.getDecoration());
        if (tv_select_struct.getText().toString().equals(""))
        {
            toastMessage(this, "请选择建筑结构");
            return;
        }
        secondHouse.setStructure(map_struction.get(tv_select_struct.getText().toString()));
        Log.d("TAG---->", "Structure--->" + secondHouse.getStructure());
        if (tv_select_residenceType.getText().toString().equals(""))
        {
            toastMessage(this, "请选择住宅类型");
            return;
        }
        secondHouse.setResidenceType(map_residenceType.get(tv_select_residenceType.getText().toString()));
        Log.d("TAG---->", "ResidenceType--->" + secondHouse.getResidenceType());
        if (tv_select_equityType.getText().toString().equals(""))
        {
            toastMessage(this, "请选择产权类型");
            return;
        }
        secondHouse.setPropertyRightsType(map_equityType.get(tv_select_equityType.getText().toString()));
        Log.d("TAG---->", "PropertyRightsType--->" + secondHouse.getPropertyRightsType());
        if (tv_select_equityYear.getText().toString().equals(""))
        {
            toastMessage(this, "请选择产权年限");
            return;
        }
        secondHouse.setPropertyRightsYear(map_equityYear.get(tv_select_equityYear.getText().toString()));
        Log.d("TAG---->", "PropertyRightsYear--->" + secondHouse.getPropertyRightsYear());
        // A blank build year is replaced by a fixed year, so this field is never sent empty.
        if (!et_build_year.getText().toString().trim().equals(""))
        {
            secondHouse.setBuildingTime(et_build_year.getText().toString().trim());
            Log.d("TAG---->", "BuildingTime--->" + secondHouse.getBuildingTime());
        }
        else
        {
            secondHouse.setBuildingTime("2014");
        }

        if (et_title.getText().toString().trim().equals(""))
        {
            Toast.makeText(this, "请填写标题", Toast.LENGTH_SHORT).show();
            return;
        }
        secondHouse.setTitle(et_title.getText().toString().trim());
        Log.d("TAG---->", "Title--->" + secondHouse.getTitle());

        if (et_description.getText().toString().trim().equals(""))
        {
            Toast.makeText(this, "请填写描述信息", Toast.LENGTH_SHORT).show();
            return;
        }
        secondHouse.setDescription(et_description.getText().toString().trim());
        Log.d("TAG---->", "Description--->" + secondHouse.getDescription());

        if (et_name.getText().toString().trim().equals(""))
        {
            Toast.makeText(this, "请填写联系人", Toast.LENGTH_SHORT).show();
            return;
        }
        secondHouse.setContacts(et_name.getText().toString().trim());
        Log.d("TAG---->", "contacts--->" + secondHouse.getContacts());
        String strPhone = et_phone.getText().toString().trim();
        if (strPhone.equals(""))
        {
            Toast.makeText(this, "请填写电话", Toast.LENGTH_SHORT).show();
            return;
        }
        else
        {
            // Only the length is checked: 7, 8 or 11 characters. The content itself is not
            // checked.
            if (strPhone.length() != 7 && strPhone.length() != 8 && strPhone.length() != 11)
            {
                Toast.makeText(this, "请填写正确的电话号码", Toast.LENGTH_SHORT).show();
                return;
            }
            else
            {
                secondHouse.setMobile(et_phone.getText().toString().trim());
                Log.d("TAG---->", "Mobile--->" + secondHouse.getMobile());
            }
        }

        if (isAgent)
        {
            secondHouse.setPublisherType("2");
        }
        else
        {
            secondHouse.setPublisherType("1");
        }
        Log.d("TAG---->", "PublisherType--->" + secondHouse.getPublisherType());

        secondHouse.setToken(mApplication.mUserInfo.getToken());
        // Only whether a token exists is logged, never its value.
        Log.d("TAG---->", "Token--->" + (secondHouse.getToken() != null));
        secondHouse.setMemberId(mApplication.mUserInfo.getId());
        Log.d("TAG---->", "MemberId--->" + secondHouse.getMemberId());

        showWaitingDialog();
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    // If this throws, uplaodDataStatus is cleared, and the handler reports a
                    // failure.
                    uplaodDataStatus = SecondHouseDao.createSeconedhandHouse(secondHouse);
                }
                catch (Exception e)
                {
                    uplaodDataStatus = null;
                    e.printStackTrace();
                }
                mHandler.sendEmptyMessage(UP_LOAD_DATA);
            }
        }).start();

    }

    /**
     * Fetches the option config for the user's city. If the profile has no city, it first copies
     * the saved "city" preference (with a fixed default) into the user info. The result and the
     * message are handled as in GET_CONFIG.
     */
    private void getSecondHouseConfig()
    {
        showWaitingDialog();
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    if (mApplication.mUserInfo.getCity() == null || mApplication.mUserInfo.getCity().equals(""))
                    {
                        SharedPreferences sp = mApplication.mSharePre;
                        mApplication.mUserInfo.setCity(sp.getString("city", "284"));
                    }
                    config = SecondHouseDao.secondConfig(mApplication.mUserInfo.getCity());
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                mHandler.sendEmptyMessage(GET_CONFIG);
            }
        }).start();
    }

    /**
     * The back key clears the same static photo state as the back button and finishes, then still
     * hands the event to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            if (selectedPicPath.size() > 0)
            {
                selectedPicPath.clear();
            }
            if (addPicPath.size() > 0)
            {
                addPicPath.clear();
            }
            if (uploadPicPath.size() > 0)
            {
                uploadPicPath.clear();
            }
            if (pathUrl.size() > 0)
            {
                pathUrl.clear();
            }
            mProgressDialog = null;
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public Activity getActivity()
    {
        return this;
    }
}
