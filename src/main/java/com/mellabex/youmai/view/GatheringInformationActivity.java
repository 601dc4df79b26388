/*
 * Shows and collects payee data for the logged-in user: name, bank card, bank, a password field
 * and an ID image. onCreate fetches the stored verification record with GiveMeMoneyDao.getAuth on
 * a worker thread, and the handler's message 1024 then fills the form through initData. The image
 * comes either from the camera, cropped in place, or from the album. onActivityResult routes both
 * to handleImage, which sets the preview URL, thisLarge and isPhoto. save validates the fields,
 * can fall back to a cached server image, and passes the filled UserInfo on to InputPayPassword.
 */
package com.mellabex.youmai.view;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.mellabex.youmai.BaseActivity;
import com.mellabex.youmai.R;
import com.mellabex.youmai.UmaiApplication;
import com.mellabex.youmai.dao.BaseDao;
import com.mellabex.youmai.dao.GiveMeMoneyDao;
import com.mellabex.youmai.dao.UserDao;
import com.mellabex.youmai.modle.UserInfo;
import com.mellabex.youmai.view.custom.ClearEditText;
import com.mellabex.youmai.view.custom.UpdateImageDialog;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * 收款信息
 */
public class GatheringInformationActivity extends BaseActivity {
	private EditText nameEv, bankCardEv, bankNameEv, inputProblemEv, inputAnswerEv;
	private TextView bankCardInfoTv;
	private Button saveBtn;
	private ImageButton backBtn;
	private ImageView gatheringIv;
	private BitmapUtils bitmapUtils;
	private UserInfo query;
	private ProgressDialog mProgressDialog;
	/**
	 * Written by mRunnable's worker and read in the handler's message 0 branch.
	 */
	private boolean status = false;
	/**
	 * Becomes true once an ID image is available, either picked through handleImage or found in
	 * the disk cache by save. save stops with a toast while it is false.
	 */
	private boolean isPhoto = false;
	private RelativeLayout idCardRl;
	/**
	 * dialogImageUrl is what a tap on gatheringIv previews. imageUrl is the local path chosen by
	 * getImageSavedFile, which the camera, crop or album result fills.
	 */
	String dialogImageUrl,imageUrl;
	File imageFile;
	String imageFName;
	/**
	 * Request codes that onActivityResult uses to tell the camera, album and crop results apart.
	 */
	private static final int FLAG_CAMERA = 1;
	private static final int FLAG_EXTENAL_STORE = 2;
	private static final int FLAG_CROP = 3;
	/**
	 * Path of the ID image that save puts into the query; it starts empty.
	 */
	private String thisLarge = "";
	private UserInfo userInfo = null;
	private String SYS_IMAGE_DIR="/DCIM/";
	/**
	 * Stays null when external storage is not mounted at startup, which makes getImageSavedFile
	 * return null.
	 */
	private String SD_PATH;// SD卡路径
	private String pictureDir;
	private ImageView imageView;
	private Bitmap photo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gathering_information);
		// The dialog is created before getUserInfo, which shows it straight away.
		mProgressDialog = getProgressDialog(this);
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            SD_PATH = Environment.getExternalStorageDirectory().getPath();
        }
		initUI();
		getUserInfo();
	}

	private void initData() {
		query = new UserInfo();
		// The text fields come from the cached user in mApplication, and only the ID image comes
		// from the fetched userInfo. query is replaced with a fresh object here, and save fills
		// that one.
		nameEv.setText(mApplication.mUserInfo.getReceiveMoneyName());
		bankCardEv.setText(mApplication.mUserInfo.getBankCard());
		bankNameEv.setText(mApplication.mUserInfo.getAccountBank());
		bitmapUtils = new BitmapUtils(this);
		// The server image is shown and kept as dialogImageUrl, so a tap on gatheringIv can
		// preview it.
		if(userInfo != null && !userInfo.getIdentifyImg().equals("")){
			bitmapUtils.display(gatheringIv, userInfo.getIdentifyImg());
			dialogImageUrl = userInfo.getIdentifyImg();
		}
	}

	private void initUI() {
		backBtn = (ImageButton) findViewById(R.id.backBtn);
		nameEv = (ClearEditText) findViewById(R.id.nameEv);
		bankCardEv = (ClearEditText) findViewById(R.id.bankCardEv);
		bankNameEv = (ClearEditText) findViewById(R.id.bankNameEv);
		inputProblemEv = (ClearEditText) findViewById(R.id.inputProblemEv);
		inputAnswerEv = (ClearEditText) findViewById(R.id.inputAnswerEv);
		bankCardInfoTv = (TextView) findViewById(R.id.bankCardInfoTv);
		saveBtn = (Button) findViewById(R.id.saveBtn);
		idCardRl = (RelativeLayout) findViewById(R.id.idCardRl);
		gatheringIv = (ImageView) findViewById(R.id.gatheringIv);

		idCardRl.setOnClickListener(this);
		backBtn.setOnClickListener(this);
		saveBtn.setOnClickListener(this);
		gatheringIv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.backBtn:
			setGo(true);
			finish();
			break;
		case R.id.saveBtn:
			save();
			break;
		case R.id.idCardRl:
			putImage(); // 选择图片
			break;
		case R.id.gatheringIv:
			// There is nothing to preview until initData or handleImage has set dialogImageUrl.
			if(!TextUtils.isEmpty(dialogImageUrl)){
				showImageDialog(dialogImageUrl);
			}
			break;
		}
	}
	
	private void save(){
		// When no new image was picked, a server image already in the BitmapUtils disk cache
		// counts as the ID image, and its cached file path becomes thisLarge. This must run before
		// the isPhoto check below.
		if (!isPhoto && userInfo != null && bitmapUtils != null && !userInfo.getIdentifyImg().equals("")
				&& bitmapUtils.getBitmapFileFromDiskCache(userInfo.getIdentifyImg()) != null) {
			thisLarge = bitmapUtils.getBitmapFileFromDiskCache(userInfo.getIdentifyImg()).toString();
			isPhoto = true;
		}
		// Checks run in the order name, card, bank, image, and only the first failing one is
		// toasted. The text fields are compared untrimmed.
		if (nameEv.getText().toString().equals("")) {
			toastMessage(this, "收款姓名不能为空");
		} else if (bankCardEv.getText().toString().equals("")) {
			toastMessage(this, "银行卡号不能为空");
		} else if (bankNameEv.getText().toString().equals("")) {
			toastMessage(this, "开户行不能为空");
		} else if (!isPhoto) {
			toastMessage(this, "请添加身份证图片");
		} else {
			query.setReceiveMoneyName(nameEv.getText().toString());
			query.setBankCard(bankCardEv.getText().toString());
			query.setAccountBank(bankNameEv.getText().toString());
			// The inputProblemEv text is sent in the pay password field.
			query.setPayPassword(inputProblemEv.getText().toString());
			query.setIdentifyImg(thisLarge);
			query.setToken(mApplication.mUserInfo.getToken());
			query.setId(mApplication.mUserInfo.getId());
			
			// No request is sent from here. The filled query travels under the key flg, with From
			// set to Grant, to InputPayPassword, which putSerializable requires UserInfo to allow.
			Intent intent= new Intent(this, InputPayPassword.class);
			intent.putExtra("From", "Grant");
			Bundle mBundle=new Bundle();
			mBundle.putSerializable("flg", query);
			intent.putExtras(mBundle);
			setGo(false);
			startActivity(intent);
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keeps the target path of a pending camera, crop or album result if the activity is
		// recreated while another app is open.
		if(!TextUtils.isEmpty(imageUrl))
			outState.putString("imageUrl", imageUrl);
	}	

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// A path already set in this instance takes precedence over the saved one.
		if(TextUtils.isEmpty(imageUrl)){
			imageUrl = savedInstanceState.getString("imageUrl");
		}
	}


	/*
	 * 相机的入口
	 */
	 private void takeCamera(File photo) {
		try{
		 Log.e("", "-----------------------调用相机拍照-----------------------");
		    // EXTRA_OUTPUT makes the camera write the full-size photo into the given file, which
		    // cropImage later reads. Any failure to launch is only logged.
		    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		    //调用系统相机
		    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
		    intent.addCategory(Intent.CATEGORY_DEFAULT);
		    //开启一个带有返回值的Activity，请求码为FLAG_CAMERA
		    startActivityForResult(intent, FLAG_CAMERA);
		}catch (Exception e) {
			e.printStackTrace();
		}
	 }
	 
	 // 获取图片的保存路径
		private File getImageSavedFile() {
			File file = null;
			// Returns null after a toast when SD_PATH was never set because storage was unmounted.
			if (SD_PATH != null && !SD_PATH.equals("")) {
				// 保存的路径
				String targetDir = SD_PATH + SYS_IMAGE_DIR;
				File datafile = new File(targetDir);
				if (!datafile.exists()) {
					datafile.mkdirs();
				}
				// 文件名
				imageFName = String.valueOf(mApplication.mUserInfo.getId()) + System.currentTimeMillis() + ".jpg";
				imageUrl = targetDir + imageFName;
				file = new File(imageUrl);
			} else {
				Toast.makeText(this, "SD卡当前不可用", 2000).show();
			}
			return file;
		}
	 
	 /**
		 * 从相册选择图片
		 */
		private void openAlbum(File photo) {
			// A null file means storage is unavailable, so no picker opens.
			if (photo == null) {
				return;
			}
			// Intent 打开图库
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT,null);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
			intent.setType("image/*");
			 // 设置了允许裁剪
			intent.putExtra("crop", "true");

		    // 设定裁剪的宽高比例
			intent.putExtra("aspectX",2);
			intent.putExtra("aspectY", 3);
			
			// 设定裁剪的分辨率大小
			intent.putExtra("outputX", 500); 
			intent.putExtra("outputY", 600);
			intent.putExtra("scale", true);
			// return-data false asks the picker to write into the EXTRA_OUTPUT file rather than
			// return a bitmap, so handleImage reads the picked image from imageUrl.
			intent.putExtra("return-data", false);
			intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG
	                .toString());
	        intent.putExtra("noFaceDetection", true); // no face detection
			startActivityForResult(intent, FLAG_EXTENAL_STORE);
		}
	    
	    /*
		 * 调用系统裁剪
		 */
		@SuppressWarnings("deprecation")
		private void cropImage(File photo) {
			Log.e("", "----------------------照片裁剪----------------------------");
		    Intent intent = new Intent("com.android.camera.action.CROP");
		    // Input and output are the same file, so the crop overwrites the camera photo and
		    // imageUrl keeps pointing at the result.
		    intent.setDataAndType(Uri.fromFile(photo),"image/*" );
		    // 设置了允许裁剪
			intent.putExtra("crop", "true");

		    // 设定裁剪的宽高比例
			intent.putExtra("aspectX", 2);
			intent.putExtra("aspectY", 3);
			
			// 设定裁剪的分辨率大小
			intent.putExtra("outputX", 500); 
			intent.putExtra("outputY", 600);
			intent.putExtra("scale", true);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo)); 
			
			// Return Data时，直接返回Bitmap对象，可能会造成OOM抛出异常；关闭Return-data，直接保存到裁剪时
			// 传入的Uri文件中。
			intent.putExtra("return-data", false); 
			startActivityForResult(intent, FLAG_CROP);
		}
		
		/*
		 * 选择图片
		 */
		private void putImage() {
			// 获取保存图片的路径
			imageFile = getImageSavedFile();
			// The file is chosen once before the dialog opens, so both choices write to the same
			// path that imageUrl already holds.
			final UpdateImageDialog updateImageDialog = new UpdateImageDialog(GatheringInformationActivity.this);
			updateImageDialog.show("");
			// 选择调用哪个相机
			updateImageDialog.setOnClick(new OnClickListener() {// 调用相机拍照
				@Override
				public void onClick(View v) {
					updateImageDialog.dismiss();
					takeCamera(imageFile);
				}
			},new OnClickListener() {// 调用相册
				@Override
				public void onClick(View v) {
					updateImageDialog.dismiss();
					openAlbum(imageFile);
				}
			});

		}
		
		/*
		 * 显示选择的图片
		 */
		private void handleImage(){
        	try {
        		dialogImageUrl = imageUrl;
        		// bitmapUtils is still null here when the auth fetch failed and initData never
        		// ran.
        		if (bitmapUtils == null) {
        			bitmapUtils = new BitmapUtils(this);
        		}
        		bitmapUtils.display(gatheringIv, imageUrl);
   				if(TextUtils.isEmpty(imageUrl)){
   					Toast.makeText(this, "获取图片失败", 2000).show();
   				}else{
   					// thisLarge is the value save sends as the ID image.
   					thisLarge = imageUrl;
   					showImageDialog(imageUrl);
   				}
				isPhoto = true;
			} catch (Exception e) {
				Log.e("", "----处理图片----");
				e.printStackTrace();
			}
		}
		
	/*
	 * 拍照后返回图片路径
	 */
	File getCameraFile(Intent data) {
		File f = null;
		// Resolves a content URI to a file path through the MediaStore DATA column, and returns
		// the file only when that path exists on disk.
		Uri originalUri = data.getData();
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = getContentResolver().query(originalUri, proj, null, null, null);
		cursor.moveToFirst();
		String tempPath;
		int column_index = cursor.getColumnIndex(proj[0]);
		tempPath = cursor.getString(column_index);
		cursor.close();
		if (!TextUtils.isEmpty(tempPath)) {
			f = new File(tempPath);
			if (f == null || !f.exists()) {
				f = null;
			}
		}
		return f;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any held photo bitmap is released before a new result is handled.
		destoryBimap();
		// A cancelled or failed result leaves the earlier image and flags unchanged.
		if (resultCode == RESULT_OK) { // 是否选择，没选择就不会继续  
			switch (requestCode) {
			// Camera results go through cropImage first. Crop and album results are both shown by
			// handleImage, which reads imageUrl rather than the returned intent.
			case FLAG_CAMERA:  // 对图片剪裁	
				try {
					Log.e("", "----------------------------拍照返回--------------------------");
					Log.e("", "imageFile = null ? "+(imageFile==null));
					if (imageFile!= null) {
						cropImage(imageFile);
					}
				} catch (Exception e) {
					Log.e("", "----拍照返回----");
					e.printStackTrace();
				}
				break;
			case FLAG_CROP:  // 显示裁剪后的图片
				Log.e("", "---------------------裁剪返回---------------------");
				handleImage();
				break;
			case FLAG_EXTENAL_STORE: // 调用相册
				handleImage();
				break;
			}
		}

	}
		
	private void showImageDialog(String url){
		// A new dialog is built on every call, and imageView ends up pointing at the last one
		// shown.
		final Dialog dialog = new Dialog(this, R.style.Transparent);
		dialog.setContentView(R.layout.dialog_choose_update_image);
		dialog.setTitle("图片预览");
		LinearLayout ll = (LinearLayout) dialog.findViewById(R.id.container);
		imageView = (ImageView) dialog.findViewById(R.id.showImgIv);
		Button okBtn = (Button) dialog.findViewById(R.id.okBtn);
		Button cancelBtn = (Button) dialog.findViewById(R.id.cancelBtn);
		
		if(!TextUtils.isEmpty(url)){
			bitmapUtils.display(imageView, url);
		}
		
		// Only the OK button stays visible, and it just closes the preview.
		cancelBtn.setVisibility(View.GONE);
		
		okBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	
	/**
	 * 保存方法
	 */
	private String saveImageFile(Bitmap bitmap, String filepath,String filename) {
		// pictureDir is reset first, so a failure returns an empty string rather than an earlier
		// path.
		pictureDir = "";
		ByteArrayOutputStream baos = null; // 字节数组输出流
		BufferedOutputStream bos = null;
		FileOutputStream fos = null;
		try {
			baos = new ByteArrayOutputStream();
			// The bitmap is encoded to JPEG at quality 90 in memory before any file is touched.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
			byte[] bitmapBytes = baos.toByteArray();
			// 保存图片到指定路径
			File file = new File(filepath);
			if (!file.exists()) {
				// mkdir creates only the last directory level, so the parent of filepath must
				// already exist.
				file.mkdir();
			}
			file = new File(filepath, filename);
			// Any old file with this name is deleted and recreated, so the write starts from an
			// empty file.
			file.delete();
			if (!file.exists()) {
				file.createNewFile();
			}
			fos = new FileOutputStream(file);
			bos = new BufferedOutputStream(fos);
			bos.write(bitmapBytes);
			pictureDir = file.getPath();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (baos != null) {
				try {
					baos.close();
				} catch (Exception ioe) {
					ioe.printStackTrace();
				}
			}
			// bos is closed before fos so its buffered bytes reach the file first; closing fos
			// afterwards does no harm.
			if (bos != null) {
				try {
					bos.close();
				} catch (Exception ioe) {
					ioe.printStackTrace();
				}
			}
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception ioe) {
					ioe.printStackTrace();
				}
			}
		}
		return pictureDir;
	}
	
	private void destoryBimap() {
		// recycle frees the pixel memory, and nulling the field keeps the recycled bitmap from
		// being used again.
		if (photo != null && !photo.isRecycled()) {
			// 回收并且置为null
			photo.recycle();
			photo = null;
		}
	}
	
	/**
	 * 实名认证信息请求线程
	 */
	private void getUserInfo() {
		// query may already exist. The token and id identify the logged-in user to getAuth.
		if (query == null) {
			query = new UserInfo();
		}
		query.setToken(mApplication.mUserInfo.getToken());
		query.setId(mApplication.mUserInfo.getId());
		if (isNetworkConnected(this)) {
			mProgressDialog.show();
			new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						// On failure userInfo keeps its previous value, which is null on first
						// load; the handler reports that as an error.
						userInfo = GiveMeMoneyDao.getAuth(query);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Sent on success and failure alike, so the handler gets to dismiss the dialog
					// either way.
					mHandler.sendEmptyMessage(1024);

				}
			}).start();
		} else {
			// Without a network the screen closes at once, since the form is only filled from the
			// fetched record.
			toastMessage(this, "无网络，请连接网络后再试");
			finish();
		}
	}

	/**
	 * Saves query through UserDao.myInfo, then posts message 0. The boolean result goes into
	 * status for the handler.
	 */
	Runnable mRunnable = new Runnable() {
		@Override
		public void run() {
			try {
				status = UserDao.myInfo(query);
			} catch (Exception e) {
				status = false;
				e.printStackTrace();
			}
			mHandler.sendEmptyMessage(0);
		}
	};
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The dialog is dismissed for every message, before the what checks.
			mProgressDialog.dismiss();
			if (msg.what == 0) {
				if (status) {
					toastMessage(GatheringInformationActivity.this,"修改成功");
					// On success the user is sent on to MyManagerInfoEditActivity.
					goToActivity(GatheringInformationActivity.this, MyManagerInfoEditActivity.class, true,true);
				} else {
					toastMessage(GatheringInformationActivity.this, BaseDao.strError);
				}
			}
			if(msg.what == 1024){
				// The form is filled only when the record arrived. Otherwise the fields stay empty
				// and the last DAO error is shown.
				if(userInfo != null){
					initData();
				}else{
					toastMessage(GatheringInformationActivity.this, BaseDao.strError);
				}
			}
		}
	};

	@Override
	public Activity getActivity() {
		return this;
	}
}
