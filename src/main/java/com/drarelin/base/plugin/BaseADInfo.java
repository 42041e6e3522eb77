/*
 * Holds the settings and runtime state of one ad slot, with shared integer codes for screen types,
 * show types, statuses and directions, and a table turning codes into short names. Callers move a
 * slot through its status by calling doRequest before a query and doSucc or doFail when it ends,
 * which also keeps a count of pending requests. Two static intervals are shared by all slots and
 * clamped by their setters. A static counter gives every new instance its own index. getAdKey and
 * toString derive strings from the instance fields.
 */
package com.drarelin.base.plugin;

public class BaseADInfo {

    /**
     * Screen-type codes are not contiguous: values 1 and 6 are unused and the splash type is 7.
     */
    public static final int AD_SCREEN_TYPE_BANNER = 0; // banner
    public static final int AD_SCREEN_TYPE_FULL_SCREEN = 2; // 全屏
    public static final int AD_SCREEN_TYPE_SPLASH = 7; // 闪屏
    public static final int AD_SCREEN_TYPE_WALL = 3;
    public static final int AD_SCREEN_TYPE_VIDEO = 4; // 视频
    public static final int AD_SCREEN_TYPE_UFP = 5; // V盟UFP
    /**
     * AD_SCREEN_TYPE_UFP and AD_SCREEN_TYPE_XXWALL share the value 5, so a comparison against
     * either constant matches both.
     */
    public static final int AD_SCREEN_TYPE_XXWALL = 5; // XX墙
    public static final int AD_SCREEN_TYPE_SUSPENSION = 8;
    public static final int AD_SCREEN_TYPE_WEB_PAGE = 9;

    /**
     * AD_SHOW_TYPE_UNKNOW (0) has no case in adName, so it is named adu0, while AD_SHOW_TYPE_NONE
     * (1) maps to unknow.
     */
    public static final int AD_SHOW_TYPE_UNKNOW = 0;
    public static final int AD_SHOW_TYPE_NONE = 1;
    public static final int AD_SHOW_TYPE_GADFIRST = 2;
    public static final int AD_SHOW_TYPE_IADFIRST = 3;
    public static final int AD_SHOW_TYPE_GADONLY = 4;
    public static final int AD_SHOW_TYPE_IADONLY = 5;

    /**
     * Show-type codes are grouped in numeric ranges; adName lists most but not all of them, and an
     * unlisted one such as AD_SHOW_TYPE_FACEBOOK (217) falls through to the default and comes out
     * as adu217.
     */
    public static final int AD_SHOW_TYPE_YOUMI = 10;
    public static final int AD_SHOW_TYPE_DUOMENG = 11;
    public static final int AD_SHOW_TYPE_MOBWIN = 12;
    public static final int AD_SHOW_TYPE_ADER = 13;
    public static final int AD_SHOW_TYPE_ANWO = 14;
    public static final int AD_SHOW_TYPE_AIDE = 15;
    public static final int AD_SHOW_TYPE_INMO = 16;
    public static final int AD_SHOW_TYPE_VPON = 17;
    public static final int AD_SHOW_TYPE_ADCN = 18;
    public static final int AD_SHOW_TYPE_BIDU = 19;
    public static final int AD_SHOW_TYPE_INMO_NATIVE = 28;
    public static final int AD_SHOW_TYPE_ZHONGYI = 216;

    public static final int AD_SHOW_TYPE_YIJIFEN = 31;
    public static final int AD_SHOW_TYPE_WANPU = 32;
    public static final int AD_SHOW_TYPE_ZHANGKONG = 33;

    public static final int AD_SHOW_TYPE_GUOMOB = 80;
    public static final int AD_SHOW_TYPE_GDTONG = 81;
    public static final int AD_SHOW_TYPE_XBAIDU = 82;

    public static final int AD_SHOW_TYPE_MONGO = 101;
    public static final int AD_SHOW_TYPE_ADMOB_MEDIATION = 102;
    public static final int AD_SHOW_TYPE_ZHUAMAO = 103;
    public static final int AD_SHOW_TYPE_G360 = 104;

    public static final int AD_SHOW_TYPE_UFP = 200;
    public static final int AD_SHOW_TYPE_VUNGLE = 201;
    public static final int AD_SHOW_TYPE_DREAMV = 202;
    public static final int AD_SHOW_TYPE_LIANX = 203;
    public static final int AD_SHOW_TYPE_MOPAN = 204;
    public static final int AD_SHOW_TYPE_DROI = 205;
    public static final int AD_SHOW_TYPE_GDTONG_NATIVE = 206;

