/*
 * Flow-line layout that replaces its children with one clickable text view per interest word, all
 * sharing the given listener, and limits the layout to one line.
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
public class SearchInterestFlowLayout extends FlowLineLayout {

	public SearchInterestFlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@SuppressLint("InflateParams")
	public void showInterestWords(List<String> interestwords , View.OnClickListener ocl) {
        // Children are cleared before the empty check, so a null or empty list leaves the layout
        // empty.
        removeAllViews();
		if(interestwords == null || interestwords.size() == 0){
			return ;
		}

        setLineNum(1);
		for (String text : interestwords) {
			LinearLayout ll = (LinearLayout) inflater.inflate(R.layout.search_word_interest_actor_comment, null);
			TextView tv = (TextView) ll.findViewById(R.id.search_word_actor_short_comment);
			tv.setText(text);
			tv.setOnClickListener(ocl);
			// The TextView is detached from its inflated row so it can be added to this layout,
			// since a view can have only one parent.
			ll.removeAllViews();
			addView(tv);
		}

		invalidate();
	}
}
