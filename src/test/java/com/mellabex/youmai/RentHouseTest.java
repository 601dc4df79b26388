package com.mellabex.youmai;

import static com.mellabex.youmai.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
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
import com.mellabex.youmai.modle.RentHouseInfo;
import com.mellabex.youmai.view.CollectionOfJumpActivity;
import com.mellabex.youmai.view.RentHouseInfoActivity;
import com.mellabex.youmai.view.RentHouseInfoEditActivity;
import com.mellabex.youmai.view.RentHouseInfoReleaseActivity;
import com.mellabex.youmai.view.RentHouseListActivity;
import com.mellabex.youmai.view.SelectPhotoFromAlbumForRentActivity;
import com.mellabex.youmai.view.ShowMapActivity;
import com.mellabex.youmai.view.ZoomActivity;
import com.mellabex.youmai.view.custom.PullDownView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RentHouseTest {

	/** A small real image file. */
	static String image(String name) throws Exception {
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		Bitmap b = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		try (FileOutputStream out = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return f.getAbsolutePath();
	}

	/** A listing made through the app's DAO by member 1001 (area 2841 市南区, 押一付一, 整租). */
	static String seed(String title, String price, String photos) throws Exception {
		login("13800000001", "123456");
		RentHouseInfo h = new RentHouseInfo();
		h.setPhotos(photos);
		h.setAreaName("小区" + title);
		h.setAddress("路1号");
		h.setCity("284");
		h.setCityName("青岛");
		h.setArea("2841");
		h.setRentPrice(price);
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
		h.setHouseConfig("1,4,10");
		h.setTitle(title);
		h.setDescription("说明" + title);
		h.setContacts("王");
		h.setMobile("13800000001");
		h.setPublisherType("1");
		h.setToken(UmaiApplication.mUserInfo.getToken());
		h.setMemberId(UmaiApplication.mUserInfo.getId());
		assertEquals("0", RentHouseDao.createRentHouse(h));
		return title;
	}

	static String unique(String p) {
		return p + System.nanoTime() % 1000000;
	}

	static ListView listOf(RentHouseListActivity a) {
		return ((PullDownView) a.findViewById(R.id.pdv_rent_house)).getListView();
	}

	static List<RentHouseInfo> rows(ListView lv) {
		List<RentHouseInfo> out = new ArrayList<>();
		for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++)
			if (lv.getAdapter().getItem(i) instanceof RentHouseInfo)
				out.add((RentHouseInfo) lv.getAdapter().getItem(i));
		return out;
	}

	static RentHouseInfo row(ListView lv, String title) {
		for (RentHouseInfo h : rows(lv))
			if (h.getTitle().equals(title))
				return h;
		return null;
	}

	static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The list screen, loaded. */
	static RentHouseListActivity openList() {
		RentHouseListActivity list = start(RentHouseListActivity.class);
		waitUntil(() -> listOf(list).getAdapter() != null);
		return list;
	}

	/** Picks row `pos` of the list screen's filter dialog and waits for the reload. */
	static void filter(RentHouseListActivity list, int button, int pos) {
		ShadowToast.reset();
		click(list, button);
		ListView sel = ShadowDialog.getLatestDialog().findViewById(R.id.building_selector_Lv);
		shadowOf(sel).performItemClick(pos);
		waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
	}

	/** The detail screen as the list starts it, loaded. */
	static RentHouseInfoActivity openDetail(String title) {
		RentHouseListActivity list = openList();
		ListView lv = listOf(list);
		int pos = rows(lv).indexOf(row(lv, title));
		shadowOf(lv).performItemClick(pos + 1);
		Intent in = started(RentHouseInfoActivity.class);
		RentHouseInfoActivity d = start(RentHouseInfoActivity.class, in);
		waitUntil(() -> text(d, R.id.rentHouseTitleTv).equals(title));
		return d;
	}

	@Test
	public void listsRentHousesWithEachFilter() throws Exception {
		String cheap = seed(unique("廉"), "800", ""), dear = seed(unique("贵"), "3500", "");
		// the main screen's menu opens the list
		CollectionOfJumpActivity main = start(CollectionOfJumpActivity.class);
		click(main, R.id.loupan_menu_more);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.window_loupan_more_rent).performClick();
		RentHouseListActivity list = start(RentHouseListActivity.class, started(RentHouseListActivity.class));
		ListView lv = listOf(list);
		waitUntil(() -> row(lv, cheap) != null);
		assertNotNull(row(lv, dear));
		assertEquals("800", row(lv, cheap).getRentPrice());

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
		filter(list, R.id.ll_rent_house_list_type, 2); // 出租主卧: none of them
		assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
		assertEquals(0, rows(lv).size());
		filter(list, R.id.ll_rent_house_list_type, 0);
		filter(list, R.id.ll_rent_house_list_area, 0);
		filter(list, R.id.ll_rent_house_list_region, 0);
		assertEquals("区域", text(list, R.id.tv_area));
		assertNotNull(row(lv, dear));
	}

	@Test
	public void opensDetail() throws Exception {
		String t = seed(unique("详"), "1500", "");
		login("13800000002", "123456");
		RentHouseInfoActivity d = openDetail(t);
		assertEquals("1500", text(d, R.id.theRentTv));
		assertEquals("押一付一", text(d, R.id.theRentWayTv));
		assertTrue(text(d, R.id.addressTv).contains("市南区"));
		assertEquals("说明" + t, text(d, R.id.tv_description));
		assertEquals("王 13800000001", text(d, R.id.tv_rent_house_info_conn_phone));
		assertTrue(((CheckBox) d.findViewById(R.id.cb_bed)).isChecked());
		assertTrue(((CheckBox) d.findViewById(R.id.cb_tv)).isChecked());
		assertTrue(((CheckBox) d.findViewById(R.id.cb_broad)).isChecked());
		assertFalse(((CheckBox) d.findViewById(R.id.cb_sofa)).isChecked());
		assertEquals(View.VISIBLE, d.findViewById(R.id.gerenTv).getVisibility());
	}

	@Test
	public void pagesItsPhotos() throws Exception {
		String u1 = RentHouseDao.uploadRentHouse(image("p1.png")), u2 = RentHouseDao.uploadRentHouse(image("p2.png"));
		String t = seed(unique("图"), "1500", u1 + "|" + u2);
		RentHouseInfoActivity d = openDetail(t);
		ViewPager vp = d.findViewById(R.id.vp_fyxqad);
		LinearLayout dots = d.findViewById(R.id.viewGroup);
		assertEquals(2, vp.getAdapter().getCount());
		assertEquals(2, dots.getChildCount());
		vp.setCurrentItem(1);
		assertEquals(R.drawable.check_pressed, shadowOf(((ImageView) dots.getChildAt(1)).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.check_normal, shadowOf(((ImageView) dots.getChildAt(0)).getDrawable()).getCreatedFromResId());
		vp.getChildAt(1).performClick();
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
		assertEquals(36.0671, in.getDoubleExtra("lat", 0), 1e-6);
		ShowMapActivity m = start(ShowMapActivity.class, in);
		assertEquals("小区" + t, text(m, R.id.tv_map_lpm));
	}

	@Test
	public void explore() throws Exception {
		String t = seed(unique("藏"), "1500", "");
		login("13800000002", "123456");
		RentHouseInfoActivity d = openDetail(t);
		click(d, R.id.moreIv);
		waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.rl_lp_report) != null);
		Dialog menu = ShadowDialog.getLatestDialog();
		menu.findViewById(R.id.rl_lp_report).performClick();
		Dialog rep = ShadowDialog.getLatestDialog();
		((EditText) rep.findViewById(R.id.cet_phone_num)).setText("13912345678");
		rep.findViewById(R.id.rl_illeagl_info).performClick();
		rep.findViewById(R.id.tv_report).performClick();
		waitUntil(() -> "举报该房源成功".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(rep.isShowing());
	}
}
