package com.tencent.tmgp.meshow;

public final class R {
    public static final class string {

        public static final int kk_me_follows = 2131100866;

        public static final int kk_me_free_receive = 2131100867;

        public static final int kk_me_get_follow_recommended_list_error = 2131100868;

        public static final int kk_me_get_follows_error = 2131100869;

        public static final int kk_me_get_history_list_error = 2131100870;

        public static final int kk_me_get_user_managed_room_list_error = 2131100871;

        public static final int kk_me_guard = 2131100872;

        public static final int kk_me_guard_empty = 2131100873;

        public static final int kk_me_histories = 2131100874;

        public static final int kk_me_history_empty = 2131100875;

        public static final int kk_me_invisible = 2131100876;

        public static final int kk_me_invisible_ing = 2131100877;

        public static final int kk_me_manage_empty = 2131100878;

        public static final int kk_me_manages = 2131100879;

        public static final int kk_me_more = 2131100880;

        public static final int kk_me_much_money = 2131100881;

        public static final int kk_me_mymoney = 2131100882;

        public static final int kk_me_need_open_svip = 2131100883;

        public static final int kk_me_need_open_svip_title = 2131100884;

        public static final int kk_me_no_follows = 2131100885;

        public static final int kk_me_no_login = 2131100886;

        public static final int kk_me_recommend_title = 2131100887;

        public static final int kk_me_rich_next = 2131100888;

        public static final int kk_me_shop = 2131100889;

        public static final int kk_me_task = 2131100890;

        public static final int kk_me_uninvisible = 2131100891;

        public static final int kk_medal_colon = 2131100892;

        public static final int kk_meshow_agreement = 2131100893;

        public static final int kk_meshow_agreement_title = 2131100894;

        public static final int kk_meshow_cancel_attention = 2131100895;

        public static final int kk_meshow_id_ = 2131100896;

        public static final int kk_meshow_no_fans = 2131100897;

        public static final int kk_meshow_no_follows = 2131100898;

        public static final int kk_message_commend = 2131100899;

        public static final int kk_message_dynamic_comment = 2131100900;

        public static final int kk_message_set = 2131100901;

        public static final int kk_middle = 2131100902;

        public static final int kk_min_package_tip = 2131100903;

        public static final int kk_minute = 2131100904;

        public static final int kk_mipay_login_error = 2131100905;

        public static final int kk_mobile = 2131100906;

        public static final int kk_mobile_card_pay = 2131100907;

        public static final int kk_mobile_card_pay_tip = 2131100908;

        public static final int kk_mobile_card_payment = 2131100909;

        public static final int kk_mobile_login = 2131100910;

        public static final int kk_modify = 2131100911;

        public static final int kk_modifying_nickname = 2131100912;

        public static final int kk_money = 2131100913;

        public static final int kk_money_10 = 2131100914;

        public static final int kk_money_100 = 2131100915;

        public static final int kk_money_1000 = 2131100916;

        public static final int kk_money_300 = 2131100917;

        public static final int kk_money_50 = 2131100918;

        public static final int kk_money_500 = 2131100919;

        public static final int kk_money_other = 2131100920;

        public static final int kk_money_reward = 2131100921;

        public static final int kk_month = 2131100922;

        public static final int kk_more = 2131100923;

        public static final int kk_more_admin_list = 2131100924;

        public static final int kk_more_cancel_admin = 2131100925;

        public static final int kk_more_count_bind = 2131100926;

        public static final int kk_more_count_bind_failed = 2131100927;

        public static final int kk_more_count_check = 2131100928;

        public static final int kk_more_gag = 2131100929;

        public static final int kk_more_long = 2131100930;

        public static final int kk_more_out = 2131100931;

        public static final int kk_more_rank = 2131100932;

        public static final int kk_more_set_as_admin = 2131100933;

        public static final int kk_more_setting_feedback_commit_failed = 2131100934;

        public static final int kk_most_hot = 2131100935;

        public static final int kk_most_new = 2131100936;

        public static final int kk_muc_group_name = 2131100937;

        public static final int kk_muc_to_buy_change_download = 2131100938;

        public static final int kk_muc_to_buy_change_free = 2131100939;

        public static final int kk_muc_to_buy_change_title = 2131100940;

        public static final int kk_muc_to_buy_change_up = 2131100941;

