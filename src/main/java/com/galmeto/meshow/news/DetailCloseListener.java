/*
 * Click listener that closes the DetailImageShow it was built with by calling its finish method on
 * a tap.
 */
package com.galmeto.meshow.news;

import android.view.View;

class DetailCloseListener implements View.OnClickListener {
    
    final DetailImageShow imageShow;

    DetailCloseListener(DetailImageShow decoder) {
        imageShow = decoder;
    }

    @Override
    public void onClick(View v) {
        imageShow.finish();
    }
    
}
