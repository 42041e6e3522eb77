/*
 * Empty init, resume and pause hooks that a plugin subclass overrides; on the base, calling them
 * has no effect.
 */
package com.drarelin.base.plugin;

import android.app.Activity;

/**
 * Base of the TalkingData plugin (com.drarelin.base.XXTDPluginSDK).
 */
public class TDBaseSDK {

	public void init(Activity ctx, String appId, String channel) {
	}

	public void resume() {
	}

	public void pause() {
	}
}
