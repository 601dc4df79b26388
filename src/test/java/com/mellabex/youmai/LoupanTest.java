/*
 * Exercises the new-building screens under Robolectric: the city's building list with its area,
 * price and type filters, paging and pull-to-refresh, word and feature search, both building
 * detail screens, the photo viewer, the map, collecting and city choice. Its static helpers for
 * reading list columns, tapping list positions and opening one known building are reused by
 * HouseTest. Most tests start a screen, wait with waitUntil for its asynchronous data, act, and
 * then read the next screen's intent with started and pass it to start.
 */
package com.mellabex.youmai;

import static com.mellabex.youmai.TestSupport.click;
import static com.mellabex.youmai.TestSupport.start;
import static com.mellabex.youmai.TestSupport.started;
import static com.mellabex.youmai.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mellabex.youmai.modle.PicImageInfo;
import com.mellabex.youmai.newadd.PullToRefreshListView;
import com.mellabex.youmai.view.ChooseCityActivity;
import com.mellabex.youmai.view.CollectionOfJumpActivity;
import com.mellabex.youmai.view.LoginActivity;
import com.mellabex.youmai.view.LoupanActivity;
import com.mellabex.youmai.view.LoupanDetailsActivity;
import com.mellabex.youmai.view.LoupanInfoActivity;
import com.mellabex.youmai.view.LoupanxiangqingActivity;
import com.mellabex.youmai.view.OrderAddActivity;
import com.mellabex.youmai.view.OtherSearchHouseActivity;
import com.mellabex.youmai.view.OtherSearchListActivity;
import com.mellabex.youmai.view.SearchMain;
import com.mellabex.youmai.view.ShowMapActivity;
import com.mellabex.youmai.view.ZoomActivity;
import com.mellabex.youmai.view.custom.PullDownView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** New buildings — the lists, filters, search, the two detail screens, photos, map, collect, city. */
@RunWith(RobolectricTestRunner.class)
public class LoupanTest {

	@Before
	public void fresh() {
		TestSupport.fresh();
	}

