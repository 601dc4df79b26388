/*
 * Calls the app's DAO classes directly, with no screens, against the test server, and checks what
 * each call returns and the message it leaves in BaseDao.strError when it fails. A failing DAO
 * call returns null or false, and the reason is read from that shared static field. fresh() resets
 * the key, error and session statics before each test, so any call that needs a session first goes
 * through TestSupport.login, which also repeats the key exchange. All tests share the server's
 * data, so they use fresh mobiles and unique titles and then search lists for their own rows.
 */
package com.mellabex.youmai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.mellabex.youmai.dao.BaseDao;
import com.mellabex.youmai.dao.BuildingDao;
import com.mellabex.youmai.dao.GiveMeMoneyDao;
import com.mellabex.youmai.dao.OrderDao;
import com.mellabex.youmai.dao.RentHouseDao;
import com.mellabex.youmai.dao.SearchHouseDao;
import com.mellabex.youmai.dao.SecondHouseDao;
import com.mellabex.youmai.dao.SoftSeetingDao;
import com.mellabex.youmai.dao.TradeDao;
import com.mellabex.youmai.dao.UserDao;
import com.mellabex.youmai.modle.CustomerInfo;
import com.mellabex.youmai.modle.HouseInfoList;
import com.mellabex.youmai.modle.OrderInfo;
import com.mellabex.youmai.modle.OrderInfoList;
import com.mellabex.youmai.modle.Query;
import com.mellabex.youmai.modle.SecondHouse;
import com.mellabex.youmai.modle.SecondHouseList;
import com.mellabex.youmai.modle.UserInfo;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** The app's DAOs against the server stand-in: each DAO's main path and the error branches it takes. */
@RunWith(RobolectricTestRunner.class)
public class ServerDaoTest {

	@Before
	public void fresh() {
		// Robolectric keeps the app's classes loaded between tests, so without this reset a key or
		// session left by an earlier test would carry over.
		TestSupport.fresh();
	}

	/**
	 * Binds a query to a login's session: calls that check the member need both the token and the
	 * id, and a token from an older login is refused.
	 */
	private static Query query(UserInfo u) {
		Query q = new Query();
		q.setToken(u.getToken());
		q.setMemberId(u.getId());
		return q;
	}

	@Test
	public void keyExchangeThenLoginWithWrongAndRightPassword() throws Exception {
		// The order matters: getTheBestServer fills initKey and tcpServerPort, and getKey then
		// fills desKey. Each assert checks that its step left its static field filled.
		assertTrue(SoftSeetingDao.getTheBestServer());
		assertFalse(BaseDao.initKey.isEmpty());
		assertTrue(BaseDao.tcpServerPort > 0);
		assertTrue(SoftSeetingDao.getKey());
		assertFalse(BaseDao.desKey.isEmpty());
		UserInfo q = new UserInfo();
		q.setUsername("13800000001");
		q.setPassword("wrong1");
		// A wrong password gives null, and the reason is left in strError. The same user object is
		// then reused with an unregistered mobile to get the other message.
		assertNull(SoftSeetingDao.login(q));
		assertEquals("手机号与密码不匹配", BaseDao.strError);
		q.setUsername("13999999999");
		assertNull(SoftSeetingDao.login(q));
		assertEquals("手机号未注册", BaseDao.strError);
		// TestSupport.login fails the test instead of returning null, so first can be used
		// directly.
		UserInfo first = TestSupport.login("13800000001", "123456");
		assertEquals("1001", first.getId());
		assertEquals("13800000001", SoftSeetingDao.getMyInfo(query(first)).getMobile());
		// a new login hands out a new token and the old one is refused
		UserInfo second = TestSupport.login("13800000001", "123456");
		assertEquals("13800000001", SoftSeetingDao.getMyInfo(query(second)).getMobile());
		// The first login's token no longer works once the second login has been made.
		assertNull(SoftSeetingDao.getMyInfo(query(first)));
	}