    public static final int AD_SHOW_TYPE_SNMI = 213;
    public static final int AD_SHOW_TYPE_SNMI_SPFULL = 231;
    public static final int AD_SHOW_TYPE_SNMI_VFULL = 230;
    public static final int AD_SHOW_TYPE_SNMI_V = 232;
    public static final int AD_SHOW_TYPE_TAD_API = 222;
    public static final int AD_SHOW_TYPE_ZUOYIAPI = 221;
    public static final int AD_SHOW_TYPE_NY = 223;
    public static final int AD_SHOW_TYPE_NY_NATIVE = 224;

    /**
     * AD_SHOW_TYPE_YUMI_NORMAL (220) is the code adName names yumi; AD_SHOW_TYPE_YUMI (218) has no
     * case and comes out as adu218.
     */
    public static final int AD_SHOW_TYPE_YUMI = 218;
    public static final int AD_SHOW_TYPE_YUMI_NORMAL = 220;

    public static final int AD_SHOW_TYPE_FACEBOOK = 217;

    public static final int AD_SHOW_TYPE_WANDOUJIA = 235;
    public static final int AD_SHOW_TYPE_XIAOMI = 239;
    public static final int AD_SHOW_TYPE_WANGYZ = 237;
    public static final int AD_SHOW_TYPE_JUJIAO = 241;
    public static final int AD_SHOW_TYPE_XUNFEI = 210;
    public static final int AD_SHOW_TYPE_BIDU_FULL_FOR_VIDEO = 263;
    public static final int AD_SHOW_TYPE_GDT_V2 = 271;
    public static final int AD_SHOW_TYPE_GDT_NATIVE_V2 = 270;
    public static final int AD_SHOW_TYPE_TOUTIAO_NATIVE = 268;
    public static final int AD_SHOW_TYPE_TOUTIAO_2019 = 269;

    public static final int AD_SHOW_TYPE_TOUTIAO = 266;
	public static final int AD_SHOW_TYPE_VIVO = 267;
    public static final int AD_SHOW_TYPE_APPCOACH = 212;
    public static final int AD_SHOW_TYPE_ADVIEW = 215;

    // 正在查询
    public static final int AD_STATUS_QUERYING = 0;
    // 成功
    public static final int AD_STATUS_SUCC = 1;
    // 失败
    public static final int AD_STATUS_FAIL = -1;
    // 有效期 3
    public static int m_splash_interval = 3;

    // 有效期 30
    public static int m_ad_interval = 30;

    //  Native 广点通二期
    public static int m_gdt_area;
    /**
     * This constant is fixed at 4, whereas the static m_gdt_area above it has no initializer and
     * so begins at 0 until a caller assigns it.
     */
    public static final int SETP_GDT_NATIVE_AREA = 4;

    // 广告显示方向 不显示
    public static final int AD_DIRECTION_NONE = 0;
    // 广告显示方向 底部
    public static final int AD_DIRECTION_BOTTOM = 1;
    // 广告显示方向 底部 左
    public static final int AD_DIRECTION_BOTTOM_LEFT = 2;
    // 广告显示方向 底部 右
    public static final int AD_DIRECTION_BOTTOM_RIGHT = 3;
    // 广告显示方向 顶部
    public static final int AD_DIRECTION_TOP = 4;
    // 广告显示方向 顶部 左
    public static final int AD_DIRECTION_TOP_LEFT = 5;
    // 广告显示方向 顶部 右
    public static final int AD_DIRECTION_TOP_RIGHT = 6;

    /**
     * Not assigned in this class, unlike m_index, so it stays 0 until a caller sets it.
     */
    public int m_ad_id;
    /**
     * m_ad_show_type and m_ad_type both default to 0 and form the first two parts of getAdKey;
     * adName() passes m_ad_type, not m_ad_show_type, to the name table.
     */
    public int m_ad_show_type = 0;
    public int m_ad_type = 0;
    public int m_ad_show_direction = 0;
    /**
     * Both coordinates default to -1 rather than 0; this class only stores them and prints them in
     * toString.
     */
    public int m_ad_x = -1;
    public int m_ad_y = -1;
    /**
     * These counters start at 0 and nothing in this class changes them; callers update them
     * directly.
     */
    public int m_cur_retry_times = 0;
    public int m_timeout_times = 0;
    public int m_h_max_try = -1;
    public int m_h_try_num = 0;
    public int m_adctype = 0;
    public int m_bttype = 0;
    /**
     * The key and view-name strings start empty rather than null, so getAdKey and toString print
     * nothing for them until a caller assigns a value.
     */
    public String m_key1 = new String();
    public String m_key2 = new String();
    public String m_viewname = new String();
    /**
     * Starts at 0, which equals AD_STATUS_QUERYING, so a fresh slot reads as querying before
     * doRequest is ever called.
     */
    public int m_ad_status = 0;
    /**
     * Counts doRequest calls since the last doSucc or doFail; two requests with no result leave it
     * at 2, and either result sets it back to 0.
     */
    public int m_querytime = 0;
    public boolean m_hiding = false;
    /**
     * Assigned once in the constructor from m_index_start and shown only in toString.
     */
    private int m_index = 0;
    /**
     * Shared across all instances: the first slot created gets 991, the second 992, and so on,
     * since each constructor reads the value and then increments it.
     */
    private static int m_index_start = 991;

