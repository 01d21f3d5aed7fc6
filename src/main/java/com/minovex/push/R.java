package com.minovex.push;

public final class R {
    private R() {
    }

    public static final class color {
        private color() {
        }

        public static final int emui_color_gray_1 = 2131099879;
        public static final int emui_color_gray_10 = 2131099880;
        public static final int emui_color_gray_7 = 2131099881;
        public static final int upsdk_blue_text_007dff = 2131100078;
        public static final int upsdk_category_button_select_pressed = 2131100079;
        public static final int upsdk_white = 2131100080;
    }

    public static final class dimen {
        private dimen() {
        }

        public static final int emui_master_body_2 = 2131165384;
        public static final int emui_master_subtitle = 2131165385;
        public static final int margin_l = 2131165450;
        public static final int margin_m = 2131165451;
        public static final int margin_xs = 2131165452;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int umeng_socialize_back_icon = 2131232050;
        public static final int umeng_socialize_btn_bg = 2131232051;
        public static final int umeng_socialize_copy = 2131232052;
        public static final int umeng_socialize_copyurl = 2131232053;
        public static final int umeng_socialize_delete = 2131232054;
        public static final int umeng_socialize_edit_bg = 2131232055;
        public static final int umeng_socialize_fav = 2131232056;
        public static final int umeng_socialize_menu_default = 2131232057;
        public static final int umeng_socialize_more = 2131232058;
        public static final int umeng_socialize_qq = 2131232059;
        public static final int umeng_socialize_qzone = 2131232060;
        public static final int umeng_socialize_share_music = 2131232061;
        public static final int umeng_socialize_share_video = 2131232062;
        public static final int umeng_socialize_share_web = 2131232063;
        public static final int umeng_socialize_wechat = 2131232064;
        public static final int umeng_socialize_wxcircle = 2131232065;
        public static final int upsdk_btn_emphasis_normal_layer = 2131232066;
        public static final int upsdk_cancel_bg = 2131232067;
        public static final int upsdk_cancel_normal = 2131232068;
        public static final int upsdk_cancel_pressed_bg = 2131232069;
        public static final int upsdk_third_download_bg = 2131232070;
        public static final int upsdk_update_all_button = 2131232071;
    }

    public static final class id {
        private id() {
        }

        public static final int action = 2131296279;
        public static final int allsize_textview = 2131296327;
        public static final int appsize_textview = 2131296422;
        public static final int big_pic = 2131296488;
        public static final int cancel_bg = 2131296541;
        public static final int cancel_imageview = 2131296543;
        public static final int content_layout = 2131296616;
        public static final int content_textview = 2131296619;
        public static final int divider = 2131296684;
        public static final int download_info_progress = 2131296687;
        public static final int hms_message_text = 2131296831;
        public static final int hms_progress_bar = 2131296832;
        public static final int hms_progress_text = 2131296833;
        public static final int icon = 2131296843;
        public static final int line1 = 2131297034;
        public static final int line3 = 2131297036;
        public static final int linear_buttons = 2131297039;
        public static final int linear_icons = 2131297040;
        public static final int name_layout = 2131297127;
        public static final int name_textview = 2131297128;
        public static final int progress_bar_parent = 2131297211;
        public static final int right_btn = 2131297247;
        public static final int root = 2131297259;
        public static final int scroll_layout = 2131297284;
        public static final int size_layout = 2131297326;
        public static final int small_btn = 2131297329;
        public static final int smallicon = 2131297330;
        public static final int socialize_image_view = 2131297336;
        public static final int socialize_text_view = 2131297337;
        public static final int status_bar_latest_event_content = 2131297359;
        public static final int text = 2131297404;
        public static final int third_app_dl_progress_text = 2131297442;
        public static final int third_app_dl_progressbar = 2131297443;
        public static final int third_app_warn_text = 2131297444;
        public static final int title = 2131297457;
        public static final int umeng_back = 2131297778;
        public static final int umeng_del = 2131297779;
        public static final int umeng_image_edge = 2131297780;
        public static final int umeng_share_btn = 2131297781;
        public static final int umeng_share_icon = 2131297782;
        public static final int umeng_socialize_follow = 2131297783;
        public static final int umeng_socialize_follow_check = 2131297784;
        public static final int umeng_socialize_share_bottom_area = 2131297785;
        public static final int umeng_socialize_share_edittext = 2131297786;
        public static final int umeng_socialize_share_titlebar = 2131297787;
        public static final int umeng_socialize_share_word_num = 2131297788;
        public static final int umeng_socialize_titlebar = 2131297789;
        public static final int umeng_title = 2131297790;
        public static final int umeng_web_title = 2131297791;
        public static final int version_layout = 2131297813;
        public static final int version_textview = 2131297814;
        public static final int webView = 2131297827;
    }

