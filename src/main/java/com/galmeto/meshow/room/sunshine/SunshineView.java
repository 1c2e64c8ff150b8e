/*
 * Drives the room's sunshine widget on top of ConsumeTimer. It overrides the timer hooks to draw
 * the countdown ring and prompt, shows the total, and runs the claim flow. A tap on the sunshine
 * button is handled by ProduceClickListener. When a marquee event for the signed-in user arrives,
 * onEvent starts the fly-in animation; its listener posts MSG_FINISH, and the handler then fades
 * in the gained-amount image until PlusShineAnimationListener hides it. The flags yellowAnimating,
 * sending and pendingRefresh are shared with the listener classes in this package. attachView must
 * run before the hooks can draw, and stop() drops the room, the data and the animations.
 */
package com.galmeto.meshow.room.sunshine;

import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmeto.kkcommon.room.timer.ConsumeTimer;
import com.galmeto.kkcommon.struct.MarqueeMessage;
import com.galmeto.kkcommon.util.Animations;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.widget.RoundProgressBar;
import com.galmeto.meshow.AppSettings;
import com.tencent.tmgp.meshow.R;
import com.galmeto.meshow.room.UI.listeners.AbstractRoomFragment;

/***
 * 阳光倒计时.包含倒计时(阳光产生)和阳光值(数)展示,以及展示产生的阳光列表
 */

public class SunshineView extends ConsumeTimer {
    private static final String TAG = SunshineView.class.getSimpleName();
    /** 阳光飞向阳光值的动画 **/
    private TranslateAnimation yellowFlyAnimation;
    /** 点击获取阳光数产生的抖动动画 **/
    AnimationSet produceAnimation;
    /** 获得阳光后浮起的动画 **/
    private TranslateAnimation plusFloatAnimation;
    /** 显示获得阳光数的图片 **/
    ImageView plusImage;
    /**
     * These are handler message ids. MSG_FINISH is posted by YellowAnimationListener, and MSG_IDLE
     * is scheduled by refreshProduce.
     */
    static final int MSG_FINISH = 256;
    static final int MSG_IDLE = 257;
    /**
     * Set by onEvent from the claim message and read by the handler on MSG_FINISH to pick an
     * image.
     */
    private int plusValue;
    /**
     * The fade set that the handler plays on plusImage for MSG_FINISH.
     */
    private AnimationSet plusAnimationSet;
    /** 阳光掉落动画播放中的标记 **/
    boolean yellowAnimating;
    /** 飞向阳光值的阳光图片 **/
    ImageView yellowImage;
    /** 包含阳光值的布局 **/
    private View totalLayout;
    /** 阳光倒计时的进度条 **/
    private RoundProgressBar progressBar;
    /** 获取的阳光数量,以及图标背景 **/
    private TextView produceNumText;
    private View produceNumBg;
    /** 提示文字,倒计时状态 **/
    private TextView shineText;
    /** 布局总体,包括倒计时和等待状态 **/
    View produceLayout;
    /** 阳光值展示(数字) **/
    private TextView totalText;
    /** 查看阳光明细的按钮 **/
    TextView shineDetailText;
    /** 是否正在发送领取阳光请求 **/
    boolean sending = false;
    /** 阳光按钮,点击按钮发送领取阳光请求 **/
    private ImageView shineImage;
    /** 阳光明细对话框 **/
    SunshineDetailDialog.DetailDialogBuilder detailDialog;
    /** 倒计时结束后标记,下次刷新时播放浮起动画 **/
    private boolean pendingRefresh = false;

    public SunshineView(AbstractRoomFragment room) {
        super(room);
        // Installs SunshineHandler as the shared handler, which passes every message to the base
        // handling first and then acts on MSG_FINISH and MSG_IDLE.
        handler = new SunshineHandler(this);
    }

    @Override
    public void attachView(View view) {
        // A new attach starts with taps enabled, whatever state an earlier animation left behind.
        yellowAnimating = false;
        // Views are bound before the base attach, so any hook reached from it finds the fields
        // set; refreshProduce returns early while progressBar is null.
        bindViews(view);
        super.attachView(view);
    }

