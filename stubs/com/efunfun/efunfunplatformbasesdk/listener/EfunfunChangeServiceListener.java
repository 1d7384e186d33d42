/*
 * Stand-in for a listener of the publisher's platform, which no registry serves.
 */
package com.efunfun.efunfunplatformbasesdk.listener;

import com.efunfun.efunfunplatformbasesdk.dto.EfunfunServerInfo;

public interface EfunfunChangeServiceListener {
	void changeSuccess(EfunfunServerInfo slinfo);
}
