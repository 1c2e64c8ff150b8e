package com.galmeto.meshow.im;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmeto.bangim.app.common.ImUtils;
import com.galmeto.bangim.app.common.conversation.ConversationListManager;
import com.galmeto.bangim.app.common.conversation.ConversationListener;
import com.galmeto.bangim.app.common.view.ClickCallback;
import com.galmeto.bangim.app.unread.UnreadManager;
import com.galmeto.kkcommon.popup.PopupManager;
import com.galmeto.kkcommon.struct.RoomDetail;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.ResourceUtils;
import com.tencent.tmgp.meshow.R;
import com.galmeto.meshow.room.poplayout.RoomPopLayout;

/**
 * <b>描述 : </b> Meshow IM管理类，负责布局的展示和管理
 * <p />
 * <b>功能 : </b> 1. 提供显示会话列表，点击显示详细聊天内容的功能。消息来自于{@link UnreadManager}
 * <p /> 2。 提供更新列表，与界面同步数据的功能
 * <p />
 *
 */

public class MeshowIMView implements UnreadManager.UnreadListener {

    Context context;

    View anchorView;

    LinearLayout rootLayout;

    Handler handler;

    ClickCallback dismissListener;

    ClickCallback  closeListener;

    ImPopupHolder chatView;

    PopupManager popupLayout;

    ConversationListener listController;

    ConversationListView.OnConversationSelectListener listConfig;

    private DanmakuManager.ShowOptions viewConfig;

    private View listView;

    private ConversationListView conversationList;

    private RoomDetail conversation;

    private TextView ignoreUnreadText;

    /**
     * Registers itself with ConversationManager for unread counts and builds the list view
     * immediately, so viewConfig must be set before initView.
     */
    public MeshowIMView(Context context, View bgView, ConversationListView.OnConversationSelectListener config,
                        DanmakuManager.ShowOptions setting){

        popupLayout = new RoomPopLayout(bgView);
        popupLayout.setStatInfo(null, "190", context);
        popupLayout.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

        this.context = context;
        anchorView = bgView;

        this.listConfig = config;
        viewConfig = setting;
        UnreadManager.getInstance().addListener(this);
        initView(bgView);

        // The handler is created after initView, so nothing in construction may post to it.
        handler = new Handler(context.getMainLooper());

    }

    public void setDismissListener(ClickCallback dismissListener){
        this.dismissListener = dismissListener;
    }

    public void setCloseListener(ClickCallback closeListener){
        this.closeListener = closeListener;
    }


    /**
     * 显示聊天界面
     * @param identify 聊天对象的用户id
     * @param config 聊天界面的配置
     */
    public void showChat(long identify, DanmakuManager.PopupOptions config) {
        // The list is hidden 200 ms later, so the chat popup is already showing before the list
        // under it disappears.
        handler.postDelayed(new HideRootRunnable(this), 200);

        chatView = new ImPopupHolder(ImUtils.toBangId(identify), context, new ChatDismissListener(this));
        chatView.setStyle(config.style);

        chatView.setContentView(new ChatCloseHandler(this));

        chatView.setPanelCallback(new ChatDataListener(this));

        chatView.setMoreListener(new ChatPopupOpener(this, identify, config));

        popupLayout.setContent(chatView);
        popupLayout.showAtTop(Gravity.BOTTOM);
    }

    /**
     * 设置当前显示定向私信的对象
     * @param user 需要定向私信的用户的信息
     */
    public void updateConversation(RoomDetail user){
        // Stores the directed-chat target and pushes it to the list and the account manager before
        // refreshing.
        conversation = user;
        if(conversationList != null){
            conversationList.setCurrentUser(conversation);
        }

        ConversationListManager.getInstance().setAccount(user);
        // listController exists only after createListView, which the constructor always runs.
        listController.refreshView();
    }

    public View getView(){
        return rootLayout;
    }