    /**  绑定控件以及动画
     * @param view 父级布局
     * @see #totalLayout
     * @see #yellowImage
     * @see #produceLayout
     * @see #shineText
     * @see #shineDetailText
     * @see #totalText
     * @see #plusImage
     * @see #progressBar
     * @see #produceNumText
     * @see #produceNumBg
     * @see #shineImage
     * 绑定动画
     * @see #initPlusAnimations
     * @see #initPlusFloat
     * @see #initShakeAnimations
     * */
    private void bindViews(View view) {
        totalLayout = view.findViewById(R.id.room_sunshine_total_layout);
        yellowImage = (ImageView) view.findViewById(R.id.shine_yellow_ani);
        produceLayout = view.findViewById(R.id.shine_produce);
        shineText = (TextView) view.findViewById(R.id.shine_tv);
        shineDetailText = (TextView) view.findViewById(R.id.shine_detail);
        // These two views are looked up inside totalLayout, and the progress views below inside
        // produceLayout, so both layouts must exist in the passed view.
        totalText = (TextView) totalLayout.findViewById(R.id.sunshine_total);
        plusImage = (ImageView) totalLayout.findViewById(R.id.iv_plus_shine);

        // initPlusFloat reads the room's context, so room must still be set when attaching.
        initPlusAnimations();
        initPlusFloat();
        initShakeAnimations();

        progressBar = (RoundProgressBar) produceLayout.findViewById(R.id.progress_bar);
        produceNumText = (TextView) produceLayout.findViewById(R.id.produce_sunshine_num);
        produceNumText.setText("0");
        shineImage = (ImageView) produceLayout.findViewById(R.id.shine_img);
        produceNumBg = produceLayout.findViewById(R.id.shine_produce_num_bg);

        shineImage.setOnClickListener(new ProduceClickListener(this));
        shineDetailText.setOnClickListener(new DetailClickListener(this));
        // startWaiting restores the same padded prompt.
        shineText.setText("         " + room.getString(R.string.kk_sun_prompt));
    }

    /** 倒计时结束 **/
    @Override
    protected void onFinished() {
        // Draws the final progress first, then marks the next refresh to play the float animation,
        // and then has the room reset the timer.
        onTick();
        pendingRefresh = true;
        if (room != null) {
            ((AbstractRoomFragment) room).resetSunshineTimer();
        }
    }

    /** 有明细时启用明细按钮 **/
    @Override
    protected void onCleared() {
        // Enables the detail button once the list has entries.
        if (shineDetailText != null && !items.isEmpty()) {
            shineDetailText.setEnabled(true);
        }
    }

    /** 当前阳光状态变化时刷新 **/
    @Override
    protected void onItemChanged() {
        refreshProduce();
    }

    /** 更新总阳光值 **/
    @Override
    protected void onStateChanged() {
        if (totalText != null) {
            // Concatenation turns state into text whatever its type.
            totalText.setText("" + state);
        }
    }

    /** 切换到产生阳光等待状态 **/
    private void startWaiting() {
        // Returns before the views are bound or after stop() has cleared room.
        if (progressBar == null || room == null) {
            return;
        }
        produceNumBg.setVisibility(View.INVISIBLE);
        produceNumText.setText("");
        progressBar.setProgress(0);
        progressBar.setVisibility(View.INVISIBLE);

        shineText.setText("         " + room.getString(R.string.kk_sun_prompt));
        shineDetailText.setVisibility(View.GONE);

        // Clearing the flag here keeps a countdown that ended before waiting from triggering the
        // float animation later.
        pendingRefresh = false;
    }

