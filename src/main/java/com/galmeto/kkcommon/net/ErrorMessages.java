/*
 * Turns a numeric result code into a user-facing message from the app's string resources, and lets
 * callers recognise the generic fallback message later. getErrorMessage picks a string resource id
 * through one large switch and resolves it once at the end through ResourceUtils.getString2. Codes
 * with no case are logged, and they get the kk_error_code text followed by the raw number instead.
 * isErrorMessage tests for exactly that fallback shape, so both methods depend on the same
 * kk_error_code resource and must change together.
 */
package com.galmeto.kkcommon.net;

import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.util.ResourceUtils;

/**
 * Holds only static lookups and keeps no state, so calls can be made from anywhere in any order.
 */
public final class ErrorMessages {

	/**
	 * stringId starts at kk_error_unknow, so any case that only breaks keeps that default. Every
	 * mapped case falls through to one resolution at the end. Example: 91 selects kk_error_timeout
	 * and returns its resolved text; 1020105 returns the text of kk_register_limit_hint.
	 */
	public static String getErrorMessage(int errorCode) {
		int stringId = R.string.kk_error_unknow;

		switch (errorCode) {
			// -1 has its own case so it yields the unknown-error text. Without this case it would
			// reach default, be logged, and come back as the code-prefixed text, which
			// isErrorMessage then rejects anyway.
			case -1:
				break;
			case 1:
				stringId = R.string.kk_error_no_network;
				break;
			case 2:
				stringId = R.string.kk_no_sdcard;
				break;
			case 3:
				stringId = R.string.kk_error_file_not_found;
				break;
			case 80:
				stringId = R.string.kk_upload_cancel;
				break;
			case 90:
				stringId = R.string.kk_error_socket;
				break;
			case 91:
				stringId = R.string.kk_error_timeout;
				break;
			case 92:
				stringId = R.string.kk_error_io;
				break;
			case 93:
				stringId = R.string.kk_upload_url_invalid;
				break;
			case 103:
				stringId = R.string.kk_error_server_rc;
				break;
			// kk_error_invalid_param is shared by codes spread over several separate case blocks
			// further down. Before adding a code, check that it appears under no other label,
			// because Java rejects duplicate case labels at compile time.
			case 1020001:
			case 1020002:
			case 1020003:
			case 1020004:
			case 1020005:
			case 1020006:
			case 1020007:
			case 1060001:
			case 1060002:
			case 1060003:
			case 1060004:
			case 1060005:
			case 1060006:
			case 1060007:
			case 1060008:
				stringId = R.string.kk_error_invalid_param;
				break;
			// 1410103 further down also maps to kk_duplicate_account, in its own case.
			case 1020103:
			case 1020110:
			case 1060103:
				stringId = R.string.kk_duplicate_account;
				break;
			case 1020104:
			case 1020108:
			case 1020109:
			// kk_blank_user is also chosen by a second group of codes further down.
			case 1310104:
				stringId = R.string.kk_blank_user;
				break;
			case 1020105:
				stringId = R.string.kk_register_limit_hint;
				break;
			case 1020106:
			case 1020107:
			case 1060107:
			case 1060108:
			case 1310105:
			case 1310106:
				stringId = R.string.kk_user_ip_limit;
				break;
			case 1030001:
			case 1030002:
			case 1030003:
			case 1070001:
			case 1070002:
			case 1070003:
			case 1070004:
			case 1070102:
			case 1090108:
			case 1090109:
			case 10000002:
			case 30001007:
			case 30001014:
				stringId = R.string.kk_error_invalid_param;
				break;
			case 1030102:
				stringId = R.string.kk_id_pwd_wrong;
				break;
			case 1050102:
				stringId = R.string.old_password_error;
				break;
			case 1060012:
			case 1140005:
			case 1150005:
			case 5020004:
			case 5020008:
				stringId = R.string.kk_error_invalid_name;
				break;
			case 1060104:
				stringId = R.string.register_failure;
				break;
			case 1060106:
			case 1060109:
			case 1130104:
			case 1130105:
			case 1130106:
			case 1130108:
				stringId = R.string.kk_blank_user;
				break;
			case 1070103:
				stringId = R.string.kk_not_registered;
				break;
			case 1090102:
			case 1140102:
			case 1150102:
				stringId = R.string.kk_more_count_bind_failed;
				break;
			case 1130014:
				stringId = R.string.kk_user_login_all_number;
				break;
			case 1180009:
			case 1290009:
				stringId = R.string.kk_error_not_code;
				break;
			case 1180103:
				stringId = R.string.send_message_error_phone_bind;
				break;
			case 1220009:
				stringId = R.string.send_message_error_phone_bind_limit;
				break;
			case 1220011:
				stringId = R.string.send_message_error_notreg;
				break;
			case 1220012:
				stringId = R.string.send_message_error_registered;
				break;
			case 1220014:
				stringId = R.string.kk_phone_verify_minute_error;
				break;
			case 1220015:
			case 1440004:
				stringId = R.string.kk_phone_verify_max_error;
				break;
			case 1290102:
				stringId = R.string.kk_error_not_phone;
				break;
			case 1290103:
				stringId = R.string.kk_error_not_user;
				break;
			case 1310012:
			case 1440003:
				stringId = R.string.kk_register_failed_verify_error;
				break;
			case 1310103:
				stringId = R.string.kk_register_failed_used;
				break;
			case 1410102:
				stringId = R.string.reset_already_change_login_name;
				break;
			case 1410103:
				stringId = R.string.kk_duplicate_account;
				break;
			case 1410104:
				stringId = R.string.reset_login_name_fail;
				break;
			case 2050101:
				// This id is found at runtime by resource name rather than through a generated R
				// constant, so a misspelled name is not caught at compile time.
				stringId = ResourceUtils.getStringResId("main_apply_live_new_is_actor_other");
				break;
			case 2050103:
				stringId = ResourceUtils.getStringResId("apply_past_30");
				break;
			case 2050202:
				stringId = R.string.bang_apply_name_long;
				break;
			case 2050203:
				stringId = R.string.bang_apply_identy_long;
				break;
			case 2050209:
				stringId = ResourceUtils.getStringResId("apply_id_number_used");
				break;
			case 2050210:
				stringId = ResourceUtils.getStringResId("apply_mobile_used");
				break;
			case 2050302:
				stringId = ResourceUtils.getStringResId("kk_error_apply_applying");
				break;
			case 2050303:
				stringId = ResourceUtils.getStringResId("main_apply_live_new_apply_passed");
				break;
			case 2050604:
				stringId = ResourceUtils.getStringResId("kk_error_family_actor_error");
				break;
			case 2050606:
				stringId = ResourceUtils.getStringResId("apply_in_identify_black_list");
				break;
			case 3030001:
			case 3030002:
			case 3030003:
			case 3030004:
			case 3040001:
			case 3040002:
			case 3040003:
			case 3040004:
				stringId = R.string.kk_error_invalid_param;
				break;
			case 4010001:
			case 4010002:
			case 4010003:
			case 4010004:
			case 4010005:
			case 4010006:
			case 4010007:
				stringId = R.string.kk_error_invalid_param;
				break;
			case 4010008:
				stringId = R.string.kk_get_upload_url_failed;
				break;
			case 5010001:
			case 5010002:
				stringId = R.string.kk_error_invalid_param;
				break;
			case 5010102:
			case 30002001:
				stringId = R.string.kk_no_this_user;
				break;
			case 5020102:
				stringId = R.string.kk_error_reduplicate_nickname;
				break;
			case 5100001:
			case 5100002:
			case 5100003:
			case 5100004:
			case 5100005:
			case 5100006:
				stringId = R.string.kk_load_failed;
				break;
			case 5100104:
				stringId = R.string.kk_buy_failed_not_exists;
				break;
			case 5100105:
				stringId = R.string.kk_buy_failed_need_not;
				break;
			case 5100106:
				stringId = R.string.kk_buy_failed_not_enough_money;
				break;
			case 5120101:
				stringId = R.string.kk_not_enough_money;
				break;
			case 5120102://购买的数量超过限额
				stringId = R.string.kk_buy_limited;
				break;
			case 5120103:
				stringId = R.string.kk_buy_not_exists;
				break;
			case 5170001:
			case 5170002:
			case 5170003:
			case 5170004:
			case 5170005:
			case 5170006:
			case 5170007:
			case 5170008:
			case 5170009:
			case 5170010:
			case 5170011:
			case 5170012:
			case 5170105:
			case 5170107:
			case 5170108:
				stringId = R.string.kk_pay_failed;
				break;
			case 5170101:
				stringId = R.string.kk_add_form_failed;
				break;
			case 5170102:
			case 5170103:
				stringId = R.string.kk_search_form_failed;
				break;
			case 5170104:
				stringId = R.string.kk_wait_form_timeout;
				break;
			case 5170106:
				stringId = R.string.kk_fill_money_wrong_pwd;
				break;
			case 5650002:
				stringId = ResourceUtils.getStringResId("kk_prop_medal_max");
				break;
			case 5650004:
				stringId = ResourceUtils.getStringResId("kk_prop_medal_invalid");
				break;
			case 6030103:
				stringId = R.string.kk_news_not_exist;
				break;
			case 6050007:
				stringId = R.string.kk_comment_has_exist;
				break;
			case 6050008:
				stringId = R.string.kk_comment_wait_check;
				break;
			// 6060103 and 6060104 are separate cases but select the same string.
			case 6060103:
				stringId = R.string.kk_news_comment_not_exist;
				break;
			case 6060104:
				stringId = R.string.kk_news_comment_not_exist;
				break;
			case 6070005:
				stringId = ResourceUtils.getStringResId("kk_out_comment_limit");
				break;
			// 6190004 and 6190005 both end at kk_has_agreed, one through the R constant and the
			// other through a by-name lookup.
			case 6190004:
				stringId = R.string.kk_has_agreed;
				break;
			case 6190005:
				stringId = ResourceUtils.getStringResId("kk_has_agreed");
				break;
			case 6250001:
				stringId = R.string.kk_newsid_not_exist;
				break;
			case 6250002:
				stringId = R.string.kk_checknews_not_exist;
				break;
			case 7010001:
			case 7010002:
			case 7010003:
				stringId = R.string.kk_more_setting_feedback_commit_failed;
				break;
			case 7020001:
			case 7020002:
			case 7020003:
			case 7020004:
			case 7020005:
			case 7020006:
				stringId = R.string.kk_error_invalid_param;
				break;
			case 8210018:
				stringId = R.string.kk_error_nosvip_setcar;
				break;
			case 20001007:
				stringId = R.string.kk_interface_stop_use;
				break;
			case 30001005:
				stringId = R.string.kk_error_http_invalid_token;
				break;
			case 30001033:
				stringId = ResourceUtils.getStringResId("apply_in_black_list");
				break;
			case 30001034:
				stringId = ResourceUtils.getStringResId("apply_info_used");
				break;
			case 30002029:
				stringId = ResourceUtils.getStringResId("bang_ticket_not_enough");
				break;
			case 30002083:
				stringId = R.string.bang_im_gift_not_exists;
				break;
			case 30002401:
				stringId = R.string.bang_no_attent;
				break;
			case 31060004:
				stringId = R.string.kk_redpacket_un_lv;
				break;
			case 31060008:
				stringId = R.string.kk_redpacket_un_play;
				break;
			// Returns directly and skips the shared resolution below. The prefix and the code are
			// joined with no separator. Example: 1234 is logged under the tag "ErrorCode" and
			// comes back as the kk_error_code text immediately followed by "1234".
			default:
				LogUtils2.error("ErrorCode", "unknow error=>" + errorCode);
				return ResourceUtils.getString2(R.string.kk_error_code) + errorCode;
		}
		// Reached by every mapped case, including -1, so each one resolves exactly one resource id
		// here.
		return ResourceUtils.getString2(stringId);
	}

	/**
	 * Recognises the fallback text built by getErrorMessage's default branch. It is true only when
	 * the code is not -1 and the message starts with the kk_error_code text. Example: the result
	 * of getErrorMessage(1234), checked with 1234, gives true; any message checked with -1 gives
	 * false.
	 */
	public static boolean isErrorMessage(int errorCode, String message) {
		return errorCode != -1
				&& message.startsWith(ResourceUtils.getString2(R.string.kk_error_code));
	}
}
