package com.cyralin.components.push;

public final class R {

    private R () {
    }
    public static final class attr {

        public static final int font = 2130968863;

        public static final int fontProviderAuthority = 2130968865;

        public static final int fontProviderCerts = 2130968866;

        public static final int fontProviderFetchStrategy = 2130968867;

        public static final int fontProviderFetchTimeout = 2130968868;

        public static final int fontProviderPackage = 2130968869;

        public static final int fontProviderQuery = 2130968870;

        public static final int fontStyle = 2130968871;

        public static final int fontWeight = 2130968872;

        private attr () {
        }
    }


    public static final class bool {

        public static final int abc_action_bar_embed_tabs = 2131034112;

        private bool () {
        }
    }


    public static final class color {

        public static final int notification_action_color_filter = 2131099930;

        public static final int notification_icon_bg_color = 2131099931;

        public static final int notification_material_background_media_default_color = 2131099932;

        public static final int primary_text_default_material_dark = 2131099946;

        public static final int ripple_material_light = 2131099954;

        public static final int secondary_text_default_material_dark = 2131099955;

        public static final int secondary_text_default_material_light = 2131099956;

        public static final int upsdk_black = 2131100031;

        public static final int upsdk_blue_text_007dff = 2131100032;

        public static final int upsdk_category_button_select_pressed = 2131100033;

        public static final int upsdk_category_button_select_stroke = 2131100034;

        public static final int upsdk_white = 2131100035;

        private color () {
        }
    }


    public static final class dimen {

        public static final int compat_button_inset_horizontal_material = 2131165705;

        public static final int compat_button_inset_vertical_material = 2131165706;

        public static final int compat_button_padding_horizontal_material = 2131165707;

        public static final int compat_button_padding_vertical_material = 2131165708;

        public static final int compat_control_corner_material = 2131165709;

        public static final int notification_action_icon_size = 2131165783;

        public static final int notification_action_text_size = 2131165784;

        public static final int notification_big_circle_margin = 2131165785;

        public static final int notification_content_margin_start = 2131165786;

        public static final int notification_large_icon_height = 2131165787;

        public static final int notification_large_icon_width = 2131165788;

        public static final int notification_main_column_padding_top = 2131165789;

        public static final int notification_media_narrow_margin = 2131165790;

        public static final int notification_right_icon_size = 2131165791;

        public static final int notification_right_side_padding_top = 2131165792;

        public static final int notification_small_icon_background_padding = 2131165793;

        public static final int notification_small_icon_size_as_large = 2131165794;

        public static final int notification_subtext_size = 2131165795;

        public static final int notification_top_pad = 2131165796;

        public static final int notification_top_pad_large_text = 2131165797;

        public static final int upsdk_dialog_content_size = 2131165823;

        public static final int upsdk_dialog_subtitle_size = 2131165824;

        private dimen () {
        }
    }


    public static final class drawable {

        public static final int notification_action_background = 2131231245;

        public static final int notification_bg = 2131231246;

        public static final int notification_bg_low = 2131231247;

        public static final int notification_bg_low_normal = 2131231248;

        public static final int notification_bg_low_pressed = 2131231249;

        public static final int notification_bg_normal = 2131231250;

        public static final int notification_bg_normal_pressed = 2131231251;

        public static final int notification_icon_background = 2131231252;

        public static final int notification_template_icon_bg = 2131231253;

        public static final int notification_template_icon_low_bg = 2131231254;

        public static final int notification_tile_bg = 2131231255;

        public static final int notify_panel_notification_icon_bg = 2131231256;

        static {
            components_ic_push = 2131230905;
        }
        public static final int components_ic_push;

        private drawable () {
        }
    }


    public static final class id {

        public static final int action0 = 2131296277;

        public static final int action_container = 2131296285;

        public static final int action_divider = 2131296287;

        public static final int action_image = 2131296288;

        public static final int action_text = 2131296294;

        public static final int actions = 2131296295;

        public static final int async = 2131296348;

