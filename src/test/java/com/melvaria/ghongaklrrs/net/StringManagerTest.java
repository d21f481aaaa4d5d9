/*
 * Checks StringManager's JSON, query-string, MD5, decoding, caller-location and error-reporting
 * helpers under Robolectric, so Android Base64, Log and Activity run on the JVM. Logged errors are
 * read back through ShadowLog's "app_log" tag and the UMCrash stub. The last test registers a main
 * Activity to enable the stub, then clears it.
 */
package com.melvaria.ghongaklrrs.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.Base64;

import com.melvaria.ghongaklrrs.util.Tools;
import com.umeng.umcrash.UMCrash;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StringManagerTest {

	@Test
	public void getListMapByJson() throws Exception {
		ArrayList<Map<String, String>> list = StringManager.getListMapByJson("[{\"a\":1,\"b\":{\"c\":\"d\"}},{\"a\":2}]");
		assertEquals(2, list.size());
		assertEquals("1", list.get(0).get("a"));
		// Nested objects come back as their JSON text and are not flattened.
		assertEquals("{\"c\":\"d\"}", list.get(0).get("b"));
		assertEquals("2", list.get(1).get("a"));
		// 单个对象
		assertEquals("x", StringManager.getListMapByJson("{\"a\":\"x\"}").get(0).get("a"));
		// JSONArray与普通值
		list = StringManager.getListMapByJson(new JSONArray("[1,\"t\"]"));
		// Array elements that are not objects are stored under the empty-string key.
		assertEquals("1", list.get(0).get(""));
		assertEquals("t", list.get(1).get(""));
		assertTrue(StringManager.getListMapByJson("").isEmpty());
		assertTrue(StringManager.getListMapByJson(null).isEmpty());
		// 无法解析时上报
		ShadowLog.clear();
		// Text that cannot be parsed gives an empty list and logs under "app_log"; the clear above
		// stops an earlier entry from being read instead.
		assertTrue(StringManager.getListMapByJson("no json").isEmpty());
		assertTrue(errorLog().startsWith("Json无法解析---"));
	}

	@Test
	public void getMapByString() {
		LinkedHashMap<String, String> map = StringManager.getMapByString(
				"b=%E4%BD%A0+x&a b=1&c&d=x=y&e=%zz&f=\uD83D\uDE0B", "&", "=");
		// Only well-formed pairs are kept: spaces are removed from keys, "c" has no separator,
		// "d=x=y" has three parts and "%zz" fails URL decoding.
		assertEquals(List.of("b", "ab", "f"), new ArrayList<>(map.keySet()));
		assertEquals("你 x", map.get("b"));
		assertEquals("1", map.get("ab"));
		// The emoji value is stored in the same [e]hex[/e] form that EmojiParseMsgUtil produces.
		assertEquals("[e]1f60b[/e]", map.get("f"));
		assertEquals(Map.of("x", "1", "y", "2"), StringManager.getMapByString("x:1;y:2", ";", ":"));
		assertTrue(StringManager.getMapByString(null, "&", "=").isEmpty());
	}

	@Test
	public void toMD5() {
		assertEquals("900150983cd24fb0d6963f7d28e17f72", StringManager.toMD5("abc", true));
		// Passing false gives a 16-character digest instead of the full 32.
		assertEquals("90593d4bd9372e77", StringManager.toMD5("abc", false));
	}

	@Test
	public void getResultByInternet() throws Exception {
		String json = URLEncoder.encode("[{\"code\":\"1\",\"msg\":\"好\"},{\"code\":\"2\"}]", "UTF-8");
		// The input is Base64 of URL-encoded JSON, and only the first array element is returned.
		Map<String, String> map = StringManager.getResultByInternet(Base64.encodeToString(json.getBytes("UTF-8"), Base64.DEFAULT));
		assertEquals(Map.of("code", "1", "msg", "好"), map);
		assertTrue(StringManager.getResultByInternet("!!").isEmpty());
	}

	@Test
	public void apiUrls() {
		// 登录等接口走HTTPS
		assertEquals("https://api.parenting.example/user/pwdLogin/", StringManager.pwdLoginUrl);
	}

	@Test
	public void print() {
		// The expected line is this one plus one, so the print call must stay on the next line.
		int line = new Throwable().getStackTrace()[0].getLineNumber() + 1;
		String output = StringManager.print("i", "msg");
		assertEquals("msg:\r\nStringManagerTest.java-print()-" + line, output);
	}

	@Test
	public void reportError() {
		ShadowLog.clear();
		Exception e = new RuntimeException("boom");
		String error = StringManager.reportError("life", e);
		assertTrue(error.startsWith("life---java.lang.RuntimeException: boom\r\nboom\r\nStringManagerTest.java-reportError()-"));
		assertEquals(error, errorLog());
		// With no main Activity registered, nothing reaches the stub.
		assertNull(UMCrash.lastLog);
		// 登记主Activity后上报给友盟
		Activity act = Robolectric.buildActivity(Activity.class).setup().get();
		Tools.setMainAct(act);
		try {
			int line = new Throwable().getStackTrace()[0].getLineNumber() + 1;
			error = StringManager.reportError("life", null);
			assertTrue(error.startsWith("life---\r\nStringManagerTest.java-reportError()-" + line + "\r\n"));
			// With a null exception there is no message, and the report splits into five
			// CRLF-separated lines.
			assertEquals(5, error.split("\r\n").length);
			// The stub receives the report prefixed by a two-digit timestamp and "-E-", and
			// followed by a blank line.
			assertTrue(UMCrash.lastLog.matches("\\d\\d-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d-E-" + Pattern.quote(error + "\r\n\r\n")));
		} finally {
			// Tools keeps the Activity in a static field, so it is cleared here to keep it from
			// leaking into other tests.
			Tools.setMainAct(null);
		}
	}

	/**
	 * Returns the newest app_log message; it throws if nothing was logged.
	 */
	private static String errorLog() {
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("app_log");
		return logs.get(logs.size() - 1).msg;
	}
}