        public static final int kk_muc_to_download_content = 2131100942;

        public static final int kk_muc_to_download_failed = 2131100943;

        public static final int kk_muc_to_download_free = 2131100944;

        public static final int kk_muc_to_download_title = 2131100945;

        public static final int kk_my_anchor = 2131100946;

        public static final int kk_my_fans_title = 2131100947;

        public static final int kk_my_follows_title = 2131100948;

        public static final int kk_my_money = 2131100949;

        public static final int kk_my_props = 2131100950;

        public static final int kk_my_publish = 2131100951;

        public static final int kk_name_cant_null = 2131100952;

        public static final int kk_name_card = 2131100953;

        public static final int kk_name_card_actor = 2131100954;

        public static final int kk_name_card_actor_next = 2131100955;

        public static final int kk_name_card_add_dynamic = 2131100956;

        public static final int kk_name_card_bang_auth = 2131100957;

        public static final int kk_name_card_cancel_set_default_luck_id = 2131100958;

        public static final int kk_name_card_des = 2131100959;

        public static final int kk_name_card_messages = 2131100960;

        public static final int kk_name_card_no_add_dynamic = 2131100961;

        public static final int kk_name_card_no_dynamic = 2131100962;

        public static final int kk_name_card_photos = 2131100963;

        public static final int kk_name_card_photos_show = 2131100964;

        public static final int kk_name_card_props = 2131100965;

        public static final int kk_name_card_rich = 2131100966;

        public static final int kk_name_card_set_default_car = 2131100967;

        public static final int kk_name_card_set_default_luck_id = 2131100968;

        public static final int kk_name_error_toast = 2131100969;

        public static final int kk_name_info = 2131100970;

        public static final int kk_name_series_number = 2131100971;

        public static final int kk_name_user_card_none_live = 2131100972;

        public static final int kk_namecard_address_str = 2131100973;

        public static final int kk_namecard_all_rank_str = 2131100974;

        public static final int kk_namecard_chat = 2131100975;

        public static final int kk_namecard_des_hint = 2131100976;

        public static final int kk_namecard_edit = 2131100977;

        public static final int kk_namecard_edit_title = 2131100978;

        public static final int kk_namecard_fan = 2131100979;

        public static final int kk_namecard_fans = 2131100980;

        public static final int kk_namecard_fans_str = 2131100981;

        public static final int kk_namecard_fly_str = 2131100982;

        public static final int kk_namecard_group_str = 2131100983;

        public static final int kk_namecard_his_groups_str = 2131100984;

        public static final int kk_namecard_honor = 2131100985;

        @SuppressWarnings ("unused") public static final int kk_namecard_hour = 2131100986;

        @SuppressWarnings ("unused") public static final int kk_namecard_info = 2131100987;

        @SuppressWarnings ("unused") public static final int kk_namecard_info_al_str = 2131100988;

        @SuppressWarnings ("unused") public static final int kk_namecard_info_gender_str = 2131100989;

        @SuppressWarnings ("unused") public static final int kk_namecard_info_nick_str = 2131100990;

        @SuppressWarnings ("unused") public static final int kk_namecard_info_rl_str = 2131100991;

        @SuppressWarnings ("unused") public static final int kk_namecard_introduce = 2131100992;

        @SuppressWarnings ("unused") public static final int kk_namecard_introduce_default = 2131100993;

        @SuppressWarnings ("unused") public static final int kk_namecard_last_live = 2131100994;

        @SuppressWarnings ("unused") public static final int kk_namecard_live_now = 2131100995;

        @SuppressWarnings ("unused") public static final int kk_namecard_medal = 2131100996;

        @SuppressWarnings ("unused") public static final int kk_namecard_mileage = 2131100997;

        @SuppressWarnings ("unused") public static final int kk_namecard_mine = 2131100998;

        @SuppressWarnings ("unused") public static final int kk_namecard_minute = 2131100999;

        @SuppressWarnings ("unused") public static final int kk_namecard_my_photos = 2131101000;

        @SuppressWarnings ("unused") public static final int kk_namecard_next_live = 2131101001;

        @SuppressWarnings ("unused") public static final int kk_namecard_no_live = 2131101002;

        @SuppressWarnings ("unused") public static final int kk_namecard_no_medal = 2131101003;

