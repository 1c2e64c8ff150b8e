/*
 * Screen that shows a family's ranking for one of two rank types (curRankType 0 or 1) and one of
 * four time tabs (0 today to 3 all). onCreate reads the family id, builds the views, registers
 * with MessageCenter and creates the handler. onResume starts a load while the list is hidden.
 * Switching type or tab stores the time per type, slides the indicator and recolors the tabs.
 * loadRankData submits a request, and onMsg accepts only a reply matching the current type and
 * time before filling the adapter. Status display goes through handler messages 1 (loading), 2 (a
 * string id in arg1) and 3 (a text in obj).
 */
package com.galmeto.meshow.main.rank;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.activity.FromWhereActivity;
import com.galmeto.kkcommon.message.AppMessage;
import com.galmeto.kkcommon.message.MessageCenter;
import com.galmeto.kkcommon.net.ErrorMessages;
import com.galmeto.kkcommon.net.PageResult;
import com.galmeto.kkcommon.popup.PopupManager;
import com.galmeto.kkcommon.popup.RankColorPop;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.util.RemarkReporter;
import com.galmeto.meshow.room.sns.HttpManager;
import com.galmeto.meshow.room.sns.SnsManager;
import com.tencent.tmgp.meshow.R;

import java.util.ArrayList;

