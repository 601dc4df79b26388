/*
 * Shows one of two fixed layouts, chosen by a flag given at construction.
 */
package com.mellabex.youmai.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.mellabex.youmai.R;

//自定义对话框类。
public class HintDialog extends Dialog{
	private boolean flg=false;
	
	public HintDialog(Context context) {
		super(context);
	}
	
	public HintDialog(Context context,int theme,boolean flg){
		super(context,theme);
		this.flg=flg;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The one-argument constructor leaves flg false, so it always gets dialog_hint; true
		// selects dialog_select_city instead.
		if(flg){
			setContentView(R.layout.dialog_select_city);
			
		}else{
			setContentView(R.layout.dialog_hint);
		}
	}
	
	
}
