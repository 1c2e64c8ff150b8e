/*
 * Holds the data for one share action and turns it into a share address and a channel-specific
 * share text. shareUrlOf builds the address from shareKind, the app environment and roomType.
 * resolveShareText picks one of four private builders by channel, and each builder then switches
 * on shareKind 4, 8 or 9 and returns null for any other kind. The static shareUrl and baseShareUrl
 * are shared by every instance: the channel-2 builder overwrites shareUrl for kind 4, and later
 * calls for other kinds read whatever value was stored last.
 */
package com.galmeto.kkcommon.struct;

import android.content.Context;
import android.text.TextUtils;

import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.config.AppSettings;
import com.galmeto.kkcommon.config.ConfigManager;
import com.galmeto.kkcommon.config.MeshowConfig;
import com.galmeto.kkcommon.net.LegacyServerUrl;
import com.galmeto.kkcommon.net.ServerUrl;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;

import java.io.Serializable;

public class ShareInfo implements Serializable {
    private static final long serialVersionUID = 5502908467625426055L;
    public int shareKind;
    public int channel;
    public String shareMessage;
    public String linkUrl;
    public String headline;
    public String subtitle;
    public long roomId;
    public int roomType;
    public String weiboText;
    public String roomName;
    public String shareReason;
    public String shareContent;

    /**
     * 图片、主播头像url
     */
    public String imageUrl;

    /**
     * 分享人id
     */
    public long sharerId;
    public boolean isPrivate;
    /**
     * 动态分享id
     */
    public long dynamicId;

    public String extraTitle;

    public boolean isDefault;

    /**
     * Public and static, so one value serves every ShareInfo and any code may set it.
     * buildShareText overwrites it for kind 4. shareUrlOf for other kinds and both kind-8 branches
     * read it.
     */
    public static String shareUrl;
    /**
     * Static prefix for kind-8 text. The text builder appends the reason to a local copy, so the
     * stored prefix never grows.
     */
    public static String baseShareUrl;

    /**
     * 获取分享链接
     */
    public static String shareUrlOf(ShareInfo info) {
        String defaultShareUrl = "";
        // Kind 4 branches on the environment first and on roomType second. For example,
        // environment 1 with roomType 1 and roomId 42 takes the last branch and gives the second
        // fixed host, then 42, then the fixed query string.
        if (info.shareKind == 4) {
            if (AppSettings.environment == 10) {
                defaultShareUrl = LegacyServerUrl.BANG_H5_SHARE_URL.getUrl() + info.roomId + "?sharerId=" + info.sharerId;
            } else if (info.roomType == 10) {
                defaultShareUrl = "http://party.example/" + info.roomId + "?enterFrom=app.share&cid=811";
            } else {
                defaultShareUrl = "http://m.party.example/" + info.roomId + "?enterFrom=app.share&cid=811";
            }
        } else if (info.shareKind == 9) {
            // Kind 9 appends dynamicId to the dynamic share base. When dynamicId is 0, the result
            // ends in 0.
            defaultShareUrl = ServerUrl.KK_DYNAMIC_SHARE_URL.getUrl() + info.dynamicId;
        } else {
            LogUtils2.debug("share", "=====0419 Share shareUrl = " + shareUrl);
            // Every other kind returns the static shareUrl. When shareUrl is null or empty, which
            // TextUtils.isEmpty treats alike, the value of the config's getDefaultShareText is
            // returned instead.
            defaultShareUrl = TextUtils.isEmpty(ShareInfo.shareUrl) ?
                            ConfigManager.getInstance().getMeshowConfig().getDefaultShareText() : ShareInfo.shareUrl;
        }
        return defaultShareUrl;
    }

    /**
     * 按分享渠道获取分享文字
     */
    /** The share text under the name the share screens use (see resolveShareText). */
    public static String buildShareText(Context context, ShareInfo info) {
        // This public two-argument overload runs the full channel dispatch in resolveShareText,
        // not just the private three-argument channel-2 builder of the same name.
        return resolveShareText(context, info);
    }

    /** The share address under the name the share popup logs it (see shareUrlOf). */
    public static String getShareUrl(ShareInfo info) {
        return shareUrlOf(info);
    }

    public static String resolveShareText(Context context, ShareInfo info) {
        MeshowConfig meshowConfig = ConfigManager.getInstance().getMeshowConfig();

        // Channel 2 goes to the text builder and channel 4103 to the address builder. Channels 4
        // and 1 use pickShareText with isMoments false and true, and channels 3 and 5 use
        // pickShareDisplay the same way. Any other channel returns null, so callers must handle
        // null.
        if (info.channel == 2) {
            return buildShareText(context, info, meshowConfig);
        } else if (info.channel == 4103) {
            return buildShareDisplay(context, info, meshowConfig);
        } else if (info.channel == 4) {
            return pickShareText(info, meshowConfig, false);
        } else if (info.channel == 1) {
            return pickShareText(info, meshowConfig, true);
        } else if (info.channel == 3) {
            return pickShareDisplay(info, meshowConfig, false);
        } else if (info.channel == 5) {
            return pickShareDisplay(info, meshowConfig, true);
        }
        return null;
    }

