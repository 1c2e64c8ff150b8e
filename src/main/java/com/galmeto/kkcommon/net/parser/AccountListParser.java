/*
 * Parses a server reply whose TagCode string sets the result. When that code is 0, it reads the
 * boundAccounts string as a JSON array of account objects into a SparseArray keyed by each
 * object's type. parse returns the code, or -1 when TagCode is absent or the outer JSON can't be
 * read. clear empties the map and drops the parsed JSON, so the instance can be reused for another
 * reply.
 */
package com.galmeto.kkcommon.net.parser;

import android.text.TextUtils;
import android.util.SparseArray;

import com.galmeto.kkcommon.util.LogUtils2;

import org.json.JSONArray;
import org.json.JSONObject;

public class AccountListParser extends BaseParser {
    private final String TAG = AccountListParser.class.getSimpleName();

    /**
     * Keyed by the type value, so a later entry with the same type replaces an earlier one, and
     * objects with no type field are stored under key 0.
     */
    public SparseArray<String> accounts;

    public AccountListParser(){
        accounts = new SparseArray<String>();
    }

    @Override
    public int parse(String jsonStr) {

        // Stays -1 when TagCode is missing, so a reply without a code reads as failure.
        int tagCode = -1;

        try {
            json = new JSONObject(jsonStr);
            if(json.has("TagCode")){
                String codeStr = json.getString("TagCode");
                if (codeStr != null)
                tagCode = Integer.parseInt(codeStr);
                if(tagCode == 0){
                    String accountList = getString("boundAccounts");
                    if (!TextUtils.isEmpty(accountList)) {
                        // A malformed account list is caught here: the entries put so far are kept
                        // and the TagCode result is still returned.
                        try {
                            JSONArray accountArr = new JSONArray(accountList);
                            int resultCount = accountArr.length();
                            for (int i = 0; i < resultCount; i++) {
                                JSONObject accountObj = (JSONObject) accountArr.get(i);
                                int type = 0;
                                if(accountObj.has("type")){
                                    type = accountObj.getInt("type");
                                }
                                String account = null;
                                // type -4 carries a phone number instead of a nickname
                                if(type == -4){
                                    account = accountObj.getString("phoneNum");
                                }else if(accountObj.has("nickname"))
                                {
                                    account = accountObj.getString("nickname");
                                }

                                // account is still null when the object has neither phoneNum (type
                                // -4) nor nickname, and the key is stored with that null value.
                                accounts.put(type,account);

                            }
                        } catch (Exception e) {
                            LogUtils2.error(TAG,"get accountList failed");
                            e.printStackTrace();
                        }
                    } else {
                        LogUtils2.error(TAG,"accountList null");
                    }

                    if(accounts != null){
                        LogUtils2.verbose(TAG,"get account size=>" + accounts.size());

                    }else {
                        LogUtils2.error(TAG,"something is wrong and accountList null");
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            // A non-numeric TagCode or unreadable input lands here and reports -1, even if a code
            // had been read.
            tagCode = -1;
        }

        return tagCode;
    }

    public void clear() {
        accounts.clear();
        json = null;
    }
}
