/*
 * Parses a paged family list into ShareInfo2 entries, which are appended to families, and also
 * reads the server's familyTotal. TagCode must be 0 before the list is read. Items are read one at
 * a time inside an inner try: a bad poster loses only that poster, and a bad item stops the list
 * but keeps the entries already added. parse only appends, so call reset before parsing a response
 * that should replace the list rather than extend it.
 */
package com.galmeto.meshow.room.sns.httpparser;

import android.text.TextUtils;

import com.galmeto.kkcommon.net.parser.BaseParser;
import com.galmeto.kkcommon.struct.ShareInfo2;
import com.galmeto.kkcommon.util.LogUtils2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FamilyListParser extends BaseParser{
    private final String tag = FamilyListParser.class.getSimpleName();

    //家族总数
    public int familyTotal;
    //返回数据的数组
    public List<ShareInfo2> families = new ArrayList<ShareInfo2>();

    @Override
    public int parse(String jsonStr) {
        int code;
        try {
            json = new JSONObject(jsonStr);

            // A non-zero TagCode returns at once. A missing TagCode sets code to -1 without
            // returning, so familyTotal is still read below before -1 is returned.
            if (json.has("TagCode")) {
                String codeStr = json.getString("TagCode");
                if (codeStr != null) {
                    code = Integer.parseInt(codeStr);
                } else {
                    code = -1;
                }
                if (code != 0)
                    return code;
            } else {
                code = -1;
            }

            if (code == 0) {
                String prefix = "";
                if (json.has("pathPrefix")) {
                    prefix = json.getString("pathPrefix");
                }
                // The list arrives as text and is parsed again into an array. When that text is
                // empty, the code only logs an error, and parse still returns 0 with no families
                // added.
                String familyList = getString("familyList");
                if (TextUtils.isEmpty(familyList)) {
                    LogUtils2.error(tag, "familyInfos null");
                } else {
                    try {
                        JSONArray familyInfos = new JSONArray(familyList);
                        int familyCount = familyInfos.length();
                        for (int i = 0; i < familyCount; i++) {
                            // The cast throws when an element is not an object. The catch after
                            // the loop then stops reading further items, keeps those already
                            // added, and leaves code at 0.
                            JSONObject familyInfo = (JSONObject) familyInfos.get(i);

                            ShareInfo2 shareInfo2 = new ShareInfo2();
                            if (familyInfo.has("familyId"))
                                shareInfo2.id = familyInfo.getInt("familyId");

                            if (familyInfo.has("familyName"))
                                shareInfo2.name = familyInfo.getString("familyName");
                            if (familyInfo.has("actorCount"))
                                shareInfo2.actorCount = familyInfo.getInt("actorCount");
                            if (familyInfo.has("memberCount"))
                                shareInfo2.memberCount = familyInfo.getInt("memberCount");
                            //公告
                            if (familyInfo.has("familyPoster") && !TextUtils.isEmpty(familyInfo.getString("familyPoster"))) {
                                // A bad poster is handled per item, so that family is still added,
                                // only without a poster.
                                try {
                                    JSONObject poster = new JSONObject(familyInfo.getString("familyPoster"));
                                    if (poster.has("path_222")) {
                                        shareInfo2.posterUrl = prefix + poster.getString("path_222");
                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }
                            //创建者
                            if(familyInfo.has("familyLeader")){
                                // Here familyLeader is stored as a plain string, whereas
                                // FamilyInfoParser2 reads the same key as an object.
                                shareInfo2.leaderName = familyInfo.getString("familyLeader");
                            }
                            families.add(shareInfo2);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // familyTotal is read both for code 0 and for a missing TagCode, and keeps its
            // previous value when the key is absent.
            if (json.has("familyTotal"))
                familyTotal = json.getInt("familyTotal");
            return code;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return -1;
    }

    /**
     * Clears families and the stored JSON but not familyTotal, which keeps its last value until a
     * response carries it again.
     */
    public void reset(){
        families.clear();
        json = null;
    }
}
