/*
 * Full-screen, swipeable gallery of zoomable photos opened from an Intent. onCreate reads a
 * 1-based start index and a flag choosing the URL source: PicImageInfo banners or a plain string
 * list. displayPhoto then builds one PhotoView per URL, each loaded by BitmapUtils, and hands them
 * to the pager adapter together with the handler. The page-change listener keeps the "n/total"
 * counter in step, and the adapter can close the screen through the handler.
 */
package com.mellabex.youmai.view;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.mellabex.youmai.R;
import com.mellabex.youmai.adapter.ZoomViewPagerAdapter;
import com.mellabex.youmai.gimageview.view.PhotoView;
import com.mellabex.youmai.modle.PicImageInfo;
import com.mellabex.youmai.newadd.IViewPager;

import java.util.ArrayList;
import java.util.List;

public class ZoomActivity extends Activity {

	/**
	 * Filled only when flg is false; houseTypeUrls is the source otherwise, and every count reads
	 * from the list chosen by flg.
	 */
	private List<PicImageInfo> picImageInfos = null;
	private IViewPager vp;

	private int index = -1;
	private TextView tvIndex;
	private ViewTreeObserver viewTreeObserver;

	private BitmapUtils bitmapUtils;
	private List<View> views = null;
	/**
	 * Picks the source list; it is read again in displayPhoto and the page listener, so it must
	 * not change after onCreate.
	 */
	private boolean flg = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zoom_activity);
		tvIndex = (TextView) findViewById(R.id.tvIndex);

		vp = (IViewPager) findViewById(R.id.vp);
		window_width = this.getWindowManager().getDefaultDisplay().getWidth();
		window_height = this.getWindowManager().getDefaultDisplay()
				.getHeight();

		// The index is 1-based: index 3 shows "3/total" and selects pager item 2; 0 or a missing
		// extra is displayed as 1.
		index = getIntent().getIntExtra(INDEX, -1);
		flg = getIntent().getBooleanExtra(FLG, false);

		// The list under BANNERURLS must be present for the chosen type, since size() is called on
		// it directly.
		if (!flg) {
			picImageInfos = getIntent().getParcelableArrayListExtra(BANNERURLS);
		tvIndex.setText((index == 0 ? 1:index) + "/" + picImageInfos.size());
		} else {
			houseTypeUrls = getIntent().getStringArrayListExtra(BANNERURLS);
			tvIndex.setText((index == 0 ? 1 : index) + "/"
					+ houseTypeUrls.size());
		}

		bitmapUtils = new BitmapUtils(this);// 创建实例
		displayPhoto();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the images BitmapUtils cached for this screen's photos.
		bitmapUtils.clearCache();
		System.gc();
	}

	private int window_width;

	private int window_height;

	private void displayPhoto() {

		// Views are built in list order, so pager position i always matches URL i and the
		// counter's i + 1.
		views = new ArrayList<View>();
		if (!flg) {
			if (picImageInfos != null) {
				for (int i = 0; i < picImageInfos.size(); i++) {
					PhotoView imageView = new PhotoView(this);
					imageView.setLayoutParams(new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT));
					bitmapUtils.display(imageView,
							picImageInfos.get(i).getBannerUrl());
					views.add(imageView);
				}
			}
		} else {
			if (houseTypeUrls != null) {
				for (int i = 0; i < houseTypeUrls.size(); i++) {
					PhotoView imageView = new PhotoView(this);
					imageView.setLayoutParams(new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT));
					bitmapUtils.display(imageView, houseTypeUrls.get(i));
					views.add(imageView);
				}
			}
		}
		// The adapter receives the handler, which is how a message with what 150 finishes this
		// activity.
		vp.setAdapter(new ZoomViewPagerAdapter(handler, views));
		// Converts the 1-based index to the pager's 0-based position.
		vp.setCurrentItem(index-1);
		vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				// arg0 is the 0-based page, so page 0 of 5 shows "1/5".
				if (!flg)
					tvIndex.setText((arg0 + 1) + "/" + picImageInfos.size());
				else
					tvIndex.setText((arg0 + 1) + "/" + houseTypeUrls.size());
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	/**
	 * 状态栏高度
	 */
	private int state_height;

	public static final String INDEX = "INDEX";

	public static final String BANNERURLS = "urls";

	public static final String FLG = "flg";

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Finishing before delegating makes Back close this screen even if a child view would
		// otherwise handle the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	public static final int MSG_WHAT = 111;

	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Only what 150 finishes the activity; any other message is ignored.
			case 150:
				finish();
				break;
			default:
				break;
			}
		}
	};

	private ArrayList<String> houseTypeUrls = null;
}
