/*
 * Checks BaseApi's reply handling and its request helpers against a local GiftNowServer. handle is
 * expected to unwrap an envelope whose Result is "1" into the text of its other field, to turn
 * Result "0" into an ApiException and to refuse text that is not an envelope with a JSONException.
 * The request tests send one set of login params through get, post and httpsPost, and read a
 * user's points through MainGetApi.Get_Result.
 */
package com.mirinor.myshoptm.core;

import com.mirinor.myshoptm.base.ApiException;
import com.mirinor.myshoptm.service.HttpConstant;

import giftnow.GiftNowServer;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class BaseApiTest {

	@Before
	public void server() throws Exception {
		// Runs before every test, so each test starts against a freshly reset server.
		GiftNowServer.start().reset();
	}

	@Test
	public void handleUnwrapsArraysAndObjectsAndRefusesOtherText() throws Exception {
		// The payload comes back as its own JSON text, without the envelope: an array here and an
		// object on the next line.
		assertEquals("[{\"a\":1}]", BaseApi.handle("{\"Result\":\"1\",\"ok\":[{\"a\":1}]}"));
		assertEquals("{\"a\":1}", BaseApi.handle("{\"Result\":\"1\",\"ok\":{\"a\":1}}"));
		try {
			BaseApi.handle("<html>502</html>");
			fail();
		} catch (JSONException e) {
			// The message (in English, "not a Result envelope") must quote the whole refused text,
			// so a caller can see what the server actually sent.
			assertEquals("不是 Result 信封：<html>502</html>", e.getMessage());
		}
	}

	@Test
	public void handleTurnsARefusalIntoApiException() throws Exception {
		try {
			BaseApi.handle("{\"Result\":\"0\",\"Error\":\"手机号或密码错误\"}");
			fail();
		} catch (ApiException e) {
			// The "0" Result string is expected as the int code 0, and the Error text as the error
			// name.
			assertEquals(0, e.getResultCode());
			assertEquals("手机号或密码错误", e.getErrorName());
		}
	}

	@Test
	public void getAndPostReachTheServer() throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		params.put("phone", "13800000001");
		params.put("password", "123456");
		// Each of the three helpers must reach the same login URL and get a reply naming the test
		// user.
		assertTrue(BaseApi.handle(BaseApi.get(HttpConstant.LOGIN_URL, params)).contains("张三"));
		assertTrue(BaseApi.handle(BaseApi.post(HttpConstant.LOGIN_URL, new AjaxParams(params))).contains("张三"));
		assertTrue(BaseApi.handle(BaseApi.httpsPost(HttpConstant.LOGIN_URL, params)).contains("张三"));
		// Get_Result is expected to return array text, whose first object holds user 2's points as
		// the string "30".
		assertEquals("30", new JSONArray(MainGetApi.Get_Result(HttpConstant.GET_PERSONAL_URL, java.util.Collections.singletonMap("userId", "2")))
				.getJSONObject(0).getString("points"));
	}

	@Test
	public void aFailedRequestGivesNoTextOrThrows() throws Exception {
		// A failing request gives null from get, but the same path through httpsPost must throw an
		// IOException whose message names that path.
		assertNull(BaseApi.get("http://127.0.0.1:18765/images/none", new HashMap<String, String>()));
		try {
			BaseApi.httpsPost("http://127.0.0.1:18765/images/none", new HashMap<String, String>());
			fail();
		} catch (IOException e) {
			assertTrue(e.getMessage().contains("images/none"));
		}
	}
}
