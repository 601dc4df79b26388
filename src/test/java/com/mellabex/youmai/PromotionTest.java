/*
 * Checks the money pockets of a city: listing them, opening one, sharing it through the platform
 * chooser, the success screen with its six-character code, looking up a code, the rules page, and
 * push types 16 and 17. Each test first sets up a new member with member(), which writes the
 * member's login preferences and optionally the agreement flag. Effects on the server are read
 * back through GiveMeMoneyDao instead of through screens. UmaiApplication.lastPushCity is static
 * and one test sets it, so it is cleared before every test.
 */
package com.mellabex.youmai;

import static com.mellabex.youmai.MessagesTest.rows;
import static com.mellabex.youmai.TestSupport.click;
import static com.mellabex.youmai.TestSupport.start;
import static com.mellabex.youmai.TestSupport.started;
import static com.mellabex.youmai.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mellabex.youmai.dao.GiveMeMoneyDao;
import com.mellabex.youmai.modle.GiveMeMoney;
import com.mellabex.youmai.modle.GiveMeMoneyList;
import com.mellabex.youmai.modle.Query;
import com.mellabex.youmai.modle.ShareCode;
import com.mellabex.youmai.view.CollectionOfJumpActivity;
import com.mellabex.youmai.view.LoupanDetailsActivity;
import com.mellabex.youmai.view.MyManagerActivity;
import com.mellabex.youmai.view.PanningerHeadingCodeInfo;
import com.mellabex.youmai.view.PanningerInfoActivity;
import com.mellabex.youmai.view.PanningerInputHeadingCode;
import com.mellabex.youmai.view.PanningerMainPageActivity;
import com.mellabex.youmai.view.PanningerShareSucceedActivity;
import com.mellabex.youmai.view.PanningerUserAgreementActivity;
import com.mellabex.youmai.view.custom.PullDownView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Money pockets (promotions), sharing them, share codes, the agreement, pushes 16 and 17. */
@RunWith(RobolectricTestRunner.class)
public class PromotionTest {

	/**
	 * Set by member(). It is used both to query the server and as the text the screens are
	 * expected to show.
	 */
	private String mobile;

	/** A new member in city 284 (青岛), logged in and saved as LoginActivity saves it; agreed to the rules unless told. */
	private void member(boolean agreed) throws Exception {
		// Screens are started without LoginActivity, so the shared preferences are opened here
		// under the application's own name for the screens to read.
		UmaiApplication.mSharePre = RuntimeEnvironment.getApplication().getSharedPreferences(UmaiApplication.SharedPre,
				Context.MODE_PRIVATE);
		mobile = TestSupport.newMember("123456");
		UmaiApplication.mUserInfo.setCity("284");
		UmaiApplication.mSharePre.edit().putString("username", mobile).putString("usermobile", mobile).commit();
		// The agreement flag is written only when asked for.
		// sharingFirstAsksToReadAndAgreeToTheRules runs without it.
		if (agreed)
			UmaiApplication.mSharePre.edit().putBoolean("deal_agreed", true).commit();
	}

	@Before
	public void reset() {
		TestSupport.fresh();
		UmaiApplication.lastPushCity = "";
	}

	private static ListView list(PanningerMainPageActivity main) {
		ListView lv = ((PullDownView) main.findViewById(R.id.pdv_panninger_mainpage)).getListView();
		// The count includes the header, so more than 2 positions means the two pockets of city
		// 284 have arrived.
		waitUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 2);
		return lv;
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** The pocket as the server lists it for this mobile now. */
	private GiveMeMoney pocket(String id) throws Exception {
		// Queries the way the list does, city 284 and this member's mobile, with at most 10 items.
		// It gives null if the id is not among them.
		Query q = new Query();
		q.setCity("284");
		q.setMobile(mobile);
		q.setCount(10);
		GiveMeMoneyList l = GiveMeMoneyDao.getMoneypocketList(q);
		for (GiveMeMoney g : l.getGetMoneyPocketItems())
			if (g.getId().equals(id))
				return g;
		return null;
	}

	/** Picks the platform in PanningerShare's "分享到" list; the share stand-in reports success. */
	private static void shareTo(int platform) {
		// The chooser must be the "分享到" dialog. Its item index picks the platform: as the tests
		// show, index 1 gives share_type "2" and index 2 gives "3".
		AlertDialog choose = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("分享到", shadowOf(choose).getTitle().toString());
		shadowOf(choose).clickOnItem(platform);
	}

	@Test
	public void listsTheMoneyPocketsOfTheCity() throws Exception {
		member(true);
		MyManagerActivity manager = start(MyManagerActivity.class);
		click(manager, R.id.makeAnAppointmentRl);
		PanningerMainPageActivity main = start(PanningerMainPageActivity.class, started(PanningerMainPageActivity.class));
		ListView lv = list(main);
		// The unwrapped adapter holds only the two pockets. The header is not counted.
		assertEquals(2, rows(lv).getCount());
		View first = rows(lv).getView(0, null, lv);
		assertEquals("海景花园推广", text(first, R.id.tv_title_panninger_mainpage_item));
		// An unshared pocket reads "立即分享". After a share the label becomes "分享", as
		// aSecondShareAsksFirstAndEarnsNoNewReward checks.
		assertEquals("立即分享", text(first, R.id.tv_share_panninger_mainpage_item));
		assertEquals("崂山溪谷推广", text(rows(lv).getView(1, null, lv), R.id.tv_title_panninger_mainpage_item));
	}

