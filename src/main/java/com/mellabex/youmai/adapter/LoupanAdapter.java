/*
 * Shows HouseInfo building entries in rows of the adapter_loupan layout, and also serves as a
 * scroll listener that changes how row icons are drawn. onScrollStateChanged updates isScrolling.
 * During a scroll or fling, setIcon loads into a plain ImageView; when the list is idle, it loads
 * into a rounded-corner view. Every row gets the same placeholder background, made once in the
 * constructor by rounding the corners of a drawable resource with GetRoundedCornerBitmap. The
 * adapter keeps its own copy of the entries, and notifyData refreshes that copy. destroyBitmap
 * frees the source bitmap when the owner is finished with it.
 */
package com.mellabex.youmai.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.mellabex.youmai.R;
import com.mellabex.youmai.modle.HouseInfo;
import com.mellabex.youmai.view.custom.RoundedCornerImageView;

import java.util.ArrayList;
import java.util.List;

public class LoupanAdapter extends BaseAdapter implements AbsListView.OnScrollListener {

	/**
	 * The adapter's own list. Callers' lists are copied into it, so changes the caller makes later
	 * are not seen until notifyData runs.
	 */
	List<HouseInfo> data = new ArrayList<HouseInfo>();

	Context context;
	LayoutInflater inflater;
	BitmapUtils utils;
	/**
	 * The decoded source bitmap for the placeholder. destroyBitmap recycles it.
	 */
	Bitmap mBmp;
	/**
	 * The rounded placeholder set as the background of both icon views in every row.
	 */
	Drawable mDefaultBmp;
	/**
	 * Only changes when this adapter is registered as the list's OnScrollListener. Otherwise it
	 * stays false, and icons always go to the rounded view.
	 */
	boolean isScrolling = false;