	/** The texts of view id in the list's data rows (headers and footers have no such view). */
	static List<String> rows(ListView lv, int id) {
		// Each row view is built fresh from the adapter, so this sees the bound data rather than
		// what is on screen. Items whose view lacks id, such as headers and footers, are skipped,
		// so the result has one entry per data row.
		List<String> out = new ArrayList<String>();
		// An adapter that is not set yet gives an empty list, so waitUntil can poll before the
		// first load.
		if (lv.getAdapter() == null)
			return out;
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			TextView t = (TextView) lv.getAdapter().getView(i, null, lv).findViewById(id);
			if (t != null)
				out.add(t.getText().toString());
		}
		return out;
	}

	static void clickRow(ListView lv, int position) {
		// Passes the adapter's own view and id for the position, as a real tap does, then idles
		// the main looper so that the posted work (an intent, a closed dialog) has run on return.
		// Positions count headers, unlike rows.
		lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, lv.getAdapter().getItemId(position));
		shadowOf(Looper.getMainLooper()).idle();
	}

	static ListView buildings(Activity a) {
		return ((PullDownView) a.findViewById(R.id.buildings_lv)).getListView();
	}

	/** Opens a filter (area, price or type) and picks its row. */
	static void filter(LoupanActivity a, int filterId, String row) {
		// The filter opens as a dialog. Its rows are compared by label and the first exact match
		// is clicked, so row must equal the shown text; with no match the AssertionError names the
		// missing row.
		click(a, filterId);
		ListView lv = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.building_selector_Lv);
		for (int i = 0; i < lv.getAdapter().getCount(); i++)
			if (((TextView) lv.getAdapter().getView(i, null, lv).findViewById(R.id.building_choose_Tv)).getText().toString().equals(row)) {
				clickRow(lv, i);
				return;
			}
		throw new AssertionError("no filter row " + row);
	}

	static LoupanActivity loupanList() {
		// Five rows is the full unfiltered list for the default city; callers act only after that
		// list has loaded.
		LoupanActivity a = start(LoupanActivity.class);
		waitUntil(() -> rows(buildings(a), R.id.tv_loupan).size() == 5);
		return a;
	}

	static LoupanxiangqingActivity building101() {
		// Opens the detail for id 101 directly. The wait is on the address text because only the
		// returned load fills it.
		Intent in = new Intent(RuntimeEnvironment.getApplication(), LoupanxiangqingActivity.class)
				.putExtra("buildingTitle", "海景花园").putExtra("buildingId", "101");
		LoupanxiangqingActivity a = start(LoupanxiangqingActivity.class, in);
		waitUntil(() -> ((TextView) a.findViewById(R.id.tv_lpxqaddr2)).getText().length() > 0);
		return a;
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void listsTheBuildingsOfTheCity() {
		// The building list is reached through the order form's building row.
		OrderAddActivity order = start(OrderAddActivity.class);
		click(order, R.id.bulidingRl);
		LoupanActivity a = start(LoupanActivity.class, started(LoupanActivity.class));
		waitUntil(() -> rows(buildings(a), R.id.tv_loupan).size() == 5);
		assertEquals(Arrays.asList("海景花园", "崂山溪谷", "市北公寓", "西海岸新城", "中山路商铺"), rows(buildings(a), R.id.tv_loupan));
		// The price column of the first row.
		assertEquals("23000", rows(buildings(a), R.id.tv_price).get(0));
	}

	@Test
	public void filtersByAreaPriceAndType() {
		LoupanActivity a = loupanList();
		// Filters combine: each pick narrows the choices already made, so area 市南区 and then type
		// 住宅 leaves only 海景花园.
		filter(a, R.id.place_Ll, "市南区");
		waitUntil(() -> rows(buildings(a), R.id.tv_loupan).equals(Arrays.asList("海景花园", "中山路商铺")));
		assertEquals("市南区", text(a, R.id.place_Tv));
		filter(a, R.id.type_Ll, "住宅");
		waitUntil(() -> rows(buildings(a), R.id.tv_loupan).equals(Arrays.asList("海景花园")));
		filter(a, R.id.price_Ll, "1万以下");
		// An empty result shows this toast rather than an empty list view alone.
		waitUntil(() -> rows(buildings(a), R.id.tv_loupan).isEmpty());
		assertEquals("很抱歉，暂无当前区域的楼盘信息，您可以浏览相近区域的楼盘哦！", ShadowToast.getTextOfLatestToast());
		// Choosing 不限 clears that filter and puts the placeholder label 区域 back on the button.
		filter(a, R.id.place_Ll, "不限");
		assertEquals("区域", text(a, R.id.place_Tv));
		filter(a, R.id.type_Ll, "不限");
		filter(a, R.id.price_Ll, "1万-2万");
		waitUntil(() -> rows(buildings(a), R.id.tv_loupan).equals(Arrays.asList("崂山溪谷", "西海岸新城")));
		// A new price band replaces the old one. With area and type cleared, 2万以上 gives the other
		// two buildings.
		filter(a, R.id.price_Ll, "2万以上");
		waitUntil(() -> rows(buildings(a), R.id.tv_loupan).equals(Arrays.asList("海景花园", "中山路商铺")));
		filter(a, R.id.type_Ll, "公寓");
		// 公寓 together with 2万以上 matches nothing, so the list empties again.
		waitUntil(() -> rows(buildings(a), R.id.tv_loupan).isEmpty());
	}

	@Test
	public void pagesDownAndRefreshes() {
		LoupanActivity a = loupanList();
		// The footer text's parent is the tappable footer. It asks for the next page, and with all
		// five rows already shown the toast reports no more data and the count stays 5.
		View footer = (View) a.findViewById(R.id.pulldown_footer_text).getParent();
		footer.performClick();
		waitUntil(() -> "没有更多数据！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(5, rows(buildings(a), R.id.tv_loupan).size());
		// pull the list down from its top
		PullDownView pull = (PullDownView) a.findViewById(R.id.buildings_lv);
		long t = SystemClock.uptimeMillis();
		// A synthetic drag at a fixed x: down at y=10, moves to 40 and then 600, up at 600, which
		// is a 590 px pull downward from the list's top.
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 40, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 10, 600, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 10, 600, 0));
		waitUntil(() -> "刷新成功".equals(ShadowToast.getTextOfLatestToast()));
		// After the refresh the list still holds 5 rows, so a refresh replaces the rows instead of
		// appending them.
		assertEquals(5, rows(buildings(a), R.id.tv_loupan).size());
	}

	@Test
	public void searchesByAWordWithHistory() {
		LoupanActivity list = loupanList();
		click(list, R.id.et_second_house_list_search);
		Intent in = started(SearchMain.class);
		assertEquals("1", in.getStringExtra("flg"));
		SearchMain a = start(SearchMain.class, in);
		// The same ListView shows the history and, after a search, the results; rows reads
		// whichever set is bound.
		ListView lv = (ListView) a.findViewById(R.id.searchHistoryLv);
		((EditText) a.findViewById(R.id.searchTextEt)).setText("花园");
		click(a, R.id.searchBtn);
		waitUntil(() -> text(a, R.id.searchTv).equals("搜索结果"));
		assertEquals(Arrays.asList("海景花园"), rows(lv, R.id.nameTv));
		// The results have no header, so position 0 is the first result.
		clickRow(lv, 0);
		assertEquals("101", started(LoupanDetailsActivity.class).getStringExtra("buildingId"));
		// the next visit lists the word, and a tap on it searches again
		SearchMain again = start(SearchMain.class, in);
		ListView history = (ListView) again.findViewById(R.id.searchHistoryLv);
		assertEquals(Arrays.asList("花园"), rows(history, R.id.nameTv));
		clickRow(history, 0);
		waitUntil(() -> text(again, R.id.searchTv).equals("搜索结果"));
		assertEquals(Arrays.asList("海景花园"), rows(history, R.id.nameTv));
	}

	@Test
	public void findsBuildingsByAFeature() {
		LoupanActivity list = loupanList();
		click(list, R.id.searchOtherRl);
		OtherSearchHouseActivity features = start(OtherSearchHouseActivity.class, started(OtherSearchHouseActivity.class));
		click(features, R.id.otherSearch52);
		Intent in = started(OtherSearchListActivity.class);
		// The otherSearch52 feature sends type "18", and the result screen is titled 学区房.
		assertEquals("18", in.getStringExtra("type"));
		OtherSearchListActivity a = start(OtherSearchListActivity.class, in);
		ListView lv = ((PullDownView) a.findViewById(R.id.otherSearchLv)).getListView();
		waitUntil(() -> rows(lv, R.id.tv_loupan).equals(Arrays.asList("海景花园")));
		assertEquals("学区房", text(a, R.id.titleTv));
		// Position 1, because the pull list's header takes position 0.
		clickRow(lv, 1);
		assertEquals("101", started(LoupanxiangqingActivity.class).getStringExtra("buildingId"));
	}

	@Test
	public void opensCooperationBuildingFromTheMainScreenWithHousesAndInfo() {
		CollectionOfJumpActivity main = start(CollectionOfJumpActivity.class);
		ListView coor = ((PullToRefreshListView) main.findViewById(R.id.fragment_loupan_list)).getListView();
		waitUntil(() -> rows(coor, R.id.adapter_loupan_name).size() == 3);
		assertEquals(Arrays.asList("海景花园", "崂山溪谷", "中山路商铺"), rows(coor, R.id.adapter_loupan_name));
		// the carousel's row above the buildings opens nothing
		clickRow(coor, 0);
		clickRow(coor, 3);
		LoupanDetailsActivity d = start(LoupanDetailsActivity.class, started(LoupanDetailsActivity.class));
		waitUntil(() -> text(d, R.id.loupan_detail_tv_name).equals("中山路商铺"));
		assertEquals(Arrays.asList("临街商铺"), houseTypes(d.findViewById(R.id.loupan_detail_houseType_gallery)));
		assertEquals("最高100000元/套", text(d, R.id.loupan_detail_commision));
		click(d, R.id.loupan_detail_mode_houseInfo);
		LoupanInfoActivity info = start(LoupanInfoActivity.class, started(LoupanInfoActivity.class));
		assertEquals("中山商业", text(info, R.id.loupan_info_developer));
		assertEquals("40年", text(info, R.id.loupan_info_propteryAge));
	}

	@Test
	public void opensBuildingDetailFromTheListWithHousesAndInfo() {
		LoupanActivity list = loupanList();
		// Position 1 is the first building, 海景花园.
		clickRow(buildings(list), 1);
		LoupanxiangqingActivity x = start(LoupanxiangqingActivity.class, started(LoupanxiangqingActivity.class));
		waitUntil(() -> text(x, R.id.tv_lpxqaddr2).equals("市南区香港中路100号"));
		assertEquals("海景花园", text(x, R.id.tv_lpxqlpm));
		assertEquals(Arrays.asList("A户型 两室两厅", "B户型 三室两厅"), houseTypes(x.findViewById(R.id.gv_lpxq)));
		click(x, R.id.rl_lpxqxl);
		assertEquals("海景置业有限公司", text(x, R.id.tv_lpxqkfs));
	}

	static List<String> houseTypes(View grid) {
		// Reads tv_typename from each cell built by the adapter; unlike rows, this expects every
		// cell to have that view.
		android.widget.GridView g = (android.widget.GridView) grid;
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < g.getAdapter().getCount(); i++)
			out.add(((TextView) g.getAdapter().getView(i, null, g).findViewById(R.id.tv_typename)).getText().toString());
		return out;
	}

	@Test
	public void opensThePhotosAndPagesThem() {
		LoupanxiangqingActivity x = building101();
		android.support.v4.view.ViewPager banner = (android.support.v4.view.ViewPager) x.findViewById(R.id.vp_lpxqad);
		// Pages are added only once the photos load, so the test waits for a child before tapping
		// the first one.
		waitUntil(() -> banner.getChildCount() > 0);
		banner.getChildAt(0).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent in = started(ZoomActivity.class);
		// For INDEX 1 the counter shows 1/2, and both photo entries are passed along.
		assertEquals(1, in.getIntExtra("INDEX", -1));
		ArrayList<PicImageInfo> urls = in.getParcelableArrayListExtra("urls");
		assertEquals(2, urls.size());
		ZoomActivity zoom = start(ZoomActivity.class, in);
		assertEquals("1/2", text(zoom, R.id.tvIndex));
		com.mellabex.youmai.newadd.IViewPager vp = (com.mellabex.youmai.newadd.IViewPager) zoom.findViewById(R.id.vp);
		// Moving to the second page updates the counter to 2/2.
		vp.setCurrentItem(1);
		assertEquals("2/2", text(zoom, R.id.tvIndex));
		// a tap on the page closes the photos
		vp.getChildAt(vp.getChildCount() - 1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(zoom.isFinishing());
	}

	@Test
	public void opensTheMapAtTheBuildingsCoordinates() {
		LoupanxiangqingActivity x = building101();
		click(x, R.id.iv_lpxqmap);
		Intent in = started(ShowMapActivity.class);
		// Building 101's coordinates, compared within 1e-9.
		assertEquals(36.0671, in.getDoubleExtra("lat", 0), 1e-9);
		assertEquals(120.3826, in.getDoubleExtra("lng", 0), 1e-9);
		ShowMapActivity map = start(ShowMapActivity.class, in);
		assertEquals("海景花园", text(map, R.id.tv_map_lpm));
	}

	@Test
	public void collectsABuildingWhenLoggedInElseSendsToLogin() throws Exception {
		LoupanxiangqingActivity guest = building101();
		click(guest, R.id.iv_lpxqmore);
		// As a guest, the collect tap shows a confirm dialog whose left button leads to login with
		// flg building.
		ShadowDialog.getLatestDialog().findViewById(R.id.rl_lp_collection).performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		ask.findViewById(R.id.dialog_exit_buttonLeft).performClick();
		assertEquals("building", started(LoginActivity.class).getStringExtra("flg"));

		TestSupport.login("13800000001", "123456");
		LoupanxiangqingActivity x = building101();
		click(x, R.id.iv_lpxqmore);
		// The login prompt stays the latest dialog until the menu opens, so the wait is for a
		// different dialog that is showing.
		waitUntil(() -> ShadowDialog.getLatestDialog() != ask && ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().findViewById(R.id.rl_lp_collection).performClick();
		waitUntil(() -> "收藏成功！".equals(ShadowToast.getTextOfLatestToast()));
		// The menu stays open after collecting; a second tap on the same entry removes the
		// collection.
		ShadowDialog.getLatestDialog().findViewById(R.id.rl_lp_collection).performClick();
		waitUntil(() -> "已取消收藏！".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void choosesAnotherCityAndSeesItsBuildings() {
		// A controller is kept so that the test can drive the lifecycle later; the new city shows
		// only when the screen comes back.
		ActivityController<CollectionOfJumpActivity> c = Robolectric.buildActivity(CollectionOfJumpActivity.class).setup();
		CollectionOfJumpActivity main = c.get();
		ListView coor = ((PullToRefreshListView) main.findViewById(R.id.fragment_loupan_list)).getListView();
		waitUntil(() -> rows(coor, R.id.adapter_loupan_name).size() == 3);
		click(main, R.id.addressLl);
		ChooseCityActivity choose = start(ChooseCityActivity.class, started(ChooseCityActivity.class));
		ListView cities = (ListView) choose.findViewById(R.id.city_ListLv);
		waitUntil(() -> rows(cities, R.id.cityname_tv).size() == 3);
		// Picks the second city, which finishes the chooser.
		clickRow(cities, 1);
		assertTrue(choose.isFinishing());
		// Pausing, stopping and resuming the main screen, as when it returns from the chooser,
		// makes it load the buildings of the newly stored city.
		c.pause().stop().restart().start().resume();
		waitUntil(() -> rows(coor, R.id.adapter_loupan_name).equals(Arrays.asList("泉城名苑")));
		assertEquals("285", UmaiApplication.mSharePre.getString("city", ""));
	}

	/** The cooperation building's collect button: login first, then it toggles, and a new visit shows the state. */
	@Test
	public void cooperationBuildingCollectTogglesAndKeepsItsState() throws Exception {
		// One intent serves three visits, so each visit sees the collect state left by the one
		// before.
		Intent in = new Intent(RuntimeEnvironment.getApplication(), LoupanDetailsActivity.class).putExtra("buildingId", "102");
		LoupanDetailsActivity guest = start(LoupanDetailsActivity.class, in);
		waitUntil(() -> text(guest, R.id.loupan_detail_tv_name).equals("崂山溪谷"));
		click(guest, R.id.loupan_detail_btn_collect);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_exit_buttonLeft).performClick();
		assertEquals("building", started(LoginActivity.class).getStringExtra("flg"));

		TestSupport.login("13800000001", "123456");
		LoupanDetailsActivity d = start(LoupanDetailsActivity.class, in);
		// The icon is set only once the load returns, so the test waits for it instead of
		// asserting at once.
		waitUntil(() -> icon(d) == R.drawable.icon_loupan_collect_off);
		click(d, R.id.loupan_detail_btn_collect);
		waitUntil(() -> "收藏成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(R.drawable.icon_loupan_collect_on, icon(d));
		LoupanDetailsActivity again = start(LoupanDetailsActivity.class, in);
		waitUntil(() -> icon(again) == R.drawable.icon_loupan_collect_on);
		click(again, R.id.loupan_detail_btn_collect);
		waitUntil(() -> "已取消收藏！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(R.drawable.icon_loupan_collect_off, icon(again));
	}

	static int icon(LoupanDetailsActivity d) {
		android.graphics.drawable.Drawable b = d.findViewById(R.id.loupan_detail_btn_collect).getBackground();
		// Returns 0 while there is no background, so waitUntil can poll before the state is known.
		return b == null ? 0 : shadowOf(b).getCreatedFromResId();
	}
}
