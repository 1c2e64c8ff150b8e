/*
 * Shows a popup that turns a per-room setting on or off and waits for the server's reply through
 * MessageCenter. show() registers the dialog as a listener, builds the views, and labels the set
 * button from the isFollowed flag of the room object. The click listener sends the request. onMsg
 * handles only message type 20031009. On success it flips the local flag. On result 8210018 it
 * turns the dialog into a prompt whose set button opens the shop. On any other result it shows the
 * error and closes. show() must run before a reply arrives, because onMsg uses the handler and
 * button that show() creates.
 */
package com.galmeto.meshow.main.myfollow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.galmeto.bangim.R;
import com.galmeto.kkcommon.message.AppMessage;
import com.galmeto.kkcommon.message.MessageCenter;
import com.galmeto.kkcommon.net.ErrorMessages;
import com.galmeto.kkcommon.net.ServerUrl;
import com.galmeto.kkcommon.struct.RoomNode;
import com.galmeto.kkcommon.util.CommonUtils;

public class GuardCarDialog implements MessageCenter.MessageListener2{
    /**
     * Must be an Activity for openShop, which casts it to start the shop page for a result.
     */
    private Context context = null;
    /**
     * Holds what room.copy() returned. The dialog flips its isFollowed after a successful reply,
     * and the click listener reads it when sending the request.
     */
    RoomNode follow =  null;
    private TextView setButton;
    private TextView cancelButton;
    private View svipGroup;
    private Dialog dialog;
    private String listenerKey;
    private final int requestCode = 1;
    private Handler handler;
    /**
     * Set only by showSvipRequired. While true, the set button opens the shop instead of sending
     * the request again.
     */
    boolean svipRequired = false;

    public GuardCarDialog(Context context, RoomNode room){
        this.context = context;
        follow = room.copy();
    }

    private View.OnClickListener clickListener = new GuardCarDialogClickListener(this);

    final void openShop()
    {
        // No intent means nothing to open, so the method returns and the dialog stays up.
        Intent intent = CommonUtils.buildWebviewIntent(context);
        if (null == intent)
            return;

        intent.putExtra("ActionWebview.url", ServerUrl.KK_SHOP_VIP_URL.getUrl());
        intent.putExtra("ActionWebview.title",
                context.getString(R.string.kk_kktv_shop_title));
        ((Activity)context).startActivityForResult(intent, 1);
        dismiss();
    }

    @SuppressLint("InflateParams")
    public void show() {
        // Guards against registering a second listener when show() is called again before
        // dismiss().
        if (listenerKey == null) {
            listenerKey = MessageCenter.getInstance().addListener(this);
        }
        // Each call builds a new Dialog and rebinds setButton, cancelButton and svipGroup to the
        // new views.
        dialog = new Dialog(context,R.style.Theme_PublishDialog);
        dialog.setCanceledOnTouchOutside(true);
        View view = LayoutInflater.from(context).inflate(com.tencent.tmgp.meshow.R.layout.kk_guard_set_pop, null);
        dialog.setContentView(view);
        setButton = (TextView)view.findViewById(com.tencent.tmgp.meshow.R.id.btn_set);
        cancelButton = (TextView)view.findViewById(com.tencent.tmgp.meshow.R.id.btn_cancel);
        svipGroup = view.findViewById(com.tencent.tmgp.meshow.R.id.svip_group);

        // A tap on the root view reaches the listener's final branch, which closes the dialog.
        view.setOnClickListener(clickListener);
        setButton.setOnClickListener(clickListener);
        cancelButton.setOnClickListener(clickListener);

        if(follow.isFollowed) {
            setButtonText(com.tencent.tmgp.meshow.R.string.me_guard_close_car);
        }else {
            setButtonText(com.tencent.tmgp.meshow.R.string.me_guard_open_car);
        }

        // A Handler built with no arguments uses the calling thread's Looper. Posting what=1 from
        // onMsg therefore runs dismiss() on the thread that called show().
        handler = new Handler(){
            @Override
            public void dispatchMessage(Message msg) {
                if(msg.what == 1){
                    dismiss();
                }
            }
        };
        dialog.show();
    }

    public void dismiss() {
        // The listener is removed before the window closes, so later replies no longer reach this
        // dialog.
        MessageCenter.getInstance().removeListener(listenerKey);
        listenerKey = null;
        if (null != dialog && dialog.isShowing())
            dialog.dismiss();
    }

    public void setButtonText(int s){
        setButton.setText(context.getResources().getString(s));
    }

    @Override
    public void onMsg(AppMessage msg)
    {
        final int type = msg.getMessageType();
        final int result = msg.getResultCode();
        // Every other message type is ignored.
        if (type == 20031009)
        {
            if (result == 0)
            {
                // The toast is chosen before the flip. For example, isFollowed true shows the
                // close-result text, and the flag then becomes false.
                CommonUtils.showShortToastRes(context,follow.isFollowed ? com.tencent.tmgp.meshow.R.string.me_guard_close_car_ret : com.tencent.tmgp.meshow.R.string.me_guard_open_car_ret);
                follow.isFollowed = !follow.isFollowed;
                Message message = handler.obtainMessage(1);
                handler.sendMessage(message);
            }
            else if (result == 8210018)
            {
                // Nothing is posted to the handler here, so the dialog stays open and shows the
                // svip prompt.
                showSvipRequired();
            }
            else
            {
                // Error text comes from ErrorMessages for the result code, and the dialog is then
                // closed through the handler.
                CommonUtils.showShortToast(context,ErrorMessages.getErrorMessage(result));
                Message message = handler.obtainMessage(1);
                handler.sendMessage(message);
            }
        }
    }
    private void showSvipRequired()
    {
        // Relabels the set button, colours it, and reveals the svip group. The flag set last makes
        // the next set-button click open the shop.
        setButtonText(com.tencent.tmgp.meshow.R.string.kk_me_need_open_svip);
        setButton.setTextColor(context.getResources().getColor(com.galmeto.bangim.R.color.kk_ff8400));

        svipGroup.setVisibility(View.VISIBLE);

        svipRequired = true;
    }
}
