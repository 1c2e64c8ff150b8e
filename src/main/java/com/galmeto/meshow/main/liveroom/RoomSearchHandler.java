/*
 * Switches the room search screen between its results and error views from messages: what 2 shows
 * msg.obj followed by a clickable retry text, 3 shows the string resource in arg1, 4 shows the
 * list and divider, and other values are ignored.
 */
package com.galmeto.meshow.main.liveroom;

import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;

import com.galmeto.bangim.R;
import com.galmeto.kkcommon.util.CommonUtils;

class RoomSearchHandler extends Handler {

    final RoomSearch search;
    RoomSearchHandler(RoomSearch search) {
        this.search = search;
    }
    
    @Override
    public void dispatchMessage(Message msg) {
        switch (msg.what) {
        case 2: 
            search.listView.setVisibility(View.GONE);
            search.divider.setVisibility(View.GONE);
            search.progressBar.setVisibility(View.GONE);
            search.errorInfo.setVisibility(View.VISIBLE);
            String info = search.getString(R.string.kk_please_retry);
            // msg.obj is joined with the retry string by string concatenation, so a null obj shows
            // as the text "null".
            SpannableString spanText = new SpannableString(msg.obj + info);
            RetrySpan ourSpan = new RetrySpan(this);
            // The span runs to the end of the text and starts at the index
            // CommonUtils.adjustForLanguage derives from the text's length, so the tappable part
            // sits at the tail.
            spanText.setSpan(ourSpan, CommonUtils.adjustForLanguage(spanText.length()), spanText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            search.errorInfo.setText(spanText);
            // A ClickableSpan in a TextView only gets taps once LinkMovementMethod is set.
            search.errorInfo.setMovementMethod(LinkMovementMethod.getInstance());
            break;
        case 3:
            search.listView.setVisibility(View.GONE);
            search.divider.setVisibility(View.GONE);
            search.progressBar.setVisibility(View.GONE);
            
            search.errorInfo.setVisibility(View.VISIBLE);
            search.errorInfo.setText(msg.arg1);
            break;
        case 4:
            search.listView.setVisibility(View.VISIBLE);
            search.divider.setVisibility(View.VISIBLE);
            search.progressBar.setVisibility(View.GONE);
            search.errorInfo.setVisibility(View.GONE);
            break;
        default:
            break;
        }
    }
}