	@Test
	public void registerOnlyWithTheLoggedSmsCode() throws Exception {
		// fresh emptied desKey, so the key exchange must run before any SMS or register call.
		TestSupport.keyExchange();
		String mobile = TestSupport.newMobile();
		Query check = new Query();
		check.setCheckPhoneNumber(mobile);
		// "0" means the mobile is free. After registration the same query answers "202".
		assertEquals("0", SoftSeetingDao.checkPhoneNumber(check));
		Query sms = new Query();
		sms.setMobile(mobile);
		sms.setSmsType(BaseActivity.SMSTYPE);
		assertTrue(SoftSeetingDao.registerMessage(sms));
		// Reads the last code that the server logged for this mobile in target/sms.log.
		String code = TestSupport.smsCode(mobile);
		UserInfo reg = new UserInfo();
		reg.setUsername(mobile);
		reg.setNickname("新人");
		reg.setPassword("abc123");
		reg.setCity("284");
		// Picks a code that cannot match the logged one: 111111 when the logged code is 000000,
		// otherwise 000000. This makes the rejection at the next line certain.
		reg.setCheckCode(code.equals("000000") ? "111111" : "000000");
		assertNull(SoftSeetingDao.register(reg));
		reg.setCheckCode(code);
		UserInfo u = SoftSeetingDao.register(reg);
		assertNotNull(u);
		assertFalse(u.getToken().isEmpty());
		assertEquals("202", SoftSeetingDao.checkPhoneNumber(check));
		// The id from register matches the one a later login returns, so the new account really
		// works.
		assertEquals(u.getId(), TestSupport.login(mobile, "abc123").getId());
	}

	@Test
	public void buildingsOfACityFilteredAndAnUnknownBuilding() throws Exception {
		// No login and no key exchange: building lists, banners and details answer without a
		// session.
		Query q = new Query();
		q.setCity("284");
		q.setCount(20);
		HouseInfoList all = BuildingDao.house(q);
		// City 284 needs at least four buildings so that the city-285 count below can show that
		// the filter narrows the list.
		assertTrue(all.getHouseInfos().size() >= 4);
		q.setArea("99999");
		// An unknown area gives an empty list, not null.
		assertEquals(0, BuildingDao.house(q).getHouseInfos().size());
		// The area is cleared before switching cities so that only the city filter applies.
		q.setArea("");
		q.setCity("285");
		assertTrue(BuildingDao.house(q).getHouseInfos().size() < all.getHouseInfos().size());
		assertFalse(BuildingDao.banner(q).isEmpty());
		assertNotNull(BuildingDao.buildingInfo("101"));
		// An unknown building id gives null.
		assertNull(BuildingDao.buildingInfo("999"));
	}

	@Test
	public void customerAndOrderCreateListClose() throws Exception {
		UserInfo u = TestSupport.login("13800000001", "123456");
		// A new mobile makes the first createCustomer succeed. Repeating it with the same mobile
		// is refused.
		String mobile = TestSupport.newMobile();
		CustomerInfo c = new CustomerInfo();
		c.setToken(u.getToken());
		c.setMemberId(u.getId());
		c.setName("王先生");
		c.setMobile(mobile);
		c.setRemark("看房");
		assertTrue(UserDao.createCustomer(c));
		assertFalse(UserDao.createCustomer(c));
		OrderInfo o = new OrderInfo();
		o.setToken(u.getToken());
		o.setMemberId(u.getId());
		o.setCustomerName("王先生");
		o.setCustomerMobile(mobile);
		o.setCity("284");
		o.setBuildingId("101");
		String created = OrderDao.createOrder(o);
		// createOrder returns the server's raw JSON, and a status of "0" means it was created.
		assertEquals("0", new JSONObject(created).getString("status"));
		Query q = query(u);
		q.setCount(50);
		OrderInfoList list = OrderDao.myOrder(q);
		OrderInfo mine = null;
		// Other tests add orders for the same member, so this test's own order is found by its
		// customer's mobile inside the customerInfo text.
		for (OrderInfo each : list.getOrderInfoLists())
			if (each.getCustomerInfo().contains(mobile))
				mine = each;
		assertNotNull(mine);
		o.setOrderId(mine.getOrderId());
		assertTrue(OrderDao.closeOrder(o));
		// A second close is refused with the already-closed message.
		assertFalse(OrderDao.closeOrder(o));
		assertEquals("订单已被关闭", BaseDao.strError);
		o.setToken("not-a-token");
		// With a bad token on an order that is already closed, the expired-login message comes
		// back. The token is checked before the order's state.
		assertFalse(OrderDao.closeOrder(o));
		assertEquals("登录已过期，请重新登录", BaseDao.strError);
	}

