/*
 * Holds a flat table of named int identifiers as public static final fields on a final class that
 * cannot be instantiated, so callers read values only through the class name. Most fields carry
 * their value in the declaration, which makes them constant variables whose value is copied into
 * any class that refers to them when that class is compiled. The rest are blank finals that get
 * their value in the static initializer at the end, so a read of one of them is an ordinary static
 * field access that triggers initialization of this class on first use. Fields are declared in
 * ASCII order of their names, and the values rise along that order, with the static block filling
 * the slots left between the inline values.
 */
package com.belrofen.module.video;

/**
 * Because the class is final and every member is static, it works only as a namespace: code reads
 * R$id.ALT and gets 2131296256 without creating any object. The dollar sign is a legal Java
 * identifier character, so this compiles as an ordinary top-level class name in this package.
 */
public final class R$id {

    /**
     * With the only constructor private and no factory method, no instance can be created from
     * outside, and the final modifier stops a subclass from adding a constructor; the body is
     * empty because there is no instance state to set.
     */
    private R$id() {
    }

    /**
     * Fields written with an initializer, like this one, are constant variables under the Java
     * rules: any class that reads R$id.ALT has 2131296256 copied into it when it is compiled.
     * Changing a value here therefore has no effect on callers that were already compiled until
     * they are rebuilt too. Such fields can also be used as case labels in a switch statement.
     */
    public static final int ALT = 2131296256;
    public static final int BOTTOM_END = 2131296257;
    public static final int BOTTOM_START = 2131296258;
    /**
     * Names follow the ASCII character codes rather than case-insensitive dictionary order, so
     * every uppercase letter sorts before every lowercase one. That is why BOTTOM_START
     * (2131296258) comes right before BallBeat (2131296259): 'O' is 0x4F and 'a' is 0x61. A new
     * field placed out of this order would break the rising run of values.
     */
    public static final int BallBeat = 2131296259;
    public static final int BallClipRotate = 2131296260;
    public static final int BallClipRotateMultiple = 2131296261;
    public static final int BallClipRotatePulse = 2131296262;
    public static final int BallGridBeat = 2131296263;
    public static final int BallGridPulse = 2131296264;
    public static final int BallPulse = 2131296265;
    public static final int BallPulseRise = 2131296266;
    public static final int BallPulseSync = 2131296267;
    public static final int BallRotate = 2131296268;
    public static final int BallScale = 2131296269;
    public static final int BallScaleMultiple = 2131296270;
    public static final int BallScaleRipple = 2131296271;
    public static final int BallScaleRippleMultiple = 2131296272;
    public static final int BallSpinFadeLoader = 2131296273;
    public static final int BallTrianglePath = 2131296274;
    public static final int BallZigZag = 2131296275;
    public static final int BallZigZagDeflect = 2131296276;
    /**
     * Java names are case sensitive, so CENTER and the lowercase center further down are separate
     * fields with different values, 2131296277 here and 2131296413 there. LEFT (2131296281) and
     * left (2131296602), and RIGHT (2131296289) and right (2131296770), form pairs of the same
     * kind, so a lookup must match case exactly.
     */
    public static final int CENTER = 2131296277;
    public static final int CTRL = 2131296278;
    public static final int CubeTransition = 2131296279;
    public static final int FUNCTION = 2131296280;
    public static final int LEFT = 2131296281;
    public static final int LineScale = 2131296282;
    public static final int LineScaleParty = 2131296283;
    public static final int LineScalePulseOut = 2131296284;
    public static final int LineScalePulseOutRapid = 2131296285;
    public static final int LineSpinFadeLoader = 2131296286;
    public static final int META = 2131296287;
    public static final int Pacman = 2131296288;
    public static final int RIGHT = 2131296289;
    public static final int SHIFT = 2131296290;
    public static final int SYM = 2131296291;
    public static final int SemiCircleSpin = 2131296292;
    public static final int SquareSpin = 2131296293;
    public static final int TOP_END = 2131296294;
    public static final int TOP_START = 2131296295;
    public static final int TriangleSkewSpin = 2131296296;
    /**
     * The lowercase names start here, right after TriangleSkewSpin at 2131296296, and the
     * numbering goes on to 2131296297 with no break between the two groups.
     */
    public static final int accessibility_action_clickable_span = 2131296297;
    public static final int accessibility_custom_action_0 = 2131296298;
    public static final int accessibility_custom_action_1 = 2131296299;
    public static final int accessibility_custom_action_10 = 2131296300;
    public static final int accessibility_custom_action_11 = 2131296301;
    public static final int accessibility_custom_action_12 = 2131296302;
    public static final int accessibility_custom_action_13 = 2131296303;
    public static final int accessibility_custom_action_14 = 2131296304;
    public static final int accessibility_custom_action_15 = 2131296305;
    public static final int accessibility_custom_action_16 = 2131296306;
    public static final int accessibility_custom_action_17 = 2131296307;
    public static final int accessibility_custom_action_18 = 2131296308;
    public static final int accessibility_custom_action_19 = 2131296309;
    /**
     * Because names sort by character code, the numbered accessibility_custom_action fields are
     * not in numeric order. After _1 come _10 through _19, and only then _2 at 2131296310, since
     * '1' (0x31) sorts before '2' (0x32). So a value cannot be worked out as a base plus the
     * suffix: _2 is 12 above _0 (2131296298), not 2, while _3 is 2131296321 and _9 is 2131296329.
     */
    public static final int accessibility_custom_action_2 = 2131296310;
    public static final int accessibility_custom_action_20 = 2131296311;
    public static final int accessibility_custom_action_21 = 2131296312;
    public static final int accessibility_custom_action_22 = 2131296313;
    public static final int accessibility_custom_action_23 = 2131296314;
    public static final int accessibility_custom_action_24 = 2131296315;
    public static final int accessibility_custom_action_25 = 2131296316;
    public static final int accessibility_custom_action_26 = 2131296317;
    public static final int accessibility_custom_action_27 = 2131296318;
    public static final int accessibility_custom_action_28 = 2131296319;
    public static final int accessibility_custom_action_29 = 2131296320;
    public static final int accessibility_custom_action_3 = 2131296321;
    public static final int accessibility_custom_action_30 = 2131296322;
    public static final int accessibility_custom_action_31 = 2131296323;
    public static final int accessibility_custom_action_4 = 2131296324;
    public static final int accessibility_custom_action_5 = 2131296325;
    public static final int accessibility_custom_action_6 = 2131296326;
    public static final int accessibility_custom_action_7 = 2131296327;
    public static final int accessibility_custom_action_8 = 2131296328;
    public static final int accessibility_custom_action_9 = 2131296329;
    /**
     * action0 comes before action_bar because the digit '0' (0x30) has a lower code than the
     * underscore (0x5F). The same rule puts ad_container, whose '_' is below 'd', ahead of add a
     * few lines down.
     */
    public static final int action0 = 2131296330;
    public static final int action_bar = 2131296331;
    public static final int action_bar_activity_content = 2131296332;
    public static final int action_bar_container = 2131296333;
    public static final int action_bar_root = 2131296334;
    public static final int action_bar_spinner = 2131296335;
    public static final int action_bar_subtitle = 2131296336;
    public static final int action_bar_title = 2131296337;
    public static final int action_container = 2131296338;
    public static final int action_context_bar = 2131296339;
    public static final int action_divider = 2131296340;
    public static final int action_image = 2131296341;
    public static final int action_menu_divider = 2131296342;
    public static final int action_menu_presenter = 2131296343;
    public static final int action_mode_bar = 2131296344;
    public static final int action_mode_bar_stub = 2131296345;
    public static final int action_mode_close_button = 2131296346;
    public static final int action_text = 2131296347;
    public static final int actionbar_back = 2131296348;
    public static final int actionbar_finish = 2131296349;
    public static final int actions = 2131296350;
    public static final int activity_chooser_view_content = 2131296351;
    /**
     * This field and every other one declared without an initializer is a blank final. The
     * language requires the static block at the end of the class to assign each of them exactly
     * once, and leaving one unassigned, or assigning it twice, is a compile error. Because they
     * are not constant variables, readers fetch the value from this class at run time instead of
     * having it copied in, and they cannot be used as case labels in a switch statement.
     */
    public static final int ad_container;
    public static final int add = 2131296353;
    /**
     * Blank finals still fit the same rising sequence as the inline fields. ad_container gets
     * 2131296352 in the static block, between activity_chooser_view_content (2131296351) and add
     * (2131296353). The three add_comment fields then take 2131296354 through 2131296356 before
     * alertTitle continues inline at 2131296357.
     */
    public static final int add_comment;
    public static final int add_comment_edit;
    public static final int add_comment_publish;
    public static final int alertTitle = 2131296357;
    public static final int alertdialogcomfirm_view = 2131296358;
    public static final int alertdialogconfirm_cancel = 2131296359;
    public static final int alertdialogconfirm_confirm = 2131296360;
    public static final int alertdialogconfirm_message = 2131296361;
    public static final int alertdialogconfirm_message_scroll = 2131296362;
    public static final int alertdialogconfirm_title = 2131296363;
    public static final int all = 2131296364;
    public static final int always = 2131296365;
    public static final int animProgress = 2131296366;
    public static final int appdownloader_action = 2131296367;
    public static final int appdownloader_desc = 2131296368;
    public static final int appdownloader_download_progress = 2131296369;
    public static final int appdownloader_download_size = 2131296370;
    public static final int appdownloader_download_status = 2131296371;
    public static final int appdownloader_download_success = 2131296372;
    public static final int appdownloader_download_success_size = 2131296373;
    public static final int appdownloader_download_success_status = 2131296374;
    public static final int appdownloader_download_text = 2131296375;
    public static final int appdownloader_icon = 2131296376;
    public static final int appdownloader_root = 2131296377;
    public static final int arrow = 2131296378;
    /**
     * The numbering has gaps. arrow holds 2131296378 and the next field, async, holds 2131296383,
     * so no field here carries any of the four values in between. Code must not assume that
     * adjacent names differ by exactly one.
     */
    public static final int async = 2131296383;
    public static final int auto = 2131296384;
    public static final int bannerAdContainer;
    public static final int barrage_edit;
    public static final int barrage_edit_all = 2131296390;
    public static final int barrage_edit_area = 2131296391;
    public static final int barrage_fullscreen_sender;
    public static final int barrage_send_btn;
    public static final int barrage_switch;
    public static final int beginning = 2131296396;
    public static final int blocking = 2131296397;
    public static final int body = 2131296398;
    /**
     * body holds 2131296398 and bottom holds 2131296400, so 2131296399 belongs to no field in this
     * class, even though the two names are neighbours.
     */
    public static final int bottom = 2131296400;
    public static final int bottom_sheet = 2131296401;
    public static final int bt_send;
    public static final int btn_refresh;
    public static final int buttonPanel = 2131296404;
    public static final int calligraphy_tag_id = 2131296405;
    public static final int cancel = 2131296406;
    public static final int cancel_action = 2131296407;
    public static final int cancel_button = 2131296408;
    public static final int cb_bottom;
    public static final int cb_multi_color;
    public static final int cb_scroll;
    public static final int cb_top;
    public static final int center = 2131296413;
    /**
     * center (2131296413), center_horizontal (2131296415) and center_vertical (2131296417) are
     * each two apart, so 2131296414 and 2131296416 are not used here.
     */
    public static final int center_horizontal = 2131296415;
    public static final int center_vertical = 2131296417;
    public static final int check_box;
    /**
     * check_box (blank, 2131296419 in the static block) comes before checkable_list_option
     * (2131296420) because the underscore (0x5F) sorts below 'a' (0x61). checkbox follows at
     * 2131296421, which puts three similarly spelled names on consecutive values.
     */
    public static final int checkable_list_option = 2131296420;
    public static final int checkbox = 2131296421;
    public static final int checked = 2131296422;
    public static final int chevron = 2131296423;
    public static final int chip = 2131296424;
    public static final int chip1 = 2131296425;
    public static final int chip2 = 2131296426;
    public static final int chip3 = 2131296427;
    public static final int chip_group = 2131296428;
    public static final int choose_album = 2131296429;
    public static final int choose_file = 2131296430;
    public static final int chronometer = 2131296431;
    public static final int circle = 2131296432;
    /**
     * circle holds 2131296432 and circular holds 2131296434, leaving 2131296433 unused in this
     * class.
     */
    public static final int circular = 2131296434;
    public static final int clear_text = 2131296435;
    public static final int clip_horizontal = 2131296436;
    public static final int clip_vertical = 2131296437;
    public static final int code = 2131296438;
    public static final int collapseActionView = 2131296439;
    public static final int comment_count;
    public static final int comment_item_area;
    public static final int comment_item_content;
    public static final int comment_item_image;
    public static final int comment_item_name;
    public static final int comment_item_time;
    public static final int comment_item_tip_off_layout;
    public static final int confirm = 2131296447;
    public static final int confirm_button = 2131296448;
    public static final int container = 2131296449;
    public static final int content = 2131296450;
    public static final int contentPanel = 2131296451;
    public static final int controller_layout = 2131296452;
    public static final int coordinator = 2131296453;
    public static final int copyright_note;
    public static final int custom = 2131296455;
    public static final int customPanel = 2131296456;
    public static final int cut = 2131296457;
    public static final int danmaku_view;
    public static final int date_picker_actions = 2131296459;
    public static final int db_aspect_ratio;
    public static final int db_select_speed;
    public static final int db_video_quality;
    public static final int decor_content_parent = 2131296463;
    public static final int default_activity_button = 2131296464;
    public static final int design_bottom_sheet = 2131296465;
    public static final int design_menu_item_action_area = 2131296466;
    public static final int design_menu_item_action_area_stub = 2131296467;
    public static final int design_menu_item_text = 2131296468;
    public static final int design_navigation_view = 2131296469;
    public static final int dialog_background = 2131296470;
    public static final int dialog_button = 2131296471;
    /**
     * disableHome at 2131296474 leaves out 2131296472 and 2131296473, which come after
     * dialog_button at 2131296471.
     */
    public static final int disableHome = 2131296474;
    public static final int disposable = 2131296475;
    public static final int dl_num;
    public static final int dlg_layout = 2131296477;
    public static final int do_task = 2131296478;
    public static final int download_btn;
    public static final int download_seekbar;
    public static final int dropdown_menu = 2131296481;
    public static final int dynamic = 2131296482;
    public static final int edit_query = 2131296483;
    public static final int edittext_pre_ime;
    public static final int empty_layout;
    public static final int empty_tv = 2131296486;
    public static final int empty_view_button = 2131296487;
    public static final int empty_view_detail = 2131296488;
    public static final int empty_view_loading = 2131296489;
    public static final int empty_view_title = 2131296490;
    public static final int end = 2131296491;
    public static final int end_padder = 2131296492;
    public static final int enterAlways = 2131296493;
    public static final int enterAlwaysCollapsed = 2131296494;
    public static final int episode_list_ll;
    public static final int exitUntilCollapsed = 2131296496;
    public static final int expand_activities_button = 2131296497;
    public static final int expanded_menu = 2131296498;
    public static final int fade = 2131296499;
    public static final int fill = 2131296500;
    public static final int fill_horizontal = 2131296501;
    public static final int fill_vertical = 2131296502;
    public static final int filled = 2131296503;
    public static final int finish = 2131296504;
    /**
     * Between finish at 2131296504 and fixed at 2131296510, none of the five values 2131296505 to
     * 2131296509 appears in any field.
     */
    public static final int fixed = 2131296510;
    public static final int forever = 2131296511;
    public static final int getcode = 2131296512;
    public static final int ghost_view = 2131296513;
    public static final int ghost_view_holder = 2131296514;
    public static final int glide_custom_view_target_tag = 2131296515;
    public static final int gone = 2131296516;
    public static final int group_divider = 2131296518;
    public static final int group_list_item_accessoryView = 2131296519;
    public static final int group_list_item_detailTextView = 2131296520;
    public static final int group_list_item_holder_after_title = 2131296521;
    public static final int group_list_item_holder_before_accessory = 2131296522;
    public static final int group_list_item_imageView = 2131296523;
    public static final int group_list_item_textView = 2131296524;
    public static final int group_list_item_tips_dot = 2131296525;
    public static final int group_list_item_tips_new = 2131296526;
    public static final int group_list_section_header_textView = 2131296527;
    public static final int gv_seg;
    public static final int gvos_seg;
    public static final int head_arrowImageView = 2131296531;
    public static final int head_contentLayout = 2131296532;
    public static final int head_lastUpdatedTextView = 2131296533;
    public static final int head_progressBar = 2131296534;
    public static final int head_tipsTextView = 2131296535;
    public static final int header_refresh_time_container = 2131296536;
    public static final int history_listview;
    public static final int history_text;
    public static final int home = 2131296540;
    public static final int homeAsUp = 2131296541;
    public static final int horizontal = 2131296544;
    /**
     * hotword gets 2131296546 in the static block, one above the unused 2131296545 that follows
     * horizontal at 2131296544.
     */
    public static final int hotword;
    public static final int hotwords_flow;
    public static final int ib_barrage_setting;
    public static final int ib_barrage_switch;
    public static final int ib_change_source;
    public static final int ib_screen_lock;
    public static final int icon = 2131296552;
    public static final int icon_group = 2131296553;
    public static final int ifRoom = 2131296554;
    public static final int ignore = 2131296555;
    /**
     * image is a blank final set to 2131296556 in the static block. That puts it between ignore
     * (2131296555) and imageView1 (2131296557), which sorts after it because a shorter prefix
     * comes first.
     */
    public static final int image;
    public static final int imageView1 = 2131296557;
    public static final int image_layout = 2131296558;
    public static final int img_error_layout = 2131296559;
    public static final int incompressible = 2131296560;
    /**
     * info at 2131296563 skips 2131296561 and 2131296562, which follow incompressible at
     * 2131296560.
     */
    public static final int info = 2131296563;
    public static final int info_avatar = 2131296564;
    public static final int info_avatar_layout = 2131296565;
    public static final int info_nick = 2131296566;
    public static final int info_nick_arrow = 2131296567;
    public static final int info_nick_layout = 2131296568;
    public static final int info_sex = 2131296569;
    public static final int info_sex_arrow = 2131296570;
    public static final int info_sex_layout = 2131296571;
    public static final int intro_container;
    public static final int intro_toggle;
    public static final int intro_toggle_icon;
    public static final int invisible = 2131296575;
    public static final int isSelected = 2131296576;
    public static final int italic = 2131296577;
    public static final int item_touch_helper_previous_elevation = 2131296578;
    public static final int iv_airplay;
    public static final int iv_airplay_exit;
    public static final int iv_back;
    public static final int iv_back_cover;
    public static final int iv_barrage_add;
    public static final int iv_battery;
    public static final int iv_close;
    public static final int iv_cover;
    public static final int iv_enter;
    public static final int iv_flag_bg;
    public static final int iv_gesture_slide;
    /**
     * iv_more is the only iv_ field given an inline value; all of its iv_ neighbours are blank
     * finals. Its 2131296592 sits between iv_gesture_slide (2131296589, set in the static block)
     * and iv_play (2131296593), and 2131296590 and 2131296591 are unused. Being a constant
     * variable, iv_more can be a switch case label, while iv_play cannot.
     */
    public static final int iv_more = 2131296592;
    public static final int iv_play;
    public static final int iv_playnext;
    public static final int iv_refresh;
    public static final int iv_switch;
    public static final int iv_zoom_video;
    public static final int labeled = 2131296598;
    public static final int largeLabel = 2131296599;
    public static final int last_refresh_time = 2131296600;
    public static final int layout = 2131296601;
    public static final int left = 2131296602;
    public static final int left_btn = 2131296603;
    public static final int left_center = 2131296604;
    public static final int line = 2131296605;
    public static final int line1 = 2131296606;
    public static final int line3 = 2131296607;
    public static final int list;
    public static final int listMode = 2131296609;
    public static final int list_item = 2131296610;
    public static final int list_view;
    public static final int listview_foot_more = 2131296612;
    public static final int listview_foot_progress = 2131296613;
    public static final int listview_header_arrow = 2131296614;
    public static final int listview_header_content = 2131296615;
    public static final int listview_header_progressbar = 2131296616;
    public static final int listview_header_text = 2131296617;
    public static final int ll_button;
    public static final int ll_gesutre_slide;
    public static final int ll_top_right;
    public static final int loading_text = 2131296622;
    public static final int logout = 2131296623;
    public static final int lv_source;
    public static final int ly_media_controller_loading;
    public static final int ly_media_controller_top_and_bottom;
    /**
     * masked at 2131296631 follows ly_media_controller_top_and_bottom (2131296626 in the static
     * block), so 2131296627 to 2131296630 are unused. md_buttonDefaultNegative at 2131296633 then
     * skips 2131296632.
     */
    public static final int masked = 2131296631;
    public static final int md_buttonDefaultNegative = 2131296633;
    public static final int md_buttonDefaultNeutral = 2131296634;
    public static final int md_buttonDefaultPositive = 2131296635;
    public static final int md_content = 2131296636;
    public static final int md_contentListViewFrame = 2131296637;
    public static final int md_contentRecyclerView = 2131296638;
    public static final int md_contentScrollView = 2131296639;
    public static final int md_control = 2131296640;
    public static final int md_customViewFrame = 2131296641;
    public static final int md_icon = 2131296642;
    public static final int md_label = 2131296643;
    public static final int md_minMax = 2131296644;
    public static final int md_promptCheckbox = 2131296645;
    public static final int md_root = 2131296646;
    public static final int md_title = 2131296647;
    public static final int md_titleFrame = 2131296648;
    public static final int media_actions = 2131296649;
    public static final int media_controller;
    public static final int media_error_hint;
    public static final int message = 2131296652;
    public static final int middle = 2131296653;
    public static final int mini = 2131296654;
    public static final int mini_barrage_send_view;
    public static final int mini_content_protection = 2131296656;
    public static final int mobile = 2131296657;
    public static final int month_grid = 2131296658;
    public static final int month_navigation_bar = 2131296659;
    public static final int month_navigation_fragment_toggle = 2131296660;
    public static final int month_navigation_next = 2131296661;
    public static final int month_navigation_previous = 2131296662;
    public static final int month_title = 2131296663;
    public static final int mtrl_calendar_day_selector_frame = 2131296664;
    public static final int mtrl_calendar_days_of_week = 2131296665;
    public static final int mtrl_calendar_frame = 2131296666;
    public static final int mtrl_calendar_main_pane = 2131296667;
    public static final int mtrl_calendar_months = 2131296668;
    public static final int mtrl_calendar_selection_frame = 2131296669;
    public static final int mtrl_calendar_text_input_frame = 2131296670;
    public static final int mtrl_calendar_year_selector_frame = 2131296671;
    public static final int mtrl_card_checked_layer_id = 2131296672;
    public static final int mtrl_child_content_container = 2131296673;
    public static final int mtrl_internal_children_alpha_tag = 2131296674;
    public static final int mtrl_picker_fullscreen = 2131296675;
    public static final int mtrl_picker_header = 2131296676;
    public static final int mtrl_picker_header_selection_text = 2131296677;
    public static final int mtrl_picker_header_title_and_selection = 2131296678;
    public static final int mtrl_picker_header_toggle = 2131296679;
    public static final int mtrl_picker_text_input_date = 2131296680;
    public static final int mtrl_picker_text_input_range_end = 2131296681;
    public static final int mtrl_picker_text_input_range_start = 2131296682;
    public static final int mtrl_picker_title_text = 2131296683;
    public static final int multiply = 2131296684;
    public static final int name;
    public static final int nav_name = 2131296686;
    public static final int navigation_header_container = 2131296687;
    public static final int never = 2131296688;
    public static final int none = 2131296690;
    public static final int normal = 2131296691;
    public static final int notification_background = 2131296692;
    public static final int notification_bar_image = 2131296693;
    public static final int notification_large_icon1 = 2131296694;
    public static final int notification_large_icon2 = 2131296695;
    public static final int notification_main_column = 2131296696;
    public static final int notification_main_column_container = 2131296697;
    public static final int notification_text = 2131296698;
    public static final int notification_title = 2131296699;
    public static final int num = 2131296700;
    /**
     * off at 2131296703 comes after num at 2131296700, leaving 2131296701 and 2131296702 unused.
     * In the same way, none at 2131296690 comes after never at 2131296688.
     */
    public static final int off = 2131296703;
    public static final int on = 2131296704;
    public static final int outline = 2131296705;
    public static final int packed = 2131296706;
    public static final int pageerrLayout = 2131296707;
    public static final int pager_bg;
    public static final int parallax = 2131296709;
    public static final int parent = 2131296710;
    public static final int parentPanel = 2131296711;
    public static final int parent_matrix = 2131296712;
    public static final int password = 2131296713;
    public static final int password_toggle = 2131296714;
    public static final int pb_storage = 2131296715;
    public static final int percent = 2131296717;
    public static final int picture_list = 2131296718;
    public static final int pin = 2131296719;
    public static final int player_settings_listview;
    public static final int pop_menu_list = 2131296722;
    public static final int progress_bar_parent = 2131296723;
    public static final int progress_circular = 2131296724;
    public static final int progress_horizontal = 2131296725;
    public static final int progressbar = 2131296726;
    public static final int qmui_bottom_sheet_cancel = 2131296727;
    public static final int qmui_bottom_sheet_title = 2131296728;
    public static final int qmui_click_debounce_action = 2131296729;
    public static final int qmui_click_timestamp = 2131296730;
    public static final int qmui_dialog_content_id = 2131296731;
    public static final int qmui_dialog_edit_input = 2131296732;
    public static final int qmui_dialog_edit_right_icon = 2131296733;
    public static final int qmui_dialog_operator_layout_id = 2131296734;
    public static final int qmui_dialog_title_id = 2131296735;
    public static final int qmui_do_not_intercept_keyboard_inset = 2131296736;
    public static final int qmui_popup_close_btn_id = 2131296737;
    public static final int qmui_skin_adapter = 2131296738;
    public static final int qmui_skin_current = 2131296739;
    public static final int qmui_skin_default_attr_provider = 2131296740;
    public static final int qmui_skin_dispatch_interceptor = 2131296741;
    public static final int qmui_skin_skip_for_maker = 2131296742;
    public static final int qmui_skin_value = 2131296743;
    public static final int qmui_tab_segment_item_id = 2131296744;
    public static final int qmui_topbar_item_left_back = 2131296745;
    public static final int qmui_view_can_not_cache_tag = 2131296746;
    public static final int qmui_view_offset_helper = 2131296747;
    public static final int qmui_window_inset_keyboard_area_consumer = 2131296748;
    public static final int qq_platform_btn = 2131296749;
    public static final int radio = 2131296750;
    public static final int rb_bottom;
    public static final int rb_color_blue;
    public static final int rb_color_cyan;
    public static final int rb_color_green;
    public static final int rb_color_orange;
    public static final int rb_color_red;
    public static final int rb_color_violet;
    /**
     * rb_color_white is inline at 2131296758, while the other rb_color_ fields are blank finals.
     * The static block gives rb_color_violet 2131296757 and rb_color_yellow 2131296759, so the
     * color group is still one unbroken run from blue at 2131296752 to yellow at 2131296759.
     */
    public static final int rb_color_white = 2131296758;
    public static final int rb_color_yellow;
    public static final int rb_gesture_slide;
    /**
     * rb_scroll (2131296761) and the next field, rb_size_normal (2131296762), are inline between
     * blank neighbours. rb_gesture_slide gets 2131296760 and rb_size_small gets 2131296763 in the
     * static block, so the rb_ run stays continuous.
     */
    public static final int rb_scroll = 2131296761;
    public static final int rb_size_normal = 2131296762;
    public static final int rb_size_small;
    public static final int rb_top;
    public static final int refresh_status_textview = 2131296765;
    public static final int remove_history;
    public static final int rg_color;
    public static final int rg_scroll_type;
    public static final int rg_size;
    public static final int right = 2131296770;
    public static final int right_btn = 2131296771;
    public static final int right_icon = 2131296772;
    public static final int right_side = 2131296773;
    public static final int rl_comments_container;
    public static final int rl_cover;
    public static final int rl_details_container;
    public static final int rl_media_controller;
    public static final int rl_relates_container;
    public static final int rl_root;
    public static final int rl_videoview_container;
    /**
     * root is inline at 2131296781, and the blank root_layout right after it is given 2131296782
     * in the static block.
     */
    public static final int root = 2131296781;
    public static final int root_layout;
    public static final int rounded = 2131296783;
    public static final int rules = 2131296784;
    public static final int rv;
    public static final int rv_devices;
    public static final int save_non_transition_alpha = 2131296787;
    public static final int save_overlay_view = 2131296788;
    public static final int sb_alpha;
    public static final int sb_media;
    public static final int sb_size;
    public static final int scale = 2131296792;
    /**
     * scale holds 2131296792 and screen holds 2131296794; 2131296793 is not used by any field
     * here.
     */
    public static final int screen = 2131296794;
    public static final int scroll = 2131296795;
    public static final int scrollIndicatorDown = 2131296796;
    public static final int scrollIndicatorUp = 2131296797;
    public static final int scrollView = 2131296798;
    public static final int scrollable = 2131296799;
    public static final int search_badge = 2131296800;
    public static final int search_bar = 2131296801;
    public static final int search_button = 2131296802;
    public static final int search_close_btn = 2131296803;
    public static final int search_delete;
    public static final int search_des;
    public static final int search_edit;
    public static final int search_edit_frame = 2131296807;
    public static final int search_empty;
    public static final int search_go_btn = 2131296809;
    public static final int search_image;
    public static final int search_keyword;
    public static final int search_mag_icon = 2131296812;
    public static final int search_name;
    public static final int search_name_layout = 2131296814;
    public static final int search_other;
    public static final int search_plate = 2131296816;
    public static final int search_recommend_list;
    public static final int search_result_list;
    public static final int search_src_text = 2131296819;
    public static final int search_text;
    public static final int search_type;
    public static final int search_voice_btn = 2131296822;
    public static final int sec_webview = 2131296823;
    /**
     * select_dialog_listview at 2131296827 leaves 2131296824 to 2131296826 unused after
     * sec_webview at 2131296823.
     */
    public static final int select_dialog_listview = 2131296827;
    public static final int select_image = 2131296828;
    public static final int selected = 2131296829;
    public static final int selected_num = 2131296830;
    public static final int shortcut = 2131296831;
    public static final int showCustom = 2131296835;
    public static final int showHome = 2131296836;
    public static final int showTitle = 2131296837;
    public static final int show_rule = 2131296838;
    public static final int slide = 2131296841;
    public static final int smallLabel = 2131296843;
    public static final int snackbar_action = 2131296844;
    public static final int snackbar_text = 2131296845;
    public static final int snap = 2131296846;
    public static final int socialize_image_view = 2131296848;
    public static final int socialize_text_view = 2131296849;
    public static final int spacer = 2131296850;
    public static final int spinner;
    public static final int split_action_bar = 2131296852;
    public static final int spread = 2131296853;
    public static final int spread_inside = 2131296854;
    public static final int src_atop = 2131296855;
    public static final int src_in = 2131296856;
    public static final int src_over = 2131296857;
    public static final int start = 2131296859;
    public static final int status_bar_latest_event_content = 2131296861;
    public static final int storage_info;
    public static final int stretch = 2131296863;
    public static final int submenuarrow = 2131296864;
    public static final int submit_area = 2131296865;
    public static final int switcher = 2131296866;
    public static final int tabMode = 2131296867;
    public static final int tag_accessibility_actions = 2131296868;
    public static final int tag_accessibility_clickable_spans = 2131296869;
    public static final int tag_accessibility_heading = 2131296870;
    public static final int tag_accessibility_pane_title = 2131296871;
    public static final int tag_screen_reader_focusable = 2131296872;
    public static final int tag_transition_group = 2131296873;
    public static final int tag_unhandled_key_event_manager = 2131296874;
    public static final int tag_unhandled_key_listeners = 2131296875;
    public static final int take_photo = 2131296876;
    public static final int task_gain = 2131296877;
    public static final int task_list = 2131296878;
    public static final int task_rule = 2131296879;
    public static final int task_title = 2131296880;
    public static final int td_mediaplayer;
    public static final int test_checkbox_android_button_tint = 2131296882;
    public static final int test_checkbox_app_button_tint = 2131296883;
    public static final int text = 2131296884;
    public static final int text2 = 2131296885;
    /**
     * textSpacerNoButtons (2131296887) and textSpacerNoTitle (2131296888) come before
     * text_count_down (2131296890 in the static block) because 'S' is 0x53 and the underscore is
     * 0x5F. text2 at 2131296885 leaves 2131296886 unused.
     */
    public static final int textSpacerNoButtons = 2131296887;
    public static final int textSpacerNoTitle = 2131296888;
    public static final int text_count_down;
    public static final int text_input_end_icon = 2131296891;
    public static final int text_input_start_icon = 2131296892;
    public static final int textinput_counter = 2131296893;
    public static final int textinput_error = 2131296894;
    public static final int textinput_helper_text = 2131296895;
    public static final int textinput_placeholder = 2131296896;
    public static final int textinput_prefix_text = 2131296897;
    public static final int textinput_suffix_text = 2131296898;
    public static final int theme_text;
    public static final int time = 2131296900;
    public static final int title = 2131296901;
    public static final int titleDividerNoCustom = 2131296902;
    public static final int title_layout = 2131296904;
    public static final int title_template = 2131296906;
    public static final int toolbar = 2131296907;
    public static final int toolbar_search_ll = 2131296908;
    public static final int top = 2131296909;
    public static final int topPanel = 2131296910;
    public static final int topbar;
    public static final int topbar_share = 2131296912;
    public static final int touch_outside = 2131296913;
    public static final int transition_current_scene = 2131296914;
    public static final int transition_layout_save = 2131296915;
    public static final int transition_position = 2131296916;
    public static final int transition_scene_layoutid_cache = 2131296917;
    public static final int transition_transform = 2131296918;
    /**
     * The tt_ fields run inline from here (2131296919) to tt_video_traffic_tip_tv (2131297003)
     * with no gaps: 85 names on 85 consecutive values.
     */
    public static final int tt_battery_time_layout = 2131296919;
    public static final int tt_browser_download_btn = 2131296920;
    public static final int tt_browser_download_btn_stub = 2131296921;
    public static final int tt_browser_progress = 2131296922;
    public static final int tt_browser_titlebar_dark_view_stub = 2131296923;
    public static final int tt_browser_titlebar_view_stub = 2131296924;
    public static final int tt_browser_webview = 2131296925;
    public static final int tt_comment_vertical = 2131296926;
    public static final int tt_dislike_header_back = 2131296927;
    public static final int tt_dislike_header_tv = 2131296928;
    public static final int tt_dislike_title_content = 2131296929;
    public static final int tt_filer_words_lv = 2131296930;
    public static final int tt_filer_words_lv_second = 2131296931;
    public static final int tt_insert_ad_img = 2131296932;
    public static final int tt_insert_ad_logo = 2131296933;
    public static final int tt_insert_ad_text = 2131296934;
    public static final int tt_insert_dislike_icon_img = 2131296935;
    public static final int tt_item_arrow = 2131296936;
    public static final int tt_item_tv = 2131296937;
    public static final int tt_native_video_container = 2131296938;
    public static final int tt_native_video_frame = 2131296939;
    public static final int tt_native_video_img_cover = 2131296940;
    public static final int tt_native_video_img_cover_viewStub = 2131296941;
    public static final int tt_native_video_img_id = 2131296942;
    public static final int tt_native_video_layout = 2131296943;
    public static final int tt_native_video_play = 2131296944;
    public static final int tt_native_video_titlebar = 2131296945;
    public static final int tt_rb_score = 2131296946;
    public static final int tt_reward_ad_appname = 2131296947;
    public static final int tt_reward_ad_countdown = 2131296948;
    public static final int tt_reward_ad_download = 2131296949;
    public static final int tt_reward_ad_icon = 2131296950;
    public static final int tt_reward_browser_webview = 2131296951;
    public static final int tt_reward_root = 2131296952;
    public static final int tt_rl_download = 2131296953;
    public static final int tt_root_view = 2131296954;
    public static final int tt_splash_ad_gif = 2131296955;
    public static final int tt_splash_ad_logo = 2131296956;
    public static final int tt_splash_skip_tv = 2131296957;
    public static final int tt_titlebar_back = 2131296958;
    public static final int tt_titlebar_close = 2131296959;
    public static final int tt_titlebar_title = 2131296960;
    public static final int tt_tv_comment_num = 2131296961;
    public static final int tt_video_ad_bottom_layout = 2131296962;
    public static final int tt_video_ad_button = 2131296963;
    public static final int tt_video_ad_button_draw = 2131296964;
    public static final int tt_video_ad_close = 2131296965;
    public static final int tt_video_ad_cover = 2131296966;
    public static final int tt_video_ad_cover_center_layout = 2131296967;
    public static final int tt_video_ad_cover_center_layout_draw = 2131296968;
    public static final int tt_video_ad_covers = 2131296969;
    public static final int tt_video_ad_finish_cover_image = 2131296970;
    public static final int tt_video_ad_full_screen = 2131296971;
    public static final int tt_video_ad_logo_image = 2131296972;
    public static final int tt_video_ad_mute = 2131296973;
    public static final int tt_video_ad_name = 2131296974;
    public static final int tt_video_ad_replay = 2131296975;
    public static final int tt_video_back = 2131296976;
    public static final int tt_video_btn_ad_image_tv = 2131296977;
    public static final int tt_video_close = 2131296978;
    public static final int tt_video_current_time = 2131296979;
    public static final int tt_video_draw_layout_viewStub = 2131296980;
    public static final int tt_video_fullscreen_back = 2131296981;
    public static final int tt_video_loading_cover_image = 2131296982;
    public static final int tt_video_loading_progress = 2131296983;
    public static final int tt_video_loading_retry = 2131296984;
    public static final int tt_video_loading_retry_layout = 2131296985;
    public static final int tt_video_play = 2131296986;
    public static final int tt_video_progress = 2131296987;
    public static final int tt_video_retry = 2131296988;
    public static final int tt_video_retry_des = 2131296989;
    public static final int tt_video_reward_bar = 2131296990;
    public static final int tt_video_reward_container = 2131296991;
    public static final int tt_video_seekbar = 2131296992;
    public static final int tt_video_skip_ad_btn = 2131296993;
    public static final int tt_video_time_left_time = 2131296994;
    public static final int tt_video_time_play = 2131296995;
    public static final int tt_video_title = 2131296996;
    public static final int tt_video_top_layout = 2131296997;
    public static final int tt_video_top_title = 2131296998;
    public static final int tt_video_traffic_continue_play_btn = 2131296999;
    public static final int tt_video_traffic_continue_play_tv = 2131297000;
    public static final int tt_video_traffic_tip_layout = 2131297001;
    public static final int tt_video_traffic_tip_layout_viewStub = 2131297002;
    public static final int tt_video_traffic_tip_tv = 2131297003;
    /**
     * The tv_ group mixes the two kinds. tv_error_layout (2131297012), tv_refresh (2131297023) and
     * tv_storage_info (2131297029) are inline, and the rest get their values in the static block,
     * so a new tv_ field must be checked against both places to find a free value.
     */
    public static final int tv_airplay_name;
    public static final int tv_alpha;
    public static final int tv_cached;
    public static final int tv_current_time;
    public static final int tv_error_hint;
    public static final int tv_error_layout = 2131297012;
    public static final int tv_gesture_seek_info;
    public static final int tv_gesture_slide_flag;
    public static final int tv_hint;
    public static final int tv_left;
    public static final int tv_name;
    public static final int tv_play;
    public static final int tv_pre;
    public static final int tv_progress;
    public static final int tv_recommend;
    public static final int tv_refresh = 2131297023;
    public static final int tv_right;
    public static final int tv_seg;
    public static final int tv_select_seg;
    public static final int tv_site;
    public static final int tv_state;
    /**
     * After tv_storage_info, tv_sys_time (2131297031) and tv_tip (2131297033) each skip one value,
     * so 2131297030 and 2131297032 are unused here.
     */
    public static final int tv_storage_info = 2131297029;
    public static final int tv_sys_time;
    public static final int tv_tip;
    public static final int tv_title;
    public static final int tv_total_time;
    public static final int tv_video_seg;
    public static final int tv_video_seg_tag;
    public static final int type_circle = 2131297039;
    public static final int type_rect = 2131297040;
    public static final int umeng_back = 2131297041;
    public static final int umeng_del = 2131297042;
    public static final int umeng_image_edge = 2131297043;
    public static final int umeng_share_btn = 2131297044;
    public static final int umeng_share_icon = 2131297045;
    public static final int umeng_socialize_follow = 2131297046;
    public static final int umeng_socialize_follow_check = 2131297047;
    public static final int umeng_socialize_share_bottom_area = 2131297048;
    public static final int umeng_socialize_share_edittext = 2131297049;
    public static final int umeng_socialize_share_titlebar = 2131297050;
    public static final int umeng_socialize_share_word_num = 2131297051;
    public static final int umeng_socialize_titlebar = 2131297052;
    public static final int umeng_title = 2131297053;
    public static final int umeng_web_title = 2131297054;
    public static final int unchecked = 2131297055;
    public static final int uniform = 2131297056;
    public static final int unlabeled = 2131297057;
    public static final int up = 2131297059;
    public static final int upush_notification1 = 2131297060;
    public static final int upush_notification2 = 2131297061;
    public static final int useLogo = 2131297062;
    /**
     * vertical at 2131297068 leaves 2131297063 to 2131297067 unused after useLogo at 2131297062.
     */
    public static final int vertical = 2131297068;
    /**
     * The video_ group takes 2131297069 to 2131297096 without gaps. Only video_duration_text
     * (2131297076) and video_update_ll (2131297095) are inline; all the others in the group are
     * set in the static block.
     */
    public static final int video_actor;
    public static final int video_area;
    public static final int video_collect;
    public static final int video_comment_list;
    public static final int video_desc;
    public static final int video_director;
    public static final int video_download;
    public static final int video_duration_text = 2131297076;
    public static final int video_episode_list;
    public static final int video_genre;
    public static final int video_image;
    public static final int video_list;
    public static final int video_name;
    public static final int video_num;
    public static final int video_pager;
    public static final int video_picture;
    public static final int video_plot;
    public static final int video_related;
    public static final int video_release_time;
    public static final int video_score;
    public static final int video_share;
    public static final int video_size;
    public static final int video_tag;
    public static final int video_tip;
    public static final int video_title;
    public static final int video_update_info;
    public static final int video_update_ll = 2131297095;
    public static final int video_view;
    public static final int view_offset_helper = 2131297097;
    public static final int viewpump_layout_res = 2131297098;
    public static final int viewpump_tag_id = 2131297099;
    public static final int visible = 2131297100;
    public static final int vrt;
    /**
     * webView (2131297102) comes before webview (2131297103) because 'V' (0x56) sorts below 'v'
     * (0x76). The two names differ only in case and are separate fields.
     */
    public static final int webView = 2131297102;
    public static final int webview = 2131297103;
    public static final int webview_layout = 2131297104;
    public static final int weixin_platform_btn = 2131297105;
    public static final int withText = 2131297106;
    public static final int wrap = 2131297107;
    /**
     * This last field holds the highest value, 2131297108, and ALT holds the lowest, 2131296256,
     * so the values span 853 numbers. That is more than the number of fields, because of the gaps
     * between them.
     */
    public static final int wrap_content = 2131297108;

