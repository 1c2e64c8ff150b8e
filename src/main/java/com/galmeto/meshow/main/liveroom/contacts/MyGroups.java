/*
 * Lists the groups of one user. The signed-in user's own groups are read synchronously from the
 * group manager's cache, while another user's are requested asynchronously through
 * getUserJoinedGroups and narrowed to groups that user created. The screen starts with the loading
 * bar running and both the list and the empty layout hidden; refreshGroups or onResult later
 * reveals one of them. The activity registers with ImDispatcher in onCreate and unregisters in
 * onDestroy, and login, modify, refresh and group-state events reload from whichever source
 * applies.
 */
package com.galmeto.meshow.main.liveroom.contacts;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.activity.callback.BaseActivityCallback;
import com.galmeto.kkcommon.event.GroupAction;
import com.galmeto.kkcommon.event.GroupChatManager;
import com.galmeto.kkcommon.event.ImDispatcher;
import com.galmeto.kkcommon.event.GroupManager;
import com.galmeto.kkcommon.event.ImEventListener;
import com.galmeto.kkcommon.event.model.GroupInfo;
import com.galmeto.kkcommon.event.model.XmppMessage;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.util.RemarkReporter;
import com.galmeto.kkcommon.widget.AnimProgressBar;
import com.galmeto.meshow.AppSettings;
import com.tencent.tmgp.meshow.R;

import java.util.ArrayList;
import java.util.List;

public class MyGroups extends BaseActivity implements ImEventListener, GroupManager.GroupCallback {
    private final String TAG = MyGroups.class.getSimpleName();
    private String listenerKey;
    ListView groupList;
    AnimProgressBar loadingBar;
    LinearLayout emptyLayout;
    private TextView createGroupText;
    private Button createGroupButton;
    GroupListAdapter groupAdapter;
    List<GroupInfo> groups = new ArrayList<GroupInfo>();
    /**
     * Whose groups are shown; each reload path compares it with the signed-in user id to choose
     * between the cache and a request.
     */
    private long userId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userId = AppSettings.getInstance().getUserId();
        // When an intent is present, its "userId" extra replaces the settings value, with 0 when
        // the extra is missing.
        if (getIntent() != null) {
            userId = getIntent().getLongExtra("userId", 0);
        }

        setContentView(R.layout.kk_im_my_groups);

