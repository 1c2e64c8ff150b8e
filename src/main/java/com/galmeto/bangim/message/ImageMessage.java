/*
 * Image message wrapper that either wraps a received SDK message or builds an outgoing one from a
 * local file path. Its summary is a fixed string from resources, read through BangIm.getContext,
 * so BangIm.init must have run first.
 */
package com.galmeto.bangim.message;

import com.galmeto.bangim.BangIm;
import com.galmeto.bangim.R;
import com.tencent.TIMImageElem;
import com.tencent.TIMMessage;

public class ImageMessage extends Message2 {


    private static final String TAG = ImageMessage.class.getSimpleName();

    public ImageMessage(TIMMessage timMessage) {
        this.timMessage = timMessage;
    }

    public ImageMessage(String filePath, boolean original) {
        timMessage = new TIMMessage();
        TIMImageElem e = new TIMImageElem();
        e.setPath(filePath);
        // Level 0 is used when the original is requested and 1 otherwise; the value goes straight
        // to the SDK image element.
        e.setLevel(original ? 0 : 1);
        timMessage.addElement(e);
    }
    @Override
    public String getSummary() {
        return BangIm.getContext().getString(R.string.summary_image);
    }
}
