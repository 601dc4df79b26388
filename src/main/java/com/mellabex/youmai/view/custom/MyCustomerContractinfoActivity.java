/*
 * Shows the device's phone contacts ordered by the provider's sort_key column and lets the user
 * pick one to pre-fill a new customer. onCreate binds views in initUI before initData loads data,
 * so the listeners installed later find their views. initData copies each cursor row into
 * customerInfos and builds an AlphabetIndexer over the same cursor; both follow the same row
 * order, so indexer positions are list positions. Scrolling drives a floating letter header from
 * the indexer, and touching the letter strip jumps the list to a section.
 */
package com.mellabex.youmai.view.custom;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AlphabetIndexer;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mellabex.youmai.BaseActivity;
import com.mellabex.youmai.R;
import com.mellabex.youmai.adapter.PhoneBookAdapter;
import com.mellabex.youmai.modle.PhoneBookInfo;
import com.mellabex.youmai.view.MyManagerAddCustomerActivity;

import java.util.ArrayList;

/**
 * 管理联系人页面
 */
public class MyCustomerContractinfoActivity extends BaseActivity {

    private ImageButton backBtn;// 返回
    private ListView contractInfoLv;// 联系人列表

    /**
     * Filled once in initData in cursor order; the item-click handler indexes it by list position,
     * so it must stay in step with the adapter and indexer.
     */
    private ArrayList<PhoneBookInfo> customerInfos = new ArrayList<PhoneBookInfo>();
    private PhoneBookInfo customerInfo = null;
    private PhoneBookAdapter phoneBookAdapter = null;

    private LinearLayout listTitleLl;// 列表视图标题（ABC）布局标签
    private TextView listTitleTextTv;// 列表标题内容
    private AlphabetIndexer indexer;
    private String alphabet = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private Button alpabetBtn;
    private TextView alpabetTv;

