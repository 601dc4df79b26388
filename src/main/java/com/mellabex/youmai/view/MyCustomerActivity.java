/*
 * Lists the signed-in member's customers: initData builds a Query from UmaiApplication.mUserInfo,
 * a worker thread fetches the list, and mHandler sorts it by pinyin code, drops incomplete entries
 * and gives it to a CustomerInfoadapter. The static listData holds the rows on screen. The search
 * box refilters them from customerInfoList, and a row click passes listData's entry to
 * MyCustomerInfoActivity. A letter column, built once the window has focus and a measured height,
 * jumps the list to a letter's rows. onRestart reloads only when UmaiApplication.customerUpdate is
 * set, which MyCustomerInfoActivity does after a delete.
 */
package com.mellabex.youmai.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mellabex.youmai.BaseActivity;
import com.mellabex.youmai.R;
import com.mellabex.youmai.UmaiApplication;
import com.mellabex.youmai.adapter.CustomerInfoadapter;
import com.mellabex.youmai.dao.BaseDao;
import com.mellabex.youmai.dao.UserDao;
import com.mellabex.youmai.modle.CustomerInfo;
import com.mellabex.youmai.modle.CustomerInfoList;
import com.mellabex.youmai.modle.Query;
import com.mellabex.youmai.view.custom.ClearEditText;
import com.mellabex.youmai.view.custom.MoreDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

public class MyCustomerActivity extends BaseActivity {
	
	
	private EditText searchClientEt;
	private ImageButton backBtn;
	private ImageButton moreBtn;
	private ListView userListLv;
	private TextView alphText;
	private TextView addText;
	
	private CustomerInfoadapter adapter;
	private ProgressDialog mProgressDialog;


	private MoreDialog moreDialog;
	/**
	 * The row click handler indexes this list by position, so it has to hold the same rows the
	 * adapter was last given.
	 */
	public static ArrayList<CustomerInfo> listData;
	private ArrayList<CustomerInfo> mList;
	/**
	 * Pixel height of one letter in the index column, set in onWindowFocusChanged and used to turn
	 * a touch's y into a letter.
	 */
	int height;
	/**
	 * Keeps getIndexView from adding the letter views again, since focus changes many times.
	 */
	private boolean indexBuilt = false;
	private LinearLayout layoutIndex;
	private CustomerInfoList customerInfoList;
	
	private Query query;
	
	private String sValue = null;
    StringBuilder mBuilder1 = new StringBuilder();  
    StringBuilder mBuilder2 = new StringBuilder();
    
