package com.drarelin.applog;

public final class R {
    public static final class string {

        public static int app_name;
        public static int just_now;
        public static int minutes_ago;
        public static int hours_ago;

        static {
            app_name = com.drarelin.sdk.openadsdk.adhost.R.string.app_name;
            just_now = com.drarelin.sdk.openadsdk.adhost.R.string.just_now;
            minutes_ago = com.drarelin.sdk.openadsdk.adhost.R.string.minutes_ago;
            hours_ago = com.drarelin.sdk.openadsdk.adhost.R.string.hours_ago;
        }

    }

    public static final class layout {
        public static int activity_simulate;

        static {
            activity_simulate = com.drarelin.sdk.openadsdk.adhost.R.layout.activity_simulate;
        }
    }

    public static final class id {
        public static int text_tip;

        static {
            text_tip = com.drarelin.sdk.openadsdk.adhost.R.id.text_tip;
        }
    }

    public static final class color {
        public static int defaultDivisionLine;
        public static int switch_blue;
        public static int black;
        public static int defaultLinkText;
        public static int defaultMainText;
        public static int colorControlActivated;
        public static int colorAccent;
        public static int w5;
        public static int w2;
        public static int w4;
        public static int w1;
        public static int w3;
        public static int colorTransparent;
        public static int colorSplashBackground;
        public static int colorToolbarText;
        public static int white;
        public static int colorPrimaryDark;
        public static int background_light_dark;
        public static int defaultHintText;

        static {
            defaultDivisionLine = com.drarelin.sdk.openadsdk.adhost.R.color.defaultDivisionLine;
            switch_blue = com.drarelin.sdk.openadsdk.adhost.R.color.switch_blue;
            black = com.drarelin.sdk.openadsdk.adhost.R.color.black;
            defaultLinkText = com.drarelin.sdk.openadsdk.adhost.R.color.defaultLinkText;
            defaultMainText = com.drarelin.sdk.openadsdk.adhost.R.color.defaultMainText;
            colorControlActivated = com.drarelin.sdk.openadsdk.adhost.R.color.colorControlActivated;
            colorAccent = com.drarelin.sdk.openadsdk.adhost.R.color.colorAccent;
            w5 = com.drarelin.sdk.openadsdk.adhost.R.color.w5;
            w2 = com.drarelin.sdk.openadsdk.adhost.R.color.w2;
            w4 = com.drarelin.sdk.openadsdk.adhost.R.color.w4;
            w1 = com.drarelin.sdk.openadsdk.adhost.R.color.w1;
            w3 = com.drarelin.sdk.openadsdk.adhost.R.color.w3;
            colorTransparent = com.drarelin.sdk.openadsdk.adhost.R.color.colorTransparent;
            colorSplashBackground = com.drarelin.sdk.openadsdk.adhost.R.color.colorSplashBackground;
            colorToolbarText = com.drarelin.sdk.openadsdk.adhost.R.color.colorToolbarText;
            white = com.drarelin.sdk.openadsdk.adhost.R.color.white;
            colorPrimaryDark = com.drarelin.sdk.openadsdk.adhost.R.color.colorPrimaryDark;
            background_light_dark = com.drarelin.sdk.openadsdk.adhost.R.color.background_light_dark;
            defaultHintText = com.drarelin.sdk.openadsdk.adhost.R.color.defaultHintText;
        }
    }
}
