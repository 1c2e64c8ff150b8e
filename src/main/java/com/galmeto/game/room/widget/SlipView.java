/*
 * Full-view image overlay for switching rooms by vertical drag: it holds a previous and a next
 * room and shows the blurred big thumbnail of the one being dragged in. onScrollY fixes the
 * direction on the first move and scrolls the image in from above or below by the drag distance.
 * finishDrag then either animates the image to cover the view and runs the matching end listener,
 * or slides it back out. Dragging stays off until initItems or startLoad supplies neighbours, and
 * hide acts only while slipState is none.
 */
package com.galmeto.game.room.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Scroller;

import com.tencent.tmgp.meshow.R;
import com.galmeto.game.room.bang.vert.BlurImageLoader;
import com.galmeto.game.room.bang.vert.RoomNodeManager;
import com.galmeto.game.room.vr.RandomRoomFinder;
import com.galmeto.game.room.vr.RoomListLoader;
import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.struct.RoomNode;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;

import java.util.ArrayList;

public class SlipView extends ImageView {

    public interface SlipListener {
        public void onNext(RoomNode item, Bitmap img);
        public void onItemLoaded(RoomNode item, Bitmap img);
        public void onImageLoaded(Bitmap img, String url);
    }

    String logTag = SlipView.class.getSimpleName();

    enum SlipDirection{
        none, /*静止或禁止接下滑动*/
        next, /*上滑，下一个主播*/
        prev,  /*下拉，上一个主播*/
    }

    private Context context;
    private Scroller scroller;
    private Handler handler;

    BlurImageLoader imageLoader;

    RoomNode previousItem, nextItem;

    SlipListener slipListener;

    Drawable placeholder = new ColorDrawable(Color.parseColor("#000000"));

    /**
     * Direction of the drag in progress; it is set on the first move of a drag and reset to none
     * by finishDrag.
     */
    SlipDirection slipState = SlipDirection.none;
    /**
     * False until neighbours are set by initItems or a successful startLoad; onScrollY takes no
     * drag before that.
     */
    boolean slipEnabled;
    /**
     * onScrollY ignores moves that come less than 1000 ms after this time.
     */
    long lastSlipTime;

    public SlipView(Context context) {
        this(context, null);
    }

    public SlipView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlipView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;

        scroller = new Scroller(context);
        handler = new Handler(context.getMainLooper());

