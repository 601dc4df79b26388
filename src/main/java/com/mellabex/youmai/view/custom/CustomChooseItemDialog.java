/*
 * Two-choice variant of UpdateImageDialog that adds a pair of button labels, A and B, to the
 * inherited content view. setButtonText only stores the strings; initUI copies them onto the two
 * TextViews after the base UI is set up.
 */
package com.mellabex.youmai.view.custom;

import android.content.Context;
import android.widget.TextView;

import com.mellabex.youmai.R;

public class CustomChooseItemDialog extends UpdateImageDialog {

    protected TextView buttonATv;

    protected TextView buttonBTv;

    /**
     * A按钮文字
     */
    protected String textA;


    /**
     * B按钮文字
     */
    protected String textB;

    public CustomChooseItemDialog(Context context) {
        super(context, R.style.message_dialog_theme);
        this.context = context;
    }

    public CustomChooseItemDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }


    @Override
    protected void initUI() {
        super.initUI();
        buttonATv = (TextView) contentView.findViewById(R.id.buttonATv);
        buttonBTv = (TextView) contentView.findViewById(R.id.buttonBTv);

        // Labels are applied only when both are set; otherwise both buttons keep the layout's
        // text.
        if (textA != null && textB != null) {
            buttonATv.setText(textA);
            buttonBTv.setText(textB);
        }
    }


    /**
     * Has effect only if called before initUI runs, since it stores strings without touching the
     * views.
     */
    public void setButtonText(String A, String B) {
        this.textA = A;
        this.textB = B;
    }
}
