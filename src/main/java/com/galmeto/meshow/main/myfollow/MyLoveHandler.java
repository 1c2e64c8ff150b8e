/*
 * Switches the activity's three list sections between loading, content and retry states on the
 * main thread. msg.what chooses the state: 1 loading, 2 content, 3 error. msg.arg2 chooses the
 * section: 1 follow, 2 manage, 3 guard, the same numbers reloadFollows takes. For an error, arg1
 * goes to setRetryView. The retry click reloads that section's adapter and shows loading again. An
 * unknown what is logged. An unknown arg2 does nothing.
 */
package com.galmeto.meshow.main.myfollow;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.galmeto.kkcommon.util.LogUtils2;

class MyLoveHandler extends Handler {
    final MyLoveActivity activity;

    MyLoveHandler(MyLoveActivity ac)
    {
        activity = ac;
    }

    @Override
    public void dispatchMessage (Message msg) {
        switch (msg.what) {
            case 1:
                // Loading hides both the list and its empty view, so only the progress view shows.
                if(msg.arg2 == 1){
                    activity.followList.setVisibility(View.GONE);
                    activity.followEmptyView.setVisibility(View.GONE);
                    activity.followProgress.showLoading();
                }else if(msg.arg2 == 2){
                    activity.manageList.setVisibility(View.GONE);
                    activity.manageEmptyView.setVisibility(View.GONE);
                    activity.manageProgress.showLoading();
                }else if(msg.arg2 == 3){
                    activity.guardList.setVisibility(View.GONE);
                    activity.guardEmptyView.setVisibility(View.GONE);
                    activity.guardProgress.showLoading();
                }

                break;
            case 2:
                // Content shows the list and hides progress. The empty view keeps whatever
                // visibility it already had.
                if(msg.arg2 == 1){
                    activity.followList.setVisibility(View.VISIBLE);
                    activity.followProgress.hideLoading();
                }else if(msg.arg2 == 2){
                    activity.manageList.setVisibility(View.VISIBLE);
                    activity.manageProgress.hideLoading();
                }else if(msg.arg2 == 3){
                    activity.guardList.setVisibility(View.VISIBLE);
                    activity.guardProgress.hideLoading();
                }

                break;
            case 3:
                if(msg.arg2 == 1){
                    activity.followList.setVisibility(View.GONE);
                    activity.followEmptyView.setVisibility(View.GONE);
                    // arg1 goes to setRetryView, and a new retry listener replaces the one from
                    // any earlier error.
                    activity.followProgress.setRetryView(msg.arg1);
                    activity.followProgress.setRetryClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Loading is shown even when the adapter is null, so the progress view
                            // stays up with no request sent.
                            if(activity.followAdapter != null){
                                activity.followAdapter.reloadFollows(1);
                            }
                            activity.followProgress.showLoading();
                        }
                    });

                }else if(msg.arg2 == 2){
                    activity.manageList.setVisibility(View.GONE);
                    activity.manageEmptyView.setVisibility(View.GONE);
                    activity.manageProgress.setRetryView(msg.arg1);
                    activity.manageProgress.setRetryClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(activity.manageAdapter != null){
                                activity.manageAdapter.reloadFollows(2);
                            }
                            activity.manageProgress.showLoading();
                        }
                    });
                }else if(msg.arg2 == 3){
                    activity.guardList.setVisibility(View.GONE);
                    activity.guardEmptyView.setVisibility(View.GONE);
                    activity.guardProgress.setRetryView(msg.arg1);
                    activity.guardProgress.setRetryClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (activity.guardAdapter != null){
                                activity.guardAdapter.reloadFollows(3);
                            }
                            activity.guardProgress.showLoading();
                        }
                    });
                }

                break;
            default:
                // Reached for any what other than 1, 2 or 3.
                LogUtils2.error(activity.TAG, "undefine msg type");
                break;
        }
    }
}
