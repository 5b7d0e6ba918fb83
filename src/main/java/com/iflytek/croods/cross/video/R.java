package com.iflytek.croods.cross.video;

public final class R {

    public static final class id {
        public static final int croods_vodka_bottom=0x7f0b0040;
        public static final int croods_vodka_cfg=0x7f0b003f;
        public static final int croods_vodka_close=0x7f0b003b;
        public static final int croods_vodka_ctrl=0x7f0b0041;
        public static final int croods_vodka_end=0x7f0b0044;
        public static final int croods_vodka_expand=0x7f0b0042;
        public static final int croods_vodka_loading=0x7f0b003e;
        public static final int croods_vodka_locker=0x7f0b003d;
        public static final int croods_vodka_mask=0x7f0b0039;
        public static final int croods_vodka_name=0x7f0b003c;
        public static final int croods_vodka_start=0x7f0b0043;
        public static final int croods_vodka_timeline=0x7f0b0045;
        public static final int croods_vodka_top=0x7f0b003a;
        public static final int cross_vodka=0x7f0b000a;
    }

    public static final class color {
        public static final int black800transparent=0x7f080001;
        public static final int grey400transparent=0x7f080006;
        public static final int grey50=0x7f080007;
        public static final int grey500transparent=0x7f080008;
        public static final int grey900transparent=0x7f080009;
        public static final int orange500transparent=0x7f08000d;
        public static final int white800transparent=0x7f080016;
    }

    public static final class drawable {
        public static final int ic_expand_circle=0x7f020006;
        public static final int ic_expand_normal=0x7f020007;
        public static final int ic_expand_pressed=0x7f020008;
        public static final int ic_lock_circle=0x7f02000a;
        public static final int ic_lock_circle_normal_o=0x7f02000b;
        public static final int ic_lock_circle_pressed_o=0x7f02000c;
        public static final int ic_locked_circle=0x7f02000d;
        public static final int ic_locked_circle_normal_o=0x7f02000e;
        public static final int ic_locked_circle_pressed_o=0x7f02000f;
        public static final int ic_pause_circle=0x7f020010;
        public static final int ic_pause_circle_normal_o=0x7f020011;
        public static final int ic_pause_circle_pressed_o=0x7f020012;
        public static final int ic_play_circle=0x7f020013;
        public static final int ic_play_circle_normal_o=0x7f020014;
        public static final int ic_play_circle_pressed_o=0x7f020015;
        public static final int ic_reduce_circle=0x7f020016;
        public static final int ic_reduce_normal=0x7f020017;
        public static final int ic_reduce_pressed=0x7f020018;
        public static final int ic_seekbar_thumb_normal=0x7f020019;
        public static final int ic_seekbar_thumb_pressed=0x7f02001a;
        public static final int seekbar_progress=0x7f020022;
        public static final int seekbar_thumb=0x7f020023;
    }

    public static final class layout {
        public static final int activity_cross_video=0x7f040003;
        public static final int layout_video_control=0x7f040012;
    }

    public static final class string {
        public static final int app_name=0x7f090002;
        public static final int bright_percent=0x7f090004;
        public static final int close_video=0x7f090007;
        public static final int hardware_acceleration_error=0x7f09000c;
        public static final int play_error=0x7f090017;
        public static final int to_time=0x7f090020;
        public static final int unseekable_stream=0x7f090021;
        public static final int volume_percent=0x7f090024;
    }
}
