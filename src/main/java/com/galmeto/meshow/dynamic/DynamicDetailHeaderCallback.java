/*
 * Shows the detail screen's right-hand button only when the news-state response succeeds and its
 * first state entry is non-null with a count of exactly 1. Every other outcome, including an empty
 * state list or a missing button, leaves the view as it was.
 */
package com.galmeto.meshow.dynamic;

import android.view.View;

import com.galmeto.kkcommon.callback.TaskCallback;
import com.galmeto.meshow.room.sns.httpparser.NewsStateParser;
import com.galmeto.meshow.struct.CountHolder;

class DynamicDetailHeaderCallback implements TaskCallback<NewsStateParser> {
    final DynamicDetail detail;
    DynamicDetailHeaderCallback(DynamicDetail detail) {
        this.detail = detail;
    }
    @Override
    public void onResult(NewsStateParser parser) {
        if(parser.isSuccess()&&parser.stateList!=null&&parser.stateList.size()>0){
            CountHolder holder=parser.stateList.get(0);
            if(holder!=null&&holder.count==1) {
                if (detail.rightButton != null) {
                    detail.rightButton.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
