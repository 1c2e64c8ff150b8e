/*
 * Click listener that dismisses the requestQueue held by the DetailImageShow passed to its
 * constructor, whatever view was clicked.
 */
package com.galmeto.meshow.news;

import android.view.View;

class DetailImageClickListener2 implements View.OnClickListener {
    final DetailImageShow ds;

    DetailImageClickListener2(
            DetailImageShow showDetailImage) {
        ds = showDetailImage;
    }

    @Override
    public void onClick(View v) {
        ds.requestQueue.dismiss();
    }
}
