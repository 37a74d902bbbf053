/*
 * Maps string resource names to the int ids that Android resource lookups such as getString on a
 * Context or Resources take, so text is fetched by id rather than by name. The class holds only
 * constants: it has no state and no methods, and it needs no call order. Every value shares the
 * upper 16 bits 0x7f0f and differs in the lower 16 bits, which act as an entry index. Fields run
 * in ascending character-code order of their names, and their values rise strictly in that same
 * order, so no two fields share an id.
 */
package com.belrofen.module.ad;

/**
 * Declared final and paired with a private constructor, so the class can be neither subclassed nor
 * instantiated. Callers read its fields statically, as in R$string.cancel, and the '$' is part of
 * the type name itself.
 */
public final class R$string {

    /**
     * Empty and never invoked inside the class, so keeping it private leaves static access as the
     * only way to reach the constants.
     */
    private R$string() {
    }

    /**
     * Each field is a static final int set from a literal, so the Java compiler treats it as a
     * compile-time constant and copies the number into every class that reads it. If a value here
     * changes, those classes keep the old id until they are recompiled. Worked example: 0x7f0f0007
     * is 2131689479 in decimal, with entry index 7.
     */
    public static final int abc_action_bar_home_description = 0x7f0f0007;

    /**
     * From 0x7f0f0007 up to abc_toolbar_collapse_description at 0x7f0f0021, the abc_ fields take
     * consecutive indexes with no holes, each exactly one above the previous.
     */
    public static final int abc_action_bar_up_description = 0x7f0f0008;

    public static final int abc_action_menu_overflow_description = 0x7f0f0009;

    public static final int abc_action_mode_done = 0x7f0f000a;

    public static final int abc_activity_chooser_view_see_all = 0x7f0f000b;

    public static final int abc_activitychooserview_choose_application = 0x7f0f000c;

    public static final int abc_capital_off = 0x7f0f000d;

    public static final int abc_capital_on = 0x7f0f000e;

    public static final int abc_menu_alt_shortcut_label = 0x7f0f000f;

    public static final int abc_menu_ctrl_shortcut_label = 0x7f0f0010;

    public static final int abc_menu_delete_shortcut_label = 0x7f0f0011;

    public static final int abc_menu_enter_shortcut_label = 0x7f0f0012;

    public static final int abc_menu_function_shortcut_label = 0x7f0f0013;

    public static final int abc_menu_meta_shortcut_label = 0x7f0f0014;

    public static final int abc_menu_shift_shortcut_label = 0x7f0f0015;

    public static final int abc_menu_space_shortcut_label = 0x7f0f0016;

    public static final int abc_menu_sym_shortcut_label = 0x7f0f0017;

    public static final int abc_prepend_shortcut_label = 0x7f0f0018;

    public static final int abc_search_hint = 0x7f0f0019;

    public static final int abc_searchview_description_clear = 0x7f0f001a;

    public static final int abc_searchview_description_query = 0x7f0f001b;

    public static final int abc_searchview_description_search = 0x7f0f001c;

    public static final int abc_searchview_description_submit = 0x7f0f001d;

    public static final int abc_searchview_description_voice = 0x7f0f001e;

    public static final int abc_shareactionprovider_share_with = 0x7f0f001f;

    public static final int abc_shareactionprovider_share_with_application = 0x7f0f0020;

    public static final int abc_toolbar_collapse_description = 0x7f0f0021;

    /**
     * The index jumps from 0x21 to 0x25 here, so 0x7f0f0022 through 0x7f0f0024 belong to no field
     * in this class. An id made by adding an offset to a neighbouring field can land in a hole
     * like this one and name nothing here.
     */
    public static final int already_known = 0x7f0f0025;

    /**
     * Another hole follows: 0x26 and 0x27 are skipped, so app_name sits at index 0x28 rather than
     * 0x26.
     */
    public static final int app_name = 0x7f0f0028;

    public static final int app_not_installed = 0x7f0f0029;

    public static final int appbar_scrolling_view_behavior = 0x7f0f002a;

    /**
     * The appdownloader_ fields that start here run without gaps from 0x7f0f002b to 0x7f0f0048,
     * thirty entries in ascending name order. Names sort by character code, so appbar_ comes
     * before appdownloader_ because 'b' is below 'd'.
     */
    public static final int appdownloader_button_cancel_download = 0x7f0f002b;

