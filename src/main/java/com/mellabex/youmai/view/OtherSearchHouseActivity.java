/*
 * Shows a fixed grid of twenty-one property-category tiles plus a back button, and opens a
 * filtered listing for the tapped category. onCreate inflates the layout and calls initUI, which
 * looks up each tile and registers the activity itself as the click listener for every one of
 * them. onClick maps the tapped view id to a number from 1 to 21. onClickType turns that number
 * into a display title and starts OtherSearchListActivity with the title and with the number as a
 * string under "type". The views are only bound in initUI, so it has to run right after
 * setContentView and before any click can arrive.
 */
package com.mellabex.youmai.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.mellabex.youmai.BaseActivity;
import com.mellabex.youmai.R;

/**
 * 其他搜索首页
 */
public class OtherSearchHouseActivity extends BaseActivity{

    /**
     * The two digits in each tile's name act as a row and a column: onClick numbers tiles row by
     * row, four per row, so the digits decide which type number a tile sends.
     */
    private RelativeLayout otherSearch11;//LOFT公寓
    private RelativeLayout otherSearch12;//低密度
    private RelativeLayout otherSearch13;//低首付
    private RelativeLayout otherSearch14;//低总价

    private RelativeLayout otherSearch21;//地铁房
    private RelativeLayout otherSearch22;//度假房
    private RelativeLayout otherSearch23;//复合地产
    private RelativeLayout otherSearch24;//刚需盘

    private RelativeLayout otherSearch31;//公园地产
    private RelativeLayout otherSearch32;//豪华居所
    private RelativeLayout otherSearch33;//湖景房
    private RelativeLayout otherSearch34;//精装房

    private RelativeLayout otherSearch41;//景观居所
    private RelativeLayout otherSearch42;//科技住宅
    private RelativeLayout otherSearch43;//生态办公
    private RelativeLayout otherSearch44;//投资地产

    private RelativeLayout otherSearch51;//现房
    private RelativeLayout otherSearch52;//学区房
    private RelativeLayout otherSearch53;//宜居地产
    private RelativeLayout otherSearch54;//折扣楼盘

    /**
     * The sixth row holds only this tile, which closes the sequence at 21.
     */
    private RelativeLayout otherSearch61;//中式园林

    private ImageButton backBtn;//返回

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first, because initUI resolves every view from it with
        // findViewById.
        setContentView(R.layout.activity_other_search_house);

