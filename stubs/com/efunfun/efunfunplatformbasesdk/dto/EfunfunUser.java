/*
 * Stand-in for the publisher platform's signed-in user, which no registry serves.
 */
package com.efunfun.efunfunplatformbasesdk.dto;

public class EfunfunUser {
	private final String loginId;
	private final String value;

	public EfunfunUser(String loginId, String value) {
		this.loginId = loginId;
		this.value = value;
	}

	public String getLoginId() {
		return loginId;
	}

	/** The sign value that the game's server checks. */
	public String getValue() {
		return value;
	}
}
