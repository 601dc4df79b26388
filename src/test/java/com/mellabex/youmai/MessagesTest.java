/*
 * Drives the member's message centre and the information page under Robolectric and checks what
 * the rows show. MyMessageActivity hosts two tab activities, "inform" and "message", through a
 * LocalActivityManager field. The helpers read that field by reflection and wait until the tab
 * exists. They then read rows from the adapter wrapped inside the tab's PullDownView list. The
 * message lists live in static fields, so they are cleared before each test, and the second test
 * clears them again midway to force a fresh visit.
 */
package com.mellabex.youmai;

import static com.mellabex.youmai.TestSupport.click;
import static com.mellabex.youmai.TestSupport.start;
import static com.mellabex.youmai.TestSupport.started;
import static com.mellabex.youmai.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mellabex.youmai.modle.MessageInfo;
import com.mellabex.youmai.view.InformationInfoActivity;
import com.mellabex.youmai.view.MessageWebActivity;
import com.mellabex.youmai.view.MyManagerActivity;
import com.mellabex.youmai.view.MyMessageActivity;
import com.mellabex.youmai.view.custom.PullDownView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The member's notices and messages (MyMessageActivity and its two tabs), the information page. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSdkSandboxActivityAuthority.class)
public class MessagesTest {

	@Before
	public void fresh() {
		TestSupport.fresh();
	}

	@Before
	public void reset() {
		// These lists are static and outlive any activity. Nulling them keeps a list filled by an
		// earlier start from being carried into the next one.
		MyMessageActivity.messageInfoList = null;
		MyMessageActivity.noticeInfoList = null;
	}

	/** The list of a tab that the host started through its LocalActivityManager. */
	static ListView tab(Activity host, String manager, String id) {
		// The field is looked up by its name string, so renaming it in the activity breaks every
		// caller. The wait covers both the field still being null and the tab not yet being
		// started.
		waitUntil(() -> ReflectionHelpers.getField(host, manager) != null
				&& ((LocalActivityManager) ReflectionHelpers.getField(host, manager)).getActivity(id) != null);
		Activity child = ((LocalActivityManager) ReflectionHelpers.getField(host, manager)).getActivity(id);
		// Each tab's layout holds its list in the PullDownView orderPdv.
		return ((PullDownView) child.findViewById(R.id.orderPdv)).getListView();
	}

	static BaseAdapter rows(ListView lv) {
		// PullDownView adds a header, so the list's adapter is a HeaderViewListAdapter. The
		// unwrapped adapter counts data rows from 0, while list positions count the header. Data
		// row 1 is list position 2.
		return (BaseAdapter) ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
	}

	private static String title(ListView lv, int row) {
		// A null convertView builds a new row, so the text reflects the adapter's current data
		// rather than a recycled view.
		View v = rows(lv).getView(row, null, lv);
		return ((TextView) v.findViewById(R.id.titleTv)).getText().toString();
	}

	private static boolean unread(ListView lv, int row) {
		// A row counts as unread exactly when its alertIv is visible.
		return rows(lv).getView(row, null, lv).findViewById(R.id.alertIv).getVisibility() == View.VISIBLE;
	}

	@Test
	public void listsNoticesAndMessages() throws Exception {
		TestSupport.login("13800000001", "123456");
		MyManagerActivity manager = start(MyManagerActivity.class);
		click(manager, R.id.messageRl);
		MyMessageActivity host = start(MyMessageActivity.class, started(MyMessageActivity.class));
		ListView notices = tab(host, "mManager", "inform"), messages = tab(host, "mManager", "message");
		// The toast text is checked before the counts, so a failed load shows up here first.
		assertEquals("数据加载成功", ShadowToast.getTextOfLatestToast());
		assertEquals(3, rows(notices).getCount());
		assertEquals("平台上线公告", title(notices, 0));
		// 602 is addressed to this member, 601 and 603 to all
		assertEquals(3, rows(messages).getCount());
		assertEquals("佣金到账", title(messages, 1));
	}

	@Test
	public void openingANoticeOrAMessageClearsItsUnreadMark() throws Exception {
		// A new member has opened nothing, so every row starts unread.
		TestSupport.newMember("123456");
		MyMessageActivity host = start(MyMessageActivity.class);
		ListView notices = tab(host, "mManager", "inform"), messages = tab(host, "mManager", "message");
		assertTrue(unread(notices, 1));
		// List position 2 is data row 1, because the header sits at position 0. The extra "flg"
		// carries that row's MessageInfo, here id 502.
		notices.performItemClick(null, 2, 0);
		Intent open = started(MessageWebActivity.class);
		assertEquals("502", ((MessageInfo) open.getSerializableExtra("flg")).getId());
		MessageWebActivity web = start(MessageWebActivity.class, open);
		assertEquals("通知详情", ((TextView) web.findViewById(R.id.titleTv)).getText().toString());
		// The mark clears only after the detail screen has opened, so the test polls for it
		// instead of checking at once.
		waitUntil(() -> !unread(notices, 1));
		// Row 0 was not opened and must keep its mark.
		assertTrue(unread(notices, 0));

		// Position 1 is message row 0.
		messages.performItemClick(null, 1, 0);
		web = start(MessageWebActivity.class, started(MessageWebActivity.class));
		assertEquals("消息详情", ((TextView) web.findViewById(R.id.titleTv)).getText().toString());
		assertEquals("您的客户报备已被楼盘确认。", ((TextView) web.findViewById(R.id.dataTv)).getText().toString());
		waitUntil(() -> !unread(messages, 0));
		// the server keeps the marks: a new visit shows them read
		reset();
		MyMessageActivity again = start(MyMessageActivity.class);
		assertFalse(unread(tab(again, "mManager", "inform"), 1));
		assertFalse(unread(tab(again, "mManager", "message"), 0));
		assertTrue(unread(tab(again, "mManager", "message"), 1));
	}

	@Test
	public void informationPageShowsTheAppsText() {
		InformationInfoActivity info = start(InformationInfoActivity.class);
		// The whole window's text is searched, so the test does not depend on which view in the
		// layout holds the string.
		assertTrue(texts(info.getWindow().getDecorView()).contains(info.getString(R.string.umai_info)));
	}

	/**
	 * Depth first, each TextView adds its text and a newline. A TextView is not descended into, so
	 * subclasses such as Button count as one leaf. Any other non-group view adds nothing.
	 */
	static String texts(View v) {
		if (v instanceof TextView)
			return ((TextView) v).getText() + "\n";
		StringBuilder b = new StringBuilder();
		if (v instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++)
				b.append(texts(((android.view.ViewGroup) v).getChildAt(i)));
		return b.toString();
	}
}