    public BaseADInfo() {
        m_index = m_index_start;
        m_index_start++;
    }

    /**
     * Hide and unHide only flip m_hiding; showing or hiding any view is left to the code that
     * reads the flag.
     */
    public void Hide() {
        m_hiding = true;
    }

    /**
     * Clamps to the range 3 to 20: 1 becomes 3, 50 becomes 20 and 10 stays 10. Being static, it
     * changes the value for every slot.
     */
    public static void setSplashInterval(int interval) {
        m_splash_interval = interval;
        if (m_splash_interval < 3) {
            m_splash_interval = 3;
        }
        if (m_splash_interval > 20) {
            m_splash_interval = 20;
        }
    }

    /**
     * Enforces a floor of 10 but no ceiling: 5 becomes 10 and 100 stays 100. Like the splash
     * interval, it is shared by all slots.
     */
    public static void setAdInterval(int interval) {
        m_ad_interval = interval;
        if (m_ad_interval < 10) {
            m_ad_interval = 10;
        }
    }

    public void unHide() {
        m_hiding = false;
    }

    public void doRequest() {
        m_ad_status = AD_STATUS_QUERYING;
        m_querytime += 1;
    }

    /**
     * doSucc and doFail both clear m_querytime, so the counter measures only requests still
     * waiting for an outcome.
     */
    public void doSucc() {
        m_ad_status = AD_STATUS_SUCC;
        m_querytime = 0;
    }

    public void doFail() {
        m_ad_status = AD_STATUS_FAIL;
        m_querytime = 0;
    }

    /**
     * Lists fields in a fixed comma-separated name=value order ending with m_index;
     * m_timeout_times and m_adctype are not included.
     */
    public String toString() {
        String str = "m_ad_id=";
        str += m_ad_id;
        str += ",m_ad_show_type=";
        str += m_ad_show_type;
        str += ",m_ad_type=";
        str += m_ad_type;
        str += ",m_ad_show_direction=";
        str += m_ad_show_direction;
        str += ",m_ad_x=";
        str += m_ad_x;
        str += ",m_ad_y=";
        str += m_ad_y;
        str += ",m_cur_retry_times=";
        str += m_cur_retry_times;
        str += ",m_key1=";
        str += m_key1;
        str += ",m_key2=";
        str += m_key2;
        str += ",m_viewname=";
        str += m_viewname;
        str += ",m_ad_status=";
        str += m_ad_status;
        str += ",m_querytime=";
        str += m_querytime;
        str += ",m_bttype=";
        str += m_bttype;
        str += ",m_hiding=";
        str += m_hiding;
        str += ",m_h_try_num=";
        str += m_h_try_num;
        str += ",m_h_max_try=";
        str += m_h_max_try;
        str += ",m_index=";
        str += m_index;
        return str;
    }

    /**
     * Joins show type, ad type and m_key1 with underscores: show type 81, ad type 2 and key abc
     * give 81_2_abc, and an empty key gives 81_2_ with a trailing underscore.
     */
    public String getAdKey() {
        return m_ad_show_type + "_" + m_ad_type + "_" + m_key1;
    }

    public String adName() {
        return adName(m_ad_type);
    }

