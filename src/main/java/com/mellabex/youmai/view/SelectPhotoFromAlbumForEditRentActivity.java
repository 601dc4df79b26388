/*
 * Plugs the rent-edit flow into the shared album picker. The finish count reads
 * RentHouseInfoEditActivity.selectedPicPath, and the grid uses ShowImageForEditRentAdapter.
 */
package com.mellabex.youmai.view;

import android.os.Handler;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.mellabex.youmai.adapter.ShowImageForEditRentAdapter;

import java.util.List;

/**
 * 租房编辑：相册选择，改写RentHouseInfoEditActivity的静态图片列表。
 */
public class SelectPhotoFromAlbumForEditRentActivity extends SelectPhotoFromAlbumForEditSecondActivity {

	@Override
	protected List<String> selectedPicPath() {
		return RentHouseInfoEditActivity.selectedPicPath;
	}

	@Override
	protected BaseAdapter newAdapter(List<String> list, GridView gridView, Handler handler) {
		return new ShowImageForEditRentAdapter(this, list, gridView, handler);
	}

	/**
	 * The cast holds because, in the base class, every adapter passed here was made by this
	 * class's newAdapter.
	 */
	@Override
	protected void setAdapterList(BaseAdapter adapter, List<String> list) {
		((ShowImageForEditRentAdapter) adapter).setList(list);
	}
}
