/*
 * Starts the app's main screen the way the launcher does and checks what it shows and where it
 * leads: the located city, banners and buildings, the values stored by the server check,
 * city-change prompts, banner and menu navigation, the back-key exit, and screens opened from push
 * messages. State passes between tests and screens through UmaiApplication.mSharePre (city,
 * cityName, ip, key) and the statics BaseDao.desKey and BaseDao.strError. Setting the
 * location.city system property changes the city that later launches locate. Each test launches
 * the screen, waits for its asynchronous loads with waitUntil, then acts and reads the started
 * intents.
 */
package com.mellabex.youmai;

import static com.mellabex.youmai.TestSupport.click;
import static com.mellabex.youmai.TestSupport.started;
import static com.mellabex.youmai.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mellabex.youmai.adapter.LoupanAdapter;
import com.mellabex.youmai.dao.BaseDao;
import com.mellabex.youmai.dialog.HintDialog;
import com.mellabex.youmai.modle.HouseInfo;
import com.mellabex.youmai.newadd.PullToRefreshListView;
import com.mellabex.youmai.view.ChooseCityActivity;
import com.mellabex.youmai.view.CollectionOfJumpActivity;
import com.mellabex.youmai.view.FangDaiJiSuanQiActivity;
import com.mellabex.youmai.view.FeedBackActivity;
import com.mellabex.youmai.view.LoginActivity;
import com.mellabex.youmai.view.LoupanDetailsActivity;
import com.mellabex.youmai.view.LoupanxiangqingActivity;
import com.mellabex.youmai.view.MyManagerActivity;
import com.mellabex.youmai.view.OtherSearchHouseActivity;
import com.mellabex.youmai.view.OtherWebActivity;
import com.mellabex.youmai.view.PanningerInputHeadingCode;
import com.mellabex.youmai.view.RentHouseListActivity;
import com.mellabex.youmai.view.SecondHouseListActivity;
import com.mellabex.youmai.view.SettingActivity;
import com.mellabex.youmai.view.custom.ShareActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