    private static String buildShareText(Context context, ShareInfo info, MeshowConfig meshowConfig) {
        String shareText = null;
        switch (info.shareKind) {
            case 4:
                // Side effect: stores this kind-4 address in the static shareUrl. Later kind-8
                // text, the kind-8 address and shareUrlOf for other kinds will return it.
                shareUrl = shareUrlOf(info);
                // In environment 1, roomType 1 formats the meshow weibo template with roomName.
                // Other room types format the game template and, when weiboText is set, append it
                // through the suffix resource. The address always comes last. In environments
                // other than 1 and 10, shareText stays null unless the current-user branch below
                // sets it.
                if (AppSettings.environment == 1) {
                    String shareTextFormat = info.roomType == 1
                            ? String.format(meshowConfig.getShareWeiboMeshow(), info.roomName)
                            : TextUtils.isEmpty(info.weiboText)
                            ? String.format(meshowConfig.getShareWeiboGame(), info.roomName)
                            : String.format(meshowConfig.getShareWeiboGame(), info.roomName)
                            + String.format(context.getString(R.string.kk_share_room_weibo_suffix), info.weiboText);
                    shareText = shareTextFormat + shareUrl;
                } else if (AppSettings.environment == 10) {
                    // roomName is set to "" on the object the caller passed in, so the caller sees
                    // the change. This stops String.format from printing null as "null".
                    if (TextUtils.isEmpty(info.roomName))
                        info.roomName = "";
                    shareText = String.format(ConfigManager.getInstance().getGameConfig().getShareLinkFormat(), info.roomName) + shareUrl;
                    String weiBoText = ConfigManager.getInstance().getGameConfig().getDefaultWeiboText();
                    // The configured default is wrapped in curly quotes only when it is non-empty.
                    // A non-empty weiboText, also quoted, replaces it. When weiboText is empty,
                    // the default is appended as it is.
                    if (!TextUtils.isEmpty(weiBoText))
                        weiBoText = "“" + weiBoText + "”";
                    if (!TextUtils.isEmpty(info.weiboText)) {
                        weiBoText = "“" + info.weiboText + "”";
                    }
                    shareText = shareText + weiBoText;
                }
                // When CommonUtils.isCurrentUser(roomId) holds, the text built above is discarded.
                // It is replaced by the self-share text, the address, and a quote chosen by the
                // same rule from the self default.
                if (CommonUtils.isCurrentUser(info.roomId)) {
                    shareText = ConfigManager.getInstance().getGameConfig().getSelfShareLinkText() + shareUrl;
                    String weiBoText = ConfigManager.getInstance().getGameConfig().getSelfDefaultWeiboText();
                    if (!TextUtils.isEmpty(weiBoText))
                        weiBoText = "“" + weiBoText + "”";
                    if (!TextUtils.isEmpty(info.weiboText)) {
                        weiBoText = "“" + info.weiboText + "”";
                    }
                    shareText = shareText + weiBoText;
                }
                // The reason is appended after the current-user override, so it applies in every
                // environment and in both branches.
                if (!TextUtils.isEmpty(info.shareReason)) {
                    shareText += context.getString(R.string.kk_room_share_reason) + info.shareReason;
                }
                break;
            case 8:
                // The reason is added to this share's text only; the static baseShareUrl is kept.
                String baseText = baseShareUrl;
                if (!TextUtils.isEmpty(info.shareReason)) {
                    baseText += info.shareReason;
                }
                // An empty shareUrl makes the default share text stand in for the address. For
                // example, baseShareUrl "A", reason "B" and shareUrl "C" give "ABC".
                if (TextUtils.isEmpty(shareUrl)) {
                    shareText = baseText + ConfigManager.getInstance().getMeshowConfig().getDefaultShareText();
                } else {
                    shareText = baseText + shareUrl;
                }
                break;
            case 9:
                // shareContent and the dynamic address are joined directly, with no separator
                // between them.
                shareText = info.shareContent + ServerUrl.KK_DYNAMIC_SHARE_URL.getUrl() + info.dynamicId;
                if (!TextUtils.isEmpty(info.shareReason)) {
                    shareText += context.getString(R.string.kk_room_share_reason) + info.shareReason;
                }
                break;
        }
        // Returns null for any shareKind other than 4, 8 or 9.
        return shareText;
    }

    /**
     * Channel 4103 yields only an address. Kinds 4 and 9 compute it through shareUrlOf, and kind 8
     * returns the static shareUrl as last stored.
     */
    private static String buildShareDisplay(Context context, ShareInfo info, MeshowConfig meshowConfig) {
        String shareText = null;
        switch (info.shareKind) {
            case 4:
                shareText = shareUrlOf(info);
                break;
            case 8:
                shareText = ShareInfo.shareUrl;
                break;
            case 9:
                shareText = ShareInfo.shareUrlOf(info);
                break;
        }
        return shareText;
    }

