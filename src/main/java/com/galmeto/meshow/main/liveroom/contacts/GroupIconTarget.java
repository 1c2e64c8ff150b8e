package com.galmeto.meshow.main.liveroom.contacts;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.a.a.h.a.c;
import com.a.a.h.b.g;

/**
 * Image-load target that only pushes the decoded bitmap into the row's icon view.
 */
class GroupIconTarget extends g<Bitmap> {
    final GroupListAdapter adapter;
    final ImageView imageView;
    GroupIconTarget(GroupListAdapter adapter,ImageView imageView){
        this.adapter=adapter;
        this.imageView=imageView;
    }
    @Override
    public void a(Bitmap resource, c<? super Bitmap> glideAnimation) {
        imageView.setImageBitmap(resource);
    }
}