        @SuppressWarnings ("unused") public static final int kk_namecard_none_live = 2131101004;

        @SuppressWarnings ("unused") public static final int kk_namecard_notice = 2131101005;

        @SuppressWarnings ("unused") public static final int kk_namecard_other = 2131101006;

        @SuppressWarnings ("unused") public static final int kk_namecard_playing_hour = 2131101007;

        @SuppressWarnings ("unused") public static final int kk_namecard_playing_min = 2131101008;

        @SuppressWarnings ("unused") public static final int kk_namecard_private_chat = 2131101009;

        @SuppressWarnings ("unused") public static final int kk_namecard_ranklist = 2131101010;

        @SuppressWarnings ("unused") public static final int kk_namecard_shield = 2131101011;

        @SuppressWarnings ("unused") public static final int kk_namecard_shield_cancel = 2131101012;

        @SuppressWarnings ("unused") public static final int kk_namecard_shield_toast_cancel = 2131101013;

        @SuppressWarnings ("unused") public static final int kk_namecard_shield_toast_succ = 2131101014;

        @SuppressWarnings ("unused") public static final int kk_namecard_ta_info_str = 2131101015;

        @SuppressWarnings ("unused") public static final int kk_namecard_this_rank_str = 2131101016;

        @SuppressWarnings ("unused") public static final int kk_namecard_time_tip = 2131101017;

        @SuppressWarnings ("unused") public static final int kk_namecard_title = 2131101018;

        @SuppressWarnings ("unused") public static final int kk_namecard_title_mine = 2131101019;

        @SuppressWarnings ("unused") public static final int kk_namecard_toolbar_more = 2131101020;

        @SuppressWarnings ("unused") public static final int kk_namecard_toolbar_report = 2131101021;

        @SuppressWarnings ("unused") public static final int kk_namecard_toolbar_whisper = 2131101022;

        @SuppressWarnings ("unused") public static final int kk_namecard_works = 2131101023;

        public static final int kk_navigation_tab_dynamic = 2131101024;

        public static final int kk_navigation_tab_live = 2131101025;

        public static final int kk_navigation_tab_me = 2131101026;

        public static final int kk_navigation_tab_news = 2131101027;

        public static final int kk_need_password = 2131101028;

        public static final int kk_need_thunder_regist = 2131101029;

        public static final int kk_need_update_msg = 2131101030;

        public static final int kk_net_error_exit_retry = 2131101031;

        public static final int kk_network_tips = 2131101032;

        @SuppressWarnings ("unused") public static final int kk_network_tips_cancel = 2131101033;

        public static final int kk_network_tips_ok = 2131101034;

        @SuppressWarnings ("unused") public static final int kk_news_back = 2131101035;

        public static final int kk_news_bulletin = 2131101036;

        public static final int kk_news_comment_not_exist = 2131101037;

        public static final int kk_news_del_from_list = 2131101038;

        @SuppressWarnings ("unused") public static final int kk_news_delete_allmsg = 2131101039;

        public static final int kk_news_delete_allmsg_warning = 2131101040;

        public static final int kk_news_delete_allroom = 2131101041;

        public static final int kk_news_delete_clear = 2131101042;

        @SuppressWarnings ("unused") public static final int kk_news_delete_msgwarning = 2131101043;

        public static final int kk_news_delete_success = 2131101044;

        public static final int kk_news_deltet_fail = 2131101045;

        public static final int kk_news_dyamic_me = 2131101046;

        public static final int kk_news_dynamic = 2131101047;

        public static final int kk_news_dynamic_currentmoney = 2131101048;

        public static final int kk_news_dynamic_rewardsmore = 2131101049;

        public static final int kk_news_error = 2131101050;

        public static final int kk_news_group_notice = 2131101051;

        @SuppressWarnings ("unused") public static final int kk_news_idx_tag = 2131101052;

        @SuppressWarnings ("unused") public static final int kk_news_loading = 2131101053;

        public static final int kk_news_luckystar_getgift = 2131101054;

        public static final int kk_news_luckystar_sysmsg = 2131101055;

        public static final int kk_news_mine = 2131101056;

        public static final int kk_news_nohf = 2131101057;

        public static final int kk_news_nonews = 2131101058;

        @SuppressWarnings ("unused") public static final int kk_news_not_exist = 2131101059;

        public static final int kk_news_notice = 2131101060;

