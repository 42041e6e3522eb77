package com.plugin.sdk;

public final class R {
  private R() {}

  public static final class drawable {
    private drawable() {}
    public static final int ad_logo = 2131099731;

    public static final int ad_name = 2131099732;

    public static final int adclose1 = 2131099733;

    public static final int adclose2 = 2131099734;

    public static final int background_button = 2131099752;

    public static final int background_circle = 2131099753;

    public static final int btn_back = 2131099755;

    public static final int btn_gdt_full_close = 2131099759;

    public static final int cy1_close = 2131099766;

    public static final int gdt_banner_download = 2131099769;

    public static final int gdt_banner_search = 2131099770;

    public static final int gdt_full_bg = 2131099771;

    public static final int gdt_full_border = 2131099772;

    public static final int gdt_full_chengyu1 = 2131099773;
  }

  public static final class layout {
    private layout() {}
    public static final int activity_web_view = 2131296298;

    public static final int gdt_banner = 2131296309;

    public static final int gdt_full = 2131296310;

    public static final int gdt_splash = 2131296311;

    public static final int onelistfull = 2131296384;
  }

  public static final class id {
    private id() {}
    public static final int app_icon = 2131165229;

    public static final int app_logo = 2131165230;

    public static final int btn_back = 2131165260;

    public static final int btn_banner = 2131165261;

    public static final int btn_close = 2131165264;

    public static final int img_ad_logo = 2131165394;

    public static final int img_ad_name = 2131165395;

    public static final int img_background = 2131165396;

    public static final int img_banner = 2131165397;

    public static final int img_banner_bg = 2131165398;

    public static final int img_border = 2131165399;

    public static final int img_di = 2131165400;

    public static final int img_download = 2131165401;

    public static final int img_poster = 2131165404;

    public static final int skip_view = 2131165610;

    public static final int splash_container = 2131165615;

    public static final int text_desc = 2131165639;

    public static final int text_name = 2131165641;

    public static final int tv_title = 2131165810;

    public static final int web_view = 2131165964;
  }
}
