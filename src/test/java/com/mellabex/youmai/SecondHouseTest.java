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

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

/** Issue 9: second-hand houses — list and filters, detail, photos, map, report, release, edit, delete. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSdkSandboxActivityAuthority.class)
public class SecondHouseTest {

	private static final byte[] PNG = Base64.getDecoder()
			.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");

	@Before
	public void reset() {
		SecondHouseInfoReleaseActivity.selectedPicPath.clear();
		SecondHouseInfoReleaseActivity.addPicPath.clear();
		SecondHouseInfoReleaseActivity.pathUrl.clear();
		SecondHouseInfoEditActivity.selectedPicPath.clear();
		SecondHouseInfoEditActivity.addPic.clear();
		SecondHouseInfoEditActivity.pathUrl.clear();
		BaseActivity.CHECK_DATA_UPDATE = 0;
		// the album lives on the device's external storage
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	// ---------------------------------------------------------------- helpers

	/** Logs the member in, in 青岛 as the main screen leaves it, for screens started mid-app. */
	private static void session(String mobile) throws Exception {
		login(mobile, "123456");
		UmaiApplication.mUserInfo.setCity("284");
		UmaiApplication.mUserInfo.setCityName("青岛");
	}

	/** A listing of the logged-in member in 青岛, made with the app's DAO; returns its house id. */
	private static String listing(String title, String area, String price, String rooms, String photos) throws Exception {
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
		h.setToken(UmaiApplication.mUserInfo.getToken());
		h.setMemberId(UmaiApplication.mUserInfo.getId());
		assertEquals("0", SecondHouseDao.createSeconedhandHouse(h));
		Query q = new Query();
		q.setCity("284");
		q.setPage(0);
		q.setCount(100);
		for (SecondHouse s : SecondHouseDao.getSecondhandHouseList(q).getSecondHandHouses())
			if (s.getTitle().equals(title))
				return s.getHouseId();
		throw new AssertionError("not listed: " + title);
	}

	private static String unique(String title) {
		return title + System.nanoTime() % 100000;
	}

	/** An image in the device's album (the media store), with a real file behind it; returns its path. */
	private static String albumPhoto(String name) throws Exception {
		ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
		ContentValues v = new ContentValues();
		v.put(MediaStore.Images.Media.DISPLAY_NAME, name);
		v.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
		v.put(MediaStore.Images.Media.RELATIVE_PATH, "DCIM/Camera");
		Uri uri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
		try (OutputStream out = cr.openOutputStream(uri)) {
			out.write(PNG);
		}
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

	private static ListView list(Activity a, int pullDownView) {
		return ((PullDownView) a.findViewById(pullDownView)).getListView();
	}

	/** Titles of the rows a list shows (header and footer rows left out). */
	private static List<String> titles(ListView lv) {
		List<String> out = new ArrayList<>();
		for (int i = 1; i < lv.getAdapter().getCount() - 1; i++)
			out.add(((TextView) lv.getAdapter().getView(i, null, lv).findViewById(R.id.tv_item_myrelease_name)).getText().toString());
		return out;
	}

	private static void waitToast() {
		waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
	}

	/** Opens a filter header of the list and picks an option, once the options are loaded. */
	private static void filter(SecondHouseListActivity a, int header, int option) {
		ListView[] lv = new ListView[1];
		waitUntil(() -> {
			click(a, header);
			Dialog d = ShadowDialog.getLatestDialog();
			lv[0] = (ListView) d.findViewById(R.id.building_selector_Lv);
			if (lv[0].getAdapter() == null)
				d.dismiss();
			return lv[0].getAdapter() != null;
		});
		ShadowToast.reset();
		lv[0].performItemClick(null, option, option);
		waitToast();
	}

	/** The detail of a house as the list, my releases and search open it. */
	private static SecondHouseInfoActivity detail(String houseId) {
		Intent in = new Intent(RuntimeEnvironment.getApplication(), SecondHouseInfoActivity.class).putExtra("house_id", houseId);
		SecondHouseInfoActivity d = start(SecondHouseInfoActivity.class, in);
		waitUntil(() -> text(d, R.id.tv_second_house_info_title).length() > 0);
		return d;
	}

	/** Taps the detail's top menu and returns the menu dialog once it shows. */
	private static Dialog menu(SecondHouseInfoActivity d) {
		Dialog before = ShadowDialog.getLatestDialog();
		click(d, R.id.iv_second_house_info_top);
		waitUntil(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().findViewById(R.id.rl_lp_share) != null);
		return ShadowDialog.getLatestDialog();
	}

	/**
	 * On a release/edit form: the photo row's add button, "相册" in the photo dialog, picks the given
	 * paths in the album screen the form starts, "完成", and back to the form.
	 */
	private static void pickFromAlbum(ActivityController<? extends Activity> form, Class<? extends Activity> picker, String... paths) {
		ListView photos = (ListView) form.get().findViewById(R.id.lv_photo);
		photos.getAdapter().getView(0, null, photos).findViewById(R.id.ll_house_info_release_add).performClick();
		waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_album) != null);
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_album).performClick();
		Intent in = started(picker);
		form.pause().stop();
		ActivityController<? extends Activity> pc = Robolectric.buildActivity(picker, in).setup();
		GridView grid = (GridView) pc.get().findViewById(R.id.child_grid);
		waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
		for (int i = 0; i < grid.getAdapter().getCount(); i++)
			for (String p : paths)
				if (grid.getAdapter().getItem(i).equals(p))
					grid.getAdapter().getView(i, null, grid).findViewById(R.id.child_checkbox).performClick();
		click(pc.get(), R.id.tv_finishi);
		assertTrue(pc.get().isFinishing());
		pc.pause().stop().destroy();
		form.restart().resume();
	}

	private static void fillRelease(Activity r, String title) {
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
		type(r, R.id.et_second_house_info_release_linkphone, "13800000001");
	}

	// ---------------------------------------------------------------- jobs

	@Test
	public void listsSecondHandHousesWithEachFilter() throws Exception {
		login("13800000001", "123456");
		String titleA = unique("市南三室"), titleB = unique("崂山一室");
		listing(titleA, "2841", "150", "3", "");
		listing(titleB, "2843", "80", "1", "");
		CollectionOfJumpActivity main = start(CollectionOfJumpActivity.class);
		click(main, R.id.loupan_menu_more);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.window_loupan_more_old).performClick();
		SecondHouseListActivity list = start(SecondHouseListActivity.class, started(SecondHouseListActivity.class));
		ListView lv = list(list, R.id.pdv_second_house);
		waitUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 2);
		assertTrue(titles(lv).containsAll(List.of(titleA, titleB)));

		filter(list, R.id.ll_second_house_list_region, 1); // 市南区
		assertEquals("市南区", text(list, R.id.tv_area));
		assertTrue(titles(lv).contains(titleA));
		assertFalse(titles(lv).contains(titleB));
		filter(list, R.id.ll_second_house_list_region, 0); // 不限
		assertEquals("区域", text(list, R.id.tv_area));

		filter(list, R.id.ll_second_house_list_area, 1); // 100万以下
		assertEquals("100万以下", text(list, R.id.tv_price));
		assertTrue(titles(lv).contains(titleB));
		assertFalse(titles(lv).contains(titleA));
		filter(list, R.id.ll_second_house_list_area, 0);

		filter(list, R.id.ll_second_house_list_type, 3); // 三室
		assertEquals("三室", text(list, R.id.tv_halls));
		assertTrue(titles(lv).contains(titleA));
		assertFalse(titles(lv).contains(titleB));

		// 黄岛区, 三室, 200万以上: nothing
		filter(list, R.id.ll_second_house_list_region, 4);
		filter(list, R.id.ll_second_house_list_area, 3);
		assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
		assertEquals(0, titles(lv).size());
	}
}
