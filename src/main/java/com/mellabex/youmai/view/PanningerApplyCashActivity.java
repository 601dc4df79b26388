/*
 * Lets the user withdraw money from one of three balances (return, commission, bonus) to the bank
 * card stored in UmaiApplication.mUserInfo. initView splits the three amounts out of the "flg"
 * extra, and getMaxAccount preselects the largest one. The dialog built by selectAccountDialog
 * routes its option clicks back into onClick to switch accounts. Each switch writes the chosen
 * type to mUserInfo and shows that account's balance in tv_remaing_money, whose text getMoney
 * later parses as the upper limit. A valid amount is stored in mUserInfo and the flow continues on
 * the pay password screen.
 */
package com.mellabex.youmai.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellabex.youmai.BaseActivity;
import com.mellabex.youmai.R;
import com.mellabex.youmai.UmaiApplication;
import com.mellabex.youmai.dialog.SelectAccountTypeDialog;
import com.mellabex.youmai.modle.GiveMeMoney;
import com.mellabex.youmai.modle.UserInfo;
import com.mellabex.youmai.view.custom.ClearEditText;

import java.util.HashMap;
import java.util.Map;

/**
 * 提现申请页面
 */
public class PanningerApplyCashActivity extends BaseActivity
{
	private TextView tv_remaing_money,tv_bank_name,tv_bank_card,tv_change_card,tv_account_type,tv_tip;
	private TextView tv_1,tv_2,tv_3;
	/**
	 * Raw "flg" extra, expected as three amounts joined by semicolons in the order
	 * return;bonus;commission.
	 */
	private String money = "";
	private String return_money,bonus_money,commission_money;
	/**
	 * Numeric copies of the three balances, filled by getMaxAccount and used there for the
	 * comparison.
	 */
	private double renturn_money_double,commission_money_double,bonus_money_double;
	private String account_type = "1";// 账户类型（1：返现账户 2：返佣账户 3：奖金账户）
	private ImageView iv_back,iv_bank_logo;
	private Button ll_next;
	private RelativeLayout ll_select_account;
	private ClearEditText cet_cash_money;
	private UserInfo query = null;
	private String cash_money = "";
	private GiveMeMoney giveMoney = null;

	private Map<String, Double> map_money = new HashMap<String, Double>();


