/*
 * Shows the cache size, clears the cache, and opens the push settings or the update check. Sizing
 * and deleting run on plain threads over the two folders from cacheDirs. Each thread reports back
 * through mHandler by message code: 0 after sizing, 1 after clearing. Code 1 shows a toast and
 * starts a new sizing pass, so the label ends with a fresh size after a clear.
 */
package com.mellabex.youmai.view;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.mellabex.youmai.BaseActivity;
import com.mellabex.youmai.R;
import com.mellabex.youmai.UmaiApplication;
import com.mellabex.youmai.utils.UpdateManager;

import java.io.File;

/**
 * 设置：清除缓存、推送设置、检查更新
 */
public class SettingActivity extends BaseActivity {

	private TextView cacheTv, tvCurrentVersion;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		cacheTv = (TextView) findViewById(R.id.cacheTv);
		tvCurrentVersion = (TextView) findViewById(R.id.tvCurrentVersion);
		findViewById(R.id.backBtn).setOnClickListener(this);
		findViewById(R.id.clearRl).setOnClickListener(this);
		findViewById(R.id.pushRl).setOnClickListener(this);
		findViewById(R.id.updateRl).setOnClickListener(this);
		tvCurrentVersion.setText(UmaiApplication.currVersionName);
		// The size is computed off the main thread, so the label keeps whatever text the layout
		// gives it until message 0 arrives.
		new Thread(mRunnable).start();
	}

	/**
	 * 缓存：UmaiApplication.FILEPATH与应用的缓存目录(图片缓存)
	 */
	private File[] cacheDirs() {
		return new File[] { new File(UmaiApplication.FILEPATH), getCacheDir() };
	}

	/**
	 * Sums file lengths recursively. A path that does not exist is neither a file nor listable, so
	 * it counts as 0.
	 */
	private long size(File file) {
		if (file.isFile())
			return file.length();
		long size = 0;
		File[] files = file.listFiles();
		if (files != null)
			for (File f : files)
				size += size(f);
		return size;
	}

	/**
	 * Removes everything below file depth first, so each folder is empty before its own delete.
	 * The folder passed in is kept. Failed deletes are not reported.
	 */
	private void delete(File file) {
		File[] files = file.listFiles();
		if (files != null)
			for (File f : files) {
				delete(f);
				f.delete();
			}
	}

	long cacheSize;
	Runnable mRunnable = new Runnable() {
		@Override
		public void run() {
			long total = 0;
			for (File dir : cacheDirs())
				total += size(dir);
			cacheSize = total;
			mHandler.sendEmptyMessage(0);
		}
	};

	Runnable mRunnableClear = new Runnable() {
		@Override
		public void run() {
			for (File dir : cacheDirs())
				delete(dir);
			mHandler.sendEmptyMessage(1);
		}
	};

	/**
	 * Created with no looper argument while the activity is being built, so messages are handled
	 * on the main thread and can touch the views.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				toastMessage(SettingActivity.this, "缓存已清除");
				new Thread(mRunnable).start();
			} else {
				// Converts bytes to megabytes with two decimals; for example, 5,767,168 bytes
				// gives 5.50MB.
				cacheTv.setText(String.format("%.2fMB", cacheSize / 1024.0 / 1024.0));
			}
		}
	};

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.backBtn:
			setGo(true);
			finish();
			break;
		case R.id.clearRl:
			// The library's image cache is cleared first. The folders are then emptied on a
			// thread, and its message 1 refreshes the size.
			new BitmapUtils(this).clearCache();
			new Thread(mRunnableClear).start();
			break;
		case R.id.pushRl:
			goToActivity(this, SettingPushActivity.class);
			break;
		case R.id.updateRl:
			try {
				UpdateManager updateManager = new UpdateManager(this, false);
				updateManager.setProgressDialog(getProgressDialog(this));
				updateManager.checkUpdateInfo();
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			break;
		}
	}

	@Override
	public Activity getActivity() {
		return this;
	}
}
