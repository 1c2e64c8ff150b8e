/*
 * Tracks the live-application state and the real-name switch, which ApplyStatusListener fills in
 * when a GetApplyInfoRequest submitted by refreshApplyState returns. canGoToLive reads these
 * cached values and either allows going live or shows a notice dialog or the guide screen.
 * ApplyRefreshHandler drives delayed refreshes through message 1. The class also keeps a list of
 * activities that finishActivities closes together.
 */
package com.galmeto.kkplugin.apply;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;

import com.galmeto.bangim.im.util.IMLogger;
import com.galmeto.game.GamePreferences;
import com.galmeto.kkcommon.callback.CallbackRegistry;
import com.galmeto.kkcommon.callback.TaskManager;
import com.galmeto.kkcommon.util.ResourceUtils;
import com.galmeto.kkcommon.widget.CustomDialog.AlertDialogBuilder;
import com.galmeto.kkplugin.R;
import com.galmeto.kkplugin.apply.request.GetApplyInfoRequest;

import java.util.ArrayList;
import java.util.List;

public class ApplyManager {

    static ApplyManager instance;

    //check interval 1 min
    //检测刷新间隔 1分钟
    private final int refreshInterval = 60000;

    private final int initialState = 1;

    private long lastUserId = 0;

    /**
     * Stays -100 until a successful query stores the server status; canGoToLive shows the "none"
     * notice for it.
     */
    public int applyState = -100;

    public String tipText;

    /**
     * Real-name switch from the last successful query; 0 lets canGoToLive return true for every
     * state except -3, -7 and -5.
     */
    public int applyFlag = 1;

    /**
     * Read by ApplyStatusListener when it reports a failed query.
     */
    Context context;

    private ApplyManager() {
        handler = new ApplyRefreshHandler(this);
    }

    public static ApplyManager getInstance() {
        if (instance == null) {
            // Creating the instance starts no query; refreshApplyState runs only when it is called
            // directly or when the handler's message arrives.
            instance = new ApplyManager();
        }
        return instance;
    }

    private List<Activity> activities = new ArrayList<Activity>();

    public void finishActivities() {
        if (activities != null && activities.size() > 0) {
            for (Activity activity : activities) {
                activity.finish();
            }
            // The list is cleared after finishing, so later calls do nothing until activities are
            // added again.
            activities.clear();
        }
    }

    public void addActivity(Activity activity) {
        // The contains check keeps each activity in the list at most once.
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        if (activities.contains(activity)) {
            activities.remove(activity);
        }
    }

    public Bitmap photo = null;
    private Handler handler;

    final void refreshApplyState() {

        if (lastUserId != GamePreferences.getInstance().getUserId()) {
            lastUserId = GamePreferences.getInstance().getUserId();
        }

        GetApplyInfoRequest request = new GetApplyInfoRequest(new ApplyStatusListener(this));

        TaskManager.getInstance().submit(request);
    }

    private void showApplyDialog(Context context, String info) {
        AlertDialogBuilder alertDialogBuilders = new AlertDialogBuilder(context);
        alertDialogBuilders.setMessage(info);
        alertDialogBuilders.setNegativeButton(ResourceUtils.getString2(R.string.kk_ok), new OkDismissListener(this));
        alertDialogBuilders.setCancelable(false);
        alertDialogBuilders.create().show();
    }

    /**
     * 获取认证信息专用  请不要随意使用
     */
    public static void requestApplyInfo(int type) {
        CallbackRegistry.getInstance().dispatch(new ApplyRequestTask(type));
    }

    final void scheduleRefresh() {
        // Each call queues one more message 1, due one minute later; no message already in the
        // queue is removed first.
        handler.sendEmptyMessageDelayed(1, refreshInterval);
    }

    public boolean canGoToLive(Context context){
        boolean isFlag = false;
        IMLogger.log("onPreGoToLive", "applyState = " + applyState);
        // The three blocking states are checked before applyFlag, so state -5 shows the blacklist
        // notice and returns false even with the switch at 0, while state -1 with the switch at 0
        // returns true without opening the guide.
        if (applyState == -3) {
            showApplyDialog(context, ResourceUtils.getString2(R.string.main_apply_live_apply_other));
        } else if (applyState == -7) {
            showApplyDialog(context, ResourceUtils.getString2(R.string.main_apply_live_apply_kk));
        } else if (applyState == -5) {
            showApplyDialog(context, ResourceUtils.getString2(R.string.main_apply_live_apply_black_list));
        } else if (applyFlag == 0) {
            //非实名认证不用去作认证动作
            isFlag = true ;
        } else if ((applyState == -1) || (applyState == -2)) {

            openApplyGuide(context);

        } else if (applyState == -100) {
            showApplyDialog(context, ResourceUtils.getString2(R.string.main_apply_live_apply_none));
        } else {
            isFlag = true;
        }
        return isFlag;
    }


    public void openApplyGuide(Context context) {
        Intent intent = new Intent(context, ApplyGuideActivity.class);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.kk_activity_down_to_up, R.anim.kk_activity_in_no_anim);
    }
}
