/*
 * Builds each menu row as a TextView in code. The text is the position's entry from R.array.more,
 * and the left icon is chosen from one of two arrays depending on whether the item was already
 * collected when the adapter was made. isCollected is fixed at construction, so a change in
 * collection state needs a new adapter.
 */
package com.mellabex.youmai.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mellabex.youmai.R;

public class DialogAdapter extends BaseAdapter {
	private Context context;
	private boolean isCollected = false;

	private int[] imgIds = { R.drawable.uncollection, R.drawable.share };
	private int[] imgIds2 = { R.drawable.collectioned, R.drawable.share };

	public DialogAdapter(Context context, boolean isCollected) {
		this.context = context;
		this.isCollected = isCollected;
	}

	@Override
	public int getCount() {
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv_dialog = new TextView(context);
		// The string array is fetched from resources on every call rather than cached.
		String text = context.getResources().getStringArray(R.array.more)[position];
		tv_dialog.setText(text);
		tv_dialog.setTextSize(16f);
		// Uses AbsListView.LayoutParams because the rows are placed directly in a list-type view.
		AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		tv_dialog.setLayoutParams(layoutParams);
		tv_dialog.setGravity(Gravity.CENTER_VERTICAL);
		// setMinHeight and setPadding take raw pixels, so the row's physical size varies with
		// screen density.
		tv_dialog.setMinHeight(65);
		tv_dialog.setTextColor(Color.WHITE);
		tv_dialog.setCompoundDrawablesWithIntrinsicBounds(isCollected ? imgIds2[position] : imgIds[position], 0, 0, 0);
		tv_dialog.setPadding(15, 0, 15, 0);
		tv_dialog.setCompoundDrawablePadding(15);
		return tv_dialog;
	}
}