    public static final int appdownloader_button_queue_for_wifi = 0x7f0f002c;

    public static final int appdownloader_button_start_now = 0x7f0f002d;

    public static final int appdownloader_download_percent = 0x7f0f002e;

    public static final int appdownloader_download_remaining = 0x7f0f002f;

    public static final int appdownloader_download_unknown_title = 0x7f0f0030;

    public static final int appdownloader_duration_hours = 0x7f0f0031;

    public static final int appdownloader_duration_minutes = 0x7f0f0032;

    public static final int appdownloader_duration_seconds = 0x7f0f0033;

    public static final int appdownloader_label_cancel = 0x7f0f0034;

    public static final int appdownloader_label_ok = 0x7f0f0035;

    public static final int appdownloader_notification_download = 0x7f0f0036;

    public static final int appdownloader_notification_download_complete = 0x7f0f0037;

    public static final int appdownloader_notification_download_complete_open = 0x7f0f0038;

    public static final int appdownloader_notification_download_delete = 0x7f0f0039;

    public static final int appdownloader_notification_download_failed = 0x7f0f003a;

    public static final int appdownloader_notification_download_install = 0x7f0f003b;

    public static final int appdownloader_notification_download_open = 0x7f0f003c;

    public static final int appdownloader_notification_download_pause = 0x7f0f003d;

    public static final int appdownloader_notification_download_restart = 0x7f0f003e;

    public static final int appdownloader_notification_download_resume = 0x7f0f003f;

    public static final int appdownloader_notification_download_space_failed = 0x7f0f0040;

    /**
     * notification_download_space_failed comes before this field in both position and id, because
     * '_' (0x5F) is below 'i' (0x69).
     */
    public static final int appdownloader_notification_downloading = 0x7f0f0041;

    public static final int appdownloader_notification_need_wifi_for_size = 0x7f0f0042;

    public static final int appdownloader_notification_paused_in_background = 0x7f0f0043;

    public static final int appdownloader_tip = 0x7f0f0044;

    public static final int appdownloader_wifi_recommended_body = 0x7f0f0045;

    public static final int appdownloader_wifi_recommended_title = 0x7f0f0046;

    public static final int appdownloader_wifi_required_body = 0x7f0f0047;

    public static final int appdownloader_wifi_required_title = 0x7f0f0048;

    /**
     * Index 0x48 is followed by 0x4c, which leaves 0x49 through 0x4b without a field in this
     * class.
     */
    public static final int auth_fail = 0x7f0f004c;

    /**
     * A wider hole comes before this field: the eighteen indexes 0x4d through 0x5e have no field
     * here.
     */
    public static final int bind_mobile = 0x7f0f005f;

    public static final int bottom_sheet_behavior = 0x7f0f0060;

    /**
     * These are distinct compile-time constants, so any of them can serve as case labels in one
     * switch statement without a duplicate-label error, for example cancel (0x63) and confirm
     * (0x70).
     */
    public static final int cancel = 0x7f0f0063;

    public static final int character_counter_content_description = 0x7f0f0065;

    public static final int character_counter_overflowed_content_description = 0x7f0f0066;

    public static final int character_counter_pattern = 0x7f0f0067;

    public static final int chip_text = 0x7f0f0068;

    public static final int choose_from_album = 0x7f0f0069;

    public static final int clear_text_end_icon_content_description = 0x7f0f006b;

    public static final int click_refresh = 0x7f0f006e;

    public static final int confirm = 0x7f0f0070;

    public static final int declare = 0x7f0f0071;

    public static final int delete = 0x7f0f0073;

    /**
     * The index leaps from 0x73 to 0x8a, so the twenty-two values 0x74 to 0x89 are absent. Code
     * that walks the range between two fields will meet ids that this class does not name.
     */
    public static final int error_icon_content_description = 0x7f0f008a;

    public static final int error_view_loading = 0x7f0f008b;

    public static final int error_view_no_data = 0x7f0f008c;

    public static final int exposed_dropdown_menu_content_description = 0x7f0f008d;

    public static final int fab_transformation_scrim_behavior = 0x7f0f008e;

    public static final int fab_transformation_sheet_behavior = 0x7f0f008f;

    /**
     * Indexes 0x90 through 0x93 are skipped before this field.
     */
    public static final int finish = 0x7f0f0094;