	/**
	 * The side index letters; the same array is passed to the adapter with every data set.
	 */
	private  String[] str = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"}; 
    private CompareByTime compareByTime = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_my_customer);
		initUI();
		initData();
		
			
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		
		// The flag is cleared before reloading, so a later restart fetches again only if another
		// screen sets it.
		if(UmaiApplication.customerUpdate){
			UmaiApplication.customerUpdate =false;
			initData();
		}
		
	}
	private void initUI(){
		
		
		layoutIndex = (LinearLayout)findViewById(R.id.layout); 
		layoutIndex.setBackgroundColor(Color.parseColor("#00ffffff"));
		
		
		backBtn = (ImageButton)findViewById(R.id.backBtn);
		moreBtn = (ImageButton)findViewById(R.id.moreBtn);
		searchClientEt = (ClearEditText)findViewById(R.id.searchClientEt);
		alphText = (TextView)findViewById(R.id.alphtext);
		
		userListLv = (ListView)findViewById(R.id.userListLv);
		
		searchClientEt.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Shows the loaded customers whose name or mobile holds the text; row clicks read
				// listData, so it becomes the shown list.
				if (adapter == null)
					return;
				listData = new ArrayList<CustomerInfo>();
				// Filtering starts from the last loaded customerInfoList, not the previous
				// listData, so deleting characters widens the result again.
				for (CustomerInfo c : customerInfoList.getCustomerInfos())
					if (c.getName().contains(s) || c.getMobile().contains(s))
						listData.add(c);
				adapter.setData(listData, str);
				adapter.notifyDataSetChanged();
			}
		});
		userListLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				Intent intent=new Intent(MyCustomerActivity.this, MyCustomerInfoActivity.class);
				Bundle mBundle=new Bundle();
				mBundle.putSerializable("flg", listData.get(position));
				intent.putExtras(mBundle);
				setGo(false);	
				startActivity(intent);				
				
			}
		});
		backBtn.setOnClickListener(this);
		moreBtn.setOnClickListener(this);
		
		
	}

	/**
	 * Called from onCreate and onRestart, building a fresh Query each time; without a network
	 * connection nothing is fetched and no dialog is shown.
	 */
	private void initData() {
		query = new Query();
		query.setToken(UmaiApplication.mUserInfo.getToken());
		query.setMemberId(UmaiApplication.mUserInfo.getId());
		mProgressDialog = getProgressDialog(this);
		if (isNetworkConnected(this)) {
			mProgressDialog.show();
			new Thread(mRunnable).start();
		}
	}


    Runnable mRunnable = new Runnable() {
        
        @Override
        public void run() {
            try{
            	
            	// Runs off the UI thread; on an exception customerInfoList keeps its previous
            	// value (null on the first load), which the handler reports as an error.
            	customerInfoList =UserDao.myCustomer(query);
           	 }catch(Exception e){
           		 e.printStackTrace();
           	 }
           	 // Message 0 is sent whether or not the fetch succeeded, so the handler dismisses the
           	 // progress dialog in either case.
           	 mHandler.sendEmptyMessage(0);
        }
    };
    
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mProgressDialog.dismiss();
            if(msg.what ==0){
				
           	 if(customerInfoList!= null){
           		
 				listData = customerInfoList.getCustomerInfos();
           		
					compareByTime =new CompareByTime();   
					// Sorting by pinyin code puts customers with the same initial letter next to
					// each other, which lets the letter index jump to a block of rows.
					Collections.sort(listData, compareByTime);
		
    				// Drop entries without a name or a pinyin code
    				for (Iterator<CustomerInfo> iter = listData.iterator(); iter.hasNext(); ) 
    				{							
    					CustomerInfo s = (CustomerInfo)iter.next();	
    					
    				  // Compares against the literal text "null", so entries whose name came back
    				  // as that string are removed; removing through the iterator avoids a
    				  // ConcurrentModificationException.
    				  if(s.getName().equals("null")  || s.getC_pycode().equals("")){
    						iter.remove();
    					}

    				}	
    	
    				// The first successful load creates and attaches the adapter; later loads
    				// reuse it.
    				if(adapter == null){
    			    	adapter = new CustomerInfoadapter(MyCustomerActivity.this, listData,str);
    			    	userListLv.setAdapter(adapter);
    			    }else{
    			    	
    			    	adapter.setData(listData,str); 
    			    	adapter.notifyDataSetChanged();
    			    }  			
				
				
           	}else{
				toastMessage(MyCustomerActivity.this, BaseDao.strError);
           	}
           	                 	 
           	 }
         
            }			

    };
    


				

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.backBtn:
			setGo(true);
			finish();
			break;
		case R.id.moreBtn:
			showMoreDialog();
			break;
		
		default:
			break;
		}
	}
	
	private void showMoreDialog(){
		
		moreDialog = new MoreDialog(this, R.style.dialog_fangyuan,R.layout.dialog_more,1);
		WindowManager m = getWindowManager();
		int screenWidth = (m.getDefaultDisplay().getWidth());
		int screenHeight = (m.getDefaultDisplay().getHeight());
		Window dialogWindow = moreDialog.getWindow();
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();		
		
		Resources resources = this.getResources(); 
		float scale=resources.getDisplayMetrics().density;
		// dp sizes are converted to pixels with rounding: at density 2, heightint is -116 and
		// widthint 200, so on a 1080x1920 screen lp.x = 540 - 100 - 8 = 432 and lp.y = -(960 -
		// 232) = -728, offsets applied relative to the dialog window's gravity.
		int heightint = -(int) (58 * scale + 0.5f);
		int widthint = (int) (100 * scale + 0.5f);
		lp.x = (screenWidth/2)-(widthint/2)-8;
		lp.y = -((screenHeight/2)+(heightint*2));		
		
		dialogWindow.setAttributes(lp);
		moreDialog.setCanceledOnTouchOutside(true);   

		moreDialog.show();	
	
		
		 moreDialog.setMoreName1OnClick (new View.OnClickListener() {  
		        @Override  
		        public void onClick (View v) {  
		        	
		        	goToActivity(MyCustomerActivity.this, MyManagerAddCustomerActivity.class, false, false);
		        }  
		            
		    });
		 moreDialog.setMoreName2OnClick (new View.OnClickListener() {  
		        @Override  
		        public void onClick (View v) {  
		        	goToActivity(MyCustomerActivity.this, MyChooseCustomerActivity.class, false, false);
		        	
		        }  
		            
		    });
		
		
	}

	 @Override    
     public void onWindowFocusChanged(boolean hasFocus) 
	 {   
     // height is 0 until the column has been laid out, so the index is built only once it is
     // positive; a 780 px column gives each of the 26 letters 30 px.
     height = layoutIndex.getHeight()/str.length;
     if (hasFocus && !indexBuilt && height > 0) {
      indexBuilt = true;
      getIndexView();
     }
        } 

	 public void getIndexView(){

	  LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,height);
	   
	  for (int i = 0; i <str.length; i++) {
	   TextView tv = new TextView(this);
	   tv.setLayoutParams(params);
	   tv.setText(str[i]);
	   tv.setTextColor(Color.parseColor("#CFDDE7"));
	   tv.setPadding(10, 0, 10, 0);
	   layoutIndex.addView(tv);
	   layoutIndex.setOnTouchListener(new View.OnTouchListener() {
	    
	    @Override
	    public boolean onTouch(View v, MotionEvent event) {
	     float y = event.getY();
	     // With 30 px per letter a touch at y = 95 gives index 3, "D"; touches past the bottom
	     // give 26 or more and are ignored, as are letters with no customers.
	     int index = (int) (y/height);
	     if(index >-1&&index <str.length){
	     String key = str[index];
	      if(adapter != null && adapter.getSelector().containsKey(key)){
	    
	       int pos = (Integer) adapter.getSelector().get(key);
	       // Header rows come before data rows in the ListView, so their count is added to the
	       // adapter position.
	       if (userListLv.getHeaderViewsCount() > 0) {
	        userListLv.setSelectionFromTop(userListLv.getHeaderViewsCount() + pos,0);
	       } else {
	        userListLv.setSelectionFromTop(pos, 0);
	        
	       }
	       
	       alphText.setVisibility(View.VISIBLE);
	       alphText.setText(str[index]);
	      }
	     }
	     // The grey background shows while the finger is down; on release it turns transparent
	     // again and the large letter preview is hidden.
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
	     // Returning true keeps the touch stream coming, so ACTION_MOVE and ACTION_UP reach this
	     // listener.
	     return true;
	    }

	   });
	  }
	 }

	class CompareByTime implements Comparator<CustomerInfo> {     
		
		 public int compare(CustomerInfo object1, CustomerInfo object2) {

			 CustomerInfo node1=null;
			 CustomerInfo node2=null;
			 if(object1 instanceof CustomerInfo ){
					 node1=(CustomerInfo)object1;
			 }
			 if(object2 instanceof CustomerInfo ){
					 node2=(CustomerInfo)object2;
			 }
			 // Orders by the c_pycode strings with String.compareTo, which is case-sensitive;
			 // every entry is expected to have a non-null code here, since empty ones are only
			 // removed after sorting.
			 return node1.getC_pycode().compareTo(node2.getC_pycode());
		 }

		 }
	
	


	@Override
	public Activity getActivity() {
		return this;
	}
}
