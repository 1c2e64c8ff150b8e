/*
 * Renders a ranking-change message for the marquee: placeholders in the template are replaced by
 * two names, the name occurrences found by splitting are painted in the highlight colour and the
 * rest in the text colour on a power-of-two bitmap, and the GL side uploads it as a texture and
 * draws a quad. buildBitmap runs in the constructor and again from initGl after release() has
 * recycled the bitmap, so template, markerA and markerB must stay intact. drawItem and release
 * share one lock, and a failed upload sets loadFailed for good.
 */
package com.galmeto.kkcommon.room.flyway;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.TextUtils;

import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.util.LogUtils2;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.microedition.khronos.opengles.GL10;

public class RankFlayItem extends MarqueeItem {

    private static final String logTag = RankFlayItem.class.getSimpleName();
    private static final int highlightColor = Color.parseColor("#D61751");
    private static final int textColor = Color.parseColor("#0B2E00");
    private float textWidth;
    private int bitmapWidth;
    private int bitmapHeight;
    private Bitmap bitmap;

    private FloatBuffer vertexBuffer;
    private ShortBuffer indexBuffer;
    private FloatBuffer texCoordBuffer;

    private boolean textureLoaded;
    private boolean loadFailed;
    private int textureId;
    private Object lock = new Object();
    /**
     * Name ranges from markerRanges, sorted by start offset for painting.
     */
    private List<Map.Entry<Integer, Integer>> sortedSpans;
    /**
     * Maps each name occurrence's start offset in content to its exclusive end; when both names
     * start at the same offset, markerB's entry replaces markerA's.
     */
    @SuppressLint("UseSparseArrays")
    HashMap<Integer, Integer> markerRanges = new HashMap<>();
    String[] oSegments;
    /**
     * template keeps the constructor text; content is overwritten with the substituted text on
     * each build.
     */
    private String markerA, markerB, content;
    private String template;
    String[] pSegments;


    public RankFlayItem(Context context, String oldName, String newName, String content) {
        super(context, false);
        // An empty message leaves template and content null, so every later build paints nothing
        // and no bitmap is made.
        if (TextUtils.isEmpty(content)) {
            LogUtils2.error(logTag, "rank flay message error content is empty");
            return;
        }
        markerA = oldName;
        markerB = newName;
        this.content = content;
        this.template = content;

        buildBitmap();
    }


