package com.dalnorix.gxtv.ddfg.phasetwo;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class attr {
        public static final int hide_back                  = 0x7f010001;
        public static final int m_type_show                = 0x7f010002;
        public static final int t_type_show                = 0x7f010000;
    }
    public static final class color {
        public static final int OTTblue                    = 0x7f050005;
        public static final int bg_shape                   = 0x7f05000e;
        public static final int black                      = 0x7f050000;
        public static final int blue                       = 0x7f050004;
        public static final int darker_gray                = 0x7f05000f;
        public static final int gray                       = 0x7f050003;
        public static final int grid_text_color_selector   = 0x7f050010;
        public static final int ic_green                   = 0x7f050007;
        public static final int ic_select_color            = 0x7f050008;
        public static final int orange                     = 0x7f050002;
        public static final int pink                       = 0x7f05000a;
        public static final int red                        = 0x7f05000c;
        public static final int tint_blue                  = 0x7f05000b;
        public static final int tstv_bill_select           = 0x7f050006;
        public static final int txt_selected_color         = 0x7f050009;
        public static final int transparent                = 0x7f05000d;
        public static final int white                      = 0x7f050001;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin = 0x7f060000;
        public static final int activity_vertical_margin   = 0x7f060001;
    }
    public static final class drawable {
        public static final int _space                     = 0x7f020000;
        public static final int about                      = 0x7f020001;
        public static final int blog                       = 0x7f020002;
        public static final int box                        = 0x7f020003;
        public static final int box_selected               = 0x7f020004;
        public static final int check_box_selector         = 0x7f020005;
        public static final int clear                      = 0x7f020006;
        public static final int color_progressbar          = 0x7f020007;
        public static final int datewiget_bg               = 0x7f020008;
        public static final int ddlogo                     = 0x7f020009;
        public static final int default_logo               = 0x7f02000a;
        public static final int default_video_poster       = 0x7f02000b;
        public static final int feedback                   = 0x7f02000c;
        public static final int feedback_bg                = 0x7f02000d;
        public static final int filim_infos_bt_default     = 0x7f02000e;
        public static final int filim_infos_bt_select      = 0x7f02000f;
        public static final int film_desc_title_bg         = 0x7f020010;
        public static final int film_desc_title_bt_select  = 0x7f020011;
        public static final int function_button_default    = 0x7f020012;
        public static final int function_button_focus      = 0x7f020013;
        public static final int grid_item_selector         = 0x7f020014;
        public static final int grid_item_selector2        = 0x7f020015;
        public static final int guide                      = 0x7f020016;
        public static final int gxnews_logo                = 0x7f020017;
        public static final int horizontal_line            = 0x7f020018;
        public static final int ic_back                    = 0x7f020019;
        public static final int ic_launcher                = 0x7f02001a;
        public static final int ic_logo                    = 0x7f02001b;
        public static final int ic_pulltorefresh_arrow     = 0x7f02001c;
        public static final int ic_pulltorefresh_arrow_up  = 0x7f02001d;
        public static final int introduce_bg               = 0x7f02001e;
        public static final int introduce_programs         = 0x7f02001f;
        public static final int line                       = 0x7f020020;
        public static final int live_line                  = 0x7f020021;
        public static final int login                      = 0x7f020022;
        public static final int logout                     = 0x7f020023;
        public static final int main_banner_quan           = 0x7f020024;
        public static final int main_banner_quan_selected  = 0x7f020025;
        public static final int main_down_banner_bg        = 0x7f020026;
        public static final int main_down_banner_rd        = 0x7f020027;
        public static final int more_about                 = 0x7f020028;
        public static final int more_opinion               = 0x7f020029;
        public static final int more_opinion_et_bg         = 0x7f02002a;
        public static final int more_opintion_bt_bg        = 0x7f02002b;
        public static final int more_other_bg              = 0x7f02002c;
        public static final int navi_bg                    = 0x7f02002d;
        public static final int navi_live                  = 0x7f02002e;
        public static final int navi_live_selected         = 0x7f02002f;
        public static final int navi_more                  = 0x7f020030;
        public static final int navi_more_selected         = 0x7f020031;
        public static final int navi_movies                = 0x7f020032;
        public static final int navi_movies_selected       = 0x7f020033;
        public static final int navi_new                   = 0x7f020034;
        public static final int navi_new_selected          = 0x7f020035;
        public static final int navi_search                = 0x7f020036;
        public static final int navi_search_selected       = 0x7f020037;
        public static final int next_month                 = 0x7f020038;
        public static final int person_space               = 0x7f020039;
        public static final int player_bottom_bg           = 0x7f02003a;
        public static final int player_btn                 = 0x7f02003b;
        public static final int player_btn_default         = 0x7f02003c;
        public static final int player_btn_selected        = 0x7f02003d;
        public static final int player_default_pause_bt    = 0x7f02003e;
        public static final int player_default_play_bt     = 0x7f02003f;
        public static final int player_desc_bg             = 0x7f020040;
        public static final int player_ic_def              = 0x7f020041;
        public static final int player_sb_bg               = 0x7f020042;
        public static final int player_sb_buf              = 0x7f020043;
        public static final int player_sb_played           = 0x7f020044;
        public static final int player_sb_thumb            = 0x7f020045;
        public static final int player_select_pause_bt     = 0x7f020046;
        public static final int player_select_play_bt      = 0x7f020047;
        public static final int player_title_bg            = 0x7f020048;
        public static final int player_voice_bg            = 0x7f020049;
        public static final int poster_bg                  = 0x7f02004a;
        public static final int previous_month             = 0x7f02004b;
        public static final int progressbar                = 0x7f02004c;
        public static final int ratingbar                  = 0x7f02004d;
        public static final int ratingbar_select           = 0x7f02004e;
        public static final int ratingbar_unselect         = 0x7f02004f;
        public static final int refresh_list_pull_down     = 0x7f020050;
        public static final int refresh_list_release_up    = 0x7f020051;
        public static final int register                   = 0x7f020052;
        public static final int search_ico                 = 0x7f020053;
        public static final int search_input_et            = 0x7f020054;
        public static final int select_btn_search          = 0x7f020055;
        public static final int select_filminfos_bt_play   = 0x7f020056;
        public static final int select_player_pause_bt     = 0x7f020057;
        public static final int select_player_play_bt      = 0x7f020058;
        public static final int select_vote_bt             = 0x7f020059;
        public static final int set_ico                    = 0x7f02005a;
        public static final int sign_in                    = 0x7f02005b;
        public static final int song_vote_year_bg          = 0x7f02005c;
        public static final int text_input                 = 0x7f02005d;
        public static final int title_back                 = 0x7f02005e;
        public static final int title_inside               = 0x7f02005f;
        public static final int title_more                 = 0x7f020060;
        public static final int video_ico                  = 0x7f020061;
        public static final int vote_default               = 0x7f020062;
        public static final int vote_for_singger           = 0x7f020063;
        public static final int vote_for_songs             = 0x7f020064;
        public static final int vote_select                = 0x7f020065;
        public static final int widget_bg_shape            = 0x7f020066;
    }
    public static final class id {
        public static final int FilmInfosWidget_btPlay     = 0x7f040009;
        public static final int NaviRadioButtonHome        = 0x7f040004;
        public static final int NaviRadioButtonLive        = 0x7f040005;
        public static final int NaviRadioButtonMore        = 0x7f040008;
        public static final int NaviRadioButtonSearch      = 0x7f040007;
        public static final int NaviRadioButtonVod         = 0x7f040006;
        public static final int Player_bt_back             = 0x7f04000a;
        public static final int Player_btn_definition_hd   = 0x7f04000b;
        public static final int Player_btn_definition_low  = 0x7f04000d;
        public static final int Player_btn_definition_std  = 0x7f04000c;
        public static final int about_desc                 = 0x7f04000e;
        public static final int about_logo                 = 0x7f040010;
        public static final int automatic                  = 0x7f040034;
        public static final int base_layout_desc           = 0x7f040069;
        public static final int base_more_bg               = 0x7f040016;
        public static final int base_more_desc             = 0x7f040018;
        public static final int base_more_title            = 0x7f040017;
        public static final int base_title                 = 0x7f04006b;
        public static final int birthday_text              = 0x7f040042;
        public static final int blog_webview               = 0x7f040046;
        public static final int bonus_points_text          = 0x7f040040;
        public static final int check_version_btn          = 0x7f040012;
        public static final int date                       = 0x7f04004f;
        public static final int emailInput                 = 0x7f04001a;
        public static final int feedbackButton             = 0x7f040078;
        public static final int feedback_edit              = 0x7f040019;
        public static final int film_desc_day              = 0x7f04006d;
        public static final int film_desc_list             = 0x7f04006e;
        public static final int film_desc_title            = 0x7f04006c;
        public static final int filminfos_bg               = 0x7f040013;
        public static final int filminfos_desc             = 0x7f040015;
        public static final int filminfos_title            = 0x7f040014;
        public static final int fluency                    = 0x7f040035;
        public static final int fullscreen_custom_content  = 0x7f04001e;
        public static final int gridView                   = 0x7f04004b;
        public static final int guide                      = 0x7f04001d;
        public static final int gxApp                      = 0x7f04007d;
        public static final int hd                         = 0x7f040037;
        public static final int home_list_details_webview  = 0x7f040020;
        public static final int home_listview              = 0x7f040072;
        public static final int home_loading               = 0x7f040029;
        public static final int home_space_viewpager       = 0x7f040071;
        public static final int home_viewpager             = 0x7f040070;
        public static final int hydrangea_text             = 0x7f04003f;
        public static final int img_load                   = 0x7f04003c;
        public static final int infos                      = 0x7f040001;
        public static final int interact                   = 0x7f040073;
        public static final int interact_layout            = 0x7f040074;
        public static final int left                       = 0x7f040049;
        public static final int live                       = 0x7f040003;
        public static final int live_listview              = 0x7f040075;
        public static final int loading_page               = 0x7f040021;
        public static final int login_btn                  = 0x7f040024;
        public static final int logout_button              = 0x7f040045;
        public static final int main                       = 0x7f040000;
        public static final int main_activity              = 0x7f040026;
        public static final int main_content               = 0x7f04001f;
        public static final int main_post_count_text       = 0x7f040044;
        public static final int main_pull_refresh_view     = 0x7f04006f;
        public static final int mc_bt_play                 = 0x7f040050;
        public static final int mc_definition_btn          = 0x7f040055;
        public static final int mc_layout_changeUI         = 0x7f040053;
        public static final int mc_recommend_btn           = 0x7f040054;
        public static final int mc_seekbar                 = 0x7f040057;
        public static final int mc_tv_timeleft             = 0x7f040051;
        public static final int mc_tv_timeright            = 0x7f040052;
        public static final int mc_voice_btn               = 0x7f040056;
        public static final int media_infos                = 0x7f04001c;
        public static final int month_year                 = 0x7f040048;
        public static final int more_about_desc            = 0x7f04000f;
        public static final int more_about_us              = 0x7f04007c;
        public static final int more_guide                 = 0x7f04007b;
        public static final int more_search               = 0x7f040079;
        public static final int more_set                  = 0x7f04007a;
        public static final int myinfoButton               = 0x7f040076;
        public static final int news_middleware_view       = 0x7f040027;
        public static final int news_navi_view             = 0x7f040028;
        public static final int opinionSubmit              = 0x7f04001b;
        public static final int passport_text              = 0x7f04003d;
        public static final int player_ivideoview          = 0x7f04002a;
        public static final int post_count_text            = 0x7f040043;
        public static final int programIntroduceButton     = 0x7f040077;
        public static final int progress_indicator         = 0x7f040067;
        public static final int pull_to_load_image         = 0x7f04005a;
        public static final int pull_to_load_progress      = 0x7f040059;
        public static final int pull_to_load_text          = 0x7f04005b;
        public static final int pull_to_refresh_header         = 0x7f040058;
        public static final int pull_to_refresh_image          = 0x7f04005d;
        public static final int pull_to_refresh_progress       = 0x7f04005c;
        public static final int pull_to_refresh_text           = 0x7f04005e;
        public static final int pull_to_refresh_updated_at     = 0x7f04005f;
        public static final int ratingBar                      = 0x7f040041;
        public static final int receive_send_message           = 0x7f040033;
        public static final int refresh_list_footer_progressbar    = 0x7f040061;
        public static final int refresh_list_footer_text           = 0x7f040060;
        public static final int refresh_list_header_last_update    = 0x7f040066;
        public static final int refresh_list_header_progressbar    = 0x7f040062;
        public static final int refresh_list_header_pull_down      = 0x7f040063;
        public static final int refresh_list_header_release_up     = 0x7f040064;
        public static final int refresh_list_header_text           = 0x7f040065;
        public static final int register_affirm_password       = 0x7f04002e;
        public static final int register_button                = 0x7f040030;
        public static final int register_nick_name             = 0x7f04002c;
        public static final int register_password              = 0x7f04002d;
        public static final int register_phone                 = 0x7f04002f;
        public static final int register_user_id               = 0x7f04002b;
        public static final int registered_btn                 = 0x7f040025;
        public static final int right                      = 0x7f04004a;
        public static final int search_btn_sch             = 0x7f04004d;
        public static final int search_by_date             = 0x7f040047;
        public static final int search_container           = 0x7f040032;
        public static final int search_dateView            = 0x7f04004e;
        public static final int search_err                 = 0x7f040083;
        public static final int search_error_layout        = 0x7f040082;
        public static final int search_grid                = 0x7f040081;
        public static final int search_input               = 0x7f04004c;
        public static final int search_layout_container    = 0x7f04007f;
        public static final int search_result_layout       = 0x7f040080;
        public static final int search_title               = 0x7f040031;
        public static final int search_viewFlipper         = 0x7f04007e;
        public static final int sex_text                   = 0x7f04003e;
        public static final int singger_detail             = 0x7f04008a;
        public static final int singger_head_image         = 0x7f040089;
        public static final int singger_name               = 0x7f04008b;
        public static final int singger_vote_btn           = 0x7f04008d;
        public static final int singger_votes              = 0x7f04008c;
        public static final int size_big                   = 0x7f040038;
        public static final int size_normal                = 0x7f040039;
        public static final int size_small                 = 0x7f04003a;
        public static final int song_name                  = 0x7f04008e;
        public static final int song_person                = 0x7f04008f;
        public static final int song_vote_btn              = 0x7f040091;
        public static final int song_votes                 = 0x7f040090;
        public static final int space_base_bottom          = 0x7f04006a;
        public static final int space_base_title           = 0x7f040068;
        public static final int standard                   = 0x7f040036;
        public static final int user_id                    = 0x7f040022;
        public static final int user_password              = 0x7f040023;
        public static final int version_number             = 0x7f040011;
        public static final int video_load                 = 0x7f04003b;
        public static final int vod                        = 0x7f040002;
        public static final int vod_grid                   = 0x7f040085;
        public static final int vod_space_top              = 0x7f040084;
        public static final int vote_for_singger_grid      = 0x7f040086;
        public static final int vote_for_song_day_horizontal   = 0x7f040087;
        public static final int vote_for_song_list             = 0x7f040088;
    }
    public static final class layout {
        public static final int activity_about             = 0x7f030000;
        public static final int activity_about_us          = 0x7f030001;
        public static final int activity_base_infos        = 0x7f030002;
        public static final int activity_base_more         = 0x7f030003;
        public static final int activity_feedback          = 0x7f030004;
        public static final int activity_filminfos         = 0x7f030005;
        public static final int activity_guide             = 0x7f030006;
        public static final int activity_home_list_details = 0x7f030007;
        public static final int activity_loading           = 0x7f030008;
        public static final int activity_login             = 0x7f030009;
        public static final int activity_main              = 0x7f03000a;
        public static final int activity_player            = 0x7f03000b;
        public static final int activity_program_introduce = 0x7f03000c;
        public static final int activity_register          = 0x7f03000d;
        public static final int activity_search            = 0x7f03000e;
        public static final int activity_set               = 0x7f03000f;
        public static final int activity_userinfo          = 0x7f030010;
        public static final int blog                       = 0x7f030011;
        public static final int calendar_view              = 0x7f030012;
        public static final int fragment_search            = 0x7f030013;
        public static final int gridview_item              = 0x7f030014;
        public static final int media_control              = 0x7f030015;
        public static final int refresh_footer             = 0x7f030016;
        public static final int refresh_header             = 0x7f030017;
        public static final int refresh_list_footer        = 0x7f030018;
        public static final int refresh_list_header        = 0x7f030019;
        public static final int video_loading_progress     = 0x7f03001a;
        public static final int view_base                  = 0x7f03001b;
        public static final int view_film_desc             = 0x7f03001c;
        public static final int view_film_infos            = 0x7f03001d;
        public static final int view_home                  = 0x7f03001e;
        public static final int view_interact              = 0x7f03001f;
        public static final int view_live                  = 0x7f030020;
        public static final int view_more                  = 0x7f030021;
        public static final int view_search                = 0x7f030022;
        public static final int view_vod                   = 0x7f030023;
        public static final int view_vote_for_singger      = 0x7f030024;
        public static final int view_vote_for_song         = 0x7f030025;
        public static final int vote_for_singger_item      = 0x7f030026;
        public static final int vote_for_song_item         = 0x7f030027;
    }
    public static final class string {
        public static final int about_desc                 = 0x7f07000d;
        public static final int about_info                 = 0x7f070023;
        public static final int about_us                   = 0x7f070013;
        public static final int app_list_footer_loading    = 0x7f070034;
        public static final int app_list_footer_more       = 0x7f070033;
        public static final int app_list_header_refresh_down    = 0x7f07002f;
        public static final int app_list_header_refresh_last_update    = 0x7f070032;
        public static final int app_list_header_refresh_up      = 0x7f070031;
        public static final int app_list_header_refreshing      = 0x7f070030;
        public static final int app_name                   = 0x7f070000;
        public static final int app_names                  = 0x7f070003;
        public static final int birthday                   = 0x7f07001f;
        public static final int bonus_points               = 0x7f07001d;
        public static final int check_new_version          = 0x7f070025;
        public static final int clear_cache                = 0x7f070011;
        public static final int copyright                  = 0x7f070024;
        public static final int copyright_info             = 0x7f070026;
        public static final int download                   = 0x7f07002a;
        public static final int download_error             = 0x7f07002c;
        public static final int download_success           = 0x7f07002d;
        public static final int downloading                = 0x7f07002b;
        public static final int friday                     = 0x7f07000b;
        public static final int guide                      = 0x7f070012;
        public static final int gxnews                     = 0x7f070015;
        public static final int hello_world                = 0x7f070001;
        public static final int hydrangea                  = 0x7f07001c;
        public static final int login                      = 0x7f070016;
        public static final int logout                     = 0x7f070022;
        public static final int main_post_count            = 0x7f070021;
        public static final int menu_settings              = 0x7f070002;
        public static final int monday                     = 0x7f070007;
        public static final int month_year                 = 0x7f070005;
        public static final int other                      = 0x7f07000e;
        public static final int passport                   = 0x7f07001b;
        public static final int password                   = 0x7f070019;
        public static final int post_count                 = 0x7f070020;
        public static final int program_introduce          = 0x7f070028;
        public static final int pull_to_refresh_footer_pull_label    = 0x7f070039;
        public static final int pull_to_refresh_footer_refreshing_label    = 0x7f07003a;
        public static final int pull_to_refresh_footer_release_label    = 0x7f070038;
        public static final int pull_to_refresh_pull_label    = 0x7f070035;
        public static final int pull_to_refresh_refreshing_label    = 0x7f070037;
        public static final int pull_to_refresh_release_label    = 0x7f070036;
        public static final int recommendation             = 0x7f070014;
        public static final int register_name_digits       = 0x7f070029;
        public static final int register_nows              = 0x7f07002e;
        public static final int registered                 = 0x7f070017;
        public static final int saturday                   = 0x7f07000c;
        public static final int search                     = 0x7f07000f;
        public static final int search_by_date             = 0x7f070004;
        public static final int set                        = 0x7f070010;
        public static final int sex                        = 0x7f07001a;
        public static final int submit                     = 0x7f070027;
        public static final int sunday                     = 0x7f070006;
        public static final int thursday                   = 0x7f07000a;
        public static final int tuseday                    = 0x7f070008;
        public static final int user_grade                 = 0x7f07001e;
        public static final int user_id                    = 0x7f070018;
        public static final int wednesday                  = 0x7f070009;
    }
    public static final class style {
        public static final int AppBaseTheme               = 0x7f080000;
        public static final int AppTheme                   = 0x7f080001;
        public static final int MyRatingBar                = 0x7f080004;
        public static final int ProgressBar_Mini           = 0x7f080005;
        public static final int view_more_image_style      = 0x7f080003;
        public static final int weekday_textview           = 0x7f080002;
    }
    public static final class styleable {
        public static final int[] MediaInfosWidget = {
            0x7f010002
        };
        /**
          <p>This symbol is the offset where the {@link com.dalnorix.gxtv.ddfg.phasetwo.R.attr#m_type_show}
          attribute's value can be found in the {@link #MediaInfosWidget} array.

@attr name com.dalnorix.gxtv.ddfg.phasetwo:m_type_show
        */
        public static final int MediaInfosWidget_m_type_show = 0;
        public static final int[] TitleWidget = {
            0x7f010000, 0x7f010001
        };
        /**
          <p>This symbol is the offset where the {@link com.dalnorix.gxtv.ddfg.phasetwo.R.attr#t_type_show}
          attribute's value can be found in the {@link #TitleWidget} array.

@attr name com.dalnorix.gxtv.ddfg.phasetwo:t_type_show
        */
        public static final int TitleWidget_t_type_show = 0;
        /**
          <p>This symbol is the offset where the {@link com.dalnorix.gxtv.ddfg.phasetwo.R.attr#hide_back}
          attribute's value can be found in the {@link #TitleWidget} array.

@attr name com.dalnorix.gxtv.ddfg.phasetwo:hide_back
        */
        public static final int TitleWidget_hide_back = 1;
    };
}