    public static final int get_code = 0x7f0f0098;

    public static final int has_not_login = 0x7f0f009d;

    public static final int hide_bottom_view_on_scroll_behavior = 0x7f0f009e;

    public static final int icon_content_description = 0x7f0f00a2;

    public static final int input_code = 0x7f0f00a4;

    public static final int input_mobile = 0x7f0f00a5;

    public static final int input_pwd = 0x7f0f00a6;

    public static final int listview_header_hint_normal = 0x7f0f00a9;

    public static final int listview_header_hint_release = 0x7f0f00aa;

    public static final int listview_header_last_time = 0x7f0f00ab;

    public static final int listview_loading = 0x7f0f00ac;

    public static final int load_fail = 0x7f0f00ad;

    public static final int loading = 0x7f0f00ae;

    public static final int loading_done = 0x7f0f00af;

    public static final int login = 0x7f0f00b0;

    public static final int logout = 0x7f0f00b1;

    public static final int mobile_error = 0x7f0f00b2;

    /**
     * The mtrl_ fields from here to mtrl_picker_toggle_to_year_selection fill 0x7f0f00b3 through
     * 0x7f0f00d4 with no gaps, thirty-four consecutive ids.
     */
    public static final int mtrl_badge_numberless_content_description = 0x7f0f00b3;

    public static final int mtrl_chip_close_icon_content_description = 0x7f0f00b4;

    public static final int mtrl_exceed_max_badge_number_suffix = 0x7f0f00b5;

    public static final int mtrl_picker_a11y_next_month = 0x7f0f00b6;

    public static final int mtrl_picker_a11y_prev_month = 0x7f0f00b7;

    public static final int mtrl_picker_announce_current_selection = 0x7f0f00b8;

    public static final int mtrl_picker_cancel = 0x7f0f00b9;

    public static final int mtrl_picker_confirm = 0x7f0f00ba;

    public static final int mtrl_picker_date_header_selected = 0x7f0f00bb;

    public static final int mtrl_picker_date_header_title = 0x7f0f00bc;

    public static final int mtrl_picker_date_header_unselected = 0x7f0f00bd;

    public static final int mtrl_picker_day_of_week_column_header = 0x7f0f00be;

    public static final int mtrl_picker_invalid_format = 0x7f0f00bf;

    public static final int mtrl_picker_invalid_format_example = 0x7f0f00c0;

    public static final int mtrl_picker_invalid_format_use = 0x7f0f00c1;

    public static final int mtrl_picker_invalid_range = 0x7f0f00c2;

    public static final int mtrl_picker_navigate_to_year_description = 0x7f0f00c3;

    public static final int mtrl_picker_out_of_range = 0x7f0f00c4;

    public static final int mtrl_picker_range_header_only_end_selected = 0x7f0f00c5;

    public static final int mtrl_picker_range_header_only_start_selected = 0x7f0f00c6;

    public static final int mtrl_picker_range_header_selected = 0x7f0f00c7;

    public static final int mtrl_picker_range_header_title = 0x7f0f00c8;

    public static final int mtrl_picker_range_header_unselected = 0x7f0f00c9;

    public static final int mtrl_picker_save = 0x7f0f00ca;

    public static final int mtrl_picker_text_input_date_hint = 0x7f0f00cb;

    public static final int mtrl_picker_text_input_date_range_end_hint = 0x7f0f00cc;

    public static final int mtrl_picker_text_input_date_range_start_hint = 0x7f0f00cd;

    /**
     * mtrl_picker_text_input_date_range_start_hint comes just before this field because, at the
     * first character where the names differ, 't' is below 'y'. That keeps the ids rising.
     */
    public static final int mtrl_picker_text_input_day_abbr = 0x7f0f00ce;

    public static final int mtrl_picker_text_input_month_abbr = 0x7f0f00cf;

    public static final int mtrl_picker_text_input_year_abbr = 0x7f0f00d0;

    public static final int mtrl_picker_toggle_to_calendar_input_mode = 0x7f0f00d1;

    public static final int mtrl_picker_toggle_to_day_selection = 0x7f0f00d2;

    public static final int mtrl_picker_toggle_to_text_input_mode = 0x7f0f00d3;

    public static final int mtrl_picker_toggle_to_year_selection = 0x7f0f00d4;

    public static final int my_avatar = 0x7f0f00d5;

