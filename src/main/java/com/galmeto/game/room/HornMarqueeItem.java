/*
 * Lays out one marquee announcement as a single row of text segments, an optional downloaded icon,
 * a fixed onlookers label and a click image. The row is rendered into a power-of-two bitmap, which
 * is drawn as a textured quad with GL10. reset measures and paints the row on construction and
 * whenever initGl finds the bitmap gone, while drawItem builds the texture lazily through initGl.
 * The lock object guards texture state across drawItem, getWidth and release. Setting textureReady
 * to false is how release and reloadGl ask the next draw to rebuild the texture.
 */
package com.galmeto.game.room;

import com.tencent.tmgp.meshow.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;

import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.room.flyway.MarqueeItem;
import com.galmeto.kkcommon.room.flyway.MarqueeView;
import com.galmeto.kkcommon.util.LogUtils2;

import java.io.File;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

public class HornMarqueeItem extends MarqueeItem {
    final String tag = HornMarqueeItem.class.getSimpleName();
    /**
     * Icon decoded from the cached download; reset reuses it until it is recycled, which release
     * does.
     */
    Bitmap iconBitmap;
    /**
     * Output of reset and input to loadTexture; release nulls it, which makes initGl call reset
     * again before uploading.
     */
    Bitmap renderedBitmap;
    private int index;

    private int typeId;
    private int count;
    private long amount;
    private int level2;

    private boolean urgent;
    private long roomId;
    private boolean highlighted;

    private String senderName;
    private String messageText;
    private String roomName;
    private String giftName;
    private String content;
    private String imageUrl;

    /**
     * Total row width in pixels, the sum of the measured segments plus gaps; it sets the quad
     * width and the horizontal texture coordinate limit.
     */
    private float itemWidth;

    /** valueType and totalMoney of the fly message; FlyMsgParser sets them after construction. */
    private int valueType;
    private long totalMoney;

    FloatBuffer vertexBuffer;
    FloatBuffer texCoordBuffer;
    ShortBuffer indexBuffer;
    /**
     * GL texture name, where 0 means none; drawItem deletes a nonzero one whenever textureReady is
     * false and then rebuilds it.
     */
    int textureId;

    private boolean textureReady;
    /**
     * Set only when initGl throws, and nothing in this class clears it, so once it is true
     * drawItem returns at once for the rest of this item's life.
     */
    private boolean textureFailed;

    private int bitmapWidth;
    private int bitmapHeight;

    Object lock = new Object();

    private final static int accentColor = Color.parseColor("#ebd29b");
    private final static int dimColor = Color.parseColor("#E1E1E1");


    /**
     * Stores the fields and calls reset straight away, so the bitmap exists as soon as the item is
     * built; typeId, roomId and index feed only getType, getKey and getWeight.
     */
    public HornMarqueeItem(Context context,
                           int typeId,
                           long roomId,
                           int index,
                           long amount,
                           int level2,
                           String senderName,
                           boolean urgent,
                           String messageText,
                           String roomName,
                           boolean highlighted,
                           int count,
                           String giftName,
                           String content,
                           String imageUrl) {


        super(context, false);
        this.typeId = typeId;
        setIndex(index);
        this.roomId = roomId;
        this.amount = amount;
        this.level2 = level2;
        this.senderName = senderName;
        this.urgent = urgent;
        this.messageText = messageText;
        this.roomName = roomName;
        this.highlighted = highlighted;
        this.count = count;
        this.giftName = giftName;
        this.content = content;
        this.imageUrl = imageUrl;

        reset();

    }

    public void setValueType(int valueType) {
        this.valueType = valueType;
    }

    /**
     * Writes totalMoney only; the amount field that reset turns into the leading duration text
     * keeps its constructor value.
     */
    public void setAmount(long totalMoney) {
        this.totalMoney = totalMoney;
    }

