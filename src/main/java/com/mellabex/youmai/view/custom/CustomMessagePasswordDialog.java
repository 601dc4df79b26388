/*
 * Dialog that shows a phone number and offers a tap-to-call link to customer service. show(String)
 * inflates a fresh layout on each call, fills the number, wires the call row and displays the
 * dialog. setAttr is a separate sizing step that show does not call.
 */
package com.mellabex.youmai.view.custom;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellabex.youmai.BaseActivity;
import com.mellabex.youmai.R;
import com.mellabex.youmai.UmaiApplication;

public class CustomMessagePasswordDialog extends Dialog {

    private Context context;
    private TextView phoneNumeTv;
    private LinearLayout phoneLl;
    private String strPhoneNum;


    public CustomMessagePasswordDialog(Context context) {
        super(context, R.style.message_dialog_theme);
        this.context = context;
    }


    /**
     * Rebuilds the whole content view on every call, so the listener and text refer to the views
     * from the latest call.
     */
    public void show(String strPhoneNum) {
        this.strPhoneNum = strPhoneNum;
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = layoutInflater.inflate(R.layout.dialog_message_password, null);
        phoneNumeTv = (TextView) contentView.findViewById(R.id.phoneNumeTv);
        phoneLl = (LinearLayout) contentView.findViewById(R.id.phoneLl);
        phoneLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dials the number in UmaiApplication.mUserInfo rather than the shown number;
                // mUserInfo must be set before the row is tapped.
                Intent it = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + UmaiApplication.mUserInfo.getCustomerServiceMobile()));
                // Required when context is not an Activity, because starting an activity from such
                // a context needs a new task.
                it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(it);
                dismiss();
            }
        });


        this.setContentView(contentView);
        phoneNumeTv.setText(this.strPhoneNum);
        this.show();

    }


    /**
     * Centers the window at full screen width and 40% of screen height, for example 768 px on a
     * 1920 px screen; BaseActivity.windowManager must already be set.
     */
    public void setAttr() {
        Window dialogWindow = this.getWindow();
        WindowManager m = BaseActivity.windowManager;
        Display d = m.getDefaultDisplay(); // 获取屏幕宽、高
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值

        dialogWindow.setGravity(Gravity.CENTER);
        lp.width = d.getWidth(); // 宽度
        lp.height = (int) (d.getHeight() * 0.4); // 高度
        dialogWindow.setAttributes(lp);
    }
}
