/*
 * Starts two background HTTP lookups. Each one builds a request task with its callback and submits
 * it to the shared TaskManager. Results arrive later through the callback, not as return values.
 */
package com.galmeto.kkcommon.net;

import com.galmeto.kkcommon.callback.TaskManager;

public class NetRequests {

    /**
     * 查询联通3G网络手机号
     */
    public static void queryUni3gMobile() {
        Uni3gMobileRequest httpTask = new Uni3gMobileRequest(new ResponseNotifier());
        TaskManager.getInstance().submit(httpTask);
    }


    public static void queryUni3gnetUser(String uid) {
        UserUrlRequest httpTask = new UserUrlRequest(new StatsResponseListener(),uid);
        TaskManager.getInstance().submit(httpTask);
    }

}
