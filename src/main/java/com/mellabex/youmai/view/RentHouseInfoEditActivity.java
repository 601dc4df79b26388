/*
 * Edits an existing rental listing. onCreate loads the listing by house_id on a worker thread,
 * display fills the form from it, and the city's config then replaces the built-in label tables
 * and fills label-to-code maps. Each network call runs on its own thread, stores its result in a
 * field and posts a message to mHandler, so all view work happens on the main thread. Pictures
 * live in static lists shared with the album screen; new local pictures are uploaded at once and
 * their server URLs kept in pathUrl. Submitting checks each field in screen order, turns labels
 * back into codes and posts the edited listing.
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
import com.mellabex.youmai.modle.AreaInfoList;
import com.mellabex.youmai.modle.FilterInfo;
import com.mellabex.youmai.modle.Query;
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

public class RentHouseInfoEditActivity extends BaseActivity{

	private String TAG = "TAG---Rent--->";
	/**
	 * Static, so the album screen and later instances of this screen see the same list. It holds
	 * every shown picture in display order: the listing's own server URLs first, then local paths.
	 * Delete messages index into it. It is cleared by the back button, the back key and a
	 * successful save. Opening the add dialog or adding a camera shot is refused once it holds
	 * eight.
	 */
	public static ArrayList<String> selectedPicPath = new ArrayList<String>();// 选取的图片地址
	/**
	 * Local paths picked since the last upload batch. Each batch handler passes it to uploadPic
	 * and clears it right after, so one path goes into only one batch.
	 */
	public static ArrayList<String> addPicPath = new ArrayList<String>();// 选取的图片地址
	/**
	 * Snapshot of selectedPicPath, taken just before the album screen opens.
	 */
	public static ArrayList<String> picPath = new ArrayList<String>();
	/**
	 * Maps a local path to the server URL returned for it. Only finished uploads are in it.
	 * uploadData sends its values after the listing's own URLs, and deleting a picture removes its
	 * entry.
	 */
	public static Map<String,String>pathUrl = new HashMap<String, String>();
	private ImageView im_phone, im_linkman, iv_bed, iv_chest, iv_sofa, iv_TV, iv_freezer, iv_washer, iv_air_condition, iv_water_heater,
			iv_heating, iv_broadband, iv_all,iv_gas;// 房屋配置按钮
	private ClearEditText et_estate_name, et_addr, et_price, et_build_area, et_title, et_decription, et_name, et_phone;
	private TextView tv_pay_type,tv_rent_room,tv_rent_sex;
	private NumberPicker np_1,np_2,np_3;// 滑动选择
	/**
	 * np_value1 is the index picked on the single-wheel dialogs. OK and cancel reset it to -1, and
	 * each dialog reads it fresh on opening, so one dialog's pick does not carry into the next.
	 */
	private int np_value1,np_value2,np_value3;
	/**
	 * Whether the select-all tile is shown as on. setSelectAll recomputes it after each
	 * single-item toggle.
	 */
	private boolean bl_all = false;
	private String city_id;
	private TextView tv_city,tv_region,  tv_house_type, tv_orientation, tv_finish, // 楼盘地址、小区位置
			tv_release, tv_type;
	private ClearEditText  cet_floor, cet_floor_all;// 楼层
	private boolean bl_bed, bl_chest, bl_sofa, bl_TV, bl_freezer, bl_washer, bl_air_condition, bl_water_heater, bl_heating, bl_broadband,bl_gas,
			bl_select_all;// 默认不选中
	private RelativeLayout rl_bed, rl_chest, rl_sofa, rl_TV, rl_freezer, rl_washer, rl_air_condition, rl_water_heater, rl_heating, rl_broadband,
			rl_select_all,rl_gas;
	private HouseInfoReleaseDialog dialog;
	private TextView tv_bed, tv_chest, tv_sofa, tv_TV, tv_freezer, tv_washer, tv_air_condition,
			tv_water_heater,tv_gas, tv_broadband, tv_select_all,tv_heating;
	private TextView tv_persional, tv_agent;
	private AreaInfoList areaInfoList = null;
	private ProgressDialog mProgressDialog = null;

	private static final int GET_REGION_LIST = 1024;
	/**
	 * Built-in label tables. A listing code c is shown as table[c-1], so code "1" is the first
	 * label. getConfigData later replaces each table with the city's labels, matched by code.
	 */
	private String[] finishs = new String[] { "豪华装修", "精装修", "中等装修", "简单装修", "毛坯" };
	private String[] oritation = new String[] { "东", "南", "西", "北", "南北", "东西", "东南", "西南", "东北", "西北" };
	private String[] struction = new String[]{"板楼","塔楼","板塔结合","其他"};
	private String[] residenceType = new String[]{"平房/四合院","普通住宅","公寓","商住两用","别墅","其他"};
	private String[] equityType = new String[]{"商品房","经济试用房","商住两用","使用权","公房","其他"};
	private String[] equityYear = new String[]{"70年","50年","40年"};
	/**
	 * Room, hall and bathroom counts as text. display sets them from the listing, the house type
	 * wheels overwrite them when moved, and uploadData sends them as they stand.
	 */
	private String str_1="2",str_2="2",str_3="1";
	/**
	 * areaName and areaId are parallel arrays, so index i in one matches index i in the other.
	 * Both are filled by GET_REGION_LIST or getConfigData.
	 */
	private String[]areaName=null;
	private String[]areaId=null;
	private String[]payType=new String[]{"押一付三","押一付一","押二付一","押二付三","半年付不押","年付不押","押一付半年","押一付年","押二付年","押三付年","其他"};
	private String[]rentRoom=new String[]{"整租","出租主卧","出租次卧","出租隔断间","出租床位"};
	private String[]sexRequire=new String[]{"男女不限","限男性","限女性","限夫妻"};
	
	/**
	 * Reverse maps from label to code, filled from the city config. uploadData looks up the shown
	 * label here, so a label with no entry sends null for that field.
	 */
	private Map<String, String> map_finishs = new HashMap<String, String>();
	private Map<String, String> map_oritation = new HashMap<String, String>();
	private Map<String, String> map_residenceType = new HashMap<String, String>();
	private Map<String, String> map_areaName = new HashMap<String, String>();	
	private Map<String, String> map_payType=new HashMap<String, String>();
	private Map<String, String> map_rentRoom=new HashMap<String, String>();
	private Map<String, String> map_sexRequire=new HashMap<String, String>();
	
	/**
	 * true sends publisher type "2" on submit and false sends "1".
	 */
	private boolean isAgen=false;

	/**
	 * Full path of a saved camera shot that message 9 has not yet added. Empty when no shot is
	 * pending.
	 */
	private String camerPicPath = "";
	private String mPhotoName;// 照片名称
	// 文件路径
	private String mPhotoPath = "/mnt/sdcard/DCIM/";
	/**
	 * A request code for startActivityForResult, not a handler message. It shares 4096 with
	 * GET_RENT_HOUSE_INFO, but the two are never compared with each other.
	 */
	private int CAMERA = 4096;
	private HouseInfoReleasPicAapter picAdapter;
	/**
	 * One-element list. refreshPic writes the current time into index 0 so the adapter receives a
	 * changed item on each refresh.
	 */
	private ArrayList<String> picItem = new ArrayList<String>();
	private ArrayList<String>picList = new ArrayList<String>();
	/**
	 * City config. It is null until loaded, and uploadToast refuses to submit while it is null.
	 */
	private RentHouseConfig config = null;
	/**
	 * Listing as loaded when the screen opens. uploadData builds a separate object for the edit.
	 */
	private  RentHouseInfo rentHouseInfo=null;
	private ListView lv_pic;
	private String house_id="";
	private Query query=null;
	/**
	 * Server URLs of the listing's own photos. They stay index-aligned with the front of
	 * selectedPicPath, so a delete at index i removes the same photo from both lists.
	 */
	private ArrayList<String>uploadPicPath = new ArrayList<String>();
	private int remainPicCount=0;
	private final static int GET_SELECTED_PIC_PATH = 2048;
	private static final int GET_RENT_CONFIG = 3072;
	private final static int GET_RENT_HOUSE_INFO=4096;
	private static final int RELEASE_RENT = 5120;

	private String picAtServerPath=null;
	/**
	 * Status string returned by the edit call. "0" means the edit was saved.
	 */
	private String release_status="";
	/**
	 * Read and written only on the main thread: uploadPic is called from handler code, and the
	 * decrements are posted back to mHandler. So the counter needs no locking.
	 */
	private int flg=0;
	
	/**
	 * Created on the main thread, so every case runs there. Worker threads only fill fields and
	 * then send a code here. The handler is also given to the picture adapter in initData.
	 */
	Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Opens the camera/album chooser only while fewer than eight pictures are shown.
			case 8:// 添加照片
				if (selectedPicPath.size() < 8) {
					showAddPhotoDialog();
				} else {
					toastMessage(RentHouseInfoEditActivity.this,
							"最多添加8张图片");
				}
				break;
			case 9:// 拍照添加
				// Sent by onActivityResult once a shot has been saved. The shot is added only
				// while fewer than eight pictures are shown.
				if (selectedPicPath.size() < 8) {
					if(camerPicPath!=""){
						selectedPicPath.add(camerPicPath);
						addPicPath.add(camerPicPath);
						camerPicPath="";
					}
					refreshPic();
					// Camera shots go through the batch upload too, so submitting waits for them
					// and their URLs are kept under their local paths in pathUrl.
					uploadPic(addPicPath);
					addPicPath.clear();
				}
				break;
			case 10:// 删除图片第一张
				// The same index is removed from uploadPicPath (the listing's own photos, first in
				// selectedPicPath) and selectedPicPath, and the photo's URL from pathUrl. Removing a
				// key not in pathUrl changes nothing.
				if(uploadPicPath.size()>=1){
					uploadPicPath.remove(0);
				}
				if (selectedPicPath.size()>=1) {
					pathUrl.remove(selectedPicPath.get(0));
					selectedPicPath.remove(0);	
				}			
				refreshPic();
				break;
			// Same as case 10 for index 1; cases 12 to 17 repeat this for indexes 2 to 7. Example:
			// message 13 with five pictures, three of them the listing's own. Index 3 is removed
			// from selectedPicPath and pathUrl, while uploadPicPath (size 3) fails its size check
			// and is left alone.
			case 11:
				if(uploadPicPath.size()>=2){
					uploadPicPath.remove(1);
				}
				if (selectedPicPath.size() >= 2) {
					pathUrl.remove(selectedPicPath.get(1));
						selectedPicPath.remove(1);				
				}
				refreshPic();
				break;
			case 12:
				if(uploadPicPath.size()>=3){
					uploadPicPath.remove(2);
				}
				if (selectedPicPath.size()>=3) {
					pathUrl.remove(selectedPicPath.get(2));
						selectedPicPath.remove(2);	
				}
				refreshPic();
				break;
			case 13:
				if(uploadPicPath.size()>=4){
					uploadPicPath.remove(3);
				}
				if (selectedPicPath.size()>=4) {
					pathUrl.remove(selectedPicPath.get(3));
					selectedPicPath.remove(3);	
				}
				refreshPic();
				break;
			case 14:
				if(uploadPicPath.size()>=5){
					uploadPicPath.remove(4);
				}
				if (selectedPicPath.size() >=5) {
					pathUrl.remove(selectedPicPath.get(4));
					selectedPicPath.remove(4);	
				}
				refreshPic();
				break;
			case 15:
				if(uploadPicPath.size()>=6){
					uploadPicPath.remove(5);
				}
				if (selectedPicPath.size() >= 6) {
					pathUrl.remove(selectedPicPath.get(5));
					selectedPicPath.remove(5);	
				}
				refreshPic();
				break;
			case 16:
				if(uploadPicPath.size()>=7){
					uploadPicPath.remove(6);
				}
				if (selectedPicPath.size() >=7) {
					pathUrl.remove(selectedPicPath.get(6));
					selectedPicPath.remove(6);	
				}
				refreshPic();
				break;
			case 17:
				if(uploadPicPath.size()>=8){
					uploadPicPath.remove(7);
				}
				if (selectedPicPath.size() >= 8) {
					pathUrl.remove(selectedPicPath.get(7));
					selectedPicPath.remove(7);	
				}
				refreshPic();
				break;
			// Sent by runnable after a city change. Entry 0 of the area list is skipped. With an
			// area count of 5, entries 1 to 4 fill indexes 0 to 3 of both arrays and map_areaName.
			case GET_REGION_LIST:
				if(mProgressDialog.isShowing()){
					disWaitingDialog();
				}
				// A failed load leaves the region arrays from the previous load in place.
				if (areaInfoList == null) {
					break;
				}
				areaName=new String[areaInfoList.getArea_count()-1];
				areaId=new String[areaName.length];
				for(int j=1;j<areaInfoList.getAreaInfos().size();j++){
					map_areaName.put(areaInfoList.getAreaInfos().get(j).getArea(), areaInfoList.getAreaInfos().get(j).getAreaId());
					areaName[j-1]=areaInfoList.getAreaInfos().get(j).getArea();
					areaId[j-1]=areaInfoList.getAreaInfos().get(j).getAreaId();
				}
				break;				
			// Posted from onRestart. It shows whatever selectedPicPath now holds and starts
			// uploading the new picks in addPicPath.
			case GET_SELECTED_PIC_PATH:	
				refreshPic();
				uploadPic(addPicPath);
				addPicPath.clear();
				break;
			// config may be null after a failed load. getConfigData then changes nothing, and
			// uploadToast will not submit.
			case GET_RENT_CONFIG:
				disWaitingDialog();
				getConfigData(config);		
				break;
			case 4096:
				display(rentHouseInfo);	
				// The config load is chained after the listing so labels and code maps match the
				// listing's city. The waiting dialog stays up until GET_RENT_CONFIG. A listing that
				// failed to load has no city to load a config for.
				if (rentHouseInfo == null) {
					disWaitingDialog();
					break;
				}
				getRentHouseConfig(rentHouseInfo.getCity());
				break;
			// On success the static picture state is cleared, so the next edit screen starts
			// empty. CHECK_DATA_UPDATE and setGo are set before finish. Any other status shows
			// BaseDao.strError and keeps the form open for another try.
			case RELEASE_RENT:
				if(release_status=="0"||release_status.equals("0")){
					Toast.makeText(RentHouseInfoEditActivity.this, "信息已修改", Toast.LENGTH_SHORT).show();
					CHECK_DATA_UPDATE = 2;
					selectedPicPath.clear();
					uploadPicPath.clear();
					pathUrl.clear();
					setGo(true);
					finish();
				}else {
					toastMessage(RentHouseInfoEditActivity.this, BaseDao.strError);
				}
				break;
			}
		}
	};
	// 获取所城市包含区域数据
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				// Runs on a worker thread started by onRestart. An exception leaves areaInfoList
				// as it was. The message is sent either way, so the waiting dialog still closes.
				try {
					areaInfoList = SoftSeetingDao.area(UmaiApplication.house_info_edit_city_id);
				} catch (Exception e) {
					e.printStackTrace();
				}
				mHandler.sendEmptyMessage(GET_REGION_LIST);
			}
		};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters: views must exist before display writes to them, and the query needs
		// house_id from the intent.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rent_house_info_release);
		mProgressDialog=getProgressDialog(this);
		house_id=getIntent().getStringExtra("house_id");
		Log.d(TAG, "house_id : "+house_id);		
		initViews();
		initQuery();
		// Starts the chain: load the listing, then display it, then load that city's config.
		getRentHouseInfo(query);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The static picture lists are cleared so they do not carry over into the next screen.
		case R.id.iv_rent_house_info_release_back:
			uploadPicPath.clear();
			selectedPicPath.clear();
			addPicPath.clear();
			pathUrl.clear();
			finish();			
			break;
		// The city is chosen in another screen. On return, onRestart compares the app's edit city
		// name with tv_city.
		case R.id.ll_rent_house_info_release_select_city:
			Intent intent = new Intent(RentHouseInfoEditActivity.this, ChooseCityActivity.class);
			intent.putExtra("flag", "HOUSE_INFO_EDIT");
			startActivity(intent);
			break;
		// Offers the names loaded by GET_REGION_LIST or getConfigData. With none loaded the wheel
		// has no labels and OK changes nothing.
		case R.id.ll_rent_house_info_release_select_region:
			showSelectRegionDialog();
			break;
		case R.id.ll_rent_house_info_release_payment_type:
			showSelectPayType();
			break;
		case R.id.ll_rent_house_info_release_rent_room:
			showSelectRentRoom();
			break;
		case R.id.ll_rent_house_info_release_sex:
			showSelectSex();
			break;
		case R.id.ll_rent_house_info_release_select_type:
			showSelectHouseTypeDialog();
			break;
		case R.id.ll_rent_house_info_release_select_orientation:
			showSelectOritationDialog();
			break;
		case R.id.ll_rent_house_info_release_select_finish:
			showSelectFinishDialog();
			break;
		case R.id.ll_rent_house_info_release_select_house_type:
			showSelectRedienceDialog();
			break;
		// Each selectX call flips its own flag, so the flags are first set to the opposite of the
		// target. To clear all, they are set true and each call flips one to false. To select all,
		// they are set false and flipped to true. Each call also repaints its tile to match.
		case R.id.rl_rent_house_info_release_select_all:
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
		// After one tile is toggled, setSelectAll repaints the select-all tile from the flags.
		case R.id.rl_rent_house_info_release_bed:
			selectBed();
			setSelectAll();
			break;
		case R.id.rl_rent_house_info_release_chest:
			selectChest();
			setSelectAll();
			break;
		case R.id.rl_rent_house_info_release_sofa:
			selectSofa();
			setSelectAll();
			break;
		case R.id.rl_rent_house_info_release_tv:
			selectTV();
			setSelectAll();
			break;
		case R.id.rl_rent_house_info_release_freezer:
			selectFreezer();
			setSelectAll();
			break;
		case R.id.rl_rent_house_info_release_washer:
			selectWasher();
			setSelectAll();
			break;
		case R.id.rl_rent_house_info_release_air_condition:
			selectAirCodition();
			setSelectAll();
			break;
		case R.id.rl_rent_house_info_release_water_heater:
			selectWaterHeater();
			setSelectAll();
			break;
		case R.id.rl_rent_house_info_release_heating:
			selectHeating();
			setSelectAll();
			break;
		case R.id.rl_rent_house_info_release_broadband:
			selectBroadband();
			setSelectAll();
			break;
		case R.id.rl_rent_house_info_release_gas:
			selectGas();
			setSelectAll();
			break;
		// Personal publisher. Only isAgen and the two tiles' colors change.
		case R.id.tv_rent_house_info_release_persional:
			isAgen=false;
			setTax(isAgen);
			break;
		case R.id.tv_rent_house_info_release_agent:
			isAgen=true;
			setTax(isAgen);
			break;
		// Submits through uploadToast, which first checks network, pending uploads and config.
		case R.id.tv_rent_house_info_release:
			uploadToast();
			break;			
		// The file name is chosen before the camera starts, so onActivityResult saves the shot
		// under it.
		case R.id.tv_camera:// 拍照添加
			if (selectedPicPath.size() < 8) {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				mPhotoName = getPhotoFileName();
				Intent intent_camera = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				startActivityForResult(intent_camera, CAMERA);
			} else {
				toastMessage(RentHouseInfoEditActivity.this,
						"最多添加8张图片");
			}
			break;
		// picPath gets a snapshot of the current pictures before the album screen opens. The new
		// picks are taken in onRestart when this screen returns.
		case R.id.tv_album:// 相册添加
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			picPath.clear();
			picPath.addAll(selectedPicPath);
			Intent intent_album = new Intent(RentHouseInfoEditActivity.this,
					SelectPhotoFromAlbumForEditRentActivity.class);
			startActivity(intent_album);
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			break;
		}
	}

	/**
	 * Highlights the agent tile when tax is true and the personal tile otherwise. It only changes
	 * colors; the callers set isAgen.
	 */
	private void setTax(boolean tax) {
		if(tax){
			tv_agent.setBackgroundColor(getResources().getColor(R.color.bg_blue));
			tv_agent.setTextColor(getResources().getColor(R.color.bg_white));
			tv_persional.setBackgroundColor(getResources().getColor(R.color.bg_gainsboro_common));
			tv_persional.setTextColor(getResources().getColor(R.color.bg_graiy));
		}else{
			tv_persional.setBackgroundColor(getResources().getColor(R.color.bg_blue));
			tv_persional.setTextColor(getResources().getColor(R.color.bg_white));
			tv_agent.setBackgroundColor(getResources().getColor(R.color.bg_gainsboro_common));
			tv_agent.setTextColor(getResources().getColor(R.color.bg_graiy));
		}
		
	}

	/**
	 * Turns select-all on only when all ten flags it tests are set, and off otherwise. It reads
	 * the item flags and repaints, but does not change them.
	 */
	private void setSelectAll() {
		if(bl_bed&&bl_chest&&bl_sofa&&bl_TV&&bl_freezer&&bl_washer&&bl_air_condition&&bl_water_heater&&bl_heating&&bl_broadband){
			bl_all = true;
			rl_select_all.setBackgroundResource(0);
			tv_select_all.setText("取消");
			tv_select_all.setTextColor(getResources().getColor(R.color.bg_blue));
			rl_select_all.setBackgroundResource(R.drawable.common_house_configuration_blue);
			iv_all.setVisibility(View.VISIBLE);
		}else{
			bl_all=false;
			tv_select_all.setText("全部");
			tv_select_all.setTextColor(getResources().getColor(R.color.bg_graiy));
			rl_select_all.setBackgroundResource(R.drawable.common_house_configuration_graiy);
			iv_all.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// A changed city clears the region, since that region belongs to the old city, and reloads
		// the area list on a worker thread.
		if(!tv_city.getText().toString().equals(UmaiApplication.house_info_edit_city_name)){
			tv_city.setText(UmaiApplication.house_info_edit_city_name);
			tv_region.setText("");
			if (!mProgressDialog.isShowing()) {
				showWaitingDialog();
			}
			new Thread(runnable).start();
		}
		
		//接收已选图片
		if(selectedPicPath!=null){
			if(camerPicPath==""){
			mHandler.sendEmptyMessage(GET_SELECTED_PIC_PATH);
			}			
		}		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The photo path is set only for a saved shot, so a cancelled camera leaves no pending
		// path that would keep onRestart from taking album selections. Nothing is added if the
		// result carries no data or no bitmap.
		if (CAMERA == requestCode) {
			if(data!=null){
				Uri uri=data.getData();
				Bitmap image=null;
				if(uri!=null){
					image=BitmapFactory.decodeFile(uri.getPath());
				}
				if(image==null){
					Bundle bundle=data.getExtras();
					if(bundle!=null){
						image=(Bitmap)bundle.get("data");
					}
				}
				// The bitmap is written to mPhotoPath plus mPhotoName and then recycled, so only
				// the saved file is used afterwards. Message 9 adds that path to the lists.
				if(image!=null){
					camerPicPath=mPhotoPath+mPhotoName;
					CameraUtils.savePicToSdcard(image, mPhotoPath, mPhotoName);
					image.recycle();
					mHandler.sendEmptyMessage(9);
				}
			}
		}
	}

	/**
	 * The quoted 'IMG' is a literal in SimpleDateFormat. The name is therefore IMG_, an
	 * eight-digit date, an underscore, a six-digit time and .jpg.
	 */
	private String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}

	private void select(RelativeLayout rl, ImageView iv, boolean bool) {
		if (bool) {
			rl.setBackgroundResource(0);
			rl.setBackgroundResource(R.drawable.common_house_configuration_graiy);
			iv.setVisibility(View.GONE);
		} else {
			rl.setBackgroundResource(0);
			rl.setBackgroundResource(R.drawable.common_house_configuration_blue);
			iv.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Clears every flag without repainting. display calls it before replaying the listing's codes
	 * through the select methods, which then flip each listed item from false to true.
	 */
	private void initBoolData() {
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
	/**
	 * 弹出添加照片方式对话框
	 */
	private void showAddPhotoDialog() {
		// Both choices come back to onClick through tv_camera and tv_album. Each picker builds a
		// new dialog into the shared dialog field, replacing the last one.
		dialog = new HouseInfoReleaseDialog(this,
				R.style.dialog_wheel);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(R.layout.dialog_select_photo);
		dialog.show();
		dialog.findViewById(R.id.tv_camera).setOnClickListener(this);
		dialog.findViewById(R.id.tv_album).setOnClickListener(this);
	}

	/**
	 * 显示付款方式选择对话框
	 */
	private void showSelectPayType() {
		// Single wheel over payType. np_value1 starts at the wheel's current value, 0 for a new
		// picker, so OK without scrolling picks the first label. Scrolling updates np_value1
		// through the change listener.
		dialog = new HouseInfoReleaseDialog(RentHouseInfoEditActivity.this,
				R.style.dialog_wheel);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(R.layout.dialog_select_oritation);
		dialog.show();
		dialog.findViewById(R.id.tv_cancel).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						np_value1=-1;
						dialog.dismiss();
					}
				});
		dialog.findViewById(R.id.tv_ok).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The range check rejects -1 and any index past the end of the table.
				if(np_value1>=0&&np_value1<payType.length){
					tv_pay_type.setText(payType[np_value1]);
				}
				
				np_value1=-1;
				dialog.dismiss();
			}
		});
		np_1 = (NumberPicker) dialog.findViewById(R.id.numberPicker);
		((EditText) np_1.getChildAt(0)).setFocusable(false);// 禁止数字滚动选择时出现软键盘
		if (payType != null) {
			np_1.setMaxValue(payType.length - 1);
			np_1.setMinValue(0);
			np_1.setDisplayedValues(payType);
			np_value1=np_1.getValue();
			np_1.setOnValueChangedListener(new OnValueChangeListener() {

				@Override
				public void onValueChange(NumberPicker picker, int oldVal,
						int newVal) {
					np_value1=newVal;					
				}
			});
		}
	}
	
	/**
	 * 显示出租房间选择对话框
	 */
	private void showSelectRentRoom() {
		// Same flow as showSelectPayType over rentRoom, filling tv_rent_room.
		dialog = new HouseInfoReleaseDialog(RentHouseInfoEditActivity.this,
				R.style.dialog_wheel);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(R.layout.dialog_select_oritation);
		dialog.show();
		dialog.findViewById(R.id.tv_cancel).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						np_value1=-1;						
						dialog.dismiss();
					}
				});
		dialog.findViewById(R.id.tv_ok).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(np_value1>=0&&np_value1<rentRoom.length){
					tv_rent_room.setText(rentRoom[np_value1]);
				}
				np_value1=-1;	
				dialog.dismiss();
			}
		});
		np_1 = (NumberPicker) dialog.findViewById(R.id.numberPicker);
		((EditText) np_1.getChildAt(0)).setFocusable(false);// 禁止数字滚动选择时出现软键盘
		if (payType != null) {
			np_1.setMaxValue(rentRoom.length - 1);
			np_1.setMinValue(0);
			np_1.setDisplayedValues(rentRoom);
			np_value1=np_1.getValue();
			np_1.setOnValueChangedListener(new OnValueChangeListener() {

				@Override
				public void onValueChange(NumberPicker picker, int oldVal,
						int newVal) {
					np_value1=newVal;
				}
			});
		}
	}
	
	/**
	 * 显示性别要求选择对话框
	 */
	private void showSelectSex() {
		// Same flow as showSelectPayType over sexRequire, filling tv_rent_sex.
		dialog = new HouseInfoReleaseDialog(RentHouseInfoEditActivity.this,
				R.style.dialog_wheel);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(R.layout.dialog_select_oritation);
		dialog.show();
		dialog.findViewById(R.id.tv_cancel).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						np_value1=-1;
						dialog.dismiss();
					}
				});
		dialog.findViewById(R.id.tv_ok).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(np_value1>=0&&np_value1<sexRequire.length){
					tv_rent_sex.setText(sexRequire[np_value1]);
				}
				np_value1=-1;	
				dialog.dismiss();
			}
		});
		np_1 = (NumberPicker) dialog.findViewById(R.id.numberPicker);
		((EditText) np_1.getChildAt(0)).setFocusable(false);// 禁止数字滚动选择时出现软键盘
		if (payType != null) {
			np_1.setMaxValue(sexRequire.length - 1);
			np_1.setMinValue(0);
			np_1.setDisplayedValues(sexRequire);
			np_value1=np_1.getValue();
			np_1.setOnValueChangedListener(new OnValueChangeListener() {

				@Override
				public void onValueChange(NumberPicker picker, int oldVal,
						int newVal) {
					np_value1=newVal;
				}
			});
		}
	}
	

	/**
	 * 显示区域选择对话框
	 */
	private void showSelectRegionDialog() {
		// Same flow over areaName. OK also requires areaName to be loaded, so a region cannot be
		// chosen before an area list arrives.
		dialog = new HouseInfoReleaseDialog(RentHouseInfoEditActivity.this,
				R.style.dialog_wheel);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(R.layout.dialog_select_oritation);
		dialog.show();
		dialog.findViewById(R.id.tv_cancel).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						np_value1=-1;						
						dialog.dismiss();
					}
				});
		dialog.findViewById(R.id.tv_ok).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The shown name is turned back into an id through map_areaName at submit time, so
				// only the name is stored here.
				if(areaName!=null&&np_value1>=0&&np_value1<areaName.length){
					tv_region.setText(areaName[np_value1]);
				}				
				np_value1=-1;	
				dialog.dismiss();
			}
		});
		np_1 = (NumberPicker) dialog.findViewById(R.id.numberPicker);
		((EditText) np_1.getChildAt(0)).setFocusable(false);// 禁止数字滚动选择时出现软键盘
		if (areaName != null) {
			np_1.setMaxValue(areaName.length- 1);
			np_1.setMinValue(0);
			np_1.setDisplayedValues(areaName);
			np_value1=np_1.getValue();
			np_1.setOnValueChangedListener(new OnValueChangeListener() {

				@Override
				public void onValueChange(NumberPicker picker, int oldVal,
						int newVal) {
					np_value1=newVal;
				}
			});
		}
	}

	/**
	 * 显示房屋类型选择对话框
	 */
	private void showSelectHouseTypeDialog() {
		// Three wheels for rooms, halls and bathrooms. Cancel only dismisses, and any wheel moves
		// made before it stay in str_1..str_3.
		dialog = new HouseInfoReleaseDialog(RentHouseInfoEditActivity.this,
				R.style.dialog_wheel);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(R.layout.dialog_select_house_type);
		dialog.show();
		dialog.findViewById(R.id.tv_cancel).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
		dialog.findViewById(R.id.tv_ok).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Writes the counts held in str_1..str_3. These are the listing's counts for any
				// wheel that was not moved.
				tv_type.setText(str_1 + " 室 " + str_2 + " 厅 "
						+ str_3 + " 卫 ");
				dialog.dismiss();
			}
		});
		np_1 = (NumberPicker) dialog.findViewById(R.id.numberPicker_1);
		((EditText) np_1.getChildAt(0)).setFocusable(false);// 禁止数字滚动选择时出现软键盘
		// Rooms range 1 to 5, halls 0 to 5 and bathrooms 0 to 3, starting at 2, 2 and 1. str_1..str_3
		// change only when a wheel moves, so opening and cancelling keeps the listing's counts.
		np_1.setMinValue(1);
		np_1.setMaxValue(5);
		np_1.setValue(2);
		np_value1=np_1.getValue();
		np_1.setOnValueChangedListener(new OnValueChangeListener() {

			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				str_1=String.valueOf(newVal);
			}
		});
		np_2 = (NumberPicker) dialog.findViewById(R.id.numberPicker_2);
		((EditText) np_2.getChildAt(0)).setFocusable(false);// 禁止数字滚动选择时出现软键盘
		np_2.setMinValue(0);
		np_2.setMaxValue(5);
		np_2.setValue(2);
		np_value2=np_2.getValue();
		np_2.setOnValueChangedListener(new OnValueChangeListener() {

			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				str_2=String.valueOf(newVal);
			}
		});
		np_3 = (NumberPicker) dialog.findViewById(R.id.numberPicker_3);
		((EditText) np_3.getChildAt(0)).setFocusable(false);// 禁止数字滚动选择时出现软键盘
		np_3.setMinValue(0);
		np_3.setMaxValue(3);
		np_3.setValue(1);
		np_value3=np_3.getValue();
		np_3.setOnValueChangedListener(new OnValueChangeListener() {

			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				str_3=String.valueOf(newVal);
			}
		});
	}

	/**
	 * 显示房屋朝向选择对话框
	 */
	private void showSelectOritationDialog() {
		// No setMinValue call here. A new NumberPicker's minimum is 0, so wheel indexes still
		// match oritation.
		dialog = new HouseInfoReleaseDialog(RentHouseInfoEditActivity.this,
				R.style.dialog_wheel);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(R.layout.dialog_select_oritation);
		dialog.show();
		dialog.findViewById(R.id.tv_cancel).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {	
						np_value1=-1;						
						dialog.dismiss();
					}
				});
		dialog.findViewById(R.id.tv_ok).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(np_value1>=0&&np_value1<oritation.length){
					tv_orientation.setText(oritation[np_value1]);
				}
				np_value1=-1;
				dialog.dismiss();
			}
		});
		np_1 = (NumberPicker) dialog.findViewById(R.id.numberPicker);
		((EditText) np_1.getChildAt(0)).setFocusable(false);// 禁止数字滚动选择时出现软键盘
		np_1.setMaxValue(oritation.length - 1);
		np_value1=np_1.getValue();
		np_1.setDisplayedValues(oritation);		
		np_1.setOnValueChangedListener(new OnValueChangeListener() {

			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {	
				np_value1=newVal;
			}
		});
		
	}

	/**
	 * 显示房屋装修选择对话框
	 */
	private void showSelectFinishDialog() {
		// Same flow as showSelectPayType over finishs, filling tv_finish.
		dialog = new HouseInfoReleaseDialog(RentHouseInfoEditActivity.this,
				R.style.dialog_wheel);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(R.layout.dialog_select_oritation);
		dialog.show();
		dialog.findViewById(R.id.tv_cancel).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						np_value1=-1;						
						dialog.dismiss();
					}
				});
		dialog.findViewById(R.id.tv_ok).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(np_value1>=0&&np_value1<finishs.length){
					tv_finish.setText(finishs[np_value1]);
				}
				np_value1=-1;
				dialog.dismiss();
			}
		});
		np_1 = (NumberPicker) dialog.findViewById(R.id.numberPicker);
		((EditText) np_1.getChildAt(0)).setFocusable(false);// 禁止数字滚动选择时出现软键盘
		np_1.setMaxValue(finishs.length - 1);
		np_1.setMinValue(0);
		np_value1=np_1.getValue();
		np_1.setDisplayedValues(finishs);	
		np_1.setOnValueChangedListener(new OnValueChangeListener() {

			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				np_value1=newVal;
			}
		});
	}
	
	/**
	 * 显示住宅类型选择对话框
	 */
	private void showSelectRedienceDialog() {
		// Same flow as showSelectPayType over residenceType, filling tv_house_type.
		dialog = new HouseInfoReleaseDialog(RentHouseInfoEditActivity.this,
				R.style.dialog_wheel);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(R.layout.dialog_select_oritation);
		dialog.show();
		dialog.findViewById(R.id.tv_cancel).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						np_value1=-1;						
						dialog.dismiss();
					}
				});
		dialog.findViewById(R.id.tv_ok).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(np_value1>=0&&np_value1<residenceType.length){
					tv_house_type.setText(residenceType[np_value1]);
				}
				np_value1=-1;	
				dialog.dismiss();
			}
		});
		np_1 = (NumberPicker) dialog.findViewById(R.id.numberPicker);
		((EditText) np_1.getChildAt(0)).setFocusable(false);// 禁止数字滚动选择时出现软键盘
		np_1.setMaxValue(residenceType.length - 1);
		np_1.setMinValue(0);
		np_value1=np_1.getValue();
		np_1.setDisplayedValues(residenceType);	
		np_1.setOnValueChangedListener(new OnValueChangeListener() {

			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				np_value1=newVal;
			}
		});
	}

	/**
	 * Binds every view and registers this activity as the click listener. The default texts
	 * written at the end are overwritten by display once the listing loads.
	 */
	private void initViews() {
		mProgressDialog = getProgressDialog(this);
		iv_all = (ImageView) findViewById(R.id.im_rent_house_info_release_select_all);
		lv_pic=(ListView)findViewById(R.id.lv_photo);
		et_estate_name = (ClearEditText) findViewById(R.id.et_rent_house_info_release_housing_estate_name);// 小区名
		et_addr = (ClearEditText) findViewById(R.id.et_rent_house_info_release_addr);// 地址
		et_price=(ClearEditText)findViewById(R.id.et_rent_house_info_release_price);// 租金
		et_build_area = (ClearEditText) findViewById(R.id.et_rent_house_info_release_build_area);// 建筑面积		
		tv_pay_type=(TextView)findViewById(R.id.tv_rent_house_info_release_payment_type);// 付款方式
		tv_rent_room=(TextView)findViewById(R.id.tv_rent_house_info_release_rent_room);// 出租房间
		tv_rent_sex=(TextView)findViewById(R.id.tv_rent_house_info_release_sex);// 性别要求
		tv_orientation = (TextView) findViewById(R.id.tv_rent_house_info_release_select_orientation);// 朝向
		tv_finish = (TextView) findViewById(R.id.tv_rent_house_info_release_select_finish);// 装修情况
		tv_house_type = (TextView) findViewById(R.id.tv_rent_house_info_release_select_house_type);// 住宅类型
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
		im_phone = (ImageView) findViewById(R.id.iv_rent_house_info_release_phone_cancel);// 取消手机号编辑
		im_linkman = (ImageView) findViewById(R.id.iv_rent_house_info_release_linkman_cancel);// 取消联系人编辑
		tv_persional=(TextView)findViewById(R.id.tv_rent_house_info_release_persional);// 个人
		tv_agent=(TextView)findViewById(R.id.tv_rent_house_info_release_agent);// 经纪人

		findViewById(R.id.iv_rent_house_info_release_back).setOnClickListener(this);
		findViewById(R.id.ll_rent_house_info_release_payment_type).setOnClickListener(this);
		findViewById(R.id.ll_rent_house_info_release_rent_room).setOnClickListener(this);
		findViewById(R.id.ll_rent_house_info_release_sex).setOnClickListener(this);
		findViewById(R.id.ll_rent_house_info_release_select_orientation).setOnClickListener(this);
		findViewById(R.id.ll_rent_house_info_release_select_finish).setOnClickListener(this);
		findViewById(R.id.ll_rent_house_info_release_select_house_type).setOnClickListener(this);
		findViewById(R.id.tv_rent_house_info_release_persional).setOnClickListener(this);
		findViewById(R.id.tv_rent_house_info_release_agent).setOnClickListener(this);
		findViewById(R.id.tv_rent_house_info_release).setOnClickListener(this);
		findViewById(R.id.iv_rent_house_info_release_linkman_cancel).setOnClickListener(this);
		findViewById(R.id.iv_rent_house_info_release_phone_cancel).setOnClickListener(this);
		findViewById(R.id.ll_rent_house_info_release_select_city).setOnClickListener(this);
		findViewById(R.id.ll_rent_house_info_release_select_region).setOnClickListener(this);
		findViewById(R.id.ll_rent_house_info_release_select_type).setOnClickListener(this);
		tv_city = (TextView) findViewById(R.id.tv_rent_house_info_release_select_city);
		tv_region = (TextView) findViewById(R.id.tv_rent_house_info_release_select_region);
		tv_type = (TextView) findViewById(R.id.tv_rent_house_info_release_select_type);
		cet_floor = (ClearEditText) findViewById(R.id.cet_rent_house_info_release_floor);
		cet_floor_all = (ClearEditText) findViewById(R.id.cet_rent_house_info_release_floor_all);
		
		// Placeholder values shown until display replaces them with the listing's values.
		tv_city.setText("青岛");
		tv_house_type.setText("普通住宅");
		tv_finish.setText("精装修");

		// Must run after lv_pic is bound, because initData attaches the adapter to it.
		initData();
	}

	/**
	 * picItem gets one placeholder element so refreshPic can later overwrite index 0. The adapter
	 * is built over picItem and picList, which refreshPic refills.
	 */
	private void initData() {
		picItem.add("-1");
		picAdapter = new HouseInfoReleasPicAapter(picItem, picList, mHandler, this);
		lv_pic.setAdapter(picAdapter);
	}

	/**
	 * Loads the config for the given city id off the main thread. On an exception config stays as
	 * it was (null on the first load), and GET_RENT_CONFIG is still sent so the dialog closes.
	 */
	private void getRentHouseConfig(final String cityId){
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
				config=RentHouseDao.secondConfig(cityId);
				} catch (Exception e) {
					e.printStackTrace();
				}
				mHandler.sendEmptyMessage(GET_RENT_CONFIG);
			}
		}).start();
	}
	
	/**
	 * Reuses an existing Query if there is one. It needs the logged-in user's id and token from
	 * mApplication.mUserInfo.
	 */
	private void initQuery(){
		if(query==null){
			query=new Query();
		}
		query.setHouseId(house_id);
		query.setId(mApplication.mUserInfo.getId());
		query.setToken(mApplication.mUserInfo.getToken());
	}
	
	/**
	 * The waiting dialog shown here stays open through the config load that follows. An exception
	 * leaves rentHouseInfo null, which message 4096 handles.
	 */
	private void getRentHouseInfo(final Query query){
		showWaitingDialog();
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try {
					rentHouseInfo=RentHouseDao.getRentHouseInfo(query);
				} catch (Exception e) {
					e.printStackTrace();
				}
				mHandler.sendEmptyMessage(GET_RENT_HOUSE_INFO);				
			}
		}).start();		
	}
	
	/**
	 * Fills the form from a loaded listing; null does nothing. It runs before the city config
	 * arrives, so codes become labels through the built-in tables. For example, pay type code "2"
	 * shows payType[1]. A code that is not a number or is outside a table throws.
	 */
	private void display(RentHouseInfo rentHouseInfo){
		if(rentHouseInfo!=null){
			str_1=rentHouseInfo.getRooms();
			str_2=rentHouseInfo.getHalls();
			str_3=rentHouseInfo.getGuards();
			// Loads the listing's photos into the picture lists before the rest of the form.
			firstDisplay();
			// The listing's city becomes the app-wide edit city. onRestart compares against it,
			// and uploadData sends it.
			mApplication.house_info_edit_city_id=rentHouseInfo.getCity();
			mApplication.house_info_edit_city_name=rentHouseInfo.getCityName();
			tv_city.setText(mApplication.house_info_edit_city_name);
			tv_region.setText(rentHouseInfo.getArea());
			et_estate_name.setText(rentHouseInfo.getAreaName());
			et_addr.setText(rentHouseInfo.getAddress());
			et_price.setText(rentHouseInfo.getRentPrice());
			tv_pay_type.setText(payType[Integer.valueOf(rentHouseInfo.getPayType())-1]);
			tv_rent_room.setText(rentRoom[Integer.valueOf(rentHouseInfo.getRentType())-1]);
			tv_rent_sex.setText(sexRequire[Integer.valueOf(rentHouseInfo.getSexRequest())-1]);
			et_build_area.setText(rentHouseInfo.getBuildingArea());
			tv_type.setText(rentHouseInfo.getRooms() + " 室 " + rentHouseInfo.getHalls() + " 厅 " + rentHouseInfo.getGuards() + " 卫");
			cet_floor.setText(rentHouseInfo.getFloor());
			cet_floor_all.setText(rentHouseInfo.getFloorTotal());
			tv_orientation.setText(oritation[Integer.valueOf(rentHouseInfo.getOrientations())-1]);
			tv_finish.setText(finishs[Integer.valueOf(rentHouseInfo.getDecoration())-1]);
			tv_house_type.setText(residenceType[Integer.valueOf(rentHouseInfo.getResidenceType())-1]);
			initBoolData();
			String house_configs=rentHouseInfo.getHouseConfig();
			// 配置编号以逗号分隔，"10" 由当前字符与其后的 "0" 组成
			for(int i=0;i<house_configs.length();i++){
				String str_next=",";
				char char_current=house_configs.charAt(i);
				String str_current=String.valueOf(char_current);
				if(i<house_configs.length()- 1){
					str_next=String.valueOf(house_configs.charAt(i+1));
				}
				String str="";
				if(str_next==","||str_next.equals(",")){
					str=String.valueOf(char_current);
				}
				if(str_next=="0"||str_next.equals("0")){
					str=String.valueOf(char_current)+str_next;
				}
				Log.d(TAG, "house_configs--str---> "+str);
					if(str=="1"||str.equals("1")){
						selectBed();
					}
					if(str=="2"||str.equals("2")){
						selectChest();
					}
					if(str=="3"||str.equals("3")){
						selectSofa();
					}
					if(str=="4"||str.equals("4")){
						selectTV();
					}
					if(str=="5"||str.equals("5")){
						selectFreezer();
					}
					if(str=="6"||str.equals("6")){
						selectWasher();
					}
					if(str=="7"||str.equals("7")){
						selectAirCodition();
					}
					if(str=="8"||str.equals("8")){
						selectWaterHeater();
					}
					if(str=="9"||str.equals("9")){
						selectHeating();
					}
					if(str=="10"||str.equals("10")){
						selectBroadband();
					}
					// Runs once per character. It only repaints the select-all tile from the
					// current flags.
					setSelectAll();
			}
			
			et_title.setText(rentHouseInfo.getTitle());
			et_decription.setText(rentHouseInfo.getDescription());
			et_name.setText(rentHouseInfo.getContacts());
			et_phone.setText(rentHouseInfo.getMobile());
			Log.d(TAG, "rentHouseInfo.getPublisherType() ---> "+rentHouseInfo.getPublisherType());
			// "1" or "无" is shown as personal and any other value as agent.
			if(rentHouseInfo.getPublisherType().equals("1")||rentHouseInfo.getPublisherType()=="1"||rentHouseInfo.getPublisherType().equals("无")||rentHouseInfo.getPublisherType()=="无"){
			isAgen=false;
			setTax(isAgen);
			}else{
			isAgen=true;	
			setTax(isAgen);
			}
		}
	}
	
	/**
	 * Copies selectedPicPath into picList and stamps picItem[0] with the current time before
	 * notifying. This makes the adapter redraw the photo list.
	 */
	private void refreshPic(){
		picList.clear();
		for(int i=0;i<selectedPicPath.size();i++){
			picList.add(selectedPicPath.get(i));
			Log.d(TAG, "picList : "+selectedPicPath.get(i));
		}
		if(picAdapter==null){
			picItem=new ArrayList<String>();
			picItem.set(0, String.valueOf(System.currentTimeMillis()));
			picAdapter=new HouseInfoReleasPicAapter(picItem, picList, mHandler, this, lv_pic);
		}else{
			picAdapter.setPic(picList);
			picItem.set(0, String.valueOf(System.currentTimeMillis()));
			picAdapter.setItem(picItem);
			picAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * The list is copied before the thread starts because the caller clears addPicPath right after
	 * this call returns. flg is raised by the batch size and drops by one per file whether or not the
	 * server returned a URL. uploadToast refuses to submit until it reaches zero. Successful
	 * uploads go into pathUrl, keyed by local path, so deleting a picture can also drop its URL.
	 */
	private String uploadPic(ArrayList<String>path ){
		flg+=path.size();
		final List<String>picPath=new ArrayList<String>();
		picPath.clear();
		picPath.addAll(path);
		// Each batch gets its own thread, so camera and album batches can overlap. flg counts the
		// pending files across all batches.
		new Thread(new Runnable() {			
			@Override
			public void run() {
				for(int i=0;i<picPath.size();i++){
					final String local=picPath.get(i);
					String str=null;
					try {
						str=RentHouseDao.uploadRentHouse(local);
					} catch (Exception e) {
						e.printStackTrace();
					}
					Log.d(TAG, "uploadpic---->path---->: "+local);
					final String url=str;
					// Posted to the handler so that flg and pathUrl change only on the main
					// thread.
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							flg--;
							// The contains check drops the URL of a picture deleted while its
							// upload was running, so a removed picture is not sent.
							if(url!=null&&selectedPicPath.contains(local)){
								pathUrl.put(local, url);
							}
						}
					});
				}
			}
		}).start();
		
		// Returns picAtServerPath, which nothing sets, not a result of this batch.
		return picAtServerPath;		
	}
	
	private void showWaitingDialog() {
		mProgressDialog.setMessage("数据加载中，请稍后...");
		mProgressDialog.show();
	}

	/**
	 * Dismisses only when the dialog is showing, so callers need not check first.
	 */
	private void disWaitingDialog() {
		if (mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}
	
	/**
	 * Replaces each label table with the city's labels and fills the reverse maps used on submit.
	 * Area entry 0 is skipped as in GET_REGION_LIST, so five entries give four names. A null
	 * config changes nothing.
	 */
	private void getConfigData(RentHouseConfig config){
		if(config!=null){
			finishs = new String[config.getDecorationMap().size()];
			oritation=new String[config.getOrientationsMap().size()];
			residenceType=new String[config.getResidenceTypeMap().size()];
			payType=new String[config.getPayTypeMap().size()];
			rentRoom=new String[config.getRentTypeMap().size()];
			sexRequire=new String[config.getSexRequestMap().size()];
			areaName=new String[config.getAreaSelect().size()-1];
			areaId=new String[areaName.length];
			for(int i=1;i<config.getAreaSelect().size();i++){
				FilterInfo filterInfo = config.getAreaSelect().get(i);
				areaName[i-1]=filterInfo.getName();
				areaId[i-1]=filterInfo.getId();
				map_areaName.put(filterInfo.getName(), filterInfo.getId());
			}
			getValueFromMap(finishs, config.getDecorationMap());
			getValueFromMap(oritation, config.getOrientationsMap());
			getValueFromMap(residenceType, config.getResidenceTypeMap());
			getValueFromMap(payType, config.getPayTypeMap());
			getValueFromMap(rentRoom, config.getRentTypeMap());
			getValueFromMap(sexRequire, config.getSexRequestMap());
			
			getValueFromMapToMap(config.getDecorationMap(),map_finishs);
			getValueFromMapToMap(config.getOrientationsMap(), map_oritation);
			getValueFromMapToMap(config.getResidenceTypeMap(), map_residenceType);
			getValueFromMapToMap(config.getPayTypeMap(), map_payType);
			getValueFromMapToMap(config.getRentTypeMap(), map_rentRoom);
			getValueFromMapToMap(config.getSexRequestMap(), map_sexRequire);
		}
	}
	
	@SuppressWarnings("unchecked")
	private void getValueFromMapToMap(Map map,Map map_target){
		Iterator iterator = map.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, String> entry = (Map.Entry<String, String>) iterator.next();
			Object key = entry.getKey();
			Object value = entry.getValue();
			map_target.put(value, key);
		}
	}
	
	@SuppressWarnings("unchecked")
	private void getValueFromMap(String[]str,Map map){
		Iterator iterator = map.entrySet().iterator();
		List<String>list=new ArrayList<String>();
		while (iterator.hasNext()) {
			Map.Entry<String, String> entry = (Map.Entry<String, String>) iterator.next();
			Object key = entry.getKey();
			Object value = entry.getValue();
			str[Integer.valueOf((String) key)-1]=(String) value;	
		}
	}
	
	/**
	 * Puts the listing's photo URLs at the front of both uploadPicPath and selectedPicPath, so
	 * delete indexes line up. Leftover entries in addPicPath are dropped so they are not uploaded
	 * with the next batch.
	 */
	private void firstDisplay(){
		if(addPicPath.size()>0){
			addPicPath.clear();
		}
		uploadPicPath.addAll(rentHouseInfo.getUrls());
		selectedPicPath.addAll(rentHouseInfo.getUrls());
		for (String url : rentHouseInfo.getUrls()) {
			Log.d(TAG, "picurl : "+url);
		}
		refreshPic();
	}
	
	/**
	 * Nothing happens when there is no network. Without the city's config the code maps are empty,
	 * so nothing is sent.
	 */
	private void uploadToast(){
		if(isNetworkConnected(RentHouseInfoEditActivity.this)){
			// The pending-upload check comes first, so the user is told to wait instead of being
			// shown a network message.
			if(flg!=0){
				Toast.makeText(RentHouseInfoEditActivity.this, "图片正在上传，请稍后提交", Toast.LENGTH_LONG).show();
			}else if(config==null){
				toastMessage(RentHouseInfoEditActivity.this, "网络异常，请检查网络链接");
			}else{
				uploadData();
			}
		}
	}
	
	/**
	 * Builds a new RentHouseInfo from the form. Checks run in screen order. The first empty or
	 * invalid field shows a toast, and nothing is sent. Only when every check passes is the edit
	 * posted on a worker thread, and RELEASE_RENT handles the status.
	 */
	private void uploadData(){
		final RentHouseInfo rentHouseInfo=new RentHouseInfo();
		rentHouseInfo.setHouseId(house_id);		
		rentHouseInfo.setCity(mApplication.house_info_edit_city_id);
		rentHouseInfo.setCityName(mApplication.house_info_edit_city_name);		
		String photos="";
		List<String>list=new ArrayList<String>();
		// Server URLs from batch uploads are merged into a copy of uploadPicPath, skipping ones
		// already present; uploadPicPath itself stays in step with selectedPicPath.
		List<String>photoList=new ArrayList<String>(uploadPicPath);
		list.addAll(pathUrl.values());
		for(int i=0;i<list.size();i++){
			if(!photoList.contains(list.get(i))){
			photoList.add(list.get(i));
			}
		}
		// Joined with '|', so URLs a and b give "a|b". Empty entries after the first are skipped,
		// and an empty list sends an empty string.
		if(photoList.size()>0){
			photos=photoList.get(0);
			for(int i=1;i<photoList.size();i++){
				if(!photoList.get(i).equals("")&&photoList.get(i).length()>0){
					photos=photos+"|"+photoList.get(i);
				}
			}
		}
		
		rentHouseInfo.setPhotos(photos);
		if(tv_region.getText().toString().equals("")){
			toastMessage(RentHouseInfoEditActivity.this, "请选择区域");
		}else{
		// Region label to id through map_areaName. A label with no entry gives null.
		rentHouseInfo.setArea(map_areaName.get(tv_region.getText().toString()));
		Log.d(TAG, "选择区域 ： "+tv_region.getText().toString());
		if(et_estate_name.getText().toString().trim().equals("")){
			toastMessage(RentHouseInfoEditActivity.this, "请填写小区名称");
		}else{
		rentHouseInfo.setAreaName(et_estate_name.getText().toString().trim());
		Log.d(TAG, "AreaName : "+rentHouseInfo.getAreaName());
		if(et_addr.getText().toString().trim().equals("")){
			toastMessage(RentHouseInfoEditActivity.this, "请填写地址");
		}else{
		rentHouseInfo.setAddress(et_addr.getText().toString().trim());
		Log.d(TAG, "Address : "+rentHouseInfo.getAddress());
		if(et_price.getText().toString().trim().equals("")){
			toastMessage(RentHouseInfoEditActivity.this, "请填写租金");
		}else{
		rentHouseInfo.setRentPrice(et_price.getText().toString().trim());
		Log.d(TAG, "RentPrice : "+rentHouseInfo.getRentPrice());
		// For each picker field, the text 请选择 counts as no choice.
		if(tv_pay_type.getText().toString().equals("请选择")){
			toastMessage(RentHouseInfoEditActivity.this, "请填写付款方式");
		}else{
			rentHouseInfo.setPayType(map_payType.get(tv_pay_type.getText().toString()));
			Log.d(TAG, "付款方式 ： "+tv_pay_type.getText().toString());
			if(tv_rent_room.getText().toString().equals("请选择")){
				toastMessage(RentHouseInfoEditActivity.this, "请填写出租房间");
			}else{
				rentHouseInfo.setRentType(map_rentRoom.get(tv_rent_room.getText().toString()));	
				Log.d(TAG, "出租房间 ： "+tv_rent_room.getText().toString());
				if(tv_rent_sex.getText().toString().equals("请选择")){
					toastMessage(RentHouseInfoEditActivity.this, "请填写性别要求");
				}else{
					rentHouseInfo.setSexRequest(map_sexRequire.get(tv_rent_sex.getText().toString()));
					Log.d(TAG, "性别要求 ："+tv_rent_sex.getText().toString());
			if(et_build_area.getText().toString().trim().equals("")){				
				toastMessage(RentHouseInfoEditActivity.this, "请填写建筑面积");
			}else{
				// Must pass StringUtils.isNum and be above zero, so "0" is refused.
				if(!StringUtils.isNum(et_build_area.getText().toString().trim())||Double.valueOf(et_build_area.getText().toString().trim())<=0){
					toastMessage(RentHouseInfoEditActivity.this, "请输入正确的建筑面积");
				}else{
				rentHouseInfo.setBuildingArea(et_build_area.getText().toString().trim());
				Log.d(TAG, "BuildingArea : "+rentHouseInfo.getBuildingArea());				
				if(tv_type.getText().toString().equals("请选择")){
					toastMessage(RentHouseInfoEditActivity.this, "请填写户型");
				}else{
					// The counts come from str_1..str_3, not from the text of tv_type.
					rentHouseInfo.setRooms(str_1);
					rentHouseInfo.setHalls(str_2);
					rentHouseInfo.setGuards(str_3);		
					if(cet_floor.getText().toString().trim().equals("")){
						toastMessage(RentHouseInfoEditActivity.this, "请填写所在楼层");
					}else{
					rentHouseInfo.setFloor(cet_floor.getText().toString().trim());
					Log.d(TAG, "Floor : "+rentHouseInfo.getFloor());
					if(cet_floor_all.getText().toString().trim().equals("")){
						toastMessage(RentHouseInfoEditActivity.this, "请填写楼层总数");
					}else{
						rentHouseInfo.setFloorTotal(cet_floor_all.getText().toString().trim());
						Log.d(TAG, "FloorTotal : "+rentHouseInfo.getFloorTotal());	
						// Floor above total is refused only when both values pass
						// StringUtils.isNum; for example 12 over 6 is refused. If either check
						// fails, this comparison is skipped.
						if(StringUtils.isNum(cet_floor.getText().toString().trim())&&StringUtils.isNum(cet_floor_all.getText().toString().trim())
								&&Integer.valueOf(cet_floor.getText().toString().trim())>Integer.valueOf(cet_floor_all.getText().toString().trim())){
							toastMessage(RentHouseInfoEditActivity.this, "请输入正确楼层");
					}else {
						rentHouseInfo.setElevator("");
					if(tv_orientation.getText().toString().equals("请选择")){
						toastMessage(RentHouseInfoEditActivity.this, "请选择朝向");
					}else{
						rentHouseInfo.setOrientations(map_oritation.get(tv_orientation.getText().toString()));
						Log.d(TAG, "朝向 ："+tv_orientation.getText().toString());
						if(tv_finish.getText().toString().equals("请选择")){
							toastMessage(RentHouseInfoEditActivity.this, "请选择装修情况");
						}else{
							rentHouseInfo.setDecoration(map_finishs.get(tv_finish.getText().toString()));
							Log.d(TAG, "装修情况 ："+tv_finish.getText().toString());				
							if(tv_house_type.getText().toString().equals("请选择")){				
								toastMessage(RentHouseInfoEditActivity.this, "请选择住宅类型");
							}else{
								rentHouseInfo.setResidenceType(map_residenceType.get(tv_house_type.getText().toString()));
								Log.d(TAG, "住宅类型 ："+tv_house_type.getText().toString());	
							if(et_title.getText().toString().trim().equals("")){
								toastMessage(RentHouseInfoEditActivity.this, "请填写标题");
							}else{						
							rentHouseInfo.setTitle(et_title.getText().toString().trim());
							Log.d(TAG, "Title : "+rentHouseInfo.getTitle());
							if(et_decription.getText().toString().trim().equals("")){
								toastMessage(RentHouseInfoEditActivity.this, "请填写描述");
							}else{
							rentHouseInfo.setDescription(et_decription.getText().toString().trim());
							Log.d(TAG, "description : "+rentHouseInfo.getDescription());
							if(et_name.getText().toString().trim().equals("")){
								toastMessage(RentHouseInfoEditActivity.this, "请填写联系人");
							}else{
							rentHouseInfo.setContacts(et_name.getText().toString().trim());
							Log.d(TAG, "Contacts : "+rentHouseInfo.getContacts());
							String strPhone=et_phone.getText().toString().trim();
							if(strPhone.equals("")){
								Toast.makeText(this, "请填写电话", Toast.LENGTH_SHORT).show();
							}else {
								// The phone must be 7, 8 or 11 characters long. Only its length is
								// checked here.
								if(strPhone.length()!=7&&strPhone.length()!=8&&strPhone.length()!=11){
									Toast.makeText(this, "请输入正确的联系电话", Toast.LENGTH_SHORT).show();
								}else {
							rentHouseInfo.setMobile(strPhone);
							Log.d(TAG, "Mobile : "+rentHouseInfo.getMobile());				
							// "2" for agent and "1" for personal, matching how display reads the
							// listing.
							if(isAgen){
								rentHouseInfo.setPublisherType("2");
							}else{
								rentHouseInfo.setPublisherType("1");
							}
							
							rentHouseInfo.setToken(mApplication.mUserInfo.getToken());
							rentHouseInfo.setMemberId(mApplication.mUserInfo.getId());				
							// Selected items become a comma list of codes in a fixed order, and
							// the length check keeps a leading comma out. Bed, TV and broadband
							// give "1,4,10", which display parses back.
							String house_configs="";
							if(bl_bed){
								house_configs+="1";
							}
							if(bl_chest){
								if(house_configs.length()>0){
									house_configs+=",2";
								}else{
									house_configs+="2";
								}
							}
							if(bl_sofa){
								if(house_configs.length()>0){
									house_configs+=",3";
								}else{
									house_configs+="3";
								}
							}
							if(bl_TV){
								if(house_configs.length()>0){
									house_configs+=",4";
								}else{
									house_configs+="4";
								}
							}
							if(bl_freezer){
								if(house_configs.length()>0){
									house_configs+=",5";
								}else{
									house_configs+="5";
								}
							}
							if(bl_washer){
								if(house_configs.length()>0){
									house_configs+=",6";
								}else{
									house_configs+="6";
								}
							}
							if(bl_air_condition){
								if(house_configs.length()>0){
									house_configs+=",7";
								}else{
									house_configs+='7';
								}
							}
							if(bl_water_heater){
								if(house_configs.length()>0){
									house_configs+=",8";
								}else{
									house_configs+="8";
								}
							}
							if(bl_heating){
								if(house_configs.length()>0){
									house_configs+=",9";
								}else{
									house_configs+="9";
								}
							}
							if(bl_broadband){
								if(house_configs.length()>0){
									house_configs+=",10";
								}else{
									house_configs+="10";
								}
							}							
							rentHouseInfo.setHouseConfig(house_configs);
							Log.d(TAG, "house_configs : "+rentHouseInfo.getHouseConfig());
							// Runs the edit call off the main thread. An exception leaves
							// release_status unchanged (empty at first), so RELEASE_RENT shows the
							// error toast.
							new Thread(new Runnable() {
								
								@Override
								public void run() {
									try {
										release_status=RentHouseDao.editRentHouse(rentHouseInfo);
										Log.d(TAG, "release_status : "+release_status);
									} catch (Exception e) {
										e.printStackTrace();
									}
									mHandler.sendEmptyMessage(RELEASE_RENT);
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
		}
		}
		}
		}
	}
	
	private String getIndex(String[] str,String str_selected){
		int index=0;
		for(int i=0;i<str.length;i++){
			if(str[i]==str_selected||str[i].equals(str_selected)){
				index=i+1;
				break;
			}
		}
		return String.valueOf(index);
	}
	
	private String getHouseConfig(){
		String house_config="";
		if(bl_bed){
			house_config+="1";
		}
		if(bl_chest){
			if(house_config.length()>0){
				house_config+=",2";
			}else{
				house_config+="2";
			}
		}
		if(bl_sofa){
			if(house_config.length()>0){
				house_config+=",3";
			}else{
				house_config+="3";
			}
		}
		if(bl_TV){
			if(house_config.length()>0){
				house_config+=",4";
			}else{
				house_config+="4";
			}
		}
		if(bl_freezer){
			if(house_config.length()>0){
				house_config+=",5";
			}else{
				house_config+="5";
			}
		}
		if(bl_washer){
			if(house_config.length()>0){
				house_config+=",6";
			}else{
				house_config+="6";
			}
		}
		if(bl_air_condition){
			if(house_config.length()>0){
				house_config+=",7";
			}else{
				house_config+="7";
			}
		}
		if(bl_water_heater){
			if(house_config.length()>0){
				house_config+=",8";
			}else{
				house_config+="8";
			}
		}
		if(bl_heating){
			if(house_config.length()>0){
				house_config+=",10";
			}else{
				house_config+="10";
			}
		}
		if(bl_broadband){
			if(house_config.length()>0){
				house_config+=",11";
			}else{
				house_config+="11";
			}
		}
		return house_config;
	}
	
	/**
	 * Clears every flag without repainting. The select-all branch then flips each flag to true.
	 */
	private void initBoolDataFasle() {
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
	
	/**
	 * Sets every flag without repainting. The select-all branch then flips each flag to false.
	 */
	private void initBoolDataTrue() {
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
	 * Flips the bed flag and repaints its tile, text color and check mark to match. The other
	 * select methods below do the same for their own item and flag.
	 */
	private void selectBed(){
		if (bl_bed) {
			bl_bed = false;
			rl_bed.setBackgroundResource(0);
			tv_bed.setTextColor(getResources().getColor(R.color.bg_graiy));
			rl_bed.setBackgroundResource(R.drawable.common_house_configuration_graiy);
			iv_bed.setVisibility(View.GONE);
		} else {
			bl_bed = true;
			rl_bed.setBackgroundResource(0);
			tv_bed.setTextColor(getResources().getColor(R.color.bg_blue));
			rl_bed.setBackgroundResource(R.drawable.common_house_configuration_blue);
			iv_bed.setVisibility(View.VISIBLE);
		}
	}
	private void selectChest(){
		if(bl_chest){
			bl_chest=false;
			rl_chest.setBackgroundResource(0);
			tv_chest.setTextColor(getResources().getColor(R.color.bg_graiy));
			rl_chest.setBackgroundResource(R.drawable.common_house_configuration_graiy);
			iv_chest.setVisibility(View.GONE);
		}else{
			bl_chest=true;
			rl_chest.setBackgroundResource(0);
			tv_chest.setTextColor(getResources().getColor(R.color.bg_blue));
			rl_chest.setBackgroundResource(R.drawable.common_house_configuration_blue);
			iv_chest.setVisibility(View.VISIBLE);
		}
	}
	private void selectSofa(){
		if(bl_sofa){
			bl_sofa=false;
			rl_sofa.setBackgroundResource(0);
			tv_sofa.setTextColor(getResources().getColor(R.color.bg_graiy));
			rl_sofa.setBackgroundResource(R.drawable.common_house_configuration_graiy);
			iv_sofa.setVisibility(View.GONE);
		}else{
			bl_sofa=true;
			rl_sofa.setBackgroundResource(0);
			tv_sofa.setTextColor(getResources().getColor(R.color.bg_blue));
			rl_sofa.setBackgroundResource(R.drawable.common_house_configuration_blue);
			iv_sofa.setVisibility(View.VISIBLE);
		}
	}
	private void selectTV(){
		if(bl_TV){
			bl_TV=false;
			rl_TV.setBackgroundResource(0);
			tv_TV.setTextColor(getResources().getColor(R.color.bg_graiy));
			rl_TV.setBackgroundResource(R.drawable.common_house_configuration_graiy);
			iv_TV.setVisibility(View.GONE);
		}else{
			bl_TV=true;
			rl_TV.setBackgroundResource(0);
			tv_TV.setTextColor(getResources().getColor(R.color.bg_blue));
			rl_TV.setBackgroundResource(R.drawable.common_house_configuration_blue);
			iv_TV.setVisibility(View.VISIBLE);
		}
	}
	private void selectFreezer(){
		if(bl_freezer){
			bl_freezer=false;
			rl_freezer.setBackgroundResource(0);
			tv_freezer.setTextColor(getResources().getColor(R.color.bg_graiy));
			rl_freezer.setBackgroundResource(R.drawable.common_house_configuration_graiy);
			iv_freezer.setVisibility(View.GONE);
		}else{
			bl_freezer=true;
			rl_freezer.setBackgroundResource(0);
			tv_freezer.setTextColor(getResources().getColor(R.color.bg_blue));
			rl_freezer.setBackgroundResource(R.drawable.common_house_configuration_blue);
			iv_freezer.setVisibility(View.VISIBLE);
		}
	}
	private void selectWasher(){
		if(bl_washer){
			bl_washer=false;
			rl_washer.setBackgroundResource(0);
			tv_washer.setTextColor(getResources().getColor(R.color.bg_graiy));
			rl_washer.setBackgroundResource(R.drawable.common_house_configuration_graiy);
			iv_washer.setVisibility(View.GONE);
		}else{
			bl_washer=true;
			rl_washer.setBackgroundResource(0);
			tv_washer.setTextColor(getResources().getColor(R.color.bg_blue));
			rl_washer.setBackgroundResource(R.drawable.common_house_configuration_blue);
			iv_washer.setVisibility(View.VISIBLE);
		}
	}
	private void selectAirCodition(){
		if(bl_air_condition){
			bl_air_condition=false;
			rl_air_condition.setBackgroundResource(0);
			tv_air_condition.setTextColor(getResources().getColor(R.color.bg_graiy));
			rl_air_condition.setBackgroundResource(R.drawable.common_house_configuration_graiy);
			iv_air_condition.setVisibility(View.GONE);
		}else{
			bl_air_condition=true;
			rl_air_condition.setBackgroundResource(0);
			tv_air_condition.setTextColor(getResources().getColor(R.color.bg_blue));
			rl_air_condition.setBackgroundResource(R.drawable.common_house_configuration_blue);
			iv_air_condition.setVisibility(View.VISIBLE);
		}
	}
	private void selectWaterHeater(){
		if(bl_water_heater){
			bl_water_heater=false;
			rl_water_heater.setBackgroundResource(0);
			tv_water_heater.setTextColor(getResources().getColor(R.color.bg_graiy));
			rl_water_heater.setBackgroundResource(R.drawable.common_house_configuration_graiy);
			iv_water_heater.setVisibility(View.GONE);
		}else{
			bl_water_heater=true;
			rl_water_heater.setBackgroundResource(0);
			tv_water_heater.setTextColor(getResources().getColor(R.color.bg_blue));
			rl_water_heater.setBackgroundResource(R.drawable.common_house_configuration_blue);
			iv_water_heater.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Same toggle for gas.
	 */
	private void selectGas(){
		if(bl_gas){
			bl_gas=false;
			rl_gas.setBackgroundResource(0);
			tv_gas.setTextColor(getResources().getColor(R.color.bg_graiy));
			rl_gas.setBackgroundResource(R.drawable.common_house_configuration_graiy);
			iv_gas.setVisibility(View.GONE);
		}else{
			bl_gas=true;
			rl_gas.setBackgroundResource(0);
			tv_gas.setTextColor(getResources().getColor(R.color.bg_blue));
			rl_gas.setBackgroundResource(R.drawable.common_house_configuration_blue);
			iv_gas.setVisibility(View.VISIBLE);
		}
	}
	private void selectHeating(){
		if(bl_heating){
			bl_heating=false;
			rl_heating.setBackgroundResource(0);
			tv_heating.setTextColor(getResources().getColor(R.color.bg_graiy));
			rl_heating.setBackgroundResource(R.drawable.common_house_configuration_graiy);
			iv_heating.setVisibility(View.GONE);
		}else{
			bl_heating=true;
			rl_heating.setBackgroundResource(0);
			tv_heating.setTextColor(getResources().getColor(R.color.bg_blue));
			rl_heating.setBackgroundResource(R.drawable.common_house_configuration_blue);
			iv_heating.setVisibility(View.VISIBLE);
		}
	}
	private void selectBroadband(){
		if(bl_broadband){
			bl_broadband=false;
			rl_broadband.setBackgroundResource(0);
			tv_broadband.setTextColor(getResources().getColor(R.color.bg_graiy));
			rl_broadband.setBackgroundResource(R.drawable.common_house_configuration_graiy);
			iv_broadband.setVisibility(View.GONE);
		}else{
			bl_broadband=true;
			rl_broadband.setBackgroundResource(0);
			tv_broadband.setTextColor(getResources().getColor(R.color.bg_blue));
			rl_broadband.setBackgroundResource(R.drawable.common_house_configuration_blue);
			iv_broadband.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * The back key clears the static picture state, as the back button does, and consumes the
	 * event by returning true. Other keys go to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			selectedPicPath.clear();
			uploadPicPath.clear();
			addPicPath.clear();
			pathUrl.clear();
			finish();
			return true;

		}
		return super.onKeyDown(keyCode, event);

	}
	
	@Override
	public Activity getActivity() {
		return this;
	}
}