    /**
     * Builds the text for channel 4 (isMoments false) and channel 1 (isMoments true). Unlike the
     * channel-2 builder, it adds neither the address nor the share reason.
     */
    private static String pickShareText(ShareInfo info, MeshowConfig meshowConfig, boolean isMoments) {
        String shareText = null;
        switch (info.shareKind) {
            case 4:
                // For moments in environment 1, roomType 1 formats the zone-circle template with
                // roomName, and other types use weiboText as it is. In environment 10, the quoted
                // default applies, and a set weiboText replaces it in quotes.
                if (isMoments) {
                    if (AppSettings.environment == 1) {
                        shareText = info.roomType == 1
                                ? String.format(meshowConfig.getShareZoneCircleMeshow(), info.roomName)
                                : info.weiboText;
                    } else if (AppSettings.environment == 10) {
                        shareText = ConfigManager.getInstance().getGameConfig().getDefaultWeiboText();
                        if (!TextUtils.isEmpty(shareText))
                            shareText = "“" + shareText + "”";
                        if (!TextUtils.isEmpty(info.weiboText)) {
                            shareText = "“" + info.weiboText + "”";
                        }
                    }
                    // For the current user, this replaces the result from both environments:
                    // quoted weiboText, or "" when weiboText is empty. The configured default is
                    // not used.
                    if (CommonUtils.isCurrentUser(info.roomId)) {
                        shareText = TextUtils.isEmpty(info.weiboText) ? "" : "“" + info.weiboText + "”";
                    }
                } else {
                    // For non-moments in environment 1, roomType 1 formats getShareQqWechatMeshow
                    // with no arguments. Environment 10 uses weiboText, or the default text when
                    // weiboText is empty, without quotes.
                    if (AppSettings.environment == 1) {
                        shareText = info.roomType == 1
                                ? String.format(meshowConfig.getShareQqWechatMeshow())
                                : info.weiboText;
                    } else if (AppSettings.environment == 10) {
                        shareText = TextUtils.isEmpty(info.weiboText) ? ConfigManager.getInstance().getGameConfig().getDefaultWeiboText() : info.weiboText;
                    }
                    if (CommonUtils.isCurrentUser(info.roomId)) {
                        shareText = TextUtils.isEmpty(info.weiboText) ? "" : info.weiboText;
                    }
                }
                break;
            case 8:
                // Kinds 8 and 9 ignore isMoments. Kind 8 gives the static prefix alone, and kind 9
                // gives shareContent.
                shareText = baseShareUrl;
                break;
            case 9:
                shareText = info.shareContent;
                break;
        }
        return shareText;
    }

    /**
     * Builds the text for channel 3 (isMoments false) and channel 5 (isMoments true). It differs
     * from pickShareText only in two moments cases, environment 10 and the current user, where the
     * game config's moments format and self moments text are used.
     */
    private static String pickShareDisplay(ShareInfo info, MeshowConfig meshowConfig, boolean isMoments) {
        String shareText = null;
        switch (info.shareKind) {
            case 4:
                if (isMoments) {
                    if (AppSettings.environment == 1) {
                        shareText = info.roomType == 1
                                ? String.format(meshowConfig.getShareZoneCircleMeshow(), info.roomName)
                                : info.weiboText;
                    } else if (AppSettings.environment == 10) {
                        // Sets the caller's roomName to "" so the format does not print "null".
                        // The quoted default or weiboText is then appended to the formatted line.
                        if (TextUtils.isEmpty(info.roomName))
                            info.roomName = "";
                        shareText = String.format(ConfigManager.getInstance().getGameConfig().getShareMomentsFormat(), info.roomName);
                        String weiBoText = ConfigManager.getInstance().getGameConfig().getDefaultWeiboText();
                        if (!TextUtils.isEmpty(weiBoText))
                            weiBoText = "“" + weiBoText + "”";
                        if (!TextUtils.isEmpty(info.weiboText)) {
                            weiBoText = "“" + info.weiboText + "”";
                        }
                        shareText += weiBoText;
                    }
                    // For the current user, the self moments text is followed by the quoted
                    // weiboText when one is set. For example, weiboText hi gives the self text
                    // followed by “hi”.
                    if (CommonUtils.isCurrentUser(info.roomId)) {
                        shareText = ConfigManager.getInstance().getGameConfig().getSelfShareMomentsText();
                        shareText += TextUtils.isEmpty(info.weiboText) ? "" : "“" + info.weiboText + "”";
                    }
                } else {
                    if (AppSettings.environment == 1) {
                        shareText = info.roomType == 1
                                ? String.format(meshowConfig.getShareQqWechatMeshow())
                                : info.weiboText;
                    } else if (AppSettings.environment == 10) {
                        shareText = TextUtils.isEmpty(info.weiboText) ? ConfigManager.getInstance().getGameConfig().getDefaultWeiboText() : info.weiboText;
                    }
                    if (CommonUtils.isCurrentUser(info.roomId)) {
                        shareText = TextUtils.isEmpty(info.weiboText) ? "" : info.weiboText;
                    }
                }
                break;
            case 8:
                shareText = baseShareUrl;
                break;
            case 9:
                shareText = info.shareContent;
                break;
        }
        return shareText;
    }
}