        public static final int blocking = 2131296386;

        public static final int cancel_action = 2131296408;

        public static final int chronometer = 2131296429;

        static {
            components_push_notification_large_icon = 2131296453;
            components_push_notification_small_icon = 2131296457;
            components_push_notification_text = 2131296458;
            components_push_notification_time = 2131296459;
            components_push_notification_title = 2131296460;
        }
        public static final int components_push_notification_large_icon;

        public static final int components_push_notification_ll_title = 2131296454;

        public static final int components_push_notification_rl_large_icon = 2131296455;

        public static final int components_push_notification_root = 2131296456;

        public static final int components_push_notification_small_icon;

        public static final int components_push_notification_text;

        public static final int components_push_notification_time;

        public static final int components_push_notification_title;

        public static final int end_padder = 2131296542;

        public static final int forever = 2131296609;

        public static final int icon = 2131296634;

        public static final int icon_group = 2131296636;

        public static final int info = 2131296648;

        public static final int italic = 2131296657;

        public static final int line1 = 2131296840;

        public static final int line3 = 2131296842;

        public static final int media_actions = 2131296934;

        public static final int normal = 2131296959;

        public static final int notification_background = 2131296960;

        public static final int notification_main_column = 2131296962;

        public static final int notification_main_column_container = 2131296963;

        public static final int right_icon = 2131297052;

        public static final int right_side = 2131297053;

        public static final int status_bar_latest_event_content = 2131297235;

        public static final int text = 2131297271;

        public static final int text2 = 2131297272;

        public static final int time = 2131297284;

        public static final int title = 2131297286;

        private id () {
        }
    }


    public static final class integer {

        public static final int cancel_button_image_alpha = 2131361797;

        public static final int status_bar_notification_info_maxnum = 2131361804;

        private integer () {
        }
    }


    public static final class layout {

        static {
            components_push_layout_logic = 2131427451;
            components_push_layout_notification_view = 2131427452;
        }
        public static final int components_push_layout_logic;

        public static final int components_push_layout_notification_view;

        public static final int components_push_layout_transparent = 2131427453;

        public static final int notification_action = 2131427612;

        public static final int notification_action_tombstone = 2131427613;

        public static final int notification_media_action = 2131427614;

        public static final int notification_media_cancel_action = 2131427615;

        public static final int notification_template_big_media = 2131427616;

        public static final int notification_template_big_media_custom = 2131427617;

        public static final int notification_template_big_media_narrow = 2131427618;

        public static final int notification_template_big_media_narrow_custom = 2131427619;

        public static final int notification_template_custom_big = 2131427620;

        public static final int notification_template_icon_group = 2131427621;

        public static final int notification_template_lines_media = 2131427622;

        public static final int notification_template_media = 2131427623;

        public static final int notification_template_media_custom = 2131427624;

        public static final int notification_template_part_chronometer = 2131427625;

        public static final int notification_template_part_time = 2131427626;

        private layout () {
        }
    }


    public static final class raw {

        public static final int keep = 2131558401;

        private raw () {
        }
    }


    public static final class string {

        static {
            components_push_time_afternoon = 2131624104;
            components_push_time_morning = 2131624105;
        }
        public static final int components_push_time_afternoon;

        public static final int components_push_time_morning;

        public static final int connect_server_fail_prompt_toast = 2131624106;

        public static final int getting_message_fail_prompt_toast = 2131624113;

        public static final int hms_abort = 2131624184;

        public static final int hms_abort_message = 2131624185;

        public static final int hms_bindfaildlg_message = 2131624186;

        public static final int hms_bindfaildlg_title = 2131624187;

        public static final int hms_cancel = 2131624188;

        public static final int hms_check_failure = 2131624189;

        public static final int hms_check_no_update = 2131624190;

        public static final int hms_checking = 2131624191;

        public static final int hms_confirm = 2131624192;

        public static final int hms_download_failure = 2131624193;

        public static final int hms_download_no_space = 2131624194;

