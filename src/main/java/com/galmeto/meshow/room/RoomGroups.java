/*
 * Activity listing the chat groups joined by the user whose id arrives in the "userid" extra. It
 * registers with ImDispatcher on create. If GroupChatManager is already logged in, it requests the
 * groups at once; otherwise the IM_LONGINED_MSG event triggers the same request later.
 * GroupsHandler turns messages into UI updates: it stops the spinner and fills GroupsAdapter,
 * shows the empty-list image, or shows an error toast. onDestroy undoes the dispatcher
 * registration.
 */
package com.galmeto.meshow.room;

import com.tencent.tmgp.meshow.R;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.activity.FromWhereActivity;
import com.galmeto.kkcommon.activity.callback.BaseActivityCallback;
import com.galmeto.kkcommon.event.GroupChatManager;
import com.galmeto.kkcommon.event.ImDispatcher;
import com.galmeto.kkcommon.event.ImEventListener;
import com.galmeto.kkcommon.event.model.GroupInfo;
import com.galmeto.kkcommon.event.model.XmppMessage;
import com.galmeto.kkcommon.message.AppMessage;
import com.galmeto.kkcommon.message.MessageCenter;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.widget.AnimProgressBar;

import java.lang.ref.WeakReference;
import java.util.List;

public class RoomGroups extends FromWhereActivity implements ImEventListener {
    final String TAG = RoomGroups.class.getSimpleName();
    private String callbackId;
    private AnimProgressBar loadingProgress;
    private ImageView noGroupTips;
    ListView groupList;
    long userId;

