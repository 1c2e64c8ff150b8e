/*
 * Builds a list of FacePack entries from a face-pack response whose TagCode is 0. The picFile and
 * zipFile base directories are read first. They turn relative icon and archive names into paths of
 * the form base/facePackId/name; when a base is empty, the names are stored unchanged. Every field
 * is optional and is copied only if its key is present. A bad element ends the loop but keeps the
 * packs already added, and parse still returns the server code.
 */
package com.galmeto.meshow.room.sns.httpparser;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.galmeto.kkcommon.net.parser.BaseParser;
import com.galmeto.meshow.room.struct.FacePack;

public class FacePackListParser extends BaseParser {

    /**
     * Appended to on each parse and never cleared between calls.
     */
    public List<FacePack> facePacks;
    /**
     * The pack being filled inside the loop; after parse it still refers to the last pack added.
     */
    private FacePack currentFacePack;

    /**
     * Replaced from picFile on each successful parse and used for both icon sizes.
     */
    private String picBaseDir;
    /**
     * Replaced from zipFile on each successful parse; it prefixes only filePath.
     */
    private String zipBaseDir;

    public FacePackListParser() {
        facePacks = new ArrayList<FacePack>();
    }

    @Override
    public int parse(String jsonStr) {
        try {
            json = new JSONObject(jsonStr);
            int TagCode = -1;

            if (json.has("TagCode")) {
                String sTagCode = json.getString("TagCode");
                // A non-numeric TagCode throws into the outer catch, which makes parse return -1.
                TagCode = sTagCode != null ? Integer.parseInt(sTagCode) : -1;

                if (TagCode == 0) {
                    String sList = getString("facepacks");
                    picBaseDir = getString("picFile");
                    zipBaseDir = getString("zipFile");

                    if (!TextUtils.isEmpty(sList)) {
                        try {
                            JSONArray array = new JSONArray(sList);
                            int count = array.length();
                            for (int i = 0; i < count; i++) {
                                // A non-object element fails this cast; the inner catch stops the
                                // loop and keeps the earlier packs.
                                JSONObject json = (JSONObject) (array.get(i));
                                currentFacePack = new FacePack();

                                // Read before the icons and file path because those paths embed
                                // getFacePackId(). Without this key the id is FacePack's default;
                                // a non-numeric value throws and ends the loop.
                                if (json.has("facePackId")) {
                                    currentFacePack.setFacePackId(json.getInt("facePackId"));
                                }

                                if (json.has("name")) {
                                    currentFacePack.setName(json.getString("name"));
                                }

                                if (json.has("icon_60")) {
                                    if (TextUtils.isEmpty(picBaseDir)) {
                                        currentFacePack.setIcon60(json.getString("icon_60"));
                                    } else {
                                        // Example: picFile "pics", facePackId 7 and icon_60
                                        // "s.png" give "pics/7/s.png". Only this branch also
                                        // stores the base directory on the pack.
                                        currentFacePack.setIcon60(picBaseDir + "/"
                                                + currentFacePack.getFacePackId() + "/"
                                                + json.getString("icon_60"));
                                        currentFacePack.setPicBaseDir(picBaseDir);
                                    }
                                }

                                if (json.has("icon_120")) {
                                    if (TextUtils.isEmpty(picBaseDir)) {
                                        currentFacePack.setIcon120(json.getString("icon_120"));
                                    } else {
                                        // Same layout as icon_60, but the base directory is not
                                        // stored on the pack here.
                                        currentFacePack.setIcon120(picBaseDir + "/"
                                                + currentFacePack.getFacePackId() + "/"
                                                + json.getString("icon_120"));
                                    }
                                }

                                if (json.has("desc")) {
                                    currentFacePack.setDesc(json.getString("desc"));
                                }

                                if (json.has("md5")) {
                                    currentFacePack.setMd5(json.getString("md5"));
                                }

                                if (json.has("filePath")) {
                                    if (TextUtils.isEmpty(zipBaseDir)) {
                                        currentFacePack.setFilePath(json.getString("filePath"));
                                    } else {
                                        // Example: zipFile "zips", facePackId 7 and filePath
                                        // "p.zip" give "zips/7/p.zip".
                                        currentFacePack.setFilePath(zipBaseDir + "/"
                                                + currentFacePack.getFacePackId() + "/"
                                                + json.getString("filePath"));
                                    }
                                }

                                if (json.has("price")) {
                                    currentFacePack.setPrice(json.getLong("price"));
                                }

                                if (json.has("buyTime")) {
                                    currentFacePack.setBuyTime(json.getLong("buyTime"));
                                }

                                if (json.has("size")) {
                                    currentFacePack.setSize(json.getLong("size"));
                                }

                                if (json.has("creatTime")) {
                                    // The response key is spelled "creatTime"; its value fills the
                                    // create time.
                                    currentFacePack.setCreateTime(json.getLong("creatTime"));
                                }

                                if (json.has("isShow")) {
                                    // isShow and isOrder are kept as the server's integers, not
                                    // turned into booleans.
                                    currentFacePack.setShow(json.getInt("isShow"));
                                }

                                if (json.has("isOrder")) {
                                    currentFacePack.setOrder(json.getInt("isOrder"));
                                }

                                facePacks.add(currentFacePack);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            // Returned even if facepacks was empty, missing or cut short.
            return TagCode;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return -1;
    }
}