    /**
     * Works in two passes over the same segments: first it measures each present one and adds up
     * widths plus gaps, then it allocates the bitmap and draws them left to right in the same
     * order. The passes must stay in step, or text gets clipped or blank space is left.
     */
    @Override
    public void reset() {

        LogUtils2.verbose(tag, "prepareSrc");

        float tX = 0.f;
        float durationWidth = 0f;


        float senderNameWidth = 0f;
        float messageTextWidth = 0f;
        float roomNameWidth = 0f;
        float numWidth = 0f;
        float giftNameWidth = 0f;
        float contentWidth = 0f;
        float alertWidth = 0f;
        float iconWidth = 0f;

        String durationText = null;

        paint.setFakeBoldText(false);


        // Each present segment adds one 5*scaleFactor gap to tX. Example: scaleFactor 2 with only
        // senderName (width 100) and content (width 50) gives tX = 20, and with an onlookers label
        // of 80 and a click image of 30 the row is 280 wide.
        if(amount > 0){
            durationText = formatTime(amount) + " ";
            durationWidth = paint.measureText(durationText);
            tX += 5f * AppStorage.scaleFactor;
        }

        if(senderName != null){
            senderNameWidth = paint.measureText(senderName);
            tX += 5f * AppStorage.scaleFactor;
        }

        if(messageText != null){
            messageTextWidth = paint.measureText(messageText);
            tX += 5f * AppStorage.scaleFactor;
        }

        if(roomName != null){
            roomNameWidth = paint.measureText(roomName);
            tX += 5f * AppStorage.scaleFactor;
        }


        // The count adds no gap, because it is drawn flush against the gift name.
        if(count > 0){
            numWidth = paint.measureText(count + "");
        }

        if(giftName != null){
            giftNameWidth = paint.measureText(giftName);
            tX += 5f * AppStorage.scaleFactor;
        }

        if(content != null){
            contentWidth = paint.measureText(content);
            tX += 5f * AppStorage.scaleFactor;
        }


        // The icon is cached in the cache directory with imageUrl's hashCode as the file name. A
        // missing file starts a background download, and this pass draws no icon. An existing file
        // is decoded and scaled once, and an OutOfMemoryError just leaves the icon out. The gap is
        // reserved in every case.
        if(!TextUtils.isEmpty(imageUrl)){
            File pictureFile = new File(getCacheDir(), imageUrl.hashCode() + "");
            if (!pictureFile.exists()) {
                downloadImage(imageUrl, pictureFile.getAbsolutePath());
            } else {
                try {
                    if(iconBitmap == null || iconBitmap.isRecycled())
                        iconBitmap = scaleBitmap(BitmapFactory.decodeFile(pictureFile.getAbsolutePath()));
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }
                if(iconBitmap != null)
                    iconWidth = iconBitmap.getWidth();
            }
            tX += 5f * AppStorage.scaleFactor;
        }



        // The onlookers label and the click image are always measured, so every row ends with
        // them.
        String alertString = context.getString(R.string.kk_room_onlookers);
        alertWidth = paint.measureText(alertString);

        // If the drawable cannot be loaded, clickWidth stays 0, which drops the image from both
        // the width and the drawing pass.
        Bitmap clickBitmap = null;
        try {
            BitmapDrawable clickDrawable = (BitmapDrawable) context.getResources().getDrawable(R.drawable.kk_room_flyway_click_img);
            clickBitmap = clickDrawable.getBitmap();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }

        float clickWidth = 0f;
        if(clickBitmap != null)
            clickWidth = clickBitmap.getWidth();



        itemWidth = tX
                + durationWidth
                + numWidth
                + giftNameWidth
                + alertWidth + clickWidth
                + senderNameWidth
                + messageTextWidth
                + contentWidth
                + roomNameWidth
                + iconWidth;

        // 2的次方
        bitmapWidth = nextPowerOfTwo((int) itemWidth);
        // Both bitmap sides go through nextPowerOfTwo; initGl later maps only the itemWidth by
        // marqueeHeight corner of the bitmap onto the quad.
        bitmapHeight = nextPowerOfTwo((int) MarqueeView.marqueeHeight);

        LogUtils2.verbose(tag, "init wrapBitmap = " + bitmapWidth + " x " + bitmapHeight + "  itemWidth = " + itemWidth);

        // On OutOfMemoryError, reset returns with the new widths set but renderedBitmap unchanged,
        // which may be null or the previous row.
        Bitmap wrapBitmap;
        try {
            wrapBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return;
        }

        Canvas canvas = new Canvas(wrapBitmap);
        canvas.drawColor(Color.parseColor("#00000000"));

        // Text baseline y, 20 scaled pixels below the top; bitmaps take their top from
        // calcBitmapOffset instead.
        int textHeight = (int) (20.0f * AppStorage.scaleFactor);
        tX = 0.f;

        if(durationWidth>0){
            paint.setColor(dimColor);
            canvas.drawText(durationText, tX, textHeight, paint);
            tX += durationWidth + 5f * AppStorage.scaleFactor;
        }

        if(senderNameWidth>0){
            paint.setColor(accentColor);
            canvas.drawText(senderName, tX, textHeight, paint);
            tX += senderNameWidth + 5f * AppStorage.scaleFactor;
        }

        if(messageTextWidth>0){
            paint.setColor(dimColor);
            canvas.drawText(messageText, tX, textHeight, paint);
            tX += messageTextWidth + 5f * AppStorage.scaleFactor;
        }

        if(roomNameWidth > 0){
            paint.setColor(accentColor);
            canvas.drawText(roomName, tX, textHeight, paint);
            tX += roomNameWidth + 5f * AppStorage.scaleFactor;
        }

        // No gap follows the count, so a count of 3 and the gift name read as one run, matching
        // the measuring pass.
        if(numWidth > 0){
            paint.setColor(dimColor);
            canvas.drawText(count + "", tX, textHeight, paint);
            tX += numWidth;
        }

        if(giftNameWidth > 0){
            paint.setColor(dimColor);
            canvas.drawText(giftName, tX, textHeight, paint);
            tX += giftNameWidth + 5f * AppStorage.scaleFactor;
        }

        if(contentWidth>0){
            paint.setColor(accentColor);
            canvas.drawText(content, tX, textHeight, paint);
            tX += contentWidth + 5f * AppStorage.scaleFactor;
        }


        if(iconBitmap != null){
            float iconHeight = calcBitmapOffset(iconBitmap);
            canvas.drawBitmap(iconBitmap, tX, iconHeight, paint);
            tX += iconWidth + 5f * AppStorage.scaleFactor;
        }

        if(alertWidth > 0){
            paint.setColor(accentColor);
            paint.setFakeBoldText(true);
            canvas.drawText(alertString, tX, textHeight, paint);
            tX += alertWidth;
        }

        if(clickWidth > 0)
            canvas.drawBitmap(clickBitmap, tX, calcBitmapOffset(clickBitmap), paint);

        // Assigned only after every segment has been drawn.
        renderedBitmap = wrapBitmap;

    }

