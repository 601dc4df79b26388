/*
 * Asks the user a stored question before a phone number change. The question from the shared user
 * info is shown, and the next button compares the typed answer with the stored answer locally,
 * with no network call. ChangePhoneNumberVerActivity opens only on an exact match.
 */
package com.mellabex.youmai.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mellabex.youmai.BaseActivity;
import com.mellabex.youmai.R;
import com.mellabex.youmai.view.custom.ClearEditText;

/**
 * 
 *<p>Description:更改手机号码界面 </p>
 */
public class ChangePhoneNumberActivity extends BaseActivity {

	private TextView phoneNumberTv;
	private EditText inputPhoneNumber;
	private Button nextBtn;
	private ImageButton backBtn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_phone_number);
		initUI();
		initData();
	}

	private void initData() {
		// Despite the field name, this shows the stored question text.
		phoneNumberTv.setText(mApplication.mUserInfo.getQuestion());
	}

	private void initUI() {
		phoneNumberTv = (TextView) findViewById(R.id.phoneNumberTv);
		inputPhoneNumber = (ClearEditText) findViewById(R.id.inputPhoneNumber);
		nextBtn = (Button) findViewById(R.id.nextBtn);
		backBtn = (ImageButton) findViewById(R.id.backBtn);
		
		nextBtn.setOnClickListener(this);
		backBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.backBtn:
			setGo(true);
			finish();
			break;
		case R.id.nextBtn:
			// The empty check uses the raw text, so a string of spaces passes to the answer
			// comparison.
			if (inputPhoneNumber.getText().toString().equals("")) {
				toastMessage(this, "答案不能为空");
			} else {
				// This is an exact, case-sensitive match without trimming, so a trailing space
				// makes the answer wrong.
				if (inputPhoneNumber.getText().toString().equals(mApplication.mUserInfo.getAnswer())) {
					goToActivity(this, ChangePhoneNumberVerActivity.class, false, false);
				} else {
					toastMessage(this, "答案错误,请重新输入");
				}
			}
			break;
		}
	}
	
	@Override
	public Activity getActivity() {
		return this;
	}
}