    static {
        // The static initializer runs once, when R$id is initialized, which happens on the first
        // read of any blank final. Reading an inline constant from another class does not trigger
        // it, because that value was copied in at compile time. The assignments follow the same
        // ASCII name order as the declarations, so each one can be checked against its neighbours
        // above, for example ad_container at 2131296352 between 2131296351 and 2131296353.
        ad_container = 2131296352;
        add_comment = 2131296354;
        add_comment_edit = 2131296355;
        add_comment_publish = 2131296356;
        bannerAdContainer = 2131296385;
        barrage_edit = 2131296389;
        barrage_fullscreen_sender = 2131296392;
        barrage_send_btn = 2131296393;
        barrage_switch = 2131296394;
        bt_send = 2131296402;
        btn_refresh = 2131296403;
        cb_bottom = 2131296409;
        cb_multi_color = 2131296410;
        cb_scroll = 2131296411;
        cb_top = 2131296412;
        check_box = 2131296419;
        comment_count = 2131296440;
        comment_item_area = 2131296441;
        comment_item_content = 2131296442;
        comment_item_image = 2131296443;
        comment_item_name = 2131296444;
        comment_item_time = 2131296445;
        comment_item_tip_off_layout = 2131296446;
        copyright_note = 2131296454;
        danmaku_view = 2131296458;
        db_aspect_ratio = 2131296460;
        db_select_speed = 2131296461;
        db_video_quality = 2131296462;
        dl_num = 2131296476;
        download_btn = 2131296479;
        download_seekbar = 2131296480;
        edittext_pre_ime = 2131296484;
        empty_layout = 2131296485;
        episode_list_ll = 2131296495;
        gv_seg = 2131296529;
        gvos_seg = 2131296530;
        history_listview = 2131296538;
        history_text = 2131296539;
        hotword = 2131296546;
        hotwords_flow = 2131296547;
        ib_barrage_setting = 2131296548;
        ib_barrage_switch = 2131296549;
        ib_change_source = 2131296550;
        ib_screen_lock = 2131296551;
        // image gets 2131296556, one above ignore's inline 2131296555 and one below imageView1's
        // inline 2131296557.
        image = 2131296556;
        intro_container = 2131296572;
        intro_toggle = 2131296573;
        intro_toggle_icon = 2131296574;
        iv_airplay = 2131296579;
        iv_airplay_exit = 2131296580;
        iv_back = 2131296581;
        iv_back_cover = 2131296582;
        iv_barrage_add = 2131296583;
        iv_battery = 2131296584;
        iv_close = 2131296585;
        iv_cover = 2131296586;
        iv_enter = 2131296587;
        iv_flag_bg = 2131296588;
        iv_gesture_slide = 2131296589;
        // iv_play at 2131296593 comes just after the inline iv_more at 2131296592, so together
        // with iv_gesture_slide's 2131296589 above, these lines surround that one inline value.
        iv_play = 2131296593;
        iv_playnext = 2131296594;
        iv_refresh = 2131296595;
        iv_switch = 2131296596;
        iv_zoom_video = 2131296597;
        list = 2131296608;
        list_view = 2131296611;
        ll_button = 2131296619;
        ll_gesutre_slide = 2131296620;
        ll_top_right = 2131296621;
        lv_source = 2131296624;
        ly_media_controller_loading = 2131296625;
        ly_media_controller_top_and_bottom = 2131296626;
        media_controller = 2131296650;
        media_error_hint = 2131296651;
        mini_barrage_send_view = 2131296655;
        name = 2131296685;
        pager_bg = 2131296708;
        player_settings_listview = 2131296721;
        rb_bottom = 2131296751;
        rb_color_blue = 2131296752;
        rb_color_cyan = 2131296753;
        rb_color_green = 2131296754;
        rb_color_orange = 2131296755;
        rb_color_red = 2131296756;
        rb_color_violet = 2131296757;
        // rb_color_yellow skips 2131296758 because rb_color_white already holds that value inline.
        rb_color_yellow = 2131296759;
        rb_gesture_slide = 2131296760;
        // rb_size_small at 2131296763 follows the two inline fields rb_scroll (2131296761) and
        // rb_size_normal (2131296762).
        rb_size_small = 2131296763;
        rb_top = 2131296764;
        remove_history = 2131296766;
        rg_color = 2131296767;
        rg_scroll_type = 2131296768;
        rg_size = 2131296769;
        rl_comments_container = 2131296774;
        rl_cover = 2131296775;
        rl_details_container = 2131296776;
        rl_media_controller = 2131296777;
        rl_relates_container = 2131296778;
        rl_root = 2131296779;
        rl_videoview_container = 2131296780;
        // root_layout's 2131296782 comes straight after the inline root at 2131296781.
        root_layout = 2131296782;
        rv = 2131296785;
        rv_devices = 2131296786;
        sb_alpha = 2131296789;
        sb_media = 2131296790;
        sb_size = 2131296791;
        search_delete = 2131296804;
        search_des = 2131296805;
        search_edit = 2131296806;
        search_empty = 2131296808;
        search_image = 2131296810;
        search_keyword = 2131296811;
        search_name = 2131296813;
        search_other = 2131296815;
        search_recommend_list = 2131296817;
        search_result_list = 2131296818;
        search_text = 2131296820;
        search_type = 2131296821;
        spinner = 2131296851;
        storage_info = 2131296862;
        td_mediaplayer = 2131296881;
        text_count_down = 2131296890;
        theme_text = 2131296899;
        topbar = 2131296911;
        tv_airplay_name = 2131297004;
        tv_alpha = 2131297005;
        tv_cached = 2131297006;
        // tv_current_time at 2131297008 leaves 2131297007 unused after tv_cached at 2131297006.
        tv_current_time = 2131297008;
        // tv_error_hint at 2131297011 is followed by the inline tv_error_layout at 2131297012, so
        // the next assignment, tv_gesture_seek_info, starts at 2131297014 with 2131297013 unused.
        tv_error_hint = 2131297011;
        tv_gesture_seek_info = 2131297014;
        tv_gesture_slide_flag = 2131297015;
        tv_hint = 2131297016;
        tv_left = 2131297017;
        tv_name = 2131297018;
        tv_play = 2131297019;
        tv_pre = 2131297020;
        tv_progress = 2131297021;
        tv_recommend = 2131297022;
        // tv_right at 2131297024 comes right after the inline tv_refresh at 2131297023.
        tv_right = 2131297024;
        tv_seg = 2131297025;
        tv_select_seg = 2131297026;
        tv_site = 2131297027;
        tv_state = 2131297028;
        // tv_sys_time at 2131297031 follows the inline tv_storage_info at 2131297029, with
        // 2131297030 unused.
        tv_sys_time = 2131297031;
        tv_tip = 2131297033;
        tv_title = 2131297034;
        tv_total_time = 2131297035;
        tv_video_seg = 2131297036;
        tv_video_seg_tag = 2131297037;
        video_actor = 2131297069;
        video_area = 2131297070;
        video_collect = 2131297071;
        video_comment_list = 2131297072;
        video_desc = 2131297073;
        video_director = 2131297074;
        video_download = 2131297075;
        // video_episode_list at 2131297077 comes after the inline video_duration_text at
        // 2131297076.
        video_episode_list = 2131297077;
        video_genre = 2131297078;
        video_image = 2131297079;
        video_list = 2131297080;
        video_name = 2131297081;
        video_num = 2131297082;
        video_pager = 2131297083;
        video_picture = 2131297084;
        video_plot = 2131297085;
        video_related = 2131297086;
        video_release_time = 2131297087;
        video_score = 2131297088;
        video_share = 2131297089;
        video_size = 2131297090;
        video_tag = 2131297091;
        video_tip = 2131297092;
        video_title = 2131297093;
        video_update_info = 2131297094;
        // video_view at 2131297096 follows the inline video_update_ll at 2131297095.
        video_view = 2131297096;
        // The final assignment, 2131297101, falls between visible (2131297100) and webView
        // (2131297102), both of which are inline.
        vrt = 2131297101;
    }
}