    /**
     * Runs a ThumbDownloadTask on a new thread for each call, so reset does not wait on the
     * network; each reset before the file exists starts another download.
     */
    private void downloadImage(String url, String path) {
        new Thread(new ThumbDownloadTask(this, url, path)).start();
    }


    /**
     * Runs under lock, so release cannot recycle the bitmaps or clear the buffers mid-draw. When
     * textureReady is false but an id is still held, the texture is stale, so it is deleted and
     * rebuilt before binding.
     */
    @Override
    protected void drawItem(GL10 gl) {
        synchronized (lock) {
            if (textureFailed) {
                return;
            }

            // Reached after release or reloadGl has cleared textureReady; release has no GL10 to
            // delete the texture with, so the delete happens here.
            if (!textureReady && textureId > 0) {
                int[] temp = new int[]{textureId};
                gl.glDeleteTextures(1, temp, 0);
                textureId = 0;
            }

            if (textureId == 0) {
                initGl(gl);
            }


            //启用纹理的使用
            gl.glEnable(GL10.GL_TEXTURE_2D);
            //使用该纹理
            gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
            //启用顶点、纹理坐标数组
            gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
            gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
            //为画笔指定顶点坐标数据
            gl.glVertexPointer(2, GL10.GL_FLOAT, 0, vertexBuffer);
            //为画笔指定顶点纹理数据
            gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoordBuffer);

            //绘制正方形
            gl.glDrawElements(GL10.GL_TRIANGLE_STRIP, 6, GL10.GL_UNSIGNED_SHORT, indexBuffer);

            //禁用顶点、纹理坐标数组
            gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
            gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
            gl.glDisableClientState(GL10.GL_TEXTURE_2D);
        }

    }

    /**
     * When no texture exists, rebuilds the vertex, index and texture-coordinate buffers and
     * uploads renderedBitmap, running reset first if the bitmap was freed. Any exception marks the
     * item failed, and drawItem treats that as permanent.
     */
    @Override
    protected void initGl(GL10 gl) {
        LogUtils2.verbose(tag, "reLoadTexture");
        if (textureId == 0) {
            if (renderedBitmap == null || renderedBitmap.isRecycled()) {
                reset();
            }
            try {
                vertexBuffer = buildQuadVertices(itemWidth, MarqueeView.marqueeHeight, position);

                indexBuffer = buildIndexBuffer();

                // The texture coordinates cover only the drawn part of the padded bitmap: with
                // itemWidth 280 and bitmapWidth 512, mapX is about 0.547, so the transparent
                // remainder never shows.
                float mapX = itemWidth / bitmapWidth;
                float mapY = MarqueeView.marqueeHeight / bitmapHeight;
                // The pairs are listed bottom-left, bottom-right, top-left, top-right in bitmap
                // space, where y 0 is the top row.
                texCoordBuffer = toFloatBuffer(new float[]{0, mapY, mapX, mapY, 0, 0, mapX, 0});

                textureId = loadTexture(renderedBitmap, gl);
                textureReady = true;
            } catch (Exception e) {
                textureReady = false;
                textureFailed = true;
                return;
            }

        }
    }

    @Override
    protected float getWidth() {
        synchronized (lock) {
            return itemWidth;
        }
    }

    /**
     * Null string fields appear as "null" in the result.
     */
    @Override
    public String toString() {
        return senderName + messageText + roomName + count + giftName + content + "," + timestamp + ",roomId = " + roomId;
    }

    /**
     * Matches on amount, level2, count and the six strings, ignoring typeId, roomId, index and
     * both flags. Each string must be non-null on obj, so an item with any of them null equals
     * nothing, itself included.
     */
    @Override
    public boolean equals(Object obj) {
        boolean result = false;
        if (obj != null && obj instanceof HornMarqueeItem) {
            HornMarqueeItem item = (HornMarqueeItem) obj;
            if (item.amount == amount && item.level2 == level2
                    && item.senderName != null && item.senderName.equals(senderName)
                    && item.messageText != null && item.messageText.equals(messageText)
                    && item.roomName != null && item.roomName.equals(roomName)
                    && item.count == count
                    && item.giftName != null && item.giftName.equals(giftName)
                    && item.content != null && item.content.equals(content)
                    && item.imageUrl != null && item.imageUrl.equals(imageUrl)
                    ) {
                result = true;
            }
        }
        return result;
    }


    @Override
    protected void release() {
        // Frees both bitmaps and clears the buffers. Clearing textureReady makes the next draw
        // delete the old GL texture and build everything again, calling reset if needed. The GL
        // texture itself is not deleted here.
        synchronized (lock) {
            if (iconBitmap != null && !iconBitmap.isRecycled()) {
                iconBitmap.recycle();
            }

            if (renderedBitmap != null && !renderedBitmap.isRecycled()) {
                renderedBitmap.recycle();
            }
            // Set to null, not just recycled, so the null check in initGl triggers reset on the
            // next texture build.
            renderedBitmap = null;

            if (vertexBuffer != null) {
                vertexBuffer.clear();
            }

            if (texCoordBuffer != null) {
                texCoordBuffer.clear();
            }

            if (indexBuffer != null) {
                indexBuffer.clear();
            }

            textureReady = false;
        }

    }

    /**
     * Only clears the flag, without taking the lock, so the next drawItem deletes and rebuilds the
     * texture and keeps the current bitmap if it is still alive.
     */
    @Override
    protected void reloadGl() {
        textureReady = false;
    }

    /**
     * The room that a click on this item leads to; HornItemClickListener ignores keys of 0 or
     * less.
     */
    @Override
    public Long getKey() {
        return roomId;
    }

    @Override
    public int getType() {
        return typeId;
    }

    /**
     * Returns the index, which EnterRoomConfirmListener passes on as the weight when entering a
     * room.
     */
    @Override
    public int getWeight() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