        initUI();
    }

    /**
     * 初始化UI
     */
    private void initUI(){
        // Each lookup is cast to the field's widget type, so the layout ids must name an
        // ImageButton and RelativeLayouts or a ClassCastException follows.
        backBtn=(ImageButton)findViewById(R.id.backBtn);

        otherSearch11=(RelativeLayout)findViewById(R.id.otherSearch11);
        otherSearch12=(RelativeLayout)findViewById(R.id.otherSearch12);
        otherSearch13=(RelativeLayout)findViewById(R.id.otherSearch13);
        otherSearch14=(RelativeLayout)findViewById(R.id.otherSearch14);

        otherSearch21=(RelativeLayout)findViewById(R.id.otherSearch21);
        otherSearch22=(RelativeLayout)findViewById(R.id.otherSearch22);
        otherSearch23=(RelativeLayout)findViewById(R.id.otherSearch23);
        otherSearch24=(RelativeLayout)findViewById(R.id.otherSearch24);

        otherSearch31=(RelativeLayout)findViewById(R.id.otherSearch31);
        otherSearch32=(RelativeLayout)findViewById(R.id.otherSearch32);
        otherSearch33=(RelativeLayout)findViewById(R.id.otherSearch33);
        otherSearch34=(RelativeLayout)findViewById(R.id.otherSearch34);

        otherSearch41=(RelativeLayout)findViewById(R.id.otherSearch41);
        otherSearch42=(RelativeLayout)findViewById(R.id.otherSearch42);
        otherSearch43=(RelativeLayout)findViewById(R.id.otherSearch43);
        otherSearch44=(RelativeLayout)findViewById(R.id.otherSearch44);

        otherSearch51=(RelativeLayout)findViewById(R.id.otherSearch51);
        otherSearch52=(RelativeLayout)findViewById(R.id.otherSearch52);
        otherSearch53=(RelativeLayout)findViewById(R.id.otherSearch53);
        otherSearch54=(RelativeLayout)findViewById(R.id.otherSearch54);

        otherSearch61=(RelativeLayout)findViewById(R.id.otherSearch61);

        // All twenty-two views share this activity as their listener; onClick tells them apart by
        // view id.
        backBtn.setOnClickListener(this);

        otherSearch11.setOnClickListener(this);
        otherSearch12.setOnClickListener(this);
        otherSearch13.setOnClickListener(this);
        otherSearch14.setOnClickListener(this);

        otherSearch21.setOnClickListener(this);
        otherSearch22.setOnClickListener(this);
        otherSearch23.setOnClickListener(this);
        otherSearch24.setOnClickListener(this);

        otherSearch31.setOnClickListener(this);
        otherSearch32.setOnClickListener(this);
        otherSearch33.setOnClickListener(this);
        otherSearch34.setOnClickListener(this);

        otherSearch41.setOnClickListener(this);
        otherSearch42.setOnClickListener(this);
        otherSearch43.setOnClickListener(this);
        otherSearch44.setOnClickListener(this);

        otherSearch51.setOnClickListener(this);
        otherSearch52.setOnClickListener(this);
        otherSearch53.setOnClickListener(this);
        otherSearch54.setOnClickListener(this);

        otherSearch61.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This only asks the runtime for a collection once the activity is torn down; the VM is
        // free to ignore the request.
        System.gc();
    }

    @Override
    public void onClick(View v) {
        // The base class's onClick runs before the id switch on every click, including tile
        // clicks.
        super.onClick(v);
        switch (v.getId()){
            // Back closes this screen and then calls setGo(true) on the base class.
            case R.id.backBtn:
                finish();
                setGo(true);
                break;

            // The number is (row - 1) * 4 + column, taken from the tile's two digits; for
            // otherSearch23, (2 - 1) * 4 + 3 = 7, which onClickType turns into 复合地产.
            case R.id.otherSearch11:
                onClickType(1);
                break;
            case R.id.otherSearch12:
                onClickType(2);
                break;
            case R.id.otherSearch13:
                onClickType(3);
                break;
            case R.id.otherSearch14:
                onClickType(4);
                break;

            case R.id.otherSearch21:
                onClickType(5);
                break;
            case R.id.otherSearch22:
                onClickType(6);
                break;
            case R.id.otherSearch23:
                onClickType(7);
                break;
            case R.id.otherSearch24:
                onClickType(8);
                break;

            case R.id.otherSearch31:
                onClickType(9);
                break;
            case R.id.otherSearch32:
                onClickType(10);
                break;
            case R.id.otherSearch33:
                onClickType(11);
                break;
            case R.id.otherSearch34:
                onClickType(12);
                break;

            case R.id.otherSearch41:
                onClickType(13);
                break;
            case R.id.otherSearch42:
                onClickType(14);
                break;
            case R.id.otherSearch43:
                onClickType(15);
                break;
            case R.id.otherSearch44:
                onClickType(16);
                break;

            case R.id.otherSearch51:
                onClickType(17);
                break;
            case R.id.otherSearch52:
                onClickType(18);
                break;
            case R.id.otherSearch53:
                onClickType(19);
                break;
            case R.id.otherSearch54:
                onClickType(20);
                break;

            // The lone tile in row 6, column 1 follows the same formula: (6 - 1) * 4 + 1 = 21.
            case R.id.otherSearch61:
                onClickType(21);
                break;

            // Clicks from views not listed above are ignored.
            default:
                break;
        }
    }

    /**
     * 按类型进入楼盘搜索列表
     */
    private void onClickType(int typeHot){
        // The title starts empty, so a number outside 1 to 21 still navigates, just with a blank
        // title.
        String intentTitle="";
        // These cases must stay in step with the tile order in onClick and with the field labels;
        // changing one list without the other gives a tile the wrong title.
        switch (typeHot){
            case 1:
                intentTitle="LOFT公寓";
                break;
            case 2:
                intentTitle="低密度";
                break;
            case 3:
                intentTitle="低首付";
                break;
            case 4:
                intentTitle="低总价";
                break;
            case 5:
                intentTitle="地铁房";
                break;
            case 6:
                intentTitle="度假房";
                break;
            case 7:
                intentTitle="复合地产";
                break;
            case 8:
                intentTitle="刚需盘";
                break;
            case 9:
                intentTitle="公园地产";
                break;
            case 10:
                intentTitle="豪华居所";
                break;
            case 11:
                intentTitle="湖景房";
                break;
            case 12:
                intentTitle="精装房";
                break;
            case 13:
                intentTitle="景观居所";
                break;
            case 14:
                intentTitle="科技住宅";
                break;
            case 15:
                intentTitle="生态办公";
                break;
            case 16:
                intentTitle="投资地产";
                break;
            case 17:
                intentTitle="现房";
                break;
            case 18:
                intentTitle="学区房";
                break;
            case 19:
                intentTitle="宜居地产";
                break;
            case 20:
                intentTitle="折扣楼盘";
                break;
            case 21:
                intentTitle="中式园林";
                break;
            default:
                break;
        }
        // The number is sent as a decimal string, so 7 becomes "7". OtherSearchListActivity reads
        // that "type" extra into Query.setHotType, so its search carries the same number the tile
        // produced.
        goToActivity(this, OtherSearchListActivity.class, false, false, intentTitle,"type",typeHot+"");
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
