/*
 * Defines a fixed table of named int constants inside a nested holder class, one distinct value
 * per name, and the values form one unbroken ascending run. Callers only read static fields;
 * nothing is computed, stored per instance or changed after class initialization. Most fields
 * carry their value inline, so Java copies that number into any code that reads them. Two fields
 * are assigned in a static initializer instead and are read from the class at run time. Because no
 * value repeats, each int maps back to exactly one name.
 */
package com.taldevo.android.nima;

/**
 * Serves only as a scope for the nested table. Being final, it cannot be subclassed, and it
 * declares no fields or methods of its own.
 */
public final class AppResources {

    /**
     * Maps 708 names to 708 distinct ints, from 2131296256 up to 2131296963 (2131296963 -
     * 2131296256 + 1 = 708). Each field's value is one more than the field above it. Names are
     * ordered by character code, not case-insensitively, so upper-case letters, digits and '_'
     * each sort by their code. Since no two values are equal, any of the inline-valued fields can
     * share one switch statement as case labels without Java rejecting a duplicate label. Changing
     * an inline value also requires recompiling every class that reads it, because those classes
     * hold a copy of the number.
     */
    public static final class ViewIds {
        /**
         * The six all-capital names come first because upper-case letters have lower character
         * codes than lower-case ones. ALT holds the lowest value in the table, and each of the
         * next five adds one, so SYM ends this run at 2131296261.
         */
        public static final int ALT = 2131296256;
        public static final int CTRL = 2131296257;
        public static final int FUNCTION = 2131296258;
        public static final int META = 2131296259;
        public static final int SHIFT = 2131296260;
        public static final int SYM = 2131296261;
        /**
         * The first lower-case name takes 2131296262, exactly one past SYM's 2131296261, so the
         * switch from upper-case to lower-case names leaves no gap in the values.
         */
        public static final int aae_nested_scroll = 2131296262;
        public static final int ac_restaurant_location = 2131296263;
        /**
         * Sorts ahead of action_bar because the digit '0' (code 48) is lower than '_' (code 95).
         * The whole action group therefore runs from this field's 2131296264 through actions at
         * 2131296282.
         */
        public static final int action0 = 2131296264;
        public static final int action_bar = 2131296265;
        public static final int action_bar_activity_content = 2131296266;
        public static final int action_bar_container = 2131296267;
        public static final int action_bar_root = 2131296268;
        public static final int action_bar_spinner = 2131296269;
        public static final int action_bar_subtitle = 2131296270;
        public static final int action_bar_title = 2131296271;
        public static final int action_container = 2131296272;
        public static final int action_context_bar = 2131296273;
        public static final int action_divider = 2131296274;
        public static final int action_image = 2131296275;
        public static final int action_menu_divider = 2131296276;
        public static final int action_menu_presenter = 2131296277;
        public static final int action_mode_bar = 2131296278;
        public static final int action_mode_bar_stub = 2131296279;
        public static final int action_mode_close_button = 2131296280;
        public static final int action_text = 2131296281;
        public static final int actions = 2131296282;
        public static final int activity_chooser_view_content = 2131296283;
        public static final int activity_heading_layout = 2131296284;
        /**
         * The activity_home names hold twelve consecutive values, 2131296285 through 2131296296.
         * Because the names sort together, their values are contiguous as well.
         */
        public static final int activity_home_empty_results = 2131296285;
        public static final int activity_home_no_results = 2131296286;
        public static final int activity_home_no_results_btn = 2131296287;
        public static final int activity_home_no_results_tv = 2131296288;
        public static final int activity_home_prompt_btn = 2131296289;
        public static final int activity_home_prompt_btn_scd = 2131296290;
        public static final int activity_home_prompt_btn_thr = 2131296291;
        public static final int activity_home_prompt_iv_ill = 2131296292;
        public static final int activity_home_prompt_sml_btn = 2131296293;
        public static final int activity_home_prompt_tv = 2131296294;
        public static final int activity_home_prompt_tv_sub = 2131296295;
        public static final int activity_home_prompt_tv_title = 2131296296;
        public static final int activity_keyword_search = 2131296297;
        public static final int activity_location_search = 2131296298;
        /**
         * The bare prefix name sorts before its longer variants, since a string that is a prefix
         * of another sorts first. The nine activity_login fields span 2131296299 to 2131296307.
         */
        public static final int activity_login = 2131296299;
        public static final int activity_login_btn = 2131296300;
        public static final int activity_login_btn_forgot_pw = 2131296301;
        public static final int activity_login_btn_signup = 2131296302;
        public static final int activity_login_et_email = 2131296303;
        public static final int activity_login_et_password = 2131296304;
        public static final int activity_login_tv_msg = 2131296305;
        public static final int activity_login_tv_title = 2131296306;
        public static final int activity_login_tv_warning = 2131296307;
        /**
         * The eight activity_pairing fields take 2131296308 through 2131296315, directly after the
         * last activity_login value.
         */
        public static final int activity_pairing = 2131296308;
        public static final int activity_pairing_btn_action = 2131296309;
        public static final int activity_pairing_btn_cancel = 2131296310;
        public static final int activity_pairing_footer = 2131296311;
        public static final int activity_pairing_footer_layout = 2131296312;
        public static final int activity_pairing_iv = 2131296313;
        public static final int activity_pairing_lv = 2131296314;
        public static final int activity_pairing_tv = 2131296315;
        public static final int activity_pkgbrand_li = 2131296316;
        public static final int activity_pkgsearch_li = 2131296317;
        public static final int activity_review_btn = 2131296318;
        /**
         * The thirteen activity_ri fields run from 2131296319 to 2131296331. A field inserted
         * among them with a new value would have to avoid all of these, because every int here is
         * already taken.
         */
        public static final int activity_ri_iv_result = 2131296319;
        public static final int activity_ri_ll_exp_layout = 2131296320;
        public static final int activity_ri_ll_lot_layout = 2131296321;
        public static final int activity_ri_ll_specifyallergen_layout = 2131296322;
        public static final int activity_ri_tv_date = 2131296323;
        public static final int activity_ri_tv_delete = 2131296324;
        public static final int activity_ri_tv_exp = 2131296325;
        public static final int activity_ri_tv_lot = 2131296326;
        public static final int activity_ri_tv_notes = 2131296327;
        public static final int activity_ri_tv_specify_allergen = 2131296328;
        public static final int activity_ri_tv_specify_labeling = 2131296329;
        public static final int activity_ri_tv_subtitle = 2131296330;
        public static final int activity_ri_tv_title = 2131296331;
        public static final int activity_rl_experience = 2131296332;
        public static final int activity_search_recyclerview = 2131296333;
        /**
         * The fifteen activity_signup fields cover 2131296334 through 2131296348. The email, name
         * and password sub-groups follow one another by name, not by any other order.
         */
        public static final int activity_signup_email = 2131296334;
        public static final int activity_signup_email_btn_next = 2131296335;
        public static final int activity_signup_email_text = 2131296336;
        public static final int activity_signup_email_tv_title = 2131296337;
        public static final int activity_signup_fgt_container = 2131296338;
        public static final int activity_signup_name = 2131296339;
        public static final int activity_signup_name_btn_next = 2131296340;
        public static final int activity_signup_name_et_first = 2131296341;
        public static final int activity_signup_name_et_last = 2131296342;
        public static final int activity_signup_name_tv_title = 2131296343;
        public static final int activity_signup_password = 2131296344;
        public static final int activity_signup_pw_btn_finish = 2131296345;
        public static final int activity_signup_pw_tv = 2131296346;
        public static final int activity_signup_pw_tv_msg = 2131296347;
        public static final int activity_signup_pw_tv_title = 2131296348;
        /**
         * The activity_te fields hold the seven values 2131296349 through 2131296355.
         * activity_te_btn_delete and activity_te_btn_dlt are separate fields with separate values,
         * 2131296349 and 2131296350, not aliases of one another.
         */
        public static final int activity_te_btn_delete = 2131296349;
        public static final int activity_te_btn_dlt = 2131296350;
        public static final int activity_te_btn_learn = 2131296351;
        public static final int activity_te_iv_result = 2131296352;
        public static final int activity_te_tv_details = 2131296353;
        public static final int activity_te_tv_subtitle = 2131296354;
        public static final int activity_te_tv_title = 2131296355;
        /**
         * The six activity_update fields take 2131296356 to 2131296361, and the six
         * activity_welcome fields follow at 2131296362 to 2131296367.
         */
        public static final int activity_update = 2131296356;
        public static final int activity_update_btn_action = 2131296357;
        public static final int activity_update_btn_cancel = 2131296358;
        public static final int activity_update_lv = 2131296359;
        public static final int activity_update_tv = 2131296360;
        public static final int activity_update_tv_progress = 2131296361;
        public static final int activity_welcome = 2131296362;
        public static final int activity_welcome_btn_fb = 2131296363;
        public static final int activity_welcome_btn_login = 2131296364;
        public static final int activity_welcome_btn_signup = 2131296365;
        public static final int activity_welcome_iv_nima = 2131296366;
        public static final int activity_welcome_tv_title = 2131296367;
        public static final int add = 2131296368;
        public static final int adjust_height = 2131296369;
        public static final int adjust_width = 2131296370;
        /**
         * Comes after adjust_width because 'l' sorts after 'd'. A mixed-case name is placed by the
         * code of each character, so 'T' in the middle does not move it ahead of lower-case names.
         */
        public static final int alertTitle = 2131296371;
        public static final int all = 2131296372;
        public static final int always = 2131296373;
        public static final int app_version = 2131296374;
        public static final int appbar = 2131296375;
        public static final int async = 2131296376;
        public static final int auto = 2131296377;
        public static final int automatic = 2131296378;
        public static final int avatar_placeholder = 2131296379;
        public static final int back_button = 2131296380;
        public static final int barcode = 2131296381;
        public static final int basic = 2131296382;
        public static final int beginning = 2131296383;
        public static final int beta_email = 2131296384;
        public static final int blocking = 2131296385;
        public static final int blog = 2131296386;
        public static final int bottom = 2131296387;
        public static final int box_count = 2131296388;
        public static final int brand = 2131296389;
        /**
         * The twenty btn_ fields occupy 2131296390 through 2131296409. Because each is a distinct
         * int, a single switch over a clicked value can tell all twenty apart.
         */
        public static final int btn_accept = 2131296390;
        public static final int btn_activity_keyword_search_cancel = 2131296391;
        public static final int btn_activity_location_search_cancel = 2131296392;
        public static final int btn_activity_packaged_foods_cancel = 2131296393;
        public static final int btn_activity_restaurant_cancel = 2131296394;
        public static final int btn_activity_restaurant_redo_search = 2131296395;
        public static final int btn_contribution_allergen_specified_no = 2131296396;
        public static final int btn_contribution_allergen_specified_yes = 2131296397;
        public static final int btn_contribution_nima_attach = 2131296398;
        public static final int btn_contribution_nima_skip = 2131296399;
        public static final int btn_contribution_submit = 2131296400;
        public static final int btn_later = 2131296401;
        public static final int btn_next = 2131296402;
        public static final int btn_optout = 2131296403;
        public static final int btn_other_item_cancel = 2131296404;
        public static final int btn_packaged_food_brand_cancel = 2131296405;
        public static final int btn_packaged_food_item_cancel = 2131296406;
        public static final int btn_restaurant_dish_cancel = 2131296407;
        public static final int btn_restaurant_location_cancel = 2131296408;
        public static final int btn_restaurant_name_cancel = 2131296409;
        public static final int button = 2131296410;
        public static final int buttonPanel = 2131296411;
        public static final int button_layout = 2131296412;
        public static final int buy_nima = 2131296413;
        public static final int call = 2131296414;
        /**
         * Sorts before camera_overlay_layout because 'S' (code 83) is lower than '_' (code 95). So
         * 2131296415 goes to this name and 2131296416 to the underscore name.
         */
        public static final int cameraSourcePreview = 2131296415;
        public static final int camera_overlay_layout = 2131296416;
        public static final int cancel_action = 2131296417;
        public static final int cancel_button = 2131296418;
        public static final int center = 2131296419;
        public static final int center_horizontal = 2131296420;
        public static final int center_vertical = 2131296421;
        public static final int chains = 2131296422;
        public static final int checkbox = 2131296423;
        public static final int chk_contribution_anonymous_contribution = 2131296424;
        public static final int chronometer = 2131296425;
        public static final int city_guides = 2131296426;
        public static final int clip_horizontal = 2131296427;
        public static final int clip_vertical = 2131296428;
        public static final int collapseActionView = 2131296429;
        public static final int collapsing_toolbar = 2131296430;
        public static final int com_facebook_body_frame = 2131296431;
        public static final int com_facebook_button_xout = 2131296432;
        public static final int com_facebook_device_auth_instructions = 2131296433;
        public static final int com_facebook_fragment_container = 2131296434;
        public static final int com_facebook_login_fragment_progress_bar = 2131296435;
        public static final int com_facebook_smart_instructions_0 = 2131296436;
        public static final int com_facebook_smart_instructions_or = 2131296437;
        public static final int com_facebook_tooltip_bubble_view_bottom_pointer = 2131296438;
        public static final int com_facebook_tooltip_bubble_view_text_body = 2131296439;
        public static final int com_facebook_tooltip_bubble_view_top_pointer = 2131296440;
        public static final int com_mixpanel_android_button_exit_wrapper = 2131296441;
        public static final int com_mixpanel_android_image_close = 2131296442;
        public static final int com_mixpanel_android_notification_bottom_wrapper = 2131296443;
        public static final int com_mixpanel_android_notification_button = 2131296444;
        public static final int com_mixpanel_android_notification_gradient = 2131296445;
        public static final int com_mixpanel_android_notification_image = 2131296446;
        public static final int com_mixpanel_android_notification_second_button = 2131296447;
        public static final int com_mixpanel_android_notification_subtext = 2131296448;
        public static final int com_mixpanel_android_notification_title = 2131296449;
        public static final int community_stories = 2131296450;
        public static final int confirmation_code = 2131296451;
        /**
         * Sorts before container, since 's' sorts before 't' at the fifth character. So 2131296452
         * precedes container's 2131296453.
         */
        public static final int constraintLayout = 2131296452;
        public static final int container = 2131296453;
        public static final int content = 2131296454;
        public static final int contentPanel = 2131296455;
        public static final int content_signup = 2131296456;
        public static final int controlPanel = 2131296457;
        public static final int control_layout = 2131296458;
        public static final int coordinator = 2131296459;
        public static final int coordinatorLayout = 2131296460;
        public static final int created_at = 2131296461;
        public static final int custom = 2131296462;
        public static final int customPanel = 2131296463;
        /**
         * The nine custom_view fields hold 2131296464 through 2131296472 and sit between
         * customPanel and cv_restaurant_info. 'P' (code 80) sorts before '_' (code 95), which
         * sorts before 'v'.
         */
        public static final int custom_view_brand = 2131296464;
        public static final int custom_view_card_background = 2131296465;
        public static final int custom_view_card_cover = 2131296466;
        public static final int custom_view_card_horizontal = 2131296467;
        public static final int custom_view_card_text_data = 2131296468;
        public static final int custom_view_information_container = 2131296469;
        public static final int custom_view_product = 2131296470;
        public static final int custom_view_rating = 2131296471;
        public static final int custom_view_touch_for_more = 2131296472;
        public static final int cv_restaurant_info = 2131296473;
        public static final int cv_thankyou = 2131296474;
        public static final int dark = 2131296475;
        public static final int decor_content_parent = 2131296476;
        public static final int default_activity_button = 2131296477;
        public static final int design_bottom_sheet = 2131296478;
        public static final int design_menu_item_action_area = 2131296479;
        public static final int design_menu_item_action_area_stub = 2131296480;
        public static final int design_menu_item_text = 2131296481;
        public static final int design_navigation_view = 2131296482;
        public static final int disableHome = 2131296483;
        public static final int display_always = 2131296484;
        public static final int divider = 2131296485;
        public static final int edit_query = 2131296486;
        public static final int email = 2131296487;
        public static final int empty_results_tv_btn = 2131296488;
        public static final int empty_results_tv_sub = 2131296489;
        public static final int empty_results_tv_title = 2131296490;
        public static final int end = 2131296491;
        public static final int end_padder = 2131296492;
        /**
         * enterAlways and enterAlwaysCollapsed are separate fields, 2131296493 and 2131296494. The
         * shorter name sorts first, so the one-character-longer name always gets the next value.
         */
        public static final int enterAlways = 2131296493;
        public static final int enterAlwaysCollapsed = 2131296494;
        /**
         * The thirteen et_ fields run from 2131296495 to 2131296507. et_catId sorts after
         * et_activity_packaged_foods_search_keyword because 'c' sorts after 'a'.
         */
        public static final int et_activity_packaged_foods_search_keyword = 2131296495;
        public static final int et_catId = 2131296496;
        public static final int et_contribution_community_tips = 2131296497;
        public static final int et_email = 2131296498;
        public static final int et_first_name = 2131296499;
        public static final int et_last_name = 2131296500;
        public static final int et_notes = 2131296501;
        public static final int et_observer = 2131296502;
        public static final int et_other_item = 2131296503;
        public static final int et_packaged_food_brand = 2131296504;
        public static final int et_packaged_food_item = 2131296505;
        public static final int et_restaurant_dish = 2131296506;
        public static final int et_restaurant_name = 2131296507;
        /**
         * Comes right after et_restaurant_name, since at the second character 'x' sorts after 't'.
         */
        public static final int exitUntilCollapsed = 2131296508;
        public static final int expand_activities_button = 2131296509;
        public static final int expanded_menu = 2131296510;
        public static final int experience = 2131296511;
        public static final int fab = 2131296512;
        public static final int faq = 2131296513;
        public static final int featureSelector = 2131296514;
        public static final int fill = 2131296515;
        public static final int fill_horizontal = 2131296516;
        public static final int fill_vertical = 2131296517;
        public static final int filled = 2131296518;
        public static final int fireFaceOverlay = 2131296519;
        public static final int firePreview = 2131296520;
        public static final int fireTopLayout = 2131296521;
        public static final int firmware_version = 2131296522;
        public static final int fixed = 2131296523;
        public static final int flag_review = 2131296524;
        public static final int forever = 2131296525;
        public static final int fragment_container = 2131296526;
        public static final int fragment_contribution_other = 2131296527;
        public static final int fragment_contribution_packaged_food = 2131296528;
        public static final int fragment_contribution_restaurant = 2131296529;
        public static final int fullscreen_back_button = 2131296530;
        public static final int fullscreen_button = 2131296531;
        /**
         * Takes 2131296532, between fullscreen_button at 2131296531 and ghost_view at 2131296533.
         */
        public static final int getImageButton = 2131296532;
        public static final int ghost_view = 2131296533;
        public static final int google_img = 2131296534;
        public static final int graphicOverlay = 2131296535;
        public static final int group_divider = 2131296536;
        public static final int guideline = 2131296537;
        /**
         * Holds 2131296538, one past guideline at 2131296537. The digit suffix makes it longer, so
         * it sorts after the bare name.
         */
        public static final int guideline2 = 2131296538;
        public static final int half_overlay = 2131296539;
        /**
         * home and homeAsUp are distinct, 2131296540 and 2131296541. Code that tests for one does
         * not match the other.
         */
        public static final int home = 2131296540;
        public static final int homeAsUp = 2131296541;
        public static final int hybrid = 2131296542;
        public static final int ib_activity_restaurant_search = 2131296543;
        public static final int icon = 2131296544;
        public static final int icon_frame = 2131296545;
        public static final int icon_group = 2131296546;
        public static final int icon_only = 2131296547;
        public static final int ifRoom = 2131296548;
        public static final int image = 2131296549;
        /**
         * The three incl_ fields take 2131296550 through 2131296552. Each is a separate value even
         * though two names differ only by a trailing _large.
         */
        public static final int incl_activity_pair_empty_lyt = 2131296550;
        public static final int incl_activity_pair_prompt_lyt = 2131296551;
        public static final int incl_activity_pair_prompt_lyt_large = 2131296552;
        public static final int include = 2131296553;
        public static final int info = 2131296554;
        public static final int info_button = 2131296555;
        public static final int info_specified_item_dish = 2131296556;
        public static final int ingredients = 2131296557;
        public static final int inline = 2131296558;
        public static final int italic = 2131296559;
        public static final int item = 2131296560;
        public static final int item_name = 2131296561;
        public static final int item_touch_helper_previous_elevation = 2131296562;
        public static final int ivPoweredBy = 2131296563;
        /**
         * The twenty-five iv_ fields span 2131296564 to 2131296588. ivPoweredBy, just above, sorts
         * first because 'P' (code 80) is lower than '_' (code 95).
         */
        public static final int iv_allergen = 2131296564;
        public static final int iv_allergen_gluten = 2131296565;
        public static final int iv_allergen_peanut = 2131296566;
        public static final int iv_barcode = 2131296567;
        public static final int iv_brand_nima_rating = 2131296568;
        public static final int iv_chain_rating = 2131296569;
        public static final int iv_contribution_allergen_cancel = 2131296570;
        public static final int iv_contribution_allergen_gluten = 2131296571;
        public static final int iv_contribution_allergen_peanut = 2131296572;
        public static final int iv_contribution_reading_allergen = 2131296573;
        public static final int iv_contribution_reading_cancel = 2131296574;
        public static final int iv_contribution_thank_you_close = 2131296575;
        public static final int iv_disclaimer_arrow = 2131296576;
        public static final int iv_ingredient = 2131296577;
        public static final int iv_item_details_disclaimer_arrow = 2131296578;
        public static final int iv_logo = 2131296579;
        public static final int iv_nima_rating = 2131296580;
        public static final int iv_photo = 2131296581;
        public static final int iv_product_nima_rating_image = 2131296582;
        public static final int iv_reading_allergen = 2131296583;
        public static final int iv_restaurant_allergen_gluten = 2131296584;
        public static final int iv_restaurant_allergen_peanut = 2131296585;
        public static final int iv_restaurant_nima_rating = 2131296586;
        public static final int iv_restaurant_search_nima_rating_image = 2131296587;
        public static final int iv_review_image = 2131296588;
        public static final int jeff = 2131296589;
        public static final int labeled = 2131296590;
        public static final int large = 2131296591;
        public static final int largeLabel = 2131296592;
        public static final int layout = 2131296593;
        public static final int left = 2131296594;
        public static final int lets_go = 2131296595;
        public static final int light = 2131296596;
        public static final int line1 = 2131296597;
        public static final int line3 = 2131296598;
        /**
         * Comes before list_item because 'M' sorts before '_', so 2131296599 goes to listMode and
         * 2131296600 to list_item.
         */
        public static final int listMode = 2131296599;
        public static final int list_item = 2131296600;
        /**
         * The sixteen listitem_ fields run from 2131296601 to 2131296616. They come after
         * list_item because '_' sorts before 'i' at the fifth character.
         */
        public static final int listitem_found_btn_retry = 2131296601;
        public static final int listitem_found_tv_msg = 2131296602;
        public static final int listitem_nima_btn_pair = 2131296603;
        public static final int listitem_nima_iv = 2131296604;
        public static final int listitem_nima_tv_title = 2131296605;
        public static final int listitem_not_found_ib = 2131296606;
        public static final int listitem_pkgbrand_tv = 2131296607;
        public static final int listitem_pkgsearch_tv = 2131296608;
        public static final int listitem_result_iv = 2131296609;
        public static final int listitem_result_tv_title = 2131296610;
        public static final int listitem_review_iv_result = 2131296611;
        public static final int listitem_review_layout = 2131296612;
        public static final int listitem_review_tv_subtitle = 2131296613;
        public static final int listitem_review_tv_title = 2131296614;
        public static final int listitem_title_icon_iv = 2131296615;
        public static final int listitem_title_icon_tv = 2131296616;
        public static final int listview_pkgbrand_results = 2131296617;
        public static final int listview_pkgsearch_results = 2131296618;
        public static final int listview_results = 2131296619;
        public static final int listview_results_lv = 2131296620;
        public static final int listview_results_tv = 2131296621;
        /**
         * Sorts ahead of every ll_ name because 'L' has a lower code than '_'. The twenty-one ll_
         * fields follow from 2131296623 through 2131296643.
         */
        public static final int llLoadMore = 2131296622;
        public static final int ll_allergen_gluten = 2131296623;
        public static final int ll_allergen_peanut = 2131296624;
        public static final int ll_barcode = 2131296625;
        public static final int ll_barcode_null = 2131296626;
        public static final int ll_brand_experience = 2131296627;
        public static final int ll_brand_nima_rating = 2131296628;
        public static final int ll_brand_reviews = 2131296629;
        public static final int ll_chain_nima_rating = 2131296630;
        public static final int ll_contribution_allergen_gluten = 2131296631;
        public static final int ll_contribution_allergen_layout = 2131296632;
        public static final int ll_contribution_allergen_peanut = 2131296633;
        public static final int ll_contribution_allergen_specified = 2131296634;
        public static final int ll_contribution_nima_layout = 2131296635;
        public static final int ll_info_layout = 2131296636;
        public static final int ll_ingredients = 2131296637;
        public static final int ll_intro = 2131296638;
        public static final int ll_item_details_experience = 2131296639;
        public static final int ll_product_nima_rating_layout = 2131296640;
        public static final int ll_product_nima_title_layout = 2131296641;
        public static final int ll_restaurant_nima_rating = 2131296642;
        public static final int ll_score = 2131296643;
        /**
         * loading_indicator and loading_layout take 2131296644 and 2131296645. At the ninth
         * character 'i' sorts before 'l'.
         */
        public static final int loading_indicator = 2131296644;
        public static final int loading_layout = 2131296645;
        public static final int logout = 2131296646;
        public static final int lv_packaged_food_brand_results = 2131296647;
        public static final int lv_packaged_food_item_results = 2131296648;
        public static final int main_content = 2131296649;
        public static final int manage_subscription = 2131296650;
        public static final int map = 2131296651;
        public static final int map_container = 2131296652;
        public static final int masked = 2131296653;
        public static final int media_actions = 2131296654;
        public static final int menu = 2131296655;
        public static final int menu_item_list = 2131296656;
        public static final int message = 2131296657;
        public static final int messenger_send_button = 2131296658;
        public static final int middle = 2131296659;
        public static final int mini = 2131296660;
        public static final int mission = 2131296661;
        public static final int mtrl_child_content_container = 2131296662;
        public static final int mtrl_internal_children_alpha_tag = 2131296663;
        /**
         * Holds 2131296664. The next inline value, on navigation_header_container, is 2131296666.
         * The one number between them, 2131296665, is not written here but assigned to navigation
         * by the static initializer.
         */
        public static final int multiply = 2131296664;
        /**
         * Declared without a value, so Java requires the static initializer to assign it exactly
         * once. Leaving out that assignment or adding a second one is a compile error. Because it
         * is not a constant variable, it cannot appear as a switch case label. Each read loads the
         * field instead of a copied number, and the first such read from outside causes ViewIds to
         * be initialized.
         */
        public static final int navigation;
        /**
         * Its value 2131296666 is two past multiply's 2131296664. That leaves exactly one free
         * slot, which navigation fills.
         */
        public static final int navigation_header_container = 2131296666;
        public static final int navigation_more = 2131296667;
        public static final int navigation_packaged_foods = 2131296668;
        public static final int navigation_restaurants = 2131296669;
        public static final int navigation_your_tests = 2131296670;
        public static final int nested_scroll_view = 2131296671;
        public static final int never = 2131296672;
        public static final int never_display = 2131296673;
        public static final int nima_pair = 2131296674;
        public static final int no_review_tv_title = 2131296675;
        /**
         * none and normal hold 2131296676 and 2131296677. At the third character 'n' sorts before
         * 'r'.
         */
        public static final int none = 2131296676;
        public static final int normal = 2131296677;
        public static final int notes = 2131296678;
        public static final int notification_background = 2131296679;
        public static final int notification_main_column = 2131296680;
        public static final int notification_main_column_container = 2131296681;
        public static final int nsv_barcode = 2131296682;
        public static final int onboarding = 2131296683;
        public static final int open_graph = 2131296684;
        public static final int order_capsules = 2131296685;
        public static final int outline = 2131296686;
        public static final int overlayView = 2131296687;
        public static final int overlay_status = 2131296688;
        public static final int packages = 2131296689;
        public static final int packed = 2131296690;
        public static final int page = 2131296691;
        public static final int parallax = 2131296692;
        public static final int parent = 2131296693;
        public static final int parentPanel = 2131296694;
        public static final int parent_matrix = 2131296695;
        public static final int pbLoadMore = 2131296696;
        public static final int pb_loading_indicator = 2131296697;
        public static final int pb_loading_indicator_brand = 2131296698;
        public static final int pb_loading_indicator_detail = 2131296699;
        public static final int pb_loading_indicator_review = 2131296700;
        public static final int pin = 2131296701;
        /**
         * The eighteen places_autocomplete fields occupy 2131296702 through 2131296719, one
         * contiguous block because their names share the prefix.
         */
        public static final int places_autocomplete_action_bar = 2131296702;
        public static final int places_autocomplete_back_button = 2131296703;
        public static final int places_autocomplete_clear_button = 2131296704;
        public static final int places_autocomplete_edit_text = 2131296705;
        public static final int places_autocomplete_error = 2131296706;
        public static final int places_autocomplete_error_message = 2131296707;
        public static final int places_autocomplete_error_progress = 2131296708;
        public static final int places_autocomplete_list = 2131296709;
        public static final int places_autocomplete_overlay_content = 2131296710;
        public static final int places_autocomplete_overlay_root = 2131296711;
        public static final int places_autocomplete_powered_by_google = 2131296712;
        public static final int places_autocomplete_prediction_primary_text = 2131296713;
        public static final int places_autocomplete_prediction_secondary_text = 2131296714;
        public static final int places_autocomplete_progress = 2131296715;
        public static final int places_autocomplete_search_button = 2131296716;
        public static final int places_autocomplete_search_input = 2131296717;
        public static final int places_autocomplete_separator = 2131296718;
        public static final int places_autocomplete_try_again = 2131296719;
        public static final int previewOverlay = 2131296720;
        public static final int previewPane = 2131296721;
        public static final int privacy = 2131296722;
        /**
         * progressBar and progress_bar are two fields with two values, 2131296723 and 2131296724,
         * not one value under two spellings. A caller must use the exact name whose value it
         * needs.
         */
        public static final int progressBar = 2131296723;
        public static final int progress_bar = 2131296724;
        public static final int progress_circular = 2131296725;
        public static final int progress_horizontal = 2131296726;
        public static final int pullToRefresh = 2131296727;
        public static final int radio = 2131296728;
        public static final int rating = 2131296729;
        /**
         * The three rb_ fields take 2131296730 to 2131296732. rb_brand_experience_rating sorts
         * first because 'b' precedes 'c' and 'i'.
         */
        public static final int rb_brand_experience_rating = 2131296730;
        public static final int rb_contribution_experience = 2131296731;
        public static final int rb_item_details_experience_rating = 2131296732;
        public static final int recap = 2131296733;
        public static final int recycler_view = 2131296734;
        public static final int recyclerview_place_search = 2131296735;
        public static final int recyclerview_results_ll = 2131296736;
        public static final int recyclerview_results_rv = 2131296737;
        public static final int recyclerview_results_tv_title = 2131296738;
        public static final int recyclerview_test_results = 2131296739;
        /**
         * The twenty-six restaurant_ fields cover 2131296740 through 2131296765. Within them, the
         * iv, ll, nima, rv and tv sub-names follow plain character order.
         */
        public static final int restaurant_address = 2131296740;
        public static final int restaurant_experience = 2131296741;
        public static final int restaurant_experience_rating = 2131296742;
        public static final int restaurant_experience_text = 2131296743;
        public static final int restaurant_info = 2131296744;
        public static final int restaurant_iv_hours = 2131296745;
        public static final int restaurant_iv_map = 2131296746;
        public static final int restaurant_iv_phone = 2131296747;
        public static final int restaurant_iv_website = 2131296748;
        public static final int restaurant_ll_experience = 2131296749;
        public static final int restaurant_ll_hours = 2131296750;
        public static final int restaurant_ll_map = 2131296751;
        public static final int restaurant_ll_phone = 2131296752;
        public static final int restaurant_ll_website = 2131296753;
        public static final int restaurant_name = 2131296754;
        public static final int restaurant_nima_percent = 2131296755;
        public static final int restaurant_nima_rating_image = 2131296756;
        public static final int restaurant_nima_rating_layout = 2131296757;
        public static final int restaurant_rv_reviews = 2131296758;
        public static final int restaurant_rv_reviews_list = 2131296759;
        public static final int restaurant_rv_reviews_none = 2131296760;
        public static final int restaurant_tests = 2131296761;
        public static final int restaurant_tv_hours = 2131296762;
        public static final int restaurant_tv_map = 2131296763;
        public static final int restaurant_tv_phone = 2131296764;
        public static final int restaurant_tv_website = 2131296765;
        public static final int review_disclaimer = 2131296766;
        public static final int review_food_item = 2131296767;
        public static final int reviewer_name = 2131296768;
        public static final int right = 2131296769;
        public static final int right_icon = 2131296770;
        public static final int right_side = 2131296771;
        /**
         * The twelve rl_ fields take 2131296772 to 2131296783. The ten rv_ fields follow directly,
         * from 2131296784 to 2131296793.
         */
        public static final int rl_activity_packaged_food_search = 2131296772;
        public static final int rl_activity_restaurant_search = 2131296773;
        public static final int rl_barcode = 2131296774;
        public static final int rl_camera = 2131296775;
        public static final int rl_contribution_attach = 2131296776;
        public static final int rl_contribution_attach_layout = 2131296777;
        public static final int rl_contribution_reading_layout = 2131296778;
        public static final int rl_reading_layout = 2131296779;
        public static final int rl_restaurant_dish = 2131296780;
        public static final int rl_restaurant_location = 2131296781;
        public static final int rl_restaurant_name = 2131296782;
        public static final int rl_review_fragment_container = 2131296783;
        public static final int rv_activity_packaged_foods_brands = 2131296784;
        public static final int rv_activity_packaged_foods_items = 2131296785;
        public static final int rv_attach_results = 2131296786;
        public static final int rv_brand_products = 2131296787;
        public static final int rv_brand_reviews = 2131296788;
        public static final int rv_item_details_reviews = 2131296789;
        public static final int rv_item_details_reviews_list = 2131296790;
        public static final int rv_item_details_reviews_none = 2131296791;
        public static final int rv_restaurant_dish_results = 2131296792;
        public static final int rv_restaurant_name_results = 2131296793;
        public static final int satellite = 2131296794;
        public static final int save_image_matrix = 2131296795;
        public static final int save_non_transition_alpha = 2131296796;
        public static final int save_scale_type = 2131296797;
        public static final int screen = 2131296798;
        public static final int scroll = 2131296799;
        public static final int scrollIndicatorDown = 2131296800;
        public static final int scrollIndicatorUp = 2131296801;
        public static final int scrollView = 2131296802;
        public static final int scrollable = 2131296803;
        /**
         * The eleven search_ fields run from 2131296804 to 2131296814. Each is distinct from
         * search_layout's neighbours, though several names share the search_ stem.
         */
        public static final int search_badge = 2131296804;
        public static final int search_bar = 2131296805;
        public static final int search_button = 2131296806;
        public static final int search_close_btn = 2131296807;
        public static final int search_edit_frame = 2131296808;
        public static final int search_go_btn = 2131296809;
        public static final int search_layout = 2131296810;
        public static final int search_mag_icon = 2131296811;
        public static final int search_plate = 2131296812;
        public static final int search_src_text = 2131296813;
        public static final int search_voice_btn = 2131296814;
        public static final int seekbar = 2131296815;
        public static final int seekbar_value = 2131296816;
        public static final int select_dialog_listview = 2131296817;
        /**
         * Sorts before selected because '_' (code 95) is lower than 'e' (code 101). So 2131296818
         * goes to this name and 2131296819 to selected.
         */
        public static final int select_images_from_local = 2131296818;
        public static final int selected = 2131296819;
        public static final int settings = 2131296820;
        public static final int shortcut = 2131296821;
        public static final int showCustom = 2131296822;
        public static final int showHome = 2131296823;
        public static final int showTitle = 2131296824;
        public static final int sizeSelector = 2131296825;
        public static final int small = 2131296826;
        public static final int smallLabel = 2131296827;
        public static final int snackbar_action = 2131296828;
        public static final int snackbar_text = 2131296829;
        public static final int snap = 2131296830;
        public static final int snapMargins = 2131296831;
        public static final int spacer = 2131296832;
        public static final int spinner = 2131296833;
        public static final int split_action_bar = 2131296834;
        public static final int spread = 2131296835;
        public static final int spread_inside = 2131296836;
        public static final int src_atop = 2131296837;
        public static final int src_in = 2131296838;
        public static final int src_over = 2131296839;
        public static final int standard = 2131296840;
        public static final int start = 2131296841;
        public static final int status_bar_latest_event_content = 2131296842;
        public static final int stop = 2131296843;
        public static final int stretch = 2131296844;
        public static final int submenuarrow = 2131296845;
        public static final int submit_area = 2131296846;
        public static final int surface_view = 2131296847;
        public static final int switchWidget = 2131296848;
        /**
         * Holds 2131296849, and tabs holds 2131296851. The value between them, 2131296850, is the
         * one tab_brands receives in the static initializer. 'M' sorts before '_', and '_' sorts
         * before 's'.
         */
        public static final int tabMode = 2131296849;
        /**
         * Like navigation, it is a blank final, so reading it can trigger initialization of
         * ViewIds. Reading an inline-valued field never does, because Java replaces that read with
         * the number itself.
         */
        public static final int tab_brands;
        public static final int tabs = 2131296851;
        public static final int tag_transition_group = 2131296852;
        public static final int tag_unhandled_key_event_manager = 2131296853;
        public static final int tag_unhandled_key_listeners = 2131296854;
        public static final int take_photo_using_camera = 2131296855;
        public static final int terms = 2131296856;
        public static final int terrain = 2131296857;
        public static final int test_result = 2131296858;
        /**
         * text, text2, textSpacerNoButtons, textSpacerNoTitle, textStart, textView2 and
         * text_input_password_toggle run in character-code order: '2' (50), 'S' (83), 'V' (86),
         * '_' (95). textinput_counter follows because 'i' (105) is higher still.
         */
        public static final int text = 2131296859;
        public static final int text2 = 2131296860;
        public static final int textSpacerNoButtons = 2131296861;
        public static final int textSpacerNoTitle = 2131296862;
        public static final int textStart = 2131296863;
        public static final int textView2 = 2131296864;
        public static final int text_input_password_toggle = 2131296865;
        public static final int textinput_counter = 2131296866;
        public static final int textinput_error = 2131296867;
        public static final int textinput_helper_text = 2131296868;
        public static final int time = 2131296869;
        public static final int title = 2131296870;
        public static final int titleDividerNoCustom = 2131296871;
        public static final int title_template = 2131296872;
        public static final int tl_activity_home_tabs = 2131296873;
        public static final int tl_contribution_type_tabs = 2131296874;
        public static final int toolbar = 2131296875;
        public static final int toolbar_title = 2131296876;
        public static final int top = 2131296877;
        public static final int topPanel = 2131296878;
        public static final int touch_outside = 2131296879;
        /**
         * The twelve transition_ fields take 2131296880 through 2131296891. tvSyncing, right after
         * them, then precedes every tv_ name because 'S' sorts before '_'.
         */
        public static final int transition_bottom_frame = 2131296880;
        public static final int transition_current_scene = 2131296881;
        public static final int transition_frame = 2131296882;
        public static final int transition_icon = 2131296883;
        public static final int transition_layout_save = 2131296884;
        public static final int transition_position = 2131296885;
        public static final int transition_question_text = 2131296886;
        public static final int transition_scene_layoutid_cache = 2131296887;
        public static final int transition_switch_action = 2131296888;
        public static final int transition_text = 2131296889;
        public static final int transition_top_frame = 2131296890;
        public static final int transition_transform = 2131296891;
        public static final int tvSyncing = 2131296892;
        /**
         * The forty-seven tv_ fields span 2131296893 to 2131296939, the longest same-prefix run in
         * the table. tv_title closes it.
         */
        public static final int tv_activity_restaurant_search = 2131296893;
        public static final int tv_allergen_gluten = 2131296894;
        public static final int tv_allergen_peanut = 2131296895;
        public static final int tv_barcode = 2131296896;
        public static final int tv_basic_list_item_title = 2131296897;
        public static final int tv_basic_subtitle_list_item_detail = 2131296898;
        public static final int tv_basic_subtitle_list_item_title = 2131296899;
        public static final int tv_brand = 2131296900;
        public static final int tv_brand_address = 2131296901;
        public static final int tv_brand_experience = 2131296902;
        public static final int tv_brand_name = 2131296903;
        public static final int tv_brand_nima_percent = 2131296904;
        public static final int tv_brand_none = 2131296905;
        public static final int tv_chain_disclaimer = 2131296906;
        public static final int tv_chain_tests = 2131296907;
        public static final int tv_contribution_allergen_specified = 2131296908;
        public static final int tv_contribution_reading_allergen = 2131296909;
        public static final int tv_contribution_reading_layout = 2131296910;
        public static final int tv_contribution_reading_time = 2131296911;
        public static final int tv_contribution_tips_count = 2131296912;
        public static final int tv_disclaimer_text = 2131296913;
        public static final int tv_disclaimer_title = 2131296914;
        public static final int tv_food_item = 2131296915;
        public static final int tv_ingredient = 2131296916;
        public static final int tv_item_details_disclaimer_text = 2131296917;
        public static final int tv_item_details_disclaimer_title = 2131296918;
        public static final int tv_item_details_experience = 2131296919;
        public static final int tv_item_pkgsearch = 2131296920;
        public static final int tv_nima_percent = 2131296921;
        public static final int tv_number_of_brand_tests = 2131296922;
        public static final int tv_product_nima_percent = 2131296923;
        public static final int tv_product_subtitle = 2131296924;
        public static final int tv_product_tests = 2131296925;
        public static final int tv_product_title = 2131296926;
        public static final int tv_reading_subtitle = 2131296927;
        public static final int tv_reading_title = 2131296928;
        public static final int tv_restaurant_address = 2131296929;
        public static final int tv_restaurant_id = 2131296930;
        public static final int tv_restaurant_name = 2131296931;
        public static final int tv_restaurant_nima_percent = 2131296932;
        public static final int tv_restaurant_search_list_item_detail = 2131296933;
        public static final int tv_restaurant_search_list_item_title = 2131296934;
        public static final int tv_restaurant_search_nima_percent = 2131296935;
        public static final int tv_restaurant_tests = 2131296936;
        public static final int tv_review_text = 2131296937;
        public static final int tv_test_counts = 2131296938;
        public static final int tv_title = 2131296939;
        public static final int ui_alignment_marker = 2131296940;
        public static final int ui_back_button = 2131296941;
        public static final int ui_settings_icon = 2131296942;
        /**
         * uniform, unknown, unlabeled and unpair hold 2131296943 through 2131296946. At the third
         * character 'i' sorts before 'k', 'l' and 'p'.
         */
        public static final int uniform = 2131296943;
        public static final int unknown = 2131296944;
        public static final int unlabeled = 2131296945;
        public static final int unpair = 2131296946;
        public static final int up = 2131296947;
        public static final int useLogo = 2131296948;
        public static final int v_divider = 2131296949;
        public static final int viewPoweredBy = 2131296950;
        public static final int view_offset_helper = 2131296951;
        public static final int visible = 2131296952;
        public static final int vp_activity_home_pager = 2131296953;
        public static final int vr_mode_button = 2131296954;
        public static final int vrwidget_inner_view = 2131296955;
        public static final int wide = 2131296956;
        public static final int withText = 2131296957;
        public static final int wrap = 2131296958;
        public static final int wrap_content = 2131296959;
        /**
         * The three your_profile fields take 2131296960 to 2131296962. The bare name again sorts
         * before its suffixed forms.
         */
        public static final int your_profile = 2131296960;
        public static final int your_profile_heading = 2131296961;
        public static final int your_profile_layout = 2131296962;
        /**
         * Holds the table's highest value, 2131296963, which is 707 above ALT. It sits 16186684
         * below Integer.MAX_VALUE (2147483647), so every value here is a valid positive int
         * literal.
         */
        public static final int youtube = 2131296963;

        // Assigned here rather than inline, so these two are not compile-time constants
        static {
            // Java runs this block once while initializing ViewIds. A read of navigation or
            // tab_brands from another class waits for that to finish, so such a reader sees
            // 2131296665 here, not the default 0.
            navigation = 2131296665;
            // 2131296850 fills the only gap left between tabMode and tabs. With it, the table
            // stays one unbroken ascending run with no repeated value.
            tab_brands = 2131296850;
        }
    }
}
