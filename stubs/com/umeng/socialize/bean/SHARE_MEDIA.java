// Stand-in for the Umeng share SDK's SHARE_MEDIA (a share and sign-in service, not served by any
// registry): the platforms its callers name, each with the package of its app where one is asked for.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ("com.tencent.mobileqq"),
    QZONE("com.tencent.mobileqq"),
    SINA("com.sina.weibo"),
    FACEBOOK(null),
    TWITTER(null);

    private final String m_appPackage;

    SHARE_MEDIA(String appPackage) {
        m_appPackage = appPackage;
    }

    public String getAppPackage() {
        return m_appPackage;
    }
}
