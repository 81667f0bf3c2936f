package bralelix.com.puzzleino;

public final class R {

    private R() {}

    public static final class anim {

        public static final int fade_in = 0x7f01001c;

        public static final int item_animation_fall_down = 0x7f01001e;

        public static final int item_animation_fall_up = 0x7f01001f;

        public static final int slide_in_left = 0x7f01002f;

        public static final int slide_in_right = 0x7f010030;

        public static final int slide_out_left = 0x7f010031;

        public static final int slide_out_right = 0x7f010032;

        private anim() {}
    }

    public static final class array {

        public static final int gradeSpinner_arrays = 0x7f030000;

        private array() {}
    }

    public static final class color {

        public static final int bg_contact1 = 0x7f060021;

        public static final int bg_dialog_items = 0x7f060022;

        public static final int bg_login1 = 0x7f060023;

        public static final int bg_menu = 0x7f060024;

        public static final int bg_menu_item = 0x7f060025;

        public static final int bg_spinner = 0x7f060026;

        public static final int bg_toolbar_title = 0x7f060027;

        public static final int black = 0x7f060028;

        public static final int blue = 0x7f060029;

        public static final int colorAccent = 0x7f060038;

        public static final int colorPrimary = 0x7f060039;

        public static final int colorPrimaryDark = 0x7f06003a;

        public static final int color_button_hamburger = 0x7f06003b;

        public static final int ic_launcher_background = 0x7f06006c;

        public static final int purple_200 = 0x7f060305;

        public static final int purple_500 = 0x7f060306;

        public static final int purple_700 = 0x7f060307;

        public static final int red = 0x7f060308;

        public static final int teal_200 = 0x7f060315;

        public static final int teal_700 = 0x7f060316;

        public static final int text1_package_film = 0x7f060317;

        public static final int text2_package_film = 0x7f060318;

        public static final int text3_package_film = 0x7f060319;

        public static final int text4_package_film = 0x7f06031a;

        public static final int text_color_menu = 0x7f06031b;

        public static final int text_contact = 0x7f06031c;

        public static final int text_lesson_recycler = 0x7f06031d;

        public static final int toolbar = 0x7f06031e;

        public static final int white = 0x7f060323;

        public static final int white_alpha = 0x7f060324;

        public static final int white_hide = 0x7f060325;

        public static final int windowBackground = 0x7f060326;

        private color() {}
    }

    public static final class dimen {

        public static final int activity_horizontal_margin = 0x7f070051;

        public static final int font_size2_contact = 0x7f070094;

        public static final int font_size2_text_login = 0x7f070095;

        public static final int font_size_chronometer = 0x7f070096;

        public static final int font_size_contact = 0x7f070097;

        public static final int font_size_contact_top_margin = 0x7f070098;

        public static final int font_size_film_list = 0x7f070099;

        public static final int font_size_question_category = 0x7f07009a;

        public static final int font_size_spinner = 0x7f07009b;

        public static final int font_size_text_login = 0x7f07009c;

        public static final int margin_bottom_content_register = 0x7f07022b;

        public static final int margin_content2_login = 0x7f07022c;

        public static final int margin_content3_login = 0x7f07022d;

        public static final int margin_content_login = 0x7f07022e;

        public static final int margin_content_page = 0x7f07022f;

        private dimen() {}
    }

    public static final class drawable {

        public static final int about_icon = 0x7f080078;

        public static final int about_menu = 0x7f080079;

        public static final int background1_bg = 0x7f08007c;

        public static final int background2_bg = 0x7f08007d;

        public static final int banktest_chapter_kadr = 0x7f08007e;

        public static final int banktest_course_kadr = 0x7f08007f;

        public static final int banktest_pack_kadr = 0x7f080080;

        public static final int banktest_part_kadr = 0x7f080081;

        public static final int banktest_questions_back = 0x7f080082;

        public static final int banktest_questions_kadr = 0x7f080083;

        public static final int banktest_questions_next = 0x7f080084;

        public static final int banktest_select_kadr1 = 0x7f080085;

        public static final int banktest_select_kadr2 = 0x7f080086;

        public static final int bg_line_bottom_login = 0x7f080087;

        public static final int bg_rounded = 0x7f080088;

        public static final int bg_rounded_contact1 = 0x7f080089;

        public static final int bg_rounded_contact2 = 0x7f08008a;

        public static final int bg_rounded_contact3 = 0x7f08008b;

        public static final int bg_rounded_contact4 = 0x7f08008c;

        public static final int bg_rounded_contact5 = 0x7f08008d;

