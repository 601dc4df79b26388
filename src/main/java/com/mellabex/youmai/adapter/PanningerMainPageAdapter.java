/*
 * Shows GiveMeMoney items with a picture, title, reward description, remark and a share button,
 * and starts a PanningerShare when the button is tapped. Pictures load through a per-adapter
 * BitmapUtils, which clearAdapterCache empties. Sharing depends on a stored "deal_agreed" flag in
 * sp. Without that flag the adapter only sends message 9 to the handler it was given. setList and
 * addList change the data without notifying the list view, so callers must do that.
 */
package com.mellabex.youmai.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.mellabex.youmai.R;
import com.mellabex.youmai.modle.GiveMeMoney;
import com.mellabex.youmai.utils.PanningerShare;
import com.umeng.socialize.controller.UMSocialService;

import java.util.ArrayList;

public class PanningerMainPageAdapter extends BaseAdapter{

	private LayoutInflater inflater;
	private Context context;
	private Activity activity;
	private ArrayList<GiveMeMoney> list = null;
	private UMSocialService mController;
	private BitmapUtils bitmapUtils;
	private Handler mHandler = null;
	private SharedPreferences sp;
	
	
	/**
	 * This constructor leaves sp null, so the share click handler treats the agreement as not stored.
	 */
	public PanningerMainPageAdapter(Context context,
			ArrayList<GiveMeMoney> list, Activity activity,
			UMSocialService mController, Handler mHandler) {
		super();
		this.context = context;
		this.list = list;
		this.activity = activity;
		this.mController = mController;
		inflater = LayoutInflater.from(context);
		bitmapUtils=new BitmapUtils(context);
		this.mHandler = mHandler;
	}
	/**
	 * Like the first constructor, but also keeps the SharedPreferences that the share click
	 * handler reads for the agreement flag.
	 */
	public PanningerMainPageAdapter(Context context,
			ArrayList<GiveMeMoney> list, Activity activity,
			UMSocialService mController, Handler mHandler,SharedPreferences sp) {
		super();
		this.context = context;
		this.list = list;
		this.activity = activity;
		this.mController = mController;
		inflater = LayoutInflater.from(context);
		bitmapUtils=new BitmapUtils(context);
		this.mHandler = mHandler;
		this.sp = sp;
	}
	
	
	
	public void clearAdapterCache(){
		bitmapUtils.clearCache();
		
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
		ViewHolder holder;
		final int p=position;
		if(convertView==null){
			convertView=inflater.inflate(R.layout.item_panninger_mainpage, null);
			holder=new ViewHolder();
			holder.iv_pic=(ImageView)convertView.findViewById(R.id.iv_pic_panninger_mainpage_item);
			holder.tv_title=(TextView)convertView.findViewById(R.id.tv_title_panninger_mainpage_item);
			holder.tv_return=(TextView)convertView.findViewById(R.id.tv_return_flag);
			holder.tv_money=(TextView)convertView.findViewById(R.id.tv_money_panninger_mainpage_item);
			holder.tv_info=(TextView)convertView.findViewById(R.id.tv_share_info);
			holder.tv_share = (TextView) convertView
					.findViewById(R.id.tv_share_panninger_mainpage_item);
			
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		// Loads this position's picture from getPicUrl into the ImageView, which may belong to a
		// recycled row.
		bitmapUtils.display(holder.iv_pic,list.get(position).getPicUrl());
		holder.tv_title.setText(list.get(position).getName());
		holder.tv_money.setText(Html.fromHtml(list.get(position).getDescription()));
		
		// INVISIBLE rather than GONE keeps the flag's space in the layout when the description is
		// empty.
		if (list.get(position).getDescription().equals("")) {
			holder.tv_return.setVisibility(View.INVISIBLE);
		}
		else {
			holder.tv_return.setVisibility(View.VISIBLE);
		}
		holder.tv_info.setText(Html.fromHtml(list.get(position).getNumberRemark()));
		holder.tv_share.setText(list.get(position).getStatus());
		
		//点击分享的按钮时
		holder.tv_share.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Sharing needs sp to be present and to hold "deal_agreed" as true. Because
				// contains is checked first, getBoolean's default of true never decides the
				// result. In every other case message 9 goes to the handler.
				if (sp != null && sp.contains("deal_agreed")&&sp.getBoolean("deal_agreed", true)) {
					// An item whose status text is exactly "分享" first gets a non-cancelable dialog
					// showing getSecondShareRemark, and it shares only if the positive button is
					// pressed. Any other status shares at once.
					if (list.get(p).getStatus().equals("分享")) {
						AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
						alertDialog.setMessage(list.get(p).getSecondShareRemark()).setCancelable(false)
						.setPositiveButton("分享", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// Builds a share from this item's share URL, share picture, name
								// and id, and starts it with shareConfig.
								new PanningerShare(context, activity, list.get(p).getShareUrl(), list.get(p).getSharePicUrl(), list.get(p).getName(), mController, mHandler,list.get(p).getId()).shareConfig();
							}})
						.setNegativeButton("取消", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
						AlertDialog alert = alertDialog.create();
						alert.show();
					}else {
						new PanningerShare(context, activity, list.get(p).getShareUrl(), list.get(p).getSharePicUrl(), list.get(p).getName(), mController, mHandler,list.get(p).getId()).shareConfig();
					}
					
				} else {
					mHandler.sendEmptyMessage(9);
				}
			}

		});

		return convertView;
	}
	class ViewHolder{
		ImageView iv_pic;
		TextView tv_title;
		TextView tv_return;
		TextView tv_money;
		TextView tv_info;
		TextView tv_share;
	}
	
	public ArrayList<GiveMeMoney> getList() {
		return list;
	}
	public void setList(ArrayList<GiveMeMoney> list) {
		this.list = list;
	}
	
	/**
	 * 把新数据追加到当前的list中
	 * @param listData 要追加的数据
	 */
	public void addList(ArrayList<GiveMeMoney> listData){
		ArrayList<GiveMeMoney> listDataFinal = this.list;
		listDataFinal.addAll(listData);
		this.list = listDataFinal;
	}
	
}
