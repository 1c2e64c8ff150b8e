// Stand-in for Glide 3, obfuscated (com.a.a.h.b.d = GlideDrawableImageViewTarget): shows the loaded drawable in an ImageView.
package com.a.a.h.b;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.a.a.d.d.b.b_2;
import com.a.a.h.a.c;

public class d implements j<b_2> {
    protected final ImageView view;

    public d(ImageView view) {
        this.view = view;
    }

    @Override
    public void a(b_2 resource, c<? super b_2> animation) {
        view.setImageDrawable(resource);
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
        view.setImageDrawable(placeholder);
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        view.setImageDrawable(errorDrawable);
    }

    /** The view this target shows into (the loader keeps only its latest request per view). */
    public ImageView getView() {
        return view;
    }
}
