/*
 * Drives the house list and house detail screens under Robolectric and checks the rows, texts,
 * dialogs, toasts and intents they produce. Each test starts a screen, then polls with waitUntil
 * until the asynchronous load has filled a view, and only then clicks and asserts. A click only
 * records the next screen's intent, so the test reads it back with started and often passes it to
 * start to open that screen. The collect tests log in first where needed and depend on the
 * collected state carrying over from one visit of a house to the next.
 */
package com.mellabex.youmai;

import static com.mellabex.youmai.LoupanTest.clickRow;
import static com.mellabex.youmai.LoupanTest.rows;
import static com.mellabex.youmai.TestSupport.click;
import static com.mellabex.youmai.TestSupport.start;
import static com.mellabex.youmai.TestSupport.started;
import static com.mellabex.youmai.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.mellabex.youmai.dao.BaseDao;
import com.mellabex.youmai.view.FangyuanliebiaoActivity;
import com.mellabex.youmai.view.FangyuanxiangqingActivity;
import com.mellabex.youmai.view.LoginActivity;
import com.mellabex.youmai.view.MyCollcetionHousingListActivity;
import com.mellabex.youmai.view.custom.PullDownView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The houses (house types) of a building and a house's detail. */
@RunWith(RobolectricTestRunner.class)
public class HouseTest {

	/**
	 * Runs before each test, so every test begins from the state that TestSupport.fresh() sets up.
	 */
	@Before
	public void fresh() {
		TestSupport.fresh();
	}

	/**
	 * Throws ClassCastException if id names a view that is not a TextView, and
	 * NullPointerException if id is not in the activity's layout.
	 */
	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Builds the same two extras (house_id, house_name) that the list screen sends, as the first
	 * test checks, so a test can open a house directly without going through the list.
	 */
	static FangyuanxiangqingActivity house(String id, String name) {
		Intent in = new Intent(RuntimeEnvironment.getApplication(), FangyuanxiangqingActivity.class)
				.putExtra("house_id", id).putExtra("house_name", name);
		return start(FangyuanxiangqingActivity.class, in);
	}

	/** The drawable resource of the collect icon in the share/collect menu. */
	static int collectIcon() {
		// Tells the collected state from the uncollected one by the resource the background was
		// created from. The share/collect menu must be the latest dialog; with no dialog,
		// getLatestDialog returns null and this throws.
		return shadowOf(ShadowDialog.getLatestDialog().findViewById(R.id.imageView2).getBackground()).getCreatedFromResId();
	}

	@Test
	public void listsTheHousesOfABuildingFromItsDetail() {
		// the building detail's house list entry opens it
		click(LoupanTest.building101(), R.id.tv_lpxqhxlb);
		// Under Robolectric the click only records the intent, so started reads that intent and
		// start launches the list screen with it.
		FangyuanliebiaoActivity a = start(FangyuanliebiaoActivity.class, started(FangyuanliebiaoActivity.class));
		ListView lv = ((PullDownView) a.findViewById(R.id.houses_chooseBuildingLv)).getListView();
		// The rows are filled asynchronously; waiting for exactly two makes sure both data rows
		// are bound before their columns are compared.
		waitUntil(() -> rows(lv, R.id.tv_fylbfym).size() == 2);
		assertEquals(Arrays.asList("A户型 两室两厅", "B户型 三室两厅"), rows(lv, R.id.tv_fylbfym));
		assertEquals(Arrays.asList("2室2厅1卫", "3室2厅2卫"), rows(lv, R.id.tv_fylbhx));
		assertEquals(Arrays.asList("3号楼5层", "1号楼18层"), rows(lv, R.id.tv_fylblc));
		assertEquals(Arrays.asList("205万", "329万"), rows(lv, R.id.tv_fylbxj));
		assertEquals("海景花园", text(a, R.id.tv_fylblp));
		// rows returned two houses, yet position 2 gives the second one (302), so an item without
		// tv_fylbfym occupies position 0.
		clickRow(lv, 2);
		Intent next = started(FangyuanxiangqingActivity.class);
		assertEquals("302", next.getStringExtra("house_id"));
		assertEquals("B户型 三室两厅", next.getStringExtra("house_name"));
	}

	@Test
	public void opensAHousesDetail() {
		FangyuanxiangqingActivity a = house("301", "A户型 两室两厅");
		// The building name is filled by the load, so this wait means the detail has arrived; the
		// other fields are expected to be set in the same update.
		waitUntil(() -> text(a, R.id.tv_fyxqlpmc2).equals("海景花园"));
		assertEquals("A户型 两室两厅", text(a, R.id.tv_fyxqlpm));
		assertEquals("205万", text(a, R.id.tv_fyxqymj2));
		assertEquals("200万", text(a, R.id.tv_fyxqyuanj));
		assertEquals("3万", text(a, R.id.tv_fyxqyj2));
		assertEquals("3号楼5层", text(a, R.id.tv_fyxqfywz2));
		assertEquals("2室2厅1卫", text(a, R.id.tv_fyxqhx2));
		assertEquals("0532-80000001", text(a, R.id.tv_fyxqmfdh2));
		click(a, R.id.rl_fyxqxl2);
		assertEquals("海景置业有限公司", text(a, R.id.tv_fyxqkfs2));
		assertEquals(2, ((ViewPager) a.findViewById(R.id.vp_fyxqad)).getAdapter().getCount());
	}

