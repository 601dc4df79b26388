/*
 * Wraps a framework AlertDialog behind a chainable builder. The setters store the title, the
 * message and the button texts with their listeners. show() displays the dialog, swaps its content
 * for a fixed layout and fills that layout from the stored values. Taps on the two layout buttons
 * are matched by id and passed to the matching listener along with this wrapper, which the
 * listener can use to dismiss it.
 */
package com.mellabex.youmai.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellabex.youmai.R;

public class IDialog {

	AlertDialog.Builder builder;
	AlertDialog dialog;
	String postiveText;
	String negtiveText;
	String title;
	String message;
	OnPostiveListener posListener;
	OnNegtiveListener negtiveListener;
	
	public IDialog(Context context){
		builder = new AlertDialog.Builder(context);
		// The dialog is created once here, so one wrapper always shows the same AlertDialog
		// instance.
		dialog = builder.create();
	}

	public IDialog(Context context, String title, String msg) {
		builder = new AlertDialog.Builder(context);
		dialog = builder.create();
		this.title = title;
		this.message = msg;
	}

	/**
	 * Each setter returns this so calls can be chained before show().
	 */
	public IDialog setTitle(String title) {
		this.title = title;
		return this;
	}

	public IDialog setMessage(String msg) {
		message = msg;
		return this;
	}

	public IDialog setPostiveButton(String text, OnPostiveListener l) {
		postiveText = text;
		this.posListener = l;
		return this;
	}

	public IDialog setNegtiveButton(String text, OnNegtiveListener l) {
		negtiveText = text;
		negtiveListener = l;

		return this;
	}

	public IDialog show(int w, int h) {

		// Showing first lets the AlertDialog install its own content; setting the layout
		// afterwards makes the custom layout replace that content rather than be overwritten by
		// it.
		dialog.show();
		Window window = dialog.getWindow();
		// A width of zero or less skips sizing, and h is then ignored too.
		if(w > 0)
		window.setLayout(w, h);
		window.setContentView(R.layout.dialog_sample_exit);
		setWindow(window);
		return this;
	}

	public void dismiss() {
		dialog.dismiss();
	}

	private LinearLayout mTitleLayout;
	private TextView mTitleTextV;
	private TextView mMsgTextV;
	private ImageView mMsgImageV;
	private Button mButtonLeft;
	private Button mButtonRight;

	private void setWindow(Window window) {
		mTitleLayout = (LinearLayout) window
				.findViewById(R.id.dialog_exit_title_layout);
		mTitleTextV = (TextView) window.findViewById(R.id.dialog_exit_title);
		mMsgTextV = (TextView) window.findViewById(R.id.dialog_exit_msg);
		mMsgImageV = (ImageView) window
				.findViewById(R.id.dialog_exit_msg_image);
		mButtonLeft = (Button) window.findViewById(R.id.dialog_exit_buttonLeft);
		mButtonRight = (Button) window
				.findViewById(R.id.dialog_exit_buttonRight);

		// Views come from the window just set up; TextUtils.isEmpty treats null and empty the
		// same, so the title row is hidden in both cases.
		if (TextUtils.isEmpty(title)) {
			mTitleLayout.setVisibility(View.GONE);
		} else {
			mTitleLayout.setVisibility(View.VISIBLE);
			mTitleTextV.setText(title);
		}
		// The image is always hidden, and an empty message leaves whatever text the layout itself
		// holds.
		mMsgImageV.setVisibility(View.GONE);
		if (!TextUtils.isEmpty(message)) {
			mMsgTextV.setText(message);
		}
		

		if (TextUtils.isEmpty(postiveText)) {
			mButtonLeft.setVisibility(View.GONE);
		} else {
			mButtonLeft.setVisibility(View.VISIBLE);
			mButtonLeft.setText(postiveText);
			mButtonLeft.setOnClickListener(new OnButtonClickListener());
		}

		if (TextUtils.isEmpty(negtiveText)) {
			mButtonRight.setVisibility(View.GONE);
		} else {
			mButtonRight.setVisibility(View.VISIBLE);
			mButtonRight.setText(negtiveText);
			mButtonRight.setOnClickListener(new OnButtonClickListener());
		}
	}

	private class OnButtonClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Neither branch dismisses the dialog; that is left to the listener.
			int id = v.getId();
			if (id == R.id.dialog_exit_buttonLeft) {
				if (posListener != null) {
					posListener.onClick(IDialog.this,v);
				}
			} else if (id == R.id.dialog_exit_buttonRight) {
				if (negtiveListener != null) {
					negtiveListener.onClick(IDialog.this, v);
				}
			}
		}
	}

	/** 当肯定按钮被点击时使用 */
	public interface OnPostiveListener {
		public void onClick(IDialog dialog, View view);
	}

	/** 当否定按钮被点击时使用 */
	public interface OnNegtiveListener {
		public void onClick(IDialog dialog, View view);
	}
}
