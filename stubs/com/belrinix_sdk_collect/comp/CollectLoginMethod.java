/*
 * Stand-in for the data-collection library's login callback, which no registry serves.
 */
package com.belrinix_sdk_collect.comp;

public interface CollectLoginMethod {
	void AfterLoginSuccess();
}