    /** 刷新阳光产生状态 **/
    private void refreshProduce() {
        if (progressBar == null) {
            return;
        }
        // Guests and a missing current item both get the waiting prompt.
        if (currentItem == null || AppSettings.getInstance().isGuest()) {
            startWaiting();
            return;
        }
        shineDetailText.setVisibility(View.VISIBLE);
        // The count badge shows only when there is something to claim.
        produceNumBg.setVisibility(currentItem.produceCount > 0 ? View.VISIBLE : View.INVISIBLE);
        produceNumText.setText("" + currentItem.produceCount);
        
        // classifyItem's result picks the branch. A value of 1 keeps the ring and the live
        // countdown, 3 and 4 choose fixed messages, and any other value shows the minutes string
        // with zeros.
        int type = classifyItem(currentItem);
        if (type == 1) {//可以获取
            progressBar.setVisibility(View.VISIBLE);
            onTick();//刷新UI
        } else {//不可以获取的三种状态
            progressBar.setProgress(0);
            progressBar.setVisibility(View.INVISIBLE);
            if (currentItem.produceCount == 0) {
                if (type == 3) {
                    shineText.setText(R.string.kk_sunshine_all_increased);
                } else if (type == 4) {
                    shineText.setText(R.string.kk_sunshine_cannot_increase);
                } else {
                    shineText.setText(Html.fromHtml(room.getResources().getString(R.string.kk_sunshine_increasing_min, 0, 0)));
                }
            } else {
                if (type == 3) {//到上限
                    shineText.setText(R.string.kk_sunshine_all_increased);
                } else {//不到上限
                    shineText.setText(R.string.kk_sunshine_increased);
                }

                //延时发送空闲消息
                handler.removeCallbacksAndMessages(MSG_IDLE);
                // After 600000 ms (10 minutes) with unclaimed sunshine, MSG_IDLE asks the room to
                // show its expand guide.
                handler.sendEmptyMessageDelayed(MSG_IDLE, 600000L);
            }

            //倒计时结束后的刷新,播放浮起动画
            if (pendingRefresh) {
                // This is reached only outside branch 1. In branch 1 the flag stays set until a
                // later refresh lands here or startWaiting clears it.
                pendingRefresh = false;
                produceNumText.startAnimation(plusFloatAnimation);
            }
        }
    }

    /** 阳光产生进度 **/
    @Override
    protected void onTick() {
        // Does nothing until a positive threshold is known, which also avoids dividing by zero.
        final long interval = getThreshold();
        if (progressBar != null && interval > 0) {
            final long ms = getElapsed();
            // The elapsed value is treated as seconds. With threshold 360 and elapsed 90, progress
            // is floor(25.0) = 25 and the text shows 1 min 30 s. An elapsed value of 3725 gives 1
            // h 2 min 5 s.
            final float r = (float) Math.floor((float) ms / interval * 100);
            final int hour = (int) (ms / 3600);
            final int min = (int) ((ms - hour * 3600) / 60);
            final int s = (int) (ms - hour * 3600 - min * 60);
            progressBar.setProgress((int) r);
            // The largest non-zero unit picks the string: hours, else minutes, else seconds alone.
            if (hour > 0) {
                shineText.setText(Html.fromHtml(room.getResources().getString(R.string.kk_sunshine_increasing_hour, hour, min, s)));
            } else if (min > 0) {
                shineText.setText(Html.fromHtml(room.getResources().getString(R.string.kk_sunshine_increasing_min, min, s)));
            } else {
                shineText.setText(Html.fromHtml(room.getResources().getString(R.string.kk_sunshine_increasing_sec, s)));
            }
        }
    }


    @Override
    public void onEvent(MarqueeMessage msg, int type) {
        // Event type 28 only shows an error toast, and no animation runs.
        if (type == 28) {
            CommonUtils.showShortToastRes(room.getRoomContext(), R.string.kk_give_sunshine_err_notlive);
        } else if (msg != null && msg.userId == AppSettings.getInstance().getUserId()) {
            //获得阳光
            plusValue = (int) msg.count;
            // A claim result for this user ends the sending state that ProduceClickListener set.
            sending = false;
            // The animation is built lazily, so its offsets use the positions laid out by the time
            // of the first event. It is then kept until stop().
            if (yellowFlyAnimation == null) {
                initYellowFly();
            }
            // These checks cover an unattached view and a lazy build that returned early.
            if (yellowImage != null && yellowFlyAnimation != null) {
                yellowImage.setVisibility(View.VISIBLE);
                yellowImage.startAnimation(yellowFlyAnimation);
            }
        }
    }

