/*
 * Exercises the agent's customer screens end to end under Robolectric, logged in as one account by
 * reset(). Customers are seeded through UserDao.createCustomer with a new mobile each time, then
 * found in the list by scanning the rendered rows for a name. Each step to a new screen takes the
 * Intent the current screen launched, via started(), and starts the next activity with it. The
 * more() helper drives the pop-up menu, whose two entries do different things on the list and
 * detail screens. The phone-book tests register Contacts under the contacts authority, so the
 * contact screen reads three fixed entries.
 */
package com.mellabex.youmai;

import static com.mellabex.youmai.TestSupport.click;
import static com.mellabex.youmai.TestSupport.login;
import static com.mellabex.youmai.TestSupport.started;
import static com.mellabex.youmai.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.SmsManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mellabex.youmai.dao.UserDao;
import com.mellabex.youmai.modle.CustomerInfo;
import com.mellabex.youmai.view.MyChooseCustomerActivity;
import com.mellabex.youmai.view.MyCustomerActivity;
import com.mellabex.youmai.view.MyCustomerInfoActivity;
import com.mellabex.youmai.view.MyManagerActivity;
import com.mellabex.youmai.view.MyManagerAddCustomerActivity;
import com.mellabex.youmai.view.custom.MyCustomerContractinfoActivity;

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

/** The agent's customers: add, list, detail, edit, delete, and the phone book. */
@RunWith(RobolectricTestRunner.class)
public class CustomerTest {

