/*
 * Lets a list placed inside a scrolling parent measure to the full height of all its rows, instead
 * of the short height it would otherwise get.
 */
package com.galmeto.meshow.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class CustomListView extends ListView {

	public CustomListView(Context context) {
		super(context);
	}

	public CustomListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public CustomListView(Context context, AttributeSet attrs, int defStyle) {
	    super(context, attrs, defStyle);
	}
	
	/**
	 * Shifting MAX_VALUE right by two keeps the size inside the bits a MeasureSpec leaves free
	 * beside its two mode bits.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	    //高度按AT_MOST模式和最大尺寸测量，使嵌套的ListView展开全部内容
	    super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE>>2, MeasureSpec.AT_MOST));    
	}

}
