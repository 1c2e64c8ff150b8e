/*
 * Loads an activity banner for a room and shows or hides it through BannerHandler. loadBanner
 * stores the activity and views, then submits a GameDetailRequest. Its BannerLoadCallback stores
 * the parsed result and posts a show or hide message. The handler reads the stored fields, so
 * loadBanner must run before any message is handled. openBanner later starts ActionWebview from
 * the stored result.
 */
package com.galmeto.game.room.bang.vert;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.galmeto.game.parser.ActivityListParser;
import com.galmeto.game.request2.GameDetailRequest;
import com.galmeto.game.main.ActionWebview;
import com.galmeto.kkcommon.callback.TaskManager;

public class BannerController {
    Activity activity;
    ImageView bannerView;
    /**
     * Stays null until a result with code 0 arrives; openBanner does nothing while it is null.
     */
    ActivityListParser bannerInfo = null;
    RoomWaveInfoView waveInfoView;
    BannerListener listener;

    public BannerController(BannerListener listener) {
        this.listener = listener;
    }

    /**
     * BannerHandler uses Handler's no-argument constructor, so messages run on the looper of the
     * thread that creates this controller.
     */
    Handler handler = new BannerHandler(this);

    public void loadBanner(Activity activity, long roomId, ImageView bannerView, RoomWaveInfoView waveInfoView) {
        this.activity = activity;
        this.bannerView = bannerView;
        this.waveInfoView = waveInfoView;

        TaskManager.getInstance().submit(new GameDetailRequest(new BannerLoadCallback(this), roomId));
    }

    void postState(int what) {
        // Removing queued messages of the same code first leaves at most one pending, so two quick
        // results produce a single show or hide.
        handler.removeMessages(what);
        handler.sendEmptyMessage(what);
    }

    public void hideBanner() {
        // Cancels tasks under this code through TaskManager, then hides the banner if loadBanner
        // has set its view.
        TaskManager.getInstance().cancelByCode(80010207);
        if (bannerView != null)
            bannerView.setVisibility(View.GONE);
    }

    public void openBanner(Activity activity) {
        if (activity != null && activity instanceof Activity && bannerInfo != null) {
            Intent intent = new Intent(activity, ActionWebview.class);
            intent.putExtra("ActionWebview.title", bannerInfo.getActivityTitle());
            intent.putExtra("ActionWebview.url", bannerInfo.getActivityUrl());
            // The share image and share text are added only when non-empty; title and url are
            // always put.
            if (!TextUtils.isEmpty(bannerInfo.getSharedImgUrl()))
                intent.putExtra("small_thumb", bannerInfo.getSharedImgUrl());
            if (!TextUtils.isEmpty(bannerInfo.getSharedText()))
                intent.putExtra("com.galmeto.game.main.ActionWebview.content", bannerInfo.getSharedText());
            activity.startActivity(intent);
        }
    }


    public interface BannerListener {
        void onVisibilityChanged(boolean visible);
    }
}
