/*
 * Builds the countdown guide for GuideDialogHelper. getView inflates the layout, colors the two
 * count texts and picks the figure image by AppSettings.environment. It then starts a
 * CountDownTickTimer that writes the seconds left into the tip text and, at the end, closes the
 * shared popup and calls the finish listener.
 */
package com.galmeto.game.room.vr;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.tmgp.meshow.R;
import com.galmeto.kkcommon.config.AppSettings;
import com.galmeto.kkcommon.popup.PopupManager;
import com.galmeto.kkcommon.util.ResourceUtils;

class CountDownGuideView extends DefaultGuideView {
    /**
     * CountDownTickTimer.onFinish reads popup and finishListener back from this view once the
     * countdown ends.
     */
    final GuideDialogHelper helper;
    final int position;
    final PopupManager popup;
    final GuideDialogHelper.OnGuideFinishListener finishListener;

    CountDownGuideView(GuideDialogHelper helper, int position, PopupManager popup, GuideDialogHelper.OnGuideFinishListener listener) {
        this.helper = helper;
        this.position = position;
        this.popup = popup;
        this.finishListener = listener;
    }

    public View getView() {

        View countView = View.inflate(helper.context, R.layout.kk_vr_guide_count_down, null);
        TextView tipOpenMic = (TextView) countView.findViewById(R.id.count_down_tv);
        TextView description = (TextView) countView.findViewById(R.id.open_mic_description);
        TextView second = (TextView) countView.findViewById(R.id.count_down_second_tv);
        // The int handed in by the helper is passed to ResourceUtils.getString2 to get the
        // description text.
        description.setText(ResourceUtils.getString2(position));
        ImageView manImage =  (ImageView) countView.findViewById(R.id.kk_vr_img_man);
        // Environment 10 gets one color and image, and every other value gets the second set.
        if(AppSettings.environment == 10) {
            tipOpenMic.setTextColor(ResourceUtils.getColor2(R.color.kk_fd5b43));
            second.setTextColor(ResourceUtils.getColor2(R.color.kk_fd5b43));
            manImage.setImageResource(R.drawable.kk_vr_img_man_bang);
        } else {
            tipOpenMic.setTextColor(ResourceUtils.getColor2(R.color.kk_ff7900));
            second.setTextColor(ResourceUtils.getColor2(R.color.kk_ff7900));
            manImage.setImageResource(R.drawable.kk_vr_img_man);
        }

        //倒计时进度显示
        CountDownTickTimer timeer = new CountDownTickTimer(this, 10000, 990, tipOpenMic);
        // Each getView call starts its own timer, running 10000 ms with ticks every 990 ms.
        timeer.start();
        return countView;
    }
}
