/*
 * Shows the details of a building passed in the intent as the serializable "buildingInfo" extra.
 * onCreate binds the text views and the back button, then init reads the extra and
 * fillBuildingInfo copies each field into its view. Tapping back closes the screen.
 */
package com.mellabex.youmai.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellabex.youmai.BaseActivity;
import com.mellabex.youmai.R;
import com.mellabex.youmai.modle.BuildingInfo;

public class LoupanInfoActivity extends BaseActivity implements View.OnClickListener {
	ImageView mIvBack;
	TextView mTvTitle, mTvOpenDate, mTvSubmitDate, mTvPropteryType,mTvBuildType,mTvDecoration;
	TextView mTvOffice,mTvPropteryAGE,mTvDeveloper,mTvProteryer,mTvPlanArea,mTvBuildArea,mTvPlanHolder,mTvParkNum,mTvFloorRatio,mTvGreeningRatio;
	
	
	/**
	 * Null when the intent carries no "buildingInfo" extra; in that case the views keep their
	 * layout defaults.
	 */
	BuildingInfo mInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loupan_info);
		initContentView();
		init();
	}

	void initContentView() {
		mIvBack = (ImageView) findViewById(R.id.loupan_info_btn_back);
		mTvTitle = (TextView) findViewById(R.id.loupan_info_title);
		mTvOpenDate = (TextView) findViewById(R.id.loupan_info_openTime);
		mTvSubmitDate = (TextView) findViewById(R.id.loupan_info_submitTime);
		mTvPropteryType = (TextView) findViewById(R.id.loupan_info_propteryType);
		mTvBuildType= (TextView) findViewById(R.id.loupan_info_buildingType);
		mTvDecoration = (TextView) findViewById(R.id.loupan_info_decoration);
		mTvOffice = (TextView) findViewById(R.id.loupan_info_saleOffice);
		mTvPropteryAGE = (TextView) findViewById(R.id.loupan_info_propteryAge);
		mTvDeveloper = (TextView) findViewById(R.id.loupan_info_developer);
		mTvProteryer = (TextView) findViewById(R.id.loupan_info_proteryCompany);
		mTvPlanArea = (TextView) findViewById(R.id.loupan_info_planArea);
		mTvBuildArea = (TextView) findViewById(R.id.loupan_info_buildArea);
		mTvPlanHolder = (TextView) findViewById(R.id.loupan_info_planHolders);
		mTvParkNum = (TextView) findViewById(R.id.loupan_info_parkNum);
		mTvFloorRatio = (TextView) findViewById(R.id.loupan_info_floorRatio);
		mTvGreeningRatio = (TextView) findViewById(R.id.loupan_info_GreeningRate);
		
		mIvBack.setOnClickListener(this);

	}

	void init() {
		mInfo = (BuildingInfo) getIntent().getSerializableExtra("buildingInfo");
		fillBuildingInfo();
	}

	/**
	 * Each detail field shows "暂无" when its value is null or empty; for example, a null plot ratio
	 * and an empty plot ratio both display "暂无". The title follows a different rule and shows an
	 * empty string when the name is null.
	 */
	void fillBuildingInfo() {
		if (mInfo != null) {
			mTvTitle.setText(mInfo.getName() == null ? "" : mInfo.getName());
			mTvOpenDate.setText((mInfo.getMarketTime() != null && !mInfo.getMarketTime().equals(
					"")) ? mInfo.getMarketTime() : "暂无");
			mTvSubmitDate.setText((mInfo.getOthersTime() != null && !mInfo.getOthersTime().equals(
					"")) ? mInfo.getOthersTime() : "暂无");
			mTvPropteryType.setText((mInfo.getPropertyType() != null && !mInfo.getPropertyType()
					.equals("")) ? mInfo.getPropertyType() : "暂无");
			mTvBuildType.setText((mInfo.getBuildingtype() != null && !mInfo.getBuildingtype().equals(
					"")) ? mInfo.getBuildingtype() : "暂无");
			mTvDecoration.setText((mInfo.getDecorateType() != null && !mInfo.getDecorateType()
					.equals("")) ? mInfo.getDecorateType() : "暂无");
			mTvOffice.setText((mInfo.getSaleBuildingAddress() != null && !mInfo
					.getSaleBuildingAddress().equals("")) ? mInfo.getSaleBuildingAddress() : "暂无");
			mTvPropteryAGE.setText((mInfo.getPropertyDeadline() != null && !mInfo
					.getPropertyDeadline().equals("")) ? mInfo.getPropertyDeadline() : "暂无");
			mTvDeveloper.setText((mInfo.getDeveloper() != null && !mInfo.getDeveloper().equals(""))
					? mInfo.getDeveloper() : "暂无");
			mTvProteryer.setText((mInfo.getPropertyCompany() != null && !mInfo
					.getPropertyCompany().equals("")) ? mInfo.getPropertyCompany() : "暂无");
			mTvPlanArea.setText((mInfo.getPlanningArea() != null && !mInfo.getPlanningArea()
					.equals("")) ? mInfo.getPlanningArea() : "暂无");
			mTvBuildArea.setText((mInfo.getBuildingArea() != null && !mInfo.getBuildingArea()
					.equals("")) ? mInfo.getBuildingArea() : "暂无");
			mTvPlanHolder.setText((mInfo.getPlanningHouseHolds() != null && !mInfo
					.getPlanningHouseHolds().equals("")) ? mInfo.getPlanningHouseHolds() : "暂无");
			mTvParkNum.setText((mInfo.getCarAreaNumber() != null && !mInfo.getCarAreaNumber().equals(
					"")) ? mInfo.getCarAreaNumber() : "暂无");
			mTvFloorRatio.setText((mInfo.getPlotRatio() != null && !mInfo.getPlotRatio().equals(
					"")) ? mInfo.getPlotRatio() : "暂无");
			mTvGreeningRatio.setText((mInfo.getGreeningRate() != null && !mInfo.getGreeningRate()
					.equals("")) ? mInfo.getGreeningRate() : "暂无");
		}
	}

	/**
	 * Only the back image registers this listener, so every click reaching here closes the
	 * activity after the base class handles it.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		finish();

	}

	@Override
	public Activity getActivity() {
		return this;
	}

}
