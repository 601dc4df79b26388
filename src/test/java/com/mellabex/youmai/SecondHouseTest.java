/*
 * Drives the app's second-hand house screens under Robolectric, using the app's own SecondHouseDao
 * to create and read data. The helpers set up shared state first: session and listing log a member
 * in and create a listing, albumPhoto puts real images in the media store, and detail, menu,
 * filter and pickFromAlbum walk the screens as a user would. Each test chains these steps: create
 * data, open a screen, act on it, then read back text, toasts, started intents or static photo
 * lists. reset has to run before each test because the release and edit forms keep their photo
 * lists in static fields.
 */
package com.mellabex.youmai;

import static com.mellabex.youmai.TestSupport.click;
import static com.mellabex.youmai.TestSupport.login;
import static com.mellabex.youmai.TestSupport.start;
import static com.mellabex.youmai.TestSupport.started;
import static com.mellabex.youmai.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mellabex.youmai.dao.SecondHouseDao;
import com.mellabex.youmai.modle.Query;
import com.mellabex.youmai.modle.SecondHouse;
import com.mellabex.youmai.view.CollectionOfJumpActivity;
import com.mellabex.youmai.view.MyReleaseActivity;
import com.mellabex.youmai.view.SecondHouseInfoActivity;
import com.mellabex.youmai.view.SecondHouseInfoEditActivity;
import com.mellabex.youmai.view.SecondHouseInfoReleaseActivity;
import com.mellabex.youmai.view.SecondHouseListActivity;
import com.mellabex.youmai.view.SelectPhotoFromAlbumActivity;
import com.mellabex.youmai.view.SelectPhotoFromAlbumForEditSecondActivity;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

