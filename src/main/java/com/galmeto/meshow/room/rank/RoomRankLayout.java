/*
 * Shows a room's ranking panel with up to four tabs and a sliding indicator under them, and fills
 * one list either from a shared static list or from network requests. Tab 0 reads the static
 * rankData that setRankList fills, while tabs 1 to 3 send a PageResult through SnsManager; onMsg
 * handles the rank replies, checks the result code and rank type, and hands the entries to
 * RankListAdapter. Loading, empty, error-with-retry and refresh states are posted as messages 1 to
 * 4 to a static RankHandler, which holds the layout weakly. Views are inflated lazily, by
 * setRankParams or by setVisibility(VISIBLE) with a non-negative roomId.
 */
package com.galmeto.meshow.room.rank;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.lifecycle.AdapterLifecycle;
import com.galmeto.kkcommon.message.AppMessage;
import com.galmeto.kkcommon.net.PageResult;
import com.galmeto.kkcommon.struct.RoomNode;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.util.RemarkReporter;
import com.galmeto.meshow.AppSettings;
import com.tencent.tmgp.meshow.R;
import com.galmeto.meshow.room.util.ErrorCodeMapper;
import com.galmeto.meshow.room.util.RoomUtils;
import com.galmeto.meshow.room.Dismissable;
import com.galmeto.meshow.room.sns.HttpManager;
import com.galmeto.meshow.room.sns.SnsManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 房间内排行榜页面
 */
public class RoomRankLayout extends RelativeLayout implements AdapterLifecycle {
    static final String TAG = RoomRankLayout.class.getSimpleName();
    /**
     * roomType 1 selects the four-tab form. The fourth tab is shown, two tabs are relabeled,
     * indicator margins and slide steps use quarters, and the month and all tabs load user rank
     * lists instead of room rank lists.
     */
    private int roomType;

    /**
     * Selected tab: 0 日榜, 1 周榜, 2 月榜, 3 全部, as the click methods set it. It starts at 0, is sent
     * as the rank type in room requests, and is compared with the rank type of room replies.
     */
    int currentRankType = 0;
    /**
     * Tab the indicator last moved to. setRankRoomAnim reads it as the start offset, so callers
     * update it only after starting the animation.
     */
    private int lastRankType;
    /**
     * This list is static, so every instance shares it. setRankList fills it from outside, and tab
     * 0 (日榜) shows it directly with no network request. onDestroy of the current layout clears
     * it for all instances.
     */
    private static List<RoomNode> rankData = new ArrayList<RoomNode>();
    // tranlate animation
    private final static int threeTabMargin = (int) ((AppStorage.baseWidth / 3 - 76 * AppStorage.scaleFactor) / 2);
    /**
     * Both margins are computed once, when the class is initialized, from the AppStorage values at
     * that moment. Each is half of what is left when 76 scaled units are taken from one tab's
     * share of baseWidth. With baseWidth 720 and scaleFactor 1, three tabs give (240 - 76) / 2 =
     * 82 and four tabs give (180 - 76) / 2 = 52.
     */
    private final static int fourTabMargin = (int) ((AppStorage.baseWidth / 4 - 76 * AppStorage.scaleFactor) / 2);
    private final static int indicatorWidthPx = (int) (60 * AppStorage.scaleFactor);
    /**
     * Set to null by onDestroy; the RankHandler error case reads it to build the retry text.
     */
    Context context;
    /**
     * Sends the PageResult requests built in getList and loadRankByType, and is released in
     * onDestroy.
     */
    SnsManager rankLoader = new SnsManager();
    long roomId;
    /**
     * User whose rank lists loadRankByType requests when roomType is 1.
     */
    private int userId;
    /**
     * The handler is static, and each constructor replaces it. Only the most recently built layout
     * receives the static setRankList refresh. Its own onDestroy sets it to null, which stops
     * further posts; an older layout's onDestroy leaves it.
     */
    private static RankHandler handler;
    private int normalColor, selectedColor;
    private RelativeLayout.LayoutParams indicatorParams;
    /**
     * Page id created when the panel becomes visible and passed back when it is hidden.
     */
    private String statId;