	/** The device's phone book: stands in for the contacts provider. */
	public static class Contacts extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Ignores the uri, selection and order, and returns the same three rows each time.
			// MatrixCursor requires each row to have as many values as the projection has columns,
			// so the caller's projection must name three. The first number keeps its spaces; the
			// add screen later shows it without them.
			MatrixCursor c = new MatrixCursor(projection);
			c.addRow(new Object[] { "安娜", "an na", "138 0000 1111" });
			c.addRow(new Object[] { "白雪", "bai xue", "13900002222" });
			c.addRow(new Object[] { "包明", "bao ming", "13900003333" });
			return c;
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String s, String[] a) {
			return 0;
		}

		public int update(Uri uri, ContentValues v, String s, String[] a) {
			return 0;
		}
	}

	@Before
	public void reset() throws Exception {
		// Clears the static fields on UmaiApplication and MyManagerAddCustomerActivity, since
		// statics carry from one test to the next. The login runs after fresh(), so every test
		// acts as the same member.
		TestSupport.fresh();
		UmaiApplication.customerUpdate = false;
		MyManagerAddCustomerActivity.nameStr = null;
		MyManagerAddCustomerActivity.phoneStr = null;
		login("13800000001", "123456");
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	private static void type(Activity a, int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
	}

	/** Adds a customer as the add screen does. */
	private static CustomerInfo customer(String name, String remark) throws Exception {
		// Seeds the customer directly, skipping the add screen's checks. The object is returned so
		// a test can read its generated mobile.
		CustomerInfo c = new CustomerInfo();
		c.setName(name);
		c.setMobile(TestSupport.newMobile());
		c.setRemark(remark);
		c.setToken(UmaiApplication.mUserInfo.getToken());
		c.setMemberId(UmaiApplication.mUserInfo.getId());
		assertTrue(UserDao.createCustomer(c));
		return c;
	}

	/** The row of the customer list that shows the name, or -1. */
	private static int row(ListView lv, String name) {
		// Builds each row view anew and compares its name text. It returns -1 both while the
		// adapter is null and when no row matches, so waiting for row >= 0 also waits for loading.
		ListAdapter ad = lv.getAdapter();
		for (int i = 0; ad != null && i < ad.getCount(); i++)
			if (text(ad.getView(i, null, lv), R.id.nameTv).equals(name))
				return i;
		return -1;
	}

	private static MyCustomerActivity list() {
		return TestSupport.start(MyCustomerActivity.class);
	}

	/** Opens the customer's detail from the list, as a row click does. */
	private static MyCustomerInfoActivity detail(String name) {
		// Starts a new list screen on each call. The row index is looked up again after the wait,
		// because it is only known once the rows exist.
		MyCustomerActivity l = list();
		ListView lv = l.findViewById(R.id.userListLv);
		waitUntil(() -> row(lv, name) >= 0);
		lv.performItemClick(null, row(lv, name), 0);
		MyCustomerInfoActivity info = TestSupport.start(MyCustomerInfoActivity.class, started(MyCustomerInfoActivity.class));
		// The detail screen loads its data after starting, and the load-success toast marks the
		// fields as filled.
		waitUntil(() -> "数据加载成功".equals(ShadowToast.getTextOfLatestToast()));
		return info;
	}

	/** Clicks an entry of the "more" menu of a customer screen. */
	private static void more(Activity a, int entry) {
		// The menu is a dialog, so the entry is looked up in the latest dialog rather than in the
		// activity. On the list, moreName1 opens the add screen and moreName2 the choose screen;
		// on the detail, they open edit and delete.
		click(a, R.id.moreBtn);
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(entry).performClick();
	}

	@Test
	public void addACustomer() {
		MyManagerActivity me = TestSupport.start(MyManagerActivity.class);
		click(me, R.id.customerRl);
		MyCustomerActivity l = TestSupport.start(MyCustomerActivity.class, started(MyCustomerActivity.class));
		more(l, R.id.moreName1);
		MyManagerAddCustomerActivity a = TestSupport.start(MyManagerAddCustomerActivity.class, started(MyManagerAddCustomerActivity.class));

		// Validation checks the name first. An empty save shows the name toast; with a name set, a
		// six-digit phone fails the phone check. Neither leaves the screen.
		click(a, R.id.saveBtn);
		assertEquals("客户姓名不能为空", ShadowToast.getTextOfLatestToast());
		type(a, R.id.nameEt, "赵客户");
		type(a, R.id.phoneEt, "139123");
		click(a, R.id.saveBtn);
		assertEquals("请输入正确的联系电话", ShadowToast.getTextOfLatestToast());

		String mobile = TestSupport.newMobile();
		type(a, R.id.phoneEt, mobile);
		type(a, R.id.noteEt, "想买三居");
		// A valid save starts the list screen, shows the success toast and finishes the add
		// screen.
		click(a, R.id.saveBtn);
		started(MyCustomerActivity.class);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
		// A new list screen is started to find the saved row by name and check its phone.
		ListView lv = list().findViewById(R.id.userListLv);
		waitUntil(() -> row(lv, "赵客户") >= 0);
		assertEquals(mobile, text(lv.getAdapter().getView(row(lv, "赵客户"), null, lv), R.id.phoneTv));
	}

	@Test
	public void openACustomersDetail() throws Exception {
		CustomerInfo c = customer("钱客户", "看过两次");
		MyCustomerInfoActivity info = detail("钱客户");
		assertEquals(c.getMobile(), text(info, R.id.phoneNumberTv));
		assertEquals("看过两次", text(info, R.id.contextTv));
		// A new customer shows an order count of "0".
		assertEquals("0", text(info, R.id.orderNumberTv));
	}

	@Test
	public void editACustomer() throws Exception {
		customer("孙客户", "备注");
		MyCustomerInfoActivity info = detail("孙客户");
		more(info, R.id.moreName1);
		MyManagerAddCustomerActivity a = TestSupport.start(MyManagerAddCustomerActivity.class, started(MyManagerAddCustomerActivity.class));
		// Opened from the detail, the add screen shows the edit title and prefills the name.
		assertEquals("编辑客户", text(a, R.id.titleTv));
		assertEquals("孙客户", text(a, R.id.nameEt));
		type(a, R.id.nameEt, "孙先生");
		click(a, R.id.saveBtn);
		started(MyCustomerActivity.class);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		ListView lv = list().findViewById(R.id.userListLv);
		waitUntil(() -> row(lv, "孙先生") >= 0);
		// The old name is gone, so the save changed the existing customer rather than adding a
		// second one.
		assertEquals(-1, row(lv, "孙客户"));
	}

	@Test
	public void searchACustomerByNameOrMobile() throws Exception {
		CustomerInfo c = customer("周搜索", "备注");
		customer("吴客户", "备注");
		MyCustomerActivity l = list();
		ListView lv = l.findViewById(R.id.userListLv);
		waitUntil(() -> row(lv, "周搜索") >= 0 && row(lv, "吴客户") >= 0);
		// Typing into the search box filters the list at once, and the name fragment leaves one
		// row.
		type(l, R.id.searchClientEt, "周搜");
		assertEquals(1, lv.getAdapter().getCount());
		// Dropping the first three digits of the mobile still matches, so the search looks inside
		// the number. The match is row 0 of the filtered list.
		type(l, R.id.searchClientEt, c.getMobile().substring(3));
		assertEquals(0, row(lv, "周搜索"));
		assertEquals(1, lv.getAdapter().getCount());
		lv.performItemClick(null, 0, 0);
		// Clicking the filtered row passes the whole CustomerInfo as the serializable extra "flg".
		CustomerInfo opened = (CustomerInfo) started(MyCustomerInfoActivity.class).getSerializableExtra("flg");
		assertEquals(c.getMobile(), opened.getMobile());
		// Clearing the search brings the other customer back.
		type(l, R.id.searchClientEt, "");
		assertTrue(row(lv, "吴客户") >= 0);
		// the letter strip is built once the screen has focus, and a touch on its first letter shows A
		l.onWindowFocusChanged(true);
		LinearLayout strip = l.findViewById(R.id.layout);
		// Twenty-six children, one per letter.
		assertEquals(26, strip.getChildCount());
		strip.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 1, 0));
		assertEquals("A", ((TextView) l.findViewById(R.id.alphtext)).getText().toString());
	}

	@Test
	public void deleteACustomer() throws Exception {
		customer("李客户", "备注");
		// A controller is kept instead of start(), so the list can be paused and stopped while the
		// detail is in front, then restarted and resumed.
		ActivityController<MyCustomerActivity> lc = Robolectric.buildActivity(MyCustomerActivity.class).setup();
		ListView lv = lc.get().findViewById(R.id.userListLv);
		waitUntil(() -> row(lv, "李客户") >= 0);
		lv.performItemClick(null, row(lv, "李客户"), 0);
		lc.pause().stop();
		MyCustomerInfoActivity info = TestSupport.start(MyCustomerInfoActivity.class, started(MyCustomerInfoActivity.class));
		waitUntil(() -> "数据加载成功".equals(ShadowToast.getTextOfLatestToast()));
		more(info, R.id.moreName2);
		// The delete entry asks for confirmation. Its positive button sends the delete, after
		// which the detail finishes with the delete toast.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitUntil(info::isFinishing);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		// Restarting the list reloads it, and the deleted name no longer appears.
		lc.restart().resume();
		waitUntil(() -> row(lv, "李客户") < 0);
	}

	@Test
	public void theContactsList() {
		// Registers Contacts under the contacts authority, so the contact screen's query reaches
		// Contacts.query.
		Robolectric.buildContentProvider(Contacts.class).create(ContactsContract.AUTHORITY);
		MyManagerAddCustomerActivity a = TestSupport.start(MyManagerAddCustomerActivity.class);
		click(a, R.id.addUserTv);
		MyCustomerContractinfoActivity c = TestSupport.start(MyCustomerContractinfoActivity.class, started(MyCustomerContractinfoActivity.class));
		ListView lv = c.findViewById(R.id.contractInfoLv);
		// The rows keep the provider's order. A section header shows on the first row of each
		// letter and is hidden on a row sharing the letter above it, so row 1 shows B and row 2
		// shows none.
		assertEquals(3, lv.getAdapter().getCount());
		View first = lv.getAdapter().getView(0, null, lv), second = lv.getAdapter().getView(1, null, lv),
				third = lv.getAdapter().getView(2, null, lv);
		assertEquals("安娜", text(first, R.id.nameTv));
		assertEquals("A", text(first, R.id.listTitleTextTv));
		assertEquals(View.VISIBLE, first.findViewById(R.id.listTitleLl).getVisibility());
		assertEquals("B", text(second, R.id.listTitleTextTv));
		assertEquals(View.GONE, third.findViewById(R.id.listTitleLl).getVisibility());
		assertEquals("13900003333", text(third, R.id.phoneTv));
	}

	@Test
	public void chooseACustomerFromThePhoneBook() throws Exception {
		Robolectric.buildContentProvider(Contacts.class).create(ContactsContract.AUTHORITY);
		// The add screen is held by a controller, so it can be stopped while the contact screen
		// runs and resumed later to read the filled fields.
		ActivityController<MyManagerAddCustomerActivity> ac = Robolectric.buildActivity(MyManagerAddCustomerActivity.class).setup();
		click(ac.get(), R.id.addUserTv);
		Intent in = started(MyCustomerContractinfoActivity.class);
		ac.pause().stop();
		MyCustomerContractinfoActivity c = TestSupport.start(MyCustomerContractinfoActivity.class, in);
		((ListView) c.findViewById(R.id.contractInfoLv)).performItemClick(null, 0, 0);
		// Choosing a row finishes the contact screen and starts the add screen.
		assertTrue(c.isFinishing());
		// the add screen is brought back to the front (one instance per task), not made anew
		in = started(MyManagerAddCustomerActivity.class);
		ActivityInfo ai = RuntimeEnvironment.getApplication().getPackageManager()
				.getActivityInfo(new ComponentName(RuntimeEnvironment.getApplication(), MyManagerAddCustomerActivity.class), 0);
		// Reads the launch mode from the manifest through the package manager.
		assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, ai.launchMode);
		ac.restart().resume();
		// The chosen contact fills both fields, with the spaces in "138 0000 1111" removed.
		assertEquals("安娜", text(ac.get(), R.id.nameEt));
		assertEquals("13800001111", text(ac.get(), R.id.phoneEt));
	}

	@Test
	public void theServersRefusalsReachTheAddScreen() throws Exception {
		CustomerInfo c = customer("刘客户", "备注");
		MyManagerAddCustomerActivity a = TestSupport.start(MyManagerAddCustomerActivity.class);
		type(a, R.id.nameEt, "刘客户");
		type(a, R.id.phoneEt, TestSupport.newMobile());
		click(a, R.id.saveBtn);
		// A name and an unused valid phone pass the local checks. The missing-note refusal arrives
		// asynchronously, hence the waitUntil.
		waitUntil(() -> "请填写客户备注信息".equals(ShadowToast.getTextOfLatestToast()));
		// Reusing the seeded customer's mobile brings the already-added toast, and the add screen
		// stays open.
		type(a, R.id.phoneEt, c.getMobile());
		type(a, R.id.noteEt, "备注");
		click(a, R.id.saveBtn);
		waitUntil(() -> "您已添加该客户".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(!a.isFinishing());
	}

	@Test
	public void textTheChosenCustomers() throws Exception {
		CustomerInfo c = customer("马客户", "备注");
		MyCustomerActivity l = list();
		ListView all = l.findViewById(R.id.userListLv);
		waitUntil(() -> row(all, "马客户") >= 0);
		more(l, R.id.moreName2);
		MyChooseCustomerActivity a = TestSupport.start(MyChooseCustomerActivity.class, started(MyChooseCustomerActivity.class));
		// Pressing select with nothing checked shows the choose-at-least-one toast.
		click(a, R.id.selectedBtn);
		assertEquals("请选择至少一个客户", ShadowToast.getTextOfLatestToast());
		ListView lv = a.findViewById(R.id.userListLv);
		int r = -1;
		// The row text holds more than the name, so the row is found by prefix. r stays -1 if none
		// matches.
		for (int i = 0; i < lv.getAdapter().getCount(); i++)
			if (text(lv.getAdapter().getView(i, null, lv), R.id.tv_item_customer).startsWith("马客户"))
				r = i;
		lv.performItemClick(null, r, 0);
		// A row click toggles that row's checkbox, read here from a freshly built row view.
		assertTrue(((CheckBox) lv.getAdapter().getView(r, null, lv).findViewById(R.id.cb_customer)).isChecked());
		click(a, R.id.selectedBtn);
		// Sending opens a dialog whose view is the EditText that holds the message.
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(d).getView()).setText("周末开盘");
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idles the main looper, so work posted by the send runs before the SMS shadow is read.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// The last SMS goes to the chosen customer's mobile and carries the typed text.
		assertEquals(c.getMobile(), shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
		assertEquals("周末开盘", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
	}
}