        public static final int kk_news_notz = 2131101061;

        public static final int kk_news_position_tag = 2131101062;

        public static final int kk_news_praise = 2131101063;

        public static final int kk_news_secretary = 2131101064;

        public static final int kk_news_str = 2131101065;

        public static final int kk_news_sysmsg = 2131101066;

        public static final int kk_news_viewmore = 2131101067;

        public static final int kk_news_viewmore_notify = 2131101068;

        public static final int kk_news_whos = 2131101069;

        @SuppressWarnings ("unused") public static final int kk_newsid_not_exist = 2131101070;

        public static final int kk_next_time = 2131101071;

        public static final int kk_nick_name = 2131101072;

        public static final int kk_nick_name_length_min_tip = 2131101073;

        @SuppressWarnings ("unused") public static final int kk_nickname_hint = 2131101074;

        public static final int kk_nickname_text_girl = 2131101075;

        public static final int kk_nickname_text_man = 2131101076;

        @SuppressWarnings ("unused") public static final int kk_nmber_add_100 = 2131101077;

        @SuppressWarnings ("unused") public static final int kk_nmber_add_1000 = 2131101078;

        @SuppressWarnings ("unused") public static final int kk_nmber_add_10000 = 2131101079;

        public static final int kk_no_adminlist_data_tip_1 = 2131101080;

        public static final int kk_no_adminlist_data_tip_2 = 2131101081;

        public static final int kk_no_anchor_id = 2131101082;

        public static final int kk_no_attention = 2131101083;

        public static final int kk_no_attention_dynamic = 2131101084;

        @SuppressWarnings ("unused") public static final int kk_no_data = 2131101085;

        public static final int kk_no_device_space = 2131101086;

        public static final int kk_no_fans = 2131101087;

        public static final int kk_no_follows = 2131101088;

        @SuppressWarnings ("unused") public static final int kk_no_follows_2 = 2131101089;

        public static final int kk_no_group_tip = 2131101090;

        public static final int kk_no_groups = 2131101091;

        public static final int kk_no_more = 2131101092;

        public static final int kk_no_more_tip = 2131101093;

        public static final int kk_no_pros_him = 2131101094;

        public static final int kk_no_pros_self = 2131101095;

        public static final int kk_no_sdcard = 2131101096;

        public static final int kk_no_theme = 2131101097;

        public static final int kk_no_this_user = 2131101098;

        public static final int kk_no_user_add_me = 2131101099;

        public static final int kk_no_user_add_other = 2131101100;

        public static final int kk_no_user_fans_me = 2131101101;

        public static final int kk_no_user_fans_other = 2131101102;

        public static final int kk_no_video_url = 2131101103;

        public static final int kk_nobel_charge = 2131101104;

        public static final int kk_nobel_enough_tip = 2131101105;

        public static final int kk_nobel_not_enough_tip = 2131101106;

        @SuppressWarnings ("unused") public static final int kk_noble_title = 2131101107;

        public static final int kk_none = 2131101108;

        public static final int kk_not_authentication = 2131101109;

        public static final int kk_not_enough_money = 2131101110;

        public static final int kk_not_enough_money_to_report = 2131101111;

        public static final int kk_not_enter_room_yet = 2131101112;

        public static final int kk_not_login_room_yet = 2131101113;

        public static final int kk_not_registered = 2131101114;

        public static final int kk_not_set_up = 2131101115;

        public static final int kk_notice_starttimenotify = 2131101116;

        @SuppressWarnings ("unused") public static final int kk_num = 2131101117;

        @SuppressWarnings ("unused") public static final int kk_num_part = 2131101118;

        @SuppressWarnings ("unused") public static final int kk_num_shine = 2131101119;

        public static final int kk_ok = 2131101120;

        public static final int kk_onlive_cancel = 2131101121;

        public static final int kk_onlive_left_time = 2131101122;

        @SuppressWarnings ("unused") public static final int kk_onlive_left_time_s = 2131101123;

        public static final int kk_onlive_loading = 2131101124;

        public static final int kk_onlive_not_connect = 2131101125;

        public static final int kk_onlive_request = 2131101126;

        public static final int kk_onlive_request_by_cancel = 2131101127;

        public static final int kk_onliveing_by_cancel = 2131101128;

        public static final int kk_only = 2131101129;

