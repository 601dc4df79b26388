/*
 * Drives the settings screens and the side menu's tool screens under Robolectric. Each test opens
 * an activity with TestSupport.start and clicks views with click. It uses waitUntil to run the
 * main looper until worker results posted there appear. It then reads text views, toasts, dialogs,
 * web views and the intents the app started. Where a click opens another screen, started() takes
 * that intent and start() builds the next activity from it, so its extras pass on as in the app.
 */
package com.mellabex.youmai;

import static com.mellabex.youmai.TestSupport.click;
import static com.mellabex.youmai.TestSupport.start;
import static com.mellabex.youmai.TestSupport.started;
import static com.mellabex.youmai.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.mellabex.youmai.dao.BaseDao;
import com.mellabex.youmai.view.FangDaiJiSuanQiActivity;
import com.mellabex.youmai.view.FeedBackActivity;
import com.mellabex.youmai.view.OtherWebActivity;
import com.mellabex.youmai.view.RegisteredActivity;
import com.mellabex.youmai.view.SettingActivity;
import com.mellabex.youmai.view.SettingPushActivity;

import cn.jpush.android.api.JPushInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;

/**
 * Settings and the side menu's tools (the main screen's menu entries that open these screens
 * are shown in MainScreenTest.menusAndMorePopupOpenTheirScreens).
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/**
	 * The application, set after fresh() in each test. It is used for push data, the package
	 * manager and the started activities.
	 */
	private Application app;

	@Before
	public void fresh() {
		TestSupport.fresh();
		app = RuntimeEnvironment.getApplication();
	}

	/**
	 * Reads a view's text. It casts, so the id must name a TextView.
	 */
	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void settingsShowsVersionAndCacheAndSwitchesPushOffAndOn() {
		SettingActivity s = start(SettingActivity.class);
		// The version shown is the installed package's versionName.
		assertEquals("1.0", text(s, R.id.tvCurrentVersion));
		// The cache size is measured off the main thread, so the test waits for the "MB" text
		// instead of reading it at once.
		waitUntil(() -> text(s, R.id.cacheTv).endsWith("MB"));
		click(s, R.id.pushRl);
		// The push row starts SettingPushActivity, and push starts switched on.
		CheckBox push = start(SettingPushActivity.class, started(SettingPushActivity.class)).findViewById(R.id.isPushSw);
		assertTrue(push.isChecked());
		// The click stores the new state: a fresh instance opened next reads it back as off.
		push.performClick();
		// off is kept, and a push no longer arrives
		assertFalse(start(SettingPushActivity.class).<CheckBox>findViewById(R.id.isPushSw).isChecked());
		// The stored push data is emptied so that the check after the message sees only what this
		// message would store.
		UmaiApplication.saveJPushData(app, "");
		JPushInterface.sendMessage(app, "楼盘", "新楼盘", "{\"type\":\"4\",\"id\":\"101\"}");
		// Runs the posted work from the message before checking, so a stored result would already
		// be there.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("", UmaiApplication.getJPushData(app));
		// Switched on again, the next message is stored and its text shows up in the push data.
		push.performClick();
		assertTrue(start(SettingPushActivity.class).<CheckBox>findViewById(R.id.isPushSw).isChecked());
		JPushInterface.sendMessage(app, "楼盘", "新楼盘", "{\"type\":\"4\",\"id\":\"101\"}");
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(UmaiApplication.getJPushData(app).contains("新楼盘"));
	}

	@Test
	public void clearCacheEmptiesTheCacheFolder() throws Exception {
		// A file of exactly 1024*1024 bytes in the cache folder shows as "1.00MB": 1048576 /
		// 1048576 = 1.00, with two decimals.
		File dir = new File(UmaiApplication.FILEPATH);
		dir.mkdirs();
		try (RandomAccessFile f = new RandomAccessFile(new File(dir, "picture.jpg"), "rw")) {
			f.setLength(1024 * 1024);
		}
		SettingActivity s = start(SettingActivity.class);
		waitUntil(() -> text(s, R.id.cacheTv).equals("1.00MB"));
		// Clearing empties the folder, shows "0.00MB" and a toast.
		click(s, R.id.clearRl);
		waitUntil(() -> text(s, R.id.cacheTv).equals("0.00MB"));
		assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast());
		assertEquals(0, dir.list().length);
	}

	@Test
	public void versionCheckOffersTheServersNewerVersionOnly() {
		SettingActivity s = start(SettingActivity.class);
		// Equal versions give the up-to-date toast and no offer.
		click(s, R.id.updateRl); // installed 1.0, the stand-in's version 1.0
		waitUntil(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));

		// Lowering the installed versionName to 0.9 makes the server's 1.0 newer, so the second
		// check offers it.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9";
		click(s, R.id.updateRl);
		// the check's progress dialog is an AlertDialog too: wait for the offer
		waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog)
				&& ShadowDialog.getLatestDialog().isShowing());
		// The cast is certain because of the wait above.
		AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("发现新版本 1.0", shadowOf(offer).getTitle().toString());
		offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The positive button starts a view intent for the apk. Idling first lets that start be
		// recorded.
		shadowOf(Looper.getMainLooper()).idle();
		Intent download = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals("http://www.estate-app.example/static/app.apk", download.getDataString());
	}

	@Test
	public void feedbackNeedsTextAndContactThenIsSent() {
		FeedBackActivity f = start(FeedBackActivity.class);
		// Empty text is checked first, then the missing contact, and only then is the feedback
		// sent.
		click(f, R.id.inputBtn);
		assertEquals("请输入意见或建议", ShadowToast.getTextOfLatestToast());
		((EditText) f.findViewById(R.id.contextEt)).setText("希望增加烟台的楼盘");
		click(f, R.id.inputBtn);
		assertEquals("请输入电话或者Email", ShadowToast.getTextOfLatestToast());
		((EditText) f.findViewById(R.id.emailEt)).setText("13800000001");
		click(f, R.id.inputBtn);
		// The screen finishes after a successful send, and the success toast follows.
		waitUntil(f::isFinishing);
		assertEquals("提交成功,感谢您对我们的支持！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aboutAndAgreementPages() {
		// the side menu's "关于优卖" entry: flg "关于优卖", webStr "umaiInfo"
		Intent about = new Intent(app, OtherWebActivity.class).putExtra("flg", "关于优卖").putExtra("webStr", "umaiInfo");
		// The flg extra becomes the title and webStr picks the content, which is loaded as data
		// and not as a URL.
		OtherWebActivity a = start(OtherWebActivity.class, about);
		assertEquals("关于优卖", text(a, R.id.titleTv));
		assertTrue(shadowOf((WebView) a.findViewById(R.id.webDataWv)).getLastLoadData().data.contains("经纪人"));

		RegisteredActivity r = start(RegisteredActivity.class);
		// The terms link on the registration screen opens OtherWebActivity, which loads
		// BaseDao.YHXY_URL.
		click(r, R.id.yhxyTv);
		OtherWebActivity terms = start(OtherWebActivity.class, started(OtherWebActivity.class));
		assertEquals("优卖网用户服务条款", text(terms, R.id.titleTv));
		assertEquals(BaseDao.YHXY_URL, shadowOf((WebView) terms.findViewById(R.id.webDataWv)).getLastLoadedUrl());
	}

	@Test
	public void mortgageCalculatorOpensTheServersPage() {
		// The calculator is the server's page, loaded as soon as the screen is created.
		FangDaiJiSuanQiActivity c = start(FangDaiJiSuanQiActivity.class);
		assertEquals("http://www.estate-app.example/api/member/calculator",
				shadowOf((WebView) c.findViewById(R.id.webView)).getLastLoadedUrl());
		// The back button finishes the screen.
		click(c, R.id.backBtn);
		assertTrue(c.isFinishing());
	}
}
