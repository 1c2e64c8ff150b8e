/*
 * Plays queued marquee items across a GL surface one at a time, sliding each from right to left by
 * a fixed step per frame. appendItem and clear run on caller threads and change the shared queue
 * in MarqueeItemManager, while onDrawFrame on the GL thread takes items from that queue. lock
 * guards currentItem, offset, glEnd and marqueeCount between these threads. An item's level
 * decides how it ends: levels 0 and 1 cross once, and levels 2 to 5 repeat passes, which a newer
 * queued item can cut short. Listener calls report an item's start, a mid-pass flow point and the
 * end of the queue.
 */
package com.galmeto.kkcommon.room.flyway;

import android.annotation.SuppressLint;
import android.content.Context;
import android.opengl.GLES10;
import android.opengl.GLSurfaceView;
import android.util.DisplayMetrics;

import com.galmeto.kkcommon.AppStorage;
import com.galmeto.kkcommon.KKCommonApplication;
import com.galmeto.kkcommon.config.AppSettings;
import com.galmeto.kkcommon.util.LogUtils2;

import java.util.ArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class FlyWayRenderer implements GLSurfaceView.Renderer,MarqueeController,ItemMeasuredListener {
	static final String logTag = FlyWayRenderer.class.getSimpleName();
	
	/**
	 * Shared by all instances. It starts from AppStorage, falls back to the display metrics in the
	 * constructor when zero, and is replaced by the surface width in onSurfaceChanged; glEnd is
	 * measured against it.
	 */
	private static int screenWidth = AppStorage.screenWidth ;
	private static float clearAlpha = 0f;
	private static float defaultRatio = 0.5f;
	
	private MarqueeItem currentItem;
	private MarqueeView.MarqueeListener listener;               
	/**
	 * Horizontal position in half-view-width units: 1 is the start position, and it drops by 0.008
	 * each frame.
	 */
	private float offset = 1f;
	/**
	 * Position at which the current item has fully left. nextItem sets it to minus the item width
	 * in half-width units, minus 1; for example, 540 px on a 1080 px screen gives -2, reached
	 * after (1 - -2) / 0.008 = 375 frames.
	 */
	private float glEnd ;
	/**
	 * Number of completed passes of the current item; levels 2 to 5 use it to decide when to move
	 * on.
	 */
	private int marqueeCount ;
	private long baseColor = 0x99000000;
	/**
	 * Red, green and blue come from bits 16-23, 8-15 and 0-7 of baseColor, scaled to 0..1. The
	 * alpha byte is not read; clearAlpha supplies the alpha instead.
	 */
	private float colorR = (float) ((baseColor >> 16) & 0xffL) / 255f;
	private float colorG = (float) ((baseColor >> 8) & 0xffL) / 255f;
	private float colorB = (float) ((baseColor) & 0xffL) / 255f;
	private Object lock = new Object();
	
	public FlyWayRenderer(Context context) {
		if (screenWidth == 0)
		{
			DisplayMetrics metric = context.getResources().getDisplayMetrics(); 
			screenWidth = metric.widthPixels;
		}
	}
	
	@Override
	public void appendItem(MarqueeItem sprite) {
		synchronized(lock) {
			LogUtils2.debug(logTag, ">>appendItem:" + sprite.toString() );
			
			// Registers this renderer with the item so the item can report width changes through
			// onItemMeasured.
			sprite.setRenderer(this);
			
			LogUtils2.verbose(logTag, "------------------before added------------------");
			// Logs the queue before and after the insert.
			sortItems();
			LogUtils2.verbose(logTag, "----------------------------------------------");
			MarqueeItemManager.getInstance().addItem(sprite);
			// The queue is reordered only when AppSettings.environment is 1; otherwise items keep
			// insertion order.
			if (AppSettings.environment == 1 ){
				MarqueeItemManager.getInstance().sortItems();
			}
			
			LogUtils2.verbose(logTag, "------------------after sort------------------");
			sortItems();
			LogUtils2.verbose(logTag, "----------------------------------------------");
		}
	}
	/**
	 * Walks the queue with MarqueeItemLogger and writes one log line per item; nothing is
	 * reordered here.
	 */
	protected void sortItems()
	{
		MarqueeItemManager.getInstance().forEachItem(new MarqueeItemLogger(this));
	}
	
	@Override
	public ArrayList<MarqueeItem> getItems() {
		return MarqueeItemManager.getInstance().getItems();
	}
		
	@Override
	public void setListener(MarqueeView.MarqueeListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void clear() {
		synchronized (lock) {
			LogUtils2.verbose(logTag, "clear");
			if (currentItem != null) {
				currentItem.release();
			}
			currentItem = null;
			
			// Resets to the same values that nextItem and the end-of-queue branches use, so the
			// next appended item starts a fresh first pass.
			glEnd = -1;
			offset = 1;
			marqueeCount = 0;
			
			MarqueeItemManager.getInstance().clearItems();
		}
	}

	/**
	 * Lets onFlowShow fire at most once per pass; it is set back to true whenever a new pass or
	 * item starts.
	 */
	boolean firstShow = true ;
	@SuppressLint("WrongCall")
	@Override
	public void onDrawFrame(GL10 gl) {
		synchronized (lock) {
			updateFps();
			// Number of passes after which a level 2-5 item gives way to a newer queued item.
			int maxMarqueeCount = 2;
			int itemCount = MarqueeItemManager.getInstance().getItems().size();
			if (itemCount > 0 || currentItem != null) {
				gl.glClear(GLES10.GL_COLOR_BUFFER_BIT);
				gl.glLoadIdentity();
				if(KKCommonApplication.getInstance().isKkFlavor()){
					// The clear colour takes effect on the next glClear, so this frame was cleared
					// with the colour set on the previous frame or in onSurfaceCreated.
					gl.glClearColor(colorR, colorG, colorB, clearAlpha);
				}else{
					gl.glClearColor(0f, 0f, 0f, clearAlpha);
				}
				
				if (currentItem == null) {
					// currentItem is null on this branch only when itemCount > 0, so nextItem
					// returns an item here.
					currentItem = nextItem();
					itemCount =  MarqueeItemManager.getInstance().getItems().size();
					LogUtils2.verbose(logTag, ">>>>>>onMarqueeStart:" + currentItem);
				}
				
				// offset is exactly 1f only on the first frame after nextItem or a reset, and
				// marqueeCount is 0 only on the first pass, so onItemStart fires once per item and
				// not on repeat passes.
				if (offset == 1f && listener != null && marqueeCount == 0) {
					listener.onItemStart(currentItem);
				}
				
				gl.glTranslatef(offset, 0, 0);
				// The step is fixed per frame, so scroll speed follows the frame rate.
				offset -= 0.008f;
				currentItem.drawItem(gl);
				int valueType = currentItem.getLevel();
				
				// With another item queued, a level 0 item hands over 2 units before its full
				// exit; glEnd -2 gives a handover at offset 0. Level 1 waits for glEnd.
				float ogLayEnd = (valueType == 0) ? glEnd + 2 : glEnd ;
				switch(valueType) {
				case 0:
				case 1:
					if (itemCount > 0) {
						if (offset < ogLayEnd) {
							LogUtils2.verbose(logTag, "812==== valueType "+ valueType +" move to -1 and show next");
							currentItem.release();
							currentItem = nextItem();
							itemCount = MarqueeItemManager.getInstance().getItems().size();
						}
					} else {
						if (offset < glEnd) {
							LogUtils2.verbose(logTag, "812==== valueType "+ valueType +" move to end and no more item , >>>>>marquee complete");
							currentItem.release();
							currentItem = null;
							offset = 1;
							marqueeCount = 0;
							glEnd = -1;
							
							if (listener != null) {
								listener.onEnd();
							}
						}
					}
					break;
				case 2:
				case 3:
				case 4:
				case 5:
					// offset + 0.4 < 0.1 means offset is below -0.3; onFlowShow fires the first
					// time a pass crosses that point.
					if((offset + 0.4) < 0.1 && firstShow ) {
						LogUtils2.debug("hsw", "812====  show flow");
						if (listener != null) {
							listener.onFlowShow( currentItem);
						}
						firstShow = false ;
					}
					// Pass logic runs once the first pass has moved past -1, or once a repeat pass
					// is under way.
					if(offset < -1f || marqueeCount > 0) {
						long ogOld = currentItem.getTimestamp();
						long ogNew = MarqueeItemManager.getInstance().getItems().size() > 0 ? MarqueeItemManager.getInstance().getFirst().getTimestamp() : 0;
						// True when the queue head has a later timestamp than the item on screen,
						// meaning a newer item is waiting.
						boolean ogIsOldItem = (MarqueeItemManager.getInstance().getItems().size() > 0 ) && (ogOld < ogNew) ? true : false ;
						// A newer item cuts in after more than two completed passes, or during the
						// third pass once offset falls below glEnd + 2.
						boolean replace = ogIsOldItem && (((marqueeCount > maxMarqueeCount) ||  (marqueeCount == maxMarqueeCount && offset < glEnd + 2)));
						LogUtils2.debug(logTag, "812o==== valueType "+ valueType +" replace="+ replace );
						if (replace) {
							LogUtils2.debug(logTag, "812==== valueType "+ valueType +" was replaced and show next");
							currentItem.release();
							currentItem = nextItem();
							itemCount = MarqueeItemManager.getInstance().getItems().size();
						} else {
							LogUtils2.debug("hsw", "822o====  111 ==" + ((offset < glEnd && marqueeCount < 1)?true:false ));
							LogUtils2.debug("hsw", "822o====  222 == "+ marqueeCount + " " + (((offset < glEnd + 2 && marqueeCount == 1) ||(offset < 1 && marqueeCount > 2)) &&(ogIsOldItem == true) ));
							LogUtils2.debug("hsw", "822o====  333 ==" + (ogIsOldItem == false && (offset < glEnd && marqueeCount >= maxMarqueeCount) ?true:false ));
							
							// A pass completes when the first pass reaches glEnd. With a newer
							// item waiting, it also completes when the second pass reaches glEnd +
							// 2 or a later pass drops below 1. With no newer item, any pass
							// completes at glEnd.
							if ((offset < glEnd && marqueeCount < 1)||
								((offset < glEnd + 2 && marqueeCount == 1) ||(offset < 1 && marqueeCount >= maxMarqueeCount) ) &&(ogIsOldItem == true) ||
								(ogIsOldItem == false && offset < glEnd) ) {
								offset = 1;
								marqueeCount++;
								firstShow = true;
								LogUtils2.debug(logTag, "812==== valueType "+ valueType +" , marqueeCount = "+ marqueeCount);
								// The level doubles as the pass count: a level 3 item finishes
								// after its third pass, and then the next item takes over or the
								// marquee ends.
								if (marqueeCount >= valueType) {
									if (itemCount > 0) {
										LogUtils2.verbose(logTag, "valueType "+ valueType +" move to end and get more item ,and show next");
										currentItem.release();
										currentItem = nextItem();
										itemCount = MarqueeItemManager.getInstance().getItems().size();
									} else {
										LogUtils2.verbose(logTag, "valueType "+ valueType +" move to end and no more item , >>>>>marquee complete");
										currentItem.release();
										currentItem = null;
										offset = 1;
										marqueeCount = 0;
										firstShow = true;
										glEnd = -1;
										
										if (listener != null) {
											listener.onEnd();
										}
									}
								}
							}
						}
					}
					break;
				default:
					LogUtils2.error(logTag, "uncache maxMarqueeCount:"+ valueType);
					break;
				}
			} else {

				// must have clear something.
				if (gl != null) {
					gl.glClear(GLES10.GL_COLOR_BUFFER_BIT);
					gl.glLoadIdentity();
					gl.glClearColor(0f, 0f, 0f,  0);
				}
			}
		}
	}
	
	long fpsWindowStart = 0;
	int frameCount = 0;
	/**
	 * Logs the average frames per second over each 5-second window; frameCount/5 is integer
	 * division, so 312 frames logs 62.
	 */
	private void updateFps() {
		if(fpsWindowStart == 0)
		{
			fpsWindowStart = System.currentTimeMillis();
			frameCount = 0;
		}
		if(System.currentTimeMillis() - fpsWindowStart > 5000)
		{
			LogUtils2.debug("hsw", "fly way rate=" + frameCount/5 );
			fpsWindowStart = System.currentTimeMillis();
			frameCount = 0;
		}
		else
		{
			frameCount++;
		}
	}
	/**
	 * Resets the pass state and pops the queue head, or returns null when the queue is empty.
	 * glEnd is set only when an item is returned.
	 */
	private MarqueeItem nextItem() {
		offset = 1f;
		marqueeCount = 0;
		firstShow = true;
		MarqueeItem item = null;

		if (MarqueeItemManager.getInstance().getItemCount() > 0) {
			item = MarqueeItemManager.getInstance().removeFirst();
			this.glEnd = -item.getWidth() / (screenWidth/2f) - 1;
			LogUtils2.info(logTag, "oglEnd = "+glEnd);
		}
		
		
		LogUtils2.verbose(logTag, "getNextItem : " + item);

		return item;
	}
	
	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		LogUtils2.error(logTag, "onSurfaceChanged "+ width +" x "+ height );
		
		// glEnd values computed from now on use this width; the glEnd of the item on screen is not
		// recomputed here.
		FlyWayRenderer.screenWidth = width;
		
		gl.glMatrixMode(GLES10.GL_MODELVIEW);
		gl.glLoadIdentity();
		// The ortho is loaded into the modelview matrix and the mode is then left at an identity
		// projection. onDrawFrame's glLoadIdentity and glTranslatef act on that projection, which
		// is why offset moves in half-width units.
		gl.glOrthof(-width/2, width/2, -height/2, height/2, 1, -1);
		gl.glClear(GLES10.GL_COLOR_BUFFER_BIT);
		gl.glMatrixMode(GLES10.GL_PROJECTION);
		gl.glLoadIdentity();
		
		synchronized (lock) {
			if(currentItem != null)
			{
				// Runs under the lock because the GL thread may swap currentItem at the same time.
				currentItem.reloadGl();
			}
		}
	}
	
	public MarqueeItem getCurrentItem() {
		return currentItem;
	}

	@Override
	public void reloadItems() {
		
		synchronized (lock) {
			if(currentItem != null)
			{
				currentItem.reloadGl();
			}
		}
	}
	
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		LogUtils2.error(logTag, "onSurfaceCreated");
		
		gl.glDisable(GLES10.GL_DITHER);
		gl.glHint(GLES10.GL_PERSPECTIVE_CORRECTION_HINT, GLES10.GL_FASTEST);
		
		if(KKCommonApplication.getInstance().isKkFlavor()){
			gl.glClearColor(colorR, colorG, colorB, clearAlpha);
		}else{
			gl.glClearColor(0f, 0f, 0f, clearAlpha);
		}
		
		
		gl.glShadeModel(GLES10.GL_SMOOTH);
		gl.glPixelStorei(GLES10.GL_UNPACK_ALIGNMENT, 2);
		gl.glBlendFunc(GLES10.GL_SRC_ALPHA, GLES10.GL_ONE);
	}
	
	@Override
	public void onItemMeasured(MarqueeItem item,float newWidth) {
		synchronized(lock) {
			if(currentItem != null)
			{
				LogUtils2.verbose(logTag,"onUpdate "+ item.toString());
				// Uses the same formula as nextItem, applied to the item on screen, so a width
				// measured after the item started still moves its end point.
				glEnd = -currentItem .getWidth() / (screenWidth/2f) - 1;
			}
		}
	}

}
