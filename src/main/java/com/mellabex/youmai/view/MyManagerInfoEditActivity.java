/*
 * Shows the logged-in user's avatar, nickname, phone and payment-verification state from
 * mApplication.mUserInfo and sends each row to its own editing screen. The avatar is changed here.
 * putImage lets the user shoot or pick a picture, and onActivityResult settles a local file in
 * imagePath. upload then sends that file on a worker thread, and the result returns to mHandler on
 * the main thread. Logging out clears the in-memory session and the saved credentials before
 * finishing.
 */
package com.mellabex.youmai.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.mellabex.youmai.BaseActivity;
import com.mellabex.youmai.R;
import com.mellabex.youmai.UmaiApplication;
import com.mellabex.youmai.dao.BaseDao;
import com.mellabex.youmai.dao.UserDao;
import com.mellabex.youmai.modle.UserInfo;
import com.mellabex.youmai.utils.CameraUtils;
import com.mellabex.youmai.view.custom.UpdateImageDialog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * 用户信息修改：头像、昵称、手机号、密码、收款信息，退出登录
 */
public class MyManagerInfoEditActivity extends BaseActivity {

	private ImageView userImgIv;
	private TextView nicknameTv, phoneTv, gatheringTv;
	private BitmapUtils bitmapUtils;
	private ProgressDialog mProgressDialog;
	/**
	 * query is the request built by upload. status is written on the worker thread and read by
	 * mHandler only after the message arrives.
	 */
	private UserInfo query;
	private boolean status = false;
	/** 拍照或相册选出的头像文件 */
	private String imagePath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_manager_info_edit);
		bitmapUtils = new BitmapUtils(this);
		mProgressDialog = getProgressDialog(this);
		userImgIv = (ImageView) findViewById(R.id.userImgIv);
		nicknameTv = (TextView) findViewById(R.id.nicknameTv);
		phoneTv = (TextView) findViewById(R.id.phoneTv);
		gatheringTv = (TextView) findViewById(R.id.gatheringTv);
		int[] ids = { R.id.backBtn, R.id.userImgRl, R.id.nicknameRl, R.id.phoneRl,
				R.id.passwordRl, R.id.gatheringRl, R.id.exitBtn };
		for (int id : ids)
			findViewById(id).setOnClickListener(this);
		// The avatar is loaded only here, while the text rows refresh in every onResume. After a
		// successful upload, mHandler redisplays the avatar itself.
		bitmapUtils.display(userImgIv, mApplication.mUserInfo.getAvatarImg());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 其他页面修改后回到这里时显示最新的信息
		nicknameTv.setText(mApplication.mUserInfo.getNickname());
		phoneTv.setText(mApplication.mUserInfo.getMobile());
		// A value of "1" shows 已认证, and any other value shows 未认证.
		gatheringTv.setText(mApplication.mUserInfo.getAuth().equals("1") ? "已认证" : "未认证");
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.backBtn:
			setGo(true);
			finish();
			break;
		case R.id.userImgRl:
			putImage();
			break;
		case R.id.nicknameRl:// 保存后回到新的本页面
			goToActivity(this, ChangeNicknameActivity.class, true, false);
			break;
		case R.id.phoneRl:// 先验证提现密码，未设置时先设置
			// "1" means a payment password already exists. Otherwise the user is sent to set one
			// first.
			if (mApplication.mUserInfo.getPayPassword().equals("1"))
				goToActivity(this, InputPayPasswordChangePhoneActivity.class);
			else
				goToActivity(this, SetPayPassword.class, false, false, "iptPayPswChgPho");
			break;
		case R.id.passwordRl:
			goToActivity(this, PasswordManagerActivity.class);
			break;
		case R.id.gatheringRl:// 保存后回到新的本页面
			goToActivity(this, GatheringInformationActivity.class, true, false);
			break;
		case R.id.exitBtn:
			exit();
			break;
		}
	}

	/**
	 * 退出登录：清除登录状态、会员id和token，以及保存的账号
	 */
	private void exit() {
		// Clears status, id and token in memory, then removes four saved keys. commit writes them
		// synchronously before the screen finishes.
		mApplication.mUserInfo.setStatus(false);
		mApplication.mUserInfo.setId("");
		mApplication.mUserInfo.setToken("");
		UmaiApplication.manualExit = true;
		SharedPreferences.Editor ed = mApplication.mSharePre.edit();
		ed.remove("id");
		ed.remove("username");
		ed.remove("password");
		ed.remove("usermobile");
		ed.commit();
		setGo(true);
		finish();
	}

	/**
	 * 选择头像：拍照或相册
	 */
	private void putImage() {
		final File dir = new File(UmaiApplication.FILEPATH);
		// Creates the folder so the camera has a place to write the file. An existing folder is
		// fine, and the return value is not checked.
		dir.mkdirs();
		final UpdateImageDialog updateImageDialog = new UpdateImageDialog(this);
		updateImageDialog.show("");
		updateImageDialog.setOnClick(new OnClickListener() {// 调用相机拍照
			@Override
			public void onClick(View v) {
				updateImageDialog.dismiss();
				// The current milliseconds in the name give each capture a new file instead of
				// overwriting an earlier avatar.
				imagePath = new File(dir, "avatar" + System.currentTimeMillis() + ".jpg").getPath();
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// With EXTRA_OUTPUT the camera writes the image to imagePath, so the camera result
				// needs no further handling before upload.
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(imagePath)));
				startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYCAMERA);
			}
		}, new OnClickListener() {// 调用相册
			@Override
			public void onClick(View v) {
				updateImageDialog.dismiss();
				Intent intent = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYSDCARD);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled shot or pick leaves the avatar unchanged and sends nothing.
		if (resultCode != RESULT_OK)
			return;
		// Only gallery results need copying. A camera result skips this block and uploads the file
		// already at imagePath.
		if (requestCode == REQUEST_CODE_GETIMAGE_BYSDCARD) {
			// 相册的图片另存到缓存目录再上传
			InputStream in = null;
			try {
				in = getContentResolver().openInputStream(data.getData());
				imagePath = CameraUtils.saveImageFile(BitmapFactory.decodeStream(in),
						UmaiApplication.FILEPATH, "avatar" + System.currentTimeMillis() + ".jpg");
			} catch (Exception e) {
				e.printStackTrace();
				// A failed read or save returns before upload, so nothing is sent.
				return;
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		upload();
	}

	/**
	 * 上传头像
	 */
	private void upload() {
		// A new request each time, carrying only the avatar path, token and member id.
		query = new UserInfo();
		query.setAvatarImg(imagePath);
		query.setToken(mApplication.mUserInfo.getToken());
		query.setId(mApplication.mUserInfo.getId());
		// When isNetworkConnected is false, no upload starts and no dialog is shown.
		if (isNetworkConnected(this)) {
			mProgressDialog.show();
			new Thread(mRunnable).start();
		}
	}

	Runnable mRunnable = new Runnable() {
		@Override
		public void run() {
			try {
				// Any exception from the DAO counts as a failed upload.
				status = UserDao.myInfo(query);
			} catch (Exception e) {
				status = false;
				e.printStackTrace();
			}
			// The empty message moves the result back to the main thread, where mHandler was
			// created and the views can be touched.
			mHandler.sendEmptyMessage(0);
		}
	};

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The dialog is dismissed on success and on failure.
			mProgressDialog.dismiss();
			if (status) {
				toastMessage(MyManagerInfoEditActivity.this, "头像修改成功");
				bitmapUtils.display(userImgIv, imagePath);
				mApplication.userInfoUpdate = true;
			} else {
				toastMessage(MyManagerInfoEditActivity.this, BaseDao.strError);
			}
		}
	};

	@Override
	public Activity getActivity() {
		return this;
	}
}
