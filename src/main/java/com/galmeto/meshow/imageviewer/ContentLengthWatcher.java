package com.galmeto.meshow.imageviewer;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import com.tencent.tmgp.meshow.R;

class ContentLengthWatcher implements TextWatcher {

    int changeStart;
    int changeCount;
    final RoomPhotoPreView owner;

    ContentLengthWatcher(RoomPhotoPreView host) {
        this.owner = host;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        changeStart = start;
        changeCount = count;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {

        owner.promptText.setText(" " + s.toString().length() + "/140 ");
        if (s.toString().length() > 140) {
            // The result is cut to 140 characters, keeping all of the old text and as many
            // inserted characters as fit. For example, 138 old characters plus a 5-character
            // paste keeps 2 of the pasted characters. Setting the text runs this watcher again,
            // this time at length 140.
            int keep = 140 - (s.length() - changeCount);
            owner.contentEdit.setText(s.toString().substring(0, changeStart + keep)
                    + s.toString().substring(changeStart + changeCount));
            owner.promptText.setText(" 140/140 ");
            // The cursor is moved to the end of the truncated text.
            owner.contentEdit.setSelection(140);
            Toast.makeText(owner, R.string.kk_dynamic_news_length, Toast.LENGTH_SHORT).show();
        }
    }
}
