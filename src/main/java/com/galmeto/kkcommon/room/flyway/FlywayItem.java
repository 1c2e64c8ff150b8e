/*
 * Builds one scrolling marquee entry that shows a sender, a receiver and an item. reset() measures
 * every piece that is present, draws the pieces left to right into one ARGB bitmap and records the
 * content width. drawItem uploads that bitmap as a GL texture through initGl and draws it as a
 * textured quad. Medal icons and the thumbnail can arrive later from MedalLoadTask and
 * ThumbDownloadTask, which call reset2 under lock to redraw the bitmap and force a new upload.
 * lock guards the bitmap, width and texture state shared by the loader threads, the main thread
 * and the GL drawing.
 */
package com.galmeto.kkcommon.room.flyway;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;

import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.room.gift.GiftManager;
import com.galmeto.kkcommon.struct.RoomMember;
import com.galmeto.kkcommon.struct.UserMedal;
import com.galmeto.kkcommon.util.CommonUtils;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.util.ResourceUtils;

import java.io.File;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public class FlywayItem extends MarqueeItem {
    private static final int COLOR_HIGHLIGHT = Color.parseColor("#F2DE32");
    private static final int COLOR_GRAY = Color.parseColor("#E1E1E1");
    /**
     * Log tag, also used by ThumbDownloadTask.
     */
    final String tag2 = FlywayItem.class.getSimpleName();
    /**
     * Scaled thumbnail: set by reset from the cache file or by ThumbDownloadTask on its own
     * thread, and recycled by release.
     */
    Bitmap thumbBitmap;
    /**
     * Holds the constructor's type argument and is what getType returns; it is never read from
     * sender or receiver.
     */
    private int userId;
    public int count;
    public RoomMember sender;
    public RoomMember receiver;
    public int groupCount;
    public FlywayInfo info;
    /**
     * Holds the constructor's key argument; getKey returns it.
     */
    private long roomId;
    private long amount;//流水时间戳

    /**
     * Holds the weight passed to setIndex; getWeight returns it.
     */
    private int index;

    /**
     * Null after reset2 or release until a reset succeeds; initGl draws it again if it finds it
     * null or recycled.
     */
    private Bitmap renderedBitmap;//everytime when reset(), re-draw this.wrapBitmap
    /**
     * Guards renderedBitmap, the width fields and the texture fields, which loader threads change
     * while drawItem runs.
     */
    Object lock = new Object();
    /**
     * Sum of all measured piece widths plus spacingWidth; used as the quad width and as the
     * numerator of the horizontal texture coordinate.
     */
    private float itemWidth;
    /**
     * Each piece that reserves a gap adds 5 * scaleFactor here; the count, onlookers and click
     * pieces add none.
     */
    private float spacingWidth;
    private int bitmapWidth;
    private int bitmapHeight;

    private FloatBuffer vertexBuffer;
    private FloatBuffer textureBuffer;
    private ShortBuffer indexBuffer;
    /**
     * 0 means no texture is uploaded; initGl runs only in that state.
     */
    private int textureId;
    /**
     * True right after a successful upload; clearing it while textureId > 0 makes the next
     * drawItem delete the texture and upload again.
     */
    private boolean textureStale;
    /**
     * Private and only ever set here, so after one upload failure drawItem skips this item for
     * good.
     */
    private boolean textureFailed;


    /**
     * Declares no equals or hashCode, so FlywayItem equality and hashing compare info by
     * reference.
     */
    public static class FlywayInfo {
        public int thumbId;
        public String label;
        public String subLabel;
    }

    /**
     * type, key, weight and _timestamp are stored as userId, roomId, index and amount. Ends with
     * reset(), so a new item already has a rendered bitmap and a width, and its medal loads have
     * started.
     */
    public FlywayItem(Context context, int type, long key, int weight, long _timestamp, int count,
                      int groupCount, RoomMember sender, RoomMember receiver, FlywayInfo flywayInfo) {
        super(context, false);
        this.userId = type;
        setIndex(weight);
        this.roomId = key;
        this.amount = _timestamp;
        this.count = count;
        this.sender = sender;
        this.groupCount = groupCount;
        this.receiver = receiver;
        this.info = flywayInfo;
        senderIcon = null;
        senderMedalIcon = null;
        receiverIcon = null;
        receiverMedalIcon = null;
        reset();
    }


    /**
     * Width of the scaled sender medal; stays 0 until a medal bitmap has been delivered.
     */
    int senderMedalWidth = 0;

    int receiverMedalWidth = 0;

    /**
     * Recomputes the layout and draws it: first every width is measured and summed, then a bitmap
     * of nextPowerOfTwo size is allocated, then the pieces are drawn in a fixed order at baseline
     * textOffset. Must run with lock held when other threads may call drawItem, as reset2's
     * callers do.
     */
    @Override
    public void reset() {
            LogUtils2.verbose(tag2, "prepareSrc " + senderMedalIcon + "," + receiverMedalIcon);
            float senderIconWidth = 0
                , senderNameWidth = 0
                , clickWidth = 0
                , onlookersWidth = 0
                , amountWidth = 0//时间戳
                , receiverIconWidth = 0
                , receiverNameWidth = 0
                , countWidth = 0
                , subLabelWidth = 0
                , labelWidth = 0
                , thumbWidth = 0
                , groupWidth = 0
                , medalImgHeight = 0;
            // Width fields are zeroed on every run, so a piece that has gone since the last run
            // takes no space.
            senderMedalWidth = 0;

            receiverMedalWidth = 0;
            itemWidth = 0;
            spacingWidth = 0;
            String spentTimeStamp = null;
            String sendto = null;
            Bitmap clickBitmap = null;
            // The shared paint ends the previous run bold after the onlookers text; resetting it
            // here keeps every other text normal weight.
            paint.setFakeBoldText(false);

            if (amount > 0) {
                spentTimeStamp = formatTime(amount) + " ";
                amountWidth = paint.measureText(spentTimeStamp);
                spacingWidth += 5f * AppStorage.scaleFactor;
            }


            // A stealth member shows the fixed stealth icon and gets no medal. An OutOfMemoryError
            // is caught, so the row still renders with whatever senderIcon holds.
            if (sender.isStealth()) {
                try {
                    senderIcon = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.kk_room_stealth_v_icon))
                            .getBitmap();
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }
                if (senderIcon != null) {
                    senderIconWidth = senderIcon.getWidth();
                    spacingWidth += 5f * AppStorage.scaleFactor;
                }
            } else {
                int resId = ResourceUtils.getUserLevelResId(sender.getUserLevel());

                senderIcon = ((BitmapDrawable) context.getResources().getDrawable(resId))
                        .getBitmap();
                if (senderIcon != null) {
                    senderIconWidth = senderIcon.getWidth();
                    spacingWidth += 5f * AppStorage.scaleFactor;
                }

                //触发加载勋章
                if (senderMedalIcon != null) {
                    senderMedalIcon = Bitmap.createScaledBitmap(senderMedalIcon, CommonUtils.dpToPx(context, 17.0f), CommonUtils.dpToPx(context, 14.0f), true);
                    senderMedalWidth = senderMedalIcon.getWidth();
                    spacingWidth += 5f * AppStorage.scaleFactor;

                } else {
                    // Starts the async load; the callback later stores the bitmap and calls
                    // reset2, and that second reset takes the branch above.
                    loadMedalIcon(sender, new LeftMedalCallback(this));
                }
            }

            if (receiver.isStealth()) {
                try {
                    receiverIcon = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.kk_room_stealth_v_icon))
                            .getBitmap();
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }
                if (receiverIcon != null) {
                    receiverIconWidth = receiverIcon.getWidth();
                    spacingWidth += 5f * AppStorage.scaleFactor;
                }
            } else {
                int resId = ResourceUtils.getUserLevelResId(receiver.getUserLevel());
                // An actorTag of 1 swaps the user-level icon for the actor-level icon.
                if (receiver.getActorTag() == 1) {
                    resId = ResourceUtils.getActorLevelResId(receiver.actorLevel);
                }
                receiverIcon = ((BitmapDrawable) context.getResources().getDrawable(resId))
                        .getBitmap();

                if (receiverIcon != null) {
                    receiverIconWidth = receiverIcon.getWidth();
                    spacingWidth += 5f * AppStorage.scaleFactor;
                }


                //触发加载勋章
                if (receiverMedalIcon != null) {
                    receiverMedalIcon = Bitmap.createScaledBitmap(receiverMedalIcon, CommonUtils.dpToPx(context, 17.0f), CommonUtils.dpToPx(context, 14.0f), true);
                    receiverMedalWidth = receiverMedalIcon.getWidth();
                    spacingWidth += 5f * AppStorage.scaleFactor;

                } else {
                    loadMedalIcon(receiver, new RightMedalCallback(this));
                }
            }

            if (sender.getNickname() != null) {
                senderNameWidth = paint.measureText(sender.getNickname());
                spacingWidth += 5f * AppStorage.scaleFactor;
            }
            sendto = ResourceUtils.getString2(R.string.kk_send_to);
            if (sendto != null) {
                // medalImgHeight holds the measured width of the kk_send_to text, not a height.
                medalImgHeight = paint.measureText(sendto);
                spacingWidth += 5f * AppStorage.scaleFactor;
            }

            if (receiver.getNickname() != null) {
                receiverNameWidth = paint.measureText(receiver.getNickname());
                spacingWidth += 5f * AppStorage.scaleFactor;
            }

            // The group text appears only when groupCount is at least 2.
            if (groupCount > 1) {
                groupWidth = paint.measureText(groupCount + ResourceUtils.getStringByName("kk_group"));
                spacingWidth += 5f * AppStorage.scaleFactor;
            }
            // The count adds no gap because it is drawn flush against the subLabel.
            if (count > 0) {
                countWidth = paint.measureText(count + "");
            }
            if (info.subLabel != null) {
                subLabelWidth = paint.measureText(info.subLabel);
                spacingWidth += 5f * AppStorage.scaleFactor;
            }
            if (info.label != null) {
                labelWidth = paint.measureText(info.label);
                spacingWidth += 5f * AppStorage.scaleFactor;
            }
            // The thumbnail is looked up by info.thumbId and cached in getCacheDir under the URL's
            // hashCode. A cache hit is decoded and scaled now; a miss starts a background download
            // that triggers reset2 when it finishes.
            String thumbUrl = GiftManager.getInstance().getGiftUrl(info.thumbId);
            if (!TextUtils.isEmpty(thumbUrl)) {//取图片
                File file = new File(getCacheDir(), thumbUrl.hashCode() + "");
                if (file.exists()) {
                    try {
                        thumbBitmap = scaleBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                    }
                    if (thumbBitmap != null) {
                        thumbWidth = thumbBitmap.getWidth();
                    }
                } else {
                    downloadThumb(thumbUrl, file.getAbsolutePath());
                }
                // The gap is reserved whenever a URL exists, even while thumbWidth is still 0
                // during a download.
                spacingWidth += 5f * AppStorage.scaleFactor;
            }
            // The onlookers text and the click image are measured and drawn only when enabled is
            // set.
            if (enabled) {
                onlookersWidth = paint.measureText(context.getString(R.string.kk_room_onlookers));
                try {
                    clickBitmap = ((BitmapDrawable) context.getResources().getDrawable(R.drawable.kk_room_flyway_click_img))
                            .getBitmap();
                    if (clickBitmap != null) {
                        clickWidth = clickBitmap.getWidth();
                    }
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }
            }

            // Example with scaleFactor 2: a sender icon 40 px wide, a name 100 px wide and a
            // send-to text 60 px wide, plus their three 10 px gaps, give itemWidth 230.
            itemWidth = amountWidth + spacingWidth
                    + senderIconWidth
                    + receiverIconWidth
                    + senderMedalWidth
                    + receiverMedalWidth
                    + senderNameWidth
                    + medalImgHeight//"赠送给"
                    + receiverNameWidth
                    + countWidth
                    + subLabelWidth
                    + labelWidth
                    + thumbWidth
                    + clickWidth
                    + onlookersWidth
                    + groupWidth
                    ;
            // The bitmap can be larger than itemWidth; initGl's texture coordinates sample only
            // the drawn part.
            bitmapWidth = nextPowerOfTwo((int) itemWidth);
            bitmapHeight = nextPowerOfTwo((int) MarqueeView.marqueeHeight);

        LogUtils2.verbose(tag2, "init wrapBitmap = " + bitmapWidth + " x " + bitmapHeight + "  itemWidth = " + itemWidth);
        Bitmap wrapBitmap;
        try {
            // When allocation runs out of memory, reset returns and leaves renderedBitmap as it
            // was (null after reset2); initGl calls reset again when it finds it null.
            wrapBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return;
        }

        Canvas canvas = new Canvas(wrapBitmap);
        canvas.drawColor(Color.parseColor("#00000000"));

        // Text baseline at 20 px times scaleFactor, for example 40 px when scaleFactor is 2.
        int textOffset = (int) (20 * AppStorage.scaleFactor);
        float left = 0;
        // Each piece drawn moves left by its width plus the same 5 * scaleFactor gap that
        // spacingWidth counted for it, so the drawing ends at itemWidth.
        if (amountWidth > 0) {

            paint.setColor(COLOR_GRAY);
            canvas.drawText(spentTimeStamp, left, textOffset, paint);
            left += amountWidth + 5f * AppStorage.scaleFactor;
        }
        if (senderIconWidth > 0) {
            float top = calcBitmapOffset(senderIcon);
            canvas.drawBitmap(senderIcon, left, top, paint);
            left += senderIconWidth + 5f * AppStorage.scaleFactor;
        }

        if (senderMedalWidth > 0) {
            float top = calcBitmapOffset(senderMedalIcon);
            canvas.drawBitmap(senderMedalIcon, left, top, paint);
            left += senderMedalWidth + 5f * AppStorage.scaleFactor;
        }
        if (senderNameWidth > 0) {
            paint.setColor(COLOR_HIGHLIGHT);
            canvas.drawText(sender.getNickname(), left, textOffset, paint);
            left += senderNameWidth + 5f * AppStorage.scaleFactor;

        }
        if (medalImgHeight > 0) {
            paint.setColor(COLOR_GRAY);
            canvas.drawText(sendto, left, textOffset, paint);
            left += medalImgHeight + 5f * AppStorage.scaleFactor;
        }
        if (receiverIconWidth > 0) {
            float top = calcBitmapOffset(receiverIcon);
            canvas.drawBitmap(receiverIcon, left, top, paint);

            left += receiverIconWidth + 5f * AppStorage.scaleFactor;
        }
        if (receiverMedalWidth > 0) {
            float top = calcBitmapOffset(receiverMedalIcon);
            canvas.drawBitmap(receiverMedalIcon, left, top, paint);
            left += receiverMedalWidth + 5f * AppStorage.scaleFactor;
        }
        if (receiverNameWidth > 0) {
            paint.setColor(COLOR_HIGHLIGHT);
            canvas.drawText(receiver.getNickname(), left, textOffset, paint);
            left += receiverNameWidth + 5f * AppStorage.scaleFactor;
        }
        if (groupWidth > 0) {
            paint.setColor(COLOR_GRAY);
            canvas.drawText(groupCount + ResourceUtils.getStringByName("kk_group"), left, textOffset, paint);
            left += groupWidth + 5f * AppStorage.scaleFactor;
        }
        if (countWidth > 0) {
            paint.setColor(COLOR_GRAY);
            canvas.drawText(count + "", left, textOffset, paint);
            // No gap here, matching the count's measurement.
            left += countWidth;
        }
        if (subLabelWidth > 0) {
            paint.setColor(COLOR_GRAY);
            canvas.drawText(info.subLabel, left, textOffset, paint);
            left += subLabelWidth + 5f * AppStorage.scaleFactor;
        }
        if (labelWidth > 0) {
            paint.setColor(COLOR_HIGHLIGHT);
            canvas.drawText(info.label, left, textOffset, paint);
            left += labelWidth + 5f * AppStorage.scaleFactor;
        }

        // Tested on the bitmap rather than the width because thumbBitmap can be set by the
        // download thread between runs.
        if (thumbBitmap != null) {
            float top = calcBitmapOffset(thumbBitmap);
            canvas.drawBitmap(thumbBitmap, left, top, paint);
            left += thumbWidth + 5f * AppStorage.scaleFactor;
        }

        // Bold, with no gap before the click image, matching the measurement.
        if (onlookersWidth > 0) {
            paint.setColor(COLOR_HIGHLIGHT);
            paint.setFakeBoldText(true);
            canvas.drawText(context.getString(R.string.kk_room_onlookers), left, textOffset, paint);
            left += onlookersWidth;
        }
        if (clickWidth > 0) {
            canvas.drawBitmap(clickBitmap, left, calcBitmapOffset(clickBitmap), paint);
        }

        // renderedBitmap is published only after the whole row is drawn.
        renderedBitmap = wrapBitmap;
    }

    /**
     * Delivers a loaded medal bitmap to LeftMedalCallback or RightMedalCallback.
     */
    interface BitmapCallback {
        void onBitmapLoaded(Bitmap bitmap);
    }


    /**
     * The medal fields are package-visible so the medal callbacks can store a loaded bitmap before
     * calling reset2.
     */
    Bitmap senderIcon = null;

    Bitmap senderMedalIcon = null;

    Bitmap receiverIcon = null;

    Bitmap receiverMedalIcon = null;

    /**
     * Uses only the first medal whose type is 2 and posts its load to the main looper; with no
     * such medal, or an empty or null list, nothing is loaded and no medal is drawn.
     */
    private void loadMedalIcon(RoomMember sender, BitmapCallback callback) {
        ArrayList<UserMedal> medals = sender.getMedalList();
        if (medals != null && medals.size() > 0) {
            for (int i = 0; i < medals.size(); i++) {

                UserMedal medal = sender.getMedalList().get(i);
                LogUtils2.debug("medal", "===glide== " + medal.getType());
                if (medal.getType() == 2) {
                    Handler mHandler = new Handler(context.getMainLooper());
                    mHandler.post(new MedalLoadTask(this, medal, callback));
                    return;
                }
            }
        }

    }

    /**
     * Runs on a new plain thread per call, so the download never blocks the caller.
     */
    private void downloadThumb(final String v, final String absolutePath) {
        new Thread(new ThumbDownloadTask(this, v, absolutePath)).start();
    }

    // callers hold lock
    final void reset2() {
        // The previous render is recycled before reset() replaces it. Clearing textureStale while
        // a texture exists makes the next drawItem delete that texture and upload the new bitmap;
        // with textureId 0, drawItem calls initGl anyway.
        if (renderedBitmap != null && !renderedBitmap.isRecycled()) {
            renderedBitmap.recycle();
        }
        renderedBitmap = null;
        reset();

        if (textureId > 0) {
            textureStale = false;
            if (vertexBuffer != null) {
                vertexBuffer.clear();
            }
            if (textureBuffer != null) {
                textureBuffer.clear();
            }
            if (indexBuffer != null) {
                indexBuffer.clear();
            }
        }


    }


    /**
     * Runs the whole draw under lock so that reset2 cannot swap the bitmap or buffers mid-frame. A
     * stale texture is deleted here, and initGl is called before binding so that textureId refers
     * to the current bitmap.
     */
    @Override
    protected void drawItem(GL10 gl) {
        synchronized (lock) {
            if (textureFailed) {
                return;
            }
            if (!textureStale && textureId > 0) {
                gl.glDeleteTextures(1, new int[]{textureId}, 0);
                textureId = 0;
            }
            if (textureId == 0) {
                initGl(gl);
            }

            // Texturing and client arrays are enabled only for this draw and disabled at the end,
            // so GL state does not leak to other items.
            gl.glEnable(GL10.GL_TEXTURE_2D);									// Enable Texture Mapping
            gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);							// Select Our Texture

            gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
            gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

            gl.glVertexPointer(2, GL10.GL_FLOAT, 0, vertexBuffer);
            gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textureBuffer);
            gl.glDrawElements(GL10.GL_TRIANGLE_STRIP, 6, GL10.GL_UNSIGNED_SHORT, indexBuffer);

            gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
            gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

            gl.glDisable(GL10.GL_TEXTURE_2D);
        }
    }

    /**
     * Builds the quad from itemWidth, marqueeHeight and position and uploads renderedBitmap. Runs
     * only when textureId is 0, and first redraws the bitmap if release or reset2 left it missing.
     */
    @Override
    protected void initGl(GL10 gl) {
        LogUtils2.verbose(tag2, "reLoadTexture");
        if (textureId == 0) {
            if (renderedBitmap == null || renderedBitmap.isRecycled()) {
                reset();
            }
            try {
                vertexBuffer = buildQuadVertices(itemWidth, MarqueeView.marqueeHeight, position);
                indexBuffer = buildIndexBuffer();
                // The texture coordinates cover only the drawn part: for example, itemWidth 300 in
                // a bitmap 512 wide gives tc0 of about 0.586.
                float tc0 = (itemWidth / bitmapWidth);
                float tc1 = (MarqueeView.marqueeHeight / bitmapHeight);
                textureBuffer = toFloatBuffer(new float[]{
                        0.f, tc1,
                        tc0, tc1,
                        0.f, 0.f,
                        tc0, 0.f});

                textureId = loadTexture(renderedBitmap, gl);

                // Marks the upload as current, so drawItem keeps reusing textureId until reset2,
                // release or reloadGl clears the flag.
                textureStale = true;
            } catch (Exception e) {
                textureStale = false;
                textureFailed = true;
            }

        }
    }

    /**
     * Read under lock because reset2 rewrites itemWidth from loader threads.
     */
    @Override
    protected float getWidth() {
        synchronized (lock) {
            return itemWidth;
        }
    }

    @Override
    public String toString() {
        return sender.getNickname() + " send " + receiver.getNickname() + count + info.subLabel + info.label + "," + (this.timestamp) + ",roomId = " + roomId;
    }

    /**
     * Equality uses count, type, key, weight, amount, both members and info; it agrees field for
     * field with hashCode.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        FlywayItem that = (FlywayItem) o;

        return count == that.count && userId == that.userId && roomId == that.roomId && index == that.index &&
                amount == that.amount && (receiver != null ? receiver.equals(that.receiver) : that.receiver == null)
                && (sender != null ? sender.equals(that.sender) : that.sender == null)
                && (info != null ? info.equals(that.info) : that.info == null);

    }

    /**
     * Hashes the same fields equals compares, with the standard 31 multiplier; the long fields are
     * folded by XOR of their two halves.
     */
    @Override
    public int hashCode() {
        int result = count;
        result = 31 * result + (receiver != null ? receiver.hashCode() : 0);
        result = 31 * result + (sender != null ? sender.hashCode() : 0);
        result = 31 * result + (info != null ? info.hashCode() : 0);
        result = 31 * result + userId;
        result = 31 * result + (int) (roomId ^ (roomId >>> 32));
        result = 31 * result + index;
        result = 31 * result + (int) (amount ^ (amount >>> 32));
        return result;
    }

    /**
     * Frees the bitmaps and clears the buffers but does not delete the GL texture. Clearing
     * textureStale makes the next drawItem delete it; initGl then redraws the bitmap, reloading
     * the thumbnail from the cache file.
     */
    @Override
    protected void release() {
        synchronized (lock) {
            if (thumbBitmap != null && !thumbBitmap.isRecycled()) {
                thumbBitmap.recycle();
            }
            thumbBitmap = null;
            if (renderedBitmap != null && !renderedBitmap.isRecycled()) {
                renderedBitmap.recycle();
            }
            renderedBitmap = null;
            if (vertexBuffer != null) {
                vertexBuffer.clear();
            }
            if (textureBuffer != null) {
                textureBuffer.clear();
            }
            if (indexBuffer != null) {
                indexBuffer.clear();
            }
            textureStale = false;
        }
    }

    /**
     * Forces a new upload on the next drawItem without redrawing the bitmap.
     */
    @Override
    protected void reloadGl() {
        textureStale = false;
    }

    @Override
    public Long getKey() {
        return roomId;
    }

    @Override
    public int getType() {
        return userId;
    }

    @Override
    public int getWeight() {
        return index;
    }

    public void setIndex(int weight) {
        index = weight;
    }


}
