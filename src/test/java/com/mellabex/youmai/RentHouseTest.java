/*
 * Robolectric tests that drive the rent-listing screens end to end against the app's DAO. Each
 * test seeds listings through RentHouseDao, sets up a member in UmaiApplication.mUserInfo, then
 * opens list, detail, release or edit screens, clicks through them and asserts on views, toasts
 * and started intents. Helpers build seed data, open a screen and wait for its load, read the list
 * adapter, and simulate the album and camera photo flows. Order matters: seed logs in its own
 * member, so a test switches member afterwards; a detail intent comes only from clicking a list
 * row; and a form's controller must be cycled through restart after a child activity finishes so
 * the form acts on the result.
 */
package com.mellabex.youmai;

import static com.mellabex.youmai.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.LocalActivityManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mellabex.youmai.dao.RentHouseDao;
import com.mellabex.youmai.modle.Query;
import com.mellabex.youmai.modle.RentHouseInfo;
import com.mellabex.youmai.view.ChooseCityActivity;
import com.mellabex.youmai.view.CollectionOfJumpActivity;
import com.mellabex.youmai.view.LoginActivity;
import com.mellabex.youmai.view.MyReleaseActivity;
import com.mellabex.youmai.view.MyReleaseRentHouseActivity;
import com.mellabex.youmai.view.RentHouseInfoActivity;
import com.mellabex.youmai.view.RentHouseInfoEditActivity;
import com.mellabex.youmai.view.RentHouseInfoReleaseActivity;
import com.mellabex.youmai.view.RentHouseListActivity;
import com.mellabex.youmai.view.SelectPhotoFromAlbumForEditRentActivity;
import com.mellabex.youmai.view.SelectPhotoFromAlbumForRentActivity;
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

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The rent-house jobs from the main screen's menu on: list, detail, photos, map, collect, report, release, edit, delete. */
@RunWith(RobolectricTestRunner.class)
public class RentHouseTest {

	/**
	 * JUnit calls this before every test method; all setup is delegated to the shared TestSupport
	 * helper.
	 */
	@Before
	public void fresh() {
		TestSupport.fresh();
	}

	/** A small real image file. */
	static String image(String name) throws Exception {
		// The file goes into the app's cache dir under the given name, and FileOutputStream
		// truncates it, so reusing a name overwrites the earlier image.
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		Bitmap b = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		try (FileOutputStream out = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// Returns an absolute path, the form that both RentHouseDao.uploadRentHouse and Files.copy
		// in albumWithTwoImages take.
		return f.getAbsolutePath();
	}

	/** A listing made through the app's DAO by member 1001 (area 2841 市南区, 押一付一, 整租). */
	static String seed(String title, String price, String photos) throws Exception {
		// "284" is the same city code that session puts on the member, so seeded rows show up in
		// that member's list.
		return seed(title, price, photos, "284");
	}

	static String seed(String title, String price, String photos, String city) throws Exception {
		// Logging in here replaces UmaiApplication.mUserInfo, so token and memberId below belong
		// to the seeding member; tests that need another viewer call session after seeding.
		login("13800000001", "123456");
		RentHouseInfo h = new RentHouseInfo();
		h.setPhotos(photos);
		h.setAreaName("小区" + title);
		h.setAddress("路1号");
		h.setCity(city);
		h.setCityName("青岛");
		h.setArea("2841");
		h.setRentPrice(price);
		// These codes are what later asserts read back: opensDetail expects 押一付一 for this pay
		// type, the list's 整租 filter matches this rent type, and editsIt checks that decoration,
		// residence type and room counts survive an edit unchanged.
		h.setPayType("2");
		h.setRentType("1");
		h.setSexRequest("1");
		h.setBuildingArea("80");
		h.setRooms("2");
		h.setHalls("1");
		h.setGuards("1");
		h.setFloor("3");
		h.setFloorTotal("6");
		h.setElevator("");
		h.setOrientations("2");
		h.setDecoration("3");
		h.setResidenceType("2");
		// opensDetail expects the bed, TV and broadband boxes ticked and the sofa box unticked for
		// this config list.
		h.setHouseConfig("1,4,10");
		h.setTitle(title);
		h.setDescription("说明" + title);
		h.setContacts("王");
		h.setMobile("13800000001");
		// This publisher type comes back as the list row's 个人 label and makes the detail's gerenTv
		// visible.
		h.setPublisherType("1");
		h.setToken(UmaiApplication.mUserInfo.getToken());
		h.setMemberId(UmaiApplication.mUserInfo.getId());
		// Any result other than "0" fails the seed at once, before the test touches a screen.
		assertEquals("0", RentHouseDao.createRentHouse(h));
		// The title is the only key tests use to find the row again, so callers pass it through
		// unique().
		return title;
	}

	/** Logs the member in, in the city that the main screen located (青岛). */
	static void session(String mobile) throws Exception {
		login(mobile, "123456");
		// Overwriting the city after login puts the member in 284/青岛, which the list and release
		// screens use for their queries.
		UmaiApplication.mUserInfo.setCity("284");
		UmaiApplication.mUserInfo.setCityName("青岛");
	}

	static String unique(String p) {
		// Appends the last six decimal digits of nanoTime; for nanoTime 12345678901 the result is
		// the prefix followed by 678901.
		return p + System.nanoTime() % 1000000;
	}

	static ListView listOf(RentHouseListActivity a) {
		// The ListView sits inside a PullDownView, so it is reached through getListView rather
		// than by its own id.
		return ((PullDownView) a.findViewById(R.id.pdv_rent_house)).getListView();
	}

	static List<RentHouseInfo> rows(ListView lv) {
		List<RentHouseInfo> out = new ArrayList<>();
		// A null adapter means the screen has not loaded yet and yields an empty list; items that
		// are not RentHouseInfo are skipped, so an index here need not equal a ListView position.
		for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++)
			if (lv.getAdapter().getItem(i) instanceof RentHouseInfo)
				out.add((RentHouseInfo) lv.getAdapter().getItem(i));
		return out;
	}