	@Test
	public void opensAPocketAndSharesIt() throws Exception {
		member(true);
		PanningerMainPageActivity main = start(PanningerMainPageActivity.class);
		// Position 2 is the second pocket after the header, id 702.
		list(main).performItemClick(null, 2, 0);
		Intent open = started(PanningerInfoActivity.class);
		assertEquals("702", open.getStringExtra("share_id"));
		PanningerInfoActivity info = start(PanningerInfoActivity.class, open);
		// The detail page loads whatever URL the list passed in "info_url".
		assertEquals(open.getStringExtra("info_url"), shadowOf((WebView) info.findViewById(R.id.wv_panninger_share_content)).getLastLoadedUrl());
		click(info, R.id.ll_panninger_share);
		// Index 1 gives share_type "2", checked just below.
		shareTo(1);
		Intent done = started(PanningerShareSucceedActivity.class);
		assertEquals("2", done.getStringExtra("share_type"));
		assertEquals("702", done.getStringExtra("share_id"));
		// PanningerShare reported it (sendShareOK): the server now counts the share and paid the reward
		GiveMeMoney p = pocket("702");
		// The server counts one share, and the status label changes with it.
		assertEquals("1", p.getShareNum());
		assertEquals("分享", p.getStatus());
	}

	@Test
	public void shareSuccessScreenReportsTheMobileAndShowsTheCode() throws Exception {
		member(true);
		PanningerMainPageActivity main = start(PanningerMainPageActivity.class);
		ListView lv = list(main);
		// Shares straight from the list row's button, without opening the detail.
		rows(lv).getView(0, null, lv).findViewById(R.id.tv_share_panninger_mainpage_item).performClick();
		shareTo(0);
		Intent done = started(PanningerShareSucceedActivity.class);
		// The success screen gets the member's mobile in SHARE_PHONE.
		assertEquals(mobile, done.getStringExtra(PanningerShareSucceedActivity.SHARE_PHONE));
		PanningerShareSucceedActivity ok = start(PanningerShareSucceedActivity.class, done);
		// The code is fetched after the screen starts, so the test waits until all six characters
		// show.
		waitUntil(() -> text(ok.getWindow().getDecorView(), R.id.tv_panninger_share_identifier).length() == 6);
		assertEquals("5.00", text(ok.getWindow().getDecorView(), R.id.tv_panninger_share_succeed_money));
		ShareCode found = new ShareCode();
		found.setCode(text(ok.getWindow().getDecorView(), R.id.tv_panninger_share_identifier));
		// Looking the shown code up on the server must lead back to this member.
		assertEquals(mobile, GiveMeMoneyDao.searchShareCode(found).getShareMember());
	}

	@Test
	public void aShareCodeShowsItsShareAndAWrongOneTheAppsText() throws Exception {
		member(true);
		Query q = new Query();
		q.setShareId("701");
		q.setShareType("3");
		q.setMobile(mobile);
		// Creates a share through the DAO only to get a real code for this member.
		String code = GiveMeMoneyDao.sendShareOkByMobile(q).getCode();
		MyManagerActivity manager = start(MyManagerActivity.class);
		click(manager, R.id.headingcodeLl);
		PanningerInputHeadingCode input = start(PanningerInputHeadingCode.class, started(PanningerInputHeadingCode.class));
		((EditText) input.findViewById(R.id.cet_headingcode)).setText("000000".equals(code) ? "111111" : "000000");
		click(input, R.id.okBtn);
		waitUntil(() -> "识别码错误或无识别信息".equals(ShadowToast.getTextOfLatestToast()));
		((EditText) input.findViewById(R.id.cet_headingcode)).setText(" " + code + " ");
		click(input, R.id.okBtn);
		PanningerHeadingCodeInfo info = start(PanningerHeadingCodeInfo.class, started(PanningerHeadingCodeInfo.class));
		View root = info.getWindow().getDecorView();
		assertEquals(code, text(root, R.id.tv_code_heading_code_info));
		assertEquals("海景花园", text(root, R.id.tv_building_heading_code_info));
		assertEquals("海景花园推广", text(root, R.id.tv_share_content_heading_code_info));
		assertEquals(mobile, text(root, R.id.tv_share_man_date_heading_code_info));
		click(info, R.id.ll_building_heading_code_info);
		// The building line opens that building's page, passing building 101 as "buildingId".
		assertEquals("101", started(LoupanDetailsActivity.class).getStringExtra("buildingId"));
	}

