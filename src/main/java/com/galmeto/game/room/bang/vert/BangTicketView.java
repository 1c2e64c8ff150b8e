/*
 * Shows a tappable money row in a room header. initData resets the row for a mode and a user and
 * picks its label. updateRoomInfo keeps the latest profile. refreshIncomeMoney uses the running
 * total to decide whether to post a countdown task or a hide task to the handler. The child views
 * are looked up only in onFinishInflate, so initData must run after inflation.
 */
package com.galmeto.game.room.bang.vert;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmeto.game.GamePreferences;
import com.tencent.tmgp.meshow.R;
import com.galmeto.kkcommon.UserSettings;
import com.galmeto.kkcommon.config.AppSettings;
import com.galmeto.kkcommon.struct.UserProfile;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.util.ResourceUtils;

public class BangTicketView extends RelativeLayout {

    private TextView monIconView;
    View monLayout;
    TextView moneyView;

    /**
     * Receives the countdown and hide tasks that refreshIncomeMoney posts.
     */
    private Handler handler = new TicketHandler(this);
    VertfullInfoView.ActionListener actionListener;

    int mode;
    long userId;
    UserProfile roomInfo;
    long ownerId;

    public BangTicketView(Context context) {
        super(context);
    }

    public BangTicketView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BangTicketView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child lookups need the inflated children, so they happen here rather than in the
        // constructors.
        initViews();
    }

    private void initViews() {
        LogUtils2.verbose("BangTicket", "init");
        monIconView = (TextView) findViewById(R.id.mon_icon);
        monLayout = findViewById(R.id.mon_lay);
        moneyView = (TextView) findViewById(R.id.money);
        monLayout.setOnClickListener(new TicketClickListener(this));
    }

    public synchronized void initData(int mode, long userId) {
        LogUtils2.verbose("BangTicket", "initData " + mode);
        this.mode = mode;
        this.userId = userId;

        // Clears any amount left from the previous user before new data arrives.
        moneyView.setText(null);

        // Only in environment 1, and only when userId is the signed-in user, is the row hidden and
        // given the plain money label; every other case shows the income label and leaves
        // visibility unchanged.
        if(AppSettings.environment == 1&&(userId == UserSettings.getInstance().getUserId())){
            monLayout.setVisibility(View.GONE);
            monIconView.setText(ResourceUtils.getStringByName("kk_money"));
        }else {
            monIconView.setText(ResourceUtils.getStringByName("kk_bang_income_money"));
        }
    }

    public synchronized void updateRoomInfo(UserProfile roomInfo) {
        LogUtils2.verbose("BangTicket", "updateRoominfo " + roomInfo);
        if (roomInfo != null) {
            this.roomInfo = roomInfo;
            // ownerId is taken from the profile's getLastLoginTime value; a null profile leaves
            // both fields unchanged.
            ownerId = roomInfo.getLastLoginTime();
        }
    }

    /**
     * 刷新房间本场收到的赠送的帮主总价值
     *
     * @param moneyValue 累计收到的米总价值
     */
    public void refreshIncomeMoney(long moneyValue) {
        LogUtils2.verbose("BangTicket", "thisIncomeMoneyRefresh : " + moneyValue);
        // A positive total always posts the countdown task, and zero does so only when the stored
        // preference user id equals userId. Anything else hides the row: for example, 0 with
        // userId 7 and preference id 9 posts HideTicketTask, as does any negative total.
        if (moneyValue > 0 || (moneyValue == 0 && GamePreferences.getInstance().getUserId() == userId))
            handler.post(new TicketCountdownTask(this, moneyValue));
        else {
            handler.post(new HideTicketTask(this));
        }
    }

    public void setActionListener(VertfullInfoView.ActionListener actionListener) {
        this.actionListener = actionListener;
    }

}
