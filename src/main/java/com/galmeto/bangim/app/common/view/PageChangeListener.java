/*
 * Keeps the gift page indicator dots in step with the ViewPager; the selection and scroll-state
 * callbacks do nothing.
 */
package com.galmeto.bangim.app.common.view;

import android.support.v4.view.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {
    final BaseChatView chatView;

    PageChangeListener(BaseChatView chatView) {
        this.chatView = chatView;
    }


    @Override
    public void onPageScrolled(int i, float v, int i1) {
        // Runs on every scroll callback. The dot whose index equals position i is selected and all
        // others are cleared, so with 3 dots and i = 1 only dot 1 is on.
        for (int position = 0; position < chatView.dots.size(); position++) {
            if (position == i) {
                chatView.dots.get(position).setSelected(true);
            } else {
                chatView.dots.get(position).setSelected(false);
            }
        }
    }

    @Override
    public void onPageSelected(int i) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
