/*
 * Holds a fixed table of named int constants and nothing else: every member is a public static
 * final int, and the class cannot be instantiated or extended. Callers read the values statically
 * by name, such as R$id.title, and no method ties them together, so there is no shared mutable
 * state and no call order to respect. In the listed order each value is strictly larger than the
 * one before, and the names run in character-code order, uppercase before lowercase, so no two
 * constants share a value. The gaps between neighbouring values are irregular, so code has to
 * refer to an id by its name rather than compute it from another id.
 */
package com.belrofen.lib.common;

/**
 * Each field is a constant variable set from a literal, so the Java compiler copies its value into
 * every class that reads it; a value changed here reaches those callers only after they are
 * recompiled. Because the values are compile-time constants, they can also serve as switch case
 * labels.
 */
public final class R$id {
    /**
     * ALT holds the smallest value in the table, 2131296256. Every name that starts with an
     * uppercase letter sorts ahead of the lowercase names, because uppercase letters come first in
     * character-code order: the 'O' in BOTTOM_END (79) precedes the 'a' in BallBeat (97), and the
     * values follow that same order.
     */
    public static final int ALT = 2131296256;
    public static final int BOTTOM_END = 2131296257;
    public static final int BOTTOM_START = 2131296258;
    /**
     * BallBeat through BallZigZagDeflect take eighteen consecutive values, 2131296259 to
     * 2131296276. A range test such as id >= BallBeat && id <= BallZigZagDeflect matches exactly
     * these eighteen names only while no constant is inserted between them or renumbered.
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
     * CTRL is 2131296278, two above BallZigZagDeflect, and LineScale below is two above FUNCTION.
     * Steps larger than one recur throughout the table, so the difference between two ids does not
     * count the constants listed between them.
     */
    public static final int CTRL = 2131296278;
    public static final int CubeTransition = 2131296279;
    public static final int FUNCTION = 2131296280;
    public static final int LineScale = 2131296282;
    public static final int LineScaleParty = 2131296283;
    public static final int LineScalePulseOut = 2131296284;
    public static final int LineScalePulseOutRapid = 2131296285;
    public static final int LineSpinFadeLoader = 2131296286;
    public static final int META = 2131296287;
    public static final int Pacman = 2131296288;
    public static final int SHIFT = 2131296290;
    public static final int SYM = 2131296291;
    public static final int SemiCircleSpin = 2131296292;
    public static final int SquareSpin = 2131296293;
    public static final int TOP_END = 2131296294;
    public static final int TOP_START = 2131296295;
    public static final int TriangleSkewSpin = 2131296296;
    public static final int accessibility_action_clickable_span = 2131296297;
    /**
     * The thirty-two accessibility_custom_action_N constants, with suffixes 0 to 31, run in string
     * order rather than numeric order. Suffix _0 is 2131296298 and _1 is 2131296299, then _10
     * through _19 take 2131296300 to 2131296309 before _2 gets 2131296310. As a result,
     * accessibility_custom_action_0 + N gives the matching constant only for N of 0 or 1; for N =
     * 2 it lands on _10.
     */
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
    /**
     * Suffixes _4 through _9 close the group with values 2131296324 to 2131296329, after _30 and
     * _31. A loop over these ids therefore has to list them by name and cannot step through the
     * values.
     */
    public static final int accessibility_custom_action_4 = 2131296324;
    public static final int accessibility_custom_action_5 = 2131296325;
    public static final int accessibility_custom_action_6 = 2131296326;
    public static final int accessibility_custom_action_7 = 2131296327;
    public static final int accessibility_custom_action_8 = 2131296328;
    public static final int accessibility_custom_action_9 = 2131296329;
    /**
     * action0 (2131296330) sorts before action_bar because the digit '0' (48) precedes '_' (95).
     * The same rule puts chip1 (2131296425) ahead of chip_group (2131296428).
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
    /**
     * actions follows every action_ name, since '_' (95) sorts before 's' (115). Its value,
     * 2131296350, is three above action_text, which is another uneven step.
     */
    public static final int actions = 2131296350;
    public static final int activity_chooser_view_content = 2131296351;
    public static final int add = 2131296353;
    public static final int alertTitle = 2131296357;
    public static final int all = 2131296364;
    public static final int always = 2131296365;
    public static final int animProgress = 2131296366;
    public static final int arrow = 2131296378;
    public static final int async = 2131296383;
    public static final int auto = 2131296384;
    public static final int beginning = 2131296396;
    public static final int blocking = 2131296397;
    public static final int body = 2131296398;
    /**
     * No two values repeat, so any set of these constants can share one switch statement without a
     * duplicate-label compile error. Giving two names the same value would break such a switch.
     */
    public static final int bottom = 2131296400;
    public static final int bottom_sheet = 2131296401;
    public static final int buttonPanel = 2131296404;
    public static final int calligraphy_tag_id = 2131296405;
    public static final int cancel = 2131296406;
    public static final int cancel_action = 2131296407;
    public static final int cancel_button = 2131296408;
    /**
     * center, center_horizontal and center_vertical are 2131296413, 2131296415 and 2131296417.
     * They are three separate ints two apart, and none of them can be derived from another by a
     * fixed rule.
     */
    public static final int center = 2131296413;
    public static final int center_horizontal = 2131296415;
    public static final int center_vertical = 2131296417;
    /**
     * check_box (2131296419) and checkbox (2131296421) are separate constants whose names differ
     * only by the underscore. Using one in place of the other still compiles but refers to a
     * different id.
     */
    public static final int check_box = 2131296419;
    public static final int checkable_list_option = 2131296420;
    public static final int checkbox = 2131296421;
    public static final int checked = 2131296422;
    public static final int chevron = 2131296423;
    public static final int chip = 2131296424;
    /**
     * chip1, chip2 and chip3 hold the consecutive values 2131296425 to 2131296427. In this run
     * alone, chip1 + 1 and chip1 + 2 give the next two.
     */
    public static final int chip1 = 2131296425;
    public static final int chip2 = 2131296426;
    public static final int chip3 = 2131296427;
    public static final int chip_group = 2131296428;
    public static final int choose_file = 2131296430;
    public static final int chronometer = 2131296431;
    public static final int circle = 2131296432;
    public static final int circular = 2131296434;
    public static final int clear_text = 2131296435;
    public static final int clip_horizontal = 2131296436;
    public static final int clip_vertical = 2131296437;
    public static final int collapseActionView = 2131296439;
    public static final int confirm = 2131296447;
    public static final int confirm_button = 2131296448;
    public static final int container = 2131296449;
    public static final int content = 2131296450;
    public static final int contentPanel = 2131296451;
    public static final int controller_layout = 2131296452;
    public static final int coordinator = 2131296453;
    public static final int custom = 2131296455;
    public static final int customPanel = 2131296456;
    public static final int cut = 2131296457;
    public static final int date_picker_actions = 2131296459;
    public static final int decor_content_parent = 2131296463;
    public static final int default_activity_button = 2131296464;
    public static final int design_bottom_sheet = 2131296465;
    public static final int design_menu_item_action_area = 2131296466;
    public static final int design_menu_item_action_area_stub = 2131296467;
    public static final int design_menu_item_text = 2131296468;
    public static final int design_navigation_view = 2131296469;
    public static final int dialog_button = 2131296471;
    public static final int disableHome = 2131296474;
    public static final int disposable = 2131296475;
    public static final int dropdown_menu = 2131296481;
    public static final int dynamic = 2131296482;
    public static final int edit_query = 2131296483;
    public static final int empty_layout = 2131296485;
    public static final int empty_tv = 2131296486;
    public static final int empty_view_button = 2131296487;
    public static final int empty_view_detail = 2131296488;
    public static final int empty_view_loading = 2131296489;
    public static final int empty_view_title = 2131296490;
    public static final int end = 2131296491;
    public static final int end_padder = 2131296492;
    public static final int enterAlways = 2131296493;
    public static final int enterAlwaysCollapsed = 2131296494;
    public static final int exitUntilCollapsed = 2131296496;
    public static final int expand_activities_button = 2131296497;
    public static final int expanded_menu = 2131296498;
    public static final int fade = 2131296499;
    public static final int fill = 2131296500;
    public static final int fill_horizontal = 2131296501;
    public static final int fill_vertical = 2131296502;
    public static final int filled = 2131296503;
    public static final int fixed = 2131296510;
    public static final int forever = 2131296511;
    public static final int ghost_view = 2131296513;
    public static final int ghost_view_holder = 2131296514;
    public static final int glide_custom_view_target_tag = 2131296515;
    public static final int gone = 2131296516;
    public static final int group_divider = 2131296518;
    /**
     * The group_list_item_ names take 2131296519 to 2131296526 in name order, from accessoryView
     * up to tips_new. The group_list_section_header_textView constant follows at 2131296527, one
     * above, so a range test on the item run must end at tips_new or it will also match the
     * header.
     */
    public static final int group_list_item_accessoryView = 2131296519;
    public static final int group_list_item_detailTextView = 2131296520;
    public static final int group_list_item_holder_after_title = 2131296521;
    public static final int group_list_item_holder_before_accessory = 2131296522;
    public static final int group_list_item_imageView = 2131296523;
    public static final int group_list_item_textView = 2131296524;
    public static final int group_list_item_tips_dot = 2131296525;
    public static final int group_list_item_tips_new = 2131296526;
    public static final int group_list_section_header_textView = 2131296527;
    public static final int head_arrowImageView = 2131296531;
    public static final int head_contentLayout = 2131296532;
    public static final int head_lastUpdatedTextView = 2131296533;
    public static final int head_progressBar = 2131296534;
    public static final int head_tipsTextView = 2131296535;
    public static final int header_refresh_time_container = 2131296536;
    public static final int home = 2131296540;
    public static final int homeAsUp = 2131296541;
    public static final int horizontal = 2131296544;
    public static final int icon = 2131296552;
    public static final int icon_group = 2131296553;
    public static final int ifRoom = 2131296554;
    public static final int ignore = 2131296555;
    public static final int image = 2131296556;
    public static final int img_error_layout = 2131296559;
    public static final int incompressible = 2131296560;
    public static final int info = 2131296563;
    public static final int invisible = 2131296575;
    public static final int isSelected = 2131296576;
    public static final int italic = 2131296577;
    public static final int item_touch_helper_previous_elevation = 2131296578;
    public static final int labeled = 2131296598;
    public static final int largeLabel = 2131296599;
    public static final int last_refresh_time = 2131296600;
    public static final int layout = 2131296601;
    public static final int left = 2131296602;
    public static final int left_btn = 2131296603;
    public static final int left_center = 2131296604;
    public static final int line = 2131296605;
    /**
     * line1 and line3 hold the consecutive values 2131296606 and 2131296607. The digit at the end
     * of a name does not predict the value's distance from its neighbour.
     */
    public static final int line1 = 2131296606;
    public static final int line3 = 2131296607;
    /**
     * listMode (2131296609) comes before list_item (2131296610) because 'M' (77) sorts before '_'
     * (95). Camel-case and underscore names interleave this way throughout the table.
     */
    public static final int listMode = 2131296609;
    public static final int list_item = 2131296610;
    public static final int list_view = 2131296611;
    public static final int listview_foot_more = 2131296612;
    public static final int listview_foot_progress = 2131296613;
    public static final int listview_header_arrow = 2131296614;
    public static final int listview_header_content = 2131296615;
    public static final int listview_header_progressbar = 2131296616;
    public static final int listview_header_text = 2131296617;
    public static final int masked = 2131296631;
    /**
     * The md_ constants take sixteen consecutive values, from md_buttonDefaultNegative at
     * 2131296633 to md_titleFrame at 2131296648. The three md_buttonDefault names sort Negative,
     * Neutral, Positive, so their order follows the letters, not any meaning.
     */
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
    public static final int message = 2131296652;
    public static final int middle = 2131296653;
    public static final int mini = 2131296654;
    public static final int mini_content_protection = 2131296656;
    public static final int month_grid = 2131296658;
    public static final int month_navigation_bar = 2131296659;
    public static final int month_navigation_fragment_toggle = 2131296660;
    public static final int month_navigation_next = 2131296661;
    public static final int month_navigation_previous = 2131296662;
    public static final int month_title = 2131296663;
    /**
     * The mtrl_ names occupy twenty consecutive values, 2131296664 to 2131296683, in string order.
     * multiply directly follows at 2131296684, so a range check over them must stop at
     * mtrl_picker_title_text.
     */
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
    /**
     * name is 2131296685 and nav_name is 2131296686. Two names that share a suffix still have
     * their own values, with no link between them.
     */
    public static final int name = 2131296685;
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
    public static final int off = 2131296703;
    public static final int on = 2131296704;
    public static final int outline = 2131296705;
    public static final int packed = 2131296706;
    public static final int pageerrLayout = 2131296707;
    public static final int parallax = 2131296709;
    public static final int parent = 2131296710;
    public static final int parentPanel = 2131296711;
    public static final int parent_matrix = 2131296712;
    public static final int password_toggle = 2131296714;
    public static final int pb_storage = 2131296715;
    public static final int percent = 2131296717;
    public static final int picture_list = 2131296718;
    public static final int pin = 2131296719;
    public static final int pop_menu_list = 2131296722;
    public static final int progress_bar_parent = 2131296723;
    public static final int progress_circular = 2131296724;
    public static final int progress_horizontal = 2131296725;
    public static final int progressbar = 2131296726;
    /**
     * The qmui_ names fill twenty-two consecutive values, 2131296727 to 2131296748. radio then
     * skips to 2131296750, and refresh_status_textview jumps fifteen further to 2131296765.
     */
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
    public static final int radio = 2131296750;
    public static final int refresh_status_textview = 2131296765;
    public static final int right = 2131296770;
    public static final int right_btn = 2131296771;
    public static final int right_icon = 2131296772;
    public static final int right_side = 2131296773;
    public static final int root = 2131296781;
    public static final int rounded = 2131296783;
    public static final int save_non_transition_alpha = 2131296787;
    public static final int save_overlay_view = 2131296788;
    public static final int scale = 2131296792;
    public static final int screen = 2131296794;
    /**
     * scroll, scrollIndicatorDown, scrollIndicatorUp, scrollView and scrollable hold 2131296795 to
     * 2131296799. The character-code order puts 'I' and 'V' ahead of the lowercase 'a', so
     * scrollable comes last even though it would be early in a case-insensitive order.
     */
    public static final int scroll = 2131296795;
    public static final int scrollIndicatorDown = 2131296796;
    public static final int scrollIndicatorUp = 2131296797;
    public static final int scrollView = 2131296798;
    public static final int scrollable = 2131296799;
    public static final int search_badge = 2131296800;
    public static final int search_bar = 2131296801;
    public static final int search_button = 2131296802;
    public static final int search_close_btn = 2131296803;
    public static final int search_edit_frame = 2131296807;
    public static final int search_go_btn = 2131296809;
    public static final int search_mag_icon = 2131296812;
    public static final int search_plate = 2131296816;
    /**
     * search_src_text is 2131296819 and search_voice_btn is 2131296822. The search_ names are
     * spread with gaps of up to four, so they do not form a contiguous range.
     */
    public static final int search_src_text = 2131296819;
    public static final int search_voice_btn = 2131296822;
    public static final int select_dialog_listview = 2131296827;
    public static final int select_image = 2131296828;
    public static final int selected = 2131296829;
    public static final int selected_num = 2131296830;
    public static final int shortcut = 2131296831;
    public static final int showCustom = 2131296835;
    public static final int showHome = 2131296836;
    public static final int showTitle = 2131296837;
    public static final int slide = 2131296841;
    public static final int smallLabel = 2131296843;
    public static final int snackbar_action = 2131296844;
    public static final int snackbar_text = 2131296845;
    public static final int snap = 2131296846;
    public static final int socialize_image_view = 2131296848;
    public static final int socialize_text_view = 2131296849;
    public static final int spacer = 2131296850;
    public static final int split_action_bar = 2131296852;
    public static final int spread = 2131296853;
    public static final int spread_inside = 2131296854;
    public static final int src_atop = 2131296855;
    public static final int src_in = 2131296856;
    public static final int src_over = 2131296857;
    public static final int start = 2131296859;
    public static final int status_bar_latest_event_content = 2131296861;
    public static final int storage_info = 2131296862;
    public static final int stretch = 2131296863;
    public static final int submenuarrow = 2131296864;
    public static final int submit_area = 2131296865;
    public static final int switcher = 2131296866;
    public static final int tabMode = 2131296867;
    /**
     * The tag_ names take eight consecutive values, 2131296868 to 2131296875. The test_checkbox_
     * pair that follows starts seven higher, at 2131296882.
     */
    public static final int tag_accessibility_actions = 2131296868;
    public static final int tag_accessibility_clickable_spans = 2131296869;
    public static final int tag_accessibility_heading = 2131296870;
    public static final int tag_accessibility_pane_title = 2131296871;
    public static final int tag_screen_reader_focusable = 2131296872;
    public static final int tag_transition_group = 2131296873;
    public static final int tag_unhandled_key_event_manager = 2131296874;
    public static final int tag_unhandled_key_listeners = 2131296875;
    public static final int test_checkbox_android_button_tint = 2131296882;
    public static final int test_checkbox_app_button_tint = 2131296883;
    /**
     * text is 2131296884 and text2 is 2131296885. textSpacerNoButtons then jumps to 2131296887, so
     * text + 2 is not the next listed constant.
     */
    public static final int text = 2131296884;
    public static final int text2 = 2131296885;
    public static final int textSpacerNoButtons = 2131296887;
    public static final int textSpacerNoTitle = 2131296888;
    public static final int text_input_end_icon = 2131296891;
    public static final int text_input_start_icon = 2131296892;
    /**
     * The textinput_ names run from counter to suffix_text over six consecutive values, 2131296893
     * to 2131296898. They are in alphabetical order, not in any on-screen order.
     */
    public static final int textinput_counter = 2131296893;
    public static final int textinput_error = 2131296894;
    public static final int textinput_helper_text = 2131296895;
    public static final int textinput_placeholder = 2131296896;
    public static final int textinput_prefix_text = 2131296897;
    public static final int textinput_suffix_text = 2131296898;
    public static final int time = 2131296900;
    public static final int title = 2131296901;
    public static final int titleDividerNoCustom = 2131296902;
    public static final int title_template = 2131296906;
    public static final int top = 2131296909;
    public static final int topPanel = 2131296910;
    public static final int topbar = 2131296911;
    public static final int touch_outside = 2131296913;
    /**
     * The transition_ names take 2131296914 to 2131296918. transition_transform is the last value
     * below the widest step in the table.
     */
    public static final int transition_current_scene = 2131296914;
    public static final int transition_layout_save = 2131296915;
    public static final int transition_position = 2131296916;
    public static final int transition_scene_layoutid_cache = 2131296917;
    public static final int transition_transform = 2131296918;
    /**
     * tv_error_layout is 2131297012, ninety-four above transition_transform (2131296918), which is
     * the widest gap between neighbours here. Ordering comparisons between any two ids still match
     * name order, but the spacing says nothing about how many names lie between them.
     */
    public static final int tv_error_layout = 2131297012;
    public static final int tv_refresh = 2131297023;
    public static final int tv_storage_info = 2131297029;
    public static final int type_circle = 2131297039;
    public static final int type_rect = 2131297040;
    /**
     * The umeng_ names take fourteen consecutive values, 2131297041 to 2131297054. unchecked
     * follows at 2131297055, so the upper bound of a range test on this group must be
     * umeng_web_title.
     */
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
    /**
     * upush_notification1 and upush_notification2 are 2131297060 and 2131297061. In this case the
     * suffix digits happen to match the one-step spacing.
     */
    public static final int upush_notification1 = 2131297060;
    public static final int upush_notification2 = 2131297061;
    public static final int useLogo = 2131297062;
    /**
     * vertical is 2131297068 and view_offset_helper is 2131297097, a step of twenty-nine.
     */
    public static final int vertical = 2131297068;
    public static final int view_offset_helper = 2131297097;
    public static final int viewpump_layout_res = 2131297098;
    public static final int viewpump_tag_id = 2131297099;
    public static final int visible = 2131297100;
    /**
     * webView (2131297102) and webview (2131297103) differ only in letter case. Java identifiers
     * are case-sensitive, so they are two separate constants, and a typo in case silently selects
     * the other id.
     */
    public static final int webView = 2131297102;
    public static final int webview = 2131297103;
    public static final int webview_layout = 2131297104;
    public static final int withText = 2131297106;
    public static final int wrap = 2131297107;
    /**
     * wrap_content holds the largest value, 2131297108, which is 16186539 below Integer.MAX_VALUE
     * (2147483647). Every value is positive, but adding two ids overflows: ALT + ALT gives
     * 4262592512, which wraps to -32374784. Ids should be compared or matched, not combined by
     * arithmetic.
     */
    public static final int wrap_content = 2131297108;

    /**
     * The only constructor is private and empty, so no code outside this class can create an
     * instance. Every use goes through the static fields.
     */
    private R$id() {
    }
}
