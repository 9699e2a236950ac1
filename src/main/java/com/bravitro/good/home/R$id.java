/*
 * Holds 742 named int constants, one per field, with no methods and no state beyond these
 * compile-time values. The names run in character-code order, with uppercase-initial names ahead
 * of lowercase ones, and the values climb with them from 2131230723 to 2131231492. The numbering
 * has holes, so a caller can only reach a value through its field name. It cannot derive one
 * identifier from another by arithmetic. Each field is a constant variable, so any class that
 * reads one gets the number copied into its own compiled form rather than looking it up here at
 * run time.
 */
package com.bravitro.good.home;

/**
 * Declared final, so it cannot be subclassed. No constructor is written, so Java supplies a public
 * no-argument one, but an instance would carry nothing because every field is static. The '$' in
 * the name is an ordinary legal identifier character in Java.
 */
public final class R$id {
    /**
     * 2131230723 is the lowest value in the class. Because a public static final int set from a
     * literal is inlined by javac, changing it here leaves older compiled callers holding the old
     * number until they are rebuilt. The same holds for every field below. Each one is also a
     * constant expression, so it can serve as a switch case label.
     */
    public static final int FixedBehind = 2131230723;
    /**
     * FixedFront is exactly one above FixedBehind (2131230724 against 2131230723). Single steps
     * like this are the usual spacing between neighbours, but the shown values break the pattern
     * in several places further down.
     */
    public static final int FixedFront = 2131230724;
    /**
     * MatchLayout holds 2131230726 while FixedFront holds 2131230724. That leaves 2131230725 with
     * no name in this class, so a loop that walks consecutive numbers would land on a value
     * nothing here declares.
     */
    public static final int MatchLayout = 2131230726;
    /**
     * Scale jumps from 2131230726 to 2131230729, skipping two values. Names starting with an
     * uppercase letter all sit before the lowercase ones because uppercase letters have lower
     * character codes. Translate (2131230730) is followed directly by aboutNavViews (2131230731),
     * so the numbering carries across that case boundary without a jump.
     */
    public static final int Scale = 2131230729;
    public static final int Translate = 2131230730;
    public static final int aboutNavViews = 2131230731;
    public static final int aboutVersionInfo = 2131230732;
    /**
     * action0 precedes action_bar because the digit '0' has a lower character code than '_'. Its
     * value, 2131230733, is one below action_bar's 2131230734, matching the order of the names.
     */
    public static final int action0 = 2131230733;
    public static final int action_bar = 2131230734;
    public static final int action_bar_activity_content = 2131230735;
    public static final int action_bar_container = 2131230736;
    public static final int action_bar_root = 2131230737;
    public static final int action_bar_spinner = 2131230738;
    public static final int action_bar_subtitle = 2131230739;
    public static final int action_bar_title = 2131230740;
    public static final int action_container = 2131230741;
    public static final int action_context_bar = 2131230742;
    public static final int action_divider = 2131230743;
    public static final int action_image = 2131230744;
    public static final int action_menu_divider = 2131230745;
    public static final int action_menu_presenter = 2131230746;
    public static final int action_mode_bar = 2131230747;
    public static final int action_mode_bar_stub = 2131230748;
    public static final int action_mode_close_button = 2131230749;
    public static final int action_text = 2131230750;
    /**
     * actions follows action_text because '_' sorts before 's', and the values 2131230750 and
     * 2131230751 keep that order. Nothing in Java checks this ordering. An entry given an
     * out-of-order value would still compile, and the only consequence is that the file stops
     * matching its own pattern.
     */
    public static final int actions = 2131230751;
    /**
     * activityRoot (2131230752) comes before activity_chooser_view_content (2131230753) because
     * 'R' sorts ahead of '_'. A case-insensitive reading would not produce this order.
     */
    public static final int activityRoot = 2131230752;
    public static final int activity_chooser_view_content = 2131230753;
    /**
     * adContainerFl, adLy and ad_app_logo take 2131230754, 2131230755 and 2131230756. Uppercase
     * 'C' and 'L' both sort before '_', so the camel-case names take the lower numbers.
     */
    public static final int adContainerFl = 2131230754;
    public static final int adLy = 2131230755;
    public static final int ad_app_logo = 2131230756;
    public static final int ad_info_container = 2131230757;
    public static final int ad_skip_view = 2131230758;
    public static final int ad_splash_container = 2131230759;
    /**
     * add comes right after ad_splash_container, moving from 2131230759 to 2131230760, because '_'
     * has a lower character code than 'd'.
     */
    public static final int add = 2131230760;
    public static final int alertTitle = 2131230761;
    /**
     * always is 2131230763 and alertTitle is 2131230761, so 2131230762 is unnamed here. Word-like
     * names such as always, never, gone and visible are plain int constants in this class, like
     * the rest. No separate type tells them apart, so any int parameter accepts any of them.
     */
    public static final int always = 2131230763;
    public static final int animationView = 2131230764;
    public static final int animationViewLy = 2131230765;
    public static final int apayTxt = 2131230766;
    public static final int appdownloader_action = 2131230767;
    public static final int appdownloader_desc = 2131230768;
    public static final int appdownloader_download_progress = 2131230769;
    public static final int appdownloader_download_size = 2131230770;
    public static final int appdownloader_download_status = 2131230771;
    public static final int appdownloader_download_success = 2131230772;
    public static final int appdownloader_download_success_size = 2131230773;
    public static final int appdownloader_download_success_status = 2131230774;
    public static final int appdownloader_download_text = 2131230775;
    public static final int appdownloader_icon = 2131230776;
    public static final int appdownloader_root = 2131230777;
    public static final int async = 2131230778;
    public static final int auto = 2131230779;
    public static final int ballCountTxt = 2131230780;
    public static final int ballExchangeItemLy = 2131230781;
    public static final int ballIconImg = 2131230782;
    public static final int ballImg = 2131230783;
    public static final int ballLy = 2131230784;
    public static final int barrier = 2131230785;
    /**
     * bgCircleImgView takes 2131230787 after barrier's 2131230785, so 2131230786 is another unused
     * value inside the range.
     */
    public static final int bgCircleImgView = 2131230787;
    public static final int bgFl = 2131230788;
    public static final int bgImg = 2131230789;
    public static final int bgImgView = 2131230790;
    public static final int bindBgImg = 2131230791;
    public static final int bindPhoneBtnTxt = 2131230792;
    public static final int bindPhoneGetCodeTxt = 2131230793;
    public static final int bindPhoneHintTxt = 2131230794;
    public static final int bindPhoneTipsMoreTxt = 2131230795;
    public static final int bindPhoneTipsTxt = 2131230796;
    public static final int bindPhoneTxt = 2131230797;
    public static final int bindPhoneUserIconImg = 2131230798;
    public static final int bindPhoneUserTxt = 2131230799;
    public static final int bindUserPrivacyTxt = 2131230800;
    public static final int blocking = 2131230801;
    public static final int bottom = 2131230802;
    public static final int bottomBar = 2131230803;
    public static final int bottomBarLine = 2131230804;
    /**
     * btnCancel (2131230805) and btn_cancel (2131230808) read alike but are separate constants
     * with different values. Code that uses one where the other was intended still compiles, yet
     * it carries a different number.
     */
    public static final int btnCancel = 2131230805;
    public static final int btnSubmit = 2131230806;
    public static final int btnSubmitLine = 2131230807;
    public static final int btn_cancel = 2131230808;
    public static final int btn_done = 2131230809;
    public static final int btn_download = 2131230810;
    public static final int buttonPanel = 2131230811;
    public static final int canExchangeBallTxt = 2131230812;
    public static final int cancelTxt = 2131230813;
    /**
     * cancel_action (2131230814) sorts after cancelTxt (2131230813) because 'T' precedes '_'. The
     * two remain distinct identifiers even though the names share a stem.
     */
    public static final int cancel_action = 2131230814;
    public static final int cardAmountTxt = 2131230815;
    public static final int center = 2131230816;
    /**
     * chains at 2131230819 follows center at 2131230816, leaving 2131230817 and 2131230818
     * unnamed. Hole widths vary from one to three numbers across the class, so no fixed offset
     * rule describes the table.
     */
    public static final int chains = 2131230819;
    public static final int changing = 2131230820;
    public static final int checkbox = 2131230821;
    public static final int chronometer = 2131230822;
    public static final int clickDoubleTxt = 2131230823;
    /**
     * closeImg at 2131230826 follows clickDoubleTxt at 2131230823, another two-value hole
     * (2131230824 and 2131230825).
     */
    public static final int closeImg = 2131230826;
    public static final int closeWelcomeImg = 2131230827;
    /**
     * The cmgame_sdk_ prefixed names form one unbroken run from 2131230828 to 2131230904: 77 names
     * over 77 consecutive numbers. The grouping comes only from the sort order, and the class
     * marks no boundary around the block.
     */
    public static final int cmgame_sdk_ad_bottom_line = 2131230828;
    public static final int cmgame_sdk_ad_desc = 2131230829;
    public static final int cmgame_sdk_ad_image_lay = 2131230830;
    public static final int cmgame_sdk_ad_layout = 2131230831;
    public static final int cmgame_sdk_ad_logo = 2131230832;
    public static final int cmgame_sdk_ad_title = 2131230833;
    public static final int cmgame_sdk_ad_title_lay = 2131230834;
    public static final int cmgame_sdk_ad_top_line = 2131230835;
    public static final int cmgame_sdk_auto_close_tip = 2131230836;
    public static final int cmgame_sdk_back_btn = 2131230837;
    public static final int cmgame_sdk_banner_container = 2131230838;
    public static final int cmgame_sdk_button_ad_detail = 2131230839;
    public static final int cmgame_sdk_button_ad_download = 2131230840;
    public static final int cmgame_sdk_button_layout = 2131230841;
    public static final int cmgame_sdk_close_button = 2131230842;
    public static final int cmgame_sdk_close_button_area = 2131230843;
    public static final int cmgame_sdk_close_button_new = 2131230844;
    public static final int cmgame_sdk_content_layout = 2131230845;
    public static final int cmgame_sdk_coverLayer = 2131230846;
    public static final int cmgame_sdk_desc_tx = 2131230847;
    /**
     * cmgame_sdk_desc_tx is a prefix of cmgame_sdk_desc_tx2. A shorter prefix sorts first, so the
     * plain name takes 2131230847 and the suffixed one takes 2131230848.
     */
    public static final int cmgame_sdk_desc_tx2 = 2131230848;
    public static final int cmgame_sdk_flow_ad_image = 2131230849;
    public static final int cmgame_sdk_gameClassifyTabLayoutTitle = 2131230850;
    public static final int cmgame_sdk_gameClassifyViewPager = 2131230851;
    public static final int cmgame_sdk_gameIconIv = 2131230852;
    public static final int cmgame_sdk_gameInfoClassifyView = 2131230853;
    public static final int cmgame_sdk_gameNameTv = 2131230854;
    public static final int cmgame_sdk_gameTabsClassifyView = 2131230855;
    public static final int cmgame_sdk_game_item_one_layout = 2131230856;
    public static final int cmgame_sdk_game_item_two_layout = 2131230857;
    public static final int cmgame_sdk_game_recommend_layout = 2131230858;
    public static final int cmgame_sdk_icon_ad = 2131230859;
    public static final int cmgame_sdk_icon_iv = 2131230860;
    public static final int cmgame_sdk_idLoadding = 2131230861;
    public static final int cmgame_sdk_image = 2131230862;
    public static final int cmgame_sdk_image_ad_root = 2131230863;
    public static final int cmgame_sdk_image_ad_root2 = 2131230864;
    public static final int cmgame_sdk_image_view_ad = 2131230865;
    public static final int cmgame_sdk_ivGameLoading = 2131230866;
    public static final int cmgame_sdk_iv_close_btn = 2131230867;
    public static final int cmgame_sdk_iv_quit_game_icon = 2131230868;
    public static final int cmgame_sdk_iv_quit_game_icon2 = 2131230869;
    public static final int cmgame_sdk_loading_ad_root = 2131230870;
    public static final int cmgame_sdk_loading_native_container = 2131230871;
    public static final int cmgame_sdk_loading_progressbar = 2131230872;
    public static final int cmgame_sdk_name_tv = 2131230873;
    public static final int cmgame_sdk_old_interaction_ad_logo = 2131230874;
    public static final int cmgame_sdk_onlineNumTv = 2131230875;
    public static final int cmgame_sdk_rcv_quit_hor_list = 2131230876;
    public static final int cmgame_sdk_refresh_button = 2131230877;
    public static final int cmgame_sdk_refresh_notify_btn = 2131230878;
    public static final int cmgame_sdk_refresh_notify_image = 2131230879;
    public static final int cmgame_sdk_refresh_notify_layout = 2131230880;
    public static final int cmgame_sdk_refresh_notify_text = 2131230881;
    public static final int cmgame_sdk_refresh_notify_view = 2131230882;
    public static final int cmgame_sdk_right_back_btn = 2131230883;
    public static final int cmgame_sdk_root = 2131230884;
    public static final int cmgame_sdk_rtv_msg_tip = 2131230885;
    public static final int cmgame_sdk_test_view = 2131230886;
    public static final int cmgame_sdk_text_ad = 2131230887;
    public static final int cmgame_sdk_text_game_name = 2131230888;
    public static final int cmgame_sdk_tipsView = 2131230889;
    public static final int cmgame_sdk_top_view = 2131230890;
    public static final int cmgame_sdk_tvTitle = 2131230891;
    public static final int cmgame_sdk_tv_cancel_btn = 2131230892;
    public static final int cmgame_sdk_tv_quit_btn = 2131230893;
    public static final int cmgame_sdk_tv_quit_game_desc = 2131230894;
    public static final int cmgame_sdk_tv_quit_game_desc2 = 2131230895;
    public static final int cmgame_sdk_tv_quit_game_name = 2131230896;
    public static final int cmgame_sdk_tv_quit_game_name2 = 2131230897;
    public static final int cmgame_sdk_tv_quit_game_start_btn = 2131230898;
    public static final int cmgame_sdk_tv_quit_game_start_btn2 = 2131230899;
    public static final int cmgame_sdk_tv_tab_title = 2131230900;
    public static final int cmgame_sdk_tv_tv_recommend_tip = 2131230901;
    public static final int cmgame_sdk_txProcess = 2131230902;
    public static final int cmgame_sdk_video_ad_layout = 2131230903;
    public static final int cmgame_sdk_web_view_container = 2131230904;
    /**
     * commonLoadingImg at 2131230906 follows cmgame_sdk_web_view_container at 2131230904, skipping
     * 2131230905. 'm' sorting before 'o' places the whole cmgame_sdk_ run ahead of the common
     * names.
     */
    public static final int commonLoadingImg = 2131230906;
    public static final int commonLoadingTxt = 2131230907;
    public static final int commonNavBackImg = 2131230908;
    public static final int commonNavLine = 2131230909;
    public static final int commonNavTitle = 2131230910;
    public static final int commonNavTitleRight = 2131230911;
    /**
     * commonNavUI (2131230912) and conmmonNavUI (2131230914) differ by one letter and are kept as
     * spelled. Each is its own identifier, so swapping them in calling code changes the number
     * used without any compile error.
     */
    public static final int commonNavUI = 2131230912;
    public static final int commonTips = 2131230913;
    public static final int conmmonNavUI = 2131230914;
    public static final int container = 2131230915;
    /**
     * contanier1 through contanier4 hold the consecutive values 2131230916 to 2131230919. A caller
     * that reached contanier4 by adding 3 to contanier1 would depend on this spacing staying
     * exactly as it is.
     */
    public static final int contanier1 = 2131230916;
    public static final int contanier2 = 2131230917;
    public static final int contanier3 = 2131230918;
    public static final int contanier4 = 2131230919;
    public static final int content = 2131230920;
    public static final int contentPanel = 2131230921;
    public static final int content_container = 2131230922;
    public static final int coordinator = 2131230923;
    public static final int crop_image = 2131230924;
    public static final int custom = 2131230925;
    public static final int customPanel = 2131230926;
    public static final int cw_home_imageview = 2131230927;
    public static final int day = 2131230928;
    /**
     * dbeugInfo and debugLy are ordered by their second letter, 'b' before 'e', which gives
     * 2131230929 and 2131230930. Both names must be used exactly as spelled.
     */
    public static final int dbeugInfo = 2131230929;
    public static final int debugLy = 2131230930;
    public static final int debugSwitchTxt = 2131230931;
    public static final int decor_content_parent = 2131230932;
    public static final int default_activity_button = 2131230933;
    public static final int design_bottom_sheet = 2131230934;
    public static final int design_menu_item_action_area = 2131230935;
    public static final int design_menu_item_action_area_stub = 2131230936;
    public static final int design_menu_item_text = 2131230937;
    public static final int design_navigation_view = 2131230938;
    public static final int dialogLy = 2131230939;
    public static final int dialogLy2 = 2131230940;
    public static final int dimensions = 2131230941;
    public static final int direct = 2131230942;
    /**
     * done_cancel_bar holds 2131230944 while direct holds 2131230942, so 2131230943 is skipped.
     */
    public static final int done_cancel_bar = 2131230944;
    public static final int editNameConfirmTxt = 2131230945;
    public static final int editNameNavViews = 2131230946;
    public static final int editPhoneByCameraTxt = 2131230947;
    public static final int editPhoneByGalleryTxt = 2131230948;
    public static final int editUserName = 2131230949;
    public static final int editUserNameTitle = 2131230950;
    public static final int edit_query = 2131230951;
    public static final int end = 2131230952;
    public static final int end_padder = 2131230953;
    /**
     * errorMsg at 2131230956 follows end_padder at 2131230953, leaving 2131230954 and 2131230955
     * unnamed.
     */
    public static final int errorMsg = 2131230956;
    public static final int error_view_refresh_btn = 2131230957;
    public static final int exchangeConfirmTxt = 2131230958;
    public static final int exchangeItemView1 = 2131230959;
    public static final int exchangeItemView2 = 2131230960;
    public static final int exchangeMyBallTxt = 2131230961;
    public static final int exchangeMyMoneyTxt = 2131230962;
    public static final int exchangeNavViews = 2131230963;
    /**
     * expand_activities_button at 2131230965 comes after exchangeNavViews at 2131230963, so
     * 2131230964 is skipped. The prefix "exp" sorts after "exc" because 'p' follows 'c'.
     */
    public static final int expand_activities_button = 2131230965;
    public static final int expanded_menu = 2131230966;
    public static final int feedWebviewLy = 2131230967;
    public static final int feedbackItem = 2131230968;
    public static final int fill = 2131230969;
    /**
     * fill is a prefix of filled, so it sorts first. The values jump from 2131230969 to
     * 2131230972, skipping two numbers between the pair.
     */
    public static final int filled = 2131230972;
    public static final int fixed = 2131230973;
    public static final int forever = 2131230974;
    public static final int gameView = 2131230975;
    public static final int gameViewNav = 2131230976;
    public static final int gdt_media_view = 2131230977;
    public static final int getBallTxt = 2131230978;
    public static final int getBallTxtLy = 2131230979;
    public static final int ghost_view = 2131230980;
    /**
     * glide_custom_view_target_tag and the later tag_ names are int constants of the same kind as
     * the view-style names. Nothing in their type separates a tag key from any other identifier,
     * so they are interchangeable at the type level.
     */
    public static final int glide_custom_view_target_tag = 2131230981;
    public static final int goBindPhoneWelcomeImg = 2131230982;
    public static final int gone = 2131230983;
    public static final int group_divider = 2131230984;
    public static final int home = 2131230985;
    /**
     * hour takes 2131230987 after home's 2131230985, so 2131230986 has no name here.
     */
    public static final int hour = 2131230987;
    public static final int hybird_container = 2131230988;
    public static final int icon = 2131230989;
    public static final int icon_group = 2131230990;
    public static final int id_gif_image_target = 2131230991;
    public static final int id_glide_image_target = 2131230992;
    /**
     * image at 2131230994 follows id_glide_image_target at 2131230992, skipping 2131230993. 'm'
     * sorts after 'd', so the "im" names come after the "id" names.
     */
    public static final int image = 2131230994;
    public static final int img_poster = 2131230995;
    public static final int info = 2131230996;
    public static final int infoTxtAmount = 2131230997;
    public static final int infoTxtDate = 2131230998;
    public static final int infoTxtName = 2131230999;
    public static final int invisible = 2131231000;
    public static final int italic = 2131231001;
    public static final int itemLy = 2131231002;
    public static final int item_duration = 2131231003;
    public static final int item_reward_containers = 2131231004;
    public static final int item_touch_helper_previous_elevation = 2131231005;
    public static final int labeled = 2131231006;
    public static final int largeLabel = 2131231007;
    public static final int left = 2131231008;
    public static final int line = 2131231009;
    public static final int line1 = 2131231010;
    public static final int line3 = 2131231011;
    public static final int listMode = 2131231012;
    public static final int listNavView = 2131231013;
    public static final int listRecyclerView = 2131231014;
    public static final int listTipsView = 2131231015;
    public static final int list_item = 2131231016;
    public static final int lottie_layer_name = 2131231017;
    public static final int mScrollView = 2131231018;
    public static final int mTopStepInfoLy = 2131231019;
    public static final int masked = 2131231020;
    public static final int media_actions = 2131231021;
    public static final int message = 2131231022;
    /**
     * min holds 2131231024 and message holds 2131231022, leaving 2131231023 unnamed.
     */
    public static final int min = 2131231024;
    public static final int mineAccountItem = 2131231025;
    public static final int mineDataItem = 2131231026;
    public static final int mineScv = 2131231027;
    public static final int mineStettingItem = 2131231028;
    public static final int mini = 2131231029;
    public static final int moneyRecordItem = 2131231030;
    public static final int month = 2131231031;
    public static final int mtrl_child_content_container = 2131231032;
    public static final int mtrl_internal_children_alpha_tag = 2131231033;
    public static final int multiply = 2131231034;
    public static final int myBallLy = 2131231035;
    public static final int myBallTxt = 2131231036;
    public static final int myMoneyTxt = 2131231037;
    public static final int native_ad_container = 2131231038;
    public static final int navView = 2131231039;
    public static final int nav_ly = 2131231040;
    public static final int navigation_header_container = 2131231041;
    public static final int never = 2131231042;
    public static final int none = 2131231043;
    public static final int normal = 2131231044;
    public static final int notification_background = 2131231045;
    public static final int notification_main_column = 2131231046;
    public static final int notification_main_column_container = 2131231047;
    public static final int nowWithdrawItemLy = 2131231048;
    /**
     * options1 to options3 take 2131231049 to 2131231051. optionspicker follows at 2131231052
     * because the digits '1' to '3' have lower character codes than 'p'.
     */
    public static final int options1 = 2131231049;
    public static final int options2 = 2131231050;
    public static final int options3 = 2131231051;
    public static final int optionspicker = 2131231052;
    public static final int outline = 2131231053;
    public static final int outmost_container = 2131231054;
    public static final int packed = 2131231055;
    public static final int parallax = 2131231056;
    public static final int parent = 2131231057;
    public static final int parentPanel = 2131231058;
    public static final int parent_matrix = 2131231059;
    public static final int payCloseImg = 2131231060;
    public static final int payIconImg = 2131231061;
    public static final int payTipsContentTxt = 2131231062;
    public static final int payTipsTitleTxt = 2131231063;
    public static final int percent = 2131231064;
    public static final int phoneCodeTxt = 2131231065;
    public static final int phoneEditTxt = 2131231066;
    /**
     * phoneReginonLine, phoneReginonLine2 and phoneReginonLine3 run 2131231067 to 2131231069. The
     * unsuffixed name is a prefix of the other two, so it takes the lowest value.
     */
    public static final int phoneReginonLine = 2131231067;
    public static final int phoneReginonLine2 = 2131231068;
    public static final int phoneReginonLine3 = 2131231069;
    public static final int phoneReginonTxt = 2131231070;
    public static final int pin = 2131231071;
    public static final int privactAgressTxt = 2131231072;
    public static final int privactInfoLy = 2131231073;
    public static final int privactRefuseTxt = 2131231074;
    public static final int privacyNavViews = 2131231075;
    public static final int privacyTitle = 2131231076;
    public static final int privacyTxt = 2131231077;
    public static final int privacyTxtLy = 2131231078;
    public static final int privacyWebLy = 2131231079;
    public static final int privacyWebview = 2131231080;
    public static final int progressBar = 2131231081;
    public static final int progress_circular = 2131231082;
    public static final int progress_horizontal = 2131231083;
    public static final int qqTxt = 2131231084;
    public static final int qrCodeImg = 2131231085;
    public static final int radio = 2131231086;
    public static final int redGetSuccLy = 2131231087;
    public static final int redImg = 2131231088;
    public static final int redItemLy = 2131231089;
    /**
     * The class has redItemTxt3 and redItemTxt4 but no redItemTxt1 or redItemTxt2. A numbered
     * series here need not start at 1, so a caller cannot build a name or value from a counter.
     */
    public static final int redItemTxt3 = 2131231090;
    public static final int redItemTxt4 = 2131231091;
    public static final int redLy = 2131231092;
    public static final int redPacketImg = 2131231093;
    public static final int redPacketTxt = 2131231094;
    public static final int redTipsImg = 2131231095;
    public static final int redTitle = 2131231096;
    public static final int red_point = 2131231097;
    public static final int refreshTimeLastTxt = 2131231098;
    public static final int refreshTimeLastTxt2 = 2131231099;
    public static final int refreshTitleTxt = 2131231100;
    public static final int restart = 2131231101;
    public static final int reverse = 2131231102;
    public static final int rewardAmountTxt = 2131231103;
    public static final int rewardAreaTipLy = 2131231104;
    public static final int rewardBtntxt = 2131231105;
    public static final int rewardNameTxt = 2131231106;
    public static final int rewardRulTxt = 2131231107;
    public static final int rewardTipLy = 2131231108;
    public static final int rewardTipTxt = 2131231109;
    /**
     * rewardTxt1 to rewardTxt3 occupy the consecutive values 2131231110 to 2131231112. reward_img
     * comes later at 2131231113 because uppercase 'T' sorts before '_'.
     */
    public static final int rewardTxt1 = 2131231110;
    public static final int rewardTxt2 = 2131231111;
    public static final int rewardTxt3 = 2131231112;
    public static final int reward_img = 2131231113;
    public static final int right = 2131231114;
    public static final int right_icon = 2131231115;
    public static final int right_side = 2131231116;
    public static final int rv_topbar = 2131231117;
    public static final int save2localTxt = 2131231118;
    public static final int save_image_matrix = 2131231119;
    public static final int save_non_transition_alpha = 2131231120;
    public static final int save_scale_type = 2131231121;
    public static final int scratchAreaTxt = 2131231122;
    public static final int scratchTitleImg = 2131231123;
    public static final int screen = 2131231124;
    /**
     * scrollIndicatorDown at 2131231126 follows screen at 2131231124, leaving 2131231125 unnamed.
     */
    public static final int scrollIndicatorDown = 2131231126;
    public static final int scrollIndicatorUp = 2131231127;
    public static final int scrollView = 2131231128;
    public static final int scrollable = 2131231129;
    public static final int search_badge = 2131231130;
    public static final int search_bar = 2131231131;
    public static final int search_button = 2131231132;
    public static final int search_close_btn = 2131231133;
    public static final int search_edit_frame = 2131231134;
    public static final int search_go_btn = 2131231135;
    public static final int search_mag_icon = 2131231136;
    public static final int search_plate = 2131231137;
    public static final int search_src_text = 2131231138;
    public static final int search_voice_btn = 2131231139;
    public static final int second = 2131231140;
    public static final int select_dialog_listview = 2131231141;
    public static final int selected = 2131231142;
    public static final int setStepErrMoreTxt = 2131231143;
    public static final int setStepErrTipsTxt = 2131231144;
    public static final int setStepErrTitleTxt = 2131231145;
    public static final int setStepMoreTxt = 2131231146;
    public static final int setStepTipsTxt = 2131231147;
    public static final int setStepTitleTxt = 2131231148;
    public static final int sevenBallLy = 2131231149;
    public static final int shareImg = 2131231150;
    public static final int shortcut = 2131231151;
    /**
     * signBtnTxt holds 2131231155 while shortcut holds 2131231151. Three numbers, 2131231152 to
     * 2131231154, lie between them, the widest hole in the class.
     */
    public static final int signBtnTxt = 2131231155;
    public static final int signDaysInfoTxt = 2131231156;
    public static final int signTotalRewardTxt = 2131231157;
    public static final int signTotalRewardly = 2131231158;
    public static final int simpleList = 2131231159;
    public static final int simpleListNav = 2131231160;
    public static final int simpleListRefresh = 2131231161;
    public static final int simpleListTips = 2131231162;
    public static final int smallLabel = 2131231163;
    public static final int snackbar_action = 2131231164;
    public static final int snackbar_text = 2131231165;
    /**
     * spacer at 2131231168 follows snackbar_text at 2131231165, so 2131231166 and 2131231167 are
     * unnamed.
     */
    public static final int spacer = 2131231168;
    public static final int split_action_bar = 2131231169;
    public static final int spread = 2131231170;
    public static final int spread_inside = 2131231171;
    public static final int src_atop = 2131231172;
    public static final int src_in = 2131231173;
    public static final int src_over = 2131231174;
    public static final int srl_classics_arrow = 2131231175;
    public static final int srl_classics_center = 2131231176;
    public static final int srl_classics_progress = 2131231177;
    public static final int srl_classics_title = 2131231178;
    public static final int srl_classics_update = 2131231179;
    public static final int standard = 2131231180;
    public static final int start = 2131231181;
    public static final int status_bar_latest_event_content = 2131231182;
    public static final int stepExchangeBallTxt = 2131231183;
    public static final int stepInfoLy = 2131231184;
    public static final int stretch = 2131231185;
    public static final int submenuarrow = 2131231186;
    public static final int submit_area = 2131231187;
    public static final int swipeRefreshLy = 2131231188;
    public static final int syncWechatStepLy = 2131231189;
    public static final int tabMode = 2131231190;
    public static final int tag_layout_helper_bg = 2131231191;
    public static final int tag_transition_group = 2131231192;
    public static final int tag_unhandled_key_event_manager = 2131231193;
    public static final int tag_unhandled_key_listeners = 2131231194;
    public static final int targetStepTxt = 2131231195;
    public static final int taskAmountTxt = 2131231196;
    public static final int taskArrowImg = 2131231197;
    public static final int taskBallAmountImg = 2131231198;
    public static final int taskBallAmountTxt = 2131231199;
    public static final int taskBallExchangeBgImg = 2131231200;
    public static final int taskBallExchangeCircleImg = 2131231201;
    public static final int taskBallExchangeImg = 2131231202;
    public static final int taskBallExchangeRuleTxt = 2131231203;
    public static final int taskBallExchangeTxt = 2131231204;
    public static final int taskBallExchangeTxtImg = 2131231205;
    public static final int taskBallImg = 2131231206;
    public static final int taskBallImgTop = 2131231207;
    public static final int taskBallInfoLy = 2131231208;
    public static final int taskBallLeftImg = 2131231209;
    public static final int taskBallLy = 2131231210;
    public static final int taskBallRegionImg = 2131231211;
    public static final int taskBallRightImg = 2131231212;
    public static final int taskBallRuleTxt = 2131231213;
    public static final int taskBallSignLy = 2131231214;
    public static final int taskBallTitleImg = 2131231215;
    public static final int taskDayTxt = 2131231216;
    public static final int taskDoubleTxt = 2131231217;
    public static final int taskExchangeBallNav = 2131231218;
    public static final int taskIconImg = 2131231219;
    public static final int taskImg = 2131231220;
    public static final int taskInfoTxt = 2131231221;
    public static final int taskItemTitleTxt = 2131231222;
    public static final int taskLimitiInfoTxt = 2131231223;
    public static final int taskMoreTxt = 2131231224;
    public static final int taskMyCashAmountTxt = 2131231225;
    public static final int taskMyCashAmountTxt2 = 2131231226;
    public static final int taskMyCashTxt = 2131231227;
    /**
     * taskNamTxt, taskName and taskNameTxt take 2131231228, 2131231229 and 2131231230. Uppercase
     * 'T' sorts before 'e', so the shortest spelling comes first. Picking the wrong one of the
     * three compiles fine and yields a neighbouring number.
     */
    public static final int taskNamTxt = 2131231228;
    public static final int taskName = 2131231229;
    public static final int taskNameTxt = 2131231230;
    public static final int taskRecyclerView = 2131231231;
    public static final int taskRefreshView = 2131231232;
    public static final int taskRuleTxt = 2131231233;
    public static final int taskRuleTxtImg = 2131231234;
    public static final int taskTime = 2131231235;
    public static final int taskTipsView = 2131231236;
    public static final int taskTxtImg = 2131231237;
    /**
     * The taskWay names pair up by digit: taskWay1Img (2131231238) sits directly before
     * taskWay1Txt (2131231239), and the 2 and 3 pairs follow. Within each pair 'I' sorts before
     * 'T'.
     */
    public static final int taskWay1Img = 2131231238;
    public static final int taskWay1Txt = 2131231239;
    public static final int taskWay2Img = 2131231240;
    public static final int taskWay2Txt = 2131231241;
    public static final int taskWay3Img = 2131231242;
    public static final int taskWay3Txt = 2131231243;
    public static final int tb_subscribe_img = 2131231244;
    public static final int tb_subscribe_txt = 2131231245;
    public static final int tb_upgrade_btn = 2131231246;
    public static final int tb_upgrade_tip = 2131231247;
    public static final int tb_upgrade_title = 2131231248;
    public static final int testLy = 2131231249;
    public static final int text = 2131231250;
    public static final int text2 = 2131231251;
    public static final int textSpacerNoButtons = 2131231252;
    public static final int textSpacerNoTitle = 2131231253;
    /**
     * text_desc takes 2131231255 after textSpacerNoTitle's 2131231253, skipping 2131231254.
     */
    public static final int text_desc = 2131231255;
    public static final int text_input_password_toggle = 2131231256;
    public static final int text_title = 2131231257;
    public static final int textinput_counter = 2131231258;
    public static final int textinput_error = 2131231259;
    public static final int textinput_helper_text = 2131231260;
    public static final int time = 2131231261;
    public static final int timeTxt = 2131231262;
    public static final int timepicker = 2131231263;
    public static final int tipsBtnTxt = 2131231264;
    public static final int tipsHintBg = 2131231265;
    public static final int tipsHintImg = 2131231266;
    public static final int tipsHintLy = 2131231267;
    public static final int tipsHintTxt = 2131231268;
    public static final int tipsHintTxt2 = 2131231269;
    public static final int tipsLoadingImg = 2131231270;
    public static final int tipsTxt = 2131231271;
    public static final int tipsView = 2131231272;
    public static final int title = 2131231273;
    public static final int titleDividerNoCustom = 2131231274;
    public static final int title_back = 2131231275;
    public static final int title_bar_shadow_view = 2131231276;
    public static final int title_button = 2131231277;
    public static final int title_template = 2131231278;
    public static final int title_text = 2131231279;
    public static final int toast_content = 2131231280;
    public static final int toast_title = 2131231281;
    public static final int todayBallGetBallTxt = 2131231282;
    public static final int todayGetItemLy = 2131231283;
    public static final int todaySignTxt = 2131231284;
    public static final int todayStepAlreadyTxt = 2131231285;
    public static final int top = 2131231286;
    public static final int topBallInfoLy = 2131231287;
    public static final int topBg = 2131231288;
    public static final int topLy = 2131231289;
    public static final int topPanel = 2131231290;
    public static final int topTitleImg = 2131231291;
    public static final int touch_outside = 2131231292;
    public static final int transition_current_scene = 2131231293;
    public static final int transition_layout_save = 2131231294;
    public static final int transition_position = 2131231295;
    public static final int transition_scene_layoutid_cache = 2131231296;
    public static final int transition_transform = 2131231297;
    public static final int treeBgImg = 2131231298;
    public static final int treeImg = 2131231299;
    public static final int treePlanConfirmBtn = 2131231300;
    public static final int treePlanTipsTxt = 2131231301;
    public static final int treePlanTotalInfoTxt = 2131231302;
    /**
     * The tt_ prefixed names form an unbroken run from 2131231303 to 2131231416: 114 names over
     * 114 consecutive numbers, the largest such block in the class.
     */
    public static final int tt_ad_logo = 2131231303;
    public static final int tt_battery_time_layout = 2131231304;
    public static final int tt_browser_download_btn = 2131231305;
    public static final int tt_browser_download_btn_stub = 2131231306;
    public static final int tt_browser_progress = 2131231307;
    public static final int tt_browser_titlebar_dark_view_stub = 2131231308;
    public static final int tt_browser_titlebar_view_stub = 2131231309;
    public static final int tt_browser_webview = 2131231310;
    public static final int tt_browser_webview_loading = 2131231311;
    public static final int tt_click_lower_non_content_layout = 2131231312;
    public static final int tt_click_upper_non_content_layout = 2131231313;
    public static final int tt_column_line = 2131231314;
    public static final int tt_comment_backup = 2131231315;
    public static final int tt_comment_vertical = 2131231316;
    public static final int tt_dislike_header_back = 2131231317;
    public static final int tt_dislike_header_tv = 2131231318;
    public static final int tt_dislike_line1 = 2131231319;
    public static final int tt_dislike_title_content = 2131231320;
    public static final int tt_filer_words_lv = 2131231321;
    public static final int tt_filer_words_lv_second = 2131231322;
    public static final int tt_image = 2131231323;
    public static final int tt_insert_ad_img = 2131231324;
    public static final int tt_insert_ad_logo = 2131231325;
    public static final int tt_insert_ad_text = 2131231326;
    public static final int tt_insert_dislike_icon_img = 2131231327;
    public static final int tt_insert_express_ad_fl = 2131231328;
    public static final int tt_install_btn_no = 2131231329;
    public static final int tt_install_btn_yes = 2131231330;
    public static final int tt_install_content = 2131231331;
    public static final int tt_install_title = 2131231332;
    public static final int tt_item_arrow = 2131231333;
    public static final int tt_item_tv = 2131231334;
    public static final int tt_message = 2131231335;
    public static final int tt_native_video_container = 2131231336;
    public static final int tt_native_video_frame = 2131231337;
    public static final int tt_native_video_img_cover = 2131231338;
    public static final int tt_native_video_img_cover_viewStub = 2131231339;
    public static final int tt_native_video_img_id = 2131231340;
    public static final int tt_native_video_layout = 2131231341;
    public static final int tt_native_video_play = 2131231342;
    public static final int tt_native_video_titlebar = 2131231343;
    public static final int tt_negtive = 2131231344;
    public static final int tt_playable_ad_close = 2131231345;
    public static final int tt_playable_ad_close_layout = 2131231346;
    public static final int tt_positive = 2131231347;
    /**
     * tt_rb_score (2131231348) and tt_rb_score_backup (2131231349) differ by one. The shorter name
     * always sorts first as a prefix, the same pattern as the other _backup pairs in this run.
     */
    public static final int tt_rb_score = 2131231348;
    public static final int tt_rb_score_backup = 2131231349;
    public static final int tt_reward_ad_appname = 2131231350;
    public static final int tt_reward_ad_appname_backup = 2131231351;
    public static final int tt_reward_ad_download = 2131231352;
    public static final int tt_reward_ad_download_backup = 2131231353;
    public static final int tt_reward_ad_download_layout = 2131231354;
    public static final int tt_reward_ad_icon = 2131231355;
    public static final int tt_reward_ad_icon_backup = 2131231356;
    public static final int tt_reward_browser_webview = 2131231357;
    public static final int tt_reward_full_endcard_backup = 2131231358;
    public static final int tt_reward_root = 2131231359;
    public static final int tt_rl_download = 2131231360;
    public static final int tt_root_view = 2131231361;
    public static final int tt_splash_ad_gif = 2131231362;
    public static final int tt_splash_express_container = 2131231363;
    public static final int tt_splash_skip_btn = 2131231364;
    public static final int tt_splash_video_ad_mute = 2131231365;
    public static final int tt_splash_video_container = 2131231366;
    public static final int tt_title = 2131231367;
    public static final int tt_titlebar_back = 2131231368;
    public static final int tt_titlebar_close = 2131231369;
    public static final int tt_titlebar_title = 2131231370;
    public static final int tt_top_countdown = 2131231371;
    public static final int tt_top_dislike = 2131231372;
    public static final int tt_top_layout_proxy = 2131231373;
    public static final int tt_top_mute = 2131231374;
    public static final int tt_top_skip = 2131231375;
    public static final int tt_video_ad_bottom_layout = 2131231376;
    public static final int tt_video_ad_button = 2131231377;
    public static final int tt_video_ad_button_draw = 2131231378;
    public static final int tt_video_ad_close = 2131231379;
    public static final int tt_video_ad_close_layout = 2131231380;
    public static final int tt_video_ad_cover = 2131231381;
    public static final int tt_video_ad_cover_center_layout = 2131231382;
    public static final int tt_video_ad_cover_center_layout_draw = 2131231383;
    public static final int tt_video_ad_covers = 2131231384;
    public static final int tt_video_ad_finish_cover_image = 2131231385;
    public static final int tt_video_ad_full_screen = 2131231386;
    public static final int tt_video_ad_logo_image = 2131231387;
    public static final int tt_video_ad_name = 2131231388;
    public static final int tt_video_ad_replay = 2131231389;
    public static final int tt_video_back = 2131231390;
    public static final int tt_video_btn_ad_image_tv = 2131231391;
    public static final int tt_video_close = 2131231392;
    public static final int tt_video_current_time = 2131231393;
    public static final int tt_video_draw_layout_viewStub = 2131231394;
    public static final int tt_video_fullscreen_back = 2131231395;
    public static final int tt_video_loading_cover_image = 2131231396;
    public static final int tt_video_loading_progress = 2131231397;
    public static final int tt_video_loading_retry = 2131231398;
    public static final int tt_video_loading_retry_layout = 2131231399;
    public static final int tt_video_play = 2131231400;
    public static final int tt_video_progress = 2131231401;
    public static final int tt_video_retry = 2131231402;
    public static final int tt_video_retry_des = 2131231403;
    public static final int tt_video_reward_bar = 2131231404;
    public static final int tt_video_reward_container = 2131231405;
    public static final int tt_video_seekbar = 2131231406;
    public static final int tt_video_time_left_time = 2131231407;
    public static final int tt_video_time_play = 2131231408;
    public static final int tt_video_title = 2131231409;
    public static final int tt_video_top_layout = 2131231410;
    public static final int tt_video_top_title = 2131231411;
    public static final int tt_video_traffic_continue_play_btn = 2131231412;
    public static final int tt_video_traffic_continue_play_tv = 2131231413;
    public static final int tt_video_traffic_tip_layout = 2131231414;
    public static final int tt_video_traffic_tip_layout_viewStub = 2131231415;
    public static final int tt_video_traffic_tip_tv = 2131231416;
    /**
     * tvTitle at 2131231417 follows the whole tt_ run because 'v' sorts after 't'. Its value
     * continues straight on from 2131231416.
     */
    public static final int tvTitle = 2131231417;
    public static final int uniform = 2131231418;
    public static final int unlabeled = 2131231419;
    public static final int up = 2131231420;
    public static final int upgradeGetBallTxt = 2131231421;
    /**
     * userAboutTxt holds 2131231423 while upgradeGetBallTxt holds 2131231421, leaving 2131231422
     * unnamed.
     */
    public static final int userAboutTxt = 2131231423;
    public static final int userBallHistoryTxt = 2131231424;
    public static final int userBallInfoLy = 2131231425;
    public static final int userBirthdayTxt = 2131231426;
    public static final int userBodyInfoTxt = 2131231427;
    public static final int userClearCacheTxt = 2131231428;
    public static final int userCommonDialogAdFl = 2131231429;
    public static final int userCommonDialogBg = 2131231430;
    public static final int userCommonDialogBottomCloseTxt = 2131231431;
    public static final int userCommonDialogCenterBg = 2131231432;
    public static final int userCommonDialogTipsLy = 2131231433;
    public static final int userEditItemLine = 2131231434;
    public static final int userGuidImg = 2131231435;
    public static final int userIconImg = 2131231436;
    public static final int userItemLine = 2131231437;
    public static final int userNameTxt = 2131231438;
    public static final int userNickNameTxt = 2131231439;
    public static final int userPhoneTxt = 2131231440;
    public static final int userPrivacyTxt = 2131231441;
    public static final int userRedpackAmountTxt = 2131231442;
    public static final int userSettingItemTitleTxt = 2131231443;
    public static final int userSettingTitleTxt1 = 2131231444;
    public static final int userSettingTitleTxt2 = 2131231445;
    public static final int userSettingTitleTxt3 = 2131231446;
    public static final int userStepHistoryTxt = 2131231447;
    public static final int userTargetStepTxt = 2131231448;
    public static final int userTaskSignAmountTipsTxt = 2131231449;
    public static final int userTaskSignAmountTxt = 2131231450;
    public static final int userTaskSignImg = 2131231451;
    /**
     * userTaskSignImg (2131231451) sorts before userTaskSingLy (2131231452) because "Sig" precedes
     * "Sin". Both spellings are distinct identifiers and are used as written.
     */
    public static final int userTaskSingLy = 2131231452;
    public static final int userWithdrawWayTxt = 2131231453;
    public static final int video_ly = 2131231454;
    public static final int view_offset_helper = 2131231455;
    public static final int visible = 2131231456;
    public static final int walkCalorieTxt = 2131231457;
    public static final int walkDistanceTxt = 2131231458;
    public static final int walkInfoLy = 2131231459;
    public static final int walkTimeTxt = 2131231460;
    public static final int waterCanImg = 2131231461;
    public static final int wateringBtnTxt = 2131231462;
    public static final int webLoadPb = 2131231463;
    public static final int webNavUI = 2131231464;
    public static final int webviewContainer = 2131231465;
    public static final int webview_icon_back = 2131231466;
    /**
     * withdrawAliPayTxt at 2131231468 follows webview_icon_back at 2131231466, skipping
     * 2131231467.
     */
    public static final int withdrawAliPayTxt = 2131231468;
    public static final int withdrawAmountTitle = 2131231469;
    public static final int withdrawAmountTxt = 2131231470;
    public static final int withdrawBalanceTxt = 2131231471;
    public static final int withdrawBottomLy = 2131231472;
    public static final int withdrawIcon = 2131231473;
    public static final int withdrawInfoTxt = 2131231474;
    public static final int withdrawItemCashImg = 2131231475;
    public static final int withdrawItemCashTxt = 2131231476;
    public static final int withdrawNavViews = 2131231477;
    public static final int withdrawNowTxt = 2131231478;
    public static final int withdrawRecyclerView = 2131231479;
    public static final int withdrawRuleTxt = 2131231480;
    public static final int withdrawSelectImg = 2131231481;
    public static final int withdrawSelectTxt = 2131231482;
    public static final int withdrawSelectTxt2 = 2131231483;
    public static final int withdrawTipsView = 2131231484;
    public static final int withdrawTitleTxt = 2131231485;
    public static final int withdrawWayLy = 2131231486;
    public static final int withdrawWechatTxt = 2131231487;
    public static final int wrap = 2131231488;
    /**
     * wrap_content (2131231489) follows wrap (2131231488) because a prefix sorts first. The two
     * are unrelated values as far as this class shows.
     */
    public static final int wrap_content = 2131231489;
    public static final int wxCircleTxt = 2131231490;
    public static final int wxTxt = 2131231491;
    /**
     * year holds the highest value, 2131231492. The span from 2131230723 covers 770 numbers, and
     * 742 of them are named here, so 28 numbers inside the range have no name. The top value is
     * 16252155 below Integer.MAX_VALUE, so all values here are positive ints.
     */
    public static final int year = 2131231492;
}
