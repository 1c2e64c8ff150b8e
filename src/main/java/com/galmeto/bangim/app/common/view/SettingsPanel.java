/*
 * Abstract popup content for a conversation's settings: a title bar, a pin-to-top switch, a
 * do-not-disturb switch and a clear-history button. getView inflates the subclass layout once,
 * seeds both switches from ConversationTopStore and ShieldManager, and hands later changes to
 * listener classes built with this panel. Shield results from ShieldManager arrive through the
 * ShieldListener methods and are posted to a main-looper handler. Subclasses supply the layout and
 * animation resources.
 */
package com.galmeto.bangim.app.common.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmeto.bangim.R;
import com.galmeto.bangim.app.common.ConversationTopStore;
import com.galmeto.bangim.app.common.ShieldManager;
import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.popup.PopupContent;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.widget.SwitchButton;

/**
 * 设置面板；
 * 包含顶部标题栏，置顶和免打扰开关以及清空聊天记录按钮；
 *
 */
public abstract class SettingsPanel implements ShieldManager.ShieldListener, PopupContent {

    /**
     * Replaces any earlier owner callback.
     */
    public void setOwnerCallback(PanelCallback ownerCallback) {
        this.ownerCallback = ownerCallback;
    }

    /**
     * Receives panel state changes and stays null until setOwnerCallback is called.
     */
    PanelCallback ownerCallback;
    Context context;
    /**
     * Key looked up in ConversationTopStore and ShieldManager to seed the two switches.
     */
    String conversationKey;
    /**
     * Set through setPanelListener and null until then.
     */
    PanelListener panelListener;
    /**
     * Bound to the main looper of the constructor's context, so posted shield tasks run on the UI
     * thread.
     */
    private Handler handler;
    /**
     * Inflated on the first getView call and returned as it is afterwards.
     */
    private View contentView;
    /**
     * Chooses between the two height formulas in getHeight.
     */
    private boolean fullScreen;
    /**
     * Only stored here, through setShowSoftKeyboard.
     */
    boolean showSoftKeyboard;

    /**
     * @param context         上下文
     * @param conversationKey 会话key
     */
    public SettingsPanel(Context context, String conversationKey) {
        this.context = context;
        this.conversationKey = conversationKey;
        handler = new Handler(context.getMainLooper());
    }

    /**
     * Whether the chat keyboard comes back when the panel is closed.
     */
    public void setShowSoftKeyboard(boolean show) {
        this.showSoftKeyboard = show;
    }

    public void setPanelListener(PanelListener listener) {
        this.panelListener = listener;
    }

    /**
     * Listener for selection changes, which carry whether the keyboard should show, and for
     * dismissal and history clearing.
     */
    public interface PanelListener {
        void onSelectedChanged(boolean showKeyboard);

        void onDismiss();

        void onClear();
    }

    @Override
    public void onShieldSuccess(String peerId) {
        // Posted rather than run inline, so the task runs on the UI thread whatever thread reports
        // the result. The peerId argument is not used.
        handler.post(new ShieldSuccessTask(this));
    }

    /**
     * No action is taken when shielding fails.
     */
    @Override
    public void onShieldFailed(String peerId) {

    }

    @Override
    public void onUnshieldSuccess(String peerId) {
        // Posted to the main-looper handler for the same reason as onShieldSuccess.
        handler.post(new CancelShieldSuccessTask(this));
    }

    @Override
    public void onUnshieldFailed(String peerId) {

    }

    @Override
    public View getView() {
        // Returning the cached view means repeated calls neither re-inflate the layout nor re-read
        // the stored states.
        if (contentView != null) {
            return contentView;
        }
        // Inflated with a null parent, so the root's layout_ attributes have no container to apply
        // to.
        contentView = LayoutInflater.from(context).inflate(getLayoutId(), null);
        //顶部标题导航
        initTitleBar(contentView);

        SwitchButton mTopBtn = (SwitchButton) contentView.findViewById(R.id.set_top_btn);
        // 读取是否是置顶用户，根据该状态更新开关设置
        boolean bTop = ConversationTopStore.getInstance().isTop(conversationKey);
        mTopBtn.setChecked(bTop);
        mTopBtn.setOnCheckedChangeListener(new ShieldSwitchListener(this));

        // 消息免打扰
        SwitchButton mShieldBtn = (SwitchButton) contentView.findViewById(R.id.shield_btn);
        boolean bShield = ShieldManager.getInstance().isShielded(conversationKey);
        if (bShield) {
            // 当前设置为消息屏蔽了
            mShieldBtn.setChecked(true);
        } else {
            // 当前设置为消息不屏蔽
            mShieldBtn.setChecked(false);
        }
        mShieldBtn.setOnCheckedChangeListener(new BlockSwitchListener(this));
        //清空聊天记录
        TextView mClearBtn = (TextView) contentView.findViewById(R.id.clear_history_tv_btn);
        mClearBtn.setOnClickListener(new ClearHistoryClickListener(this));
        return contentView;
    }

    /**
     * 面板布局资源id
     */
    public abstract int getLayoutId();

    /**
     * 初始化顶部导航栏
     *
     * @param view
     */
    public void initTitleBar(View view) {
        // The layout must contain title_bar with back_btn, kk_title_text and right_bt; otherwise a
        // lookup returns null and the next call throws NullPointerException.
        View titleBar = view.findViewById(R.id.title_bar);
        ImageView backBth = (ImageView) titleBar.findViewById(R.id.back_btn);
        backBth.setOnClickListener(new SettingsClickListener(this));
        TextView textView = (TextView) titleBar.findViewById(R.id.kk_title_text);
        textView.setText(R.string.kk_im_detail_setting_title);
        titleBar.findViewById(R.id.right_bt).setVisibility(View.GONE);
    }

    @Override
    public void release() {

    }

    @Override
    public int getX() {
        return 0;
    }

    @Override
    public int getY() {
        return 0;
    }

    @Override
    public int getWidth() {
        // MATCH_PARENT, so the panel spans the full available width.
        return LinearLayout.LayoutParams.MATCH_PARENT;

    }

    @Override
    public int getHeight() {
        int statusBarHeight = CommonUtils.getStatusBarHeightOrDefault(context);
        // In full screen, the result is AppStorage.screenWidth minus the status bar height, e.g.
        // 1080 - 72 = 1008 pixels. Otherwise, 345 dp is converted by CommonUtils.dpToPx. The
        // status bar height is read in both cases.
        return this.fullScreen ? (AppStorage.screenWidth - statusBarHeight) : CommonUtils.dpToPx(context, 345.0F);
    }

    public abstract int getHeightRes();

    @Override
    public int getAnimationStyle() {
        // Delegates to the subclass resource returned by getAnimationRes.
        return getAnimationRes();
    }

    @Override
    public Drawable getBackground() {
        // Transparent, so only the inflated layout is visible behind the content.
        return context.getResources().getDrawable(android.R.color.transparent);
    }

    /**
     * Takes effect at the next getHeight call.
     */
    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    @Override
    public boolean getOutsideTouchable() {
        return false;
    }

    public abstract int getAnimationRes();

    /**
     * 通知面板状态变化
     */
    public interface PanelCallback {
        void onFlagChanged(boolean flag);

        void onRetry(boolean doDelete);

        void onDeleteSuccess();
    }

}
