/*
 * Reads an image file named by the "capture.image" system property, decodes a QR code from it on a
 * worker thread, and hands the text to MyTradingActivity. The worker stores the text in result
 * before it messages mHandler, which reads that field on the UI thread. Each onResume starts a new
 * attempt, so coming back to the screen decodes again. Without the property, nothing happens and
 * the screen stays as it is.
 */
package com.mellabex.youmai.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.mellabex.youmai.BaseActivity;
import com.mellabex.youmai.R;

import java.io.FileInputStream;

/**
 * 扫描交易二维码，识别成功后打开MyTradingActivity("flg"为二维码内容)。
 * 这里没有相机：系统属性"capture.image"指定的图片文件当作相机拍到的画面。
 */
public class CaptureActivity extends BaseActivity {

	private static final int DECODE_SUCCEEDED = 1;
	private static final int DECODE_FAILED = 2;
	private TextView txtResult;
	private String result;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myscan);
		txtResult = (TextView) findViewById(R.id.txtResult);
		findViewById(R.id.backBtn).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// With no property set, the method returns and no message is ever sent.
		final String image = System.getProperty("capture.image");
		if (image == null)
			return;
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					FileInputStream in = new FileInputStream(image);
					try {
						// decodeStream returns null for a file it cannot read, so decode throws
						// and the failure message is sent.
						result = decode(BitmapFactory.decodeStream(in));
					} finally {
						// Closing in finally releases the file even when decoding throws.
						in.close();
					}
					// Sent only after result is set, so the handler never reads a stale value from
					// this attempt.
					mHandler.sendEmptyMessage(DECODE_SUCCEEDED);
				} catch (Exception e) {
					e.printStackTrace();
					mHandler.sendEmptyMessage(DECODE_FAILED);
				}
			}
		}).start();
	}

	/**
	 * 识别一帧画面中的二维码
	 */
	private String decode(Bitmap frame) throws Exception {
		int width = frame.getWidth(), height = frame.getHeight();
		// Holds one ARGB int per pixel, width*height entries, which RGBLuminanceSource turns into
		// brightness.
		int[] pixels = new int[width * height];
		frame.getPixels(pixels, 0, width, 0, 0, width, height);
		BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(width, height, pixels)));
		// QRCodeReader throws when it finds no code, and the caller catches that as a failed
		// decode.
		return new QRCodeReader().decode(bitmap).getText();
	}

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == DECODE_SUCCEEDED) {
				// The decoded text goes to MyTradingActivity, passed as the last argument of
				// goToActivity.
				goToActivity(CaptureActivity.this, MyTradingActivity.class, true, false, result);
			} else {
				txtResult.setText("未识别到二维码");
			}
		}
	};

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.backBtn:
			// setGo(true) runs before finish(); its effect lives in the base activity.
			setGo(true);
			finish();
			break;
		}
	}

	@Override
	public Activity getActivity() {
		return this;
	}
}