    public static final class layout {
        private layout() {
        }

        public static final int hms_download_progress = 2131493068;
        public static final int hwpush_buttons_layout = 2131493070;
        public static final int hwpush_icons_layout = 2131493071;
        public static final int hwpush_layout2 = 2131493072;
        public static final int hwpush_layout4 = 2131493073;
        public static final int hwpush_layout7 = 2131493074;
        public static final int hwpush_layout8 = 2131493075;
        public static final int socialize_share_menu_item = 2131493247;
        public static final int umeng_socialize_oauth_dialog = 2131493320;
        public static final int umeng_socialize_share = 2131493321;
        public static final int upsdk_app_dl_progress_dialog = 2131493322;
        public static final int upsdk_ota_update_view = 2131493323;
    }

    public static final class string {
        private string() {
        }

        public static final int app_name = 2131755119;
        public static final int hms_abort = 2131755310;
        public static final int hms_abort_message = 2131755311;
        public static final int hms_bindfaildlg_message = 2131755312;
        public static final int hms_bindfaildlg_title = 2131755313;
        public static final int hms_cancel = 2131755314;
        public static final int hms_check_failure = 2131755315;
        public static final int hms_check_no_update = 2131755316;
        public static final int hms_checking = 2131755317;
        public static final int hms_confirm = 2131755318;
        public static final int hms_download_failure = 2131755319;
        public static final int hms_download_no_space = 2131755320;
        public static final int hms_download_retry = 2131755321;
        public static final int hms_downloading = 2131755322;
        public static final int hms_downloading_loading = 2131755323;
        public static final int hms_downloading_new = 2131755324;
        public static final int hms_gamebox_name = 2131755325;
        public static final int hms_install = 2131755326;
        public static final int hms_install_message = 2131755327;
        public static final int hms_push_channel = 2131755328;
        public static final int hms_retry = 2131755329;
        public static final int hms_update = 2131755330;
        public static final int hms_update_message = 2131755331;
        public static final int hms_update_message_new = 2131755332;
        public static final int hms_update_title = 2131755333;
        public static final int umeng_socialize_sharetodouban = 2131756009;
        public static final int umeng_socialize_sharetolinkin = 2131756010;
        public static final int umeng_socialize_sharetorenren = 2131756011;
        public static final int umeng_socialize_sharetosina = 2131756012;
        public static final int umeng_socialize_sharetotencent = 2131756013;
        public static final int umeng_socialize_sharetotwitter = 2131756014;
        public static final int upsdk_app_dl_installing = 2131756018;
        public static final int upsdk_app_download_info_new = 2131756019;
        public static final int upsdk_app_size = 2131756020;
        public static final int upsdk_app_version = 2131756021;
        public static final int upsdk_cancel = 2131756022;
        public static final int upsdk_checking_update_prompt = 2131756023;
        public static final int upsdk_choice_update = 2131756024;
        public static final int upsdk_connect_server_fail_prompt_toast = 2131756025;
        public static final int upsdk_detail = 2131756026;
        public static final int upsdk_getting_message_fail_prompt_toast = 2131756027;
        public static final int upsdk_install = 2131756028;
        public static final int upsdk_no_available_network_prompt_toast = 2131756029;
        public static final int upsdk_ota_app_name = 2131756030;
        public static final int upsdk_ota_cancel = 2131756031;
        public static final int upsdk_ota_force_cancel_new = 2131756032;
        public static final int upsdk_ota_notify_updatebtn = 2131756033;
        public static final int upsdk_ota_title = 2131756034;
        public static final int upsdk_storage_utils = 2131756035;
        public static final int upsdk_third_app_dl_cancel_download_prompt_ex = 2131756036;
        public static final int upsdk_third_app_dl_install_failed = 2131756037;
        public static final int upsdk_third_app_dl_sure_cancel_download = 2131756038;
        public static final int upsdk_update_check_no_new_version = 2131756039;
        public static final int upsdk_updating = 2131756040;
    }

    public static final class style {
        private style() {
        }

        public static final int Theme_UMDefault = 2131820936;
        public static final int umeng_socialize_popup_dialog = 2131821102;
        public static final int upsdkDlDialog = 2131821103;
    }
}
