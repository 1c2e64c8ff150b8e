/*
 * Renders one room-ranking message for a scrolling marquee into an off-screen bitmap and draws it
 * as a textured OpenGL ES 1.x quad. reset() measures each text segment, sizes the bitmap from the
 * total width and the marquee height, and draws the segments left to right. drawItem() builds the
 * texture on the GL thread through initGl() on first use, or after release() or reloadGl() clear
 * textureLoaded, in which case it deletes the old texture first. A per-item lock keeps release()
 * from recycling the bitmap or clearing buffers while a frame is being drawn.
 */
package com.galmeto.kkcommon.room.flyway;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.TextUtils;

import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.util.LogUtils2;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * 房间排行的跑马灯item
 */
public class RoomRankItem extends MarqueeItem {
    /**
     * Static, so these measured widths are shared by every RoomRankItem; each reset() overwrites
     * them with values for its own strings.
     */
    private static float congratsWidth, exceedWidth, firstWidth;

    private String rankName;
    private Bitmap wrapBitmap;
    private FloatBuffer vertexBuffer;
    private FloatBuffer texCoordBuffer;
    private ShortBuffer indexBuffer;
    private int wrapWidth, wrapHeight;
    private final String tag3 = "RoomRankItem";
    private String exceedName;
    /**
     * Unpadded pixel width of all drawn text; it is also the quad width reported by getWidth().
     */
    private float contentWidth;
    private int textureId;
    private boolean highlight;
    private final int textColor, accentColor;
    /**
     * True once the current bitmap has been uploaded; release() and reloadGl() set it false so the
     * next drawItem replaces the texture.
     */
    private boolean textureLoaded;
    private long roomId = 0;
    /**
     * Guards drawItem against release, which may run on a different thread from the GL renderer.
     */
    private Object lock = new Object();
    /**
     * Once set, drawItem skips this item on every later frame; nothing in this class resets it.
     */
    private boolean loadFailed;

    int rank;//排名
    int score;//排名积分

    /**
     * The constructor finishes by calling reset(), so the bitmap is already drawn before the item
     * reaches the GL thread.
     */
    public RoomRankItem(Context context, boolean highlight, int rank, long roomId, int score, String rankName, String exceedName) {
        super(context, !highlight);
        this.rank = rank;
        this.score = score;
        this.roomId = roomId;
        this.rankName = rankName;
        this.exceedName = exceedName;
        this.highlight = highlight;
        // A highlighted item uses one text/accent colour pair and a normal item another;
        // accentColor is used for the fixed phrases and textColor for the two names.
        if (highlight) {
            this.textColor = Color.parseColor("#F2DE32");
            this.accentColor = Color.parseColor("#E1E1E1");
        } else {
            this.textColor = Color.parseColor("#D61751");
            this.accentColor = Color.parseColor("#0B2E00");
        }
        reset();
    }

