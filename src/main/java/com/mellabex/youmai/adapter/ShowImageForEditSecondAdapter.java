/*
 * Drives a GridView of picture paths for SecondHouseInfoEditActivity, letting the user tick at
 * most eight pictures. Tick state lives in two places: mSelectMap, keyed by grid position, and the
 * activity's static lists selectedPicPath, addPic and pathUrl. getView pre-ticks paths found in
 * selectedPicPath and attaches a listener that updates both places and messages the Handler.
 * getSelectItems, getSelectPicPath and getSelectPicPath2 read mSelectMap back into positions and
 * paths through list, so they depend on list not having changed since the ticks were made.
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
import com.mellabex.youmai.view.SecondHouseInfoEditActivity;
import com.mellabex.youmai.view.custom.MyImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShowImageForEditSecondAdapter extends BaseAdapter {

	private List<String> list;
	protected LayoutInflater mInflater;
	private GridView mGridView;
	private BitmapUtils bitmapUtils;
	private Handler mHandler;
	/**
	 * The cap is checked against the activity's whole selectedPicPath, not just this adapter's
	 * ticks.
	 */
	private static final int MAX_PIC_COUNT = 8;
	private Point mPoint = new Point(0, 0);
	/**
	 * Grid position to tick state; absent keys count as unticked when the box is set.
	 */
	private HashMap<Integer, Boolean> mSelectMap = new HashMap<Integer, Boolean>();
	private ArrayList<String> selectedPicPath = new ArrayList<String>();

	private List<Integer> listSelectInt = new ArrayList<Integer>();

	private int selectSize = MAX_PIC_COUNT;

	public ShowImageForEditSecondAdapter(Context context, List<String> list,
			GridView mGridview, Handler mHandler) {
		this.list = list;
		mGridView = mGridview;
		this.mHandler = mHandler;
		mInflater = LayoutInflater.from(context);
		bitmapUtils = new BitmapUtils(context);
		// Remaining slots, e.g. 8 - 5 = 3 when five pictures are already chosen; getView
		// recomputes it since the static list can change.
		selectSize = MAX_PIC_COUNT
				- SecondHouseInfoEditActivity.selectedPicPath.size();
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int id) {
		return id;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		selectSize = MAX_PIC_COUNT
				- SecondHouseInfoEditActivity.selectedPicPath.size();
		final String path = list.get(position);
		ViewHolder holder;
		// 初始化布局
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.grid_child_item, null);
			holder = new ViewHolder();
			holder.mImageView = (MyImageView) convertView
					.findViewById(R.id.child_image);
			holder.mCheckBox = (CheckBox) convertView
					.findViewById(R.id.child_checkbox);
			holder.mImageView.setOnMeasureListener(new MyImageView.OnMeasureListener() {

				public void onMeasureSize(int width, int height) {
					mPoint.set(width, height);
				}
			});
			convertView.setTag(holder);
		} else {
			// Reused cells are reset to the placeholder so the old bitmap does not show while the
			// new path loads.
			holder = (ViewHolder) convertView.getTag();
			// 每次设置默认图片
			holder.mImageView
					.setImageResource(R.drawable.friends_sends_pictures_no);
		}

		// Paths already held by the activity are re-ticked with an animation on each bind, and the
		// map entry makes the following setChecked agree.
		if (SecondHouseInfoEditActivity.selectedPicPath.contains(path)) {
			holder.mCheckBox.setChecked(true);
			addAnimation(holder.mCheckBox);
			mSelectMap.put(position, true);
		}

		holder.mImageView.setTag(path);
		final ViewHolder finalHolder = holder;
		// 设置checkBox点击事件,修改状态
		holder.mCheckBox.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				// Android toggles the CheckBox before the click listener runs, so this value is
				// already the post-click state.
				boolean isChecked = finalHolder.mCheckBox.isChecked();
				// Unticking removes the path from selectedPicPath, addPic and pathUrl; ticking
				// adds it to selectedPicPath and addPic only, and only while fewer than eight are
				// chosen.
				if (mSelectMap.containsKey(position)
						&& mSelectMap.get(position)) {
					mSelectMap.put(position, isChecked);
					SecondHouseInfoEditActivity.selectedPicPath.remove(list.get(new Integer(
									position)));
					SecondHouseInfoEditActivity.addPic.remove(list.get(new Integer(
									position)));
					SecondHouseInfoEditActivity.pathUrl.remove(list.get(new Integer(
							position)));
				} else {
					if (SecondHouseInfoEditActivity.selectedPicPath.size() < MAX_PIC_COUNT) {
						addAnimation(finalHolder.mCheckBox);
						mSelectMap.put(position, isChecked);
						SecondHouseInfoEditActivity.selectedPicPath.add(list.get(new Integer(
										position)));
						SecondHouseInfoEditActivity.addPic.add(list.get(new Integer(
										position)));

					} else {
						// Refused tick: for example with 8 chosen, message 0 is sent, the box is
						// unchecked and the map stores false.
						mHandler.sendEmptyMessage(0);
						finalHolder.mCheckBox.setChecked(false);
						mSelectMap.put(position, false);
					}

				}

				// Runs after every click, whether the tick was accepted or not, reporting the
				// selection count under what 8 and key "size".
				Message msg = new Message();
				msg.what = 8;
				Bundle bundle = new Bundle();
				bundle.putInt("size",
						SecondHouseInfoEditActivity.selectedPicPath.size());
				msg.setData(bundle);
				mHandler.sendMessage(msg);
			}
		});
		// 根据 mSelectMap来设置checkbox的选中状况
		holder.mCheckBox
				.setChecked(mSelectMap.containsKey(position) ? mSelectMap
						.get(position) : false);
		// xUtils BitmapUtils fills the cell's image view from path.
		bitmapUtils.display(holder.mImageView, path);
		return convertView;
	}

	private void addAnimation(View view) {
		// Scale values rise to 1.3 and ease back to 1.0 on both axes over 150 ms, a quick pop on
		// ticking.
		float[] vaules = new float[] { 0.5f, 0.6f, 0.7f, 0.8f, 0.9f, 1.0f,
				1.1f, 1.2f, 1.3f, 1.25f, 1.2f, 1.15f, 1.1f, 1.0f };
		AnimatorSet set = new AnimatorSet();
		set.playTogether(
				ObjectAnimator.ofFloat(view, "scaleX", vaules),
				ObjectAnimator.ofFloat(view, "scaleY", vaules)
				);
		set.setDuration(150L);
		set.start();
	}

	/**
	 * 选中的图片.
	 */
	public List<Integer> getSelectItems() {
		// Rebuilt on every call from entries whose value is true, in HashMap iteration order; the
		// same shared list is returned, so each call replaces earlier results.
		listSelectInt.clear();
		for (Map.Entry<Integer, Boolean> entry : mSelectMap.entrySet()) {
			if (entry.getValue()) {
				listSelectInt.add(entry.getKey());
			}
		}
		return listSelectInt;
	}

	/**
	 * 返回图片路径.
	 */
	public ArrayList<String> getSelectPicPath() {
		ArrayList<String> picPathList = new ArrayList<String>();
		for (Integer i : listSelectInt) {
			Log.d("TAG---->", i + "");
		}
		// Stored positions must still index into list; setList clears them for a new list.
		for (int i = 0; i < this.getSelectItems().size(); i++) {
			// getSelectItems runs again at each loop test and refills listSelectInt identically,
			// so the index stays in range.
			picPathList.add(list.get(listSelectInt.get(new Integer(i))));
		}
		return picPathList;
	}

	public ArrayList<String> getSelectPicPath2() {
		for (Integer i : listSelectInt) {
			Log.d("TAG---->", i + "");
		}
		// Adds each ticked path to the static selectedPicPath unless already present, then returns
		// that static list, not a copy.
		for (int i = 0; i < this.getSelectItems().size(); i++) {
			String str = list.get(listSelectInt.get(new Integer(i)));
			if (!SecondHouseInfoEditActivity.selectedPicPath.contains(str)) {
				SecondHouseInfoEditActivity.selectedPicPath.add(str);
			}
		}
		return SecondHouseInfoEditActivity.selectedPicPath;
	}

	public static class ViewHolder {
		public MyImageView mImageView;
		public CheckBox mCheckBox;
	}

	public List<String> getList() {
		return list;
	}

	/**
	 * mSelectMap is keyed by position, so it is cleared when a new list is set.
	 */
	public void setList(List<String> list) {
		this.list = list;
		mSelectMap.clear();
	}
}
