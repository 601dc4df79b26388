/*
 * Drives the account screens end to end under Robolectric. Each test types into fields, clicks,
 * and follows the Intent the app started into the next screen using started and start. Results are
 * checked through toasts, the login status in UmaiApplication.mUserInfo, shared preferences, and
 * profile data read back with SoftSeetingDao.getMyInfo. Some tests create members with
 * TestSupport.newMember and fresh numbers with newMobile, and read SMS codes through smsCode.
 * Others expect the account 13800000001 with password 123456 and nickname 样板经纪人 to exist already.
 */
package com.mellabex.youmai;

import static com.mellabex.youmai.TestSupport.click;
import static com.mellabex.youmai.TestSupport.smsCode;
import static com.mellabex.youmai.TestSupport.start;
import static com.mellabex.youmai.TestSupport.started;
import static com.mellabex.youmai.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mellabex.youmai.dao.SoftSeetingDao;
import com.mellabex.youmai.modle.Query;
import com.mellabex.youmai.modle.UserInfo;
import com.mellabex.youmai.view.ChangeNicknameActivity;
import com.mellabex.youmai.view.ChangePasswordActivity;
import com.mellabex.youmai.view.ChangePhoneNumberActivity;
import com.mellabex.youmai.view.ChangePhoneNumberVerActivity;
import com.mellabex.youmai.view.ChangePhoneNumberVerificationActivity;
import com.mellabex.youmai.view.ChooseCityActivity;
import com.mellabex.youmai.view.CollectionOfJumpActivity;
import com.mellabex.youmai.view.FangDaiJiSuanQiActivity;
import com.mellabex.youmai.view.FeedBackActivity;
import com.mellabex.youmai.view.InputPayPasswordChangePhoneActivity;
import com.mellabex.youmai.view.LoginActivity;
import com.mellabex.youmai.view.MyManagerActivity;
import com.mellabex.youmai.view.MyManagerInfoEditActivity;
import com.mellabex.youmai.view.OrderChangeActivity;
import com.mellabex.youmai.view.OtherWebActivity;
import com.mellabex.youmai.view.PanningerInputHeadingCode;
import com.mellabex.youmai.view.PasswordManagerActivity;
import com.mellabex.youmai.view.RecoverPasswordActivity;
import com.mellabex.youmai.view.RecoverPasswordOkActivity;
import com.mellabex.youmai.view.RecoverPasswordVegActivity;
import com.mellabex.youmai.view.RegisteredActivity;
import com.mellabex.youmai.view.RegisteredOkActivity;
import com.mellabex.youmai.view.RegisteredVerActivity;
import com.mellabex.youmai.view.RentHouseInfoActivity;
import com.mellabex.youmai.view.SetPayPassword;
import com.mellabex.youmai.view.SettingActivity;
import com.mellabex.youmai.view.custom.ShareActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

