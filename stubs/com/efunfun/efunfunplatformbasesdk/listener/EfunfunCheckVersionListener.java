/*
 * Stand-in for a listener of the publisher's platform, which no registry serves.
 */
package com.efunfun.efunfunplatformbasesdk.listener;

public interface EfunfunCheckVersionListener {
	void onCheckVersionResult(int resultCode, boolean is_success);
}
