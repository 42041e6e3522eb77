/*
 * Loads the channel SDK classes once and forwards the activity's calls to each SDK in the order
 * they were listed. The first call of init or setGLSurfaceView does the loading; lifecycle calls
 * made before that reach an empty list and do nothing. A class that is missing or fails to
 * construct is logged and skipped, and the rest still load.
 */
package com.drarelin.base;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.Bundle;

import com.drarelin.base.jsservice.SDKInterface;
import com.drarelin.base.plugin.XXUtils;

import java.util.ArrayList;

/**
 * Hands the activity's init, GL view and lifecycle calls to the channel SDKs the app names in its
 * manifest: the application meta-data "JSSDK_CLASSES" holds their class names, comma separated,
 * each a com.drarelin.base.jsservice.SDKInterface. With no such entry there are none.
 */
public class JSSDKWrapper {
	private static String TAGNAME = "JSSDKWrapper";
	private static final String SDK_CLASSES_KEY = "JSSDK_CLASSES";

	private static JSSDKWrapper m_instance = null;

	private ArrayList<SDKInterface> m_sdk_list = new ArrayList<SDKInterface>();
	private boolean m_loaded = false;

	public static JSSDKWrapper getInstance() {
		// Created on first use.
		if (m_instance == null) {
			m_instance = new JSSDKWrapper();
		}
		return m_instance;
	}

	/**
	 * The engine asks for the GL view during the activity's super.onCreate, before init, so the
	 * SDKs are created by whichever of the two comes first.
	 */
	private void loadSDKClass(Context context) {
		if (m_loaded) return;
		// Set before reading, so a failed lookup or missing meta-data is not tried again; every
		// later call finds the list as this one left it.
		m_loaded = true;
		String names = null;
		try {
			ApplicationInfo app = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			if (app.metaData != null) {
				names = app.metaData.getString(SDK_CLASSES_KEY);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (names == null) {
			XXUtils.LogD(TAGNAME, "no channel sdk named");
			return;
		}
		// For example, "a.B, ,c.D" yields a.B and c.D; blank entries from stray commas are
		// skipped.
		for (String name : names.split(",")) {
			String classname = name.trim();
			if (classname.isEmpty()) continue;
			try {
				Class pclass = XXUtils.createClassByName(classname);
				if (pclass == null) {
					XXUtils.LogD(TAGNAME, "channel sdk " + classname + " not found");
					continue;
				}
				// newInstance needs a public no-argument constructor; a class that is not an
				// SDKInterface fails the cast and lands in the catch.
				m_sdk_list.add((SDKInterface) pclass.newInstance());
				XXUtils.LogD(TAGNAME, "channel sdk " + classname + " loaded");
			} catch (Exception e) {
				XXUtils.LogD(TAGNAME, "channel sdk " + classname + " can't be created: " + e);
			}
		}
	}

	public void init(Context context) {
		loadSDKClass(context);
		for (SDKInterface sdk : m_sdk_list) {
			// Every call of init reaches every SDK again; only the loading happens once.
			sdk.init(context);
		}
	}

	public void setGLSurfaceView(GLSurfaceView view, Context context) {
		loadSDKClass(context);
		for (SDKInterface sdk : m_sdk_list) {
			sdk.setGLSurfaceView(view);
		}
	}

	public void onResume() {
		for (SDKInterface sdk : m_sdk_list) {
			sdk.onResume();
		}
	}

	public void onPause() {
		for (SDKInterface sdk : m_sdk_list) {
			sdk.onPause();
		}
	}

	public void onDestroy() {
		for (SDKInterface sdk : m_sdk_list) {
			sdk.onDestroy();
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		for (SDKInterface sdk : m_sdk_list) {
			sdk.onActivityResult(requestCode, resultCode, data);
		}
	}

	public void onNewIntent(Intent intent) {
		for (SDKInterface sdk : m_sdk_list) {
			sdk.onNewIntent(intent);
		}
	}

	public void onRestart() {
		for (SDKInterface sdk : m_sdk_list) {
			sdk.onRestart();
		}
	}

	public void onStop() {
		for (SDKInterface sdk : m_sdk_list) {
			sdk.onStop();
		}
	}

	public void onBackPressed() {
		for (SDKInterface sdk : m_sdk_list) {
			sdk.onBackPressed();
		}
	}

	public void onConfigurationChanged(Configuration newConfig) {
		for (SDKInterface sdk : m_sdk_list) {
			sdk.onConfigurationChanged(newConfig);
		}
	}

	public void onRestoreInstanceState(Bundle savedInstanceState) {
		for (SDKInterface sdk : m_sdk_list) {
			sdk.onRestoreInstanceState(savedInstanceState);
		}
	}

	public void onSaveInstanceState(Bundle outState) {
		for (SDKInterface sdk : m_sdk_list) {
			sdk.onSaveInstanceState(outState);
		}
	}

	public void onStart() {
		for (SDKInterface sdk : m_sdk_list) {
			sdk.onStart();
		}
	}
}