    /**
     * Measures the five segments (congratulations phrase, rank name, optional exceed phrase and
     * name, closing phrase), adds their widths, then draws them in the same order at the same x
     * offsets.
     */
    @Override
    public void reset() {
        float width = 0f;
        // All three shared widths are zeroed first, so each later <= 0 check passes and every
        // segment is measured again on every call.
        congratsWidth = 0;
        exceedWidth = 0;
        firstWidth = 0;
        paint.setFakeBoldText(false);
        if (congratsWidth <= 0) {
            congratsWidth = paint.measureText(context.getString(R.string.kk_congratulations));
            if (highlight) {
                // Highlighted items add a gap of 5 * scaleFactor after each segment except the
                // last, and the drawing loop below adds the same gap so the text matches the
                // measured width.
                width += congratsWidth + AppStorage.scaleFactor * 5;
            } else {
                width += congratsWidth;
            }
        }
        float rw = 0;
        if (rankName != null) {
            rw = paint.measureText(rankName);
            if (highlight) {
                width += rw + AppStorage.scaleFactor * 5;
            } else {
                width += rw;
            }
        }
        float ew = 0;
        // The exceed phrase and the exceed name are measured only when exceedName is non-empty;
        // otherwise exceedWidth stays 0 and that phrase is not drawn.
        if (!TextUtils.isEmpty(exceedName)) {
            if (exceedWidth <= 0) {
                exceedWidth = paint.measureText(context.getString(R.string.kk_room_rank_exceed));
                if (highlight) {
                    width += exceedWidth + AppStorage.scaleFactor * 5;
                } else {
                    width += exceedWidth;
                }
            }
            if (exceedName != null) {
                ew = paint.measureText(exceedName);
                if (highlight) {
                    width += ew + AppStorage.scaleFactor * 5;
                } else {
                    width += ew;
                }
            }
        }
        if (firstWidth <= 0) {
            // The closing phrase depends on exceedName: one string resource when it is empty and
            // another when it is set, and the drawing step below makes the same choice.
            firstWidth = paint.measureText(context.getString(TextUtils.isEmpty(exceedName) ? R.string.kk_room_rank_first : R.string.kk_room_rank_first_exceed));
            width += firstWidth;
        }
        contentWidth = width;
        // The bitmap is sized by nextPowerOfTwo and may be wider and taller than the text; initGl
        // maps only the text area through rx and ry.
        wrapWidth = nextPowerOfTwo((int) width);
        wrapHeight = nextPowerOfTwo((int) MarqueeView.marqueeHeight);
        LogUtils2.verbose(tag3, "init wrapBitmap = " + wrapWidth + " x " + wrapHeight);
        Bitmap b = null;
        try {
            // If allocation fails, the method returns before wrapBitmap is assigned, so the
            // previous bitmap (or null) stays, while contentWidth already holds the new width.
            b = Bitmap.createBitmap(wrapWidth, wrapHeight, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e1) {
            e1.printStackTrace();
            return;
        }
        Canvas c = new Canvas(b);
        if (highlight) {
            c.drawColor(Color.parseColor("#00000000"));
        }

        // Every segment shares one text baseline, 20 * scaleFactor pixels from the top of the
        // bitmap.
        int y = (int) (20 * AppStorage.scaleFactor);
        float x = 0;
        if (congratsWidth > 0) {
            paint.setColor(accentColor);
            c.drawText(context.getString(R.string.kk_congratulations), x, y, paint);
            x += congratsWidth;
            if (highlight) {
                x += AppStorage.scaleFactor * 5;
            }
        }
        if (rw > 0) {
            paint.setColor(textColor);
            c.drawText(rankName, x, y, paint);
            x += rw;
            if (highlight) {
                x += AppStorage.scaleFactor * 5;
            }
        }
        if (exceedWidth > 0) {
            paint.setColor(accentColor);
            c.drawText(context.getString(R.string.kk_room_rank_exceed), x, y, paint);
            x += exceedWidth;
            if (highlight) {
                x += AppStorage.scaleFactor * 5;
            }
        }
        if (ew > 0) {
            paint.setColor(textColor);
            c.drawText(exceedName, x, y, paint);
            x += ew;
            if (highlight) {
                x += AppStorage.scaleFactor * 5;
            }
        }
        // No gap is added after the closing phrase, which matches the measuring code.
        if (firstWidth > 0) {
            paint.setColor(accentColor);
            c.drawText(context.getString(TextUtils.isEmpty(exceedName) ? R.string.kk_room_rank_first : R.string.kk_room_rank_first_exceed), x, y, paint);
        }
        // The bitmap is published only after all drawing is done, so initGl never uploads a
        // half-drawn bitmap.
        wrapBitmap = b;
    }

    /**
     * Runs on the GL thread each frame, under the same lock that release() uses.
     */
    @Override
    protected void drawItem(GL10 gl) {
        synchronized (lock) {
            if (loadFailed) {
                return;
            }
            // A texture id with textureLoaded false means release() or reloadGl() ran; the old
            // texture is deleted here, where a GL context exists, and setting textureId to 0 makes
            // initGl build a new one.
            if (!textureLoaded && textureId > 0) {
                //新的item已经将文本改变了，需要重新生成纹理
                gl.glDeleteTextures(1, new int[]{textureId}, 0);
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

            // The quad is drawn as a triangle strip using 6 indices from indexBuffer; the 4
            // texture coordinates from initGl pair with the quad vertices.
            gl.glDrawElements(GL10.GL_TRIANGLE_STRIP, 6, GL10.GL_UNSIGNED_SHORT, indexBuffer);

            gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
            gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        }
    }

    /**
     * Returns at once if a texture exists; otherwise it redraws the bitmap when it is missing or
     * recycled, then builds the buffers and uploads the texture.
     */
    @Override
    protected void initGl(GL10 gl) {
        if (textureId != 0) {
            return;
        }
        // release() recycles and drops the bitmap, so a texture rebuilt after release first needs
        // reset() to draw the text again.
        if (wrapBitmap == null || wrapBitmap.isRecycled()) {
            reset();
        }
        try {
            vertexBuffer = buildQuadVertices(getWidth(), MarqueeView.marqueeHeight, position);
            indexBuffer = buildIndexBuffer();

            // 纹理只取位图中实际绘制文字的区域
            float rx = contentWidth / wrapWidth;
            // With contentWidth 300 and a wrapWidth of 512, rx is 300 / 512 ≈ 0.586, so the quad
            // samples only the left 58.6% of the bitmap; ry does the same for the height.
            float ry = MarqueeView.marqueeHeight / wrapHeight;
            texCoordBuffer = toFloatBuffer(new float[]{0.0f, ry, rx, ry, 0.0f, 0.0f, rx, 0.0f});

            textureId = loadTexture(wrapBitmap, gl);
            textureLoaded = true;
        } catch (Exception e) {
            textureLoaded = false;
            loadFailed = true;
        }
    }

    @Override
    protected float getWidth() {
        return contentWidth;
    }

    @Override
    public String toString() {
        return rankName + " exceed " + exceedName;
    }

    /**
     * Two items are equal when they have the same roomId, the other item's rankName is non-null
     * and equal to this one's, and their exceedName values are either both empty or equal.
     */
    @Override public boolean equals(Object o) {
        boolean eq = false;
        if (o != null && o instanceof RoomRankItem) {
            RoomRankItem item = (RoomRankItem) o;
            if (item.roomId == roomId
                && item.rankName != null && item.rankName.equals(rankName)
                && ((TextUtils.isEmpty(item.exceedName) && TextUtils.isEmpty(exceedName)) || (item.exceedName != null && item.exceedName.equals(exceedName)))) {

                eq = true;
            }
        }
        return eq;
    }

    /**
     * Frees CPU-side resources under the draw lock; the GL texture id is kept so the next drawItem
     * can delete it.
     */
    @Override
    protected void release() {
        synchronized (lock) {
            if (wrapBitmap != null && !wrapBitmap.isRecycled()) {
                wrapBitmap.recycle();
            }
            wrapBitmap = null;
            if (vertexBuffer != null)
                vertexBuffer.clear();
            if (texCoordBuffer != null)
                texCoordBuffer.clear();
            if (indexBuffer != null)
                indexBuffer.clear();
            // The GL texture is not deleted here, since there is no GL context. Marking it as not
            // loaded lets the next drawItem delete it and build a fresh one.
            textureLoaded = false;
        }
    }

    /**
     * Only clears the loaded flag, which makes the next drawItem delete the texture and upload it
     * again from the bitmap.
     */
    @Override
    protected void reloadGl() {
        textureLoaded = false;
    }

    /**
     * The key is the room id; type and weight return rank and score.
     */
    @Override
    public Long getKey() {
        return roomId;
    }

    @Override public int getType() {
        return rank;
    }

    @Override public int getWeight() {
        return score;
    }
}