    private GroupsAdapter groupsAdapter;
    /**
     * Holds the activity only weakly, so queued messages do not keep a finished activity alive.
     */
    GroupsHandler handler = new GroupsHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kk_room_im_groups);

        initViews();

        // The returned id is the only handle onDestroy has for unregistering.
        callbackId = ImDispatcher.getInstance().register(this);

        // A missing extra defaults to 0; with no positive id, nothing is requested and the spinner
        // is never started.
        userId = getIntent().getLongExtra("userid", 0);

        if (userId > 0)
            refreshGroups();
    }

    @Override
    protected void onResume() {
        BaseActivityCallback.pendingPage = "20";
        super.onResume();
    }


    /**
     * Starts the spinner before checking login, so if the chat is not logged in yet, it keeps
     * running until onImEvent gets IM_LONGINED_MSG and calls this again. The request's callback is
     * a GroupsLoadCallback given this activity.
     */
    private void refreshGroups() {
        LogUtils2.verbose(TAG, "refreshGroups");
        loadingProgress.startLoading();
        if (GroupChatManager.getInstance().isLogined()) {
            LogUtils2.info(TAG, "XmppManager logined ");
            GroupChatManager.getInstance().getGroupManager().getUserJoinedGroups(userId, new GroupsLoadCallback(this));
        } else {
            //waiting login and get groups,do in onMsg(AppMessage msg) method
            LogUtils2.info(TAG, "waiting login and get groups,do in onMsg(AppMessage msg) method");
        }
    }

    private void initViews() {
        groupList = (ListView) findViewById(R.id.list);
        groupsAdapter = new GroupsAdapter(this);
        groupList.setAdapter(groupsAdapter);
        loadingProgress = (AnimProgressBar) findViewById(R.id.loading_progress);
        noGroupTips = (ImageView) findViewById(R.id.nogroup_tips);
        // The empty-list image stays hidden until the handler receives message 2.
        noGroupTips.setVisibility(View.GONE);

        ((ImageView) findViewById(R.id.left_bt)).setOnClickListener(new BannerClickListenerGroupsBack(this));
        ((TextView) findViewById(R.id.kk_title_text)).setText(R.string.kk_muc_group_name);
    }

    /**
     * Posts AppMessage 2000 through MessageCenter only when pausing without finishing, such as
     * when another screen covers this one; closing the screen posts nothing.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (!isFinishing()) {
            AppMessage appMessage = new AppMessage(2000,0,0,null, null, null);
            MessageCenter.getInstance().postMessage(appMessage);
        }
    }

    /**
     * overridePendingTransition takes effect only when called right after the finish started by
     * super.onBackPressed, so this order matters.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.kk_stay_here, R.anim.kk_out_to_right);
    }

    /**
     * Unregistering stops ImDispatcher from delivering events to this destroyed activity, and
     * nulling callbackId makes a second call do nothing. Setting a null adapter detaches
     * GroupsAdapter from the list.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (callbackId != null) {
            ImDispatcher.getInstance().unregister(callbackId);
            callbackId = null;
        }
        if (groupList!=null)
            groupList.setAdapter(null);
    }

    /**
     * Only the logged-in event is acted on: it makes the group request that refreshGroups had to
     * put off before login. Every event is logged first.
     */
    @Override
    public void onImEvent(XmppMessage xmppMessage) {
        LogUtils2.verbose(TAG, "onXMPPMsg:" + xmppMessage.toString());
        switch (xmppMessage.getTaskType()) {
            case  IM_LONGINED_MSG:
                refreshGroups();
                break;
            default:
                break;
        }
    }
    
    static class GroupsHandler extends Handler {
        private WeakReference<RoomGroups> ref;

        public GroupsHandler(RoomGroups activity) {
            ref = new WeakReference<>(activity);
        }

        /**
         * Drops every message once the activity has been collected. Message 1 shows the string
         * resource id in arg1, and nothing when arg1 is 0 or less. Message 2 stops the spinner and
         * shows the empty-list image. Message 3 stops the spinner and hands msg.obj, cast to a
         * List of GroupInfo, to the adapter.
         */
        @Override
        public void dispatchMessage(Message msg) {
            RoomGroups groupsMgr = ref.get();
            if (groupsMgr == null)
                return;
            switch (msg.what) {
                case 1://err info
                    if (msg.arg1 > 0)
                        CommonUtils.showShortToastRes(groupsMgr,msg.arg1);
                    break;
                case 2:
                    groupsMgr.loadingProgress.stopLoading();
                    groupsMgr.noGroupTips.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    groupsMgr.loadingProgress.stopLoading();
                    List<GroupInfo> result = (List<GroupInfo>) msg.obj;
                    groupsMgr.groupsAdapter.setGroups(result);
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * getItem and getItemId return null and 0 for every row, so rows carry no item or stable id;
     * all row data comes from the groups list in getView.
     */
    class GroupsAdapter extends BaseAdapter {

        private Context context;
        private List<GroupInfo> groups;

        /**
         * Updated only when setGroups receives a non-null list.
         */
        private int count;

        /**
         * Icon edge before scaling; getView multiplies it by AppStorage.scaleFactor, so a factor
         * of 1.5 gives 75px.
         */
        private final int itemSize = 50;

        GroupsAdapter(Context context) {
            this.context = context;
        }

        void setGroups(List<GroupInfo> groups) {
            LogUtils2.verbose(TAG, "setGroups:" + groups);
            this.groups = groups;
            if (groups != null)
                count = groups.size();
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return count;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        /**
         * Reuses recycled rows through the ViewHolder kept in the view's tag, inflating only when
         * convertView is null. Data is bound only when the position lies inside the current list
         * and the entry is non-null.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LogUtils2.verbose(TAG, "getView:" + position);
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.kk_room_im_groups_list_item, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.groupName = (TextView) convertView
                        .findViewById(R.id.group_name);
                viewHolder.groupId = (TextView) convertView
                        .findViewById(R.id.group_id);
                viewHolder.groupIcon = (ImageView) convertView
                        .findViewById(R.id.group_icon);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            if (groups != null && position < groups.size()) {
                GroupInfo groupInfo = groups.get(position);
                if (groupInfo != null) {
                    viewHolder.groupName.setText(groupInfo.getName());
                    viewHolder.groupId.setText(String.valueOf(groupInfo.getId()));
                    // Glide shows kk_group_head while the icon downloads; groups without an icon
                    // URL get that image directly, which also replaces any icon left on a recycled
                    // row.
                    if (!TextUtils.isEmpty(groupInfo.getIconUrl())) {
                        Glide.with(context)
                                .load(groupInfo.getIconUrl())
                                .asBitmap()
                                .placeholder(R.drawable.kk_group_head)
                                .override((int) (AppStorage.scaleFactor * itemSize),
                                        (int) (AppStorage.scaleFactor * itemSize))
                                .into(viewHolder.groupIcon);
                    } else {
                        viewHolder.groupIcon
                                .setImageResource(R.drawable.kk_group_head);
                    }
                }
            }

            return convertView;
        }

        /**
         * Caches the three child views so findViewById runs once per inflated row.
         */
        class ViewHolder {
            TextView groupName;
            TextView groupId;
            ImageView groupIcon;
        }
    }
}