	static RentHouseInfo row(ListView lv, String title) {
		for (RentHouseInfo h : rows(lv))
			if (h.getTitle().equals(title))
				return h;
		// Null when the title is absent or not yet loaded; tests use null to assert that a filter
		// or a delete removed the row.
		return null;
	}

	static String text(Activity a, int id) {
		// Works for EditText views too, since EditText extends TextView.
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The list screen, loaded. */
	static RentHouseListActivity openList() {
		RentHouseListActivity list = start(RentHouseListActivity.class);
		// Waits only for an adapter to be set, not for any given row, so tests that need a row
		// wait again with row().
		waitUntil(() -> listOf(list).getAdapter() != null);
		return list;
	}

	/** Picks row `pos` of the list screen's filter dialog and waits for the reload. */
	static void filter(RentHouseListActivity list, int button, int pos) {
		// Cleared so that the wait below ends on a toast raised by this reload, not an older one;
		// the wait ends only when a toast appears, so each reload is expected to show one.
		ShadowToast.reset();
		click(list, button);
		// The filter options are a ListView inside the newest dialog that the filter button
		// opened.
		ListView sel = ShadowDialog.getLatestDialog().findViewById(R.id.building_selector_Lv);
		shadowOf(sel).performItemClick(pos);
		waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
	}

	/** The detail screen as the list starts it, loaded. */
	static RentHouseInfoActivity openDetail(String title) {
		// The intent comes from a real list click, so it carries whatever extras the list puts
		// there, including the house id under "flg".
		RentHouseInfoActivity d = start(RentHouseInfoActivity.class, detailIntent(title));
		// The title matching proves the detail's data arrived, not just that the layout inflated.
		waitUntil(() -> text(d, R.id.rentHouseTitleTv).equals(title));
		return d;
	}

	@Test
	public void listsRentHousesWithEachFilter() throws Exception {
		// Two prices on either side of the 1000元以下 bound let the price filter keep one and drop
		// the other.
		String cheap = seed(unique("廉"), "800", ""), dear = seed(unique("贵"), "3500", "");
		// the main screen's menu opens the list
		CollectionOfJumpActivity main = startMain();
		click(main, R.id.loupan_menu_more);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.window_loupan_more_rent).performClick();
		// started() picks up the intent that the popup item fired, and start() then launches that
		// exact intent.
		RentHouseListActivity list = start(RentHouseListActivity.class, started(RentHouseListActivity.class));
		ListView lv = listOf(list);
		waitUntil(() -> row(lv, cheap) != null);
		// Checked without waiting, since both rows arrive in the same load that produced the cheap
		// one.
		assertNotNull(row(lv, dear));
		assertEquals("800", row(lv, cheap).getRentPrice());
		assertEquals("个人", row(lv, cheap).getPublisherType()); // the row's label

		filter(list, R.id.ll_rent_house_list_region, 1); // 市南区
		assertEquals("市南区", text(list, R.id.tv_area));
		assertNotNull(row(lv, cheap));
		filter(list, R.id.ll_rent_house_list_area, 1); // 1000元以下
		assertEquals("1000元以下", text(list, R.id.tv_price));
		assertNotNull(row(lv, cheap));
		assertNull(row(lv, dear));
		filter(list, R.id.ll_rent_house_list_type, 1); // 整租
		assertEquals("整租", text(list, R.id.tv_halls));
		assertNotNull(row(lv, cheap));
		// Both seeds are 整租, so 出租主卧 matches nothing; the empty result shows 暂无数据 and leaves no
		// listing rows.
		filter(list, R.id.ll_rent_house_list_type, 2); // 出租主卧: none of them
		assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
		assertEquals(0, rows(lv).size());
		// Position 0 of each dialog undoes that filter: the region label returns to 区域 and the
		// dearer listing comes back.
		filter(list, R.id.ll_rent_house_list_type, 0);
		filter(list, R.id.ll_rent_house_list_area, 0);
		filter(list, R.id.ll_rent_house_list_region, 0);
		assertEquals("区域", text(list, R.id.tv_area));
		assertNotNull(row(lv, dear));
	}

