/*
 * Feeds a ListView of rooms in one of three modes. The inline comments mark them as followed rooms
 * (1), rooms under management (2) and the guard list (3). Item clicks tag where the room was
 * entered from, may ask for confirmation on a non-wifi network, then open an apply page, a name
 * card, or the room. In modes 2 and 3 each row gets a "more" button that opens the manage or guard
 * dialog. reloadFollows resets paging and sends the first request for a mode. loadNextPage sends
 * later requests. Pages arrive through updateFollows, and updateFollowFlag flips a room's flag
 * after a toggle reply.
 */
package com.galmeto.meshow.main.myfollow;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.galmeto.bangim.R;
import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.message.AppMessage;
import com.galmeto.kkcommon.net.PageResult;
import com.galmeto.kkcommon.struct.RoomNode;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.widget.CustomDialog;
import com.galmeto.kkcommon.wirelessplans.WirelessPlanManager;
import com.galmeto.meshow.ActionWebview;
import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.room.sns.HttpManager;
import com.galmeto.meshow.room.sns.SnsManager;
import com.galmeto.meshow.room.sns.SnsUrlBuilder;

import java.util.ArrayList;

public class MyFollowAdapter extends FansOrFollows.FollowsAdapter {
    private final String logTag = "MyFollowAdapter";
    private String followIds;
    /**
     * Any value other than 1, 2 or 3 takes the default branches: an empty enterFrom and the
     * room-open request in loadNextPage.
     */
    int mode = 0;

    private ListView listView;
    private SnsManager followLoader = new SnsManager();
    private GuardCarDialog guardDialog = null;
    private ManageAdminDialog manageDialog = null;

