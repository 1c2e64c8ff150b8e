/*
 * Base room screen built on GameRoomFragment. It hides the HD switch icon when the screen is
 * created. On pause, while loggedIn is false, it frees the gift manager. Each gift event for this
 * room becomes either an effect played through roomHelper or a gift danmaku line. Formatted text
 * is posted as chat danmaku. On close it shows either the registration layout or a fly-ticket
 * popup inside player.
 */
package com.galmeto.game.room;

import com.tencent.tmgp.meshow.R;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.galmeto.game.GamePreferences;
import com.galmeto.kkcommon.UserSettings;
import com.galmeto.kkcommon.popup.FlyTicketPopup;
import com.galmeto.kkcommon.room.gift.GiftManager;
import com.galmeto.kkcommon.room.gift.GiftPlayer;
import com.galmeto.kkcommon.socket.message.parser.RoomStateMessage;
import com.galmeto.kkcommon.struct.RoomMember;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;

public abstract class AbstractRoomActivity extends GameRoomFragment {

    private static final String TAG7 = AbstractRoomActivity.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The icon is hidden only when the lookup returns a view, so a layout without it is left
        // alone.
        final ImageView switchIcon = (ImageView) findView(R.id.hd_switch_icon);
        if (switchIcon != null) {
            switchIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPauseAction() {
        super.onPauseAction();
        // Destroy runs before release. Both are skipped when giftManager is null or loggedIn is
        // true.
        if (null != giftManager && !loggedIn) {
            giftManager.destroy();
            giftManager.release();
        }
    }

    @Override
    public void sendFormattedMessage(String id, String name, String content) {
        if (null != marqueeView) {
            // replaceAll treats "a" as a regex, and replace treats "b" literally. Both swap every
            // occurrence. content must be non-null whenever id or name is non-empty.
            if (!TextUtils.isEmpty(id)) {
                content = content.replaceAll("a", id);
            }
            if (!TextUtils.isEmpty(name)) {
                content = content.replace("b", name);
            }

            // The line is always attributed to the current user's id from GamePreferences,
            // whatever id and name were passed.
            danmakuView.addChatDanmaku(GamePreferences.getInstance().getUserId(), "", content);
        }
    }

    // event handlers
    @Override
    public void onSendGift(RoomStateMessage roomEvent) {
        LogUtils2.verbose(TAG7, "==>onSendGift");
        // Events are dropped while paused, while logEnabled is false, or when the event's room id
        // differs from roomId.
        if (paused || !logEnabled || roomId != roomEvent.getRoomId()) {
            return;
        }
        int giftType = roomEvent.getGiftType();
        int giftCount = roomEvent.getGiftCount();
        boolean isFly = roomEvent.getGiftId() == 40000404;

        // needPlay only matters for gift types 0 and 2. There it decides whether the GiftManager
        // URL for the gift id is used.
        boolean needPlay = GiftPlayer.canPlay(giftCount);
        // Events with this gift id return here, before any text or effect is built.
        if (isFly) {
            return;
        }
        RoomMember sender = roomEvent.getSender();
        RoomMember receiver = roomEvent.getReceiver();
        String message;
        // A receiver whose id equals roomId gets the "send out" form without a receiver name. For
        // example, sender A with count 3 becomes A + send_out text + "3" + unit + gift name. Any
        // other receiver gets the "send to" form, which includes the receiver's nickname.
        if (receiver.getUserId() == roomId) {
            message = sender.getNickname() + getResString(R.string.kk_send_out) + roomEvent.getGiftCount() + roomEvent.getUnit()
                    + roomEvent.getGiftName();
        } else {
            message = sender.getNickname() + getResString(R.string.kk_send_to) + receiver.getNickname() + roomEvent.getGiftCount()
                    + roomEvent.getUnit() + roomEvent.getGiftName();
        }
        // Effects need both the gift-effect preference and a mounted SD card. Otherwise the gift
        // always goes to danmaku with the text built above.
        if (GamePreferences.getInstance().isGiftEffectEnabled() && CommonUtils.isSdCardMounted()) {
            String url = null;
            int mode = -1;
            // Type 0 uses mode 3 with the GiftManager URL only when needPlay is true, and it keeps
            // the text. Type 1 uses mode 1 with the resource URL. Type 2 uses mode 3 with the
            // GiftManager URL when needPlay is true, else mode 2 with the resource URL. Type 3
            // uses mode 5 with the resource URL. Types 1 to 3 clear the text. Any other type keeps
            // mode -1.
            switch (giftType) {
                case 0:
                    if (needPlay) {
                        mode = 3;
                        url = GiftManager.getInstance().getGiftUrl(roomEvent.getGiftId());

                    }
                    break;
                case 1: {
                    mode = 1;
                    url = roomEvent.getResourceUrl();
                    message = null;
                    break;
                }
                case 2:
                    if (needPlay) {
                        mode = 3;
                        url = GiftManager.getInstance().getGiftUrl(roomEvent.getGiftId());
                    } else {
                        mode = 2;
                        url = roomEvent.getResourceUrl();
                    }
                    message = null;
                    break;
                case 3:
                    mode = 5;
                    url = roomEvent.getResourceUrl();
                    message = null;
                    break;
            }

            // The fourth argument is the total value: 3 gifts at price 10 pass 30. When no effect
            // was chosen, only the sender's own gifts fall back to danmaku. Type 0 with needPlay
            // false is one such case.
            if (url != null && mode != -1) {
                roomHelper.play(mode, giftCount, giftCount * roomEvent.getPrice(), url, message, 0);
            } else if (sender.getUserId() == GamePreferences.getInstance().getUserId()) {
                danmakuView.addGiftDanmaku(sender.getUserId(), message);
            }

        } else {
            danmakuView.addGiftDanmaku(sender.getUserId(), message);
        }
    }

    @Override
    protected void onCloseAction() {
        // Nothing happens when getNetworkType reports 0.
        if (CommonUtils.getNetworkType(getRoom()) != 0) {
            // Users who need to log in get the registration layout. Others get a fly-ticket popup,
            // whose RoomPanelClickListener dismisses player.
            if (UserSettings.getInstance().needsLogin()) {
                showRegLayout();
            } else {
                FlyTicketPopup flyPop = new FlyTicketPopup(getRoom(), getRoomInfo());
                flyPop.setClickListener(new RoomPanelClickListener(this));
                // A showing player is dismissed before its content is swapped and it is reshown
                // centered. With a null player the popup is built but never shown.
                if (player != null) {
                    if(player.isShowing()){
                        player.dismiss();
                    }
                    player.setContent(flyPop);
                    player.showAt(Gravity.CENTER);
                }
            }
        }
    }

}
