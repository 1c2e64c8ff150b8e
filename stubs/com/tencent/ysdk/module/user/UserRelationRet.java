// Stand-in for Tencent YSDK: the result of a profile query.
package com.tencent.ysdk.module.user;

import java.util.Vector;

public class UserRelationRet {
    public int ret = 1;
    public int flag = -1;
    public String msg = "";
    public int platform;
    public Vector<PersonInfo> persons = new Vector<>();

    @Override
    public String toString() {
        return "UserRelationRet{ret=" + ret + ", flag=" + flag + ", msg=" + msg + ", platform=" + platform
                + ", persons=" + persons.size() + "}";
    }
}
