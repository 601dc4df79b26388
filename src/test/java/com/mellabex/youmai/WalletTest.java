/*
 * Drives the wallet screens: balances and monthly rows, a building's commission terms, collection
 * details with an ID picture, the pay password, withdrawals, the member's QR code and trades
 * between members. The tests run in native graphics mode, because the screens draw and decode real
 * bitmaps. They log in as the members 13800000001 (id 1001) and 13800000002, or register new ones
 * through member(). Screens are reached as the app reaches them: a click, then started() for the
 * intent, then start() to build the next activity. Helpers wait for toasts, type text, confirm
 * alerts, and decode the QR image a view shows. cameraSees points the scanner at a picture through
 * the capture.image system property, which the @After method clears. After a flow on screen, DAO
 * calls check what the server now holds.
 */
package com.mellabex.youmai;

import static com.mellabex.youmai.TestSupport.click;
import static com.mellabex.youmai.TestSupport.start;
import static com.mellabex.youmai.TestSupport.started;
import static com.mellabex.youmai.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;
import com.mellabex.youmai.dao.BaseDao;
import com.mellabex.youmai.dao.GiveMeMoneyDao;
import com.mellabex.youmai.dao.SoftSeetingDao;
import com.mellabex.youmai.dao.TradeDao;
import com.mellabex.youmai.dao.UserDao;
import com.mellabex.youmai.modle.Query;
import com.mellabex.youmai.modle.TradeInfo;
import com.mellabex.youmai.modle.UserInfo;
import com.mellabex.youmai.view.CaptureActivity;
import com.mellabex.youmai.view.CommisionInfoActivity;
import com.mellabex.youmai.view.GatheringInformationActivity;
import com.mellabex.youmai.view.InputPayPassword;
import com.mellabex.youmai.view.LoupanDetailsActivity;
import com.mellabex.youmai.view.MyCommissionActivity;
import com.mellabex.youmai.view.MyListActivity;
import com.mellabex.youmai.view.MyManagerActivity;
import com.mellabex.youmai.view.MyManagerInfoEditActivity;
import com.mellabex.youmai.view.MyQrActivity;
import com.mellabex.youmai.view.MyTradingActivity;
import com.mellabex.youmai.view.PanningerApplyCashActivity;
import com.mellabex.youmai.view.PasswordManagerActivity;
import com.mellabex.youmai.view.SetPayPassword;
import com.mellabex.youmai.view.custom.PullDownView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** Wallet, commission, pay password, withdrawal, QR code and trades. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WalletTest {

	@Before
	public void fresh() {
		// The native graphics set-up must run on the main thread before any of the app's image
		// threads start, so it comes before fresh() and before any screen opens.
		TestSupport.setUpNativeGraphics();
		TestSupport.fresh();
	}

	/** Logs in and opens the personal center as the app does; waits until it shows the member's info. */
	private static MyManagerActivity manager(String mobile) throws Exception {
		// Logging in first makes the personal center load this member. A filled QR code URL in the
		// session shows that the member's details have arrived.
		TestSupport.login(mobile, "123456");
		MyManagerActivity a = start(MyManagerActivity.class);
		waitUntil(() -> !UmaiApplication.mUserInfo.getQrcodeUrl().isEmpty());
		return a;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void walletShowsBalancesAndMonthlyRows() throws Exception {
		MyManagerActivity m = manager("13800000001");
		// The row starts MyCommissionActivity. Building it from the captured intent passes its
		// extras on.
		m.findViewById(R.id.commissionRl).performClick();
		Intent in = started(MyCommissionActivity.class);
		MyCommissionActivity a = start(MyCommissionActivity.class, in);
		ListView lv = ((PullDownView) a.findViewById(R.id.monthPv)).getListView();
		// PullDownView's list has no adapter until the monthly rows have loaded.
		waitUntil(() -> lv.getAdapter() != null);
		// The total shown is the sum of the three balances with two decimals. For example, 100.00
		// + 200.00 + 3000.00 shows as "3300.00".
		double cash = Double.parseDouble(text(a, R.id.payMonoeyTv)), reward = Double.parseDouble(text(a, R.id.moneyTv)),
				commission = Double.parseDouble(text(a, R.id.totalRevenueTv));
		assertEquals(String.format("%.2f", cash + reward + commission), text(a, R.id.allMoneyTv));
		// PullDownView adds a header, so the ListView holds a HeaderViewListAdapter. Unwrapping it
		// lets data rows be indexed from 0.
		ListAdapter ad = ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < ad.getCount(); i++) {
			View row = ad.getView(i, null, lv);
			// A row whose newListRl section is visible is a month title and is written as "#
			// title". Any other row is written as name, price, date and state.
			boolean title = row.findViewById(R.id.newListRl).getVisibility() == View.VISIBLE;
			rows.append(title ? "# " + ((TextView) row.findViewById(R.id.monthTitleTv)).getText()
					: ((TextView) row.findViewById(R.id.nameTv)).getText() + " " + ((TextView) row.findViewById(R.id.priceTv)).getText()
							+ " " + ((TextView) row.findViewById(R.id.dateTv)).getText() + " "
							+ ((TextView) row.findViewById(R.id.stateTv)).getText()).append('\n');
		}
		// newest first, grouped under month titles (rows that other tests add come first)
		assertTrue(rows.toString(), rows.toString().startsWith("# ") && rows.toString().endsWith("# 2014年05月\n"
				+ "购房返现-崂山溪谷 300.00 2014-05-21 已到账\n推广奖金 200.00 2014-05-20 已到账\n佣金-海景花园 3000.00 2014-05-06 已到账\n"
				+ "# 2014年04月\n购房返现-海景花园 500.00 2014-04-10 已到账\n"));
	}

	@Test
	public void buildingsCommissionDetailShowsItsTerms() throws Exception {
		// A plain login is enough. The building screen loads building 101 from its extra.
		TestSupport.login("13800000001", "123456");
		Intent open = new Intent(RuntimeEnvironment.getApplication(), LoupanDetailsActivity.class).putExtra("buildingId", "101");
		LoupanDetailsActivity d = start(LoupanDetailsActivity.class, open);
		// The commission button is pressed only after the details have loaded, so the terms screen
		// is opened for this building.
		waitUntil(() -> text(d, R.id.loupan_detail_averagePrice).startsWith("均价 23000"));
		d.findViewById(R.id.loupan_detail_mode_coor).performClick();
		CommisionInfoActivity a = start(CommisionInfoActivity.class, started(CommisionInfoActivity.class));
		assertEquals("海景花园", text(a, R.id.comm_info_title));
		assertEquals("最高30000元/套", text(a, R.id.comm_info_commision));
		assertEquals("首付两成，团购优惠2万", text(a, R.id.comm_info_sale));
		assertEquals("成交后按总价1.5%结佣", text(a, R.id.comm_info_comm_rule));
		assertEquals("2014-01-01至2015-12-31", text(a, R.id.comm_info_coor_time));
		assertEquals("30天", text(a, R.id.comm_info_order_protect));
		assertEquals("开发商确认到访后生效", text(a, R.id.comm_info_developer_rule));
		assertEquals("同一客户30天内不得重复报备", text(a, R.id.comm_info_other));
	}

	/** A new member with a pay password (none for null), logged in as the session. */
	private static String member(String payPassword) throws Exception {
		// newMember registers with login password 123456 and logs in.
		String mobile = TestSupport.newMember("123456");
		// setPayPassword needs the login password. Logging in again then refreshes the session's
		// member details from the server after the change.
		if (payPassword != null) {
			UserInfo r = new UserInfo();
			r.setId(UmaiApplication.mUserInfo.getId());
			r.setToken(UmaiApplication.mUserInfo.getToken());
			r.setPassword("123456");
			r.setPayPassword(payPassword);
			assertTrue(GiveMeMoneyDao.setPayPassword(r));
			TestSupport.login(mobile, "123456");
		}
		return mobile;
	}

	/**
	 * Fails the test if the toast does not appear within waitUntil's 15 seconds.
	 */
	private static void toast(String expected) {
		waitUntil(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
	}

	/**
	 * Sets the text directly, with no key events.
	 */
	private static void type(Activity a, int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
	}

	@Test
	public void gatheringInformationWithIdImageIsSubmittedWithThePayPassword() throws Exception {
		member("888888");
		// External storage must be mounted so the screen can name a file for the picked picture.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MyManagerInfoEditActivity edit = start(MyManagerInfoEditActivity.class);
		click(edit, R.id.gatheringRl);
		GatheringInformationActivity g = start(GatheringInformationActivity.class, started(GatheringInformationActivity.class));
		// The screen first loads the member's current details behind a dialog, and clicks are made
		// only once that dialog has closed.
		waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		// The checks run in order: an empty name first, then a missing ID picture once name, card
		// and bank are filled.
		click(g, R.id.saveBtn);
		toast("收款姓名不能为空");
		type(g, R.id.nameEv, "李四");
		type(g, R.id.bankCardEv, "6222000000000099");
		type(g, R.id.bankNameEv, "建设银行");
		click(g, R.id.saveBtn);
		toast("请添加身份证图片");
		// the ID image: the album picker writes the picked picture to the file the screen names
		click(g, R.id.idCardRl);
		// The album choice starts a picker for a result, with EXTRA_OUTPUT naming a file. The test
		// writes a blue PNG there and returns RESULT_OK, as a picker would.
		ShadowDialog.getLatestDialog().findViewById(R.id.photoAlbumRl).performClick();
		Intent pick = shadowOf(g).getNextStartedActivityForResult().intent;
		Uri out = pick.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		writePng(new File(out.getPath()), Color.BLUE);
		shadowOf(g).receiveResult(pick, Activity.RESULT_OK, new Intent());
		click(g, R.id.saveBtn);
		// Saving with the picture opens the pay password screen, and From "Grant" marks it as part
		// of the collection details.
		Intent in = started(InputPayPassword.class);
		assertEquals("Grant", in.getStringExtra("From"));
		InputPayPassword p = start(InputPayPassword.class, in);
		assertNotEquals("请输入提现密码", ShadowToast.getTextOfLatestToast()); // opening asks for nothing yet
		// 888888 is the pay password that member() set for this member.
		type(p, R.id.payPasswordEv, "888888");
		click(p, R.id.okBtn);
		toast("修改成功,请耐心等待客服审核");
		assertTrue(p.isFinishing());
		UserInfo q = new UserInfo();
		q.setToken(UmaiApplication.mUserInfo.getToken());
		q.setId(UmaiApplication.mUserInfo.getId());
		// Reads back from the server what was submitted: name, card and bank, an auth value of
		// "0", and an ID picture uploaded to an http URL.
		UserInfo auth = GiveMeMoneyDao.getAuth(q);
		assertEquals("李四 6222000000000099 建设银行 0", auth.getReceiveMoneyName() + " " + auth.getBankCard() + " "
				+ auth.getAccountBank() + " " + auth.getAuth());
		assertTrue(auth.getIdentifyImg().startsWith("http://"));
	}

	private static void writePng(File f, int color) throws Exception {
		// The picker's target folder may not exist yet, so it is created before the 60x90
		// single-colour PNG is written.
		f.getParentFile().mkdirs();
		Bitmap b = Bitmap.createBitmap(60, 90, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		try (FileOutputStream o = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, o);
		}
	}

	/**
	 * Asks the server whether this is the session member's pay password.
	 */
	private static boolean payPasswordIs(String pay) throws Exception {
		Query q = new Query();
		q.setPayPassword(pay);
		q.setToken(UmaiApplication.mUserInfo.getToken());
		q.setMemberId(UmaiApplication.mUserInfo.getId());
		return SoftSeetingDao.CheckPayPassword(q);
	}

	@Test
	public void payPasswordIsSetThenReset() throws Exception {
		// A member with no pay password, so the password screen offers to set one.
		member(null);
		PasswordManagerActivity pm = start(PasswordManagerActivity.class);
		assertEquals("设置提现密码", text(pm, R.id.payPasswordTv));
		click(pm, R.id.cppRl);
		SetPayPassword set = start(SetPayPassword.class, started(SetPayPassword.class));
		assertEquals("设置提现密码", text(set, R.id.payPasswordTitleTv));
		// The first setting hides the old-password row and asks for the login password instead.
		assertEquals(View.GONE, set.findViewById(R.id.oldPasswordLl).getVisibility());
		type(set, R.id.loginPasswordEv, "123456");
		type(set, R.id.passwordEv, "112233");
		type(set, R.id.passwordOkEv, "112233");
		click(set, R.id.loginBtn);
		toast("保存成功");
		assertTrue(set.isFinishing());
		assertTrue(payPasswordIs("112233"));

		// Once a password exists, the same row opens change mode: the login-password row is hidden
		// and the old password is asked for.
		click(pm, R.id.cppRl);
		SetPayPassword reset = start(SetPayPassword.class, started(SetPayPassword.class));
		assertEquals("修改提现密码", text(reset, R.id.payPasswordTitleTv));
		assertEquals("新  密  码", text(reset, R.id.password2Tv));
		assertEquals(View.GONE, reset.findViewById(R.id.loginPasswordLl).getVisibility());
		type(reset, R.id.oldPassword, "112233");
		type(reset, R.id.passwordEv, "445566");
		type(reset, R.id.passwordOkEv, "445566");
		click(reset, R.id.loginBtn);
		toast("保存成功");
		assertTrue(reset.isFinishing());
		// The new password is accepted and the old one is refused.
		assertTrue(payPasswordIs("445566"));
		assertFalse(payPasswordIs("112233"));
	}

	@Test
	public void withdrawalTakesTheRightPayPasswordOnly() throws Exception {
		manager("13800000001").findViewById(R.id.commissionRl).performClick();
		MyCommissionActivity w = start(MyCommissionActivity.class, started(MyCommissionActivity.class));
		// A commission other than "0" shows that the balances have loaded.
		waitUntil(() -> !text(w, R.id.totalRevenueTv).equals("0"));
		String commission = text(w, R.id.totalRevenueTv);
		// The withdraw button asks for confirmation first, and positive() continues to the
		// withdrawal screen.
		click(w, R.id.payTv);
		positive();
		Intent in = started(PanningerApplyCashActivity.class);
		// The flg extra carries the three balances as "cash;reward;commission", in that order.
		assertEquals(text(w, R.id.payMonoeyTv) + ";" + text(w, R.id.moneyTv) + ";" + commission, in.getStringExtra("flg"));
		PanningerApplyCashActivity apply = start(PanningerApplyCashActivity.class, in);
		// the largest account is picked first; the bank card shows its last four digits
		assertEquals("返佣账户", text(apply, R.id.tv_account_type));
		// For this member the commission balance is the largest, so it is picked at the start.
		assertEquals(commission + "元", text(apply, R.id.tv_remaining_money_apply_cash_money));
		assertEquals("工商银行 尾号：0001", text(apply, R.id.tv_bank_name) + " " + text(apply, R.id.tv_bank_card_id));
		click(apply, R.id.ll_apply_cash_money_select_account);
		// Choosing the commission account stores pay type "2" in the session.
		ShadowDialog.getLatestDialog().findViewById(R.id.commission_account).performClick();
		assertEquals("2", UmaiApplication.mUserInfo.getPayType());
		type(apply, R.id.cet_cash_money_apply_cash_money, "100");
		click(apply, R.id.ll_next_apply_cash_money);
		in = started(InputPayPassword.class);
		// From "Money" marks the pay password screen as part of a withdrawal.
		assertEquals("Money", in.getStringExtra("From"));
		// A controller is kept so that the screen's lifecycle can be driven below.
		ActivityController<InputPayPassword> pc = Robolectric.buildActivity(InputPayPassword.class, in).setup();
		InputPayPassword p = pc.get();
		assertEquals("确认提现", text(p, R.id.okBtn));
		// A wrong password shows a toast and keeps the screen open for another try.
		type(p, R.id.payPasswordEv, "123123");
		click(p, R.id.okBtn);
		toast("提现密码错误");
		assertFalse(p.isFinishing());
		// leaving the app and coming back sends nothing by itself
		pc.pause().stop().restart().resume();
		// Pausing and resuming brings up no dialog, so nothing was sent again.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// forgot it: the customer service number is called
		click(p, R.id.noHavePasswordTv);
		// The forgot-password dialog shows the service number, and tapping it starts a dial intent
		// for that number.
		Dialog cs = ShadowDialog.getLatestDialog();
		assertEquals("4000000000", ((TextView) cs.findViewById(R.id.phoneNumeTv)).getText().toString());
		cs.findViewById(R.id.phoneLl).performClick();
		Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL + " tel:4000000000", dial.getAction() + " " + dial.getData());
		// 666666 is this member's pay password, so the withdrawal goes through and the screen
		// finishes.
		type(p, R.id.payPasswordEv, "666666");
		click(p, R.id.okBtn);
		toast("提现成功");
		assertTrue(p.isFinishing());
		MyCommissionActivity after = start(MyCommissionActivity.class, started(MyCommissionActivity.class));
		waitUntil(() -> !text(after, R.id.totalRevenueTv).equals("0"));
		// The reopened screen shows the commission less the 100 taken. For example, 3000.00 would
		// now show as "2900.00".
		assertEquals(String.format("%.2f", Double.parseDouble(commission) - 100), text(after, R.id.totalRevenueTv));
	}

	/** The text of the QR code that the view shows, or null. */
	private static String decode(ImageView iv) {
		try {
			// Copies the drawable's pixels, binarizes them and decodes them with ZXing.
			Bitmap b = ((BitmapDrawable) iv.getDrawable()).getBitmap();
			int[] px = new int[b.getWidth() * b.getHeight()];
			b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
			return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
					new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();
		} catch (Exception e) {
			// A missing or non-bitmap drawable, or a picture with no code, gives null, so
			// waitUntil keeps polling until the image is drawn.
			return null;
		}
	}

	@Test
	public void myQrCodeShowsTheMembersCode() throws Exception {
		MyManagerActivity m = manager("13800000001");
		assertEquals(View.VISIBLE, m.findViewById(R.id.qrBtn).getVisibility());
		click(m, R.id.qrBtn);
		MyQrActivity qr = start(MyQrActivity.class, started(MyQrActivity.class));
		ImageView iv = (ImageView) qr.findViewById(R.id.qrUrlIv);
		// Member 1001's code text is "ym-member-1001".
		waitUntil(() -> "ym-member-1001".equals(decode(iv)));
		// The web view loads the same QR code URL that the session holds.
		assertEquals(UmaiApplication.mUserInfo.getQrcodeUrl(), shadowOf((WebView) qr.findViewById(R.id.webUrlWv)).getLastLoadedUrl());
	}

	@After
	public void noCameraPicture() {
		// Cleared after each test so that no later scanner sees this picture.
		System.clearProperty("capture.image");
	}

	/** Points the scanner's camera stand-in at a picture of a QR code with the text. */
	private static void cameraSees(String text) throws Exception {
		// Draws the QR matrix as a 240x240 black and white bitmap, saves it as a temp PNG and
		// names it in capture.image.
		BitMatrix bits = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
		Bitmap b = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
		for (int y = 0; y < 240; y++)
			for (int x = 0; x < 240; x++)
				b.setPixel(x, y, bits.get(x, y) ? Color.BLACK : Color.WHITE);
		File f = File.createTempFile("camera", ".png");
		try (FileOutputStream o = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, o);
		}
		System.setProperty("capture.image", f.getPath());
	}

	@Test
	public void scanningAMembersQrCodeCreatesATrade() throws Exception {
		MyManagerActivity m = manager("13800000002");
		assertEquals(View.VISIBLE, m.findViewById(R.id.scanBtn).getVisibility());
		// Set before the click, so the scanner finds the picture as soon as it opens.
		cameraSees("ym-member-1001");
		click(m, R.id.scanBtn);
		CaptureActivity scan = start(CaptureActivity.class, started(CaptureActivity.class));
		// The scanner decodes the code, passes its text as flg to the trading screen and finishes
		// itself.
		Intent in = started(MyTradingActivity.class);
		assertEquals("ym-member-1001", in.getStringExtra("flg"));
		assertTrue(scan.isFinishing());
		MyTradingActivity t = start(MyTradingActivity.class, in);
		// The other member's name appears once their details have loaded, and only then is an
		// amount sent.
		waitUntil(() -> text(t, R.id.customerNameTv).equals("样板经纪人"));
		type(t, R.id.inputCashEt, "50");
		click(t, R.id.okBtn);
		toast("发送交易成功！");
		assertTrue(t.isFinishing());
		Query q = new Query();
		q.setToken(UmaiApplication.mUserInfo.getToken());
		q.setMemberId(UmaiApplication.mUserInfo.getId());
		q.setCount(10);
		// The list is newest first, so index 0 is this trade, still at status "0".
		TradeInfo newest = TradeDao.toTradeMyList(q).getTradeInfos().get(0);
		assertTrue(newest.getInfo(), newest.getInfo().endsWith("收到样板经纪人付款 50.00元"));
		assertEquals("0", newest.getStatus());
	}

	@Test
	public void myTradesAreListedAndOneIsPaid() throws Exception {
		// the merchant (role 1) has scanned member 1001's code and sent a trade of 20 yuan
		TestSupport.login("13800000002", "123456");
		// As the merchant, this resolves member 1001's code to their id and creates a 20-yuan
		// trade, keeping the trade id it returns.
		Query q = new Query();
		q.setToken(UmaiApplication.mUserInfo.getToken());
		q.setMemberId(UmaiApplication.mUserInfo.getId());
		q.setQrcode("ym-member-1001");
		q.setCustomerId(UserDao.myQRCode(q).getId());
		q.setMoney("20");
		String tradeId = TradeDao.toTradeCreate(q);

		// manager() logs in as 1001, which switches the session. The QR screen's save button opens
		// that member's list.
		click(manager("13800000001"), R.id.qrBtn);
		click(start(MyQrActivity.class, started(MyQrActivity.class)), R.id.saveBtn);
		MyListActivity list = start(MyListActivity.class, started(MyListActivity.class));
		ListView lv = ((PullDownView) list.findViewById(R.id.pdv_mylist)).getListView();
		waitUntil(() -> lv.getAdapter() != null);
		ListAdapter ad = ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
		int row = -1;
		// Finds the row by trade id, because other tests add trades. If it is not found, row stays
		// -1 and getView fails.
		for (int i = 0; i < ad.getCount(); i++)
			if (((TradeInfo) ad.getItem(i)).getTradeId().equals(tradeId))
				row = i;
		View v = ad.getView(row, null, lv);
		assertTrue(((TextView) v.findViewById(R.id.mylist_info)).getText().toString().endsWith("向合作商户付款 20.00元"));
		TextView status = (TextView) v.findViewById(R.id.mylist_status);
		assertEquals("确认付款", status.getText().toString());
		// An unpaid trade's status reads as a confirm button, and positive() pays it.
		status.performClick();
		positive();
		toast("付款成功！");
		// The row is built again because the old view does not change. It now shows the trade as
		// done.
		status = (TextView) ad.getView(row, null, lv).findViewById(R.id.mylist_status);
		assertEquals("交易成功", status.getText().toString());
		// paid once only
		q.setTradeId(tradeId);
		q.setToken(UmaiApplication.mUserInfo.getToken());
		q.setMemberId(UmaiApplication.mUserInfo.getId());
		// Paying the same trade a second time is refused.
		assertNull(TradeDao.toTradePayMoney(q));
		assertEquals("已完成支付，不能重复支付", BaseDao.strError);
	}

	/**
	 * Clicks the latest alert's positive button, then runs what it posted.
	 */
	private static void positive() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String alertTitle() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
	}

	@Test
	public void payPasswordFormChecksAndServerChecks() throws Exception {
		// A new member with no pay password, so a withdrawal must first set one.
		member(null);
		// withdrawing without a pay password asks to set one, then hands it back and submits
		UmaiApplication.mUserInfo.setMoney("100");
		UmaiApplication.mUserInfo.setPayType("1");
		ActivityController<InputPayPassword> ic = Robolectric.buildActivity(InputPayPassword.class,
				new Intent(RuntimeEnvironment.getApplication(), InputPayPassword.class).putExtra("From", "Money")).setup();
		// Opening for a withdrawal with no pay password asks at once whether to set one.
		assertEquals("实名认证需要提现密码，现在设置？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		positive();
		SetPayPassword s = start(SetPayPassword.class, started(SetPayPassword.class));
		// The form's checks come in order: login password, pay password, confirmation, at least 6
		// characters, at most 16, both entries equal, and only then the server's check of the
		// login password.
		click(s, R.id.loginBtn);
		toast("请输入登录密码");
		type(s, R.id.loginPasswordEv, "654321");
		click(s, R.id.loginBtn);
		toast("请输入提现密码");
		type(s, R.id.passwordEv, "12345");
		click(s, R.id.loginBtn);
		toast("请确认提现密码");
		type(s, R.id.passwordOkEv, "12345");
		click(s, R.id.loginBtn);
		toast("提现密码至少6位");
		// 17 characters, while the confirmation still holds 12345. The length message comes first,
		// so length is checked before the match.
		type(s, R.id.passwordEv, "12345678901234567");
		click(s, R.id.loginBtn);
		toast("提现密码长度不能超过16位");
		type(s, R.id.passwordEv, "112233");
		type(s, R.id.passwordOkEv, "112234");
		click(s, R.id.loginBtn);
		toast("两次密码不同，请重新输入");
		type(s, R.id.passwordOkEv, "112233");
		click(s, R.id.loginBtn);
		toast("登录密码不正确");
		type(s, R.id.loginPasswordEv, "123456");
		click(s, R.id.loginBtn);
		toast("保存成功");
		assertTrue(s.isFinishing());
		// Back on the pay password screen, the field holds the password just set. The next step
		// stops at the real-name requirement, because this new member has none.
		ic.pause().stop().restart().resume();
		assertEquals("112233", ((TextView) ic.get().findViewById(R.id.payPasswordEv)).getText().toString());
		toast("为了您的账户安全，请先进行实名认证");
		// the old one is checked when it is changed
		SetPayPassword r = start(SetPayPassword.class);
		type(r, R.id.oldPassword, "000000");
		type(r, R.id.passwordEv, "445566");
		type(r, R.id.passwordOkEv, "445566");
		click(r, R.id.loginBtn);
		toast("旧提现密码不正确");
		assertTrue(payPasswordIs("112233"));
	}

	@Test
	public void withdrawalNeedsRealNameAndWholeHundredsWithinTheAccount() throws Exception {
		member("888888");
		MyCommissionActivity w = start(MyCommissionActivity.class);
		// Waits until the monthly list has loaded and the screen is still open.
		waitUntil(() -> !w.isFinishing() && ((PullDownView) w.findViewById(R.id.monthPv)).getListView().getAdapter() != null);
		// The first click asks about the income balance and then about real-name verification,
		// which opens the collection details. The second click goes straight to the real-name
		// question.
		click(w, R.id.payTv);
		assertEquals("收益余额不可提现，继续？", alertTitle());
		positive();
		assertEquals("请先实名认证?", alertTitle());
		positive();
		started(GatheringInformationActivity.class);
		click(w, R.id.payTv);
		assertEquals("请先实名认证?", alertTitle());

		// Balances of 800, 200 and 300 pick the cash account, the largest. The toast warns that
		// this new member's bank account is not usable.
		PanningerApplyCashActivity a = start(PanningerApplyCashActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				PanningerApplyCashActivity.class).putExtra("flg", "800.00;200.00;300.00"));
		toast("银行账号不正确，请更换账号否则无法正常提现。");
		assertEquals("返现账户 800.00元", text(a, R.id.tv_account_type) + " " + text(a, R.id.tv_remaining_money_apply_cash_money));
		// Each case gives its message. Empty or "." is not an amount, 900 is more than 800, 0 is
		// not above zero, and 250 is not a multiple of 100.
		String[][] cases = { { "", "请输入提取金额" }, { ".", "请输入提取金额" }, { "900", "提取金额超过账户余额，请重现填写提现金额" },
				{ "0", "提取金额需大于0" }, { "250", "提现金额仅限100或100的倍数！" } };
		for (String[] c : cases) {
			type(a, R.id.cet_cash_money_apply_cash_money, c[0]);
			click(a, R.id.ll_next_apply_cash_money);
			toast(c[1]);
		}
		click(a, R.id.ll_apply_cash_money_select_account);
		// The bonus account holds 200, so 300 is too much and 200 passes. The session then holds
		// money "200" and pay type "3".
		ShadowDialog.getLatestDialog().findViewById(R.id.bonus_account).performClick();
		assertEquals("奖金账户 200.00元", text(a, R.id.tv_account_type) + " " + text(a, R.id.tv_remaining_money_apply_cash_money));
		type(a, R.id.cet_cash_money_apply_cash_money, "300");
		click(a, R.id.ll_next_apply_cash_money);
		toast("提取金额超过账户余额，请重现填写提现金额");
		type(a, R.id.cet_cash_money_apply_cash_money, "200");
		click(a, R.id.ll_next_apply_cash_money);
		started(InputPayPassword.class);
		assertEquals("200 3", UmaiApplication.mUserInfo.getMoney() + " " + UmaiApplication.mUserInfo.getPayType());
		// the bonus account is picked first when it holds the most
		a = start(PanningerApplyCashActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				PanningerApplyCashActivity.class).putExtra("flg", "100.00;500.00;200.00"));
		// With balances 100, 500 and 200, the bonus account is the largest and is picked with pay
		// type "3".
		assertEquals("奖金账户 500.00元 3", text(a, R.id.tv_account_type) + " " + text(a, R.id.tv_remaining_money_apply_cash_money)
				+ " " + UmaiApplication.mUserInfo.getPayType());
		// another card: the screen gives way to the gathering information
		click(a, R.id.tv_change_card);
		// Confirming a card change opens the collection details and closes this screen.
		positive();
		started(GatheringInformationActivity.class);
		assertTrue(a.isFinishing());
	}

	@Test
	public void tradeNeedsAnotherKnownMemberAndAnAmountWithinTheirCash() throws Exception {
		TestSupport.login("13800000002", "123456");
		// a picture without a code starts nothing
		File blank = File.createTempFile("camera", ".png");
		// A plain white picture has no code: the scanner reports that and starts nothing.
		writePng(blank, Color.WHITE);
		System.setProperty("capture.image", blank.getPath());
		CaptureActivity scan = start(CaptureActivity.class);
		waitUntil(() -> text(scan, R.id.txtResult).equals("未识别到二维码"));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		// The member's own code and the code of an unknown member each give their message and
		// close the trading screen.
		String[][] codes = { { "ym-member-" + UmaiApplication.mUserInfo.getId(), "自己不能扫自己" }, { "ym-member-9", "获取信息失败" } };
		for (String[] c : codes) {
			MyTradingActivity t = start(MyTradingActivity.class,
					new Intent(RuntimeEnvironment.getApplication(), MyTradingActivity.class).putExtra("flg", c[0]));
			toast(c[1]);
			assertTrue(t.isFinishing());
		}
		MyTradingActivity t = start(MyTradingActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MyTradingActivity.class).putExtra("flg", "ym-member-1001"));
		waitUntil(() -> text(t, R.id.customerNameTv).equals("样板经纪人"));
		// The amount must be present, a number, above zero and no more than the other member's
		// cash balance. Each failure keeps the screen open.
		String[][] cases = { { "", "请输入金额" }, { "1a", "请输入正确的金额" }, { "0", "交易金额必须大于0" },
				{ "999999", "本次交易金额不可超过用户的返现余额" } };
		for (String[] c : cases) {
			type(t, R.id.inputCashEt, c[0]);
			click(t, R.id.okBtn);
			toast(c[1]);
		}
		assertFalse(t.isFinishing());
	}
}
