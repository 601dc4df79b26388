/*
 * Builds a confirmation-style dialog that either shows a caller-supplied view or fills a fixed
 * layout with a title, a message, an optional image and up to two buttons. The setters only store
 * values. show() first lets the framework run onCreate, which looks up the layout's views, and
 * then copies the stored values into them. Button taps are routed by view id to the positive or
 * negative listener, and each listener receives this dialog.
 */
package com.mellabex.youmai.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellabex.youmai.R;

/**
 * 自定义的对话框
 * 
 */
public class CLoginDialog extends AlertDialog {
	/** 自定义的View，当布局需要使用自定义布局时使用 */
	private View contentView = null;

	private String mTitle;
	private String mMsg;
	private Drawable mMsgDrawable;

	private String mButtonTextLeft;
	private String mButtonTextRight;

	private LinearLayout mTitleLayout;
	private TextView mTitleTextV;
	private TextView mMsgTextV;
	private ImageView mMsgImageV;
	private Button mButtonLeft;
	private Button mButtonRight;

	private OnPositiveClickListener mPostiveListener = null;
	private OnNegativeClickListener mNegtiveListener = null;
	private Context context;

	public CLoginDialog(Context context) {
		super(context, R.style.CustomLoadingDialog);
		this.context = context;
	}

	public CLoginDialog(Context context, int theme) {
		super(context, R.style.CustomLoadingDialog);
		this.context = context;
	}

	/**
	 * 自定义的布局
	 * 
	 * @param context
	 * @param contentView
	 *            View
	 */
	public CLoginDialog(Context context, View contentView) {
		super(context, R.style.CustomLoadingDialog);
		this.context = context;
		this.contentView = contentView;
	}

	/**
	 * 默认布局
	 * 
	 * @param context
	 * @param title
	 * @param message
	 */
	public CLoginDialog(Context context, String title, String message) {
		super(context, R.style.CustomLoadingDialog);
		this.context = context;
		this.mTitle = title;
		this.mMsg = message;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views are looked up only for the built-in layout; with a custom view the view fields
		// stay null and show() skips all text and button handling.
		if (contentView == null) {
			setContentView(R.layout.dialog_sample_exit);
			mTitleLayout = (LinearLayout) findViewById(R.id.dialog_exit_title_layout);
			mTitleTextV = (TextView) findViewById(R.id.dialog_exit_title);
			mMsgTextV = (TextView) findViewById(R.id.dialog_exit_msg);
			mMsgImageV = (ImageView) findViewById(R.id.dialog_exit_msg_image);
			mButtonLeft = (Button) findViewById(R.id.dialog_exit_buttonLeft);
			mButtonRight = (Button) findViewById(R.id.dialog_exit_buttonRight);
		} else {
			setContentView(contentView);
		}
		setCanceledOnTouchOutside(false);
	}

	/**
	 * Setters only record values; they reach the views on the next call to show().
	 */
	public void setTitle(String title) {
		mTitle = title;
	}

	public void setMessage(String msg) {
		mMsg = msg;
	}

	public void setCompanentDrawable(Drawable drawable) {
		mMsgDrawable = drawable;
	}

	public void setCompanentResource(int resId) {
		// Resolves the drawable at once, using the context saved by the constructor.
		mMsgDrawable = context.getResources().getDrawable(resId);
	}

	/**
	 * The positive text and listener belong to the left button, the negative ones to the right
	 * button.
	 */
	public void setPositiveButton(String text, OnPositiveClickListener listener) {
		mButtonTextLeft = text;
		mPostiveListener = listener;
	}

	public void setNegativeButton(String text, OnNegativeClickListener listener) {
		mButtonTextRight = text;
		mNegtiveListener = listener;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Dialog#show()
	 */
	@Override
	public void show() {
		// super.show() must come first: on the first call it runs onCreate, which assigns the view
		// fields used below, so they would still be null without it.
		super.show();
		if (contentView == null) {
			// The title row is shown only for a non-null, non-empty title; otherwise the whole row
			// is hidden.
			if (mTitle != null && !mTitle.equals("")) {
				mTitleLayout.setVisibility(View.VISIBLE);
				mTitleTextV.setText(mTitle);
			} else
				mTitleLayout.setVisibility(View.GONE);

			// The message is set unconditionally, so a null message leaves the text view empty.
			mMsgTextV.setText(mMsg);

			if (mMsgDrawable == null)
				mMsgImageV.setVisibility(View.GONE);
			else {
				mMsgImageV.setVisibility(View.VISIBLE);
				mMsgImageV.setImageDrawable(mMsgDrawable);
			}

			// Each button stays hidden unless its text is non-empty, so a listener given without
			// text can never be reached by a tap.
			if (mButtonTextLeft != null && !mButtonTextLeft.equals("")) {
				mButtonLeft.setVisibility(View.VISIBLE);
				mButtonLeft.setText(mButtonTextLeft);
				mButtonLeft.setOnClickListener(new OnButtonClickListener());
			} else {
				mButtonLeft.setVisibility(View.GONE);
			}

			if (mButtonTextRight != null && !mButtonTextRight.equals("")) {
				mButtonRight.setVisibility(View.VISIBLE);
				mButtonRight.setText(mButtonTextRight);
				mButtonRight.setOnClickListener(new OnButtonClickListener());
			} else {
				mButtonRight.setVisibility(View.GONE);
			}
		}
	}

	private class OnButtonClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// The dialog is not dismissed here; the listener gets the dialog and decides whether
			// to close it, and a missing listener makes the tap do nothing.
			int id = v.getId();
			if (id == R.id.dialog_exit_buttonLeft) {
				if (mPostiveListener != null) {
					mPostiveListener.onPositiveClick(CLoginDialog.this);
				}
			} else if (id == R.id.dialog_exit_buttonRight) {
				if (mNegtiveListener != null) {
					mNegtiveListener.onNegativeClick(CLoginDialog.this);
				}
			}
		}
	}

	/** 当肯定按钮被点击时使用 */
	public interface OnPositiveClickListener {
		public void onPositiveClick(Dialog dialog);
	}

	/** 当否定按钮被点击时使用 */
	public interface OnNegativeClickListener {
		public void onNegativeClick(Dialog dialog);
	}

}
