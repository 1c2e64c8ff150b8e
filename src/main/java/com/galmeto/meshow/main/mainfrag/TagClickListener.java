/*
 * Click handler bound to a section position and value; a click passes both to the adapter's
 * listener3.onSectionMore, and does nothing while no listener is set.
 */
package com.galmeto.meshow.main.mainfrag;

import android.view.View;

class TagClickListener implements View.OnClickListener {
    final HomeFragmentAdapter owner;
    final int position;
    final String value;

    TagClickListener(HomeFragmentAdapter owner, int position, String value) {
        this.owner = owner;
        this.position = position;
        this.value = value;
    }

    @Override
    public void onClick(View view) {
        if (owner.listener3 != null) {
            owner.listener3.onSectionMore(position, value);
        }
    }
}