        // Layout editor previews skip the image loader, so imageLoader stays null there, which is
        // why release checks it.
        if(!isInEditMode()){
            imageLoader = new BlurImageLoader(context);

            /*缓存 drawable*/
            setDrawingCacheEnabled(true);
        }
    }

    /**
     * Handles one drag move, where dT is the distance dragged so far, positive downward. It
     * returns false while disabled, within the 1 s lock, or when the needed neighbour is missing,
     * and true otherwise. A positive scrollY pushes content up, so scrollTo(screenWidth - dT)
     * pulls the previous room's image down from above: with a 1080 px width and dT = 200, the
     * image sits 880 px above its place. Upward drags mirror this with -screenWidth - dT, bringing
     * the next image up from below.
     */
    public synchronized boolean onScrollY(int dT){
        boolean isFinish = false;

        LogUtils2.debug(logTag, "scrollY =" + dT + " , slipAble = " + slipEnabled);

        /*锁定，1s内不接收新的滑动消息*/
        if(!slipEnabled || System.currentTimeMillis() - lastSlipTime < 1000)
            return isFinish;

        if(slipState == SlipDirection.none){ /*SlipDirection 这个变量控制只允许单向滑动*/
            if(dT > 0){ /*下滑到上一个*/

                if(previousItem == null){
                    return false;
                }

                if(getAnimation() != null)
                    clearAnimation();

                slipState = SlipDirection.prev;

                if (dT <= 0)
                    dT = 0;

                scrollTo(0, AppStorage.screenWidth - dT);

                LogUtils2.debug(logTag, "scrollY =" + dT + ",to previous");

                String imageUrl = previousItem.roomThumbBig;
                /* 使用ImageLoader下载、加载图片 ，完成时显示图片*/
                imageLoader.loadBlurBitmap(imageUrl, new SlipViewImageListener(this));

            }else { /*上滑，到下一个*/
                if(nextItem == null){
                    return false;
                }

                if(getAnimation() != null)
                    clearAnimation();

                slipState = SlipDirection.next;

                LogUtils2.debug(logTag, "scrollY =" + dT + ",to mext");
                if (dT >= 0)
                    dT = 0;

                scrollTo(0, -AppStorage.screenWidth - dT);

                String imageUrl2 = nextItem.roomThumbBig;
                /* 使用ImageLoader下载、加载图片 ，完成时显示图片*/
                imageLoader.loadBlurBitmap(imageUrl2, new SlipViewAltImageListener(this));
            }

            // Reached only with a direction set, because both missing-neighbour cases return
            // early; the overlay becomes visible for the slide.
            if(slipState != SlipDirection.none){
                show();
            }
        }else{
            if (slipState == SlipDirection.prev) { /*下拉*/

                // Once a direction is set, movement back past the start is clamped to 0, so the
                // image stays fully outside the view instead of switching to the other neighbour.
                if (dT <= 0)
                    dT = 0;
                scrollTo(0, AppStorage.screenWidth - dT);

            } else if (slipState == SlipDirection.next) { /*上滑*/
                if (dT >= 0)
                    dT = 0;
                scrollTo(0, -AppStorage.screenWidth - dT);
            }
        }

        return true;
    }

    /**
     * Ends a drag, where arg is its total distance. A drag of more than 100 dp toward the
     * neighbour animates the image from its current offset to 0 in 250 ms and then runs the end
     * listener; a shorter drag animates it back off screen with no callback, and exactly 0 starts
     * no animation. Example: width 1080, 100 dp = 300 px and arg = 400 while pulling down give a
     * scroll from 680 to 0, then SlipViewSlideDoneListener runs.
     */
    public void finishDrag(float arg){
        LogUtils2.debug(logTag, "scrollUP ,ydet=" + arg);

        if(slipState == SlipDirection.prev){ /*下拉*/
            if(arg > CommonUtils.dpToPx(context, 100)){
                animateScroll((int)((AppStorage.screenWidth) - arg), 0, 250, new SlipViewSlideDoneListener(this));

            }else if(arg > 0 && slipState == SlipDirection.prev){
                animateScroll((int)((AppStorage.screenWidth) - arg), AppStorage.screenWidth, 250, null);
            }
        }else if(slipState == SlipDirection.next){ /*上拉*/
            if(-arg > CommonUtils.dpToPx(context, 100)){
                animateScroll((int)((-AppStorage.screenWidth) - arg), 0, 250, new SlipViewNextListener(this));
            }else if(-arg > 0 && slipState == SlipDirection.next){
                animateScroll((int)((-AppStorage.screenWidth) - arg), -AppStorage.screenWidth, 250, null);
            }
        }

        // Reset here as well as at the end of the animation, so the state is none even when no
        // animation started.
        slipState = SlipDirection.none;
    }

    /**
     * Fetches a room list for roomId and takes neighbours from the first successful non-empty
     * result; results are ignored once dragging is enabled or both neighbours exist.
     */
    public void startLoad(long roomId){
        RoomListLoader loader = new RoomListLoader();
        loader.setLoadListener(new RoomListLoader.ILoadTaskListener() {
            @Override
            public void onLoadFinish(boolean isSuccess, ArrayList<RoomNode> data) {
                int length;
                if(isSuccess &&  (length = data.size()) > 0){

                    if(slipEnabled || (previousItem != null && nextItem != null)){
                        return;
                    }

                    // Both neighbours are the same room: entry 1 when the list has more than one
                    // entry, else entry 0. Example: 5 rooms give data[1] for both.
                    int nextIndex = length > 1?1:0;
                    int previousIndex = nextIndex;

                    previousItem = data.get(previousIndex);
                    nextItem = data.get(nextIndex);

                    cancelPreload();

                    hide();

                    slipEnabled = true;
                }
            }
        });

        loader.load(roomId);
    }

    /**
     * Loads the blurred big thumbnail of the room that RoomNodeManager holds under khId; an
     * unknown id loads nothing.
     */
    public void showItem(long khId){
        LogUtils2.verbose(logTag, "onCreate : " + khId);
        RoomNode item = RoomNodeManager.getInstance().getRoom(khId);
        if(item != null){
            String imageUrl = item.roomThumbBig;
            // 使用ImageLoader下载、加载图片 ，完成时显示图片
            imageLoader.loadBlurBitmap(imageUrl, new SlipViewReadyListener(this));
        }
    }

    /**
     * Slides in a random other VR room than the given one (the voice command "next"); the slip
     * listener enters it when the slide ends, or hears of no room with a null item.
     */
    public void slipTo(long roomId){
        LogUtils2.verbose(logTag, "slipTo from : " + roomId);
        RandomRoomFinder finder = new RandomRoomFinder();
        finder.setListener(new SlipViewDataListener(this));
        // Becomes visible before the random room is requested, so the overlay covers the view
        // while the request runs.
        show();
        finder.requestRoom(roomId);
    }

    /**
     * Sets both neighbours with no guard, unlike startLoad, and turns dragging on; a null
     * neighbour only blocks that direction in onScrollY.
     */
    public void initItems(RoomNode previous, RoomNode next){

        LogUtils2.verbose(logTag, "init : " + previous + " , " + next);

        previousItem = previous;
        nextItem = next;

        cancelPreload();

        hide();

        slipEnabled = true;
    }

    /**
     * Acts only when no drag direction is set: it starts a 750 ms fade if the view is shown, and
     * sets GONE right after starting the fade.
     */
    public synchronized void hide(){
        LogUtils2.verbose(logTag, "hide , mIsSlip = " + slipState);

        if(slipState == SlipDirection.none){
            if(isShown()){
                Animation animation = AnimationUtils.loadAnimation(context, R.anim.kk_fade_out);
                animation.setDuration(750);
                animation.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation arg0) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation anim) {
                    }

                    @Override
                    public void onAnimationEnd(Animation anim) {
                    }
                });

                startAnimation(animation);
            }
            setVisibility(View.GONE);
        }

    }

    public void setSlipListener(SlipListener slipListener){
        this.slipListener = slipListener;
    }

    /**
     * Reissues the blurred loads for both neighbours' thumbnails with a null listener; the effect
     * on earlier requests depends on BlurImageLoader.
     */
    private void cancelPreload(){
        if(previousItem != null){
            imageLoader.loadBlurBitmap(previousItem.roomThumbBig, null);
        }
        if(nextItem != null){
            imageLoader.loadBlurBitmap(nextItem.roomThumbBig, null);
        }
    }

    private void show(){
        setVisibility(View.VISIBLE);
    }

    public void release(){
        if(imageLoader != null)
            imageLoader.release();
    }

    /**
     * Animates vertical scroll from from to to; at the end the slip state is reset and the
     * callback, if any, runs.
     */
    final void animateScroll(int from, int to, int duration, final EndCallback callback) {

        final ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(duration);

        animator.addUpdateListener(new SlipViewScrollListener(this));

        animator.addListener(new SlipViewAnimatorListener(this, callback));

        animator.start();
    }

    interface EndCallback {
        void onEnd();
    }

    public interface DragListener{
        public boolean onSlipStart(float relativeStartX);
        public void onSlipMove(float detX);
    }

}
