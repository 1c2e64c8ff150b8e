/*
 * Reads an upload reply whose rc value is the result. On 0 it parses the body string as JSON into
 * a new PhotoItem holding the file id, the file URL and a thumbnail URL. The thumbType chosen at
 * construction picks the key looked up in each thumbUrl array element. Missing keys are logged and
 * leave the PhotoItem field at its default. getResult returns the item, which is null before a
 * successful parse and after clear.
 */
package com.galmeto.kkcommon.net.parser;

import com.galmeto.kkcommon.struct.PhotoItem;
import com.galmeto.kkcommon.util.LogUtils2;

import org.json.JSONArray;
import org.json.JSONObject;

public class UploadParser extends BaseParser {
    /**
     * Replaced only when rc is 0 and a body is present; otherwise the item from an earlier parse
     * remains.
     */
    private PhotoItem result;
    private int thumbType;

    private final String TAG = "UploadParser";

    public UploadParser(int thumbType) {
        this.thumbType = thumbType;
    }

    @Override
    public int parse(String jsonStr) {
        LogUtils2.info(TAG, "jsonStr->" + jsonStr);

        int ret = -1;

        try {
            json = new JSONObject(jsonStr);
            ret = getInt2("rc");
            if (ret == 0) {
                String body = getString("body");
                if (body != null) {
                    JSONObject uploadResult = new JSONObject(body);
                    result = new PhotoItem();
                    if (uploadResult.has("fileId")) {
                        result.photoId = uploadResult.getInt("fileId");
                    } else {
                        LogUtils2.error(TAG, "no key fileId");
                    }

                    if (uploadResult.has("fileUrl")) {
                        result.photoUrl = uploadResult.getString("fileUrl");
                    } else {
                        LogUtils2.error(TAG, "no key fileUrl");
                    }

                    if (uploadResult.has("thumbUrl")) {
                        String thmUrl = uploadResult.getString("thumbUrl");
                        if (thmUrl != null) {
                            JSONArray thumbArr = new JSONArray(thmUrl);
                            int resultCount = thumbArr.length();
                            String dpiKey;
                            // Only thumbType 2 uses the photo key; 0 and every other value use the
                            // portrait key.
                            switch (thumbType) {
                                case 0:
                                    // 头像
                                    dpiKey = "kktvPortraitMobile";
                                    break;
                                case 2:
                                    // 相册
                                    dpiKey = "kktvPhotoMobile";
                                    break;
                                default:
                                    dpiKey = "kktvPortraitMobile";
                                    break;
                            }

                            // Each element holding the key overwrites thumbUrl, so the last
                            // matching element wins; with two matches, the second one's URL is
                            // kept.
                            for (int i = 0; i < resultCount; i++) {
                                JSONObject thumbObj = (JSONObject) thumbArr.get(i);
                                if (thumbObj.has(dpiKey)) {
                                    result.thumbUrl = thumbObj.getString(dpiKey);
                                }

                            }

                        } else {
                            LogUtils2.error(TAG, "has key thumbUrl but value == null");
                        }
                    } else {
                        LogUtils2.error(TAG, "no key thumbUrl");
                    }


                    // optString returns an empty string for a missing key, so here photoUrl ends
                    // up "" rather than null.
                    if (result.photoUrl == null) {
                        result.photoUrl = uploadResult.optString("fileUrl");
                    }

                } else {
                    LogUtils2.error(TAG, "rc == 0 but no body??");
                }

            }
        } catch (Exception e) {
            // Exceptions are only printed, and rc as read is still returned, even if the body
            // failed partway.
            e.printStackTrace();
        }

        return ret;
    }

    public PhotoItem getResult() {
        return result;
    }

    public void clear() {
        json = null;
        result = null;
    }
}
