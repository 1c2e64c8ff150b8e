/*
 * Buy button of the face-pack confirmation dialog: dismisses the dialog, then calls the tapping
 * listener's loadEmoticon with the same view, progress bar and pack, which still checks the
 * balance before buying.
 */
package com.galmeto.meshow.news.chat;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ProgressBar;

import com.galmeto.meshow.room.struct.FacePack;

class PurchaseConfirmListener implements DialogInterface.OnClickListener {

    final EmojiClickListener parent;
    final View view;
    final ProgressBar progressBar;
    final FacePack emoInfo;

    PurchaseConfirmListener(EmojiClickListener p, View v, ProgressBar progress, FacePack emoInfo) {
        parent = p;
        view = v;
        progressBar = progress;
        this.emoInfo = emoInfo;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        parent.loadEmoticon(view, progressBar, emoInfo);
    }
}