	@Test
	public void collectsAHouseAndSeesItCollectedOnTheNextVisit() throws Exception {
		TestSupport.login("13800000001", "123456");
		FangyuanxiangqingActivity a = house("303", "洋房 三室");
		// The price is filled only by the load, so the menu is opened on loaded data.
		waitUntil(() -> text(a, R.id.tv_fyxqymj2).equals("185万"));
		click(a, R.id.iv_fyxqmore);
		// The menu dialog may appear after a delay, so the test waits until it exists and is
		// showing before it reads its icon.
		waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		// Before the tap the icon is collection. After the success toast it is uncollection, and
		// the next visit must show that second state again.
		assertEquals(R.drawable.collection, collectIcon());
		ShadowDialog.getLatestDialog().findViewById(R.id.rl_lp_collection).performClick();
		waitUntil(() -> "收藏成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(R.drawable.uncollection, collectIcon());

		// the next visit: from the member's collected houses
		MyCollcetionHousingListActivity mine = start(MyCollcetionHousingListActivity.class);
		ListView lv = ((PullDownView) mine.findViewById(R.id.orderPdv)).getListView();
		// The member's list holds exactly the house collected above.
		waitUntil(() -> rows(lv, R.id.tv_fylbfym).equals(Arrays.asList("洋房 三室")));
		// Position 1, because position 0 is taken by a non-data item, as in the house list.
		clickRow(lv, 1);
		Intent in = started(FangyuanxiangqingActivity.class);
		assertEquals("303", in.getStringExtra("house_id"));
		// Keeps the current menu so that the wait below can tell when the new screen's menu has
		// replaced it; otherwise collectIcon would read the old one.
		Dialog menu = ShadowDialog.getLatestDialog();
		FangyuanxiangqingActivity again = start(FangyuanxiangqingActivity.class, in);
		click(again, R.id.iv_fyxqmore);
		waitUntil(() -> ShadowDialog.getLatestDialog() != menu);
		assertEquals(R.drawable.uncollection, collectIcon());
	}

	@Test
	public void sharesAHouse() {
		FangyuanxiangqingActivity a = house("301", "A户型 两室两厅");
		waitUntil(() -> text(a, R.id.tv_fyxqlpmc2).equals("海景花园"));
		click(a, R.id.iv_fyxqmore);
		ShadowDialog.getLatestDialog().findViewById(R.id.rl_lp_share).performClick();
		// The share tap starts a system ACTION_SEND intent rather than an app screen, so it is
		// read straight from the application's queue of started activities.
		Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
		assertEquals("OK", share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void anUnknownHouseShowsTheErrorText() throws Exception {
		TestSupport.login("13800000001", "123456");
		// strError is a static shared by all screens; clearing it first lets the wait below see
		// only the text set by this load.
		BaseDao.strError = "";
		FangyuanxiangqingActivity a = house("999", "");
		// Waits for the error text, then idles the main looper so that any UI work posted by the
		// failed load has run before the empty screen is checked.
		waitUntil(() -> !BaseDao.strError.equals(""));
		shadowOf(Looper.getMainLooper()).idle();
		// the screen stays empty: houseSingle's 202 text is kept, the screen shows no toast on load
		assertEquals("连接服务器失败,请检查网络后再试", BaseDao.strError);
		assertEquals("", text(a, R.id.tv_fyxqymj2));
		assertNull(ShadowToast.getTextOfLatestToast());
		// collecting it fails with the app's text
		click(a, R.id.iv_fyxqmore);
		waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		// The collect entry still works with the detail empty, and the attempt ends in the failure
		// toast.
		ShadowDialog.getLatestDialog().findViewById(R.id.rl_lp_collection).performClick();
		waitUntil(() -> "收藏失败！".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void collectingAsAGuestAsksForLogin() {
		FangyuanxiangqingActivity a = house("301", "A户型 两室两厅");
		// No waits on the guest path: the menu and then the alert are expected to be the latest
		// dialogs right after each click.
		click(a, R.id.iv_fyxqmore);
		ShadowDialog.getLatestDialog().findViewById(R.id.rl_lp_collection).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(Dialog.BUTTON_POSITIVE).performClick();
		assertEquals("house", started(LoginActivity.class).getStringExtra("flg"));
	}
}
