/*
 * Themed dialog that sets dialog_select_album as its content in onCreate; callers can reach its
 * list only after show() or create().
 */
package com.mellabex.youmai.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.mellabex.youmai.R;

/**
 * 选择相册的对话框（列表 lv_select_album，点击由调用者处理）
 */
public class DialogSelectAlbums extends Dialog {

	public DialogSelectAlbums(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_select_album);
	}
}
