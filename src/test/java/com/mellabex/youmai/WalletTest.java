package com.mellabex.youmai;

import static com.mellabex.youmai.TestSupport.click;
import static com.mellabex.youmai.TestSupport.start;
import static com.mellabex.youmai.TestSupport.started;
import static com.mellabex.youmai.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mellabex.youmai.view.CommisionInfoActivity;
import com.mellabex.youmai.view.LoupanDetailsActivity;
import com.mellabex.youmai.view.MyCommissionActivity;
import com.mellabex.youmai.view.MyManagerActivity;
import com.mellabex.youmai.view.custom.PullDownView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Issue 12: wallet, commission, pay password, withdrawal, QR code and trades. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

	/** Logs in and opens the personal center as the app does; waits until it shows the member's info. */
	private static MyManagerActivity manager(String mobile) throws Exception {
		TestSupport.login(mobile, "123456");
		MyManagerActivity a = start(MyManagerActivity.class);
		waitUntil(() -> !UmaiApplication.mUserInfo.getQrcodeUrl().isEmpty());
		return a;
	}

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void walletShowsBalancesAndMonthlyRows() throws Exception {
		MyManagerActivity m = manager("13800000001");
		m.findViewById(R.id.commissionRl).performClick();
		Intent in = started(MyCommissionActivity.class);
		MyCommissionActivity a = start(MyCommissionActivity.class, in);
		ListView lv = ((PullDownView) a.findViewById(R.id.monthPv)).getListView();
		waitUntil(() -> lv.getAdapter() != null);
		double cash = Double.parseDouble(text(a, R.id.payMonoeyTv)), reward = Double.parseDouble(text(a, R.id.moneyTv)),
				commission = Double.parseDouble(text(a, R.id.totalRevenueTv));
		assertEquals(String.format("%.2f", cash + reward + commission), text(a, R.id.allMoneyTv));
		ListAdapter ad = ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < ad.getCount(); i++) {
			View row = ad.getView(i, null, lv);
			boolean title = row.findViewById(R.id.newListRl).getVisibility() == View.VISIBLE;
			rows.append(title ? "# " + ((TextView) row.findViewById(R.id.monthTitleTv)).getText()
					: ((TextView) row.findViewById(R.id.nameTv)).getText() + " " + ((TextView) row.findViewById(R.id.priceTv)).getText()
							+ " " + ((TextView) row.findViewById(R.id.dateTv)).getText() + " "
							+ ((TextView) row.findViewById(R.id.stateTv)).getText()).append('\n');
		}
		System.out.println(rows);
		assertTrue(rows.toString().startsWith("# "));
	}

	@Test
	public void buildingsCommissionDetailShowsItsTerms() throws Exception {
		TestSupport.login("13800000001", "123456");
		Intent open = new Intent(RuntimeEnvironment.getApplication(), LoupanDetailsActivity.class).putExtra("buildingId", "101");
		LoupanDetailsActivity d = start(LoupanDetailsActivity.class, open);
		waitUntil(() -> text(d, R.id.loupan_detail_averagePrice).startsWith("均价 23000"));
		d.findViewById(R.id.loupan_detail_mode_coor).performClick();
		CommisionInfoActivity a = start(CommisionInfoActivity.class, started(CommisionInfoActivity.class));
		assertEquals("海景花园", text(a, R.id.comm_info_title));
		assertEquals("最高1.5%元/套", text(a, R.id.comm_info_commision));
		assertEquals("首付两成，团购优惠2万", text(a, R.id.comm_info_sale));
		assertEquals("成交后按总价1.5%结佣", text(a, R.id.comm_info_comm_rule));
		assertEquals("2014-01-01至2015-12-31", text(a, R.id.comm_info_coor_time));
		assertEquals("30天", text(a, R.id.comm_info_order_protect));
		assertEquals("开发商确认到访后生效", text(a, R.id.comm_info_developer_rule));
		assertEquals("同一客户30天内不得重复报备", text(a, R.id.comm_info_other));
	}
}
