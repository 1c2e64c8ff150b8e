/*
 * Profile of one user, built either empty or from a VCard whose string fields are parsed into
 * numbers. Per-group nicknames are layered over the plain nickname. getGroupNick falls back to the
 * nickname when a group has no usable entry. equals compares the profile fields plus the whole
 * group nickname map.
 */
package com.galmeto.kkcommon.event.model;

import android.text.TextUtils;

import com.galmeto.kkcommon.util.LogUtils2;

import java.io.Serializable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jivesoftware.smackx.packet.VCard;

public class UserInfo implements Serializable {
    private static final String TAG = UserInfo.class.getSimpleName();

    private static final long serialVersionUID = 1L;
    public String avatar; // 头像
    public int actorLevel; // 等级
    /**
     * Keyed by group id. ConcurrentHashMap rejects null keys and null values.
     */
    private Map<Long, String> groupNicks = new ConcurrentHashMap<Long, String>(); // key 群租

    private long userId;
    private String nickname; // 昵称
    private int gender; // 性别
    private int richLevel; // 富豪等级
    private String signature; //签名
    private int luckId;  //ID内的幸运数字

    public UserInfo() {
    }

    /**
     * Each numeric field is parsed on its own, so one bad value only leaves that field at 0 and
     * prints a stack trace. A missing userid reaches Long.parseLong as null, which throws
     * NumberFormatException, so userId stays 0.
     */
    public UserInfo(VCard vcard) {
        String strUserid = vcard.getField("userid");
        LogUtils2.verbose(TAG, "get " + "useridStr = " + strUserid);
        try {
            setUserId(Long.parseLong(strUserid));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        String strLevel = vcard.getField("actorLevel");
        if (strLevel != null) {
            try {
                actorLevel = Integer.parseInt(strLevel);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        String strGender = vcard.getField("gender");
        if (strGender != null) {
            try {
                setGender(Integer.parseInt(strGender));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        String strRichLevel = vcard.getField("richLevel");
        if (strRichLevel != null) {
            try {
                setRichLevel(Integer.parseInt(strRichLevel));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        // Here the null check sits inside the try, which gives the same result as the checks
        // above.
        try{
            String luckId = vcard.getField("luckid");
            if (luckId != null) {
                setLuckId(Integer.parseInt(luckId));
            }
        } catch (NumberFormatException e){
            e.printStackTrace();
        }


        // The avatar is set only when both parts are present and neither is the literal text
        // "null". For example, prefix "p/" and file "a.jpg" give "p/a.jpg". Otherwise, avatar
        // stays null.
        String photoPrefix = vcard.getField("pp_prefix");
        String photoFileName = vcard.getField("pp_128");
        if (photoPrefix != null && !"null".equals(photoPrefix)) {
            if (photoFileName != null && !"null".equals(photoFileName)) {
                avatar = photoPrefix + photoFileName;
            }
        }

        setNickname(vcard.getField("nickname"));

        // Copies the VCard's map so later changes on either side do not reach the other. Any null
        // key or value in it makes this copy throw NullPointerException.
        groupNicks = new ConcurrentHashMap<Long, String>(vcard.getGroupNicks());
    }

    /**
     * Example: with groupNicks {5="Ann"}, getGroupNick(5) gives "Ann", while getGroupNick(6), or
     * an empty entry, gives nickname.
     */
    public String getGroupNick(long groupId) {
        String nick = groupNicks.get(groupId);
        if (TextUtils.isEmpty(nick))
            nick = nickname;
        return nick;
    }

    /**
     * Returns the live map, not a copy.
     */
    public Map<Long, String> getGroupNicks() {
        return groupNicks;
    }

    /**
     * Stores the given map as is, so later changes to the caller's map show here. A null map makes
     * getGroupNick and equals throw.
     */
    public void setGroupNicks(Map<Long, String> groupNicks) {
        this.groupNicks = groupNicks;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public int getLuckId() {
        return luckId;
    }

    public void setLuckId(int luckId) {
        this.luckId = luckId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getRichLevel() {
        return richLevel;
    }

    public void setRichLevel(int rich_level) {
        this.richLevel = rich_level;
    }

    /**
     * Compares avatar, id, nickname, gender, both levels and signature. TextUtils.equals treats
     * two nulls as equal. The group nick maps are then compared, and luckId takes no part in the
     * comparison.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof UserInfo))
            return false;

        UserInfo user = (UserInfo) obj;
        if (TextUtils.equals(avatar, user.avatar)
                && userId == user.getUserId()
                && TextUtils.equals(nickname, user.getNickname())
                && gender == user.getGender()
                && actorLevel == user.actorLevel
                && richLevel == user.getRichLevel()
                && TextUtils.equals(signature, user.getSignature())) {

            // Equal sizes plus every key of this map matching means the key sets are equal,
            // because a key missing from the other map yields null and fails below.
            if (groupNicks.size() != user.getGroupNicks().size())
                return false;

            for (long groupId : groupNicks.keySet()) {
                String x = groupNicks.get(groupId);
                String y = user.getGroupNicks().get(groupId);
                // A null on either side counts as unequal.
                if (x == null || y == null || !x.equals(y))
                    return false;
            }

            return true;

        }

        return false;
    }
}
