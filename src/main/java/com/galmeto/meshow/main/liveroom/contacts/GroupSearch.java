/*
 * Runs the group search screen. A typed query goes to the group manager's searchGroup, and a
 * rotating refresh icon fetches batches of recommended groups into a list. A create-group entry is
 * enabled or greyed out from the group chat manager's counts. The activity is both the IM event
 * listener (registered in onCreate, removed in onDestroy) and the GroupCallback, so search
 * replies, recommend replies and the login event all come back through onResult and onImEvent.
 * Recommended groups reach the list when RecommendAdapter posts a ListUpdater to its handler, and
 * the refreshable flag together with the icon's animation state decides when a new recommend
 * request may start.
 */
package com.galmeto.meshow.main.liveroom.contacts;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.activity.callback.BaseActivityCallback;
import com.galmeto.kkcommon.event.GroupAction;
import com.galmeto.kkcommon.event.GroupChatManager;
import com.galmeto.kkcommon.event.ImDispatcher;
import com.galmeto.kkcommon.event.GroupManager;
import com.galmeto.kkcommon.event.ImEventListener;
import com.galmeto.kkcommon.event.model.GroupInfo;
import com.galmeto.kkcommon.event.model.XmppMessage;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.util.RemarkReporter;
import com.galmeto.kkcommon.widget.CustomDialog;
import com.galmeto.kkcommon.widget.LoadingDialog;
import com.galmeto.meshow.AppSettings;
import com.tencent.tmgp.meshow.R;

import java.util.ArrayList;
import java.util.List;

public class GroupSearch extends BaseActivity implements ImEventListener, GroupManager.GroupCallback {
    /**
     * Key returned by ImDispatcher.register; onDestroy passes it to unregister and then nulls it,
     * so the release happens only once.
     */
    private String listenerKey;
    static final String TAG = GroupSearch.class.getSimpleName();
    EditText searchEdit;
    ImageView clearButton;
    View searchButton;
    private ListView resultList;
    private RecommendAdapter recommendAdapter;

    private TextView createInfoView;
    private ImageView createTipIcon;
    ImageView refreshIcon;
    LoadingDialog loadingDialog;
    /**
     * True before the first recommend request and again after each recommend reply with rc 0;
     * refreshRecommend clears it whenever it sends a request.
     */
    boolean refreshable = true;

