/*
 * Renders one guard announcement as a marquee item. reset measures and draws a row of alternating
 * label and value text into an offscreen bitmap, and drawItem uploads that bitmap as a GL texture
 * and draws it as a textured quad. initGl builds the vertex, texture-coordinate and index buffers
 * and the texture on the first draw. It rebuilds them after release or reloadGl clear loaded,
 * because drawItem then deletes the old texture id. drawItem and release both synchronize on lock,
 * so the bitmap and buffers are not cleared during a draw.
 */
package com.galmeto.meshow.room.guard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.room.flyway.MarqueeItem;
import com.galmeto.kkcommon.room.flyway.MarqueeView;
import com.galmeto.kkcommon.util.LogUtils2;
import com.tencent.tmgp.meshow.R;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

public class GuardItem extends MarqueeItem {
	private final String tag = "GetGuardItem";
	private int guardType;
    private int guardLevel;

    private float textWidth;
    private int bitmapWidth, bitmapHeight;
    private Bitmap bitmap;

    private FloatBuffer vertexBuffer; // 顶点坐标Buffer
    private FloatBuffer texCoordBuffer; // 纹理坐标Buffer
    private ShortBuffer indexBuffer; // 绘图顺序Buffer，保存顶点索引值
    private int textureId;
    private boolean loaded, loadFailed;

    private long userId = 0;
    private String nickname;
    private String roomOwnerNickname;
    private String guardName;
    
    /**
     * These widths are static, so every GuardItem shares them. Each reset zeroes and remeasures
     * them, so the <= 0 checks below always pass.
     */
    private static float congratsWidth, becomeWidth, deWidth;

    /**
     * Both are fixed in the constructor from fullPriv. Fixed label strings use labelColor, and the
     * names passed in use valueColor.
     */
    private final int valueColor, labelColor;

    /**
     * Serializes drawItem, and the initGl it calls, with release, which clears the bitmap and
     * buffers those methods read.
     */
    private Object lock = new Object();

	/**
	 * The names and colors are assigned before reset runs, because reset measures and draws them;
	 * calling it earlier would give zero widths and a blank bitmap.
	 */
	public GuardItem(Context context, boolean fullPriv, int type, long userId, int level, String nickname, String ownerNickname, String guardName) {
		super(context, !fullPriv);
		setGuardType(type);
        setGuardLevel(level);
		this.userId = userId;

        this.nickname = nickname;
        this.roomOwnerNickname = ownerNickname;
        this.guardName = guardName;

        if(fullPriv){
            valueColor = Color.parseColor("#F2DE32");
            labelColor = Color.parseColor("#E1E1E1");
        }else{
            valueColor = Color.parseColor("#D61751");
            labelColor = Color.parseColor("#0B2E00");
        }
        reset();
	}

