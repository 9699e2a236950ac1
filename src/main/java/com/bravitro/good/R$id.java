/*
 * Gives each of 773 names one distinct positive int, held as a compile-time constant that other
 * classes read by field name. There are no methods and no mutable state, so no call order is
 * needed, and numbers pass only outward from these fields into calling code. The values form one
 * unbroken run from 0x7f080000 to 0x7f080304, rising by one per field. The fields appear sorted by
 * comparing names character by character. Every value shares its upper sixteen bits, 0x7f08, so
 * only the low sixteen bits tell two fields apart.
 */
package com.bravitro.good;

/**
 * Holds the int identifiers for views and other id-typed resources of package com.bravitro.good.
 * Every field is a static final int with a literal value, so Java copies the number into each
 * class that reads it when that class is compiled. Changing or removing a value here does not
 * update a caller compiled earlier. That caller keeps the old number, and a lookup with it simply
 * finds nothing or finds another view. Rebuild every class that refers to these fields whenever
 * this class changes.
 */
public final class R$id {
    /**
     * 0x7f080000 is 2131230720 in decimal, the smallest value here, and each later field adds one.
     * To map a decimal id seen at run time back to a name, subtract 2131230720 and count that many
     * fields past this one, starting from zero.
     */
    public static final int ALT = 0x7f080000;
    public static final int CTRL = 0x7f080001;
    public static final int FUNCTION = 0x7f080002;
    /**
     * Names sort by character code, so upper-case letters come before lower-case ones. FUNCTION
     * precedes FixedBehind because U (0x55) is below i (0x69). Reading the list in dictionary
     * order, with case ignored, gives the wrong position and so the wrong expected value.
     */
    public static final int FixedBehind = 0x7f080003;
    public static final int FixedFront = 0x7f080004;
    public static final int META = 0x7f080005;
    public static final int MatchLayout = 0x7f080006;
    public static final int SHIFT = 0x7f080007;
    public static final int SYM = 0x7f080008;
    public static final int Scale = 0x7f080009;
    /**
     * Translate, with low bits 0x000a (10), is the last name that begins with a capital letter.
     * The eleven such names take 0 to 10, and lower-case names begin at aboutNavViews with 0x000b.
     */
    public static final int Translate = 0x7f08000a;
    public static final int aboutNavViews = 0x7f08000b;
    public static final int aboutVersionInfo = 0x7f08000c;
    /**
     * action0 gets 0x000d (13), making it the fourteenth field. It comes before action_bar because
     * the digit 0 (0x30) is below the underscore (0x5f). The underscore also sits above every
     * capital letter and below every lower-case letter, which settles the order among names like
     * these.
     */
    public static final int action0 = 0x7f08000d;
    public static final int action_bar = 0x7f08000e;
    public static final int action_bar_activity_content = 0x7f08000f;
    public static final int action_bar_container = 0x7f080010;
    public static final int action_bar_root = 0x7f080011;
    public static final int action_bar_spinner = 0x7f080012;
    public static final int action_bar_subtitle = 0x7f080013;
    public static final int action_bar_title = 0x7f080014;
    public static final int action_container = 0x7f080015;
    public static final int action_context_bar = 0x7f080016;
    public static final int action_divider = 0x7f080017;
    public static final int action_image = 0x7f080018;
    public static final int action_menu_divider = 0x7f080019;
    public static final int action_menu_presenter = 0x7f08001a;
    public static final int action_mode_bar = 0x7f08001b;
    public static final int action_mode_bar_stub = 0x7f08001c;
    public static final int action_mode_close_button = 0x7f08001d;
    public static final int action_text = 0x7f08001e;
    /**
     * actions, 0x001f (31), follows every action_ name. After the shared prefix action, s (0x73)
     * is above the underscore (0x5f), so the longer family sorts first. A name's place, and so its
     * value, depends on its characters, not its length.
     */
    public static final int actions = 0x7f08001f;
    public static final int activityRoot = 0x7f080020;
    public static final int activity_chooser_view_content = 0x7f080021;
    /**
     * adContainerFl and adLy come before ad_app_logo because capital C and L are below the
     * underscore. The three differ only after ad, yet carry 0x22, 0x23 and 0x24, so a slip between
     * them in calling code still compiles and yields a different id.
     */
    public static final int adContainerFl = 0x7f080022;
    public static final int adLy = 0x7f080023;
    public static final int ad_app_logo = 0x7f080024;
    public static final int ad_info_container = 0x7f080025;
    public static final int ad_skip_view = 0x7f080026;
    public static final int ad_splash_container = 0x7f080027;
    public static final int add = 0x7f080028;
    public static final int alertTitle = 0x7f080029;
    public static final int all = 0x7f08002a;
    public static final int always = 0x7f08002b;
    public static final int animationView = 0x7f08002c;
    public static final int animationViewLy = 0x7f08002d;
    public static final int apayTxt = 0x7f08002e;
    /**
     * The appdownloader_ names run from 0x2f to 0x39, eleven fields (0x39 − 0x2f + 1). Within
     * them, download_success, download_success_size and download_success_status sit together
     * because each extends the one before it.
     */
    public static final int appdownloader_action = 0x7f08002f;
    public static final int appdownloader_desc = 0x7f080030;
    public static final int appdownloader_download_progress = 0x7f080031;
    public static final int appdownloader_download_size = 0x7f080032;
    public static final int appdownloader_download_status = 0x7f080033;
    public static final int appdownloader_download_success = 0x7f080034;
    public static final int appdownloader_download_success_size = 0x7f080035;
    public static final int appdownloader_download_success_status = 0x7f080036;
    public static final int appdownloader_download_text = 0x7f080037;
    public static final int appdownloader_icon = 0x7f080038;
    public static final int appdownloader_root = 0x7f080039;
    /**
     * async is 0x7f08003a, 58 past the base. Nothing in this class ties a number to any view, so
     * having a field here does not show that a layout gives any view this id.
     */
    public static final int async = 0x7f08003a;
    public static final int auto = 0x7f08003b;
    public static final int ballCountTxt = 0x7f08003c;
    public static final int ballExchangeItemLy = 0x7f08003d;
    public static final int ballIconImg = 0x7f08003e;
    public static final int ballImg = 0x7f08003f;
    public static final int ballLy = 0x7f080040;
    public static final int barrier = 0x7f080041;
    public static final int beginning = 0x7f080042;
    /**
     * bgCircleImgView through bgImgView (0x43 to 0x46) come before bindBgImg because, after b, g
     * (0x67) is below i (0x69). bgImg and bgImgView differ only by a suffix and are one apart, so
     * they are easy to swap by mistake.
     */
    public static final int bgCircleImgView = 0x7f080043;
    public static final int bgFl = 0x7f080044;
    public static final int bgImg = 0x7f080045;
    public static final int bgImgView = 0x7f080046;
    public static final int bindBgImg = 0x7f080047;
    public static final int bindPhoneBtnTxt = 0x7f080048;
    public static final int bindPhoneGetCodeTxt = 0x7f080049;
    public static final int bindPhoneHintTxt = 0x7f08004a;
    public static final int bindPhoneTipsMoreTxt = 0x7f08004b;
    public static final int bindPhoneTipsTxt = 0x7f08004c;
    public static final int bindPhoneTxt = 0x7f08004d;
    public static final int bindPhoneUserIconImg = 0x7f08004e;
    public static final int bindPhoneUserTxt = 0x7f08004f;
    public static final int bindUserPrivacyTxt = 0x7f080050;
    public static final int blocking = 0x7f080051;
    public static final int bottom = 0x7f080052;
    public static final int bottomBar = 0x7f080053;
    public static final int bottomBarLine = 0x7f080054;
    /**
     * btnCancel (0x55) and btn_cancel (0x58) are separate ids three apart. btnSubmit and
     * btnSubmitLine fall between them because capital S is below the underscore. Code that looks
     * up one spelling does not find a view given the other.
     */
    public static final int btnCancel = 0x7f080055;
    public static final int btnSubmit = 0x7f080056;
    public static final int btnSubmitLine = 0x7f080057;
    public static final int btn_cancel = 0x7f080058;
    public static final int btn_done = 0x7f080059;
    public static final int btn_download = 0x7f08005a;
    public static final int buttonPanel = 0x7f08005b;
    public static final int canExchangeBallTxt = 0x7f08005c;
    public static final int cancelTxt = 0x7f08005d;
    public static final int cancel_action = 0x7f08005e;
    public static final int cardAmountTxt = 0x7f08005f;
    /**
     * center, center_horizontal and center_vertical are consecutive, 0x60 to 0x62, because a name
     * that is a prefix of another sorts before it. Apart from this adjacency the three numbers
     * have no relation that code could use.
     */
    public static final int center = 0x7f080060;
    public static final int center_horizontal = 0x7f080061;
    public static final int center_vertical = 0x7f080062;
    public static final int chains = 0x7f080063;
    public static final int changing = 0x7f080064;
    public static final int checkbox = 0x7f080065;
    public static final int chronometer = 0x7f080066;
    public static final int clickDoubleTxt = 0x7f080067;
    public static final int clip_horizontal = 0x7f080068;
    public static final int clip_vertical = 0x7f080069;
    public static final int closeImg = 0x7f08006a;
    public static final int closeWelcomeImg = 0x7f08006b;
    /**
     * The 77 names beginning with cmgame_sdk_ fill one contiguous stretch, from 0x6c (108, decimal
     * 2131230828) here to 0xb8 (184) at cmgame_sdk_web_view_container. A shared prefix keeps names
     * together in character order, and 184 − 108 + 1 gives the count of 77.
     */
    public static final int cmgame_sdk_ad_bottom_line = 0x7f08006c;
    public static final int cmgame_sdk_ad_desc = 0x7f08006d;
    public static final int cmgame_sdk_ad_image_lay = 0x7f08006e;
    public static final int cmgame_sdk_ad_layout = 0x7f08006f;
    public static final int cmgame_sdk_ad_logo = 0x7f080070;
    public static final int cmgame_sdk_ad_title = 0x7f080071;
    public static final int cmgame_sdk_ad_title_lay = 0x7f080072;
    public static final int cmgame_sdk_ad_top_line = 0x7f080073;
    public static final int cmgame_sdk_auto_close_tip = 0x7f080074;
    public static final int cmgame_sdk_back_btn = 0x7f080075;
    public static final int cmgame_sdk_banner_container = 0x7f080076;
    public static final int cmgame_sdk_button_ad_detail = 0x7f080077;
    public static final int cmgame_sdk_button_ad_download = 0x7f080078;
    public static final int cmgame_sdk_button_layout = 0x7f080079;
    public static final int cmgame_sdk_close_button = 0x7f08007a;
    public static final int cmgame_sdk_close_button_area = 0x7f08007b;
    public static final int cmgame_sdk_close_button_new = 0x7f08007c;
    public static final int cmgame_sdk_content_layout = 0x7f08007d;
    public static final int cmgame_sdk_coverLayer = 0x7f08007e;
    public static final int cmgame_sdk_desc_tx = 0x7f08007f;
    /**
     * cmgame_sdk_desc_tx2 (0x80) directly follows cmgame_sdk_desc_tx (0x7f). A name that extends
     * another by one character sorts right after it when no other name falls between. The
     * image_ad_root and image_ad_root2 pair further down behaves the same way.
     */
    public static final int cmgame_sdk_desc_tx2 = 0x7f080080;
    public static final int cmgame_sdk_flow_ad_image = 0x7f080081;
    public static final int cmgame_sdk_gameClassifyTabLayoutTitle = 0x7f080082;
    public static final int cmgame_sdk_gameClassifyViewPager = 0x7f080083;
    public static final int cmgame_sdk_gameIconIv = 0x7f080084;
    public static final int cmgame_sdk_gameInfoClassifyView = 0x7f080085;
    public static final int cmgame_sdk_gameNameTv = 0x7f080086;
    public static final int cmgame_sdk_gameTabsClassifyView = 0x7f080087;
    public static final int cmgame_sdk_game_item_one_layout = 0x7f080088;
    public static final int cmgame_sdk_game_item_two_layout = 0x7f080089;
    public static final int cmgame_sdk_game_recommend_layout = 0x7f08008a;
    public static final int cmgame_sdk_icon_ad = 0x7f08008b;
    public static final int cmgame_sdk_icon_iv = 0x7f08008c;
    public static final int cmgame_sdk_idLoadding = 0x7f08008d;
    public static final int cmgame_sdk_image = 0x7f08008e;
    public static final int cmgame_sdk_image_ad_root = 0x7f08008f;
    public static final int cmgame_sdk_image_ad_root2 = 0x7f080090;
    public static final int cmgame_sdk_image_view_ad = 0x7f080091;
    public static final int cmgame_sdk_ivGameLoading = 0x7f080092;
    public static final int cmgame_sdk_iv_close_btn = 0x7f080093;
    public static final int cmgame_sdk_iv_quit_game_icon = 0x7f080094;
    public static final int cmgame_sdk_iv_quit_game_icon2 = 0x7f080095;
    public static final int cmgame_sdk_loading_ad_root = 0x7f080096;
    public static final int cmgame_sdk_loading_native_container = 0x7f080097;
    public static final int cmgame_sdk_loading_progressbar = 0x7f080098;
    public static final int cmgame_sdk_name_tv = 0x7f080099;
    public static final int cmgame_sdk_old_interaction_ad_logo = 0x7f08009a;
    public static final int cmgame_sdk_onlineNumTv = 0x7f08009b;
    public static final int cmgame_sdk_rcv_quit_hor_list = 0x7f08009c;
    public static final int cmgame_sdk_refresh_button = 0x7f08009d;
    public static final int cmgame_sdk_refresh_notify_btn = 0x7f08009e;
    public static final int cmgame_sdk_refresh_notify_image = 0x7f08009f;
    public static final int cmgame_sdk_refresh_notify_layout = 0x7f0800a0;
    public static final int cmgame_sdk_refresh_notify_text = 0x7f0800a1;
    public static final int cmgame_sdk_refresh_notify_view = 0x7f0800a2;
    public static final int cmgame_sdk_right_back_btn = 0x7f0800a3;
    public static final int cmgame_sdk_root = 0x7f0800a4;
    public static final int cmgame_sdk_rtv_msg_tip = 0x7f0800a5;
    public static final int cmgame_sdk_test_view = 0x7f0800a6;
    public static final int cmgame_sdk_text_ad = 0x7f0800a7;
    public static final int cmgame_sdk_text_game_name = 0x7f0800a8;
    public static final int cmgame_sdk_tipsView = 0x7f0800a9;
    public static final int cmgame_sdk_top_view = 0x7f0800aa;
    public static final int cmgame_sdk_tvTitle = 0x7f0800ab;
    public static final int cmgame_sdk_tv_cancel_btn = 0x7f0800ac;
    public static final int cmgame_sdk_tv_quit_btn = 0x7f0800ad;
    public static final int cmgame_sdk_tv_quit_game_desc = 0x7f0800ae;
    public static final int cmgame_sdk_tv_quit_game_desc2 = 0x7f0800af;
    public static final int cmgame_sdk_tv_quit_game_name = 0x7f0800b0;
    public static final int cmgame_sdk_tv_quit_game_name2 = 0x7f0800b1;
    public static final int cmgame_sdk_tv_quit_game_start_btn = 0x7f0800b2;
    public static final int cmgame_sdk_tv_quit_game_start_btn2 = 0x7f0800b3;
    public static final int cmgame_sdk_tv_tab_title = 0x7f0800b4;
    public static final int cmgame_sdk_tv_tv_recommend_tip = 0x7f0800b5;
    public static final int cmgame_sdk_txProcess = 0x7f0800b6;
    public static final int cmgame_sdk_video_ad_layout = 0x7f0800b7;
    public static final int cmgame_sdk_web_view_container = 0x7f0800b8;
    /**
     * collapseActionView is 0xb9 (185), one past the end of the cmgame_sdk_ block. co sorts after
     * cm because o (0x6f) exceeds m (0x6d).
     */
    public static final int collapseActionView = 0x7f0800b9;
    public static final int commonLoadingImg = 0x7f0800ba;
    public static final int commonLoadingTxt = 0x7f0800bb;
    public static final int commonNavBackImg = 0x7f0800bc;
    public static final int commonNavLine = 0x7f0800bd;
    public static final int commonNavTitle = 0x7f0800be;
    public static final int commonNavTitleRight = 0x7f0800bf;
    public static final int commonNavUI = 0x7f0800c0;
    public static final int commonTips = 0x7f0800c1;
    /**
     * commonNavUI (0xc0) and conmmonNavUI (0xc2) are distinct ids. The second differs at its third
     * character, n against m, and so sorts after commonTips. Both fields exist, so the compiler
     * accepts either name, but a lookup with one cannot find a view assigned the other.
     */
    public static final int conmmonNavUI = 0x7f0800c2;
    public static final int container = 0x7f0800c3;
    /**
     * contanier1 through contanier4 run from 0xc4 to 0xc7. Digits sort by character code rather
     * than numeric value, so such a run keeps numeric order only while each suffix is a single
     * digit, as here.
     */
    public static final int contanier1 = 0x7f0800c4;
    public static final int contanier2 = 0x7f0800c5;
    public static final int contanier3 = 0x7f0800c6;
    public static final int contanier4 = 0x7f0800c7;
    public static final int content = 0x7f0800c8;
    public static final int contentPanel = 0x7f0800c9;
    public static final int content_container = 0x7f0800ca;
    public static final int coordinator = 0x7f0800cb;
    public static final int crop_image = 0x7f0800cc;
    public static final int custom = 0x7f0800cd;
    public static final int customPanel = 0x7f0800ce;
    public static final int cw_home_imageview = 0x7f0800cf;
    public static final int day = 0x7f0800d0;
    /**
     * dbeugInfo, 0xd1, sorts between day and debugLy as spelled, because b (0x62) is below e
     * (0x65). A text search for debug does not reach this field; search for its exact spelling.
     */
    public static final int dbeugInfo = 0x7f0800d1;
    public static final int debugLy = 0x7f0800d2;
    public static final int debugSwitchTxt = 0x7f0800d3;
    public static final int decor_content_parent = 0x7f0800d4;
    public static final int default_activity_button = 0x7f0800d5;
    public static final int design_bottom_sheet = 0x7f0800d6;
    public static final int design_menu_item_action_area = 0x7f0800d7;
    public static final int design_menu_item_action_area_stub = 0x7f0800d8;
    public static final int design_menu_item_text = 0x7f0800d9;
    public static final int design_navigation_view = 0x7f0800da;
    public static final int dialogLy = 0x7f0800db;
    public static final int dialogLy2 = 0x7f0800dc;
    public static final int dimensions = 0x7f0800dd;
    public static final int direct = 0x7f0800de;
    public static final int disableHome = 0x7f0800df;
    public static final int done_cancel_bar = 0x7f0800e0;
    public static final int editNameConfirmTxt = 0x7f0800e1;
    public static final int editNameNavViews = 0x7f0800e2;
    public static final int editPhoneByCameraTxt = 0x7f0800e3;
    public static final int editPhoneByGalleryTxt = 0x7f0800e4;
    public static final int editUserName = 0x7f0800e5;
    public static final int editUserNameTitle = 0x7f0800e6;
    public static final int edit_query = 0x7f0800e7;
    /**
     * end is 0x7f0800e8, decimal 2131230952 (2131230720 + 232). It precedes end_padder because it
     * is that name's prefix. It precedes enterAlways because, after en, d (0x64) is below t
     * (0x74).
     */
    public static final int end = 0x7f0800e8;
    public static final int end_padder = 0x7f0800e9;
    public static final int enterAlways = 0x7f0800ea;
    public static final int enterAlwaysCollapsed = 0x7f0800eb;
    public static final int errorMsg = 0x7f0800ec;
    public static final int error_view_refresh_btn = 0x7f0800ed;
    public static final int exchangeConfirmTxt = 0x7f0800ee;
    public static final int exchangeItemView1 = 0x7f0800ef;
    public static final int exchangeItemView2 = 0x7f0800f0;
    public static final int exchangeMyBallTxt = 0x7f0800f1;
    public static final int exchangeMyMoneyTxt = 0x7f0800f2;
    public static final int exchangeNavViews = 0x7f0800f3;
    public static final int exitUntilCollapsed = 0x7f0800f4;
    public static final int expand_activities_button = 0x7f0800f5;
    public static final int expanded_menu = 0x7f0800f6;
    public static final int feedWebviewLy = 0x7f0800f7;
    public static final int feedbackItem = 0x7f0800f8;
    public static final int fill = 0x7f0800f9;
    public static final int fill_horizontal = 0x7f0800fa;
    public static final int fill_vertical = 0x7f0800fb;
    public static final int filled = 0x7f0800fc;
    public static final int fixed = 0x7f0800fd;
    public static final int forever = 0x7f0800fe;
    public static final int gameView = 0x7f0800ff;
    public static final int gameViewNav = 0x7f080100;
    public static final int gdt_media_view = 0x7f080101;
    public static final int getBallTxt = 0x7f080102;
    public static final int getBallTxtLy = 0x7f080103;
    public static final int ghost_view = 0x7f080104;
    public static final int glide_custom_view_target_tag = 0x7f080105;
    public static final int goBindPhoneWelcomeImg = 0x7f080106;
    public static final int gone = 0x7f080107;
    public static final int group_divider = 0x7f080108;
    public static final int home = 0x7f080109;
    public static final int homeAsUp = 0x7f08010a;
    public static final int hour = 0x7f08010b;
    public static final int hybird_container = 0x7f08010c;
    /**
     * A lookup by string through Resources.getIdentifier returns 0 when no id matches. Every field
     * here is positive and at least 2131230720, so that 0 never equals any of them and must be
     * handled before the result is used as an id.
     */
    public static final int icon = 0x7f08010d;
    public static final int icon_group = 0x7f08010e;
    public static final int id_gif_image_target = 0x7f08010f;
    public static final int id_glide_image_target = 0x7f080110;
    public static final int ifRoom = 0x7f080111;
    public static final int image = 0x7f080112;
    public static final int img_poster = 0x7f080113;
    public static final int info = 0x7f080114;
    public static final int infoTxtAmount = 0x7f080115;
    public static final int infoTxtDate = 0x7f080116;
    public static final int infoTxtName = 0x7f080117;
    public static final int invisible = 0x7f080118;
    public static final int italic = 0x7f080119;
    public static final int itemLy = 0x7f08011a;
    public static final int item_duration = 0x7f08011b;
    public static final int item_reward_containers = 0x7f08011c;
    public static final int item_touch_helper_previous_elevation = 0x7f08011d;
    public static final int labeled = 0x7f08011e;
    public static final int largeLabel = 0x7f08011f;
    public static final int left = 0x7f080120;
    public static final int line = 0x7f080121;
    /**
     * There is no line2 field and no gap where it would fall. line3 (0x123) is exactly one above
     * line1 (0x122), as every field here is one above the field before it.
     */
    public static final int line1 = 0x7f080122;
    public static final int line3 = 0x7f080123;
    public static final int listMode = 0x7f080124;
    public static final int listNavView = 0x7f080125;
    public static final int listRecyclerView = 0x7f080126;
    public static final int listTipsView = 0x7f080127;
    public static final int list_item = 0x7f080128;
    public static final int lottie_layer_name = 0x7f080129;
    /**
     * mScrollView and mTopStepInfoLy (0x12a, 0x12b) come before masked because capital S and T are
     * below a. scrollView, at 0x198, is a different id, so the m-prefixed and plain spellings
     * cannot stand in for each other.
     */
    public static final int mScrollView = 0x7f08012a;
    public static final int mTopStepInfoLy = 0x7f08012b;
    public static final int masked = 0x7f08012c;
    public static final int media_actions = 0x7f08012d;
    public static final int message = 0x7f08012e;
    public static final int middle = 0x7f08012f;
    public static final int min = 0x7f080130;
    public static final int mineAccountItem = 0x7f080131;
    public static final int mineDataItem = 0x7f080132;
    public static final int mineScv = 0x7f080133;
    public static final int mineStettingItem = 0x7f080134;
    public static final int mini = 0x7f080135;
    public static final int moneyRecordItem = 0x7f080136;
    public static final int month = 0x7f080137;
    /**
     * Every value here has its top eight bits equal to 0x7f (127). So whichever field is passed as
     * a key to View.setTag(int, Object), it passes the platform check that rejects keys whose top
     * eight bits are below 2. This holds for names ending in _tag like this one as well as for all
     * others.
     */
    public static final int mtrl_child_content_container = 0x7f080138;
    public static final int mtrl_internal_children_alpha_tag = 0x7f080139;
    public static final int multiply = 0x7f08013a;
    public static final int myBallLy = 0x7f08013b;
    public static final int myBallTxt = 0x7f08013c;
    public static final int myMoneyTxt = 0x7f08013d;
    public static final int native_ad_container = 0x7f08013e;
    public static final int navView = 0x7f08013f;
    public static final int nav_ly = 0x7f080140;
    public static final int navigation_header_container = 0x7f080141;
    public static final int never = 0x7f080142;
    public static final int none = 0x7f080143;
    public static final int normal = 0x7f080144;
    public static final int notification_background = 0x7f080145;
    public static final int notification_main_column = 0x7f080146;
    public static final int notification_main_column_container = 0x7f080147;
    public static final int nowWithdrawItemLy = 0x7f080148;
    /**
     * options1 to options3 (0x149 to 0x14b) are followed by optionspicker at 0x14c. The letter p
     * sorts above every digit, so a name that continues with letters after a shared prefix lands
     * after all digit-suffixed variants.
     */
    public static final int options1 = 0x7f080149;
    public static final int options2 = 0x7f08014a;
    public static final int options3 = 0x7f08014b;
    public static final int optionspicker = 0x7f08014c;
    public static final int outline = 0x7f08014d;
    public static final int outmost_container = 0x7f08014e;
    public static final int packed = 0x7f08014f;
    public static final int parallax = 0x7f080150;
    public static final int parent = 0x7f080151;
    public static final int parentPanel = 0x7f080152;
    public static final int parent_matrix = 0x7f080153;
    public static final int payCloseImg = 0x7f080154;
    public static final int payIconImg = 0x7f080155;
    public static final int payTipsContentTxt = 0x7f080156;
    public static final int payTipsTitleTxt = 0x7f080157;
    public static final int percent = 0x7f080158;
    /**
     * phoneCodeTxt and phoneEditTxt come before the phoneReginon names because C and E are below
     * R. Within that group, Line, Line2 and Line3 precede Txt because the shorter name comes first
     * and L is below T.
     */
    public static final int phoneCodeTxt = 0x7f080159;
    public static final int phoneEditTxt = 0x7f08015a;
    public static final int phoneReginonLine = 0x7f08015b;
    public static final int phoneReginonLine2 = 0x7f08015c;
    public static final int phoneReginonLine3 = 0x7f08015d;
    public static final int phoneReginonTxt = 0x7f08015e;
    public static final int pin = 0x7f08015f;
    public static final int privactAgressTxt = 0x7f080160;
    public static final int privactInfoLy = 0x7f080161;
    public static final int privactRefuseTxt = 0x7f080162;
    public static final int privacyNavViews = 0x7f080163;
    public static final int privacyTitle = 0x7f080164;
    public static final int privacyTxt = 0x7f080165;
    public static final int privacyTxtLy = 0x7f080166;
    public static final int privacyWebLy = 0x7f080167;
    public static final int privacyWebview = 0x7f080168;
    /**
     * progressBar (0x169) precedes progress_circular and progress_horizontal because capital B is
     * below the underscore. The three are separate ids that happen to be adjacent.
     */
    public static final int progressBar = 0x7f080169;
    public static final int progress_circular = 0x7f08016a;
    public static final int progress_horizontal = 0x7f08016b;
    public static final int qqTxt = 0x7f08016c;
    public static final int qrCodeImg = 0x7f08016d;
    public static final int radio = 0x7f08016e;
    public static final int redGetSuccLy = 0x7f08016f;
    public static final int redImg = 0x7f080170;
    public static final int redItemLy = 0x7f080171;
    public static final int redItemTxt3 = 0x7f080172;
    public static final int redItemTxt4 = 0x7f080173;
    public static final int redLy = 0x7f080174;
    public static final int redPacketImg = 0x7f080175;
    public static final int redPacketTxt = 0x7f080176;
    public static final int redTipsImg = 0x7f080177;
    public static final int redTitle = 0x7f080178;
    public static final int red_point = 0x7f080179;
    public static final int refreshTimeLastTxt = 0x7f08017a;
    public static final int refreshTimeLastTxt2 = 0x7f08017b;
    public static final int refreshTitleTxt = 0x7f08017c;
    /**
     * restart is 0x17d, decimal 2131231101 (2131230720 + 381). It and reverse (0x17e) follow
     * refreshTitleTxt because, after re, s (0x73) and v (0x76) both exceed f (0x66).
     */
    public static final int restart = 0x7f08017d;
    public static final int reverse = 0x7f08017e;
    public static final int rewardAmountTxt = 0x7f08017f;
    public static final int rewardAreaTipLy = 0x7f080180;
    public static final int rewardBtntxt = 0x7f080181;
    public static final int rewardNameTxt = 0x7f080182;
    public static final int rewardRulTxt = 0x7f080183;
    public static final int rewardTipLy = 0x7f080184;
    public static final int rewardTipTxt = 0x7f080185;
    public static final int rewardTxt1 = 0x7f080186;
    public static final int rewardTxt2 = 0x7f080187;
    public static final int rewardTxt3 = 0x7f080188;
    public static final int reward_img = 0x7f080189;
    public static final int right = 0x7f08018a;
    public static final int right_icon = 0x7f08018b;
    public static final int right_side = 0x7f08018c;
    public static final int rv_topbar = 0x7f08018d;
    public static final int save2localTxt = 0x7f08018e;
    public static final int save_image_matrix = 0x7f08018f;
    public static final int save_non_transition_alpha = 0x7f080190;
    public static final int save_scale_type = 0x7f080191;
    public static final int scratchAreaTxt = 0x7f080192;
    public static final int scratchTitleImg = 0x7f080193;
    public static final int screen = 0x7f080194;
    public static final int scroll = 0x7f080195;
    public static final int scrollIndicatorDown = 0x7f080196;
    public static final int scrollIndicatorUp = 0x7f080197;
    public static final int scrollView = 0x7f080198;
    public static final int scrollable = 0x7f080199;
    /**
     * The search_ names form a block of ten, 0x19a to 0x1a3 (0x1a3 − 0x19a + 1). Inside it, plain
     * alphabetical order holds because every character after the prefix is lower case or an
     * underscore.
     */
    public static final int search_badge = 0x7f08019a;
    public static final int search_bar = 0x7f08019b;
    public static final int search_button = 0x7f08019c;
    public static final int search_close_btn = 0x7f08019d;
    public static final int search_edit_frame = 0x7f08019e;
    public static final int search_go_btn = 0x7f08019f;
    public static final int search_mag_icon = 0x7f0801a0;
    public static final int search_plate = 0x7f0801a1;
    public static final int search_src_text = 0x7f0801a2;
    public static final int search_voice_btn = 0x7f0801a3;
    public static final int second = 0x7f0801a4;
    public static final int select_dialog_listview = 0x7f0801a5;
    public static final int selected = 0x7f0801a6;
    /**
     * The three setStepErr names (0x1a7 to 0x1a9) precede setStepMoreTxt (0x1aa) because E is
     * below M. The Err and plain variants are six separate ids, and each lookup needs its own.
     */
    public static final int setStepErrMoreTxt = 0x7f0801a7;
    public static final int setStepErrTipsTxt = 0x7f0801a8;
    public static final int setStepErrTitleTxt = 0x7f0801a9;
    public static final int setStepMoreTxt = 0x7f0801aa;
    public static final int setStepTipsTxt = 0x7f0801ab;
    public static final int setStepTitleTxt = 0x7f0801ac;
    public static final int sevenBallLy = 0x7f0801ad;
    public static final int shareImg = 0x7f0801ae;
    public static final int shortcut = 0x7f0801af;
    public static final int showCustom = 0x7f0801b0;
    public static final int showHome = 0x7f0801b1;
    public static final int showTitle = 0x7f0801b2;
    public static final int signBtnTxt = 0x7f0801b3;
    public static final int signDaysInfoTxt = 0x7f0801b4;
    public static final int signTotalRewardTxt = 0x7f0801b5;
    public static final int signTotalRewardly = 0x7f0801b6;
    public static final int simpleList = 0x7f0801b7;
    public static final int simpleListNav = 0x7f0801b8;
    public static final int simpleListRefresh = 0x7f0801b9;
    public static final int simpleListTips = 0x7f0801ba;
    public static final int smallLabel = 0x7f0801bb;
    public static final int snackbar_action = 0x7f0801bc;
    public static final int snackbar_text = 0x7f0801bd;
    public static final int snap = 0x7f0801be;
    public static final int snapMargins = 0x7f0801bf;
    public static final int spacer = 0x7f0801c0;
    public static final int split_action_bar = 0x7f0801c1;
    public static final int spread = 0x7f0801c2;
    public static final int spread_inside = 0x7f0801c3;
    public static final int src_atop = 0x7f0801c4;
    public static final int src_in = 0x7f0801c5;
    public static final int src_over = 0x7f0801c6;
    /**
     * srl_classics_arrow through srl_classics_update are five consecutive ids, 0x1c7 to 0x1cb.
     * Their order is plain alphabetical because the part after the shared prefix is all lower
     * case.
     */
    public static final int srl_classics_arrow = 0x7f0801c7;
    public static final int srl_classics_center = 0x7f0801c8;
    public static final int srl_classics_progress = 0x7f0801c9;
    public static final int srl_classics_title = 0x7f0801ca;
    public static final int srl_classics_update = 0x7f0801cb;
    public static final int standard = 0x7f0801cc;
    public static final int start = 0x7f0801cd;
    public static final int status_bar_latest_event_content = 0x7f0801ce;
    public static final int stepExchangeBallTxt = 0x7f0801cf;
    public static final int stepInfoLy = 0x7f0801d0;
    public static final int stretch = 0x7f0801d1;
    public static final int submenuarrow = 0x7f0801d2;
    public static final int submit_area = 0x7f0801d3;
    public static final int swipeRefreshLy = 0x7f0801d4;
    public static final int syncWechatStepLy = 0x7f0801d5;
    public static final int tabMode = 0x7f0801d6;
    /**
     * tag_layout_helper_bg starts a run of four tag_ names (0x1d7 to 0x1da). Like every field
     * here, each is well above 2131230720 and distinct from the rest, so any of them can serve as
     * a separate key without colliding with another field.
     */
    public static final int tag_layout_helper_bg = 0x7f0801d7;
    public static final int tag_transition_group = 0x7f0801d8;
    public static final int tag_unhandled_key_event_manager = 0x7f0801d9;
    public static final int tag_unhandled_key_listeners = 0x7f0801da;
    public static final int targetStepTxt = 0x7f0801db;
    public static final int taskAmountTxt = 0x7f0801dc;
    public static final int taskArrowImg = 0x7f0801dd;
    public static final int taskBallAmountImg = 0x7f0801de;
    public static final int taskBallAmountTxt = 0x7f0801df;
    public static final int taskBallExchangeBgImg = 0x7f0801e0;
    public static final int taskBallExchangeCircleImg = 0x7f0801e1;
    public static final int taskBallExchangeImg = 0x7f0801e2;
    public static final int taskBallExchangeRuleTxt = 0x7f0801e3;
    public static final int taskBallExchangeTxt = 0x7f0801e4;
    public static final int taskBallExchangeTxtImg = 0x7f0801e5;
    public static final int taskBallImg = 0x7f0801e6;
    public static final int taskBallImgTop = 0x7f0801e7;
    public static final int taskBallInfoLy = 0x7f0801e8;
    public static final int taskBallLeftImg = 0x7f0801e9;
    public static final int taskBallLy = 0x7f0801ea;
    public static final int taskBallRegionImg = 0x7f0801eb;
    public static final int taskBallRightImg = 0x7f0801ec;
    public static final int taskBallRuleTxt = 0x7f0801ed;
    public static final int taskBallSignLy = 0x7f0801ee;
    public static final int taskBallTitleImg = 0x7f0801ef;
    public static final int taskDayTxt = 0x7f0801f0;
    public static final int taskDoubleTxt = 0x7f0801f1;
    public static final int taskExchangeBallNav = 0x7f0801f2;
    public static final int taskIconImg = 0x7f0801f3;
    public static final int taskImg = 0x7f0801f4;
    public static final int taskInfoTxt = 0x7f0801f5;
    public static final int taskItemTitleTxt = 0x7f0801f6;
    public static final int taskLimitiInfoTxt = 0x7f0801f7;
    public static final int taskMoreTxt = 0x7f0801f8;
    public static final int taskMyCashAmountTxt = 0x7f0801f9;
    public static final int taskMyCashAmountTxt2 = 0x7f0801fa;
    public static final int taskMyCashTxt = 0x7f0801fb;
    /**
     * taskNamTxt (0x1fc), taskName (0x1fd) and taskNameTxt (0x1fe) are three ids one apart.
     * taskNamTxt comes first because T (0x54) is below e (0x65), so the shortest-looking name does
     * not sort first. Mixing them up still compiles but reaches another view or none.
     */
    public static final int taskNamTxt = 0x7f0801fc;
    public static final int taskName = 0x7f0801fd;
    public static final int taskNameTxt = 0x7f0801fe;
    public static final int taskRecyclerView = 0x7f0801ff;
    public static final int taskRefreshView = 0x7f080200;
    public static final int taskRuleTxt = 0x7f080201;
    public static final int taskRuleTxtImg = 0x7f080202;
    public static final int taskTime = 0x7f080203;
    public static final int taskTipsView = 0x7f080204;
    public static final int taskTxtImg = 0x7f080205;
    public static final int taskWay1Img = 0x7f080206;
    public static final int taskWay1Txt = 0x7f080207;
    public static final int taskWay2Img = 0x7f080208;
    public static final int taskWay2Txt = 0x7f080209;
    public static final int taskWay3Img = 0x7f08020a;
    public static final int taskWay3Txt = 0x7f08020b;
    /**
     * The five tb_ names (0x20c to 0x210) sort before testLy because b is below e. tb_upgrade_btn,
     * tb_upgrade_tip and tb_upgrade_title follow the subscribe pair because s is below u.
     */
    public static final int tb_subscribe_img = 0x7f08020c;
    public static final int tb_subscribe_txt = 0x7f08020d;
    public static final int tb_upgrade_btn = 0x7f08020e;
    public static final int tb_upgrade_tip = 0x7f08020f;
    public static final int tb_upgrade_title = 0x7f080210;
    public static final int testLy = 0x7f080211;
    /**
     * text, text2, textSpacerNoButtons, textSpacerNoTitle, textStart and text_desc run from 0x212
     * to 0x217. The characters after text rise in code: the end of the name, then the digit 2,
     * then capital S, then the underscore. That order fixes each value relative to text.
     */
    public static final int text = 0x7f080212;
    public static final int text2 = 0x7f080213;
    public static final int textSpacerNoButtons = 0x7f080214;
    public static final int textSpacerNoTitle = 0x7f080215;
    public static final int textStart = 0x7f080216;
    public static final int text_desc = 0x7f080217;
    public static final int text_input_password_toggle = 0x7f080218;
    public static final int text_title = 0x7f080219;
    public static final int textinput_counter = 0x7f08021a;
    public static final int textinput_error = 0x7f08021b;
    public static final int textinput_helper_text = 0x7f08021c;
    public static final int time = 0x7f08021d;
    public static final int timeTxt = 0x7f08021e;
    public static final int timepicker = 0x7f08021f;
    public static final int tipsBtnTxt = 0x7f080220;
    public static final int tipsHintBg = 0x7f080221;
    public static final int tipsHintImg = 0x7f080222;
    public static final int tipsHintLy = 0x7f080223;
    public static final int tipsHintTxt = 0x7f080224;
    public static final int tipsHintTxt2 = 0x7f080225;
    public static final int tipsLoadingImg = 0x7f080226;
    public static final int tipsTxt = 0x7f080227;
    public static final int tipsView = 0x7f080228;
    /**
     * title (0x229), title_text (0x22f), text_title (0x219) and tvTitle (0x2b9) are four unrelated
     * ids despite similar names. Only the exact field decides which view a lookup reaches.
     */
    public static final int title = 0x7f080229;
    public static final int titleDividerNoCustom = 0x7f08022a;
    public static final int title_back = 0x7f08022b;
    public static final int title_bar_shadow_view = 0x7f08022c;
    public static final int title_button = 0x7f08022d;
    public static final int title_template = 0x7f08022e;
    public static final int title_text = 0x7f08022f;
    public static final int toast_content = 0x7f080230;
    public static final int toast_title = 0x7f080231;
    public static final int todayBallGetBallTxt = 0x7f080232;
    public static final int todayGetItemLy = 0x7f080233;
    public static final int todaySignTxt = 0x7f080234;
    public static final int todayStepAlreadyTxt = 0x7f080235;
    public static final int top = 0x7f080236;
    public static final int topBallInfoLy = 0x7f080237;
    public static final int topBg = 0x7f080238;
    public static final int topLy = 0x7f080239;
    public static final int topPanel = 0x7f08023a;
    public static final int topTitleImg = 0x7f08023b;
    public static final int touch_outside = 0x7f08023c;
    /**
     * The five transition_ names, 0x23d to 0x241, are distinct from every other value here.
     * Because all of them are nonzero and far from −1, none equals View.NO_ID or the 0 that a
     * failed identifier lookup returns.
     */
    public static final int transition_current_scene = 0x7f08023d;
    public static final int transition_layout_save = 0x7f08023e;
    public static final int transition_position = 0x7f08023f;
    public static final int transition_scene_layoutid_cache = 0x7f080240;
    public static final int transition_transform = 0x7f080241;
    public static final int treeBgImg = 0x7f080242;
    public static final int treeImg = 0x7f080243;
    public static final int treePlanConfirmBtn = 0x7f080244;
    public static final int treePlanTipsTxt = 0x7f080245;
    public static final int treePlanTotalInfoTxt = 0x7f080246;
    /**
     * The 114 tt_ names fill 0x247 (583) here through 0x2b8 (696) at tt_video_traffic_tip_tv.
     * tt_ad_logo is decimal 2131231303, the 584th field counting from one.
     */
    public static final int tt_ad_logo = 0x7f080247;
    public static final int tt_battery_time_layout = 0x7f080248;
    public static final int tt_browser_download_btn = 0x7f080249;
    public static final int tt_browser_download_btn_stub = 0x7f08024a;
    public static final int tt_browser_progress = 0x7f08024b;
    public static final int tt_browser_titlebar_dark_view_stub = 0x7f08024c;
    public static final int tt_browser_titlebar_view_stub = 0x7f08024d;
    public static final int tt_browser_webview = 0x7f08024e;
    public static final int tt_browser_webview_loading = 0x7f08024f;
    public static final int tt_click_lower_non_content_layout = 0x7f080250;
    public static final int tt_click_upper_non_content_layout = 0x7f080251;
    public static final int tt_column_line = 0x7f080252;
    public static final int tt_comment_backup = 0x7f080253;
    public static final int tt_comment_vertical = 0x7f080254;
    public static final int tt_dislike_header_back = 0x7f080255;
    public static final int tt_dislike_header_tv = 0x7f080256;
    public static final int tt_dislike_line1 = 0x7f080257;
    public static final int tt_dislike_title_content = 0x7f080258;
    public static final int tt_filer_words_lv = 0x7f080259;
    public static final int tt_filer_words_lv_second = 0x7f08025a;
    public static final int tt_image = 0x7f08025b;
    public static final int tt_insert_ad_img = 0x7f08025c;
    public static final int tt_insert_ad_logo = 0x7f08025d;
    public static final int tt_insert_ad_text = 0x7f08025e;
    public static final int tt_insert_dislike_icon_img = 0x7f08025f;
    public static final int tt_insert_express_ad_fl = 0x7f080260;
    public static final int tt_install_btn_no = 0x7f080261;
    public static final int tt_install_btn_yes = 0x7f080262;
    public static final int tt_install_content = 0x7f080263;
    public static final int tt_install_title = 0x7f080264;
    public static final int tt_item_arrow = 0x7f080265;
    public static final int tt_item_tv = 0x7f080266;
    public static final int tt_message = 0x7f080267;
    public static final int tt_native_video_container = 0x7f080268;
    public static final int tt_native_video_frame = 0x7f080269;
    public static final int tt_native_video_img_cover = 0x7f08026a;
    /**
     * tt_native_video_img_cover_viewStub (0x26b) follows tt_native_video_img_cover (0x26a)
     * directly because it extends that name. tt_native_video_img_id (0x26c) comes next because c
     * is below i after img_.
     */
    public static final int tt_native_video_img_cover_viewStub = 0x7f08026b;
    public static final int tt_native_video_img_id = 0x7f08026c;
    public static final int tt_native_video_layout = 0x7f08026d;
    public static final int tt_native_video_play = 0x7f08026e;
    public static final int tt_native_video_titlebar = 0x7f08026f;
    /**
     * tt_negtive (0x270) and tt_positive (0x273) are three apart. The two tt_playable_ad_close
     * names fall between them because n is below p, and then l (0x6c) is below o (0x6f).
     */
    public static final int tt_negtive = 0x7f080270;
    public static final int tt_playable_ad_close = 0x7f080271;
    public static final int tt_playable_ad_close_layout = 0x7f080272;
    public static final int tt_positive = 0x7f080273;
    public static final int tt_rb_score = 0x7f080274;
    public static final int tt_rb_score_backup = 0x7f080275;
    public static final int tt_reward_ad_appname = 0x7f080276;
    public static final int tt_reward_ad_appname_backup = 0x7f080277;
    public static final int tt_reward_ad_download = 0x7f080278;
    public static final int tt_reward_ad_download_backup = 0x7f080279;
    public static final int tt_reward_ad_download_layout = 0x7f08027a;
    public static final int tt_reward_ad_icon = 0x7f08027b;
    public static final int tt_reward_ad_icon_backup = 0x7f08027c;
    public static final int tt_reward_browser_webview = 0x7f08027d;
    public static final int tt_reward_full_endcard_backup = 0x7f08027e;
    public static final int tt_reward_root = 0x7f08027f;
    public static final int tt_rl_download = 0x7f080280;
    public static final int tt_root_view = 0x7f080281;
    public static final int tt_splash_ad_gif = 0x7f080282;
    public static final int tt_splash_express_container = 0x7f080283;
    public static final int tt_splash_skip_btn = 0x7f080284;
    public static final int tt_splash_video_ad_mute = 0x7f080285;
    public static final int tt_splash_video_container = 0x7f080286;
    public static final int tt_title = 0x7f080287;
    public static final int tt_titlebar_back = 0x7f080288;
    public static final int tt_titlebar_close = 0x7f080289;
    public static final int tt_titlebar_title = 0x7f08028a;
    public static final int tt_top_countdown = 0x7f08028b;
    public static final int tt_top_dislike = 0x7f08028c;
    public static final int tt_top_layout_proxy = 0x7f08028d;
    public static final int tt_top_mute = 0x7f08028e;
    public static final int tt_top_skip = 0x7f08028f;
    /**
     * The tt_video_ names take their own sub-run inside the tt_ block. tt_video_ad_button (0x291)
     * and tt_video_ad_button_draw (0x292) sit together because the second extends the first, and
     * tt_video_ad_close follows because b is below c.
     */
    public static final int tt_video_ad_bottom_layout = 0x7f080290;
    public static final int tt_video_ad_button = 0x7f080291;
    public static final int tt_video_ad_button_draw = 0x7f080292;
    public static final int tt_video_ad_close = 0x7f080293;
    public static final int tt_video_ad_close_layout = 0x7f080294;
    public static final int tt_video_ad_cover = 0x7f080295;
    public static final int tt_video_ad_cover_center_layout = 0x7f080296;
    public static final int tt_video_ad_cover_center_layout_draw = 0x7f080297;
    public static final int tt_video_ad_covers = 0x7f080298;
    public static final int tt_video_ad_finish_cover_image = 0x7f080299;
    public static final int tt_video_ad_full_screen = 0x7f08029a;
    public static final int tt_video_ad_logo_image = 0x7f08029b;
    public static final int tt_video_ad_name = 0x7f08029c;
    public static final int tt_video_ad_replay = 0x7f08029d;
    public static final int tt_video_back = 0x7f08029e;
    public static final int tt_video_btn_ad_image_tv = 0x7f08029f;
    public static final int tt_video_close = 0x7f0802a0;
    public static final int tt_video_current_time = 0x7f0802a1;
    public static final int tt_video_draw_layout_viewStub = 0x7f0802a2;
    public static final int tt_video_fullscreen_back = 0x7f0802a3;
    public static final int tt_video_loading_cover_image = 0x7f0802a4;
    public static final int tt_video_loading_progress = 0x7f0802a5;
    public static final int tt_video_loading_retry = 0x7f0802a6;
    public static final int tt_video_loading_retry_layout = 0x7f0802a7;
    public static final int tt_video_play = 0x7f0802a8;
    public static final int tt_video_progress = 0x7f0802a9;
    public static final int tt_video_retry = 0x7f0802aa;
    public static final int tt_video_retry_des = 0x7f0802ab;
    public static final int tt_video_reward_bar = 0x7f0802ac;
    public static final int tt_video_reward_container = 0x7f0802ad;
    public static final int tt_video_seekbar = 0x7f0802ae;
    public static final int tt_video_time_left_time = 0x7f0802af;
    public static final int tt_video_time_play = 0x7f0802b0;
    public static final int tt_video_title = 0x7f0802b1;
    public static final int tt_video_top_layout = 0x7f0802b2;
    public static final int tt_video_top_title = 0x7f0802b3;
    public static final int tt_video_traffic_continue_play_btn = 0x7f0802b4;
    public static final int tt_video_traffic_continue_play_tv = 0x7f0802b5;
    public static final int tt_video_traffic_tip_layout = 0x7f0802b6;
    public static final int tt_video_traffic_tip_layout_viewStub = 0x7f0802b7;
    public static final int tt_video_traffic_tip_tv = 0x7f0802b8;
    /**
     * tvTitle, 0x2b9 (697), follows the whole tt_ block because v (0x76) is above t (0x74) at the
     * second character. All tt_ names, however long, finish before it.
     */
    public static final int tvTitle = 0x7f0802b9;
    public static final int uniform = 0x7f0802ba;
    public static final int unlabeled = 0x7f0802bb;
    public static final int up = 0x7f0802bc;
    public static final int upgradeGetBallTxt = 0x7f0802bd;
    public static final int useLogo = 0x7f0802be;
    public static final int userAboutTxt = 0x7f0802bf;
    public static final int userBallHistoryTxt = 0x7f0802c0;
    public static final int userBallInfoLy = 0x7f0802c1;
    public static final int userBirthdayTxt = 0x7f0802c2;
    public static final int userBodyInfoTxt = 0x7f0802c3;
    public static final int userClearCacheTxt = 0x7f0802c4;
    public static final int userCommonDialogAdFl = 0x7f0802c5;
    public static final int userCommonDialogBg = 0x7f0802c6;
    public static final int userCommonDialogBottomCloseTxt = 0x7f0802c7;
    public static final int userCommonDialogCenterBg = 0x7f0802c8;
    public static final int userCommonDialogTipsLy = 0x7f0802c9;
    public static final int userEditItemLine = 0x7f0802ca;
    public static final int userGuidImg = 0x7f0802cb;
    public static final int userIconImg = 0x7f0802cc;
    public static final int userItemLine = 0x7f0802cd;
    public static final int userNameTxt = 0x7f0802ce;
    public static final int userNickNameTxt = 0x7f0802cf;
    public static final int userPhoneTxt = 0x7f0802d0;
    public static final int userPrivacyTxt = 0x7f0802d1;
    public static final int userRedpackAmountTxt = 0x7f0802d2;
    public static final int userSettingItemTitleTxt = 0x7f0802d3;
    public static final int userSettingTitleTxt1 = 0x7f0802d4;
    public static final int userSettingTitleTxt2 = 0x7f0802d5;
    public static final int userSettingTitleTxt3 = 0x7f0802d6;
    public static final int userStepHistoryTxt = 0x7f0802d7;
    public static final int userTargetStepTxt = 0x7f0802d8;
    /**
     * userTaskSignAmountTipsTxt precedes userTaskSignAmountTxt because i (0x69) is below x (0x78).
     * userTaskSignImg precedes userTaskSingLy because g (0x67) is below n (0x6e). The four ids run
     * from 0x2d9 to 0x2dc.
     */
    public static final int userTaskSignAmountTipsTxt = 0x7f0802d9;
    public static final int userTaskSignAmountTxt = 0x7f0802da;
    public static final int userTaskSignImg = 0x7f0802db;
    public static final int userTaskSingLy = 0x7f0802dc;
    public static final int userWithdrawWayTxt = 0x7f0802dd;
    public static final int video_ly = 0x7f0802de;
    public static final int view_offset_helper = 0x7f0802df;
    public static final int visible = 0x7f0802e0;
    /**
     * The four walk names, 0x2e1 to 0x2e4, sort as Calorie, Distance, Info, Time. Every character
     * compared after walk is a capital or lower-case letter, so here the order matches
     * alphabetical reading.
     */
    public static final int walkCalorieTxt = 0x7f0802e1;
    public static final int walkDistanceTxt = 0x7f0802e2;
    public static final int walkInfoLy = 0x7f0802e3;
    public static final int walkTimeTxt = 0x7f0802e4;
    public static final int waterCanImg = 0x7f0802e5;
    public static final int wateringBtnTxt = 0x7f0802e6;
    public static final int webLoadPb = 0x7f0802e7;
    public static final int webNavUI = 0x7f0802e8;
    public static final int webviewContainer = 0x7f0802e9;
    public static final int webview_icon_back = 0x7f0802ea;
    /**
     * withText (0x2eb) comes before every withdraw name because capital T (0x54) is below d
     * (0x64). The withdraw block that follows holds twenty fields, 0x2ec to 0x2ff.
     */
    public static final int withText = 0x7f0802eb;
    public static final int withdrawAliPayTxt = 0x7f0802ec;
    public static final int withdrawAmountTitle = 0x7f0802ed;
    public static final int withdrawAmountTxt = 0x7f0802ee;
    public static final int withdrawBalanceTxt = 0x7f0802ef;
    public static final int withdrawBottomLy = 0x7f0802f0;
    public static final int withdrawIcon = 0x7f0802f1;
    public static final int withdrawInfoTxt = 0x7f0802f2;
    public static final int withdrawItemCashImg = 0x7f0802f3;
    public static final int withdrawItemCashTxt = 0x7f0802f4;
    public static final int withdrawNavViews = 0x7f0802f5;
    public static final int withdrawNowTxt = 0x7f0802f6;
    public static final int withdrawRecyclerView = 0x7f0802f7;
    public static final int withdrawRuleTxt = 0x7f0802f8;
    public static final int withdrawSelectImg = 0x7f0802f9;
    public static final int withdrawSelectTxt = 0x7f0802fa;
    public static final int withdrawSelectTxt2 = 0x7f0802fb;
    public static final int withdrawTipsView = 0x7f0802fc;
    public static final int withdrawTitleTxt = 0x7f0802fd;
    public static final int withdrawWayLy = 0x7f0802fe;
    public static final int withdrawWechatTxt = 0x7f0802ff;
    public static final int wrap = 0x7f080300;
    /**
     * wrap (0x300) and wrap_content (0x301) come before wxCircleTxt and wxTxt because r (0x72) is
     * below x (0x78) at the second character. wrap_content is decimal 2131231489, which has no
     * relation to the −2 of ViewGroup.LayoutParams.WRAP_CONTENT.
     */
    public static final int wrap_content = 0x7f080301;
    public static final int wxCircleTxt = 0x7f080302;
    public static final int wxTxt = 0x7f080303;
    /**
     * year, 0x7f080304, is the largest value. 0x304 is 772, so it is the 773rd field, and its
     * decimal form is 2131231492. Every integer from 2131230720 to this number matches exactly one
     * field in this class, and any number outside that range matches none.
     */
    public static final int year = 0x7f080304;
}
