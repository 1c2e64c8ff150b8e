/*
 * Builds and refreshes a room panel that shows the anchor's avatar, nickname and follow button,
 * plus one clickable row per guard type that lists the guards whose badge matches that type.
 * Callers push data through setAnchor, setFollowing, setGuardTypes and setGuards. Each setter
 * stores its data and calls refresh, which draws only after getView has inflated the layout, and
 * getView refreshes once so data set earlier still appears. The park flow takes two calls:
 * onParkAsked arms a flag, and the later onCars either starts the car list screen or calls
 * NoCarCallback. Back presses go through onBack, and release drops the view so the next getView
 * inflates it again.
 */
package com.galmeto.meshow.room.poplayout;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galmeto.kkcommon.popup.PopupManager;
import com.galmeto.kkcommon.struct.RoomDetail;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.room.UserCars;
import com.galmeto.meshow.struct.MemberInfo;
import com.galmeto.meshow.struct.RoomDetailInfo;
import com.tencent.tmgp.meshow.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 房间信息弹出层（主播资料、守护、座驾）；没有座驾时交给 NoCarCallback，返回键先问 BackInterceptor/BackListener。
 * 主播：头像、昵称和关注；守护：每种守护一个席位（守护种类 20031001，主播的守护 20031003），点席位交给守护监听
 * （标签是守护等级和席位是否已满）；停车位：先问自己的座驾（10005013），没有座驾交给 NoCarCallback。
 */
public class RoomInfoPop extends PanelPopLayout {

    public interface NoCarCallback {
        void onAction();
    }

    public interface BackInterceptor {
        boolean onBackIntercept();
    }

    public interface BackListener {
        boolean onBackIntercept();
    }

    private final Context context;
    private final PopupManager manager;
    private View rootView;
    private RoomDetail anchor;
    /**
     * Drives both the text of the follow button and whether it is enabled.
     */
    private boolean following;
    private List<RoomDetailInfo> guardTypes = new ArrayList<>();
    private List<MemberInfo> guards = new ArrayList<>();
    /**
     * Guard seat limit from setGuards; zero or less means the rows are never marked full.
     */
    private int maxCount;
    /**
     * Set by onParkAsked and cleared by onCars and reset, so only the first car result after a
     * park tap is acted on.
     */
    private boolean parkAsked;
    /**
     * followListener and parkListener are attached only when getView inflates the layout, so set
     * them before the first getView; guardListener is read again on every refresh.
     */
    private View.OnClickListener followListener;
    private View.OnClickListener guardListener;
    private View.OnClickListener parkListener;
    private NoCarCallback noCarCallback;
    private BackInterceptor backInterceptor;
    private BackListener backListener;

    public RoomInfoPop(Context context, PopupManager manager) {
        super(context);
        this.context = context;
        this.manager = manager;
    }

    public void setFollowListener(View.OnClickListener listener) {
        followListener = listener;
    }

    public void setGuardListener(View.OnClickListener listener) {
        guardListener = listener;
    }

    public void setParkListener(View.OnClickListener listener) {
        parkListener = listener;
    }

    public void setNoCarCallback(NoCarCallback callback) {
        noCarCallback = callback;
    }

    public void setBackInterceptor(BackInterceptor interceptor) {
        backInterceptor = interceptor;
    }

    public void setBackListener(BackListener listener) {
        backListener = listener;
    }

    public void setAnchor(RoomDetail anchor, boolean following) {
        this.anchor = anchor;
        this.following = following;
        refresh();
    }

    public void setFollowing(boolean following) {
        this.following = following;
        refresh();
    }

    /** 守护种类（20031001 的结果）。 */
    public void setGuardTypes(List<RoomDetailInfo> types) {
        // A null list becomes an empty one so refresh and getGuardType can loop without a null
        // check; a non-null list is kept by reference, not copied.
        guardTypes = types == null ? new ArrayList<RoomDetailInfo>() : types;
        refresh();
    }

    /** 主播的守护和守护席位数（20031003 的结果）。 */
    public void setGuards(List<MemberInfo> list, int maxCount) {
        guards = list == null ? new ArrayList<MemberInfo>() : list;
        // Stored together with the list so the full flag in refresh always compares a matching
        // pair.
        this.maxCount = maxCount;
        refresh();
    }

    /** 等级为 level 的守护种类，没有时 null。 */
    public RoomDetailInfo getGuardType(int level) {
        // Linear scan that returns the first type whose getOnlineCount equals level, the same
        // value refresh puts in each row's level tag, so a click handler can read the tag and look
        // the type up here.
        for (RoomDetailInfo type : guardTypes) {
            if (type.getOnlineCount() == level) {
                return type;
            }
        }
        return null;
    }

    /** 点了停车位，等自己的座驾。 */
    public void onParkAsked() {
        parkAsked = true;
    }