    public static final int network_unavailable = 0x7f0f00d8;

    public static final int nick = 0x7f0f00d9;

    public static final int no = 0x7f0f00da;

    /**
     * Single-index holes appear around here: 0xdb, 0xdd and 0xdf have no field. Neighbouring names
     * therefore do not mean neighbouring ids.
     */
    public static final int no_data = 0x7f0f00dc;

    public static final int no_net = 0x7f0f00de;

    public static final int nomore_loading = 0x7f0f00e0;

    public static final int not_yet = 0x7f0f00e1;

    public static final int ok = 0x7f0f00e2;

    public static final int password_toggle_content_description = 0x7f0f00e4;

    public static final int path_password_eye = 0x7f0f00e5;

    public static final int path_password_eye_mask_strike_through = 0x7f0f00e6;

    public static final int path_password_eye_mask_visible = 0x7f0f00e7;

    public static final int path_password_strike_through = 0x7f0f00e8;

    public static final int personal_info = 0x7f0f00e9;

    /**
     * Indexes 0xea through 0xf3 have no field, so the ids jump straight from 0xe9 to 0xf4 at this
     * field.
     */
    public static final int please_input_legal_mobile = 0x7f0f00f4;

    public static final int please_open_permissions = 0x7f0f00f5;

    /**
     * The gap before pwd_tip covers 0xf6 through 0x104, fifteen values.
     */
    public static final int pwd_tip = 0x7f0f0105;

    public static final int qmui_cancel = 0x7f0f0106;

    public static final int qmui_tool_fixellipsize = 0x7f0f0107;

    public static final int qq = 0x7f0f0108;

    public static final int qq_not_installed = 0x7f0f010a;

    public static final int quick_register = 0x7f0f010f;

    public static final int refresh_done = 0x7f0f0111;

    public static final int refreshing = 0x7f0f0112;

    public static final int resend = 0x7f0f0113;

    public static final int reset_pwd = 0x7f0f0114;

    public static final int rules = 0x7f0f0115;

    public static final int score_explain = 0x7f0f0116;

    public static final int search_menu_title = 0x7f0f0118;

    public static final int select_all = 0x7f0f011a;

    public static final int send_code_fail = 0x7f0f011e;

    public static final int send_code_success = 0x7f0f011f;

    public static final int sex = 0x7f0f0121;

    public static final int sina = 0x7f0f0122;

    public static final int start_all = 0x7f0f0123;

    public static final int status_bar_notification_info_overflow = 0x7f0f0124;

    public static final int stop_all = 0x7f0f0125;

    public static final int storage_info_desc = 0x7f0f0126;

    /**
     * The str fields starting here fill 0x7f0f0127 through 0x7f0f013e, twenty-four ids without
     * gaps. storage_info_desc sorts before them because 'o' is below 'r'.
     */
    public static final int strNetworkTipsCancelBtn = 0x7f0f0127;

    public static final int strNetworkTipsConfirmBtn = 0x7f0f0128;

    public static final int strNetworkTipsMessage = 0x7f0f0129;

    public static final int strNetworkTipsTitle = 0x7f0f012a;

    public static final int strNotificationClickToContinue = 0x7f0f012b;

    public static final int strNotificationClickToInstall = 0x7f0f012c;

    public static final int strNotificationClickToRetry = 0x7f0f012d;

    public static final int strNotificationClickToView = 0x7f0f012e;

    public static final int strNotificationDownloadError = 0x7f0f012f;

    public static final int strNotificationDownloadSucc = 0x7f0f0130;

    public static final int strNotificationDownloading = 0x7f0f0131;

    public static final int strNotificationHaveNewVersion = 0x7f0f0132;

    public static final int strToastCheckUpgradeError = 0x7f0f0133;

    /**
     * strToastCheckUpgradeError comes before this field because names compare by character code,
     * and uppercase 'U' (0x55) is below lowercase 'i' (0x69).
     */
    public static final int strToastCheckingUpgrade = 0x7f0f0134;

    public static final int strToastYourAreTheLatestVersion = 0x7f0f0135;

    public static final int strUpgradeDialogCancelBtn = 0x7f0f0136;

    public static final int strUpgradeDialogContinueBtn = 0x7f0f0137;

    public static final int strUpgradeDialogFeatureLabel = 0x7f0f0138;

    public static final int strUpgradeDialogFileSizeLabel = 0x7f0f0139;