/** Second-hand houses — list and filters, detail, photos, map, report, release, edit, delete. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSdkSandboxActivityAuthority.class)
public class SecondHouseTest {

	/**
	 * Image bytes kept as Base64 text and decoded once; albumPhoto writes them into each
	 * media-store entry so every album photo has real image content behind it.
	 */
	private static final byte[] PNG = Base64.getDecoder()
			.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");

	@Before
	public void reset() {
		TestSupport.fresh();
		// These six lists are static on the two form classes, so without clearing them one test's
		// picks and upload results would still be there when the next form opens.
		SecondHouseInfoReleaseActivity.selectedPicPath.clear();
		SecondHouseInfoReleaseActivity.addPicPath.clear();
		SecondHouseInfoReleaseActivity.pathUrl.clear();
		SecondHouseInfoEditActivity.selectedPicPath.clear();
		SecondHouseInfoEditActivity.addPic.clear();
		SecondHouseInfoEditActivity.pathUrl.clear();
		// the album lives on the device's external storage
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	// ---------------------------------------------------------------- helpers

	/** Logs the member in, in 青岛 as the main screen leaves it, for screens started mid-app. */
	private static void session(String mobile) throws Exception {
		// Every session uses the same password, so tests switch members by calling this again with
		// another mobile number.
		login(mobile, "123456");
		// The city id and name are set together so they agree; later tests swap the id to 999 to
		// reach a city for which no options load.
		UmaiApplication.mUserInfo.setCity("284");
		UmaiApplication.mUserInfo.setCityName("青岛");
	}

	/** A listing of the logged-in member in 青岛, made with the app's DAO; returns its house id. */
	private static String listing(String title, String area, String price, String rooms, String photos) throws Exception {
		// Every field except title, area, price, rooms and photos is fixed, so detail assertions
		// can rely on them. For example, floor 5 of 18 shows as 5/18层, and rooms 3, halls 2 and
		// guards 1 show as 3室2厅1卫.
		SecondHouse h = new SecondHouse();
		h.setPhotos(photos);
		h.setAreaName("海景花园");
		h.setAddress("香港中路1号");
		h.setCity("284");
		h.setCityName("青岛");
		h.setArea(area);
		h.setSalePrice(price);
		h.setTaxFree(1);
		h.setBuildingArea("90");
		h.setRooms(rooms);
		h.setHalls("2");
		h.setGuards("1");
		h.setFloor("5");
		h.setFloorTotal("18");
		h.setElevator("");
		h.setOrientations("2");
		h.setDecoration("2");
		h.setStructure("1");
		h.setResidenceType("2");
		h.setPropertyRightsType("1");
		h.setPropertyRightsYear("1");
		h.setBuildingTime("2010");
		h.setTitle(title);
		h.setDescription("近地铁，采光好");
		h.setContacts("张先生");
		h.setMobile("13800000001");
		h.setPublisherType("1");
		// The token and member id come from the logged-in user, so a session must exist first and
		// the listing belongs to that member; the owner then sees edit and delete in the detail
		// menu.
		h.setToken(UmaiApplication.mUserInfo.getToken());
		h.setMemberId(UmaiApplication.mUserInfo.getId());
		// The test counts a result of "0" as a successful create; any other value fails here,
		// before the lookup.
		assertEquals("0", SecondHouseDao.createSeconedhandHouse(h));
		// The create call gives no id back, so up to 100 listings of the city are fetched from
		// page 0 and searched by title; unique titles keep the match to one house.
		Query q = new Query();
		q.setCity("284");
		q.setPage(0);
		q.setCount(100);
		for (SecondHouse s : SecondHouseDao.getSecondhandHouseList(q).getSecondHandHouses())
			if (s.getTitle().equals(title))
				return s.getHouseId();
		// Reached when the new title is not among those rows.
		throw new AssertionError("not listed: " + title);
	}

	private static String unique(String title) {
		// Appends the last five decimal digits of the nanosecond clock, 0 to 99999, so reruns and
		// repeated calls seldom share a title; a clock of 123456789 gives the suffix 56789.
		return title + System.nanoTime() % 100000;
	}

	/** An image in the device's album (the media store), with a real file behind it; returns its path. */
	private static String albumPhoto(String name) throws Exception {
		// Needs external storage mounted, which reset sets before every test.
		ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
		ContentValues v = new ContentValues();
		v.put(MediaStore.Images.Media.DISPLAY_NAME, name);
		v.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
		v.put(MediaStore.Images.Media.RELATIVE_PATH, "DCIM/Camera");
		// The insert yields a content URI rather than a file; the bytes go through
		// openOutputStream so the row has a real file behind it.
		Uri uri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
		try (OutputStream out = cr.openOutputStream(uri)) {
			out.write(PNG);
		}
		// Reads the row back for its DATA column, the file path that the picker grid items and the
		// forms' photo lists are compared against; moveToFirst must come before getString.
		try (Cursor c = cr.query(uri, null, null, null, null)) {
			c.moveToFirst();
			return c.getString(c.getColumnIndex(MediaStore.Images.Media.DATA));
		}
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void type(Activity a, int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
	}

	/**
	 * Lists here sit inside a PullDownView, and getListView gives the ListView that also holds the
	 * header and footer rows.
	 */
	private static ListView list(Activity a, int pullDownView) {
		return ((PullDownView) a.findViewById(pullDownView)).getListView();
	}

	/** Titles of the rows a list shows (header and footer rows left out). */
	private static List<String> titles(ListView lv) {
		List<String> out = new ArrayList<>();
		// Index 0 is the header and the last index the footer, so rows 1 to count-2 are read: an
		// adapter count of 12 yields ten titles, and a count of 2 yields none.
		for (int i = 1; i < lv.getAdapter().getCount() - 1; i++)
			out.add(((TextView) lv.getAdapter().getView(i, null, lv).findViewById(R.id.tv_item_myrelease_name)).getText().toString());
		return out;
	}

	private static void waitToast() {
		// Satisfied by any toast text at all, so callers reset ShadowToast first to keep an older
		// toast from counting.
		waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
	}

	/** Opens a filter header of the list and picks an option, once the options are loaded. */
	private static void filter(SecondHouseListActivity a, int header, int option) {
		// A one-element array lets the lambda hand the found ListView back out.
		ListView[] lv = new ListView[1];
		waitUntil(() -> {
			// Each attempt taps the header again; a dialog whose options have not loaded yet is
			// dismissed so the next tap opens a fresh one.
			click(a, header);
			Dialog d = ShadowDialog.getLatestDialog();
			lv[0] = (ListView) d.findViewById(R.id.building_selector_Lv);
			if (lv[0].getAdapter() == null)
				d.dismiss();
			return lv[0].getAdapter() != null;
		});
		// Cleared just before the pick so waitToast waits for the toast that follows this pick.
		ShadowToast.reset();
		// The option index serves as both position and id, and no row view is passed.
		lv[0].performItemClick(null, option, option);
		waitToast();
	}

	/** The detail of a house as the list, my releases and search open it. */
	private static SecondHouseInfoActivity detail(String houseId) {
		// Only the house_id extra is needed to open a detail.
		Intent in = new Intent(RuntimeEnvironment.getApplication(), SecondHouseInfoActivity.class).putExtra("house_id", houseId);
		SecondHouseInfoActivity d = start(SecondHouseInfoActivity.class, in);
		// An empty title means the detail has not loaded yet.
		waitUntil(() -> text(d, R.id.tv_second_house_info_title).length() > 0);
		return d;
	}

	/** Taps the detail's top menu and returns the menu dialog once it shows. */
	private static Dialog menu(SecondHouseInfoActivity d) {
		// Remembered so an older dialog still on record is not mistaken for the new menu.
		Dialog before = ShadowDialog.getLatestDialog();
		click(d, R.id.iv_second_house_info_top);
		// The share row identifies the menu dialog, since other dialogs may show in between.
		waitUntil(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().findViewById(R.id.rl_lp_share) != null);
		return ShadowDialog.getLatestDialog();
	}

	/**
	 * On a release/edit form: the photo row's add button, "相册" in the photo dialog, picks the given
	 * paths in the album screen the form starts, "完成", and back to the form.
	 */
	private static void pickFromAlbum(ActivityController<? extends Activity> form, Class<? extends Activity> picker, String... paths) {
		// Adapter position 0 of the photo list carries the add button.
		ListView photos = (ListView) form.get().findViewById(R.id.lv_photo);
		photos.getAdapter().getView(0, null, photos).findViewById(R.id.ll_house_info_release_add).performClick();
		waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_album) != null);
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_album).performClick();
		// The intent the form started is fed into a picker built by hand.
		Intent in = started(picker);
		// The form is paused and stopped as if the picker covered it, then restarted and resumed
		// at the end, so its return path runs as it would on a device.
		form.pause().stop();
		ActivityController<? extends Activity> pc = Robolectric.buildActivity(picker, in).setup();
		GridView grid = (GridView) pc.get().findViewById(R.id.child_grid);
		waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
		// Each grid item is a file path; only items equal to a requested path get their checkbox
		// tapped, in grid order.
		for (int i = 0; i < grid.getAdapter().getCount(); i++)
			for (String p : paths)
				if (grid.getAdapter().getItem(i).equals(p))
					grid.getAdapter().getView(i, null, grid).findViewById(R.id.child_checkbox).performClick();
		click(pc.get(), R.id.tv_finishi);
		// Finishing after 完成 shows that the picker accepted the picks.
		assertTrue(pc.get().isFinishing());
		pc.pause().stop().destroy();
		form.restart().resume();
	}

	private static void fillRelease(Activity r, String title) {
		// Fills every field the release checks; the region and house-type dialogs are confirmed at
		// their first choices.
		click(r, R.id.ll_second_house_info_release_select_region);
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick(); // first region: 市南区
		type(r, R.id.et_second_house_info_release_housing_estate_name, "山海小区");
		type(r, R.id.et_second_house_info_release_addr, "山东路2号");
		type(r, R.id.et_second_house_info_release_price, "180");
		type(r, R.id.et_second_house_info_release_area, "100");
		click(r, R.id.ll_second_house_info_release_select_type);
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick(); // 2 室 2 厅 1 卫
		type(r, R.id.cet_second_house_info_release_floor, "3");
		type(r, R.id.cet_second_house_info_release_floor_all, "6");
		type(r, R.id.et_second_house_info_release_title, title);
		type(r, R.id.et_second_house_info_release_description, "南北通透");
		type(r, R.id.et_second_house_info_release_linkman, "李女士");
		// 13800000001 passes the phone check; the bad-value test swaps it for 12345.
		type(r, R.id.et_second_house_info_release_linkphone, "13800000001");
	}

	// ---------------------------------------------------------------- jobs

	@Test
	public void listsSecondHandHousesWithEachFilter() throws Exception {
		// Uses login alone because this test goes through the main screen, which leaves the city
		// that session otherwise sets by hand.
		login("13800000001", "123456");
		String titleA = unique("市南三室"), titleB = unique("崂山一室");
		// The two houses differ in area, price (150 against 80) and rooms (3 against 1), so each
		// filter below keeps only one of them.
		listing(titleA, "2841", "150", "3", "");
		listing(titleB, "2843", "80", "1", "");
		CollectionOfJumpActivity main = TestSupport.startMain();
		// The list is reached as a user would reach it: the more menu's popup, then its
		// second-hand entry.
		click(main, R.id.loupan_menu_more);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.window_loupan_more_old).performClick();
		// The list is opened with the intent the main screen started.
		SecondHouseListActivity list = start(SecondHouseListActivity.class, started(SecondHouseListActivity.class));
		ListView lv = list(list, R.id.pdv_second_house);
		// More than two adapter items means at least one row besides the header and footer.
		waitUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 2);
		assertTrue(titles(lv).containsAll(List.of(titleA, titleB)));

		filter(list, R.id.ll_second_house_list_region, 1); // 市南区
		assertEquals("市南区", text(list, R.id.tv_area));
		assertTrue(titles(lv).contains(titleA));
		assertFalse(titles(lv).contains(titleB));
		// Option 0 clears the region filter and the header text returns to 区域, so later filters do
		// not combine with it.
		filter(list, R.id.ll_second_house_list_region, 0); // 不限
		assertEquals("区域", text(list, R.id.tv_area));

		// Price option 1: 80 is under 100万 and 150 is not, so only titleB stays.
		filter(list, R.id.ll_second_house_list_area, 1); // 100万以下
		assertEquals("100万以下", text(list, R.id.tv_price));
		assertTrue(titles(lv).contains(titleB));
		assertFalse(titles(lv).contains(titleA));
		filter(list, R.id.ll_second_house_list_area, 0);

		// The rooms filter is left set, so the last two filters combine with it.
		filter(list, R.id.ll_second_house_list_type, 3); // 三室
		assertEquals("三室", text(list, R.id.tv_halls));
		assertTrue(titles(lv).contains(titleA));
		assertFalse(titles(lv).contains(titleB));

		// 黄岛区, 三室, 200万以上: nothing
		filter(list, R.id.ll_second_house_list_region, 4);
		filter(list, R.id.ll_second_house_list_area, 3);
		// With no matching house, the app shows the 暂无数据 toast and the list shows no rows.
		assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
		assertEquals(0, titles(lv).size());
	}

	/** Two photos uploaded through the app's DAO, as a listing's "photos" field. */
	private static String uploaded() throws Exception {
		// Each album photo is uploaded, and the two returned values are joined with |, the
		// separator the zoom check and the edit check split on.
		return SecondHouseDao.uploadSecondhandHouse(albumPhoto("p1.png")) + "|" + SecondHouseDao.uploadSecondhandHouse(albumPhoto("p2.png"));
	}

	@Test
	public void opensADetailFromTheList() throws Exception {
		// Uses session rather than login because the list is started directly, not through the
		// main screen.
		session("13800000001");
		String title = unique("详情三室");
		String id = listing(title, "2841", "150", "3", "");
		SecondHouseListActivity list = start(SecondHouseListActivity.class);
		ListView lv = list(list, R.id.pdv_second_house);
		waitUntil(() -> lv.getAdapter() != null && titles(lv).contains(title));
		// Adding 1 skips the header row to get the adapter position.
		int row = titles(lv).indexOf(title) + 1;
		lv.performItemClick(lv.getAdapter().getView(row, null, lv), row, row);
		Intent in = started(SecondHouseInfoActivity.class);
		// The row opens the detail with the house id that the listing helper found.
		assertEquals(id, in.getStringExtra("house_id"));
		View r = lv.getAdapter().getView(row, null, lv);
		// publisherType 1 and taxFree 1 from listing show as the 个人 mark and the tax-free mark.
		assertEquals(View.VISIBLE, r.findViewById(R.id.publisherTv).getVisibility()); // 个人
		assertEquals(View.VISIBLE, r.findViewById(R.id.tv_item_myrelease_taxfree).getVisibility());
		SecondHouseInfoActivity d = detail(id);
		assertEquals(title, text(d, R.id.tv_second_house_info_title));
		assertEquals("150", text(d, R.id.tv_second_house_info_pirce_num));
		// The labels follow listing's fixed fields: rooms, halls and guards joined as 3室2厅1卫, the
		// building year with 年, floor over total as 5/18层, and contact and mobile separated by a
		// space.
		assertEquals("3室2厅1卫", text(d, R.id.tv_second_house_info_type));
		assertEquals("2010年", text(d, R.id.tv_second_house_info_building_year));
		assertEquals("普通住宅", text(d, R.id.tv_second_house_info_building_type));
		assertEquals("70年", text(d, R.id.tv_second_house_info_building_equity));
		assertEquals("南", text(d, R.id.tv_second_house_info_building_orientation));
		assertEquals("精装修", text(d, R.id.tv_second_house_info_building_finish));
		assertEquals("5/18层", text(d, R.id.tv_second_house_info_building_floor));
		assertEquals("张先生 13800000001", text(d, R.id.tv_second_house_info_conn_phone));
		assertEquals(View.VISIBLE, d.findViewById(R.id.mianshuiTv).getVisibility());
		assertEquals(View.VISIBLE, d.findViewById(R.id.gerenTv).getVisibility());
	}

	@Test
	public void pagesTheDetailsPhotos() throws Exception {
		session("13800000001");
		// Two photos give two pages and two indicator dots.
		String photos = uploaded();
		SecondHouseInfoActivity d = detail(listing(unique("图片两室"), "2842", "120", "2", photos));
		ViewPager vp = (ViewPager) d.findViewById(R.id.vp_second_house_info);
		LinearLayout dots = (LinearLayout) d.findViewById(R.id.viewGroup);
		assertEquals(2, vp.getAdapter().getCount());
		assertEquals(2, dots.getChildCount());
		// Moving to the second page marks its dot pressed and the first dot normal.
		vp.setCurrentItem(1);
		assertEquals(R.drawable.check_pressed, shadowOf(((ImageView) dots.getChildAt(1)).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.check_normal, shadowOf(((ImageView) dots.getChildAt(0)).getDrawable()).getCreatedFromResId());
		// a tap on the page opens the pictures full screen at that one
		vp.getChildAt(1).performClick();
		Intent zoom = started(ZoomActivity.class);
		// For this tap on the second page, the zoom screen gets 2 as INDEX and receives all photo
		// URLs in upload order.
		assertEquals(2, zoom.getIntExtra("INDEX", -1));
		assertEquals(List.of(photos.split("\\|")), zoom.getStringArrayListExtra("urls"));
	}

	@Test
	public void opensTheDetailsMap() throws Exception {
		session("13800000001");
		// The map extras are checked against fixed coordinates with a 1e-6 tolerance, plus
		// listing's area name and city name.
		SecondHouseInfoActivity d = detail(listing(unique("地图两室"), "2842", "120", "2", ""));
		click(d, R.id.iv_second_house_info_building_map);
		Intent map = started(ShowMapActivity.class);
		assertEquals(36.0671, map.getDoubleExtra("lat", 0), 1e-6);
		assertEquals(120.3826, map.getDoubleExtra("lng", 0), 1e-6);
		assertEquals("海景花园", map.getStringExtra("building"));
		assertEquals("青岛", map.getStringExtra("city"));
	}

	@Test
	public void collectsAHouseAndTheMenuShowsItCollected() throws Exception {
		// Member 01 owns the house and member 02 views it, so the menu is a non-owner's menu:
		// report is present and edit is absent.
		session("13800000001");
		String id = listing(unique("收藏两室"), "2842", "120", "2", "");
		session("13800000002");
		SecondHouseInfoActivity d = detail(id);
		// the collected check runs first, then the menu opens with share, collect and report
		Dialog m = menu(d);
		assertTrue(m.findViewById(R.id.rl_lp_report) != null);
		assertTrue(m.findViewById(R.id.rl_lp_edit) == null);
		// The collection icon means not collected; one tap turns it into collectioned, and a
		// second tap turns it back.
		assertEquals(R.drawable.collection, collectIcon(m));
		m.findViewById(R.id.rl_lp_collection).performClick();
		waitUntil(() -> "已收藏".equals(ShadowToast.getTextOfLatestToast()));
		// Reopened so the icon reflects the state checked as the menu opens.
		m = menu(d);
		assertEquals(R.drawable.collectioned, collectIcon(m));
		m.findViewById(R.id.rl_lp_collection).performClick();
		waitUntil(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(R.drawable.collection, collectIcon(menu(d)));
	}

	private static int collectIcon(Dialog menu) {
		// The collect icon is imageView2's background, and the shadow tells which drawable
		// resource it was created from.
		return shadowOf(menu.findViewById(R.id.imageView2).getBackground()).getCreatedFromResId();
	}

	@Test
	public void reportsAHouse() throws Exception {
		session("13800000001");
		String id = listing(unique("举报两室"), "2842", "120", "2", "");
		// With status false the viewer counts as not logged in, yet the menu still offers report.
		UmaiApplication.mUserInfo.setStatus(false); // a visitor may report too
		SecondHouseInfoActivity d = detail(id);
		menu(d).findViewById(R.id.rl_lp_report).performClick();
		Dialog report = ShadowDialog.getLatestDialog();
		// Checks run in order, phone first and then reason; each failing tap raises its toast at
		// once, with no wait.
		report.findViewById(R.id.tv_report).performClick();
		assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
		((TextView) report.findViewById(R.id.cet_phone_num)).setText("13912345678");
		report.findViewById(R.id.tv_report).performClick();
		assertEquals("请选择举报原因", ShadowToast.getTextOfLatestToast());
		report.findViewById(R.id.rl_illeagl_info).performClick();
		// Reset so waitToast waits for the toast of the successful send rather than the earlier
		// warning.
		ShadowToast.reset();
		report.findViewById(R.id.tv_report).performClick();
		waitToast();
		assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
		// A successful report closes the dialog.
		assertFalse(report.isShowing());
	}

	@Test
	public void releasesAHouseWithTwoAlbumPhotosAndOneFromTheCamera() throws Exception {
		session("13800000001");
		// Three album photos exist but only a and b are picked, so c shows that unpicked images
		// stay out.
		String a = albumPhoto("a.png"), b = albumPhoto("b.png");
		albumPhoto("c.png");
		SecondHouseListActivity list = start(SecondHouseListActivity.class);
		click(list, R.id.ll_second_house_list_release);
		// The form is built through a controller from the intent the list started, so
		// pickFromAlbum can pause and restart it.
		ActivityController<SecondHouseInfoReleaseActivity> form = Robolectric
				.buildActivity(SecondHouseInfoReleaseActivity.class, started(SecondHouseInfoReleaseActivity.class)).setup();
		SecondHouseInfoReleaseActivity r = form.get();
		// Waits for the dialog the form opens with to close before any input.
		waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		pickFromAlbum(form, SelectPhotoFromAlbumActivity.class, a, b);
		assertEquals(List.of(a, b), SecondHouseInfoReleaseActivity.selectedPicPath);
		// pathUrl must reach two entries, one per pick, before publishing.
		waitUntil(() -> SecondHouseInfoReleaseActivity.pathUrl.size() == 2);
		String title = unique("新发布两室");
		fillRelease(r, title);
		// Clearing only the address after a full fill gives the address message and keeps the form
		// open.
		type(r, R.id.et_second_house_info_release_addr, "");
		click(r, R.id.tv_second_house_info_release);
		assertEquals("请填写小区地址", ShadowToast.getTextOfLatestToast());
		assertFalse(r.isFinishing());
		type(r, R.id.et_second_house_info_release_addr, "山东路2号");
		// a camera shot, sent at once: publishing waits for its upload
		RentHouseTest.camera(r, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
		click(r, R.id.tv_second_house_info_release);
		// While the shot is pending the form refuses to publish; flg counts pending uploads and
		// must fall to 0 before a second tap goes through.
		assertEquals("图片正在上传，请稍后提交", ShadowToast.getTextOfLatestToast());
		waitUntil(() -> (int) ReflectionHelpers.getField(r, "flg") == 0);
		click(r, R.id.tv_second_house_info_release);
		waitUntil(r::isFinishing);
		assertEquals("信息已发布", ShadowToast.getTextOfLatestToast());
		// A successful publish empties the static selection list.
		assertTrue(SecondHouseInfoReleaseActivity.selectedPicPath.isEmpty());

		// in the list, with its photos and the form's fields
		SecondHouseListActivity again = start(SecondHouseListActivity.class);
		ListView lv = list(again, R.id.pdv_second_house);
		waitUntil(() -> lv.getAdapter() != null && titles(lv).contains(title));
		View row = lv.getAdapter().getView(titles(lv).indexOf(title) + 1, null, lv);
		// 3图 counts two album photos plus the camera shot; 2室2厅 100㎡ comes from the type dialog's
		// first choice and area 100.
		assertEquals("3图", ((TextView) row.findViewById(R.id.tv_item_myrelease_count)).getText().toString());
		assertEquals("2室2厅 100㎡", ((TextView) row.findViewById(R.id.tv_item_myrelease_info)).getText().toString());

		// and in my releases, whose row opens the detail
		MyReleaseActivity releases = start(MyReleaseActivity.class);
		// The second-hand tab is created later, so myReleases may return null at first; more than
		// two items means a row besides the header and footer.
		waitUntil(() -> myReleases(releases) != null && myReleases(releases).getAdapter().getCount() > 2);
		ListView mine = myReleases(releases);
		// Position 1, the first row after the header, is expected to be this new release.
		View mineRow = mine.getAdapter().getView(1, null, mine);
		assertEquals(title, ((TextView) mineRow.findViewById(R.id.titleTv)).getText().toString());
		// The price of 180 from fillRelease shows with 万 appended.
		assertEquals("180万", ((TextView) mineRow.findViewById(R.id.priceTv)).getText().toString());
		mine.performItemClick(null, 1, 1);
		String id = started(SecondHouseInfoActivity.class).getStringExtra("house_id");
		SecondHouseInfoActivity d = detail(id);
		assertEquals(title, text(d, R.id.tv_second_house_info_title));
		assertEquals("精装修", text(d, R.id.tv_second_house_info_building_finish));
		assertEquals("山海小区", text(d, R.id.tv_second_house_info_building_name));
	}

	/** The list of MyReleaseActivity's second-hand tab (MyReleaseSecondHouseActivity), once created. */
	private static ListView myReleases(MyReleaseActivity host) {
		try {
			// The tab host keeps its activities in the private field manager, a
			// LocalActivityManager read by reflection; the tab id is second.
			java.lang.reflect.Field f = MyReleaseActivity.class.getDeclaredField("manager");
			f.setAccessible(true);
			Activity tab = ((android.app.LocalActivityManager) f.get(host)).getActivity("second");
			// Null until the tab's activity exists, and callers poll for that.
			return tab == null ? null : list(tab, R.id.orderPdv);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	@Test
	public void editsAHouseChangingAFieldAndPhotos() throws Exception {
		session("13800000001");
		String photos = uploaded();
		// The listing starts with the two uploaded photos, so the edit form should show two.
		String id = listing(unique("待修改两室"), "2842", "120", "2", photos);
		String added = albumPhoto("new.png");
		// Built through a controller so the detail can be stopped during the edit and resumed
		// afterwards to show the change.
		ActivityController<SecondHouseInfoActivity> dc = Robolectric
				.buildActivity(SecondHouseInfoActivity.class, new Intent().putExtra("house_id", id)).setup();
		SecondHouseInfoActivity d = dc.get();
		waitUntil(() -> text(d, R.id.tv_second_house_info_title).length() > 0);
		menu(d).findViewById(R.id.rl_lp_edit).performClick();
		Intent in = started(SecondHouseInfoEditActivity.class);
		assertEquals(id, in.getStringExtra("house_id"));
		dc.pause().stop();
		// with no options served for the member's city, the form stays open and empty
		UmaiApplication.mUserInfo.setCity("999");
		SecondHouseInfoEditActivity bare = start(SecondHouseInfoEditActivity.class, in);
		// Nothing visible marks the end of the loads, so a fixed two seconds is waited.
		long settled = System.currentTimeMillis() + 2000; // both loads and the second option load
		waitUntil(() -> System.currentTimeMillis() > settled);
		assertEquals("", text(bare, R.id.et_second_house_info_release_title));
		// With no regions loaded, confirming the region dialog leaves the region empty.
		click(bare, R.id.ll_second_house_info_release_select_region); // confirming picks nothing
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
		assertEquals("", text(bare, R.id.tv_second_house_info_release_select_region));
		UmaiApplication.mUserInfo.setCity("284");
		// Back in 青岛, a second form from the same intent loads the house; it is built through a
		// controller for pickFromAlbum.
		ActivityController<SecondHouseInfoEditActivity> form = Robolectric.buildActivity(SecondHouseInfoEditActivity.class, in).setup();
		SecondHouseInfoEditActivity e = form.get();
		// Waits at least two seconds and until both the title and the region 市北区 show, since the
		// second option load shows the house again.
		long shown = System.currentTimeMillis() + 2000; // the second option load shows the house again
		waitUntil(() -> System.currentTimeMillis() > shown && text(e, R.id.et_second_house_info_release_title).length() > 0
				&& text(e, R.id.tv_second_house_info_release_select_region).equals("市北区"));
		assertEquals("120", text(e, R.id.et_second_house_info_release_price));
		assertEquals("精装修", text(e, R.id.tv_second_house_info_release_select_finish));
		// The two uploaded photos count as selected.
		assertEquals(2, SecondHouseInfoEditActivity.selectedPicPath.size());

		String title = unique("已修改两室");
		type(e, R.id.et_second_house_info_release_title, title);
		// A cancelled camera result passes null; the album pick that follows must still arrive.
		RentHouseTest.camera(e, null); // cancelled: the album's pick still comes in
		pickFromAlbum(form, SelectPhotoFromAlbumForEditSecondActivity.class, added);
		// The two existing photos plus the album pick make three entries in pathUrl.
		waitUntil(() -> SecondHouseInfoEditActivity.pathUrl.size() == 3);
		// remove the first photo
		ListView lv = (ListView) e.findViewById(R.id.lv_photo);
		// The cancel button at position 0 removes the first photo, the first upload.
		lv.getAdapter().getView(0, null, lv).findViewById(R.id.ib_pic0_cancel_house_info_rlease).performClick();
		// Idles the main looper so queued work from the tap runs before the count is read.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// Three selections minus the removed one leave two.
		assertEquals(2, SecondHouseInfoEditActivity.selectedPicPath.size());
		// a camera shot, sent at once: the edit waits for its upload (its notice has a duration
		// that the toast shadow keeps no text for, so the count of pending uploads is read)
		RentHouseTest.camera(e, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
		e.findViewById(R.id.tv_second_house_info_release).performClick();
		// With one camera upload pending, flg is 1 and this tap does not finish the form.
		assertEquals(1, (int) ReflectionHelpers.getField(e, "flg"));
		waitUntil(() -> (int) ReflectionHelpers.getField(e, "flg") == 0);
		click(e, R.id.tv_second_house_info_release);
		waitUntil(e::isFinishing);
		assertEquals("二手房信息已修改", ShadowToast.getTextOfLatestToast());

		// the detail reloads on return and shows the change
		dc.restart().resume();
		// The detail reloads on resume, and its title changes to the new one.
		waitUntil(() -> text(d, R.id.tv_second_house_info_title).equals(title));
		Query q = new Query();
		q.setHouseId(id);
		SecondHouse h = SecondHouseDao.getSecondhandHouseInfo(q);
		// Read back through the DAO: 2 original photos + 1 album pick + 1 camera shot - 1 removed
		// = 3 URLs, with the second original kept and the first gone.
		assertEquals(3, h.getUrls().size());
		assertTrue(h.getUrls().contains(photos.split("\\|")[1]));
		assertFalse(h.getUrls().contains(photos.split("\\|")[0]));
		// Tax-free was not touched on the form and stays 1.
		assertEquals(1, h.getTaxFree());
	}

	@Test
	public void deletesAHouse() throws Exception {
		session("13800000001");
		String title = unique("待删除两室");
		SecondHouseInfoActivity d = detail(listing(title, "2842", "120", "2", ""));
		// The owner's menu offers delete; afterwards the detail finishes with the 已删除 toast.
		menu(d).findViewById(R.id.rl_lp_delete).performClick();
		waitUntil(d::isFinishing);
		assertEquals("已删除", ShadowToast.getTextOfLatestToast());
		SecondHouseListActivity list = start(SecondHouseListActivity.class);
		ListView lv = list(list, R.id.pdv_second_house);
		waitUntil(() -> lv.getAdapter() != null);
		// The reloaded list no longer holds the deleted title.
		assertFalse(titles(lv).contains(title));
	}

	// ---------------------------------------------------------------- rules the jobs rest on

	@Test
	public void listPagesTenAtATimeAndOpensRowsOfEveryPage() throws Exception {
		session("13800000001");
		// Eleven listings share one area; the first is the oldest, so it lands past the first page
		// of ten.
		String first = listing(unique("翻页"), "2844", "50", "2", "");
		for (int i = 0; i < 10; i++)
			listing(unique("翻页"), "2844", "50", "2", "");
		SecondHouseListActivity list = start(SecondHouseListActivity.class);
		ListView lv = list(list, R.id.pdv_second_house);
		waitUntil(() -> lv.getAdapter() != null);
		filter(list, R.id.ll_second_house_list_region, 4); // 黄岛区: the newest ten of eleven or more
		// The first page shows ten rows.
		assertEquals(10, titles(lv).size());
		View footer = lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv);
		assertEquals(View.VISIBLE, footer.findViewById(R.id.pulldown_footer_text).getVisibility());
		ShadowToast.reset();
		// Tapping the visible footer loads the next page.
		footer.performClick();
		waitToast();
		assertTrue(titles(lv).size() >= 11);
		// row 11 comes from the second page and opens its own house
		lv.performItemClick(null, 11, 11);
		assertEquals(first, started(SecondHouseInfoActivity.class).getStringExtra("house_id"));
	}

	@Test
	public void releaseRefusesBadValuesWithTheAppsText() throws Exception {
		session("13800000001");
		SecondHouseInfoReleaseActivity r = start(SecondHouseInfoReleaseActivity.class);
		waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		// An empty form fails first on the region.
		click(r, R.id.tv_second_house_info_release);
		assertEquals("请选择区域", ShadowToast.getTextOfLatestToast());
		fillRelease(r, "坏值两室");
		// Each row holds area, floor, phone and the expected toast: area 0; floor 7 above
		// fillRelease's total of 6; the five-digit phone 12345. Each row restores the fields the
		// previous row broke, so only one value is bad at a time.
		String[][] bad = { { "0", "3", "13800000001", "请输入正确的建筑面积" }, { "100", "7", "13800000001", "请输入正确楼层" },
				{ "100", "3", "12345", "请填写正确的电话号码" } };
		for (String[] b : bad) {
			type(r, R.id.et_second_house_info_release_area, b[0]);
			type(r, R.id.cet_second_house_info_release_floor, b[1]);
			type(r, R.id.et_second_house_info_release_linkphone, b[2]);
			click(r, R.id.tv_second_house_info_release);
			assertEquals(b[3], ShadowToast.getTextOfLatestToast());
		}
		// No bad row may publish.
		assertFalse(r.isFinishing());
		// no options load for the member's city: moved to another city and filled, it sends nothing
		UmaiApplication.mUserInfo.setCity("999");
		// Built without an intent while the city is 999, so the form starts with no regions.
		ActivityController<SecondHouseInfoReleaseActivity> moved = Robolectric.buildActivity(SecondHouseInfoReleaseActivity.class).setup();
		waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		click(moved.get(), R.id.ll_second_house_info_release_select_region); // no regions yet: confirming picks nothing
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
		assertEquals("", text(moved.get(), R.id.tv_second_house_info_release_select_region));
		// RentHouseTest.moveToJinan picks another city through the form's city selector, after
		// which that city's regions load.
		RentHouseTest.moveToJinan(moved, R.id.ll_second_house_info_release_select_city);
		waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing()); // its regions
		fillRelease(moved.get(), "迁两室");
		click(moved.get(), R.id.tv_second_house_info_release);
		// Even filled after the move, the form does not publish; it shows the network error toast
		// and stays open.
		assertEquals("网络异常，请检查网络链接", ShadowToast.getTextOfLatestToast());
		assertFalse(moved.get().isFinishing());
	}

	@Test
	public void albumKeepsAtMostEightPhotos() throws Exception {
		session("13800000001");
		// Nine album photos against a limit of eight.
		String[] nine = new String[9];
		for (int i = 0; i < 9; i++)
			nine[i] = albumPhoto("n" + i + ".png");
		ActivityController<SecondHouseInfoReleaseActivity> form = Robolectric.buildActivity(SecondHouseInfoReleaseActivity.class).setup();
		waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		pickFromAlbum(form, SelectPhotoFromAlbumActivity.class, nine);
		// Eight are kept, and the ninth one created, nine[8], is not among them.
		assertEquals(8, SecondHouseInfoReleaseActivity.selectedPicPath.size());
		assertFalse(SecondHouseInfoReleaseActivity.selectedPicPath.contains(nine[8]));
	}
}
