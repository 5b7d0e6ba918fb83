package com.iflytek.croods.cross.qrcode;

public final class R {
    public static final class color {
        public static final int colorAccent=0x7f080002;
        public static final int colorPrimary=0x7f080003;
        public static final int colorPrimaryDark=0x7f080004;
        public static final int common_bg=0x7f080005;
        public static final int possible_result_points=0x7f08000e;
        public static final int result_view=0x7f08000f;
        public static final int status_bg=0x7f080011;
        public static final int viewfinder_mask=0x7f080015;
    }

    public static final class drawable {
        public static final int common_qrcode_scan_line=0x7f020003;
        public static final int common_titlebar_left=0x7f020004;
        public static final int ic_launcher=0x7f020009;
        public static final int qr_code_bg=0x7f020021;
        public static final int shadow=0x7f020028;
    }

    public static final class id {
        public static final int back=0x7f0b0003;
        public static final int container=0x7f0b0005;
        public static final int finder_view=0x7f0b0007;
        public static final int surface_view=0x7f0b0006;
        public static final int textView=0x7f0b0004;
        public static final int titleView=0x7f0b0002;
    }

    public static final class layout {
        public static final int ac_zbar_finder=0x7f040000;
    }

    public static final class raw {
        public static final int beep=0x7f070000;
    }

    public static final class string {
        public static final int app_name=0x7f090002;
        public static final int cancel=0x7f090005;
        public static final int qrcode_scan=0x7f09001a;
        public static final int scan_text1=0x7f09001b;
        public static final int scan_text2=0x7f09001c;
        public static final int scan_text_top=0x7f09001d;
    }

    public static final class style {
        public static final int AppBaseTheme=0x7f0a0000;
        public static final int AppTheme=0x7f0a0001;
    }
}
