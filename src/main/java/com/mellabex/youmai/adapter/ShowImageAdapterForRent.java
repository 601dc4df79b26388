/*
 * Backs a photo-picker grid for a rental listing, where each cell shows one image path from list
 * with a check box. Checked state lives in mSelectMap, keyed by grid position, and in the static
 * lists selectedPicPath, addPicPath and pathUrl on RentHouseInfoReleaseActivity, which hold the
 * chosen paths for that screen. A click updates both. Once 8 paths are already chosen, further
 * picks are refused with handler message 0. Every click then ends with message 8 carrying the
 * shared list's size under the key "size". getSelectItems derives listSelectInt from mSelectMap,
 * and the path getters map those positions back to paths.
 */
package com.mellabex.youmai.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;

import com.lidroid.xutils.BitmapUtils;
import com.mellabex.youmai.R;
import com.mellabex.youmai.view.RentHouseInfoReleaseActivity;
import com.mellabex.youmai.view.custom.MyImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 描述：租房发布：选择自相册的GridView适配器
 */
public class ShowImageAdapterForRent extends BaseAdapter {
	
	private List<String> list;
	protected LayoutInflater mInflater;
	private GridView mGridView;
	private BitmapUtils bitmapUtils;
	private Point mPoint = new Point(0, 0);
	private Handler mHandler;
	/**
	 * Checked against the shared static list, so earlier picks held by the rental screen use up
	 * slots as well.
	 */
	private static final int MAX_PIC_COUNT = 8;
	private HashMap<Integer, Boolean> mSelectMap = new HashMap<Integer, Boolean>();

	private ArrayList<String> selectedPicPath = new ArrayList<String>();
	private List<Integer> listSelectInt = new ArrayList<Integer>();

	private int selectSize = 8;

