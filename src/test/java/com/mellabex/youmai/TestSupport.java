package com.mellabex.youmai;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import com.mellabex.youmai.dao.BaseDao;
import com.mellabex.youmai.dao.SoftSeetingDao;
import com.mellabex.youmai.modle.City;
import com.mellabex.youmai.modle.Query;
import com.mellabex.youmai.modle.UserInfo;
import com.mellabex.youmai.view.CollectionOfJumpActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BooleanSupplier;

/** Shared steps of the tests: the app's screens call the server stand-in from worker threads. */
public final class TestSupport {

	private static final AtomicLong MOBILES = new AtomicLong(System.currentTimeMillis() % 100000000L);

	private TestSupport() {
	}

	/**
	 * Call first in each test's @Before. Robolectric keeps the app's classes between tests: this lets
	 * the app's worker threads and location fixes left by an earlier test end (their posts run on
	 * that test's screens), then sets the statics back as a new process has them.
	 */
	public static void fresh() {
		waitUntil(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(TestSupport::working)
				&& shadowOf(Looper.getMainLooper()).isIdle());
		System.clearProperty("location.city");
		ShadowToast.reset();
		ShadowDialog.reset();
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		BaseDao.desKey = "";
		BaseDao.strError = "无数据";
		BaseActivity.mApplication = null;
		BaseActivity.windowManager = null;
		BaseActivity.MOBILEWIDTH = BaseActivity.MOBILEHEIGHT = 0;
		BaseActivity.CHECK_DATA_UPDATE = 0;
		UmaiApplication.mUserInfo = new UserInfo();
		UmaiApplication.mSharePre = null;
		UmaiApplication.mSp = null;
		UmaiApplication.bitmapConfig = null;
		UmaiApplication.city = "284";
		UmaiApplication.cityName = "青岛";
		UmaiApplication.cities = null;
		UmaiApplication.cityMap.clear();
		UmaiApplication.hasChangedCity = false;
		UmaiApplication.restartFlag = false;
		UmaiApplication.currVersionName = null;
		UmaiApplication.currVersionCode = 0;
	}

	/**
	 * For the tests in native graphics mode, before the app's threads run: makes on the main thread the
	 * native call that first sets up native graphics' JNI class references. That set-up keeps the JNI
	 * environment of its caller in one shared place, so when two of the image loader's threads start it
	 * at once, one looks up classes with the other's environment and the VM aborts
	 * ("Class not found: java/nio/FloatBuffer").
	 */
	public static void setUpNativeGraphics() {
		Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4));
	}

	/**
	 * A thread at the app's work (a server call, a location fix of the stand-in, about to post its
	 * result), not one that sleeps in the app's endless tickers (banner, SMS countdown).
	 */
	private static boolean working(Thread t) {
		StackTraceElement[] st = t.getStackTrace();
		if (t == Thread.currentThread() || st.length == 0)
			return false;
		boolean ticker = st[0].getClassName().equals("java.lang.Thread") && st[0].getMethodName().startsWith("sleep");
		for (StackTraceElement e : st)
			if (e.getClassName().startsWith("com.baidu.location.") || !ticker && e.getClassName().startsWith("com.mellabex.youmai."))
				return true;
		return false;
	}

	/** Runs the main looper until the condition holds (the screens post worker results to it). */
	public static void waitUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			try {
				Thread.sleep(30);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		fail("condition not reached in 15 s");
	}

	public static <T extends Activity> T start(Class<T> cls, Intent intent) {
		ActivityController<T> c = Robolectric.buildActivity(cls, intent);
		return c.setup().get();
	}

	public static <T extends Activity> T start(Class<T> cls) {
		return start(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
	}

	/** The main screen as the app opens it, once its location fix (after 1 s) has set the city. */
	public static CollectionOfJumpActivity startMain() {
		CollectionOfJumpActivity main = start(CollectionOfJumpActivity.class);
		waitUntil(() -> UmaiApplication.mSharePre.contains("city"));
		return main;
	}

	/** The next activity that the app started, or fails. */
	public static Intent started(Class<?> expected) {
		waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent in = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (!in.getComponent().getClassName().equals(expected.getName()))
			fail("started " + in.getComponent().getClassName() + ", not " + expected.getName());
		return in;
	}

	public static void click(Activity a, int id) {
		View v = a.findViewById(id);
		if (v == null)
			fail("no view " + a.getResources().getResourceEntryName(id));
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A mobile number that no earlier test registered. */
	public static String newMobile() {
		return "139" + String.format("%08d", MOBILES.incrementAndGet() % 100000000L);
	}

	/** The last SMS code that the server stand-in logged for the mobile. */
	public static String smsCode(String mobile) throws Exception {
		Path log = Paths.get("target/sms.log");
		String code = null;
		if (Files.exists(log)) {
			List<String> lines = Files.readAllLines(log, StandardCharsets.UTF_8);
			for (String l : lines) {
				String[] f = l.trim().split(" ");
				if (f.length == 2 && f[0].equals(mobile))
					code = f[1];
			}
		}
		if (code == null)
			fail("no SMS code logged for " + mobile);
		return code;
	}

	/** The key exchange and the city list, as the main screen loads them at the app's start. */
	public static void keyExchange() throws Exception {
		SoftSeetingDao.getTheBestServer();
		SoftSeetingDao.getKey();
		UmaiApplication.cities = SoftSeetingDao.getCityList().getCities();
		for (City c : UmaiApplication.cities)
			UmaiApplication.cityMap.put(c.getCityName(), c.getCity_id());
	}

	/** A new member registered through the app's DAOs with the SMS code the server logged, logged in as the session. */
	public static String newMember(String password) throws Exception {
		String mobile = newMobile();
		keyExchange();
		Query q = new Query();
		q.setMobile(mobile);
		q.setSmsType(BaseActivity.SMSTYPE);
		if (!SoftSeetingDao.registerMessage(q))
			fail("no SMS code: " + BaseDao.strError);
		UserInfo u = new UserInfo();
		u.setUsername(mobile);
		u.setNickname("测试经纪人");
		u.setPassword(password);
		u.setCity("284");
		u.setCheckCode(smsCode(mobile));
		if (SoftSeetingDao.register(u) == null)
			fail("register failed: " + BaseDao.strError);
		login(mobile, password);
		return mobile;
	}

	/** Logs the member in through the app's own DAO and keeps it as the session, as LoginActivity does. */
	public static UserInfo login(String mobile, String password) throws Exception {
		keyExchange();
		UserInfo q = new UserInfo();
		q.setUsername(mobile);
		q.setMobile(mobile);
		q.setPassword(password);
		UserInfo u = SoftSeetingDao.login(q);
		if (u == null)
			fail("login failed: " + BaseDao.strError);
		UmaiApplication.mUserInfo.setUserInfo(u);
		UmaiApplication.mUserInfo.setId(u.getId());
		UmaiApplication.mUserInfo.setToken(u.getToken());
		UmaiApplication.mUserInfo.setStatus(true);
		return u;
	}
}
