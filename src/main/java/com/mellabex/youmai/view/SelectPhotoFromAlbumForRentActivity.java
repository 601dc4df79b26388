/*
 * Plugs the rent-release flow into the shared album picker. The finish count reads
 * RentHouseInfoReleaseActivity.selectedPicPath, and the grid uses ShowImageAdapterForRent.
 */
package com.mellabex.youmai.view;

import android.os.Handler;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.mellabex.youmai.adapter.ShowImageAdapterForRent;

import java.util.List;

/**
 * 租房发布：相册选择，改写RentHouseInfoReleaseActivity的静态图片列表。
 */
public class SelectPhotoFromAlbumForRentActivity extends SelectPhotoFromAlbumForEditSecondActivity {

	@Override
	protected List<String> selectedPicPath() {
		return RentHouseInfoReleaseActivity.selectedPicPath;
	}

	@Override
	protected BaseAdapter newAdapter(List<String> list, GridView gridView, Handler handler) {
		return new ShowImageAdapterForRent(this, list, gridView, handler);
	}

	/**
	 * The cast holds because, in the base class, every adapter passed here was made by this
	 * class's newAdapter.
	 */
	@Override
	protected void setAdapterList(BaseAdapter adapter, List<String> list) {
		((ShowImageAdapterForRent) adapter).setList(list);
	}
}