    /**
     * Every exception is caught and printed, leaving the bitmap field as it was before the call.
     */
    private void buildBitmap() {
        try {

            if (template != null) {
                // Both names are substituted in one pass over the original text, so an inserted
                // name is never substituted again. quoteReplacement keeps any '$' or '\' literal.
                Matcher nameMatcher = Pattern.compile("[ab]").matcher(template);
                StringBuffer substituted = new StringBuffer();
                while (nameMatcher.find()) {
                    // Every lowercase a or b character in the template is a placeholder; an empty
                    // name leaves its letter in place. Example: template "a > b" with names Tom
                    // and Ann gives "Tom > Ann".
                    String name = "a".equals(nameMatcher.group()) ? markerA : markerB;
                    nameMatcher.appendReplacement(substituted, Matcher.quoteReplacement(
                            TextUtils.isEmpty(name) ? nameMatcher.group() : name));
                }
                nameMatcher.appendTail(substituted);
                content = substituted.toString();
            }

            // End offset of the last painted piece; this local shadows the inherited position used
            // for the quad in initGl.
            int position = 0;
            markerRanges = new HashMap<>();

            if (content != null) {

                textWidth = paint.measureText(content);
                // Only textWidth by marqueeHeight of this bitmap is painted and sampled.
                bitmapWidth = nextPowerOfTwo((int) textWidth);
                bitmapHeight = nextPowerOfTwo((int) MarqueeView.marqueeHeight);

                Bitmap wrapBitmap = null;
                try {
                    wrapBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                    return;
                }
                Canvas canvas = new Canvas(wrapBitmap);

                // 文字绘制起始坐标
                int left = (int) (20.0f * AppStorage.scaleFactor);

                // 拆分 A and B
                if (!TextUtils.isEmpty(markerA)) {
                    // The quoted name matches literally in split. Each boundary between two
                    // segments is one occurrence: for "x Tom y Tom z" and name Tom the segments
                    // are "x ", " y ", " z", giving ranges 2-5 and 8-11. split drops trailing
                    // empty strings, so a name ending the content produces no boundary and no
                    // range.
                    oSegments = content.split(Pattern.quote(markerA));
                    int start = 0;
                    if (oSegments != null && oSegments.length > 0) {

                        for (int i = 0; i < oSegments.length; i++) {
                            // The last segment has no name after it.
                            if (oSegments.length == i + 1) {
                                break;
                            }
                            if (i == 0) {
                                start += oSegments[i].length();
                                markerRanges.put(start, start + markerA.length());
                            } else {
                                // Later starts step over the previous name and this segment.
                                start += (oSegments[i].length() + markerA.length());
                                markerRanges.put(start, start + markerA.length());
                            }
                        }
                    }
                }

                if (!TextUtils.isEmpty(markerB)) {
                    // Same scan for the second name with its own running offset.
                    pSegments = content.split(Pattern.quote(markerB));

                    int startPos = 0;
                    if (pSegments != null && pSegments.length > 0) {

                        for (int i = 0; i < pSegments.length; i++) {
                            if (pSegments.length == i + 1) {
                                break;
                            }

                            if (i == 0) {
                                startPos += pSegments[i].length();
                                markerRanges.put(startPos, startPos + markerB.length());
                            } else {
                                startPos += (pSegments[i].length() + markerB.length());
                                markerRanges.put(startPos, startPos + markerB.length());
                            }
                        }
                    }

                }

                sortedSpans = new LinkedList<>();
                sortedSpans.addAll(markerRanges.entrySet());
                // Sorted by start so pieces are painted left to right and position only moves
                // forward.
                Collections.sort(sortedSpans, new KeyOrderComparator(this));
                for (Map.Entry<Integer, Integer> sEntry : sortedSpans) {
                    // Plain text before a name is drawn only when the name does not start at 0
                    // and, like the name itself, only when the name ends before the end of
                    // content.
                    if (sEntry.getKey() > 0) {
                        paint.setColor(textColor);

                        if (sEntry.getValue() < content.length()) {
                            // Each piece's x is the measured width of all text before it, so the
                            // pieces line up as one string.
                            canvas.drawText(content.subSequence(position, sEntry.getKey()) + ""
                                    , paint.measureText(content.substring(0, position)), left, paint);
                        }

                    }

                    paint.setColor(highlightColor);
                    if (sEntry.getValue() < content.length()) {
                        canvas.drawText(content.subSequence(sEntry.getKey(), sEntry.getValue()) + ""
                                , paint.measureText(content.substring(0, sEntry.getKey())), left, paint);
                    }

                    // Advances even when the guards above skipped drawing.
                    position = sEntry.getValue();

                }

                // Plain tail after the last range, or the whole text when none was found; for "Tom
                // > Ann" only Tom has a range (0 to 3), so " > Ann" is drawn here in the text
                // colour.
                if (position < content.length()) {
                    paint.setColor(textColor);
                    canvas.drawText(content.subSequence(position, content.length()) + ""
                            , paint.measureText(content.substring(0, position)), left, paint);
                }

                bitmap = wrapBitmap;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void drawItem(GL10 gl) {
        // Same sequence as GiftWinItem.drawItem: delete a texture marked not loaded, upload
        // through initGl when textureId is 0, then draw the quad.
        synchronized (lock) {
            if (!loadFailed) {
                if (!textureLoaded && textureId > 0) {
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
                gl.glDrawElements(GL10.GL_TRIANGLE_STRIP, 6, GL10.GL_UNSIGNED_SHORT, indexBuffer);
                gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
                gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
            }
        }
    }

    @Override
    protected void reloadGl() {
        textureLoaded = false;
    }

    @Override
    protected void initGl(GL10 gl) {
        if (textureId == 0) {
            // release() recycles the bitmap, so it is rebuilt before uploading.
            if (bitmap == null || bitmap.isRecycled()) {
                buildBitmap();
            }
            try {
                vertexBuffer = buildQuadVertices(getWidth(), MarqueeView.marqueeHeight, position);
                indexBuffer = buildIndexBuffer();
                // Painted fractions of the bitmap: textWidth 200 in a 256-wide bitmap gives maxV
                // about 0.78.
                float maxV = textWidth / bitmapWidth;
                float maxU = MarqueeView.marqueeHeight / bitmapHeight;
                texCoordBuffer = toFloatBuffer(new float[]{0, maxU, maxV, maxU, 0, 0, maxV, 0});

                textureId = loadTexture(bitmap, gl);
                textureLoaded = true;
            } catch (Exception e) {
                textureLoaded = false;
                loadFailed = true;
            }
        }
    }

    @Override
    protected float getWidth() {
        return textWidth;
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
            oSegments = null;
            pSegments = null;
            markerRanges = null;
            sortedSpans = null;
        }
    }

    /**
     * Every rank item reports type and weight 1.
     */
    @Override
    public int getType() {
        return 1;
    }

    @Override
    public int getWeight() {
        return 1;
    }


    /**
     * Every rank item has key 0, unlike GiftWinItem, which uses its room id.
     */
    @Override
    public Long getKey() {
        return Long.valueOf(0);
    }

    /**
     * Nothing to redo here; the bitmap is rebuilt by buildBitmap from initGl.
     */
    @Override
    public void reset() {

    }

    @Override
    public String toString() {
        return "content=" + content + ",a=" + markerA + ",b=" + markerB;
    }

    /**
     * Returns false even for this same object, so no RankFlayItem equals another or itself.
     */
    @Override
    public boolean equals(Object obj) {
        return false;
    }
}
