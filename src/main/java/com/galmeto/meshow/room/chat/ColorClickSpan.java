/*
 * Clickable text span drawn underlined in a given color, or in LINK_COLOR when built without one;
 * a click only redraws the widget.
 */
package com.galmeto.meshow.room.chat;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class ColorClickSpan extends ClickableSpan {
    
	public static final int LINK_COLOR = Color.parseColor("#ff5317");
	private int color = 0;
	
    public ColorClickSpan(){
    	super();
    }
    
    public ColorClickSpan(int c){
    	super();
    	color = c;
    }

    @Override
    public void onClick(View widget) {
    	widget.postInvalidate();
    }
    
    @Override
    public void updateDrawState(TextPaint ds) {
    	// Zero marks no color, so passing 0 also gives LINK_COLOR.
    	if(color == 0){
	    	ds.setColor(LINK_COLOR); // 链接文字颜色
    	}else{
    		ds.setColor(color);
    	}
        ds.setUnderlineText(true);
    }
}
