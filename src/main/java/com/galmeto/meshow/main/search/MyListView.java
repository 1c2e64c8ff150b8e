/*
 * A ListView that measures itself tall enough to lay out all of its rows, instead of limiting
 * itself to the space it is offered.
 */
package com.galmeto.meshow.main.search;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class MyListView extends ListView{

	public MyListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyListView(Context context) {
		super(context);
	}

    
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // measure with an unbounded height so every item is laid out
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // Integer.MAX_VALUE >> 2 is 536870911, which fits in the 30 size bits of a MeasureSpec;
        // with AT_MOST the ListView adds up its rows' heights to that cap and reports the total as
        // its height.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	

}