        public static final int bg_rounded_contact6 = 0x7f08008e;

        public static final int bg_rounded_contact7 = 0x7f08008f;

        public static final int bg_rounded_films_list = 0x7f080090;

        public static final int bg_rounded_login = 0x7f080091;

        public static final int bg_rounded_menu_item = 0x7f080092;

        public static final int bg_rounded_package2_film = 0x7f080093;

        public static final int bg_rounded_package_color_1_film = 0x7f080094;

        public static final int bg_rounded_package_color_2_film = 0x7f080095;

        public static final int bg_rounded_package_color_3_film = 0x7f080096;

        public static final int bg_rounded_package_color_4_film = 0x7f080097;

        public static final int bg_rounded_view_pager_2 = 0x7f080098;

        public static final int bg_spinner = 0x7f080099;

        public static final int confirm_mobile_button = 0x7f0800a2;

        public static final int congratulationsicon = 0x7f0800a3;

        public static final int contact_email = 0x7f0800a4;

        public static final int contact_header = 0x7f0800a5;

        public static final int contact_instagram = 0x7f0800a6;

        public static final int contact_location = 0x7f0800a7;

        public static final int contact_menu = 0x7f0800a8;

        public static final int contact_menu_main = 0x7f0800a9;

        public static final int contact_mobile = 0x7f0800aa;

        public static final int contact_site = 0x7f0800ab;

        public static final int contact_tel = 0x7f0800ac;

        public static final int contact_telegram = 0x7f0800ad;

        public static final int contact_whats_app = 0x7f0800ae;

        public static final int delete_film_button = 0x7f0800af;

        public static final int exit_fullscreen_film_icon = 0x7f0800b5;

        public static final int exit_main_icon = 0x7f0800b6;

        public static final int exit_menu = 0x7f0800b7;

        public static final int exit_menu_main = 0x7f0800b8;

        public static final int film_icon = 0x7f0800b9;

        public static final int fullscreen_film_button = 0x7f0800ba;

        public static final int general_tests = 0x7f0800bb;

        public static final int help_icon = 0x7f0800bc;

        public static final int homepage_menu = 0x7f0800bd;

        public static final int ic_launcher_background = 0x7f0800c8;

        public static final int ic_launcher_foreground = 0x7f0800c9;

        public static final int login_button = 0x7f0800d3;

        public static final int login_exit_button = 0x7f0800d4;

        public static final int login_instagram_icon = 0x7f0800d5;

        public static final int login_pass_icon = 0x7f0800d6;

        public static final int login_phone_icon = 0x7f0800d7;

        public static final int login_user_icon = 0x7f0800d8;

        public static final int login_website_icon = 0x7f0800d9;

        public static final int logo = 0x7f0800da;

        public static final int logo_header = 0x7f0800db;

        public static final int logo_main = 0x7f0800dc;

        public static final int my_status_icon = 0x7f080117;

        public static final int pdf_icon = 0x7f080126;

        public static final int question_menu = 0x7f080127;

        public static final int register_button = 0x7f080128;

        public static final int sample_films_btn = 0x7f080129;

        public static final int select_film2_icon = 0x7f08012a;

        public static final int select_film_icon = 0x7f08012b;

        public static final int select_lesson_icon = 0x7f08012c;

        public static final int small_tests = 0x7f08012d;

        public static final int splash_bg = 0x7f08012e;

        public static final int splash_image = 0x7f08012f;

        public static final int tab_indicator_dot = 0x7f080130;

        public static final int tab_indicator_dot_selected = 0x7f080131;

        public static final int tests_icon = 0x7f080133;

        public static final int version_menu = 0x7f080136;

        private drawable() {}
    }

    public static final class font {

        public static final int b_farnaz = 0x7f090000;

        public static final int b_nazanin = 0x7f090001;

        public static final int flow_bold_mrt = 0x7f090002;

        public static final int homa = 0x7f090003;

        public static final int sahel = 0x7f090004;

        public static final int vazir = 0x7f090005;

        private font() {}
    }

    public static final class id {

        public static final int activity_splash = 0x7f0a0047;

        public static final int bottomButtons = 0x7f0a0063;

        public static final int bottomLinearLayout = 0x7f0a0064;

        public static final int btnNegative = 0x7f0a0069;

        public static final int btnPositive = 0x7f0a006a;

        public static final int button_main_1 = 0x7f0a006c;

        public static final int button_main_5 = 0x7f0a006d;

        public static final int button_main_6 = 0x7f0a006e;

        public static final int button_main_7 = 0x7f0a006f;

        public static final int checkbox = 0x7f0a007c;

