package com.iflytek.eduFreetalk;

public final class R {

    public static final class anim {
        public static final int bottom_in = 2131034112;
        public static final int bottom_out = 2131034113;
        public static final int fade_in = 2131034114;
        public static final int fade_out = 2131034115;
        public static final int hide_to_bottom = 2131034116;
        public static final int left_in = 2131034117;
        public static final int left_out = 2131034118;
        public static final int right_in = 2131034119;
        public static final int right_out = 2131034120;
        public static final int scale_in = 2131034121;
        public static final int scale_out = 2131034122;
        public static final int show_from_bottom = 2131034123;
        public static final int top_in = 2131034124;
        public static final int top_out = 2131034125;
    }

    public static final class attr {
        public static final int cropBorderColor = 2130771969;
        public static final int cropBorderWidth = 2130771970;
        public static final int cropFocusHeight = 2130771972;
        public static final int cropFocusWidth = 2130771971;
        public static final int cropMaskColor = 2130771968;
        public static final int cropStyle = 2130771973;
    }

    public static final class color {
        public static final int black = 2131230720;
        public static final int black800transparent = 2131230721;
        public static final int colorAccent = 2131230722;
        public static final int colorPrimary = 2131230723;
        public static final int colorPrimaryDark = 2131230724;
        public static final int common_bg = 2131230725;
        public static final int grey400transparent = 2131230726;
        public static final int grey50 = 2131230727;
        public static final int grey500transparent = 2131230728;
        public static final int grey900transparent = 2131230729;
        public static final int main_color = 2131230730;
        public static final int main_tab_color = 2131230731;
        public static final int main_tab_divider = 2131230732;
        public static final int navi_text = 2131230743;
        public static final int orange500transparent = 2131230733;
        public static final int possible_result_points = 2131230734;
        public static final int result_view = 2131230735;
        public static final int status_bar = 2131230736;
        public static final int status_bg = 2131230737;
        public static final int theme_body = 2131230738;
        public static final int top_bar = 2131230739;
        public static final int transparent = 2131230740;
        public static final int viewfinder_mask = 2131230741;
        public static final int white800transparent = 2131230742;
    }

    public static final class drawable {
        public static final int bg_btn_dis = 2130837504;
        public static final int bg_btn_nor = 2130837505;
        public static final int bg_btn_pre = 2130837506;
        public static final int common_qrcode_scan_line = 2130837507;
        public static final int common_titlebar_left = 2130837508;
        public static final int drawable_splash_circle = 2130837509;
        public static final int ic_expand_circle = 2130837510;
        public static final int ic_expand_normal = 2130837511;
        public static final int ic_expand_pressed = 2130837512;
        public static final int ic_launcher = 2130837513;
        public static final int ic_lock_circle = 2130837514;
        public static final int ic_lock_circle_normal_o = 2130837515;
        public static final int ic_lock_circle_pressed_o = 2130837516;
        public static final int ic_locked_circle = 2130837517;
        public static final int ic_locked_circle_normal_o = 2130837518;
        public static final int ic_locked_circle_pressed_o = 2130837519;
        public static final int ic_pause_circle = 2130837520;
        public static final int ic_pause_circle_normal_o = 2130837521;
        public static final int ic_pause_circle_pressed_o = 2130837522;
        public static final int ic_play_circle = 2130837523;
        public static final int ic_play_circle_normal_o = 2130837524;
        public static final int ic_play_circle_pressed_o = 2130837525;
        public static final int ic_reduce_circle = 2130837526;
        public static final int ic_reduce_normal = 2130837527;
        public static final int ic_reduce_pressed = 2130837528;
        public static final int ic_seekbar_thumb_normal = 2130837529;
        public static final int ic_seekbar_thumb_pressed = 2130837530;
        public static final int layout_circular = 2130837531;
        public static final int main_navigation_famousteacher_selector = 2130837532;
        public static final int main_navigator_circle_selector = 2130837533;
        public static final int main_navigator_home_selector = 2130837534;
        public static final int main_navigator_mine_selector = 2130837535;
        public static final int main_navigator_res_selector = 2130837536;
        public static final int qr_code_bg = 2130837537;
        public static final int seekbar_progress = 2130837538;
        public static final int seekbar_thumb = 2130837539;
        public static final int selector_back_press = 2130837540;
        public static final int selector_grid_camera_bg = 2130837541;
        public static final int selector_item_checked = 2130837542;
        public static final int selector_top_ok = 2130837543;
        public static final int shadow = 2130837544;
    }

