/*
 * Both result calls do nothing by default, so a caller that overrides only one of them silently
 * drops the other result.
 */
package com.drarelin.base.plugin;

/**
 * Results of a share (ShareComplete: 1 done, 0 failed or cancelled) and of a login
 * (onComplete: success, uid, token or error text). Callers override what they need.
 */
public class SocialCallBackInterface {

	public void ShareComplete(int status) {
	}

	public void onComplete(boolean success, String uid, String token) {
	}
}