/** Account: login, register, password recovery and the personal center's edits. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	@Before
	public void fresh() throws Exception {
		// The reset comes before the key exchange so each test starts from the same state.
		TestSupport.fresh();
		// the key exchange that the app runs at its start
		TestSupport.keyExchange();
	}

	/**
	 * Sets the text directly, with no keyboard events involved.
	 */
	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Only the latest toast is compared, so an expected toast that a later one replaces before the
	 * check is missed.
	 */
	private static void toast(String expected) {
		waitUntil(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The info edit screen as the personal center opens it: a tap on the logged-in head. */
	private static MyManagerInfoEditActivity edit() {
		MyManagerActivity center = start(MyManagerActivity.class);
		// Waits until the user name is filled in, which shows the logged-in data has loaded before
		// the head is tapped.
		waitUntil(() -> !text(center, R.id.usernameTv).isEmpty());
		click(center, R.id.userInfoRl);
		// The edit screen is built from the Intent the center started.
		return start(MyManagerInfoEditActivity.class, started(MyManagerInfoEditActivity.class));
	}

	private static UserInfo myInfo() throws Exception {
		// Reads the profile back from the server with the current token and member id, so checks
		// see stored data rather than screen text. It needs a logged-in member.
		Query q = new Query();
		q.setToken(UmaiApplication.mUserInfo.getToken());
		q.setMemberId(UmaiApplication.mUserInfo.getId());
		return SoftSeetingDao.getMyInfo(q);
	}

	@Test
	public void loginWrongThenRightShowsInPersonalCenter() {
		CollectionOfJumpActivity main = start(CollectionOfJumpActivity.class);
		// Goes from the main screen to the personal center, where a logged-out user sees the
		// noUserInfoRl row.
		click(main, R.id.myRl);
		MyManagerActivity center = start(MyManagerActivity.class, started(MyManagerActivity.class));
		assertEquals(View.VISIBLE, center.findViewById(R.id.noUserInfoRl).getVisibility());
		click(center, R.id.noUserInfoRl);
		LoginActivity login = start(LoginActivity.class, started(LoginActivity.class));
		type(login, R.id.phoneNumberEv, "13800000001");
		type(login, R.id.passwordEv, "654321");
		click(login, R.id.loginBtn);
		toast("手机号与密码不匹配");
		// A wrong password leaves the status false; the same login screen is reused for the right
		// password.
		assertFalse(UmaiApplication.mUserInfo.isStatus());
		type(login, R.id.passwordEv, "123456");
		click(login, R.id.loginBtn);
		MyManagerActivity c = start(MyManagerActivity.class, started(MyManagerActivity.class));
		// A successful login closes the login screen and opens the center, which then shows the
		// member's nickname.
		assertTrue(login.isFinishing());
		waitUntil(() -> text(c, R.id.usernameTv).equals("样板经纪人"));
		assertEquals(View.VISIBLE, c.findViewById(R.id.userInfoRl).getVisibility());
	}

	@Test
	public void logOutFromTheInfoEditScreen() throws Exception {
		// A listing is seeded before logging in as a new member, so it can be opened again after
		// logging out.
		String t = RentHouseTest.seed(RentHouseTest.unique("退"), "1500", "");
		TestSupport.newMember("abc123");
		// Built with a controller so the test can replay the center's lifecycle after the edit
		// screen closes.
		ActivityController<MyManagerActivity> cc = Robolectric.buildActivity(MyManagerActivity.class).setup();
		MyManagerActivity center = cc.get();
		waitUntil(() -> text(center, R.id.usernameTv).equals("测试经纪人"));
		click(center, R.id.userInfoRl);
		MyManagerInfoEditActivity edit = start(MyManagerInfoEditActivity.class, started(MyManagerInfoEditActivity.class));
		click(edit, R.id.exitBtn);
		assertTrue(edit.isFinishing());
		assertFalse(UmaiApplication.mUserInfo.isStatus());
		// Logging out also removes the saved mobile from preferences.
		assertFalse(UmaiApplication.mSharePre.contains("usermobile"));
		// Replays pause through resume, so the center is checked as the user would see it on
		// returning.
		cc.pause().stop().restart().start().resume();
		assertEquals(View.VISIBLE, center.findViewById(R.id.noUserInfoRl).getVisibility());
		// nothing done after logging out acts as the member who left: collecting asks for a login
		RentHouseInfoActivity d = RentHouseTest.openDetail(t);
		RentHouseTest.menu(d, R.id.rl_lp_collection).findViewById(R.id.rl_lp_collection).performClick();
		waitUntil(() -> "请登录后执行操作".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void registerWithTheSmsCodeThenLogIn() throws Exception {
		LoginActivity login = start(LoginActivity.class);
		click(login, R.id.login_btn_register);
		RegisteredActivity reg = start(RegisteredActivity.class, started(RegisteredActivity.class));
		// A mobile not yet registered, so the first step accepts it.
		String mobile = TestSupport.newMobile();
		type(reg, R.id.phoneNumberEv, mobile);
		click(reg, R.id.nextBtn);
		Intent in = started(RegisteredVerActivity.class);
		// The mobile is passed on to the next screen in the flg extra.
		assertEquals(mobile, in.getStringExtra("flg"));
		RegisteredVerActivity ver = start(RegisteredVerActivity.class, in);
		click(ver, R.id.verBtn);
		toast("验证码发送成功");
		String code = smsCode(mobile);
		// Picks a code certain to differ from the real one: 111111 if the real code is 000000,
		// otherwise 000000.
		type(ver, R.id.inputPhoneNumber, code.equals("000000") ? "111111" : "000000");
		click(ver, R.id.nextBtn);
		toast("验证码错误");
		type(ver, R.id.inputPhoneNumber, code);
		click(ver, R.id.nextBtn);
		// Kept as a controller so it can be resumed after the city picker closes.
		ActivityController<RegisteredOkActivity> oc = Robolectric.buildActivity(RegisteredOkActivity.class,
				started(RegisteredOkActivity.class)).setup();
		RegisteredOkActivity ok = oc.get();
		click(ok, R.id.cityEv);
		ChooseCityActivity city = start(ChooseCityActivity.class, started(ChooseCityActivity.class));
		ListView list = city.findViewById(R.id.city_ListLv);
		waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		// Taps the first city; the picker finishes on the choice.
		list.performItemClick(null, 0, 0);
		assertTrue(city.isFinishing());
		// The screen is resumed before the city field is checked.
		oc.pause().stop().restart().start().resume();
		assertFalse(text(ok, R.id.cityEv).isEmpty());
		// On this screen the field with id phoneNumberEv takes the password; the login below uses
		// abc123 with the new mobile.
		type(ok, R.id.phoneNumberEv, "abc123");
		type(ok, R.id.nicknameEv, "新经纪人");
		click(ok, R.id.okBtn);
		started(MyManagerActivity.class);
		assertTrue(UmaiApplication.mUserInfo.isStatus());
		// the password is kept on the phone only when the login screen remembers it
		assertFalse(UmaiApplication.mSharePre.contains("password"));

		// Marks the session as logged out without any other cleanup, so a fresh login screen can
		// be used.
		UmaiApplication.mUserInfo.setStatus(false);
		login = start(LoginActivity.class);
		type(login, R.id.phoneNumberEv, mobile);
		type(login, R.id.passwordEv, "abc123");
		click(login, R.id.loginBtn);
		MyManagerActivity center = start(MyManagerActivity.class, started(MyManagerActivity.class));
		waitUntil(() -> text(center, R.id.usernameTv).equals("新经纪人"));
	}

	@Test
	public void registeringAMobileAlreadyRegisteredIsRefused() {
		RegisteredActivity reg = start(RegisteredActivity.class);
		type(reg, R.id.phoneNumberEv, "13800000001");
		click(reg, R.id.nextBtn);
		toast("该手机号已被注册");
		// A refused mobile starts no next screen.
		assertTrue(shadowOf(reg).getNextStartedActivity() == null);
	}

	@Test
	public void recoverThePasswordBySmsAndLogInWithTheNewOne() throws Exception {
		String mobile = TestSupport.newMember("abc123");
		// The status is reset so the login screen is reached while logged out.
		UmaiApplication.mUserInfo.setStatus(false);
		LoginActivity login = start(LoginActivity.class);
		click(login, R.id.forgotPasswordTv);
		RecoverPasswordActivity rec = start(RecoverPasswordActivity.class, started(RecoverPasswordActivity.class));
		type(rec, R.id.phoneNumberEv, mobile);
		click(rec, R.id.nextBtn);
		RecoverPasswordVegActivity ver = start(RecoverPasswordVegActivity.class, started(RecoverPasswordVegActivity.class));
		// The mobile typed in the first step is shown on the code screen.
		assertEquals(mobile, text(ver, R.id.phoneNumberTv));
		click(ver, R.id.verBtn);
		toast("验证码发送成功");
		type(ver, R.id.inputPhoneNumber, smsCode(mobile));
		click(ver, R.id.nextBtn);
		RecoverPasswordOkActivity ok = start(RecoverPasswordOkActivity.class, started(RecoverPasswordOkActivity.class));
		type(ok, R.id.inputPasswordEv, "xyz789");
		click(ok, R.id.okBtn);
		started(LoginActivity.class);
		toast("密码修改成功");
		// The new password must work for a login.
		TestSupport.login(mobile, "xyz789");
	}

	@Test
	public void changeThePassword() throws Exception {
		String mobile = TestSupport.newMember("abc123");
		MyManagerInfoEditActivity edit = edit();
		click(edit, R.id.passwordRl);
		PasswordManagerActivity pm = start(PasswordManagerActivity.class, started(PasswordManagerActivity.class));
		click(pm, R.id.clpRl);
		ChangePasswordActivity cp = start(ChangePasswordActivity.class, started(ChangePasswordActivity.class));
		type(cp, R.id.oldPasswordEv, "abc123");
		type(cp, R.id.newPasswordEv, "def456");
		click(cp, R.id.okBtn);
		started(MyManagerActivity.class);
		toast("修改成功，请重新登录");
		// Changing the password logs the member out.
		assertFalse(UmaiApplication.mUserInfo.isStatus());
		TestSupport.login(mobile, "def456");
	}

	@Test
	public void changeTheNickname() throws Exception {
		TestSupport.newMember("abc123");
		MyManagerInfoEditActivity edit = edit();
		assertEquals("测试经纪人", text(edit, R.id.nicknameTv));
		click(edit, R.id.nicknameRl);
		ChangeNicknameActivity cn = start(ChangeNicknameActivity.class, started(ChangeNicknameActivity.class));
		type(cn, R.id.changeNicknameEv, "金牌经纪人");
		click(cn, R.id.saveBtn);
		// Saving reopens the edit screen, which shows the new nickname; the copy on the server is
		// checked as well.
		edit = start(MyManagerInfoEditActivity.class, started(MyManagerInfoEditActivity.class));
		assertEquals("金牌经纪人", text(edit, R.id.nicknameTv));
		assertEquals("金牌经纪人", myInfo().getNickname());
	}

	@Test
	public void uploadAnAvatarFromTheAlbum() throws Exception {
		TestSupport.newMember("abc123");
		MyManagerInfoEditActivity edit = edit();
		click(edit, R.id.userImgRl);
		// The avatar dialog is the latest dialog shown, and its album row starts the picker.
		View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.photoAlbumRl);
		dialog.performClick();
		Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// An 8 by 8 PNG is written to the app's files folder and returned as the picker's result
		// URI.
		File png = new File(RuntimeEnvironment.getApplication().getFilesDir(), "album.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
		toast("头像修改成功");
		// The server now holds an avatar address for the member.
		assertFalse(myInfo().getAvatarImg().isEmpty());
	}

	@Test
	public void changeThePhoneNumberThroughThePayPasswordAndSms() throws Exception {
		TestSupport.newMember("abc123");
		MyManagerInfoEditActivity edit = edit();
		click(edit, R.id.phoneRl);
		// no pay password yet: it is set first, then asked for
		SetPayPassword set = start(SetPayPassword.class, started(SetPayPassword.class));
		type(set, R.id.loginPasswordEv, "abc123");
		type(set, R.id.passwordEv, "888888");
		type(set, R.id.passwordOkEv, "888888");
		click(set, R.id.loginBtn);
		InputPayPasswordChangePhoneActivity pay = start(InputPayPasswordChangePhoneActivity.class,
				started(InputPayPasswordChangePhoneActivity.class));
		// A wrong pay password is refused before the right one is tried.
		type(pay, R.id.payPasswordEv, "111111");
		click(pay, R.id.okBtn);
		toast("提现密码不正确");
		type(pay, R.id.payPasswordEv, "888888");
		click(pay, R.id.okBtn);
		ChangePhoneNumberVerActivity nv = start(ChangePhoneNumberVerActivity.class, started(ChangePhoneNumberVerActivity.class));
		// A fresh number, so the new-number step accepts it and passes it on in flg.
		String newMobile = TestSupport.newMobile();
		type(nv, R.id.newPhoneEt, newMobile);
		click(nv, R.id.okBtn);
		Intent in = started(ChangePhoneNumberVerificationActivity.class);
		assertEquals(newMobile, in.getStringExtra("flg"));
		ChangePhoneNumberVerificationActivity cv = start(ChangePhoneNumberVerificationActivity.class, in);
		click(cv, R.id.verBtn);
		toast("验证码发送成功");
		type(cv, R.id.inputPhoneNumber, smsCode(newMobile));
		click(cv, R.id.okBtn);
		started(MyManagerActivity.class);
		toast("修改成功，请重新登录");
		// Changing the number logs the member out, and the old password then works with the new
		// number.
		assertFalse(UmaiApplication.mUserInfo.isStatus());
		TestSupport.login(newMobile, "abc123");
	}

	@Test
	public void verificationCodeButtonsCountDownAndComeBack() throws Exception {
		Intent in = new Intent(RuntimeEnvironment.getApplication(), RegisteredVerActivity.class)
				.putExtra("flg", TestSupport.newMobile());
		RegisteredVerActivity ver = start(RegisteredVerActivity.class, in);
		TextView sms = ver.findViewById(R.id.verBtn), voice = ver.findViewById(R.id.verYBtn);
		click(ver, R.id.verYBtn);
		// Both code buttons are disabled while either countdown runs.
		assertFalse(sms.isEnabled());
		assertFalse(voice.isEnabled());
		// The label shows a count from 50 to 59 seconds, so the countdown has started and has not
		// run far.
		waitUntil(() -> voice.getText().toString().matches("5\\d秒后重新发送"));
		// leaving while the code is on its way asks first
		click(ver, R.id.backBtn);
		// Backing out while the countdown runs raises a confirm dialog instead of finishing.
		assertEquals("短信还在路上,确定返回上一步?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		assertFalse(ver.isFinishing());
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		// Sets the private countdown to 1 so it ends on its next tick instead of running its full
		// length.
		ReflectionHelpers.setField(ver, "currentCount", 1);
		waitUntil(() -> voice.isEnabled());
		assertTrue(sms.isEnabled());
		// After the countdown the voice button gets its retry label, and back then finishes
		// directly.
		assertEquals("重新获取语音验证码", voice.getText().toString());
		click(ver, R.id.backBtn);
		assertTrue(ver.isFinishing());
	}

	@Test
	public void codeRequestsWithoutNetworkSaySoAndLeaveTheScreenFree() {
		ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
		// With no active network, the screens see the device as offline.
		shadowOf(cm).setActiveNetworkInfo(null);
		// The same check runs on each of the three code screens, each given the mobile 13900000000
		// in flg.
		Class<?>[] screens = { RegisteredVerActivity.class, RecoverPasswordVegActivity.class, ChangePhoneNumberVerificationActivity.class };
		for (Class<?> screen : screens) {
			// Cleared so a toast from the previous screen cannot satisfy the wait.
			ShadowToast.reset();
			Activity a = start(screen.asSubclass(Activity.class),
					new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("flg", "13900000000"));
			click(a, R.id.verBtn);
			toast("当前没有网络，请检查网络连接");
			// Reads the private progress dialog: it must not be left showing, and the code button
			// stays usable.
			assertFalse(((Dialog) ReflectionHelpers.getField(a, "mProgressDialog")).isShowing());
			assertTrue(a.findViewById(R.id.verBtn).isEnabled());
		}
	}

	@Test
	public void loginRefusesWhatTheAppAndTheServerRefuse() {
		LoginActivity login = start(LoginActivity.class);
		// Checks run in this order: empty fields, a 10-digit mobile, a 5-character password, then
		// an unregistered mobile that only the server can refuse.
		click(login, R.id.loginBtn);
		toast("手机号或密码不能为空");
		type(login, R.id.phoneNumberEv, "1380000000");
		type(login, R.id.passwordEv, "123456");
		click(login, R.id.loginBtn);
		toast("请输入正确的手机号码");
		type(login, R.id.phoneNumberEv, "13800000001");
		type(login, R.id.passwordEv, "12345");
		click(login, R.id.loginBtn);
		toast("密码支持6-16个数字或英文");
		type(login, R.id.phoneNumberEv, TestSupport.newMobile());
		type(login, R.id.passwordEv, "123456");
		click(login, R.id.loginBtn);
		toast("手机号未注册");
		assertFalse(UmaiApplication.mUserInfo.isStatus());
	}

	@Test
	public void aLoggedOutEntryLogsInThenGoesOnAndThePasswordIsRemembered() {
		MyManagerActivity center = start(MyManagerActivity.class);
		click(center, R.id.orderRl);
		Intent in = started(LoginActivity.class);
		// flg carries my_order, and after login the app goes on to the order screen instead of the
		// center.
		assertEquals("my_order", in.getStringExtra("flg"));
		LoginActivity login = start(LoginActivity.class, in);
		type(login, R.id.phoneNumberEv, "13800000001");
		type(login, R.id.passwordEv, "123456");
		// Ticking remember makes the next login screen start with both values filled in.
		click(login, R.id.login_remember_radio);
		click(login, R.id.loginBtn);
		started(OrderChangeActivity.class);
		login = start(LoginActivity.class);
		assertEquals("13800000001", text(login, R.id.phoneNumberEv));
		assertEquals("123456", text(login, R.id.passwordEv));
	}

	@Test
	public void accountEditsShowTheServersRefusals() throws Exception {
		String mobile = TestSupport.newMember("abc123");
		ChangePasswordActivity cp = start(ChangePasswordActivity.class);
		type(cp, R.id.oldPasswordEv, "abc999");
		type(cp, R.id.newPasswordEv, "def456");
		click(cp, R.id.okBtn);
		toast("密码错误");
		// the security question leads on to the new number
		UmaiApplication.mUserInfo.setAnswer("青岛");
		ChangePhoneNumberActivity question = start(ChangePhoneNumberActivity.class);
		type(question, R.id.inputPhoneNumber, "济南");
		click(question, R.id.nextBtn);
		toast("答案错误,请重新输入");
		type(question, R.id.inputPhoneNumber, "青岛");
		click(question, R.id.nextBtn);
		started(ChangePhoneNumberVerActivity.class);
		ChangePhoneNumberVerActivity nv = start(ChangePhoneNumberVerActivity.class);
		// 13800000002 is expected to be registered already, so the server refuses it.
		type(nv, R.id.newPhoneEt, "13800000002");
		click(nv, R.id.okBtn);
		toast("该手机号已被注册");
		String newMobile = TestSupport.newMobile();
		ChangePhoneNumberVerificationActivity cv = start(ChangePhoneNumberVerificationActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ChangePhoneNumberVerificationActivity.class).putExtra("flg", newMobile));
		click(cv, R.id.verBtn);
		toast("验证码发送成功");
		// Uses the same always-wrong choice of code as in registration.
		type(cv, R.id.inputPhoneNumber, smsCode(newMobile).equals("000000") ? "111111" : "000000");
		click(cv, R.id.okBtn);
		toast("验证码不正确");
		// The wrong code leaves the stored mobile unchanged.
		assertEquals(mobile, myInfo().getMobile());
		UmaiApplication.mUserInfo.setStatus(false);
		RecoverPasswordActivity rec = start(RecoverPasswordActivity.class);
		type(rec, R.id.phoneNumberEv, TestSupport.newMobile());
		click(rec, R.id.nextBtn);
		// Recovery for an unregistered mobile is refused.
		toast("该帐号未注册");
	}

	@Test
	public void uploadAnAvatarFromTheCamera() throws Exception {
		TestSupport.newMember("abc123");
		MyManagerInfoEditActivity edit = edit();
		click(edit, R.id.userImgRl);
		ShadowDialog.getLatestDialog().findViewById(R.id.photographRl).performClick();
		Intent camera = shadowOf(edit).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// the camera writes its photo where the app asked
		Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// A small JPEG is written to that path. The result carries no data, since the app reads
		// the file it chose.
		try (FileOutputStream o = new FileOutputStream(out.getPath())) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, o);
		}
		shadowOf(edit).receiveResult(camera, Activity.RESULT_OK, null);
		toast("头像修改成功");
		String url = myInfo().getAvatarImg();
		// The stored avatar is an http or https address.
		assertTrue(url.startsWith("http"));
		// back in the personal center the new head is shown
		MyManagerActivity center = start(MyManagerActivity.class);
		// The center loads the new head into headPortraitIv as a BitmapDrawable.
		waitUntil(() -> ((ImageView) center.findViewById(R.id.headPortraitIv)).getDrawable() instanceof BitmapDrawable);
	}

	@Test
	public void theSideMenuOpensAndEachEntryStartsItsScreen() {
		MyManagerActivity center = start(MyManagerActivity.class);
		View menu = center.findViewById(R.id.calculatorLl);
		// The menu entries stay hidden until menuBtn is tapped.
		assertFalse(menu.isShown());
		click(center, R.id.menuBtn);
		assertTrue(menu.isShown());
		int[] ids = { R.id.addressLl, R.id.headingcodeLl, R.id.calculatorLl, R.id.helpLl, R.id.shareLl, R.id.infoLl, R.id.settingLl };
		Class<?>[] screens = { ChooseCityActivity.class, PanningerInputHeadingCode.class, FangDaiJiSuanQiActivity.class,
				FeedBackActivity.class, ShareActivity.class, OtherWebActivity.class, SettingActivity.class };
		// Each entry must start its screen, and the Intent must resolve to an activity the package
		// manager knows.
		for (int i = 0; i < ids.length; i++) {
			click(center, ids[i]);
			Intent in = started(screens[i]);
			assertTrue(center.getPackageManager().resolveActivity(in, 0) != null);
		}
	}
}