    public static final class id {
        public static final int back = 2131427331;
        public static final int bottom_bar = 2131427347;
        public static final int btn_back = 2131427380;
        public static final int btn_del = 2131427383;
        public static final int btn_dir = 2131427344;
        public static final int btn_ok = 2131427382;
        public static final int btn_preview = 2131427345;
        public static final int camera = 2131427370;
        public static final int cb_check = 2131427349;
        public static final int cb_origin = 2131427348;
        public static final int circle = 2131427328;
        public static final int circular_textview = 2131427355;
        public static final int container = 2131427333;
        public static final int content = 2131427340;
        public static final int croods_vodka_bottom = 2131427392;
        public static final int croods_vodka_cfg = 2131427391;
        public static final int croods_vodka_close = 2131427387;
        public static final int croods_vodka_ctrl = 2131427393;
        public static final int croods_vodka_end = 2131427396;
        public static final int croods_vodka_expand = 2131427394;
        public static final int croods_vodka_loading = 2131427390;
        public static final int croods_vodka_locker = 2131427389;
        public static final int croods_vodka_mask = 2131427385;
        public static final int croods_vodka_name = 2131427388;
        public static final int croods_vodka_start = 2131427395;
        public static final int croods_vodka_timeline = 2131427397;
        public static final int croods_vodka_top = 2131427386;
        public static final int cross_container = 2131427336;
        public static final int cross_vodka = 2131427338;
        public static final int cv_crop_image = 2131427339;
        public static final int finder_view = 2131427335;
        public static final int footer_bar = 2131427343;
        public static final int gridview = 2131427342;
        public static final int group_container = 2131427350;
        public static final int head_back = 2131427377;
        public static final int head_content = 2131427378;
        public static final int head_share = 2131427379;
        public static final int header = 2131427356;
        public static final int iv_cover = 2131427371;
        public static final int iv_folder_check = 2131427374;
        public static final int iv_thumb = 2131427375;
        public static final int line = 2131427368;
        public static final int listView = 2131427399;
        public static final int ll = 2131427357;
        public static final int main_navi_img = 2131427354;
        public static final int main_navi_txt = 2131427384;
        public static final int main_navigator = 2131427351;
        public static final int margin = 2131427400;
        public static final int mask = 2131427376;
        public static final int masker = 2131427398;
        public static final int pengyouquan = 2131427364;
        public static final int qqhaoyou = 2131427359;
        public static final int qqkongjian = 2131427360;
        public static final int rectangle = 2131427329;
        public static final int share_2ll = 2131427363;
        public static final int share_cancle = 2131427369;
        public static final int share_ll = 2131427358;
        public static final int splash_view = 2131427337;
        public static final int surface_view = 2131427334;
        public static final int teacherImage = 2131427352;
        public static final int teacherText = 2131427353;
        public static final int textView = 2131427332;
        public static final int titleView = 2131427330;
        public static final int top_bar = 2131427341;
        public static final int tv_des = 2131427381;
        public static final int tv_folder_name = 2131427372;
        public static final int tv_image_count = 2131427373;
        public static final int viewpager = 2131427346;
        public static final int weibo = 2131427361;
        public static final int weixing2 = 2131427365;
        public static final int weixing3 = 2131427366;
        public static final int weixing4 = 2131427367;
        public static final int weixinghaoyou = 2131427362;
    }

    public static final class layout {
        public static final int ac_zbar_finder = 2130968576;
        public static final int activity_boot = 2130968577;
        public static final int activity_cross = 2130968578;
        public static final int activity_cross_video = 2130968579;
        public static final int activity_image_crop = 2130968580;
        public static final int activity_image_grid = 2130968581;
        public static final int activity_image_preview = 2130968582;
        public static final int activity_main = 2130968583;
        public static final int activity_navigation = 2130968584;
        public static final int activity_popupwindow = 2130968585;
        public static final int adapter_camera_item = 2130968586;
        public static final int adapter_folder_list_item = 2130968587;
        public static final int adapter_image_list_item = 2130968588;
        public static final int fragment_cross = 2130968589;
        public static final int general_header = 2130968590;
        public static final int include_top_bar = 2130968591;
        public static final int item_main_navigator = 2130968592;
        public static final int layout_mask = 2130968593;
        public static final int layout_video_control = 2130968594;
        public static final int pop_folder = 2130968595;
    }

