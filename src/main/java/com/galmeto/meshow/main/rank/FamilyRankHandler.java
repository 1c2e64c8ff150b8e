/*
 * Handler that switches the family rank page between loading, plain error and tappable retry
 * states by msg.what, changing the list, progress bar and error text held by the FamilyRankList it
 * was built with; cases 1 and 2 show the string resource in arg1, case 3 shows obj followed by a
 * retry string.
 */
package com.galmeto.meshow.main.rank;

import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;

import com.galmeto.bangim.R;
import com.galmeto.kkcommon.util.LogUtils2;
import com.galmeto.meshow.room.util.RoomUtils;

class FamilyRankHandler extends Handler{
	
	final FamilyRankList rankList;
	
	FamilyRankHandler(FamilyRankList rankList){
		this.rankList=rankList;
	}
	
	@Override
	public void dispatchMessage(Message msg){
		switch(msg.what){
		// Loading: the list is hidden while both the spinner and the arg1 text show.
		case 1:
			rankList.rankListView.setVisibility(View.GONE);
			rankList.progressBar.setVisibility(View.VISIBLE);
			rankList.errorInfo.setVisibility(View.VISIBLE);
			rankList.errorInfo.setText(msg.arg1);
			break;
		// The spinner becomes INVISIBLE, so it keeps its layout space while the error text shows.
		case 2:
			rankList.progressBar.setVisibility(View.INVISIBLE);
			rankList.rankListView.setVisibility(View.GONE);
			rankList.errorInfo.setVisibility(View.VISIBLE);
			rankList.errorInfo.setText(msg.arg1);
			break;

		case 3:
			rankList.rankListView.setVisibility(View.GONE);
			rankList.progressBar.setVisibility(View.INVISIBLE);
			rankList.errorInfo.setVisibility(View.VISIBLE);
			String retry=rankList.getString(R.string.kk_please_retry);

			// msg.obj is turned into text by string concatenation before the retry suffix is
			// added.
			SpannableString errorString = new SpannableString(msg.obj+retry);


			int size=errorString.length();
			LogUtils2.info(rankList.TAG,"length="+size);

			ClickableSpan clickSpan = new TextClickSpan(this);
			// The span runs from the index RoomUtils.localizeIndex returns for this context and
			// total length, up to the end, so only that tail answers taps through TextClickSpan.
			errorString.setSpan(clickSpan, RoomUtils.localizeIndex(rankList,errorString.length()), errorString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			rankList.errorInfo.setText(errorString);
			// A ClickableSpan gets no clicks unless the TextView has LinkMovementMethod.
			rankList.errorInfo.setMovementMethod(LinkMovementMethod.getInstance());
			break;
		default:
			LogUtils2.error(rankList.TAG, "undefine msg type");
			break;
		}
	}
		
}
