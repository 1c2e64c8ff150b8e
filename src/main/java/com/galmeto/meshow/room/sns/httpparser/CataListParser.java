/*
 * Turns a JSON category reply into parentCataName and a list of SubCata entries, each carrying an
 * id, a name and a CataCdnType state. The status comes from TagCode, and only a 0 status fills the
 * fields. The cdnState mapping depends on whether AppSettings reports a logged-in user. release
 * drops the JSON and the list once the caller is done.
 */
package com.galmeto.meshow.room.sns.httpparser;

import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.room.struct.CataCdnType;
import com.galmeto.meshow.room.struct.SubCata;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.galmeto.kkcommon.net.parser.BaseParser;
import com.galmeto.kkcommon.util.LogUtils2;

public class CataListParser extends BaseParser {
    private String logTag = CataListParser.class
            .getName();
    private final String parentCataNameKey = "parentCataName";
    public String parentCataName;
    private final String parentCataIdKey = "parentCataId";
    private final String cataIdKey = "cataId";
    private final String cataNameKey = "cataName";

    private final String cataListKey = "cataList";
    /**
     * Created in the constructor and appended to on every parse without clearing. release sets it
     * to null, so release must come only after the caller has finished with the list.
     */
    public ArrayList<SubCata> cataList;
    private final String cdnStateKey = "cdnState";

    public CataListParser() {
        cataList = new ArrayList<SubCata>();
    }

    @Override
    public int parse(String jsonstr) {
        int ret = -1;
        LogUtils2.info(logTag, "jsonStr->" + jsonstr);
        try {
            json = new JSONObject(jsonstr);
            if (json.has("TagCode")) {
                String tag = json.getString("TagCode");
                ret = (tag != null ? Integer.parseInt(tag) : -1);
            } else {
                ret = -1;
            }
            // A missing TagCode or a nonzero code leaves parentCataName and cataList as they were.
            if (ret == 0) {
                parentCataName = getString(parentCataNameKey);
                if (json.has(cataListKey)) {
                    JSONArray clss = json.getJSONArray(cataListKey);
                    // An empty cataList array adds nothing, and the result stays 0.
                    if (clss != null && clss.length() > 0) {
                        for (int i = 0; i < clss.length(); i++) {
                            JSONObject tmp = clss.getJSONObject(i);
                            SubCata cata = new SubCata();
                            // readInt and readString come from BaseParser, and here they are given
                            // the element object tmp, not the top-level json.
                            cata.cataId = readInt(tmp, cataIdKey);
                            cata.cataName = readString(tmp, cataNameKey);
                            int cdnState = readInt(tmp, cdnStateKey);
                            // cdnState 0 maps to API and 1 to CDN_HAVE. 2 maps to CDN_NEED_GET
                            // only for a logged-in user, otherwise to API.
                            // Any other value maps to CDN_NEED_GET.
                            if (cdnState == 0) {
                                cata.cdnState = CataCdnType.CdnState.API;
                            } else if (cdnState == 1) {
                                cata.cdnState = CataCdnType.CdnState.CDN_HAVE;
                            } else if (cdnState == 2) {
                                // 看看要不要给用户一个提示
                                if (AppSettings.getInstance()
                                        .getUserId() > 0) {
                                    cata.cdnState = CataCdnType.CdnState.CDN_NEED_GET;
                                } else {
                                    cata.cdnState = CataCdnType.CdnState.API; // 不需要显示下载提示
                                }

                            } else {
                                // 默认 从CDN取
                                cata.cdnState = CataCdnType.CdnState.CDN_NEED_GET;
                            }// end of else
                            // If any element throws, the catch turns the result into -1, but
                            // entries already appended stay in cataList.
                            cataList.add(cata);
                        }
                    }// end of if
                }// end of key
            }// end of if ret==0

        } catch (Exception e) {
            e.printStackTrace();
            ret = -1;
        }
        return ret;
    }

    /**
     * Sets both json and cataList to null, so any later read of cataList must check for null.
     */
    public void release() {
        json = null;
        if (cataList != null) {
            cataList.clear();
            cataList = null;
        }
    }

}
