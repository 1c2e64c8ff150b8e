/*
 * Renders one gift-win announcement for the scrolling marquee. reset() measures each text piece
 * and optional icon, sizes a bitmap and paints the pieces left to right; the GL side later uploads
 * that bitmap as a texture and draws it as a quad. The bitmap is built in the constructor, while
 * the texture is created lazily in drawItem, again after reloadGl or release, and initGl repaints
 * a recycled bitmap through reset() first. drawItem and release share one lock, and once an upload
 * throws, loadFailed stops all drawing of this item.
 */
package com.galmeto.kkcommon.room.flyway;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;

import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.kkcommon.util.ResourceUtils;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * Identity for equals and hashCode comes from the announcement fields only; goldStyle, the
 * measured widths, the bitmap and the GL state take no part.
 */
public class GiftWinItem extends MarqueeItem {

    private final String logTag = "GiftWinItem";

    private long totalMoney;
    int roomSource;
    int streamType;
    private long roomId = 0;
    private long time;
    private String name;
    private String giftName;
    private int winType;
    private boolean goldStyle;
    private  final int highlightColor;
    private  final int textColor;
    boolean mysterious;
    /**
     * These widths are static and so shared by every GiftWinItem; reset() zeroes them on entry and
     * then measures each again, so they hold the values from the latest reset() on any item.
     */
    private static float congratulationsWidth = 0;
    private static float congratulationsGetWidth = 0;
    private static float timesPrizeWidth = 0;
    private static float getValueWidth = 0;
    private static float moneyWidth = 0;
    private static float haveStoreWidth = 0;

    private Bitmap bitmap;

    private FloatBuffer vertexBuffer;
    private ShortBuffer indexBuffer;
    private FloatBuffer texCoordBuffer;

    /**
     * Total drawn width in pixels: every measured piece plus, in gold style, one gap of 5 *
     * scaleFactor after each gapped piece. getWidth() returns it as the quad width.
     */
    private float contentWidth;
    /**
     * textureId 0 means no GL texture exists yet; textureLoaded false with a non-zero id makes
     * drawItem delete that texture first; loadFailed, once set, is never cleared.
     */
    private int textureId;
    private int wrapWidth;
    private int wrapHeight;
    private boolean textureLoaded;
    private boolean loadFailed;
    /**
     * Held by drawItem and release so the bitmap and buffers are not recycled or cleared
     * mid-frame.
     */
    private final Object lock = new Object();


    public GiftWinItem(Context context, boolean goldStyle,
            int roomSource, long roomId, int streamType, long time,
            String name, String giftName, int winType, long totalMoney,boolean isMys) {
        super(context, !goldStyle);
        this.roomSource = roomSource;
        this.streamType = streamType ;
        this.roomId = roomId;
        this.time = time;
        this.name = name;
        // Stored already wrapped in double quotes, which are measured and drawn too; a null
        // argument becomes the quoted text null, so the field is never null afterwards.
        this.giftName = "\"" + giftName + "\"";
        this.winType = winType;
        this.goldStyle = goldStyle;
        this.mysterious = isMys;

        this.totalMoney = totalMoney;

        // Each style picks its own highlight colour (name, gift, multiplier, amount, onlooker
        // label) and text colour (time and fixed phrases).
        if(goldStyle) {
        	highlightColor = Color.parseColor("#F2DE32");
        	textColor = Color.parseColor("#E1E1E1");
        } else {
        	highlightColor = Color.parseColor("#D61751");
        	textColor = Color.parseColor("#0B2E00");
        }

        // Needs every field above already set; after it, getWidth() is valid.
        reset();
    }

    @Override
    public String toString() {
        return "GiftWinItem{" +
                "totalMoney=" + totalMoney +
                ", roomSource=" + roomSource +
                ", streamType=" + streamType +
                ", roomId=" + roomId +
                ", time=" + time +
                ", name='" + name + '\'' +
                ", giftName='" + giftName + '\'' +
                ", winType=" + winType +
                ", isMys=" + mysterious +
                '}';
    }

    @Override
    public Long getKey() {
        return roomId;
    }

    @Override
    public int getType() {
        return roomSource;
    }

    @Override
    public int getWeight() {
        return streamType;
    }

