/*
 * Binds house listing rows in one of two modes fixed at construction: the two-argument constructor
 * reads SecondHouse sale records, and the three-argument one reads RentHouseInfo rental records
 * with isRent taken from its flag. getCount, getItem and getView all branch on isRent, so only the
 * list for the active mode is read, and that list must be non-null. getView inflates
 * item_my_release once per recycled row, caches its views in a ViewHolder tag, then fills the
 * title, info, price, badge and photo fields from the record at that position. Images load through
 * this adapter's BitmapUtils, whose cache clearAdapterCache empties. The setters and add methods
 * swap or extend the backing lists but never call notifyDataSetChanged.
 */
package com.mellabex.youmai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.mellabex.youmai.R;
import com.mellabex.youmai.UmaiApplication;
import com.mellabex.youmai.modle.RentHouseInfo;
import com.mellabex.youmai.modle.SecondHouse;

import java.util.List;

/**
 * 描述：租房／二手房适配器。
 */
public class SecondHouseListAdapter extends BaseAdapter {
	
	private Context context;

	private List<SecondHouse> list;
	private List<RentHouseInfo> rentList;
	private BitmapUtils bitmapUtils;
	private LayoutInflater inflater;
	/**
	 * Defaults to sale mode; only the rent constructor can set it, and nothing in the class
	 * changes it afterwards.
	 */
	private boolean isRent = false;
	
	private  String TAG = "TAG---->Second---->";

	/**
	 * Used for both modes when a record has no photo URLs.
	 */
	private static final String defaultPicUrl = "http://cdn.house-app.example/static/dev/images/logo/list.png";

	public SecondHouseListAdapter(Context context, List<SecondHouse> list) {
		super();
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
		bitmapUtils = new BitmapUtils(context);
	}

	public SecondHouseListAdapter(Context context,
			List<RentHouseInfo> rentList, boolean isRent) {
		super();
		this.context = context;
		this.rentList = rentList;
		inflater = LayoutInflater.from(context);
		bitmapUtils = new BitmapUtils(context);
		// The sale list stays null here, so this constructor relies on isRent being true; with
		// false, getCount would read the null sale list.
		this.isRent = isRent;
	}

	public void clearAdapterCache() {
		bitmapUtils.clearCache();
	}

	@Override
	public int getCount() {

		// For example, 2 rent records in rent mode gives 2; the list for the inactive mode is not
		// consulted.
		return isRent ? rentList.size() : list.size();
	}

	@Override
	public Object getItem(int position) {
		return isRent ? rentList.get(position) : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable after setList or addList reorders
		// the data.
		return position;
	}

	/**
	 * Stored as the row's tag so that findViewById runs only when a row view is first inflated,
	 * not each time it is reused.
	 */
	class ViewHolder {
		ImageView iv_house_pic;
		TextView tv_pic_count;
		TextView tv_house_title;
		TextView tv_building_name;
		TextView tv_house_info;
		TextView tv_total_price;
		TextView tv_average_price;
		TextView tv_free_tax;//不加税费--
		TextView publisherTv;//个人Or无：     个人,  无
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflating with a null parent drops the layout params declared on the item layout's
			// root.
			convertView = inflater.inflate(R.layout.item_my_release, null);
			holder.tv_pic_count = (TextView) convertView
					.findViewById(R.id.tv_item_myrelease_count);
			holder.tv_house_title = (TextView) convertView
					.findViewById(R.id.tv_item_myrelease_name);
			holder.tv_building_name = (TextView) convertView
					.findViewById(R.id.tv_item_myrelease_buildingname);
			holder.tv_house_info = (TextView) convertView
					.findViewById(R.id.tv_item_myrelease_info);
			holder.tv_total_price = (TextView) convertView
					.findViewById(R.id.tv_item_myrelease_totalprice);
			holder.tv_average_price = (TextView) convertView
					.findViewById(R.id.tv_item_myrelease_averageprice);
			holder.tv_free_tax = (TextView) convertView
					.findViewById(R.id.tv_item_myrelease_taxfree);
			holder.publisherTv = (TextView) convertView.findViewById(R.id.publisherTv);
			
