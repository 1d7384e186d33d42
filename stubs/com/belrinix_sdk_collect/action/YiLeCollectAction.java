/*
 * Stand-in for the data-collection library, which no registry serves. Instead of sending its
 * reports, it keeps each one in order in reports and logs it.
 */
package com.belrinix_sdk_collect.action;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.belrinix_sdk_collect.comp.CollectLoginMethod;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class YiLeCollectAction {
	private static final YiLeCollectAction instance = new YiLeCollectAction();

	/**
	 * Each report in order: {"activate", appId, channelId, channelName}, {"login", userId, account}
	 * or {"role", userId, roleId, serverId, level}.
	 */
	public final List<String[]> reports = new ArrayList<String[]>();
	private String appId;
	private String channelId;
	private String channelName;

	public static YiLeCollectAction getInstance() {
		return instance;
	}

	private void keep(String... report) {
		reports.add(report);
		Log.d("YiLeCollectAction", Arrays.toString(report));
	}

	public void Init(String appId, String channelId, String channelName, Handler handler, Context context, boolean debug) {
		this.appId = appId;
		this.channelId = channelId;
		this.channelName = channelName;
	}

	/** The activation report of the app id and channel given to Init. */
	public void DeviceAction() {
		keep("activate", appId, channelId, channelName);
	}

	public void Login(String userId, String account, CollectLoginMethod method) {
		keep("login", userId, account);
		method.AfterLoginSuccess();
	}

	public void setRoledServer(String userId, String roleId, String serverId, String level) {
		keep("role", userId, roleId, serverId, level);
	}
}