        public static final int hms_download_retry = 2131624195;

        public static final int hms_downloading = 2131624196;

        public static final int hms_downloading_loading = 2131624197;

        public static final int hms_downloading_new = 2131624198;

        public static final int hms_gamebox_name = 2131624199;

        public static final int hms_install = 2131624200;

        public static final int hms_install_message = 2131624201;

        public static final int hms_retry = 2131624203;

        public static final int hms_update = 2131624204;

        public static final int hms_update_message = 2131624205;

        public static final int hms_update_message_new = 2131624206;

        public static final int hms_update_title = 2131624207;

        public static final int no_available_network_prompt_toast = 2131624290;

        public static final int status_bar_notification_info_overflow = 2131624401;

        public static final int third_app_dl_cancel_download_prompt_ex = 2131624403;

        public static final int third_app_dl_install_failed = 2131624404;

        public static final int third_app_dl_sure_cancel_download = 2131624405;

        public static final int upsdk_app_dl_installing = 2131624474;

        public static final int upsdk_app_download_info_new = 2131624475;

        public static final int upsdk_app_size = 2131624476;

        public static final int upsdk_app_version = 2131624477;

        public static final int upsdk_cancel = 2131624478;

        public static final int upsdk_checking_update_prompt = 2131624479;

        public static final int upsdk_choice_update = 2131624480;

        public static final int upsdk_detail = 2131624482;

        public static final int upsdk_install = 2131624484;

        public static final int upsdk_ota_app_name = 2131624486;

        public static final int upsdk_ota_cancel = 2131624487;

        public static final int upsdk_ota_force_cancel_new = 2131624488;

        public static final int upsdk_ota_notify_updatebtn = 2131624489;

        public static final int upsdk_ota_title = 2131624490;

        public static final int upsdk_update_check_no_new_version = 2131624495;

        public static final int upsdk_updating = 2131624496;

        private string () {
        }
    }


    public static final class style {

        public static final int TextAppearance_Compat_Notification = 2131689763;

        public static final int TextAppearance_Compat_Notification_Info = 2131689764;

        public static final int TextAppearance_Compat_Notification_Info_Media = 2131689765;

        public static final int TextAppearance_Compat_Notification_Line2 = 2131689766;

        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131689767;

        public static final int TextAppearance_Compat_Notification_Media = 2131689768;

        public static final int TextAppearance_Compat_Notification_Time = 2131689769;

        public static final int TextAppearance_Compat_Notification_Time_Media = 2131689770;

        public static final int TextAppearance_Compat_Notification_Title = 2131689771;

        public static final int TextAppearance_Compat_Notification_Title_Media = 2131689772;

        public static final int Widget_Compat_NotificationActionContainer = 2131689895;

        public static final int Widget_Compat_NotificationActionText = 2131689896;

        public static final int upsdkDlDialog = 2131689965;

        private style () {
        }
    }


    public static final class styleable {

        public static final int FontFamilyFont_android_font = 0;

        public static final int FontFamilyFont_android_fontStyle = 2;

        public static final int FontFamilyFont_android_fontWeight = 1;

        public static final int FontFamilyFont_font = 3;

        public static final int FontFamilyFont_fontStyle = 4;

        public static final int FontFamilyFont_fontWeight = 5;

        public static final int FontFamily_fontProviderAuthority = 0;

        public static final int FontFamily_fontProviderCerts = 1;

        public static final int FontFamily_fontProviderFetchStrategy = 2;

        public static final int FontFamily_fontProviderFetchTimeout = 3;

        public static final int FontFamily_fontProviderPackage = 4;

        public static final int FontFamily_fontProviderQuery = 5;

        public static final int[] FontFamily = {
                2130968865,  2130968866,  2130968867,  2130968868,
                2130968869,  2130968870
        };

        public static final int[] FontFamilyFont = {
                0x01010532,  0x01010533,  0x0101053f,  2130968863,
                2130968871,  2130968872
        };

        private styleable () {
        }
    }

}
