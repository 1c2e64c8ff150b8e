/*
 * Builds the popup content that shows a room user's avatar, nickname, level icon and medal, and
 * gives the popup host its position, size, animation and background through PopupContent. The
 * constructor registers with MessageCenter, and release unregisters it, so the two calls must be
 * paired. getView inflates and fills the view on its first call and then reuses it. An avatar that
 * is not yet on disk is queued for download and the default image is shown meanwhile. onMsg swaps
 * in the file when a type 202 message carrying an ImageDownloadTask arrives with result 0. Tapping
 * the view opens the user's name card through AnchorInfoClickListener.
 */
package com.galmeto.meshow.room;

import com.tencent.tmgp.meshow.R;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.message.AppMessage;
import com.galmeto.kkcommon.message.MessageCenter;
import com.galmeto.kkcommon.net.download.ImageDownloadTask;
import com.galmeto.kkcommon.net.download.ImageDownloader;
import com.galmeto.kkcommon.popup.PopupContent;
import com.galmeto.kkcommon.struct.RoomDetail;
import com.galmeto.kkcommon.struct.UserMedal;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.ResourceUtils;
import com.galmeto.kkcommon.widget.CircleImageView;
import com.galmeto.meshow.AppSettings;
import com.galmeto.meshow.room.UI.RoomGameFragment;
import com.galmeto.meshow.room.util.RoomUtils;

import java.io.File;

public class AnchorInfoPopup implements MessageCenter.MessageListener2, PopupContent {

    private static final String TAG = AnchorInfoPopup.class.getSimpleName();
    /**
     * context and info are package-private so AnchorInfoClickListener can read them when the view
     * is tapped.
     */
    Context context;
    RoomDetail info;
    private View rootView;
    private CircleImageView headView;
    private TextView nameView;
    private ImageView levelIcon;
    private TextView medalView;

    private RoomGameFragment manager;
    /**
     * Set true whenever getView hands out the view, and cleared by markHidden.
     */
    private boolean shown;
    /**
     * The key returned by addListener; release needs it to unregister this popup.
     */
    private String listenerKey;

    public AnchorInfoPopup(Context context, RoomGameFragment manager, RoomDetail info) {
        this.context = context;
        this.manager = manager;
        this.info = info;
        this.listenerKey = MessageCenter.getInstance().addListener(this);
    }

    @Override
    public View getView() {
        // The view is built only on the first call; later calls return the same instance without
        // re-reading info.
        if (rootView == null) {
            rootView = LayoutInflater.from(context).inflate(R.layout.kk_game_room_info_pop, null);
            if (info == null) {
                return null;
            }
            headView = (CircleImageView) rootView.findViewById(R.id.anchorinfo_head);
            // Sex 1 picks the men's default avatar resource; any other value picks the women's.
            int defaultHead = info.getSex() == 1 ? ResourceUtils
                    .getResourceId("kk_head_avatar_men") : ResourceUtils
                    .getResourceId("kk_head_avatar_women");
            String headUrl = info.getAvatarUrl();
            headView.setDrawBackground(false);

            if (headUrl != null && !"".equals(headUrl)
                    && headUrl.startsWith("http://") && CommonUtils.isSdCardMounted()) {
                // 下载头像
                String destFile = AppStorage.avatarDir
                        + headUrl.hashCode();
                // The cache path is avatarDir plus the URL's hashCode, so the same URL always maps
                // to the same file; a hashCode of -123 gives avatarDir followed by "-123".
                if (new File(destFile).exists()) {
                    headView.setImageURI(Uri.parse(destFile));
                } else {
                    // The default head is shown until onMsg sees the finished download and loads
                    // the file.
                    ImageDownloadTask task = new ImageDownloadTask(
                            headUrl, destFile);
                    ImageDownloader.getInstance().addTask(task);
                    headView.setImageResource(defaultHead);
                }
            } else {
                // 使用默认头像
                headView.setImageResource(defaultHead);
            }

            nameView = (TextView) rootView.findViewById(R.id.anchorinfo_name);
            nameView.setText(info.getNickName());

            levelIcon = (ImageView) rootView.findViewById(R.id.level_icon);
            levelIcon.setImageResource(CommonUtils.spToPxInt(info.level));

            medalView = (TextView) rootView.findViewById(R.id.family_medal_icon);
            final UserMedal medal = UserMedal.getMedal(info.getMedalList(), 1);

            // With a medal the text view is shown and tagged with the medal id, and the name is
            // set only when it is non-empty; with no medal the view is removed from layout.
            if (medal != null) {
                medalView.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(medal.getName())) {
                    medalView.setText(medal.getName());
                }
                medalView.setTag(medal.getId());
            } else {
                medalView.setVisibility(View.GONE);
            }

            // The whole root view is the tap target for opening the name card.
            rootView.setOnClickListener(new AnchorInfoClickListener(this));
        }

        shown = true;
        return rootView;
    }

    /**
     * Looked up lazily by getY and cached.
     */
    private RelativeLayout rootLayout = null;

    @Override
    public void onMsg(AppMessage msg) {

        switch (msg.getMessageType()) {
            case 202:
                // A null headView means getView has not filled the view yet, so there is nothing
                // to update.
                if (headView == null) return;
                if (msg.getResultCode() == 0) {
                    ImageDownloadTask task = (ImageDownloadTask) msg.getData();
                    if (task == null) return;
                    String taskUrl = task.getUrl();
                    if (taskUrl == null) return;
                    int defaultHead = AppSettings.getInstance().getSex() == 1 ? ResourceUtils
                            .getResourceId("kk_head_avatar_men") : ResourceUtils
                            .getResourceId("kk_head_avatar_women");
                    // The path is rebuilt from the finished task's URL in the same way getView
                    // builds it, so a download queued there is read back from the same file.
                    String destFile = AppStorage.avatarDir
                            + taskUrl.hashCode();
                    // If the file is still absent despite a successful result, the default head is
                    // set.
                    if (new File(destFile).exists()) {
                        headView.setImageURI(Uri.parse(destFile));
                    } else {
                        headView.setImageResource(defaultHead);
                    }
                }
                break;
        }
    }

    @Override
    public void release() {
        // Pairs with the registration in the constructor; without it MessageCenter keeps holding
        // this popup.
        MessageCenter.getInstance().removeListener(listenerKey);
    }

    @Override
    public int getX() {
        return 0;
    }

    @Override
    public int getY() {
        if (CommonUtils.hasSmartBar()) {
            RoomUtils.getSmartBarHeight(context);
        }
        if (rootLayout == null) {
            // The room root view is fetched through the fragment once and reused on later calls.
            rootLayout = (RelativeLayout) manager.findView(R.id.room_root);
        }
        // The popup is placed 236 scaled units above the bottom of the room root; a root 1920 px
        // tall with scaleFactor 3 gives 1920 - 708 = 1212.
        return (int) (rootLayout.getHeight() - 236 * AppStorage.scaleFactor);
    }

    @Override
    public int getWidth() {
        // Full width, with the height wrapping the content.
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public int getAnimationStyle() {
        return R.style.KKRoomPopupLoginAnimation;
    }

    @Override
    public Drawable getBackground() {
        return context.getResources().getDrawable(R.color.kk_background_white);
    }

    @Override
    public boolean getOutsideTouchable() {
        return true;
    }

    public void markHidden() {
        shown = false;
    }

}
