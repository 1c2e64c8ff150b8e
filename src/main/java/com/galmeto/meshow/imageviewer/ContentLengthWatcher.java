package com.galmeto.meshow.imageviewer;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import com.tencent.tmgp.meshow.R;

class ContentLengthWatcher implements TextWatcher {

    String temp;
    final RoomPhotoPreView owner;

    ContentLengthWatcher(RoomPhotoPreView host) {
        this.owner = host;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // This keeps the text as it was before the edit, to rebuild it if the limit is passed.
        temp = s.toString();
    }

    @Override
    public void afterTextChanged(Editable s) {

        owner.promptText.setText(" " + s.toString().length() + "/140 ");
        if (s.toString().length() > 140) {
            // The result is cut to 140 characters, keeping the old text as the prefix. For
            // example, 138 old characters plus a 5-character paste keeps 2 of the pasted
            // characters. Setting the text runs this watcher again, this time at length 140.
            owner.contentEdit.setText(temp + s.toString().substring(temp.length(), 140));
            owner.promptText.setText(" 140/140 ");
            // The cursor is moved to the end of the truncated text.
            owner.contentEdit.setSelection(140);
            Toast.makeText(owner, R.string.kk_dynamic_news_length, Toast.LENGTH_SHORT).show();
        }
    }
}