    public static final class mipmap {
        public static final int ad_page = 2130903040;
        public static final int arrow_left = 2130903041;
        public static final int bar_btn_club_nor = 2130903042;
        public static final int bar_btn_club_sel = 2130903043;
        public static final int bar_btn_home_nor = 2130903044;
        public static final int bar_btn_home_sel = 2130903045;
        public static final int bar_btn_live_nor = 2130903046;
        public static final int bar_btn_live_sel = 2130903047;
        public static final int bar_btn_mine_nor = 2130903048;
        public static final int bar_btn_mine_sel = 2130903049;
        public static final int checkbox_checked = 2130903050;
        public static final int checkbox_normal = 2130903051;
        public static final int default_image = 2130903052;
        public static final int grid_camera = 2130903053;
        public static final int ic_back = 2130903054;
        public static final int ic_del = 2130903055;
        public static final int ic_launcher = 2130903056;
        public static final int list_selected = 2130903057;
        public static final int logo = 2130903058;
        public static final int pyq = 2130903059;
        public static final int qq = 2130903060;
        public static final int qzone = 2130903061;
        public static final int splash_img = 2130903062;
        public static final int splash_screen = 2130903063;
        public static final int splash_sub_title = 2130903064;
        public static final int splash_title = 2130903065;
        public static final int teacher_laber_rel_02 = 2130903066;
        public static final int techer_laber_nor_02 = 2130903067;
        public static final int text_indicator = 2130903068;
        public static final int weibo = 2130903069;
        public static final int weixin = 2130903070;
    }

    public static final class raw {
        public static final int beep = 2131165184;
    }

    public static final class string {
        public static final int all_images = 2131296256;
        public static final int app_id = 2131296257;
        public static final int app_name = 2131296258;
        public static final int back = 2131296259;
        public static final int bright_percent = 2131296260;
        public static final int cancel = 2131296261;
        public static final int channel_id = 2131296262;
        public static final int close_video = 2131296263;
        public static final int complete = 2131296264;
        public static final int croods_app_download_fail = 2131296265;
        public static final int croods_get_version_fail = 2131296266;
        public static final int folder_image_count = 2131296267;
        public static final int hardware_acceleration_error = 2131296268;
        public static final int in_processing = 2131296269;
        public static final int input_password = 2131296270;
        public static final int main_navigator_circle = 2131296271;
        public static final int main_navigator_home = 2131296272;
        public static final int main_navigator_mine = 2131296273;
        public static final int main_navigator_res = 2131296274;
        public static final int main_navigator_teacher = 2131296275;
        public static final int origin = 2131296276;
        public static final int origin_size = 2131296277;
        public static final int photo_crop = 2131296278;
        public static final int play_error = 2131296279;
        public static final int preview_count = 2131296280;
        public static final int preview_image_count = 2131296281;
        public static final int qrcode_scan = 2131296282;
        public static final int scan_text1 = 2131296283;
        public static final int scan_text2 = 2131296284;
        public static final int scan_text_top = 2131296285;
        public static final int select_complete = 2131296286;
        public static final int select_limit = 2131296287;
        public static final int to_time = 2131296288;
        public static final int unseekable_stream = 2131296289;
        public static final int version_content = 2131296290;
        public static final int version_title = 2131296291;
        public static final int volume_percent = 2131296292;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131361792;
        public static final int AppTheme = 2131361793;
        public static final int SuperCheckboxTheme = 2131361794;
        public static final int popupwindow_anim_style = 2131361795;
    }

    public static final class styleable {
        public static final int[] CropImageView = {2130771968, 2130771969, 2130771970, 2130771971, 2130771972, 2130771973};
        public static final int CropImageView_cropBorderColor = 1;
        public static final int CropImageView_cropBorderWidth = 2;
        public static final int CropImageView_cropFocusHeight = 4;
        public static final int CropImageView_cropFocusWidth = 3;
        public static final int CropImageView_cropMaskColor = 0;
        public static final int CropImageView_cropStyle = 5;
    }

    public static final class xml {
        public static final int config = 2131099648;
        public static final int config_circlefragment = 2131099649;
        public static final int config_documentfragment = 2131099650;
        public static final int config_famousteacherfragment = 2131099651;
        public static final int config_homefragment = 2131099652;
        public static final int config_settingfragment = 2131099653;
        public static final int general = 2131099654;
        public static final int whitelist = 2131099655;
    }
}