	/**
	 * Replaced by a new dialog each time selectAccountDialog runs; the three account cases in
	 * onClick call isShowing on it, so they assume the dialog was built first.
	 */
	private SelectAccountTypeDialog dialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apply_cash_money);
		initView();
	}

	private void initView()
	{
		// The extra must contain at least two semicolons; for "300.5;20;150" the return amount is
		// "300.5", the bonus "20" and the commission "150".
		money = getIntent().getStringExtra("flg");
		return_money = money.substring(0,money.indexOf(";"));
		bonus_money = money.substring(money.indexOf(";")+1,money.lastIndexOf(";"));
		commission_money = money.substring(money.lastIndexOf(";")+1);

		iv_back = (ImageView) findViewById(R.id.backBtn);
		iv_back.setOnClickListener(this);

		tv_remaing_money = (TextView) findViewById(R.id.tv_remaining_money_apply_cash_money);
		tv_remaing_money.setText(return_money+"元");
		tv_account_type = (TextView) findViewById(R.id.tv_account_type);//账户类型
		tv_tip = (TextView) findViewById(R.id.tv_tip);
		/**
		 * 获取账户价值最高的账户，并且显示在Textview上
		 */
		getMaxAccount();
		// Runs after getMaxAccount so the shared user info starts with the preselected account
		// type, the same value the account cases in onClick later overwrite.
		UmaiApplication.mUserInfo.setPayType(account_type);
		cet_cash_money = (ClearEditText) findViewById(R.id.cet_cash_money_apply_cash_money);
		iv_bank_logo = (ImageView) findViewById(R.id.iv_bank_logo);
		tv_bank_name = (TextView) findViewById(R.id.tv_bank_name);
		tv_bank_name.setText(UmaiApplication.mUserInfo.getAccountBank());

		tv_bank_card = (TextView) findViewById(R.id.tv_bank_card_id);
		// Numbers of seven characters or fewer are shown whole after a warning; longer ones show
		// only the last four digits, so "6222020200112233" displays as 2233.
		if (UmaiApplication.mUserInfo.getBankCard().length()<=7) {
			toastMessage(this, "银行账号不正确，请更换账号否则无法正常提现。");
			tv_bank_card.setText("尾号："+UmaiApplication.mUserInfo.getBankCard());	
		}else {
			tv_bank_card.setText("尾号："+UmaiApplication.mUserInfo.getBankCard().substring(UmaiApplication.mUserInfo.getBankCard().length()-4, UmaiApplication.mUserInfo.getBankCard().length()));
		}

		tv_change_card = (TextView) findViewById(R.id.tv_change_card);
		tv_change_card.setOnClickListener(this);
		ll_next = (Button) findViewById(R.id.ll_next_apply_cash_money);
		ll_next.setOnClickListener(this);
		ll_select_account = (RelativeLayout) findViewById(R.id.ll_apply_cash_money_select_account);
		ll_select_account.setOnClickListener(this);
	}

	/**
	 *获取账户价值最高的账户
	 */
	private void getMaxAccount()
	{
		// The three strings split out in initView must be numeric here, or Double.parseDouble
		// throws.
		renturn_money_double = Double.parseDouble(return_money);
		commission_money_double = Double.parseDouble(commission_money);
		bonus_money_double = Double.parseDouble(bonus_money);
		
		// Ties go to the return account first, then to commission; with return 200, commission 200
		// and bonus 100 the result is type "1". If return beats commission but bonus beats return,
		// for example 50, 30 and 80, control falls through to the bonus case.
		if (renturn_money_double>=commission_money_double)
		{
			if (renturn_money_double>=bonus_money_double)
			{
				account_type = "1";
				tv_remaing_money.setText(return_money+"元");
				tv_account_type.setText("返现账户");//显示账户类型
				tv_tip.setText("提现金额100元起，15个工作日内到账。");
				return;
			}
		}
		else
		{
			if (commission_money_double>=bonus_money_double) 
			{
				account_type = "2";
				tv_remaing_money.setText(commission_money+"元");
				tv_account_type.setText("返佣账户");//显示账户类型
				tv_tip.setText("提现金额100元起，需要提供等额发票。");
				return;
			}
		}
		// The bonus balance is the highest.
		account_type = "3";
		tv_remaing_money.setText(bonus_money+"元");
		tv_account_type.setText("奖金账户");
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public void onClick(View v) {
		// Clicks from the activity's own views and from the account dialog's three options all
		// arrive here.
		switch (v.getId()) 
		{
		case R.id.backBtn:
			finish();
			setGo(true);
			break;
			/**选择账户*/
		case R.id.ll_apply_cash_money_select_account:
			selectAccountDialog();
			break;
			
		// These three cases fire only from the dialog's option views, which selectAccountDialog
		// wires to this activity.
		case R.id.return_account://返现账户
			account_type = "1";
			tv_account_type.setText("返现账户");
			tv_tip.setText("提现金额100元起，15个工作日内到账。");
			tv_remaing_money.setText(return_money+"元");
			UmaiApplication.mUserInfo.setPayType(account_type);
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			break;
			
		case R.id.commission_account://返佣账户
			account_type = "2";
			tv_account_type.setText("返佣账户");
			tv_remaing_money.setText(commission_money+"元");
			tv_tip.setText("提现金额100元起，需要提供等额发票。");
			UmaiApplication.mUserInfo.setPayType(account_type);
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			break;
			
		case R.id.bonus_account://奖金账户
			account_type = "3";
			tv_account_type.setText("奖金账户");
			tv_remaing_money.setText(bonus_money+"元");
			UmaiApplication.mUserInfo.setPayType(account_type);
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			break;
		case R.id.tv_change_card:
			 // Asks for confirmation before leaving for the card information screen; the negative
			 // button only closes the prompt.
			 AlertDialog.Builder builder = new AlertDialog.Builder(this);
			 builder.setMessage("是否取消提现，以便更改卡片信息？")
			        .setCancelable(false)
			        .setPositiveButton("更改卡片", new DialogInterface.OnClickListener() {
			            public void onClick(final DialogInterface dialog, final int id) {
							goToActivity(PanningerApplyCashActivity.this,GatheringInformationActivity.class,true,true);
			            }
			        })
			        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
			            public void onClick(final DialogInterface dialog, final int id) {
			                 dialog.dismiss();
			            }
			        });
			 final AlertDialog mDialog = builder.create();
			 mDialog.show();
			break;
			
		// Validation and navigation both happen in getMoney.
		case R.id.ll_next_apply_cash_money:
			getMoney();
			Log.d("TAG--->", "account_type  -->"+account_type);
			break;
		default:
			break;
		}
	}
	/**
	 * Handles message 0 by opening the success page, but only when giveMoney is set and its status
	 * is "0"; any other message or status does nothing.
	 */
	private Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case 0:
				if (giveMoney!= null)
				{
					if ("0".equals(giveMoney.getStatus()))
					{
						goToActivity(PanningerApplyCashActivity.this, PanningerApplyCashSucceed.class);
					}
				}
				break;

			default:
				break;
			}
		}
	};
	
	private void selectAccountDialog(){
		dialog = new SelectAccountTypeDialog(PanningerApplyCashActivity.this ,  R.style.message_dialog_theme_background_transparent);
		Window win = dialog.getWindow();
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        
        win.setAttributes(params);
		dialog.show();
		// The option views are looked up after show(), which triggers the dialog's onCreate; their
		// clicks are then handled by this activity's onClick.
		tv_1 = (TextView) dialog.findViewById(R.id.return_account);
		tv_2 = (TextView) dialog.findViewById(R.id.commission_account);
		tv_3 = (TextView) dialog.findViewById(R.id.bonus_account);
		tv_1.setOnClickListener(PanningerApplyCashActivity.this);
		tv_2.setOnClickListener(PanningerApplyCashActivity.this);
		tv_3.setOnClickListener(PanningerApplyCashActivity.this);
	}

	/**
	 * 点击下一步，跳转到输入密码页面
	 */
	private void getMoney(){
		// Blank input, after trimming, gets the same prompt as input that cannot be parsed.
		String input = cet_cash_money.getText().toString().trim();
		// The limit comes from the label text, so it matches the account currently selected; the
		// text must end with "元", which every setText on this label adds.
		String remain_money = tv_remaing_money.getText().toString().trim();
		if (!input.equals("")  && !input.equals(null)) {
			double input_double;
			try {
				input_double = Double.parseDouble(input);
			} catch (NumberFormatException e) {
				// a lone "." or "-" is no amount
				toastMessage(this, "请输入提取金额");
				return;
			}
			double input_remain = Double.parseDouble(remain_money.substring(0, remain_money.indexOf("元")));
			// Checks run in order: over the balance, not positive, not a multiple of 100; the
			// first failing one shows its message and stops.
			if (input_double > input_remain) {
				toastMessage(this, "提取金额超过账户余额，请重现填写提现金额");
			}else {
				if (Double.parseDouble(input)<=0) {
					toastMessage(this, "提取金额需大于0");
				}else {
					// Only the integer part is tested: 250 gives 50 and is rejected, while 300.5
					// truncates to 300 and passes.
					if (((int)input_double%100)!=0) {
							toastMessage(this, "提现金额仅限100或100的倍数！");		
					}else {
							// The accepted amount travels through the shared user info rather than
							// the intent; the pay password screen is started with the extra From
							// set to Money.
							UmaiApplication.mUserInfo.setMoney(input);
							Intent intent = new Intent(PanningerApplyCashActivity.this, InputPayPassword.class);
							intent.putExtra("From", "Money");
							startActivity(intent);
					}
				}
			}
		}else {
			toastMessage(this, "请输入提取金额");
		}
	}
}
