/*
 * Opens the card's comment popup when a content view asks to add a comment. The popup is created
 * once and then reused, so each call points it at the current post and at a fresh
 * CommentInputListener bound to the calling view.
 */
package com.galmeto.meshow.main;

import com.galmeto.kkcommon.struct.PostDetail;
import com.galmeto.kkcommon.util.RemarkReporter;
import com.galmeto.meshow.widget.AddCommentPopup;
import com.galmeto.meshow.widget.DynamicContentCommentView;

/**
 * Comment show listener
 */
class CommentShowListener implements DynamicContentCommentView.AddCommentListener {
    final NameUserCard card;

    CommentShowListener(NameUserCard card) {
        this.card = card;
    }

    @Override
    public void onAddComment(final DynamicContentCommentView view, PostDetail news) {
        // Created only on first use and stored on the card, so later calls reuse the same popup.
        if (card.shareDialog == null) {
            card.shareDialog = new AddCommentPopup(card, card.anchorView, news);
        }
        // Set even right after construction, so a reused popup never keeps the previous post or
        // callback.
        card.shareDialog.setUserNews(news);
        card.shareDialog.setCommentCallBack(new CommentInputListener(this, view));
        card.shareDialog.showAsDropDown(card.anchorView);

        RemarkReporter.insertNormalPage(card, "130",
                "11520");

    }
}
