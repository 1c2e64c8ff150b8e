/*
 * Opens the photo viewer on all pictures in the chat when one picture is tapped, starting at the
 * tapped one. The message list is walked under the adapter's lock so it can't change while the
 * photo list is built.
 */
package com.galmeto.meshow.news.chat;

import android.content.Intent;
import android.view.View;

import com.galmeto.kkcommon.event.model.ChatMessage;
import com.galmeto.kkcommon.event.model.PictureMessage;
import com.galmeto.kkcommon.struct.PhotoItem;
import com.galmeto.meshow.imageviewer.NewPhotoViewer;

import java.util.ArrayList;
import java.util.Iterator;

class PhotoClickListener implements View.OnClickListener {
    final ChatMessageAdapter adapter;

    PhotoClickListener(ChatMessageAdapter messageAdapter) {
        super();
        adapter = messageAdapter;
    }

    @Override
    public void onClick(View v) {
        synchronized (adapter.lock) {
            PictureMessage msg = null;
            if (v.getTag() != null && (v.getTag() instanceof PictureMessage)) {
                msg = (PictureMessage) v.getTag();
            }
            // get all image items
            ArrayList photos = new ArrayList();
            // focusIndex counts only picture messages. For messages [text, picA, text, picB],
            // tapping picB gives photos [picA, picB] and focusIndex 1. If the tag is not a
            // PictureMessage or no message equals it, the viewer starts at 0.
            int focusIndex = 0;
            int index = 0;
            for (Iterator itr = adapter.messages.iterator(); itr.hasNext(); ) {
                ChatMessage message = (ChatMessage) itr.next();
                if (message instanceof PictureMessage) {
                    PhotoItem photo = new PhotoItem();
                    PictureMessage pictureMsg = (PictureMessage) message;
                    photo.photoUrl = pictureMsg.getOriginalUrl();
                    photo.thumbUrl = pictureMsg.getThumbUrl();
                    photos.add(photo);
                    if (message.equals(msg)) {
                        focusIndex = index;
                    }
                    index++;
                }
            }
            final Intent intent = new Intent(adapter.context, NewPhotoViewer.class);
            intent.putExtra("photos", photos);
            intent.putExtra("viewStart", focusIndex);
            adapter.context.startActivity(intent);
        }
    }
}