    private void initView(View bgView){
        rootLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.kk_meshow_im, null);
        // Full-screen mode hides the outer area and title bar; otherwise touching the outer area
        // dismisses the view.
        if (viewConfig.clearOnShow) {
            rootLayout.findViewById(R.id.is_not_full).setVisibility(View.GONE);
        } else {
            rootLayout.findViewById(R.id.is_not_full).setVisibility(View.VISIBLE);
            rootLayout.findViewById(R.id.is_not_full).setOnTouchListener(new TouchDismissListener(this));
        }
        initTitleBar(rootLayout);
        // The list is built once per instance; this guard prevents duplicate list controllers.
        if(listView == null) {
            listView = createListView(rootLayout);
        }

    }

    private void initTitleBar(View rootView) {
        // ignoreUnreadText is assigned only here, and only when the mode is not clearOnShow.
        if (!viewConfig.clearOnShow) {
            View titleBar = rootView.findViewById(R.id.title_bar);
            titleBar.setVisibility(View.VISIBLE);
            ((TextView) (titleBar.findViewById(R.id.kk_title_text))).setText(R.string.kk_im_msg);
            titleBar.findViewById(R.id.right_bt).setVisibility(View.GONE);
            titleBar.findViewById(R.id.back_btn).setVisibility(View.GONE);
            ignoreUnreadText = (TextView) titleBar.findViewById(R.id.nav_txt);
            ((RelativeLayout.LayoutParams) ignoreUnreadText.getLayoutParams())
                    .setMargins(CommonUtils.dpToPx(context,11), 0, 0, 0);
            // Sets both the margin and the left position to 11 dp, so the text is offset even
            // before the next layout pass.
            ignoreUnreadText.setLeft(CommonUtils.dpToPx(context,11));
            ignoreUnreadText.setCompoundDrawables(null, null, null, null);
            ignoreUnreadText.setText(R.string.kk_im_ignore_unread);
            // The "ignore unread" text is greyed out when nothing is unread.
            setNavTextColor(UnreadManager.getInstance().getUnreadCount() > 0);
            ignoreUnreadText.setOnClickListener(new IgnoreUnreadClickListener(this));
        }
    }

    private void setNavTextColor(boolean isCanClick) {
        ignoreUnreadText.setTextColor(ResourceUtils.getColor2(isCanClick ? R.color.kk_7b7364 : R.color.kk_c5c5c5));
    }

    /**
     * 把列表置为已读-忽略列表左上角未读数提示功能
     */
    final void refreshList(){
        listController.markAllRead();
    }


    /**
     * The adapter is shared by the controller and the list view, and the list view observes its
     * data changes.
     */
    private View createListView(View parent){
        ConversationListAdapter adapter = new ConversationListAdapter(context);
        listController = new ConversationListAdapter2(adapter, viewConfig);
        conversationList = new ConversationListView(context, adapter, parent);
        conversationList.setSelectListener(listConfig);
        conversationList.setDismissCallback(new ListReloadHandler(this));
        conversationList.attachPopup(anchorView);
        adapter.registerDataSetObserver(conversationList);
        listController.attach(new UnreadListener(this));
        conversationList.setDeleteListener(new ConversationCountListener(this));
        return conversationList.getRootView();
    }


    /**
     * Ignored when no chat popup is open, since chatView is null then.
     */
    public void forwardChatState(boolean opended, int rotation){
        if(chatView != null){
            chatView.onKeyboardChanged(opended, rotation);
        }
    }

    public  void forwardActivityResult(int requestCode, int resultCode, Intent data){
        if(chatView != null){
            chatView.onActivityResult(requestCode, resultCode, data);
        }
    }

    public boolean isPopupShowing() {
        return popupLayout.isShowing();
    }

    private final String tag = "MeshowIMView";

    @Override
    public void onUnreadChanged(int count) {
        // This calls ignoreUnreadText, which is set only when not in clearOnShow mode.
        setNavTextColor(count > 0);
    }
}
