/*
 * GridView that, unless its parent gives an exact height, measures with a very large AT_MOST
 * height, so it reports the full height of all its rows instead of a scrolled window.
 */
package com.galmeto.meshow.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class CustomGridView extends GridView{

	public CustomGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomGridView(Context context) {
		super(context);
	}

	public CustomGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override 
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) 
	{
	    // An exact height from the parent is passed through unchanged.
	    if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) 
	    {
	        super.onMeasure(widthMeasureSpec, heightMeasureSpec); 
	    } 
	    else 
	    {            
	        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST)); 
	    }
	}
}
