/*
 * One method, so a single callback object can serve several posts, told apart by i.
 */
package com.drarelin.base.callback;

/**
 * Work handed to PluginCallManagerBase.runInMain / runInThread; it gets back the int and the
 * string given with it.
 */
public interface XXHandlerCallBack {
    void callBackIntString(int i, String s);
}