	public LoupanAdapter(Context context, List<HouseInfo> data) {
		super();
		this.context = context;
		inflater = LayoutInflater.from(context);
		utils = new BitmapUtils(context);
		// A null list leaves the adapter empty instead of failing.
		if (data != null) {
			this.data.clear();
			this.data.addAll(data);
		}
		mBmp = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.list);
		// GetRoundedCornerBitmap draws into a new bitmap, so on success this drawable does not
		// share pixels with mBmp.
		mDefaultBmp = new BitmapDrawable(GetRoundedCornerBitmap(mBmp));
	}

	/**
	 * Nulling mDefaultBmp means that rows bound afterwards get a null background.
	 */
	public void destroyBitmap() {
		if (mBmp != null) {
			mBmp.recycle();
			mBmp = null;
		}
		if (mDefaultBmp != null) {
			mDefaultBmp = null;
		}
	}

	/**
	 * Copies the new entries in place of the old ones and then notifies. A null argument keeps the
	 * current entries but still triggers a redraw.
	 */
	public void notifyData(List<HouseInfo> data) {
		if (data != null) {
			this.data.clear();
			this.data.addAll(data);
		}
		notifyDataSetChanged();
	}

	public List<HouseInfo> getData() {
		return data;
	}

	@Override
	public int getCount() {
		return this.data == null ? 0 : this.data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LoupanHolder mLoupanHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_loupan, null);
			mLoupanHolder = new LoupanHolder(convertView);
			convertView.setTag(mLoupanHolder);
		} else {
			mLoupanHolder = (LoupanHolder) convertView.getTag();
		}

		mLoupanHolder.setName(data.get(position).getBuildingName());
		mLoupanHolder.setArea(data.get(position).getBuildingAddress());
		mLoupanHolder.setPrice(data.get(position).getAveragePrice());
		// The placeholder is set before the icon load starts, so a reused row does not show the
		// previous building's image while the new one loads.
		mLoupanHolder.setBackground(mDefaultBmp);
		mLoupanHolder.setIcon(data.get(position).getBuildingUrl());
		mLoupanHolder.setLabel(data.get(position).getIsNew() == 1);
		// Only the last row hides its divider. With 3 entries, positions 0 and 1 pass 0 < 2 and 1
		// < 2 and keep it, while position 2 fails 2 < 2.
		mLoupanHolder.hideDiv(position < (data.size() - 1));
		// The commission is shown with a currency suffix appended by setCommision.
		mLoupanHolder.setCommision(data.get(position).getCommisionH());
		return convertView;
	}

	/**
	 * Makes a transparent ARGB_8888 bitmap the same size as the source, paints an opaque rounded
	 * rectangle on it, then draws the source with SRC_IN. The source is kept only where that
	 * rectangle has alpha, so the four corners become transparent.
	 */
	public static Bitmap GetRoundedCornerBitmap(Bitmap bitmap) {
		Bitmap output = null;
		try {
			// 先制作一个带有圆角并且背景透明的图
			output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
					Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(output);
			Paint paint = new Paint();
			final Rect rect = new Rect(0, 0, bitmap.getWidth(),
					bitmap.getHeight());
			final RectF rectF = new RectF(new Rect(0, 0, bitmap.getWidth(),
					bitmap.getHeight()));
			// Corner radius in pixels. It does not scale with screen density.
			float roundPx = 5;
			paint.setAntiAlias(true);
			canvas.drawARGB(0, 0, 0, 0);
			// Only the alpha of this color matters, because SRC_IN keeps source pixels wherever
			// the destination is opaque.
			paint.setColor(0xff000000);
			canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
			canvas.drawBitmap(bitmap, src, rect, paint);
		} catch (Exception e) {
			// If creating or drawing the bitmap fails, the unrounded source is returned, and the
			// placeholder then shares mBmp's pixels.
			output = bitmap;
		}
		return output;
	}


	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// IDLE clears the flag, and TOUCH_SCROLL or FLING sets it. Only rows bound after the
		// change are affected; rows already on screen keep the icon view they had.
		if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
			isScrolling = false;
		}else{
			if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING||scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL){
				isScrolling = true;
			}
		}
	}

	class LoupanHolder {

		RoundedCornerImageView mIconCircle;
		ImageView mIcon;
		ImageView mLabel;
		TextView mName;
		TextView mArea;
		TextView mPrice;
		TextView mCommLabel;
		TextView mComm;
		LinearLayout mCommLayout;
		View mDiv;

		public LoupanHolder(View v) {
			mIconCircle = (RoundedCornerImageView) v
					.findViewById(R.id.adapter_loupan_icon_circle);
			mIcon = (ImageView) v.findViewById(R.id.adapter_loupan_icon);
			mLabel = (ImageView) v.findViewById(R.id.adapter_loupan_label_new);
			mName = (TextView) v.findViewById(R.id.adapter_loupan_name);
			mArea = (TextView) v.findViewById(R.id.adapter_loupan_area);
			mPrice = (TextView) v.findViewById(R.id.adapter_loupan_price);
			mCommLabel = (TextView) v
					.findViewById(R.id.adapter_loupan_commision_label);
			mComm = (TextView) v.findViewById(R.id.adapter_loupan_commision);
			mCommLayout = (LinearLayout) v
					.findViewById(R.id.adapter_loupan_comm_layout);
			mDiv = v.findViewById(R.id.adapter_loupan_div);
		}

		public void setIcon(String uri) {
			// One of the two icon views is shown and loaded, and the other is hidden, so a
			// recycled row never shows both.
			if(isScrolling){
				mIconCircle.setVisibility(View.GONE);
				mIcon.setVisibility(View.VISIBLE);
				utils.display(mIcon, uri);
			}else{
				mIcon.setVisibility(View.GONE);
				mIconCircle.setVisibility(View.VISIBLE);
				utils.display(mIconCircle, uri);
			}
		}

		public void setBackground(Drawable bmp) {
			mIcon.setBackgroundDrawable(bmp);
			mIconCircle.setBackgroundDrawable(bmp);
		}

		public void setLabel(boolean isNew) {
			if (isNew) {
				mLabel.setVisibility(View.VISIBLE);
			} else {
				mLabel.setVisibility(View.GONE);
			}
		}

		public void setName(String name) {
			mName.setText(name);
		}

		public void setArea(String area) {
			mArea.setText(area);
		}

		public void setPrice(String price) {
			mPrice.setText(price);
		}

		public void setCommision(String comm) {
			mComm.setText(new StringBuilder().append(comm).append("元")
					.toString());
		}

		/**
		 * The argument is true when the divider should be shown, not hidden.
		 */
		public void hideDiv(boolean show) {
			if (show) {
				mDiv.setVisibility(View.VISIBLE);
			} else {
				mDiv.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
	}

}
