/*
 * Fills phone book rows with a name and number and shows a section title above the first row of
 * each section. The SectionIndexer given to setSectionIndexer decides which rows get a title. Rows
 * are inflated from the constructor's layout, whose root must be a LinearLayout for the cast.
 */
package com.mellabex.youmai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.mellabex.youmai.R;
import com.mellabex.youmai.modle.PhoneBookInfo;

import java.util.List;

/**
 * 电话本分组列表Adapter
 */
public class PhoneBookAdapter extends ArrayAdapter<PhoneBookInfo> {
	private SectionIndexer sectionIndexer;
	private int resource;

	public PhoneBookAdapter(Context context, int resource,
			List<PhoneBookInfo> phoneBooks) {
		super(context, resource, phoneBooks);
		this.resource = resource;
	}

	/**
	 * Must be called before the list first asks for a view, since getView uses sectionIndexer
	 * without a null check.
	 */
	public void setSectionIndexer(SectionIndexer sectionIndexer) {
		this.sectionIndexer = sectionIndexer;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PhoneBookInfo phoneBook = getItem(position);
		View phoneBookView;
		if (convertView == null) {
			phoneBookView = (LinearLayout) LayoutInflater.from(getContext())
					.inflate(resource, null);
		} else {
			phoneBookView = convertView;
		}
		TextView nameTv = (TextView) phoneBookView.findViewById(R.id.nameTv);
		TextView phoneTv = (TextView) phoneBookView.findViewById(R.id.phoneTv);
		LinearLayout listTitleLl = (LinearLayout) phoneBookView
				.findViewById(R.id.listTitleLl);
		TextView listTitleTextTv = (TextView) phoneBookView
				.findViewById(R.id.listTitleTextTv);

		nameTv.setText(phoneBook.getName());
		phoneTv.setText(phoneBook.getPhone());
		int section = sectionIndexer.getSectionForPosition(position);
		// A row opens its section when the section's start equals its position: if section B
		// starts at 4, row 4 shows B's sort key and row 5 hides the title.
		if (position == sectionIndexer.getPositionForSection(section)) {
			listTitleTextTv.setText(phoneBook.getSortKey());
			listTitleLl.setVisibility(View.VISIBLE);
		} else {
			listTitleLl.setVisibility(View.GONE);
		}
		return phoneBookView;
	}

}