    /** 自己的座驾（10005013 的结果）：点停车位时没有座驾交给 NoCarCallback，有座驾打开座驾列表。 */
    public void onCars(List<?> cars, long userId) {
        // A car result that arrives without a preceding onParkAsked is ignored.
        if (!parkAsked) {
            return;
        }
        // The flag is cleared before acting, so a second result for the same tap does nothing.
        parkAsked = false;
        if (cars == null || cars.isEmpty()) {
            if (noCarCallback != null) {
                noCarCallback.onAction();
            }
        } else {
            Intent intent = new Intent(context, UserCars.class);
            // The long id is narrowed to int for the "userId" extra.
            intent.putExtra("userId", (int) userId);
            context.startActivity(intent);
        }
    }

    /** 弹出层的返回：先问 BackInterceptor 和 BackListener，都不处理时收起。 */
    public void onBack() {
        // The interceptor is asked first; when it returns true, neither the listener nor the
        // dismiss runs.
        if (backInterceptor != null && backInterceptor.onBackIntercept()) {
            return;
        }
        if (backListener != null && backListener.onBackIntercept()) {
            return;
        }
        // Reached only when both hooks are absent or both return false.
        manager.dismiss();
    }

    @Override
    public View getView() {
        // Inflates only once; later calls return the same view until release clears it.
        if (rootView == null) {
            rootView = LayoutInflater.from(context).inflate(R.layout.kk_meshow_room_info_pop, null);
            rootView.findViewById(R.id.left_bt).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBack();
                }
            });
            // Attaches the listeners held at this moment; a setter called afterwards does not
            // reach these views until the layout is inflated again.
            rootView.findViewById(R.id.follow_btn).setOnClickListener(followListener);
            rootView.findViewById(R.id.room_grab_park_car_view).setOnClickListener(parkListener);
            // Draws whatever the setters stored before the view existed.
            refresh();
        }
        return rootView;
    }

    private void refresh() {
        // Before getView or after release, the setters only store data.
        if (rootView == null) {
            return;
        }
        if (anchor != null) {
            ((TextView) rootView.findViewById(R.id.anchorinfo_name)).setText(anchor.getNickName());
            ImageView head = (ImageView) rootView.findViewById(R.id.anchorinfo_head);
            // An empty avatar leaves the ImageView as it was.
            if (!TextUtils.isEmpty(anchor.getAvatar())) {
                // The 48dp size is converted to pixels so Glide decodes the bitmap at the size
                // shown.
                int size = CommonUtils.dpToPx(context, 48);
                Glide.with(context).load(anchor.getAvatar()).asBitmap().override(size, size).into(head);
            }
        }
        TextView follow = (TextView) rootView.findViewById(R.id.follow_btn);
        follow.setText(following ? R.string.kk_followed : R.string.kk_attention);
        // Once following is true the button is disabled, so it cannot be tapped again.
        follow.setEnabled(!following);
        // 每种守护一个席位：守护的名字和坐在上面的人
        LinearLayout seats = (LinearLayout) rootView.findViewById(R.id.seat);
        // Rows are rebuilt from scratch each time, so repeated setter calls never duplicate rows.
        seats.removeAllViews();
        // For example, maxCount 3 with 3 guards gives true, while maxCount 0 gives false whatever
        // the count; every row gets the same flag.
        boolean seatFull = maxCount > 0 && guards.size() >= maxCount;
        for (RoomDetailInfo type : guardTypes) {
            StringBuilder text = new StringBuilder(type.getRoomName()).append(':');
            for (MemberInfo guard : guards) {
                // Guards without a badge are skipped, and a guard whose badge matches no type
                // appears on no row.
                if (guard.getBadge() != null && guard.getBadge().getRoomType() == type.getRoomType()) {
                    text.append(' ').append(guard.getName());
                }
            }
            TextView seat = new TextView(context);
            seat.setText(text);
            seat.setBackgroundColor(0xFFFFE082);
            seat.setPadding(8, 8, 8, 8);
            // Both tags are read back by guardListener from the tapped row: the type's level and
            // whether the seats are full.
            seat.setTag(R.string.kk_room_info_tab_guard_level, type.getOnlineCount());
            seat.setTag(R.string.kk_room_info_tab_guard_isSeatFull, seatFull);
            seat.setOnClickListener(guardListener);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.topMargin = 4;
            seats.addView(seat, lp);
        }
    }

    /**
     * 收起依附在本层上的子弹层。
     */
    public void dismiss() {
        // Only clears the pending park request; it does not hide the panel.
        reset();
    }

    @Override
    public void reset() {
        parkAsked = false;
    }

    @Override
    public void release() {
        // Drops the view, so the next getView inflates anew and attaches the listeners again.
        rootView = null;
    }
}