	@Test
	public void opensDetail() throws Exception {
		String t = seed(unique("详"), "1500", "");
		// Viewing as a second member makes this a visitor's view of someone else's listing.
		session("13800000002");
		RentHouseInfoActivity d = openDetail(t);
		assertEquals("1500", text(d, R.id.theRentTv));
		assertEquals("押一付一", text(d, R.id.theRentWayTv));
		// The address shown includes the name of area code 2841 rather than just the street.
		assertTrue(text(d, R.id.addressTv).contains("市南区"));
		assertEquals("说明" + t, text(d, R.id.tv_description));
		// The contact name and mobile number are joined with one space.
		assertEquals("王 13800000001", text(d, R.id.tv_rent_house_info_conn_phone));
		assertTrue(((CheckBox) d.findViewById(R.id.cb_bed)).isChecked());
		assertTrue(((CheckBox) d.findViewById(R.id.cb_tv)).isChecked());
		assertTrue(((CheckBox) d.findViewById(R.id.cb_broad)).isChecked());
		assertFalse(((CheckBox) d.findViewById(R.id.cb_sofa)).isChecked());
		assertEquals(View.VISIBLE, d.findViewById(R.id.gerenTv).getVisibility());
	}

	@Test
	public void pagesItsPhotos() throws Exception {
		// Each upload returns a URL, and the photos field holds them joined with "|", the
		// separator editsIt later splits on.
		String u1 = RentHouseDao.uploadRentHouse(image("p1.png")), u2 = RentHouseDao.uploadRentHouse(image("p2.png"));
		String t = seed(unique("图"), "1500", u1 + "|" + u2);
		RentHouseInfoActivity d = openDetail(t);
		ViewPager vp = d.findViewById(R.id.vp_fyxqad);
		LinearLayout dots = d.findViewById(R.id.viewGroup);
		// One pager page and one indicator dot per photo.
		assertEquals(2, vp.getAdapter().getCount());
		assertEquals(2, dots.getChildCount());
		// Selecting page 1 swaps drawables: the current dot uses check_pressed and every other dot
		// check_normal.
		vp.setCurrentItem(1);
		assertEquals(R.drawable.check_pressed, shadowOf(((ImageView) dots.getChildAt(1)).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.check_normal, shadowOf(((ImageView) dots.getChildAt(0)).getDrawable()).getCreatedFromResId());
		vp.getChildAt(1).performClick();
		// The page at position 1 yields INDEX 2, so the index passed to ZoomActivity is one-based,
		// as its 2/2 label confirms.
		Intent zoom = started(ZoomActivity.class);
		assertEquals(2, zoom.getIntExtra("INDEX", 0));
		ZoomActivity z = start(ZoomActivity.class, zoom);
		assertEquals("2/2", text(z, R.id.tvIndex));
	}

	@Test
	public void opensItsMap() throws Exception {
		String t = seed(unique("图"), "1500", "");
		RentHouseInfoActivity d = openDetail(t);
		click(d, R.id.ll_map);
		Intent in = started(ShowMapActivity.class);
		// A missing extra would return the default 0 and fail this match.
		assertEquals(36.0671, in.getDoubleExtra("lat", 0), 1e-6);
		ShowMapActivity m = start(ShowMapActivity.class, in);
		assertEquals("小区" + t, text(m, R.id.tv_map_lpm));
		click(m, R.id.iv_map_back);
		// The back icon finishes the map screen rather than starting another.
		assertTrue(m.isFinishing());
	}

	/** The owner's menu or the visitor's menu of a loaded detail screen. */
	static Dialog menu(RentHouseInfoActivity d, int item) {
		// The previous dialog is remembered so the wait demands a new one; requiring the given
		// item id also tells the owner's menu from the visitor's and waits until the menu is
		// built.
		Dialog old = ShadowDialog.getLatestDialog();
		click(d, R.id.moreIv);
		waitUntil(() -> ShadowDialog.getLatestDialog() != old && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(item) != null);
		return ShadowDialog.getLatestDialog();
	}

	static int icon(Dialog menu) {
		// The collected state is read from the resource id of the menu's imageView2 drawable,
		// uncollection or collectioned.
		return shadowOf(((ImageView) menu.findViewById(R.id.imageView2)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void collectsItAndChecksCollected() throws Exception {
		String t = seed(unique("藏"), "1500", "");
		session("13800000002");
		RentHouseInfoActivity d = openDetail(t);
		Dialog m = menu(d, R.id.rl_lp_collection);
		assertEquals(R.drawable.uncollection, icon(m));
		m.findViewById(R.id.rl_lp_collection).performClick();
		waitUntil(() -> "已收藏".equals(ShadowToast.getTextOfLatestToast()));
		// Tapping the collection item also closes the menu.
		assertFalse(m.isShowing());
		// the check now tells the menu that it is collected; a second tap takes it out
		Dialog m2 = menu(d, R.id.rl_lp_collection);
		assertEquals(R.drawable.collectioned, icon(m2));
		m2.findViewById(R.id.rl_lp_collection).performClick();
		waitUntil(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void reportsIt() throws Exception {
		String t = seed(unique("举"), "1500", "");
		session("13800000002");
		RentHouseInfoActivity d = openDetail(t);
		// The report form is the dialog opened by tapping the report item, so it is the newest
		// one.
		menu(d, R.id.rl_lp_report).findViewById(R.id.rl_lp_report).performClick();
		Dialog rep = ShadowDialog.getLatestDialog();
		((EditText) rep.findViewById(R.id.cet_phone_num)).setText("13912345678");
		rep.findViewById(R.id.rl_illeagl_info).performClick();
		rep.findViewById(R.id.tv_report).performClick();
		waitUntil(() -> "举报该房源成功".equals(ShadowToast.getTextOfLatestToast()));
		// A successful report closes the form.
		assertFalse(rep.isShowing());
	}

	/** The picker's album holds two images. */
	static void albumWithTwoImages() throws Exception {
		// Mounted external storage lets the album picker query MediaStore images.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
		for (String n : new String[] { "a1.png", "a2.jpg" }) {
			ContentValues v = new ContentValues();
			v.put(MediaStore.Images.Media.DISPLAY_NAME, n);
			v.put(MediaStore.Images.Media.MIME_TYPE, n.endsWith("png") ? "image/png" : "image/jpeg");
			// Inserting a MediaStore row assigns a DATA path; querying it back gives that path,
			// where a real PNG is then copied so the picker has decodable files.
			try (Cursor c = cr.query(cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v), null, null, null, null)) {
				c.moveToFirst();
				File f = new File(c.getString(c.getColumnIndex(MediaStore.Images.Media.DATA)));
				// The DATA path's folders may not exist yet, and Files.copy fails without them.
				f.getParentFile().mkdirs();
				Files.copy(new File(image(n)).toPath(), f.toPath());
			}
		}
	}

	static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	/** The release form as the list's release button opens it, with its config loaded. */
	static ActivityController<RentHouseInfoReleaseActivity> openRelease() {
		// With a member logged in, the release button starts the form; without one it starts
		// LoginActivity, as releaseAsksForLoginThenRefusesFieldsItCannotSend shows.
		click(openList(), R.id.ll_rent_house_list_release);
		// The controller is returned, not just the activity, so tests can pause, stop, restart and
		// resume it after the album picker finishes.
		ActivityController<RentHouseInfoReleaseActivity> c = Robolectric
				.buildActivity(RentHouseInfoReleaseActivity.class, started(RentHouseInfoReleaseActivity.class)).setup();
		// The newest dialog right after setup is the progress shown while the form loads its
		// config; its hiding marks the load done.
		Dialog progress = ShadowDialog.getLatestDialog();
		waitUntil(() -> !progress.isShowing());
		return c;
	}

	/**
	 * The city row is left out; moveToJinan drives it separately.
	 */
	static final int[] PICKERS = { R.id.ll_rent_house_info_release_select_region, R.id.ll_rent_house_info_release_payment_type,
			R.id.ll_rent_house_info_release_rent_room, R.id.ll_rent_house_info_release_sex, R.id.ll_rent_house_info_release_select_type,
			R.id.ll_rent_house_info_release_select_orientation, R.id.ll_rent_house_info_release_select_finish,
			R.id.ll_rent_house_info_release_select_house_type };

	/** Picks the first entry of each picker and fills the text fields, all but the title. */
	static void fill(RentHouseInfoReleaseActivity r, int... skip) {
		// Each picker dialog is confirmed with tv_ok as it opens; a skipped id stays unset so a
		// test can trigger that field's own refusal, as with payment type.
		for (int id : PICKERS)
			if (Arrays.stream(skip).noneMatch(x -> x == id)) {
				click(r, id);
				ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
			}
		// These values pass the form's checks: area 90, floor 5 of 18, an 11-digit phone; the bad
		// cases later show area 0, floor 7 of 6 and a 10-digit phone refused.
		type(r, R.id.et_rent_house_info_release_housing_estate_name, "海景小区");
		type(r, R.id.et_rent_house_info_release_addr, "海路8号");
		type(r, R.id.et_rent_house_info_release_price, "2600");
		type(r, R.id.et_rent_house_info_release_build_area, "90");
		type(r, R.id.cet_rent_house_info_release_floor, "5");
		type(r, R.id.cet_rent_house_info_release_floor_all, "18");
		type(r, R.id.et_rent_house_info_release_description, "近地铁");
		type(r, R.id.et_rent_house_info_release_name, "李");
		type(r, R.id.et_rent_house_info_release_phone, "13912345678");
	}

	@Test
	@Config(shadows = ShadowSdkSandboxActivityAuthority.class)
	public void releasesWithTwoAlbumPhotosAndOneFromTheCameraThenFindsItInListAndMyReleases() throws Exception {
		albumWithTwoImages();
		session("13800000002");
		ActivityController<RentHouseInfoReleaseActivity> c = openRelease();
		RentHouseInfoReleaseActivity r = c.get();
		// add photos: the form's add button, the album entry, two images ticked in the picker
		ListView pics = r.findViewById(R.id.lv_photo);
		// A fresh view of adapter position 0 holds the add button; the main looper is then idled
		// so the chooser dialog shows.
		pics.getAdapter().getView(0, null, pics).findViewById(R.id.ll_house_info_release_add).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_album).performClick();
		SelectPhotoFromAlbumForRentActivity album = start(SelectPhotoFromAlbumForRentActivity.class,
				started(SelectPhotoFromAlbumForRentActivity.class));
		GridView grid = album.findViewById(R.id.child_grid);
		// Both inserted images must be in the grid before they can be ticked.
		waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
		for (int i = 0; i < 2; i++)
			grid.getAdapter().getView(i, null, grid).findViewById(R.id.child_checkbox).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("完成(2/8)", text(album, R.id.tv_finishi));
		// The finish button closes the picker, handing the ticked images back to the form.
		click(album, R.id.tv_finishi);
		assertTrue(album.isFinishing());
		c.pause().stop().restart().resume(); // back on the form, which uploads them
		// pathUrl is a static map of uploaded photos; size 2 means both uploads answered.
		waitUntil(() -> RentHouseInfoReleaseActivity.pathUrl.size() == 2);

		// fill leaves the title empty, so the first send is refused with 请填写标题.
		fill(r);
		click(r, R.id.tv_rent_house_info_release);
		assertEquals("请填写标题", ShadowToast.getTextOfLatestToast());
		String t = unique("发");
		type(r, R.id.et_rent_house_info_release_title, t);
		// a camera shot, sent at once: publishing waits for its upload
		camera(r, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
		click(r, R.id.tv_rent_house_info_release);
		assertEquals("图片正在上传，请稍后提交", ShadowToast.getTextOfLatestToast());
		// The test reads the private flg field and treats its return to 0 as the camera upload
		// having finished.
		waitUntil(() -> (int) ReflectionHelpers.getField(r, "flg") == 0);
		click(r, R.id.tv_rent_house_info_release);
		waitUntil(() -> "信息已发布".equals(ShadowToast.getTextOfLatestToast()));
		// A successful publish finishes the form.
		assertTrue(r.isFinishing());

		RentHouseListActivity list = openList();
		waitUntil(() -> row(listOf(list), t) != null);
		// Two album photos plus the camera shot make three URLs.
		assertEquals(3, row(listOf(list), t).getUrls().size());
		assertEquals("2600", row(listOf(list), t).getRentPrice());

		// my releases: the rent tab of MyReleaseActivity
		MyReleaseActivity host = start(MyReleaseActivity.class);
		// MyReleaseActivity keeps its tabs in a private LocalActivityManager field named
		// "manager"; the "rent" tab exists only after the host sets it up.
		waitUntil(() -> ((LocalActivityManager) ReflectionHelpers.getField(host, "manager")).getActivity("rent") != null);
		MyReleaseRentHouseActivity tab = (MyReleaseRentHouseActivity) ((LocalActivityManager) ReflectionHelpers
				.getField(host, "manager")).getActivity("rent");
		ListView mine = ((PullDownView) tab.findViewById(R.id.orderPdv)).getListView();
		// pos stays -1 when the new listing is missing, which fails the next assert.
		int pos = -1;
		for (int i = 0; i < mine.getAdapter().getCount(); i++)
			if (mine.getAdapter().getItem(i) instanceof RentHouseInfo && ((RentHouseInfo) mine.getAdapter().getItem(i)).getTitle().equals(t))
				pos = i;
		assertTrue(pos >= 0);
		shadowOf(mine).performItemClick(pos);
		// Tapping the row in my releases opens the detail with the same house id under "flg" that
		// the public list uses.
		assertEquals(row(listOf(list), t).getHouseId(), started(RentHouseInfoActivity.class).getStringExtra("flg"));
	}

	/**
	 * The form's add button, its camera entry, and the camera's answer: a shot, or nothing when it
	 * is cancelled. The shot is saved in the app's cache, not on a device's SD card.
	 */
	static void camera(Activity form, Bitmap shot) {
		// Setting mPhotoPath to the cache dir with a trailing slash makes the form save the shot
		// there.
		ReflectionHelpers.setField(form, "mPhotoPath", form.getCacheDir() + "/");
		ListView pics = form.findViewById(R.id.lv_photo);
		pics.getAdapter().getView(0, null, pics).findViewById(R.id.ll_house_info_release_add).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_camera).performClick();
		// The activity-level record supplies the request intent that receiveResult needs; the
		// application-level queue below is read separately to check the capture action.
		Intent in = shadowOf(form).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
		shadowOf(Looper.getMainLooper()).idle();
		// A cancelled camera returns no data; a shot comes back as a Bitmap under "data", the
		// thumbnail extra of ACTION_IMAGE_CAPTURE.
		shadowOf(form).receiveResult(in, shot == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK,
				shot == null ? null : new Intent().putExtra("data", shot));
		// the shot is taken in (message 9, after what was queued before it); its upload's answer
		// waits for the next idle
		android.os.Handler h = ReflectionHelpers.getField(form, "mHandler");
		// runOneTask instead of idle runs queued tasks only until message 9 is handled, so callers
		// can press send while flg is still nonzero.
		while (h.hasMessages(9))
			shadowOf(Looper.getMainLooper()).runOneTask();
	}

	@Test
	public void editsIt() throws Exception {
		albumWithTwoImages();
		// The listing's own two photos, joined the same way seed stores photos.
		String own = RentHouseDao.uploadRentHouse(image("own1.png")) + "|" + RentHouseDao.uploadRentHouse(image("own2.png"));
		String t = seed(unique("改"), "1500", own);
		session("13800000001");
		// The detail's controller is kept so it can be restarted after the edit form finishes,
		// which makes it reload.
		ActivityController<RentHouseInfoActivity> dc = Robolectric.buildActivity(RentHouseInfoActivity.class,
				detailIntent(t)).setup();
		RentHouseInfoActivity d = dc.get();
		waitUntil(() -> text(d, R.id.rentHouseTitleTv).equals(t));
		// Viewed by its owner, the detail's menu offers edit.
		menu(d, R.id.rl_lp_edit).findViewById(R.id.rl_lp_edit).performClick();
		ActivityController<RentHouseInfoEditActivity> ec = Robolectric.buildActivity(RentHouseInfoEditActivity.class,
				started(RentHouseInfoEditActivity.class)).setup();
		RentHouseInfoEditActivity e = ec.get();
		Dialog progress = ShadowDialog.getLatestDialog();
		waitUntil(() -> !progress.isShowing());
		// The edit form is prefilled from the listing; 中等装修 is how decoration "3" from seed is
		// shown.
		assertEquals(t, ((EditText) e.findViewById(R.id.et_rent_house_info_release_title)).getText().toString());
		assertEquals("市南区", text(e, R.id.tv_rent_house_info_release_select_region));
		assertEquals("押一付一", text(e, R.id.tv_rent_house_info_release_payment_type));
		assertEquals("中等装修", text(e, R.id.tv_rent_house_info_release_select_finish));
		// the house type picker opened and cancelled changes nothing
		click(e, R.id.ll_rent_house_info_release_select_type);
		// Cancelling a picker dialog is expected to leave its field and code as they were, which
		// the final asserts confirm.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
		// the camera cancelled, then one photo more from the edit form's album picker
		camera(e, null);
		ListView pics = e.findViewById(R.id.lv_photo);
		pics.getAdapter().getView(0, null, pics).findViewById(R.id.ll_house_info_release_add).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_album).performClick();
		SelectPhotoFromAlbumForEditRentActivity album = start(SelectPhotoFromAlbumForEditRentActivity.class,
				started(SelectPhotoFromAlbumForEditRentActivity.class));
		GridView grid = album.findViewById(R.id.child_grid);
		waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
		// Only the second grid image is ticked.
		grid.getAdapter().getView(1, null, grid).findViewById(R.id.child_checkbox).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("完成(3/8)", text(album, R.id.tv_finishi)); // its own two photos and this one
		click(album, R.id.tv_finishi);
		ec.pause().stop().restart().resume();
		// pathUrl counts only new uploads, so the listing's own two photos are not in it and one
		// entry means the album photo is uploaded.
		waitUntil(() -> RentHouseInfoEditActivity.pathUrl.size() == 1);
		// Its URL is kept to prove it is gone from the saved listing after it is removed.
		String albumUrl = RentHouseInfoEditActivity.pathUrl.values().iterator().next();
		// a camera shot, sent at once: it waits for the upload; then a send refused for its empty
		// title; then the album photo (the third) removed
		camera(e, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
		click(e, R.id.tv_rent_house_info_release);
		assertEquals("图片正在上传，请稍后提交", ShadowToast.getTextOfLatestToast());
		waitUntil(() -> (int) ReflectionHelpers.getField(e, "flg") == 0);
		// An empty title refuses the send and leaves the form open.
		type(e, R.id.et_rent_house_info_release_title, "");
		click(e, R.id.tv_rent_house_info_release);
		assertFalse(e.isFinishing());
		// A fresh view of position 0 carries the same remove buttons as the shown one.
		pics.getAdapter().getView(0, null, pics).findViewById(R.id.ib_pic2_cancel_house_info_rlease).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		type(e, R.id.et_rent_house_info_release_title, t + "新");
		type(e, R.id.et_rent_house_info_release_price, "1800");
		click(e, R.id.tv_rent_house_info_release);
		waitUntil(() -> "信息已修改".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(e.isFinishing());
		dc.pause().stop().restart().resume(); // back on the detail, which reloads
		waitUntil(() -> text(d, R.id.rentHouseTitleTv).equals(t + "新"));
		assertEquals("1800", text(d, R.id.theRentTv));
		assertEquals("押一付一", text(d, R.id.theRentWayTv));
		// its own two photos and the camera shot
		assertEquals(3, ((ViewPager) d.findViewById(R.id.vp_fyxqad)).getAdapter().getCount());
		// the unchanged pickers keep their codes
		RentHouseInfo h = info(row(listOf(openList()), t + "新").getHouseId());
		// The own photos keep their first two places and their order.
		assertEquals(Arrays.asList(own.split("\\|")), h.getUrls().subList(0, 2));
		assertFalse(h.getUrls().contains(albumUrl));
		assertEquals("2 1 1", h.getRooms() + " " + h.getHalls() + " " + h.getGuards());
		assertEquals("1", h.getSexRequest());
		assertEquals("3", h.getDecoration());
		assertEquals("2", h.getResidenceType());
	}

	@Test
	public void deletesIt() throws Exception {
		String t = seed(unique("删"), "1500", "");
		session("13800000001");
		// The intent is kept so the same house id can be opened again after the delete.
		Intent in = detailIntent(t);
		RentHouseInfoActivity d = start(RentHouseInfoActivity.class, in);
		waitUntil(() -> text(d, R.id.rentHouseTitleTv).equals(t));
		menu(d, R.id.rl_lp_delete).findViewById(R.id.rl_lp_delete).performClick();
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		// Deleting asks for confirmation; the positive button carries it out.
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitUntil(() -> "删除成功!".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(d.isFinishing());
		assertNull(row(listOf(openList()), t));
		// opened again, the deleted listing loads nothing, and its call, message and menu taps do nothing
		ShadowToast.reset();
		RentHouseInfoActivity gone = start(RentHouseInfoActivity.class, in);
		waitUntil(() -> ShadowToast.getLatestToast() != null);
		click(gone, R.id.ll_rent_house_info_conn_phone);
		click(gone, R.id.ll_rent_house_info_message);
		click(gone, R.id.moreIv);
		// None of the three taps started any activity.
		assertNull(shadowOf(gone).getNextStartedActivity());
		// its edit form, on a listing that no longer loads, stays open and empty
		RentHouseInfoEditActivity form = start(RentHouseInfoEditActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				RentHouseInfoEditActivity.class).putExtra("house_id", in.getStringExtra("flg")));
		waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals("", text(form, R.id.et_rent_house_info_release_title));
	}

	@Test
	public void releaseAsksForLoginThenRefusesFieldsItCannotSend() throws Exception {
		// No member is logged in here; only the city is set so the list has a city to query.
		UmaiApplication.mUserInfo.setCity("284");
		click(openList(), R.id.ll_rent_house_list_release);
		Intent in = started(LoginActivity.class);
		// The login intent carries "flg" so that, after logging in, the release form is the screen
		// started next.
		assertEquals("RentHouseReleaseActivity", in.getStringExtra("flg"));
		LoginActivity login = start(LoginActivity.class, in);
		type(login, R.id.phoneNumberEv, "13800000002");
		type(login, R.id.passwordEv, "123456");
		click(login, R.id.loginBtn);
		RentHouseInfoReleaseActivity r = start(RentHouseInfoReleaseActivity.class, started(RentHouseInfoReleaseActivity.class));
		Dialog progress = ShadowDialog.getLatestDialog();
		waitUntil(() -> !progress.isShowing());
		type(r, R.id.et_rent_house_info_release_title, "标题");
		fill(r, R.id.ll_rent_house_info_release_payment_type);
		click(r, R.id.tv_rent_house_info_release);
		assertEquals("请填写付款方式", ShadowToast.getTextOfLatestToast());
		click(r, R.id.ll_rent_house_info_release_payment_type);
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
		// Each row gives build area, floor and phone, then the toast expected; the total floors
		// stay 6, so floor 7 is above the top and refused.
		String[][] bad = { { "0", "6", "13912345678", "请输入正确的建筑面积" }, { "90", "7", "13912345678", "请输入正确楼层" },
				{ "90", "6", "1391234567", "请输入正确的联系电话" } };
		for (String[] b : bad) {
			type(r, R.id.et_rent_house_info_release_build_area, b[0]);
			type(r, R.id.cet_rent_house_info_release_floor, b[1]);
			type(r, R.id.cet_rent_house_info_release_floor_all, "6");
			type(r, R.id.et_rent_house_info_release_phone, b[2]);
			click(r, R.id.tv_rent_house_info_release);
			assertEquals(b[3], ShadowToast.getTextOfLatestToast());
		}
		// No refusal closes the form.
		assertFalse(r.isFinishing());
		// no options load for the member's city: moved to another city and filled, it sends nothing
		UmaiApplication.mUserInfo.setCity("999");
		// Built with no intent, so the form uses only the member's city, 999 now.
		ActivityController<RentHouseInfoReleaseActivity> moved = Robolectric.buildActivity(RentHouseInfoReleaseActivity.class).setup();
		waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		moveToJinan(moved, R.id.ll_rent_house_info_release_select_city);
		// The form's private areaName field turning non-null is taken as the sign that the move to
		// 济南 took effect.
		waitUntil(() -> ReflectionHelpers.getField(moved.get(), "areaName") != null);
		fill(moved.get());
		type(moved.get(), R.id.et_rent_house_info_release_title, "标题");
		click(moved.get(), R.id.tv_rent_house_info_release);
		// Even filled and moved, the send fails with the network toast and the form stays open.
		assertEquals("网络异常，请检查网络链接", ShadowToast.getTextOfLatestToast());
		assertFalse(moved.get().isFinishing());
	}

	/** Taps a form's city row, picks 济南 in the city list and goes back to the form. */
	static void moveToJinan(ActivityController<? extends Activity> form, int cityRow) {
		click(form.get(), cityRow);
		ChooseCityActivity cities = start(ChooseCityActivity.class, started(ChooseCityActivity.class));
		ListView lv = cities.findViewById(R.id.city_ListLv);
		// The city list must show exactly three entries before position 1 is picked.
		waitUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 3);
		shadowOf(lv).performItemClick(1); // 济南
		assertTrue(cities.isFinishing());
		// Cycling the form through restart makes it act on the city just picked.
		form.pause().stop().restart().resume();
	}

	@Test
	public void detailMenuRefusals() throws Exception {
		String t = seed(unique("拒"), "1500", "");
		// A blank UserInfo stands for a visitor with no login.
		UmaiApplication.mUserInfo = new com.mellabex.youmai.modle.UserInfo(); // a visitor
		RentHouseInfoActivity d = openDetail(t);
		// a visitor gets the menu without the check; collecting needs a login
		menu(d, R.id.rl_lp_collection).findViewById(R.id.rl_lp_collection).performClick();
		waitUntil(() -> "请登录后执行操作".equals(ShadowToast.getTextOfLatestToast()));
		menu(d, R.id.rl_lp_report).findViewById(R.id.rl_lp_report).performClick();
		Dialog rep = ShadowDialog.getLatestDialog();
		rep.findViewById(R.id.tv_report).performClick();
		// The phone is checked for emptiness first, before any reason is asked for.
		assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
		((EditText) rep.findViewById(R.id.cet_phone_num)).setText("1391234");
		rep.findViewById(R.id.tv_report).performClick();
		// A seven-digit number passes the empty check, so the missing reason is reported next.
		assertEquals("请选择举报原因", ShadowToast.getTextOfLatestToast());
		// tapping a reason twice clears it
		rep.findViewById(R.id.rl_false_info).performClick();
		rep.findViewById(R.id.rl_false_info).performClick();
		rep.findViewById(R.id.tv_report).performClick();
		assertEquals("请选择举报原因", ShadowToast.getTextOfLatestToast());
		rep.findViewById(R.id.rl_false_call).performClick();
		rep.findViewById(R.id.tv_report).performClick();
		// The phone format is checked only after a reason is chosen, and the refusal leaves the
		// report form open.
		waitUntil(() -> "手机号格式不正确".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(rep.isShowing());
	}

	@Test
	public void listPagesOnAndOpensTheRowTapped() throws Exception {
		List<String> ts = new ArrayList<>();
		// Eleven listings, one more than the first page holds.
		for (int i = 0; i < 11; i++)
			ts.add(seed(unique("页"), "1500", ""));
		UmaiApplication.mUserInfo.setCity("284");
		RentHouseListActivity list = openList();
		ListView lv = listOf(list);
		assertEquals(10, rows(lv).size());
		assertNull(row(lv, ts.get(0))); // the oldest is on the next page
		ShadowToast.reset();
		// onMore asks for the next page; its completion is marked by a toast.
		list.onMore();
		waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		RentHouseInfo first = row(lv, ts.get(0));
		assertNotNull(first);
		// The +1 turns the index among listing rows into the ListView position, as detailIntent
		// does.
		shadowOf(lv).performItemClick(rows(lv).indexOf(first) + 1);
		assertEquals(first.getHouseId(), started(RentHouseInfoActivity.class).getStringExtra("flg"));
	}

	@Test
	public void editMovesItToAnotherCity() throws Exception {
		String t = seed(unique("迁"), "1500", "");
		// Seeded in city 999 so its edit form loads no options.
		String lost = seed(unique("迁"), "1500", "", "999"); // a city whose options fail to load
		session("13800000001");
		String id = row(listOf(openList()), t).getHouseId();
		moveToJinanAndSend(id);
		waitUntil(() -> "信息已修改".equals(ShadowToast.getTextOfLatestToast()));
		RentHouseInfo h = info(id);
		// After the move to 济南 the saved city is 285 and the area its first region.
		assertEquals("285", h.getCity());
		assertEquals("历下区", h.getArea());
		// the listing whose options did not load is moved the same way, and nothing is sent
		Query q = new Query();
		q.setCity("999");
		q.setCount(100);
		String lostId = RentHouseDao.getRentHouseList(q).getRentHouseInfos().stream().filter(x -> x.getTitle().equals(lost))
				.findFirst().get().getHouseId();
		moveToJinanAndSend(lostId);
		assertEquals("网络异常，请检查网络链接", ShadowToast.getTextOfLatestToast());
		// The failed send leaves the listing in its old city.
		assertEquals("999", info(lostId).getCity());
	}

	/** The edit form of a listing, moved to 济南 and its first region, then sent. */
	static void moveToJinanAndSend(String id) {
		ActivityController<RentHouseInfoEditActivity> ec = Robolectric.buildActivity(RentHouseInfoEditActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), RentHouseInfoEditActivity.class).putExtra("house_id", id)).setup();
		RentHouseInfoEditActivity e = ec.get();
		Dialog progress = ShadowDialog.getLatestDialog();
		waitUntil(() -> !progress.isShowing());
		click(e, R.id.ll_rent_house_info_release_select_region); // confirmed before the move: with no options it picks nothing
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
		moveToJinan(ec, R.id.ll_rent_house_info_release_select_city);
		assertEquals("济南", text(e, R.id.tv_rent_house_info_release_select_city));
		// Changing the city clears the region, which must be picked again from the new city's
		// options.
		assertEquals("", text(e, R.id.tv_rent_house_info_release_select_region));
		// The dialog shown after the move is the load of the new city's regions.
		waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing()); // its regions
		click(e, R.id.ll_rent_house_info_release_select_region);
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
		// Confirming the region picker at once takes its first entry.
		assertEquals("历下区", text(e, R.id.tv_rent_house_info_release_select_region));
		click(e, R.id.tv_rent_house_info_release);
	}

	static Intent detailIntent(String title) {
		// A fresh list is opened each call, so the intent always comes from a real row click.
		RentHouseListActivity list = openList();
		ListView lv = listOf(list);
		// The +1 converts an index in rows() into the ListView position that this file assumes is
		// one ahead.
		shadowOf(lv).performItemClick(rows(lv).indexOf(row(lv, title)) + 1);
		return started(RentHouseInfoActivity.class);
	}

	static RentHouseInfo info(String houseId) throws Exception {
		Query q = new Query();
		q.setHouseId(houseId);
		// The current member's id and token are sent, so the result reflects whoever is logged in
		// when this is called.
		q.setId(UmaiApplication.mUserInfo.getId());
		q.setToken(UmaiApplication.mUserInfo.getToken());
		return RentHouseDao.getRentHouseInfo(q);
	}
}
