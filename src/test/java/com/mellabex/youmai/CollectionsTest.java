/*
 * Drives the member's collection and release screens under Robolectric. Each test first registers
 * a new member, seeds data directly through the DAO layer, then opens MyManagerActivity or the
 * target screen and reads the rows of its ListView tabs. session() builds the member part of a
 * request from UmaiApplication.mUserInfo, so every test calls newMember before it. A screen
 * reached by a click is started with the Intent the previous screen launched, so its extras arrive
 * as on a device. Lists that fill later are polled with waitUntil before their rows are read.
 */
package com.mellabex.youmai;

import static com.mellabex.youmai.MessagesTest.rows;
import static com.mellabex.youmai.MessagesTest.tab;
import static com.mellabex.youmai.TestSupport.click;
import static com.mellabex.youmai.TestSupport.start;
import static com.mellabex.youmai.TestSupport.started;
import static com.mellabex.youmai.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.mellabex.youmai.dao.BuildingDao;
import com.mellabex.youmai.dao.RentHouseDao;
import com.mellabex.youmai.dao.SecondHouseDao;
import com.mellabex.youmai.modle.Query;
import com.mellabex.youmai.modle.RentHouseInfo;
import com.mellabex.youmai.modle.SecondHouse;
import com.mellabex.youmai.view.FangyuanxiangqingActivity;
import com.mellabex.youmai.view.LoupanDetailsActivity;
import com.mellabex.youmai.view.LoupanxiangqingActivity;
import com.mellabex.youmai.view.MyCollectionActivity;
import com.mellabex.youmai.view.MyManagerActivity;
import com.mellabex.youmai.view.MyReleaseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The member's collected buildings and houses (MyCollectionActivity), its releases (MyReleaseActivity). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSdkSandboxActivityAuthority.class)
public class CollectionsTest {

	@Before
	public void fresh() {
		TestSupport.fresh();
	}

	/**
	 * Reads the token and id from the static UmaiApplication.mUserInfo at call time, so it only
	 * carries this test's member when called after TestSupport.newMember.
	 */
	private static Query session() {
		Query q = new Query();
		q.setToken(UmaiApplication.mUserInfo.getToken());
		q.setMemberId(UmaiApplication.mUserInfo.getId());
		return q;
	}

	/** Rows of a list once its screen has loaded it. */
	private static int count(ListView lv) {
		// Returns -1 while the screen has set no adapter, so a waitUntil for 0 rows cannot pass
		// before loading. For example, an empty collection reads -1 at first and 0 once loaded.
		return lv.getAdapter() == null ? -1 : rows(lv).getCount();
	}

	/**
	 * Builds the row view anew, with no convertView, and reads one TextView from it. The id must
	 * belong to that list's row layout.
	 */
	private static String text(ListView lv, int row, int id) {
		return ((TextView) rows(lv).getView(row, null, lv).findViewById(id)).getText().toString();
	}

