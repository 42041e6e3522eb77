/*
 * Defines the callbacks a channel SDK adapter implements so the host can pass it the Activity
 * lifecycle, activity results, key, configuration and new-intent events, and the GL view. It holds
 * no state itself. An implementer gets init with a Context, then the other calls as the host
 * relays them.
 */
package com.drarelin.base.jsservice;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.Bundle;

/**
 * Every method returns void, so an implementer cannot report failure back through these calls and
 * must handle errors internally.
 */
public interface SDKInterface {

    /**
     * 渠道初始化接口，用来初始化渠道环境
     *
     * @param activity
     */
    public void init(Context activity);

    /**
     * 应用切换到后台时调用
     */
    public void onPause();

    /**
     * 应用切换到前台时调用
     */
    public void onResume();

    /**
     * 应用退出时调用
     */
    public void onDestroy();

    /**
     * Activity 结果回调
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * 重新启动 Activity
     */
    public void onRestart();

    /**
     * 启动 Activity
     */
    public void onStart();

    /**
     * 停止 Activity
     */
    public void onStop();

    /**
     * 保存 Instance 状态
     *
     * @param outState
     */
    public void onSaveInstanceState(Bundle outState);

    /**
     * 恢复 Instance 状态
     *
     * @param savedInstanceState
     */
    public void onRestoreInstanceState(Bundle savedInstanceState);

    /**
     * 转屏事件
     *
     * @param newConfig
     */
    public void onConfigurationChanged(Configuration newConfig);

    /**
     * 按返回键事件
     */
    public void onBackPressed();

    /**
     * 设置当前活动 activity 当新 Intent 到来
     *
     * @param intent
     */
    public void onNewIntent(Intent intent);

    /**
     * 设置 GLSurfaceView
     *
     * @param view
     */
    public void setGLSurfaceView(GLSurfaceView view);

}
