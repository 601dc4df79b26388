/*
 * Scans the device's images on a worker thread into one list of every path and a map from folder
 * name to paths, then hands off to the main-thread handler, which fills the grid and starts a
 * second thread that builds the album entries for the folder dialog. Picking an album stores its
 * name and path list and posts message 9 to swap the grid's list. Message 8 carries the selected
 * count for the finish label. Subclasses change only the selected list and the grid adapter
 * through selectedPicPath, newAdapter and setAdapterList, which must agree on the adapter type.
 */
package com.mellabex.youmai.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mellabex.youmai.BaseActivity;
import com.mellabex.youmai.R;
import com.mellabex.youmai.adapter.SelectAlbumAdapter;
import com.mellabex.youmai.adapter.ShowImageForEditSecondAdapter;
import com.mellabex.youmai.dialog.DialogSelectAlbums;
import com.mellabex.youmai.utils.ImageBean;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Lists JPEG and PNG images from external storage as a grid, grouped by folder. The finish label
 * starts from selectedPicPath().size() out of a fixed 8.
 * 二手房编辑的相册选择；其他三个相册选择页继承本类，只换网格适配器和已选图片列表。
 */
public class SelectPhotoFromAlbumForEditSecondActivity extends BaseActivity {
	private GridView mGridView;
	private ImageView iv_back,iv_album;
	private TextView tv_album;
	private TextView tv_finish;
	/**
	 * Key is only the parent directory's last name, so two folders with the same name in different
	 * places share one entry; paths stay in scan order.
	 */
	private HashMap<String, List<String>> mGruopMap = new HashMap<String, List<String>>();
	private static final int SCAN_OK = 1; 
	private BaseAdapter adapter;
	private WindowManager manager;
	private DialogSelectAlbums dialog;
	private LinearLayout ll_select_album;
	private ProgressDialog mProgressDialog;
	private List<ImageBean> list = new ArrayList<ImageBean>();
	/**
	 * Every scanned path, in the query's date-modified order; it backs the "全部相片" album.
	 */
	private List<String> allPic = new ArrayList<String>();
	private List<String> listAlbum = new ArrayList<String>();
	private String albumName = "";
	/**
	 * Null until the thread started by getAlbums returns, and also when the scan found no folder.
	 */
	private List<ImageBean> imageBeans = null;
	private Resources resources;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_image_activity);
		manager = getWindowManager();
		resources = getResources();
		mGridView = (GridView) findViewById(R.id.child_grid);
		// The scan result reaches the grid only through mHandler on the main looper, so the views
		// found below are set before SCAN_OK runs.
		getImages();
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(this);
		ll_select_album = (LinearLayout) findViewById(R.id.ll_album);
		ll_select_album.setOnClickListener(this);
		tv_album = (TextView) findViewById(R.id.tv_album);
		iv_album = (ImageView) findViewById(R.id.iv_album);
		iv_album.setImageResource(R.drawable.downw);
		tv_finish = (TextView) findViewById(R.id.tv_finishi);
		// With 3 paths already selected this reads 完成(3/8).
		tv_finish.setText("完成"+"("+selectedPicPath().size()+"/8)");
		tv_finish.setOnClickListener(this);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});
	};
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.ll_album:
		     // The arrow tracks the dialog: it points up while the dialog is shown and down once
		     // it is dismissed.
		     if(dialog!=null){
			   if(dialog.isShowing()){
			 			dialog.dismiss();
			 			iv_album.setImageResource(R.drawable.downw);
			 			}
			   else{
			 			iv_album.setImageResource(R.drawable.upw);
			 			showSelectAlbumDialog();
			 		}
			 		    }
		     else{
	   			iv_album.setImageResource(R.drawable.upw);
	   			showSelectAlbumDialog();
	   			}
			break;
		case R.id.tv_finishi:
			finish();
			break;
		default:
			break;
		}
	}
	
	private void getImages() {
		// Without mounted storage no scan runs and no message is posted, so the grid stays empty
		// and imageBeans stays null.
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			Toast.makeText(this, "暂无外部存储", Toast.LENGTH_SHORT).show();
			return;
		}
		mProgressDialog = ProgressDialog.show(this, null, "正在加载...");
		new Thread(new Runnable() {
			@Override
			public void run() {
				Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				ContentResolver mContentResolver = SelectPhotoFromAlbumForEditSecondActivity.this.getContentResolver();
				// The two selection arguments fill the two placeholders, so only JPEG and PNG rows
				// are returned.
				Cursor mCursor = mContentResolver.query(mImageUri, null, 
						MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?", 
						new String[] { "image/jpeg", "image/png" }, MediaStore.Images.Media.DATE_MODIFIED);
				while(mCursor.moveToNext()) {
					String path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA)); 
					allPic.add(path);
					
					// For /sdcard/DCIM/Camera/a.jpg the key is "Camera".
					File parentFile = new File(path).getParentFile();
					String parentName = parentFile.getName();
					if(!mGruopMap.containsKey(parentName)) { 
						List<String> chileList = new ArrayList<String>(); 
						chileList.add(path); 
						mGruopMap.put(parentName, chileList); 
					} else {
						mGruopMap.get(parentName).add(path); 
					}					
				}
				mCursor.close(); 
				// allPic and mGruopMap are written on this thread and are read on the main thread
				// only after this message.
				mHandler.sendEmptyMessage(SCAN_OK);
			}
		}).start();
	}
	
	private void getAlbums() {
		// SCAN_OK dismisses the scan's dialog before calling here, so a new one is normally shown.
		if (mProgressDialog==null||!mProgressDialog.isShowing()){
			mProgressDialog = ProgressDialog.show(this, null, "正在加载...");
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				imageBeans = subGroupOfImage(mGruopMap);
				mHandler.sendEmptyMessage(10);
			}
		}).start();
	}
	
	/**
	 * Builds one entry per folder, with its count and first path as cover, and inserts "全部相片" at
	 * index 0. Folders Camera (3) and Screenshots (2) give 全部相片 (5) first, then the two folders in
	 * HashMap order.
	 */
	private List<ImageBean> subGroupOfImage(HashMap<String, List<String>> gruopMap) {
		// Returning here keeps allPic.get(0) below from running when nothing was scanned.
		if(gruopMap.size() == 0) return null;
		List<ImageBean> list = new ArrayList<ImageBean>();
		Iterator<Map.Entry<String, List<String>>> it = gruopMap.entrySet().iterator(); 
		while (it.hasNext()) {
			Map.Entry<String, List<String>> entry = it.next();
			ImageBean mImageBean = new ImageBean(); 
			String key = entry.getKey();
			List<String> value = entry.getValue();
			mImageBean.setFolderName(key);
			mImageBean.setImageCounts(value.size());
			mImageBean.setTopImagePath(value.get(0)); 
			list.add(mImageBean); 
		}
		ImageBean imageBean = new ImageBean();
		imageBean.setFolderName("全部相片");
		imageBean.setTopImagePath(allPic.get(0));
		imageBean.setImageCounts(allPic.size());
		list.add(0, imageBean);
		return list; 
	}
	
	/**
	 * Created while the activity is constructed on the main thread, so every case below runs on
	 * the UI thread.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SCAN_OK:	
				if(mProgressDialog != null && mProgressDialog.isShowing()){   
				    mProgressDialog.dismiss();
				}
				// Started only after the scan message, so mGruopMap is complete when the album
				// entries are built.
				getAlbums();
				adapter = newAdapter(allPic, mGridView,mHandler);
				mGridView.setAdapter(adapter);
				break;
				
			// Message 10 only ends the progress dialog that getAlbums showed.
			case 10:
				if(mProgressDialog != null && mProgressDialog.isShowing()) {   
				    mProgressDialog.dismiss();
				}
				break;
				
			// The label takes "size" from the message data, and finishing is only clickable when
			// at least one image is selected.
			case 8:
				Bundle data = new Bundle();
				data = msg.getData();
				int size = data.getInt("size");
				tv_finish.setText("完成"+"("+size+"/8)");
				if(size<=0){
					tv_finish.setClickable(false);
				}else{
				tv_finish.setClickable(true);
			   } 
				break;
				
			case 9:
				tv_album.setText(albumName);
				iv_album.setImageResource(R.drawable.downw);
				// With no adapter yet, one is created for the picked album. Otherwise the list is
				// swapped on the existing adapter and the grid is redrawn.
				if(adapter==null){
					adapter = newAdapter(listAlbum, mGridView, mHandler);
					mGridView.setAdapter(adapter);
				}else{
					setAdapterList(adapter, listAlbum);
					adapter.notifyDataSetChanged();
				}
				
				break;
			}
		};
	};
	
	private void showSelectAlbumDialog() {
		int screenHeight = manager.getDefaultDisplay().getHeight();
		dialog = new DialogSelectAlbums(this, R.style.message_dialog_theme);
		dialog.setCanceledOnTouchOutside(true);
		Window win = dialog.getWindow();
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		float density = resources.getDisplayMetrics().density;
		// Lifts the dialog by an eighth of the screen height, so a 1920 px screen gives y = -240.
		params.y = -(screenHeight/8);
		win.setAttributes(params);
		dialog.show();
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
	    // Width is applied after show(), so it overrides the window's attributes with the full
	    // display width.
	    lp.width =  display.getWidth();
	    dialog.getWindow().setAttributes(lp);
		ListView listView = (ListView) dialog.findViewById(R.id.lv_select_album);
		SelectAlbumAdapter albumAdapter = new SelectAlbumAdapter(imageBeans, this,listView);
		listView.setAdapter(albumAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			    	  // Index 0 is the "全部相片" entry that subGroupOfImage inserted, so it maps to
			    	  // allPic. Other rows look up their folder's list by name.
			    	  if(position==0){
			    		  albumName = imageBeans.get(position).getFolderName();
			    		  listAlbum = allPic;
			    	  }else{
			    		  albumName = imageBeans.get(position).getFolderName();
						  listAlbum = mGruopMap.get(albumName);
					   }
					mHandler.sendEmptyMessage(9);
				 dialog.dismiss();
			}
		});
		
	}

	/** 已选图片列表，完成按钮上的计数 */
	protected List<String> selectedPicPath() {
		return SecondHouseInfoEditActivity.selectedPicPath;
	}

	/** 网格适配器，它改写SecondHouseInfoEditActivity的静态列表 */
	protected BaseAdapter newAdapter(List<String> list, GridView gridView, Handler handler) {
		return new ShowImageForEditSecondAdapter(this, list, gridView, handler);
	}

	/**
	 * The cast needs the adapter type returned by newAdapter, so a subclass that overrides one of
	 * these methods must override the other.
	 */
	protected void setAdapterList(BaseAdapter adapter, List<String> list) {
		((ShowImageForEditSecondAdapter) adapter).setList(list);
	}

	@Override
	public Activity getActivity() {
		return this;
	}
}