public class FamilyRankList extends FromWhereActivity implements MessageCenter.MessageListener2 {
    /**
     * Each instance has its own; onDestroy sets it to null, and each use below checks for null.
     */
    private Handler handler;
    /**
     * A match-parent ImageView with the kk_black_40 background, built in initViews.
     */
    ImageView maskView;
    RelativeLayout parentListLayout;
    PopupManager popupHelper;
    final String TAG = FamilyRankList.class.getSimpleName();
    private final int tabTypeOne = 1;
    private final int tabTypeTwo = 2;
    private final int tabTypeThree = 3;
    private int familyId;
    /**
     * Starts at 0, so switchToStarRank does nothing until a switch to type 1 has happened.
     */
    private int curRankType = 0;
    /**
     * The selected time tab is kept separately for each type, so switching types brings back that
     * type's last tab.
     */
    private int richRankTime = 0;
    private int starRankTime = 0;
    /**
     * Centers a 45-unit indicator, scaled, inside the first of four equal tabs: (tab width −
     * indicator width) / 2. For example, baseWidth 1080 and scaleFactor 3 give (270 − 135) / 2 =
     * 67.5, cast to 67.
     */
    final int leftMargin = (int) ((AppStorage.baseWidth / 4 - 45.0F * AppStorage.scaleFactor) / 2.0F);
    /**
     * Only index 0 is used. It holds the tab the indicator rests on, which is the start point of
     * the next slide.
     */
    private int[] tabPosition = new int[2];
    /**
     * Set on a type switch so that selectRankTime runs even when the stored time equals the
     * requested one. loadRankData clears it.
     */
    private boolean forceRefresh = false;
    /**
     * Key returned by MessageCenter.addListener. onDestroy needs it to unregister.
     */
    private String listenerKey;
    private RankAdapter adapter;
    /**
     * Receives each request built in loadRankData. onDestroy clears it.
     */
    private SnsManager rankDataLoader = new SnsManager();
    private View clickView;
    View titleClickItem;
    private View contentLayout;
    private View tabIndicator;
    private RelativeLayout.LayoutParams indicatorParams;
    ListView rankListView;
    ProgressBar progressBar;
    TextView errorInfo;
    private TextView todayText;
    private TextView weekText;
    private TextView monthText;
    private TextView allText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kk_rank_family_list);
        Intent intent = getIntent();
        this.familyId = intent.getIntExtra("com.galmeto.meshow.main.rank.FamilyRankList.familyId", -1);
        // finish() does not end this method, so with the -1 default the views, listener and
        // handler below are still set up.
        if (this.familyId < 0) {
            finish();
        }
        LogUtils2.debug(this.TAG, "miFamilyId->" + this.familyId);
        initViews(findViewById(R.id.rank_family_list_root));
        // Registering here is what routes rank replies to onMsg.
        this.listenerKey = MessageCenter.getInstance().addListener(this);
        initHandler();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.adapter != null) {
            this.adapter.onResume();
        }
        // Network type 0 is treated as offline: a no-network message is posted and nothing is
        // loaded.
        if (CommonUtils.getNetworkType(this) == 0) {
            Message hMsg = handler.obtainMessage(2);
            hMsg.arg1 = R.string.kk_error_no_network;
            if (handler != null) {
                handler.sendMessage(hMsg);
            }
        } else {
            // A load starts only while the list is hidden, as after initViews or during a load. A
            // screen that already shows data is not reloaded on resume.
            if (this.rankListView.getVisibility() != View.VISIBLE) {
                Message msg = handler.obtainMessage(1);
                msg.what = 1;
                msg.arg1 = com.galmeto.bangim.R.string.kk_loading;
                if (handler != null) {
                    handler.sendMessage(msg);
                }
                loadRankData();
            }
            RemarkReporter.insertNormalPage(this, "126", "99");
        }
    }

    /**
     * Closes what this screen has open over it (the rank-type popup) before it finishes.
     */
    final void finishAll() {
        if (popupHelper != null && popupHelper.isShowing()) {
            popupHelper.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        RemarkReporter.insertNormalPage(this, "126", "97");
    }

    @SuppressLint({"HandlerLeak"})
    private void initHandler() {
        handler = new FamilyRankHandler(this);
    }

    @SuppressLint({"CutPasteId", "NewApi"})
    private void initViews(View view) {
        this.popupHelper = new PopupManager(view);
        this.parentListLayout = (RelativeLayout) findViewById(R.id.kk_rank_parent_listview);
        this.maskView = new ImageView(this);
        this.maskView.setBackgroundColor(getResources().getColor(com.galmeto.bangim.R.color.kk_black_40));
        // -1 is MATCH_PARENT for both width and height.
        this.maskView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        TextView header_title = (TextView) findViewById(R.id.kk_click_text);
        header_title.setOnClickListener(new ScrollToTopListener(this));
        header_title.setText(R.string.tab_title_family_startop);
        ((ImageView) findViewById(com.galmeto.bangim.R.id.left_bt)).setOnClickListener(new ExitClickListener(this));
        this.clickView = findViewById(R.id.kk_click_text);
        this.titleClickItem = findViewById(R.id.title_click_item);
        this.contentLayout = findViewById(R.id.r_layout);
        this.tabIndicator = findViewById(R.id.tab1_idxview);
        this.rankListView = (ListView) view.findViewById(R.id.rank_list);
        // The list starts hidden, which makes the first onResume load data.
        this.rankListView.setVisibility(View.GONE);
        this.tabIndicator.setVisibility(View.VISIBLE);
        this.adapter = new RankAdapter(this, true);
        this.rankListView.setAdapter(this.adapter);
        // Stops touches from being split across list children. The method exists only from API 11.
        if (Build.VERSION.SDK_INT >= 11) {
            this.rankListView.setMotionEventSplittingEnabled(false);
        }
        updateIndicatorMargin();
        // clickView is the same kk_click_text view as header_title. A view holds one click
        // listener, so this replaces the ScrollToTopListener set above.
        this.clickView.setOnClickListener(new DropdownClickListener(this, header_title));
        this.titleClickItem.setOnClickListener(new TabDropdownClickListener(this, header_title));
        this.progressBar = (ProgressBar) view.findViewById(com.galmeto.bangim.R.id.progress);
        this.errorInfo = (TextView) view.findViewById(com.galmeto.bangim.R.id.error_info);
        this.todayText = (TextView) view.findViewById(R.id.today_text);
        // The four tab views map to times 0 to 3, matching the cases in selectRankTime.
        this.todayText.setOnClickListener(new FamilyTabFirstClickListener(this));
        this.weekText = (TextView) view.findViewById(R.id.week_text);
        this.weekText.setOnClickListener(new FamilyTabSecondClickListener(this));
        this.monthText = (TextView) view.findViewById(R.id.month_text);
        this.monthText.setOnClickListener(new FamilyTabThirdClickListener(this));
        this.allText = (TextView) view.findViewById(R.id.all_text);
        this.allText.setOnClickListener(new FamilyTabFourthClickListener(this));
        this.contentLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Resets both types to the first tab. Only these fields change; the indicator and tab colors
     * stay as they are.
     */
    final void resetRankTime() {
        this.richRankTime = 0;
        this.starRankTime = 0;
    }

    private void moveIndicator(int rankTime) {
        // A running slide is cancelled so the new one starts on its own.
        if (this.tabIndicator.getAnimation() != null && !this.tabIndicator.getAnimation().hasEnded()) {
            this.tabIndicator.getAnimation().cancel();
        }
        // Slides from the previous tab to the new one, a quarter of baseWidth per tab. For
        // example, baseWidth 1080 from tab 1 to tab 3 goes from 270 to 810. fromX reads
        // tabPosition[0] before callers update it, so the update must come after this call.
        TranslateAnimation translate = new TranslateAnimation((float) ((this.tabPosition[0] * AppStorage.baseWidth) / 4), (float) ((AppStorage.baseWidth * rankTime) / 4), 0.0f, 0.0f);
        translate.setDuration(250);
        // The animation does not move the view's layout. Fill-after keeps the indicator drawn at
        // the end offset, while the layout stays at the first-tab margin.
        translate.setFillAfter(true);
        translate.setFillEnabled(true);
        translate.setAnimationListener(new IndicatorAnimationListener(this));
        this.tabIndicator.startAnimation(translate);
    }

    /**
     * The margin places the indicator in the first tab. Every translation is an offset from there.
     */
    private void updateIndicatorMargin() {
        this.indicatorParams = (RelativeLayout.LayoutParams) this.tabIndicator.getLayoutParams();
        this.indicatorParams.leftMargin = this.leftMargin;
        this.tabIndicator.setLayoutParams(this.indicatorParams);
    }

    void switchToRichRank(View view) {
        // Does nothing if type 1 is already current.
        if (this.curRankType != 1) {
            // Forces selectRankTime to reapply the stored time even if it has not changed.
            this.forceRefresh = true;
            this.curRankType = 1;
            this.contentLayout.setVisibility(View.VISIBLE);
            this.tabIndicator.setVisibility(View.VISIBLE);
            // When offline, only the no-network message is posted. The stored tab is not
            // reapplied, so the indicator and colors keep the previous type's state.
            if (CommonUtils.getNetworkType(this) == 0) {
                if (handler != null) {
                    Message hMsg = handler.obtainMessage(2);
                    hMsg.arg1 = R.string.kk_error_no_network;
                    handler.sendMessage(hMsg);
                }
            } else if (handler != null) {
                Message hMsg2 = handler.obtainMessage(1);
                hMsg2.arg1 = com.galmeto.bangim.R.string.kk_loading;
                handler.sendMessage(hMsg2);
                // Reapplies this type's stored tab, which slides the indicator and recolors the
                // tabs. It does not request data itself.
                selectRankTime(this.richRankTime);
            }
        }
    }

    /**
     * Mirror of switchToRichRank for type 0, using starRankTime.
     */
    final void switchToStarRank(View view) {
        if (this.curRankType != 0) {
            this.forceRefresh = true;
            this.curRankType = 0;
            this.contentLayout.setVisibility(View.VISIBLE);
            this.tabIndicator.setVisibility(View.VISIBLE);
            if (CommonUtils.getNetworkType(this) == 0) {
                if (handler != null) {
                    Message hMsg = handler.obtainMessage(2);
                    hMsg.arg1 = R.string.kk_error_no_network;
                    handler.sendMessage(hMsg);
                }
            } else if (handler != null) {
                Message hMsg2 = handler.obtainMessage(1);
                hMsg2.arg1 = com.galmeto.bangim.R.string.kk_loading;
                handler.sendMessage(hMsg2);
                selectRankTime(this.starRankTime);
            }
        }
    }

    /**
     * Returns early when the tab is already selected for the current type and no refresh is
     * forced. For example, with type 0 and starRankTime 2, selecting 2 returns at once. Selecting
     * 1 stores 1, slides from tabPosition[0] to 1, and colors the week text pink.
     */
    void selectRankTime(int selectedTime) {
        if (this.curRankType == 0) {
            if (this.starRankTime != selectedTime || this.forceRefresh) {
                this.starRankTime = selectedTime;
            } else {
                return;
            }
        } else if (this.richRankTime != selectedTime || this.forceRefresh) {
            this.richRankTime = selectedTime;
        } else {
            return;
        }
        if (this.curRankType == 0) {
            moveIndicator(this.starRankTime);
            this.tabPosition[0] = this.starRankTime;
        } else {
            moveIndicator(this.richRankTime);
            this.tabPosition[0] = this.richRankTime;
        }
        // Every tab is cleared and grayed first, so only the selected one ends up highlighted.
        this.todayText.setBackgroundDrawable(null);
        this.weekText.setBackgroundDrawable(null);
        this.monthText.setBackgroundDrawable(null);
        this.allText.setBackgroundDrawable(null);
        this.todayText.setTextColor(getResources().getColor(com.galmeto.bangim.R.color.kk_room_text_gray));
        this.weekText.setTextColor(getResources().getColor(com.galmeto.bangim.R.color.kk_room_text_gray));
        this.monthText.setTextColor(getResources().getColor(com.galmeto.bangim.R.color.kk_room_text_gray));
        this.allText.setTextColor(getResources().getColor(com.galmeto.bangim.R.color.kk_room_text_gray));
        switch (selectedTime) {
            case 0:
                this.todayText.setTextColor(getResources().getColor(com.galmeto.kkplugin.R.color.kk_standard_pink));
                return;
            case 1:
                this.weekText.setTextColor(getResources().getColor(com.galmeto.kkplugin.R.color.kk_standard_pink));
                return;
            case 2:
                this.monthText.setTextColor(getResources().getColor(com.galmeto.kkplugin.R.color.kk_standard_pink));
                return;
            case 3:
                this.allText.setTextColor(getResources().getColor(com.galmeto.kkplugin.R.color.kk_standard_pink));
                return;
            // A value outside 0 to 3 is still stored and the indicator still moves, but all tabs
            // stay gray.
            default:
                return;
        }
    }

    final void loadRankData() {
        // Clearing this means a later selectRankTime with an unchanged time returns early.
        this.forceRefresh = false;
        // Hides the list and shows the loading text until onMsg shows the data or an error
        // replaces it.
        this.rankListView.setVisibility(View.GONE);
        this.progressBar.setVisibility(View.VISIBLE);
        this.errorInfo.setVisibility(View.VISIBLE);
        this.errorInfo.setText(com.galmeto.bangim.R.string.kk_loading);
        // When offline, message 3 carries the connection-closed text and no request is sent.
        if (CommonUtils.getNetworkType(this) == 0) {
            Message hMsg = handler.obtainMessage(3);
            hMsg.obj = getString(com.galmeto.bangim.R.string.kk_connect_close);
            if (handler != null) {
                handler.sendMessage(hMsg);
            }
        } else if (this.curRankType == 0) {
            this.contentLayout.setVisibility(View.VISIBLE);
            // The request uses the family id, the type and that type's stored time. If the result
            // is null nothing is submitted, and the loading display stays.
            PageResult pageResult = HttpManager.getInstance().createVoteRequest(this.familyId, this.curRankType, this.starRankTime);
            if (pageResult != null) {
                this.rankDataLoader.submit(pageResult);
            }
            LogUtils2.info(this.TAG, "getData>>>>> 明星 mCurRankType=" + this.curRankType + ",mCurStarRankTime=" + this.starRankTime);
        } else if (this.curRankType == 1) {
            this.contentLayout.setVisibility(View.VISIBLE);
            PageResult pageResult2 = HttpManager.getInstance().createVoteRequest(this.familyId, this.curRankType, this.richRankTime);
            if (pageResult2 != null) {
                this.rankDataLoader.submit(pageResult2);
            }
            LogUtils2.info(this.TAG, "getData>>>>> 财富 mCurRankType=" + this.curRankType + ",mCurRichRankTime=" + this.richRankTime);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops replies from reaching a destroyed screen.
        MessageCenter.getInstance().removeListener(this.listenerKey);
        this.listenerKey = null;
        this.progressBar = null;
        this.errorInfo = null;
        this.tabIndicator = null;
        if (this.rankListView != null) {
            this.rankListView.setAdapter(null);
            this.rankListView = null;
        }
        if (this.adapter != null) {
            this.adapter.release();
            this.adapter = null;
        }
        // The handler is dropped here. Posting code in this class checks for null before sending.
        handler = null;
        // Drops the loader's pending work.
        this.rankDataLoader.clear();
    }

    @Override
    public void onMsg(AppMessage msg) {
        LogUtils2.info(this.TAG, "onMsg-" + msg.getMessageType());
        switch (msg.getMessageType()) {
            // Only the rank-result message type is handled; every other type is ignored.
            case 10008003:
                int code = msg.getResultCode();
                String rankTypeStr = msg.getStringHParam();
                // Code 0 means success. Any other code is turned into error text and sent as
                // message 3.
                if (code == 0) {
                    // The type arrives as a string and is parsed. A missing string gives the
                    // generic error for -1.
                    if (rankTypeStr == null) {
                        LogUtils2.error(this.TAG, "!!! onMsg,rankType == null");
                        String errorMsg = ErrorMessages.getErrorMessage(-1);
                        Message hMsg = handler.obtainMessage(3);
                        hMsg.obj = errorMsg;
                        if (handler != null) {
                            handler.sendMessage(hMsg);
                            return;
                        }
                        return;
                    }
                    int rankType = -1;
                    try {
                        // A parse failure leaves rankType at -1, which the next check reports as
                        // an error.
                        rankType = Integer.parseInt(rankTypeStr);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    int rankTime = msg.getIntParam();
                    if (rankType == -1 || rankTime == -1) {
                        String errorMsg2 = ErrorMessages.getErrorMessage(-1);
                        Message hMsg2 = handler.obtainMessage(3);
                        hMsg2.obj = errorMsg2;
                        if (handler != null) {
                            handler.sendMessage(hMsg2);
                            return;
                        }
                        return;
                    }
                    // Drops replies whose type or time is no longer selected, so a slow reply
                    // after a switch cannot overwrite the newer view. For example, with type 1 and
                    // richRankTime 2, a reply for type 1 and time 0 is ignored.
                    if (rankType != this.curRankType) {
                        LogUtils2.error(this.TAG, "not this mCurRankType->" + this.curRankType + " and ignore");
                        return;
                    } else if (1 == this.curRankType) {
                        if (rankTime != this.richRankTime) {
                            LogUtils2.error(this.TAG, "not this rankTime->" + rankTime + " and ignore");
                            return;
                        }
                    } else if (rankTime != this.starRankTime) {
                        LogUtils2.error(this.TAG, "not this rankTime->" + rankTime + " and ignore");
                        return;
                    }
                    ArrayList list = (ArrayList) msg.getData();
                    // A null or empty list shows the no-data text through message 2.
                    if (msg.getData() == null || list.size() == 0) {
                        Message hMsg3 = handler.obtainMessage(2);
                        hMsg3.arg1 = R.string.kk_no_data;
                        if (handler != null) {
                            handler.sendMessage(hMsg3);
                            return;
                        }
                        return;
                    }
                    // The avatar prefix is optional and set only when the reply carries one.
                    if (msg.getStringLParam() != null) {
                        this.adapter.setAvatarPrefix(msg.getStringLParam());
                    }
                    this.adapter.updateList(list, rankType, this.starRankTime);
                    list.clear();
                    // Shows the list scrolled to the top and hides the progress bar and the status
                    // text.
                    this.rankListView.setVisibility(View.VISIBLE);
                    this.rankListView.setSelection(0);
                    this.progressBar.setVisibility(View.INVISIBLE);
                    this.errorInfo.setVisibility(View.GONE);
                    return;
                }
                String errorMsg3 = ErrorMessages.getErrorMessage(code);
                Message hMsg4 = handler.obtainMessage(3);
                hMsg4.obj = errorMsg3;
                if (handler != null) {
                    handler.sendMessage(hMsg4);
                    return;
                }
                return;
            default:
                return;
        }
    }

    final void rotateArrow(float from, float to, boolean isOpen) {
        // Type 1 is Animation.RELATIVE_TO_SELF, so the arrow turns about its own center.
        RotateAnimation rotate = new RotateAnimation(from, to, 1, 0.5f, 1, 0.5f);
        rotate.setDuration(300);
        // Fill-after keeps the final angle after 300 ms. The listener is told whether the menu
        // opened.
        rotate.setFillAfter(true);
        rotate.setAnimationListener(new ArrowAnimationListener(this, isOpen));
        this.titleClickItem.startAnimation(rotate);
    }

    final void showRankTypePopup(TextView title, View view) {
        RankColorPop popup = new RankColorPop(this, true);
        popup.setHighlightMode(1);
        // When the popup has no position yet (negative x or y), it is centered as 152 scaled units
        // wide and placed 39 scaled units below AppStorage.deviceType. For example, baseWidth 1080
        // and scaleFactor 3 give x = (1080 − 456) / 2 = 312.
        if (popup.getX() < 0 || popup.getY() < 0) {
            int x = (int) (AppStorage.baseWidth - 152.0F * AppStorage.scaleFactor) / 2;
            int y = (int) (AppStorage.deviceType + 39.0F * AppStorage.scaleFactor);
            popup.setX(x);
            popup.setY(y);
        }
        // The current title text marks which entry shows as selected.
        popup.setSelectedText(title.getText().toString());
        popup.setListener(new FamilyTabListener(this, title, view, popup));
        // Dismissing the popup is handled by PopupDismissListener, set before show so it is in
        // place for this showing.
        this.popupHelper.setOnDismissListener(new PopupDismissListener(this));
        this.popupHelper.setContent(popup);
        this.popupHelper.show();
    }
}