	public ShowImageAdapterForRent(Context context, List<String> list, GridView gridView,
			Handler handler) {
		this.list = list;
		mGridView = gridView;
		mHandler = handler;
		mInflater = LayoutInflater.from(context);
		bitmapUtils = new BitmapUtils(context);

		// 已选图片数量，决定剩余可选择的数量
		selectSize = 8 - RentHouseInfoReleaseActivity.selectedPicPath.size();
		
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		
		selectSize = 8 - RentHouseInfoReleaseActivity.selectedPicPath.size();

		final String path = list.get(position);

		if (convertView == null) {
			// A null parent means the cell layout's root loses its declared layout params.
			convertView = mInflater.inflate(R.layout.grid_child_item, null);
			viewHolder = new ViewHolder();
			viewHolder.mImageView = (MyImageView) convertView
					.findViewById(R.id.child_image);
			viewHolder.mCheckBox = (CheckBox) convertView
					.findViewById(R.id.child_checkbox);
			// 监听imageView的大小
			viewHolder.mImageView
					.setOnMeasureListener(new MyImageView.OnMeasureListener() {
						@Override
						public void onMeasureSize(int width, int height) {
							mPoint.set(width, height);
						}
					});
			convertView.setTag(viewHolder);
		} else {
			// A reused cell would otherwise keep showing the previous image until the new path
			// loads.
			viewHolder = (ViewHolder) convertView.getTag();
			// 重用ImageView
			viewHolder.mImageView
					.setImageResource(R.drawable.friends_sends_pictures_no);
		}

		// 重用重置
		if (RentHouseInfoReleaseActivity.selectedPicPath.contains(path)) {
			// Positions whose path is already shared are forced to true in mSelectMap, which also
			// replays the animation each time the cell is bound.
			viewHolder.mCheckBox.setChecked(true);

			// checkbox被选中时的动画
			addAnimation(viewHolder.mCheckBox);
			mSelectMap.put(position, true);
		}

		// 设置路径tag
		viewHolder.mImageView.setTag(path);

		final ViewHolder holder = viewHolder;

		// 设置checkbox状态
		viewHolder.mCheckBox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The box has already toggled when onClick runs, so this value is the new state.
				boolean isChecked = holder.mCheckBox.isChecked();

				// A position recorded as true is being unchecked, so its path is removed from all
				// three shared lists.
				if (mSelectMap.containsKey(position)
						&& mSelectMap.get(position)) {

					mSelectMap.put(position, isChecked);
					RentHouseInfoReleaseActivity.selectedPicPath.remove(list
							.get(new Integer(position)));
					RentHouseInfoReleaseActivity.addPicPath.remove(list
							.get(new Integer(position)));
					RentHouseInfoReleaseActivity.pathUrl.remove(list
							.get(new Integer(position)));
				} else {

					// With 8 shared paths already chosen, the pick is undone: the box is
					// unchecked, false is stored, and message 0 tells the screen.
					if (RentHouseInfoReleaseActivity.selectedPicPath.size() < MAX_PIC_COUNT) {
						addAnimation(holder.mCheckBox);
						mSelectMap.put(position, isChecked);
						RentHouseInfoReleaseActivity.selectedPicPath.add(list
								.get(new Integer(position)));
						RentHouseInfoReleaseActivity.addPicPath.add(list
								.get(new Integer(position)));
					} else {
						mHandler.sendEmptyMessage(0);
						holder.mCheckBox.setChecked(false);
						mSelectMap.put(position, false);
					}

				}
				// Always sent, even after a refusal. For example, with 8 picks and a refused
				// ninth, the size sent is still 8.
				Message msg = new Message();
				msg.what = 8;
				Bundle data = new Bundle();
				data.putInt("size",
						RentHouseInfoReleaseActivity.selectedPicPath.size());
				msg.setData(data);

				mHandler.sendMessage(msg);
			}
		});
		// Overrides the recycled box's previous state; a position with no map entry shows
		// unchecked.
		viewHolder.mCheckBox
				.setChecked(mSelectMap.containsKey(position) ? mSelectMap
						.get(position) : false);

		bitmapUtils.display(viewHolder.mImageView, path);
		return convertView;
	}

	// checkbox被选中时的动画
	private void addAnimation(View view) {
		// Both axes scale from 0.5 up to 1.3 and back to 1.0 in 150 ms.
		float[] vaules = new float[] { 0.5f, 0.6f, 0.7f, 0.8f, 0.9f, 1.0f,
				1.1f, 1.2f, 1.3f, 1.25f, 1.2f, 1.15f, 1.1f, 1.0f };
		AnimatorSet set = new AnimatorSet();
		set.playTogether(ObjectAnimator.ofFloat(view, "scaleX", vaules),
				ObjectAnimator.ofFloat(view, "scaleY", vaules));
		set.setDuration(150);
		set.start();
	}

	/**
	 * 获取选中的Item
	 * 
	 */
	public List<Integer> getSelectItems() {
		// Rebuilt on each call from true entries only, in HashMap order rather than grid order.
		listSelectInt.clear();
		for (Iterator<Map.Entry<Integer, Boolean>> it = mSelectMap.entrySet()
				.iterator(); it.hasNext();) {

			Map.Entry<Integer, Boolean> entry = (Map.Entry<Integer, Boolean>) it
					.next();
			if (entry.getValue()) {

				listSelectInt.add(entry.getKey());
			}
		}
		return listSelectInt;
	}

	/**
	 * 获取选中的图片路径
	 * 
	 */
	public ArrayList<String> getSelectPicPath() {
		ArrayList<String> picPathList = new ArrayList<String>();
		for (Integer i : listSelectInt) {
			Log.d("TAG---->", "" + i);
		}
		// getSelectItems() runs on each loop check, refreshing listSelectInt before every read;
		// the logging above prints the previous result.
		for (int i = 0; i < getSelectItems().size(); i++) {

			// Each stored grid position is turned back into its path.
			picPathList.add(list.get(listSelectInt.get(new Integer(i))));

		}
		return picPathList;
	}

	/**
	 * Adds any checked path not yet present to the rental screen's static list, then returns that
	 * same shared list.
	 */
	public ArrayList<String> getSelectPicPath2() {

		for (Integer i : listSelectInt) {
			Log.d("TAG---->", "" + i);
		}
		for (int i = 0; i < getSelectItems().size(); i++) {
			String str = list.get(listSelectInt.get(new Integer(i)));
			if (!RentHouseInfoReleaseActivity.selectedPicPath.contains(str)) {
				RentHouseInfoReleaseActivity.selectedPicPath.add(str);
			}

		}

		return RentHouseInfoReleaseActivity.selectedPicPath;
	}

	/**
	 * ViewHolder类,重用每项布局
	 * 
	 */
	public static class ViewHolder {
		public MyImageView mImageView;
		public CheckBox mCheckBox;
	}

	/**
	 * Getter&Setter
	 * 
	 */
	public List<String> getList() {
		return list;
	}

	/**
	 * Selections in mSelectMap stay keyed by position and are read against the new list.
	 */
	public void setList(List<String> list) {
		this.list = list;
	}
}