        @SuppressWarnings ("unused") public static final int kk_only_i_can_see = 2131101130;

        public static final int kk_order_money = 2131101131;

        public static final int kk_order_money2 = 2131101132;

        public static final int kk_other_platform_account = 2131101133;

        public static final int kk_out_comment_limit = 2131101134;

        public static final int kk_package_charge = 2131101135;

        @SuppressWarnings ("unused") public static final int kk_package_item_price = 2131101136;

        public static final int kk_page_bang = 2131101137;

        @SuppressWarnings ("unused") public static final int kk_page_channel = 2131101138;

        public static final int kk_page_home = 2131101139;

        public static final int kk_page_hot = 2131101140;

        public static final int kk_partner_pay_scale = 2131101141;

        public static final int kk_password_check_EN = 2131101142;

        public static final int kk_password_check_a111111 = 2131101143;

        public static final int kk_password_check_allow = 2131101144;

        public static final int kk_password_check_number = 2131101145;

        public static final int kk_password_setting = 2131101146;

        @SuppressWarnings ("unused") public static final int kk_pay_card_money = 2131101147;

        public static final int kk_pay_failed = 2131101148;

        public static final int kk_pay_money = 2131101149;

        public static final int kk_pay_scale = 2131101150;

        public static final int kk_payments = 2131101151;

        public static final int kk_paymoney_wait = 2131101152;

        public static final int kk_permission_camera = 2131101153;

        public static final int kk_permission_gps = 2131101154;

        public static final int kk_permission_microphone = 2131101155;

        public static final int kk_permission_tips = 2131101156;

        public static final int kk_personal_namecard = 2131101157;

        public static final int kk_phone = 2131101158;

        @SuppressWarnings ("unused") public static final int kk_phone_identify = 2131101159;

        public static final int kk_phone_identify_failed = 2131101160;

        public static final int kk_phone_login_tip = 2131101161;

        public static final int kk_phone_num_error_toast = 2131101162;

        @SuppressWarnings ("unused") public static final int kk_phone_number = 2131101163;

        public static final int kk_phone_pwd_wrong = 2131101164;

        public static final int kk_phone_register = 2131101165;

        public static final int kk_phone_registering = 2131101166;

        public static final int kk_phone_verify_max_error = 2131101167;

        public static final int kk_phone_verify_minute_error = 2131101168;

        public static final int kk_photo_operation = 2131101169;

        @SuppressWarnings ("unused") public static final int kk_photo_operation_delete = 2131101170;

        @SuppressWarnings ("unused") public static final int kk_photo_operation_view = 2131101171;

        public static final int kk_pic_or_video_cannt_null = 2131101172;

        public static final int kk_play_days_after = 2131101173;

        public static final int kk_play_days_ago = 2131101174;

        public static final int kk_play_days_yesterday = 2131101175;

        public static final int kk_play_hours_after = 2131101176;

        public static final int kk_play_hours_ago = 2131101177;

        public static final int kk_play_hours_min_after = 2131101178;

        public static final int kk_play_hours_min_ago = 2131101179;

        public static final int kk_play_min_after = 2131101180;

        public static final int kk_play_min_ago = 2131101181;

        public static final int kk_play_right_ago = 2131101182;

        public static final int kk_play_sec_ago = 2131101183;

        public static final int kk_play_yesterday = 2131101184;

        public static final int kk_playback_net_err_str = 2131101185;

        public static final int kk_please_retry = 2131101186;

        @SuppressWarnings ("unused") public static final int kk_pls_input_channel_password = 2131101187;

        public static final int kk_plugin_app_run_on_background = 2131101188;

        public static final int kk_plugin_apply_state_applying_tip = 2131101189;

        public static final int kk_plugin_auth_success = 2131101190;

        public static final int kk_plugin_cancel = 2131101191;

        public static final int kk_plugin_cdn_line_1 = 2131101192;

        public static final int kk_plugin_cdn_line_2 = 2131101193;

        public static final int kk_plugin_cdn_line_3 = 2131101194;

        public static final int kk_plugin_choice_cdn_tip = 2131101195;

        public static final int kk_plugin_come = 2131101196;

        public static final int kk_plugin_duplicate_account = 2131101197;

        public static final int kk_plugin_end_live_tip = 2131101198;

        public static final int kk_plugin_error_file_not_found = 2131101199;

