/*
 * Turns a numeric error code into an Android string resource id for display. The single static
 * method is one switch. Small codes and seven-digit codes each map to a message resource, and many
 * codes share one resource. Any code not listed is logged and falls back to a generic message.
 * Callers get back an id and must resolve the text themselves, for example with Context.getString.
 */
package com.galmeto.meshow.room.util;

import com.galmeto.kkcommon.util.LogUtils2;
import com.tencent.tmgp.meshow.R;

public final class ErrorCodeMapper {
    /**
     * Returns an id from the R.string entries named in this method. For example, 91 yields
     * kk_error_timeout and 1020106 yields kk_user_ip_limit. A code such as 42 reaches the default
     * branch, is logged, and yields kk_error_unknow.
     */
    public static int getErrorStringId(int errorCode) {
        // Preset before the switch so that a code taking the default branch, which assigns
        // nothing, still returns the generic message.
        int resId = R.string.kk_error_unknow;
        switch (errorCode) {
        // The codes 1, 2, 3, 80, 90, 91, 92, 93 and 103 are listed one by one, and each has its
        // own distinct resource. Values between them, such as 4 or 100, go to the default branch.
        case 1:
            resId = R.string.kk_error_no_network;
            break;
        case 2:
            resId = R.string.kk_no_sdcard;
            break;
        case 3:
            resId = R.string.kk_error_file_not_found;
            break;
        case 80:
            resId = R.string.kk_upload_cancel;
            break;
        case 90:
            resId = R.string.kk_error_socket;
            break;
        case 91:
            resId = R.string.kk_error_timeout;
            break;
        case 92:
            resId = R.string.kk_error_io;
            break;
        case 93:
            resId = R.string.kk_upload_url_invalid;
            break;
        case 103:
            resId = R.string.kk_error_server_rc;
            break;

        // Stacked case labels fall through to one assignment, so every label in a group gets the
        // same id. kk_error_invalid_param is reached from several separate groups here and further
        // down, so a code for it can be added to any one of those groups.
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
            resId = R.string.kk_error_invalid_param;
            break;

        // kk_duplicate_account is also returned for 1410103 further down, so a change to this
        // message's codes must cover both places.
        case 1020103:
        case 1020110:
        case 1060103:
            resId = R.string.kk_duplicate_account;
            break;

        case 1020104:
        case 1020108:
        case 1020109:
        case 1060106:
        case 1310104:
            resId = R.string.kk_blank_user;
            break;

        case 1020105:
            resId = R.string.kk_register_limit_hint;
            break;

        case 1020106:
        case 1020107:
        case 1060107:
        case 1060108:
        case 1310105:
        case 1310106:
            resId = R.string.kk_user_ip_limit;
            break;

        case 1030001:
        case 1030002:
        case 1030003:
        case 1070001:
        case 1070002:
        case 1070003:
        case 1070004:
        case 1070102:
            resId = R.string.kk_error_invalid_param;
            break;

        case 1030102:
            resId = R.string.kk_id_pwd_wrong;
            break;

        case 1050102:
            resId = R.string.old_password_error;
            break;

        case 1060012:
        case 1140005:
        case 1150005:
        case 5020004:
        case 5020008:
            resId = R.string.kk_error_invalid_name;
            break;

        case 1070103:
            resId = R.string.kk_not_registered;
            break;

        case 1140102:
        case 1150102:
            resId = R.string.kk_more_count_bind_failed;
            break;

        case 1180009:
        case 1290009:
            resId = R.string.kk_error_not_code;
            break;

        case 1180103:
            resId = R.string.send_message_error_phone_bind;
            break;
        case 1220009:
            resId = R.string.send_message_error_phone_bind_limit;
            break;
        case 1220011:
            resId = R.string.send_message_error_notreg;
            break;
        case 1220012:
            resId = R.string.send_message_error_registered;
            break;

        case 1290102:
            resId = R.string.kk_error_not_phone;
            break;
        case 1290103:
            resId = R.string.kk_error_not_user;
            break;

        case 1310012:
            resId = R.string.kk_register_failed_verify_error;
            break;
        case 1310103:
            resId = R.string.kk_register_failed_used;
            break;

        case 1410102:
            resId = R.string.reset_already_change_login_name;
            break;
        case 1410103:
            resId = R.string.kk_duplicate_account;
            break;
        case 1410104:
            resId = R.string.reset_login_name_fail;
            break;

        case 3020102:
            resId = R.string.kk_un_follow_cancel_follow;
            break;

        case 3030001:
        case 3030002:
        case 3030003:
        case 3030004:
        case 3040001:
        case 3040002:
        case 3040003:
        case 3040004:
            resId = R.string.kk_error_invalid_param;
            break;

        case 4010001:
        case 4010002:
        case 4010003:
        case 4010004:
        case 4010005:
        case 4010006:
        case 4010007:
            resId = R.string.kk_error_invalid_param;
            break;

        case 4010008:
            resId = R.string.kk_get_upload_url_failed;
            break;

        case 5010001:
        case 5010002:
            resId = R.string.kk_error_invalid_param;
            break;

        case 5010102:
            resId = R.string.kk_no_this_user;
            break;

        case 5020102:
            resId = R.string.kk_error_reduplicate_nickname;
            break;

        // All six codes in this group give kk_load_failed.
        case 5100001:
        case 5100002:
        case 5100003:
        case 5100004:
        case 5100005:
        case 5100006:
            resId = R.string.kk_load_failed;
            break;

        case 5100104:
            resId = R.string.kk_buy_failed_not_exists;
            break;
        case 5100105:
            resId = R.string.kk_buy_failed_need_not;
            break;
        // 5100106 and 5120101 reach the same kk_not_enough_money id through separate cases.
        case 5100106:
            resId = R.string.kk_not_enough_money;
            break;

        case 5120101:
            resId = R.string.kk_not_enough_money;
            break;
        case 5120102:
            resId = R.string.kk_buy_limited;
            break;
        case 5120103:
            resId = R.string.kk_buy_not_exists;
            break;

        // Fifteen codes map to kk_pay_failed. The codes 5170101 to 5170104 and 5170106 are not in
        // this group; each has its own message below.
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
            resId = R.string.kk_pay_failed;
            break;

        case 5170101:
            resId = R.string.kk_add_form_failed;
            break;
        case 5170102:
        case 5170103:
            resId = R.string.kk_search_form_failed;
            break;
        case 5170104:
            resId = R.string.kk_wait_form_timeout;
            break;
        case 5170106:
            resId = R.string.kk_fill_money_wrong_pwd;
            break;

        case 6190005:
            resId = R.string.kk_has_agreed;
            break;

        case 7010001:
        case 7010002:
        case 7010003:
            resId = R.string.kk_more_setting_feedback_commit_failed;
            break;

        case 7020001:
        case 7020002:
        case 7020003:
        case 7020004:
        case 7020005:
        case 7020006:
            resId = R.string.kk_error_invalid_param;
            break;

        // The only eight-digit code handled; every other long code here has seven digits.
        case 30001005:
            resId = R.string.kk_error_http_invalid_token;
            break;

        // An unlisted code is logged under the tag "ErrorCode" with its raw value, and resId keeps
        // the kk_error_unknow value set before the switch.
        default:
            LogUtils2.error("ErrorCode", "unknow error=>" + errorCode);
            break;
        }
        return resId;
    }
}