    @Override
    public void reset() {
        congratulationsWidth = 0;
        congratulationsGetWidth = 0;
        timesPrizeWidth = 0;
        getValueWidth = 0;
        moneyWidth = 0;
        haveStoreWidth = 0;
        contentWidth = 0;

        // The onlooker label leaves bold switched on, so it is cleared before any measuring uses
        // the paint.
        paint.setFakeBoldText(false);
        String congratulationsText = null;
        float timeWidth = 0;
        // time <= 0 means no time prefix: timeWidth stays 0, no gap is added and nothing is drawn
        // at x 0.
        if (time > 0) {
            congratulationsText = formatTime(time) + " ";
            timeWidth = paint.measureText(congratulationsText);
            if (goldStyle) {
                contentWidth += AppStorage.scaleFactor * 5;
            }
        }
        // Always true here because the widths were zeroed above, so each fixed phrase adds its
        // gold-style gap on every call.
        if (congratulationsWidth <= 0) {
            congratulationsWidth = paint.measureText(context.getString(R.string.kk_congratulations));
            if (goldStyle) {
                contentWidth += AppStorage.scaleFactor * 5;
            }
        }
        float stealthIconWidth = 0;
        Bitmap stealthIconBitmap=null;
        // If decoding the icon runs out of memory, stealthIconWidth stays 0 and neither the icon
        // nor its gap appears.
        if(mysterious){//判断神秘人的图标宽度
            try {
                stealthIconBitmap=((BitmapDrawable)context.getResources().getDrawable(
                        R.drawable.kk_room_stealth_v_icon)).getBitmap();
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                stealthIconBitmap = null;
            }
            if(stealthIconBitmap!=null){
                stealthIconWidth=stealthIconBitmap.getWidth();
                if (goldStyle) {
                    contentWidth += AppStorage.scaleFactor * 5;
                }
            }
        }
        float nameWidth = 0;
        if (name != null) {
            nameWidth = paint.measureText(name);
            if (goldStyle) {
                contentWidth += AppStorage.scaleFactor * 5;
            }
        }
        if (congratulationsGetWidth <= 0) {
            congratulationsGetWidth = paint.measureText(context.getString(R.string.kk_congratulations_get));
            if (goldStyle) {
                contentWidth += AppStorage.scaleFactor * 5;
            }
        }
        float giftNameWidth = 0;
        if (giftName != null) {
            giftNameWidth = paint.measureText(giftName);
            if (goldStyle) {
                contentWidth += AppStorage.scaleFactor * 5;
            }
        }
        // The multiplier and the times-prize phrase add no gap in either pass.
        float winTypeWidth = paint.measureText(winType + "");
        if (timesPrizeWidth <= 0) {
            timesPrizeWidth = paint.measureText(context.getString(R.string.kk_times_prize));
        }
        if (getValueWidth <= 0) {
            getValueWidth = paint.measureText(context.getString(R.string.kk_get_value));
            if (goldStyle) {
                contentWidth += AppStorage.scaleFactor * 5;
            }
        }
        float totalMoneyWidth = paint.measureText(totalMoney + "");
        if (goldStyle) {
            contentWidth += AppStorage.scaleFactor * 5;
        }
        if (moneyWidth <= 0) {
            moneyWidth = paint.measureText(ResourceUtils.getStringByName("kk_money"));
            if (goldStyle) {
                contentWidth += AppStorage.scaleFactor * 5;
            }
        }
        if (haveStoreWidth <= 0) {
            haveStoreWidth = paint.measureText(context.getString(R.string.kk_have_store));
            if (goldStyle) {
                contentWidth += AppStorage.scaleFactor * 5;
            }
        }

        //判断是否出现查看围观信息
        float clickImgWidth=0;
        float onlookerWidth=0;
        Bitmap clickImgBitmap=null;
        // The onlooker label and click image are added only for gold-style items whose enabled
        // flag is set; they come last and have no trailing gap.
        if(goldStyle&&this.enabled){
            onlookerWidth = paint.measureText(context.getString(R.string.kk_room_onlookers));
            try {
                clickImgBitmap=((BitmapDrawable)context.getResources().getDrawable(
                        R.drawable.kk_room_flyway_click_img)).getBitmap();
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                clickImgBitmap = null;
            }
            if(clickImgBitmap!=null)
                clickImgWidth=clickImgBitmap.getWidth();

        }
        // Example in gold style with scaleFactor 2: each gapped piece present adds 10, so with all
        // ten gapped pieces present, contentWidth is the sum of the piece widths plus 100.
        contentWidth += (congratulationsWidth + timeWidth + stealthIconWidth+nameWidth + congratulationsGetWidth + giftNameWidth + winTypeWidth + timesPrizeWidth + getValueWidth + totalMoneyWidth + moneyWidth + haveStoreWidth)+clickImgWidth+onlookerWidth;

        // Both sizes go through nextPowerOfTwo; initGl divides by them so only the painted area is
        // sampled.
        wrapWidth = nextPowerOfTwo((int) contentWidth);
        wrapHeight = nextPowerOfTwo((int) MarqueeView.marqueeHeight);

        LogUtils2.verbose(logTag, "init wrapBitmap = " + wrapWidth + " x " + wrapHeight);

        Bitmap wrapBitmap = null;
        try {
            // On out-of-memory the method returns early and leaves bitmap as it was.
            wrapBitmap = Bitmap.createBitmap(wrapWidth, wrapHeight, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return;
        }
        Canvas canvas = new Canvas(wrapBitmap);
        if (goldStyle)
            canvas.drawColor(Color.parseColor("#00000000"));
        // left is the text baseline y for every drawText, for example 30 when scaleFactor is 1.5;
        // bitmaps are placed vertically by calcBitmapOffset instead.
        int left = (int) (20.0f * AppStorage.scaleFactor);
        // x is the running left edge; each block adds its piece width and, in gold style, the same
        // gap the measuring pass added.
        float x = 0;
        if (timeWidth > 0) {
        	paint.setColor(textColor);
            canvas.drawText(congratulationsText, 0, left, paint);
            x += timeWidth;
            if (goldStyle)
                x += AppStorage.scaleFactor * 5;
        }
        if (congratulationsWidth > 0) {
        	paint.setColor(textColor);
            canvas.drawText(context.getString(R.string.kk_congratulations), x, left, paint);
            x += congratulationsWidth;
            if (goldStyle)
                x += AppStorage.scaleFactor * 5;
        }
        //绘制神秘人的图标
        if(stealthIconWidth>0){
            canvas.drawBitmap(stealthIconBitmap,x,calcBitmapOffset(stealthIconBitmap),paint);
            x+=stealthIconWidth;
            if (goldStyle)
                x += AppStorage.scaleFactor * 5;
        }
        if (nameWidth > 0) {
        	paint.setColor(highlightColor);
            canvas.drawText(name, x, left, paint);
            x += nameWidth;
            if (goldStyle)
                x += AppStorage.scaleFactor * 5;
        }
        if (congratulationsGetWidth > 0) {
        	paint.setColor(textColor);
            canvas.drawText(context.getString(R.string.kk_congratulations_get), x, left, paint);
            x += congratulationsGetWidth;
            if (goldStyle)
                x += AppStorage.scaleFactor * 5;
        }
        if (giftNameWidth > 0) {
        	paint.setColor(highlightColor);
            canvas.drawText(giftName, x, left, paint);
            x += giftNameWidth;
            if (goldStyle)
                x += AppStorage.scaleFactor * 5;
        }
        if (winTypeWidth > 0) {
        	paint.setColor(highlightColor);
            canvas.drawText(winType + "", x, left, paint);
            x += winTypeWidth;
        }

        if (timesPrizeWidth > 0) {
        	paint.setColor(textColor);
            canvas.drawText(context.getString(R.string.kk_times_prize), x, left, paint);
            x += timesPrizeWidth;
        }
        if (getValueWidth > 0) {
        	paint.setColor(textColor);
            canvas.drawText(context.getString(R.string.kk_get_value), x, left, paint);
            x += getValueWidth;
            if (goldStyle)
                x += AppStorage.scaleFactor * 5;
        }
        if (totalMoneyWidth > 0) {
        	paint.setColor(highlightColor);
            canvas.drawText(totalMoney + "", x, left, paint);
            x += totalMoneyWidth;
            if (goldStyle)
                x += AppStorage.scaleFactor * 5;
        }
        if (moneyWidth > 0) {
        	paint.setColor(textColor);
            canvas.drawText(ResourceUtils.getStringByName("kk_money"), x, left, paint);
            x += moneyWidth;
            if (goldStyle)
                x += AppStorage.scaleFactor * 5;
        }
        if (haveStoreWidth > 0) {
        	paint.setColor(textColor);
            canvas.drawText(context.getString(R.string.kk_have_store), x, left, paint);
            x += haveStoreWidth;
            if (goldStyle)
                x += AppStorage.scaleFactor * 5;
        }
        // Bold stays on after this until the next reset() clears it; the click image sits right
        // after the onlooker label.
        if(goldStyle) {
            if (onlookerWidth > 0) {
                paint.setColor(highlightColor);
                paint.setFakeBoldText(true);
                canvas.drawText(context.getString(R.string.kk_room_onlookers), x, left, paint);
                x += onlookerWidth;
            }
            if (clickImgWidth > 0) {
            	canvas.drawBitmap(clickImgBitmap,x,calcBitmapOffset(clickImgBitmap),paint);
            }
        }
        bitmap = wrapBitmap;
    }

    @Override
    protected void drawItem(GL10 gl) {
        // A texture marked not loaded is deleted before initGl, which uploads only when textureId
        // is 0, so reloadGl or release leads to a fresh upload on the next frame. The client
        // arrays are enabled only for this one draw.
        synchronized (lock) {
            if (!loadFailed) {
                if (!textureLoaded && textureId > 0) {
                    gl.glDeleteTextures(1, new int[] { textureId }, 0);
                    textureId = 0;
                }
                if (textureId == 0) {
                    initGl(gl);
                }
                gl.glEnable(GL10.GL_TEXTURE_2D);
                gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
                gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
                gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
                gl.glVertexPointer(2, GL10.GL_FLOAT, 0, vertexBuffer);
                gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoordBuffer);
                gl.glDrawElements(GL10.GL_TRIANGLE_STRIP, 6, GL10.GL_UNSIGNED_SHORT, indexBuffer);
                gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
                gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
            }
        }
    }