	@Test
	public void sharingFirstAsksToReadAndAgreeToTheRules() throws Exception {
		member(false);
		PanningerMainPageActivity main = start(PanningerMainPageActivity.class);
		ListView lv = list(main);
		// Without the agreement flag, the share button opens the rules instead of the chooser.
		rows(lv).getView(0, null, lv).findViewById(R.id.tv_share_panninger_mainpage_item).performClick();
		Intent rules = started(PanningerUserAgreementActivity.class);
		PanningerUserAgreementActivity agreement = start(PanningerUserAgreementActivity.class, rules);
		// The rules page loads its fixed URL into the WebView.
		assertEquals("http://www.estate-app.example/page/rule",
				shadowOf((WebView) agreement.findViewById(R.id.wv_user_agreement)).getLastLoadedUrl());
		click(agreement, R.id.tv_agree);
		assertTrue(agreement.isFinishing());
		// Agreeing writes the flag into the member's preferences and closes the page.
		assertTrue(UmaiApplication.mSharePre.getBoolean("deal_agreed", false));
		// once agreed, the page is only to read and the share goes ahead
		agreement = start(PanningerUserAgreementActivity.class, rules);
		// With the flag set, the agree bar is hidden and the page only shows the rules.
		assertEquals(View.GONE, agreement.findViewById(R.id.rl_usr_agreement_agree).getVisibility());
		rows(lv).getView(0, null, lv).findViewById(R.id.tv_share_panninger_mainpage_item).performClick();
		// Index 2 gives share_type "3".
		shareTo(2);
		assertEquals("3", started(PanningerShareSucceedActivity.class).getStringExtra("share_type"));
	}

	@Test
	public void pushTypes16And17OpenThePocketsAndAPocket() throws Exception {
		member(true);
		CollectionOfJumpActivity home = start(CollectionOfJumpActivity.class);
		waitUntil(() -> true);
		// Drains every launch the home screen queued while starting, so started() below sees only
		// the launches caused by the pushes.
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null)
			;
		// saveJPushData stores the push text, and getLastPushPage opens the page for it. Type 16
		// opens the pocket list.
		UmaiApplication.saveJPushData(home, "{\"type\":\"16\"}");
		home.getLastPushPage();
		started(PanningerMainPageActivity.class);
		// Type 17 carries the pocket's id, name, detail URL and building in "extras", and it opens
		// that pocket's detail.
		UmaiApplication.saveJPushData(home, "{\"type\":\"17\",\"extras\":{\"id\":\"703\",\"name\":\"泉城名苑推广\","
				+ "\"share_detail_url\":\"http://www.estate-app.example/page/pocket/703?detail=1\",\"building_id\":\"201\"}}");
		home.getLastPushPage();
		Intent open = started(PanningerInfoActivity.class);
		assertEquals("703", open.getStringExtra("share_id"));
		PanningerInfoActivity info = start(PanningerInfoActivity.class, open);
		// a pushed pocket is shown without its share bar
		assertEquals(View.GONE, info.findViewById(R.id.ll_share).getVisibility());
		assertEquals("http://www.estate-app.example/page/pocket/703?detail=1",
				shadowOf((WebView) info.findViewById(R.id.wv_panninger_share_content)).getLastLoadedUrl());
		// Handling a push empties the stored push data, so the same push is not opened twice.
		assertEquals("", UmaiApplication.getJPushData(home));
	}

	@Test
	public void aSecondShareAsksFirstAndEarnsNoNewReward() throws Exception {
		member(true);
		Query q = new Query();
		q.setShareId("701");
		q.setShareType("1");
		q.setMobile(mobile);
		// The first share of pocket 701 pays 5.00.
		assertEquals("5.00", GiveMeMoneyDao.sendShareOkByMobile(q).getTotal_money());
		PanningerMainPageActivity main = start(PanningerMainPageActivity.class);
		ListView lv = list(main);
		View row = rows(lv).getView(0, null, lv);
		assertEquals("分享", text(row, R.id.tv_share_panninger_mainpage_item));
		row.findViewById(R.id.tv_share_panninger_mainpage_item).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		// A pocket shared before asks for confirmation first and warns that no new reward follows.
		assertEquals("您已分享过该活动，再次分享不再计赏，确定分享吗？", shadowOf(ask).getMessage().toString());
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Confirming replaces the dialog with the platform chooser. The wait ends once the latest
		// dialog is a different one.
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != ask);
		shareTo(0);
		PanningerShareSucceedActivity ok = start(PanningerShareSucceedActivity.class, started(PanningerShareSucceedActivity.class));
		waitUntil(() -> text(ok.getWindow().getDecorView(), R.id.tv_panninger_share_identifier).length() == 6);
		assertEquals("5.00", text(ok.getWindow().getDecorView(), R.id.tv_panninger_share_succeed_money));
		// The screen still shows 5.00 after a second share.
		assertEquals("分享成功", text(ok.getWindow().getDecorView(), R.id.tv_pannginger_share_succeed_text2));
	}

	@Test
	public void aPushedCityWithoutPocketsShowsNone() throws Exception {
		member(true);
		// City 286 has no pockets, so the list reports no data with a toast.
		UmaiApplication.lastPushCity = "286";
		start(PanningerMainPageActivity.class);
		waitUntil(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
	}
}