    @Override
    public void reset() {
    	congratsWidth = 0;
    	becomeWidth = 0;
    	deWidth = 0;
        paint.setFakeBoldText(false);
        if(congratsWidth <= 0)
            congratsWidth = paint.measureText(context.getString(R.string.kk_congratulations));
        // A null name keeps width 0, so its segment is skipped when drawing below. An empty string
        // also measures 0 and is skipped the same way.
        float userNameWidth = 0;
        if(nickname != null)
            userNameWidth = paint.measureText(nickname);
        if(becomeWidth <= 0)
            becomeWidth = paint.measureText(context.getString(R.string.kk_become));
        float ownerWidth = 0;
        if(roomOwnerNickname != null)
            ownerWidth = paint.measureText(roomOwnerNickname);
        if(deWidth <= 0)
            deWidth = paint.measureText(context.getString(R.string.kk_de));
        float guardNameWidth = 0;
        if(guardName != null)
            guardNameWidth = paint.measureText(guardName);

        // Drawing advances startX by these same widths, so the segments sit end to end and the
        // last one ends at textWidth.
        textWidth = congratsWidth + userNameWidth + becomeWidth + ownerWidth + deWidth + guardNameWidth;

        // Both dimensions pass through nextPowerOfTwo. initGl later maps only the textWidth by
        // marqueeHeight part of the bitmap onto the quad.
        bitmapWidth = nextPowerOfTwo((int) textWidth);
        bitmapHeight = nextPowerOfTwo((int) MarqueeView.marqueeHeight);

        LogUtils2.verbose(tag, "init wrapBitmap = " + bitmapWidth + " x " + bitmapHeight);
        // On OutOfMemoryError the method returns with bitmap unchanged (null on first
        // construction) and nothing drawn. initGl calls reset again when it finds bitmap null or
        // recycled.
        try {
			bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			return;
		}
        Canvas mCanvas = new Canvas(bitmap);
        // The baseline scales with density; with a scaleFactor of 2 the text sits on y = 40 px.
        int baseLineY = (int) (20 * AppStorage.scaleFactor);
        float startX = 0;
        
        // The segments are drawn in a fixed order: congratulations label, nickname, become label,
        // owner nickname, de label, guard name. The color alternates per segment.
        if(congratsWidth > 0) {
        	paint.setColor(labelColor);
	        mCanvas.drawText(context.getString(R.string.kk_congratulations), startX, baseLineY, paint);
	        startX += congratsWidth;
        }
        
        if(userNameWidth > 0) {
        	paint.setColor(valueColor);
        	mCanvas.drawText(nickname, startX, baseLineY, paint);
        	startX += userNameWidth;
        }
        
        if(becomeWidth > 0) {
        	paint.setColor(labelColor);
        	mCanvas.drawText(context.getString(R.string.kk_become), startX, baseLineY, paint);
        	startX += becomeWidth;
        }
        
        if(ownerWidth > 0) {
        	paint.setColor(valueColor);
        	mCanvas.drawText(roomOwnerNickname, startX, baseLineY, paint);
        	startX += ownerWidth;
        }
        
        if(deWidth > 0) {
        	paint.setColor(labelColor);
        	mCanvas.drawText(context.getString(R.string.kk_de), startX, baseLineY, paint);
        	startX += deWidth;
        }
        
        if(guardNameWidth > 0) {
        	paint.setColor(valueColor);
        	mCanvas.drawText(guardName, startX, baseLineY, paint);
        }
    }


    
    @Override
	protected void drawItem(final GL10 gl) {
    	synchronized (lock) {
			// Nothing in this class clears loadFailed once initGl sets it, so from then on the
			// item draws nothing.
			if (!loadFailed) {
				// A texture id with loaded cleared means release or reloadGl ran. The old texture
				// is deleted and the id is zeroed so initGl below builds a fresh one.
				if (!loaded && textureId > 0) {
					int[] deleteTextures = new int[1];
					deleteTextures[0] = textureId;
					gl.glDeleteTextures(1, deleteTextures, 0);
					deleteTextures = null;
					textureId = 0;
				}
				
				if (textureId == 0) {
					initGl(gl);
				}

				gl.glEnable(GL10.GL_TEXTURE_2D);
				gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);

				// 为画笔指定顶点坐标数据
				gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
				// 为画笔指定纹理坐标数据
				gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
				// 绘制图形
				gl.glVertexPointer(2, GL10.GL_FLOAT, 0, vertexBuffer);
				gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoordBuffer);
				// The six indices from buildIndexBuffer are drawn as a triangle strip over the
				// quad's vertices. Both client states are switched off right after, so they stay
				// off between draws.
				gl.glDrawElements(GL10.GL_TRIANGLE_STRIP, 6, GL10.GL_UNSIGNED_SHORT, indexBuffer);
				gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
				gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
			}
		}
    }

    @Override
	protected void initGl(GL10 gl) {
    	if (textureId == 0) {
            // release recycles and nulls the bitmap, so it is redrawn here before a new texture is
            // built from it.
            if(bitmap == null || bitmap.isRecycled())
                reset();
            try {
                vertexBuffer = buildQuadVertices(getWidth(), MarqueeView.marqueeHeight, position);

                indexBuffer = buildIndexBuffer();

                // These are the fractions of the bitmap that hold text. For example, textWidth 300
                // in a 512-wide bitmap gives tx of about 0.586, so the padding to the right is
                // never sampled.
                float tx = textWidth / bitmapWidth;
                float ty = MarqueeView.marqueeHeight / bitmapHeight;
                texCoordBuffer = toFloatBuffer(new float[] { 0.0f, ty, tx, ty, 0.0f, 0.0f, tx, 0.0f });

				textureId = loadTexture(bitmap, gl);

				loaded = true;
    		} catch (Exception e) {
                // Any exception while building buffers or the texture sets loadFailed, which stops
                // all later draws.
                loaded = false;
    			loadFailed = true;
			}
		}
	}
	
	@Override
	protected float getWidth(){
		return textWidth;
	}
	
	@Override
	public String toString() {
		return "nickname:" + nickname + " roomOwnerNickname:" + roomOwnerNickname
				+ " guardName: " + guardName + timestamp;
	}

	/**
	 * Hashing uses userId, nickname, roomOwnerNickname and guardName, the same four fields equals
	 * compares. guardType, guardLevel and timestamp play no part.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((guardName == null) ? 0 : guardName.hashCode());
		result = prime * result + ((nickname == null) ? 0 : nickname.hashCode());
		result = prime * result + (int) (userId ^ (userId >>> 32));
		result = prime * result	+ ((roomOwnerNickname == null) ? 0 : roomOwnerNickname.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		GuardItem other = (GuardItem) obj;
		if (guardName == null) {
			if (other.guardName != null)
				return false;
		} else if (!guardName.equals(other.guardName))
			return false;
		if (nickname == null) {
			if (other.nickname != null)
				return false;
		} else if (!nickname.equals(other.nickname))
			return false;
		if (userId != other.userId)
			return false;
		if (roomOwnerNickname == null) {
			if (other.roomOwnerNickname != null)
				return false;
		} else if (!roomOwnerNickname.equals(other.roomOwnerNickname))
			return false;
		return true;
	}

	@Override
	protected void release() {
		synchronized (lock) {
			// Only the bitmap is freed and the buffers cleared. Clearing loaded makes the next
			// drawItem rebuild everything through initGl.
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
			// The GL texture is not deleted here. Clearing loaded makes drawItem delete it before
			// it is rebuilt.
			loaded = false;
		}
	}
	
	@Override
	protected void reloadGl() {
		// This only marks the texture stale. The delete and rebuild happen on the next drawItem,
		// under lock.
		loaded = false;
	}

	@Override
	public Long getKey() {
		// The userId is boxed to a Long; items for the same user share a key.
		return userId;
	}
	
	@Override
	public int getType() {
		return guardType;
	}
	
	public void setGuardType(int guardType) {
		this.guardType = guardType;
	}
    
    @Override
    public int getWeight() {
        // The weight exposed to the marquee is the guard level set in the constructor.
        return guardLevel;
    }

    public void setGuardLevel(int guardLevel) {
        this.guardLevel = guardLevel;
    }
}
