/*
 * Single-photo viewer that loads the image at the "path" extra and lets the user resize it with a
 * two-finger pinch. The touch listener on the root layout compares the current distance between
 * the first two pointers with the last accepted one. Each time the gap grows or shrinks by more
 * than 5 pixels, it scales the photo's layout size by 10% and takes that distance as the new
 * baseline. The back icon closes the screen.
 */
package com.mellabex.youmai.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lidroid.xutils.BitmapUtils;
import com.mellabex.youmai.R;

/**
 * 类描述: 图片放大查看
 */
public class ZoomPhoto extends Activity {

	private ImageView ivBack;
	private ImageView ivPhoto;
	private LinearLayout root;
	private BitmapUtils bitmapUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zoom_photo_activity);
		bitmapUtils = new BitmapUtils(this);

		String path = getIntent().getStringExtra(PHOTO_ADDR);
		root = (LinearLayout) this.findViewById(R.id.container);
		ivBack = (ImageView) this.findViewById(R.id.ivBack);
		ivPhoto = (ImageView) this.findViewById(R.id.ivPhoto);
		if (path != null) {
			bitmapUtils.display(ivPhoto, path);// 加载图片
		}

		ivBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ZoomPhoto.this.finish();
			}
		});

		root.setOnTouchListener(new View.OnTouchListener() {
			// Baseline finger distance; -1 means no baseline yet for the current gesture.
			float lastDistance = -1f;
			float currentDistance;
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_MOVE:
					if(event.getPointerCount() >= 2){
						float _x = event.getX(0)-event.getX(1);
						float _y = event.getY(0)-event.getY(1);
						 currentDistance = (float)Math.sqrt(_x*_x + _y*_y);
						
						// The first two-finger move only sets the baseline, so the gesture does
						// not jump in size.
						if(lastDistance <= 0){
							lastDistance = currentDistance;
						}
						// Example: with a 200x150 photo, spreading the fingers 6px wider sets the
						// layout to 220x165 and rebases.
						if(currentDistance - lastDistance > 5f){
							LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ivPhoto.getLayoutParams();

							lp.width = (int) (ivPhoto.getWidth()*1.1f);
							lp.height = (int) (ivPhoto.getHeight()*1.1f);
							ivPhoto.setLayoutParams(lp);
							lastDistance = currentDistance;
						}
						// Pinching 6px closer shrinks the photo to 90%, for example 200 to 180;
						// changes of 5px or less do nothing.
						if(lastDistance - currentDistance > 5f){
							LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ivPhoto.getLayoutParams();
							
							lp.width = (int) (ivPhoto.getWidth()*0.9f);
							lp.height = (int) (ivPhoto.getHeight()*0.9f);
							ivPhoto.setLayoutParams(lp);
							lastDistance = currentDistance;
						}
					}
					break;
				case MotionEvent.ACTION_DOWN:
					// A new gesture clears the baseline so distances from an earlier pinch are not
					// reused.
					lastDistance = -1f;
					break;
				default:
					break;
				}
				// Consuming every event keeps the move events coming to this listener.
				return true;
			}
		});
	}

	public static final String PHOTO_ADDR = "path";
}
