/*
 * Adapter for the album picker. Each row shows a folder's top image, loaded through xUtils
 * BitmapUtils, and the folder name followed by its image count in brackets.
 */
package com.mellabex.youmai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.mellabex.youmai.R;
import com.mellabex.youmai.utils.ImageBean;

import java.util.List;

/**
 * 相册选择对话框的列表适配器：每行一个相册（封面、名称、图片数）
 */
public class SelectAlbumAdapter extends BaseAdapter {
	private List<ImageBean> list;
	private LayoutInflater mInflater;
	private BitmapUtils bitmapUtils;

	/**
	 * list 在没有图片时可能为 null
	 */
	public SelectAlbumAdapter(List<ImageBean> list, Context context, ListView listView) {
		this.list = list;
		mInflater = LayoutInflater.from(context);
		bitmapUtils = new BitmapUtils(context);
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, so the dialog can be shown when there are no albums.
		return list == null ? 0 : list.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_select_album, null);
		}
		ImageBean imageBean = list.get(position);
		ImageView iv_select_album = (ImageView) convertView.findViewById(R.id.iv_select_album);
		TextView tv_select_album = (TextView) convertView.findViewById(R.id.tv_select_album);
		// Example: a folder named Camera holding 12 images shows as Camera(12).
		tv_select_album.setText(imageBean.getFolderName() + "(" + imageBean.getImageCounts() + ")");
		// The cover is loaded on every bind, so a recycled row gets this folder's image rather
		// than keeping the previous folder's.
		bitmapUtils.display(iv_select_album, imageBean.getTopImagePath());
		return convertView;
	}
}
