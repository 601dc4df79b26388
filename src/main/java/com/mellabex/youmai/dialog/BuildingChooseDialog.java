/*
 * Themed dialog whose layout, dialog_buildingarea, is set in onCreate, so callers can find its
 * list only after show() or create() has run.
 */
package com.mellabex.youmai.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.mellabex.youmai.R;

/**
 * 区域、价格、类型筛选的下拉列表对话框（列表 building_selector_Lv，点击由调用者处理）
 */
public class BuildingChooseDialog extends Dialog {

	public BuildingChooseDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_buildingarea);
	}
}