    /**
     * Batch index sent with each recommend request; it grows by one per request sent, so
     * successive refreshes ask for index 0, 1, 2 and so on rather than repeating the same batch.
     */
    private int requestIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kk_im_group_search);

        // Registered before initViews, so a login event arriving later can restart the recommend
        // fetch that refreshRecommend skips while logged out.
        listenerKey = ImDispatcher.getInstance().register(this);
        initViews();
    }

    @Override
    protected void onResume() {
        BaseActivityCallback.pendingPage = "149";
        super.onResume();
        // Eligibility is checked again on every resume, so coming back from GroupCreate updates
        // the entry's text, colours and icon.
        boolean canCreate = canCreateGroup();
        updateCreateEntry(canCreate);
    }

    private void initViews() {
        ((TextView) findViewById(R.id.kk_title_text)).setText(R.string.kk_group_search_title);
        ((ImageView) findViewById(com.galmeto.bangim.R.id.left_bt)).setOnClickListener(new SearchBackListener(this));
        findViewById(R.id.right_bt).setVisibility(View.GONE);
        searchEdit = (EditText) findViewById(R.id.search_edit);
        clearButton = (ImageView) findViewById(R.id.search_clear);
        clearButton.setOnClickListener(clearListener);
        searchButton = findViewById(R.id.search_btn);
        createInfoView = (TextView) findViewById(R.id.create_info);
        createTipIcon = (ImageView) findViewById(R.id.create_tip);

        resultList = (ListView) findViewById(com.galmeto.kkplugin.R.id.list);
        recommendAdapter = new RecommendAdapter(this);
        resultList.setAdapter(recommendAdapter);
        refreshIcon = (ImageView) findViewById(R.id.refresh_icon);

        // The loading dialog covers a running search: touches outside cannot close it but back
        // can, and a cancel goes to SearchDismissListener.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setCancelable(true);
        loadingDialog.setMessage(getResources().getString(com.galmeto.bangim.R.string.kk_loading));
        loadingDialog.setOnCancelListener(new SearchDismissListener(this));

        // The search button starts disabled; the SearchTextWatcher attached next receives every
        // edit of the query field.
        searchButton.setEnabled(false);
        searchEdit.addTextChangedListener(new SearchTextWatcher(this));
        // The first recommend batch is requested as soon as the views exist, provided the group
        // chat manager is already logged in.
        refreshRecommend();
    }

    /**
     * Marks the back press on the base callback before the normal back handling runs, then
     * finishes the activity explicitly.
     */
    public void onBack(View view) {
        ((BaseActivityCallback) callback).backPressed.set(true);
        onBackPressed();
        finish();
    }

    /**
     * Click handler for the refresh control: it requests the next recommend batch and reports the
     * page event.
     */
    public void onNext(View view) {
        LogUtils2.verbose(TAG, "onNext");
        refreshRecommend();
        RemarkReporter.insertNormalPage(this, "149", "14904");
    }

    /**
     * A request is sent only while the group chat manager is logged in; otherwise nothing happens
     * here and the IM_LONGINED_MSG event calls this method again later.
     */
    private void refreshRecommend() {
        // A request may start after the previous reply has reset refreshable, or when the icon has
        // no animation or its animation has ended; a tap while refreshable is false and the icon
        // is still spinning is ignored.
        if (refreshable || refreshIcon.getAnimation() == null || refreshIcon.getAnimation().hasEnded()) {
            if (GroupChatManager.getInstance().isLogined()) {
                refreshable = false;

                // Turns the icon one full turn counter-clockwise about its own centre.
                RotateAnimation animation = new RotateAnimation(0, -360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                animation.setInterpolator(new LinearInterpolator());
                animation.setRepeatMode(Animation.INFINITE);
                // At 700 ms per turn, 1000 repeats allow up to 1001 turns, about 700.7 seconds of
                // spinning, unless the animation is replaced or cleared sooner.
                animation.setRepeatCount(1000);
                animation.setDuration(700);

                animation.setAnimationListener(new RotateAnimationListener(this, animation));
                refreshIcon.startAnimation(animation);
                // The current index is sent before it is incremented; the reply comes back through
                // onResult as recommemdGroup.
                GroupChatManager.getInstance().getGroupManager().getRecommendGroups(this, requestIndex);
                requestIndex++;
            }
        }
    }

    /**
     * Returns false at the first check that fails: created groups at or above getUnreadCount,
     * pending applies at or below joined groups, or an actor tag of 0 with no phone number. For
     * example, 3 created groups against a getUnreadCount of 3 already block creation.
     */
    public boolean canCreateGroup() {
        if (GroupChatManager.getInstance().getCreatedGroupCount() >= GroupChatManager.getInstance().getUnreadCount()) {
            return false;
        } else if (GroupChatManager.getInstance().getPendingApplyCount() <= GroupChatManager.getInstance().getJoinedGroupCount()) {
            return false;
        } else if (AppSettings.getInstance().getActorTag() == 0 && TextUtils.isEmpty(AppSettings.getInstance().getPhoneNumber())) {
            return false;
        }
        return true;
    }

    /**
     * A network type of 0 shows the no-network toast and sends nothing. Otherwise the keyboard is
     * hidden, and if the manager is logged out a toast appears instead of a request.
     */
    public void groupSearch(View view) {
        int networkType = CommonUtils.getNetworkType(this);
        if (networkType == 0) {
            CommonUtils.showShortToastRes(this, R.string.kk_error_no_network);
        } else {
            CommonUtils.hideKeyboard(this, searchEdit);
            if (!GroupChatManager.getInstance().isLogined()) {
                CommonUtils.showShortToastRes(this, R.string.payment_get_order_failed_network);
            } else {
                // The query is trimmed before sending, so "  abc " is searched as "abc".
                loadingDialog.show();
                GroupChatManager.getInstance()
                        .getGroupManager()
                        .searchGroup(searchEdit.getText().toString().trim(), this);
            }
        }
    }

    /**
     * Shown when a search finds nothing; back cannot dismiss it, only its button, which is handled
     * by SelectAllListener.
     */
    final void showNoResultDialog() {
        CustomDialog.AlertDialogBuilder dialogBuilder = new CustomDialog.AlertDialogBuilder(this);
        dialogBuilder.setMessageText(getString(R.string.kk_group_search_none));
        dialogBuilder.setCancelable(false);
        dialogBuilder.setNegativeButton(com.galmeto.bangim.R.string.kk_know, new SelectAllListener(this));
        Dialog dialog = dialogBuilder.create();
        dialog.show();
    }

    /**
     * The eligibility check is repeated at click time, so a greyed-out entry never opens
     * GroupCreate even when tapped.
     */
    public void createGroup(View view) {
        if (canCreateGroup()) {
            startActivity(new Intent(this, GroupCreate.class));
            RemarkReporter.insertNormalPage(this, "149", "14905");
        }
    }

    /**
     * Switches the create row between its active look (create text, white background, arrow icon)
     * and its limited look (limit text, grey background, disabled text colour, kk_group_why icon).
     */
    private void updateCreateEntry(boolean canCreate) {
        if (canCreate) {
            createInfoView.setText(getString(R.string.kk_contacts_group_create));
            findViewById(R.id.create).setBackgroundResource(com.galmeto.bangim.R.drawable.kk_view_foreground_white_bg);
            createInfoView.setTextColor(getResources().getColor(com.galmeto.bangim.R.color.kk_text_black));
            createTipIcon.setImageResource(com.galmeto.bangim.R.drawable.kk_group_arrow);
        } else {
            createInfoView.setText(getString(R.string.kk_group_create_limit));
            findViewById(R.id.create).setBackgroundColor(getResources().getColor(com.galmeto.bangim.R.color.kk_group_grey));
            createInfoView.setTextColor(getResources().getColor(com.galmeto.bangim.R.color.kk_text_disable_gray));
            createTipIcon.setImageResource(R.drawable.kk_group_why);
        }
    }

    /**
     * Tries the limit checks before the phone check, so a user who is over the limit and also has
     * no phone sees the limit dialog. If no branch matches, no dialog is shown.
     */
    public void onTip(View view) {
        if (AppSettings.getInstance().getActorTag() == 1 && GroupChatManager.getInstance().getCreatedGroupCount() >= GroupChatManager.getInstance().getUnreadCount()) {
            showCreateLimitDialog();
        } else if (GroupChatManager.getInstance().getPendingApplyCount() <= GroupChatManager.getInstance().getJoinedGroupCount()) {
            showCreateLimitDialog();
        } else if (GroupChatManager.getInstance().getCreatedGroupCount() >= GroupChatManager.getInstance().getUnreadCount()) {
            LogUtils2.info(TAG, "onTip getCreatedCount ="
            + GroupChatManager.getInstance().getCreatedGroupCount() + ",getCanCreateCount = " +
            GroupChatManager.getInstance().getUnreadCount());
            showCreateLimitDialog();
        } else if (TextUtils.isEmpty(AppSettings.getInstance().getPhoneNumber())) {
            showBindPhoneDialog();
        }
    }

    private void showBindPhoneDialog() {
        CustomDialog.AlertDialogBuilder dialogBuilder = new CustomDialog.AlertDialogBuilder(this);
        dialogBuilder.setTitle(R.string.kk_group_search_error_title);
        dialogBuilder.setMessage(R.string.kk_contacts_create_error_phone);
        dialogBuilder.setPositiveButton(R.string.kk_contacts_create_error_bind, new ForgotPasswordListener(this));
        dialogBuilder.setNegativeButton(com.galmeto.bangim.R.string.kk_next_time, null);
        Dialog dialog = dialogBuilder.create();
        dialog.show();
    }

    private void showCreateLimitDialog() {
        CustomDialog.AlertDialogBuilder dialogBuilder = new CustomDialog.AlertDialogBuilder(this);
        dialogBuilder.setTitle(R.string.kk_group_search_error_title);
        dialogBuilder.setMessage(R.string.kk_contacts_create_error_num);
        dialogBuilder.setPositiveButton(com.galmeto.bangim.R.string.kk_know, null);
        Dialog dialog = dialogBuilder.create();
        dialog.show();
    }

    /**
     * Built during field initialisation, before onCreate runs, so initViews can attach it to the
     * clear button.
     */
    private View.OnClickListener clearListener = new ClearTextListener(this);

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (listenerKey != null) {
            ImDispatcher.getInstance().unregister(listenerKey);
            listenerKey = null;
        }
        // Detaching the adapter and then clearing it also removes any ListUpdater still queued on
        // its handler, so no list update runs after the activity is destroyed.
        resultList.setAdapter(null);
        if (recommendAdapter != null) {
            recommendAdapter.clearItems();
        }
    }

    @Override
    public void onResult(GroupAction action, int rc, Object... values) {
        LogUtils2.info(TAG, "onResult rc =" + rc);
        switch (action) {
            case searchGroup:
                runOnUiThread(new SearchResultRunnable(this, rc, values));
                break;
            case recommemdGroup:
                if (rc == 0) {
                    refreshable = true;
                    List<GroupInfo> list = (List<GroupInfo>) values[0];
                    recommendAdapter.addItems(list);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onImEvent(XmppMessage msg) {
        // Only the login message triggers work: it restarts the recommend fetch that was skipped
        // while logged out. The verbose log after the switch runs for every message type.
        switch (msg.getTaskType()) {
            case IM_LONGINED_MSG:
                refreshRecommend();
                break;
            default:
                break;
        }
        LogUtils2.verbose(TAG, "onXMPPMsg: goto default message type = " + msg.getTaskType());
    }

    /**
     * Adapter for the recommended groups. getCount reports itemCount, which only ListUpdater.run
     * and clearItems change, and rows are read from items by position.
     */
    class RecommendAdapter extends BaseAdapter {
        final GroupSearch search = GroupSearch.this;
        private Context context;
        List<GroupInfo> items;
        private int itemCount;
        private final int pageSize = 50;
        /**
         * Created on the thread that builds the adapter, which is the UI thread in initViews, so
         * posted updates run there.
         */
        private Handler handler = new Handler();

        RecommendAdapter(Context context) {
            this.context = context;
        }

        /**
         * The ListUpdater constructor copies the list at once and empties the caller's list. When
         * the post runs, the copy replaces the current items instead of being appended to them.
         */
        public void addItems(List<GroupInfo> list) {
            handler.post(new ListUpdater(list));
        }

        /**
         * Drops queued updates first, so a pending ListUpdater cannot refill the list after it has
         * been cleared.
         */
        void clearItems() {
            handler.removeCallbacksAndMessages(null);
            if (items != null) {
                items.clear();
            }
            itemCount = 0;
        }

        @Override
        public int getCount() {
            return itemCount;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the row view and its ViewHolder when convertView is supplied; otherwise it
            // inflates a new row and stores a new holder as its tag.
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.kk_im_group_recommond_item, parent, false);
                holder = new ViewHolder();
                holder.icon = (ImageView) convertView.findViewById(R.id.group_icon);
                holder.nameText = (TextView) convertView.findViewById(com.galmeto.bangim.R.id.group_name);
                holder.idText = (TextView) convertView.findViewById(R.id.group_id);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // A row is filled only when items exists and holds that position; otherwise the view
            // is returned unchanged.
            if (items != null && position < items.size()) {
                GroupInfo item = items.get(position);
                if (item != null) {
                    holder.nameText.setText(item.getName());
                    holder.idText.setText(String.valueOf(item.getId()));
                    if (!TextUtils.isEmpty(item.getIconUrl())) {
                        ImageView imView = holder.icon;
                        // The icon is loaded as a bitmap sized to 50 × scaleFactor pixels square
                        // (for example 100 × 100 with a scaleFactor of 2), with the default group
                        // head shown until it arrives.
                        Glide.with(context)
                                .load(item.getIconUrl())
                                .asBitmap()
                                .override((int) (50 * AppStorage.scaleFactor), (int) (50 * AppStorage.scaleFactor))
                                .placeholder(com.galmeto.bangim.R.drawable.kk_group_head)
                                .into(new GlideBitmapTarget(this, imView));

                    } else {
                        holder.icon.setImageResource(com.galmeto.bangim.R.drawable.kk_group_head);
                    }
                }
            }
            return convertView;
        }

        /**
         * Carries one batch of groups from addItems to the adapter's handler thread.
         */
        class ListUpdater implements Runnable {
            final RecommendAdapter owner = RecommendAdapter.this;
            private List<GroupInfo> pendingItems;

            ListUpdater(List<GroupInfo> pendingItems) {
                if (pendingItems != null) {
                    // Copying before clearing lets the caller's list be emptied without affecting
                    // the posted batch; a null argument leaves pendingItems null.
                    this.pendingItems = new ArrayList<GroupInfo>(pendingItems);
                    pendingItems.clear();
                }
            }

            @Override
            public void run() {
                // Replaces the whole list. When pendingItems is null, only items becomes null, and
                // itemCount keeps its previous value with no change notification.
                RecommendAdapter.this.items = pendingItems;
                if (items != null) {
                    RecommendAdapter.this.itemCount = items.size();
                    // The item click listener is installed again with each batch and receives this
                    // updater.
                    resultList.setOnItemClickListener(new SearchItemClickListener(this));
                    RecommendAdapter.this.notifyDataSetChanged();
                }
            }
        }

        class ViewHolder {
            ImageView icon;
            TextView nameText;
            TextView idText;
        }
    }
}
