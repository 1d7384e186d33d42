/*
 * Checks what starting the game's activity does to the collection library and the publisher
 * platform, and how the version check's answer decides whether the activity closes. Each test
 * starts a fresh activity with Robolectric, then reads what the two singletons recorded.
 */
package com.belrinix.fengshen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.belrinix_sdk_collect.action.YiLeCollectAction;
import com.efunfun.efunfunplatformbasesdk.listener.EfunfunCheckVersionListener;
import com.efunfun.efunfunplatformbasesdk.util.EfunfunBasePlatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UnityPlayerNativeActivityTest {
	private final EfunfunBasePlatform platform = EfunfunBasePlatform.getInstance();

	@Test
	public void startReportsActivationAndInitialisesThePlatform() {
		UnityPlayerNativeActivity activity = Robolectric.setupActivity(UnityPlayerNativeActivity.class);

		List<String[]> reports = YiLeCollectAction.getInstance().reports;
		// Only the newest report is checked, because the collection singleton's report list is
		// never cleared between tests.
		assertArrayEquals(new String[] { "activate", ChannelInfo.QY_COLLECT_APPID, ChannelInfo.CHANNEL_ID, ChannelInfo.CHANNEL_NAME },
				reports.get(reports.size() - 1));
		assertSame(activity, platform.calls.get("initPlatform")[0]);
	}

	@Test
	public void versionCheckFinishesOnlyOn400And300() {
		// Codes 400 and 300 must close the activity, while 200 with success must leave it running.
		// Each code gets its own activity, because the listener read from initPlatform belongs to
		// the newest start.
		for (int code : new int[] { 400, 300 }) {
			UnityPlayerNativeActivity activity = Robolectric.setupActivity(UnityPlayerNativeActivity.class);
			checkVersionListener().onCheckVersionResult(code, false);
			assertTrue(activity.isFinishing());
		}
		UnityPlayerNativeActivity activity = Robolectric.setupActivity(UnityPlayerNativeActivity.class);
		checkVersionListener().onCheckVersionResult(200, true);
		assertFalse(activity.isFinishing());
	}

	private EfunfunCheckVersionListener checkVersionListener() {
		// Index 2 is the listener argument of initPlatform(context, config, listener).
		return (EfunfunCheckVersionListener) platform.calls.get("initPlatform")[2];
	}
}