    /** 初始化阳光下落动画 **/
    private void initYellowFly() {
        if (totalLayout == null || yellowImage == null) {
            return;
        }
        // The offsets move the image so that its left and top meet totalLayout's: an image left of
        // 300 and a layout left of 40 give toX -260.
        final int startX = totalLayout.getLeft();
        final int startY = totalLayout.getTop();
        // 从阳光图片到阳光值布局的位移
        yellowFlyAnimation = createTranslateAnimation(
                500, 0f, -(yellowImage.getLeft() - startX), 0f, -(yellowImage.getTop() - startY));
        yellowFlyAnimation.setInterpolator(new AccelerateInterpolator());
        yellowFlyAnimation.setAnimationListener(new YellowAnimationListener(this));
    }

    /** 阳光值变化数字的消失动画 **/
    private void initPlusAnimations() {
        final AlphaAnimation start = new AlphaAnimation(0.1f, 1.0f);
        start.setDuration(800);
        start.setRepeatCount(0);
        start.setInterpolator(new LinearInterpolator());
        final AlphaAnimation end = new AlphaAnimation(1.0f, 0.1f);
        end.setDuration(800);
        end.setRepeatCount(0);
        end.setInterpolator(new LinearInterpolator());
        // Both fades have no start offset, so the set plays them together over 800 ms rather than
        // one after the other.
        plusAnimationSet = new AnimationSet(true);
        plusAnimationSet.addAnimation(start);
        plusAnimationSet.addAnimation(end);
        //显示结束后隐藏
        plusAnimationSet.setAnimationListener(new PlusShineAnimationListener(this));
    }

    private void initPlusFloat() {
        // Moves the target up 5 dp over 100 ms. refreshProduce plays it on the count text after a
        // countdown ends.
        plusFloatAnimation = createTranslateAnimation(100, 0f, 0f, 0f, -CommonUtils.dpToPx(room.getRoomContext(), 5.0f));
        plusFloatAnimation.setInterpolator(new LinearInterpolator());
    }

    /** 阳光按钮抖动动画 **/
    private void initShakeAnimations() {
        // The nine steps are chained by start offsets, each the previous offset plus the previous
        // duration (270, 270+80=350, 350+120=470 and so on). The bounce therefore ends at 720+10 =
        // 730 ms, with the swings shrinking toward 1.0.
        final ScaleAnimation a1 = Animations.scaleAnimation(270, 1.0f, 1.2f, 1.0f, 1.2f);
        a1.setRepeatCount(0);

        // 1.2 -> 0.8
        final ScaleAnimation a2 = Animations.scaleAnimation(80, 1.2f, 0.8f, 1.2f, 0.8f);
        a2.setRepeatCount(0);
        a2.setStartOffset(270);

        // 0.8 -> 1.1
        final ScaleAnimation a3 = Animations.scaleAnimation(120, 0.8f, 1.1f, 0.8f, 1.1f);
        a3.setRepeatCount(0);
        a3.setStartOffset(350);

        // 1.1 -> 0.95
        final ScaleAnimation a4 = Animations.scaleAnimation(70, 1.1f, 0.95f, 1.1f, 0.95f);
        a4.setRepeatCount(0);
        a4.setStartOffset(470);

        // 0.95 -> 1.02
        final ScaleAnimation a5 = Animations.scaleAnimation(80, 0.95f, 1.02f, 0.95f, 1.02f);
        a5.setRepeatCount(0);
        a5.setStartOffset(540);

        // 1.02 -> 0.99
        final ScaleAnimation a6 = Animations.scaleAnimation(50, 1.02f, 0.99f, 1.02f, 0.99f);
        a6.setRepeatCount(0);
        a6.setStartOffset(620);

        // 0.99 -> 1.005
        final ScaleAnimation a7 = Animations.scaleAnimation(40, 0.99f, 1.005f, 0.99f, 1.005f);
        a7.setRepeatCount(0);
        a7.setStartOffset(670);

        // 1.005 -> 0.995
        final ScaleAnimation a8 = Animations.scaleAnimation(10, 1.005f, 0.995f, 1.005f, 0.995f);
        a8.setRepeatCount(0);
        a8.setStartOffset(710);

        // 0.995 -> 1.0
        final ScaleAnimation a9 = Animations.scaleAnimation(10, 0.995f, 1.0f, 0.995f, 1.0f);
        a9.setRepeatCount(0);
        a9.setStartOffset(720);

        produceAnimation = new AnimationSet(true);
        produceAnimation.addAnimation(a1);
        produceAnimation.addAnimation(a2);
        produceAnimation.addAnimation(a3);
        produceAnimation.addAnimation(a4);
        produceAnimation.addAnimation(a5);
        produceAnimation.addAnimation(a6);
        produceAnimation.addAnimation(a7);
        produceAnimation.addAnimation(a8);
        produceAnimation.addAnimation(a9);
    }