	@Test
	public void secondHandHouseUploadCreateListInfoDelete() throws Exception {
		UserInfo u = TestSupport.login("13800000002", "123456");
		// An 8x8 PNG in the app's files folder gives the upload a real image file.
		File img = new File(RuntimeEnvironment.getApplication().getFilesDir(), "p.png");
		try (FileOutputStream out = new FileOutputStream(img)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		String url = SecondHouseDao.uploadSecondhandHouse(img.getPath());
		assertTrue(url.startsWith("http://www.estate-app.example/"));
		// nanoTime makes the title unique, so the list search below can only match this house.
		String title = "测试房" + System.nanoTime();
		SecondHouse h = new SecondHouse();
		h.setToken(u.getToken());
		h.setMemberId(u.getId());
		h.setTitle(title);
		h.setCity("284");
		h.setArea("2841");
		h.setSalePrice("120");
		h.setBuildingArea("90");
		h.setRooms("3");
		h.setPhotos(url);
		String created = SecondHouseDao.createSeconedhandHouse(h);
		assertNotNull(created);
		Query q = new Query();
		q.setCity("284");
		q.setCount(100);
		SecondHouseList list = SecondHouseDao.getSecondhandHouseList(q);
		SecondHouse found = null;
		for (SecondHouse each : list.getSecondHandHouses())
			if (each.getTitle().equals(title))
				found = each;
		assertNotNull(found);
		Query info = query(u);
		info.setHouseId(found.getHouseId());
		assertEquals(title, SecondHouseDao.getSecondhandHouseInfo(info).getTitle());
		h.setHouseId(found.getHouseId());
		assertNotNull(SecondHouseDao.deleteSecondhandHouse(h));
		// After the delete, the house's details are gone and the info call gives null.
		assertNull(SecondHouseDao.getSecondhandHouseInfo(info));
	}

	@Test
	public void rentSearchPocketsAndTradesAnswerFromTheStandIn() throws Exception {
		// Rent, search and wallet-pocket lists need no session.
		Query q = new Query();
		q.setCity("284");
		q.setCount(10);
		assertNotNull(RentHouseDao.getRentHouseList(q));
		assertNotNull(RentHouseDao.secondConfig("284"));
		// An unknown city has no second-hand config and gives null.
		assertNull(RentHouseDao.secondConfig("999"));
		q.setKeyword("海景");
		HouseInfoList found = SearchHouseDao.searchHouse(q);
		// Exactly one building in city 284 matches this keyword.
		assertEquals(1, found.getHouseInfos().size());
		assertTrue(GiveMeMoneyDao.getMoneypocketList(q).getGetMoneyPocketItems().size() > 0);
		UserInfo buyer = TestSupport.login("13800000001", "123456");
		Query t = query(buyer);
		t.setCount(10);
		assertNotNull(TradeDao.toTradeMyList(t));
		// A QR code for a member that does not exist makes myQRCode return null.
		t.setQrcode("ym-member-999999");
		assertNull(UserDao.myQRCode(t));
	}
}
