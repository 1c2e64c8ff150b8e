/*
 * Flow layout that shows search words as clickable text views sharing one click listener; each
 * call adds to the existing children and sets the line limit to 10.
 */
package com.galmeto.meshow.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.tmgp.meshow.R;

import java.util.List;

/**
 * 搜索历史、热门等流动布局
 */
public class SearchFlowLayout extends FlowLayout {

	public SearchFlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@SuppressLint("InflateParams")
	public void showRecommendWords( List<String> recommendwords , View.OnClickListener ocl) {
		// A null or empty list returns before the line limit or the children change.
		if(recommendwords == null || recommendwords.size() == 0){
			return ;
		}

        setLineNum(10);
		for (String text : recommendwords) {
			LinearLayout ll = (LinearLayout) inflater.inflate(R.layout.search_word_recommend, null);
			TextView tv = (TextView) ll.findViewById(R.id.search_tv_rc);
			tv.setText(text);
			tv.setOnClickListener(ocl);
			// The row layout is inflated only to get its styled TextView; detaching it here is
			// needed because a view can have only one parent, and addView would fail otherwise.
			ll.removeAllViews();
			addView(tv);
		}

		invalidate();
	}
}
