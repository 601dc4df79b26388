/*
 * Dialog that shows either a fixed default layout or one chosen through setLayout.
 */
package com.mellabex.youmai.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.mellabex.youmai.R;

public class ShareAndCollection extends Dialog {
	private RelativeLayout rl_share,rl_collection;
	private int layout = -1;
	public ShareAndCollection(Context context) {
		super(context);
	}

	/**
	 * 设置布局
	 * @param layout
	 */
	public void setLayout(int layout){
		// Call this before the first show, since onCreate reads the value only once; -1 keeps the
		// default layout.
		this.layout = layout;
	}
	
	public ShareAndCollection(Context context, int theme) {
		super(context, theme);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(layout == -1)
			setContentView(R.layout.dialog_fangyuan);
		else
			setContentView(layout);
	}

}
