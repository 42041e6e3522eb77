/*
 * A single call that sets up the channel SDK with the activity and an app id.
 */
package com.drarelin.base.plugin;

import android.app.Activity;

/**
 * The vivo phone channel plugin (com.drarelin.vivophone.VivoPhoneChannel).
 */
public interface IVivoPhone {

	void initSdk(Activity activity, String appId);
}