        public static final int cityBox = 0x7f0a0080;

        public static final int closeButton = 0x7f0a0085;

        public static final int confirmMobile_button = 0x7f0a008a;

        public static final int contactEmailP = 0x7f0a008e;

        public static final int contactInstagramP = 0x7f0a008f;

        public static final int contactSiteP = 0x7f0a0090;

        public static final int contactTelegramP = 0x7f0a0091;

        public static final int deleteFilmButton = 0x7f0a00a5;

        public static final int deleteIcon = 0x7f0a00a6;

        public static final int description = 0x7f0a00a9;

        public static final int detailsLayout = 0x7f0a00af;

        public static final int dot = 0x7f0a00b8;

        public static final int drawerLayout = 0x7f0a00c1;

        public static final int exit_in_button = 0x7f0a00d2;

        public static final int filmIcon = 0x7f0a00da;

        public static final int fullscreenFilmButton = 0x7f0a00e6;

        public static final int gradeSpinner = 0x7f0a00ec;

        public static final int horizontalScrollView = 0x7f0a00fb;

        public static final int imageSlider = 0x7f0a0103;

        public static final int imageSliderContainer = 0x7f0a0104;

        public static final int imageView = 0x7f0a0105;

        public static final int itemProgressBar = 0x7f0a010f;

        public static final int lastName = 0x7f0a0114;

        public static final int linearLayout = 0x7f0a011c;

        public static final int logo_main = 0x7f0a011f;

        public static final int menuItem1 = 0x7f0a013a;

        public static final int menuItem2 = 0x7f0a013b;

        public static final int menuItem3 = 0x7f0a013c;

        public static final int menuItem4 = 0x7f0a013d;

        public static final int menuItem5 = 0x7f0a013e;

        public static final int menuItem6 = 0x7f0a013f;

        public static final int menuItem7 = 0x7f0a0140;

        public static final int menuItem8 = 0x7f0a0141;

        public static final int mobileBox = 0x7f0a0145;

        public static final int name = 0x7f0a0165;

        public static final int nameHeader = 0x7f0a0166;

        public static final int navigation_view = 0x7f0a016e;

        public static final int password = 0x7f0a0196;

        public static final int progressbar = 0x7f0a01a3;

        public static final int question = 0x7f0a01a4;

        public static final int recyclerView = 0x7f0a01a8;

        public static final int rel = 0x7f0a01a9;

        public static final int relativeLayout = 0x7f0a01aa;

        public static final int rootLayout = 0x7f0a01b1;

        public static final int sampleFilmsButton = 0x7f0a01b4;

        public static final int schoolBox = 0x7f0a01b9;

        public static final int scrollView = 0x7f0a01be;

        public static final int shape_my = 0x7f0a01cd;

        public static final int sign_in_button = 0x7f0a01d4;

        public static final int tabLayout = 0x7f0a01f5;

        public static final int teacher = 0x7f0a0206;

        public static final int textMessage = 0x7f0a020a;

        public static final int textTitle = 0x7f0a020e;

        public static final int textView = 0x7f0a0210;

        public static final int textView2 = 0x7f0a0211;

        public static final int title = 0x7f0a021d;

        public static final int title_textView = 0x7f0a0220;

        public static final int toolbar = 0x7f0a0222;

        public static final int topLinearLayout = 0x7f0a0224;

        public static final int username = 0x7f0a0237;

        public static final int watermark = 0x7f0a0243;

        public static final int webView = 0x7f0a0244;

        public static final int webview = 0x7f0a0245;

        private id() {}
    }

    public static final class integer {

        public static final int config_shortAnimTime = 0x7f0b0005;

        public static final int length_character_password = 0x7f0b000a;

        public static final int time_transitionAlphaTime = 0x7f0b0047;

        public static final int time_transitionScaleTime = 0x7f0b0048;

        private integer() {}
    }

    public static final class layout {

        public static final int activity_check = 0x7f0d001c;

        public static final int activity_contact = 0x7f0d001d;

        public static final int activity_field = 0x7f0d001e;

        public static final int activity_film_interactive_player = 0x7f0d001f;

        public static final int activity_film_lessons = 0x7f0d0020;

        public static final int activity_film_packages = 0x7f0d0021;

        public static final int activity_lesson_list = 0x7f0d0022;

        public static final int activity_login = 0x7f0d0023;

        public static final int activity_main = 0x7f0d0024;

        public static final int activity_package_list = 0x7f0d0025;

        public static final int activity_pdf_player = 0x7f0d0026;

        public static final int activity_register = 0x7f0d0027;