    public MyFollowAdapter(ListView lv, Context context, int mode) {
        super(context);
        this.mode = mode;
        this.listView = lv;

        // Cached from AppSettings here, refreshed on each updateFollows, and cleared by release().
        followIds = AppSettings.getInstance().getFollowIds();
        LogUtils2.info(logTag,"mFollowIds=" + followIds);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View arg1, int pos, long id) {

                // The load-more row has no room behind it, so it gets no click handling.
                if (!isLoadMorePosition(pos)) {
                    final RoomNode room = items.get(pos);
                    if (null != room) {
                        if (MyFollowAdapter.this.mode == 1) {
                            room.enterFrom = "kktv.My.Follow.More";
                        } else if (MyFollowAdapter.this.mode == 2) {
                            room.enterFrom = "kktv.My.Manage.More";
                        } else {
                            room.enterFrom = "";
                        }
                    }

                    // Rooms with roomMode 1 or 2, on a network other than wifi, ask first when the
                    // plan gate is not to be shown. Only the second button continues to
                    // handleItem. The first just closes the prompt.
                    if ((room.roomMode == 1 || room.roomMode == 2)
                            && CommonUtils.getNetworkType(context) != ConnectivityManager.TYPE_WIFI
                            && !WirelessPlanManager.getInstance(context).shouldShowPlanGate()) {
                        CommonUtils.showGpsDataDialog((Activity) context, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                handleItem(room);
                            }
                        });
                    } else {
                        handleItem(room);
                    }
                }
            }
        });
    }

    private void handleItem(RoomNode room){

        // The user's own room, when the account has no rooms, opens the apply page in a webview
        // instead of entering.
        if (room.userId == AppSettings.getInstance().getUserId() && AppSettings.getInstance().getRoomCount() <= 0) {
            Intent intent = new Intent(context, ActionWebview.class);
            intent.putExtra("ActionWebview.url", SnsUrlBuilder.getApplyActorUrl());
            intent.putExtra("ActionWebview.title", context.getString(R.string.my_liveroom_request));
            intent.putExtra("roomSource", room.roomSource);
            context.startActivity(intent);
        }
        else {
            // playState 0 shows the owner's name card. Any other state enters the room after
            // setting retryCount to 8.
            if (room.playState == 0) {
                CommonUtils.openNameCard(context, room.userId, false, false);
            } else {
                if (AppStorage.startTime != 0) {
                    if (AppStorage.startTime == room.userId) {
                        AppStorage.startTime = room.userId;
                    } else if (AppStorage.startTime != room.userId) {
                        AppStorage.startTime = room.userId;
                    }
                }
                AppStorage.retryCount = 8;
                CommonUtils.enterRoomFromInfo(context, room);
            }
        }
    }

    @Override
    public void release() {
        super.release();
        followIds = null;
        // Cancels any work the loader still has, so results no longer arrive after release.
        followLoader.cancel();
    }

    @Override
    public View getView(final int p, View convertView, ViewGroup parent) {
        // The listeners capture position p, so a recycled row is rebound with its new position on
        // every call. items.get(p) reads the item at click time.
        View retval = super.getView(p, convertView, parent);
        if(mode == 3){
            View moreBtn = retval.findViewById(com.tencent.tmgp.meshow.R.id.btn_more);
            if (moreBtn != null) {
                moreBtn.setVisibility(View.VISIBLE);
                moreBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RoomNode room = items.get(p);
                        openGuardDialog(room);
                    }
                });
            }
        }

        if(mode == 2){
            View moreBtn = retval.findViewById(com.tencent.tmgp.meshow.R.id.btn_more);
            if (moreBtn != null) {
                moreBtn.setVisibility(View.VISIBLE);
                moreBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RoomNode room = items.get(p);
                        openManageDialog(room);
                    }
                });
            }
        }

        return retval;
    }

    /**
     * A new dialog is built for each tap. The earlier one is not dismissed here.
     */
    public void openGuardDialog(final RoomNode room){
        if(guardDialog != null)
            guardDialog = null;
        guardDialog = new GuardCarDialog(context, room);
        guardDialog.show();
    }

    public void openManageDialog(final RoomNode room){
        if(manageDialog != null)
            manageDialog = null;
        manageDialog = new ManageAdminDialog(context, room.roomId);
        // The callback routes confirm to a second confirmation dialog instead of cancelling at
        // once.
        manageDialog.setCallback(new ManageAdminDialog.ManageAdminDialogCallback() {
            @Override
            public void onCancelAdmin(long userId) {
                showCancelAdminDialog(userId);
            }
        });
        manageDialog.show();
    }

    private void showCancelAdminDialog(final long userId) {
        final CustomDialog.AlertDialogBuilder builder = new CustomDialog.AlertDialogBuilder(context);
        builder.setMessage(context.getResources().getString(com.tencent.tmgp.meshow.R.string.me_manage_cancel_admin_notice))
                .setCancelable(true)
                .setPositiveButton(com.tencent.tmgp.meshow.R.string.me_manage_cancel_admin_accept, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the positive button sends the request. The negative button's
                        // listener is empty.
                        HttpManager.getInstance().cancelAdmin(userId);
                    }
                })
                .setNegativeButton(com.tencent.tmgp.meshow.R.string.kk_cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

        builder.create().show();
    }

    /**
     * The parameter, not the mode field, selects the request. Clearing items and the counters
     * first makes every first request ask for page 1 (pageIndex 0 + 1), and makes mode 3 ask for
     * offset items.size() = 0 with 10 items.
     */
    public void reloadFollows(int mode) {
        LogUtils2.info(logTag, "===>reloadFollows"); 
        if (items != null){
            items.clear();
        }
        loading = false;
        pageIndex = 0;
        maxPage = 0;
        count = 0;

        if(mode == 1)
        {
            //我的关注
            PageResult page1 = HttpManager.getInstance().createRoomOpenRequest(AppSettings.getInstance().getUserId(), pageIndex + 1, true);
            // In mode 1 a returned page is applied at once. Modes 2 and 3 return nothing here, so
            // their results come in through updateFollows.
            if (page1 != null) {
                followLoader.applyPage(page1);
            }
        }
        else if(mode == 2)
        {
            //请求后台管理接口
            HttpManager.getInstance().createRoomMuteRequest(AppSettings.getInstance().getUserId(), pageIndex + 1);
        }
        else if(mode == 3)
        {
            //守护列表
            HttpManager.getInstance().createRoomFollowRequest(AppSettings.getInstance().getUserId(), items.size(), 10);
        }
    }

    public boolean hasMore() {
        return loading;
    }

    public void updateFollows(ArrayList<RoomNode> arrayList) {
        // appendPage in the superclass adds the rows, and followIds is then re-read so it matches
        // the settings after the load.
        super.appendPage(arrayList);
        followIds = AppSettings.getInstance().getFollowIds();
    }

    @Override
    protected void loadNextPage() {
        // Mode 2 pages by number. Mode 3 pages by offset: with 20 rows loaded it asks for 10
        // starting at 20.
        if (mode == 2) {
            HttpManager.getInstance().createRoomMuteRequest(AppSettings.getInstance().getUserId(), pageIndex + 1);
            return;
        }
        if (mode == 3) {
            HttpManager.getInstance().createRoomFollowRequest(AppSettings.getInstance().getUserId(), items.size(), 10);
            return;
        }
        // Modes other than 2 and 3 use the room-open request, and a non-null page is applied at
        // once.
        PageResult page = HttpManager.getInstance().createRoomOpenRequest(AppSettings.getInstance().getUserId(), pageIndex + 1, true);
        if (page != null) {
            followLoader.applyPage(page);
        }
    }

    public void updateFollowFlag(AppMessage msg) {
        // Only result 0 changes anything. The first room whose roomId equals the message's int
        // parameter is flipped, and the loop stops there. With no match the list is unchanged.
        if (msg.getResultCode() == 0) {
            int roomId = msg.getIntParam();

            for (int i=0;i<items.size(); i++) {
                RoomNode room = items.get(i);
                if (room.roomId == roomId) {
                    room.isFollowed = !room.isFollowed;
                    return;
                }
            }
        }
    }


}
