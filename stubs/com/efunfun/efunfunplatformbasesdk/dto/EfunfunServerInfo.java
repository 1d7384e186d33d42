/*
 * Stand-in for the publisher platform's game server entry, which no registry serves.
 */
package com.efunfun.efunfunplatformbasesdk.dto;

public class EfunfunServerInfo {
	private final String serverid;
	private final String name;
	private final String address;

	/** serverid is the platform's raw id, such as "s_12". */
	public EfunfunServerInfo(String serverid, String name, String address) {
		this.serverid = serverid;
		this.name = name;
		this.address = address;
	}

	public String getServerid() {
		return serverid;
	}

	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}
}
