/*
 * Bottom-anchored message dialog with an optional second line (query), a public OK button and a
 * cancel area. The constructor only stores the texts. show(buttonStr) inflates the layout, binds
 * the texts and the button label, makes the cancel area dismiss the dialog, sizes the window with
 * setAttr and then shows it.
 */
package com.mellabex.youmai.view.custom;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellabex.youmai.BaseActivity;
import com.mellabex.youmai.R;

public class MessageDialog extends Dialog {

    private Context context;

    private TextView messageTv;

    private TextView queryTv;

    /**
     * Public so the caller can attach the OK action, but it is null until show(String) has run.
     */
    public Button okBtn;

    public RelativeLayout cancelRl;

    private String message;

    private String query;

    /**
     * message and query must not be null, because show calls equals on both; pass "" to skip
     * either one.
     */
    public MessageDialog(Context context, String message, String query) {
        super(context, R.style.message_dialog_theme);
        this.context = context;
        this.message = message;
        this.query = query;
    }

    public MessageDialog(Context context, String message, String query, int theme) {
        super(context, theme);
        this.context = context;
        this.message = message;
        this.query = query;
    }

    /**
     *               <br/>显示自定义对话框<br/>
     *       <br/>参数buttonStr（String）<br/>
     *      <br/>说明：buttonStr：按钮的名称<br/>
     */
    public void show(String buttonStr) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = layoutInflater.inflate(R.layout.dialog_message, null);
        this.setContentView(contentView);


        messageTv = (TextView) contentView.findViewById(R.id.messageTv);
        queryTv = (TextView) contentView.findViewById(R.id.queryTv);
        okBtn = (Button) contentView.findViewById(R.id.okBtn);
        cancelRl = (RelativeLayout) contentView.findViewById(R.id.cancelRl);

        okBtn.setText(buttonStr);
        // An empty message leaves whatever text the layout defines.
        if (!message.equals("")) {
            messageTv.setText(message);
        }
        // An empty query hides its view entirely, so no blank line is left.
        if (!query.equals("")) {
            queryTv.setText(query);
        } else {
            queryTv.setVisibility(View.GONE);
        }
        cancelRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

            }
        });
        // Sizing runs after setContentView and before show, so the window opens already at its
        // final size.
        setAttr();
        this.show();
    }


    /**
     * Anchors the window to the bottom, full width and 40% of screen height, for example 1080x768
     * on a 1080x1920 screen.
     */
    public void setAttr() {
        Window dialogWindow = this.getWindow();
        WindowManager m = BaseActivity.windowManager;
        Display d = m.getDefaultDisplay(); // 获取屏幕宽、高
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值

        dialogWindow.setGravity(Gravity.BOTTOM);
        lp.width = d.getWidth(); // 宽度
        lp.height = (int) (d.getHeight() * 0.4); // 高度
        dialogWindow.setAttributes(lp);
    }


}
