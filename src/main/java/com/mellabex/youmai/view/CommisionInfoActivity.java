/*
 * Shows the commission and cooperation terms of one building, taken from a HouseInfo passed as the
 * serializable "coorInfo" extra. onCreate binds the views first, then the back listener, then
 * fills the text, because the later steps use the view fields. Blank or missing values show a
 * placeholder string. If the extra is absent, the views keep their layout text.
 */
package com.mellabex.youmai.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellabex.youmai.BaseActivity;
import com.mellabex.youmai.R;
import com.mellabex.youmai.modle.HouseInfo;

public class CommisionInfoActivity extends BaseActivity {

    ImageView mIvBack;
    
    TextView mTvTitle;
    
    TextView mTvComm;
    TextView mTvSale;
    
    TextView mTvCommRule;
    TextView mTvCoorDate;
    TextView mTvOrderProduce;
    TextView mTvDeveloperRule;
    TextView mTvOther;
    
    HouseInfo mInfo;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comm_info);
        
        initContentView();
        setEventListener();
        init();
    }
    
    void initContentView(){
        mIvBack = (ImageView) findViewById(R.id.comm_info_btn_back);
        mTvTitle = (TextView) findViewById(R.id.comm_info_title);
        mTvCommRule = (TextView) findViewById(R.id.comm_info_comm_rule);
        mTvCoorDate = (TextView) findViewById(R.id.comm_info_coor_time);
        mTvOrderProduce = (TextView) findViewById(R.id.comm_info_order_protect);
        mTvDeveloperRule = (TextView) findViewById(R.id.comm_info_developer_rule);
        mTvOther = (TextView) findViewById(R.id.comm_info_other);
        mTvComm = (TextView) findViewById(R.id.comm_info_commision);
        mTvSale = (TextView) findViewById(R.id.comm_info_sale);
    }
    
    void setEventListener(){
        mIvBack.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    
    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * The cast assumes the extra holds a HouseInfo; a missing extra gives null, which loadInfo
     * skips.
     */
    void init(){
        mInfo = (HouseInfo) getIntent().getSerializableExtra("coorInfo");
        loadInfo();
    }
    
    void loadInfo(){
     
        if(null != mInfo){
            
            mTvTitle.setText(mInfo.getBuildingName()==null?"":mInfo.getBuildingName());
            // A blank commission shows empty text, not the placeholder; otherwise the value gets a
            // prefix and a per-unit suffix, e.g. "5000" becomes the prefix + "5000" + the suffix.
            mTvComm.setText(mInfo.getCommisionH()==null||mInfo.getCommisionH().equals("")?"":"最高"+mInfo.getCommisionH()+"元/套");
            mTvSale.setText(mInfo.getPreferentialInfo()==null||mInfo.getPreferentialInfo().equals("")?"暂无":mInfo.getPreferentialInfo());
            
            mTvCommRule.setText(mInfo.getCommisionRule()==null||mInfo.getCommisionRule().equals("")?"暂无":mInfo.getCommisionRule());
            mTvCoorDate.setText(mInfo.getCoorDate()==null||mInfo.getCoorDate().equals("")?"暂无":mInfo.getCoorDate());
            // A non-blank protection period gets a day-unit suffix, e.g. "30" becomes "30"
            // followed by that unit.
            mTvOrderProduce.setText(mInfo.getorderProtectDate()==null||mInfo.getorderProtectDate().equals("")?"暂无":mInfo.getorderProtectDate()+"天");
            mTvDeveloperRule.setText(mInfo.getDeveloperRule()==null||mInfo.getDeveloperRule().equals("")?"暂无":mInfo.getDeveloperRule());
            mTvOther.setText(mInfo.getOtherInfo()==null||mInfo.getOtherInfo().equals("")?"暂无":mInfo.getOtherInfo());
        }
    }
    
    
}
