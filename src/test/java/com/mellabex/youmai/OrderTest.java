/*
 * Walks the appointment flow through its screens: choosing a city and building, submitting the
 * form, listing, opening the detail, changing, closing and making again. Most tests create or
 * close appointments directly through OrderDao, then check how the screens show the result. Before
 * each test the building held in the session is cleared and a fixed member logs in. The form
 * therefore starts empty unless a test fills UmaiApplication.orderName and orderId itself. Row
 * lookups scan the list positions between the PullDownView header and any footers.
 */
package com.mellabex.youmai;

import static com.mellabex.youmai.TestSupport.click;
import static com.mellabex.youmai.TestSupport.login;
import static com.mellabex.youmai.TestSupport.started;
import static com.mellabex.youmai.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mellabex.youmai.dao.OrderDao;
import com.mellabex.youmai.modle.OrderInfo;
import com.mellabex.youmai.view.ChooseBuildingActivity;
import com.mellabex.youmai.view.ChooseCityActivity;
import com.mellabex.youmai.view.CollectionOfJumpActivity;
import com.mellabex.youmai.view.LoginActivity;
import com.mellabex.youmai.view.MyManagerActivity;
import com.mellabex.youmai.view.OrderChangeActivity;
import com.mellabex.youmai.view.OrderInfoActivity;
import com.mellabex.youmai.view.OrderListActivity;
import com.mellabex.youmai.view.custom.PullDownView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Appointments (orders): make, list, detail, change, close, make again. */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {

	@Before
	public void reset() throws Exception {
		TestSupport.fresh();
		// The session fields carry the building picked in the chooser over to the form. Clearing
		// them keeps one test's pick out of the next test's form.
		UmaiApplication.orderName = "";
		UmaiApplication.orderId = "";
		login("13800000001", "123456");
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void type(Activity a, int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
	}

	/** Makes an appointment at building 101 as the appointment screen does; gives its id. */
	private static String order(String name, String mobile) throws Exception {
		// Sets the same fields the form sends: city 284, building 101, and the logged-in member's
		// token and id.
		OrderInfo o = new OrderInfo();
		o.setCustomerName(name);
		o.setCustomerMobile(mobile);
		o.setCity("284");
		o.setBuildingId("101");
		o.setToken(UmaiApplication.mUserInfo.getToken());
		o.setMemberId(UmaiApplication.mUserInfo.getId());
		// createOrder returns the server's JSON text. getString throws if "order_id" is absent, so
		// a refused order fails the test here.
		return new JSONObject(OrderDao.createOrder(o)).getString("order_id");
	}

	private static Intent detailOf(String id) {
		// OrderInfoActivity takes the order id in the "flg" extra, the same extra the list sends
		// when a row is clicked.
		return new Intent(RuntimeEnvironment.getApplication(), OrderInfoActivity.class).putExtra("flg", id);
	}

	/** The order list's row (a list position) whose customer line reads info, or -1. */
	private static int row(ListView lv, String info) {
		ListAdapter ad = lv.getAdapter();
		// Starts at 1 to skip the header and stops before the footers. For example, a count of 5
		// with one footer checks positions 1 to 3. The null check covers a list whose adapter is
		// not set yet.
		for (int i = 1; ad != null && i < ad.getCount() - lv.getFooterViewsCount(); i++)
			if (((TextView) ad.getView(i, null, lv).findViewById(R.id.userInfoTv)).getText().toString().equals(info))
				return i;
		return -1;
	}

	private static String state(ListView lv, int row) {
		return ((TextView) lv.getAdapter().getView(row, null, lv).findViewById(R.id.stateTv)).getText().toString();
	}

	/** Clicks the list's position once the list holds it (a PullDownView list has its header at 0). */
	private static void pick(ListView lv, int row) {
		// The count includes the header, so count > row means that position exists.
		waitUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > row);
		lv.performItemClick(null, row, 0);
	}

	@Test
	public void makeAnAppointmentAtAChosenBuilding() throws Exception {
		CollectionOfJumpActivity main = TestSupport.start(CollectionOfJumpActivity.class);
		click(main, R.id.orderRl);
		Intent in = started(OrderChangeActivity.class);
		// Built through a controller so the form's lifecycle can be stepped by hand below.
		ActivityController<OrderChangeActivity> form = Robolectric.buildActivity(OrderChangeActivity.class, in).setup();
		OrderChangeActivity a = form.get();

		click(a, R.id.areaEt);
		ChooseCityActivity city = TestSupport.start(ChooseCityActivity.class, started(ChooseCityActivity.class));
		// The city list has no header, so position 0 is the first city.
		pick((ListView) city.findViewById(R.id.city_ListLv), 0);
		assertTrue(city.isFinishing());
		// Cycles the form through pause, stop, restart and resume, as happens when the chooser
		// closes. The area field is then filled by whatever the form does when it comes back to
		// the front.
		form.pause().stop().restart().resume();
		assertEquals("青岛", text(a, R.id.areaEt));

		click(a, R.id.buildingEt);
		ChooseBuildingActivity building = TestSupport.start(ChooseBuildingActivity.class, started(ChooseBuildingActivity.class));
		// This list is a PullDownView, so position 1 is its first building after the header.
		pick(((PullDownView) building.findViewById(R.id.chooseBuildingLv)).getListView(), 1);
		in = started(OrderChangeActivity.class);
		assertEquals("101", UmaiApplication.orderId);
		a = TestSupport.start(OrderChangeActivity.class, in);
		assertEquals("海景花园", text(a, R.id.buildingEt));

		type(a, R.id.nameEt, "王先生");
		// A fresh number avoids the server's refusal of the same customer at the same building
		// again, shown in aRefusedAppointmentIsNotTakenForTheLastOne.
		type(a, R.id.phoneEt, TestSupport.newMobile());
		click(a, R.id.okBtn);
		in = started(OrderInfoActivity.class);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		OrderInfoActivity info = TestSupport.start(OrderInfoActivity.class, in);
		// The detail loads after the screen starts, so the test waits for the customer name to
		// appear.
		waitUntil(() -> text(info, R.id.userInfoTv).equals("王先生"));
		assertEquals("海景花园", text(info, R.id.buildingTv));
	}

	@Test
	public void seeItInTheListAndOpenIt() throws Exception {
		String mobile = TestSupport.newMobile(), id = order("周先生", mobile);
		MyManagerActivity me = TestSupport.start(MyManagerActivity.class);
		click(me, R.id.myMakeAnAppointmentRl);
		OrderListActivity l = TestSupport.start(OrderListActivity.class, started(OrderListActivity.class));
		ListView lv = ((PullDownView) l.findViewById(R.id.orderListView)).getListView();
		// row gives -1 when the row is absent and never 0, which is the header. A value above 0
		// therefore means the new order has been listed.
		waitUntil(() -> row(lv, "周先生 " + mobile) > 0);
		int r = row(lv, "周先生 " + mobile);
		// A newly made order shows its first state.
		assertEquals("已报备", state(lv, r));
		lv.performItemClick(null, r, 0);
		assertEquals(id, started(OrderInfoActivity.class).getStringExtra("flg"));
	}

	@Test
	public void openItsDetail() throws Exception {
		String mobile = TestSupport.newMobile();
		OrderInfoActivity info = TestSupport.start(OrderInfoActivity.class, detailOf(order("吴女士", mobile)));
		waitUntil(() -> text(info, R.id.userInfoTv).equals("吴女士"));
		assertEquals(mobile, text(info, R.id.phoneTv));
		assertEquals("海景花园", text(info, R.id.buildingTv));
		// The first appointment counts as 1. makeItAgain expects 2 after a second one.
		assertEquals("已被预约1次", text(info, R.id.orderNumTv));
		assertEquals("审核中", text(info, R.id.statusTOneTv));
		// the track shows each step's time without its year: "MM-dd HH:mm:ss"
		assertTrue(text(info, R.id.statusJOneTv).matches("\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		// An open order can be closed. closeIt checks that the button stops being clickable once
		// the order is closed.
		assertTrue(info.findViewById(R.id.closeOrderBtn).isClickable());
	}

	@Test
	public void changeIt() throws Exception {
		String mobile = TestSupport.newMobile(), id = order("郑先生", mobile);
		// The change path passes the order id, the building name and a single "customer" string of
		// name, space and mobile. The form splits that string into its two fields, as the asserts
		// below check.
		Intent in = new Intent(RuntimeEnvironment.getApplication(), OrderChangeActivity.class)
				.putExtra("orderId", id).putExtra("customer", "郑先生 " + mobile).putExtra("buildingName", "海景花园");
		OrderChangeActivity a = TestSupport.start(OrderChangeActivity.class, in);
		assertEquals("郑先生", text(a, R.id.nameEt));
		assertEquals(mobile, text(a, R.id.phoneEt));
		assertEquals("海景花园", text(a, R.id.buildingEt));
		type(a, R.id.nameEt, "郑老板");
		click(a, R.id.okBtn);
		// The submit finishes later, so the test polls for the success toast.
		waitUntil(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
		OrderInfoActivity info = TestSupport.start(OrderInfoActivity.class, detailOf(id));
		waitUntil(() -> text(info, R.id.userInfoTv).equals("郑老板"));
	}

	@Test
	public void closeIt() throws Exception {
		String mobile = TestSupport.newMobile(), id = order("冯先生", mobile);
		OrderInfoActivity info = TestSupport.start(OrderInfoActivity.class, detailOf(id));
		waitUntil(() -> text(info, R.id.userInfoTv).equals("冯先生"));
		click(info, R.id.closeOrderBtn);
		// The close button first asks for confirmation, and the dialog's okBtn confirms it.
		ShadowDialog.getLatestDialog().findViewById(R.id.okBtn).performClick();
		// Closing launches the order list. That launch is consumed here, so it is not mistaken for
		// a later one.
		started(OrderListActivity.class);
		assertEquals("关闭成功", ShadowToast.getTextOfLatestToast());
		assertTrue(info.isFinishing());
		OrderListActivity l = TestSupport.start(OrderListActivity.class);
		ListView lv = ((PullDownView) l.findViewById(R.id.orderListView)).getListView();
		waitUntil(() -> row(lv, "冯先生 " + mobile) > 0);
		assertEquals("已关闭", state(lv, row(lv, "冯先生 " + mobile)));
		OrderInfoActivity again = TestSupport.start(OrderInfoActivity.class, detailOf(id));
		waitUntil(() -> text(again, R.id.userInfoTv).equals("冯先生"));
		assertEquals("已关闭", text(again, R.id.statusTOneTv));
		// A closed order's detail no longer offers closing.
		assertTrue(!again.findViewById(R.id.closeOrderBtn).isClickable());
	}

	@Test
	public void makeItAgain() throws Exception {
		String mobile = TestSupport.newMobile(), id = order("陈先生", mobile);
		OrderInfo o = new OrderInfo();
		o.setOrderId(id);
		o.setToken(UmaiApplication.mUserInfo.getToken());
		o.setMemberId(UmaiApplication.mUserInfo.getId());
		// Closes the order directly. A false result would fail the test before any screen is
		// involved.
		assertTrue(OrderDao.closeOrder(o));
		// the building and city chosen for the first appointment stay in the session
		UmaiApplication.orderName = "海景花园";
		UmaiApplication.orderId = "101";
		UmaiApplication.mUserInfo.setOrderCity("青岛");
		UmaiApplication.mUserInfo.setOrderCityId("284");
		OrderInfoActivity info = TestSupport.start(OrderInfoActivity.class, detailOf(id));
		waitUntil(() -> text(info, R.id.userInfoTv).equals("陈先生"));
		// againBtn opens the form with the building held in the session.
		click(info, R.id.againBtn);
		OrderChangeActivity a = TestSupport.start(OrderChangeActivity.class, started(OrderChangeActivity.class));
		assertEquals("海景花园", text(a, R.id.buildingEt));
		type(a, R.id.nameEt, "陈先生");
		type(a, R.id.phoneEt, mobile);
		click(a, R.id.okBtn);
		String second = started(OrderInfoActivity.class).getStringExtra("flg");
		// The new submit creates a separate order rather than reopening the closed one.
		assertTrue(!second.equals(id));
		OrderInfoActivity next = TestSupport.start(OrderInfoActivity.class, detailOf(second));
		// The count now includes both appointments, the closed first one and this one.
		waitUntil(() -> text(next, R.id.orderNumTv).equals("已被预约2次"));
	}

	@Test
	public void theFormsChecksComeInTheirOrder() {
		// The form starts with no extras and an empty session, so every check has something to
		// report.
		OrderChangeActivity a = TestSupport.start(OrderChangeActivity.class);
		click(a, R.id.okBtn);
		// The checks fire one at a time in a fixed order: empty name or phone, phone format, city,
		// then building. Each submit reports only the first failing check.
		assertEquals("客户姓名和联系电话不能为空", ShadowToast.getTextOfLatestToast());
		type(a, R.id.nameEt, "林先生");
		type(a, R.id.phoneEt, "139123456");
		click(a, R.id.okBtn);
		// "139123456" (nine digits) is rejected, yet "88776655" (eight digits) passes next, so the
		// rule is not a plain digit count.
		assertEquals("请输入正确的联系电话", ShadowToast.getTextOfLatestToast());
		type(a, R.id.phoneEt, "88776655");
		click(a, R.id.okBtn);
		assertEquals("请选择城市", ShadowToast.getTextOfLatestToast());
		click(a, R.id.buildingEt);
		// Opening the building chooser before a city is set only shows a prompt.
		assertEquals("请先选择城市", ShadowToast.getTextOfLatestToast());
		// Typing the area directly satisfies the city check, so the building check comes next.
		type(a, R.id.areaEt, "青岛");
		click(a, R.id.okBtn);
		assertEquals("请选择楼盘", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aRefusedAppointmentIsNotTakenForTheLastOne() throws Exception {
		// Prefilling the session gives the form a city and a building without going through the
		// choosers.
		UmaiApplication.orderName = "海景花园";
		UmaiApplication.orderId = "101";
		UmaiApplication.mUserInfo.setOrderCity("青岛");
		UmaiApplication.mUserInfo.setOrderCityId("284");
		OrderChangeActivity a = TestSupport.start(OrderChangeActivity.class);
		String mobile = TestSupport.newMobile();
		type(a, R.id.nameEt, "何先生");
		type(a, R.id.phoneEt, mobile);
		click(a, R.id.okBtn);
		// Consumes the first launch, so the null check at the end sees only launches made after
		// the second submit.
		started(OrderInfoActivity.class);
		// the same customer at the same building again, from the same form
		type(a, R.id.nameEt, "何先生");
		type(a, R.id.phoneEt, mobile);
		click(a, R.id.okBtn);
		waitUntil(() -> "已为该客户在该楼盘下创建过预约".equals(ShadowToast.getTextOfLatestToast()));
		// The refused submit must open nothing.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void loggedOutTheAppointmentAsksForALogin() {
		// A status of false makes the session count as logged out while the user data stays in
		// place.
		UmaiApplication.mUserInfo.setStatus(false);
		CollectionOfJumpActivity main = TestSupport.start(CollectionOfJumpActivity.class);
		click(main, R.id.orderRl);
		// The login screen is told where the request came from through "flg". It gets "my_order"
		// from the home screen and "createOrder" from the form's dialog below.
		assertEquals("my_order", started(LoginActivity.class).getStringExtra("flg"));
		OrderChangeActivity a = TestSupport.start(OrderChangeActivity.class);
		click(a, R.id.okBtn);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("请登录以后在进行预约", shadowOf(d).getMessage().toString());
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals("createOrder", started(LoginActivity.class).getStringExtra("flg"));
	}

	@Test
	public void aClosedAppointmentCannotBeChanged() throws Exception {
		String mobile = TestSupport.newMobile(), id = order("高先生", mobile);
		OrderInfo o = new OrderInfo();
		o.setOrderId(id);
		o.setToken(UmaiApplication.mUserInfo.getToken());
		o.setMemberId(UmaiApplication.mUserInfo.getId());
		// Closing first makes the later change request one the server refuses.
		assertTrue(OrderDao.closeOrder(o));
		Intent in = new Intent(RuntimeEnvironment.getApplication(), OrderChangeActivity.class)
				.putExtra("orderId", id).putExtra("customer", "高先生 " + mobile).putExtra("buildingName", "海景花园");
		OrderChangeActivity a = TestSupport.start(OrderChangeActivity.class, in);
		type(a, R.id.nameEt, "高老板");
		click(a, R.id.okBtn);
		waitUntil(() -> "当前状态不支持该操作".equals(ShadowToast.getTextOfLatestToast()));
		// After the refusal the form keeps what was typed, so the user can retry.
		assertEquals("高老板", text(a, R.id.nameEt));
	}
}
