package com.mellabex.youmai;

import static com.mellabex.youmai.TestSupport.click;
import static com.mellabex.youmai.TestSupport.login;
import static com.mellabex.youmai.TestSupport.started;
import static com.mellabex.youmai.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.mellabex.youmai.view.ChooseBuildingActivity;
import com.mellabex.youmai.view.ChooseCityActivity;
import com.mellabex.youmai.view.CollectionOfJumpActivity;
import com.mellabex.youmai.view.OrderChangeActivity;
import com.mellabex.youmai.view.OrderInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Appointments (orders): make, list, detail, change, close, make again. */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {

	@Before
	public void reset() throws Exception {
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

	/** Clicks data row i of a list whose row 0 is the PullDownView header (i counts from 0). */
	private static void pick(ListView lv, int row) {
		waitUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > row);
		lv.performItemClick(null, row, 0);
	}

	@Test
	public void makeAnAppointmentAtAChosenBuilding() throws Exception {
		CollectionOfJumpActivity main = TestSupport.start(CollectionOfJumpActivity.class);
		click(main, R.id.orderRl);
		Intent in = started(OrderChangeActivity.class);
		ActivityController<OrderChangeActivity> form = Robolectric.buildActivity(OrderChangeActivity.class, in).setup();
		OrderChangeActivity a = form.get();

		click(a, R.id.areaEt);
		ChooseCityActivity city = TestSupport.start(ChooseCityActivity.class, started(ChooseCityActivity.class));
		pick((ListView) city.findViewById(R.id.city_ListLv), 0);
		assertTrue(city.isFinishing());
		form.pause().stop().restart().resume();
		assertEquals("青岛", text(a, R.id.areaEt));

		click(a, R.id.buildingEt);
		ChooseBuildingActivity building = TestSupport.start(ChooseBuildingActivity.class, started(ChooseBuildingActivity.class));
		pick(((com.mellabex.youmai.view.custom.PullDownView) building.findViewById(R.id.chooseBuildingLv)).getListView(), 1);
		in = started(OrderChangeActivity.class);
		assertEquals("101", UmaiApplication.orderId);
		a = TestSupport.start(OrderChangeActivity.class, in);
		assertEquals("海景花园", text(a, R.id.buildingEt));

		type(a, R.id.nameEt, "王先生");
		type(a, R.id.phoneEt, TestSupport.newMobile());
		click(a, R.id.okBtn);
		in = started(OrderInfoActivity.class);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		OrderInfoActivity info = TestSupport.start(OrderInfoActivity.class, in);
		waitUntil(() -> text(info, R.id.userInfoTv).equals("王先生"));
		assertEquals("海景花园", text(info, R.id.buildingTv));
	}
}