        public static final int kk_plugin_error_file_not_gif = 2131101200;

        public static final int kk_plugin_error_file_not_mp4 = 2131101201;

        public static final int kk_plugin_error_get_push_url_failed = 2131101202;

        public static final int kk_plugin_error_http_invalid_token = 2131101203;

        public static final int kk_plugin_error_invalid_name = 2131101204;

        public static final int kk_plugin_error_invalid_param = 2131101205;

        public static final int kk_plugin_error_io = 2131101206;

        public static final int kk_plugin_error_no_network = 2131101207;

        public static final int kk_plugin_error_oom = 2131101208;

        public static final int kk_plugin_error_payment_timeout = 2131101209;

        public static final int kk_plugin_error_reduplicate_nickname = 2131101210;

        public static final int kk_plugin_error_server_rc = 2131101211;

        public static final int kk_plugin_error_socket = 2131101212;

        public static final int kk_plugin_error_timeout = 2131101213;

        public static final int kk_plugin_error_unknow = 2131101214;

        public static final int kk_plugin_error_weibo_server = 2131101215;

        public static final int kk_plugin_exit = 2131101216;

        public static final int kk_plugin_finish_back_home = 2131101217;

        public static final int kk_plugin_finish_current_time_label = 2131101218;

        public static final int kk_plugin_finish_day_time_label = 2131101219;

        public static final int kk_plugin_finish_earn_gift = 2131101220;

        public static final int kk_plugin_finish_earn_kk_beans = 2131101221;

        public static final int kk_plugin_finish_earn_xiubi = 2131101222;

        public static final int kk_plugin_finish_restart_live = 2131101223;

        public static final int kk_plugin_get_upload_url_failed = 2131101224;

        public static final int kk_plugin_k_money_name = 2131101225;

        public static final int kk_plugin_know = 2131101226;

        public static final int kk_plugin_live_finish_net_work_err_text = 2131101227;

        public static final int kk_plugin_load_failed = 2131101228;

        public static final int kk_plugin_load_more = 2131101229;

        public static final int kk_plugin_login_register = 2131101230;

        public static final int kk_plugin_make = 2131101231;

        public static final int kk_plugin_money = 2131101232;

        public static final int kk_plugin_network_not_fine_tips = 2131101233;

        public static final int kk_plugin_no_avatar_tip = 2131101234;

        public static final int kk_plugin_no_sdcard = 2131101235;

        public static final int kk_plugin_ok = 2131101236;

        public static final int kk_plugin_plz_use_phone_or_account = 2131101237;

        public static final int kk_plugin_poster_upload_failed = 2131101238;

        public static final int kk_plugin_request_param_error = 2131101239;

        public static final int kk_plugin_retry = 2131101240;

        public static final int kk_plugin_room_mem_list_no_speak = 2131101241;

        public static final int kk_plugin_save_info_failed = 2131101242;

        public static final int kk_plugin_say = 2131101243;

        public static final int kk_plugin_start_continue_live = 2131101244;

        public static final int kk_plugin_start_live_mobile_network = 2131101245;

        public static final int kk_plugin_start_live_no_network = 2131101246;

        public static final int kk_plugin_tietu_item_title_0 = 2131101247;

        public static final int kk_plugin_tietu_item_title_1 = 2131101248;

        public static final int kk_plugin_tietu_item_title_2 = 2131101249;

        public static final int kk_plugin_tietu_item_title_3 = 2131101250;

        public static final int kk_plugin_tietu_item_title_4 = 2131101251;

        public static final int kk_plugin_tietu_item_title_5 = 2131101252;

        public static final int kk_plugin_tietu_item_title_6 = 2131101253;

        public static final int kk_plugin_tietu_item_title_7 = 2131101254;

        public static final int kk_plugin_tietu_item_title_8 = 2131101255;

        public static final int kk_plugin_upload_cancel = 2131101256;

        public static final int kk_plugin_upload_failed = 2131101257;

        public static final int kk_plugin_upload_url_invalid = 2131101258;

        public static final int kk_plugin_uploading = 2131101259;

        public static final int kk_plugin_x_money_name = 2131101260;

        public static final int kk_plugin_you = 2131101261;

        public static final int kk_prepare_start_live = 2131101262;

        public static final int kk_present_sunshine = 2131101263;
    }
}