        public static final int activity_register_mobile = 0x7f0d0028;

        public static final int activity_register_mobile_verification = 0x7f0d0029;

        public static final int activity_segment_details_list = 0x7f0d002a;

        public static final int activity_segment_list = 0x7f0d002b;

        public static final int activity_splash = 0x7f0d002c;

        public static final int activity_swf_player = 0x7f0d002d;

        public static final int activity_web_view = 0x7f0d002e;

        public static final int custom_dialog = 0x7f0d002f;

        public static final int item_recycler_film_list = 0x7f0d0041;

        public static final int item_recycler_lesson_packages = 0x7f0d0042;

        public static final int item_recycler_list_packages = 0x7f0d0043;

        public static final int item_recycler_list_segments = 0x7f0d0044;

        public static final int item_recycler_pdf_list = 0x7f0d0045;

        public static final int item_recycler_swf_list = 0x7f0d0046;

        public static final int navigation_header = 0x7f0d007a;

        public static final int navigation_view_layout = 0x7f0d007b;

        public static final int slider_item = 0x7f0d0085;

        public static final int spinner_dropdown_item = 0x7f0d0086;

        public static final int spinner_item = 0x7f0d0087;

        public static final int tab_indicator = 0x7f0d0089;

        public static final int toolbar_layout = 0x7f0d008a;

        public static final int toolbar_title = 0x7f0d008b;

        private layout() {}
    }

    public static final class menu {

        public static final int navigation_menu = 0x7f0f0000;

        private menu() {}
    }

    public static final class mipmap {

        public static final int ic_launcher = 0x7f100000;

        public static final int ic_launcher_foreground = 0x7f100001;

        public static final int ic_launcher_round = 0x7f100002;

        private mipmap() {}
    }

    public static final class raw {

        public static final int sound = 0x7f120000;

        private raw() {}
    }

    public static final class string {

        public static final int about_title = 0x7f13001b;

        public static final int action_logout = 0x7f13001c;

        public static final int action_sign_in_short = 0x7f13001d;

        public static final int action_sign_in_short_mobile = 0x7f13001e;

        public static final int app_company_name = 0x7f130020;

        public static final int app_folder_name = 0x7f130021;

        public static final int app_name = 0x7f130022;

        public static final int app_no_internet_msg = 0x7f130023;

        public static final int cancel_download_message = 0x7f130033;

        public static final int check_the_connection_server_message = 0x7f130037;

        public static final int check_the_internet_status_cancel_button = 0x7f130038;

        public static final int check_the_internet_status_message = 0x7f130039;

        public static final int check_the_internet_status_ok_button = 0x7f13003a;

        public static final int check_the_internet_status_title = 0x7f13003b;

        public static final int check_update_title = 0x7f13003c;

        public static final int code_send_register_mobile_verification = 0x7f130040;

        public static final int description_recycler_packages_film = 0x7f130043;

        public static final int error_api_call_field = 0x7f130046;

        public static final int error_api_field = 0x7f130047;

        public static final int error_api_film_package = 0x7f130048;

        public static final int error_api_invalid_user = 0x7f130049;

        public static final int error_api_link = 0x7f13004a;

        public static final int error_api_list_lesson = 0x7f13004b;

        public static final int error_api_list_package = 0x7f13004c;

        public static final int error_api_list_segment = 0x7f13004d;

        public static final int error_api_list_segment_details = 0x7f13004e;

        public static final int error_api_logout = 0x7f13004f;

        public static final int error_api_profile_type = 0x7f130050;

        public static final int error_api_register = 0x7f130051;

        public static final int error_api_register_mobile = 0x7f130052;

        public static final int error_api_register_mobile_verification = 0x7f130053;

        public static final int error_api_slide = 0x7f130054;

        public static final int error_api_store_serial = 0x7f130055;

        public static final int error_api_version = 0x7f130056;

        public static final int error_connect_call_field = 0x7f130057;

        public static final int error_connect_field = 0x7f130058;

        public static final int error_connect_film_package = 0x7f130059;

        public static final int error_connect_invalid_user = 0x7f13005a;

        public static final int error_connect_link = 0x7f13005b;

        public static final int error_connect_list_lesson = 0x7f13005c;

        public static final int error_connect_list_package = 0x7f13005d;

        public static final int error_connect_list_segment = 0x7f13005e;

        public static final int error_connect_list_segment_details = 0x7f13005f;

        public static final int error_connect_logout = 0x7f130060;

        public static final int error_connect_profile_type = 0x7f130061;

        public static final int error_connect_register = 0x7f130062;

        public static final int error_connect_register_mobile = 0x7f130063;

