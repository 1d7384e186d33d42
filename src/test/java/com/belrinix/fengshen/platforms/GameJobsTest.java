/*
 * Checks the in-game jobs of Efunfun_SDK: role data sent to the collection, the service center,
 * recharge, the exit dialog, sharing and the signing key hash. Each test calls the SDK and then
 * reads the arguments the platform kept, answers a kept listener, or inspects Robolectric's
 * shadows of dialogs, toasts and the log. submitRole signs in and submits one role, so that later
 * calls find a user, a server and a role name.
 */
package com.belrinix.fengshen.platforms;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;

import com.belrinix.fengshen.ChannelInfo;
import com.belrinix_sdk_collect.action.YiLeCollectAction;
import com.efunfun.efunfunplatformbasesdk.listener.EfunfunFBShareListener;
import com.efunfun.efunfunplatformbasesdk.listener.EfunfunPayListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

/**
 * Jobs in the game: role data, service center, recharge, exit, share and key hash.
 */
@RunWith(RobolectricTestRunner.class)
public class GameJobsTest extends JobTest {
	void submitRole() {
		logIn(SERVER);
		// Role data is "key,value" pairs joined by "#".
		sdk.DoSubmitExtendData("RoleId,1001#ServerId,12#Level,5#Name,Hero");
	}

	String[] lastReport() {
		List<String[]> reports = YiLeCollectAction.getInstance().reports;
		return reports.get(reports.size() - 1);
	}

	@Test
	public void roleDataReachesTheCollectionAndSkipsBadPairs() {
		submitRole();
		assertArrayEquals(new String[] { "role", "u100", "1001", "12", "5" }, lastReport());

		// Three pairs here are malformed: "Level" has no comma, "ServerId,13,x" has three parts
		// and "Level," has an empty value. The test expects all three to be skipped, so only
		// RoleId changes to 2002 while server 12 and level 5 stay as before.
		sdk.DoSubmitExtendData("RoleId,2002#Level#ServerId,13,x#Level,");
		assertArrayEquals(new String[] { "role", "u100", "2002", "12", "5" }, lastReport());
	}

	@Test
	public void serviceCenterGetsUserServerAndRoleName() {
		submitRole();
		sdk.callCSCenter();
		// The service center gets the cached user and server, plus the role name from the last
		// submission.
		assertSame(USER, kept("efunfunCSCenter", 1));
		assertSame(SERVER, kept("efunfunCSCenter", 2));
		assertEquals("Hero", kept("efunfunCSCenter", 3));
	}

	@Test
	public void rechargeGoesToThePlatformAndOnlyItsPaymentShowsTheToast() {
		logIn(SERVER);
		sdk.SdkRecharge(6, "gems", "12", "", "p1", "1001", "Hero");
		// The first five pay arguments are activity, user, server, role name and role id; the
		// price 6 is not passed to the platform.
		assertArrayEquals(new Object[] { activity, USER, SERVER, "Hero", "1001" },
				Arrays.copyOf(platform.calls.get("efunfunPay"), 5));
		// No toast appears until the platform reports payment, and its 600 points then reach the
		// toast text.
		assertEquals(0, ShadowToast.shownToastCount());

		((EfunfunPayListener) kept("efunfunPay", 6)).onPaySuccess(600);
		assertEquals("储值成功，点数：600", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void exitAsksAndCancelLetsTheGameGoOn() {
		sdk.Exit();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(ChannelInfo.LANG_EXIT_DESC, shadowOf(dialog).getMessage());
		assertEquals(ChannelInfo.LANG_OK, dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());

		// Cancel must close the dialog and keep the activity running; idling the main looper lets
		// the dismissal run.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void shareGoesToThePlatformAndItsAnswerIsLogged() {
		// Share passes its four strings through unchanged to the platform, and the listener's flag
		// is logged under the tag "success flag:".
		sdk.efunfunFbShare(activity, "title", "desc", "http://127.0.0.1/l", "http://127.0.0.1/p.png", null);
		assertArrayEquals(new Object[] { activity, "title", "desc", "http://127.0.0.1/l", "http://127.0.0.1/p.png" },
				Arrays.copyOf(platform.calls.get("efunfunFbShare"), 5));

		((EfunfunFBShareListener) kept("efunfunFbShare", 5)).onShareCallBack(true);
		assertEquals("true", ShadowLog.getLogsForTag("success flag:").get(0).msg);
	}

	@Test
	public void keyHashLogsTheSignatureDigestOrTheMissingPackage() throws Exception {
		byte[] certificate = { 1, 2, 3, 4 };
		PackageInfo info = new PackageInfo();
		info.packageName = "com.example.signed";
		info.signatures = new Signature[] { new Signature(certificate) };
		shadowOf(activity.getPackageManager()).installPackage(info);

		// The logged key hash is the Base64 of the SHA-1 digest of the package's first signature,
		// with a trailing newline. An unknown package logs only the exception name under the tag
		// "main".
		sdk.getHashKey("com.example.signed");
		String digest = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA").digest(certificate));
		assertEquals(digest + "\n", ShadowLog.getLogsForTag("KeyHash:").get(0).msg);

		sdk.getHashKey("com.example.missing");
		assertEquals("NameNotFoundException", ShadowLog.getLogsForTag("main").get(0).msg);
	}
}
