/*
 * Checks the app's non-screen helpers on their own. These are ParsingJsonString's mapping of
 * status codes to messages through the static BaseDao.strError, and the phone and password checks
 * in RegularVerification. It also covers DES round trips, the splitting and server-key check of
 * socket messages in SockerContentParsingDao, and the JSON form of JPushData. Several of these
 * read or write static fields on BaseDao, so each test sets those fields before the call under
 * test.
 */
package com.mellabex.youmai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.mellabex.youmai.dao.BaseDao;
import com.mellabex.youmai.dao.SockerContentParsingDao;
import com.mellabex.youmai.modle.JPushData;
import com.mellabex.youmai.utils.DES;
import com.mellabex.youmai.utils.ParsingJsonString;
import com.mellabex.youmai.utils.RegularVerification;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules that the jobs rest on in the app's non-screen layers. */
@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest {

	@Before
	public void fresh() {
		TestSupport.fresh();
	}

	private static boolean parse(String json) throws Exception {
		return ParsingJsonString.parsing(new JSONObject(json));
	}

	@Test
	public void parsingMapsEachRequestsCodeToItsText() throws Exception {
		// strError is static and keeps its value between calls, so it is cleared first. A success
		// leaves it unchanged.
		BaseDao.strError = "";
		assertTrue(parse("{\"request\":\"login\",\"status\":1}"));
		assertEquals("", BaseDao.strError);
		// Codes are looked up by request name. For login, 203 and 103 each give a different
		// message.
		assertFalse(parse("{\"request\":\"login\",\"status\":203}"));
		assertEquals("手机号与密码不匹配", BaseDao.strError);
		assertFalse(parse("{\"request\":\"login\",\"status\":103}"));
		assertEquals("手机号未注册", BaseDao.strError);
		// the same number means another thing in another request's table
		assertFalse(parse("{\"request\":\"registerSms\",\"status\":203}"));
		assertEquals("今天的免费短信用完了，明天再试试吧", BaseDao.strError);
		assertFalse(parse("{\"request\":\"order_list\",\"status\":100}"));
		assertEquals("请登录后执行操作", BaseDao.strError);
		// a code with no entry keeps the previous text, a missing status counts as success
		assertFalse(parse("{\"request\":\"login\",\"status\":999}"));
		assertEquals("请登录后执行操作", BaseDao.strError);
		assertTrue(parse("{}"));
		// With no request name, a status of -1 still counts as failure.
		assertFalse(parse("{\"status\":-1}"));
	}

	@Test
	public void mobileAndPasswordRules() {
		// Accepted numbers have 11 digits starting with 1, with a second digit of 3 or 8 here. Ten
		// or twelve digits, a second digit of 2, a first digit of 2, or a letter are rejected.
		assertTrue(RegularVerification.isMobileNO("13912345678"));
		assertTrue(RegularVerification.isMobileNO("18600000000"));
		assertFalse(RegularVerification.isMobileNO("1391234567"));
		assertFalse(RegularVerification.isMobileNO("139123456789"));
		assertFalse(RegularVerification.isMobileNO("12912345678"));
		assertFalse(RegularVerification.isMobileNO("23912345678"));
		assertFalse(RegularVerification.isMobileNO("1391234567a"));
		// A password needs 6 to 16 letters and digits. "abc12" (5 characters) and a 17-character
		// string fail, as do a space and non-Latin characters.
		assertTrue(RegularVerification.isPasswordVer("abc123"));
		assertTrue(RegularVerification.isPasswordVer("abcdefgh12345678"));
		assertFalse(RegularVerification.isPasswordVer("abc12"));
		assertFalse(RegularVerification.isPasswordVer("abcdefgh123456789"));
		assertFalse(RegularVerification.isPasswordVer("abc 123"));
		assertFalse(RegularVerification.isPasswordVer("密码密码密码"));
	}

	@Test
	public void desIsTheServerExchangesEcbCipher() throws Exception {
		// DES/ECB/PKCS5 of "abc" under the key "12345678", as openssl gives it
		assertEquals("wkuY+tXAWA4=", DES.encryptDES_ECB("abc", "12345678"));
		assertEquals("abc", DES.decodeValue("12345678", "wkuY+tXAWA4="));
		// Checks a round trip with non-ASCII text and a 10-character key.
		String token = DES.encryptDES_ECB("令牌-42", "sessionKey");
		assertEquals("令牌-42", DES.decodeValue("sessionKey", token));
		try {
			assertNotEquals("令牌-42", DES.decodeValue("otherKey", token));
		} catch (RuntimeException wrongKey) {
			// a wrong key may also fail the padding check
		}
	}

	@Test
	public void socketMessageIsSplitAndTheServerKeyChecked() {
		// onCheckServer reads these statics, so they are set before the message is built. The
		// sixth field is desKey encrypted under initKey.
		BaseDao.initKey = "initKey1";
		BaseDao.desKey = "theDesKey";
		String key = encrypt("theDesKey", "initKey1");
		// Fields are joined by "#06#". Splitting gives UM1, 0, token, empty, 2, key and end, so
		// index 2 is the token.
		String msg = "UM1#06#0#06#token#06##06#2#06#" + key + "#06#end";
		String[] parts = SockerContentParsingDao.getContentParsing(msg);
		assertEquals("token", parts[2]);
		// getCommNum takes no argument and reports the 2 from the fifth field of the message
		// parsed just above, so it must be called after getContentParsing.
		assertEquals(2, SockerContentParsingDao.getCommNum());
		assertTrue(SockerContentParsingDao.onCheckServer(msg));
		BaseDao.desKey = "anotherKey";
		// Changing desKey alone makes the same message fail the check.
		assertFalse(SockerContentParsingDao.onCheckServer(msg));
		// A six-field message with empty fourth and fifth fields parses to null.
		assertNull(SockerContentParsingDao.getContentParsing("UM1#06#0#06#t#06##06##06#x"));
	}

	/**
	 * Wraps the checked exception so the encryption can run inside a test method that declares no
	 * throws clause.
	 */
	private static String encrypt(String data, String key) {
		try {
			return DES.encryptDES_ECB(data, key);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	@Test
	public void pushDataIsFormattedAsTheMainScreenReadsIt() throws Exception {
		JPushData d = new JPushData();
		d.Title = "T";
		d.MsgType = "4";
		d.Extras = "{\"id\":\"7\"}";
		// The fields Title, MsgType and Extras come out as title, type and extras. The unset
		// message comes out as an empty string, and Extras as a nested object rather than a
		// string.
		JSONObject o = new JSONObject(d.toJson());
		assertEquals("T", o.getString("title"));
		assertEquals("", o.getString("msg"));
		assertEquals("4", o.getString("type"));
		assertEquals("7", o.getJSONObject("extras").getString("id"));
		// jsonFormat writes a null value as an empty quoted string.
		assertEquals("\"a\":\"\"", d.jsonFormat("a", null));
	}
}
