package com.melrovex.base.wechat;

public final class R {


    private R() {
    }

}