        listenerKey = ImDispatcher.getInstance().register(this);
        initViews();
        if (userId == AppSettings.getInstance().getUserId()) {
            refreshGroups();
        } else {
            requestGroups();
        }
    }

    /**
     * The request is sent only while logged in. Its reply arrives in onResult as getJoinedGroups,
     * and a call skipped while logged out is repeated by the login event.
     */
    private void requestGroups() {
        if (GroupChatManager.getInstance().isLogined()) {
            GroupChatManager.getInstance()
                    .getGroupManager()
                    .getUserJoinedGroups(userId, this);
        }
    }

    /**
     * Reads the cached list directly and shows the empty state for null or empty. While logged out
     * the loading bar keeps running until IM_LONGINED_MSG calls back.
     */
    private void refreshGroups() {
        LogUtils2.verbose(TAG, "refreshMyGroups");
        if (GroupChatManager.getInstance().isLogined()) {
            LogUtils2.info(TAG, "XmppManager logined ");
            groups = GroupChatManager.getInstance()
                    .getGroupManager()
                    .getGroupCache()
                    .getGroups();
            if (groups == null || groups.size() == 0) {
                showEmptyState();
            } else {
                loadingBar.stopLoading();
                emptyLayout.setVisibility(View.INVISIBLE);
                groupList.setVisibility(View.VISIBLE);
                // The adapter is given a copy of the cache's list.
                groupAdapter.setGroups(groups);
            }
        } else {
            LogUtils2.info(TAG, "waiting login and get groups,do in onMsg(AppMessage msg) method");
        }
    }

    /**
     * Only the signed-in user's own page gets the search button and the create-group button;
     * another user's page hides the create button and shows its own empty-state text.
     */
    private void initViews() {
        TextView titleText = (TextView) findViewById(R.id.kk_title_text);
        emptyLayout = (LinearLayout) findViewById(R.id.create_group_ll);
        createGroupText = (TextView) findViewById(R.id.create_group_text);
        createGroupButton = (Button) findViewById(R.id.create_group_btn);

        titleText.setText(com.tencent.tmgp.meshow.R.string.kk_contacts_group);

        if (userId == AppSettings.getInstance().getUserId()) {
            ImageView groupSearchButton = (ImageView) findViewById(R.id.right_bt);
            groupSearchButton.setImageResource(R.drawable.title_groups_nevigation_selector);
            groupSearchButton.setOnClickListener(new SearchGroupListener(this));

            createGroupButton.setVisibility(View.VISIBLE);
            createGroupButton.setOnClickListener(new CreateGroupListener(this));
            createGroupText.setText(com.tencent.tmgp.meshow.R.string.kk_u_no_groups);
        } else {
            createGroupButton.setVisibility(View.GONE);
            createGroupText.setText(com.tencent.tmgp.meshow.R.string.kk_no_groups);
        }

        ((ImageView) findViewById(com.galmeto.bangim.R.id.left_bt))
                .setOnClickListener(new MyGroupsBackListener(this));

        groupList = (ListView) findViewById(com.galmeto.kkplugin.R.id.list);
        groupList.setDivider(null);
        groupAdapter = new GroupListAdapter(this, 0);
        groupList.setAdapter(groupAdapter);
        loadingBar = (AnimProgressBar) findViewById(com.galmeto.kkplugin.R.id.loading_progress);
        // The list and the empty layout stay hidden while loading, until a cached list or a
        // request reply decides which one to show.
        loadingBar.startLoading();
        groupList.setVisibility(View.INVISIBLE);
        emptyLayout.setVisibility(View.INVISIBLE);

    }

    private void showEmptyState() {
        groupList.setVisibility(View.INVISIBLE);
        loadingBar.stopLoading();
        emptyLayout.setVisibility(View.VISIBLE);
    }

    public void onSearchGroupClick(View view) {
        Intent groupSearch = new Intent(this, GroupSearch.class);
        startActivity(groupSearch);
        RemarkReporter.insertNormalPage(this, "148", "14802");
    }


    /**
     * Flags the back press on the base callback, then calls onBackPressed, which also finishes the
     * activity with the exit transition.
     */
    public void onBack(View view) {
        ((BaseActivityCallback) callback).backPressed.set(true);
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(com.galmeto.bangim.R.anim.kk_stay_here, com.galmeto.bangim.R.anim.kk_out_to_right);
    }

    /**
     * Unregisters once using the stored key, then detaches and releases the adapter and drops the
     * group list reference.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (listenerKey != null) {
            ImDispatcher.getInstance().unregister(listenerKey);
            listenerKey = null;
        }
        if (groupList != null) {
            groupList.setAdapter(null);
        }
        if (groupAdapter != null) {
            groupAdapter.release();
            groupAdapter = null;
        }
        groups = null;
    }

    @Override
    public void onImEvent(XmppMessage msg) {
        LogUtils2.verbose(TAG, "onXMPPMsg:" + msg.toString());
        switch (msg.getTaskType()) {
            // Modify and refresh events concern only the cache, so they reload only the signed-in
            // user's own page.
            case IM_MODIFY_GROUP_SUCCESS:
                if (userId == AppSettings.getInstance().getUserId()) {
                    refreshGroups();
                }
                break;
            // On login both modes reload: the cache for the own page, and a request for another
            // user's page.
            case IM_LONGINED_MSG:
                if (userId == AppSettings.getInstance().getUserId()) {
                    refreshGroups();
                } else {
                    requestGroups();
                }
                break;
            case IM_REFRESH_MY_GROUPS:
                if (userId == AppSettings.getInstance().getUserId()) {
                    refreshGroups();
                }
                break;
            case IM_GROUP_STATE_CHANGED:
                // values[0] is read as the state string and values[2] as the affected user id;
                // values of other types leave the defaults "" and 0.
                Object[] values = msg.getData();
                LogUtils2.info(TAG, "data:" + values);
                if (values != null && values.length >= 3) {
                    String state = "";
                    long id = 0;
                    if (values[0] != null && values[0] instanceof String) {
                        state = (String) values[0];
                    }
                    if (values[2] != null && values[2] instanceof Long) {
                        id = (Long) values[2];
                    }

                    // For kick or quit, either page reloads only when the signed-in user is the
                    // one who was removed.
                    if (state.equals("kick") || state.equals("quit")) {
                        // only reload when the current user is the one who left
                        if (id == AppSettings.getInstance().getUserId()) {
                            if (userId == AppSettings.getInstance().getUserId()) {
                                refreshGroups();
                            } else {
                                requestGroups();
                            }
                        }
                    } else if (state.equals("destroy") || state.equals("in")) {
                        // For destroy or in, the own page always reloads, while another user's
                        // page sends a new request only when the id involved is the signed-in
                        // user.
                        if (userId == AppSettings.getInstance().getUserId()) {
                            refreshGroups();
                        } else {
                            if (AppSettings.getInstance().getUserId() == id) {
                                requestGroups();
                            }
                        }
                    }
                }
                break;
            default:
                LogUtils2.verbose(TAG, "onXMPPMsg: goto default message type = " + msg.getTaskType());
        }
    }

    @Override
    protected void onResume() {
        BaseActivityCallback.pendingPage = "148";
        super.onResume();
    }

    @Override
    public void onResult(GroupAction action, int rc, Object... values) {
        if (action == GroupAction.getJoinedGroups) {
            LogUtils2.info(TAG, "get groupCard rc=" + rc
                    + ",info=" + values[0]);
            List<GroupInfo> list = (List<GroupInfo>) values[0];
            if (list != null) {
                if (userId != AppSettings.getInstance().getUserId()) {
                    // Walks backwards so each removal cannot shift entries that are still to be
                    // checked. For a list [A created by userId, B created by someone else], i=1
                    // removes B and i=0 keeps A.
                    for (int i = list.size() - 1; i >= 0; i--) {
                        if (list.get(i).getCreateUserId() != userId) {
                            list.remove(i);
                        }
                    }
                }
                // An empty list shows the empty state whatever rc is, while a non-empty list is
                // shown on the UI thread only when rc is 0.
                if (list.size() == 0) {
                    showEmptyState();
                } else {
                    if (rc == 0) {
                        runOnUiThread(new GroupsLoadRunnable(this, list));

                    }
                }
            }
        }
    }
}
