/*
 * When the bitmap cache releases the image at a position, this resets that slot to the default
 * image. It skips the add-button slot that sits right after the last photo.
 */
package com.galmeto.meshow.main.mynamecard;

class PhotoScrollerListener implements BitmapCacher.ReleaseListener {
    final PhotoScroller scroller;

    PhotoScrollerListener(PhotoScroller scroller) {
        this.scroller = scroller;
    }

    @Override
    public void onRelease(int position) {
        if (!this.scroller.hasAddButton || position != this.scroller.photoList.size()) {
            this.scroller.setDefaultImg(position);
        }
    }
}