    /**
     * Dismissing and dropping the builder makes the next detail tap build a fresh one, which reads
     * the current counts again.
     */
    public void setIdle() {
        if (detailDialog != null) {
            detailDialog.dismiss();
            detailDialog = null;
        }
    }

    @Override
    public void stop() {
        super.stop();
        yellowAnimating = false;
        // With room and currentItem null, the click listeners, startWaiting and the idle message
        // all return early.
        room = null;
        callback = null;
        if (items != null) {
            items.clear();
            items = null;
        }
        currentItem = null;

        // Only the fly-in animation is rebuilt lazily. The other three are recreated only when
        // attachView runs bindViews again.
        if(yellowFlyAnimation != null) {
            yellowFlyAnimation.cancel();
            yellowFlyAnimation = null;
        }
        if(plusFloatAnimation != null) {
            plusFloatAnimation.cancel();
            plusFloatAnimation = null;
        }
        if(produceAnimation != null) {
            produceAnimation.cancel();
            produceAnimation = null;
        }
        if(plusAnimationSet != null) {
            plusAnimationSet.cancel();
            plusAnimationSet = null;
        }
    }

    /**
     * The arguments are the duration, then x from and to, then y from and to, all as absolute
     * pixel offsets.
     */
    private TranslateAnimation createTranslateAnimation(int duration, float xf, float xt, float yf, float yt) {
        TranslateAnimation anim = new TranslateAnimation(xf, xt, yf, yt);
        anim.setDuration(duration);
        anim.setRepeatCount(0);
        return anim;
    }

    /** 处理动画结束和延时消息的handler **/
    protected final class SunshineHandler extends ConsumeTimer.TimerHandler {
        public SunshineHandler(SunshineView owner) {
            super(owner);
        }

        @Override
        public void dispatchMessage(Message msg) {
            // The base handling runs first so timer messages keep working; the switch below then
            // acts only on this view's own ids.
            super.dispatchMessage(msg);

            // Stops if the owner reference no longer yields a view.
            SunshineView c = (SunshineView) ownerRef.get();
            if (c == null) {
                return;
            }
            switch (msg.what) {
                case MSG_FINISH:
                    if (c.plusImage != null) {
                        // Only 1, 5 and 10 have images; other amounts reuse whatever background
                        // was set last.
                        if (c.plusValue == 1) {
                            c.plusImage.setBackgroundResource(R.drawable.plus_shine_img_one);
                        } else if (c.plusValue == 5) {
                            c.plusImage.setBackgroundResource(R.drawable.plus_shine_img_five);
                        } else if (c.plusValue == 10) {
                            c.plusImage.setBackgroundResource(R.drawable.plus_shine_img_ten);
                        }

                        c.plusImage.setVisibility(View.VISIBLE);
                        c.plusImage.startAnimation(c.plusAnimationSet);
                    }
                    break;
                case MSG_IDLE:
                    // Reads room from the enclosing view rather than from c.
                    if (SunshineView.this.room != null) {
                        ((AbstractRoomFragment) SunshineView.this.room).showRoomExpandGuide(false);
                    }
                default:
                    break;
            }
        }
    }

    /**
     * Provides empty start and repeat callbacks, so subclasses override only what they need.
     * Because this is an inner class, subclasses bind an outer SunshineView through
     * sunshine.super().
     */
    abstract class BaseAnimationListener implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }

}