    /**
     * Switches over the AD_SHOW_TYPE codes. Each listed code returns its short name, and any other
     * value, including negatives, returns adu followed by the number, so 9999 gives adu9999.
     */
    public static String adName(int k) {
        String adname = "";
        switch (k) {
            case AD_SHOW_TYPE_NONE:
                adname = "unknow";
                break;
            case AD_SHOW_TYPE_GADFIRST:
                adname = "gadfst";
                break;
            case AD_SHOW_TYPE_IADFIRST:
                adname = "iadfst";
                break;
            case AD_SHOW_TYPE_GADONLY:
                adname = "gad";
                break;
            case AD_SHOW_TYPE_IADONLY:
                adname = "iad";
                break;
            case AD_SHOW_TYPE_YOUMI:
                adname = "youmi";
                break;
            case AD_SHOW_TYPE_WANPU:
                adname = "wanpu";
                break;
            case AD_SHOW_TYPE_YIJIFEN:
                adname = "yjf";
                break;
            case AD_SHOW_TYPE_MOBWIN:
                adname = "qqmob";
                break;
            case AD_SHOW_TYPE_ANWO:
                adname = "anwo";
                break;
            case AD_SHOW_TYPE_INMO:
                adname = "inmo";
                break;
            case AD_SHOW_TYPE_INMO_NATIVE:
                adname = "inmonative";
                break;
            case AD_SHOW_TYPE_AIDE:
                adname = "aide";
                break;
            case AD_SHOW_TYPE_BIDU:
                adname = "baidu";
                break;
            case AD_SHOW_TYPE_VPON:
                adname = "vpon";
                break;
            case AD_SHOW_TYPE_ADER:
                adname = "ader";
                break;
            case AD_SHOW_TYPE_ADCN:
                adname = "adcn";
                break;
            case AD_SHOW_TYPE_DUOMENG:
                adname = "dom";
                break;
            case AD_SHOW_TYPE_ZHANGKONG:
                adname = "zk";
                break;
            case AD_SHOW_TYPE_GUOMOB:
                adname = "guomob";
                break;
            case AD_SHOW_TYPE_GDTONG:
                adname = "gdt";
                break;
            case AD_SHOW_TYPE_MONGO:
                adname = "mogo";
                break;
            case AD_SHOW_TYPE_ZHUAMAO:
                adname = "zmao";
                break;
            case AD_SHOW_TYPE_ADMOB_MEDIATION:
                adname = "mediation";
                break;
            case AD_SHOW_TYPE_G360:
                adname = "g360";
                break;
            case AD_SHOW_TYPE_VUNGLE:
                adname = "vungle";
                break;
            case AD_SHOW_TYPE_LIANX:
                adname = "lianx";
                break;
            case AD_SHOW_TYPE_MOPAN:
                adname = "mopan";
                break;
            case AD_SHOW_TYPE_DROI:
                adname = "droi";
                break;
            case AD_SHOW_TYPE_SNMI:
                adname = "snmi";
                break;
            case AD_SHOW_TYPE_SNMI_SPFULL:
                adname = "snmisp";
                break;
            case AD_SHOW_TYPE_SNMI_VFULL:
                adname = "snmivfull";
                break;
            case AD_SHOW_TYPE_SNMI_V:
                adname = "snmiv";
                break;
            case AD_SHOW_TYPE_NY:
                adname = "nyy";
                break;
            case AD_SHOW_TYPE_NY_NATIVE:
                adname = "nynative";
                break;
            case AD_SHOW_TYPE_YUMI_NORMAL:
                adname = "yumi";
                break;
            case AD_SHOW_TYPE_GDTONG_NATIVE:
                adname = "gdt_native";
                break;
            case AD_SHOW_TYPE_WANDOUJIA:
                adname = "wdj";
                break;
            case AD_SHOW_TYPE_XIAOMI:
                adname = "xiaomi";
                break;
            case AD_SHOW_TYPE_WANGYZ:
                adname = "wangyz";
                break;
            case AD_SHOW_TYPE_XUNFEI:
                adname = "xunfei";
                break;
            case AD_SHOW_TYPE_BIDU_FULL_FOR_VIDEO:
                adname = "baidufullforv";
                break;
            case AD_SHOW_TYPE_GDT_V2:
                adname = "gdtv2";
                break;
            case AD_SHOW_TYPE_GDT_NATIVE_V2:
                adname = "gdtnativev2";
                break;
            case AD_SHOW_TYPE_TOUTIAO:
                adname = "toutiao";
                break;
            case AD_SHOW_TYPE_TOUTIAO_NATIVE:
                adname = "toutiao_native";
                break;
            case AD_SHOW_TYPE_TOUTIAO_2019:
                adname = "toutiao_2019";
                break;
            case AD_SHOW_TYPE_VIVO:
                adname = "vivo";
                break;
            default:
                adname = "adu" + k;
                break;
        }
        return adname;
    }
}
