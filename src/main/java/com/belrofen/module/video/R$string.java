/*
 * Holds one public static final int per named string resource, so code can refer to a string by a
 * Java name instead of a raw number. Each initializer is a literal, which makes each field a
 * compile-time constant: javac copies the number into every class that reads it, so changing a
 * value here reaches only classes recompiled against this one. The values ascend down the list
 * from 2131689472 to 2131689853 and no two are equal. They are not contiguous, so a name's value
 * cannot be worked out from its position. The final modifier and private constructor leave the
 * fields as the only use of the class.
 */
package com.belrofen.module.video;

public final class R$string {
    /**
     * The smallest value in the class. Every later constant is larger, so all values lie between
     * 2131689472 and 2131689853, positive and well inside the int range.
     */
    public static final int N_A = 2131689472;
    /**
     * The six VideoView_ar_ constants take the consecutive values 2131689473 to 2131689478.
     * Because each is a compile-time constant, any of them can serve as a case label in a switch
     * over an int.
     */
    public static final int VideoView_ar_16_9_fit_parent = 2131689473;
    public static final int VideoView_ar_4_3_fit_parent = 2131689474;
    public static final int VideoView_ar_aspect_fill_parent = 2131689475;
    public static final int VideoView_ar_aspect_fit_parent = 2131689476;
    public static final int VideoView_ar_aspect_wrap_content = 2131689477;
    public static final int VideoView_ar_match_parent = 2131689478;
    /**
     * The abc_ constants run without a break from 2131689479 to 2131689505, one value per name.
     * Renaming a field breaks any source that names it, while classes already compiled keep the
     * copied number.
     */
    public static final int abc_action_bar_home_description = 2131689479;
    public static final int abc_action_bar_up_description = 2131689480;
    public static final int abc_action_menu_overflow_description = 2131689481;
    public static final int abc_action_mode_done = 2131689482;
    public static final int abc_activity_chooser_view_see_all = 2131689483;
    public static final int abc_activitychooserview_choose_application = 2131689484;
    public static final int abc_capital_off = 2131689485;
    public static final int abc_capital_on = 2131689486;
    public static final int abc_menu_alt_shortcut_label = 2131689487;
    public static final int abc_menu_ctrl_shortcut_label = 2131689488;
    public static final int abc_menu_delete_shortcut_label = 2131689489;
    public static final int abc_menu_enter_shortcut_label = 2131689490;
    public static final int abc_menu_function_shortcut_label = 2131689491;
    public static final int abc_menu_meta_shortcut_label = 2131689492;
    public static final int abc_menu_shift_shortcut_label = 2131689493;
    public static final int abc_menu_space_shortcut_label = 2131689494;
    public static final int abc_menu_sym_shortcut_label = 2131689495;
    public static final int abc_prepend_shortcut_label = 2131689496;
    public static final int abc_search_hint = 2131689497;
    public static final int abc_searchview_description_clear = 2131689498;
    public static final int abc_searchview_description_query = 2131689499;
    public static final int abc_searchview_description_search = 2131689500;
    public static final int abc_searchview_description_submit = 2131689501;
    public static final int abc_searchview_description_voice = 2131689502;
    public static final int abc_shareactionprovider_share_with = 2131689503;
    public static final int abc_shareactionprovider_share_with_application = 2131689504;
    public static final int abc_toolbar_collapse_description = 2131689505;
    public static final int ad_disclaimer = 2131689506;
    public static final int allow_mobile_download = 2131689507;
    public static final int allow_mobile_play = 2131689508;
    public static final int already_known = 2131689509;
    /**
     * already_known holds 2131689509 but app_name, the next field, holds 2131689512, a step of
     * three. Counting fields from N_A therefore gives the wrong value from here on.
     */
    public static final int app_name = 2131689512;
    public static final int app_not_installed = 2131689513;
    public static final int appbar_scrolling_view_behavior = 2131689514;
    /**
     * The appdownloader_ constants take 2131689515 to 2131689544 in one unbroken run of thirty
     * values. Only the number of each string is held in this class, not its text.
     */
    public static final int appdownloader_button_cancel_download = 2131689515;
    public static final int appdownloader_button_queue_for_wifi = 2131689516;
    public static final int appdownloader_button_start_now = 2131689517;
    public static final int appdownloader_download_percent = 2131689518;
    public static final int appdownloader_download_remaining = 2131689519;
    public static final int appdownloader_download_unknown_title = 2131689520;
    public static final int appdownloader_duration_hours = 2131689521;
    public static final int appdownloader_duration_minutes = 2131689522;
    public static final int appdownloader_duration_seconds = 2131689523;
    public static final int appdownloader_label_cancel = 2131689524;
    public static final int appdownloader_label_ok = 2131689525;
    public static final int appdownloader_notification_download = 2131689526;
    public static final int appdownloader_notification_download_complete = 2131689527;
    public static final int appdownloader_notification_download_complete_open = 2131689528;
    public static final int appdownloader_notification_download_delete = 2131689529;
    public static final int appdownloader_notification_download_failed = 2131689530;
    public static final int appdownloader_notification_download_install = 2131689531;
    public static final int appdownloader_notification_download_open = 2131689532;
    public static final int appdownloader_notification_download_pause = 2131689533;
    public static final int appdownloader_notification_download_restart = 2131689534;
    public static final int appdownloader_notification_download_resume = 2131689535;
    public static final int appdownloader_notification_download_space_failed = 2131689536;
    public static final int appdownloader_notification_downloading = 2131689537;
    public static final int appdownloader_notification_need_wifi_for_size = 2131689538;
    public static final int appdownloader_notification_paused_in_background = 2131689539;
    public static final int appdownloader_tip = 2131689540;
    public static final int appdownloader_wifi_recommended_body = 2131689541;
    public static final int appdownloader_wifi_recommended_title = 2131689542;
    public static final int appdownloader_wifi_required_body = 2131689543;
    public static final int appdownloader_wifi_required_title = 2131689544;
    public static final int ar_fill_parent = 2131689545;
    public static final int ar_fit_parent = 2131689546;
    public static final int ar_match_parent = 2131689547;
    public static final int auth_fail = 2131689548;
    /**
     * auth_fail is 2131689548 and barrage_big is 2131689550, a step of two. The barrage_ run that
     * follows is contiguous up to barrage_transparency at 2131689566.
     */
    public static final int barrage_big = 2131689550;
    public static final int barrage_bottom = 2131689551;
    public static final int barrage_color = 2131689552;
    public static final int barrage_hint = 2131689553;
    public static final int barrage_multi_color = 2131689554;
    public static final int barrage_one_hundred_percent = 2131689555;
    public static final int barrage_position = 2131689556;
    public static final int barrage_scroll = 2131689557;
    public static final int barrage_send = 2131689558;
    public static final int barrage_send_empty = 2131689559;
    public static final int barrage_send_not_ready = 2131689560;
    public static final int barrage_send_toggle_off = 2131689561;
    public static final int barrage_shield = 2131689562;
    public static final int barrage_size = 2131689563;
    public static final int barrage_small = 2131689564;
    public static final int barrage_top = 2131689565;
    public static final int barrage_transparency = 2131689566;
    public static final int bind_mobile = 2131689567;
    public static final int bottom_sheet_behavior = 2131689568;
    public static final int brightness = 2131689569;
    public static final int buffering_too_much = 2131689570;
    /**
     * cancel, at 2131689571, is distinct from mtrl_picker_cancel at 2131689657, qmui_cancel at
     * 2131689734 and tt_cancel at 2131689803. Each name resolves only to its own number, so one
     * cannot stand in for another.
     */
    public static final int cancel = 2131689571;
    public static final int change_source = 2131689572;
    public static final int character_counter_content_description = 2131689573;
    public static final int character_counter_overflowed_content_description = 2131689574;
    public static final int character_counter_pattern = 2131689575;
    public static final int chip_text = 2131689576;
    public static final int choose_from_album = 2131689577;
    public static final int choose_quality = 2131689578;
    public static final int clear_text_end_icon_content_description = 2131689579;
    /**
     * clear_text_end_icon_content_description is 2131689579 and click_refresh is 2131689582, a
     * step of three, so these adjacent fields do not hold adjacent numbers.
     */
    public static final int click_refresh = 2131689582;
    public static final int comment_tip_off = 2131689583;
    public static final int confirm = 2131689584;
    public static final int declare = 2131689585;
    public static final int definition = 2131689586;
    public static final int delete = 2131689587;
    /**
     * The value is an identifier, not a count of threads. Read as a number, it would give
     * 2131689588.
     */
    public static final int dl_max_threads = 2131689588;
    public static final int dlna_device_select = 2131689589;
    public static final int dlna_failed = 2131689590;
    public static final int dlna_help = 2131689591;
    public static final int dlna_playing = 2131689592;
    public static final int dlna_success = 2131689593;
    public static final int download_4g_dialog_content = 2131689594;
    public static final int download_all = 2131689595;
    public static final int download_all_desc = 2131689596;
    public static final int download_cache_desc = 2131689597;
    public static final int download_cache_desc_unknown_total = 2131689598;
    public static final int download_change_setting = 2131689599;
    public static final int download_error = 2131689600;
    public static final int download_introduce = 2131689601;
    public static final int download_list = 2131689602;
    public static final int download_loading = 2131689603;
    public static final int download_only_wifi = 2131689604;
    public static final int download_pause = 2131689605;
    public static final int download_wait = 2131689606;
    public static final int download_wait_wifi = 2131689607;
    public static final int downloading_desc = 2131689608;
    /**
     * downloading_desc is 2131689608 and error_icon_content_description is 2131689610, a step of
     * two.
     */
    public static final int error_icon_content_description = 2131689610;
    public static final int error_view_loading = 2131689611;
    public static final int error_view_no_data = 2131689612;
    public static final int exposed_dropdown_menu_content_description = 2131689613;
    public static final int fab_transformation_scrim_behavior = 2131689614;
    public static final int fab_transformation_sheet_behavior = 2131689615;
    public static final int fetch_urls_error = 2131689616;
    public static final int fetching_urls = 2131689617;
    public static final int film_norecommend = 2131689618;
    public static final int film_norecommend_dataloadfailed = 2131689619;
    public static final int finish = 2131689620;
    public static final int finished_with = 2131689621;
    public static final int gesture_seek_backward = 2131689622;
    public static final int gesture_seek_forward = 2131689623;
    public static final int get_code = 2131689624;
    /**
     * get_code is 2131689624 and gravity_center is 2131689626, a step of two. The three gravity_
     * constants then run from 2131689626 to 2131689628.
     */
    public static final int gravity_center = 2131689626;
    public static final int gravity_left = 2131689627;
    public static final int gravity_right = 2131689628;
    public static final int has_not_login = 2131689629;
    public static final int hide_bottom_view_on_scroll_behavior = 2131689630;
    public static final int history_record = 2131689631;
    public static final int hot_search = 2131689632;
    public static final int hw_decode = 2131689633;
    public static final int icon_content_description = 2131689634;
    public static final int ijkplayer_dummy = 2131689635;
    public static final int input_code = 2131689636;
    public static final int input_mobile = 2131689637;
    public static final int input_pwd = 2131689638;
    public static final int is_last_seg = 2131689639;
    public static final int last_video_record_desc = 2131689640;
    public static final int listview_header_hint_normal = 2131689641;
    public static final int listview_header_hint_release = 2131689642;
    public static final int listview_header_last_time = 2131689643;
    public static final int listview_loading = 2131689644;
    public static final int load_fail = 2131689645;
    public static final int loading = 2131689646;
    public static final int loading_done = 2131689647;
    public static final int login = 2131689648;
    public static final int logout = 2131689649;
    public static final int mobile_error = 2131689650;
    public static final int mtrl_badge_numberless_content_description = 2131689651;
    public static final int mtrl_chip_close_icon_content_description = 2131689652;
    public static final int mtrl_exceed_max_badge_number_suffix = 2131689653;
    /**
     * The mtrl_picker_ constants run unbroken from 2131689654 to 2131689684, thirty-one
     * consecutive values.
     */
    public static final int mtrl_picker_a11y_next_month = 2131689654;
    public static final int mtrl_picker_a11y_prev_month = 2131689655;
    public static final int mtrl_picker_announce_current_selection = 2131689656;
    public static final int mtrl_picker_cancel = 2131689657;
    public static final int mtrl_picker_confirm = 2131689658;
    public static final int mtrl_picker_date_header_selected = 2131689659;
    public static final int mtrl_picker_date_header_title = 2131689660;
    public static final int mtrl_picker_date_header_unselected = 2131689661;
    public static final int mtrl_picker_day_of_week_column_header = 2131689662;
    public static final int mtrl_picker_invalid_format = 2131689663;
    public static final int mtrl_picker_invalid_format_example = 2131689664;
    public static final int mtrl_picker_invalid_format_use = 2131689665;
    public static final int mtrl_picker_invalid_range = 2131689666;
    public static final int mtrl_picker_navigate_to_year_description = 2131689667;
    public static final int mtrl_picker_out_of_range = 2131689668;
    public static final int mtrl_picker_range_header_only_end_selected = 2131689669;
    public static final int mtrl_picker_range_header_only_start_selected = 2131689670;
    public static final int mtrl_picker_range_header_selected = 2131689671;
    public static final int mtrl_picker_range_header_title = 2131689672;
    public static final int mtrl_picker_range_header_unselected = 2131689673;
    public static final int mtrl_picker_save = 2131689674;
    public static final int mtrl_picker_text_input_date_hint = 2131689675;
    public static final int mtrl_picker_text_input_date_range_end_hint = 2131689676;
    public static final int mtrl_picker_text_input_date_range_start_hint = 2131689677;
    public static final int mtrl_picker_text_input_day_abbr = 2131689678;
    public static final int mtrl_picker_text_input_month_abbr = 2131689679;
    public static final int mtrl_picker_text_input_year_abbr = 2131689680;
    public static final int mtrl_picker_toggle_to_calendar_input_mode = 2131689681;
    public static final int mtrl_picker_toggle_to_day_selection = 2131689682;
    public static final int mtrl_picker_toggle_to_text_input_mode = 2131689683;
    public static final int mtrl_picker_toggle_to_year_selection = 2131689684;
    public static final int my_avatar = 2131689685;
    public static final int network_error = 2131689686;
    public static final int network_setting = 2131689687;
    public static final int network_unavailable = 2131689688;
    public static final int nick = 2131689689;
    public static final int no = 2131689690;
    public static final int no_collection_record = 2131689691;
    public static final int no_data = 2131689692;
    public static final int no_download_record = 2131689693;
    public static final int no_net = 2131689694;
    public static final int no_play_record = 2131689695;
    public static final int nomore_loading = 2131689696;
    public static final int not_yet = 2131689697;
    public static final int ok = 2131689698;
    public static final int parse_ing = 2131689699;
    public static final int password_toggle_content_description = 2131689700;
    public static final int path_password_eye = 2131689701;
    public static final int path_password_eye_mask_strike_through = 2131689702;
    public static final int path_password_eye_mask_visible = 2131689703;
    public static final int path_password_strike_through = 2131689704;
    public static final int personal_info = 2131689705;
    public static final int play_caching = 2131689706;
    public static final int play_completion = 2131689707;
    public static final int play_continue = 2131689708;
    /**
     * play_fail at 2131689709 and play_failed at 2131689710 are separate identifiers. Using one
     * name in place of the other yields a different resource, not a compile error.
     */
    public static final int play_fail = 2131689709;
    public static final int play_failed = 2131689710;
    public static final int play_record = 2131689711;
    /**
     * play_speed_x1, play_speed_x1_5, play_speed_x2 and play_speed_x4 hold 2131689712 to
     * 2131689715, each one more than the last. The factor in each name does not appear in the
     * number and cannot be derived from it.
     */
    public static final int play_speed_x1 = 2131689712;
    public static final int play_speed_x1_5 = 2131689713;
    public static final int play_speed_x2 = 2131689714;
    public static final int play_speed_x4 = 2131689715;
    public static final int please_input_legal_mobile = 2131689716;
    public static final int please_open_permissions = 2131689717;
    public static final int pop_known = 2131689718;
    public static final int pop_skip = 2131689719;
    public static final int pop_title = 2131689720;
    /**
     * The twelve pref_key_ constants run from 2131689721 to 2131689732. Each is an int, not text,
     * so where a text key is required it has to be resolved from this ID rather than used
     * directly.
     */
    public static final int pref_key_enable_background_play = 2131689721;
    public static final int pref_key_enable_detached_surface_texture = 2131689722;
    public static final int pref_key_enable_no_view = 2131689723;
    public static final int pref_key_enable_surface_view = 2131689724;
    public static final int pref_key_enable_texture_view = 2131689725;
    public static final int pref_key_media_codec_handle_resolution_change = 2131689726;
    public static final int pref_key_pixel_format = 2131689727;
    public static final int pref_key_player = 2131689728;
    public static final int pref_key_using_media_codec = 2131689729;
    public static final int pref_key_using_media_codec_auto_rotate = 2131689730;
    public static final int pref_key_using_mediadatasource = 2131689731;
    public static final int pref_key_using_opensl_es = 2131689732;
    public static final int pwd_tip = 2131689733;
    public static final int qmui_cancel = 2131689734;
    public static final int qmui_tool_fixellipsize = 2131689735;
    public static final int qq = 2131689736;
    /**
     * qq is 2131689736 and qq_not_installed is 2131689738, a step of two.
     */
    public static final int qq_not_installed = 2131689738;
    public static final int quality_high = 2131689739;
    public static final int quality_low = 2131689740;
    public static final int quality_speed = 2131689741;
    public static final int quality_super = 2131689742;
    public static final int quick_register = 2131689743;
    public static final int refresh = 2131689744;
    public static final int refresh_done = 2131689745;
    public static final int refreshing = 2131689746;
    public static final int resend = 2131689747;
    public static final int reset_pwd = 2131689748;
    public static final int rules = 2131689749;
    public static final int score_explain = 2131689750;
    public static final int search_hint = 2131689751;
    public static final int search_menu_title = 2131689752;
    public static final int seg = 2131689753;
    public static final int select_all = 2131689754;
    public static final int select_aspect_ratio = 2131689755;
    public static final int select_seg = 2131689756;
    public static final int select_speed = 2131689757;
    public static final int send_code_fail = 2131689758;
    public static final int send_code_success = 2131689759;
    /**
     * send_code_success is 2131689759 and sex is 2131689761, a step of two.
     */
    public static final int sex = 2131689761;
    public static final int sina = 2131689762;
    public static final int start_all = 2131689763;
    public static final int status_bar_notification_info_overflow = 2131689764;
    public static final int stop_all = 2131689765;
    public static final int storage_info_desc = 2131689766;
    /**
     * The constants starting with str use camel case, unlike most names here. Java matches field
     * names exactly, so references must repeat the case as written. Their values run unbroken from
     * 2131689767 to 2131689790.
     */
    public static final int strNetworkTipsCancelBtn = 2131689767;
    public static final int strNetworkTipsConfirmBtn = 2131689768;
    public static final int strNetworkTipsMessage = 2131689769;
    public static final int strNetworkTipsTitle = 2131689770;
    public static final int strNotificationClickToContinue = 2131689771;
    public static final int strNotificationClickToInstall = 2131689772;
    public static final int strNotificationClickToRetry = 2131689773;
    public static final int strNotificationClickToView = 2131689774;
    public static final int strNotificationDownloadError = 2131689775;
    public static final int strNotificationDownloadSucc = 2131689776;
    public static final int strNotificationDownloading = 2131689777;
    public static final int strNotificationHaveNewVersion = 2131689778;
    public static final int strToastCheckUpgradeError = 2131689779;
    public static final int strToastCheckingUpgrade = 2131689780;
    public static final int strToastYourAreTheLatestVersion = 2131689781;
    public static final int strUpgradeDialogCancelBtn = 2131689782;
    public static final int strUpgradeDialogContinueBtn = 2131689783;
    public static final int strUpgradeDialogFeatureLabel = 2131689784;
    public static final int strUpgradeDialogFileSizeLabel = 2131689785;
    public static final int strUpgradeDialogInstallBtn = 2131689786;
    public static final int strUpgradeDialogRetryBtn = 2131689787;
    public static final int strUpgradeDialogUpdateTimeLabel = 2131689788;
    public static final int strUpgradeDialogUpgradeBtn = 2131689789;
    public static final int strUpgradeDialogVersionLabel = 2131689790;
    /**
     * strUpgradeDialogVersionLabel is 2131689790 and take_photo is 2131689795, a step of five, the
     * widest in this class.
     */
    public static final int take_photo = 2131689795;
    public static final int task_center = 2131689796;
    public static final int task_result_format = 2131689797;
    public static final int task_rule_format = 2131689798;
    /**
     * The tt_ constants hold 2131689799 to 2131689831 without a break. tt_cancel at 2131689803 and
     * tt_label_cancel at 2131689811 are separate fields with different values.
     */
    public static final int tt_00_00 = 2131689799;
    public static final int tt_ad = 2131689800;
    public static final int tt_app_name = 2131689801;
    public static final int tt_auto_play_cancel_text = 2131689802;
    public static final int tt_cancel = 2131689803;
    public static final int tt_comment_num = 2131689804;
    public static final int tt_comment_score = 2131689805;
    public static final int tt_confirm_download = 2131689806;
    public static final int tt_confirm_download_have_app_name = 2131689807;
    public static final int tt_dislike_header_tv_back = 2131689808;
    public static final int tt_dislike_header_tv_title = 2131689809;
    public static final int tt_full_screen_skip_tx = 2131689810;
    public static final int tt_label_cancel = 2131689811;
    public static final int tt_label_ok = 2131689812;
    public static final int tt_no_network = 2131689813;
    public static final int tt_permission_denied = 2131689814;
    public static final int tt_request_permission_descript_external_storage = 2131689815;
    public static final int tt_request_permission_descript_location = 2131689816;
    public static final int tt_request_permission_descript_read_phone_state = 2131689817;
    public static final int tt_splash_skip_tv = 2131689818;
    public static final int tt_tip = 2131689819;
    public static final int tt_unlike = 2131689820;
    /**
     * tt_video_bytesize, tt_video_bytesize_M and tt_video_bytesize_MB hold 2131689821 to
     * 2131689823, so names that differ only by a suffix still map to different numbers.
     */
    public static final int tt_video_bytesize = 2131689821;
    public static final int tt_video_bytesize_M = 2131689822;
    public static final int tt_video_bytesize_MB = 2131689823;
    public static final int tt_video_continue_play = 2131689824;
    public static final int tt_video_dial_phone = 2131689825;
    public static final int tt_video_download_apk = 2131689826;
    public static final int tt_video_mobile_go_detail = 2131689827;
    public static final int tt_video_retry_des = 2131689828;
    public static final int tt_video_without_wifi_tips = 2131689829;
    public static final int tt_web_title_default = 2131689830;
    public static final int tt_will_play = 2131689831;
    public static final int tv_title_format = 2131689832;
    public static final int umeng_socialize_sharetodouban = 2131689833;
    public static final int umeng_socialize_sharetolinkin = 2131689834;
    public static final int umeng_socialize_sharetorenren = 2131689835;
    public static final int umeng_socialize_sharetosina = 2131689836;
    public static final int umeng_socialize_sharetotencent = 2131689837;
    public static final int umeng_socialize_sharetotwitter = 2131689838;
    public static final int update_cnt_0 = 2131689839;
    public static final int update_to = 2131689840;
    /**
     * update_to is 2131689840 and version is 2131689843, a step of three.
     */
    public static final int version = 2131689843;
    public static final int video_cannot_play = 2131689844;
    public static final int video_parse_error = 2131689845;
    public static final int video_source_desc = 2131689846;
    public static final int volume = 2131689847;
    public static final int want_exit_dlna = 2131689848;
    public static final int watched_pos = 2131689849;
    public static final int weixin = 2131689850;
    public static final int wifi_disconnect = 2131689851;
    public static final int wx_not_installed = 2131689852;
    /**
     * The largest value here. From N_A to this field the span is 381, which covers 382 values, but
     * the class has 367 fields: the nine gaps noted above skip 15 values between them.
     */
    public static final int yes = 2131689853;

    /**
     * Private, so no instance can be made from outside the class. All fields are static, so none
     * is needed.
     */
    private R$string() {
    }
}
