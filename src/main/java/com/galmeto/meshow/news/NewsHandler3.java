/*
 * Applies UI updates to a NewsFragment on the handler's thread, picked by the message's what code:
 * 1 shows the progress bar, 2 shows a loaded list, 3 shows the message text as a toast, and 4
 * removes one list item and marks its message read. Every case works directly on the fragment's
 * views, adapter and database helper, and the method does nothing once the fragment is no longer
 * added.
 */
package com.galmeto.meshow.news;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.galmeto.bangim.R;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.meshow.AppSettings;

import java.util.ArrayList;

class NewsHandler3 extends Handler {
    
    final NewsFragment fragment;
    NewsHandler3(NewsFragment fragment ) {
        this.fragment = fragment;
    }
    
    public void handleMessage(Message msg ) {
        
        // Messages can arrive after the fragment is detached, when its views and getString are no
        // longer usable, so they are dropped here.
        if(!fragment.isAdded()) {
            return;
        }

        String lastUpdate = fragment.timeFormat.format(System.currentTimeMillis());
        switch (msg.what) {
            // start loading
            case 1:
                fragment.progressBar.setVisibility(View.VISIBLE);
                break;
            // show the loaded list
            case 2:
                if(fragment.pullToRefresh != null) fragment.pullToRefresh.setUpdateDate(fragment.getString(R.string.last_update, lastUpdate));
                if(fragment.progressBar != null) fragment.progressBar.setVisibility(View.GONE);
                ArrayList list = (ArrayList) msg.obj;
                if (fragment.adapter != null && list != null) {
                    // A batch with fewer than 20 entries is taken as the last one: 15 items give
                    // setIsEnd(true), while 20 give false.
                    fragment.adapter.setIsEnd(list.size() < 20);
                    LogUtils2.info(fragment.logTag, "News UI_SHOW_LIST setIsEnd = " + (list.size() < 20));
                    fragment.listView.setVisibility(View.VISIBLE);
                    fragment.adapter.setList(list);
                    // A refresh that was requested while the list was loading runs now, after the
                    // new list is in place.
                    if (fragment.adapter.isPendingRefresh()) {
                        LogUtils2.info(fragment.logTag, "News UI_SHOW_LIST isRefresh, so getDataFromServer");
                        fragment.adapter.refreshFromServer();
                    }
                }
                break;
            // show a message
            case 3:
                fragment.pullToRefresh.setUpdateDate(fragment.getString(R.string.last_update, lastUpdate));
                fragment.progressBar.setVisibility(View.GONE);
                CommonUtils.showShortToast(fragment.getActivity(), (String) msg.obj);
                break;
            // remove an item
            case 4:
                LogUtils2.info(fragment.logTag, "News EnterRoom removeItem pos = " + msg.arg1);
                // removeItem returns how many unread entries left with the item, and that number
                // is subtracted from the stored unread count below. msg.obj, when set, carries the
                // message id as a Long.
                int removedNewCount = fragment.adapter.removeItem(msg.arg1);
                //把这个消息设置成已经看过
                if (msg.obj != null) {
                    fragment.newsDbHelper.setMessageRead(null, AppSettings.getInstance().getUserId(), ((Long)msg.obj).longValue());
                }
                //把未看消息的提示数量也减掉
                AppSettings.getInstance().setMessageCount(AppSettings.getInstance().getMessageCount() - removedNewCount);

                break;
            default:
                break;
        }
    }
}