    /**
     * Only flags the texture; deletion and re-upload happen in the next drawItem call, which holds
     * the GL10 handle.
     */
    protected void reloadGl() {
        textureLoaded = false;
    }

    protected void initGl(GL10 gl) {
        if (textureId == 0) {
            if (bitmap == null || bitmap.isRecycled()) {
                reset();
            }
            try {
                vertexBuffer = buildQuadVertices(getWidth(), MarqueeView.marqueeHeight, position);
                indexBuffer = buildIndexBuffer();
                // Painted fractions of the bitmap width and height: with contentWidth 300 and
                // wrapWidth 512, maxV is about 0.586, so sampling stops where the text ends.
                float maxV = contentWidth / wrapWidth;
                float maxU = MarqueeView.marqueeHeight / wrapHeight;
                texCoordBuffer = toFloatBuffer(new float[] { 0, maxU, maxV, maxU, 0, 0, maxV, 0 });

                textureId = loadTexture(bitmap, gl);
                textureLoaded = true;
            } catch (Exception e) {
                textureLoaded = false;
                loadFailed = true;
            }
        }

    }

    protected float getWidth() {
        return contentWidth;
    }

    @Override
    public boolean equals(Object o) {
        // goldStyle is not compared, so a gold and a plain item for the same win are equal.
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        GiftWinItem that = (GiftWinItem) o;

        if (totalMoney != that.totalMoney)
            return false;
        if (roomSource != that.roomSource)
            return false;
        if (streamType != that.streamType)
            return false;
        if (roomId != that.roomId)
            return false;
        if (time != that.time)
            return false;
        if (winType != that.winType)
            return false;
        if (mysterious!=that.mysterious)
            return false;
        if (name != null ? !name.equals(that.name) : that.name != null)
            return false;
        return giftName != null ? giftName.equals(that.giftName) : that.giftName == null;
    }

    @Override
    public int hashCode() {
        int result = (int) (totalMoney ^ (roomId >>> 32));
        result = 31 * result + roomSource;
        result = 31 * result + streamType;
        result = 31 * result + (int) (roomId ^ (roomId >>> 32));
        result = 31 * result + (int) (time ^ (time >>> 32));
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (giftName != null ? giftName.hashCode() : 0);
        result = 31 * result + winType;
        result = 31 * result + (mysterious ? 1 : 0);
        return result;
    }

    @Override
    protected void release() {
        synchronized (lock) {

            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            bitmap = null;
            if (vertexBuffer != null) {
                vertexBuffer.clear();
            }
            if (texCoordBuffer != null) {
                texCoordBuffer.clear();
            }
            if (indexBuffer != null) {
                indexBuffer.clear();
            }
            // Marking the texture as not loaded lets drawItem delete the old GL texture and
            // re-create it on the next frame.
            textureLoaded = false;
        }

    }


}
