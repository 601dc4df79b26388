/*
 * Two-action menu dialog whose layout resource and style are fixed in the constructor. onCreate
 * inflates that layout, looks up the two rows with their labels and icons, and lets
 * styleMoreDialog relabel them for the customer list or the customer-detail screen. Callers attach
 * actions through the two setters. The setters work only after the dialog has been created,
 * because the row fields are assigned in onCreate.
 */
package com.mellabex.youmai.view.custom;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellabex.youmai.R;

public class MoreDialog extends AlertDialog {
    /**
     * 触发事件
     */
    private RelativeLayout moreName2;
    private RelativeLayout moreName1;
    /**
     * Layout resource passed to setContentView; it must contain moreName1, moreName2, moreNameTv1,
     * moreNameTv2, imageView1 and imageView2.
     */
    private int layout;
    /**
     * One of the STYLE_ constants; it is applied once in onCreate.
     */
    private int style;
    /**
     * 客户,客户信息界面按钮文字
     */
    private TextView moreNameTv1;
    private TextView moreNameTv2;

    private ImageView imageView1;
    private ImageView imageView2;

    /**
     * 客户样式
     */
    public static final int STYLE_CUSTOMER = 1;
    /**
     * 客户信息样式
     */
    public static final int STYLE_CUSTOMER_INFO = 2;

    private String str1;
    private String str2;

    public MoreDialog(Context context, int theme, int layout, int style) {
        super(context, theme);
        this.layout = layout;
        this.style = style;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout);
        moreName1 = (RelativeLayout) findViewById(R.id.moreName1);
        moreName2 = (RelativeLayout) findViewById(R.id.moreName2);
        moreNameTv1 = (TextView) findViewById(R.id.moreNameTv1);
        moreNameTv2 = (TextView) findViewById(R.id.moreNameTv2);
        imageView1 = (ImageView) findViewById(R.id.imageView1);
        imageView2 = (ImageView) findViewById(R.id.imageView2);
        // Styling runs only after every view lookup, since it writes to the labels and icons.
        styleMoreDialog(style);
    }

    /**
     * 根据上下文对菜单对话框的按钮进行重新定义
     *
     * @param style Dialog的样式
     */
    public void styleMoreDialog(int style) {
        // STYLE_CUSTOMER gives add-customer and bulk-SMS entries, and STYLE_CUSTOMER_INFO gives
        // edit and delete; any other value keeps the layout's own text and icons.
        switch (style) {
            case STYLE_CUSTOMER:
                moreNameTv1.setText("添加客户");
                moreNameTv2.setText("群发短信");
                imageView1.setImageResource(R.drawable.bg_add_customer);
                imageView2.setImageResource(R.drawable.bg_add_sms);
                break;
            case STYLE_CUSTOMER_INFO:
                moreNameTv1.setText("编辑客户");
                moreNameTv2.setText("删除客户");
                imageView1.setImageResource(R.drawable.img_edit);
                imageView2.setImageResource(R.drawable.img_delete);
                break;
            default:
                break;
        }
    }

    /**
     * 设置moreName1的触发事件
     *
     * @param listener 传入View.OnClickListener
     */
    public void setMoreName1OnClick(View.OnClickListener listener) {
        // moreName1 is null until onCreate runs, so call this after show() or create().
        moreName1.setOnClickListener(listener);
    }

    /**
     * 设置moreName2的触发事件
     *
     * @param listener 传入View.OnClickListener
     */
    public void setMoreName2OnClick(View.OnClickListener listener) {
        // Same rule as the first row: the dialog must have been created before this is called.
        moreName2.setOnClickListener(listener);
    }
}
