/*
 * Lets the user tick customers from the list kept by MyCustomerActivity and send all of them the
 * same SMS. onStart takes that shared list, sorts it by c_pycode, drops unusable entries and binds
 * it to ChooseCustomerInfoadapter. The ticked state lives in the adapter's static listBooleanData,
 * which is read by list position. Clicking an item toggles its flag; selectedBtn runs
 * selectedData, which checks that something is ticked, asks for the text, and then calls sendSms.
 * A right-hand A–Z column is built once in onWindowFocusChanged and scrolls the list through the
 * adapter's letter-to-position selector.
 */
package com.mellabex.youmai.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mellabex.youmai.BaseActivity;
import com.mellabex.youmai.R;
import com.mellabex.youmai.adapter.ChooseCustomerInfoadapter;
import com.mellabex.youmai.modle.CustomerInfo;
import com.mellabex.youmai.modle.CustomerInfoList;
import com.mellabex.youmai.modle.Query;
import com.mellabex.youmai.view.custom.ClearEditText;
import com.mellabex.youmai.view.custom.MoreDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class MyChooseCustomerActivity extends BaseActivity{
	private ImageButton backBtn;
	private ImageButton selectedBtn;
	private EditText searchClientEt;
	private TextView alphText;
	private ListView userListLv;
	private LinearLayout layoutIndex; //右侧字母索引layout
	
	private CustomerInfoList customerInfoList;
	private MoreDialog moreDialog;
	private TextView addText;
	
	private String[] indexLetters = { 
			"A","B","C","D","E","F","G","H","I","J","K","L","M","N","O","P","Q","R","S","T","U","V","W","X","Y","Z"};
	private ArrayList<CustomerInfo> listData;
	private ArrayList<CustomerInfo> mList;
	private ChooseCustomerInfoadapter adapter;
	private ProgressDialog mProgressDialog;
	/**
	 * Despite its name, this comparator orders customers by c_pycode, not by time.
	 */
	private CompareByTime compareByTime = null; // 按照首字母排序
	private Query query;
	/**
	 * Pixel height of one index letter: the index layout's height divided by 26.
	 */
	int height; // 字母索引高度
	/**
	 * Keeps the letter column from being built again when focus changes repeatedly.
	 */
	private boolean indexBuilt = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_choose_customer);
		initUI();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
		// This is the same ArrayList object, not a copy, so the sort and removals below also
		// change MyCustomerActivity's list.
		listData = MyCustomerActivity.listData;
		
		compareByTime = new CompareByTime();
		Collections.sort(listData, compareByTime);
		
		// Removing through the iterator avoids the ConcurrentModificationException that a for-each
		// removal would raise.
		Iterator<CustomerInfo> iterator = listData.iterator();
		while (iterator.hasNext()) {
			CustomerInfo customerInfoTemp = (CustomerInfo) iterator.next();
			// The name is compared with the literal text "null"; entries with an empty pycode are
			// dropped too, since they cannot be placed under a letter.
			if(customerInfoTemp.getName().equals("null") 
					|| customerInfoTemp.getC_pycode().equals("")) {
				iterator.remove();
			}

		}
		
		adapter = new ChooseCustomerInfoadapter(this, listData, indexLetters);
		
		userListLv.setAdapter(adapter);
		
		userListLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Flips the flag at the clicked position; notifyDataSetChanged then redraws the
				// item in its new state.
				if(ChooseCustomerInfoadapter.listBooleanData.get(position)) {
					ChooseCustomerInfoadapter.listBooleanData.set(position, false);
				} else {
					ChooseCustomerInfoadapter.listBooleanData.set(position, true);
				}
				adapter.notifyDataSetChanged();
			}
			
		});
	}
	
	private void initUI() {
		layoutIndex = (LinearLayout) findViewById(R.id.layout);
		layoutIndex.setBackgroundColor(Color.parseColor("#00ffffff"));
		backBtn = (ImageButton) findViewById(R.id.backBtn);
		selectedBtn = (ImageButton) findViewById(R.id.selectedBtn);
		searchClientEt = (ClearEditText) findViewById(R.id.searchClientEt);
		alphText = (TextView) findViewById(R.id.alphtext);
		userListLv = (ListView) findViewById(R.id.userListLv);
		
		backBtn.setOnClickListener(this);
		selectedBtn.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.backBtn:
			setGo(true);
			this.finish();
			break;
		case R.id.selectedBtn:
			selectedData();
			break;
		default:
			break;
		}
	}
	
	private void selectedData() {
		// Stops at the first ticked flag. Otherwise it reaches the last index; e.g. flags
		// [false,false] toast at i=1 and return. With no flags at all the loop never runs and the
		// dialog still opens.
		for(int i = 0; i < ChooseCustomerInfoadapter.listBooleanData.size(); i++) {
			if(ChooseCustomerInfoadapter.listBooleanData.get(i)) {
				break;
			} else {
				if(i == ChooseCustomerInfoadapter.listBooleanData.size()-1) {
					if(!ChooseCustomerInfoadapter.listBooleanData.get(i)) {
						toastMessage(this, "请选择至少一个客户");
						return;
					}
				}
			}
		}
		final EditText editText = new EditText(this);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("短信内容");
		builder.setView(editText);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Empty text only shows a toast, and nothing is sent.
				if(editText.getText().toString().equals("")) {
					toastMessage(MyChooseCustomerActivity.this, "信息不能为空");
				} else {
					sendSms(editText);
				}
				
			}
		});
		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.show();
	}
	
	/**
	 * Index i of listBooleanData is used directly in listData, so both must match in length and
	 * order. Text longer than 70 characters is split by divideMessage, and each part is sent to
	 * the same number as its own SMS.
	 */
	private void sendSms(final EditText et) {
		SmsManager manager = SmsManager.getDefault();

		// 建立一个 PendingIntent 对象，封装即将要执行的短信发送任务
		PendingIntent pendingIntent = PendingIntent.getBroadcast(
				MyChooseCustomerActivity.this, 0, new Intent(), 0);
		mProgressDialog = getProgressDialog(this);
		mProgressDialog.show();
		for(int i = 0; i < ChooseCustomerInfoadapter.listBooleanData.size(); i++) {
			if(ChooseCustomerInfoadapter.listBooleanData.get(i)) {
				if(et.getText().toString().length() > 70) {
					List<String> texts = manager.divideMessage(et.getText().toString()); // 拆分短信
					for(String info : texts) {
						manager.sendTextMessage(listData.get(i).getMobile(), null, info, pendingIntent, null);
					}
				} else {
					manager.sendTextMessage(listData.get(i).getMobile(), null, et.getText()
							.toString(), pendingIntent, null);
				}
			}
		}
		mProgressDialog.dismiss();
	}
	
	/**
	 * Uses String.compareTo on the pycodes, so the order is lexicographic and case-sensitive; e.g.
	 * "ab" sorts before "b".
	 */
	class CompareByTime implements Comparator<CustomerInfo> {
		public int compare(CustomerInfo object1, CustomerInfo object2) {
			CustomerInfo node1 = null;
			CustomerInfo node2 = null;
			if (object1 instanceof CustomerInfo)
				node1 = (CustomerInfo) object1;

			if (object2 instanceof CustomerInfo)
				node2 = (CustomerInfo) object2;

			return node1.getC_pycode().compareTo(node2.getC_pycode());
		}
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Recomputed on every focus change; e.g. a 520px column gives 520/26 = 20px per letter.
		// Building waits until the layout has been measured (height > 0).
		height = layoutIndex.getHeight() / indexLetters.length;
		if (hasFocus && !indexBuilt && height > 0) {
			indexBuilt = true;
			getIndexView();
		}
	}

	/**
	 * 索引焦点触发事件
	 */
	public void getIndexView() {
		// Each letter gets exactly one slot of height, so touch y divided by height maps back to
		// the letter under the finger.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, height);
		for (int i = 0; i < indexLetters.length; i++) {
			final TextView tv = new TextView(this);
			tv.setLayoutParams(params);
			tv.setText(indexLetters[i]);
			tv.setTextColor(Color.parseColor("#CFDDE7"));
			tv.setPadding(10, 0, 10, 0);
			layoutIndex.addView(tv);
			// The same listener is set on the container on every pass; each copy is identical, so
			// the last one is the one in effect.
			layoutIndex.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Gives the letter under the finger; e.g. y=45 with height 20 gives index 2,
					// "C". A small negative y such as -5 truncates to 0 and gives "A".
					float y = event.getY();
					int index = (int) (y / height);
					if (index > -1 && index < indexLetters.length) {
						String key = indexLetters[index];
						// A letter with no customers leaves the list where it is and does not
						// update the bubble.
						if (adapter.getSelector().containsKey(key)) {
							int pos = adapter.getSelector().get(key);
							// Header views come before adapter rows, so the adapter position is
							// shifted by the header count.
							if (userListLv.getHeaderViewsCount() > 0) {
								userListLv.setSelectionFromTop(pos + userListLv.getHeaderViewsCount(), 0);
							} else {
								userListLv.setSelectionFromTop(pos, 0);
							}
							alphText.setVisibility(View.VISIBLE);
							alphText.setText(indexLetters[index]);
						}
					}
					// The column is tinted while touched; on release the tint is removed and the
					// letter bubble is hidden.
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						layoutIndex.setBackgroundColor(Color.parseColor("#f1f1f1"));
						break;
					case MotionEvent.ACTION_MOVE:
						break;
					case MotionEvent.ACTION_UP:
						layoutIndex.setBackgroundColor(Color.parseColor("#00ffffff"));
						alphText.setVisibility(View.INVISIBLE);
						break;
					default:
						break;
					}
					return true;
				}
			});
		}
	}

	@Override
	public Activity getActivity() {
		return this;
	}

}
