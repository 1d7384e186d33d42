package com.belrinix.fengshen.platforms;

import static org.junit.Assert.assertEquals;

import com.belrinix.fengshen.UnityPlayerNativeActivity;
import com.efunfun.efunfunplatformbasesdk.dto.EfunfunServerInfo;
import com.efunfun.efunfunplatformbasesdk.dto.EfunfunUser;
import com.efunfun.efunfunplatformbasesdk.listener.EfunfunLoginListener;
import com.efunfun.efunfunplatformbasesdk.util.EfunfunBasePlatform;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.Map;

/**
 * Starts the game's activity and takes its SDK the way the Unity side does; the test answers the
 * platform's kept listener where the platform's screen would.
 */
public abstract class JobTest {
	static final EfunfunUser USER = new EfunfunUser("u100", "sig100");
	static final EfunfunServerInfo SERVER = new EfunfunServerInfo("s_12", "S12", "127.0.0.1:7001");

	final EfunfunBasePlatform platform = EfunfunBasePlatform.getInstance();
	UnityPlayerNativeActivity activity;
	Efunfun_SDK sdk;

	@Before
	public void start() {
		activity = Robolectric.setupActivity(UnityPlayerNativeActivity.class);
		sdk = (Efunfun_SDK) activity.sdkInstance;
		platform.calls.clear();
		UnityPlayer.messages.clear();
	}

	Object kept(String method, int index) {
		return platform.calls.get(method)[index];
	}

	void logIn(EfunfunServerInfo server) {
		sdk.login("", "");
		((EfunfunLoginListener) kept("efunfunLogin", 1)).onLoginResult(USER, server);
	}

	/** The only message that reached Unity, checked by name, with its "key#value&" pairs. */
	static Map<String, String> sentMap(String method) {
		assertEquals(1, UnityPlayer.messages.size());
		String[] message = UnityPlayer.messages.get(0);
		assertEquals("Global", message[0]);
		assertEquals(method, message[1]);
		Map<String, String> map = new HashMap<String, String>();
		for (String pair : message[2].split("&")) {
			String[] keyAndValue = pair.split("#");
			map.put(keyAndValue[0], keyAndValue[1]);
		}
		return map;
	}
}
