/*
 * Maps a recognized phrase to an integer command code by whole-string equality against fixed
 * phrase fields and a list of gift names. Unknown phrases, including the empty text a failed parse
 * yields, fall back to 6, the same code as a no-match.
 */
package com.galmeto.game.room.util.voice;

public class VoiceCommands {
    /**
     * Equals the marker text that JsonResultParser returns when a candidate reports no match.
     */
    public static String noMatch = "nomatch";

    public static String speakWant = "我要发言";
    public static String speak = "发言";
    public static String haveSomethingToSay = "朕有话要说";

    public static String commentWant = "我要评论";
    public static String comment = "评论";

    public static String chat = "聊天";
    public static String chatWant = "我要聊天";

    public static String follow = "关注";
    public static String followAnchor = "关注主播";
    public static String closeBarrage = "关闭弹幕";
    public static String turnOffBarrage = "关掉弹幕";

    public static String closeAux = "关闭檀木";
    public static String turnOffAux = "关掉檀木";

    public static String openBarrage = "打开弹幕";
    public static String enableBarrage = "开启弹幕";

    public static String openAux = "打开檀木";
    public static String enableAux = "开启檀木";

    public static String sendGift = "送礼";
    public static String gift = "礼物";
    public static String sendGiftItem = "送礼物";
    public static String wantSendGift = "我要送礼";
    public static String wantSendGiftItem = "我要送礼物";
    public static String freeGift = "免费礼物";
    public static String sendSunlight = "送阳光";

    public static String close = "关闭";

    public static String recharge = "充值";
    public static String goRecharge = "去充值";

    public static String changeOne = "换一个";

    //可选礼物名，以_分隔
    private static String giftNames = "掌声_爱心_花束_钻戒_神兽_跑车";

    /**
     * 文本转命令码：0发言 1评论 2聊天 3关注 4关闭弹幕 5打开弹幕 6未匹配
     * 8礼物 9关闭 10充值 11换一个 12选礼物 13去充值
     */
    public static int toCommandCode(String input) {

        // Comparison is exact and case-sensitive, so only whole phrases match: close alone gives
        // 9, while closeBarrage gives 4.
        if (input.equals(noMatch)) {
            return 6;
        }

        //发言
        if (input.equals(speakWant) || input.equals(speak) || input.equals(haveSomethingToSay)) {
            return 0;
        }

        //评论
        if (input.equals(commentWant) || input.equals(comment)) {
            return 1;
        }

        //聊天
        if (input.equals(chat) || input.equals(chatWant)) {
            return 2;
        }

        //关注
        if (input.equals(follow) || input.equals(followAnchor)) {
            return 3;
        }

        //关闭弹幕/檀木
        if (input.equals(closeBarrage)
                || input.equals(turnOffBarrage)
                || input.equals(closeAux)
                || input.equals(turnOffAux)) {
            // Barrage and aux phrases share one code for closing, and 5 for opening.
            return 4;
        }

        //打开弹幕/檀木
        if (input.equals(openBarrage)
                || input.equals(enableBarrage)
                || input.equals(openAux)
                || input.equals(enableAux)) {
            return 5;
        }

        //礼物
        if (input.equals(sendGift) || input.equals(gift)
                || input.equals(sendGiftItem)
                || input.equals(wantSendGift)
                || input.equals(wantSendGiftItem)
                || input.equals(freeGift)
                || input.equals(sendSunlight)) {
            return 8;
        }


        //关闭
        if (input.equals(close)) {
            return 9;
        }


        //充值
        if (input.equals(recharge)) {
            // recharge and goRecharge get separate codes, 10 and 13.
            return 10;
        }

        //去充值
        if (input.equals(goRecharge)) {
            return 13;
        }

        //换一个
        if (input.equals(changeOne)) {
            return 11;
        }

        //礼物
        String[] giftNameArray = giftNames.split("_");
        // giftNames is split on "_" into six names on every call; a phrase equal to one of them
        // returns 12, which the listener resolves back to text.
        for (int i = 0; i < giftNameArray.length; i++) {
            String giftName = giftNameArray[i];
            if (input.equals(giftName)) {
                return 12;
            }
        }

        // Code 7 is never returned here; only the no-result timeout raises it.
        return 6;
    }
}
