/*
 * Main barrage handler: for each what 1 message it fills one free row with the sender's portrait,
 * level, name and text, sizes the row, and starts an 8 s linear translationX scroll across the
 * screen. The second row is tried first, and the first row only when the second is busy; if
 * neither is free the message is not shown. The row listeners flip the free flags at the start and
 * end of each scroll, and BarragePollTask only posts while a flag is set.
 */
package com.galmeto.game.room.widget;

import android.animation.ObjectAnimator;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.bumptech.glide.Glide;
import com.galmeto.game.model.DanamInfo;
import com.tencent.tmgp.meshow.R;
import com.galmeto.game.room.util.RoomDialogUtil;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;

/**
 * Fills a free barrage row with the queued message and scrolls it across
 * the screen.
 */
class BarrageViewHandler extends Handler {

    final BarrageView barrageView;

    BarrageViewHandler(BarrageView barrageView) {
        this.barrageView = barrageView;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                DanamInfo data = ((DanamInfo) msg.obj);
                LogUtils2.info("BarrageView", "run === " + data.getContent());
                // secondRowActive true means the second row is free; this branch wins when both
                // rows are free.
                if (barrageView.secondRowActive) {
                    Glide.with(barrageView.context)
                            .load(data.getPortrait()).asBitmap()
                            .placeholder(RoomDialogUtil.getDefaultHeadRes()).into(barrageView.secondHead);
                    // Negative levels hide the level icon here, but the isFlagged branch below
                    // sets this visibility again, so its choice is the one that stays.
                    if (data.getLevel() >= 0) {
                        RoomDialogUtil.setLevelImage(barrageView.context, data.getLevel(),
                                barrageView.secondLevel);
                        barrageView.secondLevel.setVisibility(View.VISIBLE);
                    } else {
                        barrageView.secondLevel.setVisibility(View.GONE);
                    }
                    barrageView.secondName.setText(data.getNickname());
                    barrageView.secondContent.setText(data.getContent());
                    LogUtils2.info("BarrageView", "mSecView content =" + data.getContent());

                    // Horizontal padding is read before the background change because
                    // setBackgroundResource applies the new drawable's own padding. Reapplying the
                    // saved left and right values keeps the text inset, while top and bottom
                    // become 0.
                    int contentEndSpace = barrageView.secondContent.getPaddingLeft();
                    int contentStartSpace = barrageView.secondContent.getPaddingRight();
                    // Flagged messages use the s background and hide the level icon; others use
                    // the p background and show it.
                    if (data.isFlagged()) {
                        barrageView.secondLevel.setVisibility(View.GONE);
                        barrageView.secondContent
                                .setBackgroundResource(R.drawable.barrage_text_s_bg);
                    } else {
                        barrageView.secondLevel.setVisibility(View.VISIBLE);
                        barrageView.secondContent
                                .setBackgroundResource(R.drawable.barrage_text_p_bg);
                    }
                    barrageView.secondContent
                            .setPadding(contentEndSpace, 0, contentStartSpace, 0);
                    // Measured with UNSPECIFIED so the header reports its natural width regardless
                    // of the parent.
                    barrageView.secondTopLayout.measure(View.MeasureSpec.UNSPECIFIED,
                            View.MeasureSpec.UNSPECIFIED);
                    LogUtils2.info(
                            "BarrageView",
                            "width = "
                                    + barrageView.secondTopLayout.getMeasuredWidth()
                                    + (CommonUtils.dpToPx(barrageView.context, 28.0F)));

                    // The bubble is at least as wide as the header plus 28 dp; for a 200 px header
                    // on a 2x screen that is 200 + 56 = 256 px.
                    barrageView.secondContent.setMinWidth(barrageView.secondTopLayout
                            .getMeasuredWidth() + (CommonUtils
                            .dpToPx(barrageView.context, 28.0F)));
                    // Remeasured after setMinWidth so the width used as the animation end includes
                    // the new minimum.
                    barrageView.secondLayoutTop.measure(View.MeasureSpec.UNSPECIFIED,
                            View.MeasureSpec.UNSPECIFIED);

                    // Runs from animationWidth to minus the row width, so the row enters from the
                    // right and ends wholly past the left edge.
                    barrageView.exitAnimator = ObjectAnimator.ofFloat(barrageView.secondRow,
                            "translationX",
                            barrageView.animationWidth,
                            -barrageView.secondLayoutTop.getMeasuredWidth());
                    barrageView.exitAnimator.setInterpolator(new LinearInterpolator());
                    // Fixed 8000 ms with a linear interpolator, so speed is distance over 8 s and
                    // longer rows move faster.
                    barrageView.exitAnimator.setDuration(8000L);
                    // A new listener is attached to each new animator; it marks the row busy on
                    // start and free on end.
                    barrageView.exitAnimator.addListener(new BarrageSecViewAnimListener(this));
                    barrageView.exitAnimator.start();
                } else if (barrageView.firstRowActive) {
                    Glide.with(barrageView.context)
                            .load(data.getPortrait()).asBitmap()
                            .placeholder(RoomDialogUtil.getDefaultHeadRes()).into(barrageView.firstHead);

                    if (data.getLevel() >= 0) {
                        RoomDialogUtil.setLevelImage(barrageView.context, data.getLevel(),
                                barrageView.firstLevel);
                        barrageView.firstLevel.setVisibility(View.VISIBLE);
                    } else {
                        barrageView.firstLevel.setVisibility(View.GONE);
                    }
                    barrageView.firstName.setText(data.getNickname());
                    barrageView.firstContent.setText(data.getContent());
                    LogUtils2.info("BarrageView", "mFirView content =" + data.getContent());

                    int contentEndSpace = barrageView.firstContent.getPaddingLeft();
                    int contentStartSpace = barrageView.firstContent.getPaddingRight();
                    if (data.isFlagged()) {
                        barrageView.firstLevel.setVisibility(View.GONE);
                        barrageView.firstContent
                                .setBackgroundResource(R.drawable.barrage_text_s_bg);
                    } else {
                        barrageView.firstLevel.setVisibility(View.VISIBLE);
                        barrageView.firstContent
                                .setBackgroundResource(R.drawable.barrage_text_p_bg);
                    }
                    barrageView.firstContent
                            .setPadding(contentEndSpace, 0, contentStartSpace, 0);
                    barrageView.firstTopLayout.measure(View.MeasureSpec.UNSPECIFIED,
                            View.MeasureSpec.UNSPECIFIED);
                    LogUtils2.info(
                            "BarrageView",
                            "width = "
                                    + barrageView.firstTopLayout.getMeasuredWidth()
                                    + (CommonUtils.dpToPx(barrageView.context, 28.0F)));

                    barrageView.firstContent.setMinWidth(barrageView.firstTopLayout
                            .getMeasuredWidth() + (CommonUtils
                            .dpToPx(barrageView.context, 28.0F)));
                    barrageView.firstLayoutTop.measure(View.MeasureSpec.UNSPECIFIED,
                            View.MeasureSpec.UNSPECIFIED);

                    barrageView.enterAnimator = ObjectAnimator.ofFloat(barrageView.firstRow,
                            "translationX",
                            barrageView.animationWidth, -barrageView.firstLayoutTop.getMeasuredWidth());
                    barrageView.enterAnimator.setInterpolator(new LinearInterpolator());
                    barrageView.enterAnimator.setDuration(8000L);
                    barrageView.enterAnimator.addListener(new BarrageFirViewAnimListener(this));
                    barrageView.enterAnimator.start();
                }
                break;

        }
    }
}
