/*
 * Checks the server for the newest version and offers a download when it differs from the
 * installed one. checkUpdateInfo shows the optional progress dialog and fetches on a worker
 * thread. That thread stores the result in version and always messages mHandler, which closes the
 * dialog and chooses between a toast and the download prompt. Call setProgressDialog before
 * checkUpdateInfo if a dialog should show.
 */
package com.mellabex.youmai.utils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.mellabex.youmai.dao.BaseDao;
import com.mellabex.youmai.dao.SoftSeetingDao;
import com.mellabex.youmai.modle.Query;
import com.mellabex.youmai.modle.Version;

/**
 * 版本检查：向服务器取最新版本号，与安装的版本不同时提示下载新版本。
 */
public class UpdateManager {

	private Context mContext;
	/** true：启动时的自动检查，已是最新版本时不提示 */
	private boolean isCheck;
	private String currVersionName;
	private ProgressDialog mProgressDialog;
	private Version version;

	public UpdateManager(Context context, boolean isCheck)
			throws PackageManager.NameNotFoundException {
		this.mContext = context;
		this.isCheck = isCheck;
		// Throws NameNotFoundException if the package lookup fails, so no instance exists without
		// a current version name.
		currVersionName = context.getPackageManager().getPackageInfo(
				context.getPackageName(), 0).versionName;
	}

	public void setProgressDialog(ProgressDialog progressDialog) {
		this.mProgressDialog = progressDialog;
	}

	public void checkUpdateInfo() {
		if (mProgressDialog != null)
			mProgressDialog.show();
		new Thread(mRunnable).start();
	}

	Runnable mRunnable = new Runnable() {
		@Override
		public void run() {
			try {
				// Any error leaves version null, and the handler reports that as a failure.
				version = SoftSeetingDao.version(new Query());
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Sent in every case, so the progress dialog is always dismissed.
			mHandler.sendEmptyMessage(0);
		}
	};

	/**
	 * The no-argument Handler binds to the looper of the thread that builds this object, so the
	 * object must be built on the UI thread.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (mProgressDialog != null)
				mProgressDialog.dismiss();
			// When the check runs at startup, a failure and an up-to-date result both stay silent.
			if (version == null) {
				if (!isCheck)
					Toast.makeText(mContext, BaseDao.strError, Toast.LENGTH_SHORT).show();
			} else if (version.getVersion().equals(currVersionName)) {
				// The strings are compared exactly, so any difference, even an older server
				// version, shows the prompt.
				if (!isCheck)
					Toast.makeText(mContext, "已是最新版本", Toast.LENGTH_SHORT).show();
			} else {
				showNoticeDialog();
			}
		}
	};

	private void showNoticeDialog() {
		new AlertDialog.Builder(mContext).setTitle("发现新版本 " + version.getVersion())
				.setPositiveButton("下载", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Opens the URL with ACTION_VIEW, leaving the download to whatever app
						// handles it.
						mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(version.getUrl())));
					}
				}).setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
	}
}
