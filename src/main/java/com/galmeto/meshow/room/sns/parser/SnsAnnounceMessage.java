/*
 * Reuses MemberListParser for the page, then copies each member's user id into its balance.
 */
package com.galmeto.meshow.room.sns.parser;

import com.galmeto.game.room.parser2.MemberListParser;
import com.galmeto.kkcommon.struct.RoomMember;

import org.json.JSONObject;

/**
 * 房间观众列表的一页（10010206，观众列表用 MessageBuilder.rangeMessage 要的范围）：用户数、游客数和这一段的成员。
 */
public class SnsAnnounceMessage extends MemberListParser {

    public SnsAnnounceMessage(JSONObject json) {
        super(json);
    }

    /** 成员的 id 也记进 balance：RoomMember.equals（观众列表去重）比的是它，同 LoginData 的做法。 */
    @Override
    public void parse() {
        // Must run first so that getMembers holds this page's members.
        super.parse();
        for (RoomMember member : getMembers()) {
            member.setBalance(member.getUserId());
        }
    }
}
