/*
 * Declares a no-argument, no-result callback through its single call method.
 */
package com.melnodex.novel.read.user.interceptor.action;

public interface Action {
	void call();
}