	@Test
	public void listsCollectedBuildingsAndHousesAndOpensThem() throws Exception {
		TestSupport.newMember("123456");
		// Collects building 103 and then 101 as collect type "1", with the same id in collectId
		// and buildingId. The house below uses type "2".
		for (String id : new String[] { "103", "101" }) {
			Query q = session();
			q.setCollectType("1");
			q.setCollectId(id);
			q.setBuildingId(id);
			assertTrue(BuildingDao.userCollectBuilding(q));
		}
		Query q = session();
		q.setCollectType("2");
		q.setCollectId("302");
		q.setHouseId("302");
		assertTrue(BuildingDao.userCollectHouse(q));

		MyManagerActivity manager = start(MyManagerActivity.class);
		// The manager screen's collection entry only launches the screen. started() fetches the
		// Intent it sent, so the collection screen starts with those extras.
		click(manager, R.id.collectionRl);
		MyCollectionActivity host = start(MyCollectionActivity.class, started(MyCollectionActivity.class));
		// Both tabs are reached through the host's mManager field, keyed "floor" for buildings and
		// "housing" for houses.
		ListView buildings = tab(host, "mManager", "floor"), houses = tab(host, "mManager", "housing");
		// Loading is asynchronous, so both counts are polled together until they show the 2
		// buildings and 1 house seeded above.
		waitUntil(() -> count(buildings) == 2 && count(houses) == 1);
		assertEquals("海景花园", text(buildings, 0, R.id.tv_loupan));
		assertEquals("市北公寓", text(buildings, 1, R.id.tv_loupan));
		assertEquals("B户型 三室两厅", text(houses, 0, R.id.tv_fylbfym));

		// a building that takes part (join_status 2) opens its details, another its plain page
		buildings.performItemClick(null, 1, 0);
		// Item clicks use positions 1 and 2 for the two building rows, while text() reads them at
		// indexes 0 and 1.
		Intent details = started(LoupanDetailsActivity.class);
		assertEquals("101", details.getStringExtra("buildingId"));
		buildings.performItemClick(null, 2, 0);
		assertEquals("103", started(LoupanxiangqingActivity.class).getStringExtra("buildingId"));
		// The house click passes both house_id and house_name, and the name equals the text the
		// row showed.
		houses.performItemClick(null, 1, 0);
		Intent open = started(FangyuanxiangqingActivity.class);
		assertEquals("302", open.getStringExtra("house_id"));
		assertEquals("B户型 三室两厅", open.getStringExtra("house_name"));
		// The captured Intents are reused to start the detail screens, which show the seeded price
		// and average price once loaded.
		android.app.Activity house = start(FangyuanxiangqingActivity.class, open);
		waitUntil(() -> MessagesTest.texts(house.getWindow().getDecorView()).contains("329万"));
		android.app.Activity building = start(LoupanDetailsActivity.class, details);
		waitUntil(() -> MessagesTest.texts(building.getWindow().getDecorView()).contains("均价 23000"));
	}

	@Test
	public void myReleasesListsWhatTheMemberReleased() throws Exception {
		TestSupport.newMember("123456");
		// Seeds one second-hand sale and one rental under the new member. Each create call is
		// expected to return the string "0".
		SecondHouse s = new SecondHouse();
		s.setPhotos("");
		s.setTitle("海景两居急售");
		s.setCity("284");
		s.setSalePrice("120");
		s.setBuildingArea("89");
		s.setToken(UmaiApplication.mUserInfo.getToken());
		s.setMemberId(UmaiApplication.mUserInfo.getId());
		assertEquals("0", SecondHouseDao.createSeconedhandHouse(s));
		RentHouseInfo r = new RentHouseInfo();
		r.setPhotos("");
		r.setTitle("市南一居整租");
		r.setCity("284");
		r.setRentPrice("2500");
		r.setBuildingArea("45");
		r.setToken(UmaiApplication.mUserInfo.getToken());
		r.setMemberId(UmaiApplication.mUserInfo.getId());
		assertEquals("0", RentHouseDao.createRentHouse(r));

		MyManagerActivity manager = start(MyManagerActivity.class);
		// On the manager screen, R.id.customerServiceRl is the entry that launches
		// MyReleaseActivity.
		click(manager, R.id.customerServiceRl);
		MyReleaseActivity host = start(MyReleaseActivity.class, started(MyReleaseActivity.class));
		ListView seconds = tab(host, "manager", "second"), rents = tab(host, "manager", "rent");
		// Both release counts are asserted right after start, with no waitUntil, so the test
		// expects these tabs to be filled by then.
		assertEquals(1, count(seconds));
		assertEquals("海景两居急售", text(seconds, 0, R.id.titleTv));
		assertEquals(1, count(rents));
		assertEquals("市南一居整租", text(rents, 0, R.id.titleTv));
	}

	@Test
	public void emptyCollectionsAndReleases() throws Exception {
		TestSupport.newMember("123456");
		MyCollectionActivity collections = start(MyCollectionActivity.class);
		ListView buildings = tab(collections, "mManager", "floor"), houses = tab(collections, "mManager", "housing");
		// Zero rather than -1 shows the adapters were set and no rows came back. The -1 from
		// count() keeps this from passing before loading.
		waitUntil(() -> count(buildings) == 0 && count(houses) == 0);
		MyReleaseActivity releases = start(MyReleaseActivity.class);
		assertEquals(0, count(tab(releases, "manager", "second")));
		assertEquals(0, count(tab(releases, "manager", "rent")));
	}
}
