/*
 * Empty init and onStop hooks that a share plugin subclass overrides; on the base, both calls do
 * nothing.
 */
package com.drarelin.base.plugin;

import android.content.Context;

/**
 * Base of the ShareSDK plugin (com.drarelin.base.XXShareSdk).
 */
public class ShareSdkBase {

	public void init(Context ctx) {
	}

	public void onStop(Context ctx) {
	}
}