    public static final int strUpgradeDialogInstallBtn = 0x7f0f013a;

    public static final int strUpgradeDialogRetryBtn = 0x7f0f013b;

    public static final int strUpgradeDialogUpdateTimeLabel = 0x7f0f013c;

    public static final int strUpgradeDialogUpgradeBtn = 0x7f0f013d;

    public static final int strUpgradeDialogVersionLabel = 0x7f0f013e;

    public static final int take_photo = 0x7f0f0143;

    public static final int task_center = 0x7f0f0144;

    public static final int task_result_format = 0x7f0f0145;

    public static final int task_rule_format = 0x7f0f0146;

    /**
     * The tt_ fields run from 0x7f0f0147 to 0x7f0f0167, thirty-three consecutive ids. tt_00_00
     * leads them because the digit '0' sorts below every letter.
     */
    public static final int tt_00_00 = 0x7f0f0147;

    public static final int tt_ad = 0x7f0f0148;

    public static final int tt_app_name = 0x7f0f0149;

    public static final int tt_auto_play_cancel_text = 0x7f0f014a;

    public static final int tt_cancel = 0x7f0f014b;

    public static final int tt_comment_num = 0x7f0f014c;

    public static final int tt_comment_score = 0x7f0f014d;

    public static final int tt_confirm_download = 0x7f0f014e;

    public static final int tt_confirm_download_have_app_name = 0x7f0f014f;

    public static final int tt_dislike_header_tv_back = 0x7f0f0150;

    public static final int tt_dislike_header_tv_title = 0x7f0f0151;

    public static final int tt_full_screen_skip_tx = 0x7f0f0152;

    public static final int tt_label_cancel = 0x7f0f0153;

    public static final int tt_label_ok = 0x7f0f0154;

    public static final int tt_no_network = 0x7f0f0155;

    public static final int tt_permission_denied = 0x7f0f0156;

    public static final int tt_request_permission_descript_external_storage = 0x7f0f0157;

    public static final int tt_request_permission_descript_location = 0x7f0f0158;

    public static final int tt_request_permission_descript_read_phone_state = 0x7f0f0159;

    public static final int tt_splash_skip_tv = 0x7f0f015a;

    public static final int tt_tip = 0x7f0f015b;

    public static final int tt_unlike = 0x7f0f015c;

    public static final int tt_video_bytesize = 0x7f0f015d;

    /**
     * tt_video_bytesize, tt_video_bytesize_M and tt_video_bytesize_MB are three distinct ids, each
     * one above the last. As with loading and loading_done, a name that is a prefix of another
     * sorts first and gets the lower id.
     */
    public static final int tt_video_bytesize_M = 0x7f0f015e;

    public static final int tt_video_bytesize_MB = 0x7f0f015f;

    public static final int tt_video_continue_play = 0x7f0f0160;

    public static final int tt_video_dial_phone = 0x7f0f0161;

    public static final int tt_video_download_apk = 0x7f0f0162;

    public static final int tt_video_mobile_go_detail = 0x7f0f0163;

    public static final int tt_video_retry_des = 0x7f0f0164;

    public static final int tt_video_without_wifi_tips = 0x7f0f0165;

    public static final int tt_web_title_default = 0x7f0f0166;

    public static final int tt_will_play = 0x7f0f0167;

    /**
     * The six fields starting here take 0x169 through 0x16e. Index 0x168 before them and 0x16f
     * through 0x179 after them have no field here.
     */
    public static final int umeng_socialize_sharetodouban = 0x7f0f0169;

    public static final int umeng_socialize_sharetolinkin = 0x7f0f016a;

    public static final int umeng_socialize_sharetorenren = 0x7f0f016b;

    public static final int umeng_socialize_sharetosina = 0x7f0f016c;

    public static final int umeng_socialize_sharetotencent = 0x7f0f016d;

    public static final int umeng_socialize_sharetotwitter = 0x7f0f016e;

    public static final int weixin = 0x7f0f017a;

    public static final int wx_not_installed = 0x7f0f017c;

    /**
     * This field holds the highest id in the class, 0x7f0f017d, which is 2131689853 in decimal.
     * Every id here is below Integer.MAX_VALUE, so all are positive, and signed comparisons keep
     * the same order as the hex values.
     */
    public static final int yes = 0x7f0f017d;
}