			holder.iv_house_pic = (ImageView) convertView
					.findViewById(R.id.iv_item_myrelease);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (!isRent) {
			
			// With zero or one photo the count badge is hidden, and INVISIBLE keeps its space.
			// With 3 URLs the badge shows getPictureNumber() followed by 图, which need not equal
			// the URL count.
			if(list.get(position).getUrls().size()<=1){
				holder.tv_pic_count.setVisibility(View.INVISIBLE);
			}else{
				holder.tv_pic_count.setVisibility(View.VISIBLE);
				holder.tv_pic_count.setText(list.get(position).getPictureNumber()+"图");
			}
			holder.tv_house_title.setText(list.get(position).getTitle());
			holder.tv_house_info.setText(list.get(position)
					.getHouseInfo() );
			holder.tv_total_price.setText(list.get(position)
					.getSalePrice());
			System.out.println(list.get(position).getHouseId()+":"+list.get(position)
					.getSalePrice());
			holder.tv_average_price.setText(list.get(position)
					.getUnitPrice());
			// Only the first URL is shown, with every backslash removed first, so an escaped path
			// such as a\/b.jpg becomes a/b.jpg.
			if (list.get(position).getUrls().size() > 0)
				bitmapUtils.display(
						holder.iv_house_pic,
						list.get(position).getUrls().get(0).replace("\\", ""),
						UmaiApplication.bitmapConfig);
			else
				bitmapUtils.display(holder.iv_house_pic, defaultPicUrl,
						UmaiApplication.bitmapConfig);

			// Only a value of exactly 1 shows the tax label; any other value hides it with GONE,
			// which collapses its space.
			if (list.get(position).getTaxFree()==1)
				holder.tv_free_tax.setVisibility(View.VISIBLE);
			else
				holder.tv_free_tax.setVisibility(View.GONE);

			// getPublisherType() must be non-null or equals throws. The label is visible only for
			// the two fixed type strings.
			if (list.get(position).getPublisherType().equals("个人")
					|| list.get(position).getPublisherType()
							.equals("无"))
				holder.publisherTv.setVisibility(View.VISIBLE);
			else
				holder.publisherTv.setVisibility(View.GONE);

		} else {

			if(rentList.get(position).getUrls().size()<=1){
				holder.tv_pic_count.setVisibility(View.INVISIBLE);
			}else{
				holder.tv_pic_count.setVisibility(View.VISIBLE);
				holder.tv_pic_count.setText(rentList.get(position).getPictureNumber()+"图");
			}
			holder.tv_house_title.setText(rentList.get(position).getTitle());
			holder.tv_house_info.setText(rentList.get(position)
					.getHouseInfo());
			holder.tv_total_price.setText(rentList.get(position)
					.getRentPrice());
			// In rent mode the average-price field instead holds the first 10 characters of the
			// update time. getUpdateTime() must be non-null and at least 10 characters long, or
			// substring throws.
			holder.tv_average_price.setText(rentList.get(position)
					.getUpdateTime().substring(0, 10));

			if (rentList.get(position).getUrls().size() > 0)
				bitmapUtils.display(
						holder.iv_house_pic,
						rentList.get(position).getUrls().get(0)
								.replace("\\", ""),
						UmaiApplication.bitmapConfig);
			else
				bitmapUtils.display(holder.iv_house_pic, defaultPicUrl,
						UmaiApplication.bitmapConfig);

			// Here a non-free label becomes INVISIBLE rather than GONE, so rent rows keep the
			// label's space.
			if (rentList.get(position).getTaxFree()==1)
				holder.tv_free_tax.setVisibility(View.VISIBLE);
			else
				holder.tv_free_tax.setVisibility(View.INVISIBLE);

			if (rentList.get(position).getPublisherType().equals("个人")
					|| rentList.get(position).getPublisherType().equals("无"))
				holder.publisherTv.setVisibility(View.VISIBLE);
			else
				holder.publisherTv.setVisibility(View.GONE);

		}

		return convertView;
	}

	public List<SecondHouse> getList() {
		return list;
	}

	public List<RentHouseInfo> getRentList() {
		return rentList;
	}

	/**
	 * The old list is emptied in place before it is replaced. Passing the current list back in
	 * keeps its contents.
	 */
	public void setList(List<SecondHouse> list) {
		if (this.list != null && this.list != list)
			this.list.clear();
		this.list = list;
	}

	/**
	 * This clears the old list even when the same list is passed back, so
	 * setRentList(getRentList()) leaves the adapter empty.
	 */
	public void setRentList(List<RentHouseInfo> rentList) {
		if (this.rentList != null)
			this.rentList.clear();
		this.rentList = rentList;
	}
	
	/**
	 * Appends in place to the current list, which must be non-null. The view is not notified, so
	 * the caller must refresh it.
	 */
	public void addList(List<SecondHouse> list){
		this.list.addAll(list);
	}

	public void addRentList(List<RentHouseInfo> list){
		this.rentList.addAll(list);
	}
}
