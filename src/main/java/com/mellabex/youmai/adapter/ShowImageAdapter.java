/*
 * Backs a photo-picker grid for a sale listing, where each cell shows one image path from list
 * together with a check box. Selection is tracked twice: mSelectMap maps grid positions to checked
 * flags, and the static lists selectedPicPath, addPicPath and pathUrl on
 * SecondHouseInfoReleaseActivity hold the chosen paths shared with that screen. Clicking a box
 * adds or removes its path. Once 8 paths are already chosen, a new pick is refused and message 0
 * goes to the handler. After every click, message 8 carries the new count under the key "size".
 * getSelectItems rebuilds listSelectInt from mSelectMap, and both path getters read positions
 * through it.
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
import com.mellabex.youmai.view.SecondHouseInfoReleaseActivity;
import com.mellabex.youmai.view.custom.MyImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 描述：二手房出售发布：选择自相册的GridView适配器
 */
public class ShowImageAdapter extends BaseAdapter {
	
	private List<String> list;
	protected LayoutInflater mInflater;
	private GridView mGridView;
	private BitmapUtils bitmapUtils;
	private Point mPoint = new Point(0, 0);
	private Handler mHandler;
	/**
	 * Compared with the size of the activity's shared list, so paths picked earlier in that screen
	 * count toward the limit too.
	 */
	private static final int MAX_PIC_COUNT = 8;
	private HashMap<Integer, Boolean> mSelectMap = new HashMap<Integer, Boolean>();

	private ArrayList<String> selectedPicPath = new ArrayList<String>();
	private List<Integer> listSelectInt = new ArrayList<Integer>();

	private int selectSize = 8;

	public ShowImageAdapter(Context context, List<String> list, GridView gridView,
			Handler handler) {
		this.list = list;
		mGridView = gridView;
		mHandler = handler;
		mInflater = LayoutInflater.from(context);
		bitmapUtils = new BitmapUtils(context);
		
		// Remaining slots: with 3 paths already in the shared list this is 5. getView recomputes
		// it on each bind.
		selectSize = 8 - SecondHouseInfoReleaseActivity.selectedPicPath.size();
		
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
		
		selectSize = 8 - SecondHouseInfoReleaseActivity.selectedPicPath.size();

		final String path = list.get(position);

		if (convertView == null) {
			// Inflating with a null parent drops the layout params declared on the cell layout's
			// root.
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
			// A recycled cell still shows its previous image, so the placeholder goes in before
			// the new path loads.
			viewHolder = (ViewHolder) convertView.getTag();
			// 重用ImageView
			viewHolder.mImageView
					.setImageResource(R.drawable.friends_sends_pictures_no);
		}

		// 重用重置
		if (SecondHouseInfoReleaseActivity.selectedPicPath.contains(path)) {
			// Paths already in the shared list are marked true in mSelectMap, so a reopened picker
			// shows them checked. The scale animation replays on every such bind.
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
				// By the time the listener runs, CompoundButton has already toggled the box, so
				// this is the state after the click.
				boolean isChecked = holder.mCheckBox.isChecked();

				// Branches on the recorded state before the click: a position stored as true is
				// being unchecked, so its path leaves all three shared lists.
				if (mSelectMap.containsKey(position)
						&& mSelectMap.get(position)) {

					mSelectMap.put(position, isChecked);
					SecondHouseInfoReleaseActivity.selectedPicPath.remove(list
							.get(new Integer(position)));
					SecondHouseInfoReleaseActivity.addPicPath.remove(list
							.get(new Integer(position)));
					SecondHouseInfoReleaseActivity.pathUrl.remove(list
							.get(new Integer(position)));
				} else {

					// The limit is checked against the shared list. With 8 paths already there,
					// the box is forced back to unchecked and its position is recorded as false.
					if (SecondHouseInfoReleaseActivity.selectedPicPath.size() < MAX_PIC_COUNT) {
						addAnimation(holder.mCheckBox);
						mSelectMap.put(position, isChecked);
						SecondHouseInfoReleaseActivity.selectedPicPath.add(list
								.get(new Integer(position)));
						SecondHouseInfoReleaseActivity.addPicPath.add(list
								.get(new Integer(position)));
					} else {
						mHandler.sendEmptyMessage(0);
						holder.mCheckBox.setChecked(false);
						mSelectMap.put(position, false);
					}

				}
				// Sent after every click, including a refused one. For example, unchecking one of
				// 3 picks sends size 2.
				Message msg = new Message();
				msg.what = 8;
				Bundle data = new Bundle();
				data.putInt("size",
						SecondHouseInfoReleaseActivity.selectedPicPath.size());

				Log.d("TAG-----ShowImage---->", "selectedPicPath.size() ： "
						+  SecondHouseInfoReleaseActivity.selectedPicPath.size());

				msg.setData(data);

				mHandler.sendMessage(msg);
			}
		});
		// Runs after the listener is attached and overrides whatever state the recycled box
		// carried; a position absent from the map shows unchecked.
		viewHolder.mCheckBox
				.setChecked(mSelectMap.containsKey(position) ? mSelectMap
						.get(position) : false);

		bitmapUtils.display(viewHolder.mImageView, path);
		return convertView;
	}

	// checkbox被选中时的动画
	private void addAnimation(View view) {
		// Scale keyframes rise from 0.5 to 1.3 and settle at 1.0 over 150 ms, applied to both axes
		// together.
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
		// Rebuilt from scratch on each call, skipping false entries. The order follows HashMap
		// iteration, not grid position.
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
		// The loop condition calls getSelectItems() on every check, so listSelectInt is rebuilt
		// before each read. The log loop above still sees the previous call's list.
		for (int i = 0; i < getSelectItems().size(); i++) {

			// listSelectInt holds grid positions, so each one is mapped back to its path in list.
			picPathList.add(list.get(listSelectInt.get(new Integer(i))));

		}
		return picPathList;
	}

	/**
	 * Merges the checked paths into the activity's static list without adding duplicates, then
	 * returns that shared list itself.
	 */
	public ArrayList<String> getSelectPicPath2() {

		for (Integer i : listSelectInt) {
			Log.d("TAG---->", "" + i);
		}
		for (int i = 0; i < getSelectItems().size(); i++) {
			String str = list.get(listSelectInt.get(new Integer(i)));
			if (!SecondHouseInfoReleaseActivity.selectedPicPath.contains(str)) {
				SecondHouseInfoReleaseActivity.selectedPicPath.add(str);
			}

		}

		return SecondHouseInfoReleaseActivity.selectedPicPath;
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
	 * mSelectMap is kept as it is, so its stored positions now index into the new list.
	 */
	public void setList(List<String> list) {
		this.list = list;
	}
}
