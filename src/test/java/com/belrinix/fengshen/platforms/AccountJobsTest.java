/*
 * Drives the account and server jobs of Efunfun_SDK: login, server choice, server check, guest
 * binding, logout and account switch. Each test calls the SDK and then answers the listener that
 * the platform kept, as the platform's own screen would. It then reads what reached Unity as
 * UnityPlayer messages, along with the SDK's cached user and server and the collection reports.
 * Tests that need a signed-in user call logIn first, and clear the messages it produced before
 * checking their own.
 */
package com.belrinix.fengshen.platforms;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belrinix.fengshen.ChannelInfo;
import com.belrinix_sdk_collect.action.YiLeCollectAction;
import com.efunfun.efunfunplatformbasesdk.dto.EfunfunUser;
import com.efunfun.efunfunplatformbasesdk.listener.EfunfunBindListener;
import com.efunfun.efunfunplatformbasesdk.listener.EfunfunChangeServiceListener;
import com.efunfun.efunfunplatformbasesdk.listener.EfunfunLoginListener;
import com.efunfun.efunfunplatformbasesdk.listener.EfunfunLogoutListener;
import com.efunfun.efunfunplatformbasesdk.listener.EfunfunUserServiceListener;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Jobs of the account and the server.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends JobTest {
	@Test
	public void loginSendsUserAndServerAndReportsTheLogin() {
		logIn(SERVER);

		// The expected LoginResult pairs: serverid is "12" although the platform's raw id is
		// "s_12", and account and userid both carry the login id "u100".
		Map<String, String> expected = new HashMap<String, String>();
		expected.put("result", "1200");
		expected.put("account", "u100");
		expected.put("userid", "u100");
		expected.put("sign", "sig100");
		expected.put("tourist", "0");
		expected.put("GameId", ChannelInfo.GAME_ID);
		expected.put("serverid", "12");
		expected.put("servername", "S12");
		expected.put("address", "127.0.0.1:7001");
		assertEquals(expected, sentMap("LoginResult"));
		assertEquals("u100", sdk.userId);
		List<String[]> reports = YiLeCollectAction.getInstance().reports;
		// The login report repeats the login id as both the user id and the account.
		assertArrayEquals(new String[] { "login", "u100", "u100" }, reports.get(reports.size() - 1));
	}

	@Test
	public void loginByWXTypeWithoutServerSendsNoServerKeys() {
		// A null server from the platform must leave out all three server keys rather than send
		// them with empty values.
		sdk.loginByWXType(1);
		((EfunfunLoginListener) kept("efunfunLogin", 1)).onLoginResult(USER, null);

		Map<String, String> sent = sentMap("LoginResult");
		assertEquals("1200", sent.get("result"));
		assertTrue(!sent.containsKey("serverid") && !sent.containsKey("servername") && !sent.containsKey("address"));
	}

	@Test
	public void selectServerSendsAndCachesTheChoiceButNotNull() {
		sdk.selectServer();
		EfunfunChangeServiceListener listener = (EfunfunChangeServiceListener) kept("efunfunChangeService", 2);
		// A null choice from the server list must send no message to Unity.
		listener.changeSuccess(null);
		assertTrue(UnityPlayer.messages.isEmpty());

		listener.changeSuccess(SERVER);
		Map<String, String> sent = sentMap("SelectServerResult");
		assertEquals("12", sent.get("serverid"));
		assertEquals("S12", sent.get("servername"));
		assertEquals("127.0.0.1:7001", sent.get("address"));
		// The same server object must also be cached on the SDK.
		assertSame(SERVER, sdk.cachedServerInfo);
	}

	@Test
	public void verifyServerSendsValidOnlyForCodeZero() {
		logIn(SERVER);
		UnityPlayer.messages.clear();
		sdk.verifyServer();
		// The server check passes the platform's raw id "s_12", not the "12" that was sent to
		// Unity.
		assertEquals("s_12", kept("efunfunUserServiceLogin", 2));
		EfunfunUserServiceListener listener = (EfunfunUserServiceListener) kept("efunfunUserServiceLogin", 3);

		// Code 3 sends nothing; only after code 0 does EnterGameValidResult arrive, with the text
		// "0".
		listener.onUserServiceResult(3, "closed", SERVER);
		assertTrue(UnityPlayer.messages.isEmpty());
		listener.onUserServiceResult(0, "ok", SERVER);
		assertArrayEquals(new String[] { "Global", "EnterGameValidResult", "0" }, UnityPlayer.messages.get(0));
	}

	@Test
	public void bindUserReplacesTheGuestButKeepsItOnNull() {
		logIn(SERVER);
		UnityPlayer.messages.clear();
		sdk.bindUser();
		assertSame(USER, kept("efunfunBindGuestUser", 2));
		EfunfunBindListener listener = (EfunfunBindListener) kept("efunfunBindGuestUser", 1);

		// A null bind result keeps the guest user and sends nothing, while a real user replaces
		// the cached one and sends BindTouristResult.
		listener.onBindResult(null);
		assertSame(USER, sdk.cachedUserInfo);
		assertTrue(UnityPlayer.messages.isEmpty());
		EfunfunUser bound = new EfunfunUser("u200", "sig200");
		listener.onBindResult(bound);
		assertSame(bound, sdk.cachedUserInfo);
		assertArrayEquals(new String[] { "Global", "BindTouristResult", "0" }, UnityPlayer.messages.get(0));

		// Calling the SDK's bind method with nulls must still hand the platform the SDK's cached
		// user, now the bound one. Answering the listener the platform got must update the cache,
		// so that listener is the SDK's own.
		sdk.efunfunBindGuestUser(activity, null, null);
		assertSame(bound, kept("efunfunBindGuestUser", 2));
		((EfunfunBindListener) kept("efunfunBindGuestUser", 1)).onBindResult(USER);
		assertSame(USER, sdk.cachedUserInfo);
	}

	@Test
	public void logoutWaitsHalfASecondThenLogsInAgain() {
		// Logout reaches the platform only after 500 ms on the main looper: at 499 ms nothing is
		// recorded, and one more millisecond makes the call.
		sdk.GameCallLogOut();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(499));
		assertNull(platform.calls.get("efunfunLogout"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
		assertSame(activity, kept("efunfunLogout", 0));

		((EfunfunLogoutListener) kept("efunfunLogout", 1)).onLogoutSuccess();
		// Once the platform reports logout success, the SDK opens login again.
		assertSame(activity, kept("efunfunLogin", 0));
	}

	@Test
	public void changeAccountTellsUnityAndSwitchReachesThePlatform() {
		// ChangeAccount tells Unity with a Logout message whose text is empty; the account switch
		// itself is the separate efunfunSwitchAccount call.
		sdk.ChangeAccount();
		assertArrayEquals(new String[] { "Global", "Logout", "" }, UnityPlayer.messages.get(0));
		sdk.efunfunSwitchAccount(activity);
		assertSame(activity, kept("efunfunSwitchAccount", 0));
	}
}
