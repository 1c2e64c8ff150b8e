/*
 * Adapts GestureDetector callbacks to a SwipeListener. Single taps are forwarded and their result
 * returned. Flings are classified as one of four swipes, and press, long-press and scroll events
 * are ignored. The detector from getDetector must be fed touch events by the caller.
 */
package com.galmeto.game.room;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class SwipeGestureListener implements
        GestureDetector.OnGestureListener {
    
    private Context context = null;
    private GestureDetector detector = null;
    private SwipeListener listener = null;
    
    /**
     * @param context
     *          the application context
     * @param swipeListener
     *          the listener notified of taps and swipes
     * */
    public SwipeGestureListener( Context context, SwipeListener swipeListener) {
        
        this.context = context;
        this.listener = swipeListener;
        detector = new GestureDetector(this.context,this);
    }
    
    public GestureDetector getDetector() {
        return detector;
    }
    
    @Override
    public boolean onDown( MotionEvent e ) {
        // Returning false tells the detector this down event was not consumed.
        return false;
    }
    
    @Override
    public void onShowPress( MotionEvent e ) {        
    }
    
    @Override
    public boolean onSingleTapUp( MotionEvent e ) {
        // With no listener, taps report false.
        return listener != null ? listener.onSingleTap() : false;
    }
    
    @Override
    public boolean onScroll( MotionEvent e1, MotionEvent e2, float distanceX,
            float distanceY ) {
        return false;
    }
    
    @Override
    public void onLongPress( MotionEvent e ) {
    }
    
    @Override
    public boolean onFling( MotionEvent e1, MotionEvent e2, float velocityX,
            float velocityY ) {
        
        boolean result = false;
        
        // A fling needs a start event. The left, right, up and down tests run in that order, so
        // the first match wins.
        if( e1 != null & e2 != null ) {
            
            float diffX0= e1.getX() - e2.getX();
            float diffX1 = e2.getX() - e1.getX();
            float diffY0 = e1.getY() - e2.getY();
            float diffY1= e2.getY() - e1.getY();
            
            // Left means moving over 200 px leftward while drifting under 300 px vertically, with
            // nonzero speed. Example: x 500 to 250 gives diffX0 250, a left swipe.
            if( diffX0 > 200.0f && Math.abs(diffY0) < 300.0f && Math.abs( velocityX ) > 0.0f) {
                if (listener != null) {
                    listener.onSwipeLeft();
                }
                result = true;
            } else if( diffX1 > 200.0f && Math.abs(diffY1) < 300.0f && Math.abs( velocityX ) > 0.0f) {
                if (listener != null) {
                    listener.onSwipeRight();
                }
                result = true;
            } else if( diffY0 > 200.0f && Math.abs(diffX0) < 300.0f && Math.abs( velocityY ) > 0.0f) {
                if (listener != null) {
                    listener.onSwipeUp();
                }
                result = true;
            } else if( diffY1 > 200.0f && Math.abs(diffX1) < 300.0f && Math.abs( velocityY ) > 0.0f) {
                if (listener != null) {
                    listener.onSwipeDown();
                }
                result = true;
            }
        }
        // true whenever a direction matched, even with no listener set.
        return result;
    }

    public interface SwipeListener {
        public void onSwipeLeft();

        public void onSwipeRight();

        public void onSwipeUp();

        public void onSwipeDown();

        public boolean onSingleTap();
    }
}