    private TextView popularityBtn; // 日榜
    private TextView contributeBtn; // 周榜
    private TextView familyBtn; // 月榜
    private TextView charmBtn; // 查看所有人的排名

    /**
     * Told to dismiss by notifyListener, which onPause calls when it hides a panel that is
     * showing.
     */
    private Dismissable showContentListener;

    private RankListAdapter rankAdapter;

    /**
     * rankView stays null until inflation and serves as the flag that stops a second inflation.
     */
    private View rankView, indicatorView;

    public RoomRankLayout(Context context) {
        super(context);
        this.context = context;
        // Views are not inflated here; that waits for setRankParams or setVisibility(VISIBLE) with
        // a non-negative roomId.
        handler = new RankHandler(this);
    }

    public RoomRankLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        handler = new RankHandler(this);
    }

    public RoomRankLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        handler = new RankHandler(this);
    }

    public void setShowContentListener(Dismissable listener) {
        this.showContentListener = listener;
    }

    /**
     * Inflates the panel and adds it as a child. Callers check rankView first, so it runs at most
     * once per layout and bindViews reads roomType only at that point.
     */
    private void inflateView() {
        rankView = LayoutInflater.from(context).inflate(R.layout.kk_room_rank_list, null);
        addView(rankView);
        selectedColor = getResources().getColor(R.color.kk_standard_pink);
        normalColor = getResources().getColor(R.color.kk_room_text_gray);
        bindViews();
    }

    /**
     * A negative roomId hides the panel through super.setVisibility, which skips the page
     * reporting in the override, and leaves the views uninflated. roomType should be set before
     * the first inflation, because a later change does not relabel the tabs.
     */
    public void setRankParams(long roomId, int roomType, int userId) {
        this.roomId = roomId;
        this.roomType = roomType;
        this.userId = userId;
        if (roomId < 0) {
            super.setVisibility(View.GONE);
            return;
        }
        if (rankView == null) {
            inflateView();
        }
    }

    /**
     * Showing with a non-negative roomId reports a page view, inflates if needed, selects tab 0
     * and scrolls to the top. onAllRankClick acts only when another tab is current, so a panel
     * already on tab 0 keeps its list. Any other visibility reports the page as left, using
     * statId.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            if (roomId >= 0) {
                statId = RemarkReporter.resolvePageId("2");
                RemarkReporter.insertNormalPage(context, "15", "99");
                if (rankView == null) {
                    inflateView();
                }
                onAllRankClick(null);
                if (listView != null) {
                    listView.setSelection(0);
                }
            }
        } else {
            RemarkReporter.insertPageWithFlag(context, "15", statId, false, false);
        }
    }



    /**
     * Places the indicator under the first tab. The slide animation then offsets it from this
     * position.
     */
    private void updateIndicatorMargin() {
        indicatorParams = (RelativeLayout.LayoutParams) indicatorView.getLayoutParams();
        if (roomType == 1) {
            indicatorParams.leftMargin = fourTabMargin;
        } else {
            indicatorParams.leftMargin = threeTabMargin;
        }
        indicatorView.setLayoutParams(indicatorParams);
    }

    /**
     * Hiding goes through the override, so the page is also reported as left before the listener
     * is told to dismiss.
     */
    @Override
    public void onPause() {
        if (rankView != null && isShown()) {
            setVisibility(View.GONE);
            notifyListener();
        }

        if (rankAdapter != null) {
            rankAdapter.onPause();
        }
    }

    /**
     * Detaches and tears down the adapter. It then drops the shared handler only if that handler
     * points at this layout, so a newer layout keeps receiving setRankList refreshes.
     */
    @Override
    public void onDestroy() {
        if (listView != null) {
            listView.setAdapter(null);
        }
        if (rankAdapter != null) {
            rankAdapter.onDestroy();
        }
        if (handler != null && handler.layoutRef.get() == this) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        // handler is null here when this layout owned it or when it was already cleared. While a
        // newer layout's handler is live, the shared list is kept for it.
        if (rankData != null && handler == null) {
            rankData.clear();
        }
        rankLoader.release();
        context = null;
    }

    /**
     * Tab 0 is refilled from the shared list, which may have changed while the layout was paused.
     */
    @Override
    public void onResume() {
        if (rankAdapter != null) {
            rankAdapter.onResume();
        }
        getData();
    }

    /**
     * With no network it posts the no-network text. Otherwise it refills only tab 0, and only when
     * the list is hidden, so a list already showing is not reset. Other tabs are not reloaded
     * here.
     */
    private void getData() {
        // 0: no network available
        if (CommonUtils.getNetworkType(context) == 0) {
            if (handler != null) {
                Message msg = handler.obtainMessage(2);
                msg.arg1 = R.string.kk_error_no_network;
                handler.sendMessage(msg);
            }
        } else {
            if (listView != null && listView.getVisibility() != View.VISIBLE && currentRankType == 0) {
                setSocketDate(true);
            }
        }
    }

    /**
     * Fills the list from the shared rankData, only while tab 0 is current and the views exist.
     * rankAdapter exists whenever listView does, because bindViews sets both. An empty list posts
     * the no-data text. scrollToTop is true for user actions and false for a setRankList refresh,
     * so a refresh keeps the scroll position.
     */
    private void setSocketDate(boolean scrollToTop) {
        if (rankData != null && listView != null && currentRankType == 0) {
            if (rankData.size() == 0) {
                if (handler != null) {
                    Message msg = handler.obtainMessage(2);
                    msg.arg1 = R.string.kk_no_data;
                    handler.sendMessage(msg);
                }
            } else {
                rankAdapter.setRankList(rankData);
                listView.setVisibility(View.VISIBLE);
                if (scrollToTop) {
                    listView.setSelection(0);
                }

                progressBar.setVisibility(View.GONE);
                errorInfo.setVisibility(View.GONE);

            }
        }
    }

    ProgressBar progressBar;
    TextView errorInfo;
    ListView listView;
    /**
     * The list starts hidden and stays so until data or a text message arrives. Each tab gets its
     * own listener object holding this layout. For roomType 1 the fourth tab becomes visible, and
     * the third and first tabs get other labels.
     */
    private void bindViews() {
        ((ImageView) findViewById(R.id.right_bt)).setOnClickListener(new RoomRankCloseClickListener(this));

        listView = (ListView) findViewById(R.id.rank_list);
        listView.setVisibility(View.GONE);
        rankAdapter = new RankListAdapter(context);
        listView.setAdapter(rankAdapter);
        rankAdapter.setOnUserClickListener(new RoomRankUserClickListener(this));

        popularityBtn = (TextView) findViewById(R.id.rank_tab_today);
        contributeBtn = (TextView) findViewById(R.id.rank_tab_week);
        familyBtn = (TextView) findViewById(R.id.rank_tab_month);
        charmBtn = (TextView) findViewById(R.id.rank_tab_all);

        popularityBtn.setOnClickListener(new RoomRankTabClickListener(this));
        contributeBtn.setOnClickListener(new RoomRankButtonClickListener(this));
        familyBtn.setOnClickListener(new RoomRankHeaderClickListener(this));
        charmBtn.setOnClickListener(new RoomRankFooterClickListener(this));

        progressBar = (ProgressBar) findViewById(R.id.progress);
        errorInfo = (TextView) findViewById(R.id.error_info);

        indicatorView = findViewById(R.id.tab_room_idx_view);

        if (roomType == 1) {
            charmBtn.setVisibility(View.VISIBLE);
            familyBtn.setText(R.string.kk_room_rank_family_host);
            popularityBtn.setText(R.string.kk_room_rank_day);
        }

        updateIndicatorMargin();
    }

    final void notifyListener() {
        if (showContentListener != null) {
            showContentListener.dismiss();
        }
    }

    /**
     * Slides the indicator from lastRankType's slot to the slot of which. The step is (baseWidth -
     * indicatorWidthPx) divided by the tab count in int arithmetic. With baseWidth 720 and
     * scaleFactor 1, four tabs give 660 / 4 = 165, so moving from tab 1 to tab 3 runs from 165 to
     * 495. Three tabs give 0 to 440 for tab 0 to tab 2.
     */
    private void setRankRoomAnim(int which) {
        // A running animation is cancelled first so two translations never overlap on the
        // indicator.
        if (indicatorView.getAnimation() != null && !indicatorView.getAnimation().hasEnded()) {
            indicatorView.getAnimation().cancel();
        }

        TranslateAnimation familyAnim;
        if (roomType == 1) {
            familyAnim = new TranslateAnimation(lastRankType * (AppStorage.baseWidth - indicatorWidthPx) / 4,
                    (AppStorage.baseWidth - indicatorWidthPx) * which / 4, 0, 0);
        } else {
            familyAnim = new TranslateAnimation(lastRankType * (AppStorage.baseWidth - indicatorWidthPx) / 3,
                    (AppStorage.baseWidth - indicatorWidthPx) * which / 3, 0, 0);
        }
        familyAnim.setDuration(250);

        // Fill-after keeps the indicator at the end offset once the 250 ms run ends. The view's
        // layout position itself never moves, so each new animation starts from an absolute offset
        // computed from lastRankType.
        familyAnim.setFillAfter(true);
        familyAnim.setFillEnabled(true);
        indicatorView.startAnimation(familyAnim);
    }

    /**
     * Switching to tab 0 uses the shared list and sends no request.
     */
    public void onAllRankClick(View v) {
        // 日榜
        if (currentRankType != 0) {
            popularityBtn.setTextColor(selectedColor);
            contributeBtn.setTextColor(normalColor);
            familyBtn.setTextColor(normalColor);
            charmBtn.setTextColor(normalColor);
            currentRankType = 0;
            setRankRoomAnim(currentRankType);
            this.lastRankType = currentRankType;
            setSocketDate(true);
            RemarkReporter.insertNormalPage(context,"15", "1502");
        }
    }

    /**
     * 请求数据
     */
    private void getList() {
        // handler is null after this layout's onDestroy, so no request starts after that.
        if(handler==null){
            return;
        }
        if (CommonUtils.getNetworkType(context) == 0) {
            Message msg = handler.obtainMessage(2);
            msg.arg1 = R.string.kk_error_no_network;
            if (handler != null) {
                handler.sendMessage(msg);
            }
        } else {
            // The loading state is shown before the request is sent. Nothing is returned here;
            // onMsg handles the reply.
            Message msg = handler.obtainMessage(1);
            msg.arg1 = R.string.kk_loading;
            if (handler != null) {
                handler.sendMessage(msg);
            }

            // The rank type sent is currentRankType, so callers set it before calling.
            PageResult pageResult = HttpManager.getInstance().getRoomRankList(roomId,
                    currentRankType);
            if(pageResult!=null){
                // A null PageResult sends nothing, and the loading text stays.
                rankLoader.sendRequest(pageResult);
            }
        }
    }

    /**
     * Used only when roomType is 1: type 0 for 月榜 and type 1 for 全部, each a user rank list for
     * userId with 2 as the third argument. Callers in this class pass only 0 or 1.
     */
    private void loadRankByType(int type) {
        if(handler==null){
            return;
        }
        if (CommonUtils.getNetworkType(context) == 0) {
            Message msg = handler.obtainMessage(2);
            msg.arg1 = R.string.kk_error_no_network;
            if (handler != null) {
                handler.sendMessage(msg);
            }
        } else {
            Message msg = handler.obtainMessage(1);
            msg.arg1 = R.string.kk_loading;
            if (handler != null) {
                handler.sendMessage(msg);
            }

            PageResult pageResult = null;
            switch (type) {
                case 0:
                    pageResult = HttpManager.getInstance().getUserRankList(userId, 0, 2);
                    if (pageResult != null) {
                        rankLoader.sendRequest(pageResult);
                    }
                    break;

                case 1:
                    pageResult = HttpManager.getInstance().getUserRankList(userId, 1, 2);
                    if (pageResult != null) {
                        rankLoader.sendRequest(pageResult);
                    }
                    break;
            }
        }
    }

    /**
     * currentRankType is set before getList because getList sends it as the rank type.
     */
    public void onWeekClick(View v) {
        // 周榜
        if (currentRankType != 1) {
            popularityBtn.setTextColor(normalColor);
            contributeBtn.setTextColor(selectedColor);
            familyBtn.setTextColor(normalColor);
            charmBtn.setTextColor(normalColor);
            currentRankType = 1;
            setRankRoomAnim(currentRankType);
            this.lastRankType = currentRankType;
            getList();
            RemarkReporter.insertNormalPage(context,"15", "1503");
        }
    }

    /**
     * For roomType 1 this tab loads user rank list 0; other rooms request room rank type 2.
     */
    public void onMonthClick(View v) {
        // 月榜
        if (currentRankType != 2) {
            popularityBtn.setTextColor(normalColor);
            contributeBtn.setTextColor(normalColor);
            familyBtn.setTextColor(selectedColor);
            charmBtn.setTextColor(normalColor);
            currentRankType = 2;
            setRankRoomAnim(currentRankType);
            this.lastRankType = currentRankType;

            if (roomType == 1) {
                loadRankByType(0);
            } else {
                getList();
            }
            RemarkReporter.insertNormalPage(context,"15", "1504");
        }
    }

    public void onAllClick(View v) {
        // 全部
        getAllDate();
    }

    /**
     * For roomType 1 this tab loads user rank list 1; other rooms request room rank type 3. Like
     * the other tabs, it does nothing when already selected.
     */
    private void getAllDate() {
        if (currentRankType != 3) {
            popularityBtn.setTextColor(normalColor);
            contributeBtn.setTextColor(normalColor);
            familyBtn.setTextColor(normalColor);
            charmBtn.setTextColor(selectedColor);
            currentRankType = 3;
            setRankRoomAnim(currentRankType);
            this.lastRankType = currentRankType;

            if (roomType == 1) {
                loadRankByType(1);
            } else {
                getList();
            }
        }
    }

    /**
     * Returns at once before the views are inflated or after the handler is dropped. A non-zero
     * result code is mapped by ErrorCodeMapper to a text shown with a retry link. A missing or
     * non-numeric rank type is shown the same way, using code -1.
     */
    public void onMsg(AppMessage msgObj) {
        LogUtils2.info(TAG, "onMsg-" + msgObj.getMessageType());
        if(handler==null || progressBar==null ||listView ==null || errorInfo==null){
            return;
        }
        int resultCode;
        String rankType;
        switch (msgObj.getMessageType()) {
            case 10003013:
                // 房间排行榜
                resultCode = msgObj.getResultCode();
                rankType = msgObj.getStringHParam();
                if (resultCode == 0) {
                    if (rankType == null) {
                        LogUtils2.error(TAG, "!!! onMsg,rankType == null");
                        int errMsgId = ErrorCodeMapper.getErrorStringId(-1);
                        Message msg = handler.obtainMessage(3);
                        msg.arg1 = errMsgId;
                        if (handler != null) {
                            handler.sendMessage(msg);
                        }
                        return;
                    }

                    // parseRankType stays -1 when parsing fails, so a rank type given as the text
                    // -1 is also treated as an error.
                    int parseRankType = -1;
                    try {
                        parseRankType = Integer.parseInt(rankType);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (parseRankType == -1) {
                        int errMsgId = ErrorCodeMapper.getErrorStringId(-1);
                        Message msg = handler.obtainMessage(3);
                        msg.arg1 = errMsgId;
                        if (handler != null) {
                            handler.sendMessage(msg);
                        }
                        return;
                    }

                    // Replies for a tab that is no longer current are dropped, so a slow reply
                    // cannot overwrite the list the user switched to.
                    if (parseRankType != currentRankType) {
                        LogUtils2.error(TAG, "not this mCurRankType->" + currentRankType + " and ignore");
                    } else {

                        if (msgObj.getData() == null) {
                            Message msg = handler.obtainMessage(2);
                            msg.arg1 = R.string.kk_no_data;
                            if (handler != null) {
                                handler.sendMessage(msg);
                            }
                            return;
                        }
                        ArrayList<RoomNode> contibuteRoomInfoData = (ArrayList<RoomNode>) msgObj.getData();
                        if (contibuteRoomInfoData == null || contibuteRoomInfoData.size() == 0) {
                            if (handler != null) {
                                Message msg = handler.obtainMessage(2);
                                msg.arg1 = R.string.kk_no_data;
                                handler.sendMessage(msg);
                            }
                        } else {
                            // Only the 全部 tab zeroes the contributions listed above the current
                            // user.
                            if (currentRankType == 3) {
                                zeroRankingsAboveSelf(contibuteRoomInfoData);
                            }

                            if (rankAdapter != null) {
                                rankAdapter.setRankList(contibuteRoomInfoData);
                                contibuteRoomInfoData.clear();
                                listView.setVisibility(View.VISIBLE);
                                listView.setSelection(0);
                                progressBar.setVisibility(View.GONE);
                                errorInfo.setVisibility(View.GONE);
                            }
                        }
                    }
                } else {
                    int errMsgId = ErrorCodeMapper.getErrorStringId(resultCode);
                    Message msg = handler.obtainMessage(3);
                    msg.arg1 = errMsgId;
                    if (handler != null) {
                        handler.sendMessage(msg);
                    }
                }
                break;
            // Handles replies that the code labels user rank, the kind loadRankByType requests.
            case 10008003:
                // 用户排行榜
                resultCode = msgObj.getResultCode();
                rankType = msgObj.getStringHParam();

                if (resultCode == 0) {
                    if (rankType == null) {
                        LogUtils2.error(TAG, "!!! onMsg,rankType == null");
                        int errMsgId = ErrorCodeMapper.getErrorStringId(-1);
                        Message msg = handler.obtainMessage(3);
                        msg.arg1 = errMsgId;
                        if (handler != null) {
                            handler.sendMessage(msg);
                        }
                        return;
                    }

                    int parseRankType = -1;
                    try {
                        parseRankType = Integer.parseInt(rankType);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (parseRankType == -1) {
                        int errMsgId = ErrorCodeMapper.getErrorStringId(-1);
                        Message msg = handler.obtainMessage(3);
                        msg.arg1 = errMsgId;
                        if (handler != null) {
                            handler.sendMessage(msg);
                        }
                        return;
                    }

                    // Unlike the room branch, the parsed rank type here is only checked for
                    // validity. It is not compared with currentRankType.
                    if (msgObj.getData() == null) {
                        Message msg = handler.obtainMessage(2);
                        msg.arg1 = R.string.kk_no_data;
                        if (handler != null) {
                            handler.sendMessage(msg);
                        }
                    } else {
                        ArrayList<RoomNode> contibuteRoomInfoData = (ArrayList<RoomNode>) msgObj.getData();
                        if (contibuteRoomInfoData == null || contibuteRoomInfoData.size() == 0) {
                            Message msg = handler.obtainMessage(2);
                            msg.arg1 = R.string.kk_no_data;
                            if (handler != null) {
                                handler.sendMessage(msg);
                            }
                        } else {
                            if (currentRankType == 3) {
                                zeroRankingsAboveSelf(contibuteRoomInfoData);
                            }
                            if (rankAdapter != null) {
                                rankAdapter.setRankList(contibuteRoomInfoData);
                                contibuteRoomInfoData.clear();
                                listView.setVisibility(View.VISIBLE);
                                listView.setSelection(0);
                                progressBar.setVisibility(View.GONE);
                                errorInfo.setVisibility(View.GONE);
                            }
                        }
                    }
                } else {
                    int errMsgId = ErrorCodeMapper.getErrorStringId(resultCode);
                    Message msg = handler.obtainMessage(3);
                    msg.arg1 = errMsgId;
                    if (handler != null) {
                        handler.sendMessage(msg);
                    }
                }
                break;
        }
    }

    /**
     * Replaces the shared list's contents in place, so the object returned by getRankList stays
     * the same, and null counts as empty. Message 4 then refills the most recently built layout
     * without scrolling, and only if it is on tab 0.
     */
    public static void setRankList(ArrayList<RoomNode> data) {
        if (data == null) {
            data = new ArrayList<RoomNode>();
        }
        if (rankData != null) {
            rankData.clear();
            rankData.addAll(data);
        }
        if (handler != null) {
            Message msg = handler.obtainMessage(4);
            msg.arg1 = R.string.kk_no_data;
            handler.sendMessage(msg);
        }
    }

    /**
     * Returns the shared list itself, not a copy, so changes made through it reach every layout.
     */
    public static List<RoomNode> getRankList() {
        return rankData;
    }

    /**
     * Changes the entries in place and returns the same list. It finds the first entry whose
     * userId equals the app's user id and zeroes contribution for every entry before it. For [A,
     * B, self, C], A and B become 0 while self and C keep their values. If the user is absent,
     * every entry is zeroed; null or empty lists pass through.
     */
    private List<RoomNode> zeroRankingsAboveSelf(List<RoomNode> rankList) {
        if (rankList != null && rankList.size() != 0) {
            int selfPosition = -1;
            for (int i = 0; i < rankList.size(); i++) {
                if (rankList.get(i).userId == AppSettings.getInstance().getUserId()) {
                    selfPosition = i;
                    break;
                }
            }

            if (selfPosition >= 0) {
                for (int i = 0; i < selfPosition; i++) {
                    rankList.get(i).contribution = 0;
                }
                return rankList;
            } else {
                Iterator<RoomNode> iterator = rankList.iterator();
                while (iterator.hasNext()) {
                    iterator.next().contribution = 0;
                }
                return rankList;
            }
        }
        return rankList;
    }

    /**
     * Uses the no-argument Handler constructor, so messages run on the looper of the thread that
     * built the layout. The layout is held weakly, so queued messages do not keep it alive; once
     * it is collected, messages are dropped.
     */
    static class RankHandler extends Handler {

        private WeakReference<RoomRankLayout> layoutRef;

        public RankHandler(RoomRankLayout layout) {
            layoutRef = new WeakReference<RoomRankLayout>(layout);
        }

        /**
         * The work is done in dispatchMessage itself, and arg1 carries a string resource id for
         * messages 1 to 3.
         */
        @Override
        public void dispatchMessage(Message msg) {
            RoomRankLayout layout = layoutRef.get();
            if (layout != null) {
                switch (msg.what) {
                    // The loading text shows beside the spinner while the list is hidden.
                    case 1: // load data
                        layout.listView.setVisibility(View.GONE);
                        layout.progressBar.setVisibility(View.VISIBLE);
                        layout.errorInfo.setVisibility(View.VISIBLE);
                        layout.errorInfo.setText(msg.arg1);
                        break;
                    case 2: // message only
                        layout.progressBar.setVisibility(View.GONE);
                        layout.listView.setVisibility(View.GONE);
                        layout.errorInfo.setVisibility(View.VISIBLE);
                        layout.errorInfo.setText(msg.arg1);
                        break;
                    // The shown text is the error text followed by the retry text. RetrySpan
                    // covers from the index that RoomUtils.localizeIndex gives for the full length
                    // up to the end.
                    case 3: // error
                        layout.listView.setVisibility(View.GONE);
                        layout.progressBar.setVisibility(View.GONE);
                        layout.errorInfo.setVisibility(View.VISIBLE);
                        String retry = layout.context.getString(R.string.kk_please_retry);
                        SpannableString spanString = new SpannableString(layout.context.getString(msg.arg1) + retry);
                        int l = spanString.length();
                        LogUtils2.info(TAG, "length=" + l);
                        spanString.setSpan(new RetrySpan(this, layout), RoomUtils.localizeIndex(layout.context, spanString.length()),
                                spanString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        layout.errorInfo.setText(spanString);
                        // LinkMovementMethod routes taps on the text to the clickable spans in it;
                        // without it the span receives no clicks.
                        layout.errorInfo.setMovementMethod(LinkMovementMethod.getInstance());
                        break;
                    // Refills tab 0 from the shared list after setRankList, keeping the current
                    // scroll position.
                    case 4: // get data
                        layout.setSocketDate(false);
                        break;
                    default:
                        LogUtils2.error(TAG, "undefine msg type");
                        break;
                }
            }
        }
    }
}
