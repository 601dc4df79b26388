/*
 * Reuses the album picker from SelectPhotoFromAlbumForEditSecondActivity for the second-hand sale
 * release flow. It overrides the three hooks so the finish count reads
 * SecondHouseInfoReleaseActivity.selectedPicPath and the grid uses ShowImageAdapter.
 */
package com.mellabex.youmai.view;

import android.os.Handler;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.mellabex.youmai.adapter.ShowImageAdapter;

import java.util.List;

/**
 * 二手房出售发布：相册选择，改写SecondHouseInfoReleaseActivity的静态图片列表。
 */
public class SelectPhotoFromAlbumActivity extends SelectPhotoFromAlbumForEditSecondActivity {

	/**
	 * The base class reads this list's size once in onCreate, for the starting finish label.
	 */
	@Override
	protected List<String> selectedPicPath() {
		return SecondHouseInfoReleaseActivity.selectedPicPath;
	}

	@Override
	protected BaseAdapter newAdapter(List<String> list, GridView gridView, Handler handler) {
		return new ShowImageAdapter(this, list, gridView, handler);
	}

	/**
	 * The cast holds because, in the base class, every adapter passed here was made by newAdapter
	 * above.
	 */
	@Override
	protected void setAdapterList(BaseAdapter adapter, List<String> list) {
		((ShowImageAdapter) adapter).setList(list);
	}
}