/** The app's start at its main screen (CollectionOfJumpActivity) and the push receiver. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	private Application app;

	@Before
	public void freshStart() {
		TestSupport.fresh();
		app = RuntimeEnvironment.getApplication();
	}

	/** Starts the manifest's launcher activity as a phone does and waits for its buildings. */
	private CollectionOfJumpActivity launch() {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		// Asserts the manifest's launcher is CollectionOfJumpActivity, so a manifest that moves
		// the launcher fails here. The screen is then started with that same intent and the method
		// waits for at least one building.
		ResolveInfo launcher = app.getPackageManager().queryIntentActivities(main, 0).get(0);
		assertEquals(CollectionOfJumpActivity.class.getName(), launcher.activityInfo.name);
		CollectionOfJumpActivity a = TestSupport.start(CollectionOfJumpActivity.class,
				main.setClassName(app, launcher.activityInfo.name));
		waitUntil(() -> buildings(a).size() > 0);
		return a;
	}

	private static List<String> buildings(CollectionOfJumpActivity a) {
		PullToRefreshListView list = (PullToRefreshListView) a.findViewById(R.id.fragment_loupan_list);
		// The list adds headers, so its adapter is a HeaderViewListAdapter. Unwrapping it gives
		// the LoupanAdapter, whose data rather than its views supplies the names.
		LoupanAdapter adapter = (LoupanAdapter) ((HeaderViewListAdapter) list.getListView().getAdapter()).getWrappedAdapter();
		List<String> names = new ArrayList<String>();
		for (HouseInfo h : adapter.getData())
			names.add(h.getBuildingName());
		return names;
	}

	/** Banner indicator dots: one per banner. */
	private static int dots(CollectionOfJumpActivity a) {
		return ((ViewGroup) a.findViewById(R.id.viewGroup)).getChildCount();
	}

	private static String text(CollectionOfJumpActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private void drainStarted() {
		// Empties the queue of started intents, so a later started call reads only what the next
		// click fires and not what launch queued.
		while (shadowOf(app).getNextStartedActivity() != null)
			;
	}

	@Test
	public void mainScreenShowsLocatedCityBannersAndBuildings() {
		CollectionOfJumpActivity a = launch();
		// Three dots, one for each banner.
		waitUntil(() -> dots(a) == 3);
		assertEquals(List.of("海景花园", "崂山溪谷", "中山路商铺"), buildings(a));
		assertEquals("青岛", text(a, R.id.addressTv));
		assertEquals("284", UmaiApplication.mSharePre.getString("city", ""));
		assertEquals("青岛", UmaiApplication.mSharePre.getString("cityName", ""));
		assertEquals("优卖", text(a, R.id.umaiTitleTv));
	}

	@Test
	public void serverCheckStoresIpAndKey() {
		launch();
		// The key is stored asynchronously after launch. Then desKey must equal the stored key,
		// and the city map holds three cities.
		waitUntil(() -> UmaiApplication.mSharePre.contains("key"));
		assertFalse(BaseDao.desKey.isEmpty());
		assertEquals(BaseDao.desKey, UmaiApplication.mSharePre.getString("key", ""));
		assertEquals("http://www.estate-app.example", UmaiApplication.mSharePre.getString("ip", ""));
		assertEquals(3, UmaiApplication.cityMap.size());
	}

	private HintDialog changeCityPrompt() {
		// Waits until the latest dialog is a showing HintDialog, the kind used for the change-city
		// prompt.
		waitUntil(() -> ShadowDialog.getLatestDialog() instanceof HintDialog && ShadowDialog.getLatestDialog().isShowing());
		return (HintDialog) ShadowDialog.getLatestDialog();
	}

	@Test
	public void locatedCityOtherThanStoredAsksToChangeCity() {
		CollectionOfJumpActivity a = launch();
		waitUntil(() -> UmaiApplication.mSharePre.contains("city")); // stores 青岛
		// The first launch stored the located city, so a different location makes the next launch
		// find the stored city out of date and prompt.
		System.setProperty("location.city", "济南市");
		CollectionOfJumpActivity b = launch();
		// Accepting switches to the located city: the buildings, the dots, the stored city and the
		// label all change.
		changeCityPrompt().findViewById(R.id.tv_change_city).performClick();
		waitUntil(() -> buildings(b).equals(List.of("泉城名苑")) && dots(b) == 1);
		assertEquals("285", UmaiApplication.mSharePre.getString("city", ""));
		assertEquals("济南", text(b, R.id.addressTv));

		// Locating the first city again now differs from the stored one, so the prompt returns;
		// cancelling keeps the stored city and its label.
		System.setProperty("location.city", "青岛市");
		CollectionOfJumpActivity c = launch();
		HintDialog prompt = changeCityPrompt();
		prompt.findViewById(R.id.tv_change_city_cancel).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(prompt.isShowing());
		assertEquals("285", UmaiApplication.mSharePre.getString("city", ""));
		assertEquals("济南", text(c, R.id.addressTv));
	}

	/** The banner on screen now. */
	private static View shownBanner(ViewPager vp) {
		// The page on screen is the child laid out at the pager's scroll offset; a width of 0
		// means a child is not laid out yet. Returns null until layout settles, which the caller
		// waits for.
		for (int i = 0; i < vp.getChildCount(); i++)
			if (vp.getChildAt(i).getWidth() > 0 && vp.getChildAt(i).getLeft() == vp.getScrollX())
				return vp.getChildAt(i);
		return null;
	}

	@Test
	public void bannerClickOpensItsTarget() {
		CollectionOfJumpActivity a = launch();
		waitUntil(() -> dots(a) == 3);
		ViewPager vp = (ViewPager) a.findViewById(R.id.vp_ad);
		drainStarted();
		Class<?>[] targets = { LoupanDetailsActivity.class, LoupanxiangqingActivity.class, OtherWebActivity.class };
		List<Intent> opened = new ArrayList<Intent>();
		for (int i = 0; i < 3; i++) {
			CollectionOfJumpActivity.timeCount = 0; // the carousel stays put meanwhile
			// Without smooth scroll the pager jumps straight to page i, so the page sits at its
			// final offset once laid out.
			vp.setCurrentItem(i, false);
			waitUntil(() -> shownBanner(vp) != null);
			shownBanner(vp).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			// Banner i must open targets[i], which fixes the order of the three banners.
			opened.add(started(targets[i]));
		}
		assertEquals("101", opened.get(0).getStringExtra("buildingId"));
		assertEquals("104", opened.get(1).getStringExtra("buildingId"));
		assertEquals("http://www.estate-app.example/page/notice/501", opened.get(2).getStringExtra("url"));
		assertEquals("平台公告", opened.get(2).getStringExtra("flg"));
	}

	@Test
	public void menusAndMorePopupOpenTheirScreens() {
		CollectionOfJumpActivity a = launch();
		View left = a.findViewById(R.id.addressLl);
		// The address entry is in the side menu, hidden until menuBtn opens it.
		assertFalse(left.isShown());
		click(a, R.id.menuBtn);
		assertTrue(left.isShown());
		drainStarted();
		// entries, screens and flg are parallel arrays: clicking entries[i] must start screens[i]
		// with extra flg[i], where null means no flg. The last two both go to LoginActivity, told
		// apart only by flg.
		int[] entries = { R.id.addressLl, R.id.headingcodeLl, R.id.calculatorLl, R.id.helpLl, R.id.shareLl, R.id.infoLl,
				R.id.settingLl, R.id.myRl, R.id.orderRl, R.id.makeAnAppointmentRl };
		Class<?>[] screens = { ChooseCityActivity.class, PanningerInputHeadingCode.class, FangDaiJiSuanQiActivity.class,
				FeedBackActivity.class, ShareActivity.class, OtherWebActivity.class, SettingActivity.class,
				MyManagerActivity.class, LoginActivity.class, LoginActivity.class };
		String[] flg = { null, null, null, null, null, "关于优卖", null, null, "my_order", "panninger" };
		for (int i = 0; i < entries.length; i++) {
			click(a, entries[i]);
			assertEquals(flg[i], started(screens[i]).getStringExtra("flg"));
		}

		click(a, R.id.loupan_menu_more);
		PopupWindow more = shadowOf(app).getLatestPopupWindow();
		assertTrue(more.isShowing());
		int[] items = { R.id.window_loupan_more_old, R.id.window_loupan_more_rent, R.id.window_loupan_more_feature };
		Class<?>[] lists = { SecondHouseListActivity.class, RentHouseListActivity.class, OtherSearchHouseActivity.class };
		for (int i = 0; i < items.length; i++) {
			// Tapping an item closes the popup, so it is reopened before each later item.
			if (!more.isShowing())
				click(a, R.id.loupan_menu_more);
			more.getContentView().findViewById(items[i]).performClick();
			started(lists[i]);
			assertFalse(more.isShowing());
		}
	}

	@Test
	public void backKeyAsksAndExitEndsTheApp() {
		CollectionOfJumpActivity a = launch();
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("确定退出？", shadowOf(ask).getTitle().toString());
		// The negative button keeps the app: the dialog closes and the activity does not finish.
		ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(ask.isShowing());
		assertFalse(a.isFinishing());

		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Dialog ask2 = ShadowDialog.getLatestDialog();
		SecurityManager before = System.getSecurityManager();
		// The positive button exits the JVM. This manager throws from checkExit, which turns the
		// exit into an exception carrying the status, and its empty checkPermission allows
		// everything else, including putting the old manager back.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}

			@Override
			public void checkPermission(Permission perm) {
			}
		});
		try {
			((AlertDialog) ask2).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			fail("the app did not exit");
		} catch (SecurityException e) {
			// The exit status must be 0.
			assertEquals("exit 0", e.getMessage());
		} finally {
			// Restores the earlier manager even when the assertion fails, so later tests can exit
			// normally.
			System.setSecurityManager(before);
		}
		assertTrue(a.isFinishing());
	}

	@Test
	public void pushMessageOpensTheScreenItNames() {
		// A push whose payload has type 4 and id 101 must open LoupanDetailsActivity for building
		// 101.
		JPushInterface.sendMessage(app, "新楼盘", "海景花园开盘", "{\"type\":\"4\",\"id\":\"101\"}");
		shadowOf(Looper.getMainLooper()).idle();
		// The received message is kept on the application until the main screen starts. Starting
		// the screen uses it and resets it to an empty string.
		assertNotNull(UmaiApplication.getJPushData(app));
		TestSupport.start(CollectionOfJumpActivity.class);
		assertEquals("101", started(LoupanDetailsActivity.class).getStringExtra("buildingId"));
		assertEquals("", UmaiApplication.getJPushData(app));
	}

	@Test
	public void cityWithoutServiceShowsHintThatOpensCityChoice() {
		// A city without service: the hint's button leads to city choice, no city is stored and no
		// banners load.
		System.setProperty("location.city", "武汉市");
		CollectionOfJumpActivity a = launch();
		waitUntil(() -> ShadowDialog.getLatestDialog() instanceof HintDialog && ShadowDialog.getLatestDialog().isShowing());
		drainStarted();
		ShadowDialog.getLatestDialog().findViewById(R.id.hint_dialog_Btn).performClick();
		started(ChooseCityActivity.class);
		assertFalse(UmaiApplication.mSharePre.contains("city"));
		assertEquals(0, dots(a));
	}

	@Test
	public void aLocationBeforeTheCityListIsPlacedOnceTheListIsIn() {
		BaseDao.desKey = "0"; // the screen starts no server check, so the location comes first
		CollectionOfJumpActivity a = TestSupport.start(CollectionOfJumpActivity.class);
		// cityName is read by reflection. Once it is non-empty, the location has arrived before
		// any city list.
		waitUntil(() -> !"".equals(ReflectionHelpers.getField(a, "cityName")));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(ShadowDialog.getLatestDialog() instanceof HintDialog); // 青岛 is served: no hint
		// Running the screen's check runnable on a new thread brings the city list in after the
		// location. The located city is then stored and shown as the label.
		new Thread((Runnable) ReflectionHelpers.getField(a, "mRunnableCheck")).start();
		waitUntil(() -> "284".equals(UmaiApplication.mSharePre.getString("city", "")));
		assertEquals("青岛", text(a, R.id.addressTv));
	}

	@Test
	public void pushForALoggedInScreenAsksToLogInAndIsUsedOnce() {
		// A type 9 push with no id; no login is done in this test, so the main screen sends to
		// login with flg order_list.
		JPushInterface.sendMessage(app, "预约", "有新的预约", "{\"type\":\"9\"}");
		shadowOf(Looper.getMainLooper()).idle();
		CollectionOfJumpActivity a = TestSupport.start(CollectionOfJumpActivity.class);
		assertEquals("order_list", started(LoginActivity.class).getStringExtra("flg"));
		// A second getLastPushPage call after the push was used starts nothing, so each push is
		// acted on only once.
		a.getLastPushPage();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(null, shadowOf(app).getNextStartedActivity());
	}
}
