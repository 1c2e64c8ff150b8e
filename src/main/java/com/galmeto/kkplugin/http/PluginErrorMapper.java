/*
 * Translates a numeric error code into the string resource id of a message to show. It is a single
 * stateless switch. Many codes share one message, either through grouped cases or through separate
 * cases with the same id. Any code not listed is logged and receives the generic unknown-error
 * string.
 */
package com.galmeto.kkplugin.http;

import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkplugin.R;

public final class PluginErrorMapper {

    /**
     * 根据错误码获取对应的错误信息
     * @param tagCode 错误码
     * @return 错误信息的字符串资源id
     */
    public static int getErrorStringRes(int tagCode) {
        // Every branch, including default, assigns this value, so one return covers all paths.
        int resId;
        switch (tagCode) {
            // Small local codes and large server codes share one switch. Java rejects duplicate
            // case labels, so to remap a code, edit its existing case instead of adding a new one.
            case 1:
                resId = R.string.kk_plugin_error_no_network;
                break;
            case 2:
                resId = R.string.kk_plugin_no_sdcard;
                break;
            case 3:
                resId = R.string.kk_plugin_error_file_not_found;
                break;
            case 103:
                resId = R.string.kk_plugin_error_server_rc;
                break;
            case 90:
                resId = R.string.kk_plugin_error_socket;
                break;
            case 91:
                resId = R.string.kk_plugin_error_timeout;
                break;
            case 92:
                resId = R.string.kk_plugin_error_io;
                break;
            case 93:
                resId = R.string.kk_plugin_upload_url_invalid;
                break;
            case 80:
                resId = R.string.kk_plugin_upload_cancel;
                break;
            case 30001005:
                //无效的token
                resId = R.string.kk_plugin_error_http_invalid_token;
                break;
            case 5100104:
                resId = R.string.kk_buy_failed_not_exists;
                break;
            case 5100105:
                resId = R.string.kk_buy_failed_need_not;
                break;
            case 5100106:
                resId = R.string.kk_buy_failed_not_enough_money;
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
            // These two codes are separate cases but return the same message; 1495043 returns a
            // different one.
            case 1495041:
                resId = R.string.kk_set_room_theme_failed;
                break;
            case 1495042:
                resId = R.string.kk_set_room_theme_failed;
                break;
            case 1495043:
                resId = R.string.kk_set_room_theme_failed_by_invalid_string;
                break;

            // All 23 codes in this group, from the 4010001–4010007, 5010001–5010002,
            // 7020001–7020006, 3030001–3030004 and 3040001–3040004 ranges, fall through to the
            // invalid-parameter message.
            case 4010001:
            case 4010002:
            case 4010003:
            case 4010004:
            case 4010005:
            case 4010006:
            case 4010007:
            case 5010001:
            case 5010002:
            case 7020001:
            case 7020002:
            case 7020003:
            case 7020004:
            case 7020005:
            case 7020006:
            case 3030001:
            case 3030002:
            case 3030003:
            case 3030004:
            case 3040001:
            case 3040002:
            case 3040003:
            case 3040004:
                resId = R.string.kk_plugin_error_invalid_param;
                break;
            // Two unrelated codes share the no-such-user message.
            case 5010102:
            case 30002001:
                resId = R.string.kk_no_this_user;
                break;
            // Although its number is next to the 4010001–4010007 group, this code has a message of
            // its own.
            case 4010008:
                resId = R.string.kk_plugin_get_upload_url_failed;
                break;
            case 1410102:
                resId = R.string.reset_already_change_login_name;
                break;
            case 1410103:
                resId = R.string.kk_plugin_duplicate_account;
                break;
            case 1410104:
                resId = R.string.reset_login_name_fail;
                break;
            // The six codes from 5100001 to 5100006 share one message. They are separate from
            // 5100104–5100106, which are mapped individually above.
            case 5100001:
            case 5100002:
            case 5100003:
            case 5100004:
            case 5100005:
            case 5100006:
                resId = R.string.kk_plugin_load_failed;
                break;
            case 1050102://旧密码错误
                resId = R.string.old_password_error;
                break;
            case 1220009:
                resId = R.string.send_message_error_phone_bind_limit;
                break;
            case 1180103:
                resId = R.string.send_message_error_phone_bind;
                break;
            case 1140102:
            case 1150102:
                resId = R.string.kk_more_count_bind_failed;
                break;
            case 1180009://验证码格式错误
            case 1290009:
                resId = R.string.kk_error_not_code;
                break;
            case 1290102:
                resId = R.string.kk_error_not_phone;
                break;
            // This code has the same label as 1020104 below but returns kk_error_not_user, whereas
            // that group returns kk_blank_user.
            case 1290103://账号不存在
                resId = R.string.kk_error_not_user;
                break;
            case 1020104://账号不存在
            case 1020108:
            case 1020109:
            case 1310104:
            case 1060106:
                resId = R.string.kk_blank_user;
                break;
            case 1020105:
                resId = R.string.kk_register_limit_hint;
                break;
            case 1310012://验证码错误
                resId = R.string.kk_register_failed_verify_error;
                break;
            case 1310103:
                resId = R.string.kk_register_failed_used;
                break;
            // Six codes share the IP-limit message.
            case 1020106://IP注册限制
            case 1060107:
            case 1020107:
            case 1310106:
            case 1310105:
            case 1060108:
                resId = R.string.kk_user_ip_limit;
                break;
            case 1220011://未注册
                resId = R.string.send_message_error_notreg;
                break;
            case 1220012://已注册
                resId = R.string.send_message_error_registered;
                break;
            // Five codes share the invalid-name message.
            case 1060012:
            case 5020004:
            case 1150005:
            case 1140005:
            case 5020008:
                resId = R.string.kk_plugin_error_invalid_name;
                break;
            case 5020102://昵称重复
                resId = R.string.kk_plugin_error_reduplicate_nickname;
                break;
            // Any unlisted code, including 0 and negatives, ends here. For example, 4010005
            // returns the invalid-parameter message, while 4010009 is logged and returns the
            // unknown-error message.
            default:
                LogUtils2.error("ErrorCode", "unknow error=>" + tagCode);
                resId = R.string.kk_plugin_error_unknow;
                break;
        }
        return resId;
    }
}
