/*
 * Stand-in for a listener of the publisher's platform, which no registry serves.
 */
package com.efunfun.efunfunplatformbasesdk.listener;

import com.efunfun.efunfunplatformbasesdk.dto.EfunfunServerInfo;
import com.efunfun.efunfunplatformbasesdk.dto.EfunfunUser;

public interface EfunfunLoginListener {
	void onLoginResult(EfunfunUser user, EfunfunServerInfo slinfo);
}