        public static final int error_connect_register_mobile_verification = 0x7f130064;

        public static final int error_connect_slide = 0x7f130065;

        public static final int error_connect_store_serial = 0x7f130066;

        public static final int error_connect_version = 0x7f130067;

        public static final int error_delete_file = 0x7f130068;

        public static final int error_download_message = 0x7f130069;

        public static final int error_downloading_message = 0x7f13006a;

        public static final int error_field_required = 0x7f13006b;

        public static final int error_invalid_password = 0x7f13006d;

        public static final int error_invalid_user = 0x7f13006e;

        public static final int error_mobile_register = 0x7f13006f;

        public static final int error_mobile_register_2 = 0x7f130070;

        public static final int error_register_mobile_verification = 0x7f130071;

        public static final int error_run_link = 0x7f130072;

        public static final int exit_message_button_no_text = 0x7f130073;

        public static final int exit_message_button_yes_text = 0x7f130074;

        public static final int exit_message_check_emulator_button_yes_text = 0x7f130075;

        public static final int exit_message_check_emulator_text = 0x7f130076;

        public static final int exit_message_store_serial_button_yes_text = 0x7f130077;

        public static final int exit_message_store_serial_text = 0x7f130078;

        public static final int exit_message_store_serial_title = 0x7f130079;

        public static final int exit_message_text = 0x7f13007a;

        public static final int exit_message_title = 0x7f13007b;

        public static final int field_change_text = 0x7f13007f;

        public static final int field_error_message = 0x7f130080;

        public static final int field_old_register_text = 0x7f130081;

        public static final int field_text = 0x7f130082;

        public static final int field_title = 0x7f130083;

        public static final int field_title_register = 0x7f130084;

        public static final int gradeSpinner_prompt = 0x7f130085;

        public static final int help_title = 0x7f130086;

        public static final int help_title2 = 0x7f130087;

        public static final int hint_city = 0x7f130089;

        public static final int hint_email = 0x7f13008a;

        public static final int hint_family = 0x7f13008b;

        public static final int hint_mobile_number = 0x7f13008c;

        public static final int hint_name = 0x7f13008d;

        public static final int hint_password = 0x7f13008e;

        public static final int hint_register_mobile_verification = 0x7f13008f;

        public static final int hint_school = 0x7f130090;

        public static final int image_content_description = 0x7f130092;

        public static final int imageview_description = 0x7f130093;

        public static final int interactive_folder_name = 0x7f130096;

        public static final int main_title = 0x7f1300e1;

        public static final int message_delete_succes = 0x7f1300f8;

        public static final int mobile_box_error = 0x7f1300f9;

        public static final int movie_folder_name = 0x7f1300fa;

        public static final int organization_instagram = 0x7f13013b;

        public static final int organization_site = 0x7f13013c;

        public static final int organization_tel = 0x7f13013d;

        public static final int pdf_folder_name = 0x7f130143;

        public static final int privacy_text = 0x7f130144;

        public static final int privacy_url_text = 0x7f130145;

        public static final int question1_film_list = 0x7f130146;

        public static final int question_lessons = 0x7f130147;

        public static final int question_packages = 0x7f130148;

        public static final int question_segments = 0x7f130149;

        public static final int question_title = 0x7f13014a;

        public static final int register_popup_button_yes = 0x7f13014d;

        public static final int register_popup_title = 0x7f13014e;

        public static final int register_success_message = 0x7f13014f;

        public static final int selected_film_text = 0x7f130155;

        public static final int selected_pdf_text = 0x7f130156;

        public static final int swf_folder_name = 0x7f13015e;

        public static final int text_other_activity = 0x7f130162;

        public static final int text_repeat_code_validation = 0x7f130163;

        public static final int text_timer_code_validation = 0x7f130164;

        public static final int update_message_button_cancel_text = 0x7f130167;

        public static final int update_message_button_ok_text = 0x7f130168;

        public static final int update_message_title_text = 0x7f130169;

        public static final int version_title = 0x7f13016a;

        private string() {}
    }

    public static final class style {

        public static final int CustomAlertDialogTheme = 0x7f140122;

        public static final int CustomDialogButtonStyle = 0x7f140123;

        public static final int NavigationDrawerStyle = 0x7f14013d;

        public static final int Theme_Puzzleino = 0x7f14027c;

        public static final int progressBarWhite = 0x7f14046f;

        private style() {}
    }

    public static final class xml {

        public static final int backup_rules = 0x7f160000;

        public static final int data_extraction_rules = 0x7f160001;

        private xml() {}
    }
}
