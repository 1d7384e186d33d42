/*
 * Stand-in for the publisher's sign-in and billing platform, which no registry serves. The real
 * platform shows its own screens (login, server list, payment, service center, share) and answers
 * later through the listener it was given. This one shows none and answers nothing by itself: each
 * call keeps its arguments and listeners in calls, so that a run plays the platform's screen by
 * calling the kept listener. It never reports a payment.
 */
package com.efunfun.efunfunplatformbasesdk.util;

import android.content.Context;
import android.util.Log;

import com.efunfun.efunfunplatformbasesdk.dto.EfunfunServerInfo;
import com.efunfun.efunfunplatformbasesdk.dto.EfunfunUser;
import com.efunfun.efunfunplatformbasesdk.listener.EfunfunBindListener;
import com.efunfun.efunfunplatformbasesdk.listener.EfunfunChangeServiceListener;
import com.efunfun.efunfunplatformbasesdk.listener.EfunfunCheckVersionListener;
import com.efunfun.efunfunplatformbasesdk.listener.EfunfunFBShareListener;
import com.efunfun.efunfunplatformbasesdk.listener.EfunfunLoginListener;
import com.efunfun.efunfunplatformbasesdk.listener.EfunfunLogoutListener;
import com.efunfun.efunfunplatformbasesdk.listener.EfunfunPayListener;
import com.efunfun.efunfunplatformbasesdk.listener.EfunfunUserServiceListener;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class EfunfunBasePlatform {
	private static final EfunfunBasePlatform instance = new EfunfunBasePlatform();

	/** The arguments of the latest call of each method, by the method's name. */
	public final Map<String, Object[]> calls = new HashMap<String, Object[]>();

	public static EfunfunBasePlatform getInstance() {
		return instance;
	}

	private void keep(String method, Object... args) {
		calls.put(method, args);
		Log.d("EfunfunBasePlatform", method + Arrays.toString(args));
	}

	public static void initPlatform(Context context, String config, EfunfunCheckVersionListener listener) {
		instance.keep("initPlatform", context, config, listener);
	}

	public void efunfunLogin(Context context, EfunfunLoginListener listener) {
		keep("efunfunLogin", context, listener);
	}

	public void efunfunChangeService(Context context, EfunfunUser user, EfunfunChangeServiceListener listener) {
		keep("efunfunChangeService", context, user, listener);
	}

	public void efunfunUserServiceLogin(Context context, EfunfunUser user, String serverId, EfunfunUserServiceListener listener) {
		keep("efunfunUserServiceLogin", context, user, serverId, listener);
	}

	public void efunfunBindGuestUser(Context context, EfunfunBindListener listener, EfunfunUser user) {
		keep("efunfunBindGuestUser", context, listener, user);
	}

	public void efunfunPay(Context context, EfunfunUser user, EfunfunServerInfo server, String roleName, String roleId,
			EfunfunBindListener bindListener, EfunfunPayListener payListener) {
		keep("efunfunPay", context, user, server, roleName, roleId, bindListener, payListener);
	}

	public void efunfunCSCenter(Context context, EfunfunUser user, EfunfunServerInfo server, String roleName, EfunfunBindListener listener) {
		keep("efunfunCSCenter", context, user, server, roleName, listener);
	}

	public void efunfunSwitchAccount(Context context) {
		keep("efunfunSwitchAccount", context);
	}

	public void efunfunFbShare(Context context, String title, String desc, String link, String picture, EfunfunFBShareListener listener) {
		keep("efunfunFbShare", context, title, desc, link, picture, listener);
	}

	public void efunfunLogout(Context context, EfunfunLogoutListener listener) {
		keep("efunfunLogout", context, listener);
	}
}