    /**
     * Kept open after loading because the AlphabetIndexer reads its sort_key column on each
     * section lookup.
     */
    private Cursor cursor;
    /**
     * Starts at -1 so the first onScroll call always resets the floating header.
     */
    private int lastfirstVisibleItem = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contractinfo_list);
        initUI();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

    private void initData() {
        // 查询联系人
        cursor = getContentResolver().query(Phone.CONTENT_URI, new String[]{Phone.DISPLAY_NAME, "sort_key", Phone.NUMBER}, null, null, "sort_key");
        // An empty result leaves customerInfos empty, so the list and letter strip are never set
        // up.
        if (cursor.moveToFirst()) {
            do {
                // 获取联系人姓名
                String name = cursor.getString(0);
                // 获取姓名简拼
                String simplename = cursor.getString(1);
                // Only the first letter of the sort key is kept.
                String sortKey = getSortKey(simplename);
                // 获取联系人手机号码
                String phonNumber = cursor.getString(2);

                // 将联系人信息存入电话簿对象中
                PhoneBookInfo con = new PhoneBookInfo();
                con.setName(name);
                con.setSortKey(sortKey);// 設置排序
                con.setPhone(phonNumber);
                customerInfos.add(con);

            } while (cursor.moveToNext());
        }

        // 交由Activity管理游标
        startManagingCursor(cursor);
        // 需要一个索引
        indexer = new AlphabetIndexer(cursor, 1, alphabet);

        phoneBookAdapter = new PhoneBookAdapter(MyCustomerContractinfoActivity.this, R.layout.item_contract_info, customerInfos);
        phoneBookAdapter.setSectionIndexer(indexer);

        if (customerInfos.size() > 0) {
            // 显示联系人列表
            setupContactsListView();
            // 初始化右边字母索引Button事件
            setAlpabetListener();
        }
    }

    private void initUI() {
        this.backBtn = (ImageButton) this.findViewById(R.id.backBtn);
        this.contractInfoLv = (ListView) this.findViewById(R.id.contractInfoLv);
        this.listTitleLl = (LinearLayout) this.findViewById(R.id.listTitleLl);
        this.listTitleTextTv = (TextView) this.findViewById(R.id.listTitleTextTv);

        this.alpabetBtn = (Button) this.findViewById(R.id.alphabetBtn);
        this.alpabetTv = (TextView) this.findViewById(R.id.alphabetTv);

        this.backBtn.setOnClickListener(this);

        this.contractInfoLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // set value
                MyManagerAddCustomerActivity.nameStr = customerInfos.get(position).getName();
                MyManagerAddCustomerActivity.phoneStr = customerInfos.get(position).getPhone();
                // 跳转到添加客人页面
                goToActivity(MyCustomerContractinfoActivity.this, MyManagerAddCustomerActivity.class, true, true);
            }
        });
    }

    private void setupContactsListView() {
        contractInfoLv.setAdapter(phoneBookAdapter);
        contractInfoLv.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                int nextSecPosition = 0;
                // 获取当前位置的首字母在字母表的哪一段位置
                int section = indexer.getSectionForPosition(firstVisibleItem);
                // 获取当前section的下一个位置当前位置（即首字母）的位置
                nextSecPosition = indexer.getPositionForSection(section + 1);
                // 判断前后两次首字母当前位置是否相同
                if (firstVisibleItem != lastfirstVisibleItem) {
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) listTitleLl.getLayoutParams();
                    params.topMargin = 0;
                    listTitleLl.setLayoutParams(params);
                    listTitleTextTv.setText(String.valueOf(alphabet.charAt(section)));
                }

                // 判断是否已到达当前section的下一个字母索引位置
                if (nextSecPosition == firstVisibleItem + 1) {
                    View childView = view.getChildAt(0);
                    if (childView != null) {
                        // 获取浮动标题的高度
                        int titleHeight = listTitleLl.getHeight();
                        int bottom = childView.getBottom();
                        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) listTitleLl.getLayoutParams();
                        // 判断相邻section首字母浮动View的位置关系进行调整
                        if (bottom < titleHeight) {
                            float pushedDistance = bottom - titleHeight;
                            params.topMargin = (int) pushedDistance;
                            listTitleLl.setLayoutParams(params);
                        } else {
                            // Resets only a pushed margin, skipping a needless setLayoutParams
                            // call.
                            if (params.topMargin != 0) {
                                params.topMargin = 0;
                                listTitleLl.setLayoutParams(params);
                            }
                        }
                    }
                }
                // 记录当前首个Item位置
                lastfirstVisibleItem = firstVisibleItem;
            }
        });
    }

    /**
     * Returns the upper-cased first character if it is A to Z, else "#": "li" gives "L", "3abc"
     * gives "#". An empty argument makes substring(0, 1) throw StringIndexOutOfBoundsException.
     */
    private String getSortKey(String sortKeyString) {
        String key = sortKeyString.substring(0, 1).toUpperCase();
        if (key.matches("[A-Z]")) {
            return key;
        }
        return "#";
    }

    /** 初始化右边字母索引Button事件 */
    private void setAlpabetListener() {

        alpabetBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 字母索引高度
                float alpabetHight = alpabetBtn.getHeight();
                float y = event.getY();
                // 判断当前手指触摸位置在字母索引的哪一个上
                int sectionPostion = (int) ((y / alpabetHight) / 0.037037037f);
                // Clamps touches beyond the strip's ends to "#" or "Z" so charAt and the indexer
                // get a valid section.
                if (sectionPostion < 0) {
                    sectionPostion = 0;
                } else if (sectionPostion > 26) {
                    sectionPostion = 26;
                }
                // 在中间显示手指触摸的索引字母
                String sectionLetter = String.valueOf(alphabet.charAt(sectionPostion));
                // 获取当前字母在联系人列表中的位置
                int position = indexer.getPositionForSection(sectionPostion);

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        alpabetBtn.setBackgroundResource(R.drawable.a_z_click);
                        alpabetTv.setVisibility(View.VISIBLE);
                        // 将中间的字母索引显示为当前触摸的字母索引
                        alpabetTv.setText(sectionLetter);
                        // 设置联系人列表显示到当前字母索引开头
                        contractInfoLv.setSelection(position);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        alpabetTv.setText(sectionLetter);
                        // 设置联系人列表显示到当前字母索引开头
                        contractInfoLv.setSelection(position);
                        break;
                    // Up, cancel and any other action restore the normal strip background and hide
                    // the centered letter.
                    default:
                        alpabetBtn.setBackgroundResource(R.drawable.a_z);
                        alpabetTv.setVisibility(View.GONE);
                        break;
                }
                // Returning false leaves the event unconsumed, so the button's own touch handling
                // still runs.
                return false;
            }
        });
    }

    @Override
    public Activity getActivity() {
        return null;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.backBtn:
                super.setGo(true);
                finish();
                break;

            default:
                break;
        }
    }
}
